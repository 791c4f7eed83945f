/*
 * Shows a pull-to-refresh, paged list of takeout shops for the current address, filtered by a
 * four-level category menu, an order-type popup and a service popup. initData reads the arguments
 * (keyword, category id and name, preselected index, top-level category list), loads the cached
 * city and province areas, registers for EventBus and requests the first page. initWidget then
 * builds the popups and wires their listeners. Each filter choice that reloads shops sets
 * currentPageIndex to 1 and calls getShopList, whose replies come back through handler into
 * handlerShopList. handlerShopList fills shopListBeanLists, the list the adapter shares, and
 * address choices arrive later as SearchAddress events.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsec.adapter.ShopRecordAdapter;
import com.gy.amobile.person.refactor.hsec.model.CityArea;
import com.gy.amobile.person.refactor.hsec.model.ProvinceArea;
import com.gy.amobile.person.refactor.hsec.model.SBHomeBean;
import com.gy.amobile.person.refactor.hsec.model.ShopListBean;
import com.gy.amobile.person.refactor.hsec.model.TakeOutCategoryBean;
import com.gy.amobile.person.refactor.hsec.presenter.SbHomePresenter;
import com.gy.amobile.person.refactor.hsec.presenter.ShopListsPresenter;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSSearchEditText;
import com.gy.mobile.gyaf.ui.widget.MoreMenuPopupWindow;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖分类页面
 */
