/*
 * Shows a user's shipping addresses as list rows and handles each row's actions. Editing opens a
 * detail fragment. Deleting asks for confirmation and then calls the server. In select mode,
 * tapping a row posts the chosen address on the EventBus and leaves the screen. Network callbacks
 * never touch the list directly; they post messages to a Handler keyed by what (200 success, 201
 * failure) and arg1 (which operation), and the Handler updates the shared address list and the add
 * button. The delete flow needs delAddress set before the dialog's confirm button runs.
 */
package com.gy.amobile.person.refactor.hsxt.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.ShippingAddress;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.AddressDetailFragment;
import com.gy.amobile.person.refactor.hsxt.view.AddressManageFragment;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AddressManageAdapter extends BaseAdapter {
	private List<ShippingAddress> addressList;
	private MainActivity context;
	private AddressManageFragment addressManageFragment;
	/**
	 * True when the list is opened to pick an address; only then does tapping a row post it and
	 * pop the back stack.
	 */
	private Boolean isSelect = false;
	/**
	 * Address whose delete is waiting for confirmation; the row's delete button sets it and
	 * deleteAddressV3 reads it.
	 */
	private ShippingAddress delAddress;
	private FragmentManager fragmentManager;

	/**
	 * Operation codes sent in Message.arg1 so the handler can tell which request answered, while
	 * msg.what carries 200 or 201 for success or failure.
	 */
	private final int SETDEFAULTDELIVERYADDRESS = 1001;
	private final int DELETEDELIVERYADDRESS = 1002;
	private final int SAVEDELIVERYADDRESS = 1100;

	public AddressManageAdapter(List<ShippingAddress> addressList, MainActivity context,
			AddressManageFragment addressManageFragment, Boolean isSelect) {
		this.addressList = addressList;
		this.context = context;
		this.addressManageFragment = addressManageFragment;
		this.isSelect = isSelect;
		// Select-mode row taps pop this manager's back stack, so they need a non-null activity
		// here.
		if (context != null) {
			fragmentManager = context.getSupportFragmentManager();
		}

	}

	@Override
	public int getCount() {
		// Treats a null list as empty, so zero rows are drawn instead of throwing.
		return addressList != null && addressList.size() > 0 ? addressList.size() : 0;
	}

	/**
	 * Redraws the rows and caps the list at five addresses: with 4 the add button is enabled, with
	 * 5 or more it is disabled. Unlike getCount, this needs a non-null list.
	 */
	public void refresh() {
		this.notifyDataSetChanged();
		this.notifyDataSetInvalidated();
		if (addressList.size() < 5) {
			addressManageFragment.setAddBttonState(true);
		} else {
			addressManageFragment.setAddBttonState(false);
		}

	}

	@Override
	public Object getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		ViewHolder holder;
		// A new row is inflated only when there is no view to reuse; its child views are looked up
		// once and kept in a ViewHolder on the row's tag.
		if (v == null) {
			v = View.inflate(context, R.layout.im_address_manage_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) v.findViewById(R.id.tv_name);
			holder.tvAddress = (TextView) v.findViewById(R.id.tv_address);
			holder.tvPhone = (TextView) v.findViewById(R.id.tvPhone);
			holder.ivEditor = (ImageView) v.findViewById(R.id.img_editor);
			holder.tvEdit = (TextView) v.findViewById(R.id.tvEdit);
			holder.tvDel = (TextView) v.findViewById(R.id.tvDel);
			holder.cbSetAddress = (CheckBox) v.findViewById(R.id.cbSetAddress);
			holder.takeoutAddress = (CheckBox) v.findViewById(R.id.takeout_call_address);
			holder.platfromAddress = (CheckBox) v.findViewById(R.id.platfrom_contact_address);

			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();
		}

		ShippingAddress address = addressList.get(position);
		holder.tvName.setText(address.getReceiverName());
		holder.tvPhone.setText(address.getPhone());
		// The area is skipped when empty, and the other parts are joined with no separator, so
		// province, city and street run together in one string.
		holder.tvAddress.setText(address.getProvince() + address.getCity()
				+ (StringUtils.isEmpty(address.getArea()) ? "" : address.getArea()) + address.getAddress());

		if (address != null) {
			// 默认地址
			if (1 == address.isDefault()) {
				holder.cbSetAddress.setChecked(true);
			} else {
				holder.cbSetAddress.setChecked(false);
			}

			// 外呼默认地址
			if ("Y".equals(address.getIsServiceDefault()))
				holder.takeoutAddress.setChecked(true);
			else
				holder.takeoutAddress.setChecked(false);

			// 平台联系默认地址
			if ("Y".equals(address.getIsPlatformDefault())) {
				holder.platfromAddress.setChecked(true);
			} else {
				holder.platfromAddress.setChecked(false);
			}
		}
		// Each widget carries the row's address as its tag, so a listener on a reused row reads
		// the address now shown rather than the one it had when first bound.
		holder.cbSetAddress.setTag(address);
		holder.takeoutAddress.setTag(address);
		holder.platfromAddress.setTag(address);
		holder.ivEditor.setTag(address);
		holder.tvEdit.setTag(address);
		// Opens the detail fragment for editing, passing the address as a Serializable and
		// updateTage set to true.
		holder.tvEdit.setOnClickListener(new OnClickDoubleEvent() {
			@Override
			public void singleClick(View v) {
				ShippingAddress address = (ShippingAddress) v.getTag();
				Bundle bundle = new Bundle();
				bundle.putSerializable("address", address);
				bundle.putBoolean("updateTage", true);

				AddressDetailFragment addressDetailFragment = new AddressDetailFragment();
				FragmentUtils.addFragment(context, addressDetailFragment, addressManageFragment, bundle, R.id.content);
			}
		});

		holder.tvDel.setTag(address);
		holder.tvDel.setOnClickListener(new OnClickDoubleEvent() {
			@Override
			public void singleClick(View v) {
				// Kept in a field until confirmed; the request then captures it, so the handler
				// removes this same object even if a second delete replaces the field.
				delAddress = (ShippingAddress) v.getTag();
				showDeleteAddressDialog();
			}
		});

		v.findViewById(R.id.cbSetAddress).setTag(address);
		v.setOnClickListener(new OnClickDoubleEvent() {

			@Override
			public void singleClick(View v) {
				// The row listener finds its address through the checkbox tag set just above, so
				// it follows the row as views are reused.
				final ShippingAddress tmpAddr = (ShippingAddress) v.findViewById(R.id.cbSetAddress).getTag();
				HSLoger.systemOutLog("onClick");
				// Outside select mode a row tap only logs. In select mode the address is posted
				// with a false flag (the delete path posts true) and the screen is popped.
				if (isSelect) {
					refresh();
					EventBus.getDefault().post(new GyPersonEvent.GyAddress(tmpAddr, false));
					fragmentManager.popBackStack();
				}
			}
		});

		return v;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 200: {
				switch (msg.arg1) {
				case DELETEDELIVERYADDRESS: {
					// Removal uses the address captured when delete was confirmed. The event then
					// carries that removed address with a true flag.
					ShippingAddress removed = (ShippingAddress) msg.obj;
					addressList.remove(removed);
					refresh();
					ViewInject.toast(context.getResources().getString(R.string.delete_success));
					// Broadcasts the RefrushDataReceiver action so any receiver registered for it
					// reloads, then pops the back stack.
					context.sendBroadcast(new Intent("com.gy.amobile.person.hsxt.ui.profile.RefrushDataReceiver"));
					context.getFragmentManager().popBackStack();
					EventBus.getDefault().post(new GyPersonEvent.GyAddress(removed, true));
					break;
				}
				case SAVEDELIVERYADDRESS: {
					Bundle data = msg.getData();

					String isServiceDefault = (String) data.get("isServiceDefault");
					String isPlatformDefault = (String) data.get("isPlatformDefault");
					int tag = data.getInt("tag");
					context.sendBroadcast(new Intent("com.gy.amobile.person.hsxt.ui.profile.RefrushDataReceiver"));
					ShippingAddress shippingAddress = (ShippingAddress) msg.obj;

					// These flags are read before the loop below changes them, so the toast
					// reflects the old state; for example, tag 10 with isDefault 0 means the flag
					// is being turned on, and the setting text is shown.
					int aDefault = shippingAddress.isDefault();

					String isServiceDefault1 = shippingAddress.getIsServiceDefault();
					String isPlatformDefault1 = shippingAddress.getIsPlatformDefault();

					// tag picks the flag the message is about: 10 for isDefault, 11 for
					// isServiceDefault, 12 for isPlatformDefault.
					switch (tag) { // 提示信息文字
					case 10:
						if (aDefault == 0) {
							ViewInject.toast(context.getResources().getString(R.string.setting_default_takeover_address));
						} else {
							ViewInject.toast(context.getResources().getString(R.string.cancel_default_takeover_address));
						}
						break;
					case 11:
						if ("N".equals(isServiceDefault1)) {
							ViewInject.toast(context.getResources().getString(R.string.setting_default_takeout_address));
						} else {
							ViewInject.toast(context.getResources().getString(R.string.cancel_default_takeoutout_address));
						}
						break;
					case 12:
						if ("N".equals(isPlatformDefault1)) {
							ViewInject.toast(context.getResources().getString(R.string.setting_default_platform_address));
						} else {
							ViewInject.toast(context.getResources().getString(R.string.cancel_default_platform_address));
						}
						break;
					}

					// Each flag is exclusive across the list. When the new value is on (arg2 of 1,
					// or Y), every address is cleared first and only the target is set afterwards.
					// Clearing must come before the three setters below, or the target would lose
					// its new flag. Off values leave the other addresses unchanged.
					for (ShippingAddress listedAddress : addressList) {
						if (1 == msg.arg2) {
							listedAddress.setIsDefault(0);
						}

						if ("Y".equals(isServiceDefault)) {
							listedAddress.setIsServiceDefault("N");
						}

						if ("Y".equals(isPlatformDefault)) {
							listedAddress.setIsPlatformDefault("N");
						}
					}

					shippingAddress.setIsDefault(msg.arg2);
					shippingAddress.setIsServiceDefault(isServiceDefault);
					shippingAddress.setIsPlatformDefault(isPlatformDefault);
					refresh();
					break;
				}
				}
				break;
			}
			// Failures only show a toast and leave the list as it was; a failed save also redraws,
			// so the checkboxes show the unchanged flags again.
			case 201: {
				switch (msg.arg1) {
				case DELETEDELIVERYADDRESS: {
					ViewInject.toast(context.getResources().getString(R.string.delete_failed));
					break;
				}
				case SAVEDELIVERYADDRESS: {
					ViewInject.toast(context.getResources().getString(R.string.save_failed));
					refresh();
					break;
				}
				case SETDEFAULTDELIVERYADDRESS: {
					ViewInject.toast(context.getResources().getString(R.string.config_default_addr_failed));
					break;
				}
				}
				break;
			}
			}
		}
	};

	/**
	 * Holds a row's child views so getView looks them up only when the row is inflated.
	 */
	static class ViewHolder {
		TextView tvName;
		TextView tvAddress;
		TextView tvPhone;
		ImageView ivEditor;
		TextView tvEdit;
		TextView tvDel;
		CheckBox cbSetAddress;
		CheckBox takeoutAddress;
		CheckBox platfromAddress;
	}

	// Sends the default flags of an address to the server as a JSON body
	private void updateAddressV3(ShippingAddress shippingAddress, int isDefault, String isServiceDefault,
			String isPlatformDefault, int tag) {
		// The body is one JSON object put under an empty parameter name and sent with a JSON
		// content type. userId and id are left out when the stored user or the address is null,
		// and isDefault goes as a string, so 1 becomes "1".
		String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.HSXT_ADDRESSMANAGEMENTCONTROLLER_SETDEFAULTUSERADDRESS);

		StringParams params = new StringParams();
		JSONObject obj = new JSONObject();
		HttpConfig config = new HttpConfig();
		HSHttp http = new HSHttp(config);
		config.setContentType("application/json");
		// The loading overlay shown here is dismissed in both callbacks.
		HSHud.showLoadingMessage(context, "", true);
		User user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			obj.put("userId", user.getCustId());
		}

		if (shippingAddress != null) {
			obj.put("id", shippingAddress.getId());
		}
		obj.put("isDefault", isDefault + "");
		obj.put("isServiceDefault", isServiceDefault);
		obj.put("isPlatformDefault", isPlatformDefault);
		params.put("", obj.toString());

		http.urlPost(url, params, new StringCallback() {
			@Override
			public void onSuccess(String json) {
				HSHud.dismiss();
				HSLoger.debug("json=" + json);
				try {
					JSONObject jso = JSON.parseObject(json);
					if (jso != null && !StringUtils.isEmpty(jso.toString())) {
						// Only retCode 200 counts as success; the address, the requested flags and
						// tag travel in the message to the handler. Any other code, an empty reply
						// or a parse error is reported as a failed save.
						if (jso.getIntValue("retCode") == 200) {
							HSLoger.debug(jso.toString());
							Message msg = handler.obtainMessage(200,
									SAVEDELIVERYADDRESS, isDefault);
							msg.obj = shippingAddress;
							Bundle bundle = new Bundle();
							bundle.putString("isServiceDefault", isServiceDefault);
							bundle.putString("isPlatformDefault", isPlatformDefault);
							bundle.putInt("tag", tag);
							msg.setData(bundle);
							handler.sendMessage(msg);
						} else {
							handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0)
									.sendToTarget();
						}
					} else {
						handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0)
								.sendToTarget();
					}
				} catch (Exception e) {
					handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0)
							.sendToTarget();
					HSLoger.debug(e.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0)
						.sendToTarget();
				HSHud.dismiss();
			}
		});

	}

	// 删除地址v3
	private void showDeleteAddressDialog() {
		// Confirming calls deleteAddressV3 only when the network check passes; otherwise nothing
		// is sent and delAddress stays set.
		HSNewDialog outCallDialog = new HSNewDialog(context);
		final HSNewDialog dialog = outCallDialog.buildDialog(true)
				.setTitle(context.getString(R.string.delete_shopping_address));
		dialog.getBtnRight().setBackgroundResource(R.drawable.yuan_bottom_right_blue);
		dialog.setRightButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SystemTool.checkNet(context)) {
					deleteAddressV3();
				}
			}
		});

		// The left button has no action of its own.
		dialog.setLeftButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		dialog.show();
	}

	/**
	 * Sends userId and id as request parameters; the id is left out when delAddress is null.
	 */
	private void deleteAddressV3() {
		String url = PersonHsxtConfig.getECHttpUrlV3(
				ApiUrlV3.HSXT_RECONSITUTION_BUSINESS__ADDRESSCONTROLLER_DELETEADDRESS);
		StringParams params = new StringParams();
		User user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			params.put("userId", user.getCustId());
		}

		if (delAddress != null) {
			params.put("id", delAddress.getId());
		}
		final ShippingAddress deletingAddress = delAddress;

		UrlRequestUtils.get(context, url, params, new ServiceCallback() {
			@Override
			public void onSuccess(String json) {
				try {
					JSONObject jso = JSON.parseObject(json);
					if (jso != null && !StringUtils.isEmpty(jso.toString())) {

						// On retCode 200 the captured address goes in msg.obj for the handler to
						// remove; any other code, an empty body or an exception becomes a failed
						// delete.
						if (jso.getIntValue("retCode") == 200) {
							handler.obtainMessage(200, DELETEDELIVERYADDRESS, 0, deletingAddress)
									.sendToTarget();
						} else {
							handler.obtainMessage(201, DELETEDELIVERYADDRESS, 0)
									.sendToTarget();
						}

					} else {
						handler.obtainMessage(201, DELETEDELIVERYADDRESS, 0)
								.sendToTarget();
					}
				} catch (Exception e) {
					HSLoger.debug(e.getMessage());
					handler.obtainMessage(201, DELETEDELIVERYADDRESS, 0)
							.sendToTarget();
				}
				HSHud.dismiss();
			}

			@Override
			public void onFailure(String strMsg) {
				handler.obtainMessage(201, DELETEDELIVERYADDRESS, 0)
						.sendToTarget();
				HSHud.dismiss();
			}
		});
	}

}
