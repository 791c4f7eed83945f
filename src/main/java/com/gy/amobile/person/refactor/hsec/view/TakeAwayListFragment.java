/*
 * Shows a takeaway shop's menu: a category list in a popup, a paged pull-to-refresh goods list,
 * and a cart bar with totals. getListOfGoods posts a request whose reply reaches the Handler and
 * handlerTakeawayList, which merges each page into commodityList and caches it per category in
 * goodMap. The goods adapter calls back through the CalculateGoods methods and the add animation,
 * which change the shared cart state (countList, goodsSize, totalPrice, totalPv) and then redraw
 * the bar against the shop's minimum order amount. The bar's views come from the host
 * ShopMainFragment when one is given, otherwise from this fragment's own layout, so findView must
 * run before anything touches them. submit checks login, cart contents, the minimum amount and
 * opening times, then opens the order confirmation screen with the cart in a Bundle.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsec.adapter.MenuItemAdapter;
import com.gy.amobile.person.refactor.hsec.adapter.TakeAwayListAdapter;
import com.gy.amobile.person.refactor.hsec.model.Cates;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.OpenTime;
import com.gy.amobile.person.refactor.hsec.model.Standard;
import com.gy.amobile.person.refactor.hsec.model.StoreInf;
import com.gy.amobile.person.refactor.hsec.model.TakeoutCouponInfo;
import com.gy.amobile.person.refactor.hsec.port.CalculateGoods;
import com.gy.amobile.person.refactor.hsxt.model.HsBaseBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's cart callback, the pull-to-refresh listener for the goods list and the
 * listener for the fly-to-cart animation, so most adapter actions end in methods of this class.
 */
