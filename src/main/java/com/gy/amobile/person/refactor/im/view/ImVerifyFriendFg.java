/*
 * Displays an incoming friend request and lets the user accept it, ignore it, or choose a label
 * for the new friend first. initData reads the request fields from the fragment arguments and
 * registers this fragment with the protobuf receive handler; initWidget then fills the views.
 * Accepting sends a verify request whose reply arrives later in onFriendVerify, which updates the
 * stored friend state by result code. The teamId and teamName fields are filled only through the
 * saveLabel callback from the label fragment. If a label was chosen, a successful accept also
 * posts it to the server through setTeamToFriend.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyderel.hsim.callback.IReceiveFriendVerifyListener;
import com.cyderel.hsim.protobufCenterManager;
import com.cyderel.hsim.protobufReceHandler;
import com.cyderel.hsim.socket.entity.protoBean_FriendRsp;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.util.DateUtil;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import im.ImHxcommon;

import java.util.Calendar;

/**
 * 注释：对方加好友验证信息
 */
public class ImVerifyFriendFg extends HSBaseFragment implements ImFriendLabelFragment.saveLabelCallBack,IReceiveFriendVerifyListener{

	@BindView(id = R.id.im_title_bar)
	private ImTitleBar titleBar; // 标题栏
	@BindView(id = R.id.im_new_friend_iv)
	private ImageView ivHead;    // 头像
	@BindView(id=R.id.im_friend_sex)
	private ImageView ivSex;
	@BindView(id = R.id.im_new_friend_name)
	private TextView tvName;     // 好友昵称
	@BindView(id = R.id.im_new_friend_card)
	private TextView tvHsCard;   // 好友汇商卡
	@BindView(id = R.id.im_new_friend_card_num)
	private TextView tvHsCardNum;// 好友汇商卡账号
	@BindView(id = R.id.im_new_friend_extra_msg)
	private TextView tvExtraMsg; // 添加好友扩展信息
	@BindView(id = R.id.im_new_friend_label_name)
	private TextView tvLabel;    // 保存好友标签

	@BindView(id = R.id.im_new_friend_accept,click = true)
	private Button btnAccept;
	@BindView(id = R.id.im_new_friend_ignore,click = true)
	private Button btnIgnore;
	
	@BindView(id=R.id.im_new_friend_label,click=true)
	private LinearLayout llClassify;

