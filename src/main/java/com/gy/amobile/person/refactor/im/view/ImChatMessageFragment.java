/*
 * Runs one chat screen, either with a friend or with a shop's customer-service agent, and keeps
 * the message list, input panels and delivery states in step with the IM connection. initData
 * parses the arguments, creates ImChatMsgPresenter and registers listeners; initWidget then builds
 * the list and panels and loads local history. Incoming events arrive three ways: protobuf
 * callbacks for friend and P2C session events, a broadcast receiver for new messages and roster
 * changes, and a Handler that applies new items, delayed panel switches, 15-second send checks and
 * the shop lookup result on its looper. In shop chats, media buttons and sends stay blocked until
 * a session callback sets sessionId, and `to` is switched to the serving agent's id as the session
 * is created, converted or transferred.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cyderel.hsim.callback.IReceiveFriendOtherListener;
import com.cyderel.hsim.callback.IReceiveSessionListener;
import com.cyderel.hsim.entity.Hsim_SessionCloseBean;
import com.cyderel.hsim.protobufCenterManager;
import com.cyderel.hsim.protobufReceHandler;
import com.cyderel.hsim.socket.entity.ProtobufRspBean;
import com.cyderel.hsim.socket.entity.protoBean_FriendRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CChatRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CCloseRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CCreateRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CStatusChangeRsp;
import com.cyderel.hsim.socket.entity.protoBean_P2CTranReceRsp;
import com.gy.amobile.person.AnalyzeUtils;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.model.ShopListBean;
import com.gy.amobile.person.refactor.hsxt.model.BaseBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.adapter.MessageAdapter;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.model.ImConstants;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.model.ImageBucket;
import com.gy.amobile.person.refactor.im.model.Notice;
import com.gy.amobile.person.refactor.im.presenter.ImChatMsgPresenter;
import com.gy.amobile.person.refactor.im.presenter.ImChatView;
import com.gy.amobile.person.refactor.im.presenter.MoreOnClickListener;
import com.gy.amobile.person.refactor.im.presenter.NotificationCenter;
import com.gy.amobile.person.refactor.im.tool.AlbumHelper;
import com.gy.amobile.person.refactor.im.tool.Emoparser;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.NoticeManager;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.util.TipMessageUtil;
import com.gy.amobile.person.refactor.im.widget.BtnImageListener;
import com.gy.amobile.person.refactor.im.widget.CustomEditView;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import im.ImHxcommon;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话界面
 */
