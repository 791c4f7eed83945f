/*
 * Lists saved shipping contacts and lets the user pick, edit or delete one. In select mode a row
 * tap posts the address on the EventBus and pops the back stack; the edit button opens the contact
 * form with the address in a bundle. Delete runs as tap, confirm dialog, network check, then a GET
 * request. Its callback posts a Message to the adapter's Handler, which on the main thread either
 * removes the address, refreshes and notifies other screens, or shows a failure toast.
 */
package com.gy.amobile.person.refactor.hsxt.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.gy.amobile.person.refactor.hsxt.view.AddReseriveCantactFragment;
import com.gy.amobile.person.refactor.hsxt.view.AddressManageFragment;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ReserveOrderAdapter extends BaseAdapter{
	
	/**
	 * Sent as arg1 so the Handler can tell delete results from other message kinds; what carries
	 * 200 for success and 201 for failure.
	 */
	private final int DELETEDELIVERYADDRESS=1002;
	private List<ShippingAddress> addressList;
	private MainActivity context;
	private AddressManageFragment fragment;
	private boolean isSelect;
	/**
	 * Only the address chosen by the last delete tap is tracked here; each request keeps the
	 * address it was sent for.
	 */
	private ShippingAddress delAddress;
	private FragmentManager fragmentManager;
	

	public ReserveOrderAdapter(List<ShippingAddress> addressList,
			MainActivity context,AddressManageFragment fragment,boolean isSelect) {
		super();
		this.addressList = addressList;
		this.context = context;
		this.fragment = fragment;
		this.isSelect = isSelect;//true 为选择收获地址，false为本页面的增删改
	    // Without a context the fragment manager stays null, and it is needed by the row tap in
	    // select mode.
	    if(context!=null){
	    	fragmentManager = context.getSupportFragmentManager();
	    }
	}

	//刷新
	public void refresh() {
		this.notifyDataSetChanged();
		this.notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return addressList != null&& addressList.size() > 0 ? addressList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,	ViewGroup parent) {
		try {
			ViewHolder holder;
			
			ShippingAddress shippingAddress;
			if (convertView == null) {
				convertView = View.inflate(context,R.layout.recerve_order_adapter, null);
				holder = new ViewHolder();
				holder.tv_reserve_person_name = (TextView) convertView.findViewById(R.id.tv_reserve_person_name);
				holder.tv_reserve_person_phone = (TextView) convertView.findViewById(R.id.tv_reserve_person_phone);
				holder.bt_delete_recerive_cantact= (TextView) convertView.findViewById(R.id.bt_delete_recerive_cantact);
				holder.bt_update_recerive_cantact= (TextView) convertView.findViewById(R.id.bt_update_recerive_cantact);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// Reset on every bind, so a recycled row never tags its delete button with the
			// previous row's address.
			shippingAddress=null;
			if(addressList!=null && addressList.size()>0){
				shippingAddress=addressList.get(position);
				if(shippingAddress!=null){
					 holder.tv_reserve_person_name.setText(shippingAddress.getReceiverName());
					 holder.tv_reserve_person_phone.setText(shippingAddress.getPhone());
					 
				     convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 
						//将值传回到确认页面
						   final ShippingAddress tmpAddr= addressList.get(position);
						 HSLoger.systemOutLog("onClick");
						if(isSelect){//选中
							refresh();
							// false marks a selection, set against the true posted after a
							// successful delete.
							EventBus.getDefault().post(new GyPersonEvent.GyAddress(tmpAddr, false));
							fragmentManager.popBackStack();
						}
					 }
					});
				    
				     holder.bt_update_recerive_cantact.setOnClickListener(new OnClickDoubleEvent() {//修改收货地址
					   @Override
						public void singleClick(View v) {
							  final ShippingAddress tmpAddr= addressList.get(position);
							   Bundle bundle = new Bundle();
								bundle.putSerializable("tmpAddr", tmpAddr);
							   FragmentUtils.addNoDrawingFragment(context,new AddReseriveCantactFragment(),fragment, bundle, R.id.content);
							   
						 }
					 });
				}
			}
			// 删除收货地址 
			holder.bt_delete_recerive_cantact.setTag(shippingAddress);
			// The address is read from the button's tag at tap time and stored in delAddress
			// before the dialog opens.
			holder.bt_delete_recerive_cantact.setOnClickListener(new View.OnClickListener() {
				 @Override
				public void onClick(View v) {
					 delAddress=(ShippingAddress)v.getTag();
					 showDeleteAddressDialog();
				 }
			 });
		} catch (Exception e1) {
			e1.printStackTrace();	
			}
		return convertView;
	}
 
	/**
	 * 弹出删除收货地址确认对话框
	 */
	private void showDeleteAddressDialog(){
		 HSNewDialog  dialog = new HSNewDialog(context).buildDialog(true)
		 .setTitle(context.getString(R.string.delete_cantact_recerive));
		dialog.setRightButtonClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a network, confirming does nothing and no request is sent.
				if(SystemTool.checkNet(context)){
					deleteAddressV3();
				}
			}
		});
		dialog.setLeftButtonClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					//取消
			}
			
		});
		dialog.show();

	}
    
    //调用接口
    private void deleteAddressV3() {
    	String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS__ADDRESSCONTROLLER_DELETEADDRESS);
    	StringParams params = new StringParams();
    	final ShippingAddress reqAddress = delAddress;
    	User user = (User) Utils.getObjectFromPreferences();
    	if (user != null) {
    		params.put("userId", user.getCustId());
    	}
    	// With no chosen address, the id parameter is left out of the request.
    	if (delAddress!=null) {
    		params.put("id", delAddress.getId());
    	}
    	// The callbacks only post messages, leaving UI work to handleMessage; HSHud is dismissed
    	// on the success and the failure path alike.
    	UrlRequestUtils.get(context, url, params, new ServiceCallback() {
			@Override
			public void onSuccess(String json) {
				try {
					JSONObject jso = JSON.parseObject(json);
					// A null or empty response counts as failure, and only retCode 200 counts as
					// success; for example retCode 500 or a parse exception sends what 201.
					if (jso == null || StringUtils.isEmpty(jso.toString())) {
						handler
						.obtainMessage(201, DELETEDELIVERYADDRESS,
								0).sendToTarget();
					} else {
						int retCode = jso.getIntValue("retCode");
						if (200 == retCode) {
							handler.obtainMessage(200,DELETEDELIVERYADDRESS, 0, reqAddress).sendToTarget();
						}else{
							handler.obtainMessage(201,DELETEDELIVERYADDRESS, 0).sendToTarget();
						}
					}
				} catch (Exception e) {
					HSLoger.debug(e.getMessage());
					handler.obtainMessage(201,DELETEDELIVERYADDRESS, 0).sendToTarget();
				}
				HSHud.dismiss();
			}
			@Override
			public void onFailure(String strMsg) {
				handler.obtainMessage(201,DELETEDELIVERYADDRESS, 0).sendToTarget();
				HSHud.dismiss();
			}
		});
	}

 
    //匿名handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with what 200 or 201 but another arg1 are ignored.
			switch (msg.what) {
			case 200://成功
				switch (msg.arg1) {
				case DELETEDELIVERYADDRESS:
					// Removal is by equality with the address the request was sent for, then the
					// list refreshes. The same object is then posted with true to mark it deleted.
					ShippingAddress deleted = (ShippingAddress) msg.obj;
					addressList.remove(deleted);
					refresh();
					ViewInject.toast(context.getResources().getString(R.string.delete_success));
					// The broadcast tells other screens to reload their data after the delete;
					// then the back stack of the activity's framework fragment manager is popped.
					context.sendBroadcast(new Intent("com.gy.amobile.person.hsxt.ui.profile.RefrushDataReceiver"));
					context.getFragmentManager().popBackStack();
					EventBus.getDefault().post(new GyPersonEvent.GyAddress(deleted, true));//删除成功了
					break;

				default:
					break;
				}
				break;
			case 201:// 失败
				switch (msg.arg1) {
				case DELETEDELIVERYADDRESS:
					ViewInject.toast(context.getResources().getString(R.string.delete_failed));
					break;
				default:
					break;
				}
			}
		}
	};

	class ViewHolder {
		TextView tv_reserve_person_name;
		TextView tv_reserve_person_phone;
		TextView bt_delete_recerive_cantact;
		TextView bt_update_recerive_cantact;
 		
	}

}
