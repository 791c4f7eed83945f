/*
 * Shows one goods item: it asks the presenter for the item detail, gets the answer back on the
 * Handler, and fills the carousel, prices, postage, stock, service icons, the web description and
 * a parameters popup from the GoodsDetailBean. The detailBean, set when the detail request
 * succeeds, is shared state that almost every click path reads first. For items with several SKUs,
 * initDialog builds a chooser dialog. Each attribute click updates choseTitles, isAllClickMap and
 * skusTitleMap, greys out values whose combination has zero stock, and resolves skuId and stock
 * from the full choice. Adding to the cart, favouriting and unfavouriting all post results to the
 * same Handler, keyed by msg.arg1. A successful cart add flies an icon along a quadratic Bezier
 * curve to the visible cart button.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.person.AnalyzeUtils;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.customerservice.HsxtMyReportFragment;
import com.gy.amobile.person.refactor.hsec.model.GoodsDetailBean;
import com.gy.amobile.person.refactor.hsec.model.GoodsDetailBean.SkusBean;
import com.gy.amobile.person.refactor.hsec.port.GoodsChosenButtonListener;
import com.gy.amobile.person.refactor.hsec.presenter.SbDetailPresenter;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;
import com.gy.mobile.gyaf.ui.widget.HSScrollView.HsScrollListener;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.HSWebView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshHSWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the pull listener of the description web view, so pulling down from the
 * description returns to the brief part of the scroll container.
 */
public class SBGoodDetailFragment extends HSBaseFragment implements OnRefreshListener2<HSWebView> {

    /**
     * Two-part scroll container; its TitleShow callback swaps the two title bars, and its goback
     * view is clicked programmatically on pull-down.
     */
    @BindView(id = R.id.sc_ScrollViewContainer)
    private ScrollViewContainer scrollViewContainer;
    /**
     * Bound to ll_title although named with a 2; it is shown when the container reports isShow
     * true.
     */
    @BindView(id = R.id.ll_title)
    private LinearLayout llTitle2;
    /**
     * Bound to rl_title; its visibility decides which cart icon the add-to-cart animation flies
     * to.
     */
    @BindView(id = R.id.rl_title)
    private LinearLayout llTitle;//顶部布局
    @BindView(click = true, id = R.id.bt_add_shopping_cart)
    private Button btAddShoppingCart;/***加入购物车**/
    @BindView(id = R.id.ll_middle_shop)
    private LinearLayout llMiddlesShop;
    @BindView(id = R.id.ll_bottom_shop)
    private LinearLayout llBottomsShop;
    @BindView(click = true, id = R.id.bt_contract)
    private Button btContract;/***商家联系方式**/
    /**
     * Pull-to-refresh wrapper whose refreshable view is the HSWebView that loads the
     * picture-and-text detail URL.
     */
    @BindView(id = R.id.pull_pullToRefreshScrollView)
    private PullToRefreshHSWebView pullToRefreshScrollView;/***商品的详细描述**/
    /**
     * Taken from pullToRefreshScrollView in initData; stays null until then, and initPicDetails
     * skips loading while it is null.
     */
    private HSWebView webView;
    WebSettings webSettings;

    /****
     * 轮播
     *****/
    @BindView(id = R.id.flViewpager)
    private FrameLayout flViewpager;
    /**
     * Filled in refreshView through PicViewPager, with dots in llDot.
     */
    @BindView(id = R.id.viewpager)
    private ViewPager mViewPager;
    @BindView(id = R.id.ll_dot)
    private LinearLayout llDot;//滑动点

    /**
     * 商家基本信息
     ***/
    @BindView(id = R.id.tv_shop_name_id)
    private TextView tv_shop_name;//商品展示名称
    @BindView(id = R.id.tv_coupon_desc_id)
    private TextView tv_coupon_desc;/****商品的优惠券信息*****/
    @BindView(id = R.id.tv_point)
    private TextView tvPoint;//点值
    @BindView(id = R.id.tv_price)
    private TextView tvPrice;//价格
    @BindView(click = true, id = R.id.ll_enter_shop)
    private LinearLayout llEnterShop;/*****进入店铺*****/

    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;//返回图片
    @BindView(id = R.id.shop_tv_title)
    private TextView tv_Title;



    @BindView(click = true, id = R.id.icon)
    private ImageView icon;

    @BindView(id = R.id.no_Layout)
    private RelativeLayout noLayout;

    @BindView(click = true, id = R.id.line)
    private View line;

    @BindView(click = true, id = R.id.line1)
    private View line1;

    @BindView(id = R.id.ll_stock)
    private LinearLayout llStock;

    @BindView(click = true, id = R.id.iv_back2)
    private ImageView ivBack2;

    @BindView(id = R.id.iv_waimai)
    private ImageView ivWaiMai;

    @BindView(id = R.id.iv_shangmen)
    private ImageView ivShangMen;

    @BindView(id = R.id.iv_yuding)
    private ImageView ivYuDing;

    @BindView(id = R.id.iv_mianfu)
    private ImageView ivMianFu;

    @BindView(id = R.id.iv_yunfei)
    private ImageView ivLingYunFei;

    /**
     * Cart button in the first title bar; it opens the cart page and is the animation end point
     * while llTitle is visible.
     */
    @BindView(click = true, id = R.id.tv_ec_right)
    private ImageView addCartshop;

    /**
     * Cart button in the second title bar; it is the animation end point while llTitle is hidden.
     */
    @BindView(click = true, id = R.id.tv_ec_right2)
    private ImageView addCartshop2;

    @BindView(id = R.id.goods_name_shop_tv_title)
    private TextView tv_goods_title;

    /**
     * Arrow rotated from 0 to 180 degrees when the parameters popup opens, and back when it
     * closes.
     */
    @BindView(id = R.id.iv_dropdown_type_topic)
    private ImageView ivTypeDelivery;

    @BindView(click = true, id = R.id.ll_basic_params)
    private LinearLayout ll_basic_params;

    @BindView(click = true, id = R.id.ll_basic_params_click)
    private LinearLayout ll_basic_params_click;

    @BindView(click = true, id = R.id.iv_instrution)
    private ImageView ivCheckAllShops;

    @BindView(click = true, id = R.id.rl_instrution)
    private RelativeLayout rlInstruction;

    @BindView(id = R.id.tv_InstrutionContent)
    private TextView tvInstrutionContent;

    /**
     * Shown only when every attribute row in the chooser has a value, and then it shows the chosen
     * values.
     */
    @BindView(click = true, id = R.id.ll_select_goods)
    private LinearLayout llSelectGoods;

    @BindView(click = true, id = R.id.tv_select_goods)
    private TextView tvSelectGoods;

    @BindView(id = R.id.tv_express)
    private TextView tvExpress;

    @BindView(id = R.id.tv_postage_gold)
    private TextView tvPostageGold;

    @BindView(id = R.id.tv_gold)
    private TextView tvGold;

    @BindView(id = R.id.tv_total_stock)
    private TextView tvTotalStock;

    @BindView(id = R.id.tv_store)
    private TextView tvStore;

    @BindView(click = true, id = R.id.iv_hssb_good_detail_talk_bg)
    private ImageView iv_hssb_good_detail_talk_bg;//客服联系图标

