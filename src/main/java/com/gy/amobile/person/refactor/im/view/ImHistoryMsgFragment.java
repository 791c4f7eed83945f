/*
 * A search screen that looks up chat history, push messages, friends and companies by keyword as
 * the user types. Each text change runs onTextChanged, which adjusts the input limits and calls
 * search. search queries MessageManager, filters and sorts the results, and keeps them in three
 * shared lists. searchByKeyword flattens those lists into searchList as section tag rows, up to
 * five items per section and a "more" row, then hands that same list object to searchListAdapter.
 * Item clicks read searchList by position, so they rely on the adapter showing exactly that list.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsec.model.LogoBean;
import com.gy.amobile.person.refactor.hsec.model.ShopListBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.model.Notice;
import com.gy.amobile.person.refactor.im.model.SearchBean;
import com.gy.amobile.person.refactor.im.util.DateUtil;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Describe:搜索消息
 */
@SuppressLint("SimpleDateFormat")
public class ImHistoryMsgFragment extends HSBaseFragment implements TextWatcher {
	@BindView(id = R.id.im_search_et)
	private EditText mSearch;
	@BindView(id = R.id.im_no_data_tip)
	private TextView noContentTip;
	@BindView(id = R.id.im_search_clean)
	private ImageView mClean;
	@BindView(id = R.id.im_search_cancle)
	private TextView mCancle;
	@BindView(id = R.id.listView)
	private ListView listView;

	/**
	 * Latest results of the last non-empty search, replaced on each query; a "more" click rebuilds
	 * the rows from these without querying again.
	 */
	private List<Notice> chatNotices;
	private List<ImUser> userNotices;
	private List<ShopListBean> shopNotices;

	/**
	 * Flattened rows for the list; after refresh the adapter holds this same object, so clearing
	 * it here also changes what the adapter reads.
	 */
	private List<SearchBean> searchList;
	private searchListAdapter mAdapter;
	private Context context;
	/**
	 * While false, a section with more than five results is cut to five rows plus a "more" row;
	 * search resets all three flags whenever it finds any result.
	 */
	private boolean allChat = false;// 点击更多 显示更多消息
	private boolean allUser = false;// 点击更多 显示更多联系人
	private boolean allShop = false;// 点击更多 显示更多企业

