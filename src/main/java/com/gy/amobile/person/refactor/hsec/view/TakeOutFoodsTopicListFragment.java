/*
 * Shows a paged, pull-to-refresh list of shops for the take-out topic screen, filtered by
 * category, seller-service codes, order type and the current area. Every filter change resets
 * currentPageIndex to 1 and calls getShopList, which asks ShopListsPresenter for a page. The
 * result comes back through the Handler (arg1 2000), and handlerShopList merges it into
 * shopListBeanLists, the list given to the adapter. A four-level category popup is filled the same
 * way: top-level items come from the arguments, second-level items arrive through the Handler, and
 * deeper levels are built from child nodes. Address picks arrive as EventBus events, and a
 * location fix can also reload the list when the position moved.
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

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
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
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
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
 * Implements the pull-to-refresh callbacks itself, so pulls in both directions run
 * onPullDownToRefresh and onPullUpToRefresh below.
 */
public class TakeOutFoodsTopicListFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @BindView(id = R.id.title_bar)
    private RelativeLayout titleBar;

    @BindView(click = true, id = R.id.iv_more_menu)
    private ImageView ivMoreMenu;

    @BindView(click = true, id = R.id.tv_title)
    private MaqueeTextView tvTitle;

    @BindView(click = true, id = R.id.iv_search)
    private ImageView ivSearch;
    @BindView(click = true, id = R.id.et_search)
    private HSSearchEditText mSearchEditText;

    @BindView(click = true, id = R.id.btn_search)
    private Button btnSearch;


    @BindView(click = true, id = R.id.ll_seller_service)
    private LinearLayout llSellerService;

    @BindView(click = true, id = R.id.ll_payment_method)
    private LinearLayout llPaymentMethod;


    @BindView(id = R.id.lv_listview)
    private PullToRefreshListView listview;

    @BindView(id = R.id.tv_seller_service)
    private TextView tvSellerService;

    @BindView(id = R.id.iv_dropdown_seller_service)
    private ImageView ivDropdownSellerService;

    /**
     * Arrow of the payment-method popup; widgetClick turns it 0 to 180 on open, and the dismiss
     * listener turns it back.
     */
    @BindView(id = R.id.iv_dropdown_date)
    private ImageView ivTypeDelivery;

    @BindView(id = R.id.tv_payment_method)
    private TextView tvPaymentMethod;

    /**
     * Clickable placeholder shown when a request fails or the device is offline; tapping it calls
     * getShopList again for the current page and filters.
     */
    @BindView(click = true, id = R.id.no_Layout)
    private RelativeLayout emptyView;

    @BindView(click = true, id = R.id.icon)
    private ImageView icon;

    @BindView(click = true, id = R.id.ll_search_main)
    private LinearLayout llSearchTitle;

    @BindView(click = true, id = R.id.iv_left)
    private ImageView iv_left;

    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;

    @BindView(click = true, id = R.id.ll_classification)
    private LinearLayout llClassification;

    /**
     * Arrow of the classification popup, turned the same way as the other two arrows.
     */
    @BindView(id = R.id.iv_dropdown_price)
    private ImageView ivTypePrice;

    @BindView(id = R.id.iv_dropdown_type_topic)
    private ImageView ivTypeTopic;

    @BindView(id = R.id.tv_topic_qkey_type)
    private TextView tvTypeTopic;

    @BindView(id = R.id.tv_classification)
    private TextView tvClassification;
    @BindView(click = true, id = R.id.ll_takeout_choose_address)
    private LinearLayout ll_takeout_choose_address;
    @BindView(click = true, id = R.id.line)
    private View line;
    /**
     * 商家列表Adapter
     */
    public ShopRecordAdapter adapter;

    /**
     * Seller-service filter popup; its checked key becomes serCodes. Its items are reloaded for
     * the chosen parent category whenever a category is picked.
     */
    private SellerServiceRecPopupWindow sellerServiceRecPopupWindow;

    /**
     * Second instance of the same popup class, loaded with the last flag true in paymentMethod;
     * its key becomes orderType.
     */
    private SellerServiceRecPopupWindow paymentMethodRecPopupWindow;


    /**
     * Used only to resolve city and province codes after an address pick with flag 1.
     */
    private SbHomePresenter sbHomePresenter = new SbHomePresenter();

    // 主界面更多Menu
    private MoreMenuPopupWindow moreMenuPopupWindow;

    /**
     * Four icons for the more menu; menu positions 0 to 3 match the four screens opened in its
     * singleClick.
     */
    private int[] images = {
            R.drawable.patronize_shop,
            R.drawable.collection_shop,
            R.drawable.follow_shop,
            R.drawable.history_record};

    /**
     * Taken from the arguments and only passed on to ShopMainFragment when a shop is opened.
     */
    private String shopType;

    /**
     * Created only while the fragment is attached, so it may stay null; every use in initWidget is
     * guarded, but widgetClick shows it without a check.
     */
    private RefTakeOutClassificationPopupMenu sbClassificationPopupMenu;
    /**
     * Set in onAttach and used for the network check and the second-level category request; null
     * before attach.
     */
    private Context context;

    /**
     * Top-level categories from the "list" argument; grid positions in the popup index straight
     * into this list, and position 0 is treated as "all".
     */
    private List<SBHomeBean.CsDownBean> csDownBeanList;
    private ProvinceArea provinceArea;
    private CityArea cityArea;
    /**
     * Second-level categories filled by the Handler, with a synthetic "all" entry at index 0 whose
     * id is parentsCategoryId.
     */
    private List<TakeOutCategoryBean> twoClassification;
    /**
     * Category from the arguments. Later picks change only categoryId, so this keeps the entry
     * category for the seller-service items, the payment items and the search screen.
     */
    private String cateId = "";
    /**
     * Third and fourth levels are built from the child nodes of the tapped item and cleared
     * whenever a higher level is tapped.
     */
    private List<TakeOutCategoryBean.ChildNodesBean> threeClassification;
    private List<TakeOutCategoryBean.ChildNodesBean.ChildNodes> fourClassification;

    private String categoryName;
    /**
     * Id and name of the chosen top-level category; the seller-service items are reloaded for this
     * id after a deeper pick.
     */
    private String parentsCategoryId;
    private String parentsCategoryName;
    /**
     * One-based page number. Values 0 and 1 make handlerShopList replace the list, and any higher
     * value appends to it.
     */
    private int currentPageIndex = 1;
    private String orderType;
    private String serCodes;
    /**
     * The category id actually sent with each shop-list request; it starts equal to cateId.
     */
    private String categoryId;
    private String locationStr = (ApplicationHelper.helper.getLatitude() + "," + ApplicationHelper.helper.getLongitude());

    /**
     * Page count from the last successful reply (msg.arg2); isNext compares it with
     * currentPageIndex.
     */
    private int totalPage = 0;
    /**
     * shopListBeanList holds the last page received; shopListBeanLists is the accumulated list
     * handed to the adapter constructor and changed in place by handlerShopList.
     */
    public List<ShopListBean> shopListBeanList;
    public List<ShopListBean> shopListBeanLists;

    private ShopListsPresenter shopListsPresenter = new ShopListsPresenter();

    /**
     * A non-empty keyword switches the header to the search bar in initTitle and is sent with
     * every request from getShopList().
     */
    private String keyword = "";

    /**
     * Index of the top-level category to preselect. Bundle.getInt gives 0 when the key is missing,
     * so any bundle without "index" preselects the "all" entry.
     */
    public int index = -1;


    /**
     * 定位城市
     */
    private BDLocationClass bdClass;
    /**
     * City names with one trailing 市 removed, compared in locationCurrentAddress to decide whether
     * to start location.
     */
    private String selectCity;
    private String recordLocationCity;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        // Inflated without attaching; the base fragment adds the returned view.
        return arg0.inflate(R.layout.hssb_takeout_foods_topic_list, arg1, false);
    }


    /**
     * @see HSBaseFragment#initData()
     */
    @Override
    protected void initData() {
        // The lists are created before anything else because the adapter, the listeners and the
        // Handler all use these same instances.
        super.initData();
        shopListBeanLists = new ArrayList<ShopListBean>();
        Bundle bundle = getArguments();
        twoClassification = new ArrayList<>();
        threeClassification = new ArrayList<>();
        fourClassification = new ArrayList<>();
        if (bundle != null) {
            // Bundle.getString returns null for a missing key, so cateId and categoryId can become
            // null here even though cateId starts as "".
            cateId = bundle.getString("cateId");
            keyword = bundle.getString("keyword");
            // A null keyword is turned into "" so initTitle picks the normal title and requests
            // send an empty keyword.
            if (StringUtils.isEmpty(keyword)) {
                keyword = "";
            }
            initTitle();
            categoryName = bundle.getString("categoryName");
            index = bundle.getInt("index");
            shopType = bundle.getString("ShopType");
            if (!StringUtils.isEmpty(categoryName)) {
                tvClassification.setText(categoryName);
                // The placeholder name 分类 keeps the default colour; any other category name is
                // shown in the highlight colour.
                if (!"分类".equals(categoryName) && isAdded()) {
                    tvClassification.setTextColor(getResources().getColor(R.color.sb_title));
                }
            }
            categoryId = cateId;
            // Unchecked cast of the serialized top-level list; it stays null when the argument is
            // absent, and all popup setup that needs it is then skipped.
            csDownBeanList = (List<SBHomeBean.CsDownBean>) bundle.getSerializable("list");

        }
        // Area objects saved in preferences; getShopList sends cityArea, and the search screen
        // gets both.
        cityArea = (CityArea) Utils.getObjectFromPreferences("cityArea");
        provinceArea = (ProvinceArea) Utils.getObjectFromPreferences("provinceArea");
        // The check stops a second registration if initData runs again; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapter is built before the first request so handlerShopList can refresh it when the
        // reply arrives.
        adapter = new ShopRecordAdapter(MainActivity.main,shopListBeanLists,categoryId);
        getShopList();
        try {
            // Starts location only when the recorded mark address differs from the current one. If
            // recordMarkAddress is null, equals throws here, the exception is caught, and no
            // location starts.
            if (!ApplicationHelper.recordMarkAddress.equals(ApplicationHelper.markAddress)) {
                locationCurrentAddress();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Without a keyword, shows the normal title bar and more-menu button. With a keyword, shows
     * the search bar holding that keyword instead.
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
            if (isAdded())
                btnSearch.setText(resources.getString(R.string.cacel));
            mSearchEditText.setText(keyword);
            // The search field is made non-focusable, so a tap only reaches widgetClick, which
            // pops the back stack to the previous screen.
            mSearchEditText.setCursorVisible(false);
            mSearchEditText.setClickable(true);
            mSearchEditText.setFocusable(false);
        }
    }

    @Override
    protected void initWidget(View parentView) {
        // The title shows the marked address with every 中国 removed, for example 中国A市B路 becomes
        // A市B路; without an address it shows the current-location text.
        super.initWidget(parentView);
        if (!TextUtils.isEmpty(ApplicationHelper.markAddress)) {
            String address = ApplicationHelper.markAddress;
            if (address.concat("中国") != null) {
                address = address.replace("中国", "");
            }
            tvTitle.setText(address);
        } else {
            tvTitle.setText(resources.getString(R.string.cur_location));
        }
        // Popups are built before the listeners below are attached to them.
        moreMenuPopupWindow = new MoreMenuPopupWindow(getActivity());
        moreMenuPopupWindow.addItems(images);

        sellerServiceRecPopupWindow = new SellerServiceRecPopupWindow(getActivity());
        paymentMethodRecPopupWindow = new SellerServiceRecPopupWindow(getActivity());
        // The classification popup is only built while attached; otherwise it stays null and all
        // the category wiring below is skipped.
        if (isAdded()) {
            sbClassificationPopupMenu = new RefTakeOutClassificationPopupMenu(getActivity());
        }
        if (sbClassificationPopupMenu != null) {
            if (csDownBeanList != null) {
                sbClassificationPopupMenu.addItems(csDownBeanList);
                // Preselects the top-level category from the arguments. index must be a valid
                // position in csDownBeanList, because get(index) runs before any size check.
                if (index >= 0 && csDownBeanList.get(index) != null) {
                    sbClassificationPopupMenu.setGridViewSelector(index);
                    // Index 0 is the "all" entry: it gets the "all" label, the sub-level panel is
                    // hidden, and no second-level request is sent.
                    if (index == 0) {
                        tvClassification.setTextColor(getResources().getColor(R.color.sb_title));
                        tvClassification.setText(getResources().getString(R.string.all));
                        sbClassificationPopupMenu.getLlClassification().setVisibility(View.GONE);
                    } else {
                        sbClassificationPopupMenu.setSelectorItem(0);
                        parentsCategoryId = csDownBeanList.get(index).getId();
                        parentsCategoryName = csDownBeanList.get(index).getName();
                        // Id 2202 sets classification type 1 and 2203 sets type 2; any other id
                        // leaves the type unchanged. The type decides how third-level taps behave
                        // in the second-item listener.
                        if ("2202".equals(parentsCategoryId)) {
                            sbClassificationPopupMenu.setClassificationType(1);
                        } else if ("2203".equals(parentsCategoryId)) {
                            sbClassificationPopupMenu.setClassificationType(2);
                        }
                        if (csDownBeanList != null && csDownBeanList.size() > 0 && csDownBeanList.get(index) != null) {
                            // The second-level list arrives later in the Handler under
                            // TWOCLASSIFICATION and is shown there.
                            shopListsPresenter.getWaiMaiTwoClassification(context, csDownBeanList.get(index).getId(), handler,
                                    ShopListsPresenter.TWOCLASSIFICATION);
                        }
                        sbClassificationPopupMenu.getLlClassification().setVisibility(View.VISIBLE);
                    }
                }
            }

            // Top-level grid tap. Position 0 filters by the first entry's id, reloads page 1 and
            // closes the popup. Any other position resets the lower levels and asks for that
            // category's second level.
            sbClassificationPopupMenu.setOnGvItemListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    sbClassificationPopupMenu.setGridViewSelector(position);
                    if (position == 0) {
                        if (csDownBeanList != null && csDownBeanList.size() > 0) {
                            categoryId = csDownBeanList.get(position).getId();
                            currentPageIndex = 1;
                            if (isAdded()) {
                                tvClassification.setTextColor(getResources().getColor(R.color.sb_title));
                                tvClassification.setText(getResources().getString(R.string.all));
                            }
                            getShopList();
                        }
                        // Runs even when csDownBeanList is null or empty, as long as categoryId is
                        // not empty.
                        if (sellerServiceRecPopupWindow != null && !StringUtils.isEmpty(categoryId)) {
                            ShopListsPresenter.getSellerServiceItem(sellerServiceRecPopupWindow, categoryId, true, false);
                        }
                        sbClassificationPopupMenu.dismiss();
                        sbClassificationPopupMenu.getLlClassification().setVisibility(View.GONE);

                    } else {
                        // Lower levels and their selections are cleared before the new request (-1
                        // means nothing selected), so items from the previous parent do not stay
                        // visible.
                        threeClassification.clear();
                        fourClassification.clear();
                        sbClassificationPopupMenu.setSelectorThirdItem(-1);
                        sbClassificationPopupMenu.setSelectorItem(-1);
                        sbClassificationPopupMenu.setSelectorSecondItem(-1);

                        if (csDownBeanList != null && csDownBeanList.get(position) != null) {
                            parentsCategoryId = csDownBeanList.get(position).getId();
                            parentsCategoryName = csDownBeanList.get(position).getName();
                            if ("2202".equals(parentsCategoryId)) {
                                sbClassificationPopupMenu.setClassificationType(1);
                            } else if ("2203".equals(parentsCategoryId)) {
                                sbClassificationPopupMenu.setClassificationType(2);
                            }
                            shopListsPresenter.getWaiMaiTwoClassification(context, csDownBeanList.get(position).getId(), handler,
                                    ShopListsPresenter.TWOCLASSIFICATION);
                        }
                        sbClassificationPopupMenu.getLlClassification().setVisibility(View.VISIBLE);

                    }

                }
            });
            // Second-level tap. Index 0 is the synthetic "all" entry carrying parentsCategoryId,
            // so picking it filters by the whole parent category and closes the popup. Other
            // indexes only open the third level.
            sbClassificationPopupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    if (threeClassification != null) {
                        sbClassificationPopupMenu.setSelectorItem(position);
                        sbClassificationPopupMenu.setSelectorSecondItem(-1);
                        threeClassification.clear();
                        fourClassification.clear();
                        if (twoClassification != null && twoClassification.get(position) != null) {
                            if (position == 0) {
                                categoryId = twoClassification.get(0).getId();
                                currentPageIndex = 1;
                                if (isAdded()) {
                                    tvClassification.setTextColor(getResources().getColor(R.color.sb_title));
                                    // For the "all" entry, parent ids 2202 and 2203 get fixed
                                    // label strings; any other parent shows the entry's own name.
                                    if ("2202".equals(categoryId)) {
                                        tvClassification.setText(resources.getString(R.string.ec_take_delivery));
                                    } else if ("2203".equals(categoryId)) {
                                        tvClassification.setText(resources.getString(R.string.server));
                                    } else {
                                        tvClassification.setText(twoClassification.get(0).getName());
                                    }

                                }
                                getShopList();
                                if (sellerServiceRecPopupWindow != null && !StringUtils.isEmpty(parentsCategoryId)) {
                                    ShopListsPresenter.getSellerServiceItem(sellerServiceRecPopupWindow, parentsCategoryId, true, false);
                                }
                                sbClassificationPopupMenu.dismiss();
                            } else {
                                // Builds the third level from the tapped item's child nodes
                                // without a request; the popup stays open. A null child list
                                // leaves the third level empty.
                                List<TakeOutCategoryBean.ChildNodesBean> nodesBeanList = twoClassification.get(position).getChildNodes();
                                if (nodesBeanList != null) {
                                    threeClassification.addAll(nodesBeanList);
                                    sbClassificationPopupMenu.addThridItems(threeClassification);
                                }
                            }
                        }

                    }
                }
            });
            // Third-level tap, handled by classification type. Type 1 selects a node with no
            // children and closes, or else shows its children as a fourth level. Type 2 always
            // selects the node and closes. Any other type, or a null child list, does nothing.
            sbClassificationPopupMenu.setOnSecondItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    if (fourClassification != null) {
                        fourClassification.clear();
                        sbClassificationPopupMenu.setSelectorSecondItem(position);
                        sbClassificationPopupMenu.setSelectorThirdItem(-1);
                        fourClassification.clear();
                        if (threeClassification != null && threeClassification.get(position) != null) {
                            List<TakeOutCategoryBean.ChildNodesBean.ChildNodes> nodesListBeanList = threeClassification.get(position).getChildNodes();
                            if (nodesListBeanList != null) {
                                switch (sbClassificationPopupMenu.getClassificationType()) {
                                    case 1:
                                        if (nodesListBeanList.size() == 0) {
                                            categoryId = threeClassification.get(position).getId();
                                            currentPageIndex = 1;
                                            if (isAdded()) {
                                                tvClassification.setTextColor(getResources().getColor(R.color.sb_title));
                                                tvClassification.setText(threeClassification.get(position).getName());
                                            }
                                            getShopList();
                                            if (sellerServiceRecPopupWindow != null
                                                    && !StringUtils.isEmpty(parentsCategoryId)) {
                                                ShopListsPresenter.getSellerServiceItem(
                                                        sellerServiceRecPopupWindow,
                                                        parentsCategoryId, true,
                                                        false);
                                            }
                                            sbClassificationPopupMenu.dismiss();
                                        } else {
                                            fourClassification.addAll(nodesListBeanList);
                                            sbClassificationPopupMenu.addFouItems(fourClassification);
                                        }
                                        break;
                                    case 2:
                                        categoryId = threeClassification.get(position).getId();
                                        currentPageIndex = 1;
                                        if (isAdded()) {
                                            tvClassification.setTextColor(getResources().getColor(R.color.sb_title));
                                            tvClassification.setText(threeClassification.get(position).getName());
                                        }
                                        getShopList();
                                        if (sellerServiceRecPopupWindow != null
                                                && !StringUtils.isEmpty(parentsCategoryId)) {
                                            ShopListsPresenter.getSellerServiceItem(
                                                    sellerServiceRecPopupWindow,
                                                    parentsCategoryId, true,
                                                    false);
                                        }
                                        sbClassificationPopupMenu.dismiss();
                                        break;
                                }
                            }
                        }
                    }
                }
            });
            // Fourth-level tap always selects that node's id, reloads page 1 and closes the popup.
            sbClassificationPopupMenu.setOnThridItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    sbClassificationPopupMenu.setSelectorThirdItem(position);
                    if (fourClassification != null) {
                        categoryId = fourClassification.get(position).getId();
                        currentPageIndex = 1;
                        if (isAdded()) {
                            tvClassification.setTextColor(getResources().getColor(R.color.sb_title));
                            tvClassification.setText(fourClassification.get(position).getName());
                        }
                        getShopList();
                    }
                    // The seller-service reload and dismiss run even when fourClassification is
                    // null.
                    if (sellerServiceRecPopupWindow != null
                            && !StringUtils.isEmpty(parentsCategoryId)) {
                        ShopListsPresenter.getSellerServiceItem(sellerServiceRecPopupWindow,
                                parentsCategoryId, true, false);
                    }
                    sbClassificationPopupMenu.dismiss();
                }
            });
        }


        // More-menu tap. A user object in preferences is needed: positions 0 to 3 open bought
        // shops, favourite shops, favourite goods and browsing records. Without a user,
        // Utils.noLogin is called. The menu is closed in either case.
        moreMenuPopupWindow.setOnItemClickListener(new OnItemClickDoubleEvent() {

            @Override
            public void singleClick(AdapterView<?> parent, View view, int position, long id) {
                User user = (User) Utils.getObjectFromPreferences();
                if (user != null && isAdded()) {
                    if (position == 0) {
                        FragmentUtils.addNoDrawingFragment(getActivity(),
                                new BoughtShopRecordsFragment(), TakeOutFoodsTopicListFragment.this, null, R.id.content);
                    } else if (position == 1) {
                        FragmentUtils.addNoDrawingFragment(getActivity(),
                                FavoriteShopFragment.newInstance("surround_business"), TakeOutFoodsTopicListFragment.this, null,
                                R.id.content);
                    } else if (position == 2) {
                        FragmentUtils.addNoDrawingFragment(getActivity(),
                                FavoriteGoodsFragment.newInstance("surround_business"), TakeOutFoodsTopicListFragment.this, null,
                                R.id.content);
                    } else if (position == 3) {
                        FragmentUtils.addNoDrawingFragment(getActivity(),
                                new ShopBrowsingRecordsFragment(), TakeOutFoodsTopicListFragment.this, null,
                                R.id.content);
                    }
                } else {
                    Utils.noLogin(getActivity(), "orange");

                }
                moreMenuPopupWindow.dismiss();
            }
        });

        // widgetClick hides the menu button while the menu is open; it comes back on dismiss.
        moreMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ivMoreMenu.setVisibility(View.VISIBLE);
            }
        });
        // Selection callbacks are attached here, before either popup can be opened.
        paymentMethod();
        setSellerServiceClick();
        listview.setAdapter(adapter);

        listview.setOnRefreshListener(this);
        // BOTH allows pull-down (reload page 1) and pull-up (next page).
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        View footView = View.inflate(getActivity(), R.layout.hssb_goods_topic_list_foot, null);
        listview.getRefreshableView().addFooterView(footView);
        // Positions are read as offset by one: position p maps to shopListBeanLists[p - 1]. With 3
        // shops, positions 1 to 3 open items 0 to 2. Position 4, the footer, gives index 3, which
        // equals the size and is skipped. Position 0 gives get(-1), which throws and is caught.
        listview.setOnItemClickListener(new OnItemClickDoubleEvent() {

            @Override
            public void singleClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    if ((shopListBeanLists == null || shopListBeanLists.size() <= 0 || (arg2 - 1) != shopListBeanLists
                            .size()) && shopListBeanLists != null && shopListBeanLists.size() > 0
                            && shopListBeanLists.get(arg2 - 1) != null && isAdded()) {
                        Bundle bundles = new Bundle();
                        bundles.putString("vShopId", shopListBeanLists.get(arg2 - 1).getVshopId());
                        bundles.putString("ShopType", shopType);
                        FragmentUtils.addNoDrawingFragment(getActivity(),
                                new ShopMainFragment(), TakeOutFoodsTopicListFragment.this, bundles, R.id.content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Each dismiss turns its arrow back from 180 to 0, undoing the 0 to 180 turn made when
        // widgetClick opened the popup.
        sellerServiceRecPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivDropdownSellerService, 180, 0);
            }
        });
        paymentMethodRecPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivTypeDelivery, 180, 0);
            }
        });
        // Seller-service items for the entry category load only when cateId is not empty.
        if (sellerServiceRecPopupWindow != null && !StringUtils.isEmpty(cateId)) {
            ShopListsPresenter.getSellerServiceItem(sellerServiceRecPopupWindow, cateId, true, false);
        }
        if (sbClassificationPopupMenu != null) {
            sbClassificationPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    PopupMenu.dropRotation(ivTypePrice, 180, 0);
                }
            });
        }

    }

    // 接收商家列表(2000)和二级分类(2001)的请求结果
    private Handler handler = new Handler() {
        // what 200 marks a successful reply, and arg1 names the request it answers. For the second
        // level, the reply replaces twoClassification and gets an "all" entry at index 0. An empty
        // reply leaves the list empty and gives the popup no new items.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                switch (msg.arg1) {
                    case 2000:
                        handlerShopList(msg);
                        break;
                    case ShopListsPresenter.TWOCLASSIFICATION:
                        if (msg.obj != null) {
                            List<TakeOutCategoryBean> stack = (List<TakeOutCategoryBean>) msg.obj;
                            twoClassification.clear();
                            if (stack != null && stack.size() > 0) {
                                twoClassification.addAll(stack);
                                TakeOutCategoryBean takeOutCategoryBean = new TakeOutCategoryBean();
                                takeOutCategoryBean.setName(resources.getString(R.string.all));
                                takeOutCategoryBean.setId(parentsCategoryId);
                                twoClassification.add(0, takeOutCategoryBean);
                                sbClassificationPopupMenu.addSecondItems(twoClassification);
                            }
                        }
                        break;
                }
            }

        }
    };

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Stored so getShopList and the category request have a Context; it is null until this
        // runs.
        this.context = activity;
    }


    @Override
    public void onResume() {
        super.onResume();
        tvTitle.setFocusableInTouchMode(true);
        tvTitle.setFocusable(true);
    }

    @Override
    public void widgetClick(View v) {
        // Routes clicks from views bound with click = true.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.icon:
                getShopList();
                break;
            // In keyword mode, tapping the search field, the cancel button or the left icon goes
            // back to the previous screen.
            case R.id.et_search:
            case R.id.btn_search:
            case R.id.iv_left:
                FragmentUtils.fragmentPopBackStack(getActivity());
                break;
            case R.id.iv_back:
                FragmentUtils.fragmentPopBackStack(getActivity());
                break;
            case R.id.tv_title:
            // Opens the address chooser in select mode; the picked address comes back as a
            // GyPersonEvent.SearchAddress handled in onEventMainThread.
            case R.id.ll_takeout_choose_address:
                Bundle b = new Bundle();
                b.putBoolean("isSelect", true);
                FragmentUtils.addNoDrawingFragment(MainActivity.main, new ChooseAddressFragment(),
                        TakeOutFoodsTopicListFragment.this, b, R.id.content);
                break;
            case R.id.iv_more_menu:
                ivMoreMenu.setVisibility(View.GONE);
                moreMenuPopupWindow.showAsDropDown(line);
                break;
            case R.id.no_Layout:
                getShopList();
                break;
            // The search screen gets the entry cateId, not the currently picked categoryId.
            case R.id.iv_search:
                FragmentUtils.addNoDrawingFragment(MainActivity.main,
                        SearchFragment.newInstance("surround_business", provinceArea, cityArea, cateId, null, (ArrayList<SBHomeBean.CsDownBean>) csDownBeanList, null, true, true), this, null,
                        R.id.content);
                break;
            // All three filter popups drop down from the classification bar.
            case R.id.ll_seller_service:
                sellerServiceRecPopupWindow.showAsDropDown(llClassification);
                PopupMenu.dropRotation(ivDropdownSellerService, 0, 180);
                break;
            case R.id.ll_classification:
                sbClassificationPopupMenu.showAsDropDown(llClassification);
                PopupMenu.dropRotation(ivTypePrice, 0, 180);
                break;
            case R.id.ll_payment_method:
                paymentMethodRecPopupWindow.showAsDropDown(llClassification);
                PopupMenu.dropRotation(ivTypeDelivery, 0, 180);
                break;
        }
    }


    /**
     * The selected key with its last character dropped becomes orderType; a key of length n keeps
     * its first n - 1 characters. An empty key clears the filter and restores the normal colour.
     * Either way the list reloads from page 1.
     */
    private void paymentMethod() {
        ShopListsPresenter.getSellerServiceItem(paymentMethodRecPopupWindow, cateId, true, true);
        paymentMethodRecPopupWindow.setCheckInterface(new SellerServiceRecPopupWindow.CheckInterface() {
            @Override
            public void getSellerServiceKey(String key) {
                currentPageIndex = 1;
                if (!StringUtils.isEmpty(key)) {
                    orderType = key.substring(0, key.length() - 1);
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
     * Same handling as paymentMethod, but the trimmed key becomes serCodes for the seller-service
     * filter.
     */
    public void setSellerServiceClick() {
        sellerServiceRecPopupWindow.setCheckInterface(new SellerServiceRecPopupWindow.CheckInterface() {
            @Override
            public void getSellerServiceKey(String key) {
                currentPageIndex = 1;
                if (!StringUtils.isEmpty(key)) {
                    serCodes = key.substring(0, key.length() - 1);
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
        // Resets the app-wide isTicket flag when this screen is destroyed.
        ApplicationHelper.isTicket = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters here to match the registration in initData, so no address events reach a
        // fragment without a view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 是否有下一页
     *
     * @return
     */
    private boolean isNext() {

        // With totalPage 3, pages 1 and 2 report more data and page 3 does not.
        return totalPage > currentPageIndex;
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // After 500 ms, reloads page 1. onRefreshComplete runs as soon as the request is sent, not
        // when its reply arrives.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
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
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Loads the next page when one exists. On the last page, a non-empty list shows a
                // no-more-data toast, while an empty list requests the current page again.
                if (isNext()) {
                    currentPageIndex++;
                    getShopList();
                } else {
                    if (!shopListBeanLists.isEmpty() && currentPageIndex >= 1) {
                        if (isAdded())
                            ViewInject.toast(resources.getString(R.string.no_date));
                    } else {
                        getShopList();
                    }
                }
                refreshView.onRefreshComplete();
            }
        }, 500);
    }

    /**
     * Used for address picks with flag 0. It sends an empty keyword and passes the "lat,lon" text
     * as the last argument, where the other overload passes 2. Page size is 10 in both.
     */
    public void getShopList(String lon) {
        shopListsPresenter.getShopList("", MainActivity.main, currentPageIndex, 10, handler,
                categoryId, serCodes, cityArea, "",
                orderType, true, lon);

    }


    public void getShopList() {
        try {
            // When offline, the empty view is shown, but the request below is still sent.
            if (!SystemTool.checkNet(context) && null != context) {
                listview.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            // If the province name contains any of the six names from the hsxt_bei_jing through
            // hssb_macau resources, cityArea takes the province's name and code, so the request
            // filters by the province.
            if (provinceArea != null) {
                String str = provinceArea.getAreaName();
                if (!StringUtils.isEmpty(str) && (str.contains(resources.getString(R.string.hsxt_bei_jing))
                        || str.contains(resources.getString(R.string.hsxt_shang_hai))
                        || str.contains(resources.getString(R.string.hsxt_tian_jin))
                        || str.contains(resources.getString(R.string.hsxt_chong_qing))
                        || str.contains(resources.getString(R.string.hssb_hong_kong))
                        || str.contains(resources.getString(R.string.hssb_macau)))) {
                    if (cityArea != null) {
                        cityArea.setAreaName(provinceArea.getAreaName());
                        cityArea.setAreaCode(provinceArea.getAreaCode());
                    }
                }
            }
            // Sends the keyword, page, page size 10, category, seller-service codes, area and
            // order type; the reply arrives in the Handler under arg1 2000.
            shopListsPresenter.getShopList(keyword, MainActivity.main, currentPageIndex, 10, handler, categoryId, serCodes, cityArea, "", orderType, true, 2);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * totalPage comes from arg2 of each successful reply. Page 0 or 1 replaces the list, and later
     * pages append: 10 items on page 2 after 10 on page 1 give 20. A failed reply shows the empty
     * view even if items were already listed.
     */
    private void handlerShopList(Message msg) {
        try {
            if (msg != null && msg.obj != null && msg.what == 200) {
                totalPage = msg.arg2;
                shopListBeanList = (List<ShopListBean>) msg.obj;
                // An empty first page clears the list; an empty later page changes nothing on
                // screen.
                if (shopListBeanList != null && shopListBeanList.size() > 0) {
                    if (currentPageIndex == 0 || currentPageIndex == 1) {
                        shopListBeanLists.clear();
                    }
                    listview.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                    //初始化页面主体；
                    shopListBeanLists.addAll(shopListBeanList);
                    adapter.refresh(categoryId);
                } else if (currentPageIndex == 0 || currentPageIndex == 1) {
                    shopListBeanLists.clear();
                    adapter.refresh(categoryId);
                }

            } else {
                listview.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called on the main thread by EventBus for address picks. The address text is split on commas
     * as address,lat,lon. Flag 1 makes the pick the app-wide position and reloads. Flag 0 only
     * reloads with the given coordinates. Other flags are ignored. Non-numeric coordinates make
     * parseDouble throw.
     */
    public void onEventMainThread(GyPersonEvent.SearchAddress event) {
        /**
         * 选首页地址
         */
        if (event != null && event.getAddress() != null) {
            int flag = event.getFlag();
            String[] addressParts = event.getAddress().split(",");
            String address = "";
            String lon = "";
            if (addressParts != null && addressParts.length > 0) {
                address = addressParts[0];
            }
            if (flag == 1) {
                if (addressParts != null && addressParts.length > 2) {
                    ApplicationHelper.helper.setLatitude(Double.parseDouble(addressParts[1]));
                    ApplicationHelper.helper.setLongitude(Double.parseDouble(addressParts[2]));
                }
                // For a province that Utils.isZhixiashi accepts, the province name becomes the
                // marked city; otherwise the city name is used.
                if (!StringUtils.isEmpty(event.getProvince()) && Utils.isZhixiashi(event.getProvince())) {
                    ApplicationHelper.markCity = event.getProvince();
                } else {
                    ApplicationHelper.markCity = event.getCity();
                }
                ApplicationHelper.locationProvince = event.getProvince();
                ApplicationHelper.markAddress = address;
                if(!StringUtils.isEmpty(event.getLocationDescribe())){
                    String locationDescribe = event.getLocationDescribe();
                    if (locationDescribe.startsWith("在") && locationDescribe.endsWith("附近")) {
                        // Removes the one-character prefix 在 and the two-character suffix 附近, so
                        // 在X附近 becomes X. Other texts leave locationDescribe unchanged.
                        ApplicationHelper.locationDescribe =locationDescribe.substring(1, locationDescribe.length() - 2);
                    }
                }else {
                    ApplicationHelper.locationDescribe = address;
                }
                String str = address;
                if (ApplicationHelper.markAddress.concat("中国") != null) {
                    str = address.replace("中国", "");
                }
                currentPageIndex = 1;
                tvTitle.setText(str);
                // Resolves area codes for the picked city and province, then rereads both areas
                // from preferences so the request uses them.
                sbHomePresenter.getCityCode(MainActivity.main, event.getCity(), event.getProvince(), provinceArea, cityArea);
                cityArea = (CityArea) Utils.getObjectFromPreferences("cityArea");
                provinceArea = (ProvinceArea) Utils.getObjectFromPreferences("provinceArea");
                getShopList();
            } else if (flag == 0) {
                if (addressParts != null && addressParts.length > 2) {
                    lon = addressParts[1] + "," + addressParts[2];
                }
                currentPageIndex = 1;
                tvTitle.setText(address);
                getShopList(lon);

            }
        }
    }

    /**
     * 查询当前位置
     */
    private void locationCurrentAddress() {
        // Creates the location client lazily and starts it only when the marked city and the
        // recorded location city match after each loses one trailing 市, for example A市 and A. If
        // either is empty, nothing starts.
        if (bdClass == null) {
            bdClass = new BDLocationClass(getActivity());
        }
        selectCity = ApplicationHelper.markCity;
        if (!StringUtils.isEmpty(ApplicationHelper.markCity) && ApplicationHelper.markCity.endsWith("市")) {
            selectCity = ApplicationHelper.markCity.substring(0, ApplicationHelper.markCity.length() - 1);
        }
        recordLocationCity = ApplicationHelper.recordLocationCity;
        if (!StringUtils.isEmpty(recordLocationCity) && recordLocationCity.endsWith("市")) {
            recordLocationCity = recordLocationCity.substring(0, recordLocationCity.length() - 1);
        }
        if (!StringUtils.isEmpty(selectCity) && !StringUtils.isEmpty(recordLocationCity) && selectCity.equals(recordLocationCity)) {
            initLocation();
        }
    }

    /**
     * Handles each location fix. A fix without a city counts as a failure: if there is no marked
     * city and no network, an offline toast is shown and isNet is cleared. A fix with a city
     * updates the app-wide position, address and province.
     */
    private void initLocation() {
        bdClass.seListenerInterface(new BDLocationClass.BDLocationListenerInterface() {

            @Override
            public void dealwith(BDLocation location) {
                if (location != null && isAdded()) {
                    if (location.getCity() == null) {//百度坐标没定位到
                        ApplicationHelper.isLocation = false;
                        HSLoger.debug("定位城市失败！");
                        String tempCity;
                        if (!StringUtils.isEmpty(ApplicationHelper.markCity)) {
                            if (ApplicationHelper.markCity.indexOf("市") == (ApplicationHelper.markCity.length()) - 1) {
                                tempCity = ApplicationHelper.markCity.substring(0, ApplicationHelper.markCity.length() - 1);
                            } else {
                                tempCity = ApplicationHelper.markCity;
                            }
                            if (!StringUtils.isEmpty(tempCity)) {
                                if (tempCity.length() > 3) {
                                    tempCity = tempCity.substring(0, 3) + "...";
                                }
                            }
                        } else {
                            if (!SystemTool.checkNet(ApplicationHelper.getInstatnce())) {
                                ViewInject.toast(
                                        context,
                                        resources.getString(R.string.not_net));
                                ApplicationHelper.isNet = false;
                            }
                        }
                    } else {
                        HSLoger.debug("定位城市成功！");
                        // The old position is read before the setters below overwrite it, so the
                        // distance compares the previous point with the new fix.
                        LatLng p1 = new LatLng(ApplicationHelper.helper.getLatitude(),
                                ApplicationHelper.helper.getLongitude());
                        ApplicationHelper.isLocation = true;
                        ApplicationHelper.locationCity = location.getCity();
                        ApplicationHelper.markCity = ApplicationHelper.locationCity;
                        ApplicationHelper.helper.setLatitude(location.getLatitude());
                        ApplicationHelper.helper.setLongitude(location.getLongitude());
                        ApplicationHelper.Startlatitude = location.getLatitude();
                        ApplicationHelper.Startlongitude = location.getLongitude();
                        ApplicationHelper.locationProvince = location.getProvince();
                        ApplicationHelper.helper.setMarkLatitude(location.getLatitude());
                        ApplicationHelper.helper.setMarkLongitude(location.getLongitude());
                        // Stores the new address with every 中国 removed, as the title does in
                        // initWidget.
                        ApplicationHelper.markAddress = location.getAddrStr().concat("中国") != null ?
                                location.getAddrStr().replace("中国", "") : location.getAddrStr();

                        ApplicationHelper.recordLocationProvince = location.getProvince();

                        String locationDescribe = location.getLocationDescribe();
                        if (!StringUtils.isEmpty(locationDescribe) &&
                                locationDescribe.startsWith("在") && locationDescribe.endsWith("附近")) {
                            ApplicationHelper.locationDescribe =locationDescribe.substring(1, locationDescribe.length() - 2);
                        }

                        LatLng p2 = new LatLng(location.getLatitude(),
                                location.getLongitude());
                        double distance = DistanceUtil.getDistance(p1, p2);
                        // Only a move of more than 10 metres reloads the list, updates the title,
                        // stops the client and records the located city.
                        if (distance > 10) {
                            getShopList();
                            tvTitle.setText(ApplicationHelper.markAddress);
                            bdClass.stop();
                            ApplicationHelper.recordLocationCity = location.getCity();
                        }
                    }
                }
            }
        });
        // Fixes are delivered to the listener set above.
        bdClass.start();
    }

}
