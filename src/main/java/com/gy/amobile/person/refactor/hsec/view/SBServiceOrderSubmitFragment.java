/*
 * Drives a screen for ordering one service commodity, either a hotel stay with a date range or a
 * single-day appointment, and submits it. initData reads the commodity and shop id from the
 * arguments, registers on EventBus, requests the user's default address (the reply reaches
 * handlerDefaultAddress through handler) and loads the user's coupon account; initWidget binds
 * views, sets up the voucher stepper and computes the totals. Dates come back from
 * CalendarListViewFragment through the listener callbacks, and service time and address come back
 * as EventBus events; these update first, end, lastDate and the text views. submit later checks
 * those text views against the "please select" text. reqOrderConfirm builds one OrderListParam and
 * getConfirmationOrderBean posts it with user and address data, then opens either the order list
 * or the payment screen; onDestroyView removes the EventBus registration made in initData.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.ConstantPool;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.calendarlistview.SimpleMonthAdapter;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.customview.ListViewForScrollView;
import com.gy.amobile.person.refactor.hsec.adapter.GoodListItemAdapter;
import com.gy.amobile.person.refactor.hsec.model.Commodity;
import com.gy.amobile.person.refactor.hsec.model.Coupon;
import com.gy.amobile.person.refactor.hsec.model.CouponInfo;
import com.gy.amobile.person.refactor.hsec.model.CouponInfo2;
import com.gy.amobile.person.refactor.hsec.model.OrderDetailParam;
import com.gy.amobile.person.refactor.hsec.model.OrderListParam;
import com.gy.amobile.person.refactor.hsec.model.Sku;
import com.gy.amobile.person.refactor.hsec.model.Standard;
import com.gy.amobile.person.refactor.hsec.model.SubmitOrderResults;
import com.gy.amobile.person.refactor.hsxt.model.ShippingAddress;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.AddressManageFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderListOfServiceFragment;
import com.gy.amobile.person.refactor.im.util.DateUtil;
import com.gy.amobile.person.FastJsonUtils;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 汇商便--服务订单提交Fragment
 *
 */
public class SBServiceOrderSubmitFragment extends HSBaseFragment implements CalendarListViewFragment.OnDateRangeSelectedListener {
	/*是否是入住日期或者入住时间*/
	private boolean isHotel = false;

	/**
	 * Stored in onAttach; used as the adapter context for the goods list.
	 */
	private Context context;

	/**
	 * Read from preferences in initData for the default-address request; getConfirmationOrderBean
	 * reads its own fresh copy.
	 */
	private User user;
	private String vShopId;

	/**
	 * Localized placeholder text; submit and the rlDropIn click compare tvReserveTime and
	 * tvServiceTime against it to detect an unchosen value, so both views must show exactly this
	 * text until a choice is made.
	 */
	private String pleaseSelect;
	private int goodsSize;
	/**预定时间*/
	private String first;
	/**
	 * Formatted as "yyyy/MM/dd" by lastDay or setMoreDay; hotel orders send it, with slashes
	 * turned into dashes, as the reservation end.
	 */
	private String end;
	/**
	 * Snapshot of the note taken in beforeTextChanged, restored when an insert is rejected.
	 */
	private String inputAfterText; // 用户note
	/**
	 * Set just before the watcher's own setText so the callback pass that it triggers is skipped
	 * and the flag cleared.
	 */
	private boolean resetText;
	private int cursorPos;
	/**
	 * Value of one voucher; countRealMoney multiplies it by the stepper count, e.g. 10 × 4 gives a
	 * couponAmount of 40.
	 */
	private int faceValue; // 代金券面额

	//是否支持上门服务
	private boolean hasSerGetDoor;

	//入住时间
	private Date firstDate;
	/**
	 * End day of the stay; for hotels it is also sent as the expected service date in the full
	 * timestamp format.
	 */
	private Date lastDate;
	//所预定日期的选择框
	private SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays;
	private Map<String, Integer> userTiketMap = new HashMap<>();
	/**
	 * Stepper whose count is the number of vouchers to apply; findView sets its maximum and
	 * starting value.
	 */
	private AddAndSubWidget aswAmount;

	private GoodListItemAdapter goodListItemAdapter;
	/**
	 * Start at zero in initData; amount() adds the single SKU's price and PV onto them, so they
	 * must be set before amount() runs.
	 */
	BigDecimal totalPrice;
	BigDecimal totalPv;
	/**
	 * Always faceValue × stepper count after countRealMoney; reqOrderConfirm attaches voucher info
	 * only when this is non-zero.
	 */
	private BigDecimal couponAmount;
	/**
	 * totalPrice minus couponAmount; sent as the actual amount and passed to the payment screen.
	 */
	private BigDecimal realPaymentMoney = new BigDecimal(0.00d);
	private String payType="AC";
	private Commodity commodity;

	private List<Commodity> commodities = new ArrayList<Commodity>();
	/**
	 * The user's coupon whose name matches the hsxt_sb_first_international string; stays null when
	 * none matches.
	 */
	private CouponInfo couponInfo = null; // 用户的代金券信息
	/**
	 * Stays 0 unless a matching coupon is found and not expired; reqOrderConfirm refuses to submit
	 * while the stepper count exceeds it.
	 */
	private int userCouponNumber = 0;// 用户的代金券数量信息
	/**
	 * Set to 1 before opening the drop-in time chooser and to 0 otherwise; onHiddenChanged resets
	 * the default dates only when it is 0.
	 */
	private int now=0;
	private LinearLayout llVoucherInfo; // 包含代金券信息的Layout
	private TextView tvVoucherInfo;
	/**
	 * Stays true until a date comes back from the calendar; after that onHiddenChanged no longer
	 * overwrites the chosen dates with today.
	 */
	private boolean hide=true;
	//yyyy-MM-dd HH:mm:ss
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	//是否是上门服务
	private boolean isHomeService = false;
	//是否有上门服务---显示具体的地址信息
	private boolean hasContactInfo = false;
	//代金券是否可以使用
	private boolean isEnabled = false;

