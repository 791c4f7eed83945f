/*
 * Lets the user choose labels (friend teams) for one friend and save them. initData splits the
 * friend's comma-separated team names and ids into the chosen list and loads every known label
 * from MessageManager. initWidget wires the chosen-label area, its edit box and the all-labels
 * area so that both lists and their check flags stay in step. Saving starts from the title button,
 * from focus leaving the edit box, or from a label-create reply, and ends in saveFriendTeams. That
 * step either hands the joined ids and names to the callback, or posts them to the server and then
 * reloads the stored friend and team lists.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.adapter.EditTagAdapter;
import com.gy.amobile.person.refactor.im.adapter.TagAdapter;
import com.gy.amobile.person.refactor.im.model.FriendTeam;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.tool.CharacterParser;
import com.gy.amobile.person.refactor.im.tool.PinyinComparatorImUser;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.widget.EditFlowTagLayout;
import com.gy.amobile.person.refactor.im.widget.FlowTagLayout;
import com.gy.amobile.person.refactor.im.widget.HXScrollView;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.im.widget.OnTagSelectListener;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择标签页面
 */
public class ImFriendLabelFragment extends HSBaseFragment {
	private ImTitleBar titleBar;
	// 已经选择的标签布局控件
	private EditFlowTagLayout mCheckFlowTagLayout;
	// 所有标签布局控件
	private FlowTagLayout mAllFlowTagLayout;
	/**
	 * Set in onAttach; used for the input manager, MessageManager and every network request, so it
	 * must be set before initData runs.
	 */
	private Context context;
	// 输入法管理
	private InputMethodManager inputManager;
	// 用于转换中文转拼音
	private CharacterParser characterParser;
	// 用于首字母排序
	private PinyinComparatorImUser pinyinComparator;
	private HXScrollView scrollView;
	private TagAdapter<List<FriendTeam>> mAllTagAdapter;
	private EditTagAdapter<List<FriendTeam>> mCheckTagAdapter;
	/**
	 * Receives the joined team ids and names once saving succeeds; it may stay null, and each call
	 * checks for that.
	 */
	private saveLabelCallBack callBack;
	// 点击对象的朋友
	private ImUser friend;
	// 新添加的朋友
	private boolean newFriend;
	private FriendTeam team;
	/**
	 * Every label the user owns. Its entries carry the check flag shown in the lower area. The
	 * entries chosen there are the same objects that get appended to mCheckFriendTeam.
	 */
	private List<FriendTeam> mFriendTeam = new ArrayList<FriendTeam>();
	/**
	 * Labels currently chosen, in display order. getTeamId and getTeamName join them in this
	 * order, so the ids and names line up by index.
	 */
	private List<FriendTeam> mCheckFriendTeam = new ArrayList<FriendTeam>();
	/**
	 * Set by the save button so that a later focus loss or a create-label reply goes on to
	 * saveFriendTeams; each path that continues clears it first.
	 */
	private boolean isSaveLable = false;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.im_friend_label, null);

		mCheckFlowTagLayout = (EditFlowTagLayout) view.findViewById(R.id.im_label_check_label);
		mAllFlowTagLayout = (FlowTagLayout) view.findViewById(R.id.im_label_all_label);
		titleBar = (ImTitleBar) view.findViewById(R.id.title_bar);
		scrollView = (HXScrollView) view.findViewById(R.id.im_friend_label_hssl);
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for later use, because initData and the request callbacks need a Context before the
		// view exists.
		this.context = context;

	}

	@Override
	protected void initData() {
		super.initData();
		inputManager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparatorImUser();
		Bundle bundle = getArguments();
		if (bundle != null) {
			// 设置参数
			friend = bundle.getParcelable("friend");
			newFriend = bundle.getBoolean("newFriend", false);
		}

		String teamName = null;
		String teamId = null;

		if (friend != null) {
			teamName = friend.getTeamName();
			teamId = friend.getTeamId();
		}

		// Both strings are needed to rebuild the chosen list; if either is empty, no label starts
		// out chosen.
		if (!StringUtils.isEmpty(teamName) && !StringUtils.isEmpty(teamId)) {
			String[] teamNames = teamName.split(",");
			String[] teamIds = teamId.split(",");
			// 初始化已选择标签
			mCheckFriendTeam.clear();
			// Pairs names and ids by index and stops at the shorter array. For example, names
			// "A,B" with ids "1,unteamed" give one chosen label, A with id 1, because the
			// "unteamed" id is skipped.
			for (int i = 0; i < teamNames.length && i < teamIds.length; i++) {
				FriendTeam team = new FriendTeam();
				if (!"unteamed".equals(teamIds[i])) {
					team.setTeamName(teamNames[i]);
					team.setTeamId(teamIds[i]);
					mCheckFriendTeam.add(team);
				}
			}
		}
		// The chosen entries built above are new objects, so every later match against this list
		// compares team ids, not references.
		mFriendTeam = MessageManager.getInstance(context).getTeam();
	}

	@Override
	protected void initWidget(View convertView) {
		super.initWidget(convertView);
		titleBar.setTitleText(resources.getString(R.string.label));

		// 保存标签
		titleBar.setRightTextClick(false, resources.getColor(R.color.im_light_orange));
		titleBar.setRighText(resources.getString(R.string.save), new OnClickDoubleEvent() {

			@Override
			public void singleClick(View v) {

				inputManager.hideSoftInputFromWindow(mCheckTagAdapter.getEditText().getWindowToken(), 0);
				isSaveLable = true;
				// When the edit box holds focus, making it unfocusable drops the focus, and the
				// focus listener then runs saveLabel with the flag set. Otherwise saveLabel runs
				// at once.
				if (mCheckTagAdapter.getEditText() != null && mCheckTagAdapter.getEditText().hasFocus()) {
					mCheckTagAdapter.getEditText().setFocusable(false);
				} else {
					saveLabel();
				}
			}
		});

		titleBar.setBackClickListener(new OnClickDoubleEvent() {

			@Override
			public void singleClick(View v) {
				inputManager.hideSoftInputFromWindow(mCheckTagAdapter.getEditText().getWindowToken(), 0);
				Utils.popBackStack(getActivity());
			}
		});

		// 初始化已选择标签布局
		mCheckTagAdapter = new EditTagAdapter<List<FriendTeam>>(context);
		mCheckFlowTagLayout.setEditTagCheckedMode(1);
		mCheckFlowTagLayout.setAdapter(mCheckTagAdapter);

		// 按下删除键时，选中或删除最后一个标签
		mCheckTagAdapter.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				try {
					// Backspace on an empty edit box works in two presses. The first highlights
					// the last chosen label. The second, while it is highlighted, removes it and
					// clears its check flag in the full list. Non-empty text falls through to
					// normal deletion.
					if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
						String s = mCheckTagAdapter.getEditText().getText().toString();
						if (s.length() == 0) {
							if (mCheckFriendTeam.size() > 0 && mCheckFriendTeam.get(mCheckFriendTeam.size() - 1).isClick()) {
								HSLoger.debug("删除标签!!!");
								FriendTeam team = mCheckFriendTeam.get(mCheckFriendTeam.size() - 1);
								mCheckFriendTeam.remove(team);
								for (FriendTeam friendTeam : mFriendTeam) {
									if (friendTeam.getTeamId().equals(team.getTeamId())) {
										friendTeam.setCheck(false);
									}
								}
								notifyTagAdapter();
							} else {
								for (int i = 0; i < mCheckFriendTeam.size(); i++) {
									if (i == mCheckFriendTeam.size() - 1) {
										mCheckFriendTeam.get(i).setClick(true);
									} else {
										mCheckFriendTeam.get(i).setClick(false);
									}
								}
								mCheckTagAdapter.refresh(mCheckFriendTeam);
							}
							// Focus is given back so the user can keep typing or press backspace
							// again; returning true consumes the key.
							mCheckTagAdapter.getEditText().setFocusable(true);
							mCheckTagAdapter.getEditText().setFocusableInTouchMode(true);
							mCheckTagAdapter.getEditText().requestFocus();
							return true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		// 点键盘的保存按钮时,去掉编辑框的焦点
		mCheckTagAdapter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				HSLoger.debug("保存标签!!!");
				// Dropping focus here fires the focus listener, which commits the typed label.
				// Returning false keeps the default editor action.
				mCheckTagAdapter.getEditText().setFocusable(false);
				return false;
			}
		});

		// 编辑框失去焦点时,加入标签
		mCheckTagAdapter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					// Losing focus is the single point that turns typed text into a label; with an
					// empty box it saves only when the save button set the flag.
					saveLabel();
				}
			}
		});

		// 文字输入编辑监听.
		mCheckTagAdapter.setEditChangeListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {

				if (text.length() > 0) {
					// 设置可点击
					titleBar.setRightTextClick(true, resources.getColor(R.color.red_text));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		// 点击已经选择的标签时
		mCheckFlowTagLayout.setOnEditTagSelectListener(new EditFlowTagLayout.OnEditTagSelectListener() {
			@Override
			public void onItemSelect(EditFlowTagLayout parent, View childView, int position) {
				try {
					FriendTeam item = mCheckFriendTeam.get(position);
					// Tapping a highlighted label clears its highlight. Tapping another label
					// clears all highlights, highlights that one and opens the delete popup above
					// it, so at most one label is highlighted.
					if (item.isClick()) {
						item.setClick(false);
					} else {
						for (FriendTeam team : mCheckFriendTeam) {
							team.setClick(false);
						}
						item.setClick(true);
						// 展示菜单
						showMenu(childView, position);
					}
					mCheckTagAdapter.refresh(mCheckFriendTeam);
					inputManager.hideSoftInputFromWindow(mCheckTagAdapter.getEditText().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mAllTagAdapter = new TagAdapter<List<FriendTeam>>(context);
		mAllFlowTagLayout.setTagCheckedMode(2);
		mAllFlowTagLayout.setAdapter(mAllTagAdapter);
		// 点选择所有的标签
		mAllFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
			@Override
			public void onItemSelect(FlowTagLayout parent, int position) {
				try {
					titleBar.setRightTextClick(true, resources.getColor(R.color.red_text));
					FriendTeam friendTeam = mFriendTeam.get(position);
					boolean check = friendTeam.isCheck();
					// Branches on the tapped label's check flag. When set, the label is appended
					// to the chosen list. When clear, the last chosen entry with the same team id
					// is removed, since the loop keeps overwriting index without breaking.
					if (check) { // 选择标签
						friendTeam.setCheck(true);
						friendTeam.setClick(false);
						mCheckFriendTeam.add(friendTeam);
					} else { // 取消选择标签
						friendTeam.setCheck(false);
						int index = -1;
						for (int i = 0; i < mCheckFriendTeam.size(); i++) {
							if (mCheckFriendTeam.get(i).getTeamId().equals(friendTeam.getTeamId())) {
								index = i;
							}
						}
						if (index != -1) {
							mCheckFriendTeam.remove(index);
						}
					}

					notifyTagAdapter();
					inputManager.hideSoftInputFromWindow(mCheckTagAdapter.getEditText().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the scroll area takes focus from the edit box, which commits any
				// typed label through the focus listener. Returning false lets the scroll view
				// still handle the touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mCheckTagAdapter.getEditText().setFocusable(false);
				}
				return false;
			}
		});

		// Check flags must be set before the first refresh so the lower area shows the chosen
		// labels as selected.
		initAllLabelData();
		notifyTagAdapter();
	}

	/**
	 * 保存标签
	 */
	private void saveLabel() {
		// Resolves the typed text in this order: a name already chosen shows a toast and stops,
		// leaving the save flag as it was. A name matching a known label selects that label. Any
		// other name is created on the server by addFriendTeam. Names are compared exactly, so a
		// case difference counts as a new name.
		try {
			EditText editText = mCheckTagAdapter.getEditText();
			String s = editText.getText().toString();
			if (s.length() > 0) {
				for (FriendTeam team : mCheckFriendTeam) {
					if (s.equals(team.getTeamName())) {
						ViewInject.toast(resources.getString(R.string.im_update_label_cannot_repeat));
						return;
					}
				}
				for (FriendTeam team : mFriendTeam) {
					if (s.equals(team.getTeamName())) {
						team.setCheck(true);
						team.setClick(false);
						mCheckFriendTeam.add(team);
						mAllTagAdapter.clearAndAddAll(mFriendTeam);
						mCheckTagAdapter.refresh(mCheckFriendTeam);
						if (isSaveLable) {
							isSaveLable = false;
							saveFriendTeams();
						}
						return;
					}
				}
				FriendTeam team = new FriendTeam();
				team.setTeamName(s);
				addFriendTeam(team);
			} else {
				// With no typed text, only a pending save button press goes on. A plain focus loss
				// does nothing.
				if (isSaveLable) {
					isSaveLable = false;
				} else {
					return;
				}

				saveFriendTeams();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新标签列表
	 */
	private void notifyTagAdapter() {
		mAllTagAdapter.clearAndAddAll(mFriendTeam);
		mCheckTagAdapter.refresh(mCheckFriendTeam);
	}

	/**
	 * 初始化所有标签的数据
	 */
	private void initAllLabelData() {
		// Marks each label in the full list whose id appears among the chosen ones. It only sets
		// flags and never clears them.
		for (FriendTeam friendTeam : mFriendTeam) {
			for (FriendTeam checkTeam : mCheckFriendTeam) {
				if (checkTeam.getTeamId().equals(friendTeam.getTeamId())) {
					friendTeam.setCheck(true);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 展示要删除标签的操作
	 * 
	 * @param layout
	 * @param position
	 */
	private void showMenu(View layout, final int position) {
		try {
			View contentView = LayoutInflater.from(context).inflate(R.layout.im_label_popup_del, null);
			final TextView tvDel = (TextView) contentView.findViewById(R.id.im_label_delete);
			tvDel.setBackgroundResource(R.drawable.tt_bg_popup_normal);

			final PopupWindow popupWindow = new PopupWindow();
			popupWindow.setContentView(contentView);

			// The popup is square, using the same dimension for width and height.
			int mWidth = (int) resources.getDimension(R.dimen.im_msg_item_ic);
			int mHeight = (int) resources.getDimension(R.dimen.im_msg_item_ic);
			popupWindow.setWidth(mWidth);
			popupWindow.setHeight(mHeight);
			popupWindow.setOutsideTouchable(true);
			// A PopupWindow only closes on outside touches when it has a background drawable, so
			// an empty one is set here.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			int[] location = new int[2];
			layout.getLocationOnScreen(location);
			// Centers the popup above the tapped label. The x value is the label's screen left
			// plus the 8dp offset plus half the label width minus half the popup width. For
			// example, a label at x 100 that is 120 wide, with a popup 40 wide, gives 100 + offset
			// + 40. The y value is the label's top minus the popup height.
			popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, location[0] + (int) resources.getDimension(R.dimen._8dp) + (layout.getWidth() / 2 - mWidth / 2), location[1] - mHeight);
			tvDel.setOnClickListener(new OnClickDoubleEvent() {

				@Override
				public void singleClick(View v) {
					popupWindow.dismiss();
					titleBar.setRightTextClick(true, resources.getColor(R.color.red_text));
					// position was captured when the popup opened, so it indexes the chosen list
					// as it stood then.
					FriendTeam team = mCheckFriendTeam.get(position);
					mCheckFriendTeam.remove(team);
					for (FriendTeam friendTeam : mFriendTeam) {
						if (friendTeam.getTeamId().equals(team.getTeamId())) {
							friendTeam.setCheck(false);
						}
					}
					notifyTagAdapter();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加好友标签
	 */
	private void addFriendTeam(final FriendTeam newTeam) {
		// Posts an addTeam request with the session token and customer id. On retCode 200 it reads
		// the new id from the first entry of rows. Codes 201, 701, 702 and any other code toast
		// the server's message. Without a stored user nothing is sent.
		final User user = (User) Utils.getObjectFromPreferences();

		if (user == null) {
			return;
		}

		JSONObject jo = new JSONObject();
		jo.put("channelType", "40");
		jo.put("loginToken", user.getToken());
		jo.put("custId", user.getCustId());

		JSONObject data = new JSONObject();
		data.put("teamName", newTeam.getTeamName());
		data.put("teamRemark", newTeam.getTeamRemark());
		data.put("teamCreator", user.getCustId());

		jo.put("data", data);

		String url = user.getHdbizDomain() + "/hsim-bservice/team/addTeam";
		// 发送请求
		UrlRequestUtils.post(context, url, jo, new ServiceCallback() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					HSLoger.debug("添加标签结果---" + s.toString());
					JSONObject jso = JSON.parseObject(s);

					// 添加标签成功!
					if ("200".equals(jso.getString("retCode"))) {
						JSONArray jsa = jso.getJSONArray("rows");
						if (jsa != null) {
							HSLoger.debug("hsim", "添加标签成功");
							String teamId = jsa.getJSONObject(0).getString("teamId");
							newTeam.setTeamId(teamId);
							// The new label goes into both lists as one shared object and is
							// marked checked, so both areas show it as chosen.
							mCheckFriendTeam.add(newTeam);
							mFriendTeam.add(newTeam);
							newTeam.setCheck(true);
							mCheckTagAdapter.refresh(mCheckFriendTeam);
							mAllTagAdapter.clearAndAddAll(mFriendTeam);

							// 刷新好友分类列表
							refreshFriendTeam();
							// 更改点击保存按钮的状态
							if (isSaveLable) {
								isSaveLable = false;
							} else {
								return;
							}
							saveFriendTeams();
						}
					} else if ("201".equals(jso.getString("retCode"))) {
						HSLoger.debug("hsim", "添加标签失败");
						// 弹出提示信息
						String message = jso.getString("message");
						ViewInject.toast(message);
					} else if ("701".equals(jso.getString("retCode"))) {
						// 弹出提示信息
						String message = jso.getString("message");
						ViewInject.toast(message);
						HSLoger.debug("hsim", "添加好友标签列表请求出错:标签已达上限");
					} else if ("702".equals(jso.getString("retCode"))) {
						HSLoger.debug("hsim", "标签名称重复");
						// 弹出提示信息
						String message = jso.getString("message");
						ViewInject.toast(message);
					} else {
						HSLoger.debug("hsim", "添加标签失败");
						// 弹出提示信息
						String message = jso.getString("message");
						ViewInject.toast(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void saveFriendTeams() {
		// For a new friend, the labels are only returned through the callback and the page closes
		// at once. Otherwise the server is updated first and the page closes when the reply
		// arrives.
		if (newFriend) {
			if (callBack != null) {
				callBack.saveLabel(getTeamId(), getTeamName());
			}
			// 跳转到上一页
			Utils.popBackStack(getActivity());
		} else {
			setTeamToFriend();
		}
	}

	/**
	 * 设置朋友属于哪个标签
	 */
	private void setTeamToFriend() {
		// Sends the joined chosen ids as teamId for the friend's account id. The current user's id
		// is built as "c_" or "nc_" plus the customer id, depending on card-holder status. No
		// request is made without a stored user.
		User user = (User) Utils.getObjectFromPreferences();
		if (user == null) {
			return;
		}
		String loginToken = user.getToken();
		String custId = user.getCustId();

		JSONObject jo = new JSONObject();
		jo.put("channelType", "40");
		jo.put("loginToken", loginToken);
		jo.put("custId", custId);

		JSONObject data = new JSONObject();
		data.put("teamId", getTeamId());

		StringBuffer userId = new StringBuffer();
		String rn = user.getCustId();

		// 判断是否为持卡用户
		if (user.getCardHolder()) { // 持卡用户
			userId.append("c_");
			userId.append(rn);
		} else { // 非持卡用户
			userId.append("nc_");
			userId.append(rn);
		}
		data.put("userId", userId);
		if (friend != null) {
			data.put("friendId", friend.getAccountId());
		}
		jo.put("data", data);
		String url = user.getHdbizDomain() + "/hsim-bservice/team/setTeamToFriend";
		// 发送请求
		UrlRequestUtils.post(context, url, jo, new ServiceCallback() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jso = JSON.parseObject(s);
					// 更新标签成功!
					if ("200".equals(jso.getString("retCode"))) {

						HSLoger.debug("hsim", "更新标签成功");
						if (callBack != null) {
							callBack.saveLabel(getTeamId(), getTeamName());
						}
						// 跳转到上一页
						Utils.popBackStack(getActivity());
						refreshList();
						//刷新分组列表
						refreshFriendTeam();

					}
					// 失败
					if ("201".equals(jso.getString("retCode"))) {
						// 弹出提示信息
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

	public void setCallBack(saveLabelCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Gets the chosen labels as comma-joined ids and names in the same order, or two empty strings
	 * when none are chosen.
	 */
	public interface saveLabelCallBack {
		public void saveLabel(String teamId, String teamName);
	}

	/**
	 * 更新好友列表信息
	 */

	protected void refreshList() {
		// Reloads the whole friend list, clears the stored friends, and passes only entries whose
		// friendStatus is "2" on to filledData. A retCode of 204 just clears the stored friends.
		final User user = (User) Utils.getObjectFromPreferences();
		if (user == null) {
			return;
		}
		JSONObject jo = new JSONObject();
		jo.put("channelType", "40");
		jo.put("loginToken", user.getToken());
		jo.put("custId", user.getCustId());

		JSONObject data = new JSONObject();
		StringBuffer loginName = new StringBuffer();
		String rn = user.getCustId();

		// 判断是否为持卡用户
		if (user.getCardHolder()) { // 持卡用户
			loginName.append("c_");
			loginName.append(rn);
		} else { // 非持卡用户
			loginName.append("nc_");
			loginName.append(rn);
		}
		data.put("accountId", loginName.toString());
		jo.put("data", data);

		String url = user.getHdbizDomain() + "/hsim-bservice/friend/queryFriendList";
		// 发送请求
		UrlRequestUtils.post(context, url, jo, new ServiceCallback() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jso = JSON.parseObject(s);
					// 获取好友列表成功
					if ("200".equals(jso.getString("retCode"))) {
						JSONArray jsa = jso.getJSONArray("rows");
						if (jsa != null) {
							List<ImUser> friends = new ArrayList<ImUser>();
							MessageManager.getInstance(context).cleanFriends();
							for (int i = 0; i < jsa.size(); i++) {
								JSONObject jj = jsa.getJSONObject(i);
								ImUser friend = JSON.parseObject(jj.toJSONString(), ImUser.class);
								friend.setHeadImage(jj.getString("headPic"));
								friend.setUsername(jj.getString("userNickname"));
								String accountId = friend.getAccountId();
								// 非持卡用户的昵称为手机号时，隐藏部分号码
								if (!StringUtils.isEmpty(accountId)) {
									// Only ids containing "nc" are masked, and only when the
									// nickname equals the mobile number.
									if (accountId.contains("nc")) {
										String nickName = friend.getNickName();
										String mobile = friend.getMobile();
										if (!StringUtils.isEmpty(nickName) && nickName.equals(mobile)) {
											nickName = ReplaceUtils.replaceString(nickName, 5);
											friend.setNickName(nickName);
										}
									}
								}

								// 显示已经添加成功的好友
								if ("2".equals(friend.getFriendStatus())) {
									friends.add(friend);
								}
							}
							// 更新数据库
							filledData(friends);
						}
					} else if ("204".equals(jso.getString("retCode"))) {
						MessageManager.getInstance(context).cleanFriends();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取好友的分组信息
	 */

	private void refreshFriendTeam() {
		// Reloads this user's labels. A non-empty rows array replaces the stored teams, an empty
		// one clears them, and a null one is only logged.
		final User user = (User) Utils.getObjectFromPreferences();
		if (user == null) {
			return;
		}

		JSONObject jo = new JSONObject();
		jo.put("channelType", "40");
		jo.put("loginToken", user.getToken());
		jo.put("custId", user.getCustId());

		// 添加参数
		JSONObject data = new JSONObject();
		data.put("teamCreator", user.getCustId());
		jo.put("data", data);
		String url = user.getHdbizDomain() + "/hsim-bservice/team/queryTeamInfoByUserId";
		// 发送请求
		UrlRequestUtils.post(context, url, jo, new ServiceCallback() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					HSLoger.debug("hsim","好友分类查询结果:"+s);
					JSONObject jso = JSON.parseObject(s);
					// 获取好友分类列表成功
					if ("200".equals(jso.getString("retCode"))) {
						JSONArray jsa = jso.getJSONArray("rows");

						if (jsa == null) {
							HSLoger.debug("hsim","获取好友分类列表请求出错:返回结果rows字段为null");
						} else if (jsa.size() > 0) {
							List<FriendTeam> beanList = FastJsonUtils.getBeanList(jsa.toString(),FriendTeam.class);
							MessageManager.getInstance(context).saveTeam(beanList);
						} else {
							//为空时更改数据库
							MessageManager.getInstance(context).cleanTeams();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 设置好友的排序字母，排序后保存到数据库
	private void filledData(List<ImUser> lists) {
		try {
			for (int i = 0; i < lists.size(); i++) {
				// The first letter of the nickname's pinyin spelling is used as the group key.
				// An empty spelling or anything outside A to Z is grouped under "#".
				String pinyin = characterParser.getSelling(lists.get(i).getNickName());
				// For example, the nickname "bob" gives "B" and "123" gives "#".
				String sortString = StringUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
				// 这个正则表达式判断首字符是否是字母
				if (sortString.matches("[A-Z]")) {
					lists.get(i).setSortLetters(sortString.toUpperCase());
				} else {
					lists.get(i).setSortLetters("#");
				}
			}
			// This property makes Collections.sort use the older merge sort, which does not throw
			// when a comparator breaks its contract.
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			// 根据a-z进行排序
			Collections.sort(lists, pinyinComparator);
			// 更新数据库
			MessageManager.getInstance(context).saveFriends(lists);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins chosen team ids with commas, so ids 1 and 5 give "1,5"; an empty list gives "".
	 */
	private String getTeamId() {
		StringBuffer teamId = new StringBuffer();
		try {
			for (int i = 0; i < mCheckFriendTeam.size(); i++) {
				if (i != 0) {
					teamId.append(",");
				}
				teamId.append(mCheckFriendTeam.get(i).getTeamId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return teamId.toString();
	}

	/**
	 * Joins chosen team names in the same order as getTeamId, so each name sits at the same
	 * position as its id.
	 */
	private String getTeamName() {
		StringBuffer teamName = null;
		try {
			teamName = new StringBuffer();
			for (int i = 0; i < mCheckFriendTeam.size(); i++) {
				if (i != 0) {
					teamName.append(",");
				}
				teamName.append(mCheckFriendTeam.get(i).getTeamName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return teamName.toString();
	}

}
