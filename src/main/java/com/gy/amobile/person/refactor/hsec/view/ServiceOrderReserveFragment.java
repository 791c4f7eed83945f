/*
 * Collects a restaurant reservation and posts it to the create-reservation endpoint. The
 * reservation holds the party size, time, contact name and phone, a note and a home-service
 * choice. initData reads the shop data from the arguments, registers with EventBus and requests
 * the default address, whose reply reaches the handler. Time and address pickers are opened as
 * child fragments and report back through the two onEventMainThread overloads, which fill the text
 * views. On submit, checked() copies the views into fields, and getConfirmationOrderBean builds
 * the JSON body from them and shows a result dialog. The EventBus registration made in initData is
 * undone in onDestroyView.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsec.model.OpenTime;
import com.gy.amobile.person.refactor.hsec.model.StoreInf;
import com.gy.amobile.person.refactor.hsxt.model.ShippingAddress;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.AddressManageFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderListOfServiceFragment;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.refactor.utils.WheelView;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 预订点菜
 * 
 */
public class ServiceOrderReserveFragment extends HSBaseFragment implements RadioGroup.OnCheckedChangeListener {

	@BindView(id = R.id.rbHomeService)
	private RadioButton rbHomeService;
	@BindView(id = R.id.rbNoHomeService)
	private RadioButton rbNoHomeService;
	@BindView(id = R.id.radioGroupService)
	private RadioGroup radioGroupService;
	@BindView(id = R.id.tv_private_room_price)
	private TextView tv_private_room_price;
	
	@BindView(id = R.id.rl_reserive_private_room)
	private RelativeLayout rl_reserive_private_room;
	@BindView(id = R.id.tv_reserve_dinner_time)
	private TextView tv_reserve_dinner_time;
	@BindView(id = R.id.tv_recerve_person_count)
	private TextView tv_recerve_person_count;
	@BindView(id = R.id.tv_reserve_person_name)
	private TextView tv_reserve_person_name;
	@BindView(id = R.id.tv_reserve_person_phone)
	private TextView tv_reserve_person_phone;
	@BindView(id = R.id.et_user_note)
	private EditText et_user_note;
	@BindView(id = R.id.tvInputCount)
	private TextView tvInputCount;

	@BindView(click = true, id = R.id.rl_choose_person_count)
	private RelativeLayout rl_choose_person_count;

	@BindView(click = true, id = R.id.rl_choois_address)
	private RelativeLayout rl_choois_address;

	@BindView(click = true, id = R.id.bt_reserive_order_submit)
	private Button bt_reserive_order_submit;
	
	@BindView(click = true, id = R.id.rlDeliveryTime)
	private RelativeLayout rlDeliveryTime;

	private StoreInf shopInf;
	private String vShopId;
	private User user;
	/**
	 * Starts as "2", the value onCheckedChanged gives rbNoHomeService; it is sent unchanged as
	 * bookType in the order body.
	 */
	private String bookType = "2";
	/**
	 * These five fields are written only by checked(), just before submit, and read by
	 * getConfirmationOrderBean, so they always reflect the views at submit time.
	 */
	private String recerve_person_count;// 预定人数
	private String reserve_dinner_time;// 点餐时间
	private String reserve_person_name;// 联系人姓名
	private String reserve_person_phone;// 联系人电话
	private String user_note ;// 预定备注
	private ShippingAddress address;
	private int goodsSize;
	private String payType = "AC";
	/**
	 * Holds the "data" string of the latest create-order reply, stored whatever the retCode was.
	 */
	private String tn;
	
	
	@BindView(id = R.id.iv_back, click = true)
	private ImageView ivBack;

	SBRetailOrderPaymentFragment sBRetailOrderPaymentFragment = null;
	Bundle bundle = null;
	private OpenTime openTime;
	/**
	 * When false, initWidget hides the private-room row; a missing argument reads as false.
	 */
	private boolean isRoomSupport;// 是否支持包房预约
	private String roomRemark;
	/**
	 * Passed to the person-count dialog; it is 0 if the argument is absent.
	 */
	private int maxFoodPerson;