	private InputMethodManager inputManager;// 软键盘管理

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.im_history_msg, null);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept because the adapter's inflater and every MessageManager and image loader call use
		// it, so onAttach must run before the adapter is built.
		this.context = context;
	}

	@Override
	protected void initData() {
		super.initData();
		inputManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		mSearch.setHint(resources.getString(R.string.im_history_hint));
		// Registering the fragment as its own TextWatcher makes every edit, including programmatic
		// setText, run a full search.
		mSearch.addTextChangedListener(this);
		// The fragment itself is the click listener; widgetClick below tells the clean and cancel
		// views apart by id.
		mClean.setOnClickListener(this);
		mCancle.setOnClickListener(this);

		chatNotices = new ArrayList<Notice>();
		userNotices = new ArrayList<ImUser>();
		shopNotices = new ArrayList<ShopListBean>();
		searchList = new ArrayList<SearchBean>();

		// Building the adapter here creates its LayoutInflater from context at the same moment.
		mAdapter = new searchListAdapter();
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		listView.setAdapter(mAdapter);
		// Any change of scroll state hides the soft keyboard, so it does not cover results while
		// the user browses.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {//滑动关闭软键盘

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						inputManager.hideSoftInputFromWindow(
								mSearch.getWindowToken(), 0);
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {

					}
				});

		listView.setOnItemClickListener(new OnItemClickDoubleEvent() {

			@Override
			public void singleClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				inputManager.hideSoftInputFromWindow(mSearch.getWindowToken(),
						0);
				// position indexes searchList directly, which lines up with the adapter rows
				// because the adapter holds that same list.
				SearchBean searchBean = searchList.get(position);
				// searchType picks the row kind: 0 chat record, 1 contact, 2 company, 3 "more", 4
				// section tag; tag rows fall through to default and do nothing.
				int sreachType = searchBean.getSearchType();
				switch (sreachType) {
				case 0:// 消息记录
					// The cast assumes only Notice objects carry search type 0, as searchByKeyword
					// sets it.
					Notice notice = (Notice) searchBean;
					final MsgContent msgContent = notice.getMsgContent();
					if (msgContent != null) {
						try {
							ImHistoryMsgDetailFg fragment = new ImHistoryMsgDetailFg();
							Bundle bundle = new Bundle();
							// The detail screen gets the trimmed keyword with the sender and the
							// record's res no, type and note, so it can find the same
							// conversation.
							bundle.putString("keyWord", mSearch.getText()
									.toString().trim());
							bundle.putString("from", notice.getFrom());
							bundle.putString("resNo", msgContent.getRes_no());
							bundle.putString("type", msgContent.getMsg_type());
							bundle.putString("title", msgContent.getMsg_note());
							FragmentUtils.addFragment(getActivity(), fragment,
									ImHistoryMsgFragment.this, bundle,
									R.id.content);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;

				case 1:// 联系人
					// Contact rows are ImUser objects and are passed whole as a Parcelable.
					ImUser user = (ImUser) searchBean;
					ImFriendInfoFragment fragment = new ImFriendInfoFragment();
					Bundle bundle = new Bundle();
					bundle.putParcelable("user", user);
					FragmentUtils.addFragment(getActivity(), fragment,
							ImHistoryMsgFragment.this, bundle, R.id.content);
					break;

				case 2:// 企业

					ShopListBean bean = (ShopListBean) searchBean;

					ImChatMessageFragment chatFragment = new ImChatMessageFragment();
					Bundle chatBundle = new Bundle();
					chatBundle.putBoolean("isShopMsg", true);
					chatBundle.putString("merchantId", bean.getVshopId());
					chatBundle.putString("companyCustId", bean.getCustId());
					chatBundle.putString("resNo", bean.getResourceNo());

					// The chat target is the company's custId; the icon is the 300x300 logo when a
					// logo exists, otherwise null.
					String to = bean.getCustId();
					String to_icon = bean.getLogo() != null ? bean.getLogo()
							.getP300x300() : null;// 企业图标
					String to_msg_name = bean.getVshopName();// 企业名称
					chatBundle.putString("to", to);
					chatBundle.putString("to_msg_icon", to_icon);
					chatBundle.putString("nick_name", to_msg_name);

					FragmentUtils.addFragment(getActivity(), chatFragment,
							ImHistoryMsgFragment.this, chatBundle,
							R.id.content);
					break;

				case 3:// 更多 点击展示全部数据
					// moreType names the section: 0 chat, 1 contact, 2 company. Its flag is set,
					// then the rows are rebuilt from the cached lists; with eight contacts the
					// section goes from five rows plus "more" to all eight rows.
					int moreType = searchBean.getMoreType();
					switch (moreType) {
					case 0:
						allChat = true;
						break;
					case 1:
						allUser = true;
						break;
					case 2:
						allShop = true;
						break;
					}

					searchByKeyword(chatNotices, userNotices, shopNotices);
					mAdapter.refresh(searchList,
							mSearch.getText().toString().trim());
					break;

				default:
					break;
				}
			}
		});

		/**
		 * 输入框焦点改变
		 */
		mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 此处为得到焦点时的处理内容
					inputManager.showSoftInput(mSearch, 2);
				} else {
					// 此处为失去焦点时的处理内容

					inputManager.hideSoftInputFromWindow(
							mSearch.getWindowToken(), 0);

				}

			}

		});

		// Requesting focus here fires the focus listener, which opens the keyboard as the screen
		// appears.
		mSearch.setFocusable(true);
		mSearch.setFocusableInTouchMode(true);
		mSearch.requestFocus();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {

		case R.id.im_search_clean:
			// Clearing the text runs onTextChanged, and search with an empty keyword hides the
			// clean button, the list and the empty tip.
			mSearch.setText("");
			break;

		case R.id.im_search_cancle:
			// Focus is dropped and the keyboard hidden before popping, so it does not stay open
			// over the previous screen.
			mSearch.setFocusable(false);
			inputManager.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
			Utils.popBackStack(getActivity());
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The keyboard is offered only when the box is empty; with text present, the search reruns
		// instead so the results reflect the current stored data.
		if (mSearch.length() == 0) {
			inputManager.showSoftInput(mSearch, 2);
		}

		int length = mSearch.getText().length();
		if (length > 0) {
			HSLoger.debug("onResume------------search");
			search(mSearch.getText().toString());
		}

	}
	/**
	 * 显示fragment
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment becomes visible again with text in the box, the search reruns so the
		// results stay current.
		if (!hidden) {
			int length = mSearch.getText().length();
			if (length > 0) {
				HSLoger.debug("onResume------------search");
				search(mSearch.getText().toString());
			}
		}
	}

	/**
	 * 搜索框状态改变
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// At exactly ten characters that are all digits, the limit rises to eleven and the
		// keyboard becomes numeric. For example "1380013800" allows one more digit, while "abc" or
		// a ten-character text stays capped at ten with a text keyboard.
		if (s.length() == 10) {
			// matches() tests the whole input, so any non-digit character fails the test.
			Pattern p = Pattern.compile("[0-9]*");
			Matcher m = p.matcher(s);

			if (m.matches()) {
				// 设置长度
				mSearch.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
				// 设置数字
				mSearch.setInputType(InputType.TYPE_CLASS_NUMBER);

			} else {
				// 设置长度
				mSearch.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
				// 设置文本
				mSearch.setInputType(InputType.TYPE_CLASS_TEXT);
			}

		} else {

			// 设置长度
			mSearch.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
			// 设置文本
			mSearch.setInputType(InputType.TYPE_CLASS_TEXT);
		}

		// The raw text is passed on; search trims it before deciding anything.
		search(s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * 按关键字搜索（去掉首尾空格）
	 * 
	 * @param s
	 */
	private void search(CharSequence s) {

		// Only a trimmed keyword of 1 to 11 characters is searched; blank or longer text hides the
		// clean button, the list and the tip.
		CharSequence trim = s.toString().trim();
		if (trim.length() > 0 && trim.length() <= 11) {
			mClean.setVisibility(View.VISIBLE);
			// History results become the new chat list, and matching push messages are appended to
			// that same list below.
			chatNotices = MessageManager.getInstance(context)
					.searchHistoryByKeyword(trim.toString());

			List<Notice> notices = MessageManager.getInstance(context)
					.searchPushMsgByKeyword(trim.toString());
			// Push notices with sub codes other than "01001" and "01002" are kept as returned.
			// Those two codes are kept only when the "summary" field of their JSON content
			// contains the keyword.
			for (Notice notice : notices) {
				if (!"01001".equals(notice.getMsgContent().getSub_msg_code())
						&& !"01002".equals(notice.getMsgContent()
								.getSub_msg_code()))
					chatNotices.add(notice);
				else {
					String title = JSON.parseObject(
							notice.getMsgContent().getMsg_content()).getString(
							"summary");
					if (!StringUtils.isEmpty(title)
							&& title.contains(trim.toString()))
						chatNotices.add(notice);
				}
			}

			// Sorting after the merge interleaves history and push records by time, newest first.
			sortInviteNotices();

			userNotices = MessageManager.getInstance(context)
					.searchFriendByKeyword(trim.toString());

			shopNotices = MessageManager.getInstance(context)
					.searchCompanyByKeyword(trim.toString());

			// With no result in any section only the tip shows; otherwise the three "more" flags
			// reset, so each new keyword starts with collapsed sections.
			if (chatNotices.size() <= 0 && userNotices.size() <= 0
					&& shopNotices.size() <= 0) {
				noContentTip.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				noContentTip.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				allChat = false;
				allShop = false;
				allUser = false;
				searchByKeyword(chatNotices, userNotices, shopNotices);
			}
		} else {
			mClean.setVisibility(View.GONE);// 清除按钮隐藏
			listView.setVisibility(View.GONE);
			noContentTip.setVisibility(View.GONE);
		}
	}

	private void searchByKeyword(List<Notice> chatNotices,
			List<ImUser> userNotices, List<ShopListBean> shopNotices) {

		// The rows are rebuilt from scratch on each call, both for a new search and for a "more"
		// click.
		searchList.clear();

		// Only notices whose msg_type is "2" are marked here as chat rows; others keep the search
		// type they already had.
		for (Notice notice : chatNotices) {
			if ("2".equals(notice.getMsgContent().getMsg_type()))
				notice.setSearchType(0);
		}
		// A tag row heads each non-empty section; its moreType (0 chat, 1 contact, 2 company)
		// tells the adapter which title to show.
		if (chatNotices.size() > 0) {
			Notice tag = new Notice();
			tag.setSearchType(4);// TAG
			tag.setMoreType(0);
			searchList.add(tag);
		}

		// Example: seven chat results with allChat false give tag, five notices and a "more" row
		// with moreType 0, eight rows in all; with allChat true they give the tag and all seven.
		if (chatNotices.size() > 5 && !allChat) {
			for (int i = 0; i < 5; i++) {
				searchList.add(chatNotices.get(i));
			}
			int i = 0;
			Notice more = new Notice();
			more.setSearchType(3);// 更多
			more.setMoreType(i);
			searchList.add(more);
		} else {
			searchList.addAll(chatNotices);
		}

		if (userNotices.size() > 0) {
			Notice tag = new Notice();
			tag.setSearchType(4);// TAG
			tag.setMoreType(1);
			searchList.add(tag);
		}
		// Every contact is marked type 1 before it is added, so clicks and the adapter treat it as
		// ImUser.
		for (ImUser notice : userNotices) {
			notice.setSearchType(1);
		}
		if (userNotices.size() > 5 && !allUser) {
			for (int i = 0; i < 5; i++) {
				searchList.add(userNotices.get(i));
			}

			int i = 1;
			Notice more = new Notice();
			more.setSearchType(3);// 更多
			more.setMoreType(i);
			searchList.add(more);
		} else {
			searchList.addAll(userNotices);
		}

		if (shopNotices.size() > 0) {
			Notice tag = new Notice();
			tag.setSearchType(4);// TAG
			tag.setMoreType(2);
			searchList.add(tag);
		}
		// Every company is marked type 2, so clicks and the adapter treat it as ShopListBean.
		for (ShopListBean notice : shopNotices) {
			notice.setSearchType(2);
		}
		if (shopNotices.size() > 5 && !allShop) {
			for (int i = 0; i < 5; i++) {
				searchList.add(shopNotices.get(i));
			}

			int i = 2;
			Notice more = new Notice();
			more.setSearchType(3);// 更多
			more.setMoreType(i);
			searchList.add(more);
		} else {
			searchList.addAll(shopNotices);
		}

		// The trimmed box text is passed as the keyword that row renderers highlight in red.
		mAdapter.refresh(searchList, mSearch.getText().toString().trim());

	}

	/**
	 * Adapter that draws each row from its searchType, with the keyword highlighted in red. Chat
	 * rows use a chat layout and holder; contacts and companies share the friend layout and
	 * holder; "more" and tag rows use a plain ViewHolder. Its list is the fragment's searchList by
	 * reference, so row contents change whenever the fragment rebuilds them.
	 */
	public class searchListAdapter extends BaseAdapter {
		private String keyword;
		private List<SearchBean> list = new ArrayList<SearchBean>();

		/**
		 * Stores the given list reference rather than a copy, then notifies the ListView to
		 * redraw.
		 */
		public void refresh(List<SearchBean> searchList, String keyword) {
			list = searchList;
			this.keyword = keyword;
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		private LayoutInflater inflater = LayoutInflater.from(context);

		@Override
		public int getCount() {
			return (list != null) ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (list != null) ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Maps search types 0 to 4 onto the same view type numbers and anything else to -1, the
		 * value AdapterView uses for views it should not recycle.
		 */
		@Override
		public int getItemViewType(int position) {

			SearchBean bean = list.get(position);

			int type = 1;

			int sreachType = bean.getSearchType();
			if (sreachType == 0)

				type = 0;
			else if (1 == sreachType)

				type = 1;

			else if (2 == sreachType)

				type = 2;

			else if (3 == sreachType)

				type = 3;

			else if (4 == sreachType)
				type = 4;

			else
				type = -1;

			return type;
		}

		@Override
		public int getViewTypeCount() {

			// BaseAdapter's default count is one, so seven types are declared, which covers the
			// values 0 to 4.
			return super.getViewTypeCount() + 6;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			int itemViewType = getItemViewType(position);

			// A new row is inflated per view type; contact and company rows share the friend
			// layout and holder, so handleUser and handleCompany both fill a FriendViewHolder.
			if (convertView == null) {

				switch (itemViewType) {

				case 0:
					convertView = inflater.inflate(R.layout.im_chat_list_item,
							listView, false);
					holder = new ChatViewHolder();

					// 定义文本内容
					holderDataChat((ChatViewHolder) holder, convertView);
					convertView.setTag(holder);
					break;
				case 1:
					convertView = inflater.inflate(
							R.layout.im_history_friend_list_item, listView,
							false);
					holder = new FriendViewHolder();
					holderDataFriend((FriendViewHolder) holder, convertView);
					convertView.setTag(holder);
					break;

				case 2:
					convertView = inflater.inflate(
							R.layout.im_history_friend_list_item, listView,
							false);
					holder = new FriendViewHolder();
					holderDataFriend((FriendViewHolder) holder, convertView);

					convertView.setTag(holder);
					break;

				case 3:
					convertView = inflater.inflate(R.layout.im_sreach_more_type,
							listView, false);
					holder = new ViewHolder();
					holder.tvName = (TextView) convertView
							.findViewById(R.id.tv_sreach_more_desc);
					convertView.setTag(holder);

					break;

				case 4:
					convertView = inflater.inflate(R.layout.im_search_tag_type,
							listView, false);
					holder = new ViewHolder();
					holder.tvName = (TextView) convertView.findViewById(R.id.tag);
					convertView.setTag(holder);
					break;

				default:
					break;
				}

			} else {
				// A recycled row gets its holder from the tag, except for type 3, whose branch
				// below reads the tag directly.
				if (itemViewType != 3) {

					holder = (ViewHolder) convertView.getTag();
				}

			}

			// Rows are filled by searchType; "more" and tag rows fetch their ViewHolder from the
			// view tag rather than from holder.
			if (itemViewType != -1) {
				SearchBean searchBean = list.get(position);
				int searchType = searchBean.getSearchType();
				switch (searchType) {
				case 0:
					Notice notice = (Notice) searchBean;
					handleChatMsg(notice, (ChatViewHolder) holder);
					break;
				case 1:
					ImUser user = (ImUser) searchBean;
					handleUser(user, (FriendViewHolder) holder);
					break;

				case 2:

					ShopListBean bean = (ShopListBean) searchBean;
					handleCompany(bean, (FriendViewHolder) holder);
					break;

				case 3:

					// The "more" text is the "more" string followed by the section name chosen by
					// moreType.
					int moreType = searchBean.getMoreType();
					switch (moreType) {
					case 0:
						ViewHolder msgHolder = (ViewHolder) convertView.getTag();

						msgHolder.tvName.setText(resources
								.getString(R.string.im_chat_more)
								+ resources.getString(R.string.im_msg));
						break;
					case 1:
						ViewHolder contactHolder = (ViewHolder) convertView.getTag();
						contactHolder.tvName.setText(resources
								.getString(R.string.im_chat_more)
								+ resources.getString(R.string.contact));

						break;
					case 2:
						ViewHolder companyHolder = (ViewHolder) convertView.getTag();
						companyHolder.tvName.setText(resources
								.getString(R.string.im_chat_more)
								+ resources.getString(R.string.company));
						break;
					}
					break; 
				case 4:
						// A tag row shows only the section name for its moreType.
						int tag = searchBean.getMoreType();
						
						switch (tag) {
						case 0:
							ViewHolder msgHolder = (ViewHolder) convertView.getTag();
							msgHolder.tvName.setText(resources
									.getString(R.string.im_msg));
							break;
						case 1:
							ViewHolder contactHolder = (ViewHolder) convertView.getTag();
							contactHolder.tvName.setText(resources
									.getString(R.string.contact));
							
							break;
						case 2:
							ViewHolder companyHolder = (ViewHolder) convertView.getTag();
							companyHolder.tvName.setText(resources
									.getString(R.string.company));
							break;
						}
						break;
				}

			}
			return convertView;
		}

		/**
		 * Title priority: a non-empty remark wins over the nickname. A nickname that equals the
		 * mobile number is first passed through ReplaceUtils.replaceString with 5.
		 */
		private void handleUser(ImUser user, FriendViewHolder holder) {
			String name = user.getNickName();
			String remark = user.getRemark();
			if (!StringUtils.isEmpty(name)
					&& name.equals(user.getMobile())) {
				// 替换手机号
				name = ReplaceUtils.replaceString(
						name, 5);
			}
			if (StringUtils.isEmpty(remark)) {
				// The red span is used only when the shown text contains the keyword; otherwise
				// plain text replaces whatever a recycled row showed.
				if (null != name && name.contains(keyword)) {
					SpannableStringBuilder spanNick = Utils
							.setTvDifferentColor(Color.RED,
									name, keyword);
					holder.tvName.setText(spanNick);
				} else
					holder.tvName.setText(name);
			} else {
				if (remark.contains(keyword)) {
					SpannableStringBuilder spanMark = Utils
							.setTvDifferentColor(Color.RED,
									remark, keyword);
					holder.tvName.setText(spanMark);
				} else
					holder.tvName.setText(remark);
			}

			// A head image path without an http prefix is joined to the picture base URL of the
			// user saved in preferences; if none is saved, the path is used as is.
			if (StringUtil.empty(user.getHeadImage())) {
				holder.ivHead.setImageResource(R.drawable.im_adr_list_default);
			} else {

				String headPic = user.getHeadImage();
				if (!StringUtil.isStartWithHttp(headPic)) {
					User userInfo = (User) Utils.getObjectFromPreferences();
					if (userInfo != null) {
						headPic = userInfo.getPicUrl() + headPic;
					}
				}

				HSImageLoadManager.getInstance(context).loadRoundTransform(holder.ivHead,
						headPic, R.drawable.im_adr_list_default,
						R.drawable.im_adr_list_default, 10);
			}

			// The resource number line on the left and the mobile line on the right each appear
			// only when they contain the keyword; otherwise they are set to GONE, which also
			// clears them on recycled rows.
			if (!StringUtils.isEmpty(user.getResNo())
					&& user.getResNo().contains(keyword)) {
				SpannableStringBuilder spanRes = Utils
						.setTvDifferentColor(Color.RED,
								resources
										.getString(R.string.im_his_card_number)
										+ user.getResNo(), keyword);
				holder.tvLastMsgL.setText(spanRes);
				holder.tvLastMsgL.setVisibility(View.VISIBLE);
			} else {
				holder.tvLastMsgL.setVisibility(View.GONE);
			}

			if (!StringUtils.isEmpty(user.getMobile())
					&& user.getMobile().contains(keyword)) {
				SpannableStringBuilder spanMobile = Utils
						.setTvDifferentColor(Color.RED,
								resources.getString(R.string.mobile)
								+ user.getMobile(), keyword);
				holder.tvLastMsgR.setText(spanMobile);
				holder.tvLastMsgR.setVisibility(View.VISIBLE);
			} else {
				holder.tvLastMsgR.setVisibility(View.GONE);
			}

		}

		private void handleCompany(ShopListBean bean, FriendViewHolder holder) {
			if (null != bean) {
				String name = bean.getVshopName();

				// The colour is set on every bind because the friend layout is shared with contact
				// rows.
				holder.tvName.setTextColor(resources
						.getColor(R.color.im_company_name));
				if (!StringUtils.isEmpty(name)) {
					SpannableStringBuilder spannableStringBuilder = Utils.setTvDifferentColor(Color.RED, name, keyword);

					holder.tvName.setText(spannableStringBuilder);

				}
				LogoBean logo = bean.getLogo();
				// The logo is loaded only when it has a 300x300 URL; otherwise the default icon
				// replaces any image left on a recycled row.
				if (null != logo
						&& !StringUtil.empty(logo.getP300x300())) {
					HSImageLoadManager.getInstance(context).loadRoundTransform(holder.ivHead,
							logo.getP300x300(),
							R.drawable.im_adr_list_default,
							R.drawable.im_adr_list_default, 10);
				} else {
					holder.ivHead
							.setImageResource(R.drawable.im_adr_list_default);
				}

				String resourceNo = bean.getResourceNo();

				// The company number line shows only when it contains the keyword, prefixed with
				// its label and highlighted.
				if (!StringUtils.isEmpty(resourceNo)
						&& resourceNo.contains(keyword)) {
					SpannableStringBuilder span = Utils
							.setTvDifferentColor(Color.RED, resources
									.getString(R.string.im_company_hs_num)
									+ resourceNo, keyword);
					holder.tvLastMsgL.setText(span);
					holder.tvLastMsgL.setVisibility(View.VISIBLE);
				} else {
					holder.tvLastMsgL.setVisibility(View.GONE);
				}
			}

		}

		private void handleChatMsg(Notice notice, ChatViewHolder holder) {
			MsgContent msgContent = notice.getMsgContent();

			if (msgContent != null) {
				String msg_type = msgContent.getMsg_type();
				// msg_type "1" records take a fixed icon chosen by msg_code (1000, 2000 or 2900);
				// any other code leaves the icon unchanged. Other records load msg_icon.
				if ("1".equals(msg_type)) {
					String msg_code = msgContent.getMsg_code();
					if ("1000".equals(msg_code)) {
						holder.ivHead.setImageResource(R.drawable.im_hs_msg);
					} else if ("2000".equals(msg_code)) {
						holder.ivHead
								.setImageResource(R.drawable.im_order_msg);
					} else if ("2900".equals(msg_code)) {
						holder.ivHead.setImageResource(R.drawable.im_subc_msg);
					}
				} else {
					if (StringUtil.empty(msgContent.getMsg_icon())) {
						holder.ivHead
								.setImageResource(R.drawable.im_adr_list_default);
					} else {
						String headPic = msgContent.getMsg_icon();
						if (!StringUtil.isStartWithHttp(headPic)) {
							User userInfo = (User) Utils.getObjectFromPreferences();
							if (userInfo != null) {
								headPic = userInfo.getPicUrl() + headPic;
							}
						}
						HSImageLoadManager.getInstance(context)
								.loadRoundTransform(
										holder.ivHead,
										headPic,
										R.drawable.im_adr_list_default,
										R.drawable.im_adr_list_default, 10);
					}
				}
				String msg_note = msgContent.getMsg_note();
				holder.tvName.setText(msg_note);

				// A record with a res no is coloured like a company name; without one it uses the
				// normal item name colour.
				if (StringUtils.isEmpty(msgContent.getRes_no())) {
					holder.tvName.setTextColor(resources
							.getColor(R.color.im_item_name_cl));
				} else {
					holder.tvName.setTextColor(resources
							.getColor(R.color.im_company_name));
				}

				// The last line shows the notice count followed by the history-count label.
				String num = notice.getNoticeSum() + "";
				String lastMsg = num
						+ resources.getString(R.string.im_chat_history_count);
				holder.tvLastMsg.setText(lastMsg);
			}
		}

		/**
		 * Binds the chat layout's name, picture, time and last-message views into the holder once
		 * per inflated row.
		 */
		private void holderDataChat(ChatViewHolder holder, View convertView) {
			holder.tvName = (TextView) convertView.findViewById(R.id.name);
			holder.ivHead = (ImageView) convertView.findViewById(R.id.pic);
			holder.tvTime = (TextView) convertView.findViewById(R.id.time);

			holder.tvLastMsg = (TextView) convertView
					.findViewById(R.id.lastmsg);
		}

		/**
		 * Binds the friend layout's name, picture and the left and right detail lines; company
		 * rows use only the left line.
		 */
		private void holderDataFriend(FriendViewHolder holder, View convertView) {
			holder.tvName = (TextView) convertView.findViewById(R.id.name);
			holder.ivHead = (ImageView) convertView.findViewById(R.id.pic);
			holder.tvLastMsgL = (TextView) convertView
					.findViewById(R.id.lastmsg_left);

			holder.tvLastMsgR = (TextView) convertView
					.findViewById(R.id.lastmsg_right);
		}

		/**
		 * Holder chain: every row has tvName; UserViewHolder adds ivHead; the chat and friend
		 * holders add their own detail lines.
		 */
		private class ViewHolder {
			TextView tvName;
		}

		private class ChatViewHolder extends UserViewHolder {
			TextView tvTime;
			TextView tvLastMsg;
		}

		private class FriendViewHolder extends UserViewHolder {
			TextView tvLastMsgL;
			TextView tvLastMsgR;
		}

		private class UserViewHolder extends ViewHolder {
			ImageView ivHead;
		}
	}

	/**
	 * 把消息列表按时间降序排列
	 */
	private void sortInviteNotices() {
		// Asks java.util sorting for the legacy merge sort before sorting.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		// chatNotices is sorted in place; any exception during the sort is printed and the search
		// continues with the list as it stands.
		try {
			Collections.sort(this.chatNotices, new Comparator<Notice>() {
				@Override
				public int compare(Notice lhs, Notice rhs) {
					// Orders newest first: a later lhs sorts first, equal times return 0. A
					// time that fails to parse sorts after any parsed time.
					int len = 0;
					// Both times are parsed again on every comparison, so the cost grows with each
					// comparison the sort makes.
					Date date1 = DateUtil.str2Date(lhs.getNoticeTime());
					Date date2 = DateUtil.str2Date(rhs.getNoticeTime());

					if (date1 == null || date2 == null) {
						len = date1 == null ? (date2 == null ? 0 : 1) : -1;
					} else {
						// Example: lhs at 10:00 and rhs at 09:00 gives a negative result, so lhs
						// comes first.
						len = date2.compareTo(date1);
					}
					return len;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
