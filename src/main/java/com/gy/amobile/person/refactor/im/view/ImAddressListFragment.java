/*
 * Shows the logged-in user's friends as a pull-to-refresh list grouped by first letter, with a
 * letter side bar for jumping between groups. Friends come from the MessageManager local cache or
 * from an HTTP post that replaces that cache, and a second post stores the user's friend teams.
 * Before display, filledData gives each friend a sort letter, sorts the list and restores the
 * scroll position recorded by the scroll listener. The adapter and the fragment share one friends
 * list, so updates clear and refill it and then notify the adapter. A receiver registered in
 * onResume and removed in onPause refetches friends on broadcast.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.FriendTeam;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.model.Notice;
import com.gy.amobile.person.refactor.im.tool.CharacterParser;
import com.gy.amobile.person.refactor.im.tool.PinyinComparatorImUser;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.widget.ImSideBar;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录管理
 *
 */
public class ImAddressListFragment extends HSBaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private Context context;
	/**
	 * Registered in onResume and unregistered in onPause; receiverRegistered records whether
	 * registration succeeded, so onPause can tell whether there is anything to remove.
	 */
	private ContacterReceiver receiver = new ContacterReceiver();
	private boolean receiverRegistered = false;
	@BindView(id = R.id.im_search_title_ll, click = true)
	private LinearLayout searchLl;
	@BindView(id = R.id.dialog)
	private TextView dialog;
	@BindView(id = R.id.im_title_bar)
	private ImTitleBar titleBar;
	@BindView(id = R.id.lv_listview)
	private PullToRefreshListView listView;
	@BindView(id = R.id.sidrbar)
	private ImSideBar sideBar;
	/**
	 * Created in initData only when a user is logged in, so it stays null otherwise; code that may
	 * run without a login checks it for null.
	 */
	private SortAdapter adapter;
	private CharacterParser characterParser;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparatorImUser pinyinComparator;
	/**
	 * Holds only friends whose status is "2". After updateListView this same list object is the
	 * adapter's data, so clearing or refilling it changes what the list shows once the adapter is
	 * notified.
	 */
	private ArrayList<ImUser> friends = new ArrayList<ImUser> ();
	/**
	 * Index and pixel offset of the first visible row, updated by the scroll listener and used by
	 * filledData to restore the scroll position after re-sorting.
	 */
	private int firstVisibleItem;
	private int visibleTop;
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.im_address_list_manage, null);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only reacts when the fragment becomes visible again, and only for a logged-in user.
		if (!hidden) {
			Object userInfo = Utils.getObjectFromPreferences();
			if (userInfo == null) {
				return;
			}
			refreshData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Object userInfo = Utils.getObjectFromPreferences();
		if (userInfo == null) {
			return;
		}
		// Only "roster.updated" is put in the filter, so this registration delivers only that
		// action to ContacterReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("roster.updated");
		try {
			context.registerReceiver(receiver, filter);
			receiverRegistered = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HSLoger.debug("ApplicationHelper.isRefreshFriend"+ApplicationHelper.isRefreshFriend);
		refreshData();
	}
	/**
	 * 刷新列表数据
	 */
	private void refreshData() {
		// A set global flag forces a server fetch and is cleared first, so the next refresh uses
		// the local cache unless someone sets it again.
		if (ApplicationHelper.isRefreshFriend) {
			ApplicationHelper.isRefreshFriend = false;
			refreshList();
			refreshFriendTeam();
		} else {
			// Cache path: rebuilds the list from stored friends, keeping status "2" only. If the
			// cache is empty, it falls back to the same two server requests.
			List<ImUser> allUser = MessageManager.getInstance(context).getFriends();
			if (allUser.size() > 0) {
				HSLoger.debug("本地数据库保存好友列表"+allUser.toString());
				friends.clear();
				for(ImUser user : allUser) {
					if ("2".equals(user.getFriendStatus())) {
						friends.add(user);
					}
				}
				filledData(friends);
				if (adapter != null) {
					adapter.updateListView(friends);
				}
			} else {
				refreshList();
				refreshFriendTeam();
			}
		}
		// The listener is set again on every refresh. Each scroll stores the first visible index
		// and the top of the first child view, and filledData uses these to put the list back
		// where it was.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				try {
					ImAddressListFragment.this.firstVisibleItem = firstVisibleItem;
					HSLoger.debug("firstVisibleItem == " + firstVisibleItem);
					if (listView.getChildCount() > 0) {
						// 获取第一个条目的top
						View childView = listView.getChildAt(0);
						int visibleTop = childView != null ? childView.getTop() : 0;
						ImAddressListFragment.this.visibleTop = visibleTop;
						HSLoger.debug("visibleTop == " + visibleTop);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPause skips unregistering when the user is not logged in and onResume did not
		// register. Unregistering a receiver that was never registered throws, and the catch
		// absorbs it.
		try {
			User userInfo = (User)Utils.getObjectFromPreferences();
			if (userInfo == null && !receiverRegistered) {
				return ;
			}
			receiverRegistered = false;
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		super.initData();
		titleBar.setTitleText(resources.getString(R.string.im_address_list));
		titleBar.setRightImg(R.id.im_title_more, R.drawable.im_adr_list_add_sl);
		titleBar.setImgClickListener(R.id.im_title_more, new OnClickDoubleEvent() {
			
			@Override
			public void singleClick(View v) {//添加好友
				FragmentUtils.addFragment(getActivity(), new ImAddNewFriendFragment(), ImAddressListFragment.this,
						null, R.id.content);
			}
		});
		titleBar.setLlClickListener(R.id.im_ll_back, new OnClickDoubleEvent() {

			@Override
			public void singleClick(View arg0) {
				Utils.popBackStack(getActivity());
			}
		});
		
		//获取UserInfo信息 即可判断是否登录
		Object userInfo = Utils.getObjectFromPreferences();
		if (userInfo == null) {//没有登录 返回
			return ;
		}
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparatorImUser();
		// The side bar shows the touched letter in this overlay text view.
		sideBar.setTextView(dialog);
		adapter = new SortAdapter();
		// The header holds three entries: new friends, labels and companies. Each opens its own
		// fragment in R.id.content with this fragment passed as the one being left.
		View headerView = LayoutInflater.from(context).inflate(R.layout.im_address_list_head, null);
		// 加载头部监听 1.新朋友 2.标签  3.企业
		headerView.findViewById(R.id.im_adr_list_new_friend).setOnClickListener(new OnClickDoubleEvent() {
			
			@Override
			public void singleClick(View v) {//初始化新朋友
				FragmentUtils.addFragment(getActivity(), new ImMyNewFriendFragment (), ImAddressListFragment.this,
						null, R.id.content);
			}
		});
		
		headerView.findViewById(R.id.im_adr_list_label).setOnClickListener(new OnClickDoubleEvent() {
			
			@Override
			public void singleClick(View v) {//标签
				FragmentUtils.addFragment(getActivity(), new ImLabelFragment(), 
						ImAddressListFragment.this, null, R.id.content);
			}
		});
		
		headerView.findViewById(R.id.im_adr_list_company).setOnClickListener(new OnClickDoubleEvent() {
			
			@Override
			public void singleClick(View v) {//企业
				FragmentUtils.addFragment(getActivity(), new ImConcernCompanyFg(), ImAddressListFragment.this, 
						null, R.id.content);
			}
		});
		// The header is added before setAdapter; positions in the inner ListView therefore start
		// after the header rows.
		listView.getRefreshableView().addHeaderView(headerView);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		sideBar.setOnTouchingLetterChangedListener(new ImSideBar.OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String s) {
				try {
					int position = -1;
					if (adapter != null && s != null) {
						// The touched letter's character code is the section, matching
						// getSectionForPosition. Example: touching "C" looks for the first friend
						// whose sort letter starts with 'C'.
						position = adapter.getPositionForSection(s.charAt(0));
					}
					if (position != -1) {
						ListView lv = listView.getRefreshableView();
						if(lv != null) {
							// Adapter positions exclude header rows, so the header count is added.
							// Example: the first "C" friend is at adapter index 4 and there is one
							// header view, so row 5 is selected.
							lv.setSelection(position + lv.getHeaderViewsCount());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.im_search_title_ll:
			FragmentUtils.addFragment(getActivity(), new ImHistoryMsgFragment(), ImAddressListFragment.this,
					null, R.id.content);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取好友列表
	 *
	 */
	protected void refreshList() {
		User userInfo = (User)Utils.getObjectFromPreferences();
		if (userInfo == null) {
			return ;
		}
		JSONObject jo = new JSONObject();
		// Request body: channel, login token and customer id at top level, with the query
		// parameters nested under "data".
		jo.put("channelType","40");
    	jo.put("loginToken",userInfo.getToken());
    	jo.put("custId",userInfo.getCustId());
    	JSONObject data = new JSONObject();
    	StringBuffer loginName = new StringBuffer();
    	String rn = userInfo.getCustId();
    	// The account id is the customer id prefixed by card-holder status. Example: custId "123"
    	// gives "c_123" for a card holder and "nc_123" otherwise.
    	if (userInfo.getCardHolder()) {
    		loginName.append("c_");
    		loginName.append(rn);
		} else {
			loginName.append("nc_");
			loginName.append(rn);
		}
    	data.put("accountId",loginName.toString());
    	jo.put("data",data);
    	String url = userInfo.getHdbizDomain() + "/hsim-bservice/friend/queryFriendList";
    	// Result handling by retCode: "200" with rows replaces cache, remarks and list; "204"
    	// empties the cache and list and hides the side bar; "208" and any other code change
    	// nothing. Parse errors are caught and logged.
    	UrlRequestUtils.post(context, url, jo, new ServiceCallback(){
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);

            	try {
            		HSLoger.debug("hsim", "好友列表请求-结果:" + json);
            		JSONObject jso = JSON.parseObject(json);
                	if ("200".equals(jso.getString("retCode"))) {//成功
                    	// The side bar is shown again here because a "204" result hides it.
                    	sideBar.setVisibility(View.VISIBLE);
                    	JSONArray jsa = jso.getJSONArray("rows");
                    	if(jsa == null) {
                    		HSLoger.debug("hsim", "获取用户好友列表出错:返回结果rows字段为null");
                    	} else {
                    		MessageManager mm = MessageManager.getInstance(context);
                    		// The stored friends and all stored remarks are cleared before the
                    		// loop, so the cache ends up holding exactly this response.
                    		mm.cleanFriends();
                    		MessageManager.getInstance(ApplicationHelper.getInstatnce()).cleanFriendRemark();
                    		friends.clear();
                    		for (int i = 0; i < jsa.size(); i ++) {
                				JSONObject jj = jsa.getJSONObject(i);
                				ImUser imUser = JSON.parseObject(jj.toJSONString(), ImUser.class);
                				String pic = jj.getString("headPic");
                				String nickname = jj.getString("userNickname");
                				imUser.setHeadImage(pic);
                				imUser.setUsername(nickname);

								String accountId = imUser.getAccountId();
								// For accounts whose id contains "nc" and whose nickname equals
								// the mobile number, the nickname is replaced by
								// ReplaceUtils.replaceString(name, 5) before display and caching.
								if (!StringUtils.isEmpty(accountId) && accountId.contains("nc")) {
									//昵称是手机号，加密手机号
									String name = imUser.getNickName();
									String phone = imUser.getMobile();
									if (!StringUtils.isEmpty(name) && name.equals(phone)) {
										//昵称 加密手机号
										name = ReplaceUtils.replaceString(name, 5);
										imUser.setNickName(name);
									}
								}
								// Only status "2" entries reach the list, but remarks are saved
								// for every row, whatever its status.
								if ("2".equals(imUser.getFriendStatus())) {//好友状态为2才加入列表
									friends.add(imUser);
								}
                				if (!StringUtils.isEmpty(imUser.getRemark())) {//存下好友备注
                					MessageManager.getInstance(ApplicationHelper.getInstatnce()).saveFriendMark(imUser.getCustId(), imUser.getRemark());
                				}
                			}
                    		// Sorting happens before the adapter is notified and before caching,
                    		// so the cache keeps the sorted order and the sort letters.
                    		filledData(friends);
                    		HSLoger.debug("好友数量"+friends.size());
                    		adapter.updateListView(friends);
                    		mm.saveFriends(friends);
                    	}
                	} else if ("208".equals(jso.getString("retCode"))) {
                	} else if ("204".equals(jso.getString("retCode"))) {
                		// "204" empties both the cache and the list, and hides the side bar.
                		MessageManager mm = MessageManager.getInstance(context);
                		mm.cleanFriends();
                		friends.clear();
                		adapter.updateListView(friends);
                		sideBar.setVisibility(View.GONE);
                	}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
    	});
	}
	
	/**
	 * 更新分组数据
	 */
	private void refreshFriendTeam() {
		User userInfo = (User)Utils.getObjectFromPreferences();
		if (userInfo == null) {
			return ;
		}
		JSONObject jo = new JSONObject();
		jo.put("channelType","40");
    	jo.put("loginToken",userInfo.getToken());
    	jo.put("custId",userInfo.getCustId());
    	JSONObject data = new JSONObject();
    	data.put("teamCreator",userInfo.getCustId());
    	jo.put("data",data);
    	// Teams are queried with the logged-in customer as teamCreator. Non-empty rows are saved,
    	// empty rows clear the stored teams, and null rows or a non-"200" code only log or leave
    	// the store unchanged.
    	String url = userInfo.getHdbizDomain() + "/hsim-bservice/team/queryTeamInfoByUserId";
    	UrlRequestUtils.post(context, url, jo, new ServiceCallback(){
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
            	try {
            		HSLoger.debug("hsim", "好友分类查询结果:" + json);
            		JSONObject jso = JSON.parseObject(json);
                	if ("200".equals(jso.getString("retCode"))) {//成功
                		JSONArray jsa = jso.getJSONArray("rows");
                    	if (jsa == null) {
                    		HSLoger.debug("hsim", "获取好友分类列表请求出错:返回结果rows字段为null");
                    	} else {
                    		if (jsa.size() > 0) {
                    			List<FriendTeam> friendTeams = FastJsonUtils.getBeanList (jsa.toString(), FriendTeam.class);
                        		MessageManager mm = MessageManager.getInstance(context);
                        		mm.saveTeam(friendTeams);
							} else {
								MessageManager.getInstance(context).cleanTeams();
							}
                    	}
                	}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// After a 200 ms delay this starts both requests and then ends the pull indicator.
		// onRefreshComplete is not tied to the request callbacks.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshList();
				refreshFriendTeam();
				refreshView.onRefreshComplete();
			}
		}, 200);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	
	/**
	 * Caches one row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView ivPic;
		TextView tvLetter;
		TextView tvName;
		TextView tvContent;
		LinearLayout llChat;
		RelativeLayout rlHead;
	}

	/**
	 * Lists friends in sorted order. A letter's section is the character code of a friend's sort
	 * letter, and getSections returns null.
	 */
	class SortAdapter extends BaseAdapter implements SectionIndexer {
		private List<ImUser> list = new ArrayList<ImUser>();
		/**
		 * Read once when the adapter is built; used only to prefix relative head-image paths with
		 * the user's picture base URL.
		 */
		private User userInfo = (User)Utils.getObjectFromPreferences();

		public SortAdapter() {
		}

		/**
		 * Keeps the given list object rather than copying it, which is how it comes to share the
		 * fragment's friends list.
		 */
		public void updateListView(List<ImUser> list) {
			this.list = list;
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		public int getCount() {
			return this.list.size();
		}

		public ImUser getItem(int position) {
			return this.list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows reuse their holder, but click listeners are set again on each call so they
		 * capture the friend now at this position.
		 */
		public View getView(final int position, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder = null;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.im_address_list_item, null);
				viewHolder.ivPic = (ImageView) view.findViewById(R.id.pic);
				viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
				viewHolder.tvName = (TextView) view.findViewById(R.id.name);
				viewHolder.tvContent = (TextView) view.findViewById(R.id.lastmsg);
				viewHolder.rlHead = (RelativeLayout) view.findViewById(R.id.im_address_list_head);
				viewHolder.llChat = (LinearLayout) view.findViewById(R.id.im_address_list_chat);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			final ImUser user = list.get(position);
			
			//加载有边框图片
			String picUrl = user.getHeadImage();
			// Head-image paths that do not start with http are treated as relative and joined to
			// the picture base URL. If no user was logged in when the adapter was built, the path
			// is used as is.
			if (!StringUtil.isStartWithHttp(picUrl) && userInfo != null) {
				picUrl = userInfo.getPicUrl() + picUrl;
			}
			HSImageLoadManager.getInstance(context).loadRoundTransform(viewHolder.ivPic,
					picUrl, R.drawable.im_adr_list_default,
					R.drawable.im_adr_list_default, 10);
			
			// The letter header shows only on the first row of its section. Example: for sort
			// letters A, A, B, row 2 has section 'B' and getPositionForSection returns 2, so its
			// "B" header shows. Row 1 maps back to 0, so its header is hidden.
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(user.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
			if (StringUtils.isEmpty(user.getRemark())) {//无备注  显示昵称
				viewHolder.tvName.setText(user.getNickName());
			} else {
				viewHolder.tvName.setText(user.getRemark());
			}
			viewHolder.tvContent.setText(StringUtil.doEmpty(user.getSign()));
			// Opens friend details only for status "2" and only while the fragment is attached,
			// passing the friend as a Parcelable under "user".
			viewHolder.rlHead.setOnClickListener(new OnClickDoubleEvent() {
				
				@Override
				public void singleClick(View v) {// 跳转详情
					try {
						Bundle bundle = new Bundle();
						if ("2".equals(user.getFriendStatus())) {
							bundle.putParcelable("user", user);
							if(isAdded()) {
								FragmentUtils.addFragment(getActivity(), new ImFriendInfoFragment(),ImAddressListFragment.this,
				                        bundle, R.id.content);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
			viewHolder.llChat.setOnClickListener(new OnClickDoubleEvent() {
				
				@Override
				public void singleClick(View v) {// 进入聊天窗口
					try {
						ImChatMessageFragment chatFragment = new ImChatMessageFragment();
						// When the chat screen reports a deleted friend, both the friend list and
						// the team list are fetched again.
						ImChatMessageFragment.DelFriendCallBack delFriend = new ImChatMessageFragment.DelFriendCallBack() {
							
							@Override
							public void delFriend() {
								refreshList();
								refreshFriendTeam();
							}
						};
						chatFragment.setDelFriendCall(delFriend);
						Bundle bundle = new Bundle();
						bundle.putString("to_msg_icon", user.getHeadImage());
						bundle.putString("nick_name", StringUtils.isEmpty(user.getRemark()) ? user.getNickName() : user.getRemark());
						// The chat target is the account id with an "m_" prefix, while friendId
						// carries the bare id. Example: "nc_123" becomes "m_nc_123".
						bundle.putString("to", "m_" + user.getAccountId());
						bundle.putString("friendId", user.getAccountId());
						if(isAdded()) {
							FragmentUtils.addFragment(getActivity(), chatFragment, ImAddressListFragment.this,
			                        bundle, R.id.content);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return view;
		}

		/**
		 * Gives the character code of the friend's first sort letter, or -1 when it has none.
		 * Example: "B" gives 66.
		 */
		public int getSectionForPosition(int position) {
			return StringUtils.isEmpty(list.get(position).getSortLetters())?-1:(int)list.get(position).getSortLetters().charAt(0);
		}

		/**
		 * A linear scan for the first friend whose uppercased sort letter matches the section. It
		 * returns -1 at the first friend with an empty sort letter, or when nothing matches, so a
		 * header stays hidden for that case.
		 */
		public int getPositionForSection(int section) {
			try {
				for (int i = 0; i < getCount(); i++) {
					String sortStr = list.get(i).getSortLetters();
					if (StringUtils.isEmpty(sortStr)) return -1;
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

		public Object[] getSections() {
			return null;
		}

	}

	/**
	 * 好友接收广播
	 */
	private class ContacterReceiver extends BroadcastReceiver {
		/**
		 * Both actions lead to refreshList only; the team list is not refetched here. The
		 * "roster.newmessage" branch refetches only when the notice's message code is "4000".
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if ("roster.newmessage".equals(action)) {
					Notice notice = (Notice) intent.getSerializableExtra("notice");
					notice.getType();
					if ("4000".equals(notice.getMsgContent().getMsg_code())) {
						HSLoger.debug("好友列表变更--广播接收刷新好友");
						refreshList();
					}
				} else if("roster.updated".equals(action)) {
					HSLoger.debug("黑名单变更----广播接收刷新好友");
					refreshList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param users
	 */
	@SuppressWarnings("all")
	private void filledData(ArrayList<ImUser> users) {
		try {
			for (int i = 0; i < users.size(); i++) {
				ImUser user = users.get(i);
				// 获取备注或昵称的汉语拼音
				String pinyin = characterParser.getSelling(StringUtils.isEmpty(user.getRemark())
						? user.getNickName() : user.getRemark());
				// The display name is the remark, or the nickname when there is no remark,
				// converted to pinyin by characterParser. Its first character, uppercased, becomes
				// the sort letter when it is A to Z, and "#" otherwise. Example: "zhangsan" gives
				// "Z", and "9abc" or an empty result gives "#".
				if (pinyin.length() > 0) {
					// 获取拼音大写首字母
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 首字母是英文字母则作为分组字母，否则统一设置为“#”
					if (sortString.matches("[A-Z]")) {
						users.get(i).setSortLetters(sortString.toUpperCase());
					} else {
						users.get(i).setSortLetters("#");
					}
				} else {
					users.get(i).setSortLetters("#");
				}
			}
			//改用旧版归并排序
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			// The preceding property, read by the JDK's Arrays sorting, selects the legacy merge
			// sort and applies to the whole process. The list is sorted in place with the pinyin
			// comparator.
			Collections.sort(users, pinyinComparator);// 排序
			// The saved scroll index is restored only when it is still inside the list. The saved
			// top offset keeps the partly scrolled first row in place.
			if (users.size() > firstVisibleItem) {
				listView.getRefreshableView().setSelectionFromTop(firstVisibleItem, visibleTop);// 恢复之前的滚动位置
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