	/**
	 * A no-argument Handler binds to the looper of the thread that creates the fragment, so
	 * handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages are acted on only when what is 200 and arg1 is GET_DEFAULT_DELIVERY_ADDRESS; everything else is
			// dropped.
			switch (msg.what) {
			case 200:
				switch (msg.arg1) {
				case ConstantPool.GET_DEFAULT_DELIVERY_ADDRESS:// 获取默认地址
					handlerDefaultAddress(msg);
					return;
				default:
					return;
				}
			default:
				break;
			}
		}
	};

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// Inflating with a null parent means the root's layout_ attributes from the XML are not
		// applied against the container.
		return inflater.inflate(R.layout.ec_service_order_reserve_fragment, null);
	}

	@Override
	protected void initData() {
		super.initData();
		// getActivity() is null while the fragment is detached, so the window call is guarded.
		if (isAdded()) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		// Needed for both onEventMainThread overloads to receive picker results; onDestroyView
		// must unregister or the bus keeps a reference to this fragment.
		EventBus.getDefault().register(this);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Keys must match what the opening caller put; absent keys give null, 0 or false.
			shopInf = (StoreInf) arguments.getSerializable("ShopInf");
			vShopId = arguments.getString("vShopId");
			goodsSize = arguments.getInt("goodsSize");
			openTime =  (OpenTime) arguments.getSerializable("takeoutTime");
			roomRemark = arguments.getString("roomRemark");
			isRoomSupport = arguments.getBoolean("isRoomSupport");
			maxFoodPerson = arguments.getInt("maxFoodPerson");
		}
		user = (User) Utils.getObjectFromPreferences();
		// With no stored user the address request still goes out, with an empty userId.
		String custId = ""; 
		if (user != null) {
			custId = user.getCustId();
		}
		String url = PersonHsxtConfig
				.getECHttpUrlV3(ApiUrlV3.HSXT_ADDRESSMANAGEMENTCONTROLLER_GETDEFAULTUSERADDRESS);
		final StringParams params = new StringParams();
		params.put("userId", custId);
		// The request tag GET_DEFAULT_DELIVERY_ADDRESS comes back as msg.arg1 and is the only tag the handler dispatches.
		UrlRequestUtils
				.get(MainActivity.main, url, params, handler, ConstantPool.GET_DEFAULT_DELIVERY_ADDRESS);
	}

	@Override
	@SuppressLint("NewApi")
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		et_user_note.addTextChangedListener(new UserNoteTextWatcher());
		radioGroupService.setOnCheckedChangeListener(this);
		tv_private_room_price.setText(roomRemark);
		//是否支持预约包房
		if (!isRoomSupport) {
			rl_reserive_private_room.setVisibility(View.GONE);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			Utils.popBackStack(getActivity());
			break;
		case R.id.rl_choose_person_count:// 选择人数
			showDiaLogs();
			break;
		case R.id.rlDeliveryTime:// 选择预约时间
			chooseDropIn();
			break;
		case R.id.rl_choois_address:// 选择地址
			selectTheAddress();
			break;
		case R.id.bt_reserive_order_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private boolean resetText;
	private int cursorPos;
	private String inputAfterText;
	
	private void showDiaLogs() {
		// The single button reads the wheel's selection into the person-count view, which
		// checked() later reads.
		final HSNewDialog dialog = new HSNewDialog(getContext()).ChoosePersonDialog(maxFoodPerson);
		dialog.setSingleButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WheelView wheelview = dialog.getWheelView();
				String seletedItem = wheelview.getSeletedItem();
				// An empty selection falls back to one person.
				if (StringUtils.isEmpty(seletedItem)) {
					seletedItem = "1";
				}
				tv_recerve_person_count.setText(seletedItem);
				dialog.dissmiss();
			}
		});
		dialog.show();
	}

	/**
	 * 点击提交
	 */
	private void submit() {
		if (checked()) {
			reqOrderConfirm();// 确认下单
		}
	}

	/**
	 * 选择预约时间
	 */
	private void chooseDropIn() {
		ChooseDropInFragment searchFragment = new ChooseDropInFragment();
		Bundle arguments = new Bundle();
		// These flags configure ChooseDropInFragment; the chosen time returns as a GyChooseDate
		// event, not as a return value.
		arguments.putBoolean("isFromFood", true);
		arguments.putSerializable("openTime", openTime);
		arguments.putString("reseriveOrder", resources.getString(R.string.reserve_dinner_time));
		arguments.putBoolean("vSendNow", true);
		FragmentUtils.addNoDrawingFragment(getActivity(), searchFragment, this, arguments, R.id.content);
	}

	/**
	 * A non-empty date is shown as is. An empty date with sendNow shows the "immediately" label,
	 * and an empty date without it leaves the previous text in place.
	 */
	public void onEventMainThread(GyPersonEvent.GyChooseDate eventDate) {
		if (eventDate == null || !isAdded()) {
			return;
		}
		if (!StringUtils.isEmpty(eventDate.getDate())) {
			tv_reserve_dinner_time.setText(eventDate.getDate());
		} else {
			if (eventDate.isSendNow()) {
				tv_reserve_dinner_time.setText(resources.getString(R.string.ec_immediately_sent_out));
			}
		}
	}
	private void selectTheAddress() {
		// 跳转地址管理页面
		AddressManageFragment imAddressManageFragment = new AddressManageFragment();
		Bundle argument = new Bundle();
		// The selected address comes back as a GyAddress event handled below.
		argument.putBoolean("is_select", true);
		argument.putBoolean("isReserveOrder", true);
		FragmentUtils.addNoDrawingFragment(getActivity(),
				imAddressManageFragment, this, argument, R.id.content);
	}

