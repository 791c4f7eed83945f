/*
 * Shows the user's shop browsing history as a pull-to-refresh list with swipe-to-delete, loading
 * it page by page from the server. Requests go out through getShopBrowsingRecords and the delete
 * call in onMenuItemClick, and each reply comes back to the single handler, which appends pages,
 * removes deleted records and toggles the empty view. Paging state lives in currentPageIndex and
 * totalPage: onRefresh resets to page 1, onLoadMore advances while isNext allows, and a failed
 * load steps back. A more-menu popup swaps this screen for related shop and goods lists.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gy.amobile.person.AnalyzeUtils;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.ListScroller;
import com.gy.amobile.person.lib.swipemenu.PullToRefreshSwipeMenuListView;
import com.gy.amobile.person.lib.swipemenu.pulltorefresh.interfaces.IXListViewListener;
import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenu;
import com.gy.amobile.person.lib.swipemenu.swipemenu.bean.SwipeMenuItem;
import com.gy.amobile.person.lib.swipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.gy.amobile.person.lib.swipemenu.swipemenu.interfaces.SwipeMenuCreator;
import com.gy.amobile.person.refactor.hsec.adapter.ShopRecordAdapter;
import com.gy.amobile.person.refactor.hsec.model.ShopListBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.MoreMenuPopupWindow;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商店浏览记录
 */
