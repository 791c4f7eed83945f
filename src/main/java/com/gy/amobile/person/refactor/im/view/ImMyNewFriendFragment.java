/*
 * Shows the stored friend requests in a swipeable list and lets the user accept the pending ones.
 * Each time the fragment resumes or is shown again, it updates notice status through
 * NoticeManager, posts a message-count event, reloads the list from MessageManager and registers
 * itself as the protobuf friend-verify listener; onDestroy removes that listener. Tapping a
 * pending row's button stores the sender in verifyFrom and sends a verify request. The reply comes
 * back through onFriendVerify, which finds that row again, saves its new friendState in memory and
 * in storage, and redraws the list. Tapping a row opens a fragment chosen by its state, and
 * swiping a row deletes it.
 */
package com.gy.amobile.person.refactor.im.view;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyderel.hsim.callback.IReceiveFriendVerifyListener;
import com.cyderel.hsim.protobufCenterManager;
import com.cyderel.hsim.protobufReceHandler;
import com.cyderel.hsim.socket.entity.protoBean_FriendRsp;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.model.Notice;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.NoticeManager;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.im.widget.SwipeMenu;
import com.gy.amobile.person.refactor.im.widget.SwipeMenuCreator;
import com.gy.amobile.person.refactor.im.widget.SwipeMenuItem;
import com.gy.amobile.person.refactor.im.widget.SwipeMenuListView;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import de.greenrobot.event.EventBus;

import im.ImHxcommon;

import java.util.ArrayList;
import java.util.List;

