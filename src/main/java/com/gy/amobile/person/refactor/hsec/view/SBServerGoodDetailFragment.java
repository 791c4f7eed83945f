/*
 * Shows the detail page of one service item: initData reads "itemId" and an optional Commodity
 * from the arguments and asks SbDetailPresenter for the item, giving it the shared handler and a
 * request code. Each presenter reply comes back through that handler, with msg.what as the status
 * (200 success, 201 failure, 204 off the shelf) and msg.arg1 as the request code. handleShopInfo
 * stores the GoodsDetailBean, then refreshView and initPicDetails fill the carousel, service
 * icons, reserve button, price and HTML detail pane. detailBean is the shared state that the
 * favourite checkbox, the click handlers and the booking flow read, and it stays null until the
 * first successful detail reply.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.customerservice.HsxtMyReportFragment;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.GoodsDetailBean;
import com.gy.amobile.person.refactor.hsec.model.OpenTime;
import com.gy.amobile.person.refactor.hsec.presenter.SbDetailPresenter;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSWebView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHSWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnRefreshListener2 so that pulls on the HTML detail pane reach onPullDownToRefresh
 * and onPullUpToRefresh; initWidget registers this fragment as the listener.
 */
public class SBServerGoodDetailFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<HSWebView> {
	
	@BindView(id = R.id.rl_loading)//加载
	private RelativeLayout rlLoading;
	@BindView(id = R.id.no_Layout)
	private RelativeLayout noLayout;
	@BindView(id = R.id.rl_content)//整个Content 网络请求成功后显示
	private RelativeLayout rlContent;
	@BindView(id = R.id.shop_tv_title)//商铺名称 显示在TitleLayout 中部
	private TextView tv_Title;
	@BindView(click = true, id = R.id.iv_back)//返回  点击处理事件 即返回
	private ImageView ivBack;
	@BindView(click = true, id = R.id.iv_back2)//返回  点击处理事件 即返回
	private ImageView ivBack2;
	@BindView(click = true, id = R.id.icon)//icon 重新加载 
	private ImageView icon;
	@BindView(id = R.id.goods_name_shop_tv_title)//商品名
	private TextView tv_goods_title;
	@BindView(id = R.id.viewpager)//ViewPager 
	private ViewPager mViewPager;
	@BindView(id = R.id.ll_dot)//轮播图点
	private LinearLayout llDot;
	@BindView(id = R.id.tv_price)//显示商品价格  已保留两位小数;
	private TextView tvPrice;
	@BindView(id = R.id.tv_point)//显示商品积分
	private TextView tvPoint;
	@BindView(id = R.id.tv_shop_name_id)//显示商品名称
	private TextView tv_shop_name;
	@BindView(id = R.id.tv_coupon_desc_id)//显示优惠券信息
	private TextView tv_coupon_desc;
	@BindView(click = true, id = R.id.tv_select_goods)
	private TextView tvSelectGoods;
	@BindView(click = true, id = R.id.ll_enter_shop)//点击进入店铺
	private LinearLayout llEnterShop;
	@BindView(click = true, id = R.id.iv_instrution)//显示上门说明
	private ImageView ivCheckAllShops;	
	@BindView(click = true, id = R.id.bt_contract)
	private Button btContract ;
	@BindView(click = true, id = R.id.iv_hssb_good_detail_talk_bg)
	private ImageView iv_hssb_good_detail_talk_bg ;
	@BindView(click = true, id = R.id.rl_instrution)//点击显示上门说明
	private RelativeLayout rlInstruction;
	@BindView(id = R.id.tv_InstrutionContent)//显示上门说明
	private TextView tvInstrutionContent;
	@BindView(id = R.id.rl_title)//主标题
	private LinearLayout llTitle;
	@BindView(id = R.id.ll_title)//副标题
	private RelativeLayout llTitle2;
	@BindView(id = R.id.pull_pullToRefreshScrollView)//显示服务器取到的数据部分
	private PullToRefreshHSWebView pullToRefreshScrollView;	
	@BindView(id = R.id.sc_ScrollViewContainer)//显示详细信息部分
	private ScrollViewContainer scrollViewContainer;
	@BindView(id = R.id.cb_select)
	private CheckBox cbCare;
	@BindView(id = R.id.ll_middle_shop)
	private LinearLayout llMiddlesShop;
	@BindView(id = R.id.ll_bottom_shop)
	private LinearLayout llBottomsShop;
	@BindView(id = R.id.iv_waimai)//外卖
	private ImageView ivWaiMai;		
	@BindView(id = R.id.iv_shangmen)//上门
	private ImageView ivShangMen;	
	@BindView(id = R.id.iv_yuding)//预定
	private ImageView ivYuDing;		
	@BindView(id = R.id.iv_mianfu)//面付
	private ImageView ivMianFu;	
	@BindView(id = R.id.iv_yunfei)//零运费
	private ImageView ivLingYunFei;	
	@BindView(id = R.id.tv_store)
	private TextView tvStore;
	
