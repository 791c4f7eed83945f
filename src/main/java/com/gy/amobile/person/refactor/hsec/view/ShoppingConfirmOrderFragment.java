/*
 * Shows the order-confirmation screen for cart items passed in the "selectItems" argument, grouped
 * into one block per shop, and submits them as orders. initData asks for the user's default
 * address, whose reply reaches the handler, then groups the goods by shop id (dealData) and builds
 * one ViewHolder per shop (initGoodsLayout). The coupon-account request runs next, its success
 * handler calls getPostAge, and that request's reply calls calOrderTotalSum to fill the per-shop
 * and grand totals. The holder array is indexed by the iteration order of the shop map, so every
 * loop that pairs holder[i] with an entry walks the same unchanged map. Submitting checks coupon
 * stock, builds one parameter map per shop in reqOrderConfirm, and posts them in
 * getConfirmationOrderBean.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsec.model.CouponBean;
import com.gy.amobile.person.refactor.hsec.model.ShoppingCartBean;
import com.gy.amobile.person.refactor.hsxt.model.ShippingAddress;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.AddressManageFragment;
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
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShoppingConfirmOrderFragment extends HSBaseFragment
{
	@BindView(id = R.id.shop_tv_title)
	private TextView tvTitle;
	@BindView(click = true, id = R.id.ll_back)
	private View ivBack;
	@BindView(click = true, id = R.id.layout_address)
	private RelativeLayout layoutAddress;
	@BindView(id = R.id.tv_detail)
	private TextView tvAddressCurrent;
	@BindView(id = R.id.iv_shop_comfirm_location_icon)
	private ImageView iv_shop_comfirm_location_icon;
	@BindView(id = R.id.tv_addr_tips)
	private TextView tvAddrTips;
	@BindView(id = R.id.tv_consignee)
	private TextView tvConsignee;
	@BindView(id = R.id.tv_name)
	private TextView tvName;
	@BindView(id = R.id.tv_mobile)
	private TextView tvPhone;
	@BindView(id = R.id.tv_sum)
	private TextView tvSum;
	@BindView(id = R.id.tv_pv_total)
	private TextView tvPvTotal;
	@BindView(id = R.id.lv_listview)
	private LinearLayout llListView;
	@BindView(id = R.id.tv_sum_all)
	private TextView tv_sum_all;
	@BindView(id = R.id.tv_freight_ec_total_sum)
	private TextView tv_freight_total_sum;
	@BindView(id = R.id.tv_total_pv)
	private TextView tv_total_pv;
	@BindView(id = R.id.tv_quan_total_sum)
	private TextView tv_quan_total_sum;
	@BindView(id = R.id.tv_actually_paid_ec_total)
	private TextView tv_actually_paid_ec_total;
	@BindView(click = true, id = R.id.bt_sumbit)
	private Button btSumbit;
	@BindView(id = R.id.iv_chevron)
	private ImageView iv_chevron;

	@BindView(id = R.id.ll_address)
	private LinearLayout ll_address;
	@BindView(id = R.id.ll_no_address)
	private LinearLayout ll_no_address;
	/**
	 * Request code matched in onActivityResult when an address comes back as an activity result.
	 */
	private static final int RESULT_ADDRESS = 1;
	/**
	 * Delivery address used for submission; it is set by the default-address reply,
	 * onActivityResult or an address event, and cleared when that address is deleted.
	 */
	private ShippingAddress address;
	private List<ShoppingCartBean> goods;
	/**
	 * Shop id mapped to the cart beans of that shop; only the first bean's item list is read for
	 * display, totals and order parameters.
	 */
	private Map<String, List<ShoppingCartBean>> map;
	/**
	 * Formatter fixed to exactly two fraction digits in initData, used for money and PV text.
	 */
	private NumberFormat nf;
	/**
	 * Running totals that calOrderTotalSum resets to zero and rebuilds from the per-shop views on
	 * each call.
	 */
	private double freight_total_sum;
	private double order_sum_all;
	private double order_pv_total;
	private double quan_total_sum;
	private double actually_paid_ec_total;

	/**
	 * One holder per shop, in the same order as iteration over map.
	 */
	private ViewHolder[] holder;
	/**
	 * Coupon whose name matches the configured coupon name; when set, calOrderTotalSum copies its
	 * name and face value into each item's coupon info.
	 */
	private CouponBean couponBean;
	/**
	 * Face value of one voucher, overwritten by each voucher-eligible item in initGoodsLayout, so
	 * the last such item decides the value used in every later calculation.
	 */
	private int voucherFaceValue;
	/**
	 * Request code carried in msg.arg1 so the handler can tell the default-address reply from
	 * other replies.
	 */
	private final int GETDEFAULTDELIVERYADDRESS = 1000;
	  private FragmentUtils fragmentUtils = new FragmentUtils();
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 200:
				switch (msg.arg1) {
				case GETDEFAULTDELIVERYADDRESS:
					if (msg.obj != null) {
						try {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(msg.obj.toString());
							if (null != json) {

								com.alibaba.fastjson.JSONArray data = json.getJSONArray("data");

								if (null != data) {
									List<ShippingAddress> list = FastJsonUtils.getBeanList(data.toString(), ShippingAddress.class);
									if (null != list && list.size() > 0) {
										// Takes the first entry flagged isDefault == 1; if none is
										// flagged, address keeps its earlier value.
										for (int i = 0; i < list.size(); i++) {
											ShippingAddress o = list.get(i);
											if (null != o && o.getIsDefault() == 1) {
												address = o;
												break;
											}
										}
									}
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (address != null) {
							// The views are only filled while the fragment is attached, because
							// the reply can arrive after it has been removed.
							if(isAdded()){
								iv_shop_comfirm_location_icon.setVisibility(View.VISIBLE);
								tvAddressCurrent.setText(resources.getString(R.string.receaddress) + address.getProvince() + address.getCity() + address.getArea() + address.getAddress());
								tvConsignee.setText(resources.getString(R.string.receiver) + address.getReceiverName());
								tvPhone.setText(address.getPhone());
							}
						} else {
							tvAddrTips.setVisibility(View.VISIBLE);
						}
					}
					break;

				default:
					break;
				}
				break;
			case 201:
				switch (msg.arg1) {
				case GETDEFAULTDELIVERYADDRESS:
					tvAddrTips.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
				break;
			}
		};
	};

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ec_shopping_order_confirm, null);
	}

	@SuppressLint("UseSparseArrays")
	@Override
	protected void initData() {
		super.initData();
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);

		// The check keeps a second initData call from registering this fragment twice; onDestroy
		// removes the registration.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		getDefaultAddress();
		// The map must exist before dealData fills it.
		map = new HashMap<>();
		goods = (List<ShoppingCartBean>) getArguments().get("selectItems");
		dealData();
	}

	/**
	 * Shared by the message watchers of every shop: the text and cursor position taken before a
	 * change, and a flag that makes the watcher skip the change it causes itself.
	 */
	private String inputAfterText;
	private boolean resetText;
	private int cursorPos;

	/**
	 * Inflates one block per shop and fills the shop's goods, prices, PV and voucher controls. For
	 * each voucher-eligible item it also computes the largest voucher count and sets it on that
	 * item's AddAndSubWidget. Ends by starting the coupon-account request, so the holders exist
	 * before any reply uses them.
	 */
	private void initGoodsLayout() {
		holder = new ViewHolder[map.size()];
		int i = 0;

		for (@SuppressWarnings("rawtypes") Iterator iter = map.entrySet().iterator(); iter.hasNext(); i++) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, List<ShoppingCartBean>> entry = (Map.Entry<String, List<ShoppingCartBean>>) iter.next();
			final String key = entry.getKey();
			List<ShoppingCartBean> items = entry.getValue();
			View v = View.inflate(getActivity(), R.layout.ec_shopping_order_confirm_list_item, null);
			holder[i] = new ViewHolder();
			holder[i].tvTitle = (TextView) v.findViewById(R.id.tv_source);
			holder[i].tvPostAge = (TextView) v.findViewById(R.id.tv_shop_pastage_num);
			holder[i].tvquanSum = (TextView) v.findViewById(R.id.tv_hssb_good_detail_quan_sum);
			holder[i].tvtActuallyPaid = (TextView) v.findViewById(R.id.tv_actually_paid_ec_sum);
			holder[i].tvAmount = (TextView) v.findViewById(R.id.tv_amount);
			holder[i].tvSum = (TextView) v.findViewById(R.id.tv_sum);
			holder[i].llPaymentFee = (LinearLayout) v.findViewById(R.id.ll_fee_price);
			holder[i].tvPaymentFee = (TextView) v.findViewById(R.id.tv_right);
			holder[i].tvPvTotal = (TextView) v.findViewById(R.id.tv_total_pv);
			holder[i].llGoodsInfo = (LinearLayout) v.findViewById(R.id.ll_goods_item);
			holder[i].view = v.findViewById(R.id.view_line);
			holder[i].ticketView = (RelativeLayout) v.findViewById(R.id.rl_ticket);
			holder[i].etMessage = (EditText) v.findViewById(R.id.et_message);
			holder[i].tvTicketText = (TextView) v.findViewById(R.id.ticket_text1);
			holder[i].tvTicketTitle = (TextView) v.findViewById(R.id.ticket_title);
			holder[i].llTicket = (LinearLayout) v.findViewById(R.id.ll_ticket);
			// 留言中输入Emoji时，还原为输入之前的内容
			final EditText editText = holder[i].etMessage;
			final TextView tvQuan = holder[i].tvquanSum;
			// 监听输入内容
			holder[i].etMessage.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// While resetText is set the change comes from the watcher's own setText, so
					// the snapshot taken before that change is kept.
					if (!resetText) {
						// Taken before the change.
						cursorPos = editText.getSelectionEnd();
						inputAfterText = s.toString();
					}
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try {
						if (!resetText) {
							// A character outside the Basic Multilingual Plane takes two chars, a
							// surrogate pair, so shorter insertions are not checked.
							if (count >= 2) {//表情符号的字符长度最小为2
								// The inserted run is count chars starting at start.
								CharSequence input = s.subSequence(start, start + count);
								if (containsEmoji(input.toString())) {
									resetText = true;
									Toast.makeText(getActivity(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
									//是表情符号就将文本还原为输入表情符号之前的内容
									editText.setText(inputAfterText);
									CharSequence text = editText.getText();
									if (text instanceof Spannable) {
										Spannable spanText = (Spannable) text;
										// The cursor goes to the end of the restored text; the
										// saved cursorPos is not used.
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
				}
			});

			// Item count of the shop, summed from each item's num string; for example nums "2" and
			// "3" give "共5件" style text through the total and piece_goods strings.
			int count = 0;
			// 计算商品件数
			if (items.size() > 0) {
				BigDecimal outletsTotalPrice = new BigDecimal("0.00");//商品价格
				BigDecimal outletsTotalPv = new BigDecimal("0.00");//商品pv点数
				List<ShoppingCartBean.ItemInfosBean> item = items.get(0).getItemInfos();
				if (item != null) {
					for (int ii = 0; ii < item.size(); ii++) {
						ShoppingCartBean.ItemInfosBean o = item.get(ii);
						count += Integer.parseInt(o.getNum());//商品 数量
						// BigDecimal keeps the quantity × unit price sums exact; for example 3 ×
						// 45.00 plus 1 × 15.50 gives 150.50.
						outletsTotalPrice = outletsTotalPrice.add(new BigDecimal(o.getNum()).multiply(new BigDecimal(o.getSkuPrice())));
						outletsTotalPv = outletsTotalPv.add(new BigDecimal(o.getNum()).multiply(new BigDecimal(o.getSkuPv())));
					}
				}
				holder[i].tvSum.setText(Utils.stringFormat(outletsTotalPrice.doubleValue(), nf));//店铺商品总价
				holder[i].tvPvTotal.setText(Utils.stringFormat(outletsTotalPv.doubleValue(), nf));//店铺商品总Pv
				holder[i].tvtActuallyPaid.setText(Utils.stringFormat(outletsTotalPrice.doubleValue(), nf));//实付金额
				// The tag keeps the amount before coupons as a Double, and calOrderTotalSum
				// subtracts the current coupon sum from it, so the shown figure never has a coupon
				// taken off twice.
				holder[i].tvtActuallyPaid.setTag(outletsTotalPrice.doubleValue());//放到tag中
			}
			DecimalFormat df = new DecimalFormat("0.00");

			// 店铺名称
			holder[i].tvTitle.setText(items.get(0).getVshopName());
			//监听
			holder[i].tvTitle.setOnClickListener(new OnClickDoubleEvent() {
				@Override
				public void singleClick(View v) {
					Bundle arguments = new Bundle();
					arguments.putString("vShopId", key);
					fragmentUtils.addNoDrawingFragment(getActivity(),new ShopMainFragment(),ShoppingConfirmOrderFragment.this,arguments,R.id.content);
				}
			});
			holder[i].tvAmount.setText(resources.getString(R.string.total) + String.valueOf(count) + resources.getString(R.string.piece_goods));
			// The shop id is kept on the sum view and, further down, on the coupon view;
			// calOrderTotalSum uses the coupon view's tag to find the shop's items in map.
			holder[i].tvSum.setTag(key);
			List<Map<String, Object>> lMap = new ArrayList<Map<String, Object>>();
			List<ShoppingCartBean.ItemInfosBean> itemGoods = items.get(0).getItemInfos();
			int goodCount = itemGoods.size();
			ViewHolderGood[] holderGoods = new ViewHolderGood[goodCount];
			// Voucher amount the shop can take off at most, summed over its eligible items.
			double subVoucher = 0;
			for (int ii = 0; ii < goodCount; ii++) {
				View viewGood = View.inflate(getActivity(), R.layout.ec_shopping_order_confirm_goods_item, null);
				holderGoods[ii] = new ViewHolderGood();

				holderGoods[ii].ivIcon = (ImageView) viewGood.findViewById(R.id.iv_icon);
				holderGoods[ii].tvAmount = (TextView) viewGood.findViewById(R.id.tv_amount);
				holderGoods[ii].tvPrice = (TextView) viewGood.findViewById(R.id.tv_price);
				holderGoods[ii].tvPv = (TextView) viewGood.findViewById(R.id.tv_point);
				holderGoods[ii].tvTitle = (TextView) viewGood.findViewById(R.id.tv_goods_title);
				holderGoods[ii].tvDesc = (TextView) viewGood.findViewById(R.id.tv_desc);
				holderGoods[ii].llVoucherInfo = (LinearLayout) viewGood.findViewById(R.id.ll_voucher_info);
				holderGoods[ii].tvVoucherInfo = (TextView) viewGood.findViewById(R.id.tv_voucher_info);
				holderGoods[ii].aswAmount = (AddAndSubWidget) viewGood.findViewById(R.id.asw_amount);

					final ShoppingCartBean.ItemInfosBean good = itemGoods.get(ii);
					String faceValue = good.getFaceValue();
					String userNumber = good.getUseNumber();
					String useAmount = Utils.retainDecimals(0, good.getUseAmount());

					// An item gets no voucher row unless all three of threshold amount, face value
					// and per-threshold count are present.
					if (StringUtils.isEmpty(useAmount) || StringUtils.isEmpty(faceValue) || StringUtils.isEmpty(userNumber)) {//不适用礼券
						holderGoods[ii].llVoucherInfo.setVisibility(View.GONE);
					} else {
						//可使用礼券的最大数量
						double total = Double.valueOf(good.getSkuPrice()) * Double.valueOf(good.getNum());
						int userNum = Integer.parseInt(userNumber);
						// The int cast truncates the number of thresholds reached before the
						// multiplication; for example total 135 with useAmount 100 gives 1, and a
						// per-threshold count of 2 gives maxNum 2.
						int maxNum = (int) (total / Double.parseDouble(useAmount)) * userNum;
						voucherFaceValue = Integer.parseInt(faceValue);

						// With face value 10 and maxNum 2 this adds 20 to the shop's voucher
						// amount.
						subVoucher += (voucherFaceValue * maxNum);//抵扣的钱

						holderGoods[ii].llVoucherInfo.setVisibility(View.VISIBLE);
						String voucherFormat = getResources().getString(R.string.real_number_juan2);
						String voucherInfo = String.format(voucherFormat, useAmount, faceValue, userNumber);
						holderGoods[ii].tvVoucherInfo.setText(voucherInfo);
						holderGoods[ii].aswAmount.setMax(maxNum);
						holderGoods[ii].aswAmount.setNum(maxNum);
						// The widget starts at the maximum, so every possible voucher is applied
						// at first, and it is hidden but keeps its space when the item cannot use
						// any.
						holderGoods[ii].aswAmount.setVisibility(maxNum > 0 ? View.VISIBLE : View.INVISIBLE);
						holderGoods[ii].aswAmount.setOnNumChangeListener(new AddAndSubWidget.OnNumChangeListener() {
							@Override
							public void onNumChange(View view, int num) {
								// Any change of a voucher count recomputes every shop's coupon,
								// payable amount and the grand totals.
								calOrderTotalSum();

							}
						});
					}

				// 商品id
				holderGoods[ii].tvTitle.setTag(good.getItemId());
				// 商品title
				holderGoods[ii].tvTitle.setText(good.getName());
				// 单价
				holderGoods[ii].tvPrice.setText(Utils.stringFormat(good.getSkuPrice(), nf));
				// 数量
				holderGoods[ii].tvAmount.setText("x" + good.getNum());
				// pv
				holderGoods[ii].tvPv.setText(Utils.stringFormat(good.getSkuPv(), Utils.getNumberFormat()));
				// 添加SKU商品属性 卧室-标准版-1.2米
				holderGoods[ii].tvDesc.setText(good.getSkuContent());
				//图片
					if (good.getPics() != null && good.getPics().size() > 0 && good.getPics().get(0) != null && good.getPics().get(0).getP110x110() != null) {
						HSImageLoadManager.getInstance(getActivity()).load(holderGoods[ii].ivIcon, good.getPics().get(0).getP110x110());
					}
				if (StringUtils.isEmpty(good.getUseAmount())) {
				} else {
				}
				// A tap on the picture opens the detail page for this item's id.
				holderGoods[ii].ivIcon.setOnClickListener(new OnClickDoubleEvent() {
					@Override
					public void singleClick(View v) {
						Bundle bundle=new Bundle();
						bundle.putString("itemId",good.getItemId());
						fragmentUtils.addNoDrawingFragment(getActivity(), new SBGoodDetailFragment(),ShoppingConfirmOrderFragment.this,bundle,R.id.content);
					}
				});

				holder[i].llGoodsInfo.addView(viewGood);
				// 订单列表
				Map<String, Object> tmpMap = new HashMap<String, Object>();
				tmpMap.put("id", good.getItemId());
				tmpMap.put("num", good.getNum());
				tmpMap.put("skuId", good.getSkuId());

				lMap.add(tmpMap);
			}
			if (subVoucher > 0.0) {
				// The voucher amount is shown with a leading "-"; showtVquanSum strips it before
				// the number is parsed again.
				tvQuan.setText("-" + Utils.stringFormat(String.valueOf(subVoucher), nf));
			}

			// 用商家id关联礼券金额控件
			tvQuan.setTag(key);

			holder[i].viewHolderGoods = holderGoods;

			String json = JSON.toJSONString(lMap);
			HSLoger.systemOutLog("lMap====" + json);

			v.setTag(holder[i]);
			llListView.addView(v);
			HSLoger.systemOutLog(i + 1);
		}
		// Goes on to coupon-account, then postage, then totals, only after all holders exist.
		getConfirmOrderInfo();
	}

	/**
	 * 获取默认地址
	 */
	private void getDefaultAddress() {
		// With no stored user the request is sent with an empty userId.
		User user = (User) Utils.getObjectFromPreferences();
		String custId = "";
		if (user != null) {
			custId = user.getCustId();
		}
		String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.HSXT_ADDRESSMANAGEMENTCONTROLLER_GETDEFAULTUSERADDRESS);
		StringParams p = new StringParams();
		p.put("userId", custId);
		p.put("time", System.currentTimeMillis() + "");

		// The reply goes to handler with arg1 set to GETDEFAULTDELIVERYADDRESS.
		UrlRequestUtils.get(MainActivity.main, url, p, handler, GETDEFAULTDELIVERYADDRESS);
	}

	/**
	 * Groups goods by shop id into map and then builds the layout. tmpId only remembers the
	 * previous bean's shop, so a shop that comes back later is grouped again and map.put replaces
	 * the entry with the same list. Only beans with items start a group, but each group collects
	 * all beans with that shop id. Nothing is built when goods is null or empty, and any
	 * exception, including one thrown while building the layout, is only printed.
	 */
	private void dealData() {
		try {
			if (goods != null && goods.size() > 0) {
				String tmpId = "";
				for (int i = 0; i < goods.size(); i++) {
					ShoppingCartBean bean = goods.get(i);//一个一个商品
					List<ShoppingCartBean> list = new ArrayList<ShoppingCartBean>();
					if (!tmpId.equals(bean.getVshopId())) {
						if (bean.getItemInfos() != null && bean.getItemInfos().size() != 0) {//判断当商品不为空
							for (ShoppingCartBean tmp : goods) {
								if (bean.getVshopId() != null && bean.getVshopId().equals(tmp.getVshopId())) {//一个一个商品中，店铺id相同的放在一个list中
									list.add(tmp);
								}
							}
							map.put(bean.getVshopId(), list);
							tmpId = bean.getVshopId();
						}
					}
				}
				initGoodsLayout();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the user's coupon account and records how many unexpired coupons of the configured
	 * name remain in userTiketNum. Whether the reply code is 200 or not, and even after a parse
	 * exception, the success handler then calls getPostAge. A failed request only closes the
	 * loading indicator, so postage and totals are not filled then.
	 */
	private void getConfirmOrderInfo() {
		String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_GET_COUPON_ACCOUNT_INFO);
		JSONObject jsonObject = new JSONObject();
	
		jsonObject.put("time", System.currentTimeMillis() + "");
		
		UrlRequestUtils.post(MainActivity.main, url, jsonObject, new ServiceCallback() {

			@Override
			public void onFailure(String msg) {
				HSHud.dismiss();

			}

			@Override
			public void onSuccess(String json) {
				try {
					HSHud.dismiss();
					com.alibaba.fastjson.JSONObject jso = com.alibaba.fastjson.JSON.parseObject(json);
					if (jso.getString("retCode").equals("200")) {
						if (jso.containsKey("data")) {
							if (jso.getJSONArray("data") != null) {
								String listSt = jso.getJSONArray("data").toJSONString();
								List<CouponBean> userCouponList = FastJsonUtils.getBeanList(listSt, CouponBean.class);
								if (userCouponList != null && userCouponList.size() > 0) {

									for (int i = 0; i < userCouponList.size(); i++) {
										CouponBean userCoupon = userCouponList.get(i);
										if (userCoupon != null) {
											String couponName = userCoupon.getCouponName();
											// Only the coupon whose name equals the configured
											// string is used; couponBean is set even when that
											// coupon has expired.
											if (couponName.equals(resources.getString(R.string.hsxt_sb_first_international))) {
												couponBean = userCoupon;
												boolean isEnabled = false;
												if (userCoupon != null) {
													String expEnd = userCoupon.getExpEnd();
													// A coupon with no end date counts as valid;
													// otherwise its end date, parsed as yyyy-MM-dd, must
													// still be in the future.
													if (StringUtils.isEmpty(expEnd)) {
														isEnabled = true;
													} else {
														Date date = DateUtil.str2Date(expEnd, "yyyy-MM-dd");
														long milliseconds = date.getTime();
														long currentTimeMillis = System.currentTimeMillis();
														// 未过期才可用
														if (milliseconds > currentTimeMillis) {
															isEnabled = true;
														} else {
															isEnabled = false;
														}
													}
												}
												if (isEnabled && !StringUtils.isEmpty(userCoupon.getNum())) {
													userTiketNum = Integer.parseInt(userCoupon.getNum());
												}
											}
										}
									}
								}
							}
						}
					} else {
						if(isAdded()){
							ViewInject.toast(jso.getString("msg"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				getPostAge();
			}
		});
	}

	@Override
	protected void initWidget(View v) {
		super.initWidget(v);
		tvTitle = (TextView) v.findViewById(R.id.shop_tv_title);
		tvPhone = (TextView) v.findViewById(R.id.tv_mobile);
		tvTitle.setText(resources.getString(R.string.order_confirm));
		Utils.hideSoftInput(v, MainActivity.main);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// Back pops this fragment.
		case R.id.ll_back:
			Utils.popBackStack(getActivity());
			break;
		case R.id.layout_address:// 点击地址
			// Opens address management in selection mode, added over this fragment and put on the
			// back stack.
			AddressManageFragment imAddressManageFragment = new AddressManageFragment();
			Bundle argument = new Bundle();
			argument.putBoolean("is_select", true);
			imAddressManageFragment.setArguments(argument);
			if (isAdded()){
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.add(R.id.content, imAddressManageFragment);
				ft.addToBackStack(AddressManageFragment.class.getSimpleName());
				ft.commitAllowingStateLoss();
			}
			break;
		case R.id.bt_sumbit:// 提交订单
			// No request is made without an address, because getConfirmationOrderBean reads it
			// directly.
			if (address == null)
			{
				if(isAdded()){
					ViewInject.toast(resources.getString(R.string.chose_addr_tips));
				}
				break;
			}
			// The button is disabled to block a repeated submission; every exit path of the
			// submission turns it back on.
			btSumbit.setClickable(false);
			try {
				reqOrderConfirm();
			} catch (Exception e) {
				e.printStackTrace();
				btSumbit.setClickable(true);
			}
			break;

		default:
			break;
		}
	}

	/** 各商家的订单参数 */
	List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();

	/**
	 * 确认订单(商品)
	 */
	private void reqOrderConfirm() {
		// Vouchers needed for the whole order; for example a total coupon amount of 30 with face
		// value 10 needs 3, and with only 2 held the dialog is shown instead. This is double
		// division, so a face value of 0 gives NaN with a zero amount, which never exceeds the
		// count, and Infinity otherwise.
		double surplusNumber = quan_total_sum / voucherFaceValue;//所需礼券张数
		if (surplusNumber > userTiketNum) {
			btSumbit.setClickable(true);
			showNotEnoughVocherDialog();
			return;
		}

		HSHud.showLoadingMessage(getActivity(), "", true);
		int i = 0;
		listMap.clear();

		// Walks map in the same order as initGoodsLayout so that holder[i] belongs to the current
		// shop.
		for (@SuppressWarnings("rawtypes") Iterator iter = this.map.entrySet().iterator(); iter.hasNext(); i++) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, List<ShoppingCartBean>> entry = (Map.Entry<String, List<ShoppingCartBean>>) iter.next();
			String key = entry.getKey();
			List<ShoppingCartBean> items = entry.getValue();

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("shopId", items.get(0).getVshopId());

			BigDecimal total = new BigDecimal(0.00);
			BigDecimal totalPv = new BigDecimal(0.00);
			List<ShoppingCartBean.ItemInfosBean> tmp = items.get(0).getItemInfos();
			for (int k = 0; k < tmp.size(); k++) {
				ShoppingCartBean.ItemInfosBean o1 = tmp.get(k);
				total = total.add(new BigDecimal(o1.getNum()).multiply(new BigDecimal(o1.getSkuPrice())));
				totalPv = totalPv.add(new BigDecimal(o1.getNum()).multiply(new BigDecimal(o1.getSkuPv())));
			}

			// The payable amount is read back from the displayed text, so it includes postage and
			// coupons as last computed by calOrderTotalSum.
			map.put("actuallyAmount", Utils.stringParse(holder[i].tvtActuallyPaid.getText().toString()));
			// If any shop's payable amount is zero or less, the whole submission stops without a
			// message, after the loading indicator is closed and the button is re-enabled.
			if (Double.parseDouble(Utils.stringParse(holder[i].tvtActuallyPaid.getText().toString())) <= 0) {
				HSHud.dismiss();
				btSumbit.setClickable(true);
				return;
			}
			map.put("totalAmount", Utils.stringParse(String.valueOf(total.doubleValue())));
			map.put("totalPoints", Utils.stringParse(String.valueOf(totalPv.doubleValue())));
			map.put("isPayOnDelivery", 0);
			map.put("firstPostAge", Utils.stringParse(holder[i].tvPostAge.getText().toString()));
			map.put("orderBusType", "3");
			String msg = holder[i].etMessage.getText().toString();
			// 用户留言
			map.put("userNote", msg);

			// 订单列表
			List<Map<String, Object>> lMap = new ArrayList<Map<String, Object>>();
			List<ShoppingCartBean.ItemInfosBean> item = items.get(0).getItemInfos();
			for (int j = 0; j < item.size(); j++) {
				ShoppingCartBean.ItemInfosBean tmpBean = item.get(j);
				Map<String, Object> tmpMap = new HashMap<String, Object>();
				tmpMap.put("itemInfoId", tmpBean.getItemId());
				tmpMap.put("itemSkuId", tmpBean.getSkuId());
				tmpMap.put("quantity", Integer.parseInt(tmpBean.getNum()));
				tmpMap.put("skus", tmpBean.getSkuContent());
				tmpMap.put("subPoints", tmpBean.getSkuPv());
				tmpMap.put("subPoints", String.valueOf(new BigDecimal(tmpBean.getSkuPv()).multiply(new BigDecimal(tmpBean.getNum()))));
				//商品数量x单价==小计
				tmpMap.put("subTotal", String.valueOf(new BigDecimal(tmpBean.getSkuPrice()).multiply(new BigDecimal(tmpBean.getNum()))));

				// Coupon fields are sent only for items whose coupon amount calOrderTotalSum set
				// to a nonzero value.
				if (!StringUtils.isEmpty(tmpBean.getCouponAmount()) && Double.parseDouble(tmpBean.getCouponAmount()) != 0) {
					tmpMap.put("couponAmount", tmpBean.getCouponAmount());
					tmpMap.put("couponInfo", tmpBean.getCouponInfo());
				}
				lMap.add(tmpMap);
				HSLoger.debug("", "购物车下订单：" + j+tmpMap);
			}

			map.put("orderDetailParam", lMap);
			listMap.add(map);
		}
		String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.SB_CREATE_OEDER);

		getConfirmationOrderBean(getActivity(), url);
	}

	/**
	 * 优惠券不足
	 */
	private void showNotEnoughVocherDialog() {
		// Fills the shortage text with the voucher face value and the number of vouchers held; the
		// button does nothing, so closing the dialog is left to the dialog itself.
		String str = MainActivity.main.getResources().getString(R.string.surplus_quan_number_tip);
		String voucherInfo = String.format(str, String.valueOf(voucherFaceValue), String.valueOf(userTiketNum));
		final HSNewDialog hsNewDialog = new HSNewDialog(MainActivity.main).buildDialog(false);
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
     * Posts the order with the user, the receiver details and listMap. Without a network
     * connection only a toast is shown and the button is re-enabled. On reply code 200 with order
     * ids, it pops this fragment, opens the payment fragment with the order ids and amount, and
     * posts a cart refresh event. Code 201 shows the server message, or a default failure text,
     * and other codes and parse errors show the default failure text.
     */
    private void getConfirmationOrderBean(final Context ctx, String url) {

        if (!SystemTool.checkNet(ApplicationHelper.getInstatnce())) {
            if(isAdded()){
                ViewInject.toast(resources.getString(R.string.netproblem));
            }
            btSumbit.setClickable(true);
        } else {
            JSONObject params = new JSONObject();
            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                params.put("nickName", user.getNickName());
                params.put("custId", user.getCustId());
                // Card holders send their card number as resNo and other users send their user
                // name; isCardCustomer follows the same test.
                if(user.getCardHolder()){
                    params.put("resNo", user.getResNo());//持卡者有卡号
                }else{
                    params.put("resNo", user.getUserName());//非持卡者-->用户id
                }
                params.put("channelType", "40");//android-->40
                if(user.getCardHolder()){
                    params.put("isCardCustomer",1);
                }else{
                    params.put("isCardCustomer",0);
                }
            }

            // address must be non-null here; widgetClick makes sure of that before reqOrderConfirm
            // runs.
            params.put("receiver", address.getReceiverName());
            params.put("receiverAddress", address.getProvince() + address.getCity() + address.getArea() + address.getAddress());
            params.put("receiverContact", address.getPhone());
            params.put("receiverPostCode", address.getPostCode());
            params.put("orderListParam", listMap);

            //发送
            UrlRequestUtils.post(MainActivity.main, url, params, new ServiceCallback() {
                @Override
                public void onSuccess(String json) {
                    btSumbit.setClickable(true);
                    HSLoger.debug("getConfirmationOrderBean onSuccess:" + json);
                    try {
                        JSONObject jobj = JSON.parseObject(json);
                        int retCode = jobj.getInteger("retCode");
                        if (retCode == 200) {
                            JSONObject data = jobj.getJSONObject("data");
                            if(isAdded()){
                                Bundle bundle = new Bundle();
                                if (null != data && !StringUtils.isEmpty(data.getString("orderIds"))) {
                                        bundle.putString("orderIds",data.getString("orderIds"));
                                        bundle.putString("amount",data.getString("actuallyAmount"));
                                        bundle.putString("paymentType", "3");
                                        bundle.putBoolean("isNotBackHomeRecView", true);
                                        //返回原本页面
                                        Utils.popBackStack(getActivity());
                                        SBRetailOrderPaymentFragment sbRetailOrderPaymentFragment = new SBRetailOrderPaymentFragment();
                                        fragmentUtils.addNoDrawingFragment(getActivity(),sbRetailOrderPaymentFragment,ShoppingConfirmOrderFragment.this,bundle,R.id.content);

                                    //刷新购物车
                                    EventBus.getDefault().post(new GyPersonEvent.GyReflushShopCardEvent());
                                }
                            }

                        } else if (retCode == 201) {
                            if (jobj.containsKey("msg") && !StringUtils.isEmpty(jobj.getString("msg"))) {
                                showDialog(jobj.getString("msg"));
                            } else {
                                showDialog(resources.getString(R.string.comfirm_order_failed));
                            }
                        } else {
                            showDialog(resources.getString(R.string.comfirm_order_failed));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showDialog(resources.getString(R.string.comfirm_order_failed));
                    }
                    HSHud.dismiss();
                }
                @Override
                public void onFailure(String strMsg) {
                    HSLoger.systemOutLog("getConfirmationOrderBean onFailure:" + strMsg);
                    btSumbit.setClickable(true);
                    // On a failed request the loading indicator turns into an error message.
                    HSHud.showErrorMessage(getActivity(), strMsg);
                }
            });
        }
    }

    /**
     * Shows msg in a one-button dialog that closes itself when the button is tapped.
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

    /**
     * Recomputes each shop's coupon amount and payable amount from the voucher widgets, then the
     * grand totals from the per-shop texts. Each item's coupon is voucherFaceValue × the widget
     * count, and the shop's payable amount is the tagged base minus that sum. For example, base
     * 150 (135 goods plus 15 postage) and 2 vouchers of 10 show 130. When couponBean is set it
     * also writes the coupon amount and coupon info into each item bean, where reqOrderConfirm
     * reads them. Any exception stops the pass and is only printed.
     */
    public void calOrderTotalSum() {
        freight_total_sum = 0;
        order_sum_all = 0;
        order_pv_total = 0;
        quan_total_sum = 0;
        actually_paid_ec_total = 0;

        try {
            for (int i = 0; i < holder.length; i++) {
                ViewHolder v = holder[i];
                if (!StringUtils.isEmpty(v.tvPostAge.getText().toString())) {
					//邮费
                    freight_total_sum += Double.parseDouble(Utils.stringParse(v.tvPostAge.getText().toString()));
                }
                if (!StringUtils.isEmpty(v.tvSum.getText().toString())) {
					//金额
                    order_sum_all += Double.parseDouble(Utils.stringParse(v.tvSum.getText().toString()));
                }

                if (!StringUtils.isEmpty(v.tvPvTotal.getText().toString())) {
					//pv点
                    order_pv_total += Double.parseDouble(Utils.stringParse(v.tvPvTotal.getText().toString()));
                }

                String vShopId = (String) v.tvquanSum.getTag();

                // The coupon view's tag holds the shop id, and viewHolderGoods[g] was built from
                // this same item list, so the indexes match.
                List<ShoppingCartBean.ItemInfosBean> goods = map.get(vShopId).get(0).getItemInfos();
					double subQuanSum = 0;
					int goodSize = goods.size();
					for(int g=0;g<goodSize;g++){
					   ShoppingCartBean.ItemInfosBean.CouponInfo couponInfo = new ShoppingCartBean.ItemInfosBean.CouponInfo();
					  int value = v.viewHolderGoods[g].aswAmount.getNum();
					  double quanValue = voucherFaceValue * value;
					  subQuanSum += quanValue;
					  if(couponBean!=null){
						  ShoppingCartBean.ItemInfosBean good = goods.get(g);
						  good.setCouponAmount(String.valueOf(quanValue));
						  couponInfo.setName(couponBean.getCouponName());
						  couponInfo.setFaceValue(couponBean.getFaceValue());
						  couponInfo.setId(good.getCouponRuleId());
						  couponInfo.setNum(String.valueOf(value));
						  good.setCouponInfo(couponInfo);
					  }

				  }
					if (subQuanSum > 0){
						v.tvquanSum.setText("-" + Utils.stringFormat(String.valueOf(subQuanSum), nf));//优惠券金额
					}else{
						v.tvquanSum.setText("0.00");
					}
					// The tag holds goods plus postage before coupons, as set in initGoodsLayout
					// and getPostAge.
					double subPay = (Double) v.tvtActuallyPaid.getTag();
					v.tvtActuallyPaid.setText(Utils.stringFormat(String.valueOf(subPay-subQuanSum), nf));//实际支付
					quan_total_sum += subQuanSum;//优惠券钱数
                if (!StringUtils.isEmpty(v.tvtActuallyPaid.getText().toString())) {
                    actually_paid_ec_total += Double.parseDouble(Utils.stringParse(v.tvtActuallyPaid.getText().toString()));
                }
            }
            tv_sum_all.setText(Utils.stringFormat(String.valueOf(order_sum_all), nf));   //总金额
            tv_total_pv.setText(Utils.stringFormat(String.valueOf(order_pv_total), nf));
            tv_freight_total_sum.setText(Utils.stringFormat(String.valueOf(freight_total_sum), nf));

            if (quan_total_sum > 0){
                tv_quan_total_sum.setText("-" + Utils.stringFormat(String.valueOf(quan_total_sum), nf));//优惠券总金额
            }else{
                tv_quan_total_sum.setText("0.00");
            }
            tv_actually_paid_ec_total.setText(Utils.stringFormat(String.valueOf(actually_paid_ec_total), nf));//实际支付总计
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** 优惠券张数 */
    private int userTiketNum = 0;

	/**
	 * Single-entry maps of shop id to postage taken from the postage reply, searched by key when
	 * filling each shop.
	 */
	List<Map<String, String>> postAge = new ArrayList<Map<String, String>>();

    List<Map<String, Object>> listParams = new ArrayList<Map<String, Object>>();

    /**
     * 获取商家邮费
     */
    private void getPostAge() {
        try {
            int i = 0;
            for (@SuppressWarnings("rawtypes") Iterator iter = map.entrySet().iterator(); iter.hasNext(); i++) {
                // holder[i] is read before iter.next(), but i and the iterator advance together,
                // so the index still matches the entry taken below.
                String tvquanSum = showtVquanSum(holder[i].tvquanSum.getText().toString());
                double tvsum = 0;
                double quanSum = 0;
                if (!StringUtils.isEmpty(tvquanSum)) {
                    quanSum = Double.parseDouble(tvquanSum);
                }
                String tvSumtmp = Utils.stringParse(holder[i].tvSum.getText().toString());
                if (!StringUtils.isEmpty(tvSumtmp)) {
                    tvsum = Double.parseDouble(tvSumtmp);
                }
                 holder[i].tvtActuallyPaid.setText(Utils.stringFormat(String.valueOf(tvsum - quanSum), nf));
                holder[i].tvtActuallyPaid.setTag(tvsum);
                @SuppressWarnings("unchecked")
                Map.Entry<String, List<ShoppingCartBean>> entry = (Map.Entry<String, List<ShoppingCartBean>>) iter.next();
                Map<String, Object> mapParams = new HashMap<String, Object>();
                List<ShoppingCartBean> items = entry.getValue();
                mapParams.put("vShopId", items.get(0).getVshopId());
                mapParams.put("preTotalAmount", Utils.stringParse(holder[i].tvSum.getText().toString()));
                List<ShoppingCartBean.ItemInfosBean> item = items.get(0).getItemInfos();

                // 商品id以逗号分隔
                StringBuffer string = new StringBuffer();
                for (int j = 0; j < item.size(); j++) {
                    ShoppingCartBean.ItemInfosBean tmpBean = item.get(j);
                    string.append(tmpBean.getItemId() + ",");
                }
                // Drops the trailing comma, for example "A,B," becomes "A,B"; a shop with no items
                // sends an empty string.
                if (string.length() > 0) {
                    string = string.deleteCharAt(string.length() - 1);
                }
                mapParams.put("itemIds", string.toString());
                listParams.add(mapParams);
            }

            String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_CALC_ORDER_POSTAGE);

            JSONObject params = new JSONObject();

            params.put("orderListParam", listParams);
            params.put("time", System.currentTimeMillis() + "");

            UrlRequestUtils.post(MainActivity.main, url, params, new ServiceCallback() {

                @Override
                public void onSuccess(String json) {
                    HSHud.dismiss();
                    int i = 0;
                    try {
                        JSONObject jobj = JSON.parseObject(json);
                        int retCode = jobj.getInteger("retCode");
                        if (retCode == 200) {
                            JSONArray array = jobj.getJSONArray("data");
                            if (array != null) {
                                for (int j = 0; j < array.size(); j++) {
                                    JSONObject o = (JSONObject) array.get(j);
                                    // This local map hides the field map, so the loop below names
                                    // the field through ShoppingConfirmOrderFragment.this.
                                    Map<String, String> map = new HashMap<>();
                                    map.put(o.getString("preOrderId"), o.getString("prePostAge"));
									//保留订单 id 订单邮费
                                    postAge.add(map);
                                }
                            }

                            for (@SuppressWarnings("rawtypes") Iterator iter = ShoppingConfirmOrderFragment.this.map.entrySet().iterator(); iter.hasNext(); i++) {
                                @SuppressWarnings("unchecked")
                                Map.Entry<String, List<ShoppingCartBean>> entry = (Map.Entry<String, List<ShoppingCartBean>>) iter.next();
                                String key = entry.getKey();
                                // The first stored postage for the shop is used; without one the
                                // postage text keeps its earlier content.
                                for (int j = 0; j < postAge.size(); j++) {
                                    Map<String, String> o = postAge.get(j);
                                    if (o.get(key) != null) {
                                        holder[i].tvPostAge.setText(Utils.stringFormat(o.get(key), Utils.getNumberFormat()));
                                        break;
                                    }
                                }
                                String postAgetmp = Utils.stringParse(holder[i].tvPostAge.getText().toString());

                                String tvquanSum = showtVquanSum(holder[i].tvquanSum.getText().toString());
                                double post = 0;
                                double tvsum = 0;
                                double quanSum = 0;
                                if (!StringUtils.isEmpty(tvquanSum)) {
                                    quanSum = Double.parseDouble(tvquanSum);
                                }

                                if (!StringUtils.isEmpty(postAgetmp)) {
                                    post = Double.parseDouble(postAgetmp);
                                }

                                String tvSumtmp = Utils.stringParse(holder[i].tvSum.getText().toString());
                                if (!StringUtils.isEmpty(tvSumtmp)) {
                                    tvsum = Double.parseDouble(tvSumtmp);
                                }

                                holder[i].tvtActuallyPaid.setText(Utils.stringFormat(String.valueOf(tvsum + post - quanSum), nf));
                                holder[i].tvtActuallyPaid.setTag(tvsum + post);
                            }

                            calOrderTotalSum();
                        } else {
                            calOrderTotalSum();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        calOrderTotalSum();
                    }
                }

                @Override
                public void onFailure(String strMsg) {
                    HSHud.showErrorMessage(getActivity(), strMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 地址返回
		if (resultCode == -1)
			switch (requestCode) {
				case RESULT_ADDRESS:
					address = (ShippingAddress) data.getExtras().get("address");

					tvAddressCurrent.setText(resources.getString(R.string.receaddress) + address.getProvince() +
							address.getCity() + address.getArea() + address.getAddress());
					if(isAdded()){
						tvConsignee.setText(resources.getString(R.string.receiver) + address.getReceiverName());
					}
					tvPhone.setText(address.getPhone());
					tvAddrTips.setVisibility(View.GONE);
					break;
			}
	}

	/**
	 * Views of one shop block, with viewHolderGoods in the same order as that shop's item list.
	 */
	static class ViewHolder
	{
		ViewHolderGood[] viewHolderGoods;
		TextView tvTicketText;
		TextView tvTicketTitle;
		TextView tvTitle;
		TextView tvPostAge;
		TextView tvAmount;
		TextView tvquanSum;
		TextView tvtActuallyPaid;
		TextView tvSum;
		TextView tvPaymentFee;
		TextView tvPvTotal;
		LinearLayout llPaymentFee;
		LinearLayout llGoodsInfo;
		LinearLayout llTicket;
		View view;
		RelativeLayout ticketView;
		EditText etMessage;


	}

	/**
	 * Views of one item row, including the voucher count widget read by calOrderTotalSum.
	 */
	public class ViewHolderGood {
		ImageView ivIcon;
		TextView tvAmount;
		TextView tvPrice;
		TextView tvTitle;
		TextView tvPv;
		TextView tvDesc;
		LinearLayout llVoucherInfo;
		TextView tvVoucherInfo;
		AddAndSubWidget aswAmount;
	}

	/**
	 * Returns true when any char fails isEmojiCharacter. Each char is tested alone, so the two
	 * halves of a surrogate pair (0xD800–0xDFFF) fail, as do control characters other than tab,
	 * line feed and carriage return. An empty string returns false.
	 */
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
	 * 判断是否是Emoji
	 * @param codePoint 比较的单个字符
	 */
	private static boolean isEmojiCharacter(int codePoint) {
		// Returns true for NUL, tab, line feed, carriage return and chars in 0x20–0xD7FF or
		// 0xE000–0xFFFD; for example 'A' (0x41) passes. Callers pass a char, so the
		// 0x10000–0x10FFFF range can never match.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
				(codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
				((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
				&& (codePoint <= 0x10FFFF));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Runs on the main thread for address events. A delete clears the screen only if it removes
	 * the address in use, and any other event makes its address the current one.
	 */
	public void onEventMainThread(GyPersonEvent.GyAddress event) {
		if (event.getIsDelete()) {
			if (address != null && event.getAddress().getId().equals(address.getId())) {
				address = null;
				tvAddressCurrent.setText("");
				tvConsignee.setText("");
				tvPhone.setText("");
				tvAddrTips.setVisibility(View.VISIBLE);
			}
		} else {
			if (event != null && event.getAddress() != null) {
				this.address = event.getAddress();
				tvAddressCurrent.setText(resources.getString(R.string.receaddress) + address.getProvince() + address.getCity() + address.getArea() + address.getAddress());
				if(isAdded()){
					tvConsignee.setText(resources.getString(R.string.receiver) + address.getReceiverName());
				}
				tvPhone.setText(address.getPhone());
				tvAddrTips.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Strips the leading "-" used for coupon display before the value is parsed; for example
	 * "-20.00" gives "20.00" after Utils.stringParse, "0.00" comes back unchanged and empty input
	 * gives "".
	 */
	public String showtVquanSum(String sum){
		if(StringUtils.isEmpty(sum)){
			return "";
		}else{
			if(sum.contains("-")){
				return Utils.stringParse(sum.substring(sum.indexOf("-")+1,sum.length()));
			}else{
				return sum;
			}
		}
	}
}
