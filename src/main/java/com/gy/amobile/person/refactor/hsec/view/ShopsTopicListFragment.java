/*
 * Shows a paged, filterable list of shops for the user's current or chosen location. initData
 * applies the launch arguments and saved areas, sets the location title, may start a location fix
 * and asks for page 1. initWidget builds the area, category, service, ordering and more-menu
 * popups, whose choices rewrite the filter fields and call getShopList. The presenter answers
 * through handler, which routes by arg1, and handlerShopList replaces or appends rows. New
 * locations come from the location client, ChooseAreaActivity results and SearchAddress events,
 * all sharing ApplicationHelper's static fields.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.content.Intent;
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

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.ListScroller;
import com.gy.amobile.person.refactor.hsec.adapter.ShopRecordAdapter;
import com.gy.amobile.person.refactor.hsec.model.BusinessArea;
import com.gy.amobile.person.refactor.hsec.model.CityArea;
import com.gy.amobile.person.refactor.hsec.model.CountyArea;
import com.gy.amobile.person.refactor.hsec.model.ECHomeBean;
import com.gy.amobile.person.refactor.hsec.model.ProvinceArea;
import com.gy.amobile.person.refactor.hsec.model.SBHomeBean;
import com.gy.amobile.person.refactor.hsec.model.ShopListBean;
import com.gy.amobile.person.refactor.hsec.port.LocationPoiMap;
import com.gy.amobile.person.refactor.hsec.presenter.SbHomePresenter;
import com.gy.amobile.person.refactor.hsec.presenter.ShopListsPresenter;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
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
 * @desc:商家主题列表
 */

