/*
 * Builds a store's home page: initData asks ShopMainFragmentPresenter for the store by vShopId,
 * and the presenter answers through IShopMainView callbacks, chiefly showShopInfos. That callback
 * keeps the StoreInf in bean and fills the picture cover flow, distance, hours, service and
 * delivery panels. It then turns the category map keyed "511", "512" and "513" into a ViewPager of
 * child list fragments, with a tab strip and sliding cursor when there are several. A row of five
 * info tabs opens one detail panel at a time through jump. initView must have built the adapter
 * and sticky-scroll callbacks before showShopInfos runs; follow, share, search, booking and the
 * picture viewer all read bean.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.customview.scrollviewtricks.ObservableScrollView;
import com.gy.amobile.person.refactor.customview.scrollviewtricks.StickyScrollViewCallbacks;
import com.gy.amobile.person.refactor.customview.scrollviewtricks.StickyScrollViewGlobalLayoutListener;
import com.gy.amobile.person.refactor.customview.twowaygallery.CoverFlow;
import com.gy.amobile.person.refactor.customview.twowaygallery.TwoWayAdapterView;
import com.gy.amobile.person.refactor.hsec.adapter.CoverFlowAdapter;
import com.gy.amobile.person.refactor.hsec.adapter.FragAdapter;
import com.gy.amobile.person.refactor.hsec.model.Cates;
import com.gy.amobile.person.refactor.hsec.model.CustomCate;
import com.gy.amobile.person.refactor.hsec.model.ImageBean;
import com.gy.amobile.person.refactor.hsec.model.OpenTime;
import com.gy.amobile.person.refactor.hsec.model.ServicesInfo;
import com.gy.amobile.person.refactor.hsec.model.StoreInf;
import com.gy.amobile.person.refactor.hsec.model.SundryPicSize;
import com.gy.amobile.person.refactor.hsec.model.TakeoutCouponInfo;
import com.gy.amobile.person.refactor.hsec.presenter.ShopMainFragmentPresenter;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.util.DateUtil;
import com.gy.amobile.person.refactor.im.view.ImSelectContactsFragment;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.UIHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 门店主页
 */
