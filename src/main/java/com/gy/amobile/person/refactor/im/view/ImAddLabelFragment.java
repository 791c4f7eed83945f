/*
 * Creates a new friend label or edits an existing one. The user types a name, adds members through
 * ImAddMemberFragment (which reports back through setUsers) and removes members by swiping a row.
 * Saving in create mode posts addTeam and then addFriendIntoTeam with the returned teamId. In edit
 * mode it posts updateTeamInfo before addFriendIntoTeam when the name changed, and only
 * addFriendIntoTeam when it did not. A successful member save calls SaveLabelCallBack.refreshLabel
 * and pops the fragment. The friends list is shared by the adapter, the count text and every
 * request, while allUsers entries carry tempTeamId to mark the current members for the picker.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.adapter.ImAddLabelAdapter;
import com.gy.amobile.person.refactor.im.model.FriendTeam;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.tool.PinyinComparatorImUser;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.widget.ImSideBar;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.im.widget.SwipeMenu;
import com.gy.amobile.person.refactor.im.widget.SwipeMenuCreator;
import com.gy.amobile.person.refactor.im.widget.SwipeMenuItem;
import com.gy.amobile.person.refactor.im.widget.SwipeMenuListView;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImAddLabelFragment extends HSBaseFragment implements ImAddMemberFragment.CallBack {

	@BindView(id = R.id.im_title_bar)
	private ImTitleBar titleBar;
	@BindView(id = R.id.im_label_lv)
	private SwipeMenuListView listView;
	@BindView(id = R.id.dialog)
	private TextView dialog;
	@BindView(id = R.id.im_add_label_fl)
	private FrameLayout flListView;
	@BindView(id = R.id.im_add_label_et)
	private EditText etLabel;
	@BindView(id = R.id.sidrbar)
	private ImSideBar sideBar;
	@BindView(click = true, id = R.id.im_label_add_member)
	private RelativeLayout rlAddMember;
	@BindView(id = R.id.im_label_add_member_num)
	private TextView mMemberNum;
	private ImAddLabelAdapter adapter;

	private PinyinComparatorImUser pinyinComparator;

	private List<ImUser> friends = new ArrayList<>();

	private Context context;
	/**
	 * Read from the "isAdd" argument, defaulting to false, so the fragment is in edit mode unless
	 * the caller asks for creation.
	 */
	private boolean isAdd;  //是否添加标签
	private FriendTeam friendTeam;
	/**
	 * A local marker built from the creation time and written into the teamId of member entries so
	 * the picker can recognise them; the requests built here send only real team ids.
	 */
	private String tempTeamId = "" + System.currentTimeMillis();
	private ArrayList<ImUser> allUsers = new ArrayList<>();
	/**
	 * Must be set through setLabelCallBack before a member save succeeds, because the success path
	 * in addFriendIntoTeam calls it directly.
	 */
	private SaveLabelCallBack callBack;
	private InputMethodManager inputManager = null;

	@Override
	protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.im_add_label_fg, null);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;

	}

	@Override
	protected void initData() {
		super.initData();

		// Caps the label name at 8 characters while typing.
		etLabel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

		inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		pinyinComparator = new PinyinComparatorImUser();
		sideBar.setTextView(dialog);
		// The friend list from MessageManager; the picker receives this list, and its entries are
		// tagged or untagged as members come and go.
		allUsers = (ArrayList<ImUser>) MessageManager.getInstance(context).getFriends();

		Bundle bundle = getArguments();
		if (bundle != null) {
			isAdd = bundle.getBoolean("isAdd", false);
			// Edit mode: members come from the parcelled FriendTeam, are sorted by pinyin so the
			// sidebar's section lookup matches the list order, and are marked in allUsers by
			// fillUsers.
			if (!isAdd) {    //更新标签
				friendTeam = bundle.getParcelable("friendTeam");
				friends = friendTeam.getUsers();

				Collections.sort(friends, pinyinComparator);
				etLabel.setText(friendTeam.getTeamName());
				fillUsers(friends);
			}
		}
		// Shows the member count after the label text, for example three members gives "...(3)".
		mMemberNum.setText(resources.getString(R.string.im_remark_add_member) + "("+friends.size() + ")");
		//根据标签好友的进来长度动态去刷新listView
		if (friends.size()>0){
			flListView.setVisibility(View.VISIBLE);
		}else {
			flListView.setVisibility(View.GONE);
		}
		adapter = new ImAddLabelAdapter(context, friends);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		titleBar.setTitleText(resources.getString(R.string.label));
		// In create mode the name starts empty, so Save starts disabled; in edit mode the name is
		// prefilled, so Save starts enabled.
		if (isAdd) {
			titleBar.setRightTextClick(false, resources.getColor(R.color.im_light_orange));  //不可点击
		} else {
			titleBar.setRightTextClick(true, resources.getColor(R.color.red_text));  //可点击
		}
		titleBar.setRighText(resources.getString(R.string.save), new OnClickDoubleEvent() {
			@Override
			public void singleClick(View v) {
				try {
					// Dropping focus fires the focus listener below, which hides the soft keyboard
					// before the request goes out.
					etLabel.setFocusable(false);
					String teamName = etLabel.getText().toString();
					// An empty name does nothing, which backs up the disabled Save state set by
					// the text watcher.
					if (teamName.length()>0) {   //点击完成，保存标签
						if (isAdd) {    //创建标签
							if (!StringUtils.isEmpty(teamName)) {
								FriendTeam newTeam = new FriendTeam();
								newTeam.setTeamName(teamName);
								User user = (User) Utils.getObjectFromPreferences();
								newTeam.setTeamCreator(user.getCustId());  //设置创建人Id
								addFriendTeam(newTeam);                 //添加标签
							}
						} else {      //修改标签
							// An unchanged name skips the team update and only resubmits the
							// member list to the existing team.
							if (teamName.equals(friendTeam.getTeamName())) {   //名称没进行修改
								addFriendIntoTeam(friends, friendTeam.getTeamId());  //记录成员变更
							} else {                                    //修改了名称
								updateTeamInfo(friendTeam);              //修改标签信息
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}


		});

		titleBar.setLlClickListener(R.id.im_ll_back, new OnClickDoubleEvent() {
			@Override
			public void singleClick(View v) {
				HSLoger.debug("标题栏返回事件");
				Utils.popBackStack(getActivity());
			}
		});

		sideBar.setOnTouchingLetterChangedListener(new ImSideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Maps the touched letter to the first adapter row of that section; -1 means no
				// friend falls under it, so the list keeps its position.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});

		etLabel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Focus is switched off on save and on opening the picker, so a touch turns it
				// back on; returning false lets the EditText still handle the touch itself.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					etLabel.setFocusable(true);
					etLabel.setFocusableInTouchMode(true);
					etLabel.requestFocus();
				}
				return false;
			}
		});

		etLabel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Shows the keyboard on focus and hides it when focus is lost, tied to the
				// setFocusable calls elsewhere.
				if (hasFocus) {
					inputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				} else {
					inputManager.hideSoftInputFromWindow(etLabel.getWindowToken(), 0);
				}
			}
		});
		//设置输入框的监听
		etLabel.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps Save enabled only while the name has at least one character, for example
				// typing one letter turns the title text red and clickable.
				if (s.length() > 0) {
					titleBar.setRightTextClick(true, resources.getColor(R.color.red_text));  //可点击
				} else {
					titleBar.setRightTextClick(false, resources.getColor(R.color.im_light_orange));  //不可点击
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Builds one delete item, 75dp wide with white 18-size text, for every row.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem openItem = new SwipeMenuItem(context);
				// set item background

				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				openItem.setWidth(dp2px(75));
				// set item title
				openItem.setTitle(resources.getString(R.string.del));
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// set item title fontsize
				openItem.setTitleSize(18);
				// add to menu
				menu.addMenuItem(openItem);

			}
		};
