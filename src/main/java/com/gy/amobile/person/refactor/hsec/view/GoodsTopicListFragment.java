/*
 * Shows a paged, pull-to-refresh list of goods, narrowed by category, seller services, the chosen
 * province and city, and a local or nationwide buying mode. initData reads the fragment arguments,
 * builds the second and third category levels, and requests the first page. initWidget wires the
 * filter popups, whose clicks change the shared filter fields and reset currentPageIndex before
 * calling getGoodsList again. EcListPresenter sends every result back through handler, keyed by
 * msg.arg1, where category lists and the goods list shared with NewGoodsListAdapter are updated.
 * The local-buy flag is global on ApplicationHelper and is read both for the tab display and for
 * each goods request.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.adapter.NewGoodsListAdapter;
import com.gy.amobile.person.refactor.hsec.model.BusinessArea;
import com.gy.amobile.person.refactor.hsec.model.CityArea;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.CountyArea;
import com.gy.amobile.person.refactor.hsec.model.ECHomeBean;
import com.gy.amobile.person.refactor.hsec.model.ECHomeChildBean;
import com.gy.amobile.person.refactor.hsec.model.ProvinceArea;
import com.gy.amobile.person.refactor.hsec.port.LocationPoiMap;
import com.gy.amobile.person.refactor.hsec.presenter.EcListPresenter;
import com.gy.amobile.person.refactor.hsec.presenter.ShopListsPresenter;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 掌上商布列表页面
 */
