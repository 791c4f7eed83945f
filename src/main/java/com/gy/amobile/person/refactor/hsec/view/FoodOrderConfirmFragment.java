/*
 * Shows a takeaway order-confirmation screen for one shop's cart, works out the amount to pay, and
 * submits the order. initData reads the shop, the items and the totals from the fragment
 * arguments. It then starts two independent requests: one for the default delivery address,
 * answered through the Handler, and one for the user's coupon accounts. View setup picks cash on
 * delivery or online payment from the items, builds the voucher stepper, and recomputes the
 * payable amount whenever the stepper changes. Address and delivery-time choices arrive as
 * EventBus events, and they also set the buyer coordinates used for the delivery-range check
 * before the order is posted.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.ConstantPool;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.customview.ListViewForScrollView;
import com.gy.amobile.person.refactor.hsec.adapter.TakeawayListItemAdapter;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.CouponInfo;
import com.gy.amobile.person.refactor.hsec.model.CouponInfo2;
import com.gy.amobile.person.refactor.hsec.model.OrderDetailParam;
import com.gy.amobile.person.refactor.hsec.model.OrderListParam;
import com.gy.amobile.person.refactor.hsec.model.Sku;
import com.gy.amobile.person.refactor.hsec.model.StoreInf;
import com.gy.amobile.person.refactor.hsec.model.SubmitOrderResults;
import com.gy.amobile.person.refactor.hsec.model.TakeoutCouponInfo;
import com.gy.amobile.person.refactor.hsxt.model.ShippingAddress;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.AddressManageFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderListOfTakeOutFragment;
import com.gy.amobile.person.refactor.im.util.DateUtil;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.GeoCoderUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * ClassName:食品确认订单
 * Function: 食品确认订单
 * UI: R.layout.ec_takeaway_order_submit
 */

public class FoodOrderConfirmFragment extends HSBaseFragment{
	/**订单的真实数据*/
	private ArrayList<Commodity> countList = new ArrayList<Commodity>();
	
	/**
	 * Order totals come in as decimal strings in the arguments; they are shown as given and sent
	 * as the order's total amount and points.
	 */
	BigDecimal totalPrice =  new BigDecimal("0.00");
	BigDecimal totalPv = new BigDecimal("0.00");
	//运费
	private BigDecimal prePostAge = new BigDecimal("0.00");
	@BindView(id = R.id.tv_goods_number)
	private TextView tvGoodsNumber;
	/**
	 * Item count shown in the header, read from the goodsSize argument rather than counted from
	 * countList.
	 */
	private int goodsSize;
	private ListViewForScrollView lvGood;
	//订单提交
	@BindView(id = R.id.tv_order_submit,click= true)
	private TextView tvOrderSubmit;
	/**统订单的商店信息*/
	private StoreInf shopInf;
	/**true为货到付款支付；false为在线支付*/
	private boolean isCod;
	/**
	 * Number of items flagged cash-on-delivery, counted by checkPaymentMethod up to the first type
	 * "D" item.
	 */
	private int  codSize; 
	/**订单提交后返回的数据*/
	private String tn;
	/**是否包含特殊商品*/
	private boolean hasSpecialCommodity;
	//选择地址
	@BindView(click = true, id = R.id.rl_choois_address)
	private RelativeLayout rlChooisAddress;
	//地址显示布局
	@BindView(click = true, id = R.id.ll_show_address)
	private LinearLayout llShowAddress;
	//联系人姓名
	private @BindView(id = R.id.tv_contact_name)TextView tvContactName;
	private @BindView(id = R.id.tv_contact_tel) TextView tvContactTel;
	//联系人地址
	@BindView(id = R.id.tv_contact_addr)
	private TextView tvContactAddr;
	//支付类型
	private String payType = "AC";
	//支付方式，货到付款或在线支付
	@BindView(id =R.id.rlMethodOfPayment)
	private RelativeLayout rlMethodOfPayment;
	//配送时间
	@BindView(click=true,id =R.id.rlDeliveryTime)private RelativeLayout rlDeliveryTime;
	/**
	 * Label of the "send immediately" option; comparing tvSentOut's text against it is how the
	 * code tells an immediate delivery from a booked time.
	 */
	private String sentOut;
	//现在配送
	@BindView(id =R.id.tvSentOut)private TextView tvSentOut;
	@BindView(id =R.id.tvOnlinePayment)private TextView tvOnlinePayment;
	@BindView(id=R.id.tv_freight) private TextView tvFreight;

	@BindView(id=R.id.tv_sum) private TextView tvSum; 
	@BindView(id=R.id.tv_pv) private TextView tvPv;
	@BindView(click=true,id =R.id.iv_back)private ImageView ivBack;
	@BindView(id =R.id.tv_title)private TextView tvTitle;
	/**地址管理内容*/
	private ShippingAddress address;
	private User user;
	@BindView(id = R.id.tv_real_payment_money) private TextView tvRealPaymentMoney;
	@BindView(id = R.id.tv_real_payment)private TextView tvRealPayment;
	/**
	 * Last value from countRealMoney, i.e. total plus freight minus the voucher amount; sent as
	 * the actually paid amount.
	 */
	private BigDecimal realPaymentMoney;
	/**
	 * faceValue multiplied by the stepper count; zero means no voucher data is attached to the
	 * order.
	 */
	private BigDecimal couponAmount =new BigDecimal("0.00");
	/**优惠券*/
	@BindView(id = R.id.tv_voucher)private TextView tvVoucher;
	/**
	 * Shop id from the vShopId argument, sent as the order's shopId.
	 */
	private String vShopId;
	private EditText et_user_note;
	private TextView tvInputCount;
	private GeoCoderUtils geo;
	/**
	 * Distance in the units DistanceUtil returns, or -1 when the store coordinates could not be
	 * read.
	 */
	private double distance;
	private String RetLatlng;
	/**
	 * Reference value for the compareTo check in reqOrderConfirm, so that a scale difference such
	 * as 0 versus 0.00 still counts as zero.
	 */
	private BigDecimal zero = new BigDecimal("0.00");
	private TakeoutCouponInfo takeoutCouponInfo;