	/**
	 * click = true routes taps on these views to widgetClick.
	 */
	@BindView(id = R.id.rlDropIn,click = true)
	private View rlDropIn;
	@BindView(id = R.id.rlSubscribe,click = true)
	private View rlSubscribe;
	/*提交订单按钮*/
	@BindView(id = R.id.tv_order_submit,click = true)
	private TextView tvOrderSubmit;
	/*返回按钮*/
	@BindView(id = R.id.iv_back,click = true)
	private ImageView ivBack;
	/*地址信息*/
	@BindView(id = R.id.ll_show_address,click = true)
	private LinearLayout llShowAddress;
	@BindView(id = R.id.rl_choois_address,click = true)
	private RelativeLayout rlChooisAddress;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	/*入住日期——预订时间*/
	@BindView(id = R.id.tv_reserve_time)
	private TextView tvReserveTime;
	/*入住时间——服务时间*/
	@BindView(id = R.id.tv_service_time)
	private TextView tvServiceTime;
	/*上门服务-不上门服务*/
	@BindView(id = R.id.radioGroupService)
	private RadioGroup radioGroupService;
	@BindView(id = R.id.rbHomeService)
	private RadioButton rbHomeService;
	@BindView(id = R.id.rbNoHomeService)
	private RadioButton rbNoHomeService;
	/*显示服务的商品列表*/
	@BindView(id = R.id.lvGood)
	private ListViewForScrollView lvGood;
	/*券应付--现付*/
	@BindView(id = R.id.llRealPayment)
	private LinearLayout llRealPayment;
	/*地址信息的子件*/
	@BindView(id = R.id.tv_contact_name)
	private TextView tvContactName;
	@BindView(id = R.id.tv_contact_addr)
	private TextView tvContactAddr;
	@BindView(id = R.id.tv_contact_tel)
	private TextView tvContactTel;
	/*总价格--总积分--优惠券--应付*/
	@BindView(id = R.id.tv_sum)
	private TextView tvSum;
	@BindView(id = R.id.tv_pv)
	private TextView tvPv;
	@BindView(id = R.id.tv_voucher)
	private TextView tvVoucher;
	@BindView(id = R.id.tvRealPayment)
	private TextView tvRealPayment;
	@BindView(id = R.id.tv_real_payment_money)
	private TextView tvRealPaymentMoney;
	/*免预定*/
	@BindView(id = R.id.tv_free_reserve)
	private TextView tvFreeReserve;
	/*订单留言*/
	@BindView(id = R.id.et_user_note)
	private EditText et_user_note;
	@BindView(id = R.id.tvAhsr)
	private TextView tvAhsr;
	@BindView(id = R.id.line1)
	private View line1;
	@BindView(id = R.id.line2)
	private View line2;
	@BindView(id = R.id.line3)
	private View line3;
	@BindView(id = R.id.line4)
	private View line4;
	@BindView(id = R.id.tvInputCount)
	private TextView tvInputCount;
	/**选择地址的图标*/
	private ImageView ivChooseAddress;


	public static final int REQUEST_CODE_DROP_IN=1108;
	public static final int REQUEST_CODE_SUBSCRIBE=1109;

	/**已选中的地址信息*/
	private ShippingAddress address;

