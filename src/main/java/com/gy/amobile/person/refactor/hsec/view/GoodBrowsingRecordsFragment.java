/*
 * Shows the signed-in user's goods browsing history as a paged, pull-to-refresh list in which each
 * row can be swiped to delete. Page requests and delete requests both report back through the
 * single handler: what is 200 or 201, and on success arg1 names the request. currentPageIndex,
 * totalPage and loadingMore are shared by the refresh, load-more and reply paths, and a failed
 * load-more steps the page back. Deleted rows wait in a queue until their reply arrives. A
 * drop-down menu switches to related record screens.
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
import com.gy.amobile.person.refactor.hsec.adapter.GoodsRecordAdapter;
import com.gy.amobile.person.refactor.hsec.model.GoodListBean;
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

public class GoodBrowsingRecordsFragment extends HSBaseFragment implements IXListViewListener, AdapterView.OnItemClickListener, OnMenuItemClickListener, View.OnTouchListener {

    /**
     * Views marked click = true are routed to widgetClick by the base fragment; the others are
     * only bound.
     */
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.iv_more_menu)
    private ImageView ivMoreMenu;
    @BindView(click = true, id = R.id.line)
    private View line;
    @BindView(id = R.id.ll_more_menu)
    private LinearLayout llMoreMenu;
    @BindView(id = R.id.ec_title_bar)
    private RelativeLayout ecTitleBar;
    @BindView(id = R.id.no_Layout)
    private RelativeLayout emptyView;

    @BindView(id = R.id.lv_shop_record)
    private PullToRefreshSwipeMenuListView lvShopRecord; // 列表控件

    /**
     * Used as msg.arg1 so the handler can tell which request a reply belongs to.
     */
    public static final int GOOD_BROWSING_RECORDS = 113;// 获取商品浏览记录
    public static final int DELETE_GOOD_BROWSING_RECORDS = 114; // 商品浏览记录_删除

    private GoodsRecordAdapter mGoodsRecordAdapter;
    private MoreMenuPopupWindow moreMenuPopupWindow;
    private int postion = -1;
    /**
     * Rows are added when a delete request is sent and taken out in the same order as replies
     * arrive, so replies are assumed to come back in request order.
     */
    private List<GoodListBean> pendingDeletes = new ArrayList<>(); // 待删除记录，按请求顺序
    private boolean loadingMore = false;
    /**
     * The adapter holds this same list instance, so it must be changed in place (clear, addAll,
     * remove) and never reassigned, or the list view would stop following it.
     */
    private List<GoodListBean> goodBrowsingRecords = new ArrayList<>();//商品浏览记录

    // 分页
    private int currentPageIndex = 1;
    /**
     * Page count taken from msg.arg2 of the last successful list reply; isNext compares it with
     * currentPageIndex.
     */
    private int totalPage = 0;

    /**
     * One icon per menu entry, in the order that the positions 0 to 3 in the menu click handler
     * expect.
     */
    private int[] images = new int[]{R.drawable.patronize_shop, R.drawable.collection_shop, R.drawable.follow_shop, R.drawable.history_record};

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hsec_fragment_shops_record,container,false);
        // The root view consumes its own touches through onTouch, so they are not passed on to
        // views behind it.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        emptyView.setVisibility(View.GONE);
        // Clears any rows left over when the view is rebuilt, before the adapter is attached to
        // the list.
        goodBrowsingRecords.clear();
        tvTitle.setText(resources.getString(R.string.browse_record));

        ecTitleBar.setBackgroundColor(resources.getColor(R.color.white));
        tvTitle.setTextColor(resources.getColor(R.color.sb_title));
        ivBack.setImageResource(R.drawable.ec_rec_back);

        // The list is configured before the adapter is attached, and the first page is requested
        // only after both steps are done.
        initSwipeMenuListView();
        initAdapter();

        getGoodBrowsingRecords();

        moreMenuPopupWindow = new MoreMenuPopupWindow(getActivity());
        moreMenuPopupWindow.addItems(images);
        moreMenuPopupWindow
                .setOnItemClickListener(new OnItemClickDoubleEvent() {
                    @Override
                    public void singleClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // MoreMenu点击事件
                        User user = (User) Utils.getObjectFromPreferences();
                        // Without a stored user, or once the fragment is detached, the handler
                        // shows the login prompt and opens nothing.
                        if (user != null && isAdded()) {
                            // Pops this screen off the back stack before the chosen screen is
                            // added in its place, so switching between record screens does not
                            // pile them up.
                            getFragmentManager().popBackStack();
                            if (position == 0) {
                                FragmentUtils.addNoDrawingFragment(getActivity(), new BoughtGoodRecordsFragment(), GoodBrowsingRecordsFragment.this, null, R.id.content);
                            } else if (position == 1) {
                                FragmentUtils.addNoDrawingFragment(getActivity(), FavoriteShopFragment.newInstance("easy_buy"), GoodBrowsingRecordsFragment.this, null, R.id.content);
                            } else if (position == 2) {
                                FragmentUtils.addNoDrawingFragment(getActivity(), FavoriteGoodsFragment.newInstance("easy_buy"), GoodBrowsingRecordsFragment.this, null, R.id.content);
                            } else if (position == 3) {
                                // Position 3 opens a new instance of this same browsing-records
                                // screen.
                                FragmentUtils.addNoDrawingFragment(getActivity(), new GoodBrowsingRecordsFragment(), GoodBrowsingRecordsFragment.this, null, R.id.content);
                            }
                        } else {
                            Utils.noLogin(getActivity(), "orange");
                        }
                        // Dismissing the popup also fires the dismiss listener, which shows the
                        // menu icon again.
                        moreMenuPopupWindow.dismiss();
                    }
                });
        moreMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the hiding done in widgetClick, whether the popup closes after a pick or
                // after a tap outside it.
                ivMoreMenu.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 初始化XListView
     */
    private void initSwipeMenuListView() {
        lvShopRecord.setVerticalScrollBarEnabled(true);
        lvShopRecord.setPullRefreshEnable(true);
        // Enables both pull gestures; they call onRefresh and onLoadMore through the listener set
        // on the next line.
        lvShopRecord.setPullLoadEnable(true);
        lvShopRecord.setXListViewListener(this);

        lvShopRecord.setHeaderDividersEnabled(false);
        lvShopRecord.setFooterDividersEnabled(false);

        lvShopRecord.setOnScrollListener(new ListScroller(getActivity()));

        lvShopRecord.setOnItemClickListener(this);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity().getApplicationContext());
                // Each row gets a single red delete action, so onMenuItemClick only ever receives
                // that one item.
                openItem.setBackground(resources.getDrawable(R.color.red));
                // The width is converted from dp so the action keeps the same physical size on
                // every screen density.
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
     * 初始化适配器
     */
    private void initAdapter() {
        mGoodsRecordAdapter = new GoodsRecordAdapter(getActivity(), goodBrowsingRecords);
        lvShopRecord.setAdapter(mGoodsRecordAdapter);
    }

    /**
     * 获取商品浏览记录
     */
    public void getGoodBrowsingRecords() {
        // Asks for the page in currentPageIndex, ten records per page, sent as strings. The reply
        // reaches the handler tagged GOOD_BROWSING_RECORDS.
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_GOOD_BROWSING_RECORDS);
        Map<String, Object> params = new HashMap<>();
        params.put("currentPageIndex", "" + currentPageIndex);
        params.put("pageSize", "10");
        UrlRequestUtils.requestForList(MainActivity.main, url, params, HttpMethod.POST, true, handler, GoodListBean.class, GOOD_BROWSING_RECORDS);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            case R.id.iv_more_menu:

                // The icon is hidden while the popup is open; the popup's dismiss listener shows
                // it again.
                ivMoreMenu.setVisibility(View.GONE);
                moreMenuPopupWindow.showAsDropDown(line);

                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 200:
                        switch (msg.arg1) {
                            case GOOD_BROWSING_RECORDS:// 商品浏览记录

                                loadingMore = false;
                                // Stored before the empty check, so an empty page still updates
                                // the page count used by isNext.
                                totalPage = msg.arg2;
                                List<GoodListBean> goodListBeen = (List<GoodListBean>) msg.obj;

                                if (goodListBeen != null && goodListBeen.size() > 0 && goodBrowsingRecords != null) {
                                    // 第一页替换列表，后续页追加
                                    if (currentPageIndex == 1) {
                                        goodBrowsingRecords.clear();
                                    }
                                    goodBrowsingRecords.addAll(goodListBeen);
                                    mGoodsRecordAdapter.notifyDataSetChanged();
                                    emptyView.setVisibility(View.GONE);
                                    lvShopRecord.setVisibility(View.VISIBLE);
                                }
                                // Shows the empty view only when no rows remain in total. An empty
                                // later page leaves the rows already shown in place.
                                if (goodBrowsingRecords == null || goodBrowsingRecords.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    lvShopRecord.setVisibility(View.GONE);
                                    mGoodsRecordAdapter.notifyDataSetChanged();
                                }

                                break;
                            case DELETE_GOOD_BROWSING_RECORDS: // 删除商品浏览记录
                                ViewInject.toast("删除浏览记录成功");
                                // The record is queued in onMenuItemClick before the delete request is
                                // sent, and each reply removes the oldest queued record.
                                if (!pendingDeletes.isEmpty()) {
                                    // Removes the oldest queued row by identity, so rows shifting
                                    // after earlier removals do not matter.
                                    goodBrowsingRecords.remove(pendingDeletes.remove(0));
                                }
                                // When the last row has been deleted, page 1 is fetched again so
                                // that any records on later pages come into view.
                                if (goodBrowsingRecords.size() < 1) {
                                    goodBrowsingRecords.clear();
                                    currentPageIndex = 1;
                                    getGoodBrowsingRecords();
                                }
                                mGoodsRecordAdapter.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                        break;
                    case 201:
                        // Undoes the increment from onLoadMore so the same page is requested again
                        // next time. For example, a failed request for page 3 leaves
                        // currentPageIndex at 2.
                        if (loadingMore && currentPageIndex > 1) {
                            currentPageIndex--;
                        }
                        loadingMore = false;
                        if (isAdded()) {
                            // Shown on any failure, even while earlier rows are still listed.
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        ViewInject.toast(resources.getString(R.string.server_is_busy_please_again_later));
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
     * Ignores further item clicks for two seconds after one is handled, so a double tap does not
     * open two detail screens.
     */
    boolean isClick = false;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!isClick) {
            isClick = true;
                // The list position is treated as one past the record index, so position 1 opens
                // record 0. Records of type A open the goods detail screen and all others open the
                // service detail screen.
                if (goodBrowsingRecords.get(position - 1) != null && isAdded()) {
                    Bundle arguments = new Bundle();
                    arguments.putString("itemId", goodBrowsingRecords.get(position - 1).getItemId());
                    if ("A".equals(goodBrowsingRecords.get(position - 1).getType())) {
                        FragmentUtils.addNoDrawingFragment(getActivity(), new SBGoodDetailFragment(), this, arguments, R.id.content);
                    } else {
                        FragmentUtils.addNoDrawingFragment(getActivity(), new SBServerGoodDetailFragment(), this, arguments, R.id.content);
                    }
                }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClick = false;
                }
            }, 2000);
        }

    }

    @Override
    public void onRefresh() {
        // The rows are cleared at once, so the list stays empty until the page 1 reply arrives.
        goodBrowsingRecords.clear();
        mGoodsRecordAdapter.notifyDataSetChanged();
        loadingMore = false;
        currentPageIndex = 1;
        getGoodBrowsingRecords();
        // Ends the refresh animation as soon as the request is sent, not when the reply comes
        // back.
        lvShopRecord.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // For example, with totalPage 3 and the current page 2, page 3 is requested. At page 3
        // there are no more pages and the no-data toast is shown.
        if (isNext()) {
            currentPageIndex++;
            // Tells a failure reply to roll the page number back.
            loadingMore = true;
            getGoodBrowsingRecords();
        } else {
            if (isAdded()) {
                ViewInject.toast(resources
                        .getString(R.string.no_date));
            }
        }
        lvShopRecord.stopLoadMore();
    }

    /**
     * @return 判断是否下一页
     */
    private boolean isNext() {

        // A totalPage of 0, as before any reply arrives, always returns false.
        return totalPage > currentPageIndex;
    }


    /*
   * 向左滑动后菜单点击事件
   * */
    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_GOOD_BROWSING_RECORDS_DELETE);
        // Here the position indexes goodBrowsingRecords directly, with no offset of one. The row
        // is queued before the request is sent, so its reply always finds it in pendingDeletes.
        String itemId = goodBrowsingRecords.get(position).getItemId();
        postion = position;
        pendingDeletes.add(goodBrowsingRecords.get(position));
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);// 商品id
        // The item id goes into the URL built from the params. The reply reaches the handler
        // tagged DELETE_GOOD_BROWSING_RECORDS.
        url = AnalyzeUtils.makeURL(url, params);
        AnalyzeUtils.getSingleBean(MainActivity.main, url, handler, DELETE_GOOD_BROWSING_RECORDS, null, MainActivity.main);
    }

    /**
     * dp 转换 px
     */
    private int dp2px(int dp) {
        // For example, 60 dp on a screen with density 2.0 gives 120 px; the result is cut to an
        // int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, resources.getDisplayMetrics());
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every touch on the root view as handled.
        return true;
    }

}