	//优惠券信息
	private LinearLayout llVoucherInfo;
	//优惠券使用说明
	private TextView tvVoucherInfo;
	//面值
	private int faceValue;
	//券的数量加减控件
	private AddAndSubWidget aswAmount;
	/**
	 * Buyer (delivery address) coordinates, set from the address landmark or later by the geocoder
	 * callback; null until one of those succeeds.
	 */
	private LatLng pt2;
	/**
	 * Store coordinates, parsed from the shop landmark on each submit.
	 */
	private LatLng pt1;
	private Map<String,Integer> userTiketMap = new HashMap<String, Integer>();
	//用户的优惠券信息
	private CouponInfo couponInfo = null;
	//券总数量
	private int userCouponNumber = 0;
	//用户选择的优惠券数量
	private int realUseCouponNumber = 0; 
	
	/**
	 * Inflates the order-submit layout without attaching it to the container; the base class is
	 * left to place the returned view.
	 */
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ec_takeaway_order_submit, null);
	}

	@Override
	protected void initData() {
		super.initData();
		// The map SDK is initialized here, before the LatLng and DistanceUtil calls made later on
		// this screen.
		SDKInitializer.initialize(getContext());
		// Adjust-pan keeps the note field visible above the soft keyboard by panning the window
		// instead of resizing it.
		if(isAdded())
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Registered here and unregistered in onDestroyView; the GyChooseDate and GyAddress
		// handlers below depend on this registration.
		EventBus.getDefault().register(this);
		Bundle args = getArguments();
		if (null != args) {
			shopInf = (StoreInf) args.getSerializable("ShopInf");
			countList = (ArrayList<Commodity>) args.getSerializable("countList");
			vShopId = args.getString("vShopId");
			
			// Both totals must be present as numeric strings; a missing or malformed value makes
			// the BigDecimal constructor throw.
			totalPv = new BigDecimal(args.getString("totalPv"));
			totalPrice = new BigDecimal(args.getString("totalPrice"));
			goodsSize = args.getInt("goodsSize");
			
			takeoutCouponInfo = shopInf.getTakeoutCouponInfo();
			
			// Freight stays 0.00 unless the shop supplies a non-empty postage string, e.g. "5"
			// gives a freight of 5 that countRealMoney adds to the total.
			if (shopInf != null  && shopInf.getPostage() != null && !shopInf.getPostage().isEmpty()) {
				prePostAge = new BigDecimal(shopInf.getPostage());
				tvFreight.setText(Utils.formatNumber(prePostAge));
			}
		}
		if(isAdded()){
			sentOut = resources.getString(R.string.ec_immediately_sent_out);
			String custId = "";
			// With no user stored in preferences the request still goes out, with an empty userId.
			user = (User) Utils.getObjectFromPreferences();
			if (null != user)
				custId = user.getCustId();
			
			String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.HSXT_ADDRESSMANAGEMENTCONTROLLER_GETDEFAULTUSERADDRESS);
			StringParams params = new StringParams();
			params.put("userId", custId);
			// The request code GET_DEFAULT_DELIVERY_ADDRESS comes back as msg.arg1. The handler routes it to
			// handlerDefaultAddress only when msg.what is 200.
			UrlRequestUtils.get(MainActivity.main, url , params, handler, ConstantPool.GET_DEFAULT_DELIVERY_ADDRESS);
			// Loads coupon balances so that submit can compare the chosen voucher count with
			// userCouponNumber.
			getConfirmOrderInfo();
		}
	}
	/**检查本次支付方式*/
	private void checkPaymentMethod() {
		// Scans items in order, stopping at the first type "D" item; codSize counts
		// cash-on-delivery items seen before that stop.
		if (countList != null && countList.size() > 0) {
			for (int i = 0; i < countList.size(); i++) {
				Commodity purchaseParam = countList.get(i);
				String commandityType = purchaseParam.getType();
				boolean iscod = purchaseParam.isCod();
				if ("D".equals(commandityType)) {
					hasSpecialCommodity = true;
					break;
				} 
				if (iscod) {
					codSize++;
				}
			}
			//如果不包含特殊商品，并且订单中有不支持货到付款的商品，则本笔订单为在线支付；
			//否则为货到付款支付方式
			if (!hasSpecialCommodity && countList.size() != codSize) {
				isCod = false;
				tvOnlinePayment.setText(resources.getString(R.string.ec_online_payment));
			} else {
				isCod =true;
				tvOnlinePayment.setText(resources.getString(R.string.ec_cash_on_delivery));
			}
		}
	}
	/**
	 * Sets up the static parts of the screen from the fields filled in initData: title, payment
	 * method, totals, item count and the item list.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		findView(parentView);
		tvTitle.setText(resources.getString(R.string.sumbit_order));
		// Must run before submit, because isCod decides both the isPayOnDelivery flag and which
		// success path getConfirmationOrderBean takes.
		checkPaymentMethod();
		tvSum.setText(Utils.formatNumber(totalPrice));
		tvPv.setText(Utils.formatNumber(totalPv));
		
		if (isAdded()) {
			tvGoodsNumber.setText(resources.getString(R.string.total) + goodsSize + resources.getString(R.string.piece_goods));
		}
		TakeawayListItemAdapter takeawayListItemAdapter = new TakeawayListItemAdapter(
				getContext(), countList);
		lvGood.setAdapter(takeawayListItemAdapter);
	}

	/**
	 * Looks up every view by id, even those already bound by annotation. It also builds the
	 * voucher section from takeoutCouponInfo and totalPrice read in initData.
	 */
	private void findView(View parentView) {
		ivBack = (ImageView) parentView.findViewById(R.id.iv_back);
		tvTitle = (TextView) parentView.findViewById(R.id.tv_title);
		rlMethodOfPayment = (RelativeLayout) parentView.findViewById(R.id.rlMethodOfPayment);
		tvOnlinePayment = (TextView) parentView.findViewById(R.id.tvOnlinePayment);
		rlChooisAddress = (RelativeLayout) parentView.findViewById(R.id.rl_choois_address);
		llShowAddress = (LinearLayout) parentView.findViewById(R.id.ll_show_address);
		tvContactName = (TextView) parentView.findViewById(R.id.tv_contact_name);
		tvContactAddr = (TextView) parentView.findViewById(R.id.tv_contact_addr);
		tvSum = (TextView) parentView.findViewById(R.id.tv_sum);
		tvPv = (TextView) parentView.findViewById(R.id.tv_pv);
		tvFreight = (TextView) parentView.findViewById(R.id.tv_freight);
		tvVoucher = (TextView) parentView.findViewById(R.id.tv_voucher);
		tvGoodsNumber = (TextView) parentView.findViewById(R.id.tv_goods_number);
		tvRealPayment = (TextView) parentView.findViewById(R.id.tv_real_payment);
		tvRealPaymentMoney = (TextView) parentView.findViewById(R.id.tv_real_payment_money);
		tvOrderSubmit = (TextView) parentView.findViewById(R.id.tv_order_submit);
		lvGood = (ListViewForScrollView) parentView.findViewById(R.id.lvGood);
		rlDeliveryTime = (RelativeLayout) parentView.findViewById(R.id.rlDeliveryTime);
		tvSentOut = (TextView) parentView.findViewById(R.id.tvSentOut);
		et_user_note = (EditText) parentView.findViewById(R.id.et_user_note);
		tvInputCount = (TextView) parentView.findViewById(R.id.tvInputCount);
		// Each note edit passes through UserNoteTextWatcher, which rejects emoji input and keeps
		// the 50-character counter up to date.
		et_user_note.addTextChangedListener(new UserNoteTextWatcher());
		
		llVoucherInfo = (LinearLayout) parentView.findViewById(R.id.ll_voucher_info);
		tvVoucherInfo = (TextView) parentView.findViewById(R.id.tv_voucher_info);
		aswAmount = (AddAndSubWidget) parentView.findViewById(R.id.asw_amount);
		// The voucher row is shown only when the shop carries takeout coupon rules; otherwise it
		// is hidden and faceValue stays 0, so countRealMoney deducts nothing.
		if(takeoutCouponInfo != null && !TextUtils.isEmpty(""+takeoutCouponInfo.getFaceValue())
				&& !TextUtils.isEmpty(""+takeoutCouponInfo.getUseNumber())
				&&!TextUtils.isEmpty(""+takeoutCouponInfo.getUseAmount())){
			llVoucherInfo.setVisibility(View.VISIBLE);
			faceValue = Integer.parseInt(takeoutCouponInfo.getFaceValue());
			int num = Integer.parseInt(takeoutCouponInfo.getUseNumber());
			double useAmount = Double.parseDouble(takeoutCouponInfo.getUseAmount());
			// How many vouchers the order allows: whole multiples of the spend threshold times the
			// per-threshold count. Example: total 85, useAmount 30, num 1 gives (int)2.83 = 2,
			// times 1 = 2.
			int maxNum = (int)(totalPrice.doubleValue()/useAmount)*num;
			String voucherFormat = getResources().getString(R.string.real_number_juan2);
			String voucherInfo = String.format(voucherFormat, String.valueOf((int)useAmount),String.valueOf(faceValue),String.valueOf(num));
			tvVoucherInfo.setText(voucherInfo);
			
			aswAmount.setMax(maxNum);
			// The stepper starts at the maximum allowed, so by default the most vouchers the total
			// permits are deducted.
			aswAmount.setNum(maxNum);
			aswAmount.setIsFoodOrder(true);
			// A maximum of 0 hides the stepper with INVISIBLE, which keeps its layout space.
			aswAmount.setVisibility(maxNum > 0? View.VISIBLE:View.INVISIBLE);
			aswAmount.setOnNumChangeListener(new AddAndSubWidget.OnNumChangeListener() {
				
				@Override
				public void onNumChange(View view, int num) {
					countRealMoney();
				}
			});
		}else{
			llVoucherInfo.setVisibility(View.GONE);
		}
		// Runs once here so the payable amount is shown before the user touches the stepper.
		countRealMoney();
	}
	
	/**
	 * Posts an empty JSON body and looks for the first returned coupon whose name equals the
	 * hsxt_sb_first_international string. That coupon's count becomes userCouponNumber.
	 */
	private void getConfirmOrderInfo() {
		String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_GET_COUPON_ACCOUNT_INFO);
		UrlRequestUtils.post(MainActivity.main, url, new JSONObject(), new ServiceCallback() {
			@Override
			public void onFailure(String msg) {
				HSHud.dismiss();
			}

			@Override
			public void onSuccess(String json) {
				HSHud.dismiss();
				try {
					com.alibaba.fastjson.JSONObject jso = JSON.parseObject(json);
					String retCode = jso.getString("retCode");
					
					if (retCode.equals("200")) {
						// With no data, no list, or no matching coupon, userCouponNumber stays 0,
						// so any positive stepper count later triggers the not-enough dialog.
						if (jso.getJSONArray("data") == null) {
							return;
						}
						
						List<CouponInfo> userCouponList = FastJsonUtils.getBeanList(jso.getJSONArray("data").toJSONString(), CouponInfo.class);
						if (userCouponList == null || userCouponList.isEmpty()) {
							return;
						}
						
						for (int i = 0; i < userCouponList.size(); i++) {
							CouponInfo userCoupon = userCouponList.get(i);
							if (userCoupon == null) {
								continue;
							}
							String couponName = userCoupon.getCouponName();
							if (couponName.equals(resources.getString(R.string.hsxt_sb_first_international))) {
								couponInfo = userCoupon;
								break;
							}
						}
						
						boolean isEnabled = false;
						if (couponInfo != null) {
							// The count is loaded only when expEnd is empty or its date is not
							// later than the current time; in every other case userCouponNumber
							// keeps its previous value.
							String expEnd = couponInfo.getExpEnd();
							if (StringUtils.isEmpty(expEnd)) {
								isEnabled = true;
							} else {
								Date date = DateUtil.str2Date(expEnd, "yyyy-MM-dd");
								long milliseconds = date.getTime();
								long currentTimeMillis = System.currentTimeMillis();
								if (milliseconds > currentTimeMillis){
									isEnabled = false;
								} else {
									isEnabled = true;
								}
							}
						}
						if (isEnabled) {
							userCouponNumber = Integer.parseInt(couponInfo.getNum());
						}
						
					} else {
						if (isAdded()) {
							ViewInject.toast(jso.getString("msg"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Recomputes the amount due from the stepper count. Example: total 85.00, freight 5.00, face
	 * value 5 and 2 vouchers give a coupon amount of 10 and a payable amount of 80.00. Any
	 * exception is caught and printed, so the displayed amounts stay as they were.
	 */
	private void countRealMoney(){
		try {
			couponAmount = new BigDecimal(faceValue).multiply(new BigDecimal(aswAmount.getNum()));
			//本单实付款=本单合计（含运费-优惠券面值*使用数量）
			realPaymentMoney = totalPrice.add(prePostAge).subtract(couponAmount);
			
			tvRealPaymentMoney.setText(Utils.formatNumber(realPaymentMoney));
			// The voucher line shows a negative amount only when at least one whole unit is
			// deducted; otherwise it shows 0.00.
			if (couponAmount != null && couponAmount.intValue() > 0) {
				tvVoucher.setText("-" + Utils.formatNumber(couponAmount));
			} else {
				tvVoucher.setText("0.00");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Dispatches clicks from the views bound with click=true: back, address selection, delivery
	 * time and submit.
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			// 返回
			case R.id.iv_back:
				Utils.popBackStack(getActivity());
				break;
			case R.id.ll_show_address:
			case R.id.rl_choois_address://选择送货地址
				selectTheAddress();
				break;
			//配送时间
			case R.id.rlDeliveryTime:
				chooseDropIn();
				break;
			case R.id.tv_order_submit:
				submit();
				break;
			default:
				break;
			}
		}
	

	/**
	 * Runs the checks in a fixed order: address present, enough vouchers, then delivery range.
	 * Only when all pass, or the user confirms the range dialog, is the order posted.
	 */
	private void submit() {
		try {
			if (null == address) {
				if(isAdded()){
					ViewInject.toast(resources.getString(R.string.chose_addr_tips));
				}
			} else {
				
				// The stepper count is read at submit time, so changes made after countRealMoney
				// ran are what gets compared and sent.
				realUseCouponNumber = aswAmount != null ? aswAmount.getNum() : 0;
				
				//先判断券的数量是否足够
				if(realUseCouponNumber > userCouponNumber){
					showNotEnoughVocherDialog();
				} else {
					//外卖距离限制
					Float sendScope = 0.0f;
					if(shopInf != null){
						distance = getDistance(shopInf.getLandMark());
						sendScope = new Float(shopInf.getSendScope()==null?"0.00":shopInf.getSendScope());
					}
					// Scope is multiplied by 1000 before being compared with the distance, e.g. a
					// scope of 3 becomes 3000. A greater distance, or -1 for unknown store
					// coordinates, opens the range dialog instead of submitting.
					if(Float.valueOf(sendScope*1000) < distance || distance == -1){
						//商家配送范围提示框
						distributionPromptDialog();
					}else{
						//默认情况
						tvOrderSubmit.setEnabled(false);
						reqOrderConfirm();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			tvOrderSubmit.setEnabled(true);
		}
	}
	
/**
 * Warns that the address is outside the shop's delivery range. The left button reopens address
 * selection; the right one submits anyway, with the same disable-then-request handling as submit.
 */
private void distributionPromptDialog(){
	final HSNewDialog dialog = new HSNewDialog(getContext()).buildDialog(true);
	dialog.getBtnLeft().setBackgroundResource(R.drawable.yuan_bottom_right_graycolor);
	TextView tvdialogTitle = dialog.getTvdialogTitle();
	tvdialogTitle.setTextColor(resources.getColor(R.color.black));
	tvdialogTitle.setTextSize(20f);
	tvdialogTitle.setVisibility(View.VISIBLE);
	if(isAdded()){
		tvdialogTitle.setText(resources.getString(R.string.distribution_too_wide));
	}
	
	dialog.getTvTitle().setTextColor(resources.getColor(R.color.rounded_container_border));
	dialog.getTvTitle().setTextSize(16F);
	dialog.setTitle(resources.getString(R.string.take_out_prompt_information));
	dialog.setLeftButtonText(resources.getString(R.string.change_receiver_address));
	dialog.setRightButtonText(resources.getString(R.string.sumbit_order));
	dialog.setLeftButtonClick(new OnClickListener() {
		@Override
		public void onClick(View v) {
			selectTheAddress();
			dialog.dissmiss();
		}
	});
	dialog.setRightButtonClick(new OnClickListener() {
		@Override
		public void onClick(View v) {
			tvOrderSubmit.setEnabled(false);
			try {
				reqOrderConfirm();
			} catch (Exception e) {
				e.printStackTrace();
				tvOrderSubmit.setEnabled(true);
			}
			dialog.dissmiss();
		} 
	});
	dialog.show();
}
	 
	 /**
	  * Reads the store coordinates from the landmark as "latitude,longitude" and measures the
	  * distance to pt2. It returns -1 when the landmark has no two comma-separated parts or when
	  * parsing or measuring throws.
	  */
	 public double getDistance(String landMark){
		 double dist = -1;
		 try {
			// No city or address is passed, so an empty landmark never starts a geocoder here; it
			// simply yields null and a distance of -1.
			String[] retlatlng=getLenlat(landMark,null,null);
			if (retlatlng != null && retlatlng.length > 1) {
				double mLat1 = Double.parseDouble(retlatlng[0]); // 纬度
				double mLon1 = Double.parseDouble(retlatlng[1]); // 经度
				pt1 = new LatLng(mLat1, mLon1);//商家的位置
				dist = DistanceUtil.getDistance(pt1, pt2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dist;
	}

	/**
	 * Opens the delivery-time picker. It passes the first takeout time range, or else the first
	 * opening-time range, plus whether an immediate delivery is currently chosen; the choice comes
	 * back through the GyChooseDate event.
	 */
	private void chooseDropIn(){
		ChooseDropInFragment searchFragment = new ChooseDropInFragment();
		Bundle bundle = new Bundle();
		if(shopInf!=null){
			if(shopInf.getTakeoutTime()!=null && shopInf.getTakeoutTime().size()>0 && !shopInf.getTakeoutTime().isEmpty()){
				bundle.putSerializable("openTime", (Serializable) shopInf.getTakeoutTime().get(0));
			}else if(shopInf.getOpenTime()!=null && shopInf.getOpenTime().size()>0 && !shopInf.getOpenTime().isEmpty()){
				bundle.putSerializable("openTime", (Serializable) shopInf.getOpenTime().get(0));
			}
		}
		//判断为食品配送
		bundle.putBoolean("isFromFood", true);
		//是否是立即配送
		if(tvSentOut.getText().toString().trim().equals(sentOut)){
			bundle.putBoolean("isImmediately", true);			
		}else{
			bundle.putBoolean("isImmediately", false);
		}
		searchFragment.setArguments(bundle);
		FragmentUtils.addNoDrawingFragment(getActivity(), searchFragment,this, null,R.id.content);
	}
	//订阅消息
	public void onEventMainThread(GyPersonEvent.GyChooseDate eventDate) {
		// A non-empty date replaces the label with the booked time; an empty date with sendNow
		// restores the immediate label that reqOrderConfirm checks for.
		if(eventDate!=null){
			if(isAdded()){
				if(!StringUtils.isEmpty(eventDate.getDate())){
					//预约配送时间
					tvSentOut.setText(eventDate.getDate());
				}else if(eventDate.isSendNow()){
					tvSentOut.setText(resources.getString(R.string.ec_immediately_sent_out));
				}
			}
		}
	}
	/**--------------------------------地址管理--------------------------------------*/
	
	/**选择送货地址*/
	private void selectTheAddress() {
		//跳转到选择地址的界面
		AddressManageFragment imAddressManageFragment = new AddressManageFragment();
		// is_select asks AddressManageFragment for selection behaviour. The fragment is added on
		// top of this one and put on the back stack, so this fragment keeps its state.
		Bundle argument = new Bundle();
		argument.putBoolean("is_select", true);
		imAddressManageFragment.setArguments(argument);
		if(isAdded()){
			FragmentTransaction ft = getActivity().getSupportFragmentManager()
					.beginTransaction();
			ft.add(R.id.content, imAddressManageFragment);
			ft.addToBackStack(AddressManageFragment.class.getSimpleName());
			// Allowing state loss lets the transaction go through even after the activity has
			// saved its state, in which case it may not be restored.
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * Routes only successful responses (what == 200) for the default-address request code to
	 * handlerDefaultAddress; all other messages are ignored.
	 */
	private Handler handler = new Handler(){
		@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 200:
					switch (msg.arg1) {
					case ConstantPool.GET_DEFAULT_DELIVERY_ADDRESS:
						handlerDefaultAddress(msg);
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
	};

	/**
	 * Takes the first address marked "Y" as service default, shows it, and sets pt2 from its
	 * landmark or through the geocoder. If data is missing the picker row is shown instead; if
	 * parsing throws the address block is hidden.
	 */
	private void handlerDefaultAddress(Message msg) {
		switch (msg.arg1) {
		case ConstantPool.GET_DEFAULT_DELIVERY_ADDRESS:
			if (msg.obj != null) {//有返回数据
				try {
					JSONObject parseObject = com.alibaba.fastjson.JSON.parseObject(msg.obj.toString());
					JSONArray data = parseObject.getJSONArray("data");
					if (data != null) {
						List<ShippingAddress> addresss = FastJsonUtils.getBeanList(data.toString(),
								ShippingAddress.class);
						for (int i = 0; i < addresss.size(); i++) {
							if ("Y".equals(addresss.get(i).getIsServiceDefault())) {
								rlChooisAddress.setVisibility(View.GONE);
								llShowAddress.setVisibility(View.VISIBLE);
								address = addresss.get(i);
								tvContactAddr.setText("地址:"+address.getProvince()+address.getCity()+address.getArea()+address.getAddress());
								tvContactName.setText("联系人:"+address.getReceiverName());
								tvContactTel.setText(address.getPhone());
								
								// Without a landmark getLenlat returns null, so pt2 is set to null
								// here and filled in only when the geocoder callback fires.
								if(address != null && !StringUtils.isEmpty(address.getProvince())){
									String[] leng_lat = null;
									// When Utils.isZhixiashi accepts the province, the province is
									// used as the geocoder city and city+area+street as the
									// address; otherwise the city is used, with area+street as the
									// address.
									if (Utils.isZhixiashi(address.getProvince())) {
										leng_lat =getLenlat(address.getLandmark(), address.getProvince(), address.getCity()+address.getArea()+address.getAddress());
									} else {
										leng_lat =getLenlat(address.getLandmark(), address.getCity(), address.getArea()+address.getAddress());
									}
									pt2 = getLatLng(leng_lat);//订单的实际地址
								}
								break;
							}
						}
					}else{
						//如果地址为空
						rlChooisAddress.setVisibility(View.VISIBLE);
						llShowAddress.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					llShowAddress.setVisibility(View.GONE);
				}
			}
			break;
		default:
			llShowAddress.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * Sets the field pt2 as a side effect when the array has at least two parts (latitude first).
	 * It returns that value, or null, so callers that assign the result to pt2 may overwrite it
	 * with null.
	 */
	private LatLng getLatLng(String[] leng_lat) {
		LatLng pt2  = null;
		if (leng_lat != null && leng_lat.length > 1) {
			 this.pt2 = new LatLng( Double.parseDouble(leng_lat[0]) ,Double.parseDouble(leng_lat[1]));
			 pt2 = this.pt2;
		}
		return pt2;
	}
	/**
	 * A non-empty landmark is split on commas and returned directly. Otherwise, when city and
	 * address are both given, a geocoder lookup starts whose callback sets pt2 later, and the
	 * method returns null.
	 */
	private String[] getLenlat(String landMark,String city,String address){
		String[] retlatlng = null;
		 if (!StringUtils.isEmpty(landMark)) {
				retlatlng = landMark.split(",");
			} else {
				if (!StringUtils.isEmpty(city) && !StringUtils.isEmpty(address)) {
					// 通过geo，也就是省市区确定地址
					geo = new GeoCoderUtils(getContext(), city, address);
					geo.setLocationResultAddress(new GeoCoderUtils.LocationResultAddress() {
						@Override
						public void getResultAddress(String latlng) {
							if (!StringUtils.isEmpty(latlng)) {
								String[] leng_lat = latlng.split(",");
								pt2 = getLatLng(leng_lat);//订单的实际地址
							}
						}
					});
				}
			} 
		return retlatlng;
	}
	/**
	 * Keeps the note free of emoji and updates the character counter. Its state is kept in the
	 * fields inputAfterText, cursorPos and resetText at the end of the class.
	 */
	private class UserNoteTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// The text is captured only when the change was not caused by the watcher's own
			// restore, so a restore never overwrites the saved text.
			if(!resetText){
				cursorPos = et_user_note.getSelectionEnd();
				inputAfterText = s.toString();
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		try {
			if(!resetText){
				// An input of two or more chars is taken from the start of the change. If it is
				// rejected, the text is restored and resetText makes the watcher skip the change
				// that setText itself triggers.
				if(count >= 2){//表情符号的字符长度最小为2
					CharSequence input = s.subSequence(start, start + count);
					if(containsEmoji(input.toString())){
						resetText = true;
						Toast.makeText(getActivity(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
						//是文本内容还原到输入表情前的内容（删除了输入的表情）
						et_user_note.setText(inputAfterText);
						CharSequence text = et_user_note.getText();
						//光标移动到文本末尾
						if (text instanceof Spannable) {
							Spannable spanText = (Spannable)text;
							Selection.setSelection(spanText, text.length());
						}
					}
				}
			}else{
				// This branch handles the change fired by the restoring setText; clearing the flag
				// re-arms checking for the next real edit.
				resetText = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: 12 characters show "12/50". Above 50 the field stops being focusable and
			// the counter is not updated.
			int inputNoteLenth = s.length();
			if (inputNoteLenth > 50) {
				et_user_note.setFocusable(false);
			} else {
				tvInputCount.setText(inputNoteLenth + "/50");
			}
		}
	}
	/**
	 * Shows the face value and the user's coupon balance in a left-aligned, single-button dialog;
	 * the button listener does nothing.
	 */
	private void showNotEnoughVocherDialog(){
		String str = MainActivity.main.getResources().getString(R.string.surplus_quan_number_tip);
		String voucherInfo = String.format(str, String.valueOf(faceValue),String.valueOf(userCouponNumber));
		 HSNewDialog hsNewDialog = new HSNewDialog(MainActivity.main)
			.buildDialog(false);
		 hsNewDialog.getTvTitle().setGravity(Gravity.LEFT);
		 hsNewDialog.setTitle(voucherInfo);
		 hsNewDialog.setSingleButtonText(resources.getString(R.string.ok));
		 hsNewDialog.setSingleButtonClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		 hsNewDialog.show(); 
	}
	/**确认订单（输入信息的确认）*/
	private void reqOrderConfirm() {
		if(countList == null || countList.isEmpty()){
			return;
		}
		
		OrderListParam orderListParam = new OrderListParam();
		//本单实付款=本单合计（含运费-优惠券面值*使用数量）
		orderListParam.setActuallyAmount(Utils.formatPrice(realPaymentMoney));
		orderListParam.setTotalPoints(Utils.formatPrice(totalPv));
		orderListParam.setTotalAmount(Utils.formatPrice(totalPrice));
		orderListParam.setFirstPostAge("0");
		
		// Voucher details are attached only when a non-zero amount is deducted and both the shop
		// rule and the user's matching coupon are known; the rule id comes from the shop, the name
		// and face value from the user's coupon.
		if (couponAmount != null && zero.compareTo(couponAmount) != 0) {
			orderListParam.setCouponAmount(Utils.formatPrice(couponAmount));
			if (takeoutCouponInfo != null && couponInfo != null) {
				CouponInfo2 couponInfo2 = new CouponInfo2();
				couponInfo2.setNum("" + realUseCouponNumber);
				couponInfo2.setName(couponInfo.getCouponName());
				couponInfo2.setFaceValue(couponInfo.getFaceValue());
				couponInfo2.setId(takeoutCouponInfo.getCouponRuleId());
				orderListParam.setCouponInfo(couponInfo2);
			}
		}
		orderListParam.setShopId(vShopId);
		orderListParam.setUserNote(et_user_note.getText().toString().trim());
		orderListParam.setOrderBusType(1);
		if(isCod){
			orderListParam.setIsPayOnDelivery(1);
		}else{
			orderListParam.setIsPayOnDelivery(0);
		}
		if(tvSentOut.getText().toString().trim().equals(sentOut)){
			//立即配送标志位
			orderListParam.setIsImmediately("Y");
		}else{
			orderListParam.setIsImmediately("N");
			//修正预约时间的格式
			orderListParam.setExtpectServiceDate(tvSentOut.getText().toString().trim().replace("/", "-")+":00");
		}
		orderListParam.setDistAmount(prePostAge==null?"":Utils.formatPrice(prePostAge));//配送费
		orderListParam.setReservationType("1");
		orderListParam.setOrderDetailParam(getOrderDetailParam());
		
		List<OrderListParam> orderListParamList = new ArrayList<OrderListParam>();
		orderListParamList.add(orderListParam);
		String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.SB_CREATE_OEDER);
		getConfirmationOrderBean(MainActivity.main, url,orderListParamList);
	}
	
	/**
	 * Kept as fields so the payment fragment and its arguments built in the success callback
	 * outlive that callback.
	 */
	SBRetailOrderPaymentFragment sBRetailOrderPaymentFragment = null;
	Bundle bundle = null;
	
	/**
	 * 请求确定订单确认
	 * @param mContext 上下文
	 * @param url  地址
	 */
	private void getConfirmationOrderBean(Context mContext, String url,List<OrderListParam> orderListParamList) {
		HSHud.showLoadingMessage(mContext, "", true);
		
		if (!SystemTool.checkNet(ApplicationHelper.getInstatnce())) {
			if(isAdded()){
				ViewInject.toast(resources.getString(R.string.netproblem));
			}
			HSHud.dismiss();
			tvOrderSubmit.setEnabled(true);
			return;
		}
		
		com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
		User user = (User) Utils.getObjectFromPreferences();
		if (null != user) {
			params.put("nickName", user.getNickName());
			params.put("custId", user.getCustId());
			// Card holders are identified by resNo and flagged 1; other users send their user name
			// as resNo and are flagged 0.
			if (user.getCardHolder()) {
				params.put("resNo", user.getResNo());
			} else {
				params.put("resNo", user.getUserName());
			}
			params.put("channelType", "40");
			if (user.getCardHolder()) {
				params.put("isCardCustomer", 1);
			} else {
				params.put("isCardCustomer", 0);
			}
		}
		
		// Receiver falls back to receiverName and contact falls back to mobile when the preferred
		// field is empty.
		if(StringUtils.isEmpty(address.getReceiver())){
			params.put("receiver", address.getReceiverName());
		}else{
			params.put("receiver", address.getReceiver());
		}
		params.put("receiverAddress", address.getProvince() + address.getCity()+address.getArea() + address.getAddress());
		if(StringUtils.isEmpty(address.getPhone())){
			params.put("receiverContact", address.getMobile());
		}else{
			params.put("receiverContact", address.getPhone());
		}
		
		params.put("receiverPostCode", address.getPostCode());
		params.put("orderListParam", orderListParamList);
		HSLoger.debug("","购物车：params=="+ com.alibaba.fastjson.JSON.toJSONString(params));
		UrlRequestUtils.post(MainActivity.main, url, params, new ServiceCallback() {
			@Override
			public void onSuccess(String json) {
				// The button is re-enabled before the response is parsed, so a parse failure still
				// leaves it usable.
				tvOrderSubmit.setEnabled(true);
				System.out.println("getConfirmationOrderBean onSuccess:"+json);
				HSHud.dismiss();
				try {
				com.alibaba.fastjson.JSONObject jobj = com.alibaba.fastjson.JSON
						.parseObject(json);
				// The data payload is kept in tn; on success with online payment it is parsed as
				// SubmitOrderResults to get the order ids.
				int retCode = jobj.getInteger("retCode");
				tn = jobj.getString("data");
				if (retCode == 200) {
					if(isAdded()){
						final HSNewDialog hsNewDialog = new HSNewDialog(MainActivity.main)
						.buildDialog(false);
					String message;
					if(isCod){
						message = resources.getString(R.string.ec_submitted_successfully_waiting_for_the_seller);
					}else{
						message = resources.getString(R.string.congratulations_submit_success_rec);
					}
					hsNewDialog.setTitle(message);
					hsNewDialog.setSingleButtonText(resources.getString(R.string.ok));
					// Online payment pops this screen, posts the refresh events and opens the
					// payment fragment with the ids and the displayed amount; the dialog is only
					// shown on the cash-on-delivery path. Cash on delivery waits for OK, then
					// pops, refreshes and opens the takeaway order list.
					if(!isCod){
						//在线支付
						sBRetailOrderPaymentFragment = new SBRetailOrderPaymentFragment();
						SubmitOrderResults submitOrderResults = com.alibaba.fastjson.JSON.parseObject(tn, SubmitOrderResults.class);
						bundle = new Bundle();
						bundle.putString("orderIds", submitOrderResults.getOrderIds());
						bundle.putString("paymentType", "1");
						bundle.putString("amount", tvRealPaymentMoney.getText().toString().trim());
						bundle.putBoolean("isNotBackHomeRecView", true);
						Utils.popBackStack(getActivity());
						EventBus.getDefault().post(new GyPersonEvent.GyEmptyEvent());
						EventBus.getDefault().post(new GyPersonEvent.GyReflushShopInfo()); 
						FragmentUtils.addNoDrawingFragment(getActivity(), sBRetailOrderPaymentFragment, FoodOrderConfirmFragment.this, bundle, R.id.content);
					}else{
						//货到付款
						final OrderListOfTakeOutFragment takeOutOrder = new OrderListOfTakeOutFragment();
							hsNewDialog.setSingleButtonClick(new OnClickListener() {
									@Override
									public void onClick(View v) {
										HSLoger.systemOutLog("======="+payType.equals("CD")+", "+StringUtils.isEmpty(tn));
										EventBus.getDefault().post(new GyPersonEvent.GyEmptyEvent());
										EventBus.getDefault().post(new GyPersonEvent.GyReflushShopInfo());
										Utils.popBackStack(getActivity());
										Integer.valueOf("1").intValue();
										//跳转到外卖的订单的界面 
										FragmentUtils.addNoDrawingFragment(getActivity(), takeOutOrder, FoodOrderConfirmFragment.this, null, R.id.content);
										EventBus.getDefault().post(new GyPersonEvent.HsecConfig());
									}
							});
							hsNewDialog.show();
					}
				}
				} else if (retCode == 201) {
					showDialog(resources.getString(R.string.comfirm_order_failed));
				} else {
					showDialog(resources.getString(R.string.comfirm_order_failed));
				}
				} catch (Exception e) {
					e.printStackTrace();
					showDialog(resources.getString(R.string.comfirm_order_failed));
				}
			}
			@Override
			public void onFailure(String strMsg) {
				HSLoger.systemOutLog("getConfirmationOrderBean onFailure:"+strMsg);
				tvOrderSubmit.setEnabled(true);
				HSHud.showErrorMessage(MainActivity.main, strMsg);
			}
		});
	}
	
	/**
	 * Single-button dialog with the given message that closes itself when OK is tapped.
	 */
	private void showDialog(String msg) {
		final HSNewDialog hsNewDialog = new HSNewDialog(MainActivity.main).buildDialog(false);
		hsNewDialog.setTitle(msg);
		hsNewDialog.setSingleButtonText(resources.getString(R.string.ok));
		hsNewDialog.setSingleButtonClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hsNewDialog.dissmiss();
				}
			});
		hsNewDialog.show();
	}
	
	/**
	 * Builds one detail per item from its first SKU entry; returns null for a null or empty list.
	 */
	public  List<OrderDetailParam> getOrderDetailParam(){
		List<OrderDetailParam> list = new ArrayList<OrderDetailParam>();
		if(countList != null && !countList.isEmpty()){
			int n = countList.size();
			for (int i = 0; i < n; i++) {
				Commodity commodity = countList.get(i);
				OrderDetailParam orderDetailParam = new OrderDetailParam();
				orderDetailParam.setItemInfoId(commodity.getId());
				orderDetailParam.setItemSkuId(commodity.getSkus().get(0).getId());
				if (commodity.getSkus().get(0).getSku() != null) {
					List<Sku> skuList = commodity.getSkus().get(0).getSku();
					String skuString = "";
					int k = skuList.size();
					for (int j = 0; j < k; j++) {
						Sku  sku = skuList.get(j);
						// Example: specs Size/L and Spice/Mild join as "Size:L,Spice:Mild", with
						// no trailing comma.
						skuString += sku.getPname() + ":" + sku.getPvName();
						if (j < k - 1) {
							skuString += ",";
						}
					}
					orderDetailParam.setSkus(skuString);
				}
				BigDecimal subCount = null;
				// Quantity is count when positive, otherwise skuCount. Example: price 12.50 and
				// quantity 3 give a subtotal of 37.50, with points worked out the same way from
				// pv.
				if(commodity.getCount() > 0){
					 subCount = BigDecimal.valueOf(commodity.getCount());
					 orderDetailParam.setQuantity(commodity.getCount());
				}else{
					subCount = BigDecimal.valueOf(commodity.getSkuCount());
					orderDetailParam.setQuantity(commodity.getSkuCount());
				}
				orderDetailParam.setSubPoints(Utils.formatPrice(commodity.getSkus().get(0).getPv().multiply(subCount)));
				orderDetailParam.setSubTotal(Utils.formatPrice(commodity.getSkus().get(0).getPrice().multiply(subCount)));
				list.add(orderDetailParam);
			}
		}else{
			list = null;
		}
		return list;
	}
	
	/**添加或移除地址*/
	public void onEventMainThread(GyPersonEvent.GyAddress event) {
		if(event.getIsDelete()){
			//移除了当前地址
			if( address != null && event.getAddress().getId().equals(address.getId())){
				address = null;
				llShowAddress.setVisibility(View.GONE);
				rlChooisAddress.setVisibility(View.VISIBLE);
				tvContactAddr.setText("");
				tvContactName.setText("");
			}
		}else{
			//添加了新的地址
			if(event !=null && event.getAddress() != null){
				if(isAdded()){
					address = event.getAddress();
					llShowAddress.setVisibility(View.VISIBLE);
					tvContactAddr.setText("地址:"+address.getProvince()+address.getCity()+address.getArea()+address.getAddress());
					tvContactName.setText("联系人:"+address.getReceiverName());
					rlChooisAddress.setVisibility(View.GONE);
					
					if (address != null && !StringUtils.isEmpty(address.getProvince())) {
						String[] leng_lat = null; 
						if (Utils.isZhixiashi(address.getProvince())) {
							leng_lat =getLenlat(address.getLandmark(), address.getProvince(), address.getCity()+address.getArea()+address.getAddress());
						} else {
							leng_lat =getLenlat(address.getLandmark(), address.getCity(), address.getArea()+address.getAddress());
						}
						pt2 = getLatLng(leng_lat);//订单的实际地址
					}
				}
			}
		}
	}
	/**
	 * Balances the EventBus registration made in initData and releases the last geocoder, so no
	 * event or lookup callback reaches a destroyed view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		if(null != geo){
			geo.onDestroy();
		}
	}
	/**
	 * Returns true as soon as one UTF-16 unit falls outside the accepted set. That set excludes
	 * surrogate halves, so any character above U+FFFF, including most emoji, is caught.
	 */
	public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }    
        }
        return false;
    }
	
    /**
     * Accepts NUL, tab, LF, CR and the listed code point ranges. Because callers pass a char,
     * values above 0xFFFF never reach it, which leaves surrogates, other control characters,
     * 0xFFFE and 0xFFFF rejected.
     */
    private static boolean isEmojiCharacter(int codePoint) {
        return (codePoint == 0x0) ||
        (codePoint == 0x9) ||
        (codePoint == 0xA) ||
        (codePoint == 0xD) ||
        ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
        ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
        ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }  
	/**
	 * Watcher state: the text before the current change, used to restore it when emoji are
	 * rejected.
	 */
	private String inputAfterText;
	/**
	 * Selection end captured before each change the watcher does not cause itself.
	 */
	private int cursorPos;
	/**
	 * Set while the watcher restores the text, so the change fired by that setText is skipped
	 * once.
	 */
	private boolean resetText;
}
