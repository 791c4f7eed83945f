/*
 * Shows the signed-in user's friends (only entries whose friend status is "2"), sorted by the
 * first pinyin letter of their remark or nickname, with letter headers and a side letter bar for
 * jumping. Tapping a friend opens a share dialog; confirming it saves a company or product share
 * message through ImChatMsgPresenter, whose callback starts a SendMsgThread. That thread waits 15
 * seconds and posts message 1400 to the handler, which asks the server whether the message arrived
 * if its local status is still not 0. Independently, onSendMsgRsp from the protobuf receiver marks
 * a message as status 0 when the socket reports success. refreshData uses the adapter built in
 * initData, so it expects initData to have run first.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cyderel.hsim.callback.IReceiveFriendOtherListener;
import com.cyderel.hsim.protobufReceHandler;
import com.cyderel.hsim.socket.entity.ProtobufRspBean;
import com.cyderel.hsim.socket.entity.protoBean_FriendRsp;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.presenter.ImChatMsgPresenter;
import com.gy.amobile.person.refactor.im.tool.CharacterParser;
import com.gy.amobile.person.refactor.im.tool.PinyinComparatorImUser;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.widget.ImSideBar;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import im.ImHxcommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 跟分享有关的界面
 * 
 */
public class ImSelectContactsFragment extends HSBaseFragment implements IReceiveFriendOtherListener {
	@BindView(id=R.id.sidrbar)
	private ImSideBar sideBar;
	@BindView(id=R.id.dialog)
	private TextView dialog;
	@BindView(id=R.id.lv_listview)
	private ListView listView;
	@BindView(id=R.id.im_title_bar)
	private ImTitleBar titleBar;
	@BindView(id=R.id.rl_no_friend)
	private RelativeLayout rl_no_friend;
	@BindView(id=R.id.im_friend_content)
	private RelativeLayout im_friend_content;
	
	/**
	 * Single chat screen instance, opened with the enriched bundle when the user picks "continue
	 * chat" after sharing.
	 */
	ImChatMessageFragment fragment = new ImChatMessageFragment();
	
    private CharacterParser characterParser;
    private PinyinComparatorImUser pinyinComparator;
    private SortAdapter adapter;
		
	/**
	 * Holds getArguments(); the confirm click writes the chosen friend's fields into it, and
	 * checkMsgSendState later reads its "to" value.
	 */
	Bundle bundle;
	/**
	 * Filled by the presenter callback with the saved message JSON and sent as msgContent in the
	 * server check; it stays empty until a share is saved.
	 */
	String msg_contentJson = "";
	