	@BindView(click = true, id = R.id.ll_gooddetail_report)//点击显示举报 
	private LinearLayout ll_gooddetail_report ;
	
	@BindView(click = true, id = R.id.iv_free_reserve)// 图标切换
	private ImageView ivFreeReserve;	
	
	@BindView(click = true, id = R.id.ll_ec_share)
	private LinearLayout ll_ec_share ;
	
	@BindView(id = R.id.flViewpager)
	private FrameLayout flViewpager;
	
	@BindView(id = R.id.ll_quan)
	private LinearLayout ll_quan;
	
	@BindView(id = R.id.rl_no_detail)
	private RelativeLayout rl_no_detail;
	
	private HSWebView webView;
	
	/**
	 * Request codes go to the presenter and come back in msg.arg1, so the handler can tell which
	 * request a status belongs to; ADDSHOPCART is handled only in the failure branch.
	 */
	private final static int GETSHOPINFO=10000;   //查询详情
	private final static int CONCERNSHOP=10001;   //加入收藏
 	private final static int CANCELCOLLECTIONGOODS=1004;//取消收藏
 	private final static int ADDSHOPCART= 10010;//添加购物车
	
 	/**
 	 * Taken from the "commodity" argument when present, otherwise built from detailBean in
 	 * handleShopInfo; commitOrdering receives it for deposit reservations.
 	 */
 	private Commodity commodity ;
 	private String textSku = "";
 	/**
 	 * Read from the arguments and used by every detail and favourite request; it stays null when
 	 * the fragment has no arguments.
 	 */
 	private String itemId; 
 	
	private PicViewPager picViewPager;//轮播图
	/**
	 * Created with the fragment; it runs each request and reports the result only through the
	 * handler passed to it.
	 */
	private SbDetailPresenter  sbDetailPresenter = new SbDetailPresenter();
	/**
	 * Null until a GETSHOPINFO reply carries an object, which is why the checkbox, contract, shop
	 * and reserve paths check it first.
	 */
	private GoodsDetailBean detailBean;
	private Context context;
	
	List<List<String>> list = new ArrayList<List<String>>();
	