public class GoodsTopicListFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Arrow icons beside the filter tabs: each is rotated from 0 to 180 when its popup opens in
     * widgetClick, and back from 180 to 0 in that popup's dismiss listener.
     */
    @BindView(id = R.id.iv_dropdown_type_topic)
    private ImageView ivTypeTopic;// 主题的图标
    @BindView(id = R.id.iv_dropdown_goods)
    private ImageView ivTypeGoods;// 商品的图标
    @BindView(id = R.id.iv_dropdown_price)
    private ImageView ivTypePrice;// 价格的图标
    @BindView(id = R.id.iv_dropdown_date)
    private ImageView ivTypeDelivery;// 配送的图标
    /**
     * Views bound with click = true have their ids handled in widgetClick; the four ll_type and
     * ll_date layouts open the filter popups.
     */
    @BindView(click = true, id = R.id.ll_type_topic)
    private LinearLayout llTypeTopic;// 主题分类
    @BindView(click = true, id = R.id.ll_type_goods)
    private LinearLayout llTypeGoods;// 商品
    @BindView(click = true, id = R.id.ll_type_price)
    private LinearLayout llTypePrice;// 价格区间
    @BindView(click = true, id = R.id.ll_date)
    private LinearLayout llDate;// 配送
    @BindView(id = R.id.tv_qkey_date)
    private TextView tvTypeDelivery;// 配送服务
    @BindView(id = R.id.tv_topic_qkey_type)
    private TextView tvTypeTopic;// 本地购/全国购
    @BindView(id = R.id.tv_goods_qkey_type)
    private TextView tvTypeGoods;
    @BindView(id = R.id.tv_price_qkey_type)
    private TextView tvTypePrice;
    /**
     * Anchor view below which the location, seller service and fourth-level category popups drop
     * down.
     */
    @BindView(id = R.id.view_down)
    private View viewDown;
    @BindView(click = true, id = R.id.tv_local_buy)
    private TextView tvLocalBuy;
    @BindView(click = true, id = R.id.tv_city)
    private TextView tvCity;

    @BindView(click = true, id = R.id.tv_loacl_buy2)
    private TextView tv_loacl_buy2;
    @BindView(click = true, id = R.id.iv_left)
    private ImageView iv_left;
    @BindView(click = true, id = R.id.tv_whole_country_buy)
    private TextView tvWholeCountryBuy;// 全国购
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;
    @BindView(click = true, id = R.id.iv_shopcart)
    private ImageView ivShopCart;
    /**
     * Shown instead of the list when the goods request returns no data, and set as the list's
     * empty view when a request fails.
     */
    @BindView(id = R.id.no_Layout)
    private RelativeLayout emptyView;
    // 控制切换状态
    @BindView(id = R.id.rl_local_buy)
    private RelativeLayout rlLocalBuy;
    /**
     * Only one of rlLocalBuy and rlWholeCountryBuy is visible at a time; both onResume and the two
     * mode clicks set them from the shared local-buy flag.
     */
    @BindView(id = R.id.rl_whole_country_buy)
    private RelativeLayout rlWholeCountryBuy;

    /**
     * Popup for the category level below the opening category; it is filled once by the
     * CLASSIFICATIONFOUR request sent in initWidget.
     */
    private ClassificationFourPopupMenu classificationFourPopupMenu;// 一级页面下的四级目录
    @BindView(id = R.id.lv_listview)
    private PullToRefreshListView listview;
    @BindView(click = true, id = R.id.ll_choose_city)
    private LinearLayout llChooseCity;
    private NewGoodsListAdapter adapter;
    /**
     * First category level, taken as-is from the "list" argument; it is not rebuilt here and is
     * also handed to SearchFragment.
     */
    List<ECHomeBean> classificationFristList;
    /**
     * Second level, built from ecHomeChildBeanList in initData and rebuilt from the
     * CLASSIFICATIONSECOND response after a first-level click.
     */
    List<ECHomeBean> classificationSecondList = new ArrayList<ECHomeBean>();
    /**
     * Third level; in both places it is built, index 0 is an entry with the localized "all" text
     * carrying the parent category id.
     */
    List<ECHomeBean> classificationThirdList = new ArrayList<ECHomeBean>();
    /**
     * Filled by appending the CLASSIFICATIONFOUR response; its indexes match the rows of
     * classificationFourPopupMenu.
     */
    List<ECHomeBean> classificationFourList = new ArrayList<ECHomeBean>();
    /**
     * Backing list of the adapter: the handler clears it for page 1 and appends later pages, then
     * calls adapter.refresh().
     */
    private List<Commodity> commoditys;
    /**
     * Holds only the most recently received page.
     */
    private List<Commodity> commoditysList;
    EcListPresenter ecListPresenter = new EcListPresenter();
    /**
     * Province and city start from the values saved in preferences and are replaced by the result
     * of ChooseAreaActivity; either may be null.
     */
    private CityArea cityArea;
    private ProvinceArea provinceArea;
    /**
     * Created empty and passed both to ecListPresenter.setLocation and to menuLocation.addItems,
     * so the location popup shows the same list object.
     */
    private List<CountyArea> countyAreas;
    private RefBusinessAreaPopupMenu menuLocation;
    private List<BusinessArea> businessAreas = new ArrayList<>();
    private boolean isMenuLocation = false;
    private RefECClassificationPopupMenu classificationPopupMenu;// 全部分类的PopupMenu
    /**
     * When empty, the delivery tab falls back to the localized seller service label in initData.
     */
    private String specialService = "";
    /**
     * Comma-style service keys sent with every goods request; empty means no service filter.
     */
    private String supportServices = "";
    private SellerServiceRecPopupWindow sellerServiceRecPopupWindow;// 商家服务
    /**
     * Category id sent with each goods request; the third-level, fourth-level and "all" handlers
     * change it.
     */
    private String categoryId = "";// 分类的ID
    private String categoryName = "";// 分类的名称
    /**
     * totalPage comes from msg.arg2 of each goods response; isNext compares it with
     * currentPageIndex, which every filter change resets to 1.
     */
    private int totalPage = 0;// 总页数
    private int currentPageIndex = 1;// 当前页数
    /**
     * Text shown on the distance tab when the location popup closes in local mode.
     */
    private String parentAreaTitle = "";
    @BindView(click = true, id = R.id.rl_title_bar)
    private RelativeLayout rlTitleBar;// 标题栏
    @BindView(click = true, id = R.id.ll_search_main)
    private LinearLayout llSearchTitle;// 搜索的部分
    @BindView(click = true, id = R.id.btn_search)
    private Button btnSearch;// 取消
    @BindView(click = true, id = R.id.et_search)
    private HSSearchEditText mSearchEditText;// 搜索部分
    @BindView(click = true, id = R.id.iv_more_menu)
    private ImageView ivMoreMenu;// 更多菜单
    // 更多
    private MoreMenuPopupWindow moreMenuPopupWindow;
    /**
     * Four icons whose positions 0 to 3 map in singleClick to bought records, favorite shops,
     * favorite goods and browsing records.
     */
    private int[] images = {R.drawable.patronize_shop, R.drawable.collection_shop, R.drawable.follow_shop,
            R.drawable.history_record};
    @BindView(id = R.id.line_ec)
    private View line;
    @BindView(click = true, id = R.id.ll_search)
    private LinearLayout llSearch;// 搜索布局
    /**
     * Category picked at the second level, or the opening category; the "all" entries and the
     * all-classification button fall back to it.
     */
    private String parentcategoryId = "";
    private String parentcategoryName = "";

    /**
     * Chooses the distance tab text when the location popup closes: true shows the localized
     * whole-city text, false shows parentAreaTitle.
     */
    private boolean flag = false;// 对全国购和全国的标识

    /**
     * A non-empty keyword makes initTitle show the search bar instead of the title bar, and it is
     * sent with every goods request.
     */
    private String keyword = "";// 全局搜索过来的关键字
    private ArrayList<ECHomeChildBean> ecHomeChildBeanList = new ArrayList<>();
    private JSONObject jsonObject;

    /**
     * Request codes echoed back as msg.arg1 so handler can tell which response arrived.
     */
    private final static int CLASSIFICATIONFOUR = 2001;// 一次获取分类的请求
    private final static int CLASSIFICATIONSECOND = 2002;
    private final static int CLASSIFICATIONTHREAD = 2003;
    private final static int GOODSLIST = 2004;
    /**
     * Initial selections in the three columns of the classification popup; each defaults to 0 when
     * absent from the arguments.
     */
    private int oneIndex, twoIndex, threeIndex;// 记住哪一级目录设置被点击的位置
    /**
     * Rebuilt for each city selection, with the previous one destroyed first, and destroyed in
     * onDestroyView.
     */
    private LocationPoiMap locationpoi;
    /**
     * Kept from onAttach for HSHud, which shows a loading message while a new city is being
     * located.
     */
    private Context context;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.hssb_goods_topic_list, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Any exception is printed and the remaining setup steps in this method are skipped.
        try {
            commoditys = new ArrayList<>();
            commoditysList = new ArrayList<>();
            Bundle bundle = getArguments();
            if (bundle != null) {
                // The opening category is copied into the parent fields so the third-level "all"
                // entry and the all-classification button can return to it.
                categoryId = bundle.getString("categoryId");
                categoryName = bundle.getString("categoryName");
                parentcategoryId = categoryId;
                parentcategoryName = categoryName;
                keyword = bundle.getString("keyword");
                oneIndex = bundle.getInt("oneIndex", 0);
                twoIndex = bundle.getInt("twoIndex", 0);
                threeIndex = bundle.getInt("threeIndex", 0);
                // Unchecked cast of a Serializable extra; it is null when the argument is missing.
                classificationFristList = (List<ECHomeBean>) bundle.getSerializable("list");

                ecHomeChildBeanList = (ArrayList<ECHomeChildBean>) bundle.getSerializable("ecHomeChildBeanList");
                // Each child bean becomes a second-level entry, but only the child at twoIndex is
                // expanded into the third level; for example, with twoIndex 1 and that child's
                // sons A and B, the third list ends up as [all, A, B].
                if (ecHomeChildBeanList != null && ecHomeChildBeanList.size() > 0) {
                    for (int i = 0; i < ecHomeChildBeanList.size(); i++) {
                        ECHomeChildBean bean = ecHomeChildBeanList.get(i);
                        ECHomeBean childBean = new ECHomeBean();
                        childBean.setId(bean.getId());
                        childBean.setName(bean.getName());
                        classificationSecondList.add(childBean);
                        if (i == twoIndex) {
                            List<ECHomeChildBean.SonCatesBean> sonCatesBeens = bean.getSonCates();
                            for (ECHomeChildBean.SonCatesBean catesBean : sonCatesBeens) {
                                ECHomeBean sonBean = new ECHomeBean();
                                sonBean.setId(catesBean.getId());
                                sonBean.setName(catesBean.getName());
                                classificationThirdList.add(sonBean);
                            }
                            ECHomeBean allBean = new ECHomeBean();
                            allBean.setId(categoryId);
                            allBean.setName(resources.getString(R.string.all));
                            // Inserted after the sons so it lands at index 0; its id is the
                            // opening categoryId, so picking it requests the whole parent
                            // category.
                            classificationThirdList.add(0, allBean);
                        }
                    }
                }

                // A missing keyword is normalized to "" so initTitle and the presenter get an
                // empty string rather than null.
                if (StringUtils.isEmpty(keyword)) {
                    keyword = "";
                }
            }
            // 默认标题的颜色以及文字
            initTitle();
            // Default tab labels; the goods tab shows the opening category when one was passed.
            tvTypeTopic.setText(resources.getString(R.string.nearby));
            if (!StringUtils.isEmpty(categoryName)) {
                tvTypeGoods.setText(categoryName);
            }
            tvTypePrice.setText(resources.getString(R.string.sort));
            if (StringUtils.isEmpty(specialService)) {
                tvTypeDelivery.setText(resources.getString(R.string.seller_service));
            } else {
                tvTypeDelivery.setText(specialService);
            }
            // Restores the last saved province and city; on a first run they may be null, and
            // getGoodsList then skips the municipality rewrite.
            cityArea = (CityArea) Utils.getObjectFromPreferences("cityArea");
            provinceArea = (ProvinceArea) Utils.getObjectFromPreferences("provinceArea");
            countyAreas = new ArrayList<>();
            ecListPresenter.setLocation(countyAreas, provinceArea, cityArea);
            // The city label is left unchanged when ApplicationHelper.markCity is empty.
            if (!StringUtils.isEmpty(ApplicationHelper.markCity))
                tvCity.setText(Utils.setTvLocationRec(ApplicationHelper.markCity));
            // Requests page 1 with the filters read above; the result arrives later in handler
            // with arg1 GOODSLIST.
            getGoodsList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        // The adapter wraps commoditys, so the handler only needs to change that list and call
        // refresh.
        adapter = new NewGoodsListAdapter(MainActivity.main, commoditys);
        sellerServiceRecPopupWindow = new SellerServiceRecPopupWindow(getActivity());
        // ShopListsPresenter fills the seller service popup with its items before the user first
        // opens it.
        ShopListsPresenter.getSellerServiceItem(sellerServiceRecPopupWindow, "GW", false, false);
        sellerServiceRecPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // 下拉的箭头
                PopupMenu.dropRotation(ivTypeDelivery, 180f, 0f);
            }
        });

        // 更多
        moreMenuPopupWindow = new MoreMenuPopupWindow(getActivity());
        // The more menu shows one entry per drawable in images, in array order.
        moreMenuPopupWindow.addItems(images);
        moreMenuPopupWindow.setOnItemClickListener(new OnItemClickDoubleEvent() {

            @Override
            public void singleClick(AdapterView<?> parent, View view, int position, long id) {
                // The logged-in user is read from preferences; isAdded ensures getActivity is
                // available before any fragment is added.
                User user = (User) Utils.getObjectFromPreferences();
                if (user != null && isAdded()) {
                    if (position == 0) {
                        FragmentUtils.addNoDrawingFragment(getActivity(), new BoughtGoodRecordsFragment(),
                                GoodsTopicListFragment.this, null, R.id.content);
                    } else if (position == 1) {
                        FragmentUtils.addNoDrawingFragment(getActivity(),
                                FavoriteShopFragment.newInstance("easy_buy"), GoodsTopicListFragment.this, null,
                                R.id.content);
                    } else if (position == 2) {
                        FragmentUtils.addNoDrawingFragment(getActivity(),
                                FavoriteGoodsFragment.newInstance("easy_buy"), GoodsTopicListFragment.this, null,
                                R.id.content);
                    } else if (position == 3) {
                        FragmentUtils.addNoDrawingFragment(getActivity(), new GoodBrowsingRecordsFragment(),
                                GoodsTopicListFragment.this, null, R.id.content);
                    }
                } else {
                    // Without a logged-in user every entry leads to the login prompt instead.
                    Utils.noLogin(getActivity(), "orange");
                }
                // The menu closes after any selection, whether logged in or not.
                moreMenuPopupWindow.dismiss();
            }
        });

        moreMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores the more icon that widgetClick hides while this popup is open.
                ivMoreMenu.setVisibility(View.VISIBLE);

            }
        });

        // Mode.BOTH below enables both pull-down (reload page 1) and pull-up (next page), handled
        // by onPullDownToRefresh and onPullUpToRefresh.
        listview.setAdapter(adapter);
        // 设置刷新监听
        listview.setOnRefreshListener(this);
        // 设置刷新模式
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.isFooterShown();
        View footView = View.inflate(getActivity(), R.layout.hssb_goods_topic_list_foot, null);
        // The footer adds a row after the goods; itemClickListener's size check keeps a tap on it
        // from opening a detail page.
        listview.getRefreshableView().addFooterView(footView);
        listview.setOnItemClickListener(itemClickListener);
        // 第一级目录加载123级
        classificationPopupMenu = new RefECClassificationPopupMenu(getActivity());
        // The three columns are filled from the lists initData built, then selected at the indexes
        // passed in the arguments.
        classificationPopupMenu.addItems(classificationFristList);
        classificationPopupMenu.addSecondItems(classificationSecondList);
        classificationPopupMenu.addThridItems(classificationThirdList);

        classificationPopupMenu.setSelectorItem(oneIndex);
        classificationPopupMenu.setSelectorSecondItem(twoIndex);
        classificationPopupMenu.setSelectorThirdItem(threeIndex);

        classificationPopupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // A first-level click empties the lower levels and clears their selections, then asks
            // the presenter for the clicked category's children; handler fills the second column
            // when CLASSIFICATIONSECOND returns.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                classificationSecondList.clear();
                classificationThirdList.clear();
                // Passing the now empty third list clears the third column right away, before any
                // response arrives.
                classificationPopupMenu.addThridItems(classificationThirdList);

                // 记住当前被点击的第一级目录中的位置
                classificationPopupMenu.setSelectorItem(position);
                classificationPopupMenu.setSelectorSecondItem(-1);
                classificationPopupMenu.setSelectorThirdItem(-1);
                ecListPresenter.getEcClassifcationList(MainActivity.main, handler, CLASSIFICATIONSECOND,
                        classificationFristList.get(position).getId());

            }
        });

        // 设置第二级目录的监听
        classificationPopupMenu.setOnSecondItemClickListener(new AdapterView.OnItemClickListener() {

            // A second-level click makes that entry the new parent category and requests its
            // children; handler adds them with an "all" entry in front under CLASSIFICATIONTHREAD.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 在第二级目录中,遍历的时候,将之前的第三级目录清空的,
                // 记住当前被点击的第二级目录中的位置
                classificationThirdList.clear();
                // The size check prevents an index error when the column still shows rows from a
                // list that was just cleared.
                if (position < classificationSecondList.size()) {
                    classificationPopupMenu.setSelectorSecondItem(position);
                    parentcategoryId = classificationSecondList.get(position).getId();
                    parentcategoryName = classificationSecondList.get(position).getName();
                }
                classificationPopupMenu.setSelectorThirdItem(-1);
                if (position < classificationSecondList.size()) {
                    ecListPresenter.getEcClassifcationList(MainActivity.main, handler, CLASSIFICATIONTHREAD,
                            classificationSecondList.get(position).getId());
                }

            }
        });
        // 设置第三级目录的监听
        classificationPopupMenu.setOnThridItemClickListener(new AdapterView.OnItemClickListener() {

            // Picking a third-level entry sets the goods filter, reloads page 1 and closes the
            // popup.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                classificationPopupMenu.setSelectorThirdItem(position);
                categoryId = classificationThirdList.get(position).getId();
                categoryName = classificationThirdList.get(position).getName();

                if (!StringUtils.isEmpty(categoryName)) {
                    tvTypeGoods.setText(categoryName);

                }
                // Index 0 is the "all" entry, whose name is the localized "all" text, so the tab
                // shows the parent category name instead; for example, under second-level "Shoes",
                // picking row 0 sends Shoes' id and labels the tab "Shoes".
                if (position == 0) {
                    tvTypeGoods.setText(parentcategoryName);

                }
                currentPageIndex = 1;
                getGoodsList();
                if (isAdded()) {
                    // isAdded guards the resources lookup in case the fragment was detached while
                    // the popup was open.
                    tvTypeGoods.setTextColor(resources.getColor(R.color.sb_title));
                }
                classificationPopupMenu.dismiss();

            }
        });
        classificationPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivTypeGoods, 180f, 0f);

            }
        });

        sellerServiceRecPopupWindow.setCheckInterface(new SellerServiceRecPopupWindow.CheckInterface() {

            // Called with the selected service keys; any change resets to page 1 and reloads.
            @Override
            public void getSellerServiceKey(String keys) {
                currentPageIndex = 1;
                if (!StringUtils.isEmpty(keys)) {
                    // Drops the final character of keys, so for example "a,b," becomes "a,b"; the
                    // tab turns to the highlight color while a filter is active.
                    supportServices = keys.substring(0, keys.length() - 1);
                    tvTypeDelivery.setTextColor(resources.getColor(R.color.sb_title));
                } else {
                    supportServices = "";
                    tvTypeDelivery.setTextColor(resources.getColor(R.color.content_font_color));
                }
                getGoodsList();
                sellerServiceRecPopupWindow.dismiss();
            }
        });
        // -----------地点选择
        menuLocation = new RefBusinessAreaPopupMenu(MainActivity.main, height);

        // County rows are added only when the saved city has child areas.
        if (cityArea != null && cityArea.getChilds() != null) {
            menuLocation.addItems(countyAreas);
        }
        // A county click loads that county's business areas into the right-hand column, looked up
        // by its area code.
        menuLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuLocation.setSelectorItem(position);
                menuLocation.setSelectorContentItem(-1);
                menuLocation.addContentItems("" + countyAreas.get(position).getAreaCode());
            }
        });

        // In the right-hand column, row 0 is an "all" row, so business areas are read at position
        // - 1; for example, row 2 shows item 1. This handler only shows a toast and does not
        // reload the list.
        menuLocation.setOnContentItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuLocation.setSelectorContentItem(position);
                if (position == 0) {
                    ViewInject.toast("全部");
                } else {
                    BusinessArea tmp = menuLocation.getContentItem(position - 1);
                    if (tmp != null) {
                        ViewInject.toast(tmp.getLocationName());
                    }
                }
                menuLocation.dismiss();
            }
        });

        menuLocation.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only when isMenuLocation is true does closing the popup update the distance tab
                // text, reset to page 1 and reset the list mode through Utils.setBothListView; the
                // arrow is rotated back in every case.
                if (isMenuLocation) {
                    if (flag) { // 全国购
                        EcTopicPopupMenu.setTextShow(getActivity(), tvTypeTopic,
                                resources.getString(R.string.thecity));
                    } else { // 本地购
                        EcTopicPopupMenu.setTextShow(getActivity(), tvTypeTopic, parentAreaTitle);
                    }
                    currentPageIndex = 1;
                    Utils.setBothListView(listview);
                }
                PopupMenu.dropRotation(ivTypeTopic, 180f, 0f);
            }
        });

        // 加载四级目录
        classificationFourPopupMenu = new ClassificationFourPopupMenu(getActivity());
        // Requests the children of the opening category once; the response is appended to
        // classificationFourList in handler.
        ecListPresenter.getEcClassifcationList(MainActivity.main, handler, CLASSIFICATIONFOUR, categoryId);
        classificationFourPopupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                classificationFourPopupMenu.setSelectorItem(position);
                // While a specific item is selected, the all-classification label is drawn in the
                // normal color.
                classificationFourPopupMenu.getAllClassification()
                        .setTextColor(resources.getColor(R.color.content_font_color2));
                if (classificationFourList != null) {
                    categoryId = classificationFourList.get(position).getId();
                    categoryName = classificationFourList.get(position).getName();
                }
                if (!StringUtils.isEmpty(categoryName)) {
                    tvTypeGoods.setText(categoryName);

                }
                currentPageIndex = 1;
                getGoodsList();
                if (isAdded()) {
                    tvTypeGoods.setTextColor(resources.getColor(R.color.sb_title));
                }
                classificationFourPopupMenu.dismiss();
            }
        });

        // The all-classification button clears the item selection, highlights its own label and
        // reverts to the parent category before reloading page 1.
        classificationFourPopupMenu.setAllClassificationListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                classificationFourPopupMenu.setSelectorItem(-1);
                classificationFourPopupMenu.getAllClassification()
                        .setTextColor(resources.getColor(R.color.sb_title));
                categoryName = parentcategoryName;
                categoryId = parentcategoryId;

                if (!StringUtils.isEmpty(categoryName)) {
                    tvTypeGoods.setText(categoryName);

                }
                currentPageIndex = 1;
                getGoodsList();
                if (isAdded()) {
                    tvTypeGoods.setTextColor(resources.getColor(R.color.sb_title));
                }
                classificationFourPopupMenu.dismiss();
            }
        });

        classificationFourPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivTypeGoods, 180f, 0f);

            }
        });

    }

    /**
     * The context is saved so onActivityResult can show the loading HUD with it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    // 默认的标题栏
    private void initTitle() {
        // With no keyword the normal title bar and more icon show; with a keyword the search bar
        // shows that keyword in a non-focusable field, so tapping the field goes through
        // widgetClick instead of editing.
        if (StringUtils.isEmpty(keyword)) {
            rlTitleBar.setVisibility(View.VISIBLE);
            llSearchTitle.setVisibility(View.GONE);
            ivMoreMenu.setVisibility(View.VISIBLE);
        } else {
            rlTitleBar.setVisibility(View.GONE);
            llSearchTitle.setVisibility(View.VISIBLE);
            btnSearch.setText(resources.getString(R.string.cacel));
            mSearchEditText.setText(keyword);
            mSearchEditText.setCursorVisible(false);
            mSearchEditText.setClickable(true);
            mSearchEditText.setFocusable(false);
            ivMoreMenu.setVisibility(View.GONE);
        }

    }

    /**
     * The tabs are synced on every resume because the local-buy flag is held on ApplicationHelper
     * rather than in this fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (((ApplicationHelper) (ApplicationHelper.instance)).isLocalBuy()) {
            rlWholeCountryBuy.setVisibility(View.INVISIBLE);
            rlLocalBuy.setVisibility(View.VISIBLE);
        } else {
            rlWholeCountryBuy.setVisibility(View.VISIBLE);
            rlLocalBuy.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.et_search:// 搜索
            case R.id.btn_search:// 取消
            // The search field, the cancel button and iv_left all leave the page the same way
            // iv_back does.
            case R.id.iv_left:

                FragmentUtils.fragmentPopBackStack(getActivity());
                break;
            case R.id.iv_back:// 返回
                FragmentUtils.fragmentPopBackStack(getActivity());
                break;

            case R.id.iv_more_menu:
                // The icon stays hidden while the more menu is open; the menu's dismiss listener
                // shows it again.
                ivMoreMenu.setVisibility(View.GONE);
                moreMenuPopupWindow.showAsDropDown(line);
                break;
            // Each mode switch stores the flag globally and reloads page 1; getGoodsList sends the
            // new flag with the request.
            case R.id.tv_local_buy:// 本地购切换
                rlWholeCountryBuy.setVisibility(View.INVISIBLE);
                rlLocalBuy.setVisibility(View.VISIBLE);
                ((ApplicationHelper) (ApplicationHelper.instance)).setLocalBuy(true);
                currentPageIndex = 1;
                getGoodsList();
                break;
            case R.id.tv_whole_country_buy:// 全国购切换
                rlWholeCountryBuy.setVisibility(View.VISIBLE);
                rlLocalBuy.setVisibility(View.INVISIBLE);
                ((ApplicationHelper) (ApplicationHelper.instance)).setLocalBuy(false);
                currentPageIndex = 1;
                getGoodsList();
                break;
            case R.id.tv_loacl_buy2:
            case R.id.ll_choose_city:// 选择了城市
            case R.id.tv_city:// 城市选择

                // isClick here is the fragment-level field, separate from the flag inside
                // itemClickListener, so city taps and list taps are debounced independently.
                if (!isClick) {
                    isClick = true;
                    // ChooseAreaActivity.REQUESTCODE is matched in onActivityResult, which only acts on
                    // ChooseAreaActivity.RESULTCODE.
                    startActivityForResult(new Intent(getActivity(), ChooseAreaActivity.class), ChooseAreaActivity.REQUESTCODE);
                    // 2秒钟之内防止重复点击
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClick = false;
                        }
                    }, 2000);
                }
                break;
            case R.id.iv_shopcart:// 购物车

                // Opens the shopping cart over this fragment in R.id.content.
                FragmentUtils.addNoDrawingFragment(getActivity(), new ShoppingCartFragment(), this, null, R.id.content);

                break;
            case R.id.ll_search:// 跳到搜索页面
                // Opens the search page with the first-level category list so it can offer the
                // same categories.
                FragmentUtils.addNoDrawingFragment(
                        getActivity(),
                        SearchFragment.newInstance("easy_buy", null, null, "", null, null,
                                (ArrayList<ECHomeBean>)classificationFristList, false, false), this, null, R.id.content);
                break;
            // Opens the location popup below viewDown and turns its arrow.
            case R.id.ll_type_topic:// 距离
                menuLocation.showAsDropDown(viewDown);
                PopupMenu.dropRotation(ivTypeTopic, 0f, 180f);
                break;
            case R.id.ll_type_price:
                // The price tab shows only a toast and turns its arrow.
                ViewInject.toast("1");
                PopupMenu.dropRotation(ivTypePrice, 0f, 180f);
                break;
            case R.id.ll_date:// 配送服务
                sellerServiceRecPopupWindow.showAsDropDown(viewDown);
                PopupMenu.dropRotation(ivTypeDelivery, 0f, 180f);
                break;
            case R.id.ll_type_goods:// 选择商品
                classificationFourPopupMenu.showAsDropDown(viewDown);
                PopupMenu.dropRotation(ivTypeGoods, 0f, 180f);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the location object before the view goes away.
        if (locationpoi != null) {
            locationpoi.DestoryBaiduMap();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the ChooseAreaActivity request code is handled, and only with RESULTCODE and
        // non-null data.
        switch (requestCode) {// 城市选择的返回
            case ChooseAreaActivity.REQUESTCODE:
                if (resultCode == ChooseAreaActivity.RESULTCODE && data != null) {
                    // The loading HUD stays up until the location callback below calls
                    // HSHud.dismiss.
                    HSHud.showLoadingMessage(context, "", true);
                    cityArea = (CityArea) data.getSerializableExtra("city");
                    provinceArea = (ProvinceArea) data.getSerializableExtra("provinceArea");
                    // 保存更新后的省市区
                    Utils.saveObjectToPreferences("cityArea", cityArea);
                    Utils.saveObjectToPreferences("provinceArea", provinceArea);
                    if (cityArea != null && provinceArea != null) {
                        // Any previous location object is destroyed first, so only one exists at a
                        // time.
                        if (locationpoi != null) {
                            locationpoi.DestoryBaiduMap();
                        }
                        locationpoi = new LocationPoiMap(getContext(), provinceArea.getAreaName(),
                                cityArea.getAreaName());
                        // When the address is resolved, the shared address and coordinates on
                        // ApplicationHelper are updated and the city label is redrawn.
                        locationpoi
                                .setLocationResultAddress(new LocationPoiMap.LocationResultAddress() {
                                    @Override
                                    public void getResultAddress(String Address, double latitude, double longtute) {
                                        ApplicationHelper.markAddress = Address;
                                        ApplicationHelper.locationDescribe = Address;
                                        ApplicationHelper.helper.setLatitude(latitude);
                                        ApplicationHelper.helper.setLongitude(longtute);
                                        tvCity.setText(Utils.setTvLocationRec(ApplicationHelper.markCity));
                                        HSHud.dismiss();
                                    }
                                });

                        // Gives the presenter the new areas and resets the location popup's
                        // content rows before reloading its county rows.
                        ecListPresenter.setLocation(countyAreas, provinceArea, cityArea);
                        if (businessAreas != null) {
                            businessAreas.clear();
                        }
                        menuLocation.setNullitemContentList(false);
                        // Selects index countyAreas.size() + 1, one past the last county row; with
                        // 5 counties that is index 6.
                        menuLocation.setSelectorItem(countyAreas.size() + 1);
                        menuLocation.addItems(countyAreas);
                    }
                    // Page 1 is reloaded after every accepted result, even when province or city
                    // came back null.
                    currentPageIndex = 1;
                    getGoodsList();
                }
                break;
            default:
                break;
        }
        // The base class is called after this handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 一级页面下的所有的二级分类的ListView的item的监听
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        // Debounce flag for list taps, reset 1500 ms after each accepted tap.
        private boolean isClick = false;

        // Item positions are one higher than the commoditys index because of the list's header
        // row, so the first goods row has position 1 and reads index 0.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!isClick) {
                isClick = true;
                Bundle bundle = new Bundle();
                // The size check skips the footer row; for example, with 10 goods the footer has
                // position 11, and 10 > 10 fails.
                if (commoditys != null && commoditys.size() > position - 1) {
                    bundle.putSerializable("itemId", commoditys.get(position - 1).getId());
                    // 跳转到商品详情
                    FragmentUtils.addNoDrawingFragment(getActivity(), new SBGoodDetailFragment(),
                            GoodsTopicListFragment.this, bundle, R.id.content);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClick = false;
                    }
                }, 1500);
            }
        }
    };

    /**
     * There is another page only while currentPageIndex is below totalPage; with totalPage 3 and
     * current page 3 this returns false.
     */
    private boolean isNext() {
        if (totalPage > currentPageIndex) {
            return true;
        }
        return false;
    }

    /**
     * Receives every presenter response: msg.what 200 means success, msg.arg1 is one of the
     * request codes, and for goods msg.arg2 is the total page count.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                List<ECHomeBean> list;
                switch (msg.arg1) {
                    // The fourth-level list is appended to, not replaced; it is requested only
                    // once, from initWidget.
                    case CLASSIFICATIONFOUR:// 获取到所有的目录
                        if (msg.obj != null) {
                            list = (List<ECHomeBean>) msg.obj;
                            if (list != null) {
                                classificationFourList.addAll(list);
                                classificationFourPopupMenu.addItems(classificationFourList);
                            }
                        }

                        break;
                    // Adds the fetched children to the second list that the first-level click
                    // emptied.
                    case CLASSIFICATIONSECOND:
                        if (msg.obj != null) {
                            list = (List<ECHomeBean>) msg.obj;
                            if (list != null) {
                                classificationSecondList.addAll(list);
                                classificationPopupMenu.addSecondItems(classificationSecondList);
                            }
                        }
                        break;
                    case CLASSIFICATIONTHREAD:
                        if (msg.obj != null) {
                            list = (List<ECHomeBean>) msg.obj;
                            if (list != null) {
                                // Prepends the "all" entry with the current parent id, giving the
                                // third column the same layout initData builds.
                                ECHomeBean ecHomeBean = new ECHomeBean();
                                ecHomeBean.setId(parentcategoryId);
                                ecHomeBean.setName(resources.getString(R.string.all));
                                list.add(0, ecHomeBean);
                                classificationThirdList.addAll(list);
                                classificationPopupMenu.addThridItems(classificationThirdList);
                            }
                        }

                        break;
                    // totalPage is updated from every goods response, even one carrying no data.
                    case GOODSLIST:
                        // 获取总页数
                        totalPage = msg.arg2;
                        if (msg.obj != null) {
                            // Page 1 replaces the rows and later pages append; for example, two
                            // pulls of 20 rows each leave 40 rows.
                            if (currentPageIndex == 1) {
                                commoditys.clear();
                            }
                            commoditysList = (List<Commodity>) msg.obj;
                            if (commoditysList != null) {
                                commoditys.addAll(commoditysList);
                                emptyView.setVisibility(View.GONE);
                                listview.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            }
                        } else {
                            // A response with no list clears the rows and shows the empty view.
                            commoditys.clear();
                            emptyView.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                        }
                        adapter.refresh();
                        break;
                }
            } else {// 访问失败
                // On failure the current rows are kept and emptyView is registered to show
                // whenever the adapter is empty.
                listview.setEmptyView(emptyView);
                adapter.refresh();
            }
        }

    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 1; the refresh indicator is closed right away, and
        // the data arrives later through handler.
        currentPageIndex = 1;
        getGoodsList();
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up loads the next page when there is one; otherwise, with rows present, it only
        // shows the no-more-data toast, for example at totalPage 2 and current page 2.
        if (isNext()) {
            currentPageIndex++;
            getGoodsList();
        } else if (!commoditys.isEmpty() && currentPageIndex >= 1) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.no_date));
        }
        refreshView.onRefreshComplete();
    }

    // 获取商品列表
    public void getGoodsList() {
        // Only Resources.NotFoundException from the getString lookups is caught here.
        try {
            // For the provinces named in the string resources below, the city is overwritten with
            // the province's own name and code, so the request uses the province as its city.
            if (provinceArea != null) {
                String provinceName = provinceArea.getAreaName();
                // 天津,上海,北京,重庆,香港,澳门
                if (!StringUtils.isEmpty(provinceName)
                        && (provinceName.contains(resources.getString(R.string.hsxt_bei_jing))
                        || provinceName.contains(resources.getString(R.string.hsxt_shang_hai))
                        || provinceName.contains(resources.getString(R.string.hsxt_tian_jin))
                        || provinceName.contains(resources.getString(R.string.hsxt_chong_qing))
                        || provinceName.contains(resources.getString(R.string.hssb_hong_kong)) || provinceName
                        .contains(resources.getString(R.string.hssb_macau)))) {
                    if (cityArea != null) {
                        cityArea.setAreaName(provinceArea.getAreaName());
                        cityArea.setAreaCode(provinceArea.getAreaCode());
                    }

                }
            }

            // Sends every current filter together with the global local-buy flag; the page arrives
            // in handler under GOODSLIST.
            ecListPresenter.getGoodsList(currentPageIndex, keyword, getActivity(), handler, categoryId,
                    supportServices, provinceArea, cityArea, GOODSLIST,
                    ((ApplicationHelper) (ApplicationHelper.instance)).isLocalBuy());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Debounce flag for the city chooser, set on a tap and cleared by a delayed runnable 2000 ms
     * later.
     */
    boolean isClick = false;
}
