/*
 * Runs a number search for the IM screen. Submitting an 11-digit query, or showing the fragment
 * again with one, first checks the locally stored friends through MessageManager; only on a miss
 * does it post a paged request to the user-center service. Both paths fill searchList, and
 * SearchAdapter draws from that list directly, so every change to it is followed by
 * notifyDataSetChanged. Pull-to-refresh raises currentPage and searches again in append mode, but
 * only while the server's totalRows says more rows exist. A Handler can also replace the list with
 * shop results when message 10013 arrives, and tapping a row opens either friend details or a shop
 * chat.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.AnalyzeUtils;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.model.ShopListBean;
import com.gy.amobile.person.refactor.hsxt.model.BaseBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.model.SearchBean;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own refresh listener, text watcher and editor action listener, and
 * initWidget registers it for all three on the list and the search box.
 */
public class ImSearchFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
		TextWatcher, TextView.OnEditorActionListener {
	@BindView(id = R.id.im_search_title)
	private TextView tvTitle;
	@BindView(id = R.id.im_search_cancle, click = true)
	private TextView mCancle;
	@BindView(id = R.id.im_search_title_et)
	private EditText mSearch;
	@BindView(id = R.id.im_search_list)
	private PullToRefreshListView listView;
	/**
	 * Created in initData. It keeps no copy of the rows and reads searchList on every call.
	 */
	private SearchAdapter adapter;
	@BindView(id = R.id.im_search_clean, click = true)
	private ImageView mClean;
	@BindView(id = R.id.im_no_data_tip)
	private TextView NoContentView;

	/**
	 * Assigned in initData. onResume and the focus listener both use it without a null check, so
	 * they depend on initData having run first.
	 */
	private InputMethodManager inputManager;
	/**
	 * Kept from onAttach for the friend lookup, the preference reads, row inflation and image
	 * loading.
	 */
	private Context context;
	// 当前页码
	public int currentPage = 1;
	// 搜索结果总数
	private int totalRows;
	// 搜索列表数据
	private List<SearchBean> searchList = new ArrayList<SearchBean>();

	/**
	 * 消费者
	 */
	public static final int SEARCH_FRIEND_TYPE = 1;
	/**
	 * 企业
	 */
	public static final int SEARCH_SHOP_TYPE = 2;

	/** 搜索店铺页数，每页条数 */
	public static final int SEARCH_PAGE_SIZE = 10;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.im_search_fragment, null);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Stores the attaching context so later callbacks can use it without going through
		// getActivity.
		this.context = context;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Opens the keyboard only for an empty query, so coming back to a screen that already
		// shows results does not cover them.
		if (mSearch.length() == 0) {
			inputManager.showSoftInput(mSearch, InputMethodManager.SHOW_FORCED);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// The box is made focusable and given focus here so that the keyboard shown in onResume
		// has a target.
		inputManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		mSearch.setFocusable(true);
		mSearch.requestFocusFromTouch();
		mSearch.requestFocus();
		adapter = new SearchAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// With no stored user, showing the fragment again does nothing.
		User userInfo = (User) Utils.getObjectFromPreferences();
		if (userInfo == null) {
			return;
		}
		// 当搜索框存在11个数字时，表示搜索好友号码，再次进入搜索页时先搜索好友列表
		if (!hidden && mSearch.getText().length() == 11) {
			// Searching for the user's own resource number only shows a toast and leaves the list
			// as it is.
			if (mSearch.getText().toString().equals(userInfo.getResNo())) {
				ViewInject.toast(resources
						.getString(R.string.im_can_not_add_yourself));
			} else {
				// Restarts at page 1 in replace mode, so results from an earlier query are dropped
				// rather than added to.
				currentPage = 1;
				searchFriendLocation(false);
			}
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mSearch.addTextChangedListener(this);
		mSearch.setOnEditorActionListener(this);
		// onEditorAction and the cancel button turn focusability off, and this touch listener
		// turns it back on. Returning false lets the EditText still handle the touch itself, for
		// example to place the cursor.
		mSearch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				mSearch.setFocusable(true);
				mSearch.setFocusableInTouchMode(true);
				mSearch.requestFocus();
				return false;
			}
		});
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new OnItemClickDoubleEvent() {

			@Override
			public void singleClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// 好友打开好友详情，店铺打开聊天界面
				try {
					// List positions run one ahead of searchList indices, so the first result
					// arrives as position 1. A tap at position 0 gives index -1, and the catch
					// below absorbs that exception.
					SearchBean searchBean = searchList.get(position - 1);
					Bundle bundle = new Bundle();
					// A friend result is passed as a Parcelable to the details screen. A shop
					// result instead builds the arguments for a shop chat.
					if (searchBean instanceof ImUser) {
						ImUser user = (ImUser) searchBean;
						bundle.putParcelable("user", user);
						FragmentUtils.addFragment(getActivity(),
								new ImFriendInfoFragment(),
								ImSearchFragment.this, bundle, R.id.content);
					} else if (searchBean instanceof ShopListBean) {
						ShopListBean shopListBean = (ShopListBean) searchBean;
						// 拿到CupId,可进入IM聊天界面
						ImChatMessageFragment imMsgFragment = new ImChatMessageFragment();
						bundle.putBoolean("isShopMsg", true);

						bundle.putString("resNo",
								shopListBean.getResourceNo());

						// merchantId 店铺vshopid
						bundle.putString(
								"merchantId",
								shopListBean.getVshopId());

						// companyCustId 店铺cupId
						bundle.putString(
								"companyCustId",
								shopListBean.getCustId());

						// The chat target "to" is the shop's custId, the same value sent as
						// companyCustId.
						bundle.putString("to", shopListBean.getCustId());
						// A logo cached in preferences under the shop's resource number wins over
						// the server's 300x300 logo. If neither exists, no icon key is put in the
						// bundle.
						String companyLogo = PreferenceHelper.readString(
								context, shopListBean.getResourceNo(),
								"companyLogo");
						if (StringUtils.isEmpty(companyLogo)) {
							if (shopListBean.getLogo() != null) {
								// 头像
								bundle.putString("to_msg_icon", shopListBean
										.getLogo().getP300x300());
							}
						} else {
							// 头像
							bundle.putString("to_msg_icon", companyLogo);
						}
						// 店铺名称
						bundle.putString("nick_name",
								shopListBean.getVshopName());
						FragmentUtils.addFragment(getActivity(),
								imMsgFragment, ImSearchFragment.this, bundle,
								R.id.content);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// Shows the keyboard while the box has focus and hides it when focus leaves. Code that
		// drops focus uses this to close the keyboard.
		mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					inputManager.showSoftInput(mSearch,
							InputMethodManager.SHOW_FORCED);
				} else {
					inputManager.hideSoftInputFromWindow(
							mSearch.getWindowToken(), 0);
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.im_search_clean:
			// Clearing the text triggers onTextChanged, which empties the results and hides the
			// title.
			mSearch.setText("");
			break;
		// 取消
		case R.id.im_search_cancle:
			// Dropping focus makes the focus listener hide the keyboard before the fragment is
			// popped.
			mSearch.setFocusable(false);
			Utils.popBackStack(getActivity());
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear button shows only while there is text. An empty box also wipes the results, so
		// old rows never sit under an empty query.
		if (s.length() > 0) {
			mClean.setVisibility(View.VISIBLE);
		} else {
			mClean.setVisibility(View.GONE);
			searchList.clear();
			adapter.notifyDataSetChanged();
			tvTitle.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Giving up focus here hides the keyboard through the focus listener. The touch listener
		// restores focusability on the next tap.
		mSearch.setFocusable(false);
		// Only an exact length of 11 starts a search; a 10-character entry shows the digits-only
		// toast instead. With no stored user, nothing happens. Returning false leaves the action
		// unconsumed.
		if (mSearch.getText().length() == 11) {
			User userInfo = (User) Utils.getObjectFromPreferences();
			if (userInfo != null) {
				if (mSearch.getText().toString().equals(userInfo.getResNo())) {
					ViewInject.toast(resources
							.getString(R.string.im_can_not_add_yourself));
				} else {
					currentPage = 1;
					searchFriendLocation(false);

				}
			}
		} else {
			// 输入不合法
			ViewInject.toast(resources.getString(R.string.im_only_num));
		}
		return false;
	}

	/**
	 * 搜索好友
	 * 
	 * @param isMore
	 *            上拉刷新标记
	 */
	private void searchFriendLocation(boolean isMore) {
		// 1.先从好友列表中搜索
		ImUser userBean = MessageManager.getInstance(context)
				.serachFriendByResNo(mSearch.getText().toString());
		// 如果好友存在，直接展示列表
		if (userBean == null) {
			// 2.再调接口查询
			getConsumerOrCompanyInfo(isMore);
		} else {
			// A local hit replaces the list on a first search and is appended when paging. It is
			// tagged with the friend type so the adapter takes its friend branch.
			if (!isMore) {
				searchList.clear();
			}
			userBean.setSearchType(SEARCH_FRIEND_TYPE);
			searchList.add(userBean);

			// A local hit always sets the contacts title before the title's visibility is decided
			// from the list size.
			tvTitle.setText(resources.getString(R.string.im_hs_num_contacts));
			adapter.notifyDataSetChanged();
			if (searchList.size() > 0) {
				tvTitle.setVisibility(View.VISIBLE);
			} else {
				tvTitle.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取消费者或者企业信息
	 * 
	 * @param isMore
	 *            上拉刷新标记
	 */
	private void getConsumerOrCompanyInfo(final boolean isMore) {
		// Without a stored user no request is sent and the user gets no feedback.
		final User userInfo = (User) Utils.getObjectFromPreferences();
		if (userInfo != null) {
			// The outer object carries the channel and the session fields custId and loginToken.
			// The nested data object holds the keyword and the paging values currentPage and
			// SEARCH_PAGE_SIZE.
			JSONObject jo = new JSONObject();
			jo.put("channelType", "40");
			jo.put("custId", userInfo.getCustId());
			jo.put("loginToken", userInfo.getToken());

			JSONObject data = new JSONObject();
			data.put("keyword", mSearch.getText().toString());
			data.put("custId", userInfo.getCustId());
			data.put("currentPage", currentPage);
			data.put("pageSize", SEARCH_PAGE_SIZE);
			jo.put("data", data);

			// The endpoint host comes from the stored user's domain rather than from a fixed
			// config.
			String url = userInfo.getHdbizDomain()
					+ "/hsim-bservice/userCenter/getConsumerOrCompanyInfo";
			UrlRequestUtils.post(MainActivity.main, url, jo,
					new ServiceCallback() {
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							try {
								JSONObject jsonObject = JSON
										.parseObject(result);
								String retCode = jsonObject
										.getString("retCode");
								JSONArray jsonArray = jsonObject
										.getJSONArray("rows");
								// The list is cleared only when a 200 reply has rows. An empty
								// reply just shows the no-such-user toast and keeps the earlier
								// results visible.
								if ("200".equals(retCode)) {
									if (jsonArray != null
											&& jsonArray.size() > 0) {
										// 不是上拉刷新的话先把之前的清空
										if (!isMore) {
											searchList.clear();
										}
										// This total controls paging in onRefresh. If the key is
										// missing, unboxing the null fails, and the catch shows
										// the busy toast.
										totalRows = jsonObject
												.getInteger("totalRows");
										for (int i = 0; i < jsonArray.size(); i++) {
											JSONObject data = jsonArray
													.getJSONObject(i);
											String searchType = data
													.getString("searchType");
											// Only rows of type "c" become list entries. A row of
											// type "e" only shows a toast telling the user to
											// enter a card number, and is not added.
											if ("c".equals(searchType)) {
												ImUser userBean = new ImUser();
												userBean.setNickName(data
														.getString("nickname"));
												userBean.setHeadImage(data
														.getString("headPic"));
												userBean.setResNo(data
														.getString("resNo"));
												userBean.setFriendStatus(data
														.getString("friendStatus"));
												userBean.setArea(data
														.getString("area"));
												userBean.setCity(data
														.getString("city"));
												userBean.setProvince(data
														.getString("province"));
												userBean.setHobby(data
														.getString("hobby"));
												userBean.setReq_info(data
														.getString("req_info"));
												userBean.setSign(data
														.getString("sign"));
												userBean.setTeamName(data
														.getString("teamName"));
												userBean.setTeamId(data
														.getString("teamId"));
												userBean.setRemark(data
														.getString("remark"));
												String friendId = data
														.getString("friendId");
												// The account id keeps the whole friendId string,
												// while custId only gets a value when the split
												// finds exactly one underscore. For example, "a_b"
												// gives custId "b", and "a_b_c" leaves it unset.
												userBean.setAccountId(friendId);
												if (!StringUtils
														.isEmpty(friendId)) {
													String[] custId = friendId
															.split("_");
													if (custId.length == 2) {
														userBean.setCustId(custId[1]);
													}
												}
												userBean.setSearchType(SEARCH_FRIEND_TYPE);
												searchList.add(userBean);
												tvTitle.setText(resources
														.getString(R.string.im_hs_num_contacts));
											} else if ("e".equals(searchType)) {
												ViewInject
														.toast(resources
																.getString(R.string.im_enter_card_number_search_consumers));
											}
										}
									} else {
										ViewInject
												.toast(resources
														.getString(R.string.im_this_user_no_exist));
									}
								} else if ("105".equals(retCode)) {
									// A 105 code shows the server's own message when it has one;
									// otherwise it fails silently.
									String message = jsonObject
											.getString("message");
									if (!StringUtils.isEmpty(message)) {
										ViewInject.toast(message);
									}
								} else {
									ViewInject
											.toast(resources
													.getString(R.string.im_service_busy_try_later));
								}
								// Runs after every retCode branch so the adapter and the title
								// always match the list, whether it changed or not.
								adapter.notifyDataSetChanged();
								if (searchList.size() > 0) {
									tvTitle.setVisibility(View.VISIBLE);
								} else {
									tvTitle.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								e.printStackTrace();
								ViewInject
										.toast(resources
												.getString(R.string.im_service_busy_try_later));
							}
						}

						@Override
						public void onFailure(String result) {
							super.onFailure(result);
							// A transport failure leaves the list and currentPage as they were. A
							// later refresh will therefore advance from the page already raised in
							// onRefresh.
							ViewInject
									.toast(resources
											.getString(R.string.im_service_busy_try_later));
						}

					});

		}
	}

	/**
	 * Handles results from getShopList. Only the what code 10013 with arg1 200 is acted on; all
	 * other messages are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10013: {
				BaseBean mBaseBean = (BaseBean) msg.obj;
				switch (msg.arg1) {
				case 200:
					// Shop results replace the list entirely, with no paging, and each bean is
					// tagged with the shop type for the adapter.
					searchList.clear();
					if (mBaseBean != null) {
						try {
							if (mBaseBean.retCode == 200) {
								List<ShopListBean> datas = (List<ShopListBean>) mBaseBean.data;
								if (datas != null) {
									for (ShopListBean shopListBean : datas) {
										shopListBean
												.setSearchType(SEARCH_SHOP_TYPE);
										searchList.add(shopListBean);
									}
								}
							}
							// The company title is set even for an empty result; only its
							// visibility depends on the list size.
							tvTitle.setText(resources
									.getString(R.string.im_hs_num_company));
							if (searchList.size() > 0) {
								tvTitle.setVisibility(View.VISIBLE);
							} else {
								tvTitle.setVisibility(View.GONE);
							}
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
			}
				break;
			}
		}
	};

	/**
	 * 获取店铺列表
	 */
	private void getShopList(String keyword) {
		// Always asks for page 1 with SEARCH_PAGE_SIZE rows and passes an empty string as the
		// fourth argument. Appending the current time makes each request URL different.
		String urlParamsSearch = AnalyzeUtils.getShopTopicListUrl3(
				PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_SHOPVSHOPS), 1,
				SEARCH_PAGE_SIZE, "", keyword);
		urlParamsSearch += "&time=" + System.currentTimeMillis();
		HSLoger.systemOutLog("Thread is " + Thread.currentThread().getName());
		// The result comes back to the handler under what code 10013. The list view and the
		// empty-data view are also passed, for the helper to update.
		AnalyzeUtils.getBeanListNoDialog(context, urlParamsSearch, handler,
				10013, ShopListBean.class,
				null, listView, NoContentView, false);
	}

	@Override
	public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新，每页10个，自动记载下一页内容
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Pages only while the server total says more rows exist. With totalRows 25,
				// pulls from pages 1 and 2 (10 and 20 rows shown) load the next page and page 3
				// stops. Before any server reply totalRows is 0, so no paging happens.
				if (currentPage * SEARCH_PAGE_SIZE < totalRows) {
					currentPage += 1;
					searchFriendLocation(true);
				}
				// After the 500 ms delay the refresh spinner is always stopped, whether or not a
				// new page was requested.
				refreshView.onRefreshComplete();
			}
		}, 500);
	}

	/**
	 * Caches each row's child views on its tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView ivHead;
		TextView tvName, tvContent;
	}

	/**
	 * Draws rows straight from searchList, so callers must notify it after each change.
	 */
	class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return searchList.size();
		}

		@Override
		public SearchBean getItem(int position) {
			return searchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view to reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.im_friends_manage_item, null);
				holder.ivHead = (ImageView) convertView.findViewById(R.id.pic);
				holder.tvName = (TextView) convertView.findViewById(R.id.name);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.lastmsg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SearchBean searchBean = searchList.get(position);
			int searchType = searchBean.getSearchType();
			// The branch is picked by the searchType tag, and the casts below rely on that tag
			// matching the bean's class.
			if (searchType == SEARCH_FRIEND_TYPE) {
				ImUser imUser = (ImUser) searchBean;
				String headPic = imUser.getHeadImage();
				if (StringUtils.isEmpty(headPic)) {
					holder.ivHead.setImageResource(R.drawable.im_adr_list_default);
				} else {
					// A relative avatar path is prefixed with the user's picUrl, while shop logos
					// below use tfsDomain. Without a stored user, the raw path is loaded as it is.
					if (!StringUtil.isStartWithHttp(headPic)) {
						User userInfo = (User) Utils
								.getObjectFromPreferences();
						if (userInfo != null) {
							headPic = userInfo.getPicUrl() + headPic;
						}
					}
					HSImageLoadManager.getInstance(context).loadRoundTransform(
							holder.ivHead, headPic,
							R.drawable.im_adr_list_default,
							R.drawable.im_adr_list_default, 10);
				}

				String remark = imUser.getRemark();
				// A non-empty remark is shown in place of the nickname.
				holder.tvName.setText(StringUtils.isEmpty(remark) ? imUser
						.getNickName() : remark);
				holder.tvContent.setText(StringUtil.formatResNo(imUser
						.getResNo()));
			} else if (searchType == SEARCH_SHOP_TYPE) {
				ShopListBean shopListBean = (ShopListBean) searchBean;
				String imgUrl = "";
				if (shopListBean.getLogo() != null) {
					// 头像
					imgUrl = shopListBean.getLogo().getP300x300();
				}
				if (StringUtils.isEmpty(imgUrl)) {
					holder.ivHead.setImageResource(R.drawable.im_adr_list_default);
				} else {
					if (!StringUtil.isStartWithHttp(imgUrl)) {
						User userInfo = (User) Utils
								.getObjectFromPreferences();
						if (userInfo != null) {
							imgUrl = userInfo.getTfsDomain() + imgUrl;
						}
					}
					HSImageLoadManager.getInstance(context).loadRoundTransform(
							holder.ivHead, imgUrl,
							R.drawable.im_adr_list_default,
							R.drawable.im_adr_list_default, 10);
				}
				holder.tvName.setText(shopListBean.getVshopName());
				holder.tvContent.setText(StringUtil.formatResNo(shopListBean
						.getResourceNo()));
			}
			// Returns the reused or newly inflated row.
			return convertView;
		}
	}
}