public class TakeAwayListFragment extends HSBaseFragment implements CalculateGoods,
        PullToRefreshBase.OnRefreshListener2<ListView>, TakeAwayListAdapter.AddClickAnimationListener {
    public static String before = "";
    private LayoutInflater inflater;
    private View parentView;
    private ListView lvLeft;
    private PullToRefreshListView lvRight;
    private RelativeLayout rlShoppingCart,rlRest;
    private TextView tvCount, tvDoActivities1, tvDoActivities2,tvDoActivities3, tvBanlance, tvSub;
    private TextView tvMoney,tvTotalMoney,tvTotalPv,tvPv,tvFreeShipping,tvShippingFee,tvCredits_;
    private Context context;
    // popwinwdow 分类布局
    private PopupWindow popupWindow;
    private View popupWindowView;
    private String keyword = "";
    // 分类列表
    private List<Cates> cates;
    private TextView tvCustomClassification;
    private LinearLayout llHint,llBanlance,
    liCredits_,
    llDoActivities, llDoActivities2,
            llCurrencyPv, llClearing, linear_bottom2, llShippingFee;
    private RelativeLayout noLayout, rlRoot, rlLoading, rlSettleAccounts;
    private ImageView icon;
    @BindView(id = R.id.noTips)
    private TextView tvNoTips ;
    /**
     * currentPageIndex is the 1-based page asked for next and is sent with pageSize 10 on every
     * request; totalPage comes from the last successful reply and isNext compares against it.
     */
    private int totalNum,currentPageIndex=1,pageSize=10,totalPage=0;
    private User user;
    /**
     * vShopId is sent to the server as vshopId; currId is the selected category id, and the empty
     * string stands for the all-goods row.
     */
    private String vShopId,orderItemId,currId="",
            isFrom = "";
    /**
     * isSearch is read from the arguments but decides nothing in the code shown here.
     */
    private boolean isSearch = false;
    private LinearLayout  flLeftContent;
    //用于记录加入购物车右边菜单的数量
    public int goodsSize = 0;
    private LinearLayout linear_bottom;
    // 记录点击加入购物车的菜品
    private ArrayList<Commodity> countList = new ArrayList<Commodity>();
    // 记录选中菜品的总价格
    public BigDecimal totalPrice = new BigDecimal(0);
    //记录选中菜品的总pv
    public BigDecimal totalPv = new BigDecimal(0);
    private StoreInf shopInf ;
    /**
     * Minimum order amount parsed from the shop's priceSendStart; it stays 0 when that text is
     * empty, so any cart total reaches it.
     */
    public double takeOutPrice;
    //左边adapter
    private MenuItemAdapter lAdapter;
    //右边adapter
    private TakeAwayListAdapter takeawayListAdapter;
    public int type;
    //多少起送
    String priceSendStart="";
    /**
     * Cart popup, first built in initWidget and rebuilt on each cart click when the shop gives a
     * free-postage flag.
     */
    public SellPopupMenu menuDialog;
    //优惠文字
    private String showTotal="";
    // 外卖 首页
    private ShopMainFragment shopMainFragment;
    /**
     * Only one of the two hosts is set by the constructors; which one is non-null picks where the
     * bottom bar views come from and which host the confirmation screen is added over.
     */
    private ShopSearchFragment shopSearchFragment;
    private View takeAwayBottom;
    /**
     * Keyed by category id; initData seeds every key with null, and handlerTakeawayList fills the
     * list for currId page by page so counts of goods not on screen can still be updated.
     */
    private Map<String, List<Commodity>> goodMap = new HashMap<String, List<Commodity>>();
    /**
     * Backing list of the goods adapter; a reply for page 1 replaces it and later pages are
     * appended.
     */
    private List<Commodity> commodityList = new ArrayList<Commodity>();
    @BindView(id = R.id.tv_receive_prompt_reply_id)
    private TextView tvReceivePrompt;

    /**
     * Leaves both hosts null, so findView reads the bottom bar from this fragment's own layout and
     * submit adds no screen.
     */
    public TakeAwayListFragment() {
    }

    public TakeAwayListFragment(ShopMainFragment shopMainFragment) {
        this.shopMainFragment = shopMainFragment;
    }

    public TakeAwayListFragment(ShopSearchFragment shopSearchFragment) {
        this.shopSearchFragment = shopSearchFragment;
    }

    /**
     * Last reply handed over by the request helper, read by handlerTakeawayList.
     */
    private HsBaseBean mBaseBean = null;

    /**
     * Routes only GET_TAKEAWAY_LIST replies; any other what value is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ConstantPool.GET_TAKEAWAY_LIST:
                    handlerTakeawayList(msg);
                    break;
            }
        }
    };

    //如果加入到购物的商品在商品列表中也添加了就把数量加上,否则就直接取出本地的数量
    public void changeCount(List<Commodity> tempGoods) {
        if (countList != null && countList.size() > 0) {
            int n = countList.size();
            for (int i = 0; i < n; i++) {
                Commodity listbean = countList.get(i);
                String listId = "";
                if (listbean != null) {
                    listId = listbean.getId();
                }
                if (!StringUtils.isEmpty(listId)) {
                    int x = tempGoods.size();
                    for (int j = 0; j < x; j++) {
                        String tempId = "";
                        if (tempGoods.get(j) != null) {
                            tempId = tempGoods.get(j).getId();
                        }
                        if (!StringUtils.isEmpty(tempId) && tempId.equals(listId)) {
                            if (listbean.getSkuCount() > 0) {
                                tempGoods.get(j).setCount(tempGoods.get(j).getCount() + listbean.getSkuCount());
                            } else {
                                tempGoods.get(j).setCount(listbean.getCount());
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * arg1 carries the reply status: 200 merges the page into the list, 201 hides the list and may
     * toast the server's message, and other values do nothing.
     */
    private void handlerTakeawayList(Message msg) {
        mBaseBean = (HsBaseBean) msg.obj;
        switch (msg.arg1) {
            case 200:
                if (mBaseBean != null) {
                    try {
                        totalNum = mBaseBean.totalNum;
                        totalPage = mBaseBean.totalPage;
                        // The cast is unchecked; a reply whose data is not a list lands in the
                        // catch below, which shows the empty view and a failure toast.
                        List<Commodity> tempGoods = (List<Commodity>) mBaseBean.data;
                        if (tempGoods != null && !tempGoods.isEmpty()) {
                            // Cart quantities are copied onto the new page before it is shown, so
                            // items already in the cart keep their badges.
                            changeCount(tempGoods);
                            // The page number from the reply, not the field, decides whether the
                            // list is replaced or appended.
                            if ( mBaseBean.currentPageIndex == 1) {
                                commodityList.clear();
                            }
                            commodityList.addAll(tempGoods);
                            // With currId empty (all goods) the page is not cached in goodMap;
                            // with a category selected, each page is appended to that category's
                            // list.
                            if(!StringUtils.isEmpty(currId)){
                                if(goodMap.get(currId)==null){
                                    goodMap.put(currId, tempGoods);
                                }else{
                                    goodMap.get(currId).addAll(tempGoods);
                                }
                            }
                        }else{
                            // An empty or null page clears the shown list whatever page was asked
                            // for; the empty view is shown only when the shop has no categories.
                            commodityList.clear();
                            if(cates!=null&&cates.isEmpty()) {
                                hideLayout();
                            }
                        }
                        // The adapter is redrawn on every successful reply, including an empty
                        // page.
                        takeawayListAdapter.refresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideLayout();
                        if (isAdded())
                            ViewInject.toast(resources
                                    .getString(R.string.apply_net_data_failed));
                    }
                } else {

                    hideLayout();
                    if (isAdded())
                        ViewInject.toast(resources.getString(R.string.apply_net_data_failed));
                }
                break;
            case 201:
                hideLayout();
                if (mBaseBean != null && mBaseBean.retMsg != null) {
                    // When retMsg equals this fixed literal, the server message itself is not
                    // toasted.
                    if ("重复访问".equals(mBaseBean.retMsg)) {
                        if ("加载失败".equals(msg)) {
                            if (isAdded())
                                ViewInject.toast(resources.getString(R.string.no_net_tips));
                        }
                    } else if (isAdded())
                        ViewInject.toast(mBaseBean.retMsg);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Shows the empty view and hides the cart bar pieces; each view is null-checked because which
     * ones exist depends on the findView branch, and linear_bottom2 is only set in the same branch
     * as takeAwayBottom.
     */
    private void hideLayout() {
        if (noLayout != null) {
            noLayout.setVisibility(View.VISIBLE);
        }
        if (rlShoppingCart != null) {
            rlShoppingCart.setVisibility(View.GONE);
        }
        if (linear_bottom != null) {
            linear_bottom.setVisibility(View.GONE);
        }
        if (takeAwayBottom != null) {
            takeAwayBottom.setVisibility(View.GONE);
            linear_bottom2.setVisibility(View.GONE);
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Kept because findView inflates the category popup layout with it.
        this.inflater = inflater;
        parentView = inflater.inflate(R.layout.ec_take_away_list_fragment, null);
        return parentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the dp conversion in takeawayClassifyPop.
        this.context = context;
    }

    @Override
    protected void initData() {
        super.initData();
        // Logged-in user from preferences; submit reads it again before ordering.
        user = (User) Utils.getObjectFromPreferences();
        Bundle bundle = getArguments();
        if (bundle != null) {
            vShopId = bundle.getString("vShopId");
            if (bundle.containsKey("isFrom")) {
                isFrom = bundle.getString("isFrom");
            }
            orderItemId = bundle.getString("orderItemId");
            isSearch = bundle.getBoolean("isSearch", false);
            cates = (List<Cates>) bundle.getSerializable("cates");
            // Cleared first so a second initData starts from the new argument's categories only.
            goodMap.clear();
            //将对应的菜品id 填入
            if (cates != null) {
                int n = cates.size();
                for (int i = 0; i < n; i++) {
                    // Null values reserve one key per category so mCalcTotal and emptyList can
                    // walk categories and look up their cached pages.
                    goodMap.put(cates.get(i).getId(), null);
                }
            }
            if (cates == null)
                cates = new ArrayList<Cates>();
            // Tells the main host whether to show its takeaway bottom bar: hidden when the shop
            // has no categories.
            if (cates.isEmpty()) {
                if (shopMainFragment != null)
                    shopMainFragment.setTakeawaybottomMainVisible(false);
            } else {
                if (shopMainFragment != null)
                    shopMainFragment.setTakeawaybottomMainVisible(true);
            }
            // initWidget dereferences shopInf without a null check, so this argument must be
            // present.
            shopInf = (StoreInf) bundle.getSerializable("StoreInf");
            //关键字
            String keywordData = bundle.getString("keyword");
            // The search keyword is copied from ShopSearchFragment's static field only when the
            // argument is the literal "keyword"; otherwise keyword stays empty and is not sent.
            if (!StringUtils.isEmpty(keywordData) && "keyword".equals(keywordData)) {
                keyword = ShopSearchFragment.keyword;
            }
        }
        // Guarded because EventBus rejects a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initData so events stop once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Clears the cart only when the event carries no view.
     */
    public void onEventMainThread(GyPersonEvent.GyEmptyEvent event) {
        View v = event.getView();
        if(v==null) {
            emptyList();
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // findView must run before setListener and before any setText below, since they use the
        // views it binds.
        findView(parentView);
        setListener();
        // Built with the host's MainActivity before the isAdded check; showSelectedItems may
        // replace it with one bound to this fragment.
        menuDialog = new SellPopupMenu(MainActivity.main, shopInf.getFreeSendPostage(), shopInf.getPostage(),height);
        if (isAdded()) {
            lAdapter = new MenuItemAdapter(cates, MainActivity.main);
            lvLeft.setAdapter(lAdapter);
            // Row 0 is the all-goods row, selected to match the empty currId used by the first
            // fetch.
            lAdapter.setSelectItem(0);
            // The hours handed to the goods adapter prefer the first takeout time range, then the
            // first opening time range, else null.
            if (shopInf.getTakeoutTime() != null && shopInf.getTakeoutTime().size() > 0) {
                takeawayListAdapter = new TakeAwayListAdapter(commodityList,getActivity(), this, shopInf.getTakeoutTime().get(0),height,rlRoot,orderItemId);
            } else if (shopInf.getOpenTime() != null && shopInf.getOpenTime().size() > 0) {
                takeawayListAdapter = new TakeAwayListAdapter(commodityList,getActivity(), this, shopInf.getOpenTime().get(0),height,rlRoot,orderItemId);
            } else {
                takeawayListAdapter = new TakeAwayListAdapter(commodityList,getActivity(), this, null,height,rlRoot,orderItemId);
            }
            lvRight.setAdapter(takeawayListAdapter);
            takeawayListAdapter.setTakeawayListFragment(this);
            takeawayListAdapter.setAddClickAnimationListener(this);

            // compareTo treats 0 and 0.00 as equal regardless of scale, where equals would not, so
            // a zero total of any scale shows the plain "0.00" text.
            BigDecimal bigDecimal=new BigDecimal(0.00);
            if (totalPrice!=null){
                if (bigDecimal.compareTo(totalPrice)==0) {
                    tvMoney.setText("0.00");
                }else {
                    tvMoney.setText(Utils.formatNumber(totalPrice));
                }
            }
            if (totalPv!=null){
                if (bigDecimal.compareTo(totalPv)==0){
                    tvPv.setText("0.00");
                }else {
                    tvPv.setText(Utils.formatNumber(totalPv));
                }
            }
            showRestView();
            noLayout.setBackgroundResource(R.color.white);
            // A downward swipe of more than 100 px on the empty view scrolls the main host to the
            // top; returning true consumes every touch on this view.
            noLayout.setOnTouchListener(new View.OnTouchListener() {
                private float start;
                @Override
                public boolean onTouch(View arg0, MotionEvent ev) {
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            start = ev.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            float end = ev.getY();
                            if(end-start>100) {
                                if (shopMainFragment != null)
                                    shopMainFragment.getScrollView().scrollTo(0, 0);
                            }
                            break;
                    }
                    return true;
                }
            });
            lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row 0 selects all goods with an empty id; row n maps to cates[n-1] because
                    // the adapter shows one extra leading row. Both cases restart at page 1.
                    if (cates != null && !cates.isEmpty()) {
                        if (position == 0) {
                            currId = "";
                            currentPageIndex = 1;
                        } else {
                            currId = cates.get(position - 1).getId();
                        }
                        if(!StringUtils.isEmpty(currId)) {
                            currentPageIndex = 1;
                        }
                        // Passing true lets the request show the loading and empty views while a
                        // new category loads.
                        getListOfGoods(currId, true);
                        lAdapter.setSelectItem(position);
                        lAdapter.refresh();
                    }
                    // The popup closes on every tap, even when the shop has no categories.
                    popupWindowDismiss();
                }
            });
            lvRight.setOnRefreshListener(this);
            lvRight.setMode(PullToRefreshBase.Mode.BOTH);
            rlShoppingCart.setBackgroundResource(R.drawable.shopping_cart_bg_normal);
            showRestView();
            lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Debounce flag: a tap sets it and a delayed task clears it 1500 ms later, so taps
                // inside that window open nothing.
                private boolean isClick = false;

                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                    // The first tap installs this inner listener and passes the tap on to it, so
                    // every tap opens the detail popup.
                    AdapterView.OnItemClickListener detailListener = new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                            if (!isClick) {
                                isClick = true;
                                Commodity commodity = null;
                                // Position 0 is the pull-to-refresh header row, so list index is
                                // position minus one and the header opens no popup.
                                if (position != 0) {
                                    commodity = commodityList.get(position - 1);
                                }
                                if (commodity != null) {
                                    String imageurl = "";
                                    if (commodity.getPics() != null && commodity.getPics().size() > 0) {
                                        imageurl = commodity.getPics().get(0).getSourceSize();
                                    }
                                    EcShopImgDetailPopupMenu ecShopImgDetailPopupMenu = new EcShopImgDetailPopupMenu(getActivity(), commodity.getItemDetailsHtml(), imageurl);
                                    // The detail popup is anchored to the main host's title; under
                                    // the search host getTitle returns null and nothing is shown.
                                    if (getTitle() != null)
                                        ecShopImgDetailPopupMenu.showAsDropDown(getTitle());
                                }
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        isClick = false;
                                    }
                                }, 1500);
                            }
                        }
                    };
                    lvRight.setOnItemClickListener(detailListener);
                    detailListener.onItemClick(parent, arg1, position, arg3);
                }
            });
            //菜品数量
            tvCount.setVisibility(View.INVISIBLE);
            // The loader is hidden here; later fetches toggle it through getListOfGoods.
            rlLoading.setVisibility(View.GONE);
            priceSendStart = shopInf.getPriceSendStart();
            if (!StringUtils.isEmpty(priceSendStart)&&isAdded()) {
                // priceSendStart must be numeric text when non-empty, since Double.parseDouble
                // throws on anything else.
                takeOutPrice = Double.parseDouble(priceSendStart);
                tvDoActivities1.setText(Utils.fomatPostage(priceSendStart)+resources.getString(R.string.yuan_up_to_send));
            } else {
                tvDoActivities1.setText("0"+resources.getString(R.string.yuan_up_to_send));
            }
            // Stored in the field so emptyList, changeStatus and minusGood know whether the coupon
            // line may be shown again.
            takeoutCouponInfo = shopInf.getTakeoutCouponInfo();
            if (takeoutCouponInfo != null) {
                double useAmount = 0;
                if(!StringUtils.isEmpty(takeoutCouponInfo.getUseAmount())){
                    useAmount  = Double.parseDouble(takeoutCouponInfo.getUseAmount());
                }
                // The threshold is cast to int, so a useAmount of 25.9 shows as 25 in the coupon
                // line.
                String tempStr = resources.getString(R.string.full) + (int)useAmount+resources.getString(R.string.use2)+ takeoutCouponInfo.getFaceValue() + resources.getString(R.string.yuan_volume)+takeoutCouponInfo.getUseNumber()+resources.getString(R.string.open);
                tvDoActivities2.setText(tempStr);
            }else{
                tvDoActivities2.setVisibility(View.GONE);
            }
            // Hides the category area when there is nothing to pick from.
            if (cates == null || cates.isEmpty()) {
                flLeftContent.setVisibility(View.GONE);
            }
            initViewStatus();
            // First load: page 1 of all goods, since currId is still empty.
            getListOfGoods(currId,true);
            // Blank labels and a transparent drawable hide the pull header's text and spinner.
            lvRight.getHeaderLayout().setPullLabel("");
            lvRight.getHeaderLayout().setReleaseLabel("");
            lvRight.getHeaderLayout().setRefreshingLabel("");
            lvRight.getHeaderLayout().setLoadingDrawable(resources.getDrawable(R.drawable.trans_bg));
            // Falls back to the value 60 in the prompt when the shop gives no expiry.
            if (isAdded() && !StringUtils.isEmpty(shopInf.getTakeOutTimeExpire())) {
                tvReceivePrompt.setText(String.format(resources.getString(R.string.receive_prompt_reply), shopInf.getTakeOutTimeExpire()));
            }else{
                tvReceivePrompt.setText(String.format(resources.getString(R.string.receive_prompt_reply), "60"));
            }
        }
    }

    /**
     * rlRest is shown when the host reports isRest false and hidden when true; with no host it is
     * left as is.
     */
    private void showRestView(){
        if(shopSearchFragment!=null){
            if(shopSearchFragment.isRest){
                rlRest.setVisibility(View.GONE);
            }else{
                rlRest.setVisibility(View.VISIBLE);
            }
        }
        if(shopMainFragment!=null){
            if(shopMainFragment.isRest){
                rlRest.setVisibility(View.GONE);
            }else{
                rlRest.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the main host supplies a title view to anchor popups.
     */
    public View getTitle() {
        if (isAdded() && shopMainFragment != null)
            return shopMainFragment.getTitle();
        return null;
    }

    private void findView(View parentView) {

        if(parentView!=null){
            try {
                rlRoot = (RelativeLayout) parentView.findViewById(R.id.rlRoot);

                // The category list lives in a separate inflated view shown by
                // takeawayClassifyPop, not in this fragment's layout.
                popupWindowView = inflater.inflate(R.layout.ec_takeaway_cate, null);
                lvLeft = (ListView) popupWindowView.findViewById(R.id.lvLeft);
                tvCustomClassification = (TextView) popupWindowView.findViewById(R.id.tv_custom_classification_id);
                tvCustomClassification.setText(String.format(resources.getString(R.string.shipping_categories),"\u5916\u5356\u9001\u8d27"));
                lvRight = (PullToRefreshListView) parentView.findViewById(R.id.lvRight);
                noLayout = (RelativeLayout) parentView.findViewById(R.id.no_Layout);
                flLeftContent = (LinearLayout) parentView.findViewById(R.id.flLeftContent);
                rlLoading = (RelativeLayout) parentView.findViewById(R.id.rl_loading);
                icon = (ImageView) parentView.findViewById(R.id.icon);
                tvNoTips = (TextView) parentView.findViewById(R.id.noTips);
                linear_bottom = (LinearLayout) parentView.findViewById(R.id.linearlayout_bottom);
                // Under the main host the bar views are looked up in the host's shared bottom view
                // and this fragment's own copies are hidden, so the free-shipping and shipping-fee
                // views stay null on this path.
                if (shopMainFragment != null) {
                    takeAwayBottom = shopMainFragment.getTakeAwayBottom();
                    if (takeAwayBottom != null) {
                        tvCredits_ = (TextView) takeAwayBottom.findViewById(R.id.tvquan_);
                        rlRest = (RelativeLayout) takeAwayBottom.findViewById(R.id.rlRest);
                        liCredits_ = (LinearLayout) takeAwayBottom.findViewById(R.id.llquan_);
                        rlShoppingCart = (RelativeLayout) takeAwayBottom.findViewById(R.id.rlShoppingCart);
                        tvCount = (TextView) takeAwayBottom.findViewById(R.id.tvCount);
                        llHint = (LinearLayout) takeAwayBottom.findViewById(R.id.llHint);
                        llCurrencyPv = (LinearLayout) takeAwayBottom.findViewById(R.id.llCurrencyPv);
                        tvMoney = (TextView) takeAwayBottom.findViewById(R.id.tvMoney);
                        tvPv = (TextView) takeAwayBottom.findViewById(R.id.tvPv);
                        llClearing = (LinearLayout) takeAwayBottom.findViewById(R.id.llClearing);
                        tvTotalMoney = (TextView) takeAwayBottom.findViewById(R.id.tvTotalMoney);
                        tvTotalPv = (TextView) takeAwayBottom.findViewById(R.id.tvTotalPv);
                        tvDoActivities1 = (TextView) takeAwayBottom.findViewById(R.id.tvDoActivities1);
                        tvDoActivities2 = (TextView) takeAwayBottom.findViewById(R.id.tvDoActivities2);
                        tvDoActivities3 = (TextView) takeAwayBottom.findViewById(R.id.tvDoActivities3);
                        tvBanlance = (TextView) takeAwayBottom.findViewById(R.id.tvBanlance);
                        tvSub = (TextView) takeAwayBottom.findViewById(R.id.tvSub);
                        llDoActivities = (LinearLayout) takeAwayBottom.findViewById(R.id.llDoActivities);
                        llDoActivities2 = (LinearLayout) takeAwayBottom.findViewById(R.id.llDoActivities2);
                        llBanlance = (LinearLayout) takeAwayBottom.findViewById(R.id.llBanlance);
                        // The same view is looked up twice; the second lookup gives the same
                        // result.
                        llBanlance = (LinearLayout) takeAwayBottom.findViewById(R.id.llBanlance);
                        rlSettleAccounts = (RelativeLayout) takeAwayBottom.findViewById(R.id.rlSettleAccounts);
                        linear_bottom2 = (LinearLayout) takeAwayBottom.findViewById(R.id.linearlayout_bottom);
                    }
                    parentView.findViewById(R.id.tvCount).setVisibility(View.INVISIBLE);
                    parentView.findViewById(R.id.rlShoppingCart).setVisibility(View.GONE);
                    parentView.findViewById(R.id.linearlayout_bottom).setVisibility(View.INVISIBLE);
                } else {
                    tvCredits_ = (TextView) parentView.findViewById(R.id.tvquan_);
                    rlRest = (RelativeLayout) parentView.findViewById(R.id.rlRest);
                    liCredits_ = (LinearLayout) parentView.findViewById(R.id.llquan_);
                    rlShoppingCart = (RelativeLayout) parentView.findViewById(R.id.rlShoppingCart);
                    tvCount = (TextView) parentView.findViewById(R.id.tvCount);
                    llHint = (LinearLayout) parentView.findViewById(R.id.llHint);
                    llCurrencyPv = (LinearLayout) parentView.findViewById(R.id.llCurrencyPv);
                    tvMoney = (TextView) parentView.findViewById(R.id.tvMoney);
                    tvPv = (TextView) parentView.findViewById(R.id.tvPv);
                    llClearing = (LinearLayout) parentView.findViewById(R.id.llClearing);
                    tvTotalMoney = (TextView) parentView.findViewById(R.id.tvTotalMoney);
                    tvTotalPv = (TextView) parentView.findViewById(R.id.tvTotalPv);
                    tvFreeShipping = (TextView) parentView.findViewById(R.id.tvFreeShipping);
                    tvShippingFee = (TextView) parentView.findViewById(R.id.tvShippingFee);
                    tvDoActivities1 = (TextView) parentView.findViewById(R.id.tvDoActivities1);
                    tvDoActivities2 = (TextView) parentView.findViewById(R.id.tvDoActivities2);
                    tvDoActivities3 = (TextView) parentView.findViewById(R.id.tvDoActivities3);
                    tvBanlance = (TextView) parentView.findViewById(R.id.tvBanlance);
                    tvSub = (TextView) parentView.findViewById(R.id.tvSub);
                    llDoActivities = (LinearLayout) parentView.findViewById(R.id.llDoActivities);
                    llDoActivities2 = (LinearLayout) parentView.findViewById(R.id.llDoActivities2);
                    llShippingFee = (LinearLayout) parentView.findViewById(R.id.llShippingFee);
                    llBanlance = (LinearLayout) parentView.findViewById(R.id.llBanlance);
                    rlSettleAccounts = (RelativeLayout) parentView.findViewById(R.id.rlSettleAccounts);
                    // handle shipping fee display
                    if ((shopInf.getFreeSendPostage() != null && shopInf.getFreeSendPostage())
                            || StringUtils.isEmpty(shopInf.getPostage())
                            || Double.parseDouble(shopInf.getPostage()) == 0) {
                        tvFreeShipping.setVisibility(View.VISIBLE);
                        llShippingFee.setVisibility(View.GONE);
                    } else {
                        tvFreeShipping.setVisibility(View.GONE);
                        llShippingFee.setVisibility(View.VISIBLE);
                        tvShippingFee.setText(shopInf.getPostage() == null ? resources.getString(R.string.free_shipping)
                                : Utils.fomatPostage(shopInf.getPostage()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setListener() {
        // All three views use this fragment as their click listener, and their clicks are handled
        // in widgetClick.
        rlShoppingCart.setOnClickListener(this);
        rlSettleAccounts.setOnClickListener(this);
        icon.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rlShoppingCart:
                showSelectedItems();
                break;
            case R.id.rlSettleAccounts:
                submit();
                break;
            // This id belongs to the settle button inside the cart popup, wired in
            // showSelectedItems; the popup is closed after submitting.
            case R.id.ll_settle_accounts:
                submit();
                menuDialog.dismiss();
                break;
        }
    }

    private void showSelectedItems() {
        // With an empty cart the popup is not opened at all.
        if(countList==null||countList.size()<1) {
            return;
        }
        // A fresh popup bound to this fragment is made only when the shop's free-postage flag is
        // non-null; otherwise the one built in initWidget is reused without setFragment or coupon
        // info.
        if (shopInf != null&&shopInf.getFreeSendPostage() != null ) {
            menuDialog = new SellPopupMenu(getActivity(), shopInf.getFreeSendPostage(), shopInf.getPostage(),height);
            menuDialog.setFragment(this);
            TakeoutCouponInfo takeoutCouponInfo = shopInf.getTakeoutCouponInfo();
            if (takeoutCouponInfo != null)
                menuDialog.setTakeoutCouponInfo(takeoutCouponInfo);
        }
        menuDialog.addItem(countList);
        menuDialog.showPopwindow(rlRoot);
        // The popup's settle button routes back to widgetClick through this fragment.
        menuDialog.setClickListener(R.id.ll_settle_accounts, this);
    }

    /**
     * 外卖 单个菜品清除购物车
     *
     * @param bean
     */
    public void mCalcTotal(Commodity bean) {
        try {
            if (bean != null && bean.getSkus() != null && bean.getSkus().size() > 0) {
                BigDecimal tmpPri = bean.getSkus().get(0).getPrice();
                BigDecimal tmpPv = bean.getSkus().get(0).getPv();
                goodsSize--;
                if (tmpPri != null)
                    totalPrice = totalPrice.subtract(tmpPri);
                if (tmpPv != null)
                    totalPv = totalPv.subtract(tmpPv);
                // Walks categories by index up to the number of goodMap keys, using the keys
                // seeded in initData.
                int k = goodMap.size();
                for (int j = 0; j < k; j++) {
                    if (cates != null && cates.size() > 0) {
                        List<Commodity> commodities = goodMap.get(cates.get(j).getId());
                        if (commodities != null) {
                            int n = commodities.size();
                            for (int i = 0; i < n; i++) {
                                Commodity commodity = commodities.get(i);
                                if (commodity != null && commodity.getId().equals(bean.getId())) {
                                    // Cached items that are the same object as a shown item are
                                    // skipped here, because the loop over commodityList below
                                    // lowers those; this keeps a shared item from dropping by two.
                                    if (commodity.getCount() > 0 && !isShown(commodity))
                                        commodity.setCount(commodity.getCount() - 1);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // changeStatus may call emptyList when goodsSize has reached zero, which resets the
            // cart and every count.
            changeStatus(countList);
            String id = bean.getId();
            int n = commodityList.size();
            for (int i = 0; i < n; i++) {
                Commodity commodity = commodityList.get(i);
                if (commodity != null && commodity.getId().equals(id)) {
                    // A count already at 0 is kept at 0 instead of going negative.
                    if(commodity.getCount()==0){
                        commodity.setCount(commodity.getCount());
                    }else{
                        commodity.setCount(commodity.getCount() - 1);
                    }
                    break;
                }
            }
            takeawayListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by object identity, not by id, so an equal but separate copy counts as not shown.
     */
    private boolean isShown(Commodity c) {
        for (Commodity shown : commodityList) {
            if (shown == c) return true;
        }
        return false;
    }

    /**
     * 提交
     */
    private void submit() {
        // Read again so a login done after the fragment started is seen.
        user = (User) Utils.getObjectFromPreferences();
        if (user == null || user.getToken() == null) {
            try {
                Utils.noLogin(getActivity(), "orange");
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty cart stops here with a toast asking to choose food first.
        if (countList.size() <= 0) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.choose_food_frist));
            return;
        }

        //判断是否够起送到哪个的金额 如果低于 起送金额 就就不能提交
        if (shopInf != null) {
            if (!StringUtils.isEmpty(shopInf.getPriceSendStart())) {
                // Compared as BigDecimal so amounts are exact. Example: a start amount of "20"
                // with a total of 19.50 gives compareTo -1, so ordering is refused with a toast.
                BigDecimal priceSendStart = new BigDecimal(shopInf.getPriceSendStart());
                if (totalPrice.compareTo(priceSendStart) < 0) {
                    if (isAdded())
                        ViewInject.toast(resources.getString(R.string.un_start));
                    return;
                }
            }

            List<OpenTime> takeoutTime = shopInf.getTakeoutTime();
            List<OpenTime> openTimes = shopInf.getOpenTime();

            // When the shop has neither takeout times nor opening times, ordering is refused, but
            // only while attached.
            if (isAdded() && ((takeoutTime == null || takeoutTime.size() == 0) && (openTimes == null || openTimes.size() == 0))) {

                ViewInject.toast(resources.getString(R.string.not_in_order_of_time_cannot_be_scheduled));
                return;
            }
        }

        // The confirmation screen receives the shop, the cart list, totals as strings and the unit
        // count.
        Bundle arg=new Bundle();
        arg.putSerializable("ShopInf", shopInf);
        arg.putSerializable("countList",countList);
        arg.putString("vShopId", vShopId);

        arg.putString("totalPv", totalPv.toString());
        arg.putString("totalPrice",totalPrice.toString());
        arg.putInt("goodsSize", goodsSize);
        // The confirmation screen is added over whichever host exists; with neither host nothing
        // opens.
        if(shopMainFragment!=null){
            FragmentUtils.addNoDrawingFragment(getActivity(), new FoodOrderConfirmFragment(), shopMainFragment, arg, R.id.content);
        }else if(shopSearchFragment!=null){
            FragmentUtils.addNoDrawingFragment(getActivity(), new FoodOrderConfirmFragment(), shopSearchFragment, arg, R.id.content);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the cart popup left open when the confirmation screen was entered from it.
        if(menuDialog!=null)
            menuDialog.dismiss();
        // Redraws the bar from the kept cart state, since these views may have been changed while
        // another screen was on top.
        if(goodsSize>0){
            llClearing.setVisibility(View.VISIBLE);
            setTicket();
            rlSettleAccounts.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.VISIBLE);

            llHint.setVisibility(View.GONE);
            tvCount.setText("" + goodsSize);
            tvMoney.setText(Utils.formatNumber(totalPrice));

            tvTotalMoney.setText(Utils.formatNumber(totalPrice));
            tvTotalPv.setText(Utils.formatNumber(totalPv));

        }else{
            llClearing.setVisibility(View.GONE);
            rlSettleAccounts.setVisibility(View.GONE);
            tvCount.setVisibility(View.INVISIBLE);
            llHint.setVisibility(View.VISIBLE);
            llDoActivities.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the query for one page of one category (empty id for all goods) and posts it;
     * isShowLayout tells the request helper whether it may toggle the loading and empty views.
     */
    public void getListOfGoods(String id,boolean isShowLayout) {
        String tmpUrl = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_ITEMCONTROLLERFINDITEMS);
        JSONObject jo = new JSONObject();
        jo.put("vshopId", vShopId);
        if (!StringUtils.isEmpty(keyword)) {
            jo.put("keyword", keyword);
        }
        // Fixed type 3 is sent with every goods query.
        jo.put("type", 3);
        jo.put("virtualShopCategoryId", id);
        jo.put("currentPageIndex", currentPageIndex);
        jo.put("pageSize", pageSize);
        // The current time in milliseconds makes each request body different.
        jo.put("time", System.currentTimeMillis() + "");
        // The response comes back to handler as what GET_TAKEAWAY_LIST, and the loading and empty views are
        // passed on so the request can toggle them.
        UrlRequestUtils.postBeanList(MainActivity.main, tmpUrl, jo, handler, ConstantPool.GET_TAKEAWAY_LIST, Commodity.class, rlLoading, lvRight, noLayout,isShowLayout);
    }

    /**
     * Replaces the whole cart with this one item before adding its price, so earlier cart contents
     * are dropped.
     */
    public void addOrderGood(Commodity commodity){
        if(commodity!=null){
            countList.clear();
            countList.add(commodity);
            setAddgoods(commodity);
        }
    }
    @Override
    public void addGood(Commodity originalCommodity,Commodity cloneCommodity) {
        String id = cloneCommodity.getId();
        if (!countList.isEmpty()) {
            boolean isFind = false;
            int n = countList.size();
            for (int i = 0; i < n; i++) {
                Commodity commodity = countList.get(i);
                if (commodity != null && id.equals(commodity.getId())) {
                    int count = commodity.getCount();
                    commodity.setCount(count + 1);
                    isFind = true;
                    break;
                }
            }
            if (!isFind) {
                if(cloneCommodity!=null)
                    countList.add(cloneCommodity);
                if(originalCommodity!=null)
                    originalCommodity.setCount(1);
            }
        } else {
            if(cloneCommodity!=null)
                countList.add(cloneCommodity);
            if(originalCommodity!=null)
                originalCommodity.setCount(1);
        }
        setAddgoods(cloneCommodity);
    }

    /**
     * Recounts units, adds one unit of the first sku's price and pv, then chooses between the
     * shortfall hint and the settle button.
     */
    private void setAddgoods(Commodity cloneCommodity){
        countGoodsNum();
        Standard standard = null;
        if(cloneCommodity!=null)
            standard=cloneCommodity.getSkus().get(0);
        if(standard!=null) {
            BigDecimal pv = standard.getPv();
            BigDecimal price = standard.getPrice();
            totalPrice = totalPrice.add(price);
            totalPv = totalPv.add(pv);
        }
        tvTotalPv.setText(Utils.formatNumber(totalPv));
        tvTotalMoney.setText(Utils.formatNumber(totalPrice));
        rlRest.setVisibility(View.GONE);
        rlShoppingCart.setBackgroundResource(R.drawable.shopping_cart_bg_pressed);
        // Below the minimum the shortfall is shown. Example: takeOutPrice 20 and a total of 12.50
        // show a remaining 7.5 and hide the settle button; a total of 20 or more shows settle and
        // the coupon line instead.
        if(takeOutPrice-totalPrice.doubleValue()>0) {
            llClearing.setVisibility(View.VISIBLE);
            llHint.setVisibility(View.GONE);
            llDoActivities.setVisibility(View.VISIBLE);
            rlSettleAccounts.setVisibility(View.GONE);

            tvDoActivities3.setText(Utils.formatPrice(takeOutPrice-totalPrice.doubleValue()));
            llDoActivities2.setVisibility(View.VISIBLE);
            tvDoActivities1.setVisibility(View.GONE);
            tvDoActivities2.setVisibility(View.GONE);
            takeawayListAdapter.notifyDataSetChanged();
        }else{
            tvTotalPv.setText(Utils.formatNumber(totalPv));
            tvTotalMoney.setText(Utils.formatNumber(totalPrice));
            llClearing.setVisibility(View.VISIBLE);
            llCurrencyPv.setVisibility(View.GONE);
            llHint.setVisibility(View.GONE);
            rlSettleAccounts.setVisibility(View.VISIBLE);
            llBanlance.setVisibility(View.GONE);
            llDoActivities.setVisibility(View.GONE);
            takeawayListAdapter.notifyDataSetChanged();
            setTicket();
        }
    }

    /**
     * 减产品
     *
     * @param originalCommodity
     * @param lessCommodity
     */
    @Override
    public void minusGood(Commodity originalCommodity,Commodity lessCommodity) {
        String id = "";
        if(lessCommodity!=null) {
            id=lessCommodity.getId();
        }
        // With an empty cart nothing is recounted or subtracted.
        if (!countList.isEmpty()) {
            int n = countList.size();
            for (int i = 0; i < n; i++) {
                Commodity commodity = countList.get(i);
                if (commodity != null && id.equals(commodity.getId())) {
                    int count = commodity.getCount();
                    if (count == 1) {
                        countList.remove(commodity);
                    }
                    if(originalCommodity!=null)
                        originalCommodity.setCount(originalCommodity.getCount()-1);
                    commodity.setCount(count - 1);
                    break;
                }
            }
            // Recounted after the removal so goodsSize reflects the cart before the branch below.
            countGoodsNum();
            Standard standard = null;
            if(lessCommodity!=null) {
                if(lessCommodity.getSkus()!=null&&lessCommodity.getSkus().size()>0) {
                    standard = lessCommodity.getSkus().get(0);
                }
            }
            if(standard!=null) {
                BigDecimal pv = standard.getPv();
                BigDecimal price = standard.getPrice();
                totalPrice = totalPrice.subtract(price);
                totalPv = totalPv.subtract(pv);
            }
            tvTotalPv.setText(Utils.formatNumber(totalPv));
            tvTotalMoney.setText(Utils.formatNumber(totalPrice));
            // With no units left the bar returns to its start state: minimum amount hint, coupon
            // line if any, normal cart icon and the rest banner per the host.
            if (goodsSize == 0) {
                if(!StringUtils.isEmpty(priceSendStart)&&isAdded())
                    tvDoActivities1.setText(Utils.fomatPostage(priceSendStart)+resources.getString(R.string.yuan_up_to_send));
                else
                    tvDoActivities1.setText(0+resources.getString(R.string.yuan_up_to_send));
                tvDoActivities1.setVisibility(View.VISIBLE);
                llDoActivities2.setVisibility(View.GONE);
                if(takeoutCouponInfo!=null)
                    tvDoActivities2.setVisibility(View.VISIBLE);
                rlShoppingCart.setBackgroundResource(R.drawable.shopping_cart_bg_normal);
                showRestView();
                llClearing.setVisibility(View.GONE);
                llCurrencyPv.setVisibility(View.GONE);
                llHint.setVisibility(View.VISIBLE);
                rlSettleAccounts.setVisibility(View.GONE);
                llBanlance.setVisibility(View.GONE);
                llDoActivities.setVisibility(View.VISIBLE);
                TakeoutCouponInfo takeoutCouponInfo = shopInf.getTakeoutCouponInfo();
                if (takeoutCouponInfo != null) {
                    double useAmount = 0;
                    if(!StringUtils.isEmpty(takeoutCouponInfo.getUseAmount())){
                        useAmount  = Double.parseDouble(takeoutCouponInfo.getUseAmount());
                    }

                    String tempStr = resources.getString(R.string.full) + (int) useAmount+resources.getString(R.string.use2) + takeoutCouponInfo.getFaceValue() + resources.getString(R.string.yuan_volume)+takeoutCouponInfo.getUseNumber()+resources.getString(R.string.open);
                    tvDoActivities2.setText(tempStr);
                }else{
                    tvDoActivities2.setVisibility(View.GONE);
                }
            }else{
                llClearing.setVisibility(View.VISIBLE);
                llHint.setVisibility(View.GONE);
                // A total at or above the minimum shows the settle button and coupon discount;
                // below it the shortfall is shown.
                if(takeOutPrice-totalPrice.doubleValue()<=0){
                    llDoActivities.setVisibility(View.GONE);
                    rlSettleAccounts.setVisibility(View.VISIBLE);
                    setTicket();
                }else{
                    llDoActivities.setVisibility(View.VISIBLE);
                    rlSettleAccounts.setVisibility(View.GONE);
                    tvDoActivities3.setText(Utils.formatPrice(takeOutPrice - totalPrice.doubleValue()));
                    llDoActivities2.setVisibility(View.VISIBLE);
                    tvDoActivities1.setVisibility(View.GONE);
                    tvDoActivities2.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void addSkuGood(Commodity originalCommodity,Commodity commodity) {
        if (countList.isEmpty()) {
            countList.add(commodity);
            if(originalCommodity!=null)
                originalCommodity.setCount(originalCommodity.getCount()+1);
        } else {
            // Only entries already counted by skuCount take part in the spec match.
            List<Commodity> skuCommodity = new ArrayList<Commodity>();
            int i=0;
            int n=countList.size();
            for (;i < n;i++) {
                Commodity cartEntry=countList.get(i);
                if(cartEntry.getSkuCount()>0){
                    skuCommodity.add(cartEntry);
                }
            }
            boolean isAdd = false;
            if(skuCommodity.isEmpty()){
                countList.add(commodity);
                if(originalCommodity!=null)
                    originalCommodity.setCount(originalCommodity.getCount()+1);
            }else{
                i=0;
                n=skuCommodity.size();
                for(;i<n;i++){
                    Commodity cartEntry=skuCommodity.get(i);
                    if (cartEntry!=null&&cartEntry.getSkus()!=null&&cartEntry.getSkus().size()>0) {
                        if (commodity != null&&commodity.getSkus()!=null&&commodity.getSkus().size()>0 && cartEntry.getSkus().get(0).getId().equals(commodity.getSkus().get(0).getId())) {
                            if(commodity.getSkus()!=null&&commodity.getSkus().size()>0){
                                Standard standard = commodity.getSkus().get(0);
                                if(standard!=null&&!StringUtils.isEmpty(standard.getStock())){
                                    // Stock is a text field; when skuCount has reached it, a toast
                                    // shows the limit and the method returns before any totals
                                    // change. Example: stock "3" with skuCount 3 blocks the add.
                                    if(cartEntry.getSkuCount()>=Integer.parseInt(standard.getStock())){
                                        ViewInject.toast(resources.getString(R.string.biggest_purchase_quantity)+cartEntry.getSkuCount());
                                        return;
                                    }
                                }
                            }
                            cartEntry.setSkuCount(cartEntry.getSkuCount() + 1);
                            if(originalCommodity!=null)
                                originalCommodity.setCount(originalCommodity.getCount()+1);
                            isAdd=true;
                        }
                    }
                }
                if(!isAdd){
                    countList.add(commodity);
                    if(originalCommodity!=null)
                        originalCommodity.setCount(originalCommodity.getCount()+1);
                }
            }
        }
        // Runs after every path that did not return early, adding one unit's price.
        setAddgoods(commodity);
    }

    private void countGoodsNum(){
        // Spec entries add skuCount and plain entries add count. Example: plain A with count 2 and
        // spec B with skuCount 3 give goodsSize 5.
        int moreSukSize=0,singleSukSize=0;
        int n = countList.size();
        for(int i=0;i<n;i++){
            Commodity cartEntry=countList.get(i);
            if(cartEntry!=null) {
                if (cartEntry.getSkuCount() > 0)
                    moreSukSize += cartEntry.getSkuCount();
                else
                    singleSukSize += cartEntry.getCount();
            }
        }
        goodsSize = moreSukSize+singleSukSize;
        if (goodsSize != 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("" + goodsSize);
        }else{
            tvCount.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void minusSkuGood(Commodity commodity) {
        if(commodity!=null){
            if(countList!=null&&!countList.isEmpty()){
                for(int i=0;i<countList.size();i++){
                    Commodity o = countList.get(i);
                    if(o!=null&&commodity.getId().equals(o.getId())){
                        commodity = o;
                        break;
                    }
                }
            }
            // num ends as one less than the last positive value stepped, count taking precedence
            // when both are positive; isSku picks whether skuCount or count receives it.
            int num = 0;
            int count = commodity.getCount();
            int skuCount = commodity.getSkuCount();
            boolean isSku = false;
            if (skuCount > 0) {
                isSku = true;
                skuCount--;
                num = skuCount;
            }
            if (count > 0) {
                count--;
                num = count;
            }
            // When nothing remains the entry leaves the cart before mCalcTotal subtracts the unit
            // and redraws.
            if (num < 1) {
                if (isSku) {
                    commodity.setSkuCount(0);
                } else {
                    commodity.setCount(0);
                }
                countList.remove(commodity);
                mCalcTotal(commodity);
            } else {
                if (isSku) {
                    commodity.setSkuCount(num);
                } else {
                    commodity.setCount(num);
                }
                mCalcTotal(commodity);
                // goodsSize here is the value after mCalcTotal has stepped it down.
                if (goodsSize == 0) {
                    llClearing.setVisibility(View.GONE);
                    llCurrencyPv.setVisibility(View.GONE);
                    llHint.setVisibility(View.VISIBLE);
                    rlSettleAccounts.setVisibility(View.GONE);
                    llBanlance.setVisibility(View.GONE);
                    llDoActivities.setVisibility(View.VISIBLE);
                    initViewStatus();
                }
                takeawayListAdapter.notifyDataSetChanged();
            }
        }
    }

    //清空的时候状态
    public void emptyList() {
        goodsSize = 0;
        rlShoppingCart.setBackgroundResource(R.drawable.shopping_cart_bg_normal);
        showRestView();
        llClearing.setVisibility(View.GONE);
        llCurrencyPv.setVisibility(View.GONE);
        llHint.setVisibility(View.VISIBLE);
        rlSettleAccounts.setVisibility(View.GONE);
        llBanlance.setVisibility(View.GONE);
        llDoActivities.setVisibility(View.VISIBLE);
        llDoActivities2.setVisibility(View.GONE);
        tvDoActivities1.setVisibility(View.VISIBLE);
        if(takeoutCouponInfo!=null)
            tvDoActivities2.setVisibility(View.VISIBLE);
        tvCount.setVisibility(View.INVISIBLE);
        totalPrice=new BigDecimal(0);
        totalPv=new BigDecimal(0);
        countList.clear();

        for (Commodity c : commodityList) {
            c.setCount(0);
        }
        // cates must be non-null here; initData replaces a missing list with an empty one when
        // arguments exist.
        int n=cates.size();
        for (int i = 0; i < n; i++) {
            List<Commodity> commodities = goodMap.get(cates.get(i).getId());
            if(commodities!=null&&!commodities.isEmpty()){
                for (Commodity c : commodities) {
                    c.setCount(0);
                }
            }
        }
        // Rewrites the minimum amount and coupon texts from shopInf after the reset.
        initViewStatus();
        takeawayListAdapter.notifyDataSetChanged();
    }

    //初始化 控件状态
    private void initViewStatus(){
        priceSendStart = shopInf.getPriceSendStart();
        if (!StringUtils.isEmpty(priceSendStart)&&isAdded()) {
            takeOutPrice = Double.parseDouble(priceSendStart);
            tvDoActivities1.setText(Utils.fomatPostage(priceSendStart)+resources.getString(R.string.yuan_up_to_send));
        } else {
            tvDoActivities1.setText("0"+resources.getString(R.string.yuan_up_to_send));
        }

        takeoutCouponInfo = shopInf.getTakeoutCouponInfo();
        if (takeoutCouponInfo != null) {
            double useAmount = 0;
            if(!StringUtils.isEmpty(takeoutCouponInfo.getUseAmount())){
                useAmount  = Double.parseDouble(takeoutCouponInfo.getUseAmount());
            }
            String tempStr = resources.getString(R.string.full) + (int)useAmount+resources.getString(R.string.use2) + takeoutCouponInfo.getFaceValue() + resources.getString(R.string.yuan_volume)+takeoutCouponInfo.getUseNumber()+resources.getString(R.string.open);
            tvDoActivities2.setText(tempStr);
        }else{
            tvDoActivities2.setVisibility(View.GONE);
        }
        if (cates == null || cates.isEmpty()) {
            flLeftContent.setVisibility(View.GONE);
        }
    }
    //侧滑删除
    public void lateralSpreadsDelete(Commodity commodity) {
        if (commodity != null) {
            BigDecimal tmpPri;
            BigDecimal tmpPv;
            for(Commodity listItem:commodityList){
                if(!listItem.getId().equals(commodity.getId())){
                    continue;
                }
                // A spec entry only takes its own skuCount off the shown item's count, floored at
                // zero; a plain entry sets it to zero.
                if (commodity.getSkuCount() > 0) {
                    int count=listItem.getCount();
                    count -= commodity.getSkuCount();
                    if (count < 0) {
                        listItem.setCount(0);
                    } else {
                        listItem.setCount(count);
                    }
                } else {
                    listItem.setCount(0);
                }
                break;
            }

            // 多规格按规格数量减去总价，单品按数量减去总价
            int skuCount = commodity.getSkuCount();
            // Example: a first sku price of 12.50 with skuCount 2 subtracts 25.00 from the total;
            // a plain entry uses count in the same way.
            if (skuCount > 0) {
                tmpPri = commodity.getSkus().get(0).getPrice().multiply(new BigDecimal(skuCount));
                tmpPv = commodity.getSkus().get(0).getPv().multiply(new BigDecimal(skuCount));
            } else {
                tmpPri = commodity.getSkus().get(0).getPrice().multiply(new BigDecimal(commodity.getCount()));
                tmpPv = commodity.getSkus().get(0).getPv().multiply(new BigDecimal(commodity.getCount()));
            }
            totalPrice = totalPrice.subtract(tmpPri);
            totalPv = totalPv.subtract(tmpPv);
            // Recounting before changeStatus lets an empty cart trigger emptyList there.
            countGoodsNum();
            changeStatus(countList);
        }
    }

    /**
     * Pulling down reloads nothing: it hides the header's inner content, ends the refresh at once
     * and scrolls the main host to the top.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        lvRight.findViewById(R.id.fl_inner).setVisibility(View.GONE);
        refreshView.onRefreshComplete();
        if (shopMainFragment != null)
            shopMainFragment.getScrollView().scrollTo(0, 0);
    }

    /**
     * After a 500 ms delay, loads the next page when there is one; when the list is empty or the
     * index is below 1, reloads the same page; otherwise toasts that there is no more data. The
     * empty view's visibility decides whether the request may toggle views.
     */
    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isNext()){
                    currentPageIndex++;
                    if(noLayout.getVisibility() == View.VISIBLE){
                        getListOfGoods(currId,true);
                    }else{
                        getListOfGoods(currId,false);
                    }
                }else if(commodityList.isEmpty()||currentPageIndex < 1){
                    if(noLayout.getVisibility() == View.VISIBLE){
                        getListOfGoods(currId,true);
                    }else{
                        getListOfGoods(currId,false);
                    }
                }else{
                    if(isAdded())
                        ViewInject.toast(resources.getString(R.string.no_date));
                }
                refreshView.onRefreshComplete();
            }

        }, 500);

    }

    /**
     * Example: totalPage 3 and currentPageIndex 2 give true, so the next pull asks for page 3; at
     * 3 of 3 it gives false.
     */
    private boolean isNext(){
        return totalPage>currentPageIndex;
    }

    /**
     * 计算总价
     *
     * @param commodity
     */
    public void calcTotal(Commodity commodity) {
        if (commodity != null) {
            Standard standard = null;
            if(commodity.getSkus()!=null&&commodity.getSkus().size()>0)
                standard = commodity.getSkus().get(0);
            if(standard!=null) {
                BigDecimal pri = standard.getPrice();
                BigDecimal pv = standard.getPv();
                totalPrice = totalPrice.add(pri);
                totalPv = totalPv.add(pv);
            }
            goodsSize++;
            // The bar is redrawn before list counts change; the adapter is notified again at the
            // end.
            changeStatus(countList);
            boolean isFind=false;
            String id = commodity.getId();
            for (int i = 0,n=commodityList.size(); i < n; i++) {
                Commodity listItem = commodityList.get(i);
                if (listItem != null && listItem.getId().equals(id)) {
                    listItem.setCount(listItem.getCount()+1);
                    isFind=true;
                    break;
                }
            }
            if(!isFind){
                for (List<Commodity> commodities : goodMap.values()) {
                    if(commodities!=null&&!commodities.isEmpty()){
                        int k=commodities.size();
                        for(int j=0;j<k;j++){
                            Commodity listItem = commodities.get(j);
                            if(listItem!=null&&listItem.getId().equals(id)){
                                listItem.setCount(listItem.getCount()+1);
                                break;
                            }
                        }
                    }
                }
            }
            takeawayListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 改变购物车状态(bottom)
     *
     * @param commodities
     */
    public void changeStatus(ArrayList<Commodity> commodities) {
        //设置产品数量
        if (goodsSize <= 0) {
            tvCount.setVisibility(View.INVISIBLE);
            emptyList();
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("" + goodsSize);
        }

        // 总价
        tvTotalMoney.setText(Utils.formatNumber(totalPrice));
        tvTotalPv.setText(Utils.formatNumber(totalPv));
        if (commodities != null && commodities.size() > 0) {
            llClearing.setVisibility(View.VISIBLE);
            // Below the minimum: with a zero total the bar shows its start texts, otherwise it
            // shows the shortfall; at or above the minimum the settle button, coupon discount and
            // settle label appear.
            if(takeOutPrice>totalPrice.doubleValue()) {
                llHint.setVisibility(View.GONE);
                llDoActivities.setVisibility(View.VISIBLE);
                rlSettleAccounts.setVisibility(View.GONE);
                if(totalPrice.doubleValue()==0){
                    rlShoppingCart.setBackgroundResource(R.drawable.shopping_cart_bg_normal);
                    showRestView();
                    if (!StringUtils.isEmpty(priceSendStart)&&isAdded()) {
                        tvDoActivities1.setText(Utils.fomatPostage(priceSendStart)+resources.getString(R.string.yuan_up_to_send));
                    } else {
                        tvDoActivities1.setText("0"+resources.getString(R.string.yuan_up_to_send));
                    }

                    llDoActivities2.setVisibility(View.GONE);
                    tvDoActivities1.setVisibility(View.VISIBLE);
                    if(takeoutCouponInfo!=null)
                        tvDoActivities2.setVisibility(View.VISIBLE);
                }else{
                    rlShoppingCart.setBackgroundResource(R.drawable.shopping_cart_bg_pressed);
                    rlRest.setVisibility(View.GONE);
                    tvDoActivities3.setText(Utils.formatPrice(takeOutPrice - totalPrice.doubleValue()));
                    llDoActivities2.setVisibility(View.VISIBLE);
                    tvDoActivities1.setVisibility(View.GONE);
                    tvDoActivities2.setVisibility(View.GONE);
                }
            }else {
                rlSettleAccounts.setVisibility(View.VISIBLE);
                llBanlance.setVisibility(View.GONE);
                llDoActivities.setVisibility(View.GONE);
                llCurrencyPv.setVisibility(View.GONE);
                llHint.setVisibility(View.GONE);
                setTicket();
                tvSub.setText(resources.getString(R.string.go_balance));
            }
        } else {
            //多少起送设置状态
            rlShoppingCart.setBackgroundResource(R.drawable.shopping_cart_bg_normal);
            showRestView();
            if (!StringUtils.isEmpty(priceSendStart)&&isAdded()) {
                tvDoActivities1.setText(Utils.fomatPostage(priceSendStart)+resources.getString(R.string.yuan_up_to_send));
            } else {
                tvDoActivities1.setText(0+resources.getString(R.string.yuan_up_to_send));
            }

            llDoActivities2.setVisibility(View.GONE);
            tvDoActivities1.setVisibility(View.VISIBLE);
            if(takeoutCouponInfo!=null)
                tvDoActivities2.setVisibility(View.VISIBLE);

            rlSettleAccounts.setVisibility(View.GONE);
            llBanlance.setVisibility(View.GONE);
            llDoActivities.setVisibility(View.VISIBLE);
            llClearing.setVisibility(View.GONE);
            llCurrencyPv.setVisibility(View.GONE);
            llHint.setVisibility(View.VISIBLE);
            emptyList();
        }
        takeawayListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the cart popup so it does not stay over the next screen.
        if(menuDialog!=null)
            menuDialog.dismiss();
    }

    /**
     * Any list scroll event scrolls the main host back to the top.
     */
    public void onEventMainThread(PullToRefreshAdapterViewBase.ScrollEvent event) {
        if (shopMainFragment != null)
            shopMainFragment.getScrollView().scrollTo(0, 0);
    }
    /**
     * Set by initWidget and initViewStatus; setTicket and minusGood read their own local copy from
     * shopInf instead.
     */
    TakeoutCouponInfo takeoutCouponInfo;
    /**
     * Discount shown is the number of whole useAmount steps in the total, times faceValue times
     * useNumber. Example: total 65, useAmount 30, faceValue 5, useNumber 1 give n = 2 and the text
     * minus the formatted 10. A useAmount of 0 gives n = 0 and hides the line; unparsable numbers
     * are caught, leaving the line as it was.
     */
    private void setTicket(){
        try{
            TakeoutCouponInfo takeoutCouponInfo = shopInf.getTakeoutCouponInfo();
            if(takeoutCouponInfo != null){
                double useAmount = 0;
                double faceValue = 0;
                double useNumber = 0;
                if(!StringUtils.isEmpty(takeoutCouponInfo.getUseAmount())){
                     useAmount = Double.parseDouble(takeoutCouponInfo.getUseAmount());
                }
                if(!StringUtils.isEmpty(takeoutCouponInfo.getFaceValue())){
                     faceValue = Double.parseDouble(takeoutCouponInfo.getFaceValue());
                }
                if(!StringUtils.isEmpty(takeoutCouponInfo.getUseNumber())){
                     useNumber = Double.parseDouble(takeoutCouponInfo.getUseNumber());
                }

                int n = useAmount > 0 ? (int) (totalPrice.doubleValue() / useAmount) : 0;
                if(n > 0){
                    tvCredits_.setText("-" + Utils.formatNumber(n * faceValue * useNumber));
                    liCredits_.setVisibility(View.VISIBLE);
                }else{
                    liCredits_.setVisibility(View.GONE);
                }
            }else{
                liCredits_.setVisibility(View.GONE);
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * Reloads the current category at the current page index whenever shop info is refreshed.
     */
    public void onEventMainThread(GyPersonEvent.GyReflushShopInfo event) {
        HSLoger.debug("takeAwayListFragment-------------------------");
        if(noLayout.getVisibility() == View.VISIBLE) {
            getListOfGoods(currId, true);
        }else{
            getListOfGoods(currId, false);
        }
    }
    //显示外卖分类弹窗
    public void takeawayClassifyPop() {
        if (shopMainFragment != null && context != null) {
            // Under the main host the height is the screen height less 165 dp.
            int h  = height - DisplayUtil.dip2px(context, 165);
            if(popupWindow == null) {
                popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, h, true);
            }
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
            popupWindow.showAsDropDown(shopMainFragment.view_line_id);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setTouchable(true);
            popupWindowView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the popup content closes it; returning false still lets the
                    // touch reach the list.
                    popupWindowDismiss();
                    return false;
                }
            });
        } else if (shopSearchFragment != null && popupWindowView != null) {
            // Under the search host the height also takes off 1.5 bottom bars, the title and the
            // bottom bar; integer division runs first, so a bar of 101 px counts as 50 times 3 =
            // 150 px.
            int h = height - MainActivity.BOTTOMHEIGHT/2*3 - shopSearchFragment.llTitle.getMeasuredHeight() - linear_bottom.getMeasuredHeight();
            if(popupWindow == null) {
                popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, h, true);
            }
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
            popupWindow.showAsDropDown(shopSearchFragment.view_line_id);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setTouchable(true);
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
     * Safe to call when the popup was never built or is already hidden.
     */
    private void popupWindowDismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void add(ImageView v, final Commodity originalCommodity,final Commodity cloneCommodity) {
        int[] childCoordinate = new int[2];
        int[] parentCoordinate = new int[2];
        int[] shopCoordinate = new int[2];
        v.getLocationInWindow(childCoordinate);
        rlRoot.getLocationInWindow(parentCoordinate);
        tvCount.getLocationInWindow(shopCoordinate);
        MoveImageView img = new MoveImageView(getActivity());
        img.setImageResource(R.drawable.im_unread_circle);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getActivity(),14),  DisplayUtil.dip2px(getActivity(),14));
        img.setX(childCoordinate[0]-parentCoordinate[0]);
        img.setY(childCoordinate[1]-parentCoordinate[1]);
        rlRoot.addView(img, params);

        PointF startP = new PointF();
        PointF endP = new PointF();
        PointF controlP = new PointF();

        startP.x = childCoordinate[0] - parentCoordinate[0];
        startP.y = childCoordinate[1] - parentCoordinate[1];
        endP.x = shopCoordinate[0] - parentCoordinate[0];
        endP.y = shopCoordinate[1] - parentCoordinate[1];
        // The control point takes the end's x and the start's y, so the curve bends toward the
        // badge's column before dropping onto it.
        controlP.x = endP.x;
        controlP.y = startP.y;
        HSLoger.debug(" startP.x-- startP.y:"+startP.x+"--"+startP.y);
        HSLoger.debug(" endP.x-- endP.y:"+endP.x+"--"+endP.y);
        // ObjectAnimator finds setMPointF from the property name "mPointF" at runtime, so renaming
        // that setter stops the dot moving.
        ObjectAnimator animator = ObjectAnimator.ofObject(img, "mPointF", new PointFTypeEvaluator(controlP), startP, endP);
        animator.setDuration(500);
        // The listener adds the item to the cart when the animation starts, not when it ends.
        animator.addListener(new Animator(originalCommodity,cloneCommodity));
        animator.start();
    }

    /**
     * Listener carrying the tapped item and its clone; its start step repeats the add-by-id logic
     * of addGood, and its end step removes the dot.
     */
    class Animator implements android.animation.Animator.AnimatorListener {
        private Commodity originalCommodity;
        private Commodity cloneCommodity;
        public Animator() {
        }
        public Animator(Commodity originalCommodity,Commodity cloneCommodity) {
            this.originalCommodity=originalCommodity;
            this.cloneCommodity=cloneCommodity;
        }

        @Override
        public void onAnimationStart(android.animation.Animator animation) {
            // cloneCommodity is dereferenced here before the null checks below, so it must be
            // non-null.
            String id = cloneCommodity.getId();
            if (!countList.isEmpty()) {
                boolean isFind = false;
                int n = countList.size();
                for (int i = 0; i < n; i++) {
                    Commodity commodity = countList.get(i);
                    if (commodity != null && id.equals(commodity.getId())) {
                        int count = commodity.getCount();
                        commodity.setCount(count + 1);
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    if(cloneCommodity!=null)
                        countList.add(cloneCommodity);
                    if(originalCommodity!=null)
                        originalCommodity.setCount(1);
                }
            } else {
                if(cloneCommodity!=null)
                    countList.add(cloneCommodity);
                if(originalCommodity!=null)
                    originalCommodity.setCount(1);
            }
            setAddgoods(cloneCommodity);
        }

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {
            // The target is the dot added in add, removed so repeated taps do not pile up views.
            Object target = ((ObjectAnimator) animation).getTarget();
            rlRoot.removeView((View) target);
        }

        @Override
        public void onAnimationCancel(android.animation.Animator animation) {
        }

        @Override
        public void onAnimationRepeat(android.animation.Animator animation) {

        }
    }
    /**
     * PointF 估值器
     */
    public class PointFTypeEvaluator implements TypeEvaluator<PointF> {
        /** 中间插值点 */
        PointF mPointF = new PointF();
        /**
         * The returned point is the one mPointF object rewritten on every evaluate call, not a new
         * point each time.
         */
        PointF control;

        public PointFTypeEvaluator(PointF controlPoint) {
            control = controlPoint;
        }

        /**
         * @param fraction from 0.0 to 1.0, 动画完成度(0~1)
         */
        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            // Maps the animation fraction to a point on the quadratic curve through the stored
            // control point.
            return getBezierPoint(startValue, endValue, control, fraction);
        }

        /**
         * 获取带控制点的插值<br>
         * B(t) = (1 - t)^2 * P_0 + 2t(1 - t)P_1 + t^2 * P_2, t∈[0,1]
         */
        private PointF getBezierPoint(PointF start, PointF end, PointF control, float t) {
            // Example: t 0.5, start x 0, control x 100, end x 100 gives 0.25*0 + 0.5*100 +
            // 0.25*100 = 75.
            mPointF.x = (1 - t) * (1 - t) * start.x + 2 * t * (1 - t) * control.x + t * t * end.x;
            mPointF.y = (1 - t) * (1 - t) * start.y + 2 * t * (1 - t) * control.y + t * t * end.y;
            return mPointF;
        }
    }

    /**
     * ImageView exposing a PointF setter so ObjectAnimator can move it along the curve.
     */
    class MoveImageView extends ImageView {

        public MoveImageView(Context context) {
            super(context);
        }

        /**
         * 这个方法在代码中被反射了, attr
         */
        public void setMPointF(PointF pointF) {
            // Moves the view by its translated position within rlRoot, matching the coordinates
            // computed in add.
            setX(pointF.x);
            setY(pointF.y);
        }

    }


}