public class TakeOutFoodsTopicListFragment2 extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Visible only when no search keyword was passed in; initTitle swaps it for the search bar
     * otherwise.
     */
    @BindView(id = R.id.title_bar)
    private RelativeLayout titleBar;
    /**
     * 返回箭头
     */
    @BindView(id = R.id.iv_back, click = true)
    private ImageView ivBack;
    /**
     * 当前位置
     */
    @BindView(id = R.id.tv_title, click = true)
    private MaqueeTextView tvTitle;
    /**
     * Hidden while the more-menu popup is showing and made visible again by that popup's dismiss
     * listener.
     */
    @BindView(id = R.id.iv_more_menu, click = true)
    private ImageView ivMoreMenu;
    /**
     * 底线
     */
    @BindView(click = true, id = R.id.line)
    private View line;
    /**
     * 列表
     */
    @BindView(id = R.id.lv_listview)
    private PullToRefreshListView listview;

    /**
     * Holds the four icons from images; singleClick maps positions 0 to 3 onto four different
     * fragments in that same order.
     */
    private MoreMenuPopupWindow moreMenuPopupWindow;
    /**
     * 订单类型
     */
    private SellerServiceRecPopupWindow paymentMethodRecPopupWindow;
    /**
     * 订单类型布局
     */
    @BindView(click = true, id = R.id.ll_payment_method)
    private LinearLayout llPaymentMethod;
    /**
     * 分类布局容器
     */
    @BindView(click = true, id = R.id.ll_classification)
    private LinearLayout llClassification;
    /**
     * 订单类型文本
     */
    @BindView(id = R.id.tv_payment_method)
    private TextView tvPaymentMethod;
    /**
     * 分类文本
     */
    @BindView(id = R.id.tv_classification)
    private TextView tvClassification;
    /**
     * 外卖三级分类
     */
    private RefTakeOutClassificationPopupMenu sbClassificationPopupMenu;
    /**
     * 列表集合适配器
     */
    public ShopRecordAdapter adapter;
    @BindView(id = R.id.tv_topic_qkey_type,click = false)
    private TextView tvTypeTopic;
    @BindView(id = R.id.iv_dropdown_type_topic)
    private ImageView ivTypeTopic;
    /**
     * 服务
     */
    private SellerServiceRecPopupWindow sellerServiceRecPopupWindow;
    /**
     * 服务下拉布局
     */
    @BindView(click = true, id = R.id.ll_seller_service)
    private LinearLayout llSellerService;
    /**
     * 二级分类
     */
    private List<TakeOutCategoryBean> twoClassification;

    /**
     * Level-three categories: the children of the tapped level-two entry, cleared whenever a
     * level-one or level-two entry is tapped so no stale children stay clickable.
     */
    private List<TakeOutCategoryBean.ChildNodesBean> threeClassification;

    /**
     * Level-four categories: the children of the tapped level-three entry, used only when the
     * menu's classification type is 1.
     */
    private List<TakeOutCategoryBean.ChildNodesBean.ChildNodes> fourClassification;

    /**
     * 服务文本
     */
    @BindView(id = R.id.tv_seller_service)
    private TextView tvSellerService;
    /**
     * 无数据布局
     */
    @BindView(id = R.id.no_Layout, click = true)
    private RelativeLayout emptyView;
    /**
     * Clicking it reruns getShopList with the current page and filters unchanged, so it retries
     * the last request.
     */
    @BindView(click = true, id = R.id.icon)
    private ImageView icon;
    /**
     * Rotated from 0 to 180 degrees when the service popup opens and back to 0 when it is
     * dismissed.
     */
    @BindView(id = R.id.iv_dropdown_seller_service)
    private ImageView ivDropdownSellerService;
    /**
     * Rotated together with the category menu, 0 to 180 degrees on open and back on dismiss.
     */
    @BindView(id = R.id.iv_dropdown_price)
    private ImageView ivTypePrice;
    /**
     * Rotated together with the order-type popup, 0 to 180 degrees on open and back on dismiss.
     */
    @BindView(id = R.id.iv_dropdown_date)
    private ImageView ivTypeDelivery;
    /**
     * Opens ChooseAddressFragment in selection mode; the chosen address comes back as a
     * SearchAddress event.
     */
    @BindView(click = true, id = R.id.ll_takeout_choose_address)
    private LinearLayout ll_takeout_choose_address;
    /**
     * Shown only when a keyword was passed in, in place of the normal title bar.
     */
    @BindView(click = true, id = R.id.ll_search_main)
    private LinearLayout llSearchTitle;
    /**
     * In search mode this button, iv_left and the search field all pop the back stack in
     * widgetClick instead of starting a new search.
     */
    @BindView(click = true, id = R.id.btn_search)
    private Button btnSearch;
    @BindView(click = true, id = R.id.iv_left)
    private ImageView iv_left;
    @BindView(click = true, id = R.id.et_search)
    private HSSearchEditText mSearchEditText;
    /**
     * 跳转搜索
     */
    @BindView(click = true, id = R.id.iv_search)
    private ImageView ivSearch;
    /**
     * 分类的key
     */
    private String cateId = "";
    /**
     * Category label from the arguments, shown in tvClassification and highlighted unless it is
     * the literal placeholder "分类".
     */
    private String categoryName;
    // 更多菜单图标
    private int[] images = {R.drawable.patronize_shop, R.drawable.collection_shop, R.drawable.follow_shop, R.drawable.history_record};
    /**
     * 分页页码
     */
    private int currentPageIndex = 1;
    /**
     * 分类ID
     */
    private String categoryId;
    /**
     * 所在坐标
     */
    private String locationStr = ApplicationHelper.helper.getLatitude() + "," + ApplicationHelper.helper.getLongitude();
    /**
     * 区域
     */
    private CityArea cityArea;
    private ProvinceArea provinceArea;
    /**
     * 分页总页数
     **/
    private int totalPage = 0;

    // 加载数据
    private ShopListsPresenter shopListsPresenter = new ShopListsPresenter();
    /**
     * 搜索关键字
     */
    private String keyword = "";

    /**
     * Position in csDownBeanList to preselect in the category menu; -1 means none, and
     * Bundle.getInt returns 0 when the key is missing, which selects the "all" entry.
     */
    public int index = -1;

    /**
     * Used only to resolve the city code after an address is picked with flag 1.
     */
    private SbHomePresenter sbHomePresenter = new SbHomePresenter();
    /**
     * 服务选择key
     */
    private String serCodes;
    /**
     * SB的所有分类
     */
    private List<SBHomeBean.CsDownBean> csDownBeanList;
    /**
     * 外卖类型
     **/
    private String orderType;
    /**
     * 店铺类型
     */
    private String shopType;

    /**
     * The page most recently received in handlerShopList, before it is merged into
     * shopListBeanLists.
     */
    public List<ShopListBean> shopListBeanList;
    /**
     * Accumulated rows across pages. It is created once in initData and handed to the adapter, so
     * it is only ever cleared or appended to, never reassigned, and adapter.refresh then shows the
     * change.
     */
    public List<ShopListBean> shopListBeanLists;
    /**
     * Id of the tapped level-one entry; "2202" sets the menu's classification type to 1 and "2203"
     * to 2, any other id leaves the type as it was.
     */
    private String parentsCategoryId;
    private String parentsCategoryName;
    /**
     * Set in onAttach and passed to the level-two category request in initWidget and in the
     * level-one listener.
     */
    private Context context;
    /**
     * Inflates with attachToRoot false, so the container is used only for layout parameters.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle paramBundle) {
        return inflater.inflate(R.layout.hssb_takeout_foods_topic_list, container, false);
    }

    @Override
    protected void initData() {
        // initWidget relies on adapter, index and csDownBeanList set here, so this has to run
        // before it.
        super.initData();
        // Created once so the adapter and handlerShopList keep working on the same list instance.
        shopListBeanLists = new ArrayList<ShopListBean>();
        Bundle bundle = getArguments();
        // The three category lists start empty so the listeners and handler can clear and fill
        // them without null checks.
        twoClassification = new ArrayList<>();
        threeClassification = new ArrayList<>();
        fourClassification = new ArrayList<>();
        if (bundle != null) {
            // getString returns null for a missing key, so cateId, and later categoryId, may be
            // null; the service request below checks for that.
            cateId = bundle.getString("cateId");
            keyword = bundle.getString("keyword");
            // Normalised to an empty string so initTitle and getShopList never receive null.
            if (StringUtils.isEmpty(keyword)) {
                keyword = "";
            }
            // Runs after keyword is normalised, since it picks between the title bar and the
            // search bar from keyword.
            initTitle();
            categoryName = bundle.getString("categoryName");
            index = bundle.getInt("index");
            shopType = bundle.getString("ShopType");
            if (!StringUtils.isEmpty(categoryName)) {
                tvClassification.setText(categoryName);
                // isAdded guards getResources, which throws once the fragment is detached.
                if (!("分类".equals(categoryName))&&isAdded()) {
                    tvClassification.setTextColor(getResources().getColor(R.color.sb_title));
                }
            }
            // categoryId starts as the passed-in id and is later replaced by menu choices.
            categoryId = cateId;
            // Unchecked cast of the serialized top-level category list; null when the key is
            // absent, which leaves the category menu empty.
            csDownBeanList = (List<SBHomeBean.CsDownBean>) bundle.getSerializable("list");
        }

        // Both areas may be null if nothing was cached; getShopList skips the province handling in
        // that case.
        cityArea = (CityArea) Utils.getObjectFromPreferences("cityArea");
        // 缓存省份
        provinceArea = (ProvinceArea) Utils.getObjectFromPreferences("provinceArea");
        // greenrobot EventBus throws when an object is registered twice, so registration is
        // skipped if it already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapter gets the shared list and the initial categoryId; handlerShopList later
        // passes the current categoryId through adapter.refresh.
        adapter = new ShopRecordAdapter(MainActivity.main, shopListBeanLists, categoryId);
        // First request, page 1; the reply arrives asynchronously through handler with arg1 2000.
        getShopList();
    }

    /**
     * An empty keyword gives the normal title bar with the more menu; a non-empty one shows the
     * search bar holding the keyword.
     */
    private void initTitle() {
        if (StringUtils.isEmpty(keyword)) {
            titleBar.setVisibility(View.VISIBLE);
            ivMoreMenu.setVisibility(View.VISIBLE);
            llSearchTitle.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.GONE);
            ivMoreMenu.setVisibility(View.GONE);
            llSearchTitle.setVisibility(View.VISIBLE);
            if (isAdded()) {
                // Guarded because resources are only safe to read while the fragment is attached.
                btnSearch.setText(resources.getString(R.string.cacel));
            }
            mSearchEditText.setText(keyword);
            // The field is made non-focusable but clickable, so a tap reaches widgetClick
            // (et_search) and pops back instead of opening the keyboard.
            mSearchEditText.setCursorVisible(false);
            mSearchEditText.setClickable(true);
            mSearchEditText.setFocusable(false);
        }
    }

    /**
     * Builds the popups, wires every listener and sets up the list; it also preselects the
     * category at index and, for a non-zero index, requests its level-two children.
     */
    @Override
    protected void initWidget(View paramView) {
        super.initWidget(paramView);
        // The title shows the marked address with every occurrence of "中国" removed, or a default
        // current-location string when none is set.
        if (!TextUtils.isEmpty(ApplicationHelper.markAddress)) {
            String address = ApplicationHelper.markAddress;
            // 去掉国家名
            if (address.concat("中国") != null) {
                address = address.replace("中国", "");
            }
            tvTitle.setText(address);
        } else {
            tvTitle.setText(resources.getString(R.string.cur_location));
        }
        // Icons are added in the order of images, which matches positions 0 to 3 in the more-menu
        // click handler.
        moreMenuPopupWindow = new MoreMenuPopupWindow(getActivity());
        moreMenuPopupWindow.addItems(images);
        // 点击按钮下拉PopWindow列表
        sellerServiceRecPopupWindow = new SellerServiceRecPopupWindow(getActivity());
        // 订单类型
        paymentMethodRecPopupWindow = new SellerServiceRecPopupWindow(getActivity());
        // 分类
        if(isAdded()){
            // Created only while attached; the listener setup below runs only when it exists.
            sbClassificationPopupMenu = new RefTakeOutClassificationPopupMenu(getActivity());
        }
        if (sbClassificationPopupMenu != null) {
            // Index 0 means "all": the label shows "all" and the lower category levels are hidden,
            // with no level-two request.
            if (csDownBeanList != null) {
                sbClassificationPopupMenu.addItems(csDownBeanList);
                if (index >= 0 && csDownBeanList.get(index) != null) {
                    sbClassificationPopupMenu.setGridViewSelector(index);
                    if (index == 0) {
                        tvClassification.setTextColor(getResources().getColor(R.color.sb_title));
                        tvClassification.setText(getResources().getString(R.string.all));
                        sbClassificationPopupMenu.getLlClassification().setVisibility(View.GONE);
                    } else {
                        // Any other index records the parent, sets the menu type from its id and
                        // requests its level-two list; the reply reaches the menu through handler.
                        parentsCategoryId = csDownBeanList.get(index).getId();
                        parentsCategoryName = csDownBeanList.get(index).getName();
                        if ("2202".equals(parentsCategoryId)) {
                            sbClassificationPopupMenu.setClassificationType(1);
                        } else if ("2203".equals(parentsCategoryId)) {
                            sbClassificationPopupMenu.setClassificationType(2);
                        }
                        shopListsPresenter.getWaiMaiTwoClassification(context,
                                csDownBeanList.get(index).getId(), handler, ShopListsPresenter.TWOCLASSIFICATION);
                        sbClassificationPopupMenu.getLlClassification().setVisibility(View.VISIBLE);
                    }
                }
            }
            // Level-one taps: position 0 resets categoryId to the first entry's id, reloads page 1
            // and closes the menu; any other position resets the lower levels and requests level
            // two, leaving the menu open.
            sbClassificationPopupMenu.setOnGvItemListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
                    sbClassificationPopupMenu.setGridViewSelector(paramInt);
                    if (paramInt == 0) {
                        if (csDownBeanList != null && csDownBeanList.size() > 0) {
                            // Position 0 filters by the id of the first entry rather than by an
                            // empty id.
                            categoryId = csDownBeanList.get(paramInt).getId();
                            currentPageIndex = 1;
                            if(isAdded()){
                                tvClassification.setTextColor(getResources().getColor(R.color.sb_title));
                                tvClassification.setText(getResources().getString(R.string.all));
                            }
                            getShopList();
                        }
                        sbClassificationPopupMenu.dismiss();
                        sbClassificationPopupMenu.getLlClassification().setVisibility(View.GONE);
                    } else {
                        // Clearing the lists and setting each lower selector to -1 stops a
                        // previous parent's levels from staying visible or selected.
                        threeClassification.clear();
                        fourClassification.clear();
                        sbClassificationPopupMenu.setSelectorThirdItem(-1);
                        sbClassificationPopupMenu.setSelectorItem(-1);
                        sbClassificationPopupMenu.setSelectorSecondItem(-1);
                        if (csDownBeanList != null && csDownBeanList.get(paramInt) != null) {
                            parentsCategoryId = csDownBeanList.get(paramInt).getId();
                            parentsCategoryName = csDownBeanList.get(paramInt).getName();
                            if ("2202".equals(parentsCategoryId)) {
                                sbClassificationPopupMenu.setClassificationType(1);
                            } else if ("2203".equals(parentsCategoryId)) {
                                sbClassificationPopupMenu.setClassificationType(2);
                            }
                            shopListsPresenter.getWaiMaiTwoClassification(context,
                                    csDownBeanList.get(paramInt).getId(), handler, ShopListsPresenter.TWOCLASSIFICATION);
                        }
                        sbClassificationPopupMenu.getLlClassification().setVisibility(View.VISIBLE);
                    }
                }
            });
            // Level-two taps only fill level three from the tapped entry's children and mark it
            // selected; no shops are reloaded here.
            sbClassificationPopupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
                    if (threeClassification != null) {
                        sbClassificationPopupMenu.setSelectorItem(paramInt);
                        sbClassificationPopupMenu.setSelectorSecondItem(-1);
                        threeClassification.clear();
                        fourClassification.clear();
                        // Relies on menu positions matching twoClassification order, which holds
                        // because handler passes this same list to addSecondItems.
                        if (twoClassification != null && twoClassification.get(paramInt) != null) {
                            List<TakeOutCategoryBean.ChildNodesBean> childNodesBeanList = twoClassification.get(paramInt).getChildNodes();
                            if (childNodesBeanList != null) {
                                threeClassification.addAll(childNodesBeanList);
                                sbClassificationPopupMenu.addThridItems(threeClassification);
                            }
                        }
                    }
                }
            });
            // Level-three taps depend on the menu type. Type 1: a leaf (no children) becomes the
            // filter, for example an entry with 0 children sets categoryId to its id, reloads page
            // 1 and closes the menu, while an entry with children opens level four. Type 2: the
            // level-three id is always used and children are ignored. Any other type does nothing.
            sbClassificationPopupMenu.setOnSecondItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
                    if (fourClassification != null) {
                        fourClassification.clear();
                        sbClassificationPopupMenu.setSelectorSecondItem(paramInt);
                        sbClassificationPopupMenu.setSelectorThirdItem(-1);
                        fourClassification.clear();
                        if (threeClassification != null && threeClassification.get(paramInt) != null) {
                            List<TakeOutCategoryBean.ChildNodesBean.ChildNodes> childNodesList
                                    = threeClassification.get(paramInt).getChildNodes();
                            // A null child list does nothing for either type, so the menu stays
                            // open with no reload.
                            if (childNodesList != null) {
                                switch (sbClassificationPopupMenu.getClassificationType()) {
                                    case 1:
                                        if (childNodesList.size() == 0) {
                                            categoryId = threeClassification.get(paramInt).getId();
                                            currentPageIndex = 1;
                                            if(isAdded()){
                                                tvClassification.setTextColor(getResources().getColor(R.color.sb_title));
                                                tvClassification.setText(threeClassification.get(paramInt).getName());
                                            }
                                            getShopList();
                                            sbClassificationPopupMenu.dismiss();
                                        } else {
                                            fourClassification.addAll(childNodesList);
                                            sbClassificationPopupMenu.addFouItems(fourClassification);
                                        }
                                        break;
                                    case 2:
                                        if (threeClassification != null) {
                                            categoryId = threeClassification.get(paramInt).getId();
                                            currentPageIndex = 1;
                                            if(isAdded()){
                                                tvClassification.setTextColor(getResources().getColor(R.color.sb_title));
                                                tvClassification.setText(threeClassification.get(paramInt).getName());
                                            }
                                            getShopList();
                                        }
                                        sbClassificationPopupMenu.dismiss();
                                        break;
                                }
                            }
                        }
                    }
                }
            });
            // Level four is always a leaf: it sets categoryId, reloads page 1 and updates the
            // label, and the menu closes in every case.
            sbClassificationPopupMenu.setOnThridItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
                    sbClassificationPopupMenu.setSelectorThirdItem(paramInt);
                    if (fourClassification != null) {
                        categoryId = fourClassification.get(paramInt).getId();
                        currentPageIndex = 1;
                        if(isAdded()){
                            tvClassification.setTextColor(getResources().getColor(R.color.sb_title));
                            tvClassification.setText(fourClassification.get(paramInt).getName());
                        }
                        getShopList();
                    }
                    sbClassificationPopupMenu.dismiss();
                }
            });
        }

        // Each entry needs a cached User and an attached fragment; otherwise Utils.noLogin is
        // called. Positions 0 to 3 open bought-shop records, favorite shops, favorite goods and
        // shop browsing records.
        moreMenuPopupWindow.setOnItemClickListener(new OnItemClickDoubleEvent() {

            @Override
            public void singleClick(AdapterView<?> parent, View view, int position, long id) {
                User user = (User) Utils.getObjectFromPreferences();
                if (user != null&&isAdded()) {
                    if (position == 0) {
                        FragmentUtils.addNoDrawingFragment(getActivity(), new BoughtShopRecordsFragment(),
                                TakeOutFoodsTopicListFragment2.this, null,
                                R.id.content);
                    } else if (position == 1) {
                        FragmentUtils.addNoDrawingFragment(getActivity(), FavoriteShopFragment.newInstance("surround_business"),
                                TakeOutFoodsTopicListFragment2.this, null,
                                R.id.content);
                    } else if (position == 2) {
                        FragmentUtils.addNoDrawingFragment(getActivity(), FavoriteGoodsFragment.newInstance("surround_business"),
                                TakeOutFoodsTopicListFragment2.this, null,
                                R.id.content);
                    } else if (position == 3) {
                        FragmentUtils.addNoDrawingFragment(getActivity(), new ShopBrowsingRecordsFragment(),
                                TakeOutFoodsTopicListFragment2.this, null,
                                R.id.content);
                    }
                } else {
                    Utils.noLogin(getActivity(), "orange");
                }
                moreMenuPopupWindow.dismiss();
            }
        });

        // Brings back the icon that widgetClick hid before showing the popup.
        moreMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ivMoreMenu.setVisibility(View.VISIBLE);
            }
        });
        // 订单类型
        paymentMethod();
        // 服务
        setSellerServiceClick();
        // 获取List集合数据
        listview.setAdapter(adapter);
        // The fragment is its own OnRefreshListener2: pulling down reloads page 1 and pulling up
        // asks for the next page.
        listview.setOnRefreshListener(this);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        View footView = View.inflate(getActivity(), R.layout.hssb_goods_topic_list_foot, null);
        // The footer goes on the inner ListView, so it scrolls with the rows.
        listview.getRefreshableView().addFooterView(footView);
        listview.setOnItemClickListener(new OnItemClickDoubleEvent() {

            @Override
            public void singleClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    // Subtracts one from the position, treating position 0 as a row ahead of the
                    // data, so position 1 maps to index 0; an out-of-range index throws and is
                    // caught below, leaving the tap without effect.
                    if (shopListBeanLists != null && shopListBeanLists.size() > 0 && shopListBeanLists.get(arg2 - 1) != null&&isAdded()) {
                        Bundle bundle = new Bundle();
                        // The shop page gets the tapped shop's id and the shop type from this
                        // fragment's arguments.
                        bundle.putString("vShopId", shopListBeanLists.get(arg2 - 1).getVshopId());
                        bundle.putString("ShopType", shopType);
                        FragmentUtils.addNoDrawingFragment(getActivity(), new ShopMainFragment(),
                                TakeOutFoodsTopicListFragment2.this, bundle,
                                R.id.content);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 服务popupWindow消失后响应事件
        sellerServiceRecPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Reverses the 0-to-180 rotation applied in widgetClick when the service popup
                // opened.
                PopupMenu.dropRotation(ivDropdownSellerService, 180f, 0f);
            }
        });
        // 订单类型popupWindow消失后响应事件
        paymentMethodRecPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivTypeDelivery, 180f, 0f);
            }
        });
        // 查询服务列表信息
        if (sellerServiceRecPopupWindow != null && !StringUtils.isEmpty(cateId)) {
            ShopListsPresenter.getSellerServiceItem(sellerServiceRecPopupWindow, cateId, true, false);
        }
        if (sbClassificationPopupMenu != null) {
            // Registered only when the menu exists, because it is not created if the fragment was
            // detached during initWidget.
            sbClassificationPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    PopupMenu.dropRotation(ivTypePrice, 180f, 0f);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the level-two requests, which need a context before the popup's own callbacks
        // fire.
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        tvTitle.setFocusableInTouchMode(true);
        tvTitle.setFocusable(true);
    }

    /**
     * Handles the views bound with click true; search-mode controls and the back arrow pop the
     * back stack, and all three filter popups drop from llClassification so they open from the
     * same row.
     */
    @Override
    public void widgetClick(View paramView) {
        super.widgetClick(paramView);
        switch (paramView.getId()) {
            case R.id.icon:
                // Keeps currentPageIndex as it is, so it re-requests the page last asked for.
                getShopList();
                break;
            case R.id.et_search:
            case R.id.btn_search:
            case R.id.iv_left:
                FragmentUtils.fragmentPopBackStack(getActivity());
                break;
            case R.id.iv_back:
                FragmentUtils.fragmentPopBackStack(getActivity());
                break;
            case R.id.tv_title:
            case R.id.ll_takeout_choose_address:
                Bundle bundle = new Bundle();
                // isSelect true opens the address chooser in selection mode; its result returns
                // through onEventMainThread.
                bundle.putBoolean("isSelect", true);
                FragmentUtils.addNoDrawingFragment(MainActivity.main, new ChooseAddressFragment(),
                        this, bundle, R.id.content);
                break;
            case R.id.iv_more_menu:
                // The icon is hidden while the popup shows and restored by the popup's dismiss
                // listener.
                ivMoreMenu.setVisibility(View.GONE);
                moreMenuPopupWindow.showAsDropDown(line);
                break;
            case R.id.iv_search:
                // The cast needs the list from the arguments to be an ArrayList or null; any other
                // List type throws ClassCastException here.
                FragmentUtils.addNoDrawingFragment(MainActivity.main, SearchFragment.newInstance("surround_business",
                        provinceArea, cityArea, "2201", null, (ArrayList<SBHomeBean.CsDownBean>) csDownBeanList, null, true, true),
                        this, null, R.id.content);
                break;
            case R.id.ll_seller_service:
                sellerServiceRecPopupWindow.showAsDropDown(llClassification);
                PopupMenu.dropRotation(ivDropdownSellerService, 0f, 180f);
                break;
            case R.id.ll_classification:
                sbClassificationPopupMenu.showAsDropDown(llClassification);
                PopupMenu.dropRotation(ivTypePrice, 0f, 180f);
                break;
            case R.id.ll_payment_method:
                paymentMethodRecPopupWindow.showAsDropDown(llClassification);
                PopupMenu.dropRotation(ivTypeDelivery, 0f, 180f);
                break;
        }
    }

    /**
     * @Title: paymentMethod
     * @Description: 订单类型
     */
    private void paymentMethod() {
        // Fills the order-type popup for cateId before the callback is attached.
        ShopListsPresenter.getSellerServiceItem(paymentMethodRecPopupWindow, cateId, true, true);
        // The callback gets the chosen keys with a trailing separator: it drops the last
        // character, so "x," becomes "x", and highlights the label. Empty keys clear the filter
        // and restore the default colour. Either way it reloads page 1 and closes the popup.
        paymentMethodRecPopupWindow.setCheckInterface(new SellerServiceRecPopupWindow.CheckInterface() {

            @Override
            public void getSellerServiceKey(String keys) {
                currentPageIndex = 1;
                if (!StringUtils.isEmpty(keys)) {
                    orderType = keys.substring(0, keys.length() - 1);
                    tvPaymentMethod.setTextColor(resources.getColor(R.color.sb_title));
                } else {
                    orderType = "";
                    tvPaymentMethod.setTextColor(resources.getColor(R.color.content_font_color));
                }
                getShopList();
                paymentMethodRecPopupWindow.dismiss();
            }
        });
    }

    /**
     * 服务选择事件
     */
    public void setSellerServiceClick() {
        // Same rule as the order-type callback, but stores the result in serCodes: "x," becomes
        // "x", and empty keys reset serCodes to "" with the default label colour; then page 1 is
        // reloaded and the popup closed.
        sellerServiceRecPopupWindow.setCheckInterface(new SellerServiceRecPopupWindow.CheckInterface() {
            @Override
            public void getSellerServiceKey(String keys) {
                currentPageIndex = 1;
                if (!StringUtils.isEmpty(keys)) {
                    serCodes = keys.substring(0, keys.length() - 1);
                    tvSellerService.setTextColor(resources.getColor(R.color.sb_title));
                } else {
                    serCodes = "";
                    tvSellerService.setTextColor(resources.getColor(R.color.content_font_color));
                }
                getShopList();
                sellerServiceRecPopupWindow.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared isTicket flag in ApplicationHelper when the fragment is destroyed.
        ApplicationHelper.isTicket = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initData, so no address events are delivered once the
        // view is gone.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. Only
     * what 200 is handled: arg1 2000 carries a shop page, TWOCLASSIFICATION a level-two category
     * list, and other replies are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                switch (msg.arg1) {
                    case 2000:
                        handlerShopList(msg);
                        break;
                    case ShopListsPresenter.TWOCLASSIFICATION:
                        if(msg.obj != null){
                            // Replaces level two in place; a null or empty reply leaves it empty
                            // and does not update the menu, so the menu keeps its previous
                            // entries.
                            List<TakeOutCategoryBean> twoClassifications = (List<TakeOutCategoryBean>) msg.obj;
                            twoClassification.clear();
                            if (twoClassifications != null && twoClassifications.size() > 0) {
                                twoClassification.addAll(twoClassifications);
                                sbClassificationPopupMenu.addSecondItems(twoClassification);
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * True only while totalPage is above the current page: with totalPage 3, page 2 gives true and
     * page 3 false; before any reply totalPage is 0, so it is false.
     */
    private boolean isNext() {
        boolean isnext = false;
        if (totalPage > currentPageIndex) {
            return true;
        }
        return isnext;
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // Restores both pull directions before reloading.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // After a 500 ms delay it resets to page 1 and requests; onRefreshComplete runs at once,
        // without waiting for the reply.
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                currentPageIndex = 1;
                getShopList();
                refreshView.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // When more pages remain, the page number goes up and the next page is requested. When
        // none remain, an empty list or a page below 1 re-requests the current page: a failed
        // first load leaves the list empty and totalPage 0, so pulling up retries page 1.
        // Otherwise a no-more-data toast shows.
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isNext()) {
                    currentPageIndex++;
                    getShopList();
                } else {
                    if (shopListBeanLists.isEmpty() || currentPageIndex < 1) {
                        getShopList();
                    } else {
                        if(isAdded()){
                            ViewInject.toast(resources.getString(R.string.no_date));
                        }
                    }
                }
                refreshView.onRefreshComplete();
            }
        }, 500);
    }

    /**
     * @param landmark 地标
     * @Title: getShopList
     * @Description: 服务店铺列表 地标搜索
     */
    public void getShopList(String landmark) {
        // Landmark variant used by address events with flag 0: no keyword, the landmark as the
        // last argument, page size 10, and cityArea without the province substitution done in the
        // other overload.
        shopListsPresenter.getShopList("", MainActivity.main, currentPageIndex, 10, handler, categoryId, serCodes,
                cityArea, "", orderType, true, landmark);

    }

    /**
     * @Title: getShopList
     * @Description: 服务店铺列表
     */
    public void getShopList() {
        // When the cached province name contains one of six region names from resources,
        // cityArea's name and code are overwritten in place with the province's, so the request
        // uses the province-level area. It then asks for page currentPageIndex with 10 rows, the
        // keyword and every active filter.
        try {
            if (provinceArea != null) {
                String cityName = provinceArea.getAreaName();
                if (!StringUtils.isEmpty(cityName)) {
                    if (cityName.contains(resources.getString(R.string.hsxt_bei_jing))
                            || cityName.contains(resources.getString(R.string.hsxt_shang_hai))
                            || cityName.contains(resources.getString(R.string.hsxt_tian_jin))
                            || cityName.contains(resources.getString(R.string.hsxt_chong_qing))
                            || cityName.contains(resources.getString(R.string.hssb_hong_kong))
                            || cityName.contains(resources.getString(R.string.hssb_macau))
                            ) {
                        if (cityArea != null) {
                            cityArea.setAreaName(provinceArea.getAreaName());
                            cityArea.setAreaCode(provinceArea.getAreaCode());
                        }
                    }
                }
            }
        shopListsPresenter.getShopList(keyword, MainActivity.main, currentPageIndex, 10, handler, categoryId, serCodes,
                cityArea, "", orderType, true, 2);
        } catch (Resources.NotFoundException e) {
            // Only a missing string resource is caught here; other exceptions from the request
            // propagate.
            e.printStackTrace();
        }
    }

    /**
     * @param msg
     * @Title: handlerShopList
     * @Description: 处理店铺列表
     */
    private void handlerShopList(Message msg) {
        // totalPage comes from arg2. A non-empty page 0 or 1 replaces the accumulated rows and
        // later pages are appended, for example page 2 with 10 rows grows 10 to 20. An empty page
        // hides the list and shows the empty view, and a null payload does the same.
        if (msg != null && msg.obj != null) {
            try {
                int retCode = msg.what;
                totalPage = msg.arg2;
                if (retCode == 200) {
                    shopListBeanList = (List<ShopListBean>) msg.obj;
                    if (shopListBeanList != null && shopListBeanList.size() > 0) {
                        if (currentPageIndex == 0 || currentPageIndex == 1) {
                            shopListBeanLists.clear();
                        }
                        listview.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        shopListBeanLists.addAll(shopListBeanList);
                    } else {
                        listview.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(isAdded()){
                        ViewInject.toast(resources.getString(R.string.apply_net_data_failed));
                    }
                }
                // Runs after the shared list changed, including on an empty reply, so the adapter
                // redraws with the current categoryId.
                adapter.refresh(categoryId);
            } catch (Exception e) {
                e.printStackTrace();
                if(isAdded()){
                    ViewInject.toast(resources.getString(R.string.apply_net_data_failed));
                }
            }
        } else {
            listview.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param addressEvent 地址信息事件源
     * @Description: 地址选择后刷新接口数据
     */
    public void onEventMainThread(GyPersonEvent.SearchAddress addressEvent) {
        // Splits the address on commas: field 0 is the text, fields 1 and 2 are latitude and
        // longitude. Flag 1 stores the coordinates and address in ApplicationHelper, resolves the
        // city and reloads. Flag 0 only shows the text and searches by landmark, for example
        // "A,1.5,2.5" gives address "A" and landmark "1.5,2.5". Other flags do nothing.
        if (addressEvent != null && addressEvent.getAddress() != null) {
            int flag = addressEvent.getFlag();
            String str = addressEvent.getAddress();
            String[] listAddress = str.split(",");
            String address = "";
            String landmark = "";// 经纬度地标
            if (listAddress != null && listAddress.length > 0) {
                address = listAddress[0];
            }
            if (flag == 1) {
                if (listAddress != null && listAddress.length > 2) {
                    // Double.parseDouble throws NumberFormatException for non-numeric fields, and
                    // nothing here catches it.
                    ApplicationHelper.helper.setLatitude(Double.parseDouble(listAddress[1]));
                    ApplicationHelper.helper.setLongitude(Double.parseDouble(listAddress[2]));
                }
                // For a non-empty province that Utils.isZhixiashi accepts, the province becomes
                // markCity; otherwise the city does.
                if (!StringUtils.isEmpty(addressEvent.getProvince()) && Utils.isZhixiashi(addressEvent.getProvince())) {
                    ApplicationHelper.markCity = addressEvent.getProvince();
                } else {
                    ApplicationHelper.markCity = addressEvent.getCity();
                }
                ApplicationHelper.locationProvince = addressEvent.getProvince();
                ApplicationHelper.markAddress = address;
                ApplicationHelper.locationDescribe = address;
                // 去掉国家名
                if (ApplicationHelper.markAddress.concat("中国") != null) {
                    address = address.replace("中国", "");
                }
                currentPageIndex = 1;
                tvTitle.setText(address);
                sbHomePresenter.getCityCode(MainActivity.main, addressEvent.getCity(),
                        addressEvent.getProvince(), provinceArea, cityArea);
                // The areas are re-read from preferences right after getCityCode, so getShopList
                // uses whatever the cache holds at this point.
                cityArea = (CityArea) Utils.getObjectFromPreferences("cityArea");
                // 缓存省份
                provinceArea = (ProvinceArea) Utils.getObjectFromPreferences("provinceArea");
                getShopList();
            } else if (flag == 0) {
                if (listAddress != null && listAddress.length > 2) {
                    // The landmark keeps the raw coordinate text joined by a comma; with fewer
                    // than three fields it stays empty.
                    landmark = listAddress[1] + "," + listAddress[2];
                }
                currentPageIndex = 1;
                tvTitle.setText(address);
                getShopList(landmark);
            }

        }
    }
}