public class ShopMainFragment extends HSBaseFragment implements Serializable, ShopMainFragmentPresenter.IShopMainView,
        TwoWayAdapterView.OnItemClickListener {
    /**
     * Log tag passed to HSLoger.debug in initData.
     */
    private static final String TAG = "ShopMainFragment";
    /** 标题栏 **/
    @BindView(id = R.id.llTitle)
    public LinearLayout llTitle;
    /**
     * Tapping the back area pops the back stack through Utils.popBackStack in onClick.
     */
    @BindView(click = true, id = R.id.rlBack)
    private RelativeLayout rlBack;
    @BindView(id = R.id.rlSearch)
    private RelativeLayout rlSearch;
    @BindView(id = R.id.llBtn)
    private LinearLayout llBtn;
    @BindView(click = true, id = R.id.btnAttention)
    private Button btnAttention;
    @BindView(click = true, id = R.id.btnShare)
    private Button btnShare;
    @BindView(click = true, id = R.id.tvSearch)
    private TextView tvSearch;
    /** 中间内容 **/
    @BindView(id = R.id.llNumber)
    private LinearLayout llNumber;
    /**
     * Shows the count of store pictures followed by the R.string.open text, set in showShopInfos.
     */
    @BindView(id = R.id.tvNumber)
    private TextView tvNumber;
    @BindView(click = true, id = R.id.tvContactMerchant)
    private TextView tvContactMerchant;
    @BindView(id = R.id.llType)
    private LinearLayout llType;
    /**
     * First of the five info tabs in btnTabs; showShopInfos replaces its text with the formatted
     * distance when the store has one.
     */
    @BindView(click = true, id = R.id.tvDistance)
    private TextView tvDistance;
    @BindView(click = true, id = R.id.tvPhone)
    private TextView tvPhone;
    @BindView(click = true, id = R.id.tvMerchantService)
    private TextView tvMerchantService;
    @BindView(click = true, id = R.id.tvTakeOut)
    private TextView tvTakeOut;
    @BindView(click = true, id = R.id.tvBusinessInf)
    private TextView tvBusinessInf;
    /**
     * Underline under the five info tabs, slid by moveCursor in steps of cursorWidth.
     */
    @BindView(id = R.id.ivCursor1)
    private ImageView ivCursor1;
    // 地址
    @BindView(click = true, id = R.id.llAddress)
    private LinearLayout llAddress;
    @BindView(id = R.id.tvAdd)
    private TextView tvAdd;
    @BindView(id = R.id.ivLocation)
    private ImageView ivLocation;

    /**
     * Tapping this panel opens a call dialog for phoneNum, but only when phoneNum is not empty.
     */
    @BindView(click = true, id = R.id.rlBusinessHours)
    private RelativeLayout rlBusinessHours;
    @BindView(id = R.id.tvBusinessHours)
    private TextView tvBusinessHours;
    @BindView(id = R.id.tvMoble)
    private TextView tvMoble;

    @BindView(id = R.id.llMerchantServices)
    private LinearLayout llMerchantServices;
    @BindView(id = R.id.tvSubscribeAndBook)
    private TextView tvSubscribeAndBook;
    @BindView(id = R.id.tvFreeBook)
    private TextView tvFreeBook;
    @BindView(id = R.id.tvSupport)
    private TextView tvSupport;
    // 配送服务
    @BindView(id = R.id.llDeliveryService)
    private LinearLayout llDeliveryService;
    @BindView(id = R.id.tvUpToSend)
    private TextView tvUpToSend;
    @BindView(id = R.id.tvFreeDelivery)
    private TextView tvFreeDelivery;
    @BindView(id = R.id.tvDeliveryTime)
    private TextView tvDeliveryTime;
    /**
     * Shown when the store has no services info or supports neither takeout nor door service.
     */
    @BindView(id = R.id.not_support_takeout_door_service)
    private TextView notSupportTakeoutDoorService;

    @BindView(click = true, id = R.id.llIndustrialAndCommercialInf)
    private LinearLayout llIndustrialAndCommercialInf;
    @BindView(click = true, id = R.id.tvDetailedAddress)
    private TextView tvDetailedAddress;
    // 工商信息按钮
    @BindView(id = R.id.ivIndustrial)
    private ImageView ivIndustrial;
    @BindView(id = R.id.ivCertification)
    private ImageView ivCertification;
    /** FrameHead **/
    @BindView(id = R.id.flTitle)
    private FrameLayout flTitle;
    /**
     * Together with flTitle this forms the sticky category header driven by
     * StickyScrollViewCallbacks; both are hidden when the store has one category or none.
     */
    @BindView(id = R.id.placeholder)
    private View placeholder;
    /** title content **/
    @BindView(id = R.id.llTilteContent)
    private LinearLayout llTilteContent;
    /** cursor **/
    @BindView(id = R.id.ivCursor)
    private ImageView cursor;
    /**
     * Holds the category tab strip; hidden when the store has no custom categories.
     */
    @BindView(id = R.id.llCursor)
    private LinearLayout llCursor;
    /** 中部的viewPager **/
    @BindView(id = R.id.vpContent)
    private ViewPager vpContent;
    /** pictures **/
    @BindView(id = R.id.coverFlow)
    private CoverFlow coverFlow;
    @BindView(id = R.id.tv_name)
    private TextView tvName;
    @BindView(id = R.id.tv_hsnum)
    private TextView tvHsnum;
    /**
     * Scroll container that reports its scroll position to mCallbacks; exposed to other callers
     * through getScrollView.
     */
    @BindView(id = R.id.scrollView)
    private ObservableScrollView mObservableScrollView;

    /**
     * Single-picture area; showShopInfos hides it and shows the cover flow in every branch where
     * at least one picture exists.
     */
    @BindView(id = R.id.rlSolaImger)
    private RelativeLayout rlSolaImger;
    /**
     * Tapping opens PicViewActivity on the whole pics array at position 1.
     */
    @BindView(click = true, id = R.id.ivSolaImger)
    private ImageView ivSolaImger;

    /**
     * Takeaway bottom bar; filled by intiTakeawayInf and, with several pages, visible only while
     * the takeaway page is the current pager position.
     */
    @BindView(id = R.id.rlTakeAwayBottom)
    private RelativeLayout rlTakeAwayBottom;
    /**
     * Body of the takeaway bottom bar, looked up in findView rather than bound; it is shown
     * together with ivCategories only while the scroll view is at the top on pages that have
     * categories.
     */
    private RelativeLayout rltakeawaybottomMain;

    /**
     * Category button; setIvCategoriesLister points its click at the classify popup of the page
     * currently shown.
     */
    private ImageView ivCategories;

    /**
     * Booking entry; ShowBookingReservation shows it only for food companies, and a tap needs a
     * logged-in user before gotoBookingOrder runs.
     */
    @BindView(click = true, id = R.id.ll_booking_reservation)
    private LinearLayout ll_booking_reservation;
    @BindView(id = R.id.iv_shangmen)
    private ImageView iv_shangmen;
    @BindView(id = R.id.iv_waimai)
    private ImageView iv_waimai;
    /**
     * Shown when the services info is missing or none of the deposit, no-pay booking or coupon
     * flags is set.
     */
    @BindView(id = R.id.tv_no_data)
    private TextView tv_no_data;
    /**
     * Reply-window prompt, filled from the store's takeout expiry or a default of 60.
     */
    @BindView(id = R.id.tv_receive_prompt_reply_id)
    private TextView tvReceivePrompt;
    @BindView(click = true, id = R.id.ll_name)
    private LinearLayout ll_name;
    /**
     * Empty-state view shown instead of the pager when there are no categories.
     */
    @BindView(id = R.id.no_Layout)
    private View no_Layout;
    /**
     * Store data from the presenter, null until showShopInfos runs; follow, share, search, booking
     * and the license dialog all check it before use.
     */
    private StoreInf bean;

    /**
     * Set in onAttach; used for dp conversion, dialogs and the background logo download.
     */
    private Context context;
    /**
     * Store number from the arguments, forwarded to the child pages and the search page.
     */
    private String shopId;
    /**
     * Store id the presenter requests with, also forwarded to child pages, search, the reservation
     * page and the contact picker.
     */
    private String vShopId;
    /**
     * Category key of the page to open first when there are several; matched against the sorted
     * category keys in initFragment.
     */
    private String shopType;
    /**
     * Passed only to the takeaway page, under "orderItemId".
     */
    private String orderItemId;
    private ShopMainFragmentPresenter presenter;
    /**
     * Sorted (category key, name) entries appended in showShopInfos and handed to the search page.
     */
    ArrayList<Map.Entry<String, String>> fragmentInfList = new ArrayList<Map.Entry<String, String>>();

    private CoverFlowAdapter coverFlowAdapter;

    /**
     * Number of real store pictures, -1 until pictures load; onItemClick uses the values 1 and 2
     * to undo the cover flow padding.
     */
    int picNum = -1;

    /**
     * Store contact way, empty when missing; also drives the call dialog from the hours panel.
     */
    private String phoneNum;
    /**
     * Local path of the downloaded logo, written by share's worker thread and read in its UI
     * callback.
     */
    private String shareImagePath;
    /**
     * Picture URLs for PicViewActivity, padded to three entries when the store has one or two
     * pictures.
     */
    private String[] pics;
    /**
     * Items shown by coverFlowAdapter, appended to in showShopInfos.
     */
    List<ImageBean> imageList = new ArrayList<ImageBean>();
    /**
     * Saved user read once in initData; showShop's contacts entry in the share sheet checks it.
     */
    private User user;

    /**
     * Pixel step of the info cursor, a fifth of the screen width.
     */
    private int cursorWidth;
    /**
     * Width of each category tab and of the category cursor under them.
     */
    private int cursorStoreContentWidth;
    /**
     * Index of the highlighted category tab, used as the start point of the next cursor slide.
     */
    private int originalStoreContentIndex = 0;
    /**
     * Index of the highlighted info tab in btnTabs, used the same way by moveCursor.
     */
    private int originalIndex = 0;
    /**
     * Category tabs in sorted key order, one per category entry.
     */
    private List<TextView> tvTabs = new ArrayList<TextView>();
    /**
     * The five info tabs, indexed as moveCursor expects.
     */
    private TextView[] btnTabs;
    /**
     * Child list pages handed to FragAdapter, in sorted key order.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Id of the info tab whose panel was last opened, -1 before any; jump compares it to close the
     * panel on a second tap of the same tab.
     */
    private int lastClick = -1;
    /**
     * Whether a takeaway page was created.
     */
    private boolean hasTakeaway;
    private int index;
    /**
     * Pager position of the takeaway page, -1 when there is none; onPageScrolled shows the bottom
     * bar only at this position.
     */
    private int takeawayIndex = -1;
    /**
     * Whether the store is resting now, computed by DateUtil.isRest in intiTakeawayInf; passed to
     * the search page.
     */
    public Boolean isRest = false;
    /**
     * Info panels in the same order as btnTabs, for showLayout.
     */
    private List<View> viewList;

    /**
     * Debounce flag shared by the share button and cover flow taps, cleared 1500 ms after it is
     * set.
     */
    private boolean isClick = false;

    @BindView(id = R.id.llClassifiedCursor)
    private LinearLayout llClassifiedCursor;
    @BindView(id = R.id.rlInf)
    private RelativeLayout rlInf;
    /**
     * Sticky header callbacks created in initSlide; the top-of-scroll listener is attached to or
     * removed from it for each page.
     */
    private StickyScrollViewCallbacks mCallbacks;
    /**
     * Category lists for the goods, takeaway and service pages, each left null when the store
     * lacks that key.
     */
    private List<Cates> shopCates;
    private List<Cates> takeCates;
    private List<Cates> serviceCates;
    @BindView(id = R.id.view_line_id)
    public View view_line_id;
    @BindView(click = true, id = R.id.li_shopmain)
    public LinearLayout shopMain;
    /**
     * Rest view found inside the takeaway bottom bar; public for callers outside this class.
     */
    public RelativeLayout rlRest;
    /**
     * Root view kept from initWidget.
     */
    private View parentView;

    /**
     * Keeps the attaching context for later dp conversion, dialogs and the background logo
     * download in share.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Inflates the page layout with no parent, so the XML root's layout_ attributes are not
     * applied at inflation time.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ec_shop_main_fragment, null);
    }

    /**
     * Reads the four ids from the arguments, starts the store request and loads the saved user; a
     * missing bundle leaves every id null, and the request is still made with a null vShopId if
     * the fragment is added.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            shopId = bundle.getString("shopId");
            vShopId = bundle.getString("vShopId");
            // The argument key here is "ShopType" with a capital S, unlike the other three keys.
            shopType = bundle.getString("ShopType");
            orderItemId = bundle.getString("itemId");
        }
        HSLoger.debug(TAG, "shopId is " + shopId);
        // The store is requested by vShopId; shopId is only forwarded to child pages and the
        // search page.
        getShopInfo();
        // Read once here; the share sheet's contacts entry checks this field and nothing else in
        // the class reassigns it.
        user = (User) Utils.getObjectFromPreferences();
    }

    /**
     * Creates the presenter and issues the request only while the fragment is added, because both
     * use getActivity(); otherwise presenter stays null, which the map and contact branches of
     * onClick check for.
     */
    private void getShopInfo() {
        if (isAdded()) {
            presenter = new ShopMainFragmentPresenter(this, vShopId, getActivity());
            presenter.reqShopMainInfo(vShopId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Keeps the root view and builds every widget reference and helper before any store data
     * arrives.
     */
    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
        this.parentView = rootView;
        initView(rootView);
    }

    private void initView(View rootView) {
        findView(rootView);
        // This order fixes the moveCursor indices used in jump: 0 distance, 1 phone, 2 merchant
        // service, 3 takeout, 4 business info.
        btnTabs = new TextView[] { tvDistance, tvPhone, tvMerchantService, tvTakeOut, tvBusinessInf };
        // The info panel, its cursor and the takeaway bar start hidden until a tab is tapped or
        // takeaway data arrives.
        rlInf.setVisibility(View.GONE);
        llClassifiedCursor.setVisibility(View.GONE);
        rlTakeAwayBottom.setVisibility(View.GONE);
        // The adapter needs getActivity(), so it is only created while added; showShopInfos later
        // appends to imageList and calls notifyDataSetChanged on this adapter.
        if (isAdded()) {
            coverFlowAdapter = new CoverFlowAdapter(getActivity(), imageList);
            coverFlow.setAdapter(coverFlowAdapter);
            coverFlow.setOnItemClickListener(this);
        }

        // Panels listed in btnTabs order so showLayout can show one and hide the other four.
        viewList = new ArrayList<View>();
        viewList.add(llAddress);
        viewList.add(rlBusinessHours);
        viewList.add(llMerchantServices);
        viewList.add(llDeliveryService);
        viewList.add(llIndustrialAndCommercialInf);
        // initSlide creates mCallbacks, which the slide-listener helpers use later; initCursor(5)
        // sizes the info cursor step for the five btnTabs.
        initSlide();
        initCursor(5);
    }

    /**
     * The same StickyScrollViewCallbacks instance is set on the scroll view and handed to a global
     * layout listener, so the flTitle header and its placeholder are handled both on scroll and
     * after layout passes.
     */
    private void initSlide() {
        mCallbacks = new StickyScrollViewCallbacks(flTitle, placeholder, mObservableScrollView);
        mObservableScrollView.setCallbacks(mCallbacks);
        mObservableScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new StickyScrollViewGlobalLayoutListener(flTitle, placeholder, mObservableScrollView,
                mCallbacks));
    }

    /**
     * Looks up views by id on the inflated root, assigning most bound fields again plus the two
     * unbound ones, rltakeawaybottomMain and ivCategories.
     */
    private void findView(View view) {
        rlBack = (RelativeLayout) view.findViewById(R.id.rlBack);
        rlSearch = (RelativeLayout) view.findViewById(R.id.rlSearch);
        llBtn = (LinearLayout) view.findViewById(R.id.llBtn);
        llTitle = (LinearLayout) view.findViewById(R.id.llTitle);
        btnAttention = (Button) view.findViewById(R.id.btnAttention);
        btnShare = (Button) view.findViewById(R.id.btnShare);
        tvSearch = (TextView) view.findViewById(R.id.tvSearch);
        llNumber = (LinearLayout) view.findViewById(R.id.llNumber);
        tvNumber = (TextView) view.findViewById(R.id.tvNumber);
        tvContactMerchant = (TextView) view.findViewById(R.id.tvContactMerchant);
        llType = (LinearLayout) view.findViewById(R.id.llType);
        tvDistance = (TextView) view.findViewById(R.id.tvDistance);
        tvPhone = (TextView) view.findViewById(R.id.tvPhone);
        tvMerchantService = (TextView) view.findViewById(R.id.tvMerchantService);
        tvTakeOut = (TextView) view.findViewById(R.id.tvTakeOut);
        tvBusinessInf = (TextView) view.findViewById(R.id.tvBusinessInf);
        llClassifiedCursor = (LinearLayout) view.findViewById(R.id.llClassifiedCursor);
        rlInf = (RelativeLayout) view.findViewById(R.id.rlInf);
        ivCursor1 = (ImageView) view.findViewById(R.id.ivCursor1);
        // 地址
        llAddress = (LinearLayout) view.findViewById(R.id.llAddress);
        tvAdd = (TextView) view.findViewById(R.id.tvAdd);
        ivLocation = (ImageView) view.findViewById(R.id.ivLocation);
        // 营业时间
        rlBusinessHours = (RelativeLayout) view.findViewById(R.id.rlBusinessHours);
        tvBusinessHours = (TextView) view.findViewById(R.id.tvBusinessHours);
        // 联系商家
        tvMoble = (TextView) view.findViewById(R.id.tvMoble);
        // 商家服务信息
        llMerchantServices = (LinearLayout) view.findViewById(R.id.llMerchantServices);
        tvSubscribeAndBook = (TextView) view.findViewById(R.id.tvSubscribeAndBook);
        tvFreeBook = (TextView) view.findViewById(R.id.tvFreeBook);
        tvSupport = (TextView) view.findViewById(R.id.tvSupport);
        // 配送服务
        llDeliveryService = (LinearLayout) view.findViewById(R.id.llDeliveryService);
        tvUpToSend = (TextView) view.findViewById(R.id.tvUpToSend);
        tvFreeDelivery = (TextView) view.findViewById(R.id.tvFreeDelivery);
        tvDeliveryTime = (TextView) view.findViewById(R.id.tvDeliveryTime);
        notSupportTakeoutDoorService = (TextView) view.findViewById(R.id.not_support_takeout_door_service);
        // 工商信息
        llIndustrialAndCommercialInf = (LinearLayout) view.findViewById(R.id.llIndustrialAndCommercialInf);
        tvDetailedAddress = (TextView) view.findViewById(R.id.tvDetailedAddress);
        ivIndustrial = (ImageView) view.findViewById(R.id.ivIndustrial);
        ivCertification = (ImageView) view.findViewById(R.id.ivCertification);

        flTitle = (FrameLayout) view.findViewById(R.id.flTitle);
        placeholder = (View) view.findViewById(R.id.placeholder);
        llTilteContent = (LinearLayout) view.findViewById(R.id.llTilteContent);
        cursor = (ImageView) view.findViewById(R.id.ivCursor);
        llCursor = (LinearLayout) view.findViewById(R.id.llCursor);
        vpContent = (ViewPager) view.findViewById(R.id.vpContent);
        coverFlow = (CoverFlow) view.findViewById(R.id.coverFlow);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvHsnum = (TextView) view.findViewById(R.id.tv_hsnum);
        mObservableScrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);

        rlSolaImger = (RelativeLayout) view.findViewById(R.id.rlSolaImger);
        ivSolaImger = (ImageView) view.findViewById(R.id.ivSolaImger);
        rlTakeAwayBottom = (RelativeLayout) view.findViewById(R.id.rlTakeAwayBottom);
        // rlRest is searched for only inside the takeaway bottom bar, not in the whole root.
        rlRest = (RelativeLayout) rlTakeAwayBottom.findViewById(R.id.rlRest);
        rltakeawaybottomMain = (RelativeLayout) view.findViewById(R.id.rltakeawaybottom_main);
        ivCategories = (ImageView) view.findViewById(R.id.iv_categories_icon_id);
    }

    /**
     * Exposes the title bar to callers outside this class.
     */
    public View getTitle() {
        return llTitle;
    }

    /**
     * Exposes the takeaway bottom bar, the view that the page-change listener shows only on the
     * takeaway page.
     */
    public View getTakeAwayBottom() {
        return rlTakeAwayBottom;
    }

    /**
     * Exposes the observable scroll view as a plain ScrollView.
     */
    public ScrollView getScrollView() {
        return mObservableScrollView;
    }

    /**
     * Builds the child pages from the sorted (category key, name) entries: none shows the empty
     * layout, one page is shown without tabs or sticky header, and several get a tab per entry
     * plus page-change handling. Keys "511", "512" and "513" map to ShopListFragment,
     * TakeAwayListFragment and ServerListFragment; any other key adds no page.
     */
    private void initFragment(List<Map.Entry<String, String>> fniList) {
        int size = fniList.size();
        if (size > 0) {
            // Sizes the pager from the base-class height, taking 150 dp off when the tab strip is
            // shown and 120 dp when it is not; if dip2px gives 450 px for 150 dp, a height of 1920
            // px leaves 1470 px.
            ViewGroup.LayoutParams layoutParam = vpContent.getLayoutParams();
            if (size > 1) {
                layoutParam.height = (height - DisplayUtil.dip2px(context, 150));
            } else {
                layoutParam.height = (height - DisplayUtil.dip2px(context, 120));
            }
            vpContent.setVisibility(View.VISIBLE);
            no_Layout.setVisibility(View.GONE);
        } else {
            rlTakeAwayBottom.setVisibility(View.GONE);
            vpContent.setVisibility(View.GONE);
            no_Layout.setVisibility(View.VISIBLE);
            return;
        }

        // A single page needs no tab strip, so the sticky header and its placeholder are hidden
        // and no page-change listener is registered; the category button and slide listener are
        // set up directly in each case below.
        if (size == 1) {
            flTitle.setVisibility(View.GONE);
            placeholder.setVisibility(View.GONE);
            String fragmentTag = "";
            if (fniList != null && fniList.size() > 0) {
                Map.Entry<String, String> infEntry = fniList.get(0);
                fragmentTag = infEntry.getKey();
            }
            // Each case passes the same shop ids, StoreInf and origin marker to its list fragment,
            // plus that category's Cates list; the takeaway case also passes orderItemId.
            switch (fragmentTag) {
            // 商品
            case "511":
                Bundle commoditybundle = new Bundle();
                commoditybundle.putString("shopId", shopId);// 门店编号
                commoditybundle.putString("vShopId", vShopId);
                commoditybundle.putSerializable("StoreInf", bean);
                commoditybundle.putString("isFrom", "ShopMainFragment");
                ShopListFragment shopListFragment = new ShopListFragment(ShopMainFragment.this);
                commoditybundle.putSerializable("cates", (Serializable) shopCates);
                rlTakeAwayBottom.setVisibility(View.GONE);
                if (shopListFragment != null) {
                    shopListFragment.setArguments(commoditybundle);
                    fragmentList.add(shopListFragment);
                }
                // Binds the category button to this page and turns the top-of-scroll listener on
                // only when the page has categories to pick from.
                setIvCategoriesLister("511", shopListFragment);
                if (shopCates == null || (shopCates != null && shopCates.isEmpty())) {
                    clearMonitorSlideListener();
                } else {
                    addMonitorSlideListener();
                }
                break;
            // 外卖
            case "512":
                Bundle takeOutbun = new Bundle();
                takeOutbun.putString("shopId", shopId);
                takeOutbun.putString("vShopId", vShopId);
                takeOutbun.putSerializable("StoreInf", bean);
                takeOutbun.putString("isFrom", "ShopMainFragment");
                TakeAwayListFragment takeListFragment = new TakeAwayListFragment(ShopMainFragment.this);
                takeOutbun.putSerializable("cates", (Serializable) takeCates);
                takeOutbun.putSerializable("orderItemId", orderItemId);
                // Marks page 0 as the takeaway page; with one page the bar is shown right away
                // because onPageScrolled is never wired in this branch.
                hasTakeaway = true;
                takeawayIndex = 0;
                rlTakeAwayBottom.setVisibility(View.VISIBLE);
                if (takeListFragment != null) {
                    takeListFragment.setArguments(takeOutbun);
                    fragmentList.add(takeListFragment);
                }
                setIvCategoriesLister("512", takeListFragment);
                if (takeCates == null || (takeCates != null && takeCates.isEmpty())) {
                    clearMonitorSlideListener();
                } else {
                    addMonitorSlideListener();
                }
                break;
            // 服务栏目
            case "513":
                Bundle servicebundle = new Bundle();
                servicebundle.putString("shopId", shopId);
                servicebundle.putString("vShopId", vShopId);
                servicebundle.putSerializable("StoreInf", bean);
                servicebundle.putString("isFrom", "ShopMainFragment");
                ServerListFragment serverListFragment = new ServerListFragment(ShopMainFragment.this);
                servicebundle.putSerializable("cates", (Serializable) serviceCates);
                rlTakeAwayBottom.setVisibility(View.GONE);
                if (serverListFragment != null) {
                    serverListFragment.setArguments(servicebundle);
                    fragmentList.add(serverListFragment);
                }
                setIvCategoriesLister("513", serverListFragment);
                if (serviceCates == null || (serviceCates != null && serviceCates.isEmpty())) {
                    clearMonitorSlideListener();
                } else {
                    addMonitorSlideListener();
                }
                break;
            // 空
            default:
                break;
            }
            // An unknown key reaches here with an empty fragmentList, giving a pager with no
            // pages.
            FragAdapter fragAdapter = new FragAdapter(getChildFragmentManager(), fragmentList);
            vpContent.setAdapter(fragAdapter);
        } else if (size > 1) {
            flTitle.setVisibility(View.VISIBLE);
            placeholder.setVisibility(View.VISIBLE);
            // Splits the screen width evenly between the tabs before any tab is created, so params
            // below can use that width.
            initStoreContentCursor(size);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cursorStoreContentWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            // Page to open first: the entry whose key equals shopType, else 0; with keys sorted as
            // 511, 512, 513 and shopType "512", index becomes 1.
            int index = 0;
            if (fniList != null) {
                int n = fniList.size();
                for (int i = 0; i < n; i++) {
                    Map.Entry<String, String> infEntry = fniList.get(i);
                    String fragmentTag = infEntry.getKey();
                    // Each entry becomes a centered 14sp tab, cursorStoreContentWidth wide; a null
                    // name leaves the tab text empty.
                    TextView tv = new TextView(getActivity());
                    tv.setTextSize(14);
                    if (infEntry.getValue() != null) {
                        tv.setText(infEntry.getValue());
                    }
                    tv.setTextColor(resources.getColor(R.color.ec_black_text));
                    tv.setLayoutParams(params);
                    tv.setGravity(Gravity.CENTER);
                    llTilteContent.addView(tv);
                    tvTabs.add(tv);
                    // shopType 类型
                    if (!StringUtils.isEmpty(shopType) && shopType.equals(fragmentTag)) {
                        index = i;
                    }
                    // A 2 px divider goes between tabs but not after the last one.
                    if (i < n - 1) {
                        View vLine = new View(getActivity());
                        vLine.setBackgroundResource(R.color.ec_vertical_line);
                        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
                        vLine.setLayoutParams(lineParams);
                        llTilteContent.addView(vLine);
                    }
                    switch (fragmentTag) {
                    // 商品
                    case "511":
                        Bundle commoditybundle = new Bundle();
                        // Only the goods page receives a "category" argument.
                        commoditybundle.putString("category", "511");
                        commoditybundle.putString("shopId", shopId);// 门店编号
                        commoditybundle.putString("vShopId", vShopId);
                        commoditybundle.putSerializable("StoreInf", bean);
                        commoditybundle.putString("isFrom", "ShopMainFragment");
                        ShopListFragment shopListFragment = new ShopListFragment(ShopMainFragment.this);
                        commoditybundle.putSerializable("cates", (Serializable) shopCates);
                        rlTakeAwayBottom.setVisibility(View.GONE);
                        if (shopListFragment != null) {
                            shopListFragment.setArguments(commoditybundle);
                            fragmentList.add(shopListFragment);
                        }
                        tv.setId(R.id.tvShop);
                        break;
                    // 外卖
                    case "512":
                        Bundle takeOutbun = new Bundle();

                        takeOutbun.putString("shopId", shopId);
                        takeOutbun.putString("vShopId", vShopId);
                        takeOutbun.putSerializable("StoreInf", bean);
                        takeOutbun.putString("isFrom", "ShopMainFragment");
                        TakeAwayListFragment takeListFragment = new TakeAwayListFragment(ShopMainFragment.this);
                        takeOutbun.putSerializable("cates", (Serializable) takeCates);
                        takeOutbun.putSerializable("orderItemId", orderItemId);
                        // takeawayIndex is set to 0 here and to i a few lines later, so its final
                        // value is this tab's position, which onPageScrolled compares against.
                        hasTakeaway = true;
                        takeawayIndex = 0;
                        rlTakeAwayBottom.setVisibility(View.VISIBLE);
                        if (takeListFragment != null) {
                            takeListFragment.setArguments(takeOutbun);
                            fragmentList.add(takeListFragment);
                        }
                        // This id is how onClick and changeVpItem find the tab again.
                        tv.setId(R.id.tvFood);
                        hasTakeaway = true;
                        takeawayIndex = i;
                        break;
                    // 服务栏目
                    case "513":

                        Bundle servicebundle = new Bundle();
                        servicebundle.putString("shopId", shopId);
                        servicebundle.putString("vShopId", vShopId);
                        servicebundle.putSerializable("StoreInf", bean);
                        servicebundle.putString("isFrom", "ShopMainFragment");
                        ServerListFragment serverListFragment = new ServerListFragment(ShopMainFragment.this);
                        servicebundle.putSerializable("cates", (Serializable) serviceCates);
                        rlTakeAwayBottom.setVisibility(View.GONE);
                        if (serverListFragment != null) {
                            serverListFragment.setArguments(servicebundle);
                            fragmentList.add(serverListFragment);
                        }
                        tv.setId(R.id.tvServer);
                        break;
                    // 空
                    default:
                        break;
                    }
                    // Tab clicks go to this fragment's onClick, which routes the three tab ids to
                    // changeVpItem.
                    tv.setOnClickListener(this);
                }
            }
            // An offscreen limit of fragmentList.size() pages on each side keeps every page alive
            // while switching tabs.
            FragAdapter fragAdapter = new FragAdapter(getChildFragmentManager(), fragmentList);
            setViewpaperAdapter(index, fragAdapter);
            vpContent.setOffscreenPageLimit(fragmentList.size());
        }
    }

    /**
     * Sets the adapter, registers page-change handling, then opens page index; the cursor is moved
     * explicitly first because setCurrentItem reports no selection when the pager is already on
     * that page, as with index 0.
     */
    private void setViewpaperAdapter(int index, FragAdapter fragAdapter) {
        vpContent.setAdapter(fragAdapter);
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost page currently shown, so during a drag the bar and
                // category button follow the page being left until the new one settles; the bar is
                // visible only at takeawayIndex.
                if (hasTakeaway && takeawayIndex == position) {
                    rlTakeAwayBottom.setVisibility(View.VISIBLE);
                } else {
                    rlTakeAwayBottom.setVisibility(View.GONE);
                }
                // 分类编辑
                if (!fragmentList.isEmpty() && fragmentList.get(position) != null) {
                    Fragment fragment = fragmentList.get(position);
                    if (fragment instanceof ShopListFragment) {
                        setIvCategoriesLister("511", fragment);
                        if (shopCates == null || (shopCates != null && shopCates.isEmpty())) {
                            clearMonitorSlideListener();
                        } else {
                            addMonitorSlideListener();
                        }

                    } else if (fragment instanceof TakeAwayListFragment) {
                        setIvCategoriesLister("512", fragment);
                        if (takeCates == null || (takeCates != null && takeCates.isEmpty())) {
                            clearMonitorSlideListener();
                        } else {
                            addMonitorSlideListener();
                        }
                    } else if (fragment instanceof ServerListFragment) {
                        setIvCategoriesLister("513", fragment);
                        if (serviceCates == null || (serviceCates != null && serviceCates.isEmpty())) {
                            clearMonitorSlideListener();
                        } else {
                            addMonitorSlideListener();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Slides the tab cursor and recolors the tabs once a page is chosen, by swipe or by
            // setCurrentItem.
            @Override
            public void onPageSelected(int position) {
                moveStoreContentCursor(position);
            }
        });

        moveStoreContentCursor(index);
        vpContent.setCurrentItem(index);
    }

    /**
     * Replaces any earlier listener on mCallbacks; from then on the bottom bar body and category
     * button are shown only while the scroll view reports it is at the top.
     */
    private void addMonitorSlideListener() {
        mCallbacks.setMonitorSlideListen(new StickyScrollViewCallbacks.MonitorSlideListen() {
            @Override
            public void isSlideTop(boolean slideTop) {
                // 滑动到顶部时显示，否则隐藏
                if (slideTop) {
                    rltakeawaybottomMain.setVisibility(View.VISIBLE);
                    ivCategories.setVisibility(View.VISIBLE);
                } else {
                    rltakeawaybottomMain.setVisibility(View.GONE);
                    ivCategories.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hides the same pair at once and detaches the listener so scrolling no longer toggles them.
     */
    private void clearMonitorSlideListener() {
        if (rltakeawaybottomMain != null) {
            rltakeawaybottomMain.setVisibility(View.GONE);
            ivCategories.setVisibility(View.GONE);
        }
        mCallbacks.setMonitorSlideListen(null);
    }

    /**
     * Shows the booking entry only for food companies; with no bean yet the entry keeps its
     * current visibility.
     */
    private void ShowBookingReservation() {
        if (bean != null) {
            if (bean.isFoodCompany()) {
                ll_booking_reservation.setVisibility(View.VISIBLE);
            } else {
                ll_booking_reservation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Grays and unbolds the previously selected tab, turns the new one orange and bold, then
     * slides the cursor. TranslateAnimation offsets are relative to the cursor's laid-out
     * position, so the start is the old index times the tab width; with 360 px tabs, moving from 0
     * to 2 runs from 0 to 720 px. Both indices must be valid positions in tvTabs.
     */
    private void moveStoreContentCursor(int index) {
        int viewWidth = cursorStoreContentWidth;
        tvTabs.get(originalStoreContentIndex).setTextColor(resources.getColor(R.color.gray_text2));
        tvTabs.get(index).setTextColor(resources.getColor(R.color.ec_red_orange_text));
        tvTabs.get(originalStoreContentIndex).getPaint().setFakeBoldText(false);
        TextPaint paint = tvTabs.get(index).getPaint();
        paint.setFakeBoldText(true);
        Animation animation = new TranslateAnimation(originalStoreContentIndex * viewWidth, index * viewWidth, 0, 0);
        // The stored index is updated before the animation runs so the next call starts from this
        // tab; fillAfter keeps the cursor drawn at its end point.
        originalStoreContentIndex = index;
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursor.startAnimation(animation);
    }

    /**
     * Gives each category tab an equal share of the screen width, for example 1080 px over 3 tabs
     * gives 360 px, and sizes the cursor to match; when the fragment is not added the metrics stay
     * zero and the width becomes 0.
     */
    private void initStoreContentCursor(int fniSize) {
        DisplayMetrics dm = new DisplayMetrics();
        if (isAdded()) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        cursorStoreContentWidth = dm.widthPixels / fniSize;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        layoutParams.width = cursorStoreContentWidth;
        cursor.setLayoutParams(layoutParams);
    }

    /**
     * Routes every click on this page: the three category tab ids switch pages, the five info tabs
     * go through jump, and the rest open the map, a call, dialogs, search, follow, share, the
     * picture viewer or booking.
     */
    @Override
    public void onClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.tvFood:
            changeVpItem(R.id.tvFood);
            break;
        case R.id.tvServer:
            changeVpItem(R.id.tvServer);
            break;
        case R.id.tvShop:
            changeVpItem(R.id.tvShop);
            break;
        case R.id.tvPhone:
            jump(R.id.tvPhone, tvPhone);
            break;
        case R.id.tvDistance:
            jump(R.id.tvDistance, tvDistance);
            break;
        case R.id.tvMerchantService:
            jump(R.id.tvMerchantService, tvMerchantService);
            break;
        case R.id.tvTakeOut:
            jump(R.id.tvTakeOut, tvTakeOut);
            break;
        case R.id.tvBusinessInf:
            jump(R.id.tvBusinessInf, tvBusinessInf);
            break;
        // The map and contact actions are delegated to the presenter and skipped when it was never
        // created.
        case R.id.llAddress:
            if (presenter != null) {
                presenter.showMap(this);
            }
            break;
        case R.id.rlBusinessHours:
            // phoneNum is empty when the store has no contact way, so no call dialog opens then.
            if (!StringUtils.isEmpty(phoneNum)) {
                Utils.showCallDialog(getActivity(), phoneNum);

            }
            break;
        // The company panel, its address line and the name row all open the same license dialog.
        case R.id.llIndustrialAndCommercialInf:
        case R.id.tvDetailedAddress:
            showIndustrialDialog();
            break;
        case R.id.tvContactMerchant:
            if (presenter != null) {
                presenter.contactCustomerService(this);
            }
            break;
        case R.id.ll_name:
            showIndustrialDialog();
            break;
        case R.id.rlBack:
            Utils.popBackStack(getActivity());
            break;
        case R.id.tvSearch:
            search();
            break;
        case R.id.btnAttention:
            attention();
            break;
        case R.id.btnShare:
            // isClick blocks repeat shares for 1500 ms; the reset runs on the thread that created
            // the Handler, here the UI thread. The same flag also guards cover flow taps, so a
            // share briefly blocks those too.
            if (!isClick) {
                isClick = true;
                share();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClick = false;
                    }
                }, 1500);
            }
            break;
        case R.id.ivSolaImger:
            // Opens the full picture array at position 1, once pictures have loaded and the
            // fragment is added.
            if (pics != null && isAdded()) {
                Intent intent = new Intent(getActivity(), PicViewActivity.class);
                intent.putExtra("image_position", 1);
                intent.putExtra("image_urls", pics);
                startActivity(intent);
            }
            break;
        case R.id.ll_booking_reservation:
            // gotoBookingOrder runs only after Utils.checkIsLoginIn reports a logged-in user.
            if (Utils.checkIsLoginIn(getActivity())) {
                gotoBookingOrder();
            }
            break;
        }
    }

    /**
     * Opens the reservation page only for a food company that takes orders and has at least one
     * opening time, passing that first OpenTime as "takeoutTime" with the room support flag, room
     * remark and maxFoodPerson. Without opening times it shows a toast; a food company that takes
     * no orders gets a one-button notice dialog; a non-food store gets nothing.
     */
    private void gotoBookingOrder() {
        if (bean != null) {
            if (bean.isFoodCompany()) {
                // 可以下单
                if (bean.isHasOrder()) {
                    // 有营业时间
                    if (bean.getOpenTime() != null && bean.getOpenTime().size() > 0) {
                        Bundle resevebundle = new Bundle();
                        OpenTime openTime = bean.getOpenTime().get(0);
                        resevebundle.putSerializable("takeoutTime", openTime);
                        resevebundle.putBoolean("isRoomSupport", bean.isRoomSupport());
                        resevebundle.putString("roomRemark", bean.getRoomRemark());
                        resevebundle.putInt("maxFoodPerson", bean.getMaxFoodPerson());
                        resevebundle.putString("vShopId", vShopId);
                        FragmentUtils.addNoDrawingFragment(getActivity(), new ServiceOrderReserveFragment(), ShopMainFragment.this, resevebundle, R.id.content);
                    } else {// 没有营业时间
                        ViewInject.toast(resources.getString(R.string.not_have_open_time));
                    }
                } else {
                    if (isAdded()) {
                        HSNewDialog hSNewDialog = new HSNewDialog(getActivity()).buildDialog(false);
                        hSNewDialog.getTvTitle().setGravity(Gravity.LEFT);
                        hSNewDialog.setTitle(resources.getString(R.string.not_support_the_appointment_booking));
                        hSNewDialog.setSingleButtonClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        hSNewDialog.show();
                    }
                }

            }
        }
    }

    /**
     * Toggles the shared info panel for one of the five info tabs. If the panel is hidden it opens
     * on this tab's panel; if it is open on this same tab it closes; on another tab it switches
     * panels in place. With the hours panel open, tapping distance moves the cursor from 1 to 0
     * and shows llAddress; tapping distance again hides rlInf.
     */
    private void jump(int currentClick, TextView tv) {
        if (rlInf.getVisibility() == View.GONE) {
            rlInf.setVisibility(View.VISIBLE);
            tv.setTextColor(resources.getColor(R.color.ec_red_orange_text));
            switch (currentClick) {
            case R.id.tvPhone:
                moveCursor(1);
                showLayout(rlBusinessHours);
                break;
            case R.id.tvDistance:
                moveCursor(0);
                showLayout(llAddress);
                break;
            case R.id.tvMerchantService:
                moveCursor(2);
                showLayout(llMerchantServices);
                break;
            case R.id.tvTakeOut:
                moveCursor(3);
                showLayout(llDeliveryService);
                break;
            case R.id.tvBusinessInf:
                moveCursor(4);
                showLayout(llIndustrialAndCommercialInf);
                break;
            default:
                break;
            }
            llClassifiedCursor.setVisibility(View.VISIBLE);
            // lastClick is not cleared on close, but a later tap reopens through this first branch
            // anyway because rlInf is then GONE.
            lastClick = currentClick;
        } else {
            // The tapped tab is grayed first; when switching, moveCursor recolors it orange
            // straight after, so only a closing tap leaves it gray, and closing leaves
            // originalIndex and the bold style as they were.
            tv.setTextColor(resources.getColor(R.color.gray_text2));
            if (lastClick == currentClick) {// 如果点击当前show出来的那个TV
                rlInf.setVisibility(View.GONE);
                llClassifiedCursor.setVisibility(View.GONE);
            } else {
                switch (currentClick) {
                case R.id.tvPhone:
                    moveCursor(1);
                    showLayout(rlBusinessHours);
                    break;
                case R.id.tvDistance:
                    moveCursor(0);
                    showLayout(llAddress);
                    break;
                case R.id.tvMerchantService:
                    moveCursor(2);
                    showLayout(llMerchantServices);
                    break;
                case R.id.tvTakeOut:
                    moveCursor(3);
                    showLayout(llDeliveryService);
                    break;
                case R.id.tvBusinessInf:
                    moveCursor(4);
                    showLayout(llIndustrialAndCommercialInf);
                    break;
                default:
                    break;
                }
                lastClick = currentClick;
            }
        }
    }

    /**
     * Shows the given panel and hides every other one in viewList, comparing by reference.
     */
    private void showLayout(View view) {
        for (View v : viewList) {
            if (v == view) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds the tab whose id equals resId and opens its page; when the page changes,
     * onPageSelected calls moveStoreContentCursor again with the same index, which animates from
     * and to the same offset and leaves the cursor still.
     */
    private void changeVpItem(int resId) {
        int n = tvTabs.size();
        for (int i = 0; i < n; i++) {
            TextView tv = tvTabs.get(i);
            int id = resId;
            if (id == tv.getId()) {
                moveStoreContentCursor(i);
                vpContent.setCurrentItem(i);
            }
        }
    }

    /**
     * Opens the license dialog only when added, logged in and the store has loaded; an empty
     * introduction becomes an empty text.
     */
    private void showIndustrialDialog() {
        if (isAdded() && Utils.checkIsLoginIn(getActivity()) && bean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("imageUrl", bean.getLicenseImg());
            bundle.putString("text", StringUtils.isEmpty(bean.getIntrduction()) ? "" : bean.getIntrduction());
            IndustrialDialog industrialDialogFragment = new IndustrialDialog();
            industrialDialogFragment.setArguments(bundle);
            industrialDialogFragment.show(getChildFragmentManager(), "IndustrialDialog");
        }
    }

    /**
     * Toggles following: a store already followed is unfollowed at once, otherwise a logged-in
     * user confirms in a dialog before reqConcernshop. The presenter reports back through
     * concernShop or cancelShop.
     */
    private void attention() {
        // Set before any check, so it is raised even when data is missing or the user is sent to
        // log in.
        ApplicationHelper.isRefreshCompany = true;
        if (bean == null) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.apply_net_data_failed));
            }
        } else if (bean.getHasFavorite()) {
            presenter.reqCancelConcernshop();
        } else {
            // 未登录不让关注
            User user = (User) Utils.getObjectFromPreferences();
            if (user == null) {
                try {
                    // 你还未登陆
                    ViewInject.toast(ApplicationHelper.getInstatnce().getResources().getString(R.string.not_login));
                    Utils.noLogin(context, "orange");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The dialog shows the 300x300 logo when a logo exists, along with the store name and
            // resource number.
            HSNewDialog dialog = new HSNewDialog(context);
            // 关注门店
            dialog.buildFollowCollection(true, bean.getLogo() == null ? null : bean.getLogo().getP300x300(), bean.getVshopName(), bean.getResourceNo(), "", "");
            dialog.setBtnConfirmButtonClick(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    presenter.reqConcernshop();
                }
            });
            dialog.show();
        }
    }

    /**
     * Downloads the store logo on a worker thread, then opens the share sheet with the cached
     * file.
     */
    private void share() {
        if (bean == null) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.apply_net_data_failed));
            }
        } else {
            new Thread() {
                public void run() {
                    try {
                        // Prefers the 300x300 logo and falls back to the source size when it is
                        // empty; a null logo throws inside the try and is only printed.
                        String inmgUrl = bean.getLogo().getP300x300();
                        if (StringUtils.isEmpty(inmgUrl)) {
                            inmgUrl = bean.getLogo().getSourceSize();
                        }
                        // The result is written to the field so the callback below can read it; on
                        // failure the field keeps what it held before, null the first time.
                        shareImagePath = new NetworkHelper().downloadCache(context, inmgUrl, "videos", true, null);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    // showShare is not called on this worker thread directly but from UIHandler's
                    // callback after 100 ms; 1 is only the message code.
                    final int msg = 1;
                    UIHandler.sendEmptyMessageDelayed(msg, 100, new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            showShare(shareImagePath);
                            return false;
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Builds the share text as store URL, three spaces and store name, cut to its first 140
     * characters, so 150 characters of text lose their last 10. Links are set only when the store
     * URL is not empty, and the image path may be null if the download failed.
     */
    private void showShare(String path) {
        if (isAdded() && bean != null) {
            String message = bean.getVshopUrl() + "   " + bean.getVshopName();
            if (message.length() > 140) {
                message = message.substring(0, 140);
            }
            HSLoger.debug("bean.getItemUrl()--" + bean.getVshopUrl());

            OnekeyShare oks = new OnekeyShare();
            oks.setTheme(OnekeyShareTheme.CLASSIC);
            // 关闭sso授权
            oks.disableSSOWhenAuthorize();
            // title标题
            oks.setTitle(bean.getVshopName());
            // text是分享文本
            oks.setText(message);
            // imagePath是图片的本地路径
            oks.setImagePath(path);
            oks.setComment(bean.getIntrduction());
            oks.setSite(resources.getString(R.string.app_name));
            if (!StringUtils.isEmpty(bean.getVshopUrl())) {
                oks.setTitleUrl(bean.getVshopUrl());
                oks.setUrl(bean.getVshopUrl());
                oks.setSiteUrl(bean.getVshopUrl());
            }
            Bitmap enableLogo = BitmapFactory.decodeResource(resources, R.drawable.logo_hs);
            String label = resources.getString(R.string.hs_contacts);
            // Extra share-sheet entry: without a saved user it sends the visitor to log in,
            // otherwise it opens contact selection with the store's name, resource number, vShopId
            // and logo.
            OnClickDoubleEvent listener = new OnClickDoubleEvent() {
                public void singleClick(View v) {
                    if (user == null) {
                        Utils.noLogin(getActivity(), "orange");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("ent_name", bean.getVshopName());
                        bundle.putString("ent_hsnum", bean.getResourceNo());
                        bundle.putString("ent_vshopid", vShopId);
                        bundle.putString("ent_logo", bean.getLogo() == null ? null : bean.getLogo().getP300x300());
                        FragmentUtils.addFragment(getActivity(), new ImSelectContactsFragment(), ShopMainFragment.this, bundle, R.id.content);
                    }
                }
            };
            oks.setCustomerLogo(enableLogo, label, listener);
            oks.show(context);
        }
    }

    /**
     * Opens store search with the category entries when there are any, the rest flag from
     * intiTakeawayInf, the ids and the StoreInf; the arguments are set on the fragment itself and
     * null is given to FragmentUtils.
     */
    private void search() {
        ShopSearchFragment fragment = new ShopSearchFragment();
        Bundle bundle = new Bundle();
        if (fragmentInfList != null && fragmentInfList.size() > 0) {
            bundle.putSerializable("fragmentInfList", fragmentInfList);
        }
        bundle.putBoolean("isRest", isRest);
        bundle.putString("shopId", shopId);
        bundle.putString("vShopId", vShopId);
        bundle.putSerializable("StoreInf", bean);
        fragment.setArguments(bundle);
        FragmentUtils.addNoDrawingFragment(getActivity(), fragment, ShopMainFragment.this, null, R.id.content);
    }

    /**
     * Sets the info cursor step to a fifth of the screen width, for example 216 px on a 1080 px
     * screen; the metrics stay zero when the fragment is not added.
     */
    private void initCursor(int size) {
        DisplayMetrics dm = new DisplayMetrics();
        if (isAdded()) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        cursorWidth = dm.widthPixels / size;
    }

    /**
     * Same recolor-and-slide scheme as moveStoreContentCursor, applied to btnTabs and ivCursor1:
     * going from index 0 to 3 with a 216 px step slides from 0 to 648 px. index must be 0 to 4.
     */
    private void moveCursor(int index) {
        int viewWidth = cursorWidth;
        btnTabs[originalIndex].setTextColor(resources.getColor(R.color.gray_text2));
        btnTabs[index].setTextColor(resources.getColor(R.color.ec_red_orange_text));
        btnTabs[originalIndex].getPaint().setFakeBoldText(false);
        TextPaint paint = btnTabs[index].getPaint();
        paint.setFakeBoldText(true);
        Animation animation = new TranslateAnimation(originalIndex * viewWidth, index * viewWidth, 0, 0);
        originalIndex = index;
        animation.setFillAfter(true);
        animation.setDuration(300);
        ivCursor1.startAnimation(animation);
    }

    /**
     * Presenter callback with the loaded store, ignored when detached or null. It fills every
     * header and info panel and finishes by building the category pages, so it relies on initView
     * having created coverFlowAdapter and mCallbacks.
     */
    @Override
    public void showShopInfos(StoreInf bean) {
        if (isAdded() && bean != null) {
            // bean is stored first because ShowBookingReservation and every later click handler
            // read the field, not the parameter.
            this.bean = bean;
            ShowBookingReservation();
            if (bean != null) {
                // Each category's Cates list is taken from its key; a missing key leaves that list
                // null, which later turns the slide listener off for that page.
                if (bean.getCustomCateInfo() != null) {
                    if (bean.getCustomCateInfo().get("511") != null) {
                        shopCates = bean.getCustomCateInfo().get("511").getCates();
                    }
                    if (bean.getCustomCateInfo().get("512") != null) {
                        takeCates = bean.getCustomCateInfo().get("512").getCates();
                    }
                    if (bean.getCustomCateInfo().get("513") != null) {
                        serviceCates = bean.getCustomCateInfo().get("513").getCates();
                    }
                }
            }
            // 设置门店展示的图片
            SundryPicSize logo = bean.getLogo();
            List<SundryPicSize> vshopPics = bean.getVshopPics();
            List<SundryPicSize> picsList = new ArrayList<SundryPicSize>();
            // Store pictures win; the logo is used only when there are none, and with neither the
            // cover flow is left unchanged.
            if (vshopPics == null || (vshopPics != null && vshopPics.isEmpty())) {
                if (logo != null) {
                    picsList.add(logo);
                }
            } else if (vshopPics != null && !vshopPics.isEmpty()) {
                picsList.addAll(vshopPics);
            }
            if (!picsList.isEmpty()) {
                pics = null;
                // One picture is repeated three times so the cover flow has a left, center and
                // right item; pics then holds three copies of the same URL.
                if (1 == picsList.size()) {
                    ImageBean im = new ImageBean();
                    pics = new String[picsList.size() + 2];
                    // 0 1 2
                    im.setImageUrl(picsList.get(0).getSourceSize());
                    im.setIndex(0);
                    pics[0] = picsList.get(0).getSourceSize();
                    imageList.add(im);

                    ImageBean im2 = new ImageBean();
                    im2.setImageUrl(picsList.get(0).getSourceSize());
                    im2.setIndex(1);
                    pics[1] = picsList.get(0).getSourceSize();
                    imageList.add(im2);

                    ImageBean im3 = new ImageBean();
                    im3.setImageUrl(picsList.get(0).getSourceSize());
                    im3.setIndex(2);
                    pics[2] = picsList.get(0).getSourceSize();
                    imageList.add(im3);
                    rlSolaImger.setVisibility(View.GONE);
                    coverFlow.setVisibility(View.VISIBLE);
                } else if (2 == picsList.size()) {
                    ImageBean im = new ImageBean();
                    pics = new String[picsList.size() + 1];
                    // 0 1 0
                    im.setImageUrl(picsList.get(0).getSourceSize());
                    im.setIndex(0);
                    pics[0] = picsList.get(0).getSourceSize();
                    imageList.add(im);

                    ImageBean im2 = new ImageBean();
                    im2.setImageUrl(picsList.get(1).getSourceSize());
                    im2.setIndex(1);
                    pics[1] = picsList.get(1).getSourceSize();
                    imageList.add(im2);

                    ImageBean im3 = new ImageBean();
                    im3.setImageUrl(picsList.get(0).getSourceSize());
                    im3.setIndex(2);
                    pics[2] = picsList.get(0).getSourceSize();
                    imageList.add(im3);
                    rlSolaImger.setVisibility(View.GONE);
                    coverFlow.setVisibility(View.VISIBLE);
                } else {
                    rlSolaImger.setVisibility(View.GONE);
                    coverFlow.setVisibility(View.VISIBLE);
                    pics = new String[picsList.size()];
                    int n = picsList.size();
                    for (int i = 0; i < n; i++) {
                        ImageBean im = new ImageBean();
                        im.setImageUrl(picsList.get(i).getSourceSize());
                        im.setIndex(i);
                        imageList.add(im);
                        pics[i] = picsList.get(i).getSourceSize();
                    }
                }
                // picNum keeps the real count, which onItemClick needs to undo the padding;
                // setSelection(1) centers the second item, the only picture when there is one.
                picNum = picsList.size();
                coverFlowAdapter.notifyDataSetChanged();
                coverFlow.setSelection(1);
            }
            // The count label uses the unpadded size, so one picture reads 1, not 3, and no
            // pictures read 0.
            if (isAdded()) {
                tvNumber.setText(picsList.size() + resources.getString(R.string.open));
            }
            // 外卖信息
            intiTakeawayInf(bean);
            // 商家名称 商家数字(页面头部显示）
            tvName.setText(bean.getVshopName() == null ? "" : bean.getVshopName());
            // With no resource number the label is cleared; an empty one leaves it as it was.
            if (bean.getResourceNo() == null) {
                tvHsnum.setText("");
            } else {
                String HsCompanyResourceNo = bean.getResourceNo();
                if (isAdded() && !StringUtils.isEmpty(HsCompanyResourceNo)) {
                    tvHsnum.setText(resources.getString(R.string.hs_number) + Utils.subsectionsHsReNo(HsCompanyResourceNo));
                }
            }

            // The follow button picture matches the loaded favorite flag.
            if (bean.getHasFavorite()) {
                btnAttention.setBackgroundResource(R.drawable.has_been_focused_on);
            } else {
                btnAttention.setBackgroundResource(R.drawable.ec_store_collection);
            }
            double distDouble;
            String distStr;
            // dist is treated as kilometres and must parse as a number: below 1.0 it is shown in
            // metres through retainDecimals with 1, so "0.35" becomes 350.0 before formatting,
            // otherwise the km value goes through retainDecimals with 2. An empty dist leaves the
            // tab text as laid out.
            if (!TextUtils.isEmpty(bean.getDist())) {
                distDouble = Double.parseDouble(bean.getDist());
                if (distDouble < 1.0) {
                    distDouble = distDouble * 1000;
                    distStr = Utils.retainDecimals(1, distDouble + "");
                    tvDistance.setText(distStr + "m");
                } else {
                    distStr = Utils.retainDecimals(2, bean.getDist());
                    tvDistance.setText(distStr + "km");
                }
            }
            String addressStr = bean.getAddr();
            // A null address shows the label with the none marker instead of the street.
            tvAdd.setText(addressStr == null ? "地址：无" : "地址：" + addressStr);
            // Only the first opening time is shown, in the form time:t0:t1-t2:t3; a null list
            // clears the text and an empty list leaves it as laid out.
            if (bean.getOpenTime() == null) {
                tvBusinessHours.setText("");
            } else if (bean.getOpenTime() != null && bean.getOpenTime().size() > 0) {
                OpenTime openTime = bean.getOpenTime().get(0);
                String tvbusnesshous = openTime.getTime() + ":" + openTime.getTimeList0() + ":" + openTime.getTimeList1() + "-" + openTime.getTimeList2() + ":"
                        + openTime.getTimeList3();
                if (tvbusnesshous != null) {
                    tvBusinessHours.setText(tvbusnesshous);
                }
            }
            // phoneNum also gates the call dialog in onClick.
            phoneNum = (bean.getContactWay() == null ? "" : bean.getContactWay());
            tvMoble.setText(phoneNum);
            ServicesInfo servicesInfo = bean.getServicesInfo();
            // Without services info every service and delivery line is hidden and both no-data
            // notices are shown.
            if (servicesInfo == null) {
                iv_waimai.setVisibility(View.GONE);
                iv_shangmen.setVisibility(View.GONE);
                tvSubscribeAndBook.setVisibility(View.GONE);
                tvFreeBook.setVisibility(View.GONE);
                tvSupport.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.VISIBLE);
                tvUpToSend.setVisibility(View.GONE);
                tvFreeDelivery.setVisibility(View.GONE);
                tvDeliveryTime.setVisibility(View.GONE);
                notSupportTakeoutDoorService.setVisibility(View.VISIBLE);
            } else {
                tv_no_data.setVisibility(View.GONE);
                if (servicesInfo.isHasSerTakeout()) {
                    iv_waimai.setVisibility(View.VISIBLE);
                } else {
                    iv_waimai.setVisibility(View.GONE);
                }
                if (servicesInfo.isHasSerGetDoor()) {
                    iv_shangmen.setVisibility(View.VISIBLE);
                } else {
                    iv_shangmen.setVisibility(View.GONE);
                }
                if (servicesInfo.isHasSerDeposit()) {
                    tvSubscribeAndBook.setVisibility(View.VISIBLE);
                } else {
                    tvSubscribeAndBook.setVisibility(View.GONE);
                }
                if (servicesInfo.isHasSerNoPay()) {
                    tvFreeBook.setVisibility(View.VISIBLE);
                } else {
                    tvFreeBook.setVisibility(View.GONE);
                }
                if (servicesInfo.isHasSerCoupon()) {
                    tvSupport.setVisibility(View.VISIBLE);
                } else {
                    tvSupport.setVisibility(View.GONE);
                }
                // The no-data notice reflects only the deposit, no-pay and coupon flags; takeout
                // and door service have their own icons.
                if (!servicesInfo.isHasSerDeposit() && !servicesInfo.isHasSerNoPay() && !servicesInfo.isHasSerCoupon()) {
                    tv_no_data.setVisibility(View.VISIBLE);
                } else {
                    tv_no_data.setVisibility(View.GONE);
                }

                // The start price and delivery fee lines appear only for takeout stores.
                if (servicesInfo.isHasSerTakeout()) {
                    tvUpToSend.setVisibility(View.VISIBLE);
                    tvFreeDelivery.setVisibility(View.VISIBLE);
                } else {
                    tvUpToSend.setVisibility(View.GONE);
                    tvFreeDelivery.setVisibility(View.GONE);
                }
                // The delivery time is the first takeout time in the same time:t0:t1-t2:t3 form; a
                // null first entry hides it.
                if (bean.getTakeoutTime() != null && bean.getTakeoutTime().size() > 0) {
                    OpenTime openTime = bean.getTakeoutTime().get(0);
                    if (openTime == null) {
                        tvDeliveryTime.setVisibility(View.GONE);
                    } else {
                        String stime = openTime.getTime() + ":" + openTime.getTimeList0() + ":" + openTime.getTimeList1() + "-" + openTime.getTimeList2() + ":"
                                + openTime.getTimeList3();
                        tvDeliveryTime.setText(stime);
                        tvDeliveryTime.setVisibility(View.VISIBLE);
                    }
                }
                // Overrides the delivery time when the store offers neither takeout nor door
                // service.
                if (!servicesInfo.isHasSerTakeout() && !servicesInfo.isHasSerGetDoor()) {
                    tvDeliveryTime.setVisibility(View.GONE);
                    notSupportTakeoutDoorService.setVisibility(View.VISIBLE);
                }
            }

            // The start price and fee texts are filled even when those lines are hidden; a missing
            // value is shown as 0.
            String priceSendStart;
            if (bean.getPriceSendStart() == null) {
                priceSendStart = "";
            } else {
                priceSendStart = bean.getPriceSendStart();
            }
            if (StringUtils.isEmpty(priceSendStart)) {
                tvUpToSend.setText("0" + resources.getString(R.string.yuan_up_to_send) + "/ ");
            } else {
                tvUpToSend.setText(Utils.fomatPostage(priceSendStart) + resources.getString(R.string.yuan_up_to_send) + "/ ");
            }
            String postage;
            if (bean.getPostage() == null) {
                postage = "";
            } else {
                postage = bean.getPostage();
            }
            if (StringUtils.isEmpty(postage)) {
                tvFreeDelivery.setText("0" + resources.getString(R.string.shipping_fee) + "/ ");
            } else {
                tvFreeDelivery.setText(Utils.fomatPostage(postage) + resources.getString(R.string.shipping_fee) + "/ ");
            }

            // The reply-window text uses the store's expiry value, or 60 when it is empty.
            if (isAdded() && !StringUtils.isEmpty(bean.getTakeOutTimeExpire())) {
                tvReceivePrompt.setText(String.format(resources.getString(R.string.receive_prompt_reply), bean.getTakeOutTimeExpire()));
            } else {
                tvReceivePrompt.setText(String.format(resources.getString(R.string.receive_prompt_reply), 60 + ""));
            }
            tvDetailedAddress.setText(StringUtils.isEmpty(bean.getCompanyName()) ? "" : bean.getCompanyName());

            // Builds (key, name) pairs from the category map, skipping null categories, and sorts
            // them by key as strings, so keys "513" and "511" come out as 511 then 513; this order
            // fixes tab and page positions.
            Map<String, CustomCate> customCates = bean.getCustomCateInfo();
            if (customCates != null && !customCates.isEmpty()) {
                llCursor.setVisibility(View.VISIBLE);
                // 分类title
                Set<String> keySet = customCates.keySet();
                Iterator<String> iterator = keySet.iterator();
                HashMap<String, String> fragmentInfMap = new HashMap<String, String>();
                // 根据逻辑切换到对应的fragment
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    CustomCate customCate = customCates.get(next);
                    if (customCate != null) {
                        fragmentInfMap.put(next, customCate.getName());
                    }
                }

                List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(fragmentInfMap.entrySet());
                // 排序
                Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
                    @Override
                    public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                        return o1.getKey().toString().compareTo(o2.getKey());
                    }
                });

                // The sorted entries are also kept in fragmentInfList for the search page.
                if (list != null && list.size() > 0) {
                    fragmentInfList.addAll(list);
                }
                // 初始化门店信息
                initFragment(list);
            } else {
                // No categories: the tab strip, pager, takeaway bar and sticky header are hidden
                // and the empty layout is shown.
                llCursor.setVisibility(View.GONE);
                rlTakeAwayBottom.setVisibility(View.GONE);
                vpContent.setVisibility(View.GONE);
                no_Layout.setVisibility(View.VISIBLE);
                hiddenHead();
            }
        }
    }

    /**
     * 外卖信息
     * 
     * @param bean
     */
    private void intiTakeawayInf(StoreInf bean) {
        // Fills the takeaway bottom bar with the shipping fee or free shipping, the minimum order
        // and the coupon text, and sets isRest from the first takeout time, else the first opening
        // time; with neither, isRest keeps its previous value.
        if (isAdded() && bean != null) {
            TextView tvFreeShipping = (TextView) rlTakeAwayBottom.findViewById(R.id.tvFreeShipping);
            LinearLayout llShippingFee = (LinearLayout) rlTakeAwayBottom.findViewById(R.id.llShippingFee);
            TextView tvShippingFee = (TextView) rlTakeAwayBottom.findViewById(R.id.tvShippingFee);
            // Free shipping shows when the flag is true, the postage is empty, or it parses to
            // zero such as "0.00"; thanks to short-circuiting the postage is parsed only when
            // non-empty, and it must be numeric then.
            if (bean.getFreeSendPostage() != null && bean.getFreeSendPostage() || StringUtils.isEmpty(bean.getPostage()) || Double.parseDouble(bean.getPostage()) == 0) {
                tvFreeShipping.setVisibility(View.VISIBLE);
                llShippingFee.setVisibility(View.GONE);
            } else {
                tvFreeShipping.setVisibility(View.GONE);
                llShippingFee.setVisibility(View.VISIBLE);
                tvShippingFee.setText(bean.getPostage() == null ? resources.getString(R.string.free_shipping) : "" + Utils.fomatPostage(bean.getPostage()));
            }

            TextView tvDoActivities1 = (TextView) rlTakeAwayBottom.findViewById(R.id.tvDoActivities1);
            tvDoActivities1.setText(bean.getPriceSendStart() == null ? "0" + resources.getString(R.string.yuan_up_to_send) : Utils.fomatPostage(bean.getPriceSendStart())
                    + resources.getString(R.string.yuan_up_to_send));
            // 优惠信息

            TextView tvDoActivities2 = (TextView) rlTakeAwayBottom.findViewById(R.id.tvDoActivities2);
            TakeoutCouponInfo takeoutCouponInfo = bean.getTakeoutCouponInfo();
            if (takeoutCouponInfo != null) {
                String full = resources.getString(R.string.full);
                String use2 = resources.getString(R.string.use2);
                String yuan_volume = resources.getString(R.string.yuan_volume);
                String open = resources.getString(R.string.open);
                // Both amounts are parsed and truncated to whole numbers, so a use amount of
                // "50.9" shows as 50; the use number is appended as given.
                String temp = full + (int) Double.parseDouble(takeoutCouponInfo.getUseAmount()) + use2 + (int) Double.parseDouble(takeoutCouponInfo.getFaceValue())
                        + yuan_volume + takeoutCouponInfo.getUseNumber() + open;
                tvDoActivities2.setText(temp);
            } else {
                tvDoActivities2.setText("");
            }

            if (bean.getTakeoutTime() != null && bean.getTakeoutTime().size() > 0) {
                OpenTime openTime = bean.getTakeoutTime().get(0);
                isRest = DateUtil.isRest(openTime);
            } else if (bean.getOpenTime() != null && bean.getOpenTime().size() > 0) {
                OpenTime openTime = bean.getOpenTime().get(0);
                isRest = DateUtil.isRest(openTime);
            }
        }
    }

    /**
     * Presenter callback after a successful follow; the icon changes only while attached, but the
     * flag on bean is always updated so the next tap unfollows. bean is set here because attention
     * only sends the request once it exists.
     */
    @Override
    public void concernShop() {
        if (isAdded()) {
            ViewInject.toast(resources.getString(R.string.focus_shop_success));
            btnAttention.setBackgroundResource(R.drawable.has_been_focused_on);
        }
        bean.setHasFavorite(true);
    }

    /**
     * Mirror of concernShop after unfollowing: plain icon and flag false, so the next tap shows
     * the follow dialog again.
     */
    @Override
    public void cancelShop() {
        if (isAdded()) {
            ViewInject.toast(resources.getString(R.string.cancel_shop_focus));
            btnAttention.setBackgroundResource(R.drawable.ec_store_collection);
        }
        bean.setHasFavorite(false);
    }

    @Override
    public void showViewPagerGood(String body) {

    }

    /**
     * Hides the sticky category header and its placeholder; also called by showShopInfos when the
     * store has no categories.
     */
    @Override
    public void hiddenHead() {
        placeholder.setVisibility(View.GONE);
        flTitle.setVisibility(View.GONE);
    }

    /**
     * Opens the picture viewer for a tapped cover flow item, mapping padded positions back to real
     * pictures; isClick blocks repeat taps for 1500 ms whether or not the viewer opened.
     */
    @Override
    public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
        if (!isClick) {
            isClick = true;
            if (pics != null && isAdded()) {
                // Any viewer already open is finished first so only one is running.
                HSActivityManager activityManager = HSActivityManager.create();
                Activity activityByClass = activityManager.findActivity(PicViewActivity.class);
                if (activityByClass != null) {
                    activityManager.finishActivity(activityByClass);
                }
                Intent intent = new Intent(getActivity(), PicViewActivity.class);
                // One real picture: every item shows the same image, so the viewer gets just that
                // URL at position 1.
                if (picNum == 1) {
                    intent.putExtra("image_position", 1);
                    String[] strings = { pics[0] };
                    intent.putExtra("image_urls", strings);
                } else if (picNum == 2) {
                    String[] strings = { pics[0], pics[1] };
                    if (position == 2) {
                        intent.putExtra("image_position", 1);
                    } else {
                        intent.putExtra("image_position", position + 1);
                    }
                    intent.putExtra("image_urls", strings);
                } else {
                    // Otherwise positions shift by one, so tapping the third of five pictures,
                    // position 2, opens the viewer at 3.
                    intent.putExtra("image_position", position + 1);
                    intent.putExtra("image_urls", pics);
                }

                startActivity(intent);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClick = false;
                }
            }, 1500);
        }

    }

    /**
     * Points the category button at the given page's classify popup; fragment must be the list
     * type matching flag or the cast fails on tap. An unknown flag leaves the previous listener in
     * place.
     */
    public void setIvCategoriesLister(String flag, Fragment fragment) {
        switch (flag) {
        case "511":
            ivCategories.setOnClickListener(new OnClickDoubleEvent() {

                @Override
                public void singleClick(View v) {
                    ((ShopListFragment) fragment).shoplistClassifyPop();
                }

            });
            break;
        case "512":
            ivCategories.setOnClickListener(new OnClickDoubleEvent() {

                @Override
                public void singleClick(View v) {
                    ((TakeAwayListFragment) fragment).takeawayClassifyPop();
                }

            });
            break;
        case "513":
            ivCategories.setOnClickListener(new OnClickDoubleEvent() {

                @Override
                public void singleClick(View v) {
                    ((ServerListFragment) fragment).serverListClassifyPop();
                }

            });
            break;
        default:
            break;
        }
    }

    /**
     * Lets callers outside this class show or hide the bottom bar body and category button
     * together, the same pair the slide listener toggles.
     */
    public void setTakeawaybottomMainVisible(boolean visible) {
        if (visible) {
            rltakeawaybottomMain.setVisibility(View.VISIBLE);
            ivCategories.setVisibility(View.VISIBLE);
        } else {
            rltakeawaybottomMain.setVisibility(View.GONE);
            ivCategories.setVisibility(View.GONE);
        }
    }

}