    /**
     * Start point of the fly-to-cart animation, as well as a click target that adds to the cart.
     */
    @BindView(click = true, id = R.id.iv_add_shop_cart)
    private ImageView iv_add_shop_cart;//加入购物车图标
    
    @BindView(id = R.id.rl_content)
    private RelativeLayout rlContent;
    
    @BindView(id = R.id.rl_loading)
    private RelativeLayout rlLoading;

    /**
     * Parent into which the moving image is added; the animation coordinates are relative to its
     * top-left corner.
     */
    @BindView(id = R.id.rl_detai)
    private RelativeLayout rl_detai;

    @BindView(id = R.id.rl_no_detail)
    private RelativeLayout rl_no_detail;


    @BindView(click = true, id = R.id.ll_gooddetail_report)
    private LinearLayout ll_gooddetail_report;//举报商品跳转的布局

    @BindView(id = R.id.ll_quan)
    private LinearLayout ll_quan;//优惠券布局

    /**
     * Favourite toggle; its background, not its checked state, shows whether the item is
     * favourited.
     */
    @BindView(id = R.id.cb_select)
    private CheckBox cbCare;//关注checkbox
    
    @BindView(click = true, id = R.id.ll_ec_share)
    private LinearLayout ll_ec_share;//分享

    /**
     * Read from the "itemId" argument in initData; it stays null when no arguments were given.
     */
    private String itemId;
    /**
     * SKU id sent when adding to the cart; cleared on every attribute click and set again only
     * when a full combination matches a SKU, or taken from the single SKU.
     */
    private String skuId;
    private Context context;
    /**
     * One chosen value per attribute of the first SKU; "" or null means that row is still
     * unchosen. Sized in handleShopInfo.
     */
    private String[] choseTitles;
    /**
     * Parsed item detail, set only when the detail request succeeds; most click handlers return or
     * toast while it is null.
     */
    private GoodsDetailBean detailBean;
    private PicViewPager picViewPager;
    /**
     * Current SKU chooser dialog; replaced on each initDialog call and dismissed after a
     * successful cart add.
     */
    private GoodsChosenDetailDialog dialog;

    /**
     * Request codes passed to the presenter and sent back in msg.arg1, so the Handler can tell
     * which call finished.
     */
    private static final int CONCERNSHOP = 10001;//关注店铺
    private static final int GETSHOPINFO = 10000;//获取商品信息
    private static final int ADDSHOPCART = 10010;//添加购物车
    private static final int CANCELCOLLECTIONGOODS = 1004;// 取消收藏商品

    private SbDetailPresenter sbDetailPresenter = new SbDetailPresenter();
    /**
     * Per attribute index, the distinct value names found across all SKUs; built on the first
     * initDialog call and reused afterwards.
     */
    List<List<String>> list = new ArrayList<List<String>>();
    /**
     * Button row of the only attribute still unchosen, kept so its stock-disabled buttons can be
     * re-enabled once a second row is cleared.
     */
    Button[] Makebuttons = null;
    /**
     * Stock of the SKU matched by the full combination; compared with the requested quantity in
     * addShopCart.
     */
    private Integer stock;//库存
    /**
     * Product parameters popup, built in setBasicParams after the detail loads; null before then,
     * so the parameters click does nothing.
     */
    PopupWindow mPopupWindow;
    /**
     * Per attribute index: true while the row has no selection, false once a value is chosen.
     * Every row starts as true in initisClickMap.
     */
    Map<Integer, Boolean> isAllClickMap;
    /**
     * Per attribute index: the attribute name while the row is unchosen, "" once chosen; the
     * dialog title shows the remaining names.
     */
    Map<Integer, String> skusTitleMap;//商品的属性


    /**
     * Keeps the attaching context for presenter calls, dialogs and the login prompt; it is set
     * before initData runs.
     */
    @Override
    public void onAttach(Context ac) {
        super.onAttach(ac);
        context = ac;
    }