	/**
	 * Receives the default-address reply from UrlRequestUtils.get in initData; what 200 carries
	 * the body that is parsed, and what 201 only shows the failure toast. The toast runs only
	 * while the fragment is attached, because resources would not be usable otherwise.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 200:
					// arg1 GET_DEFAULT_DELIVERY_ADDRESS is the request code passed with the default-address request in
					// initData. Other codes are ignored.
					if (msg.arg1 == ConstantPool.GET_DEFAULT_DELIVERY_ADDRESS) {
						handlerDefaultAddress(msg);
					}
					break;
				case 201:
					if (msg.arg1 == ConstantPool.GET_DEFAULT_DELIVERY_ADDRESS) {
						if (isAdded()) {
							ViewInject.toast(resources.getString(R.string.ec_get_default_failed));
						}
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 解析默认地址列表，取出服务默认地址
	 */
	private void handlerDefaultAddress(Message msg) {
		switch (msg.arg1) {
			case ConstantPool.GET_DEFAULT_DELIVERY_ADDRESS:
				if (msg.obj != null) {
					try {
						JSONArray data = JSON.parseObject(msg.obj.toString()).getJSONArray("data");
						if (data != null) {
							List<ShippingAddress> addresses = FastJsonUtils.getBeanList(data.toString(), ShippingAddress.class);
							for (int i = 0; i < addresses.size(); i++) {
								// Comparing from the literal keeps a null flag from throwing.
								if ("Y".equals(addresses.get(i).getIsServiceDefault())) {
									address = addresses.get(i);
									hasContactInfo = true;
									// Hiding the add-address icon marks the contact area as
									// filled; the radio listener and the delete event show it
									// again.
									ivChooseAddress.setVisibility(View.GONE);
									tvContactTel.setVisibility(View.VISIBLE);
									if (isHomeService) {
										tvContactAddr.setVisibility(View.VISIBLE);
									}
									// The full address is always written here, even when hidden,
									// so switching to home service only has to make it visible.
									tvContactAddr.setText(address.getProvince() + address.getCity() + address.getArea() + address.getAddress());
									tvContactName.setText(address.getReceiverName());
									tvContactTel.setText(address.getPhone());
									break;
								}
							}
						} else {
							isAdded();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// Inflated without a parent; the base fragment attaches the returned view.
		return inflater.inflate(R.layout.sb_service_order_submit, null);
	}

	@Override
	protected void initData() {
		super.initData();

		if(isAdded()){
			// Pan mode keeps the layout size fixed when the keyboard opens for the note field.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		// Needed for the two onEventMainThread handlers below; onDestroyView unregisters.
		EventBus.getDefault().register(this);
		// An empty selection, so showCalendarListView's null checks pass on the first open.
		selectedDays = new SimpleMonthAdapter.SelectedDays<>();
		Bundle bundle = getArguments();
		if (bundle != null) {
			commodity = (Commodity) bundle.getSerializable("commodity");
			if(commodity != null){
				isHotel = commodity.isHotel();
			}
			vShopId = bundle.getString("vShopId");

			// Without support-service info hasSerGetDoor stays false, and choosing home service
			// then flips back to the not-home option.
			if(commodity.getSupportService() != null){
				hasSerGetDoor = commodity.getSupportService().isHasSerGetDoor();
			}
		}
		if(isAdded()){
			pleaseSelect = resources.getString(R.string.please_select);
		}
		// 当前用户
		user = (User) Utils.getObjectFromPreferences();
		// With no stored user an empty userId is sent.
		String custId = "";
		if (user != null) {
			custId = user.getCustId();
		}
		String url = PersonHsxtConfig
				.getECHttpUrlV3(ApiUrlV3.HSXT_ADDRESSMANAGEMENTCONTROLLER_GETDEFAULTUSERADDRESS);
		StringParams params = new StringParams();
		params.put("userId", custId);
		// The reply arrives on handler with arg1 set to this request code, which is what
		// handleMessage checks.
		UrlRequestUtils.get(MainActivity.main, url, params, handler, ConstantPool.GET_DEFAULT_DELIVERY_ADDRESS);
		totalPrice = new BigDecimal("0.00");
		totalPv = new BigDecimal("0.00");
		couponAmount = new BigDecimal("0.00");
		// 获取用户的代金券信息
		getConfirmOrderInfo();

	}

	/**
	 * Runs when this screen is shown again after another fragment covered it. While no calendar
	 * choice has been made (hide is true) and the drop-in chooser was not the last one opened (now
	 * is 0), it defaults the reservation to today, or to today plus tomorrow for hotels.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden&&now==0&&hide){
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd");
			firstDate = new Date();
			first = formatter.format(firstDate);
			//这是酒店
			if(isHotel){

				lastDay(formatter);
			}else{
				tvReserveTime.setText(first);
			}}
	}

	/**
	 * Sets lastDate to the same time one day later and shows it as the end of the range. The end
	 * part drops the year: indexOf("/") + 1 points just past "yyyy/", so only "MM/dd" remains
	 * after the dash.
	 */
	private void lastDay(SimpleDateFormat formatter) {
		lastDate = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(lastDate);
		calendar.add(calendar.DATE, 1);
		lastDate = calendar.getTime();
		String last =formatter.format(lastDate);
		end=last;
		tvReserveTime.setText(first +"-"+last.subSequence(last.indexOf("/")+1,last.length()).toString());
	}
	/**
	 * Same date step as lastDay but without touching the text views.
	 */
	private void addDay(SimpleDateFormat formatter) {
		lastDate = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(lastDate);
		calendar.add(calendar.DATE, 1);
		lastDate = calendar.getTime();
		String last =formatter.format(lastDate);
		end=last;
	}

	@SuppressLint("NewApi")
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		tvTitle.setText(resources.getString(R.string.sumbit_order));
		findView(parentView);
		line2.setVisibility(View.GONE);

		radioGroupService.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId){
					case R.id.rbHomeService:
                        //该商品支持
						if(hasSerGetDoor) {
							isHomeService = true;
							// No address known yet: show the add-home-address prompt in place of
							// the contact.
							if(!hasContactInfo){
								ivChooseAddress.setImageResource(R.drawable.order_submit_add_address);
								tvContactName.setText(resources.getString(R.string.add_home_service_address));
								tvContactAddr.setVisibility(View.GONE);
							}else {
								// A contact exists but has no street address, which home service
								// needs, so the prompt is shown again.
								if(address == null || StringUtils.isEmpty(address.getAddress())) {
									ivChooseAddress.setVisibility(View.VISIBLE);
									ivChooseAddress.setImageResource(R.drawable.order_submit_add_address);
									tvContactName.setText(resources.getString(R.string.add_home_service_address));
									tvContactAddr.setVisibility(View.GONE);
									tvContactTel.setVisibility(View.GONE);
								}else {
									tvContactAddr.setVisibility(View.VISIBLE);
								}
							}
						}else{
							// Re-checking the other button fires this listener again with
							// rbNoHomeService, which resets isHomeService to false.
							rbNoHomeService.setChecked(true);
							if(isAdded()){
								ViewInject.toast(resources.getString(R.string.not_support_home_service));
							}
						}
						break;
					// Not-home mode needs only name and phone, so the address line is hidden.
					case R.id.rbNoHomeService:
						isHomeService = false;
						tvContactAddr.setVisibility(View.GONE);
						if(!hasContactInfo){
							ivChooseAddress.setImageResource(R.drawable.order_submit_add_address);
							tvContactName.setText(resources.getString(R.string.add_contact_info));
						}
						if(address != null && !StringUtils.isEmpty(address.getReceiverName())) {
							ivChooseAddress.setVisibility(View.GONE);
							tvContactName.setText(address.getReceiverName());
							tvContactTel.setVisibility(View.VISIBLE);
						}

						break;
					default:
						break;

				}
			}
		});
		// The list always holds exactly this one commodity.
		commodities.clear();
		commodities.add(commodity);
		goodListItemAdapter = new GoodListItemAdapter(context, commodities);
		lvGood.setAdapter(goodListItemAdapter);
		//免预定
		if(commodity.getSupportService().isFreeDeposit()) {
			llRealPayment.setVisibility(View.GONE);
			tvFreeReserve.setVisibility(View.VISIBLE);
		}else {
			llRealPayment.setVisibility(View.VISIBLE);
			tvAhsr.setVisibility(View.INVISIBLE);
			tvRealPayment.setVisibility(View.GONE);
			tvFreeReserve.setVisibility(View.GONE);
		}
        //计算
		amount();
	}
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the goods-list adapter created in initWidget.
        this.context = context;
    }
	private void findView(View view) {
		ivBack = (ImageView) view.findViewById(R.id.iv_back);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvReserveTime = (TextView) view.findViewById(R.id.tv_reserve_time);
		tvServiceTime = (TextView) view.findViewById(R.id.tv_service_time);

		radioGroupService = (RadioGroup) view.findViewById(R.id.radioGroupService);
		rbHomeService = (RadioButton) view.findViewById(R.id.rbHomeService);
		rbNoHomeService = (RadioButton) view.findViewById(R.id.rbNoHomeService);
		lvGood = (ListViewForScrollView) view.findViewById(R.id.lvGood);
		llRealPayment = (LinearLayout) view.findViewById(R.id.llRealPayment);
		llShowAddress = (LinearLayout) view.findViewById(R.id.ll_show_address);

		// 地址信息
		tvContactName = (TextView) view.findViewById(R.id.tv_contact_name);
		tvContactAddr = (TextView) view.findViewById(R.id.tv_contact_addr);
		tvContactTel = (TextView) view.findViewById(R.id.tv_contact_tel);

		tvSum = (TextView) view.findViewById(R.id.tv_sum);
		tvPv = (TextView) view.findViewById(R.id.tv_pv);

		tvVoucher = (TextView) view.findViewById(R.id.tv_voucher);
		tvRealPayment = (TextView) view.findViewById(R.id.tvRealPayment);
		tvRealPaymentMoney = (TextView) view.findViewById(R.id.tv_real_payment_money);

		tvFreeReserve = (TextView) view.findViewById(R.id.tv_free_reserve);

		tvOrderSubmit = (TextView) view.findViewById(R.id.tv_order_submit);

		ivChooseAddress = (ImageView) view.findViewById(R.id.iv_choose_address);

		// The note field is bound only through @BindView, so this relies on that binding having
		// run.
		et_user_note.addTextChangedListener(new UserNoteTextWatcher());

		llVoucherInfo = (LinearLayout) view.findViewById(R.id.ll_voucher_info);
		tvVoucherInfo = (TextView) view.findViewById(R.id.tv_voucher_info);
		aswAmount = (AddAndSubWidget) view.findViewById(R.id.asw_amount);
		Coupon coupon = commodity.getCoupon(); // 获取代金券信息
		// 必须判断代金券的金额 是否有设置
		if (commodity != null && coupon != null && !TextUtils.isEmpty(coupon.getFaceValue() + "")
				&& !TextUtils.isEmpty(coupon.getNum() + "") && !TextUtils.isEmpty(coupon.getId()) && !TextUtils.isEmpty(coupon.getAmount() + "")) {
			llVoucherInfo.setVisibility(View.VISIBLE);
			faceValue = coupon.getFaceValue(); // 代金券面额
			int num = coupon.getNum(); // number张代金券可以抵扣mount的金额人民币
			double useAmount = coupon.getAmount();
			BigDecimal price = commodity.getSkus().get(0).getPrice();
			// The cast truncates the quotient before multiplying: price 250, amount 100, num 2
			// gives (int) 2.5 = 2, then 2 × 2 = 4 vouchers at most.
			int maxNum = (int) (price.doubleValue() / useAmount) * num; // 最多可以用的代金券数量

			String voucherFormat = getResources().getString(R.string.real_number_juan2);
			String voucherInfo = String.format(voucherFormat, String.valueOf((int) useAmount), String.valueOf(faceValue),
					String.valueOf(num));
			tvVoucherInfo.setText(voucherInfo);
			aswAmount.setMax(maxNum);
			// The stepper starts at the maximum, so by default the most vouchers are applied; each
			// change recomputes the amounts.
			aswAmount.setNum(maxNum);
			aswAmount.setVisibility(maxNum > 0 ? View.VISIBLE : View.INVISIBLE);
			aswAmount.setOnNumChangeListener(new AddAndSubWidget.OnNumChangeListener() {
				@Override
				public void onNumChange(View view, int num) {
					countRealMoney();
				}
			});
		} else {
			llVoucherInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * Prices only the first SKU at quantity one, adds it to the running totals, shows them and
	 * then recomputes the voucher and payable amounts.
	 */
	private void amount() {
		if (commodity != null) {
			BigDecimal price = commodity.getSkus().get(0).getPrice();
			BigDecimal pv = commodity.getSkus().get(0).getPv();
			totalPrice = totalPrice.add(price);
			totalPv = totalPv.add(pv);
			goodsSize = 1;
			tvSum.setText(Utils.formatNumber(totalPrice));
			tvPv.setText(Utils.formatNumber(totalPv));
			countRealMoney();
		}
	}

	/**
	 * Posts an empty JSON body to fetch the user's coupon accounts. On retCode "200" it looks for
	 * the coupon whose name matches the hsxt_sb_first_international string and marks it usable
	 * when it has no expiry or the expiry is later than now. Only a usable coupon sets
	 * userCouponNumber, which caps the vouchers at submit time.
	 */
	private void getConfirmOrderInfo() {
		String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_GET_COUPON_ACCOUNT_INFO);

		JSONObject params = new JSONObject();

		UrlRequestUtils.post(MainActivity.main, url, params, new ServiceCallback(){
			@Override
			public void onFailure(String msg) {
				HSHud.dismiss();
			}

			@Override
			public void onSuccess(String json) {
				HSHud.dismiss();
				try {
					com.alibaba.fastjson.JSONObject jso = com.alibaba.fastjson.JSON.parseObject(json);
					// A missing retCode throws here and ends in the catch, leaving the coupon
					// fields unchanged.
					if (jso.getString("retCode").equals("200")) {
						if (jso.getJSONArray("data") != null) {
							List<CouponInfo> userCouponList = FastJsonUtils.getBeanList(jso.getJSONArray("data").toJSONString(),
									CouponInfo.class);
							if (userCouponList != null && !userCouponList.isEmpty()) {
								Coupon coupon = commodity.getCoupon(); // 获取代金券信息
								if (coupon != null) {
									// 查找指定名称的代金券
									for (int i = 0; i < userCouponList.size(); i++) {
										CouponInfo userCoupon = userCouponList.get(i);
										if (userCoupon != null) {
											String couponName = userCoupon.getCouponName();
											// The first coupon with a matching name wins; later
											// matches are ignored.
											if (couponName.equals(resources.getString(R.string.hsxt_sb_first_international))) {
												couponInfo = userCoupon;
												break;
											}
										}
									}
									if (couponInfo != null) {//转换日期
										String expEnd = couponInfo.getExpEnd();
										if(StringUtils.isEmpty(expEnd)) {
											isEnabled = true;
										}else {
											//判断是否过期
											//yyyy-MM-dd
											Date date = DateUtil.str2Date(expEnd, "yyyy-MM-dd");
											long milliseconds = date.getTime();
											long currentTimeMillis = System.currentTimeMillis();
											if (milliseconds > currentTimeMillis) {
												//还未过期
												isEnabled = true;
											}else {
												isEnabled = false;
											}
										}
									}
									if (isEnabled) {
										// The count arrives as a string; a non-numeric value
										// throws, is swallowed below and leaves the previous
										// count.
										userCouponNumber = Integer.parseInt(couponInfo.getNum()); // 获取用户的券的张数
									}
								}
							}
						}
					} else {
						if(isAdded()){
							ViewInject.toast(jso.getString("msg"));
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 代金卷计算
	 */
	private void countRealMoney() {
		try {
			couponAmount = new BigDecimal(faceValue).multiply(new BigDecimal(aswAmount.getNum()));
			realPaymentMoney = totalPrice.subtract(couponAmount);


			if(commodity.getSupportService().isFreeDeposit()){
				// Free-deposit orders show no payable figure.
				tvRealPayment.setText(" -- ");
				if(isAdded()){
					tvRealPayment.setTextColor(resources.getColor(R.color.black));
				}
			}else{
				tvRealPaymentMoney.setText(Utils.formatNumber(realPaymentMoney));
				tvRealPayment.setText(Utils.formatNumber(realPaymentMoney));
			}

			if (couponAmount != null && couponAmount.intValue() > 0) {
				tvVoucher.setText("-" + Utils.formatNumber(couponAmount));
			} else {
				tvVoucher.setText("0.00");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				//销毁当前的fragment
				Utils.popBackStack(getActivity());
				break;
			case R.id.ll_show_address:
				/** 添加上门地址或者联系人信息,先跳转到地址管理界面*/
				selectTheAddress();
				break;
			case R.id.tv_order_submit:
				//提交订单
				submit();
				break;
			case R.id.rlSubscribe:
				//预约
				 now = 0;
				showCalendarListView();
				break;
			case R.id.rlDropIn:

				//选中的日期
				if (tvReserveTime.getText().toString().trim().equals(pleaseSelect)) {
					// 请选择入住时间
					if(isAdded()){
						ViewInject.toast(resources.getString(R.string.choose_service_order_reserve_time));
					}
				} else {
					//可以具体去选择今天什么时候去
					now = 1;
					chooseDropIn();
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Tells the user the face value and how many vouchers they own; the button handler does
	 * nothing itself.
	 */
	private void showNotEnoughVocherDialog() {
		String tip = MainActivity.main.getResources().getString(R.string.surplus_quan_number_tip);
		String voucherInfo = String.format(tip, String.valueOf(faceValue), String.valueOf(userCouponNumber));
		HSNewDialog hsNewDialog = new HSNewDialog(MainActivity.main).buildDialog(false);
		hsNewDialog.getTvTitle().setGravity(Gravity.LEFT);
		hsNewDialog.setTitle(voucherInfo);
		hsNewDialog.setSingleButtonText(resources.getString(R.string.ok));
		hsNewDialog.setSingleButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		hsNewDialog.show();
	}
	/**
	 * Opens the time chooser with the commodity's first opening-time entry and the reservation day
	 * as "yyyy-MM-dd"; without opening times it only shows a toast.
	 */
	private void chooseDropIn() {
		ChooseDropInFragment searchFragment = new ChooseDropInFragment();
		Bundle bundle=new Bundle();
		if(commodity!=null&&commodity.getOpenTime()!=null) {
			bundle.putSerializable("openTime",(Serializable) commodity.getOpenTime().get(0));
			bundle.putBoolean("isFromFood",false);
			//字符转化
			String firstday=first.replace("/","-");
			bundle.putString("firstday", firstday);
			searchFragment.setArguments(bundle);
			//视觉上没有动画，从右往左切换
			FragmentUtils.addNoDrawingFragment(getActivity(), searchFragment, this, null, R.id.content);
		}else{
			ViewInject.toast(resources.getString(R.string.not_have_open_time));
		}
	}

	/**
	 * Opens the calendar starting from the current selection, passing new CalendarDay copies of
	 * the first and last days together with the hotel flag. The result comes back through
	 * onDateRangeSelected or onDateOneDaySelected.
	 */
	private void showCalendarListView() {
		SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> rangeDays = new SimpleMonthAdapter.SelectedDays<>();
		if (selectedDays.getFirst() != null) {
			SimpleMonthAdapter.CalendarDay startCalendar = new SimpleMonthAdapter.CalendarDay(selectedDays.getFirst().year, selectedDays.getFirst().month, selectedDays.getFirst().day);

			rangeDays.setFirst(startCalendar);
		}

		if (selectedDays.getLast() != null) {
			SimpleMonthAdapter.CalendarDay endCalendar = new SimpleMonthAdapter.CalendarDay(selectedDays.getLast().year, selectedDays.getLast().month, selectedDays.getLast().day);

			rangeDays.setLast(endCalendar);
		}
		CalendarListViewFragment calendarListViewFragment = new CalendarListViewFragment();
		calendarListViewFragment.setOnDateRangeSelectedListener(this);
		Bundle bundle = new Bundle();
		rangeDays.setHotel(isHotel);
		bundle.putSerializable("selectDate", rangeDays);
		FragmentUtils.addFragment(getActivity(), calendarListViewFragment, this, bundle, R.id.content);
	}

	@Override
	public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> rangeDays) {
		hide=false;
		selectedDays = rangeDays;
		now=0;
		if (selectedDays != null) {
			setMoreDay();

		}
	}

	@Override
	public void onDateOneDaySelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> rangeDays) {
		hide=false;
		selectedDays = rangeDays;
		now=0;
		if (selectedDays != null) {
			setOneDay();
		}
	}

	/**
	 * Shows the chosen day and puts the service time back to the placeholder, so a new time must
	 * be picked before submit passes.
	 */
	private void setOneDay() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		firstDate = selectedDays.getFirst().getDate();
		first = formatter.format(firstDate);
		tvReserveTime.setText(first);
		tvServiceTime.setText(pleaseSelect);

	}

	/**
	 * Shows the chosen range as "yyyy/MM/dd-MM/dd", cutting the year from the end as lastDay does,
	 * and also clears the service time.
	 */
	private void setMoreDay() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		firstDate = selectedDays.getFirst().getDate();
		lastDate = selectedDays.getLast().getDate();
		first = formatter.format(firstDate);
		String last=formatter.format(lastDate);
		end = last;
		tvReserveTime.setText(first +"-"+last.subSequence(last.indexOf("/")+1,last.length()).toString());
		tvServiceTime.setText(pleaseSelect);
	}

	/**
	 * Opens address management for choosing a contact; both modes set is_select, and not-home mode
	 * also sets isReserveOrder. The choice returns as a GyAddress event. commitAllowingStateLoss
	 * keeps the commit from throwing if the activity state is already saved.
	 */
	private void selectTheAddress() {
		AddressManageFragment imAddressManageFragment = new AddressManageFragment();
		Bundle argument = new Bundle();
		//上门的情况
		if(isHomeService){
			argument.putBoolean("is_select", true);
		}else {
			//联系人信息
			argument.putBoolean("isReserveOrder", true);
			//两种情况都有选择联系人的字段
			argument.putBoolean("is_select", true);
		}

		imAddressManageFragment.setArguments(argument);
		if (isAdded() ) {
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			ft.add(R.id.content, imAddressManageFragment);
			ft.addToBackStack(AddressManageFragment.class.getSimpleName());
			ft.commitAllowingStateLoss();
		}
	}


	//选中的联系人
	public void onEventMainThread(GyPersonEvent.GyAddress event) {
		// 删除的地址
		if (event.getIsDelete()) {
			if (address != null && event.getAddress().getId().equals(address.getId())) {
				address = null;
				ivChooseAddress.setVisibility(View.VISIBLE);
				//没有上门的联系人信息
				hasContactInfo = false;
				tvContactName.setText("");
				tvContactTel.setText("");
				if(isHomeService) {
					tvContactAddr.setVisibility(View.VISIBLE);
					tvContactAddr.setText("");
					ivChooseAddress.setImageResource(R.drawable.order_submit_add_address);
					tvContactName.setText(resources.getString(R.string.add_home_service_address));
					tvContactAddr.setVisibility(View.GONE);
				}else{
					tvContactAddr.setText("");
					tvContactAddr.setVisibility(View.GONE);
					ivChooseAddress.setImageResource(R.drawable.order_submit_add_address);
					tvContactName.setText(resources.getString(R.string.add_contact_info));
				}
			}
		} else {

			// The full address is stored in the text view even in not-home mode, so toggling to
			// home service only changes visibility.
			if (event!= null && event.getAddress() != null&&isAdded()) {
				//地址的显示
				address = event.getAddress();
				ivChooseAddress.setVisibility(View.GONE);
				hasContactInfo = true;
				tvContactTel.setVisibility(View.VISIBLE);
				tvContactName.setText(address.getReceiverName());
				tvContactTel.setText(address.getPhone());
				if(isHomeService) {
					tvContactAddr.setVisibility(View.VISIBLE);
					tvContactAddr.setText(address.getProvince() + address.getCity() + address.getArea() + address.getAddress());
				}else{

					tvContactAddr.setText(address.getProvince() + address.getCity() + address.getArea() + address.getAddress());
					tvContactAddr.setVisibility(View.GONE);

				}
			}
		}
	}

	//选中的日期
	public void onEventMainThread(GyPersonEvent.GyChooseDate eventDate) {
		// Time picked in the drop-in chooser; it is later sent as the arrival date with seconds
		// appended.
		if (eventDate != null && eventDate.getDate() != null&&isAdded()) {
			tvServiceTime.setText(eventDate.getDate());
		}
	}
	/**
	 * 提交订单的函数
	 */
	private void submit() {
		try {
			if (tvReserveTime.getText().toString().trim().equals(pleaseSelect)) {
				// 请选择预定时间
				if(isAdded()){
					ViewInject.toast(resources.getString(R.string.choose_service_order_reserve_time));
				}
			} else {
				if (tvServiceTime.getText().toString().trim().equals(pleaseSelect)) {
					if (isAdded()) {//请选择服务时间
						ViewInject.toast(resources.getString(R.string.choose_service_order_service_time));
					}
				} else {
					//其实地址就是联系人的地址。可以从中获取姓名，电话，和地址。
					if (isHomeService) {
						if (address == null || StringUtils.isEmpty(address.getAddress())) {
							ViewInject.toast(resources.getString(R.string.select_a_door_to_door_service_address));
							return;
						}
					}else{
						if (address == null || StringUtils.isEmpty(tvContactTel.getText().toString().trim())) {
							ViewInject.toast(resources.getString(R.string.add_cantact_info));
							return;
						}
					}
					// 提交订单
					reqOrderConfirm();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			tvOrderSubmit.setEnabled(true);
		}

	}

	/**
	 * 提交订单到服务器
	 */
	private void reqOrderConfirm() {
		if (commodity != null) {
			int useNumber = 0;
			if (aswAmount != null) {
				useNumber = aswAmount.getNum();
			}
			// 减法器控件的计数已经大于用户拥有的代金券的数量(这是大于那种额度的代金券)
			if (useNumber > userCouponNumber) {
				showNotEnoughVocherDialog();
			} else {
				tvOrderSubmit.setEnabled(false);
				OrderListParam orderListParam = new OrderListParam();
				orderListParam.setUserNote(et_user_note.getText().toString().trim());
				orderListParam.setActuallyAmount(Utils.stringParse(realPaymentMoney.toString()));   // 实付
				orderListParam.setTotalPoints(Utils.stringParse(tvPv.getText().toString().trim())); // 总PV
				orderListParam.setTotalAmount(Utils.stringParse(tvSum.getText().toString().trim())); // 总金额
				// Voucher details are attached only when a deduction applies; the id and face
				// value come from the commodity's coupon and the name from the user's coupon.
				if (couponAmount != null && couponAmount.compareTo(new BigDecimal("0"))!=0) {
					orderListParam.setCouponAmount(Utils.formatPrice(couponAmount));    //代金券金额
					if (couponInfo != null) {
						CouponInfo2 couponInfo2 = new CouponInfo2();
						couponInfo2.setNum("" + useNumber);
						couponInfo2.setName(couponInfo.getCouponName());
						couponInfo2.setId(commodity.getCoupon().getId());
						couponInfo2.setFaceValue("" + commodity.getCoupon().getFaceValue());
						orderListParam.setCouponInfo(couponInfo2); // 设置券信息：面额 名称 id 和 num(用户拟购买的券的数量)
					}
				}
				orderListParam.setShopId(vShopId);
				//订单业务类型
				orderListParam.setOrderBusType(2);
				//是否应为现付
				if (commodity.getSupportService().isFreeDeposit()) {
					// 1 when the commodity is free-deposit, 0 otherwise.
					orderListParam.setIsPayOnDelivery(1); // 免预订
				} else {
					orderListParam.setIsPayOnDelivery(0); // 现付
				}
				//运费0
				orderListParam.setDistAmount("0");
				//服务到店的预约时间
				orderListParam.setExtpectServiceDate("");

				if (isHomeService) {
					orderListParam.setReservationType("1"); //预定方式（1上门，2不上门--到店）
				} else {
					orderListParam.setReservationType("2"); //预定方式（1上门，2不上门--到店）
				}

				if (isHotel) {
					// Hotels send both ends of the stay; end is set only by lastDay or setMoreDay.
					orderListParam.setReservationDate(first.replaceAll("/", "-")); // 入住时间
					orderListParam.setReservationDateEnd(end.replaceAll("/", "-")); // 结束时间
				} else {
					orderListParam.setReservationDate(first.replaceAll("/", "-")); // 预约时间
				}
				//用户选择的服务时间
				String arriveDate = tvServiceTime.getText().toString().trim().replace("/", "-");
				orderListParam.setArriveDate(arriveDate + ":00");

				if(isHotel){
					if(lastDate!=null){
						// For hotels this replaces the empty expected-service date set above with
						// lastDate in the full timestamp format.
						orderListParam.setExtpectServiceDate(format.format(lastDate));
					}
				}
				orderListParam.setOrderDetailParam(getOrderDetailParam());
				List<OrderListParam> orderListParamList = new ArrayList<OrderListParam>();
				orderListParamList.add(orderListParam);
				// 请求
				String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.SB_CREATE_OEDER);
				if(isAdded()){
					getConfirmationOrderBean(getActivity(),url,orderListParamList);
				}
			}
		}
	}

	/**
	 * Builds a single detail line for the first SKU at quantity one, so the subtotals equal the
	 * unit price and PV. Spec pairs are joined as "pname:pvName" with commas between them, e.g.
	 * two pairs give "color:red,size:L" with no trailing comma.
	 */
	public List<OrderDetailParam> getOrderDetailParam() {
		List<OrderDetailParam> list = new ArrayList<OrderDetailParam>();

		OrderDetailParam orderDetailParam = new OrderDetailParam();
		orderDetailParam.setItemInfoId(commodity.getId()); // 商品id
		orderDetailParam.setItemSkuId(commodity.getSkus().get(0).getId()); // 选择的那个商品规格id
		if (commodity.getSkus().get(0).getSku() != null) {
			List<Sku> skuList = commodity.getSkus().get(0).getSku();
			String skuString = "";
			Sku sku;
			for (int j = 0, k = skuList.size(); j < k; j++) {
				sku = skuList.get(j);
				skuString += sku.getPname() + ":" + sku.getPvName();
				if (j < k - 1)
					skuString += ",";
			}
			orderDetailParam.setSkus(skuString); // 已选的商品信息 例如 color:yellow
		}

		orderDetailParam.setSubPoints(Utils.formatPrice(commodity.getSkus().get(0).getPv()));  // 商品的PV小计,PV*购买数量

		orderDetailParam.setSubTotal(Utils.formatPrice(commodity.getSkus().get(0).getPrice()));// 商品单价 * 购买数量
		orderDetailParam.setQuantity(1);
		list.add(orderDetailParam);
		return list;

	}
	/**
	 * Shows a loading hud, then posts the order with the user fields, the receiver fields from the
	 * chosen address and the order list. With no network it stops the hud, shows a toast and
	 * re-enables submit. Card holders send resNo, other users send their user name.
	 */
	private void getConfirmationOrderBean(Context ctx, String url, List<OrderListParam> orderListParamList) {

		HSHud.showLoadingMessage(ctx, "", true);
		if (!SystemTool.checkNet(ApplicationHelper.getInstatnce())) {
			HSHud.dismiss();
			if (isAdded()) {
				ViewInject.toast(resources.getString(R.string.netproblem));
			}
			tvOrderSubmit.setEnabled(true);
		} else {
			JSONObject params = new JSONObject();
			User user = (User) Utils.getObjectFromPreferences();
			if (user != null) {
				params.put("nickName", user.getNickName()); // 用户昵称
				params.put("custId", user.getCustId());
				if (user.getCardHolder()) { // 是持卡人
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

			//收货人的名字
			params.put("receiver", address.getReceiverName());
			params.put("receiverAddress", address.getProvince()+address.getCity()+address.getArea()+address.getAddress());
			params.put("receiverContact", address.getPhone());
			params.put("receiverPostCode",address.getPostCode());

			params.put("orderListParam", orderListParamList);
			HSLoger.debug("", "购物车：params==" + JSON.toJSONString(params));

			// Every reply re-enables submit and closes the hud. On retCode 200 a free-deposit
			// order gets a confirmation dialog that leads to the service order list; any other
			// order parses the order ids from "data" and opens the payment screen with
			// realPaymentMoney as the amount. Other codes and parse errors show the failure
			// dialog.
			UrlRequestUtils.post(MainActivity.main, url, params, new ServiceCallback() {
				@Override
				public void onSuccess(String json) {
					tvOrderSubmit.setEnabled(true);
					System.out.println("getConfirmationOrderBean onSuccess:" + json);
					HSHud.dismiss();
					try {
						JSONObject jobj = JSON.parseObject(json);
						// A missing retCode unboxes null and throws, so it ends in the catch's
						// failure dialog.
						int retCode = jobj.getInteger("retCode");
						String resultData = jobj.getString("data"); //订单id
						if (retCode == 200) {
							HSLoger.systemOutLog("=======" + payType.equals("CD") + ", " + StringUtils.isEmpty(resultData));
							//成功的弹出框
							if (commodity.getSupportService().isFreeDeposit()) {
								if (isAdded()) {
									//调到订单界面，或者弹出
									HSNewDialog hsNewDialog = new HSNewDialog(MainActivity.main).buildDialog(false);
									hsNewDialog.setTitle(resources.getString(R.string.ec_submitted_successfully_waiting_for_the_seller));
									hsNewDialog.setSingleButtonText(resources.getString(R.string.ok));
									final OrderListOfServiceFragment orderListFragment = new OrderListOfServiceFragment();
									hsNewDialog.setSingleButtonClick(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The back stack is popped before the order list is
											// added on top.
											Utils.popBackStack(getActivity());
											FragmentUtils.addNoDrawingFragment(
													getActivity(),
													orderListFragment,
													SBServiceOrderSubmitFragment.this,
													null, R.id.content);
										}
									});
									hsNewDialog.show();
								}
							} else {
								//解析SubmitOrderResults submitOrderResults类，获取订单的id。
								SubmitOrderResults submitOrderResults = JSON.parseObject(resultData, SubmitOrderResults.class);
								Bundle bundle= new Bundle();
								bundle.putString("orderIds", submitOrderResults.getOrderIds());
								bundle.putString("paymentType", "2");
								bundle.putString("orderType", "1");
								//订单的金额
								bundle.putString("amount", realPaymentMoney.toString());
								//是否返回汇商便推荐界面
								bundle.putBoolean("isNotBackHomeRecView", true);
								SBRetailOrderPaymentFragment sbRetailOrderPaymentFragment = new SBRetailOrderPaymentFragment();
								//销毁栈顶的fragment
								Utils.popBackStack(getActivity());
								FragmentUtils.addNoDrawingFragment(getActivity(),
										sbRetailOrderPaymentFragment,
										SBServiceOrderSubmitFragment.this,
										bundle,
										R.id.content);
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
					HSLoger.systemOutLog("getConfirmationOrderBean onFailure:" + strMsg);
					tvOrderSubmit.setEnabled(true);
					HSHud.showErrorMessage(getActivity(), strMsg);
				}
			});
		}
	}

	/**
	 * Shows a dialog with one OK button that dismisses it.
	 */
	private void showDialog(String msg) {
		final HSNewDialog hsNewDialog = new HSNewDialog(MainActivity.main).buildDialog(false);
		hsNewDialog.setTitle(msg);
		hsNewDialog.setSingleButtonText(resources.getString(R.string.ok));
		hsNewDialog.setSingleButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hsNewDialog.dissmiss();
			}
		});

		hsNewDialog.show();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in initData so events stop reaching a destroyed view.
		EventBus.getDefault().unregister(this);
	}

	// 判断用户输入是否包含emoji表情
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isEmojiCharacter(codePoint)) { // 如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true for the listed allowed values and ranges; since a char is at most 0xFFFF, the
	 * last range never matches a char passed from containsEmoji.
	 */
	private static boolean isEmojiCharacter(int codePoint) {
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

	/**
	 * 功能：用户留言输入框监听器
	 */
	private class UserNoteTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (!resetText) {
				cursorPos = et_user_note.getSelectionEnd();
				inputAfterText = s.toString();
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			try {
				if (!resetText) {
					// Inserts shorter than two chars are not checked.
					if (count >= 2)// 表情符号的字符长度最小为2
					{
						// The inserted span is read from the start of the change.
						CharSequence input = s.subSequence(start, start + count);
						if (containsEmoji(input.toString())) {
							// Must be set before setText, because setText calls this watcher again
							// at once and that pass has to skip the check and clear the flag.
							resetText = true;
							Toast.makeText(getActivity(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
							// 是表情符号就将文本还原为输入表情符号之前的内容
							et_user_note.setText(inputAfterText);
							CharSequence text = et_user_note.getText();
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable) text;
								// Puts the cursor at the end of the restored text.
								Selection.setSelection(spanText, text.length());
							}
						}
					}
				} else {
					resetText = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			int inputNoteLenth = s.length();
			// Past 50 chars the extra text is cut off, and the next pass updates the counter to
			// 50.
			if (inputNoteLenth > 50) {
				// Deleting calls the watcher again with length 50, and that pass updates the
				// counter.
				s.delete(50, inputNoteLenth);
			} else
				tvInputCount.setText(inputNoteLenth + "/50");
		}
	}
}