public class ShopsTopicListFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @BindView(id = R.id.title_bar)
    private RelativeLayout titleBar;
    @BindView(id = R.id.rl_loading)
    private RelativeLayout rlLoading;
    @BindView(click = true, id = R.id.et_search)
    private HSSearchEditText mSearchEditText;//首页悬浮伪搜索框
    @BindView(click = true, id = R.id.tv_title)
    private MaqueeTextView tvTitle;//当前定位地址
    @BindView(click = true, id = R.id.icon)
    private ImageView icon;
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;
    @BindView(click = true, id = R.id.iv_left)
    private ImageView iv_left;
    @BindView(click = true, id = R.id.btn_search)
    private Button btnSearch;
    @BindView(id = R.id.lv_listview)
    private PullToRefreshListView listview;
    @BindView(id = R.id.ll_more_menu)
    private LinearLayout llMoreMenu;
    @BindView(click = true, id = R.id.iv_more_menu)
    private ImageView ivMoreMenu;//更多入口
    @BindView(id = R.id.ll_head)
    private LinearLayout ll_head;
    @BindView(click = true, id = R.id.ll_search_main)
    private LinearLayout llSearchTitle;
    @BindView(click = true, id = R.id.ll_seller_service)
    private LinearLayout llSellerService;
    @BindView(id = R.id.tv_seller_service)
    private TextView tvSellerService;
    @BindView(id = R.id.iv_dropdown_seller_service)
    private ImageView ivDropdownSellerService;
    @BindView(click = true, id = R.id.ll_current_address)
    private LinearLayout ll_current_address;
    @BindView(click = true, id = R.id.ll_type_topic)
    private LinearLayout llTypeTopic;
    @BindView(id = R.id.tv_topic_qkey_type)
    private TextView tvTypeTopic;
    @BindView(id = R.id.iv_dropdown_type_topic)
    private ImageView ivTypeTopic;
    @BindView(click = true, id = R.id.ll_type_price)
    private LinearLayout llTypePrice;
    @BindView(id = R.id.tv_price_qkey_type)
    private TextView tvTypePrice;
    @BindView(id = R.id.iv_dropdown_price)
    private ImageView ivTypePrice;
    @BindView(click = true, id = R.id.ll_ordering)
    private LinearLayout llOrdering;
    @BindView(id = R.id.iv_dropdown_date)
    private ImageView ivTypeDelivery;
    @BindView(id = R.id.tv_qkey_date)
    private TextView tvTypeSort;
    @BindView(click = true, id = R.id.line)
    private View line;
    @BindView(click = true, id = R.id.tv_location_rec)
    private TextView tvLocationRec;
    @BindView(click = true, id = R.id.iv_search)
    private ImageView ivSearch;
    @BindView(id = R.id.no_Layout)
    private RelativeLayout emptyView;

    /**
     * Compared with msg.what in handler to recognise a successful response; any other status takes
     * the failure branches of handlerShopList or empties the second-level categories.
     */
    public static final int SUCCESS = 200;
    /**
     * Request code compared with msg.arg1 in handler to route a response to handlerShopList.
     */
    public static final int SHOP_LIST = 2000;
    //当前选中下标
    public int index = -1;
    //二级分类
    private List<ECHomeBean> twoClassification;
    /**
     * Built in initData over shopListBeanLists, so rows added to that list appear after
     * adapter.refresh(); initWidget attaches it to the list view.
     */
    public ShopRecordAdapter adapter;
    // type为1时按定位地址，2按业务区域,3按数据字典里面的位置
    int type = 1;
    // 根据业务区域搜索
    private String locationCode;
    /**
     * When true, an address picked through ChooseAreaActivity is also broadcast as a SearchAddress
     * event.
     */
    private boolean isSelect;
    /**
     * An empty keyword means browse mode; any other value switches initTitle to the search header
     * and is sent with every list request.
     */
    private String keyword = "";//搜索处关键字
    /**
     * Default label of the category filter, replaced only when the arguments carry a name other
     * than empty or 附近.
     */
    private String categoryName = "分类";
    //二级分类ID
    private String categoryId;
    //一级分类Actilist
    private List<SBHomeBean.CsUpBean> csUpBeanList;
    /**
     * Two-level area menu: the first list holds countyAreas, the second the business areas of the
     * selected county.
     */
    private RefBusinessAreaPopupMenu menuTopic;//区域
    private RefSBClassificationPopupMenu sbClassificationPopupMenu;//分类
    private SellerServiceRecPopupWindow sellerServiceRecPopupWindow;//服务弹框
    /**
     * Reuses the service popup class for sort options, filled by
     * ShopListsPresenter.getOrderingItem.
     */
    private SellerServiceRecPopupWindow orderingRecPopupWindow;//排序
    private MoreMenuPopupWindow moreMenuPopupWindow;//更多入口
    private ProvinceArea provinceArea;//省实体类
    private CityArea cityArea;//市实体类

    /**
     * Set in onAttach and used for presenter calls, toasts and the loading HUD, so those calls
     * need the fragment attached.
     */
    private Context context;
    /**
     * Created per area choice in onActivityResult; the previous instance is destroyed first and
     * the last one in onDestroyView.
     */
    private LocationPoiMap locationMap;//百度地图Poi检索

    //服务搜索条件
    private String serCodes;
    /**
     * Created lazily in locationCurrentAddress; initLocation starts it and onDestroy stops it.
     */
    private BDLocationClass bdClass;

    /**
     * Second-level category id from the arguments; when present it becomes categoryId and seeds
     * the service options in initWidget.
     */
    private String cateId = "";

    /**
     * These four remember the first-level category and county picked in the popups, so the leading
     * all row of each second list can fall back to them.
     */
    private String parentsCategoryId; // 类别的id
    private String parentsCategoryName; // 类别的name
    private String parentsLocationCode; // 位置的code
    private String parentsLocationName; // 位置的name
    /**
     * Both city names are kept without a trailing 市 so locationCurrentAddress can compare them.
     */
    private String selectCity; // 选择的城市名字
    private String recordLocationCity; // 定位的城市名字
    private String shopType;
    private JSONObject jsonObject;
    private List<CountyArea> countyAreas;
    private List<BusinessArea> businessAreas = new ArrayList<BusinessArea>();// 第二行的list
    /**
     * Set by initTitle, true without a keyword and false in search mode, and passed unchanged to
     * the presenter.
     */
    private boolean isCityAdd;
    /**
     * 1-based page requested next; 1 (or 0) makes handlerShopList replace the rows, larger values
     * append.
     */
    private int currentPageIndex = 1;
    /**
     * Order matches the more-menu positions handled in initWidget: 0 opens
     * BoughtShopRecordsFragment, 1 FavoriteShopFragment, 2 FavoriteGoodsFragment, 3
     * ShopBrowsingRecordsFragment.
     */
    private int[] images = new int[]{R.drawable.patronize_shop, R.drawable.collection_shop,
            R.drawable.follow_shop, R.drawable.history_record};
    /**
     * Page count from msg.arg2 of the last successful response; isNext compares it with
     * currentPageIndex.
     */
    private int totalPage = 0;
    private ShopListsPresenter shopListsPresenter = new ShopListsPresenter();
    public List<ShopListBean> shopListBeanList;
    /**
     * Backing list of the adapter: cleared when a page 1 result arrives and appended for later
     * pages.
     */
    public List<ShopListBean> shopListBeanLists;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated with a null parent, so the root layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.hssb_shops_list, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // Guarded because EventBus throws when the same subscriber registers twice; the
        // registration enables onEventMainThread and is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The list must exist before the adapter is built over it and before initWidget sets that
        // adapter on the list view.
        shopListBeanLists = new ArrayList<>();
        // categoryId is read before the arguments are applied below, so the adapter receives the
        // field's value at this moment.
        adapter = new ShopRecordAdapter(getActivity(), shopListBeanLists, categoryId);
        countyAreas = new ArrayList<>();
        twoClassification = new ArrayList<ECHomeBean>();
        // Last province and city chosen, as stored by onActivityResult; either may be null when
        // nothing has been saved.
        cityArea = (CityArea) Utils.getObjectFromPreferences("cityArea");
        provinceArea = (ProvinceArea) Utils.getObjectFromPreferences("provinceArea");
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("keyword");
            String categoryName = bundle.getString("categoryName");
            shopType = bundle.getString("ShopType");
            // getInt yields 0 when the key is missing, which initWidget treats as the all item;
            // without any arguments index stays -1 and no first-level item is selected.
            index = bundle.getInt("index");
            isSelect = bundle.getBoolean("isSelect");
            // An empty name or 附近 keeps the default label in its normal colour; any other name
            // replaces the label and uses the title colour.
            if (StringUtils.isEmpty(categoryName) || "附近".equals(categoryName)) {
            } else {
                this.categoryName = bundle.getString("categoryName");
                tvTypePrice.setTextColor(resources.getColor(R.color.sb_title));
            }
            tvTypePrice.setText(this.categoryName);
            //搜索标题空值处理
            if (StringUtils.isEmpty(keyword)) {
                keyword = "";
            }
            // Runs only when arguments exist; without them the title views keep their layout state
            // and isCityAdd stays false.
            initTitle();
            // First-level categories from the caller; initWidget fills the category popup with
            // them and index points into this list.
            csUpBeanList = (List<SBHomeBean.CsUpBean>) bundle.getSerializable("list");
            cateId = bundle.getString("cateId");// 从首页首页二级子淡入的Actlist为准
            if (!StringUtils.isEmpty(cateId)) {
                categoryId = cateId;
            }
            if (!StringUtils.isEmpty(ApplicationHelper.markCity)) {
                tvLocationRec.setText(Utils.setTvLocationRec(ApplicationHelper.markCity));// 显示当前城市
            }
        }

        try {
            // The title is built from the saved address: 中国 is removed, then the text after the
            // saved city name is shown when there is one.
            if (!TextUtils.isEmpty(ApplicationHelper.markAddress)) {
                String locationMarkAddress = ApplicationHelper.markAddress;
                if (locationMarkAddress != null) {
                    if (locationMarkAddress.concat("中国") != null) {
                        locationMarkAddress = locationMarkAddress.replace("中国", "");
                    }
                    if (locationMarkAddress != null) {
                        if (cityArea != null && !StringUtils.isEmpty(cityArea.getAreaName())) {
                            if (locationMarkAddress.contains(cityArea.getAreaName())) {
                                // split takes a regular expression and drops trailing empty
                                // strings. Example: 广东省深圳市福田区 split on 深圳市 gives [广东省, 福田区], so
                                // 福田区 is shown; an address ending in the city name yields one
                                // piece and the title is left unchanged.
                                String[] strings = locationMarkAddress.split(cityArea.getAreaName());
                                if (strings != null && strings.length > 1 && !StringUtils.isEmpty(strings[1]) && strings[1].length() > 1) {
                                    tvTitle.setText(strings[1]);
                                } else {
                                    if (strings != null && strings.length > 1) {
                                        for (int i = 1; i < strings.length; i++) {
                                            if (!StringUtils.isEmpty(strings[i]) && strings[i].length() > 1) {
                                                tvTitle.setText(strings[i]);
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                tvTitle.setText(locationMarkAddress);
                            }
                        } else {
                            tvTitle.setText(locationMarkAddress);
                        }
                    }
                }
            } else {
                tvTitle.setText(ApplicationHelper.getInstatnce().getResources().getString(R.string.cur_location));
            }
            // isAdded guards the resources lookup, which needs an attached fragment.
            if (isAdded()) {
                tvTypeTopic.setText(resources.getString(R.string.nearby));
            }

            // The loading view stays until handlerShopList hides it, and its visibility also
            // decides whether an empty result shows the placeholder.
            rlLoading.setVisibility(View.VISIBLE);
            locationCurrentAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // First request: page 1, location-based type 1, and the category and keyword taken from
        // the arguments.
        getShopList(true);

    }

    /**
     * A fix is started only when the city on screen matches the last located city. Example: 深圳市
     * and 深圳 both reduce to 深圳 and match. When another city was picked no fix starts, since the
     * location callback would overwrite ApplicationHelper.markCity with the located city.
     */
    private void locationCurrentAddress() {
        if (bdClass == null) {
            bdClass = new BDLocationClass(getActivity());
        }
        selectCity = ApplicationHelper.markCity;
        if (!StringUtils.isEmpty(ApplicationHelper.markCity) && ApplicationHelper.markCity.endsWith("市")) {
            selectCity = ApplicationHelper.markCity.substring(0, ApplicationHelper.markCity.length() - 1);
        }

        recordLocationCity = ApplicationHelper.recordLocationCity;
        if (!StringUtils.isEmpty(ApplicationHelper.recordLocationCity) && ApplicationHelper.recordLocationCity.endsWith("市")) {
            recordLocationCity = ApplicationHelper.recordLocationCity.substring(0, ApplicationHelper.recordLocationCity.length() - 1);
        }
        if (!StringUtils.isEmpty(selectCity) && !StringUtils.isEmpty(recordLocationCity) && selectCity.equals(recordLocationCity)) {
            initLocation();
        }
    }

    /**
     * 更新行政区域
     *
     * @param cityArea
     */
    private void initAreaInfo(CityArea cityArea, ProvinceArea provinceArea) {
        // Fills countyAreas from the city's children or, when it has none, turns each city of the
        // province into a CountyArea entry. With entries the first is selected and its business
        // areas loaded through addContentItems; with none the codes are cleared and the menu shows
        // its empty state. menuTopic must already exist, so this runs only after initWidget.
        try {
            // Cleared first because this runs again after each location change and would otherwise
            // keep the previous city's counties.
            countyAreas.clear();

            if (cityArea != null && cityArea.getChilds() != null && cityArea.getChilds().size() > 0) {
                countyAreas.addAll(cityArea.getChilds());
            } else {
                if (provinceArea != null && provinceArea.getChilds() != null && provinceArea.getChilds().size() > 0) {
                    for (CityArea cArea : provinceArea.getChilds()) {
                        CountyArea countyArea = new CountyArea();
                        countyArea.setAreaName(cArea.getAreaName());
                        countyArea.setAreaCode(cArea.getAreaCode());
                        countyArea.setParentCode(cArea.getParentCode());
                        countyArea.setSortOrder(cArea.getSortOrder());
                        countyAreas.add(countyArea);
                    }
                }
            }
            if (countyAreas != null && countyAreas.size() > 0 && countyAreas.get(0) != null) {
                // Appending an empty string turns the area code into the String form used by
                // addContentItems and locationCode.
                parentsLocationCode = countyAreas.get(0).getAreaCode() + "";
                parentsLocationName = countyAreas.get(0).getAreaName();
                menuTopic.setNullitemContentList(false);
                menuTopic.setSelectorItem(0);
                menuTopic.addItems(countyAreas);
                menuTopic.addContentItems(parentsLocationCode);
            } else {
                parentsLocationCode = null;
                parentsLocationName = null;
                menuTopic.addItems(countyAreas);
                menuTopic.setNullitemContentList(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Without a keyword the normal title bar and area filter show; with one, they and the more
     * menu are hidden and the search header shows the keyword. The box is made non-focusable so a
     * tap reaches widgetClick, which goes back instead of opening the keyboard.
     */
    private void initTitle() {
        //搜索标题隐藏
        if (StringUtils.isEmpty(keyword)) {
            isCityAdd = true;
            titleBar.setVisibility(View.VISIBLE);
            llTypeTopic.setVisibility(View.VISIBLE);
            llSearchTitle.setVisibility(View.GONE);

        } else {
            isCityAdd = false;
            titleBar.setVisibility(View.GONE);
            llMoreMenu.setVisibility(View.GONE);
            llTypeTopic.setVisibility(View.GONE);
            llSearchTitle.setVisibility(View.VISIBLE);
            if (isAdded()) {
                btnSearch.setText(resources.getString(R.string.cacel));
            }
            mSearchEditText.setText(keyword);
            mSearchEditText.setCursorVisible(false);
            mSearchEditText.setClickable(true);
            mSearchEditText.setFocusable(false);//禁止弹出软键盘
        }

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        try {
            // Everything here runs in one try, so an exception part way leaves the later popups
            // and listeners unset.
            moreMenuPopupWindow = new MoreMenuPopupWindow(getActivity());
            moreMenuPopupWindow.addItems(images);
            listview.setAdapter(adapter);
            listview.setOnRefreshListener(this);
            listview.setOnScrollListener(new ListScroller(getActivity()));
            // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next
            // page.
            listview.setMode(PullToRefreshBase.Mode.BOTH);
            View footView = View.inflate(getActivity(), R.layout.hssb_goods_topic_list_foot, null);
            // A footer row follows the data rows; onItemClickListener ignores a tap on it.
            listview.getRefreshableView().addFooterView(footView);
            sellerServiceRecPopupWindow = new SellerServiceRecPopupWindow(getActivity());
            orderingRecPopupWindow = new SellerServiceRecPopupWindow(getActivity());
            menuTopic = new RefBusinessAreaPopupMenu(getActivity(), height);
            sbClassificationPopupMenu = new RefSBClassificationPopupMenu(getActivity(), height, false);
            if (csUpBeanList != null) {
                sbClassificationPopupMenu.addItems(csUpBeanList);
            }
            // Above 0 selects that first-level category, requests its second level and marks its
            // all row; 0 marks the all item; -1 selects nothing.
            if (index > 0) { // 正常传递值
                // 点击了某一项
                if (csUpBeanList != null && csUpBeanList.get(index) != null) {
                    // The response comes back through handler with arg1 TWOCLASSIFICATION and
                    // fills the second list.
                    shopListsPresenter.getTwoClassification(context, csUpBeanList.get(index).getId(), handler, ShopListsPresenter.TWOCLASSIFICATION);
                    sbClassificationPopupMenu.setSelectorItem(index);
                    sbClassificationPopupMenu.setSelectorContentItem(0);
                    parentsCategoryName = csUpBeanList.get(index).getName();
                    parentsCategoryId = csUpBeanList.get(index).getId();//一级分类ID
                }
            } else {
                // 点击了全部
                if (index == 0) {
                    sbClassificationPopupMenu.setSelectorItem(index);
                }
            }
            sbClassificationPopupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 一级分类点击
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a first-level item clears any second-level selection. Position 0 is
                    // the all category: it resets services and page and fetches at once; other
                    // positions only request their second level, and the list reloads when an item
                    // of that level is tapped.
                    sbClassificationPopupMenu.setSelectorItem(position);
                    sbClassificationPopupMenu.setSelectorContentItem(-1);
                    if (csUpBeanList != null && csUpBeanList.get(position) != null) {
                        parentsCategoryId = csUpBeanList.get(position).getId();
                        parentsCategoryName = csUpBeanList.get(position).getName();
                        //点击了全部item
                        if (position == 0) {
                            // Service codes depend on the category, so they and the popup's checks
                            // are dropped before the new category is used.
                            serCodes = "";
                            currentPageIndex = 1;
                            if (sellerServiceRecPopupWindow != null) {
                                sellerServiceRecPopupWindow.clearCheckList();
                            }
                            categoryId = parentsCategoryId;
                            tvTypePrice.setText("全部");
                            twoClassification.clear();
                            sbClassificationPopupMenu.dismiss();
                            if (isAdded()) {
                                tvSellerService.setTextColor(resources.getColor(R.color.content_font_color));
                            }
                            if (isAdded()) {
                                tvTypePrice.setTextColor(resources.getColor(R.color.sb_title));
                            }
                            //服务接口
                            if (!StringUtils.isEmpty(categoryId)) {
                                // Reloads the service options for the newly chosen category.
                                ShopListsPresenter.getSellerServiceItem(sellerServiceRecPopupWindow, categoryId, true, false);
                            }

                            getShopList(true);
                        } else {
                            //二级分类接口
                            if (isAdded()) {
                                shopListsPresenter.getTwoClassification(context, csUpBeanList.get(position).getId(), handler, ShopListsPresenter.TWOCLASSIFICATION);
                            }
                        }
                    }
                }
            });
            //二级分类点击
            sbClassificationPopupMenu.setOnContentItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row 0 of the second list stands for all of the first-level category; row n
                    // maps to content item n-1. Example: tapping row 3 takes name and id from
                    // getContentItem(2).
                    sbClassificationPopupMenu.setSelectorContentItem(position);
                    String sbClassificationName = "";
                    // A category change drops service filters and returns to page 1 so the reload
                    // replaces the rows.
                    serCodes = "";
                    if (sellerServiceRecPopupWindow != null) {
                        sellerServiceRecPopupWindow.clearCheckList();
                    }
                    currentPageIndex = 1;
                    //二级点击了全部
                    if (position == 0) {
                        sbClassificationName = parentsCategoryName;
                        categoryId = parentsCategoryId;
                    } else {
                        ECHomeBean eCHomeBean = sbClassificationPopupMenu.getContentItem(position - 1);
                        if (eCHomeBean != null) {
                            sbClassificationName = eCHomeBean.getName();
                            categoryId = eCHomeBean.getId();
                        }
                    }
                    if (!StringUtils.isEmpty(parentsCategoryId)) {
                        ShopListsPresenter.getSellerServiceItem(sellerServiceRecPopupWindow, parentsCategoryId, true, false);
                    }
                    tvTypePrice.setText(sbClassificationName);
                    tvTypePrice.setTextColor(resources.getColor(R.color.sb_title));
                    if (isAdded()) {
                        tvSellerService.setTextColor(resources.getColor(R.color.content_font_color));
                    }

                    getShopList(true);
                    sbClassificationPopupMenu.dismiss();
                }
            });
            // Gives the menu the list object before initAreaInfo fills it from the saved areas.
            menuTopic.addItems(countyAreas);
            initAreaInfo(cityArea, provinceArea);
            menuTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 第一个ListView
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a county only loads its business areas into the second list; no
                    // request is made until a second-list row is chosen.
                    menuTopic.setSelectorItem(position);
                    menuTopic.setSelectorContentItem(-1);// 清除二级菜单的内容选择器
                    if (businessAreas != null) {
                        businessAreas.clear();
                    }
                    if (countyAreas != null && countyAreas.get(position) != null) {
                        parentsLocationCode = countyAreas.get(position).getAreaCode() + "";
                        parentsLocationName = countyAreas.get(position).getAreaName();
                        menuTopic.addContentItems(parentsLocationCode);
                    }
                }
            });

            menuTopic.setOnContentItemClickListener(new AdapterView.OnItemClickListener() { // 第二个ListView
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row 0 searches the whole county with type 2; row n uses business area n-1
                    // with type 3 and its id as locationCode. Both reset to page 1 so the results
                    // replace the list.
                    menuTopic.setSelectorContentItem(position);
                    String locationName = "";
                    currentPageIndex = 1;
                    if (position == 0) { // 全部
                        locationName = parentsLocationName;
                        locationCode = parentsLocationCode;
                        type = 2;
                    } else {
                        if (menuTopic.getContentItem(position - 1) != null) {
                            BusinessArea businessArea = menuTopic.getContentItem(position - 1);
                            if (businessArea != null) {
                                locationCode = businessArea.getId() + "";
                                locationName = businessArea.getLocationName();
                            }
                        }
                        type = 3;
                    }
                    getShopList(true);
                    tvTypeTopic.setText(locationName);
                    tvTypeTopic.setTextColor(resources.getColor(R.color.sb_title));//变色
                    menuTopic.dismiss();//消失

                }
            });

            moreMenuPopupWindow.setOnItemClickListener(new OnItemClickDoubleEvent() {
                @Override
                public void singleClick(AdapterView<?> parent, View view, int position, long id) {
                    // Entries need a saved user; without one, or when detached, the login prompt
                    // is shown instead.
                    User user = (User) Utils.getObjectFromPreferences();
                    if (user != null && isAdded()) {
                        if (position == 0) {
                            FragmentUtils.addNoDrawingFragment(getActivity(), new BoughtShopRecordsFragment(), ShopsTopicListFragment.this, null, R.id.content);
                        } else if (position == 1) {
                            FragmentUtils.addNoDrawingFragment(getActivity(), FavoriteShopFragment.newInstance("surround_business"), ShopsTopicListFragment.this, null, R.id.content);
                        } else if (position == 2) {
                            FragmentUtils.addNoDrawingFragment(getActivity(), FavoriteGoodsFragment.newInstance("surround_business"), ShopsTopicListFragment.this, null, R.id.content);
                        } else if (position == 3) {
                            FragmentUtils.addNoDrawingFragment(getActivity(), new ShopBrowsingRecordsFragment(), ShopsTopicListFragment.this, null, R.id.content);
                        }
                    } else {
                        Utils.noLogin(getActivity(), "orange");
                    }

                    moreMenuPopupWindow.dismiss();
                }
            });
            moreMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the icon that widgetClick hid when the menu opened.
                    ivMoreMenu.setVisibility(View.VISIBLE);
                }
            });
            // Preloads service options for the category handed in by the caller.
            if (!StringUtils.isEmpty(cateId)) {
                ShopListsPresenter.getSellerServiceItem(sellerServiceRecPopupWindow, cateId, true, false);
            }
            setSellerServiceClick();
            setOrderingClick();
            ShopListsPresenter.getOrderingItem(orderingRecPopupWindow);
            // Each dismiss listener turns its arrow back from 180 to 0 degrees, undoing the
            // rotation widgetClick applied when opening the popup.
            menuTopic.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PopupMenu.dropRotation(ivTypeTopic, 180f, 0f);
                }
            });
            sbClassificationPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PopupMenu.dropRotation(ivTypePrice, 180f, 0f);
                }
            });
            sellerServiceRecPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PopupMenu.dropRotation(ivDropdownSellerService, 180f, 0f);
                }
            });
            orderingRecPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PopupMenu.dropRotation(ivTypeDelivery, 180f, 0f);
                }
            });

            // Shop taps go through onItemClickListener, which also blocks rapid repeat taps.
            listview.setOnItemClickListener(onItemClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务接口
     */
    public void setSellerServiceClick() {
        // Each confirmation of the service popup restarts at page 1 behind the loading view and
        // closes the popup.
        sellerServiceRecPopupWindow.setCheckInterface(new SellerServiceRecPopupWindow.CheckInterface() {
            @Override
            public void getSellerServiceKey(String key) {
                currentPageIndex = 1;
                if (!StringUtils.isEmpty(key)) {
                    // A non-empty key loses its final character before becoming serCodes, so a
                    // 6-character key yields its first 5; an empty key clears the filter.
                    serCodes = key.substring(0, key.length() - 1);
                    tvSellerService.setTextColor(resources.getColor(R.color.sb_title));
                } else {
                    tvSellerService.setTextColor(resources.getColor(R.color.content_font_color));
                    serCodes = "";
                }
                getShopList(true);
                sellerServiceRecPopupWindow.dismiss();
            }
        });
    }

    /**
     * 排序接口
     */
    public void setOrderingClick() {
        // The choice only recolours the sort label: normal colour for an empty key, title colour
        // otherwise.
        orderingRecPopupWindow.setCheckInterface(new SellerServiceRecPopupWindow.CheckInterface() {
            @Override
            public void getSellerServiceKey(String key) {
                tvTypeSort.setTextColor(StringUtils.isEmpty(key) ?
                        resources.getColor(R.color.content_font_color) : resources.getColor(R.color.sb_title));
                orderingRecPopupWindow.dismiss();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the title from the shared location fields, which other screens such as the
        // map search may change while this one is hidden.
        tvTitle.setEnabled(true);
        tvTitle.setFocusableInTouchMode(true);
        tvTitle.setFocusable(true);
        setTvTitle(ApplicationHelper.locationProvince, ApplicationHelper.markAddress, ApplicationHelper.markCity);
    }

    //    获取商家列表
    private void handlerShopList(Message msg) {
        try {
            if (msg.what == SUCCESS && msg.obj != null) {
                // Stored before the rows are checked so isNext sees the latest page count.
                totalPage = msg.arg2;
                List<ShopListBean> shopListBeans = (List<ShopListBean>) msg.obj;
                if (shopListBeans != null && shopListBeans.size() > 0) {
                    // A page index of 0 or 1 marks a fresh query, so the old rows are replaced.
                    // Any later page is appended. A result with no rows ends a full reload with the
                    // placeholder and otherwise leaves the list and views as they were.
                    if (currentPageIndex == 0 || currentPageIndex == 1) {
                        shopListBeanLists.clear();
                    }
                    rlLoading.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);//显示list页面
                    shopListBeanLists.addAll(shopListBeans);
                    adapter.refresh();

                } else if (rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else if (currentPageIndex > 1 && rlLoading.getVisibility() != View.VISIBLE) {
                currentPageIndex--;
            } else {
                // Any other failure, including a failed first page, hides the list and shows the
                // placeholder.
                rlLoading.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);//显示占位图和文字
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Responses are routed by arg1, the request code passed to the presenter, while what
            // carries the status. SHOP_LIST is the shop list and TWOCLASSIFICATION is the second-level category
            // request made in initWidget.
            switch (msg.arg1) {
                case SHOP_LIST:
                    handlerShopList(msg);
                    break;
                case ShopListsPresenter.TWOCLASSIFICATION:
                    // On success the second list takes the received categories, or is marked empty
                    // when none came; on failure it is cleared and marked empty as well.
                    if (msg.what == SUCCESS && msg.obj != null) {
                        List<ECHomeBean> eCHomeBeans = (List<ECHomeBean>) msg.obj;
                        twoClassification.clear();
                        if (eCHomeBeans != null) {
                            twoClassification.addAll(eCHomeBeans);
                        }
                        if (twoClassification != null && twoClassification.size() > 0) {
                            sbClassificationPopupMenu.addContentItems(twoClassification);
                        } else {
                            sbClassificationPopupMenu.setNullitemContentList(true);// 无数据
                        }
                    } else {
                        twoClassification.clear();
                        sbClassificationPopupMenu.setNullitemContentList(true);// 无数据
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // 刷新
            case R.id.icon:
                // Reloads with the current filters, showing the loading view.
                getShopList(true);
                break;
            case R.id.et_search:
            case R.id.btn_search:
            case R.id.iv_left:
                // In search mode these controls lead back to the previous screen; the
                // non-focusable search box from initTitle relies on this.
                FragmentUtils.fragmentPopBackStack(getActivity());
                break;
            case R.id.iv_back:
                FragmentUtils.fragmentPopBackStack(getActivity());
                break;
            case R.id.tv_title:
                // Opens the map search for the current city; intoMapFragment checks the label,
                // network and device first.
                intoMapFragment(); //进入百度poi检索地图 根据关键字
                break;
            case R.id.iv_more_menu:
                // Hidden while the menu is open and shown again by its dismiss listener.
                ivMoreMenu.setVisibility(View.GONE);
                moreMenuPopupWindow.showAsDropDown(line);
                break;
            case R.id.ll_type_topic:
                menuTopic.showAsDropDown(ll_head);
                PopupMenu.dropRotation(ivTypeTopic, 0f, 180f);
                break;
            case R.id.ll_type_price:
                sbClassificationPopupMenu.showAsDropDown(ll_head);
                PopupMenu.dropRotation(ivTypePrice, 0f, 180f);
                break;
            case R.id.iv_search:
                if (isAdded()) {
                    // Opens the search screen with the current areas and first-level categories.
                    FragmentUtils.addNoDrawingFragment(getActivity(), SearchFragment.newInstance("surround_business", provinceArea, cityArea, "2101", (ArrayList<SBHomeBean.CsUpBean>) csUpBeanList, null, null, true, false), this, null, R.id.content);
                }
                break;
            case R.id.ll_ordering:
                orderingRecPopupWindow.showAsDropDown(ll_head);
                PopupMenu.dropRotation(ivTypeDelivery, 0f, 180f);
                break;
            case R.id.ll_seller_service:
                sellerServiceRecPopupWindow.showAsDropDown(ll_head);
                PopupMenu.dropRotation(ivDropdownSellerService, 0f, 180f);
                break;

            case R.id.tv_location_rec:
                Intent intent = new Intent();
                if (isAdded()) {
                    intent.setClass(getActivity(), ChooseAreaActivity.class);
                    // ChooseAreaActivity.REQUESTCODE is matched in onActivityResult.
                    startActivityForResult(intent, ChooseAreaActivity.REQUESTCODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends one page request for the current filters; the answer arrives in handler. With
     * isShowDialog the list is hidden behind the loading view, which also makes an empty result
     * show the placeholder; pull-up paging passes false so the current rows stay visible.
     */
    public void getShopList(boolean isShowDialog) {
        try {
            // 直辖市以省份信息作为城市
            if (provinceArea != null) {
                String provinceName = provinceArea.getAreaName();
                if (!StringUtils.isEmpty(provinceName) && Utils.isZhixiashi(provinceName)) {
                    if (cityArea != null) {
                        // This changes the shared cityArea object, so later reads in this fragment
                        // also see the province's name and code.
                        cityArea.setAreaName(provinceArea.getAreaName());
                        cityArea.setAreaCode(provinceArea.getAreaCode());
                    }
                }
            }
            if (isShowDialog) {
                rlLoading.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);
            }
            // Page size is 10. Callers set currentPageIndex, categoryId, serCodes, locationCode
            // and type before calling, since each value is read here.
            shopListsPresenter.getShopList(keyword, MainActivity.main,
                    currentPageIndex, 10,
                    handler, categoryId,
                    serCodes, cityArea, locationCode, "", false, type, isCityAdd);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();

        }
    }

    /**
     * Needs a city label, a network and a non-x86 device before opening MapPoiSearchFragment; the
     * short location description is preferred over the full mark address as the start address.
     */
    private void intoMapFragment() {
        String city = tvLocationRec.getText().toString();
        if (StringUtils.isEmpty(city)) {
            ViewInject.toast("请选择地址！！");
        } else {
            boolean networkState = SystemTool.checkNetworkState(context);
            if (networkState) {
                if (ApplicationHelper.isX86) {
                    ViewInject.toast(resources.getString(R.string.unsupport_baidu));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("province", ApplicationHelper.locationProvince);
                    bundle.putString("city", ApplicationHelper.markCity);
                    bundle.putString("address", StringUtils.isEmpty(ApplicationHelper.locationDescribe) ? ApplicationHelper.markAddress : ApplicationHelper.locationDescribe);
                    bundle.putBoolean("isSelect", true);
                    bundle.putString("district", ApplicationHelper.district);// 区县
                    bundle.putString("street", ApplicationHelper.street);// 街道

                    FragmentUtils.addFragment(getActivity(), new MapPoiSearchFragment(), ShopsTopicListFragment.this, bundle, R.id.content);
                }
            } else {
                if (isAdded()) {
                    ViewInject.toast(context.getString(R.string.failedconnection));
                }
            }
        }
    }

    /**
     * Handles an address chosen elsewhere or posted by onActivityResult, given as name, latitude
     * and longitude joined by commas. With fewer than three parts the coordinates stay and
     * markAddress becomes empty; a malformed number throws and the catch skips the rest.
     */
    public void onEventMainThread(GyPersonEvent.SearchAddress searchAddress) {
        try {
            if (searchAddress != null && searchAddress.getAddress() != null) {
                String markAddress = "";
                String lat;
                String lon;
                String address = searchAddress.getAddress();
                String[] strings = address.split(",");
                if (strings != null && strings.length > 2) {
                    markAddress = strings[0];
                    lat = strings[1];
                    lon = strings[2];
                    ApplicationHelper.helper.setLatitude(Double.parseDouble(lat));
                    ApplicationHelper.helper.setLongitude(Double.parseDouble(lon));
                }
                ApplicationHelper.locationProvince = searchAddress.getProvince();
                ApplicationHelper.markCity = searchAddress.getCity();
                ApplicationHelper.markAddress = markAddress;
                SbHomePresenter sbHomePresenter = new SbHomePresenter();
                // The areas are then read back from preferences, where onActivityResult also
                // stores them, and the menu is rebuilt before page 1 reloads with location type 1.
                sbHomePresenter.getCityCode(context, searchAddress.getCity(), searchAddress.getProvince(), provinceArea, cityArea);//设置业务区域的城市code

                cityArea = (CityArea) Utils.getObjectFromPreferences("cityArea");
                provinceArea = (ProvinceArea) Utils.getObjectFromPreferences("provinceArea");
                initAreaInfo(cityArea, provinceArea);

                currentPageIndex = 1;
                type = 1;
                getShopList(true);
                if (isAdded()) {
                    tvTypeTopic.setText(resources.getString(R.string.nearby));
                }
                // A municipality shows its province in the location label, other places their
                // city.
                if (!StringUtils.isEmpty(searchAddress.getProvince()) && Utils.isZhixiashi(searchAddress.getProvince())) {
                    tvLocationRec.setText(Utils.setTvLocationRec(ApplicationHelper.locationProvince));
                }else{
                    tvLocationRec.setText(Utils.setTvLocationRec(ApplicationHelper.markCity));
                }
                setTvTitle(searchAddress.getProvince(), markAddress, searchAddress.getCity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标题的显示
     *
     * @param address
     * @param city
     */
    private void setTvTitle(String province, String address, String city) {
        // Needs all three values, otherwise the title is left as it is. Example: address 广东省深圳市福田区
        // with city 深圳 splits into [广东省, 市福田区]; the leading 市 is dropped and 福田区 shown.
        try {
            if (!StringUtils.isEmpty(address) && !StringUtils.isEmpty(province) && !StringUtils.isEmpty(city)) {
                if (address.contains(city)) {
                    String[] strings = address.split(city);
                    if (strings != null && strings.length > 1 && !StringUtils.isEmpty(strings[1]) && strings[1].length() > 1) {
                        if (strings[1].startsWith("市")) {
                            tvTitle.setText(strings[1].substring(1, strings[1].length()));
                        } else {
                            tvTitle.setText(strings[1]);
                        }
                    } else {
                        // If the piece after the city is empty or one character, the third piece
                        // is tried, then the whole address.
                        if (strings != null && strings.length > 2 && !StringUtils.isEmpty(strings[2])) {
                            tvTitle.setText(strings[2]);
                        } else {
                            tvTitle.setText(address);
                        }
                    }
                } else {
                    // Without the city in the address, the text after the province is shown; if
                    // nothing follows it the title stays, and without the province the mark
                    // address is used.
                    if (!StringUtils.isEmpty(province) && address.contains(province)) {
                        String[] splitProvoince = address.split(province);
                        if (splitProvoince != null && splitProvoince.length > 1 && !StringUtils.isEmpty(splitProvoince[1])) {
                            tvTitle.setText(splitProvoince[1]);
                        }
                    } else {
                        tvTitle.setText(ApplicationHelper.markAddress);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Undoes the registration from initData so no events reach a destroyed fragment, then
            // stops any running location client.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (bdClass != null) {
                bdClass.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the map search helper before the view hierarchy goes away.
        if (locationMap != null) {
            locationMap.DestoryBaiduMap();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ChooseAreaActivity.REQUESTCODE:
                // Only ChooseAreaActivity.RESULTCODE with data is handled. The choice is saved to preferences so
                // that initData and onEventMainThread read the same areas.
                if (resultCode == ChooseAreaActivity.RESULTCODE && data != null) {
                    // The HUD stays up until LocationPoiMap reports the address in its callback.
                    HSHud.showLoadingMessage(context, "", true);
                    cityArea = (CityArea) data.getSerializableExtra("city");
                    provinceArea = (ProvinceArea) data.getSerializableExtra("provinceArea");
                    Utils.saveObjectToPreferences("cityArea", cityArea);
                    Utils.saveObjectToPreferences("provinceArea", provinceArea);

                    // Rebuilds the area menu for the new city before the address lookup starts.
                    initAreaInfo(cityArea, provinceArea);

                    rlLoading.setVisibility(View.VISIBLE);
                    if (cityArea != null && provinceArea != null) {
                        String cityname = cityArea.getAreaName();
                        String provincename = provinceArea.getAreaName();
                        // The label is taken from ApplicationHelper.markCity, not from the chosen
                        // cityArea.
                        tvLocationRec.setText(Utils.setTvLocationRec(ApplicationHelper.markCity));
                        // Only one LocationPoiMap is kept; the old one is destroyed before a new
                        // lookup.
                        if (locationMap != null) {
                            locationMap.DestoryBaiduMap();
                        }
                        locationMap = new LocationPoiMap(context, provincename, cityname);
                        locationMap.setLocationResultAddress(new LocationPoiMap.LocationResultAddress() {
                            @Override
                            public void getResultAddress(String Address, double latitude, double longtute) {
                                // Clears business areas, stores the found address and coordinates
                                // globally, and returns to page 1 with location type 1 so the
                                // reload replaces the rows.
                                businessAreas.clear();
                                ApplicationHelper.markAddress = Address;
                                ApplicationHelper.helper.setLatitude(latitude);
                                ApplicationHelper.helper.setLongitude(longtute);
                                HSHud.dismiss();
                                tvTitle.setText(ApplicationHelper.markAddress);
                                setTvTitle(ApplicationHelper.locationProvince, ApplicationHelper.markAddress, ApplicationHelper.markCity);
                                currentPageIndex = 1;
                                type = 1;
                                if(isSelect){
                                    // The event carries address, latitude and longitude joined by
                                    // commas, the form onEventMainThread splits; this fragment is
                                    // registered, so it receives the event too.
                                    EventBus.getDefault().post(new GyPersonEvent.SearchAddress(Address + "," + latitude + "," + longtute, ApplicationHelper.markCity, ApplicationHelper.locationProvince, 1, ""));
                                 }
                                getShopList(true);
                                if (isAdded()) {
                                    tvTypeTopic.setText(resources.getString(R.string.nearby));
                                }
                            }
                        });
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * isClick blocks further taps for 2000 ms after one is handled, so a quick double tap opens
     * only one shop page.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        private boolean isClick = false;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                if (shopListBeanLists != null && shopListBeanLists.size() > 0) {
                    // Click positions are one ahead of the data index. Example: with 10 shops,
                    // position 11 is the footer and returns, while position 1 opens shop 0.
                    if (position - 1 == shopListBeanLists.size()) {

                        return;
                    }
                }

                if (!isClick) {
                    isClick = true;
                    if (shopListBeanLists.get(position - 1) != null && isAdded()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("vShopId", shopListBeanLists.get(position - 1).getVshopId());
                        bundle.putString("ShopType", shopType);
                        FragmentUtils.addNoDrawingFragment(getActivity(), new ShopMainFragment(), ShopsTopicListFragment.this, bundle, R.id.content);
                    }
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            isClick = false;
                        }
                    }, 2000);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * True while pages remain. Example: totalPage 3 with currentPageIndex 2 gives true; at 3 it
     * gives false.
     */
    private boolean isNext() {
        return totalPage > currentPageIndex;

    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // Resets the mode to BOTH and waits 500 ms. A reload happens only when paging has moved
        // past page 1; on page 1 the gesture just completes.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentPageIndex != 1) {
                    currentPageIndex = 1;
                    getShopList(true);
                }

                refreshView.onRefreshComplete();
            }
        }, 500);

    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {

        // After 500 ms, loads the next page without the loading view when isNext allows; otherwise
        // an empty list or an index below 1 triggers a full reload, and a filled list shows the
        // no-more-data toast. onRefreshComplete runs on every path.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isNext()) {
                    // Incremented before the request so handlerShopList appends the rows; a failed
                    // page is stepped back there.
                    currentPageIndex++;
                    getShopList(false);
                } else {
                    if (shopListBeanLists.isEmpty() || currentPageIndex < 1) {
                        getShopList(true);
                    } else {
                        if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.no_date));
                        }
                    }
                }

                refreshView.onRefreshComplete();
            }
        }, 500);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the presenter, toast and HUD calls made while attached.
        this.context = context;
    }

    private void initLocation() {
        // The callback is registered before start so the first fix is handled.
        bdClass.seListenerInterface(new BDLocationClass.BDLocationListenerInterface() {
            @Override
            public void dealwith(BDLocation location) {
                if (location != null && isAdded()) {
                    // A fix without a city counts as failed: the label shows the mark city
                    // shortened, or a no-network toast appears when there is no mark city and no
                    // connection.
                    if (location.getCity() == null) {
                        ApplicationHelper.isLocation = false;
                        HSLoger.debug("定位城市失败！");

                        if (!StringUtils.isEmpty(ApplicationHelper.markCity)) {
                            String strCity;
                            // 市 is removed only when its first occurrence is the last character;
                            // more than three remaining characters are cut to three plus an
                            // ellipsis. Example: 乌鲁木齐市 becomes 乌鲁木齐 and then 乌鲁木...
                            if (ApplicationHelper.markCity.indexOf("市") == ApplicationHelper.markCity.length() - 1) {
                                strCity = ApplicationHelper.markCity.substring(0, ApplicationHelper.markCity.length() - 1);
                            } else {
                                strCity = ApplicationHelper.markCity;
                            }
                            if (!StringUtils.isEmpty(strCity)) {
                                if (strCity.length() > 3) {
                                    strCity = strCity.substring(0, 3) + "...";
                                }
                                tvLocationRec.setText(strCity);
                            }


                        } else {
                            if (!SystemTool.checkNet(ApplicationHelper.getInstatnce())) {
                                ViewInject.toast(context, resources.getString(R.string.not_net));
                                ApplicationHelper.isNet = false;
                            }
                        }
                    } else {
                        HSLoger.debug("定位城市成功！");
                        // Taken before the coordinates are overwritten, so it holds the previous
                        // position for the distance check below.
                        LatLng pt1 = new LatLng(ApplicationHelper.helper.getLatitude(), ApplicationHelper.helper.getLongitude());
                        ApplicationHelper.isLocation = true;
                        ApplicationHelper.locationCity = location.getCity();
                        ApplicationHelper.markCity = ApplicationHelper.locationCity;
                        ApplicationHelper.helper.setLatitude(location.getLatitude());// 当前定位 经纬度
                        ApplicationHelper.helper.setLongitude(location.getLongitude());// 当前定位 经纬度
                        ApplicationHelper.Startlatitude = location.getLatitude();// 当前定位 经纬度
                        ApplicationHelper.Startlongitude = location.getLongitude();// 当前定位 经纬度
                        ApplicationHelper.locationProvince = location.getProvince();
                        ApplicationHelper.helper.setMarkLatitude(location.getLatitude());// 当前定位 经纬度
                        ApplicationHelper.helper.setMarkLongitude(location.getLongitude());// 当前定位 经纬度
                        ApplicationHelper.markAddress = location.getAddrStr();
                        ApplicationHelper.recordLocationProvince = location.getProvince();
                        ApplicationHelper.recordLocationCity = location.getCity();
                        String addrStr = location.getLocationDescribe();

                        // A description shaped 在X附近 keeps only X through substring(1, length - 2).
                        // Example: 在科技园附近 gives 科技园.
                        if (!StringUtils.isEmpty(addrStr) && addrStr.startsWith("在")
                                && addrStr.endsWith("附近")) {
                            ApplicationHelper.locationDescribe = addrStr.substring(1,
                                    addrStr.length() - 2);
                        }
                        LatLng pt2 = new LatLng(location.getLatitude(), location.getLongitude());
                        double distance = DistanceUtil.getDistance(pt1, pt2);
                        HSLoger.systemOutLog("两个地点之间相差的距离：：" + distance);

                        // Label, title and list are refreshed only when the new fix lies more than
                        // 10.0 from the previous position, so small movements do not reload the
                        // shops; the reload skips the loading view.
                        if (!StringUtils.isEmpty(ApplicationHelper.locationCity) && distance > 10.0) {
                            tvLocationRec.setText(Utils.setTvLocationRec(ApplicationHelper.locationCity));
                            setTvTitle(ApplicationHelper.recordLocationProvince, ApplicationHelper.markAddress, ApplicationHelper.recordLocationCity);
                            ApplicationHelper.recordMarkAddress = location.getAddrStr();
                            getShopList(false);
                        }
                        // Within this callback the location client is stopped only after a fix that carries a city.
                        // When the city is null it keeps running and may call back again.
                        bdClass.stop();
                    }
                }
            }
        });
        bdClass.start();
    }
}