	private String headPic; 
	private String reqInfo; 
	private String msgNote; 
	private String accountId; 
	private String from;
	private String sex;
	/**
	 * Kept from onAttach for MessageManager and UrlRequestUtils calls that run in asynchronous
	 * reply callbacks.
	 */
	private Context context;
	private String teamId;
	private String teamName;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.im_verify_friend, null);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		Bundle arguments = getArguments();
		if (arguments != null) {
			headPic = arguments.getString("headPic");
			msgNote = arguments.getString("msgNote");
			accountId = arguments.getString("accountId");
			from = arguments.getString("from");
			reqInfo = arguments.getString("reqInfo");
			sex = arguments.getString("sex");
		}
		
		//消息监听
		protobufReceHandler.getInstance().setOnReceiveFriendVerifyListener(this);
	}
	
	
	@Override
	public void initWidget(View view) {
		super.initWidget(view);
		
		// 头像加载
		if(!StringUtil.isStartWithHttp(headPic)){//不是http开头则拼接图片地址前缀
			User user = (User) Utils.getObjectFromPreferences();
			if(user != null) {
				headPic = user.getPicUrl()+ headPic;
			}
		}
		HSImageLoadManager.getInstance(getActivity()).loadRoundTransform(ivHead,headPic,R.drawable.im_adr_list_default, R.drawable.im_adr_list_default,10);
		// A sender id containing nc_ hides the card label; otherwise the card number is taken from
		// accountId.
		if (!StringUtils.isEmpty(from) && from.contains("nc_")) {
			// 非汇商卡人
			HSLoger.debug("非持卡人===="+msgNote);
			tvHsCard.setVisibility(View.GONE);
		} else if (!StringUtils.isEmpty(accountId)){
			// Takes the part after the first underscore and keeps its first 11 characters, so
			// "x_12345678901234" gives "12345678901"; accountId must have an underscore followed
			// by at least 11 characters.
			String resNo = accountId.split("_")[1].substring(0, 11);
			tvHsCardNum.setText(StringUtil.formatResNo(resNo));
		}
		tvName.setText(msgNote);
		
		// With no request text, a default greeting is built from the im_iam string plus the
		// sender's nickname; isAdded guards every resources lookup in this class.
		if (StringUtils.isEmpty(reqInfo) && isAdded()){
			reqInfo = resources.getString(R.string.im_iam) + msgNote;
		}
		tvExtraMsg.setText(reqInfo);
		
		//设置性别
		if(!StringUtils.isEmpty(sex)){
			// Sex "1" shows the male icon, "2" or "0" the female icon; any other value leaves the
			// layout's default image.
			if("1".equals(sex)){
				ivSex.setImageResource(R.drawable.im_friend_sex_man);
			} else if("2".equals(sex)||"0".equals(sex)){
				ivSex.setImageResource(R.drawable.im_friend_sex_female);
			}
		}
		
		// 标题栏
		if (isAdded()) {
			titleBar.setTitleText(resources.getString(R.string.im_friend_apply));
		}
		titleBar.setBackClickListener(new OnClickDoubleEvent() {
			
			@Override
			public void singleClick(View v) {
				Utils.popBackStack(getActivity());
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.im_new_friend_label: // 点击选择标签
			ImFriendLabelFragment fg = new ImFriendLabelFragment();
			Bundle bundleFd = new Bundle();
			// The current label choice and the friend's account are passed so the label fragment
			// can show them; its choice comes back through saveLabel.
			ImUser friend = new ImUser();
			friend.setTeamId(teamId);
			friend.setTeamName(teamName);
			friend.setAccountId(accountId);
			bundleFd.putParcelable("friend", friend);
			//来源于新朋友验证
			bundleFd.putBoolean("newFriend",true);
			fg.setCallBack(this);
			FragmentUtils.addFragment(getActivity(), fg,this, bundleFd, R.id.content);
			break;
		case R.id.im_new_friend_accept:// 接受好友请求
			// The payload carries the current user's own icon and nickname as JSON, and the friend
			// is addressed as "m_" plus accountId.
			JSONObject data = new JSONObject();
			User u = (User)Utils.getObjectFromPreferences();
			data.put("msg_icon", u.getHeadPic());
			data.put("msg_note", u.getNickName());
			try {
				//发送请求
				protobufCenterManager.verifyfriend(ApplicationHelper.proto_userid, "m_"+accountId, 0,data.toJSONString());
			} catch (Exception e) {
				e.printStackTrace();
				if(isAdded()) ViewInject.toast(resources.getString(R.string.addfriend_failed));
			}
			break;
		case R.id.im_new_friend_ignore: // 忽略好友请求
			Utils.popBackStack(getActivity());
			break;
		default:
			return;
		}
	}

	/**
	 * 开始加好友，消息入库
	 */
	protected void insertMessage() {
		// 消息入库
		MsgContent msgContent = new MsgContent();
		msgContent.setMsg_code("00");
		if(isAdded()) msgContent.setMsg_content(resources.getString(R.string.youand)+msgNote+resources.getString(R.string.befriend));
		msgContent.setMsg_icon(headPic);
		msgContent.setSub_msg_code("10101");
		msgContent.setMsg_note(msgNote);
		msgContent.setMsg_type("2");

		IMMessage msg = new IMMessage();
		msg.setMsgContent(msgContent);
		msg.setContent(msgContent.getMsg_content());
		msg.setType(0);
		msg.setFromSubJid(from); // 好友全jid
		
		String time = DateUtil.date2Str(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss.SSS");
		msg.setTime(time);
        MessageManager.getInstance(context).saveIMMessage(msg);
	}
	
	// 回调保存好友标签
	@Override
	public void saveLabel(String teamId, String teamName) {
		// Stores the chosen label for setTeamToFriend after a successful accept; a null or empty
		// teamId means no custom label.
		this.teamId = teamId;
		this.teamName = teamName;
		
		tvLabel.setText(teamName);
	}

	/*
	 * 接受好友验证返回
	 */
	@Override
	public void onFriendVerify(protoBean_FriendRsp p) {
		// Result codes: NO_ERROR locks the buttons, marks the friend state "2", applies the label
		// or refreshes the list, then closes the page; 503 only toasts; 501 locks the buttons,
		// marks state "2" and reports the friend already exists; 810 and 811 mark states "9" and
		// "8" and show the full-list text; anything else toasts a failure.
		if(ImHxcommon.ResultCode.NO_ERROR.equals(p.getResultCode())){
			if(isAdded()) btnAccept.setText(resources.getString(R.string.im_already_add));
			btnAccept.setClickable(false);
			btnAccept.setEnabled(false);
			btnIgnore.setClickable(false);
			llClassify.setClickable(false);
			MessageManager.getInstance(context).updateFriendState(from, "2");
			// Without a chosen label the friend list is refreshed right away; with one, the
			// refresh happens only after the label request returns retCode 200.
			if(StringUtils.isEmpty(teamId)){//没选择升入自定义标签
				StringUtil.refreshList();
			} else {//设置朋友的标签并刷新好友列表
				setTeamToFriend();
			}
			Utils.popBackStack(getActivity());
		}else if("503".equals(p.getResultCode())) {
			if(isAdded()) ViewInject.toast(resources.getString(R.string.apply_friend));
		}else if("501".equals(p.getResultCode())){
			if(isAdded()) btnAccept.setText(resources.getString(R.string.im_already_add));
			btnAccept.setClickable(false);
			btnIgnore.setClickable(false);
			llClassify.setClickable(false);
			MessageManager.getInstance(context).updateFriendState(from, "2");
			if(isAdded()) ViewInject.toast(resources.getString(R.string.friend_exist));
		}else if("810".equals(p.getResultCode())){
			MessageManager.getInstance(context).updateFriendState(from,"9");
			if(isAdded()) btnAccept.setText(resources.getString(R.string.im_friend_already_full));
			btnAccept.setClickable(false);
		}else if("811".equals(p.getResultCode())){
			MessageManager.getInstance(context).updateFriendState(from,"8");
			if(isAdded()) btnAccept.setText(resources.getString(R.string.im_friend_already_full));
			btnAccept.setClickable(false);
		}else{
			if(isAdded()) ViewInject.toast(resources.getString(R.string.addfriend_failed));
		}
	}

	/**
	 * Posts the chosen label to the server and does nothing when no user is stored.
	 */
	private void setTeamToFriend(){
		User user = (User) Utils.getObjectFromPreferences();
		if(user!=null){
			// The outer object carries channel type "40" and the user's login token and customer
			// id; the request fields go under the data key.
			JSONObject jo = new JSONObject();
			jo.put("channelType", "40");
			jo.put("loginToken", user.getToken());
			jo.put("custId", user.getCustId());
			
			JSONObject data = new JSONObject();
			data.put("teamId", teamId);
			StringBuffer userId = new StringBuffer();
			String rn = user.getCustId();
			// The user's own id is prefixed c_ for a card holder and nc_ otherwise, so custId
			// "123" becomes "c_123" or "nc_123".
			if(user.getCardHolder()){//持卡人
				userId.append("c_").append(rn);
			}else {
				userId.append("nc_").append(rn);
			}
			data.put("userId", userId);
			// friendId is the raw accountId, without the "m_" prefix used when accepting.
			data.put("friendId", accountId);//这里要传账号
			
			jo.put("data", data);
			
			String url = user.getHdbizDomain()+"/hsim-bservice/team/setTeamToFriend";
			UrlRequestUtils.post(context, url, jo, new ServiceCallback(){
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					try {
                        com.alibaba.fastjson.JSONObject jso = (com.alibaba.fastjson.JSONObject) JSON.parseObject(result);
						// retCode 200 refreshes the friend list; 201 only logs the server message;
						// other codes and parse errors leave the list unchanged.
						if("200".equals(jso.getString("retCode"))){
							HSLoger.debug("hsim", "更新标签成功");
							StringUtil.refreshList();
						}
						if("201".equals(jso.getString("retCode"))){
							String message = jso.getString("message");
			                HSLoger.debug("hsim", message);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