@SuppressLint("NewApi")
public class ImChatMessageFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener, IReceiveFriendOtherListener, 
IReceiveSessionListener ,ImChatView,View.OnLayoutChangeListener,View.OnTouchListener{

	/**
	 * Set by onAttach(Context) and used for system services, preference and database helpers, and
	 * registering the broadcast receiver.
	 */
	private Context context;
	/**
	 * Filled by the older onAttach(Activity) overload; in this class it is read only when a result
	 * for request code 5 is delivered.
	 */
	private Activity mActivity;

	/**
	 * Created in initWidget; most callbacks below dereference it without a check, so they depend
	 * on initWidget having run.
	 */
	private MessageAdapter adapter = null;
	/**
	 * Obtained in initData; onPause and many click paths use it to show or hide the keyboard for
	 * messageEdt.
	 */
	private InputMethodManager inputManager = null;

	// 图片
	private AlbumHelper albumHelper = null;
	/**
	 * Loaded in initThreadData. The picture button refuses to open only when this list is non-null
	 * and empty; a null list, left when loading throws, does not block it.
	 */
	private List<ImageBucket> albumList = null;

	// Fragment
	private Fragment from;
	/**
	 * Picture panel, shown in bottomFt at button position 0.
	 */
	private ImPicFragment fgPic;
	/**
	 * Emoji panel, shown in bottomFt at button position 1; its send callback goes through
	 * sendMessage.
	 */
	private ImEmoFragment fgEmo;
	/**
	 * Voice recording view bound to tvAudio and llAudio, built in setDefaultFragment.
	 */
	private ImAudioView fgAudio;
	/**
	 * Fragment that MainActivity switches to after a friend has been deleted in onFriendDel.
	 */
	private HSBaseFragment fragImHome;

	/**
	 * Selects the shop (P2C session) flow over the friend flow in nearly every method below.
	 */
	private boolean isShopMsg;// 是否从商铺聊天
	protected String resNo;// 商铺标识
	protected String companyCustId;// 商铺客服id
	private String merchantId;// 商铺商户号
	/**
	 * Stays empty until onP2CSessionCreate, onP2CStatusChange or a transfer callback fills it;
	 * widgetClick and checkNetState refuse shop actions while it is empty.
	 */
	protected String sessionId;// 咨询会话id
	protected String toMsgIcon;// 接收方头像url
	/**
	 * Set by addTipMsg, onP2CStatusChange and the transfer callback; isOnline() unboxes it.
	 */
	protected Boolean isonline;// 会话状态
	protected String welcomeword;// 欢迎语

	/**
	 * View id of the last button passed to swithFragmentTo; a repeated id skips the fragment
	 * transaction.
	 */
	private int pId;
	/**
	 * Peer id used for sending, history and notification matching; in shop chats it is overwritten
	 * with the agent id from session callbacks or from incoming messages.
	 */
	protected String to;// 会话对象
	protected String nickName;// 接收方昵称
	/**
	 * Local remark loaded in initMessageData; when non-empty it replaces nickName and stops the
	 * receiver from retitling the screen from msg_note.
	 */
	private String mark = "";// 备注
	private String friendId;
	/**
	 * Non-empty when the screen opens on a searched record; history then loads around it and
	 * pull-up paging is active. sendMessage and incoming messages clear it and reload the full
	 * history.
	 */
	private String _id;

	/**
	 * One-shot flags read by sendOrderGoodMsg once a session exists, and cleared there so a
	 * repeated session callback sends no duplicate card.
	 */
	private boolean isOrderMsg = false;// 是否向商铺发送订单卡片
	private boolean isGoodsMsg = false;// 是否向商铺发送商品卡片
	/**
	 * Set to true the first time a pull in that direction returns an empty list; nothing in this
	 * class resets them, so further pulls only end the refresh.
	 */
	private boolean isAllUp, isAllDown;// 上拉、下拉

	/**
	 * Parcelable taken from the arguments; onFriendModify reads its custId, remark and nickname.
	 */
	private ImUser imUser;
	/**
	 * Listener set through setDelFriendCall and notified when the current friend is removed.
	 */
	private DelFriendCallBack callBack;

	@BindView(id = R.id.message_text)
	private CustomEditView messageEdt;
	@BindView(id = R.id.message_list)
	private PullToRefreshListView lvPTR;// 消息列表
	/**
	 * Input bar container; swithFragmentTo hides it while the picture panel is shown and restores
	 * it otherwise.
	 */
	@BindView(id = R.id.pannel_container)
	private LinearLayout llContainer;
	@BindView(id = R.id.im_audio_layout)
	private RelativeLayout llAudio;
	@BindView(id = R.id.title_bar)
	private  ImTitleBar titleBar;
	@BindView(click = true, id = R.id.btn_emo)
	private ImageView btnEmo;
	@BindView(click = true, id = R.id.btn_picture)
	private ImageView btnPic;
	@BindView(click = true, id = R.id.btn_more)
	private ImageView btnMore;
	/**
	 * Hosts the picture and emoji panel fragments; its visibility also decides whether the text
	 * watcher shows Send or More.
	 */
	@BindView(id = R.id.bottom_ft)
	private FrameLayout bottomFt;
	@BindView(click = true, id = R.id.btn_photo)
	private ImageView btnPhoto;// 相机
	@BindView(click = true, id = R.id.btn_video)
	private ImageView btnVideo;// 视频
	@BindView(click = true, id = R.id.btn_location)
	private ImageView btnLocation; 
	
	/**
	 * Toggles between text input (messageEdt) and voice recording (tvAudio).
	 */
	@BindView(click = true, id = R.id.btn_keyboard)
	private ImageView btnKeyboard;// 切换语音和文本
	@BindView(click = true, id = R.id.btn_send)
	private ImageView btnSend;// 发送信息
	@BindView(id = R.id.btn_audio)
	private TextView tvAudio;// 录音按钮
	/**
	 * Extra actions row (photo, video, location) opened by the More button.
	 */
	@BindView(id = R.id.btn_check)
	private LinearLayout llMore;
	@BindView(id = R.id.im_chat_msg)
	private RelativeLayout relativeLayout;
	
	/**
	 * Time in milliseconds of the last session-timeout response from onP2CChat, used to throttle
	 * session re-creation to one per 10 s gap.
	 */
	private long reCreateSession;
	
	/**
	 * Parallel arrays indexed by panel position: 0 picture, 1 emoji, 2 more. checks holds
	 * highlighted icons and unchecks normal ones, so all three must keep the same length and
	 * order.
	 */
	private ImageView[] btns;
	private int[] checks;
	private int[] unchecks;
	/**
	 * Used only to clear every notification when the screen loads its messages.
	 */
	private NotificationManager notificationManager;

	/**
	 * JSON body of the last sent message, stored by saveJsonMsgContent and sent by
	 * checkMsgSendState so the server can match the message.
	 */
	private String JsonMsg_content;
	
	/**
	 * Builds and sends messages and loads history; it calls back through the ImChatView methods of
	 * this fragment.
	 */
	private ImChatMsgPresenter chatMsgPresenter;//会话presenter
	

	@Override
	public void onAttach(Context context) {
		// Keeps the context for later use; initData and the receiver registration depend on it
		// being set before they run.
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept separately from context because onActivityResult calls setIntent on the host
		// activity.
		super.onAttach(activity);
		mActivity = activity;
	}

	/**
	 * @description 传递过来的Extras;
	 */
	private void proIntent(Bundle extras) {

		// Null arguments leave every peer field at its default, so to, nickName and the shop ids
		// stay null.
		if (extras != null) {
			to = extras.getString("to");
			HSLoger.debug("发送对象是---" + to);
			nickName = extras.getString("nick_name");
			toMsgIcon = extras.getString("to_msg_icon");

			friendId = extras.getString("friendId");// 好友信息详情id
			_id = extras.getString("_id");// 消息记录id
			imUser = extras.getParcelable("imuser");

			isShopMsg = extras.getBoolean("isShopMsg", false);
			// Shop chats cache the company name and logo in preferences under resNo. companyCustId
			// is taken from the arguments when present and written to that cache; otherwise the
			// cached value is used, which may still be empty and then triggers the shop lookup in
			// initCompanyData.
			if (isShopMsg) {
				resNo = extras.getString("resNo");
				PreferenceHelper.write(context, resNo, "companyName", nickName);
				PreferenceHelper.write(context, resNo, "companyLogo", toMsgIcon);
				
				companyCustId = extras.getString("companyCustId");
				if(StringUtils.isEmpty(companyCustId)){
				  companyCustId=PreferenceHelper.readString(context, resNo, "companyCustId");
				}else{
					 PreferenceHelper.write(context, resNo, "companyCustId", companyCustId);
				}
			    
				merchantId = extras.getString("merchantId");
				isOrderMsg = extras.getBoolean("isOrderMsg", false);
				orderId = extras.getString("orderId");
				isGoodsMsg = extras.getBoolean("isGoodsMsg", false);
			}

		}
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; HSBaseFragment attaches the returned view.
		View view = inflater.inflate(R.layout.im_chat_msg_layout, null);
		view.setOnTouchListener(this);
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches this fragment from the shared receive handler so protobuf callbacks stop
		// reaching views that no longer exist.
		protobufReceHandler.getInstance().setOnReceiveFriendListener(null);
		protobufReceHandler.getInstance().setOnReceiveSessionListener(null);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws if the receiver was never registered, for example when
			// registration in initData failed, so the call is wrapped.
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Undoes the jid set in initMessageData when the screen loses focus.
		NotificationCenter.getInstance(context).setTokenJid("");// 失去焦点时，清除jid
		BtnImageListener.stopPlaying(BtnImageListener.GetPlayingPath());// 消息接收窗口退出，语音播放停止
		// Closing the keyboard here avoids leaving it open over whatever screen comes next.
		inputManager.hideSoftInputFromWindow(messageEdt.getWindowToken(), 0);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Layout changes of the root drive onLayoutChange, which infers whether the keyboard
		// opened or closed.
		relativeLayout.addOnLayoutChangeListener(this);
	}
	
	@Override
	protected void initThreadData() {
		super.initThreadData();
		try {
			// Loads the album bucket list and the emoji parser up front; on any exception
			// albumList stays null and the emoji parser is simply not primed.
			albumHelper = AlbumHelper.getHelper(context);
			albumList = albumHelper.getImagesBucketList(false);
			Emoparser.getInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		super.initData();
		Log.d("imchatmessageFragment","--------------------------------------------imchatmessageFragment");
		fragImHome = ImNewMsgFragment.getInstance(MainActivity.main);
		// keyHeight is a third of the screen height; onLayoutChange counts a bottom shift larger
		// than it as the keyboard opening or closing. With a 1920 px screen the threshold is 640
		// px.
		int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		keyHeight = screenHeight/3;
		
		// Arguments must be parsed before the presenter, adapter and panels are created, because
		// they read to, isShopMsg and the shop ids.
		Bundle extras = getArguments();
		proIntent(extras);
		// 所需要的参数全部有了 可以开始初始化了
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// ADJUST_RESIZE shrinks the window when the keyboard appears, which is what moves
		// relativeLayout's bottom edge for onLayoutChange.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// The presenter receives this fragment as its ImChatView; setDefaultFragment later uses
		// its uiHandler, so initData must run first.
		chatMsgPresenter =new ImChatMsgPresenter(context,this,width,height);
		
		
		btns = new ImageView[] { btnPic, btnEmo, btnMore };
		checks = new int[] { R.drawable.btn_picture_check, R.drawable.btn_emo_check, R.drawable.btn_more_check };
		unchecks = new int[] { R.drawable.im_chat_picture, R.drawable.im_chat_emo, R.drawable.im_chat_more };

		// The friend listener is registered for every chat; the session listener is added only for
		// shop chats in initCompanyData.
		protobufReceHandler.getInstance().setOnReceiveFriendListener(this);
		// 注册自己的消息接收Receiver
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("roster.newmessage");// 接收新消息
		intentFilter.addAction("roster.updated");// 好友列表刷新
		try {
			context.registerReceiver(receiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Shop chats have no location button and need the merchant and company ids resolved before
		// a session can be created.
		if (isShopMsg) {
			btnLocation.setVisibility(View.GONE);
			initCompanyData();
		}
	}
	
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// Builds the panels first; needs chatMsgPresenter from initData for its uiHandler.
		setDefaultFragment();
		titleBar.setLlClickListener(R.id.im_ll_back, new OnClickDoubleEvent() {
			
			@Override
			public void singleClick(View v) {
				// Hides the keyboard before leaving, so it does not stay open over the previous
				// screen.
				inputManager.hideSoftInputFromWindow(messageEdt.getWindowToken(), 0);
				Utils.popBackStack(getActivity());
			}
		});
		
		lvPTR.getRefreshableView().setCacheColorHint(Color.WHITE);
		lvPTR.getRefreshableView().setSelector(new ColorDrawable(Color.WHITE));
		lvPTR.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list closes the keyboard and every panel, resets the panel icons
				// and restores the input bar; returning false lets the list still scroll and
				// handle clicks.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					inputManager.hideSoftInputFromWindow(messageEdt.getWindowToken(), 0);
					bottomFt.setVisibility(View.GONE);
					releaseView();
					llMore.setVisibility(View.GONE);
					llContainer.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});

		// Adds one header row, which shifts list positions by one; scrollToBottomListItem accounts
		// for it.
		lvPTR.getRefreshableView().addHeaderView(
				LayoutInflater.from(context).inflate(R.layout.tt_messagelist_header, lvPTR.getRefreshableView(), false));

		
		// The adapter needs the presenter and isShopMsg, and shows shop prices against merchantId,
		// so arguments and initCompanyData must already have run.
		adapter = new MessageAdapter(getActivity(), chatMsgPresenter, isShopMsg);
		adapter.setShopId(merchantId);
		lvPTR.setAdapter(adapter);

		lvPTR.setOnRefreshListener(this);
		messageEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Send replaces More only while text is present and no panel is open; clearing the
				// text or opening a panel brings More back.
				if (View.GONE == bottomFt.getVisibility() && s.length() > 0) {
					btnSend.setVisibility(View.VISIBLE);
					btnMore.setVisibility(View.GONE);
				} else {
					btnSend.setVisibility(View.GONE);
					btnMore.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		messageEdt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the input closes the panels but keeps the keyboard; returning false
				// lets the edit box still take focus and place the cursor.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bottomFt.setVisibility(View.GONE);
					releaseView();
					llMore.setVisibility(View.GONE);
				}
				return false;
			}
		});

		// Friend chats only: the title's more button opens friend actions such as editing the
		// remark.
		if (!isShopMsg) {
			MoreOnClickListener onClickListener = new MoreOnClickListener(getActivity(), adapter, to, friendId);//点击修改备注了
			titleBar.setImgClickListener(R.id.im_title_more, onClickListener);
		}
		
		relativeLayout.addOnLayoutChangeListener(this);

		// Runs last so the title, adapter and panels exist before history is loaded.
		initMessageData();
	}

	private void releaseView() {
		// Resets the three panel buttons to their normal icons; relies on btns and unchecks having
		// matching order.
		for (int i = 0; i < btns.length; i++) {
			btns[i].setImageResource(unchecks[i]);
		}
	}

	private void releaseKeyboard() {
		// Switches back to text input and resets the icons, so the voice button shows the
		// microphone again.
		messageEdt.setVisibility(View.VISIBLE);
		tvAudio.setVisibility(View.GONE);
		btnKeyboard.setImageResource(R.drawable.im_chat_audio);
		releaseView();
	}

	/**
	 * Asks the server whether the message with the stored JSON content from this user to `to`
	 * exists. If a record with a sendTime comes back, the item is marked sent (0) with the server
	 * time; if no record or the request fails, the given state is written, which is -1 when the
	 * check comes from SendMsgThread.
	 */
	public void checkMsgSendState(final IMMessage iMMessage, final int state) {
		User user = (User) Utils.getObjectFromPreferences();
		String url = "";
		
		JSONObject jso = new JSONObject();
		if (null != user) {
			if (StringUtils.isEmpty(user.getHdbizDomain())) {
				// The user's own business domain is used when set; otherwise the configured
				// default domain.
				url = PersonHsxtConfig.getHdbizdomain() + "/hsim-bservice/checkdata/checkMsgExist";
			} else {
				url = user.getHdbizDomain() + "/hsim-bservice/checkdata/checkMsgExist";
			}
			// Without a stored user neither the url nor the body is filled in.
			jso.put("custId", user.getCustId());
			jso.put("channelType", "40");
			jso.put("loginToken", user.getToken());
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("fromId", ImChatMsgPresenter.getConsumerCustid(user));
			jsonObject.put("toId", to);
			jsonObject.put("msgContent", JsonMsg_content);
			jso.put("data", jsonObject);
		}

		UrlRequestUtils.post(context, url, jso, new ServiceCallback(){

		@Override
		public void onSuccessJson(String json) {
			super.onSuccessJson(json);
			int totalRows=0;
			HSLoger.systemOutLog(json);
			JSONObject jso = JSON.parseObject(json);
			if (jso != null) {
				try {
					// Only a retCode of "200" is handled; any other code leaves the item's state
					// unchanged.
					if (jso.getString("retCode").equals("200")) {
						if(jso.getInteger("totalRows")!=null){
							totalRows=jso.getInteger("totalRows");
						}
						JSONArray rows = jso.getJSONArray("rows");
						if (totalRows > 0&& rows != null) {
							JSONObject jsonObject = rows.getJSONObject(0);
							if (jsonObject != null) {
								String times = jsonObject.getString("sendTime");
								if (!StringUtils.isEmpty(times)) {
									adapter.updateItemStateByGuId(iMMessage.getGuid(), 0);
									MessageManager.getInstance(context).updateStatusByGuId(iMMessage.getGuid(),0);
									// sendTime is epoch milliseconds, formatted with millisecond
									// precision like the protobuf send responses so the list sorts
									// and shows times consistently.
									String time = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", Long.parseLong(times));
									MessageManager.getInstance(context).updateTimeByGuId(iMMessage.getGuid(), time);
									adapter.updateItemTimeByGuId(iMMessage.getGuid(), time);
									HSLoger.debug("time===   更新时间"+time);
								}
							}

						} else {//服务器没有该消息记录
							  // Written to both adapter and database so the list and the stored
							  // history agree.
							  adapter.updateItemStateByGuId(iMMessage.getGuid(), state);
							  MessageManager.getInstance(context).updateStatusByGuId(iMMessage.getGuid(),state); 
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(String msg) {
			super.onFailure(msg);
			HSLoger.debug(msg);
			  // A failed request is treated the same as a missing record.
			  adapter.updateItemStateByGuId(iMMessage.getGuid(), state);
			  MessageManager.getInstance(context).updateStatusByGuId(iMMessage.getGuid(),state);
			
		}
		});

	}

	/**
	 * @description 初始化接收方数据;
	 */
	private void initCompanyData() {
		// merchantId is resolved in order: from the arguments (and cached under resNo if no cached
		// value exists), then from preferences, then from MessageManager's database, caching any
		// found value. For example, arguments without merchantId but an earlier cached value reuse
		// the cached one.
		if (!StringUtils.isEmpty(resNo) && !StringUtils.isEmpty(merchantId)
				&& StringUtils.isEmpty((String) Utils.getObjectFromPreferences(resNo))) {
			Utils.saveObjectToPreferences("" + resNo, merchantId);
		}
		if (StringUtils.isEmpty(merchantId)) {
			merchantId = (String) Utils.getObjectFromPreferences(resNo);
		}
		if (StringUtils.isEmpty(merchantId)) {
			merchantId = MessageManager.getInstance(context).getMerchantId(resNo);
			if (!StringUtils.isEmpty(resNo) && !StringUtils.isEmpty(merchantId)) {
				Utils.saveObjectToPreferences("" + resNo, merchantId);
			}
		}
		// Without companyCustId the shop is looked up first (page 1, 10 rows, filtered by resNo);
		// the handler receives it as what 200 with arg1 10013 and only then creates the session.
		if(StringUtils.isEmpty(companyCustId)){
			
			String tempUrl = AnalyzeUtils.getShopTopicListUrl3(PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SHOPVSHOPS), 1, 10, "",resNo );
			AnalyzeUtils.getBeanListNoDialog(context, tempUrl, handler,
					10013, ShopListBean.class, null, null, null,false);
			
		}else{
			//这里创建会话
			chatMsgPresenter.createSessionForward();
		}
		
		

		// Session responses arrive through this listener; onDestroyView removes it.
		protobufReceHandler.getInstance().setOnReceiveSessionListener(this);// 会话
	}

	/**
	 * @category 初始化消息数据;
	 */
	private void initMessageData() {
		// Pairs with onPause, which clears the same jid.
		NotificationCenter.getInstance(context).setTokenJid(to);// 获取焦点时，设置该jid
		try {
			// Remarks are stored by bare id, so the "m_c_" and "w_c_" prefixes are stripped first:
			// "m_c_123" becomes "123".
			String userId = to.replaceAll("m_c_","").replaceAll("w_c_", "");
			mark = MessageManager.getInstance(context).getFriendMark(userId);
			if (!StringUtils.isEmpty(mark)) {
				nickName = mark;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		titleBar.setTitleText(nickName);
		// Paging restarts at page 1; onPullDownToRefresh increments it for older pages.
		chatMsgPresenter.MSG_PAGE_NUM = 1;
		loadHistoryMessage();// 加载历史消息
		notificationManager.cancelAll();// 消除通知栏的所有记录
	}

	// 加载历史消息
	protected void loadHistoryMessage() {
		// Clears the list before loading, so calling this again replaces rather than appends.
		adapter.clearItem();
		// Normal mode loads the newest page; search mode loads messages around the record _id.
		if (StringUtils.isEmpty(_id)) {
			historyMsgInfo = chatMsgPresenter.loadHistory();
		} else {
			historyMsgInfo = chatMsgPresenter.loadSearchHistory(_id);
		}
		if (historyMsgInfo != null) {
			for(int i=0;i<historyMsgInfo.size();i++){
				HSLoger.debug("i-------------:" + historyMsgInfo.get(i).getMsgId());
			}
			adapter.addItem(true, historyMsgInfo);
			doSetPic(historyMsgInfo);
		}
		// Marks the related notices read, by shop for shop chats or by sender otherwise, then
		// posts a message-count event so other screens refresh their badges.
		if (isShopMsg) {
			NoticeManager.getInstance(context).updateStatusByResNo(resNo, 0);
		} else {
			NoticeManager.getInstance(context).updateStatusByFrom(to, 0);
		}
		EventBus.getDefault().post(new GyEvent.GyMsgCount(1));
		// Only normal mode scrolls to the newest message; search mode leaves the list where the
		// adapter placed it.
		if (StringUtils.isEmpty(_id)) {
			scrollToBottomListItem();
		}
	}

	/**
	 * Holds the most recently loaded history; sendOrderGoodMsg checks its last element to avoid
	 * sending a duplicate card.
	 */
	private List<IMMessage> historyMsgInfo = new ArrayList<IMMessage>();

	/**
	 * @category 通过历史消息设置好友头像;
	 */
	private void doSetPic(List<IMMessage> historyMsg) {
		// Walks from the newest message backwards to the first one of type 0 and uses its icon;
		// with no such message the adapter gets null.
		if (historyMsg != null) {
			String friendPic = null;
			for (int i = historyMsg.size() - 1; i >= 0; i--) {
				if (historyMsg.get(i).getMsgType() == 0) {
					friendPic = historyMsg.get(i).getMsgContent().getMsg_icon();
					break;
				}
			}
			adapter.setFriendPic(friendPic);
		}
	}

	/**
	 * @category 设置默认fragment;
	 */
	private void setDefaultFragment() {
		// The audio view and picture fragment take the current target fields now and post their
		// results to the presenter's uiHandler.
		fgAudio = new ImAudioView(getActivity(), tvAudio, llAudio,chatMsgPresenter.uiHandler, this);
		fgAudio.setData(to, nickName, toMsgIcon, resNo, companyCustId);// 语音消息

		fgPic = new ImPicFragment(this);
		fgPic.setData(chatMsgPresenter.uiHandler, to, nickName, toMsgIcon, resNo,companyCustId);// 图片消息

		fgEmo = new ImEmoFragment();
		// The emoji panel inserts into messageEdt, and its send button goes through sendMessage
		// like the main Send button.
		fgEmo.setSendEmoCallBack(messageEdt, new ImEmoFragment.SendEmoCallBack() {
			@Override
			public void sendEmo() {
				sendMessage();
			}
		});// 点击发送按钮
	}

	/**
	 * @category 选择fragment;
	 */
	private void swithFragment(int id, Fragment to, int position) {
		// The panel switch is posted as MSG_CODE_SWITH_FRAGMENT and runs 100 ms later on the
		// handler, not inline. arg1 is the button position, arg2 the view id, and obj the fragment.
		Message message = handler.obtainMessage();
		message.arg1 = position;
		message.arg2 = id;
		message.obj = to;
		message.what = ImConstants.MSG_CODE_SWITH_FRAGMENT;
		handler.sendMessageDelayed(message, 100);
	}

	/**
	 * @category 选择fragment;
	 */
	private void swithFragmentTo(int id, Fragment to, int position) {
		// Panel height is 128dp for emoji and 178dp for the others. The default uses
		// getDimensionPixelSize, which rounds, while the branches cast getDimension to int, which
		// truncates, so they can differ by one pixel.
		int height =resources.getDimensionPixelSize(R.dimen._128dp);
		if (to == fgEmo) {// 输入表情的热区
			if(isAdded()){
				height = (int) resources.getDimension(R.dimen._128dp);
			}
		} else {// 语音 照片 地址
			if(isAdded()){
				height = (int) resources.getDimension(R.dimen._178dp);
			}
		}
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		bottomFt.setLayoutParams(lParams);

		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// A new button id shows its panel: the fragment is added on first use, the previous one
		// hidden and the new one shown. Repeating the same id runs no transaction, leaving
		// widgetClick's visibility toggle in charge.
		if (id != pId) {
			bottomFt.setVisibility(View.VISIBLE);
			if (!to.isAdded()) {
				ft.add(R.id.bottom_ft, to);
			}
			if (null != from) {
				ft.hide(from);
			}
			ft.show(to);
			// commitAllowingStateLoss lets the switch commit even after the state is saved, at the
			// cost of not restoring it afterwards.
			ft.commitAllowingStateLoss();// 提交
			from = to;// 上个
		}
		pId = id;

		// Example: tapping Picture sets pId and shows bottomFt, so llContainer hides and btnPic is
		// highlighted. Tapping it again, widgetClick has already hidden bottomFt and reset the
		// icons; the id matches pId, and with the panel gone llContainer returns.
		if (bottomFt.getVisibility() == View.VISIBLE) {
			if (position == 0) {
				llContainer.setVisibility(View.GONE);
			} else {
				llContainer.setVisibility(View.VISIBLE);
			}
			btns[position].setImageResource(checks[position]);
		} else {
			llContainer.setVisibility(View.VISIBLE);
		}
	}

	// 点击事件
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// Every click first scrolls to the newest message.
		scrollToBottomListItem();
		// Without a shop session every button, Send included, only shows a failure toast and asks
		// the presenter to create the session again.
		if (isShopMsg && StringUtils.isEmpty(sessionId)) {// 咨询会话创建失败  屏蔽掉音频图片拍摄等
			if(isAdded()){
			ViewInject.toast(resources.getString(R.string.im_create_chat_failed));
			chatMsgPresenter.createSessionForward();
			}
		} else {
			int id = v.getId();
			switch (id) {
			case R.id.btn_more://点击更多了
				// Toggles the extra actions row: opening it hides the keyboard, closing it brings
				// the keyboard back with focus on the input.
				releaseKeyboard();
				if (bottomFt.getVisibility() == View.VISIBLE) {
					bottomFt.setVisibility(View.GONE);
				}
				if (llMore.getVisibility() == View.VISIBLE) {
					llMore.setVisibility(View.GONE);
					btnMore.setImageResource(R.drawable.btn_more_uncheck);
					inputManager.showSoftInput(messageEdt, InputMethodManager.SHOW_FORCED);
					rerEditFocusable();
				} else {
					llMore.setVisibility(View.VISIBLE);
					btnMore.setImageResource(R.drawable.btn_more_check);
					inputManager.hideSoftInputFromWindow(messageEdt.getWindowToken(), 0);
				}
				break;
			case R.id.btn_video://点击视频了
				// Video recording needs the camera permission; the result returns as request code
				// 7.
				boolean cameraPermission = Utils.checkPermission(context, "android.permission.CAMERA");
				HSLoger.debug("cameraPermission" + cameraPermission);
				if (!cameraPermission) {
					if(isAdded()){
					ViewInject.toast(context, resources.getString(R.string.im_has_not_camera_permission));
					}
					return;
				}else{//有拍照的权限
					try {
						Intent intent = new Intent(context, ImCameraVideo.class);
						this.startActivityForResult(intent, 7);
						inputManager.hideSoftInputFromWindow(messageEdt.getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.btn_picture://点击从本地选择图片了
				// Picture needs the storage permission and an album list that is not empty; the
				// panel switch is still posted after the visibility toggle.
				boolean picPermission = Utils.checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
				HSLoger.debug("picPermission" + picPermission);
				if (!picPermission) {
					if(isAdded()){
					ViewInject.toast(context, resources.getString(R.string.im_has_not_external_storage_permission));
					}
					return;
				}
				if (null != albumList && albumList.size() < 1) {
					if(isAdded()){
					ViewInject.toast(context, resources.getString(R.string.not_found_album));
					}
					return;
				}else{//有本地读取图片的权限
					releaseView();
					if (bottomFt.getVisibility() == View.VISIBLE) {
						bottomFt.setVisibility(View.GONE);
						inputManager.showSoftInput(messageEdt, InputMethodManager.SHOW_FORCED);
						rerEditFocusable();
					} else {
						bottomFt.setVisibility(View.VISIBLE);
						inputManager.hideSoftInputFromWindow(messageEdt.getWindowToken(), 0);
					}
				}
				btnMore.setImageResource(R.drawable.btn_more_check);
				swithFragment(id, fgPic, 0);
				break;
				
			case R.id.btn_photo://点击拍照了
				// Photo capture needs the camera permission; the result returns as request code
				// 3023.
				boolean photo_permission = Utils.checkPermission(context, "android.permission.CAMERA");
				HSLoger.debug("photo_permission" + photo_permission);
				if (!photo_permission) {
					if(isAdded()){
					ViewInject.toast(context, resources.getString(R.string.im_has_not_camera_permission));
					}
					return;
				}else{//有拍照的权限
					Intent intentPhoto = new Intent(context, ImCameraPhoto.class);
					this.startActivityForResult(intentPhoto, 3023);
					inputManager.hideSoftInputFromWindow(messageEdt.getWindowToken(), 0);
				}
				
				break;
			case R.id.btn_location:
				// Location picking runs without a permission check here; its result returns as
				// request code 9.
				Intent intentLoc = new Intent(context, ImLocationSendAty.class);
				startActivityForResult(intentLoc, 9);
				break;
			case R.id.btn_keyboard://点击了键盘
				releaseView();
				bottomFt.setVisibility(View.GONE);
				llMore.setVisibility(View.GONE);

				// 8 is View.GONE: a hidden text box means voice mode, so the tap switches back to
				// text and opens the keyboard; otherwise it switches to voice and closes the
				// keyboard.
				if (8 == messageEdt.getVisibility()) {
					tvAudio.setVisibility(View.GONE);
					messageEdt.setVisibility(View.VISIBLE);
					btnKeyboard.setImageResource(R.drawable.im_chat_audio);
					rerEditFocusable();
					inputManager.showSoftInput(messageEdt, InputMethodManager.SHOW_FORCED);
				} else {
					tvAudio.setVisibility(View.VISIBLE);
					messageEdt.setVisibility(View.GONE);
					btnKeyboard.setImageResource(R.drawable.im_chat_keyboard);
					inputManager.hideSoftInputFromWindow(messageEdt.getWindowToken(), 0);
				}
				break;

			case R.id.btn_emo://点击了表情
				releaseKeyboard();
				llMore.setVisibility(View.GONE);
				// Closing the emoji panel reopens the keyboard and shows Send; opening it hides
				// the keyboard and shows More.
				if (bottomFt.getVisibility() == View.VISIBLE) {
					bottomFt.setVisibility(View.GONE);
					inputManager.showSoftInput(messageEdt, InputMethodManager.SHOW_FORCED);
					
					btnMore.setVisibility(View.GONE);
					btnSend.setVisibility(View.VISIBLE);
					
					rerEditFocusable();
				} else {
					bottomFt.setVisibility(View.VISIBLE);
					inputManager.hideSoftInputFromWindow(messageEdt.getWindowToken(), 0);
					btnMore.setVisibility(View.VISIBLE);
					btnSend.setVisibility(View.GONE);
				}
				swithFragment(id, fgEmo, 1);
				break;
				
			case R.id.btn_send:
				sendMessage();
				break;
				
			default:
				break;
			}
		}
	}
	
	private void rerEditFocusable(){
		// Restores focusability and requests focus so the cursor appears when the keyboard is
		// reopened.
		messageEdt.setFocusable(true);
		messageEdt.setFocusableInTouchMode(true);// 是否可以获取焦点(执行后可以事件响应)
		messageEdt.requestFocus();// 获取焦点 光标出现
	}

	@Override
	public void onFriendShield(protoBean_FriendRsp pInfo) {
	}

	
	/**
	 * 删除好友
	 */
	@Override
	public void onFriendDel(protoBean_FriendRsp pInfo) {
		// On success it clears the friend's apply counts, chat history and notices stored under
		// "m_" plus friendId, and the remark stored under the part after "_" when friendId splits
		// into exactly two parts, so "x_123" clears the remark for "123". It then flags the friend
		// list for refresh, notifies the callback and returns MainActivity to the IM home
		// fragment.
		if (ImHxcommon.ResultCode.NO_ERROR.equals(pInfo.getResultCode())) {
			try {
				if(isAdded()){
				  ViewInject.toast(resources.getString(R.string.delfriend_success));
				}
			    MessageManager.getInstance(context).cleanApplyMsgTimes(friendId);// 清楚好友申请
			    
				MessageManager.getInstance(context).delChatHisWithSb("m_"+friendId);// 清楚聊天记录
				
				NoticeManager.getInstance(context).delNoticeHisWithSb("m_"+friendId);// 清楚通知消息


				if(!StringUtils.isEmpty(friendId)){
					  String[] split = friendId.split("_");
					  if(split.length==2){
						  MessageManager.getInstance(context).deleteFrinendMarkByCustId(friendId.split("_")[1]);// 清除好友备注
					  }
				}
				
				ApplicationHelper.isRefreshFriend=true;
				if(callBack!=null){
					callBack.delFriend();
				}
				MainActivity.main.clearMemory();
				MainActivity.main.changeFragment(fragImHome, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			if(isAdded()){
			   ViewInject.toast(resources.getString(R.string.delfriend_failed));
			}
		}
	}

	@Override
	public void onSendMsgRsp(ProtobufRspBean pInfo) {
		
		// Success marks the message sent (0) and stores the server send time in both list and
		// database; other result codes change nothing here.
		if(pInfo.getResultCode()==ImHxcommon.ResultCode.NO_ERROR){
			adapter.updateItemStateByGuId(pInfo.getGuid(), 0);
			MessageManager.getInstance(context).updateStatusByGuId(pInfo.getGuid(), 0);
			String time = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", pInfo.getSendtime());
			MessageManager.getInstance(context).updateTimeByGuId(pInfo.getGuid(), time);
			adapter.updateItemTimeByGuId(pInfo.getGuid(), time);
			HSLoger.debug("time===   更新时间"+time);
		}
		
	}
	

	/**
	 * 好友备注等
	 */
	@Override
	public void onFriendModify(protoBean_FriendRsp pInfo) {
		Log.d("onFriendModify","----------------------------------------------onFriendModify");
		// On success the stored remark is replaced with imUser's, and the title shows that remark,
		// or the nickname if the remark is empty.
		if (ImHxcommon.ResultCode.NO_ERROR.equals(pInfo.getResultCode())) {
			if(isAdded()){
		       ViewInject.toast(resources.getString(R.string.add_remark_success));
			}
			if (imUser != null) {
				MessageManager.getInstance(context).deleteFrinendMarkByCustId(imUser.getCustId());
				MessageManager.getInstance(context).saveFriendMark(imUser.getCustId(), imUser.getRemark());
				titleBar.setTitleText(StringUtils.isEmpty(imUser.getRemark())?imUser.getNickName():imUser.getRemark());
			}
			ApplicationHelper.isRefreshFriend=true;
		} else {
			if(isAdded()){
			    ViewInject.toast(resources.getString(R.string.add_remark_failed));
			}
		}
		
	}

	@Override
	public void onP2CLeave(protoBean_P2CChatRsp pInfo) {
		// 留言消息发送结果
		if(pInfo.getResultCode()==ImHxcommon.ResultCode.NO_ERROR){
			adapter.updateItemStateByGuId(pInfo.getGuid(), 0);
			MessageManager.getInstance(context).updateStatusByGuId(pInfo.getGuid(), 0);
			String time = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", pInfo.getSendtime());
			MessageManager.getInstance(context).updateTimeByGuId(pInfo.getGuid(), time);
			adapter.updateItemTimeByGuId(pInfo.getGuid(), time);
		}
	}

	
	/**
	 * 创建p2c会话
	 */
	@Override
	public void onP2CSessionCreate(protoBean_P2CCreateRsp pInfo) {
		// Success installs the end-chat action and records the session as online; an offline agent
		// records it as a leave-message session with no end-chat action; any other code only shows
		// a toast.
		if(null!=pInfo){
			try {
				if (ImHxcommon.ResultCode.NO_ERROR.equals(pInfo.getResultCode())) {
					String kefuno="0000";
					if(!TextUtils.isEmpty(pInfo.getP2CSession().getKefuid())){
						 // The agent number is only used in the debug log line below.
						 kefuno= pInfo.getP2CSession().getKefuid().substring(15, 19);
					}
					HSLoger.debug(pInfo.getWelcomeword() + "客服" + kefuno + "为您服务");
					// 会话创建成功
					// 点击关闭会话
					titleBar.setEndChatListener(new OnClickDoubleEvent() {
						@Override
						public void singleClick(View v) {
							// to and sessionId are read when the button is tapped, so an agent
							// change after creation is the one closed.
							try {
								User user = (User) Utils.getObjectFromPreferences();
								
								Hsim_SessionCloseBean beanJson = new Hsim_SessionCloseBean();
								beanJson.setConsumer_id(ApplicationHelper.proto_userid);
								beanJson.setConsumer_name(user.getNickName());
								beanJson.setConsumer_head(user.getHeadPic());

								beanJson.setKefu_id(to);
								beanJson.setCompany_name(nickName);
								beanJson.setCompany_logo(toMsgIcon);
								beanJson.setCompany_entid(companyCustId);
								
								protobufCenterManager.P2C_SessionClose(ApplicationHelper.proto_userid, companyCustId, ApplicationHelper.proto_userid, to, sessionId, beanJson);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					addTipMsg(pInfo, true);
				} else if (ImHxcommon.ResultCode.ERROR_P2C_KEFU_OFFLINE.equals(pInfo.getResultCode())) {
					 HSLoger.debug(pInfo.getWelcomeword() + "客服不在线，请您留言");
					 addTipMsg(pInfo, false);
				}else{
					if(isAdded()){
				      ViewInject.toast(resources.getString(R.string.im_create_chat_failed));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * @description 下单 发送商品卡片到商铺，发送订单卡片时到商铺;
	 */
	private void sendOrderGoodMsg() {
		// The order card is sent only when history is empty, or when orderId is non-empty and
		// differs from the orderId in the last history message; an order card already at the
		// bottom for the same order is not resent.
		if (isOrderMsg) {
			isOrderMsg = false;
			if (historyMsgInfo.size() > 0) {
				IMMessage message = historyMsgInfo.get(historyMsgInfo.size() - 1);
				String beforeOrderId = "";
				if (!StringUtils.isEmpty(message.getMsgContent().getOrderId())) {
					beforeOrderId = message.getMsgContent().getOrderId();
				}
				if (!StringUtils.isEmpty(orderId)&& !orderId.equals(beforeOrderId)) {
					chatMsgPresenter.sendOrderMessage(getArguments());
				}
			}else{
				chatMsgPresenter.sendOrderMessage(getArguments());
			}
		}
		if (isGoodsMsg) {
			isGoodsMsg = false;
			if (historyMsgInfo.size() > 0) {
				// The goods card is skipped when the last history message already has msg_code
				// "15".
				if(!"15".equals(historyMsgInfo.get(historyMsgInfo.size() - 1).getMsgContent().getMsg_code())){
					 chatMsgPresenter.sendGoodsMessage(getArguments());
				}
			}else{
				 chatMsgPresenter.sendGoodsMessage(getArguments());
			}
		}
		// Marks this shop's notices read after any card has been sent.
		NoticeManager.getInstance(context).updateStatusByResNo(resNo, 0);
	}
	
	
	
	private void addTipMsg(protoBean_P2CCreateRsp pInfo, boolean isOnline) {
		// Saves the session state first; from here on `to` is the agent id and sends go to that
		// agent.
		isonline = isOnline;
		welcomeword =pInfo.getWelcomeword();
		sessionId = pInfo.getP2CSession().getSessionid();
		to =pInfo.getP2CSession().getKefuid();
		// Tip messages are stored only when there is a welcome text: online sessions store both
		// "00" and "70" tips, offline sessions store "70" only if the presenter accepts it.
		if (!StringUtils.isEmpty(welcomeword)) {
			if (isOnline) {//在线
				TipMessageUtil.getInstance(context).saveTipMessage(pInfo, "00", isonline);
				TipMessageUtil.getInstance(context).saveTipMessage(pInfo, "70",isonline);
			} else {// 不在线
				boolean addTipMsg = chatMsgPresenter.isAddTipMsg(pInfo);
				if (addTipMsg) {
					TipMessageUtil.getInstance(context).saveTipMessage(pInfo,"70", isonline);
				}
			}

		}
		// Cards are sent whether the agent is online or not.
		sendOrderGoodMsg();
	}


	/**
	 * p2c聊天
	 */
	@Override
	public void onP2CChat(protoBean_P2CChatRsp pInfo) {
		// Success marks the message sent with the server time. A timed-out or invalid session
		// marks it failed (-1) and re-creates the session, at most once per quiet spell: with
		// failures at 0 s, 4 s, 12 s and 25 s, only those at 0 s and 25 s re-create, because the
		// timestamp moves on every failure.
		if(pInfo.getResultCode()==ImHxcommon.ResultCode.NO_ERROR){
			adapter.updateItemStateByGuId(pInfo.getGuid(), 0);
			MessageManager.getInstance(context).updateStatusByGuId(pInfo.getGuid(), 0);
			String time = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", pInfo.getSendtime());
			MessageManager.getInstance(context).updateTimeByGuId(pInfo.getGuid(), time);
			adapter.updateItemTimeByGuId(pInfo.getGuid(), time);
		}else if(pInfo.getResultCode() == ImHxcommon.ResultCode.ERROR_P2C_SESSION_TIMEOUT || pInfo.getResultCode() == ImHxcommon.ResultCode.ERROR_P2C_INVALID_SESSION){//p2c会话超时||会话不合法
			adapter.updateItemStateByGuId(pInfo.getGuid(), -1);//消息状态置为失败
			MessageManager.getInstance(context).updateStatusByGuId(pInfo.getGuid(), -1);//消息状态置为失败
			long now = System.currentTimeMillis(); 
			if (now - reCreateSession > 10000) {
				chatMsgPresenter.createSessionForward();//会话超时，重新创建会话
				HSLoger.debug("NO_ERROR---会话超时，重新创建会话。。。。。。");
			}
			reCreateSession=now;
		}
	}

	/**
	 * 关闭 p2c会话
	 */
	@Override
	public void onP2CSessionClose(protoBean_P2CCloseRsp pInfo) {
		HSLoger.debug("聊天页面关闭会话");
		if (null != pInfo) {
			try {
				// On success an optional closing greeting is stored as a tip, and the screen
				// leaves only while it still has a fragment manager.
				if (ImHxcommon.ResultCode.NO_ERROR.equals(pInfo.getResultCode())) {
					if (!StringUtils.isEmpty(pInfo.getGreeting())) {
						TipMessageUtil.getInstance(context).saveTipMessage(pInfo, "70",isonline);
					}
					if(getFragmentManager()!=null){
					    Utils.popBackStack(getActivity());
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 留言变成咨询
	 */
	@Override
	public void onP2CStatusChange(protoBean_P2CStatusChangeRsp bInfo) {
		HSLoger.debug("留言变成咨询啦");
		// A leave-message session that an agent takes over becomes online with the new session and
		// agent, and gets the same end-chat action as a newly created session.
		isonline=true;
		sessionId = bInfo.getSessionid();
		to = bInfo.getKefuid();
		TipMessageUtil.getInstance(context).saveTipMessage(bInfo, "70", isonline);
		titleBar.setEndChatListener(new OnClickDoubleEvent() {
			@Override
			public void singleClick(View v) {
				try {
					User user = (User) Utils.getObjectFromPreferences();
					Hsim_SessionCloseBean beanJson = new Hsim_SessionCloseBean();
					beanJson.setConsumer_id(ApplicationHelper.proto_userid);
					beanJson.setConsumer_name(user.getNickName());
					beanJson.setConsumer_head(user.getHeadPic());
					
					beanJson.setKefu_id(to);
					beanJson.setCompany_name(nickName);
					beanJson.setCompany_logo(toMsgIcon);
					beanJson.setCompany_entid(companyCustId);
					protobufCenterManager.P2C_SessionClose(ApplicationHelper.proto_userid, companyCustId, ApplicationHelper.proto_userid, to, sessionId, beanJson);
					
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 会话转移成功
	 */
	@Override
	public void forConsumer_onP2CNotifyTran(protoBean_P2CTranReceRsp bInfo) {
		HSLoger.debug("会话转移成功...........");
		if (null != bInfo) {
			try {
				// The session and agent are replaced by the transfer target; later sends and the
				// end-chat action use them.
				isonline = true;
				sessionId = bInfo.getEntity().getSessionid();
				to = bInfo.getEntity().getNewkefuid();// 存储新的kefuid
				if (!StringUtils.isEmpty(bInfo.getGreeting())) {
					TipMessageUtil.getInstance(context).saveTipMessage(bInfo, "70", isonline);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	// 接受新消息、更新联系人列表
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				// A roster change for the current peer closes the chat and notifies the callback.
				if ("roster.updated".equals(action)) {// 好友名单改变
					String fromId = intent.getStringExtra("from");
					if (!StringUtils.isEmpty(to) && to.equals(fromId)) {
						Utils.popBackStack(getActivity());
						if(callBack!=null){
							callBack.delFriend();
						}
					}
				} else if ("roster.newmessage".equals(action)) {
					// New messages carry the message and its notice; a notice with no res_no
					// belongs to a friend chat, otherwise to a shop chat.
					IMMessage message = (IMMessage) intent.getSerializableExtra("immessage.key");
					Notice notice = (Notice) intent.getSerializableExtra("notice");
					String res_no = notice.getMsgContent().getRes_no();
					//===============聊天消息
					if (StringUtils.isEmpty(res_no)) {
						// Only messages from the current peer are shown; the notice is marked read
						// at once because the user is looking at it.
						if (!StringUtils.isEmpty(to) && to.equals(message.getFromSubJid())) {
							NoticeManager.getInstance(context).updateStatus(notice.getId(), 0);
							EventBus.getDefault().post(new GyEvent.GyMsgCount(1));
							if ("4104".equals(notice.getMsgContent().getSub_msg_code())) {// 4104：删除好友通知
								MessageManager.getInstance(context).delChatHisWithSb("m_"+notice.getMsgContent().getFrom());// 清楚聊天记录
								
								NoticeManager.getInstance(context).delNoticeHisWithSb("m_"+notice.getMsgContent().getFrom());// 清楚通知消息
								
								MessageManager.getInstance(context).cleanApplyMsgTimes(notice.getMsgContent().getFrom());// 清楚好友申请
								if(getFragmentManager()!=null){
								   Utils.popBackStack(getActivity());
								}
								
								return;
							} else if ("500".equals(notice.getMsgContent().getMsg_code())) {
								return;
							}
							
							// Without a local remark the title follows the sender's msg_note when
							// it differs from nickName.
							if(StringUtils.isEmpty(mark)){
								if(!StringUtils.isEmpty(notice.getMsgContent().getMsg_note())){
									if(!nickName.equals(notice.getMsgContent().getMsg_note())){
										String msg_note = notice.getMsgContent().getMsg_note();
										titleBar.setTitleText(msg_note);
									}
								}
							}
							if (!StringUtils.isEmpty(_id)) {// 聊天记录进来，则实时显示
								_id=null;
								loadHistoryMessage();
							}
							// Posting to the handler adds the item through case 1500.
							Message msg = new Message();
							msg.what = 1500;
							msg.obj = message;
							handler.sendMessage(msg);
						}
					} else {
						// Shop ids are compared by their third "_"-separated segment. For
						// "a_b_777" against a current `to` of "a_b_555" the segments differ, so
						// `to` becomes the sender's full id and later replies go to that agent.
						String fromSubJid = message.getFromSubJid();
						String[] split = fromSubJid.split("_");
						String from=fromSubJid;
						if(split.length==3){
							from = split[2];
						}
						
						String toId = to;
						String[] toParts = to.split("_");
						if(toParts.length==3){
							toId = toParts[2];
						}
						if(res_no.equals(resNo)&&!toId.equals(from)){
							to = message.getFromSubJid();
							HSLoger.debug("更新to-----"+to);
							NotificationCenter.getInstance(context).setTokenJid(to);// 获取焦点时，设置该jid
						}
						// Messages from other shops are ignored by this screen.
						if (res_no.equals(resNo)) {// 接受到通知消息
							if (!StringUtils.isEmpty(_id)) {// 聊天记录进来，则实时显示
								_id=null;
								loadHistoryMessage();
							}
							Message msg = handler.obtainMessage();
							msg.what = 1500;
							msg.obj = message;
							handler.sendMessage(msg);
							NoticeManager.getInstance(context).updateStatus(notice.getId(), 0);
							EventBus.getDefault().post(new GyEvent.GyMsgCount(1));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 处理界面更新：新消息、切换面板、消息发送状态检测、商铺信息返回
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Bound to the looper of the thread that builds the fragment, so list updates run
			// there; codes are listed below.
			super.handleMessage(msg);
			// Message codes: 1500 new message, MSG_CODE_SWITH_FRAGMENT panel switch, 1400 send-state
			// check, 200 with arg1 10013 shop lookup result.
			switch (msg.what) {
			case 1500:// 更新消息
				try {
					IMMessage message = (IMMessage) msg.obj;
					adapter.addItem(message);
					// 设置头像
					if ((StringUtils.isEmpty(adapter.getFriendPic())) || !adapter.getFriendPic().equals(message.getMsgContent().getMsg_icon())) {
						String headPic= message.getMsgContent().getMsg_icon();
						if(!StringUtil.isStartWithHttp(headPic)){
							User user = (User) Utils.getObjectFromPreferences();
							headPic = user.getPicUrl()+headPic;
						}
						adapter.setFriendPic(headPic);
					}
					adapter.notifyDataSetChanged();
					// New items always scroll the list to the bottom.
					scrollToBottomListItem();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case ImConstants.MSG_CODE_SWITH_FRAGMENT:// 切换聊天内容布局
				int position = msg.arg1;
				int id = msg.arg2;
				Fragment to = (Fragment) msg.obj;
				swithFragmentTo(id, to, position);
				break;
			case 1400:// 消息发送更新
				IMMessage iMMessage = (IMMessage) msg.obj;
				// Runs when the 15 s timer of SendMsgThread fires; a message whose stored status
				// is already 0 is not checked again, and arg1 is the state to fall back to.
				if (null != adapter && adapter.getCount() > 0) {
					// ========检测自己发送的消息 是否发送成功
					int state = MessageManager.getInstance(context).getStatusByGuId(iMMessage.getGuid());
					if (state != 0) {
						checkMsgSendState(iMMessage,msg.arg1);
					}
				}
				break;

			case 200:
				switch (msg.arg1) {
				case 10013:
					try {
						if (null != msg.obj) {
							BaseBean mBaseBean = (BaseBean) msg.obj;
							// Takes the custId of the first matching shop, caches it under resNo
							// and creates the first session; an empty result leaves the session
							// uncreated, so clicks retry through widgetClick.
							if (mBaseBean.retCode == 200) {
								List<ShopListBean> shopListBeanList = (List<ShopListBean>) mBaseBean.data;
								if ((null != shopListBeanList)&& shopListBeanList.size() > 0) {
									ShopListBean shopListBean = shopListBeanList.get(0);
									companyCustId=shopListBean.getCustId();
									PreferenceHelper.write(context, resNo, "companyCustId", companyCustId);
									chatMsgPresenter.createSessionForward();// 第一次进入创建会话
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				break;
			}
		}
	};

	public void sendMessage() {
		// Leaving search mode first makes the new message appear after the full history rather
		// than after the searched record.
		if (!StringUtils.isEmpty(_id)) {// 从聊天记录进来，先恢复完整的历史消息
			_id = null;
			loadHistoryMessage();
		}
		chatMsgPresenter.sendTextMsg();
	}
	
	@Override
	public String getContent() {
		// Read by the presenter as the text to send.
		return messageEdt.getText().toString();
	}

	@Override
	public String getTo() {
		return to;
	}

	/** 改变带会话 **/
	public void setTo(String to) {
		this.to = to;
	}

	@Override
	public String getNickName() {
		return nickName;
	}

	@Override
	public String getToMsgIcon() {
		return toMsgIcon;
	}

	@Override
	public String getResNo() {
		return resNo;
	}

	@Override
	public String getCompanyCustId() {
		return companyCustId;
	}

	@Override
	public String getSessionId() {
		return sessionId;
	}

	@Override
	public boolean isOnline() {
		// Unboxes isonline, so it is meaningful only after a session callback has set it.
		return isonline;
	}

	@Override
	public boolean isShopMsg() {
		return isShopMsg;
	}

	/**
	 * One-shot timer thread: sleeps 15 s, then posts code 1400 with the message and the fallback
	 * state. If the sleep is interrupted, the exception is caught and, since isRun is still true,
	 * it sleeps again.
	 */
	private class SendMsgThread extends Thread {

		private boolean isRun = true;
		private final IMMessage msg;
		private final int state;

		public SendMsgThread(IMMessage msg, int state) {
			this.msg = msg;
			this.state = state;
		}

		@Override
		public void run() {
			super.run();
			while (isRun) {
				try {
					Thread.sleep(15000);
					Message message = handler.obtainMessage();
					message.obj = msg;
					message.arg1 = state;
					message.what = 1400;
					handler.sendMessage(message);
					// Cleared only after a successful post, so the loop runs once.
					isRun = false;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
	

	@Override
	public void addMessage(IMMessage newMessage) {
		adapter.addItem(newMessage);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void updateMessageState(IMMessage msg) {
		// Marks the message pending (1) in list and database, scrolls down, and starts a 15 s
		// check that falls back to -1 if the server has no record.
		adapter.updateItemStateByGuId(msg.getGuid(), 1);
		MessageManager.getInstance(context).updateStatusByGuId(msg.getGuid(), 1);
		scrollToBottomListItem();
		SendMsgThread thread = new SendMsgThread(msg, -1);
		thread.start();
	}
	
	public void updateMsgState(IMMessage msg) {
		// Same pending mark and check as updateMessageState, but only in the database, leaving the
		// list untouched.
		MessageManager.getInstance(context).updateStatusByGuId(msg.getGuid(), 1);
		SendMsgThread thread = new SendMsgThread(msg, -1);
		thread.start();
	}

	@Override
	public void cleanText() {
		messageEdt.setText("");
	}

	@Override
	public boolean checkNetState(IMMessage msg) {

		// Returns true only for a non-null message when a shop session exists (or it is a friend
		// chat), the network is up and a user is stored; each failing case marks the message
		// failed (-1) and shows a toast while attached. A null message returns false and changes
		// nothing.
		boolean isnetSucc=false;
		
		if (null != msg) {
			if(isShopMsg&&StringUtils.isEmpty(sessionId)){
				//会话为空没有创建会话
				if(isAdded()){
				   ViewInject.toast(resources.getString(R.string.im_create_chat_failed));
				}
				adapter.updateItemStateByGuId(msg.getGuid(), -1);// 跟新item状态
				MessageManager.getInstance(context).updateStatusByGuId(msg.getGuid(), -1);
			}else if (!SystemTool.checkNet(context)) {// 网络断开
				if(isAdded()){
				     ViewInject.toast(resources.getString(R.string.check_net));
				}
				adapter.updateItemStateByGuId(msg.getGuid(), -1);// 跟新item状态
				MessageManager.getInstance(context).updateStatusByGuId(msg.getGuid(), -1);
			} else {
				User user = (User) Utils.getObjectFromPreferences();
				if (user == null) {
					adapter.updateItemStateByGuId(msg.getGuid(), -1);// 跟新item状态
					MessageManager.getInstance(context).updateStatusByGuId(msg.getGuid(), -1);
					if(isAdded()){
				       ViewInject.toast(resources.getString(R.string.reloginning));
					}
					
				} else {
					isnetSucc=true;
				}
			}
		}
		return isnetSucc;
	}

	@Override
	public void onUploadMsgFaild(IMMessage msg, int chatMsg_uploadAudioFailed) {
		if (null != msg) {
			// The failure code is handed to the adapter, which decides how the item shows it.
			adapter.updateMsgState(msg, chatMsg_uploadAudioFailed);
		}
	}

	@Override
	public void removeAudioItem(IMMessage pInfo) {
		// Removes an audio item from the list, for example after its recording is discarded by the
		// presenter.
		adapter.removeAudioItem(pInfo);
	}

	@Override
	public void updateMessage(IMMessage msg) {
    	adapter.updateMessage(msg);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    // Consumes every touch on the root view set in inflaterView, so touches on empty areas go
	    // no further.
	    return true;
	}
	
	/**下单地址**/
	private String orderId;
	
/**
 *  页面接收
 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; 7, 3023 and 9 match the video, photo and location requests
		// started in widgetClick, 5 hands the result intent to the host activity, and 10 leaves
		// the chat.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 7:// 上传视频
				chatMsgPresenter.handleVideoData(data);
				break;
			case 3023:// 拍照
				chatMsgPresenter.handleTakePhotoData(data);
				break;
			case 5://自定义广播
				mActivity.setIntent(data);;
				break;
			case 9://获取地址
				// A missing result intent or bundle throws and is caught, so no location message
				// is saved.
				try {
					Bundle bundle = data.getBundleExtra("map");
					chatMsgPresenter.saveLocationMsg(bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case 10://生成订单
				Utils.popBackStack(getActivity());
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * @description 增加数据到适配器的数据源中;
	 */
	public void addItem(IMMessage msgInfo) {
		// Safe to call before initWidget: without an adapter the message is dropped.
		if (null != adapter) {
			adapter.addItem(msgInfo);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * @description 滚动到列表底部;
	 */
	private void scrollToBottomListItem() {
		final ListView lv = lvPTR.getRefreshableView();
		if (lv != null) {
			// The header row from initWidget shifts positions by one, so count + 1 aims at or past
			// the last message.
			lv.setSelection(adapter.getCount() + 1);
		}
	}

	
	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// 下拉
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 200 ms after the pull. Normal mode loads the next older page; search mode
				// loads records before startId, so startId "120" requests from "119". An empty
				// result sets isAllDown and stops further loading.
				if (isAllDown) {
					HSLoger.debug("已加载所有下拉消息");
					refreshView.onRefreshComplete();
				}else{
					List<IMMessage> historyMsg=new ArrayList<IMMessage>();
					if (StringUtils.isEmpty(_id)) {
						// The page number advances before the load, so a failed or empty load
						// still moves past that page.
						chatMsgPresenter.MSG_PAGE_NUM++;
						historyMsg = chatMsgPresenter.loadHistory();
					} else {
						if(!StringUtils.isEmpty(chatMsgPresenter.startId)){
							int id = Integer.parseInt(chatMsgPresenter.startId);
							int mid=id-1;
							historyMsg = chatMsgPresenter.loadMoreSearchHistory(false,mid+"");
						}
					}
					if (null != historyMsg&&historyMsg.size() <=0) {
						isAllDown = true;
						refreshView.onRefreshComplete();
					}else{
						// Older messages are added at the top.
						adapter.addItem(true, historyMsg);
						adapter.notifyDataSetChanged();
						ListView mlist = lvPTR.getRefreshableView();
						// 保持ListView的当前位置
						if (!mlist.isStackFromBottom()) {
							mlist.setStackFromBottom(true);
						}
						mlist.setStackFromBottom(false);
						refreshView.onRefreshComplete();
					}
				}
					
			}
		}, 200);
	}
	
	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// 上拉刷新
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Pull-up paging only applies in search mode; normal mode just ends the refresh
				// because the newest messages are already shown.
				if (isAllUp) {
					HSLoger.debug("已加载所有上拉消息");
					refreshView.onRefreshComplete();
				}else{
					List<IMMessage> historyMsg=new ArrayList<IMMessage>();
					if (StringUtils.isEmpty(_id)) {
						refreshView.onRefreshComplete();
					}else{
						if(!StringUtils.isEmpty(chatMsgPresenter.endId)){
							// Loads records after endId: endId "120" requests from "121", appended
							// at the bottom.
							int id = Integer.parseInt(chatMsgPresenter.endId);
							int mid=id+1;
							historyMsg = chatMsgPresenter.loadMoreSearchHistory(true,mid+"");
						}
						
						if (null != historyMsg&&historyMsg.size() <=0) {
							isAllUp = true;
							refreshView.onRefreshComplete();
						}else{
							adapter.addItem(false, historyMsg);
							adapter.notifyDataSetChanged();
							refreshView.onRefreshComplete();
						}
						
					}
					
				}
			}
			
			
		}, 200);
	}
	
	public void setDelFriendCall(DelFriendCallBack callBack){
		// Only one callback is kept; a later call replaces it.
		this.callBack=callBack;
	}
	
	//删除好友 屏蔽回调
	interface DelFriendCallBack{
		/**
		 * Called after the current friend is deleted or a roster update names the current peer.
		 */
		public void delFriend();
	}
	
	/**
	 * Zero until initData sets it, so any layout change counts as a keyboard change before then.
	 */
	private int keyHeight=0;
	@Override
	public void onLayoutChange(View v, int left, int top, int right,int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// A zero bottom on either side, as on the first layout, is ignored. With keyHeight 640, a
		// bottom moving from 1800 to 1000 (800 px up) counts as the keyboard opening and shows
		// Send if there is text; moving back down by more than 640 counts as closing and shows
		// More if the text is empty.
		if(oldBottom!=0&&bottom!=0&&(oldBottom-bottom>keyHeight)){
			// 软键盘弹起
			if(messageEdt.getText().length()>0){
				btnSend.setVisibility(View.VISIBLE);
				btnMore.setVisibility(View.GONE);
			}
        }else if(oldBottom!=0&&bottom!=0&&(bottom-oldBottom>keyHeight)){
        	// 软键盘关闭
        	if(messageEdt.getText().length()==0){
        		 btnSend.setVisibility(View.GONE);
        		 btnMore.setVisibility(View.VISIBLE);
			}
        }

	}
	/**保存json类型的 发送消息的内容**/
	public void saveJsonMsgContent(String JsonMsg_content) {
		// Only the latest content is kept; checkMsgSendState sends whatever is stored when its
		// check runs.
		this.JsonMsg_content=JsonMsg_content;
	}
}