    /**
     * Binds the web view, creates the carousel helper and the selection maps, wires the favourite
     * toggle, then sends the detail request whose answer arrives later on handler.
     */
    @Override
    protected void initData() {
        super.initData();
        webView = pullToRefreshScrollView.getRefreshableView();
        picViewPager = new PicViewPager(context);
        isAllClickMap = new HashMap<Integer, Boolean>();
        skusTitleMap = new HashMap<Integer, String>();
        // Any state change of the box lands here; what happens depends on the loaded bean and its
        // favourite flag, not on isChecked.
        cbCare.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // No detail loaded yet: the box is reset to the unselected background, so a tap
                // cannot show as favourited.
                if (detailBean == null) {
                    ViewInject.toast(resources.getString(R.string.point_account_get_msg_failed));
                    cbCare.setBackgroundResource(R.drawable.img_store_select);
                }else{
                    // When the login check fails, only the background is reset.
                    if (!Utils.checkIsLoginIn(context)) {
                        cbCare.setBackgroundResource(R.drawable.img_store_select);
                    } else {
                        if(!detailBean.isHasFavorite()){
                            // A missing stored user prompts for login and returns before any
                            // dialog is built.
                            User user = (User) Utils.getObjectFromPreferences();
                            if (user == null) {
                                try {
                                    ViewInject.toast(ApplicationHelper.getInstatnce().getResources().getString(R.string.not_login));
                                    Utils.noLogin(context, "orange");
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The confirm dialog shows the first picture in source size, or an
                            // empty URL when the item has no pictures.
                            String src = "";
                            if(detailBean.getPics() != null && detailBean.getPics().size() > 0){
                                src = detailBean.getPics().get(0).getSourceSize();
                            }
                            final HSNewDialog dialog = new HSNewDialog(context);
                            // Price and point value are shown to two decimal places.
                            dialog.buildFollowCollection(false, src, detailBean.getName(), "",
                                    Utils.retainDecimals(2,detailBean.getPrice()+""), Utils.retainDecimals(2,detailBean.getPv()+""));
                            dialog.setBtnConfirmButtonClick(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The favourite request is sent only after the user confirms;
                                    // its result comes back as CONCERNSHOP.
                                    sbDetailPresenter.reqConcernshop(itemId, context, detailBean, handler, CONCERNSHOP);
                                }
                            });
                            dialog.show();
                        }else{
                            // Unfavouriting needs no confirmation; the result comes back as
                            // CANCELCOLLECTIONGOODS.
                            sbDetailPresenter.reqCancelConcernshop(itemId, context, detailBean, handler, CANCELCOLLECTIONGOODS);
                        }
                    }
                }
            }
        });

        //获取详情
        Bundle bundle = getArguments();
        // Without arguments itemId stays null, and the detail request below is still sent with it.
        if (bundle != null) {
            itemId = bundle.getString("itemId");
            HSLoger.debug("initData itemId is " + itemId);
        }
        // Answered asynchronously; handleShopInfo runs when the message with arg1 GETSHOPINFO
        // reaches handler.
        sbDetailPresenter.reqNewDetail(itemId, MainActivity.main, handler, GETSHOPINFO);
    }

    /**
     * Created with no Looper argument, so it delivers on the looper of the thread that constructs
     * the fragment. msg.what carries the outcome and msg.arg1 the request code.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Runs for every message, whatever its kind, so the middle shop bar replaces the
            // bottom one as soon as any reply arrives.
            llBottomsShop.setVisibility(View.GONE);

            llMiddlesShop.setVisibility(View.VISIBLE);
            switch (msg.what) {
                case 200:
                    switch (msg.arg1) {
                        case GETSHOPINFO://获取商品信息
                            // An exception while filling views is only printed, leaving whatever
                            // was already set on screen.
                            try {
                                handleShopInfo(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case CONCERNSHOP://关注店铺
                        	// detailBean is non-null here because the favourite request is only
                        	// sent from the confirm dialog, which needs a loaded bean.
                        	detailBean.setHasFavorite(true);
                            ViewInject.toast(resources.getString(R.string.collection_success));
                            tvStore.setText(resources.getString(R.string.alstore));
                            cbCare.setBackgroundResource(R.drawable.img_store_selected);
                            cbCare.setClickable(true);
                            break;
                        case ADDSHOPCART://添加购物车
                            // The toast needs the fragment's resources, so it is skipped once the
                            // fragment is detached.
                            if (isAdded()) {
                                ViewInject.toast(resources.getString(R.string.addshopcart_success));
                            }
                            // Plays the fly-to-cart animation from the cart icon.
                            add(iv_add_shop_cart);
                            // The chooser dialog closes only on success; after a failure it stays
                            // open so the user can retry.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            break;
                        case CANCELCOLLECTIONGOODS:
                        	detailBean.setHasFavorite(false);
                        	ViewInject.toast(resources.getString(R.string.collection_cancel));
							tvStore.setText(resources.getString(R.string.store));
							cbCare.setBackgroundResource(R.drawable.hssb_good_detail_restroe);
                            break;
                        default:
                            break;
                    }
                    break;
                case 201:
                    switch (msg.arg1) {
                        case GETSHOPINFO:
                            // Switches to the no-data layout; the icon click handler sends the
                            // same detail request again.
                            noLayout.setVisibility(View.VISIBLE);
                            rlLoading.setVisibility(View.GONE);
                            rlContent.setVisibility(View.GONE);
                            ViewInject.toast(resources.getString(R.string.server_is_busy_please_again_later));
                            break;
                        case CONCERNSHOP:
                            ViewInject.toast(resources.getString(R.string.collection_failed));
                            // Favouriting failed, so the unselected background is restored.
                            cbCare.setBackgroundResource(R.drawable.img_store_select);
                            break;
                        case ADDSHOPCART:
                            ViewInject.toast("加入购物车失败");
                            break;
                        case CANCELCOLLECTIONGOODS:
                        	ViewInject.toast(resources.getString(R.string.collection_cancel_failed));
							// Unfavouriting failed, so the favourited background is restored.
							cbCare.setBackgroundResource(R.drawable.img_store_selected);
                            break;
                        default:
                            break;
                    }
                    break;
                // The off-shelf dialog is shown only while the fragment is attached.
                case 204://未上架
                    if(isAdded()){
                        Utils.showDialoga((MainActivity)getActivity(),"此商品已下架");
                    }
                default:
                    break;
            }
        }
    };

    /**
     * A null msg.obj means no detail, and the no-data layout is shown. Otherwise the bean is
     * stored, then the views, the attribute titles, the carousel and the parameters popup are
     * filled in that order.
     */
    private void handleShopInfo(Message msg) {
        if (msg.obj != null) {
            detailBean = (GoodsDetailBean) msg.obj;

            // choseTitles is sized only when the first SKU has an attribute list; other SKUs are
            // assumed to use the same attribute count.
            if (detailBean.getSkus() != null && detailBean.getSkus().size() > 0) {
	            if(detailBean.getSkus().get(0).getSku() != null){
	        		choseTitles = new String[detailBean.getSkus().get(0).getSku().size()];
	        	}
            }

            noLayout.setVisibility(View.GONE);
            rlLoading.setVisibility(View.GONE);
            rlContent.setVisibility(View.VISIBLE);

            tv_shop_name.setText(detailBean.getName());
            // The coupon row shows only when at least one coupon is left. For example, amount
            // 100.5, face value 10 and 3 coupons give "满100使用10元抵扣券3张", because the int cast
            // truncates the amount.
            if (detailBean.getCoupon() != null && detailBean.getCoupon().getNum() > 0) {
            	ll_quan.setVisibility(View.VISIBLE);
                tv_coupon_desc.setText("满" + (int) detailBean.getCoupon().getAmount() + "使用" + detailBean.getCoupon().getFaceValue() + "元抵扣券" + detailBean.getCoupon().getNum() + "张");
            } else {
            	// INVISIBLE keeps the row's space, so the layout below does not shift.
            	ll_quan.setVisibility(View.INVISIBLE);
            }
            // Each service icon follows its flag; getSupportService() must be non-null here.
            ivWaiMai.setVisibility(detailBean.getSupportService().isHasSerTakeout() ? View.VISIBLE : View.GONE);
            ivShangMen.setVisibility(detailBean.getSupportService().isHasSerGetDoor() ? View.VISIBLE : View.GONE);
            ivYuDing.setVisibility(detailBean.getSupportService().isHasSerDeposit() ? View.VISIBLE : View.GONE);
            ivMianFu.setVisibility(detailBean.getSupportService().isHasSerNoPay() ? View.VISIBLE : View.GONE);
            ivLingYunFei.setVisibility(detailBean.getSupportService().isHasSerFreeSend() ? View.VISIBLE : View.GONE);
            // The favourite box and label follow the server's favourite flag on every load.
            if(detailBean.isHasFavorite()){
            	cbCare.setBackgroundResource(R.drawable.img_store_selected);
            	tvStore.setText(resources.getString(R.string.alstore));
            }else{
            	cbCare.setBackgroundResource(R.drawable.img_store_select);
            	tvStore.setText(resources.getString(R.string.store));
            }
            // Seeds skusTitleMap with the attribute names before anything is chosen.
            setSkuPName(detailBean);
            refreshView();
            // Builds the parameters popup from the new bean.
            if(detailBean!=null){
                setBasicParams();
            }

            
        } else {
        	noLayout.setVisibility(View.VISIBLE);
            rlLoading.setVisibility(View.GONE);
            rlContent.setVisibility(View.GONE);
        }
    }

    /**
     * Maps attribute index to attribute name, read from the first SKU only, e.g. {0: 颜色, 1: 尺码}.
     * Nothing is added when there are no SKUs or the first one has no attributes.
     */
    public void setSkuPName(GoodsDetailBean detailBean){
        if (detailBean.getSkus() != null && detailBean.getSkus().size() > 0 && detailBean.getSkus().get(0).getSku() != null) {
            for (int i = 0; i < detailBean.getSkus().get(0).getSku().size(); i++) {
                skusTitleMap.put(i, detailBean.getSkus().get(0).getSku().get(i).getPName());
            }
        }
    }

    /**
     * Fills the carousel, postage, stock, price, titles and web description from detailBean. It
     * returns at once when there is no bean or the fragment is detached.
     */
    private void refreshView() {
        if (detailBean == null||!isAdded()) {
            return;
        }
        if (detailBean.getPics() != null && detailBean.getPics().size() > 0) {
            int len = detailBean.getPics().size();
            // The carousel uses the 340x340 version of each picture.
            String[] strs = new String[len];
            for (int i = 0; i < len; i++) {
                strs[i] = detailBean.getPics().get(i).getP340x340();
            }
            // The pager is handed to the helper before the pictures and dots are added, then given
            // the helper's listener and adapter, and reset to the first page.
            picViewPager.setViewPager(mViewPager);
            picViewPager.addView(strs, llDot);
            mViewPager.setOnPageChangeListener(picViewPager.changeListener);
            mViewPager.setAdapter(picViewPager.getAdapter());
            mViewPager.setCurrentItem(0);
        }

        // A null postage counts as "0"; a non-numeric string throws, and the Handler's try block
        // catches it.
        double postage = Double.parseDouble(detailBean.getPostage()==null?"0":detailBean.getPostage());
        // Postage is shown only when it is non-zero and the free-postage flag is not 1. For
        // example, "8.00" with satisfyPrice 99 shows the formatted postage followed by "（满99包邮）".
        if(postage!=0&&detailBean.getIsFreePostage()!=1){
            if(detailBean.getSatisfyPrice() != null && detailBean.getSatisfyPrice() > 0){
                tvPostageGold.setText(Utils.fomatPostage(detailBean.getPostage())+"（满"+detailBean.getSatisfyPrice()+"包邮）");
            }else{
                tvPostageGold.setText(Utils.fomatPostage(detailBean.getPostage()));
            }
            tvExpress.setVisibility(View.GONE);
            tvGold.setVisibility(View.VISIBLE);
        } else {
            tvExpress.setText("包邮");
            tvGold.setVisibility(View.GONE);
        }

        // The stock row is hidden when the total stock is null; 0 is still shown.
        if(detailBean.getTotalSkuStock()!=null){
            tvTotalStock.setText(detailBean.getTotalSkuStock()+"");
        }else{
            llStock.setVisibility(View.GONE);
        }
        tvPrice.setText(Utils.retainDecimals(2,detailBean.getPrice()+""));
        tvPoint.setText(Utils.retainDecimals(2,detailBean.getPv()+""));
        tv_Title.setText(detailBean.getVshopName());
        tv_goods_title.setText(detailBean.getName());

        // The picture-and-text detail is a URL loaded into the web view.
        initPicDetails(detailBean.getPicWordDetails());
    }

    /**
     * An empty detail hides the web view and shows the no-detail placeholder. Otherwise the URL is
     * loaded and the web view shown. Any exception is only printed.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public void initPicDetails(String picDetails) {
        try {
            if (StringUtils.isEmpty(picDetails)) {
                pullToRefreshScrollView.setVisibility(View.GONE);
                rl_no_detail.setVisibility(View.VISIBLE);
            } else {
                if (webView != null) {
                    webView.loadUrl(picDetails);
                    pullToRefreshScrollView.setVisibility(View.VISIBLE);
                    rl_no_detail.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the default title, makes the carousel a square as wide as the screen (1080 px wide
     * gives 1080x1080), and wires title switching, the pull labels and sharing.
     */
    @SuppressLint("NewApi")
	@Override
    protected void initWidget(View v) {
        super.initWidget(v);
        tv_Title.setText(resources.getString(R.string.goods_detail));
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        flViewpager.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        // isShow true shows llTitle2 and hides llTitle, and false does the reverse; add() depends
        // on which of the two is visible.
        scrollViewContainer.setTitleShow(new ScrollViewContainer.TitleShow() {
            @Override
            public void Show(boolean isShow) {
                if (isShow) {
                    llTitle.setVisibility(View.GONE);
                    llTitle2.setVisibility(View.VISIBLE);
                } else {
                    llTitle.setVisibility(View.VISIBLE);
                    llTitle2.setVisibility(View.GONE);
                }
            }
        });

        pullToRefreshScrollView.setOnRefreshListener(this);
        // 下拉刷新显示的文本
        pullToRefreshScrollView.getHeaderLayout().setPullLabel(resources.getString(R.string.drop_down_to_return_to_the_product_brief));
        pullToRefreshScrollView.getHeaderLayout().setReleaseLabel(resources.getString(R.string.drop_down_to_return_to_the_product_brief));
        pullToRefreshScrollView.getHeaderLayout().setLoadingDrawable(resources.getDrawable(R.drawable.ec_pull_down_bg));
        
        // The direct listener replaces any click listener set earlier on this view, so sharing is
        // handled here and widgetClick has no case for it.
        ll_ec_share = (LinearLayout) v.findViewById(R.id.ll_ec_share);
		ll_ec_share.setOnClickListener(new OnClickListener() {
			// Blocks repeated taps; reset 1500 ms after a share, or at once when the share image
			// is missing.
			private boolean isClick =  false;
			@Override
			public void onClick(View v) {
				if(!isClick){
					isClick = true;
					// The image check stops the share only when pictures exist and the first has
					// no 340x340 URL; otherwise the share call goes ahead.
					if(detailBean != null){
						if(detailBean.getPics() != null && detailBean.getPics().size() > 0){
							String imageUrl = detailBean.getPics().get(0).getP340x340();
							if(StringUtils.isEmpty(imageUrl)){
								ViewInject.toast(getActivity(), "缺少分享图片");
								isClick = false;
								return;
							}
						}
					}
					sbDetailPresenter.share(context, detailBean, false); 
					// Re-enables sharing after 1.5 seconds on the thread that handled the click.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isClick = false;
						}
					}, 1500);
				}
			}
		});

    }

    /**
     * Marks rows 0 to length-1 as unchosen; keys at or above length are left as they were.
     */
    private void initisClickMap(int length) {
        for (int i = 0; i < length; i++) {
            isAllClickMap.put(i, true);
        }
    }

    /**
     * Builds and shows the SKU chooser. It needs a loaded bean with at least one SKU, and bt_Id is
     * stored on the dialog as the button that opened it.
     */
    private void initDialog(int bt_Id) {
        if(detailBean == null ){
            if(isAdded()){
                ViewInject.toast(resources.getString(R.string.no_network_data));
            }
            return;
        }

    	// A dialog that is still showing is cancelled before the new one replaces it.
    	if (dialog != null && dialog.isShow()) {
    		dialog.cancel();
    		dialog = null;
    	}
    	// The rows are laid out from the first SKU's attribute list.
    	dialog = new GoodsChosenDetailDialog(context, detailBean.getSkus().get(0)).build();
    	if(detailBean.getPics() != null && detailBean.getPics().size() > 0){
    		String url = detailBean.getPics().get(0).getP340x340();
    		// The header picture, price, point value and total stock are set only when the item
    		// has pictures.
    		dialog.setPriceAndPvAttribute(detailBean.getPrice()+"", detailBean.getPv()+"", detailBean.getTotalSkuStock(), url);
    	}

        int len = 0;
        if(detailBean.getSkus().get(0).getSku() != null){
        	len = detailBean.getSkus().get(0).getSku().size();
        }
        initisClickMap(len);
        final int size = len;
        // Built only on the first open. For example, SKUs (红,L), (红,M) and (蓝,L) give
        // [[红,蓝],[L,M]]. Each SKU is scanned over the first len attributes by attribute name, so
        // every SKU needs at least len attributes.
        if (list.size() == 0) {
            for (int i = 0; i < len; i++) {
                List<String> listIndex = new ArrayList<String>();
                String pName = detailBean.getSkus().get(0).getSku().get(i).getPName();
                for (int j = 0; j < detailBean.getSkus().size(); j++) {
                    for (int x = 0; x < len; x++) {
                        if (pName.equals(detailBean.getSkus().get(j).getSku().get(x).getPName())) {
                            if (!listIndex.contains(detailBean.getSkus().get(j).getSku().get(x).getPVName())) {
                                listIndex.add(detailBean.getSkus().get(j).getSku().get(x).getPVName());
                            }
                        }

                    }
                }
                list.add(listIndex);
            }
        }
        // One row per attribute, with its name, its distinct values, its current choice, all SKUs
        // and the row count.
        for (int i = 0; i < len; i++) {
            final int tmp = i;
            dialog.addView(detailBean.getSkus().get(0).getSku().get(i).getPName(), list.get(i), choseTitles[i], detailBean.getSkus(), size, new GoodsChosenButtonListener() {
                @Override
                public void click(View view, Button curClickView, Button[] views, Object object) {
                    // A true tag is handled as deselecting this value, and false as selecting it;
                    // the row's entry in isAllClickMap takes the same flag.
                    boolean flag = (Boolean) curClickView.getTag();
                    isAllClickMap.put(tmp, flag);
                    // Cleared so an old SKU id is not sent until the new combination resolves.
                    skuId = "";
                    if (flag) {
                        curClickView.setTextColor(resources.getColor(R.color.ec_shopcard_backgroud));
                        curClickView.setBackgroundResource(R.drawable.goodsdetail_item_border_unselect);
                        choseTitles[tmp] = "";
                        skusTitleMap.put(tmp, detailBean.getSkus().get(0).getSku().get(tmp).getPName());
                    } else {
                        curClickView.setTextColor(resources.getColor(R.color.white));
                        curClickView.setBackgroundResource(R.drawable.goodsdetail_item_border);
                        choseTitles[tmp] = curClickView.getText().toString();
                        skusTitleMap.put(tmp, "");
                    }

                    // Only one value per row looks selected; the other buttons get the unselected
                    // style, but their clickable state is unchanged.
                    for (int j = 0; j < views.length; j++) {
                        if (curClickView != views[j]) {
                            views[j].setTextColor(resources.getColor(R.color.ec_shopcard_backgroud));
                            views[j].setBackgroundResource(R.drawable.goodsdetail_item_border_unselect);
                        }
                    }
                    // Holds "choose"+name of the first unchosen row, or the values joined by "，"
                    // when all are chosen, e.g. ["红","L"] gives "红，L".
                    textSku = getChosenAttribute(list, choseTitles);
                    String string = Utils.formatPrice(detailBean.getPv());
                    dialogSelectedsku = "";
                    // Joins the non-empty choices; the separator follows every chosen value except
                    // the last row's, e.g. ["红",""] gives "红，".
                    for (int i = 0; i < choseTitles.length; i++) {
                        if (!StringUtils.isEmpty(choseTitles[i])) {

                            if (i == choseTitles.length - 1) {
                                dialogSelectedsku = dialogSelectedsku + choseTitles[i];
                            } else {
                                dialogSelectedsku = dialogSelectedsku + choseTitles[i] + "，";
                            }

                        }
                    }
                    // x counts the chosen rows.
                    int x = 0;
                    for (int j = 0; j < isAllClickMap.size(); j++) {
                        if (!isAllClickMap.get(j)) {
                            x++;
                        }
                    }
                    // Every row is chosen: the dialog shows the selection, the page shows the
                    // "selected" row, and the matching SKU's picture, price, point value and stock
                    // are loaded.
                    if (x == isAllClickMap.size()) {
                        dialog.setAttribute(dialogSelectedsku, Utils.formatPrice(detailBean.getPrice() + ""), string, "");
                        llSelectGoods.setVisibility(View.VISIBLE);
                        tvSelectGoods.setText(resources.getString(R.string.ec_goods_select2) + dialogSelectedsku);
                        updataShopCartDialog(textSku);
                    } else {
                        dialog.setGonellStock();
                        llSelectGoods.setVisibility(View.GONE);
                        dialog.setTvTitle(skusTitleMap);
                    }

                    // Exactly one row is open: its buttons are checked against the chosen values
                    // and those with zero stock are disabled, while disabled buttons in chosen
                    // rows are re-enabled. For example, with 红 chosen, each size is tried as
                    // 红+size.
                    if (x == isAllClickMap.size() - 1) {
                        Button[] buttons = null;
                        for (int y = 0; y < isAllClickMap.size(); y++) {
                            if (isAllClickMap.get(y)) {
                                buttons = dialog.getButtonss().get(y);
                                Makebuttons = buttons;
                            } else {
                                Button[] clickbuttons = dialog.getButtonss().get(y);
                                for (int i = 0; i < clickbuttons.length; i++) {
                                    if (!clickbuttons[i].isClickable()) {
                                        clickbuttons[i].setTextColor(resources.getColor(R.color.ec_shopcard_backgroud));
                                        clickbuttons[i].setClickable(true);
                                    }

                                }
                            }
                        }
                        setSkusShowWay(buttons, choseTitles);
                    } else if (x != isAllClickMap.size()) {
                        if (Makebuttons != null) {
                            for (int i = 0; i < Makebuttons.length; i++) {
                                if (isAdded()) {
                                    Makebuttons[i].setTextColor(resources.getColor(R.color.ec_shopcard_backgroud));
                                    Makebuttons[i].setClickable(true);
                                }

                            }
                            Makebuttons = null;
                        }
                    } else if (x == isAllClickMap.size()) {
                        for (int i = 0; i < x; i++) {
                            // Split again on every pass so that blanking one index does not carry
                            // over to the next row.
                            String[] split = textSku.split("，");
                            split[i] = "";
                            setSkusShowWay(dialog.getButtonss().get(i), split);
                        }

                    }
                }
            });
        }
        // The confirm button goes to widgetClick, which calls addShopCart.
        dialog.setClickListener(R.id.bt_ec_shop_comfirm, this);

        dialog.setId(bt_Id);
        // Each button in getButtonList is clicked in code, which runs the listener above and
        // recomputes selection, texts and stock greying before the dialog shows.
        List<Button> buttonList = dialog.getButtonList();
        if(buttonList!=null&&buttonList.size()>0){
            for(int i=0;i<buttonList.size();i++){
                buttonList.get(i).performClick();
            }
        }
        dialog.show();
    }

    /**
     * For each button, its text is put into the first empty slot of the current combination and
     * that combination's stock is looked up. The button is greyed out and disabled only when the
     * stock is exactly 0, then the slot is emptied again.
     */
    public void setSkusShowWay(Button[] buttons, String[] choseTitles) {
        if (buttons != null && buttons.length > 0) {
            String text = "";
            text = getSkuString(choseTitles, text);
            String[] split = text.split("，");
            List<String> skusList = new ArrayList<String>();
            // String.split drops trailing empty strings, so "红，" yields only ["红"]; a null is
            // appended to keep the slot of the open last row.
            if (text.endsWith("，")) {
                for (int i = 0; i < split.length; i++) {
                    skusList.add(split[i]);
                }
                skusList.add(null);
            } else {
                for (int i = 0; i < split.length; i++) {
                    skusList.add(split[i]);
                }
            }

            for (int y = 0; y < buttons.length; y++) {
                int nullAddress = -1;
                // Only the first empty slot is filled, so one open row is tried at a time.
                for (int i = 0; i < skusList.size(); i++) {
                    if (StringUtils.isEmpty(skusList.get(i))) {
                        skusList.set(i, buttons[y].getText().toString());
                        nullAddress = i;
                        break;
                    }
                }

                // getStock returns -1 when no SKU matches or its stock is null, and such buttons
                // stay enabled.
                boolean freeStock = (getStock(skusList) == 0);
                if (freeStock) {
                    if(isAdded()){
                        buttons[y].setTextColor(resources.getColor(R.color.im_location_side));
                        buttons[y].setClickable(false);
                    }
                } else {
                    if(isAdded()){
                        buttons[y].setTextColor(resources.getColor(R.color.ec_shopcard_backgroud));
                        buttons[y].setClickable(true);
                    }
                }

                // The slot is reset to "" rather than null so the next button fills the same slot.
                if (nullAddress != -1) {
                    skusList.set(nullAddress, "");
                }
            }
        }
    }


    /**
     * Last combination text from the chooser: either a "choose" prompt or the values joined by
     * "，"; addShopCart shows it when the choice is incomplete.
     */
    private String textSku = "";
    /**
     * Chosen values shown in the dialog and on the page, e.g. "红，L".
     */
    private String dialogSelectedsku = "";

    /**
     * Returns the prompt for the first unchosen row when there is one, otherwise the joined
     * values; rows are counted by items, which has one entry per attribute.
     */
    private String getChosenAttribute(List<List<String>> items, String[] textArray) {
        String text = "";
        for (int i = 0; i < items.size(); i++) {
            if (textArray[i] == null || "".equals(textArray[i])) {
                text = resources.getString(R.string.choose) + detailBean.getSkus().get(0).getSku().get(i).getPName();
                break;
            }
        }
        return getSkuString(textArray, text);
    }

    /**
     * Joins textArray with "，" only when text is empty, turning nulls into "", e.g. ["红", null]
     * gives "红，". A non-empty text is returned unchanged.
     */
    public String getSkuString(String[] textArray, String text) {
        if ("".equals(text)) {
            for (int i = 0; i < textArray.length; i++) {
                if (i == textArray.length - 1) {
                    text = text + (textArray[i] == null ? "" : textArray[i]);
                } else {
                    text = text + (textArray[i] == null ? "" : textArray[i]) + "，";
                }
            }
        }
        return text;
    }

    /**
     * Stock of the SKU whose attribute values match skuList, or -1 when none matches or its stock
     * is null.
     */
    public int getStock(List<String> skuList) {
        String[] skus = new String[skuList.size()];
        for (int i = 0; i < skuList.size(); i++) {
            skus[i] = skuList.get(i);
        }

        List<SkusBean> listSkus = detailBean.getSkus();
        SkusBean skusBean = null;
        skusBean = getSkusBean(skus, listSkus, skusBean);
        boolean isExits = skusBean != null && (skusBean.getStock() == null ? false : true);
        if (isExits) {
            return skusBean.getStock();
        } else {
            return -1;
        }
    }

    /**
     * 按所选规格更新购物车弹窗的图片、价格、点值和库存
     *
     * @param textSku
     */
    public void updataShopCartDialog(String textSku) {
        // skus holds the joined values split on "，"; when no SKU matches, skuId keeps the "" set
        // on click and stock keeps its earlier value.
        String[] skus = textSku.split("，");
        List<SkusBean> listSkus = detailBean.getSkus();
        SkusBean skusBean = null;
        skusBean = getSkusBean(skus, listSkus, skusBean);
        if (skusBean != null) {
            skuId = skusBean.getId();
            stock = skusBean.getStock();
            dialog.setNewData(skusBean.getSukPicSize() == null ? "" : skusBean.getSukPicSize().getP340x340(),
                    skusBean.getPrice() + "", skusBean.getPv() + "", stock);
        }
    }

    /**
     * Returns the first SKU whose attribute values all appear among skus, matching by value name
     * only. For example, ["红","L"] matches a SKU with values 红 and L, but not one with 红 and M.
     * Returns the passed skusBean when none matches.
     */
    private SkusBean getSkusBean(String[] skus, List<SkusBean> listSkus, SkusBean skusBean) {
        for (int i = 0; i < listSkus.size(); i++) {
            List<com.gy.amobile.person.refactor.hsec.model.GoodsDetailBean.SkusBean.SkuBean> sku = listSkus.get(i).getSku();
            int x = 0;
            for (int j = 0; j < skus.length; j++) {
                for (int y = 0; y < sku.size(); y++) {
                    // Each entry of skus must be non-null here, which is why setSkusShowWay fills
                    // its null slot first.
                    if (skus[j].equals(sku.get(y).getPVName())) {
                        x++;
                        break;
                    }
                }
            }
            // A match needs as many hits as the SKU has attributes.
            if (x == sku.size()) {
                skusBean = listSkus.get(i);
                break;
            }
        }
        return skusBean;
    }

    /**
     * Builds the focusable parameters popup with one table row per property. The no-parameters
     * placeholder is shown when there are no properties, when every row was skipped, or on any
     * exception.
     */
    public void setBasicParams(){
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	final View view = inflater.inflate(R.layout.hstableview_and_title, null);
        mPopupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);

        View llBottom = view.findViewById(R.id.ll_bottom);
        HSScrollView scrollView = (HSScrollView) view.findViewById(R.id.scrollView);
        // backRefrush from the popup's scroll view closes it and turns the arrow back.
        scrollView.setHsScrollListener(new HsScrollListener() {

            @Override
            public void backRefrush() {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    PopupMenu.dropRotation(ivTypeDelivery, 180.0f, 0.0f);
                    mPopupWindow.dismiss();
                }
            }
        }, height);

        // Tapping the area below the table closes the popup.
        llBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    PopupMenu.dropRotation(ivTypeDelivery, 180.0f, 0.0f);
                    mPopupWindow.dismiss();
                }
            }
        });
        if (mPopupWindow != null) {
            // Any dismissal, including an outside tap or back, turns the arrow back to 0 degrees.
            mPopupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    PopupMenu.dropRotation(ivTypeDelivery, 180.0f, 0.0f);
                }
            });
        }

        HSTableView hsTableview = (HSTableView) view
                .findViewById(R.id.hs_tableview);
        RelativeLayout no_parameters = (RelativeLayout) view
                .findViewById(R.id.no_parameters);
        if (detailBean == null) {
            ViewInject.toast(resources.getString(R.string.apply_net_data_failed));
        } else {
            if (detailBean.getProps() == null || detailBean.getProps().size() <= 0) {
                hsTableview.setVisibility(View.GONE);
                no_parameters.setVisibility(View.VISIBLE);
            } else {
                try {
                    if (detailBean.getProps().size() > 0) {
                        if (detailBean.getProps() != null && detailBean.getProps().size() > 0) {
                            for (int i = 0; i < detailBean.getProps().size(); i++) {
                                // A row is added when the key or the value is non-empty, and it
                                // keeps its property index i.
                                if (!StringUtils.isEmpty(detailBean.getProps().get(i).getPropKey()) || !StringUtils.isEmpty(detailBean.getProps().get(i).getPropValue())) {
                                    hsTableview.addTableItem(i,
                                            detailBean.getProps().get(i)
                                                    .getPropKey(), detailBean
                                                    .getProps().get(i)
                                                    .getPropValue(),
                                            R.color.tips_font_color, false, -1, -1);
                                }
                            }
                            // Styling is applied after commit, and it applies to the committed
                            // rows.
                            hsTableview.setMiddleWrapContent(true);
                            hsTableview.commit();
                            hsTableview.hideLineView();
                            hsTableview.setTextColor(R.id.tv_left,
                                    R.color.sb_999999);
                            hsTableview.setTextColor(R.id.tv_middle,
                                    R.color.black);
                            hsTableview.setTextSize(R.id.tv_left, 12);
                            hsTableview.setTextSize(R.id.tv_middle, 12);
                            // Every property was blank, so the placeholder is shown instead of an
                            // empty table.
                            if (hsTableview.getCount() == 0) {
                                hsTableview.setVisibility(View.GONE);
                                no_parameters.setVisibility(View.VISIBLE);
                            }
                        } else {
                            hsTableview.setVisibility(View.GONE);
                            no_parameters.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hsTableview.setVisibility(View.GONE);
                    no_parameters.setVisibility(View.VISIBLE);
                }
            }
            if (mPopupWindow != null) {
                mPopupWindow.setFocusable(true);
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                mPopupWindow.setTouchable(true);
            }
        }
    }

    /**
     * Handles clicks on the views bound with click=true, plus the dialog's confirm button.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Retries the detail request, e.g. after the no-data layout appears.
            case R.id.icon:
                sbDetailPresenter.reqNewDetail(itemId, MainActivity.main, handler, GETSHOPINFO);
                break;
            case R.id.iv_back:
            case R.id.iv_back2:
                Utils.popBackStack(getActivity());
                break;


            // Contacting the seller needs a login and a loaded detail; otherwise nothing happens.
            case R.id.bt_contract:
            case R.id.iv_hssb_good_detail_talk_bg:
                if (Utils.checkIsLoginIn(getActivity()) && detailBean != null) {
                    sbDetailPresenter.intentForward(detailBean, MainActivity.main,this);
                }
                break;

            // Both cart buttons go through gotoShoppingcart, which picks between a direct add and
            // the chooser.
            case R.id.bt_add_shopping_cart:

            case R.id.iv_add_shop_cart:
                gotoShoppingcart();
                break;

            case R.id.bt_ec_shop_comfirm:
                addShopCart();
                break;

            // Without a stored user, only the login prompt is shown; otherwise the report page
            // gets the current bean.
            case R.id.ll_gooddetail_report:
                User user = (User) Utils.getObjectFromPreferences();
                if (user == null) {
                    Utils.noLogin(context, "orange");
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("detailBean",detailBean);
                FragmentUtils.addNoDrawingFragment(getActivity(), new HsxtMyReportFragment(), this, bundle, R.id.content);
                break;
            // Opens the shop page with the item's shop id and the fixed shop type; it needs a
            // loaded detail.
            case R.id.ll_enter_shop:
                if(detailBean!=null){
                    Bundle arguments = new Bundle();
                    arguments.putString("vShopId", detailBean.getVshopId());
                    arguments.putString("ShopType", "511");
                    new FragmentUtils();
                    FragmentUtils.addNoDrawingFragment(getActivity(), new ShopMainFragment(), this, arguments, R.id.content);
                }
                break;
            // Rotates the arrow up and drops the popup below the line view.
            case R.id.ll_basic_params_click:
                if (mPopupWindow != null) {
                    PopupMenu.dropRotation(ivTypeDelivery, 0.0f, 180.0f);
                    mPopupWindow.showAsDropDown(line);
                }
                break;
            case R.id.tv_ec_right:
            case R.id.tv_ec_right2:
                new FragmentUtils();
                FragmentUtils.addNoDrawingFragment(getActivity(), new ShoppingCartFragment(), this, null, R.id.content);
                break;

            // Toggles the instruction text and flips its arrow icon.
            case R.id.iv_instrution:
            case R.id.rl_instrution:
                if(tvInstrutionContent.getVisibility() == View.VISIBLE){
                    ivCheckAllShops.setImageResource(R.drawable.ic_query_dropdown);
                    tvInstrutionContent.setVisibility(View.GONE);
                }else{
                    ivCheckAllShops.setImageResource(R.drawable.ic_query_dropup);
                    tvInstrutionContent.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Checks that every row is chosen, the quantity is within stock and not empty, then posts the
     * item, SKU and quantity. The reply comes back to handler as ADDSHOPCART.
     */
    public void addShopCart() {
        Integer stockOb = stock;

        // With no attributes the map is empty, so x and the size are both 0 and the check passes;
        // this is the single-SKU path.
        int x = 0;
        for (int i = 0; i < isAllClickMap.size(); i++) {
            if (!isAllClickMap.get(i)) {
                x++;
            }
        }

        // Incomplete choice: the stored prompt is shown, or "choose" plus the first attribute name
        // when none is stored.
        if (x != isAllClickMap.size()) {
            if (StringUtils.isEmpty(textSku)) {
                ViewInject.toast(resources.getString(R.string.choose) + detailBean.getSkus().get(0).getSku().get(0).getPName());
            } else {
                ViewInject.toast(textSku);
            }

            return;
        }
        // A single SKU supplies its own id and stock, since no combination is resolved for it.
        if (detailBean.getSkus() != null && detailBean.getSkus().size() == 1) {
            skuId = detailBean.getSkus().get(0).getId();
            stockOb = detailBean.getSkus().get(0).getStock();


        }

        // Runs only when a dialog exists and a stock value is known. For example, stock 3 and
        // quantity 5 gives "购买数量不能大于库存3", and stock 0 gives the out-of-stock toast.
        if (dialog != null && stockOb != null && stock < dialog.getNum()) {
            if (stock > 0) {
                ViewInject.toast("购买数量不能大于库存" + stock);
            } else {
                ViewInject.toast("该商品已无库存");
            }

            return;
        }

        if (dialog != null && StringUtils.isEmpty(dialog.getAmountView().getEditText().getText().toString())) {
            ViewInject.toast(resources.getString(R.string.data_at_least_one));
            return;
        }

        // The payload is the JSON of these four keys, sent as one parameter with an empty name;
        // without a dialog the quantity is 1.
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_ADDSHOPCART);
        final Map<String, Object> m = new HashMap<String, Object>();
        m.put("salerVirtualShopId", detailBean.getVshopId());
        m.put("itemId", detailBean.getId());
        m.put("itemSkuId", skuId);
        m.put("num", dialog == null ? 1 : dialog.getNum());
        StringParams params = new StringParams();
        params.put("", JSON.toJSONString(m));
        AnalyzeUtils.getJsonFromPostConfig(context, url, params, handler, ADDSHOPCART);

    }


    /**
     * No SKUs shows a failure toast. One SKU is added directly unless its known stock is at most 0
     * (a null stock counts as available). Two or more SKUs open the chooser, and any exception it
     * throws is only printed.
     */
    private void gotoShoppingcart() {
        if (detailBean == null || detailBean.getSkus() == null || detailBean.getSkus().size() == 0) {
            ViewInject.toast(ApplicationHelper.helper.getString(R.string.point_account_get_msg_failed));
            return;
        } else if (detailBean.getSkus().size() == 1) {
            if (detailBean.getSkus().get(0).getStock() != null && detailBean.getSkus().get(0).getStock() <= 0) {
                if(isAdded()){
                    ViewInject.toast(resources.getString(R.string.no_stock));
                }
            } else {
                addShopCart();
            }
        } else {
            try {
                initDialog(R.id.bt_add_shopping_cart);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inflated without a parent, so the root's layout_* attributes are not applied.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hssb_good_detail, null);
    }

    /**
     * Pulling down ends the refresh at once and clicks the container's goback view, returning to
     * the brief part.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<HSWebView> refreshView) {
        refreshView.setMode(Mode.PULL_FROM_START);
        refreshView.onRefreshComplete();
        scrollViewContainer.getGobackView().performClick();
    }

    /**
     * Pulling up only ends the refresh; the mode stays on pull-from-start.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<HSWebView> refreshView) {
        refreshView.setMode(Mode.PULL_FROM_START);
        refreshView.onRefreshComplete();
    }


    /**
     * 贝塞尔曲线动画效果
     *
     * @param addV
     */
    public void add(ImageView addV) {
        // Window coordinates are turned into coordinates relative to rl_detai. For example, an
        // icon at (900,1700), the parent at (0,200) and the cart at (980,60) give start (900,1500)
        // and end (980,-140).
        int[] childCoordinate = new int[2];
        int[] parentCoordinate = new int[2];
        int[] shopCoordinate = new int[2];
        addV.getLocationInWindow(childCoordinate);//开始移动view坐标
        rl_detai.getLocationInWindow(parentCoordinate);//父坐标
        // Flies to whichever title bar's cart icon is visible.
        if(llTitle.getVisibility() == View.VISIBLE){
            addCartshop.getLocationInWindow(shopCoordinate);//购物车坐标
        }else{
            addCartshop2.getLocationInWindow(shopCoordinate);//购物车坐标
        }

        final MoveImageView img = new MoveImageView(MainActivity.main);
        img.setImageResource(R.drawable.hssb_good_add_car_bg);//移动的图片
        // The moving image is 42dp square and starts over the cart icon.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DisplayUtil.dip2px(getActivity(), 42), DisplayUtil.dip2px(getActivity(), 42));
        img.setX(childCoordinate[0] - parentCoordinate[0]);
        img.setY(childCoordinate[1] - parentCoordinate[1]);
        rl_detai.addView(img, params);


        PointF startP = new PointF();
        PointF endP = new PointF();
        PointF controlP = new PointF();// 转折点

        // 起始点 - 相对父view的左上角
        startP.x = childCoordinate[0] - parentCoordinate[0];
        startP.y = childCoordinate[1] - parentCoordinate[1];

        // 结束点 - 购物车图标的位置
        endP.x = shopCoordinate[0] - parentCoordinate[0];
        endP.y = shopCoordinate[1] - parentCoordinate[1];

        // 控制点
        controlP.x = endP.x;
        controlP.y = startP.y;

        HSLoger.debug( " startP.x-- startP.y:" + startP.x + "--" + startP.y);
        HSLoger.debug( " endP.x-- endP.y:" + endP.x + "--" + endP.y);

        // The property "mPointF" is set through setMPointF, 1500 ms long; the listener removes the
        // image when it ends.
        ObjectAnimator anim = ObjectAnimator.ofObject(img, "mPointF", new PointFTypeEvaluator(controlP), startP, endP);
        anim.setDuration(1500);
        anim.addListener(new Animator());
        anim.start();
    }

    /**
     * Image view the animator moves through its setMPointF setter.
     */
    class MoveImageView extends ImageView {

        public MoveImageView(Context context) {
            super(context);
        }

        // 由ObjectAnimator通过属性名"mPointF"调用
        public void setMPointF(PointF pointF) {
            this.setX(pointF.x);
            this.setY(pointF.y);
        }
    }

    /**
     * 贝塞尔曲线
     */
    public class PointFTypeEvaluator implements TypeEvaluator<PointF> {
        /**
         * One instance is reused and returned for every frame; that works because setMPointF
         * copies x and y at once.
         */
        PointF mPointF = new PointF();
        PointF control;

        public PointFTypeEvaluator(PointF control) {
            this.control = control;
        }

        @Override
        public PointF evaluate(float fraction, PointF startValue,
                               PointF endValue) {
            // With fraction t = 0.5 and the example points, start (900,1500), control (980,1500),
            // end (980,-140): x = 225+490+245 = 960 and y = 375+750-35 = 1090.
            return getBezierPoint(startValue, endValue, control, fraction);
        }

        /**
         * 二阶贝塞尔公式: B(t) = p0 * (1-t)^2 + 2 * p1 * t * (1-t) + p2 * t^2
         *
         * @param startValue   起点
         * @param endValue     终点
         * @param controlValue 控制点
         * @param t            [0,1] 区域内
         * @return 曲线上的点
         */
        private PointF getBezierPoint(PointF startValue, PointF endValue, PointF controlValue, float t) {

            float oneMinusT = 1.0f - t;

            mPointF.x = oneMinusT * oneMinusT * startValue.x
                    + 2 * t * oneMinusT * controlValue.x
                    + t * t * endValue.x;

            mPointF.y = oneMinusT * oneMinusT * startValue.y
                    + 2 * t * oneMinusT * controlValue.y
                    + t * t * endValue.y;

            return mPointF;
        }


    }

    /**
     * Named Animator, so the platform interface and its callback types must be written fully
     * qualified.
     */
    class Animator implements android.animation.Animator.AnimatorListener {
        public Animator() {
        }

        @Override
        public void onAnimationStart(android.animation.Animator animation) {
        }

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {

            // The animation is the ObjectAnimator from add(), so its target is the moving image.
            ObjectAnimator target = (ObjectAnimator) animation;
            Object obj = target.getTarget();
            // Removes the image so that repeated adds do not leave copies in rl_detai.
            rl_detai.removeView((View) obj);
        }

        @Override
        public void onAnimationCancel(android.animation.Animator animation) {
        }

        @Override
        public void onAnimationRepeat(android.animation.Animator animation) {

        }
    }


}