public class ImMyNewFriendFragment extends HSBaseFragment implements
		IReceiveFriendVerifyListener {
	@BindView(id = R.id.title_bar)
	private ImTitleBar titleBar;
	@BindView(id = R.id.lv_listview)
	private SwipeMenuListView listView;
	private ListviewAdapter adapter;
	private Context context;
	/** 新的朋友 */
	private List<Notice> friendRequest = new ArrayList<Notice>();
	/** 点击的是listview 哪一条 **/
	private int position;
	/** Sender of the request last accepted; onFriendVerify looks the row up by it. */
	private String verifyFrom;
	@BindView(id = R.id.im_search_title_tv)
	private TextView tvSearch;
	@BindView(id = R.id.tv_tips)
	private TextView tvTips;
	@BindView(id = R.id.im_search_title_ll, click = true)
	private LinearLayout llSearch;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hslistview_home, null);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeData();
	}

	/**
	 * Calls adapter, which is only created in initData, so this needs initData to have run first.
	 * Both onResume and onHiddenChanged(false) call it, so each return to this screen reloads the
	 * list and registers the listener again.
	 */
	private void onResumeData() {
		// 更新好友请求通知的状态
		NoticeManager.getInstance(context).updateStatusByFriendState(0);
		// 发送消息数量改变通知
		EventBus.getDefault().post(new GyEvent.GyMsgCount(1));

		// Replaces the list instead of refilling it, so any friendState set in memory on the old
		// Notice objects is kept only if MessageManager stored it too.
		friendRequest = MessageManager.getInstance(context).getFriendRequest();
		adapter.notifyDataSetChanged();
		protobufReceHandler.getInstance().setOnReceiveFriendVerifyListener(
				ImMyNewFriendFragment.this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			onResumeData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener set in onResumeData; after this, replies are no longer passed to
		// this fragment through that setter.
		protobufReceHandler.getInstance().setOnReceiveFriendVerifyListener(null);
	}

	@Override
	protected void initData() {
		super.initData();
		tvSearch.setText(resources.getString(R.string.im_hs_or_phone_num));
		NotificationManager manager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// NotificationManager.cancelAll removes every notification this app has posted, not only
		// those about friend requests.
		manager.cancelAll();

		titleBar.setTitleText(resources.getString(R.string.new_friends));
		titleBar.setRightImg(R.id.im_title_more,
				R.drawable.im_adr_list_add_sl);
		titleBar.setImgClickListener(R.id.im_title_more,
				new OnClickDoubleEvent() {
					@Override
					public void singleClick(View v) {
						FragmentUtils.addFragment(getActivity(),
								new ImAddNewFriendFragment(),
								ImMyNewFriendFragment.this, null,
								R.id.content);
					}
				});

		titleBar.setLlClickListener(R.id.im_ll_back,
				new OnClickDoubleEvent() {
					@Override
					public void singleClick(View view) {
						HSLoger.debug("标题栏返回事件");
						Utils.popBackStack(getActivity());
					}
				});
		adapter = new ListviewAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		listView.setOnItemClickListener(new OnItemClickDoubleEvent() {
			@Override
			public void singleClick(AdapterView<?> parent, View view,
									int position, long id) {
				try {
					// The tapped row's friendState picks the target: "1" (waiting for our answer)
					// opens ImVerifyFriendFg with the request's icon, note, account id, sender and
					// request info. "0", "8" and "9" open nothing. Any other state opens
					// ImFriendInfoFragment.
					Notice request = friendRequest.get(position);
					Bundle bundle = new Bundle();
					HSBaseFragment fragment;
					if ("1".equals(request.getMsgContent().getFriendState())) {
						fragment = new ImVerifyFriendFg();
						bundle.putString("headPic", request.getMsgContent()
								.getMsg_icon());
						bundle.putString("msgNote", request.getMsgContent()
								.getMsg_note());
						bundle.putString("accountId", request.getMsgContent()
								.getAccountId());
						bundle.putString("from", request.getFrom());
						bundle.putString("reqInfo", request.getMsgContent()
								.getReqInfo());

					} else if ("9".equals(request.getMsgContent()
							.getFriendState())
							|| "8".equals(request.getMsgContent()
									.getFriendState())
							|| "0".equals(request.getMsgContent()
									.getFriendState())) {
						// States "9", "8" and "0" are the rows that setFriendState shows as full
						// or ignored, so tapping them does nothing.
						return;
					} else {

						fragment = new ImFriendInfoFragment();
						bundle.putString("friendState", request.getMsgContent()
								.getFriendState());
						bundle.putBoolean("isNewFriend", true);
						String accountId = request.getMsgContent()
								.getAccountId();
						// Returns early when the account id is empty, so no fragment is opened.
						// When the id has no "_", the fragment still opens but without a friendId.
						if (StringUtils.isEmpty(accountId)) {
							return;
						}
						// friendId is the part after the first "_": "m_123" gives "123", and
						// "a_b_c" gives "b".
						if (accountId.split("_").length >= 2) {
							String friendId = accountId.split("_")[1];
							bundle.putString("friendId", friendId);
						}
					}
					FragmentUtils.addFragment(getActivity(), fragment,
							ImMyNewFriendFragment.this, bundle, R.id.content);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem openItem = new SwipeMenuItem(context);
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				openItem.setWidth(dp2px(75));
				// set item title
				openItem.setTitle(resources.getString(R.string.del));
				// set item title color and font size
				openItem.setTitleColor(Color.WHITE);
				openItem.setTitleSize(18);
				// add to menu
				menu.addMenuItem(openItem);

			}
		};
		// set creator
		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {

						try {
							// Deletes from storage by the row's sender before removing the row
							// from the list. If position is out of range, get throws first, so
							// neither step runs.
							MessageManager.getInstance(context)
									.delFriendRequest(
											friendRequest.get(position)
													.getFrom());
							friendRequest.remove(position);
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * Converts dp to pixels with the display density and truncates the result: 75 dp at density
	 * 2.0 gives 150 px, and 75 dp at density 1.5 gives 112 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				resources.getDisplayMetrics());
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.im_search_title_ll:
			FragmentUtils.addFragment(getActivity(), new ImSearchFragment(),
					ImMyNewFriendFragment.this, null, R.id.content);
			break;
		default:
			break;
		}
	}

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return friendRequest.size();
		}

		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return friendRequest.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Row views are recycled, so a row without MsgContent clears the previous row's name,
			// message, picture and button.
			ViewHolder holder = null;
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(context, R.layout.im_add_friend_apply_item,
						null);
				holder.pic = (ImageView) v.findViewById(R.id.pic);
				holder.name = (TextView) v.findViewById(R.id.tv_name);
				holder.lastMsg = (TextView) v.findViewById(R.id.tv_lastmsg);
				holder.state = (TextView) v.findViewById(R.id.btn_state);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			Notice request = friendRequest.get(position); // 获取具体的某一条数据
			MsgContent msgContent = request.getMsgContent();
			if (msgContent != null) {
				holder.name.setText(msgContent.getMsg_note());
				holder.lastMsg.setText(request.getContent());
				String headPicUrl = msgContent.getMsg_icon();

				// 相对路径需要拼接图片服务器地址
				if (!StringUtil.isStartWithHttp(headPicUrl)) {
					User currentUser = (User) Utils
							.getObjectFromPreferences();
					if (currentUser != null) {
						headPicUrl = currentUser.getPicUrl()
								+ headPicUrl;
					}
				}
				HSImageLoadManager.getInstance(context).loadRoundTransform(holder.pic,
						headPicUrl, R.drawable.im_adr_list_default,
						R.drawable.im_adr_list_default, 10);
				// The button look is chosen from the same row again, looked up by position.
				setFriendState(holder.state, position);
			} else {
				holder.name.setText("");
				holder.lastMsg.setText(request.getContent());
				holder.pic.setImageResource(R.drawable.im_adr_list_default);
				holder.state.setText("");
				holder.state.setBackgroundResource(0);
				holder.state.setEnabled(false);
			}
			return v;
		}
	}

	static class ViewHolder {

		ImageView pic;
		TextView name;
		TextView lastMsg;
		TextView state;

	}

	@Override
	public void onFriendVerify(final protoBean_FriendRsp rsp) {
		try {
			HSLoger.debug("好友同意返回结果---" + rsp.getResultCode() + "="
					+ rsp.getFriendid());
			// The response is applied to the row whose sender the last accept click stored. If
			// that row is no longer listed, nothing is changed. Only
			// Resources.NotFoundException is caught here.
			final MsgContent msgContent = findVerifyContent();
			// When the stored sender matches no listed row, findVerifyContent returns null and no
			// state is changed, even for a successful result.
			if (msgContent != null) {
				if (ImHxcommon.ResultCode.NO_ERROR.equals(rsp.getResultCode())) {

					HSLoger.debug("好友同意返回结果---" + rsp);
				}
				// Result codes map to row states. NO_ERROR and "501" both set "2" (added). "810"
				// sets "9" and "811" sets "8", both shown as full. "503" only shows a toast, and
				// only while the fragment is attached. Any other code leaves the state as it was.
				// Each state change is made both on the in-memory MsgContent and through
				// MessageManager.
				if (ImHxcommon.ResultCode.NO_ERROR.equals(rsp.getResultCode())) {
					msgContent.setFriendState("2");
					MessageManager.getInstance(context).updateFriendState(
							msgContent.getFrom(), "2");
					StringUtil.refreshList();
				} else if ("503".equals(rsp.getResultCode())) {
					if (isAdded()) {
						ViewInject.toast(resources
								.getString(R.string.apply_friend));
					}

				} else if ("501".equals(rsp.getResultCode())) {
					msgContent.setFriendState("2");
					MessageManager.getInstance(context).updateFriendState(
							msgContent.getFrom(), "2");
					StringUtil.refreshList();
				} else if ("810".equals(rsp.getResultCode())) {
					MessageManager.getInstance(context).updateFriendState(
							msgContent.getFrom(), "9");
					msgContent.setFriendState("9");
					StringUtil.refreshList();
				} else if ("811".equals(rsp.getResultCode())) {
					msgContent.setFriendState("8");
					MessageManager.getInstance(context).updateFriendState(
							msgContent.getFrom(), "8");
					StringUtil.refreshList();
				}
				adapter.notifyDataSetChanged();
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Searches the rows in list order and returns the MsgContent of the first one whose sender
	 * equals verifyFrom. It returns null when verifyFrom is null, when no row matches, or when the
	 * matching rows have no MsgContent.
	 */
	private MsgContent findVerifyContent() {
		for (Notice n : friendRequest) {
			MsgContent c = n.getMsgContent();
			if (c != null && verifyFrom != null && verifyFrom.equals(c.getFrom())) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Sets the state button's text, colour, background and enabled flag for one row. Only "1"
	 * gives an enabled button with a click handler. "2", "5", "8", "9" and "0" disable it, and "8"
	 * and "9" show the same "full" text. Any other state value leaves the button as it is.
	 */
	private void setFriendState(final TextView tvSstate, final int position) {
		try {
			final Notice request = friendRequest.get(position);
			final MsgContent msgContent = request.getMsgContent();
			if (msgContent != null) {
				HSLoger.debug("好友状态---------" + msgContent.getFriendState());
				// 加过
				if ("2".equals(msgContent.getFriendState())) {
					tvSstate.setBackgroundResource(0);
					tvSstate.setText(resources.getString(R.string.im_already_add));
					tvSstate.setTextColor(resources
							.getColor(R.color.im_item_lastmsg_cl));
					tvSstate.setEnabled(false);// 加过的按钮不能点击
					// 待确认
				} else if ("1".equals(msgContent.getFriendState())) {
					tvSstate.setBackgroundResource(R.drawable.im_add_friend_state);
					tvSstate.setEnabled(true);
					// 接收
					tvSstate.setText(resources.getString(R.string.im_accept));
					tvSstate.setTextColor(resources
							.getColor(R.color.ec_dialog_gray_color_normal));
					// 监听
					tvSstate.setOnClickListener(new OnClickDoubleEvent() {
						@Override
						public void singleClick(View view) {
							// Stores the clicked row's position and sender before sending. The
							// reply carries no row reference, so onFriendVerify finds the row by
							// verifyFrom.
							ImMyNewFriendFragment.this.position = position;
							verifyFrom = msgContent.getFrom();
							// 提交消息
							JSONObject jasonObject = new JSONObject();
							// 发送自己的头像和备注 添加的时候回显示
							User userInfo = (User) Utils
									.getObjectFromPreferences();
							// The payload holds our own head picture and nickname, taken from the
							// user stored in preferences, and is sent as a JSON string.
							jasonObject.put("msg_icon",
									userInfo.getHeadPic());
							jasonObject.put("msg_note",
									userInfo.getNickName());

							try {
								// The target id is "m_" followed by the row's account id. A
								// failure while sending is only printed, so the row stays in state
								// "1".
								protobufCenterManager.verifyfriend(
										ApplicationHelper.proto_userid,
										"m_" + msgContent.getAccountId(), 0,
										jasonObject.toJSONString());
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
					// 待验证
				} else if ("5".equals(msgContent.getFriendState())) {
					tvSstate.setEnabled(false);
					tvSstate.setBackgroundResource(0);
					// 等待验证
					tvSstate.setText(resources.getString(R.string.validating));
					tvSstate.setTextColor(resources
							.getColor(R.color.im_item_lastmsg_cl));
					// 对方好友达到上限
				} else if ("8".equals(msgContent.getFriendState())) {
					tvSstate.setEnabled(false);
					tvSstate.setBackgroundResource(0);
					// 对方好友达到上限
					tvSstate.setText(resources
							.getString(R.string.im_friend_already_full));
					tvSstate.setTextColor(resources
							.getColor(R.color.im_item_lastmsg_cl));
					// 自己好友达到上限
				} else if ("9".equals(msgContent.getFriendState())) {
					tvSstate.setEnabled(false);
					tvSstate.setBackgroundResource(0);
					// 自己好友达到上限
					tvSstate.setText(resources
							.getString(R.string.im_friend_already_full));
					tvSstate.setTextColor(resources
							.getColor(R.color.im_item_lastmsg_cl));

					// 已忽略
				} else if ("0".equals(msgContent.getFriendState())) {
					tvSstate.setEnabled(false);
					tvSstate.setBackgroundResource(0);
					tvSstate.setText(resources
							.getString(R.string.im_friend_already_ignore));
					tvSstate.setTextColor(resources
							.getColor(R.color.im_item_lastmsg_cl));
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
}