	private void handlerDefaultAddress(Message msg) {
		switch (msg.arg1) {
		case ConstantPool.GET_DEFAULT_DELIVERY_ADDRESS:// 获取默认地址
			if (msg.obj == null) {
				return;
			}
			try {
				// The reply body is expected to carry a "data" array of addresses. Malformed JSON
				// or a missing "data" array is caught or skipped, so a bad reply changes nothing
				// on screen.
				JSONObject jobj = JSON.parseObject(msg.obj.toString());
				JSONArray jsonArray = jobj.getJSONArray("data");
				if (jsonArray != null) {
					List<ShippingAddress> beanList = FastJsonUtils
							.getBeanList(jsonArray.toString(),
									ShippingAddress.class);
					for (int i = 0; i < beanList.size(); i++) {
						ShippingAddress bean = beanList.get(i);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	/*-----------------------------------确认下单---------------------*/
	/**
	 * 确认点餐
	 */
	private void reqOrderConfirm() {
		String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.ORDERCONTROLLER_CREATERESERVEORDER);
		getConfirmationOrderBean(MainActivity.main, url);
	}

	/**
	 * 确认点餐接口返回
	 * @param ctx
	 * @param url
	 */
	private void getConfirmationOrderBean(final Context ctx,
			String url) {
		// The loading HUD is dismissed either in the no-network branch or in one of the post
		// callbacks.
		HSHud.showLoadingMessage(ctx, "", true);
		if (!SystemTool.checkNet(ApplicationHelper.getInstatnce())) {
			HSHud.dismiss();
			if (isAdded()) {
				ViewInject.toast(resources.getString(R.string.netproblem));
			}
		} else {
			JSONObject params = new JSONObject();
			// Every field is put inside this block, so without a stored user an empty JSON object
			// is posted.
			User user = (User) Utils.getObjectFromPreferences();
			if (user != null) {
				params.put("nickName", user.getNickName());
				params.put("custId", user.getCustId());
				// Card holders are identified by resNo, others by their user name in the same key.
				if (user.getCardHolder()) {
					params.put("resNo", user.getResNo()); // 持卡人
				} else {
					params.put("resNo", user.getUserName()); // 非持卡人
				}
				params.put("shopId", vShopId);
				params.put("bookType", bookType);
				params.put("reservationNum", recerve_person_count);
				params.put("receiver", reserve_person_name);
				params.put("receiverContact", reserve_person_phone);
				// Each '/' in the time text is turned into '-' and ":00" is appended as seconds.
				// The field itself is overwritten, so a second submit re-reads it from the view in
				// checked() first.
				if (reserve_dinner_time.contains("/")) {
					reserve_dinner_time = reserve_dinner_time.replace("/", "-");
				} 
				params.put("reservationDate", reserve_dinner_time + ":00");
				params.put("userNote", user_note);
			}
			UrlRequestUtils.post(MainActivity.main, url, params, new ServiceCallback() {
				@Override
				public void onSuccess(String json) {
					// Starts at 0 so that if parsing fails before retCode is read, the catch block
					// reports a non-200 code. The dialog then stays on this page.
					int retCode = 0;
					HSHud.dismiss();
					JSONObject jobj;
					try {
						jobj =  JSON.parseObject(json);
						retCode = jobj.getInteger("retCode");
						String data  = jobj.getString("data");
						tn = data;
						String retMsg = jobj.getString("msg");
						// Both branches show the server message. The dialog's button, not this
						// branch, decides whether to navigate, based on retCode.
						if (retCode == 200) {
							showDialog(retCode,retMsg);
						}else {
							showDialog(retCode,retMsg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						showDialog(retCode,resources.getString(R.string.comfirm_order_failed));
					}
				}
				@Override
				public void onFailure(String strMsg) {
					// A transport failure shows both the HUD error and a failure dialog built with
					// code 0.
					HSHud.showErrorMessage(MainActivity.main, strMsg);
					showDialog(0,resources.getString(R.string.comfirm_order_failed));
				}
			});
		}
	}
	private void showDialog(final int retCode, String msg) {
		// Network callbacks can arrive after the fragment is detached, when getActivity() and
		// resources are no longer usable for a dialog.
		if (!isAdded()) {
			return;
		}
		final HSNewDialog hsNewDialog = new HSNewDialog(getActivity()).buildDialog(false);
		hsNewDialog.setTitle(msg);
		hsNewDialog.setSingleButtonText(resources.getString(R.string.ok));
		hsNewDialog.setSingleButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On success this page is popped first, then the service order list is added in
				// its place. Any other code only closes the dialog.
				if (retCode == 200) {
					Utils.popBackStack(getActivity());
					FragmentUtils.addNoDrawingFragment(getActivity(),
							new OrderListOfServiceFragment(), ServiceOrderReserveFragment.this, null, R.id.content);
					hsNewDialog.dissmiss();
				}else {
					hsNewDialog.dissmiss();
				}
			}
		});
		hsNewDialog.show();
	}

	public void onEventMainThread(GyPersonEvent.GyAddress event) {
		// Delete events are ignored. Otherwise the address's receiver name and phone fill the
		// contact views that checked() validates.
		if (event.getIsDelete()) {
			return;
		}
		if (event == null || event.getAddress() == null || !isAdded()) {
			return;
		}
		address = event.getAddress();
		String receiverName = address.getReceiverName();
		String phone = address.getPhone();
		tv_reserve_person_name.setText(receiverName);
		tv_reserve_person_phone.setText(phone);
		rl_choois_address.setFocusableInTouchMode(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in initData.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Other ids leave bookType unchanged.
		switch (checkedId) {
		case R.id.rbHomeService:
			bookType = "1";
			break;
		case R.id.rbNoHomeService:
			bookType = "2";
			break;
		default:
			break;
		}
	}
	/*------------------校验数据--------------------*/
	private boolean checked() {
		// Checks run in order and only the first failure shows a toast, so one submit reports one
		// problem. The note may be empty but must contain no emoji.
		boolean check = false;
		recerve_person_count = tv_recerve_person_count.getText()
				.toString().trim();
		reserve_dinner_time = tv_reserve_dinner_time.getText().toString()
				.trim();
		reserve_person_name = tv_reserve_person_name.getText()
				.toString().trim();
		reserve_person_phone = tv_reserve_person_phone.getText()
				.toString().trim();
		user_note = et_user_note
				.getText().toString().trim();
		if (StringUtils.isEmpty(recerve_person_count)) {
			ViewInject.toast(resources.getString(R.string.please_choose_person_count));
		}else if (StringUtils.isEmpty(reserve_dinner_time)) {
			ViewInject.toast(resources.getString(R.string.please_reserive_ordering_time));
		}else if (StringUtils.isEmpty(reserve_person_name)) {
			ViewInject.toast(resources.getString(R.string.please_add_cantact_name));
		}else if (StringUtils.isEmpty(reserve_person_phone)) {
			ViewInject.toast(resources.getString(R.string.please_add_cantact_name));
		}else if(Utils.containsEmoji(user_note)){
			ViewInject.toast(resources.getString(R.string.not_input_emoji_symbol));
		}else {
			check = true;
		}
		return check;
	}
	/**
	 * Each change is snapshotted before it is applied, and multi-character inserts containing
	 * emoji are reverted. The counter tracks length against a 50-character limit.
	 */
	private class UserNoteTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// setText in onTextChanged re-enters this watcher. While resetText is set, the nested
			// beforeTextChanged skips the snapshot so the saved text is not overwritten, and the
			// nested onTextChanged clears the flag.
			if (!resetText) {
				cursorPos = et_user_note.getSelectionEnd();
				// 这里用s.toString()而不直接用s是因为如果用s，
				// 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
				// inputAfterText也就改变了，那么表情过滤就失败了
				inputAfterText = s.toString();
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
				if (!resetText) {
					// Only multi-character inserts are checked. The inserted run is taken from the
					// change start reported by this callback, so pasting 2 characters at 3 checks
					// s.subSequence(3, 5).
					if (count >= 2) { // 表情符号的字符长度最小为2
						CharSequence input = s.subSequence(start, start
								+ count);
						if (Utils.containsEmoji(input.toString())) {
							resetText = true;
							Toast.makeText(getActivity(),
									resources.getString(R.string.not_input_emoji_symbol),
									Toast.LENGTH_SHORT).show();
							// 是表情符号就将文本还原为输入表情符号之前的内容
							et_user_note.setText(inputAfterText);
							// After the revert the cursor is placed at the end of the restored
							// text.
							CharSequence text = et_user_note.getText();
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable) text;
								Selection.setSelection(spanText, text
										.length());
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
			// Up to 50 characters the counter shows, for example, 12 characters as "12/50". Beyond
			// 50 the field is made unfocusable and the counter is left at its last value.
			int inputNoteLenth = s.length();
			if (inputNoteLenth > 50) {
				et_user_note.setFocusable(false);
			} else {
				tvInputCount.setText(inputNoteLenth + "/50");
			}
		}
	}
	
}