	private Context context;
	// 好友列表
	private ArrayList<ImUser> friends = new ArrayList<ImUser>();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.im_select_contacts, null);
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1400:
				IMMessage imMessage = (IMMessage) msg.obj;
				// 如果没有更新成功，则通过接口获取该条信息，看是否发送成功了
				if (adapter != null && adapter.getCount() > 0) {
					int status = MessageManager.getInstance(context).getStatusByGuId(imMessage.getGuid());
					if (status != 0) {
						checkMsgSendState(imMessage, msg.arg1);
					}
				}						
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes only when a user object is stored in preferences.
		if(Utils.getObjectFromPreferences()!=null){
			refreshData();
		}
	}
	
	/**
	 * 刷新数据
	 */
	private void refreshData() {
		List<ImUser> allFriends = MessageManager.getInstance(context).getFriends();
		// When the database returns no friends, friends keeps its previous contents and only the
		// visibility below is recomputed from it.
		if(allFriends.size()>0){
			HSLoger.debug("本地数据库保存好友列表"+allFriends.toString());
			
			friends.clear();	
			for (ImUser user : allFriends) {
				// Keeps only entries whose friend status is exactly "2"; all others are dropped
				// before sorting.
				if ("2".equals(user.getFriendStatus())) {
					friends.add(user);
				}
			}		
			//根据a-z进行排序源数据
			filledData(friends);
			adapter.updateListView(friends);
		}

		// Toggles between the empty placeholder and the list depending on how many filtered
		// friends remain.
		if(friends.size()==0){
			rl_no_friend.setVisibility(View.VISIBLE);
			im_friend_content.setVisibility(View.GONE);
		}else{
			rl_no_friend.setVisibility(View.GONE);
			im_friend_content.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// Without a stored user none of the title, adapter or click setup happens.
		if(Utils.getObjectFromPreferences()!=null){
			titleBar.setTitleText(resources.getString(R.string.im_address_list));
			bundle = getArguments();
			// Registers this fragment for send responses; onDestroyView clears it again.
			protobufReceHandler.getInstance().setOnReceiveFriendListener(this);
			
			// 标题返回
			titleBar.setLlClickListener(R.id.im_ll_back, new OnClickDoubleEvent() {
				@Override
				public void singleClick(View arg0) {
					Utils.popBackStack(getActivity());
				}
			});
			
			characterParser = CharacterParser.getInstance();
			pinyinComparator = new PinyinComparatorImUser();
			
			sideBar.setTextView(dialog);
			
			adapter = new SortAdapter();
			listView.setAdapter(adapter);
			
			listView.setOnItemClickListener(new OnItemClickDoubleEvent(){
				@Override
				public void singleClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					try {
						final ImUser friend = friends.get(position);
						final HSNewDialog newDialog = new HSNewDialog(context).buildShareDialog();						
						// Display name rule used throughout: the remark when non-empty, otherwise
						// the nickname.
						newDialog.setName(StringUtils.isEmpty(friend.getRemark())? friend.getNickName():friend.getRemark());
			
						if(bundle!=null){
							String ent_name = bundle.getString("ent_name");
							String prod_name = bundle.getString("prod_name");
							// Item name shown in the dialog is ent_name, falling back to prod_name
							// when ent_name is empty.
							newDialog.setItemName(StringUtils.isEmpty(ent_name)?prod_name:ent_name);
						}
							
						String headPic = friend.getHeadImage();
						if(!StringUtils.isEmpty(headPic)){
							// Relative image paths are prefixed with the user's picture URL; paths
							// starting with http are used as given.
							if(!StringUtil.isStartWithHttp(headPic)){
								User userInfo = (User) Utils.getObjectFromPreferences();
								if(userInfo!=null)
								headPic = userInfo.getPicUrl()+headPic;
							}
							HSImageLoadManager.getInstance(context).load(newDialog.getHeadImg(), headPic);
						}
						
						newDialog.setLeftButtonClick(new OnClickDoubleEvent(){
							@Override
							public void singleClick(View v) {
								newDialog.dissmiss();
							}					
						});
						
						newDialog.setRightButtonClick(new OnClickDoubleEvent(){

							@Override
							public void singleClick(View v) {
								newDialog.dissmiss();
								
								// The bundle is mutated in place; for account id 123 it gets "to"
								// = "m_123" and "friendId" = "123".
								if(bundle!=null){
									bundle.putString("to_msg_icon", friend.getHeadImage());
									bundle.putString("nick_name", StringUtils.isEmpty(friend.getRemark())? friend.getNickName():friend.getRemark());
									bundle.putString("to", "m_"+friend.getAccountId());
									bundle.putString("friendId", friend.getAccountId());
								}
								
								// An empty prod_type selects the company share message, any other
								// value the product share message.
								String prod_type = getArguments().getString("prod_type");
								
								// 存消息
								ImChatMsgPresenter chatMsgPresenter = new ImChatMsgPresenter(context);
								// The callback must be set before saving so the presenter can hand
								// back the stored message; the thread gets state -1, which is the
								// status written if the server check cannot confirm the message.
								// msg_contentJson is set after start, which works because the
								// thread sleeps 15 seconds before it is needed.
								chatMsgPresenter.setUpdateMsgStateCallBack(new ImChatMsgPresenter.UpdateMsgStateCallBack() {
									@Override
									public void updateMsg(IMMessage msg, String json) {
										// 这里调用发消息线程
										SendMsgThread thread = new SendMsgThread(msg,-1);
										thread.start();
										msg_contentJson = json;
									}
								});
								
								if(StringUtils.isEmpty(prod_type)){
									chatMsgPresenter.saveShareCompanyMessage(bundle);
								}else{
									chatMsgPresenter.saveShareProdMessage(bundle);
								}
								
								
								
								// Confirmation dialog after sending: the left button goes back,
								// the right one opens the chat.
								final HSNewDialog dialog = new HSNewDialog(context).buildDialog(true)
										.setTitle(resources.getString(R.string.im_share_already_send))
										.setRightButtonText(resources.getString(R.string.im_continue_chat))
										.setLeftButtonText(resources.getString(R.string.go_back));
								
								
								dialog.setLeftButtonClick(new OnClickDoubleEvent(){

									@Override
									public void singleClick(View v) {
										dialog.dissmiss();
										getActivity().onBackPressed();
									}
									
								});
								dialog.setRightButtonClick(new OnClickDoubleEvent(){
									@Override
									public void singleClick(View v) {
										try{
										dialog.dissmiss();
										Utils.popBackStack(getActivity());
										HSLoger.debug("分享给用户"+(StringUtils.isEmpty(friend.getRemark())? friend.getNickName():friend.getRemark()));
										// Continue chat pops this screen, then shows the chat
										// fragment with the bundle; if a friend is deleted there,
										// the list is refreshed and that screen popped too.
										fragment.setDelFriendCall(new ImChatMessageFragment.DelFriendCallBack() {
											@Override
											public void delFriend() {
												StringUtil.refreshList();
												Utils.popBackStack(getActivity());
											}
										});
										
										FragmentUtils.replaceFragment(getActivity(), fragment, bundle, R.id.content);
										}catch(Exception e){
											e.printStackTrace();
										}
									}
								});
								dialog.show();
							}
							
						});
						
						newDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			});
		}
		
	}
	
	
	/**
	 * 发送消息的线程
	 *
	 */
	private class SendMsgThread extends Thread{
		/**
		 * Loop runs once in normal use: sleep, post, then clear isRun. If the sleep throws, the
		 * exception is printed and the loop sleeps again because isRun is still true.
		 */
		private boolean isRun = true;			
		private final IMMessage imMessage;
		private final int state;
		
		public SendMsgThread(IMMessage imMessage,int state) {
			this.imMessage = imMessage;
			this.state = state;
		}
		@Override
		public void run() {
			super.run();
			while (isRun) {
				try {
					Thread.sleep(15000);
					
					// what 1400 matches the handler case; arg1 carries the fallback status and obj
					// the message to check.
					Message message = handler.obtainMessage();
					message.obj = imMessage;
					message.arg1 = state;
					message.what = 1400;
					handler.sendMessage(message);
					
					isRun = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	
	
	/**
	 * 根据a-z进行排序源数据
	 */
	private void filledData(ArrayList<ImUser> friends){
		try {
			for(int i=0; i<friends.size(); i++){
				ImUser user = friends.get(i);
				//汉字转换成拼音
				String pinyin = characterParser.getSelling(StringUtils.isEmpty(user.getRemark())? user.getNickName():user.getRemark());
				if(pinyin.length()>0){
					// First pinyin character uppercased, e.g. "zhang" gives "Z"; anything not A to
					// Z, or an empty pinyin, becomes "#".
					String sortString = pinyin.substring(0, 1).toUpperCase();
					
					// 正则表达式，判断首字母是否是英文字母
					if(sortString.matches("[A-Z]")){
						friends.get(i).setSortLetters(sortString.toUpperCase());
					}else{
						friends.get(i).setSortLetters("#");
					}
				}else{
					friends.get(i).setSortLetters("#");
				}				
			}		
			// Sets the legacy merge sort property, then sorts in place by pinyinComparator; any
			// exception is printed and leaves the list as far as it got.
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");Collections.sort(friends, pinyinComparator);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 为ListView填充数据
	 */
	class SortAdapter extends BaseAdapter implements SectionIndexer {
		/**
		 * Starts empty so getCount returns 0 until updateListView supplies data.
		 */
		private List<ImUser> list = new ArrayList<ImUser>();
		
		/**
		 * Read once when the adapter is built and used to prefix relative head image paths.
		 */
		private User userInfo;
		
		
		public SortAdapter() {
			userInfo = (User)Utils.getObjectFromPreferences();
		}
		public void updateListView(List<ImUser> list){
			// Keeps the given list object itself, so later changes to friends show up after
			// notifyDataSetChanged.
			this.list = list;
			notifyDataSetChanged();
		}
		public int getCount() {
			return this.list.size();
		}
		public ImUser getItem(int position) {
			return list.get(position);
		}
		public long getItemId(int position) {
			return position;
		}			
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			if(view == null){
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.im_address_list_item, null);
				viewHolder.ivPic = (ImageView)view.findViewById(R.id.pic);
				viewHolder.tvLetter = (TextView)view.findViewById(R.id.catalog);
				viewHolder.tvName = (TextView)view.findViewById(R.id.name);
				viewHolder.tvContent = (TextView)view.findViewById(R.id.lastmsg);
				viewHolder.rlHead = (RelativeLayout) view.findViewById(R.id.im_address_list_head);
				viewHolder.llChat = (LinearLayout) view.findViewById(R.id.im_address_list_chat);
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)view.getTag();
			}
			
			
			ImUser user = list.get(position);
			String headPic = user.getHeadImage();
			if(!StringUtil.isStartWithHttp(headPic)){
			if(userInfo!=null)
				headPic = userInfo.getPicUrl()+headPic;
			}
			HSImageLoadManager.getInstance(context).loadRoundTransform(viewHolder.ivPic,headPic,R.drawable.im_adr_list_default,R.drawable.im_adr_list_default,10);
						
			// A header shows only on the first row of its letter; with letters A, A, B, row 2 has
			// section 66 and getPositionForSection(66) is 2, so it shows "B", while row 1 maps to
			// 0 and hides its header.
			int section = getSectionForPosition(position);
			if(position == getPositionForSection(section)) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(user.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
			if(StringUtils.isEmpty(user.getRemark())){
				viewHolder.tvName.setText(user.getNickName());
			}else{
				viewHolder.tvName.setText(user.getRemark());
			}
			viewHolder.tvContent.setText(StringUtil.doEmpty(user.getSign()));
			
			return view;
		}
		/**
		 * 根据ListView的当前位置获取分类的首字母的Char ascii值
		 */
		public int getSectionForPosition(int position) {
			// Section is the character code of the sort letter, e.g. "A" gives 65 and "#" gives
			// 35; an empty letter gives -1.
			return StringUtils.isEmpty(list.get(position).getSortLetters())?-1:(int) list.get(position).getSortLetters().charAt(0);
		}
		/**
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		public int getPositionForSection(int section) {
			// Linear scan from the top; it returns -1 as soon as it meets an entry with an empty
			// sort letter, otherwise the first index whose uppercased first character equals
			// section.
			try {
				for (int i = 0; i < getCount(); i++) {
					String sortStr = list.get(i).getSortLetters();
					if(StringUtils.isEmpty(sortStr)){
						return -1;
					}
					char firstChar = sortStr.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}
		@Override
		public Object[] getSections() {
			// No section array is supplied; the side bar uses getPositionForSection directly.
			return null;
		}
 	}
	
	/**
	 * Row views found once on inflation and reused through the view's tag, so getView avoids
	 * repeated lookups.
	 */
	static class ViewHolder
	{
	    ImageView ivPic;
	    TextView tvLetter;
	    TextView tvName;
	    TextView tvContent;
	    RelativeLayout rlHead;
	    LinearLayout llChat;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// Maps the touched letter to its first row; -1 means no friend has that letter and the
		// list does not move.
		sideBar.setOnTouchingLetterChangedListener(new ImSideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = -1;
				try {
					if (adapter != null && s != null) {
						position = adapter.getPositionForSection(s.charAt(0));
					}
					if (position != -1) {
						listView.setSelection(position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	
	}

	@Override
	public void onDestroyView() {
		// Unregistered before the view goes away so send responses no longer reach this fragment.
		protobufReceHandler.getInstance().setOnReceiveFriendListener(null);
		super.onDestroyView();
	}

	@Override
	public void onFriendShield(protoBean_FriendRsp protoBean_friendRsp) {

	}

	@Override
	public void onFriendDel(protoBean_FriendRsp protoBean_friendRsp) {

	}
	
	@Override
	public void onSendMsgRsp(ProtobufRspBean protobufRspBean) {
		// Only a NO_ERROR result marks the message as status 0 and stores the server send time
		// formatted with milliseconds.
		if(protobufRspBean.getResultCode() == ImHxcommon.ResultCode.NO_ERROR){
			MessageManager.getInstance(context).updateStatusByGuId(protobufRspBean.getGuid(),0);
			// 更新时间
			String time = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", protobufRspBean.getSendtime());
			MessageManager.getInstance(context).updateTimeByGuId(protobufRspBean.getGuid(),time);
		}
	}

	@Override
	public void onFriendModify(protoBean_FriendRsp protoBean_friendRsp) {

	}
	
	/**
	 * 检验消息是否发送成功
	 */
	public void checkMsgSendState(final IMMessage imMessage,final int state){
		// The endpoint uses the user's own domain when set, otherwise the configured default
		// domain.
		User user = (User) Utils.getObjectFromPreferences();
        String url = "";
		JSONObject jso = new JSONObject();
	    if(user!=null){
	      if(StringUtils.isEmpty(user.getHdbizDomain())){
			url = PersonHsxtConfig.getHdbizdomain() +"/hsim-bservice/checkdata/checkMsgExist";
		  }else{
			url = user.getHdbizDomain() +"/hsim-bservice/checkdata/checkMsgExist";
		  }
		    //请求参数
			jso.put("custId", user.getCustId());
			jso.put("channelType","40");
			jso.put("loginToken",user.getToken());
			JSONObject jsonObject=new JSONObject();
	    	jsonObject.put("fromId", ImChatMsgPresenter.getConsumerCustid(user));
	    	// The target is the "m_" id written into the bundle by the confirm click.
	    	jsonObject.put("toId", bundle.get("to"));
	    	jsonObject.put("msgContent", msg_contentJson);
			jso.put("data", jsonObject);
	    }
		
		UrlRequestUtils.post(context, url, jso, new ServiceCallback() {
	        @Override
	        public void onSuccessJson(String json) {
	        	super.onSuccessJson(json);
	       HSLoger.systemOutLog(json);	 
	       JSONObject jso = JSON.parseObject(json);
	   
	   	if (null != jso) {
				try {
		String retCode=jso.getString("retCode");
		// Only retCode "200" is handled; other codes leave the status unchanged.
		if(retCode.equals("200")){
		//获取成功   
			int totalRows=0;
		   if(jso.getInteger("totalRows")!=null){
			   totalRows=jso.getInteger("totalRows");
		   }
		    JSONArray rows = jso.getJSONArray("rows");
			// A found row with a non-empty sendTime marks the message as sent; no rows means the
			// server does not have it, so the fallback state (-1 from the thread) is stored.
			if(totalRows>0&&rows!=null){
				JSONObject jsonObject=  rows.getJSONObject(0);
				if(jsonObject!=null){
				String times= jsonObject.getString("sendTime");
				if(!StringUtils.isEmpty(times)){
				  MessageManager.getInstance(context).updateStatusByGuId(imMessage.getGuid(),0);
				  // sendTime is parsed as epoch milliseconds before being formatted like
				  // onSendMsgRsp's time.
				  String time=Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", Long.parseLong(times));
				  MessageManager.getInstance(context).updateTimeByGuId(imMessage.getGuid(),time);
				  HSLoger.debug("time===   更新时间"+time);
				}
				}
			}else{
				// 更新状态
				MessageManager.getInstance(context).updateStatusByGuId(imMessage.getGuid(), state)	;	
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
				// 更新状态
				MessageManager.getInstance(context).updateStatusByGuId(imMessage.getGuid(), state);
			}
		});
		
	}
	
}