// set creator
		listView.setMenuCreator(creator);

		// step 2. listener item click event
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				try {
					HSLoger.debug("侧滑删除位置" + position);
					// Removes the swiped member from friends, refreshes the list and the count,
					// then clears the teamId of the first allUsers entry with the same accountId
					// so the picker no longer treats that friend as a member.
					ImUser imUser = adapter.getItem(position);
					friends.remove(imUser);  //从删除集合中移除删除的好友
					adapter.updateListView(friends);
					mMemberNum.setText(resources.getString(R.string.im_remark_add_member) + "(" + friends.size() + ")");
					for (ImUser user : allUsers) {
						if (imUser.getAccountId().equals(user.getAccountId())) {
							user.setTeamId("");  //从添加集合中让标签id为空
							break;
						}
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Converts dp to pixels with the screen density, for example 75dp at density 2.0 gives 150
	 * pixels, truncated to an int.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.im_label_add_member:
				// Before opening the picker, fillUsers re-tags allUsers for the current members,
				// and the picker gets that list plus tempTeamId so it can tell which friends are
				// already in the label.
				etLabel.setFocusable(false);
				ImAddMemberFragment addMemberFragment = new ImAddMemberFragment();
				addMemberFragment.setCallBack(this);
				Bundle bundle = new Bundle();
				bundle.putString("teamId", tempTeamId);
				fillUsers(friends);
				bundle.putParcelableArrayList("friends", allUsers);
				FragmentUtils.replaceFragment(getActivity(), addMemberFragment, bundle, R.id.content);
				break;

			default:
				break;
		}
	}

	/**
	 * Posts the new label for the stored user and does nothing when no user is stored. On retCode
	 * 200 it adds the members to the returned team. Codes 201, 701 (label limit reached) and 702
	 * (duplicate name), and any other code, all toast the server message.
	 */
	private void addFriendTeam(FriendTeam friendTeam) {
		User user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			JSONObject jo = new JSONObject();
			jo.put("channelType", "40");
			jo.put("loginToken", user.getToken());
			jo.put("custId", user.getCustId());
			JSONObject data = new JSONObject();
			data.put("teamName", friendTeam.getTeamName());
			data.put("teamRemark", friendTeam.getTeamRemark());
			data.put("teamCreator", user.getCustId());

			jo.put("data", data);
			String url = user.getHdbizDomain() + "/hsim-bservice/team/addTeam";
			UrlRequestUtils.post(context, url, jo, new ServiceCallback() {
				@Override
				public void onSuccess(String json) {
					super.onSuccess(json);
					try {
						HSLoger.debug("添加标签结果---" + json.toString());
						JSONObject jso = JSON.parseObject(json);
						if ("200".equals(jso.getString("retCode"))) {
							JSONArray jsa = jso.getJSONArray("rows");
							if (jsa != null) {
								// Only the first row's teamId is used; an empty rows array makes
								// the index lookup throw, the catch below only prints it, and no
								// members are added.
								String teamId = jsa.getJSONObject(0).getString("teamId");
								addFriendIntoTeam(friends, teamId);
								HSLoger.debug("hsim", "添加标签成功");
							}
						} else if ("201".equals(jso.getString("retCode"))) {
							HSLoger.debug("hsim", "添加标签失败");
							String message = jso.getString("message");
							ViewInject.toast(message);
						} else if ("701".equals(jso.getString("retCode"))) {
							String message = jso.getString("message");
							ViewInject.toast(message);
							HSLoger.debug("hsim",
									"添加好友标签列表请求出错:标签已达上限");
						} else if ("702".equals(jso.getString("retCode"))) {
							HSLoger.debug("hsim", "标签名称重复");
							String message = jso.getString("message");
							ViewInject.toast(message);
						} else {
							HSLoger.debug("hsim", "添加标签失败");
							String message = jso.getString("message");
							ViewInject.toast(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 加人到标签
	 *
	 * @param teamId  保存成功返回的teamId
	 * @param friends 待加人的好友
	 */
	private void addFriendIntoTeam(List<ImUser> friends, final String teamId) {
		// The userId is "c_" plus custId for card holders and "nc_" plus custId otherwise, for
		// example a card holder with custId 123 sends "c_123". The friendId joins member
		// accountIds with commas, for example three members a, b, c give "a,b,c", and no members
		// give an empty string. On 200 the label list is refreshed and the fragment closes; on 201
		// the message is toasted; other codes are left without feedback.
		User user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			JSONObject jo = new JSONObject();
			jo.put("channelType", "40");
			jo.put("loginToken", user.getToken());
			jo.put("custId", user.getCustId());
			JSONObject data = new JSONObject();
			data.put("teamId", teamId);
			StringBuffer userId = new StringBuffer();
			String custId = user.getCustId();
			if (user.getCardHolder()) {
				userId.append("c_");
				userId.append(custId);
			} else {
				userId.append("nc_");
				userId.append(custId);
			}
			data.put("userId", userId);
			StringBuffer friendId = new StringBuffer();
			for (int i = 0; i < friends.size(); i++) {
				if (i != 0) {
					friendId.append(",");
				}
				friendId.append(friends.get(i).getAccountId());
			}
			data.put("friendId", friendId.toString());
			jo.put("data", data);
			String url = user.getHdbizDomain() + "/hsim-bservice/team/addFriendIntoTeam";
			UrlRequestUtils.post(context, url, jo, new ServiceCallback() {
				@Override
				public void onSuccess(String json) {
					super.onSuccess(json);
					try {
						JSONObject jso = JSON.parseObject(json);
						if ("200".equals(jso.getString("retCode"))) {
							HSLoger.debug("hsim", "更新标签成功");
							//刷新标签列表
							callBack.refreshLabel();
							//关掉改变标签界面
							Utils.popBackStack(getActivity());
						}
						// Checked separately from 200, but the two codes cannot both match, so at
						// most one branch runs.
						if ("201".equals(jso.getString("retCode"))) {
							String message = jso.getString("message");
							HSLoger.debug("hsim", message);
							ViewInject.toast(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
	}


	/**
	 * Called by the picker with its list. Only checked users are added, with the check cleared and
	 * tempTeamId set. The whole list is then re-sorted by pinyin for the sidebar. A null list
	 * leaves everything unchanged.
	 */
	@Override
	public void setUsers(List<ImUser> users) {
		//更新标签下成员
		if (users != null) {
			flListView.setVisibility(View.VISIBLE);

			for (ImUser imUser : users) {
				if (imUser.isCheck()) {
					imUser.setCheck(false);    //清除选中状态并加入标签成员
					imUser.setTeamId(tempTeamId);
					friends.add(imUser);
				}
			}
			Collections.sort(friends, pinyinComparator);
			adapter.updateListView(friends);
			//同时更新成员列表
			mMemberNum.setText(resources.getString(R.string.im_remark_add_member) + "(" + friends.size() + ")");  //根据用户选择显示
		}
	}

	//填充用户所选账户Id
	private void fillUsers(List<ImUser> friendList) {
		try {
			for (ImUser user : friendList) {
				for (ImUser users : allUsers) {
					if (user.getAccountId().equals(users.getAccountId())) {
						users.setTeamId(tempTeamId);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the name currently in the edit box with the other fields taken from the existing team.
	 * On 200 it resubmits the members to the same teamId. Failure codes are only logged, with no
	 * toast, and the finally block dismisses the HUD whether parsing succeeds or throws.
	 */
	private void updateTeamInfo(final FriendTeam friendTeam) {
		User user = (User) Utils.getObjectFromPreferences();
		if (user != null) {
			JSONObject jo = new JSONObject();
			jo.put("channelType", "40");
			jo.put("loginToken", user.getToken());
			jo.put("custId", user.getCustId());
			JSONObject data = new JSONObject();
			data.put("teamName", etLabel.getText().toString());
			data.put("teamRemark", friendTeam.getTeamRemark());
			data.put("teamId", friendTeam.getTeamId());
			data.put("teamCreator", friendTeam.getTeamCreator());
			jo.put("data", data);
			String url = user.getHdbizDomain() + "/hsim-bservice/team/updateTeamInfo";
			UrlRequestUtils.post(context, url, jo, new ServiceCallback() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					try {
						JSONObject jso = JSON.parseObject(result);
						if ("200".equals(jso.getString("retCode"))) {
							HSLoger.debug(resources.getString(R.string.im_update_label_success) + result);
							addFriendIntoTeam(friends, friendTeam.getTeamId());

						} else if ("201".equals(jso.getString("retCode"))) {

							HSLoger.debug("hsim", resources.getString(R.string.im_update_label_fail));
						} else if ("702".equals(jso.getString("retCode"))) {

							HSLoger.debug("hsim", resources.getString(R.string.im_update_label_repeat));
						} else {

							HSLoger.debug("hsim", resources.getString(R.string.im_update_label_fail));
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						HSHud.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Registers the receiver that reloads labels after a successful save; it should be set before
	 * the fragment is shown.
	 */
	public void setLabelCallBack(SaveLabelCallBack callBack) {
		this.callBack = callBack;
	}

	 /**
	  * Implemented by the screen that opened this fragment so it can reload its labels after the
	  * members are saved.
	  */
	 interface SaveLabelCallBack {

		void refreshLabel();
	}

}