public class ShopBrowsingRecordsFragment extends HSBaseFragment implements IXListViewListener,
        AdapterView.OnItemClickListener, OnMenuItemClickListener, View.OnTouchListener {

    /**
     * 标题栏
     */
    @BindView(id = R.id.ec_title_bar)
    private RelativeLayout ecTitleBar;
    /**
     * 返回按钮
     */
    @BindView(id = R.id.iv_back, click = true)
    private ImageView ivBack;
    /**
     * 标题名称
     */
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    /**
     * 更多按钮
     */
    @BindView(id = R.id.iv_more_menu, click = true)
    private ImageView ivMoreMenu;
    /**
     * 更多按钮弹出层
     */
    private MoreMenuPopupWindow moreMenuPopupWindow;
    /**
     * 更多菜单布局
     */
    @BindView(id = R.id.ll_more_menu)
    private LinearLayout llMoreMenu;
    /**
     * 更多弹出列表的分割线
     */
    @BindView(id = R.id.line, click = true)
    private View line;
    /**
     * 浏览记录 ListView
     */
    @BindView(id = R.id.lv_shop_record)
    private PullToRefreshSwipeMenuListView lvShopRecord;
    /**
     * 无数据
     */
    @BindView(id = R.id.no_Layout)
    private RelativeLayout emptyView;
    /**
     * 浏览记录Adapter
     */
    private ShopRecordAdapter mShopRecordAdapter;
    /**
     * 待删除记录的位置
     */
    private int poistion = -1;
    /**
     * 待删除的记录，按请求顺序
     */
    private List<ShopListBean> pendingDeletes = new ArrayList<ShopListBean>();
    /**
     * 浏览记录 list
     */
    private List<ShopListBean> shopRecords = new ArrayList<ShopListBean>();
    /**
     * 页码计数
     */
    private int currentPageIndex = 1;
    /**
     * 总共的页数
     */
    private int totalPage = 0;
    /**
     * 每页的个数
     */
    private String pageSize = "10";
    /**
     * 获取浏览记录
     */
    public static final int SHOP_BROWSING_RECORDS = 112;
    /**
     * 删除浏览记录
     */
    public static final int DELETE_SHOP_BROWSING_RECORDS = 113;
    /**
     * Icons for the more-menu popup; their order fixes the positions 0 to 3 that singleClick maps
     * to the bought, favorite-shop, favorite-goods and browsing-record screens.
     */
    private int[] images = new int[] {R.drawable.patronize_shop, R.drawable.collection_shop, R.drawable.follow_shop,
            R.drawable.history_record};
    /**
     * Set by onItemClick and cleared 2000 ms later, so repeated taps in that window open no extra
     * shop pages.
     */
    boolean isClick = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Reads msg.what as the reply status and msg.arg1 as the request code sent with the
        // request; for a records reply, msg.arg2 is the total page count and msg.obj the parsed
        // page.
        public void handleMessage(android.os.Message msg) {
            try {
                List<ShopListBean> shopRecordList;
                switch (msg.what) {
                    // Handled as a successful reply; arg1 tells which of the two requests it
                    // answers.
                    case 200:
                        switch (msg.arg1) {
                            case SHOP_BROWSING_RECORDS:
                                // totalPage is refreshed from each page reply, so isNext compares
                                // against the latest count the server sent.
                                totalPage = msg.arg2;
                                shopRecordList = (List<ShopListBean>) msg.obj;
                                // A null or empty page adds nothing but still reaches the
                                // empty-view check below.
                                if (shopRecordList != null && shopRecordList.size() > 0) {
                                    shopRecords.addAll(shopRecordList);
                                    mShopRecordAdapter.notifyDataSetChanged();
                                }
                                // The empty view is shown while no records are held and hidden
                                // once records are loaded.
                                if ((shopRecords == null) || (shopRecords.size() == 0)) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                                break;
                            case DELETE_SHOP_BROWSING_RECORDS:
                                ViewInject.toast("删除浏览记录成功");
                                // Removes the record of the oldest delete still waiting for a
                                // reply.
                                if (!pendingDeletes.isEmpty()) {
                                    shopRecords.remove(pendingDeletes.remove(0));
                                }
                                // When the last held record is deleted, paging restarts so any
                                // later pages are fetched again; for example, one record left and
                                // deleted gives size 0, currentPageIndex 1 and a new request.
                                if (shopRecords.size() < 1) {
                                    shopRecords.clear();
                                    currentPageIndex = 1;
                                    getShopBrowsingRecords();
                                }
                                // Runs for every delete reply, so the removal is redrawn even when
                                // a reload has just been started.
                                mShopRecordAdapter.notifyDataSetChanged();
                            default:
                                break;
                        }
                        break;
                    case 201:
                        // A failed load-more steps back, so the next one asks for the same page.
                        if (msg.arg1 == SHOP_BROWSING_RECORDS && currentPageIndex > 1) {
                            currentPageIndex--;
                        }
                        // isAdded guards getActivity, which returns null once the fragment is
                        // detached.
                        if (isAdded()) {
                            Toast.makeText(getActivity(),
                                    resources.getString(R.string.apply_net_data_failed),
                                    Toast.LENGTH_SHORT).show();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        break;

                    default:
                        break;
                }
            } catch (Resources.NotFoundException e1) {
                e1.printStackTrace();
            }
        };
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The root view takes this fragment's onTouch, so touches on empty areas are swallowed.
        View view = inflater.inflate(R.layout.hsec_fragment_shops_record, container, false);
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Reset so a newly built view starts with no records and a hidden empty view until the
        // first page arrives.
        emptyView.setVisibility(View.GONE);
        shopRecords.clear();
        tvTitle.setText(resources.getString(R.string.browse_record));
        // 初始化更多按钮的弹出框
        moreMenuPopupWindow = new MoreMenuPopupWindow(getActivity());
        moreMenuPopupWindow.addItems(images);
        moreMenuPopupWindow.setOnItemClickListener(new OnItemClickDoubleEvent() {

            @Override
            public void singleClick(AdapterView<?> parent, View view, int position, long id) {
                // A stored User counts as logged in; without one, noLogin is shown instead of
                // navigating.
                User user = (User) Utils.getObjectFromPreferences();
                if (user != null && isAdded()) {
                    // This screen is popped before the chosen one is added, so the choice takes
                    // its place on the back stack rather than stacking above it.
                    getFragmentManager().popBackStack();
                    if (position == 0) {
                        FragmentUtils.addNoDrawingFragment(getActivity(), new BoughtShopRecordsFragment(),
                                ShopBrowsingRecordsFragment.this, null, R.id.content);
                    } else if (position == 1) {
                        FragmentUtils.addNoDrawingFragment(getActivity(),
                                FavoriteShopFragment.newInstance("surround_business"), ShopBrowsingRecordsFragment.this,
                                null, R.id.content);
                    } else if (position == 2) {
                        FragmentUtils.addNoDrawingFragment(getActivity(),
                                FavoriteGoodsFragment.newInstance("surround_business"), ShopBrowsingRecordsFragment.this,
                                null, R.id.content);
                    } else if (position == 3) {
                        // Position 3 reopens this browsing-record screen as a fresh instance.
                        FragmentUtils.addNoDrawingFragment(getActivity(), new ShopBrowsingRecordsFragment(),
                                ShopBrowsingRecordsFragment.this, null, R.id.content);
                    }
                } else {
                    Utils.noLogin(getActivity(), "orange");
                }
                // Dismissing triggers the listener below, which brings the more button back.
                moreMenuPopupWindow.dismiss();

            }
        });

        moreMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The more button is hidden while the popup is open (see widgetClick) and shown
                // again here.
                ivMoreMenu.setVisibility(View.VISIBLE);
            }
        });
        // Order matters: the adapter must exist before getShopBrowsingRecords, since its reply
        // calls notifyDataSetChanged on it.
        initSwipeMenuListView();
        initShopRecordAdapter();
        getShopBrowsingRecords();

    }

    /**
     * 初始化右侧弹出的menu
     */
    private void initSwipeMenuListView() {
        lvShopRecord.setVerticalScrollBarEnabled(true);
        // 允许刷新
        lvShopRecord.setPullRefreshEnable(true);
        // 允许加载更多
        lvShopRecord.setPullLoadEnable(true);
        // 设置监听器
        lvShopRecord.setXListViewListener(this);
        lvShopRecord.setHeaderDividersEnabled(false);
        lvShopRecord.setFooterDividersEnabled(false);
        // 是否为滚动状态的监听器
        lvShopRecord.setOnScrollListener(new ListScroller(getActivity()));
        HSLoger.systemOutLog(shopRecords.size() + "浏览记录");
        lvShopRecord.setOnItemClickListener(this);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Each row gets a single red delete item 60 dp wide; tapping it reaches
                // onMenuItemClick.
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity().getApplicationContext());
                openItem.setBackground(resources.getDrawable(R.color.red));
                openItem.setWidth(dp2px(60));
                openItem.setTitle(resources.getString(R.string.chat_delete));
                openItem.setTitleSize(18);
                openItem.setTitleColor(resources.getColor(R.color.white));
                menu.addMenuItem(openItem);
            }
        };

        lvShopRecord.setMenuCreator(creator);
        lvShopRecord.setOnMenuItemClickListener(this);

    }

    /**
     * 初始化浏览记录Adapter
     */
    private void initShopRecordAdapter() {
        // The adapter is given shopRecords; the handler, onRefresh and the delete path change that
        // list and then call notifyDataSetChanged.
        mShopRecordAdapter = new ShopRecordAdapter(getActivity(), shopRecords);
        lvShopRecord.setAdapter(mShopRecordAdapter);
    }

    private int dp2px(int dp) {
        // Converts dp using the display density and truncates; for example 60 dp at density 2.0
        // gives 120 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * 获取浏览记录
     */
    public void getShopBrowsingRecords() {
        // Sends the page named by currentPageIndex, so callers set it first; the reply reaches
        // handler tagged SHOP_BROWSING_RECORDS.
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SHOP_BROWSING_RECORDS);
        // landmark is sent as latitude and longitude joined by a comma.
        String landmark = ApplicationHelper.helper.getLatitude() + "," + ApplicationHelper.helper.getLongitude();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("currentPageIndex", "" + currentPageIndex);
        params.put("pageSize", pageSize);
        params.put("landmark", landmark);
        UrlRequestUtils.requestForList(MainActivity.main, url, params, HttpMethod.POST, true, handler,
                ShopListBean.class, SHOP_BROWSING_RECORDS);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back: // 返回
                Utils.popBackStack(getActivity());
                break;
            case R.id.iv_more_menu:// 设置更多item弹出框
                // Hidden while the popup shows and restored by the popup's dismiss listener.
                ivMoreMenu.setVisibility(View.GONE);
                moreMenuPopupWindow.showAsDropDown(line);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isClick == false) {
            isClick = true;
            // List positions run one ahead of shopRecords indices, so row 1 maps to record 0.
            if (shopRecords.get(position - 1) != null) {
                if (isAdded()) {
                    Bundle arguments = new Bundle();
                    arguments.putString("vShopId", shopRecords.get(position - 1).getVshopId());
                    arguments.putString("ShopType", "511");
                    FragmentUtils.addNoDrawingFragment(getActivity(), new ShopMainFragment(),
                            ShopBrowsingRecordsFragment.this, arguments, R.id.content);
                }
            }
            // A new Handler binds to the calling thread's looper, here the UI thread, so isClick
            // is reset there after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    isClick = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onRefresh() {
        // The list is emptied and redrawn at once so old rows vanish before page 1 arrives.
        shopRecords.clear();
        mShopRecordAdapter.notifyDataSetChanged();
        currentPageIndex = 1;
        // Re-enables loading more, which onLoadMore turns off after the last page.
        lvShopRecord.setPullLoadEnable(true);
        getShopBrowsingRecords();
        lvShopRecord.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The page index advances only while more pages remain; if that request fails, the handler
        // steps it back.
        if (isNext()) {
            ++currentPageIndex;
            getShopBrowsingRecords();
        } else {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.no_date));
            }
            // Pulling up to load more stays off after the last page until onRefresh turns it
            // back on.
            lvShopRecord.setPullLoadEnable(false);
        }
        // Called in both branches so the load-more gesture ends whether or not a request was sent.
        lvShopRecord.stopLoadMore();
    }

    // 是否还有下一页
    private boolean isNext() {
        // Example: totalPage 3 with currentPageIndex 2 gives true; at 3 it gives false and loading
        // more is turned off.
        if (totalPage > currentPageIndex) {
            return true;
        }
        return false;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The record is queued so the success reply for this delete can remove it from
        // shopRecords. poistion keeps the last requested index, -1 if none.
        poistion = position;
        pendingDeletes.add(shopRecords.get(position));
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SHOP_BROWSING_RECORDS_DELETE);
        String vshopId = shopRecords.get(position).getVshopId();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("vshopId", vshopId);
        // The delete request is built from the URL and vshopId by makeURL and sent with
        // getSingleBean; its reply reaches handler tagged DELETE_SHOP_BROWSING_RECORDS, which pops
        // pendingDeletes in request order.
        url = AnalyzeUtils.makeURL(url, params);
        AnalyzeUtils.getSingleBean(MainActivity.main, url, handler, DELETE_SHOP_BROWSING_RECORDS, null,
                MainActivity.main);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming every touch on the root view, set up in inflaterView, keeps taps from reaching
        // views behind this fragment.
        return true;
    }
}
