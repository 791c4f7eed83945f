/*
 * Shows a paged, pull-to-refresh list of a virtual shop's service commodities, requested from an
 * EC endpoint with type 2 and an optional category id and keyword. initData reads the shop id,
 * store info, keyword flag and categories from the arguments, builds the category popup and sends
 * the first request. UrlRequestUtils.postBeanList answers through the handler under
 * GET_SERVER_LIST, and handlerServerList updates the paging fields and the commodityList shared
 * with the adapter. The host, a ShopMainFragment or a ShopSearchFragment given to the constructor,
 * decides the adapter owner, where detail pages open and how the popup is sized and anchored. The
 * fragment is registered on EventBus from initData until onDestroyView.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.ConstantPool;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.adapter.CommodityListAdapter;
import com.gy.amobile.person.refactor.hsec.adapter.MenuItemAdapter;
import com.gy.amobile.person.refactor.hsec.model.Cates;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.StoreInf;
import com.gy.amobile.person.refactor.hsxt.model.HsBaseBean;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺服务商品列表fragment
 */
public class ServerListFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Kept from inflaterView because initData inflates the category popup with it, so inflaterView
     * must run before initData.
     */
    private LayoutInflater inflater;

    @BindView(id = R.id.lvServer)
    private PullToRefreshListView lvServer;
    /**
     * One-based page to request next; every successful response overwrites it with the server's
     * page, and a 201 failure steps it back.
     */
    private int currentPageIndex = 1;
    private int pageSize = 10;

    private String vShopId;

    private ShopMainFragment shopMainFragment;
    private ShopSearchFragment shopSearchFragment;

    /**
     * Page count from the last successful response; stays 0 until one arrives, which makes isNext
     * false.
     */
    private int totalPage = 0;

    /**
     * Single list instance handed to CommodityListAdapter; it is changed in place and then the
     * adapter is refreshed, so it must never be replaced.
     */
    private List<Commodity> commodityList = new ArrayList<Commodity>();

    @BindView(id = R.id.no_Layout)
    private RelativeLayout emptyView;

    @BindView(id = R.id.rl_loading)
    private RelativeLayout rlLoading;

    private StoreInf storeInf;

    private CommodityListAdapter commodityListAdapter;

    private int totalNum;
    /**
     * Sent as "keyword" only when non-empty.
     */
    private String keyword = "";
    private String isFrom = "";

    /**
     * Popup categories: position 0 means no category filter and position n selects cates.get(n -
     * 1).
     */
    private List<Cates> cates;
    /**
     * Current category id, sent as virtualShopCategoryId on every request; empty means no filter.
     */
    private String currId = "";
    private ListView lvLeft;
    private MenuItemAdapter lAdapter;

    private PopupWindow popupWindow;
    private View popupWindowView;
    private Context context;
    private TextView tvCustomClassification;
    @BindView(id = R.id.noTips)
    private TextView noTips;

    /**
     * Y of the last ACTION_DOWN on the empty view, compared against ACTION_UP to detect a downward
     * swipe.
     */
    private float start = 0;

    private HsBaseBean mBaseBean = null;

    /**
     * With neither host set, item clicks open no detail page and serverListClassifyPop shows
     * nothing.
     */
    public ServerListFragment() {

    }

    public ServerListFragment(ShopMainFragment shopMainFragment) {
        this.shopMainFragment = shopMainFragment;
    }

    public ServerListFragment(ShopSearchFragment shopSearchFragment) {
        this.shopSearchFragment = shopSearchFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.ec_server_list_fragment,null);
    }

    /**
     * Arguments are read before the popup adapter is built, because the adapter takes the category
     * list.
     */
    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if(arguments!=null){
            vShopId = arguments.getString("vShopId");
            if (arguments.containsKey("isFrom")) {
                isFrom = arguments.getString("isFrom");
            }
            storeInf = (StoreInf) arguments.getSerializable("StoreInf");
            String keywordData = arguments.getString("keyword");
            // The keyword is copied from ShopSearchFragment's static field only when the "keyword"
            // argument is exactly "keyword".
            if (!StringUtils.isEmpty(keywordData) && "keyword".equals(keywordData)) {
                keyword = ShopSearchFragment.keyword;
            }
            cates = (List<Cates>) arguments.getSerializable("cates");
            // A missing list becomes empty, so the adapter and the click handler never see null.
            if (cates == null) {
                cates = new ArrayList<Cates>();
            }
            // The host's takeaway bottom bar is shown only when there is at least one category.
            if (cates.isEmpty()) {
                if (shopMainFragment != null) {
                    shopMainFragment.setTakeawaybottomMainVisible(false);
                }
            } else {
                if (shopMainFragment != null) {
                    shopMainFragment.setTakeawaybottomMainVisible(true);
                }
            }
        }

        // 分类
        lAdapter = new MenuItemAdapter(cates, MainActivity.main);
        // Row 0, the unfiltered entry, starts selected, matching the empty currId of the first
        // request.
        lAdapter.setSelectItem(0);

        popupWindowView = inflater.inflate(R.layout.ec_takeaway_cate,
                null);
        tvCustomClassification = (TextView) popupWindowView.findViewById(R.id.tv_custom_classification_id);
        tvCustomClassification.setText(String.format(resources.getString(R.string.shipping_categories),"信息服务"));
        lvLeft = (ListView) popupWindowView.findViewById(R.id.lvLeft);
        lvLeft.setAdapter(lAdapter);
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With no categories a click only closes the popup.
                if (cates != null && !cates.isEmpty()) {
                    // Example: position 2 sets currId to cates.get(1).getId(), and the check below
                    // resets to page 1; position 0 clears the filter and resets to page 1
                    // directly.
                    if (position == 0) {
                        currentPageIndex = 1;
                        currId = "";
                    } else {
                        currId = cates.get(position - 1).getId();
                    }
                    if (!StringUtils.isEmpty(currId)) {
                        currentPageIndex = 1;
                    }
                    // The request goes out before the selection highlight changes; the answer
                    // arrives later through the handler.
                    getServerList(currId, true);
                    lAdapter.setSelectItem(position);
                    lAdapter.refresh();
                }
                popupWindowDismiss();
            }
        });

        // First load: page 1 with no category.
        getServerList(currId, true);

        // The check prevents a double registration if initData runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // Views are looked up by id here as well as through the BindView annotations.
        findView(parentView);
        // Only an attached fragment builds the adapter, passing whichever host is set.
        if(isAdded()) {
            if(shopMainFragment !=null) {
                commodityListAdapter = new CommodityListAdapter(commodityList, MainActivity.main, vShopId, storeInf, shopMainFragment);
            }else{
                commodityListAdapter = new CommodityListAdapter(commodityList, MainActivity.main, vShopId, storeInf, shopSearchFragment);
            }
            lvServer.setAdapter(commodityListAdapter);

            lvServer.setOnRefreshListener(this);
            // BOTH enables onPullDownToRefresh and onPullUpToRefresh.
            lvServer.setMode(PullToRefreshBase.Mode.BOTH);
            lvServer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Click guard: the first click sets it, and a Handler clears it 1500 ms later;
                // clicks in between are ignored.
                private boolean isClick = false;


                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    if(!isClick) {
                        isClick = true;
                        Bundle bundle = new Bundle();
                        // Positions count the header row of the pull-to-refresh list, so position
                        // 1 is commodityList.get(0).
                        Commodity commodity = commodityList.get(arg2 - 1);
                        // The store's opening time is copied onto the commodity before it is
                        // passed to the detail page.
                        commodity.setOpenTime(storeInf.getOpenTime());
                        bundle.putSerializable("commodity", commodity);
                        bundle.putSerializable("itemId", commodity.getId());
                        if (shopMainFragment != null) {
                            FragmentUtils.addNoDrawingFragment(getActivity(), new SBServerGoodDetailFragment(), shopMainFragment,
                                    bundle, R.id.content);
                        } else if (shopSearchFragment != null) {
                            FragmentUtils.addNoDrawingFragment(getActivity(), new SBServerGoodDetailFragment(), shopSearchFragment,
                                    bundle, R.id.content);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClick = false;
                            }
                        }, 1500);
                    }
                }
            });
            // Start with the list shown and the empty and loading views hidden; postBeanList
            // receives these views and may change them.
            lvServer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            rlLoading.setVisibility(View.GONE);
            // A swipe down of more than 100 px on the empty view scrolls the main host to the top;
            // e.g. down at y=200 and up at y=350 gives 150. Returning true consumes every touch.
            emptyView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            start = motionEvent.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            float end = motionEvent.getY();
                            if (end - start > 100) {
                                if (shopMainFragment != null) {
                                    shopMainFragment.getScrollView().scrollTo(0, 0);
                                }
                            }
                            break;
                    }
                    return true;
                }
            });
            // Empty labels and a transparent drawable leave the pull-down header visually blank.
            lvServer.getHeaderLayout().setPullLabel("");
            lvServer.getHeaderLayout().setRefreshingLabel("");
            lvServer.getHeaderLayout().setLoadingDrawable(resources.getDrawable(R.drawable.trans_bg));
            lvServer.getHeaderLayout().setReleaseLabel("");
        }
    }

    /**
     * 初始化控件
     */
    private void findView(View parentView) {
        lvServer = (PullToRefreshListView) parentView.findViewById(R.id.lvServer);
        emptyView = (RelativeLayout) parentView.findViewById(R.id.no_Layout);
        rlLoading = (RelativeLayout) parentView.findViewById(R.id.rl_loading);
    }

    /**
     * 请求商品列表
     *
     * @param currId
     * @param isShowLayout
     */
    public void getServerList(String currId, boolean isShowLayout) {
        // Builds the body from the current vShopId, keyword, currId and paging fields, so callers
        // set currentPageIndex first. isShowLayout is handed to postBeanList with the loading,
        // list and empty views.
        String tmpUrl = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_ITEMCONTROLLERFINDITEMS);

        JSONObject jo = new JSONObject();
        jo.put("vshopId", vShopId);
        jo.put("time", System.currentTimeMillis() + "");
        // Type is fixed at 2 for this service list.
        jo.put("type", 2);
        if (!StringUtils.isEmpty(keyword)) {
            jo.put("keyword", keyword);
        }
        jo.put("virtualShopCategoryId", currId);
        jo.put("currentPageIndex", currentPageIndex);
        jo.put("pageSize", pageSize);
        jo.put("time", System.currentTimeMillis() + "");

        UrlRequestUtils.postBeanList(MainActivity.main, tmpUrl, jo, handler,
                ConstantPool.GET_SERVER_LIST, Commodity.class, rlLoading, lvServer, emptyView, isShowLayout);
    }

    /**
     * Only GET_SERVER_LIST is handled; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ConstantPool.GET_SERVER_LIST:
                    handlerServerList(msg);
                    break;
            }
        }
    };

    /**
     * 处理数据
     *
     * @param msg
     */
    private void handlerServerList(Message msg) {
        // arg1 is 200 for data and 201 for a failed or repeated request; any other value leaves
        // the list untouched.
        mBaseBean = (HsBaseBean) msg.obj;
        switch (msg.arg1) {
            case 200:// 处理数据
                if (mBaseBean != null) {
                    try {
                        totalNum = mBaseBean.totalNum;
                        // Paging follows the page the server reports, not the one requested.
                        currentPageIndex = mBaseBean.currentPageIndex;
                        totalPage = mBaseBean.totalPage;
                        List<Commodity> tempGoods = (List<Commodity>) mBaseBean.data;
                        if (tempGoods != null && !tempGoods.isEmpty()) {
                            // Page 1 replaces the list and later pages append; e.g. two pages of
                            // 10 leave 20 rows.
                            if (currentPageIndex == 1) {
                                commodityList.clear();
                            }
                            commodityList.addAll(tempGoods);
                        }else{
                            commodityList.clear();
                        }
                        commodityListAdapter.refresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // isAdded guards against reading resources after the fragment is detached.
                        if (isAdded())
                            ViewInject.toast(resources.getString(R.string.apply_net_data_failed));
                    }
                } else {
                    if (isAdded())
                        ViewInject.toast(resources.getString(R.string.apply_net_data_failed));
                }
                break;
            case 201:// 加载失败或重复访问
                // Undoes the pull-up increment so the same page is asked for again; page 1 is
                // never decremented.
                if (currentPageIndex > 1) {
                    currentPageIndex--;
                }
                if (mBaseBean != null) {
                    if (mBaseBean.retMsg != null) {
                        // Any server message other than the repeated-request text is shown as a
                        // toast; the repeated-request text shows no toast.
                        if (!"重复访问".equals(mBaseBean.retMsg)) { // 其他
                            ViewInject.toast(mBaseBean.retMsg);
                        } else {
                            if ("加载失败".equals(msg)) {
                                if (isAdded())
                                    ViewInject.toast(resources.getString(R.string.no_net_tips));
                            }
                        }
                    }
                }
                break;
        }
    }


    /**
     * ListView下拉刷新事件
     * @param pullToRefreshBase
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Pull-down loads nothing: it hides the header content, ends the refresh at once and
        // scrolls the main host to the top.
        lvServer.findViewById(R.id.fl_inner).setVisibility(View.GONE);
        pullToRefreshBase.onRefreshComplete();
        if(shopMainFragment!=null){
            shopMainFragment.getScrollView().scrollTo(0,0);
        }
    }

    /**
     * ListView上拉加载更多事件
     * @param pullToRefreshBase
     */
    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> pullToRefreshBase) {
        // The paging decision runs after a 500 ms delay on the view's thread.
        pullToRefreshBase.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: totalPage 3 and currentPageIndex 2 request page 3; at page 3 isNext is
                // false.
                if (isNext()) {
                    currentPageIndex++;
                    // The layout flag is true only while the empty view is showing.
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        getServerList(currId, true);
                    } else {
                        getServerList(currId, false);
                    }
                } else {
                    // With rows present and no next page, a no-data toast is shown; with an empty
                    // list the current page is requested again.
                    if (!commodityList.isEmpty() && currentPageIndex >= 1) {
                        if(isAdded())
                            ViewInject.toast(resources.getString(R.string.no_date));
                    } else {
                        if (emptyView.getVisibility() == View.VISIBLE) {
                            getServerList(currId, true);
                        } else {
                            getServerList(currId, false);
                        }
                    }
                }
                // Ends the refresh right after sending the request, without waiting for the
                // answer.
                pullToRefreshBase.onRefreshComplete();
            }
        }, 500);

    }

    /**
     * EventBus main-thread callback for the list's scroll events; it scrolls the main host to the
     * top.
     */
    public void onEventMainThread(PullToRefreshAdapterViewBase.ScrollEvent event) {
        if(shopMainFragment!=null) {
            shopMainFragment.getScrollView().scrollTo(0, 0);
        }
    }

    /**
     * True only when the reported totalPage is above currentPageIndex.
     */
    private boolean isNext() {
        if (totalPage > currentPageIndex)
            return true;
        else
            return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored so serverListClassifyPop can convert dp to pixels and tell whether the fragment
        // is attached.
        this.context = context;
    }

    /**
     * 服务列表分类
     */
    public void serverListClassifyPop() {
        // For the main host the popup reuses the view built in initData and is height minus 120 dp
        // tall, anchored under the host's view_line_id.
        if (shopMainFragment != null && context != null) {
            //获取高度
            int h = height - DisplayUtil.dip2px(context, 120);
            // The PopupWindow is created on the first call only, so its height is fixed from that
            // call.
            if (null == popupWindow) {
                popupWindow = new PopupWindow(popupWindowView,
                        ViewGroup.LayoutParams.MATCH_PARENT, h, true);
            }
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setTouchable(true);

            popupWindow.showAsDropDown(shopMainFragment.view_line_id);

            // Any touch that reaches the popup's root view closes it; returning false leaves the
            // event unconsumed.
            popupWindowView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popupWindowDismiss();
                    return false;
                }
            });
        } else if (shopSearchFragment != null) {
            //获取高度
            int h = height - MainActivity.BOTTOMHEIGHT / 2 * 3 - shopSearchFragment.llTitle.getMeasuredHeight();
            // The search host inflates a fresh popup view and rebinds its list on each call.
            popupWindowView = LayoutInflater.from(MainActivity.main).inflate(R.layout.ec_takeaway_cate,
                    null);

            tvCustomClassification = (TextView) popupWindowView.findViewById(R.id.tv_custom_classification_id);
            if(resources!=null) {
                tvCustomClassification.setText(String.format(resources.getString(R.string.shipping_categories),
                    "信息服务"));
            }
            lvLeft = (ListView) popupWindowView.findViewById(R.id.lvLeft);
            lvLeft.setAdapter(lAdapter);
            lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (cates != null && !cates.isEmpty()) {
                        if (position == 0) {
                            currId = "";
                            currentPageIndex = 1;
                        } else {
                            currId = cates.get(position - 1).getId();
                        }
                        if (!StringUtils.isEmpty(currId)) {
                            currentPageIndex = 1;
                        }
                        getServerList(currId, true);
                        lAdapter.setSelectItem(position);
                        lAdapter.refresh();
                    }
                    popupWindowDismiss();
                }
            });
            // Created once here too, with the view inflated on that first call.
            if (null == popupWindow) {
                popupWindow = new PopupWindow(popupWindowView,
                        ViewGroup.LayoutParams.MATCH_PARENT, h, true);
            }
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setTouchable(true);

            popupWindow.showAsDropDown(shopSearchFragment.view_line_id);

            popupWindowView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popupWindowDismiss();
                    return false;
                }
            });
        }
    }

    /**
     * Safe to call at any time: it closes the popup only when one exists and is showing.
     */
    private void popupWindowDismiss() {
        if (null != popupWindow) {
            if(popupWindow.isShowing())
                popupWindow.dismiss();
        }
    }
}