	/**
	 * Copied from the support service in refreshView and read by the reserve click in widgetClick.
	 */
	private boolean hasSerDeposit = false;
	private boolean isFoodCompany = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for dialogs, PicViewPager, login checks and presenter calls made after attach.
        this.context=context;
    }

    @Override
	protected void initData() {
		super.initData();
		// The web view must be taken from the pull container here, before any reply reaches
		// initPicDetails and loads HTML into it.
		webView =pullToRefreshScrollView.getRefreshableView();
		picViewPager = new PicViewPager(context);
		isAllClickMap =  new HashMap<Integer, Boolean>();
		
		// The checked value is ignored; the real favourite state is detailBean.isHasFavorite(),
		// and the look comes only from the background resource set here and in the handler.
		cbCare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {		
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Nothing is loaded yet, so a failure toast is shown and the unselected background
				// is restored.
				if (detailBean==null) {
					ViewInject.toast(resources.getString(R.string.point_account_get_msg_failed));
					cbCare.setBackgroundResource(R.drawable.img_store_select);
					return;
				}
				
				//判断是否登录
				if(!Utils.checkIsLoginIn(context)){
					// When not logged in, the background is reset and no request is made.
					cbCare.setBackgroundResource(R.drawable.img_store_select);
					return ;
				}else {
					/**
					 * 检查是否已收藏该商品？ 是-取消收藏  否-收藏商品
					 **/
					if (!detailBean.isHasFavorite()) {
						//如果想收藏
						User user = (User) Utils.getObjectFromPreferences();
						 // A second login check reads the stored User; with none, a not-logged-in
						 // toast is shown, Utils.noLogin is called with "orange", and the method
						 // returns.
						 if (null == user) {// 未登录时提示
							 try {
								 ViewInject.toast(ApplicationHelper.getInstatnce().getResources()
										 .getString(R.string.not_login));
								 Utils.noLogin(context, "orange");
								 return;
							 } catch (Exception e) {
								 e.printStackTrace();
							 }
							}
						// The dialog shows the first picture's source-size address, or an empty
						// string when there are no pictures, together with name, price and pv as
						// strings.
						String src = "";
						if (detailBean.getPics() != null && detailBean.getPics().size() > 0) {
							src = detailBean.getPics().get(0).getSourceSize();
						}
						HSNewDialog dialog = new HSNewDialog(context);
						dialog.buildFollowCollection(false, src, detailBean.getName(), "", "" + detailBean.getPrice(), "" + detailBean.getPv());
						// The favourite request is sent only when the user confirms in the dialog;
						// its result arrives as CONCERNSHOP.
						dialog.setBtnConfirmButtonClick(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									sbDetailPresenter.reqConcernshop(itemId, context, detailBean, handler, CONCERNSHOP);
								}
						});
						dialog.show();					
					}else {
						// Cancelling needs no confirmation and is sent at once; its result arrives
						// as CANCELCOLLECTIONGOODS.
						sbDetailPresenter.reqCancelConcernshop(itemId, context, detailBean, handler, CANCELCOLLECTIONGOODS);
					}
				}
			}
		});	
		
		//获取传递过来的值
		Bundle bundle = getArguments();
		// With no arguments, itemId and commodity both stay null, and handleShopInfo then builds
		// commodity from the reply.
		if (bundle != null) {
			itemId = bundle.getString("itemId");
			commodity = (Commodity) bundle.getSerializable("commodity");
			HSLoger.debug("initData itemId is "+itemId);
		}
		sbDetailPresenter.reqNewDetail(itemId, MainActivity.main, handler, GETSHOPINFO);//请求详新数据
		
	}
	Map<Integer, Boolean> isAllClickMap;
	 /**
	  * Each message, whatever its status, first hides llBottomsShop and shows llMiddlesShop, then
	  * dispatches on msg.what and msg.arg1.
	  */
	 private Handler handler  = new Handler(){
		 public void handleMessage(Message msg) {
			 /**
			  * 隐藏 llBottomsShop，显示 llMiddlesShop
			  */
			 llBottomsShop.setVisibility(View.GONE);
			 llMiddlesShop.setVisibility(View.VISIBLE);
				switch (msg.what) {
					case 200:
						switch (msg.arg1) {
						case GETSHOPINFO:
							handleShopInfo(msg);
							break;
						case CONCERNSHOP:
							// Flipping the flag makes the next checkbox change send a cancel
							// request instead of opening the favourite dialog.
							detailBean.setHasFavorite(true);
							ViewInject.toast(resources.getString(R.string.collection_success));
							tvStore.setText(resources.getString(R.string.alstore));
							cbCare.setBackgroundResource(R.drawable.img_store_selected);	
							cbCare.setClickable(true);
							break;
						case CANCELCOLLECTIONGOODS:
							// With the flag cleared, the next checkbox change opens the favourite
							// dialog again.
							detailBean.setHasFavorite(false);
							ViewInject.toast(resources.getString(R.string.collection_cancel));
							tvStore.setText(resources.getString(R.string.store));
							cbCare.setBackgroundResource(R.drawable.hssb_good_detail_restroe);	
							break;
						default:
							break;
						}
						break;
					// Failure status; for the detail request the error layout replaces loading and
					// content, and tapping the R.id.icon view re-sends the request in widgetClick.
					case 201:
						switch (msg.arg1) {
						case GETSHOPINFO:
							noLayout.setVisibility(View.VISIBLE);
							rlLoading.setVisibility(View.GONE);
							rlContent.setVisibility(View.GONE);
							ViewInject.toast(resources.getString(R.string.apply_net_data_failed));
							break;
						case CONCERNSHOP://收藏失败
							// Toasts only while attached, but the background is reset either way
							// so the checkbox looks unselected again.
							if (isAdded()) {
								ViewInject.toast(resources.getString(R.string.collection_failed));
							}
							cbCare.setBackgroundResource(R.drawable.img_store_select);
							break;
						case CANCELCOLLECTIONGOODS:
							if (isAdded()) {
								ViewInject.toast(resources.getString(R.string.collection_cancel_failed));
							}
							// A failed cancel restores the selected look, since the item is still
							// a favourite.
							cbCare.setBackgroundResource(R.drawable.img_store_selected);	
							break;
						case ADDSHOPCART:
							if (isAdded()) {
								ViewInject.toast("加入购物车失败");
							}
							break;
						default:
							break;
						}
						
						break;
				// Off-shelf status: a dialog is shown only while attached, and the loading,
				// content and error layouts keep their current visibility.
				case 204:
					if (isAdded()) {
						Utils.showDialoga(getActivity(), "此商品已下架");
					}
					break;
				default:
					break;
				}
			}
	 };
	 
	/**
	 * A reply without an object is treated like a failure and shows the error layout.
	 */
	private void handleShopInfo(Message msg) {
		if (msg.obj != null) {
			detailBean = (GoodsDetailBean) msg.obj;
			noLayout.setVisibility(View.GONE);
			rlLoading.setVisibility(View.GONE);
			rlContent.setVisibility(View.VISIBLE);
			tv_shop_name.setText(detailBean.getName());
			// The coupon row appears only when at least one coupon is left; the amount is cast to
			// int, so an amount of 100.5 shows as 100.
			if (detailBean.getCoupon() != null && detailBean.getCoupon().getNum() > 0) {
				ll_quan.setVisibility(View.VISIBLE);
				tv_coupon_desc.setText("满" +(int) detailBean.getCoupon().getAmount() + "使用" + detailBean.getCoupon().getFaceValue() + "元抵扣券" + detailBean.getCoupon().getNum() + "张");
			} else {
				// INVISIBLE rather than GONE keeps the row's space in the layout.
				ll_quan.setVisibility(View.INVISIBLE);
			}
			// Without support-service data, the five service icons keep their layout defaults.
			if (detailBean.getSupportService() != null) {
			ivWaiMai.setVisibility(detailBean.getSupportService().isHasSerTakeout()?View.VISIBLE:View.GONE);// 外卖
			ivShangMen.setVisibility(detailBean.getSupportService().isHasSerGetDoor()?View.VISIBLE:View.GONE);// 上门
			ivYuDing.setVisibility(detailBean.getSupportService().isHasSerDeposit()?View.VISIBLE:View.GONE);// 预定
			ivMianFu.setVisibility(detailBean.getSupportService().isHasSerNoPay()?View.VISIBLE:View.GONE);// 面付
			ivLingYunFei.setVisibility(detailBean.getSupportService().isHasSerFreeSend()?View.VISIBLE:View.GONE);// 零运费
			}
			
			if (detailBean.isHasFavorite()) {
				cbCare.setBackgroundResource(R.drawable.img_store_selected);
				tvStore.setText(resources.getString(R.string.alstore));
			}else{
				cbCare.setBackgroundResource(R.drawable.img_store_select);
				tvStore.setText(resources.getString(R.string.store));
			}
			// A Commodity passed in the arguments is kept as it is; only a missing one is filled
			// from the detail so reservations have an object to send.
			if (commodity == null) {
				commodity = new Commodity();
				commodity.setSupportService(detailBean.getSupportService());
				commodity.setId(detailBean.getId());
				commodity.setIsHotel(detailBean.isHotel());
				commodity.setName(detailBean.getName());
				commodity.setOpenTime(detailBean.getOpenTime());
				commodity.setIsFoodCompany(detailBean.isFoodCompany());
				if (detailBean.getCoupon2() != null) {
					commodity.setCoupon(detailBean.getCoupon2());
				}
				if (detailBean.getStandard() != null) {
					commodity.setSkus(detailBean.getStandard());
				}
				
			}
			refreshView();
		}else{
			noLayout.setVisibility(View.VISIBLE);
			rlLoading.setVisibility(View.GONE);
			rlContent.setVisibility(View.GONE);
		}
	}
	
	 
	/**
	 * 刷新界面，传入数据
	 */
	private void refreshView() {
		// Stops when nothing is loaded or the fragment is detached, because the code below reads
		// resources and views.
		if (detailBean==null||!isAdded()) { 
			return;
		}
		// The 340x340 picture addresses are collected in order; for example, three pictures give a
		// three-element array and three dots in llDot. With no pictures the carousel is not set
		// up.
		if (detailBean.getPics()!=null&&detailBean.getPics().size()>0) {
			int len = detailBean.getPics().size();
			String []strs =new String[len];
			for(int i=0;i<len;i++){
				strs[i] = detailBean.getPics().get(i).getP340x340();
			}
			//轮播图
			picViewPager.setViewPager(mViewPager);
			picViewPager.addView(strs, llDot);
			// The pager uses PicViewPager's own listener and adapter, so the dots follow the page
			// shown.
			mViewPager.setOnPageChangeListener(picViewPager.changeListener);
			mViewPager.setAdapter(picViewPager.getAdapter());
			//设置默认显示第一张
			mViewPager.setCurrentItem(0);
		}
		isFoodCompany = detailBean.isFoodCompany();
		// hasSerDeposit changes only when support-service data exists; otherwise it keeps its
		// earlier value, false at first.
		if (detailBean.getSupportService() != null)
			hasSerDeposit = detailBean.getSupportService().isHasSerDeposit();
			// A food company takes precedence over deposit support, both for the icon here and for
			// the reserve click in widgetClick.
			if (isFoodCompany) {
				ivFreeReserve.setImageResource(R.drawable.booking_reservation);
			} else if (hasSerDeposit) {
				if (detailBean.getSupportService().isFreeDeposit())
					ivFreeReserve.setImageResource(R.drawable.hssb_free_reserve);//免消费
				else {
					ivFreeReserve.setImageResource(R.drawable.hssb_reserve);//预约
				}
			} else {
				// With neither case, the button is hidden but still holds its space, and it stops
				// taking clicks.
				ivFreeReserve.setVisibility(View.INVISIBLE);
				ivFreeReserve.setClickable(false);	
			}
		// The price is turned into a string and passed with 2 for two decimal places; pv goes
		// through formatPrice.
		tvPrice.setText(Utils.retainDecimals(2, detailBean.getPrice()+""));
		tvPoint.setText(Utils.formatPrice(detailBean.getPv()));
		tv_Title.setText(detailBean.getVshopName());
		tv_goods_title.setText(detailBean.getName());
		initPicDetails();
	}
	
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void initPicDetails(){
		// Non-empty HTML is shown in the pull-to-refresh pane; empty HTML shows the rl_no_detail
		// placeholder. Exceptions are only printed, leaving both views as they were.
		String html = detailBean.getItemDetailsHtml();
		try{
		if(!StringUtils.isEmpty(html)){
			webView.loadlocalHtml(html);
			pullToRefreshScrollView.setVisibility(View.VISIBLE);
			rl_no_detail.setVisibility(View.GONE);
		}else{
			pullToRefreshScrollView.setVisibility(View.GONE);
			rl_no_detail.setVisibility(View.VISIBLE);
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	
	@SuppressLint("NewApi") 
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// This default title remains until refreshView sets the shop name.
		tv_Title.setText(resources.getString(R.string.goods_detail));
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// The carousel frame is made square at the display width; for example, a 1080 px wide
		// screen gives 1080 x 1080.
		int width = wm.getDefaultDisplay().getWidth();
		flViewpager.setLayoutParams(new LinearLayout.LayoutParams(width,width));
		 // When the container reports isShow as true, the secondary title bar replaces the main
		 // one, and false reverses this.
		 scrollViewContainer.setTitleShow(new ScrollViewContainer.TitleShow() {
			@Override
			public void Show(boolean isShow) {
				if (isShow) {
					llTitle.setVisibility(View.GONE);
					llTitle2.setVisibility(View.VISIBLE);
				}else {
					llTitle.setVisibility(View.VISIBLE);
					llTitle2.setVisibility(View.GONE);
				}
				
			}
		});
		 
		pullToRefreshScrollView.setOnRefreshListener(this);
		pullToRefreshScrollView.getHeaderLayout().setReleaseLabel(resources.getString(R.string.drop_down_to_return_to_the_product_brief));
		pullToRefreshScrollView.getHeaderLayout().setPullLabel(resources.getString(R.string.drop_down_to_return_to_the_product_brief));
		pullToRefreshScrollView.getHeaderLayout().setReleaseLabel(resources.getString(R.string.drop_down_to_return_to_the_product_brief));
		
		// The header labels and loading drawable make the pull read as a way back to the product
		// summary.
		pullToRefreshScrollView.getHeaderLayout().setLoadingDrawable(resources.getDrawable(R.drawable.ec_pull_down_bg)); 
		
		ll_ec_share =(LinearLayout) parentView.findViewById(R.id.ll_ec_share);
		// isClick blocks repeated shares for 1500 ms after a tap, because the delayed runnable
		// clears it only then.
		ll_ec_share.setOnClickListener(new View.OnClickListener() {
			private boolean isClick = false;
			public void onClick(View v) {
				if (!isClick) {
					isClick= true;
					sbDetailPresenter.share(context, detailBean, true);
					new Handler().postDelayed(new Runnable(){
						public void run() {
							isClick = false;
						}
					}, 1500);
				}
			}
		});
	}

	

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.icon:
				// This is the retry from the error layout and sends the same request as initData.
				sbDetailPresenter.reqNewDetail(itemId, MainActivity.main, handler, GETSHOPINFO);//请求详新数据
				break;
			case R.id.iv_back: // 返回
			case R.id.iv_back2:
				Utils.popBackStack(getActivity());
				break;
			case R.id.iv_hssb_good_detail_talk_bg:
			case R.id.bt_contract:
				// The chat and contract buttons need a login and forward only after the detail has
				// loaded.
				if (!Utils.checkIsLoginIn(getActivity())) {
					return;
				} else if (null != detailBean) {
					sbDetailPresenter.intentForward(detailBean, MainActivity.main, this);
				}
				break;
			case R.id.ll_gooddetail_report:
				// A report needs a stored User; detailBean is passed in whatever state it is in,
				// even null.
				User user = (User) Utils.getObjectFromPreferences();
				if (null == user) {// 未登录时提示
					Utils.noLogin(context, "orange");
					return;
				}
				Bundle reportbundle = new Bundle();
				reportbundle.putSerializable("detailBean",detailBean);
				FragmentUtils.addNoDrawingFragment(getActivity(), new HsxtMyReportFragment(), this, reportbundle, R.id.content);
				break;
			case R.id.ll_enter_shop://点击进入店铺
				if (detailBean!=null) {
					// Opens the shop page with the shop id and the fixed ShopType string shown
					// here.
					Bundle bundles = new Bundle();
					bundles.putString("vShopId", detailBean.getVshopId());
					bundles.putString("ShopType", "511");
					new FragmentUtils();
					FragmentUtils.addNoDrawingFragment(getActivity(), new ShopMainFragment(), this, bundles, R.id.content); 
				}
				break;
			case R.id.rl_instrution: //上门说明
			case R.id.iv_instrution:
				// Toggles the instruction text and switches the arrow icon to match.
				if (tvInstrutionContent.getVisibility()==View.VISIBLE) {
					ivCheckAllShops.setImageResource(R.drawable.ic_query_dropdown);
					tvInstrutionContent.setVisibility(View.GONE);
				}else{
					ivCheckAllShops.setImageResource(R.drawable.ic_query_dropup);
					tvInstrutionContent.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.iv_free_reserve: // 预约
				// After the login check, a food company goes to the booking form; otherwise
				// deposit support sends the order through the presenter with the commodity and
				// shop id.
				if (Utils.checkIsLoginIn(getActivity())) {
					if (detailBean != null && detailBean.isFoodCompany()) {
						gotoBookingOrder();
					}else if (hasSerDeposit ){
						sbDetailPresenter.commitOrdering(MainActivity.main, commodity, this, detailBean.getVshopId());
					}
				}
				break;
			default:
				break;
		}
	}


	private void gotoBookingOrder() {
		// Booking is opened only when the item accepts orders, and only the first open time is
		// passed; with two entries, index 0 becomes "takeoutTime". An empty or null list shows a
		// toast instead.
		if (detailBean.isHasOrder()) {
			if(detailBean.getOpenTime() !=null && detailBean.getOpenTime().size() > 0){
				Bundle bundle =new Bundle();
				 OpenTime openTime = detailBean.getOpenTime().get(0);
				 bundle.putSerializable("takeoutTime", openTime);
				 bundle.putBoolean("isRoomSupport", detailBean.isRoomSupport());
				 bundle.putString("roomRemark", detailBean.getRoomRemark());
				 bundle.putInt("maxFoodPerson", detailBean.getMaxFoodPerson());
				 bundle.putString("vShopId", detailBean.getVshopId());
				 FragmentUtils.addNoDrawingFragment(getActivity(), new ServiceOrderReserveFragment(), this, bundle, R.id.content); 
			} else {
				ViewInject.toast(resources.getString(R.string.not_have_open_time));
			}
			
		}else {
			if (isAdded()) {
			// When orders are not accepted, a single-button notice is shown while attached; its
			// click listener does nothing extra.
			HSNewDialog dialog = new HSNewDialog(getActivity()).buildDialog(false);
			dialog.getTvTitle().setGravity(Gravity.LEFT);
			dialog.setTitle(resources.getString(R.string.not_support_the_appointment_booking));
			dialog.setSingleButtonClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
				dialog.show();
			}
			
			
		}
	}
	
	 @Override
	public void onResume(){
		super.onResume();
	 }


	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout parameters from the XML are not
		// applied against the container.
		return inflater.inflate(R.layout.hssb_server_good_detail, null);
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<HSWebView> refreshView) {
		// Pulling down ends the refresh at once and clicks the container's go-back view, returning
		// to the summary that the header label refers to.
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshView.onRefreshComplete();
		 scrollViewContainer.getGobackView().performClick();		
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<HSWebView> refreshView) {
		// Pulling up loads nothing: it only resets the mode and ends the refresh.
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshView.onRefreshComplete();
		
	}
}
