/*
 * Shows the user's favorite shops as a paged list with pull-to-refresh, load-more and a
 * swipe-to-delete action, and opens other record screens from a drop-down menu. List and delete
 * requests are sent through UrlRequestUtils and AnalyzeUtils. Their results come back to the
 * shared handler: msg.what is 200 for success or 201 for failure, and msg.arg1 tells the list
 * request from the delete request. shopRecords is the one list shared by the handler, the adapter
 * and the click callbacks: pages are appended to it, deleted rows are removed, and page one is
 * fetched again once it is empty. currentPageIndex is advanced before a load-more request and
 * rolled back on failure, and totalPage decides whether another page exists.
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
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.MoreMenuPopupWindow;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteShopFragment extends HSBaseFragment implements IXListViewListener, AdapterView.OnItemClickListener,
        OnMenuItemClickListener, View.OnTouchListener {

    /**
     * Key under which newInstance stores the screen type and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    // 我的收藏
    public static final int FAVORITE_SHOP_RECORDS = 130;
    // 删除我的收藏
    public static final int DELETE_FAVORITE_SHOP = 131;
    /**
     * Index in shopRecords of the row whose delete request was last sent; -1 means no delete has
     * been requested yet.
     */
    private int poisiton = -1;
    @BindView(id = R.id.ec_title_bar)
    private RelativeLayout ecTitleBar;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;
    @BindView(click = true, id = R.id.iv_more_menu)
    private ImageView ivMoreMenu;
    @BindView(id = R.id.lv_shop_record)
    private PullToRefreshSwipeMenuListView lvShopRecord;
    @BindView(id = R.id.no_Layout)
    private RelativeLayout emptyView;
    @BindView(click = true, id = R.id.line)
    private View line;
    @BindView(id = R.id.ll_more_menu)
    private LinearLayout llMoreMenu;
    private ShopRecordAdapter mShopRecordAdapter;
    private List<ShopListBean> shopRecords = new ArrayList<ShopListBean>();
    /**
     * One-based page number sent with each list request.
     */
    private int currentPageIndex = 1;
    /**
     * Total page count taken from arg2 of the last list response; while it stays 0, isNext is
     * false.
     */
    private int totalPage = 0;
    private String pageSize = "10";
    /**
     * "c" for a card holder, "nc" otherwise, and null when no user is stored; it is sent with each
     * delete request.
     */
    private String hasCard;
    private String type;
    private MoreMenuPopupWindow moreMenuPopupWindow;
    /**
     * Icons for the four more-menu entries, in the order singleClick handles positions 0 to 3.
     */
    private int[] images = { R.drawable.patronize_shop, R.drawable.collection_shop, R.drawable.follow_shop,
            R.drawable.history_record };

    /**
     * Set on an item tap and cleared two seconds later, so further taps in that window open
     * nothing.
     */
    boolean isClick = false;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case 200:
                    switch (msg.arg1) {
                    case FAVORITE_SHOP_RECORDS:
                        // 我的收藏
                        totalPage = msg.arg2;
                        @SuppressWarnings("unchecked")
                        List<ShopListBean> shopRecordList = (List<ShopListBean>) msg.obj;
                        // A non-empty page is appended to the rows already held, so load-more
                        // accumulates pages; an empty or null page turns the empty view on.
                        if (shopRecordList != null && shopRecordList.size() > 0) {
                            shopRecords.addAll(shopRecordList);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        mShopRecordAdapter.notifyDataSetChanged();
                        break;
                    case DELETE_FAVORITE_SHOP:
                        // 删除我的收藏
                        if (poisiton != -1) {
                            shopRecords.remove(poisiton);
                            ViewInject.toast(resources.getString(R.string.delete_favorite_shops_success));
                        }
                        // When the last row is gone, page one is fetched again. For example,
                        // deleting the only visible row resets currentPageIndex to 1 and reloads.
                        if (shopRecords.size() < 1) {
                            shopRecords.clear();
                            currentPageIndex = 1;
                            getFavoriteShopRecords();
                        }
                        mShopRecordAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                    }
                    break;
                case 201:
                    // Undoes the increment made by onLoadMore so the next load-more asks for the
                    // same page. For example, a failed request for page 3 leaves the index at 2.
                    // Failures of the first page or of a delete leave it alone.
                    if (msg.arg1 == FAVORITE_SHOP_RECORDS && currentPageIndex > 1) {
                        currentPageIndex--;
                    }
                    // Resources and the toast need the fragment attached, so a failure arriving
                    // after it is detached shows nothing.
                    if (isAdded()) {
                        ViewInject.toast(resources.getString(R.string.apply_net_data_failed));
                        if (shopRecords.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The type decides the title bar style in initTitleBar. The more menu opens new instances with
     * "surround_business".
     */
    public static FavoriteShopFragment newInstance(String type) {
        FavoriteShopFragment fragment = new FavoriteShopFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.hsec_fragment_shops_record, container, false);
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        shopRecords.clear();
        // The user comes from preferences. With no stored user, hasCard keeps its previous value.
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            if (user.getCardHolder()) {
                hasCard = "c";
            } else {
                hasCard = "nc";
            }
        }
    }

    private void initTitleBar() {
        // Any type other than "easy_buy" keeps the title bar look from the layout.
        if ("easy_buy".equals(type)) {
            ecTitleBar.setBackgroundColor(resources.getColor(R.color.white));
            tvTitle.setTextColor(resources.getColor(R.color.sb_title));
            ivBack.setImageResource(R.drawable.ec_rec_back);
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        emptyView.setVisibility(View.GONE);
        tvTitle.setText(resources.getString(R.string.attention_shop));
        initTitleBar();
        initSwipeMenuListView();
        initShopRecordAdapter();
        // The first page is requested only after the list and adapter are set up, so the handler
        // has an adapter to notify.
        getFavoriteShopRecords();

        moreMenuPopupWindow = new MoreMenuPopupWindow(getActivity());
        moreMenuPopupWindow.addItems(images);
        // 设置点击事件
        moreMenuPopupWindow.setOnItemClickListener(new OnItemClickDoubleEvent() {

            @Override
            public void singleClick(AdapterView<?> parent, View view, int position, long id) {
                User user = (User) Utils.getObjectFromPreferences();
                // Without a stored user, or when the fragment is detached, the login prompt is
                // shown instead of navigating.
                if (user != null && isAdded()) {
                    // Pops the current back-stack entry before adding the chosen screen.
                    getFragmentManager().popBackStack();
                    if (position == 0) {// 消费记录
                        // For entries 0 and 3, the shop screen or the goods screen is chosen by
                        // whether the business tab button is checked.
                        if (MainActivity.main.rbBusiness.isChecked()) {
                            FragmentUtils.addNoDrawingFragment(getActivity(), new BoughtShopRecordsFragment(),
                                    FavoriteShopFragment.this, null, R.id.content);
                        } else {
                            FragmentUtils.addNoDrawingFragment(getActivity(), new BoughtGoodRecordsFragment(),
                                    FavoriteShopFragment.this, null, R.id.content);
                        }
                    } else if (position == 1) {// 我的收藏店铺
                        FragmentUtils.addNoDrawingFragment(getActivity(), FavoriteShopFragment.newInstance("surround_business"),
                                FavoriteShopFragment.this, null, R.id.content);
                    } else if (position == 2) {// 我的收藏
                        FragmentUtils.addNoDrawingFragment(getActivity(), FavoriteGoodsFragment.newInstance("surround_business"),
                                FavoriteShopFragment.this, null, R.id.content);
                    } else if (position == 3) {// 浏览记录
                        if (MainActivity.main.rbBusiness.isChecked()) {
                            FragmentUtils.addNoDrawingFragment(getActivity(), new ShopBrowsingRecordsFragment(),
                                    FavoriteShopFragment.this, null, R.id.content);
                        } else {
                            FragmentUtils.addNoDrawingFragment(getActivity(), new GoodBrowsingRecordsFragment(),
                                    FavoriteShopFragment.this, null, R.id.content);
                        }
                    }
                } else {
                    Utils.noLogin(getActivity(), "orange");
                }
                // The menu is dismissed on every path. Its dismiss listener then shows the more
                // icon again.
                moreMenuPopupWindow.dismiss();
            }
        });

        // 设置关闭事件
        moreMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores the icon that widgetClick hides while the menu is showing.
                ivMoreMenu.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 初始化SwipeMenuListView
     */
    private void initSwipeMenuListView() {
        lvShopRecord.setVerticalScrollBarEnabled(true);
        lvShopRecord.setPullRefreshEnable(true);
        // Pulling down calls onRefresh and pulling up calls onLoadMore through the listener set on
        // the next line.
        lvShopRecord.setPullLoadEnable(true);
        lvShopRecord.setXListViewListener(this);
        lvShopRecord.setHeaderDividersEnabled(false);
        lvShopRecord.setFooterDividersEnabled(false);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity().getApplicationContext());
                openItem.setBackground(resources.getDrawable(R.color.red));
                // set item width
                openItem.setWidth(dp2px(60));
                // set item title
                openItem.setTitle(resources.getString(R.string.chat_delete));
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(resources.getColor(R.color.white));
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        lvShopRecord.setMenuCreator(creator);

        lvShopRecord.setOnScrollListener(new ListScroller(getActivity()));

        lvShopRecord.setOnItemClickListener(this);
        lvShopRecord.setOnMenuItemClickListener(this);
    }

    /**
     * 初始化店铺记录适配器
     */
    private void initShopRecordAdapter() {
        // The adapter is built on the same shopRecords list, so changes to it appear after
        // notifyDataSetChanged.
        mShopRecordAdapter = new ShopRecordAdapter(getActivity(), shopRecords);
        lvShopRecord.setAdapter(mShopRecordAdapter);
    }

    /**
     * 获取收藏记录
     */
    public void getFavoriteShopRecords() {

        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_FAVORITE_SHOP);
        // Sent as "latitude,longitude" from the location values ApplicationHelper holds.
        String landmark = ApplicationHelper.helper.getLatitude() + "," + ApplicationHelper.helper.getLongitude();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("currentPageIndex", currentPageIndex + "");
        params.put("pageSize", pageSize);
        params.put("landmark", landmark);
        // The page arrives in the handler under arg1 FAVORITE_SHOP_RECORDS and is appended there.
        UrlRequestUtils.requestForList(MainActivity.main, url, params, HttpMethod.GET, true, handler,
                ShopListBean.class, FAVORITE_SHOP_RECORDS);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.iv_back:// 返回
            Utils.popBackStack(getActivity());
            break;
        case R.id.iv_more_menu:// 菜单
            ivMoreMenu.setVisibility(View.GONE);
            // The popup is placed just below the line view.
            moreMenuPopupWindow.showAsDropDown(line);
            break;

        default:
            break;
        }
    }

    /**
     * 按item条目的点击事件
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isClick) {
            isClick = true;
            // Position 0 of the list is the pull-to-refresh header, so rows are offset by one. For
            // example, tapping the first shop gives position 1, which is index 0.
            if (shopRecords.get(position - 1) != null && isAdded()) {
                Bundle arguments = new Bundle();
                arguments.putString("vShopId", shopRecords.get(position - 1).getVshopId());
                // Shop type passed unchanged to ShopMainFragment along with the shop id.
                arguments.putString("ShopType", "511");
                FragmentUtils.addNoDrawingFragment(getActivity(), new ShopMainFragment(), this, arguments, R.id.content);
            }
            // Re-enables item taps 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    isClick = false;
                }
            }, 2 * 1000);
        }
    }

    /**
     * 滑动菜单的点击事件
     */
    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The swipe-menu position is used directly as the shopRecords index and stored so the
        // handler removes that same row on success.
        poisiton = position;
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_DELETE_FAVORITE_SHOP);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("virtualShopIdList", shopRecords.get(position).getVshopId());
        params.put("hasCard", hasCard);
        // The id and hasCard parameters are folded into the URL by makeURL before the request is
        // sent.
        url = AnalyzeUtils.makeURL(url, params);
        AnalyzeUtils.getSingleBean(MainActivity.main, url, handler, DELETE_FAVORITE_SHOP, null, MainActivity.main);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Rows are cleared before page one is requested, so the fresh page is not appended to the
        // old rows.
        shopRecords.clear();
        mShopRecordAdapter.notifyDataSetChanged();
        currentPageIndex = 1;
        getFavoriteShopRecords();
        // The refresh indicator stops as soon as the request is sent, not when the response
        // arrives.
        lvShopRecord.stopRefresh();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // For example, with totalPage 3 and currentPageIndex 3 there is no next page, so only the
        // no-data toast shows.
        if (isNext()) {
            currentPageIndex++;
            getFavoriteShopRecords();
        } else {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.no_date));
            }
        }
        // The load-more footer is reset whether or not a request was sent.
        lvShopRecord.stopLoadMore();
    }

    private boolean isNext() {
        // True only while the current page is below the reported total. Before the first response,
        // totalPage is 0, so this is false.
        return totalPage > currentPageIndex;
    }

    private int dp2px(int dp) {
        // Scales dp by the display density from resources to get pixels, truncated to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch that reaches the root view that inflaterView registered, so it is
        // not passed to views behind it.
        return true;
    }
}
