/*
 * Shows one contact's profile and lets the user act on it according to a friendship-state string
 * ("2", "0", "1" or "-1"). onResume takes the contact from the arguments, the local message
 * database or a server query, and initView fills the views from it. The remark field saves itself
 * whenever it loses focus: several handlers drop its focusability to trigger that save, and the
 * result comes back later through onFriendModify. The send button starts a friend request, accepts
 * one, or opens a chat, depending on the state. The shared fields user, remark, isBack and
 * teamName carry data between these steps and the protobuf callbacks registered in initData.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyderel.hsim.callback.IReceiveFriendOtherListener;
import com.cyderel.hsim.callback.IReceiveFriendVerifyListener;
import com.cyderel.hsim.protobufCenterManager;
import com.cyderel.hsim.protobufReceHandler;
import com.cyderel.hsim.socket.entity.ProtobufRspBean;
import com.cyderel.hsim.socket.entity.protoBean_FriendRsp;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.CityBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.ImUser;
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
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import im.ImHxcommon;

import java.util.List;

/**
 * @Description: 好友信息
 */
public class ImFriendInfoFragment extends HSBaseFragment implements ImFriendLabelFragment.saveLabelCallBack,
        IReceiveFriendOtherListener, IReceiveFriendVerifyListener {

    /**
     * Set in onAttach. Used for the message database, the input method service and the HTTP
     * request.
     */
    private Context context;
    @BindView(id = R.id.im_title_bar)
    private ImTitleBar titleBar;
    @BindView(id = R.id.im_scroll_view)
    private HSScrollView scrollView;
    @BindView(id = R.id.im_friend_info_iv, click = true)
    private ImageView ivHeadPic;
    @BindView(id = R.id.im_friend_info_name)
    private TextView tvName;
    @BindView(id = R.id.im_friend_info_hscard)
    private TextView tvHSCard;
    @BindView(id = R.id.im_friend_info_area_tv)
    private TextView tvArea;
    @BindView(id = R.id.im_friend_info_sex)
    private ImageView ivSex;
    @BindView(id = R.id.im_friend_info_remark_et)
    private EditText etReMark;
    @BindView(id = R.id.im_friend_info_hobbby_tv)
    private TextView tvHobby;
    @BindView(id = R.id.im_friend_info_label_tv)
    private TextView tvLabel;
    @BindView(id = R.id.im_friend_info_sign_tv)
    private TextView tvSign;
    @BindView(click = true, id = R.id.im_friend_info_label)
    private LinearLayout llLabel;
    @BindView(id = R.id.im_friend_info_remark)
    private LinearLayout llRemark;
    @BindView(id = R.id.im_friend_info_send_msg, click = true)
    private Button mSendMsg;

    // 控制软件盘的隐藏
    private InputMethodManager inputManager;

    /**
     * The profile being shown. The server query replaces it with a new object, and the click
     * handlers and protobuf callbacks read whatever object is current.
     */
    private ImUser user;
    /**
     * The last remark text taken from the field. It is written on editor action and on focus loss,
     * then read again in onFriendModify to store it locally.
     */
    private String remark;
    /**
     * The full avatar URL built in initView. The chat screen reuses it as to_msg_icon.
     */
    private String headPic;
    /**
     * Set when back is pressed while the remark field has focus. The pop is then deferred until
     * the remark result arrives in onFriendModify, or until the send attempt throws in the focus
     * listener.
     */
    private boolean isBack;
    /**
     * Chooses which id queryUserInfoBycustId sends: the friendId argument when true, otherwise the
     * current user's custId.
     */
    private boolean isNewFriend;
    /**
     * The label name kept across resumes. It is copied onto the fresh ImUser after a server query,
     * because that query discards the previous object.
     */
    private String teamName;

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isNewFriend = bundle.getBoolean("isNewFriend", false);
            String friendState = bundle.getString("friendState");
            String friendId = bundle.getString("friendId");

            if (isNewFriend) {
                if ("2".equals(friendState)) {
                    // 从数据库取用户信息
                    user = MessageManager.getInstance(context).getUser(friendId);
                    if (user == null) {
                        // 通过服务器取用户信息
                        queryUserInfoBycustId(friendId, friendState);
                    } else {
                        initView();
                    }
                } else {
                    // 通过服务器取用户信息
                    queryUserInfoBycustId(friendId, friendState);
                }
            } else {
                user = bundle.getParcelable("user");
                // teamName is only taken from the argument while it is still null. A label picked
                // through saveLabel therefore survives later resumes, which would otherwise
                // restore the old parcelable's value.
                if (teamName == null && !StringUtils.isEmpty(user.getTeamName())) {
                    teamName = user.getTeamName();
                }

                // Confirmed friends are refreshed from the server, passing their state along.
                // Other states are rendered straight from the parcelable.
                if ("2".equals(user.getFriendStatus())) {
                    queryUserInfoBycustId(user.getCustId(), user.getFriendStatus());
                } else {
                    initView();
                }
            }
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        return inflater.inflate(R.layout.im_friend_info, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches this fragment from the friend listener registered in initData, so remark
        // results stop arriving once the views are gone.
        protobufReceHandler.getInstance().setOnReceiveFriendListener(null);
    }

    @Override
    protected void initData() {
        super.initData();

        inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // setFocusable(false) on the focused field clears its focus. That runs the focus
        // listener's save branch, so pressing the keyboard action key submits the remark.
        // Returning false keeps the default editor handling.
        etReMark.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                etReMark.setFocusable(false);
                remark = v.getText().toString();
                return false;
            }
        });

        // Other handlers switch focusability off. A press must therefore turn it back on and
        // request focus before the field can be edited again. Returning false lets the EditText
        // still handle the touch.
        etReMark.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    etReMark.setFocusable(true);
                    etReMark.setFocusableInTouchMode(true);
                    etReMark.requestFocus();
                }
                return false;
            }
        });

        etReMark.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean focusable) {
                if (focusable) {
                    // Moves the cursor to the end of the existing remark before the keyboard
                    // opens.
                    etReMark.setSelection(etReMark.length());

                    // 弹出输入法
                    inputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                } else {
                    // The remark goes to the "m_"-prefixed account id, and the reply arrives
                    // asynchronously in onFriendModify. When sending throws, no reply will come,
                    // so the failure toast and any pending back navigation are handled here
                    // instead.
                    remark = etReMark.getText().toString();
                    try {
                        // 修改备注信息
                        protobufCenterManager.remarkfriend(ApplicationHelper.proto_userid,
                                "m_" + user.getAccountId(), remark);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (isAdded())
                            ViewInject.toast(resources.getString(R.string.add_remark_failed));
                        if (isBack) {
                            isBack = false;
                            Utils.popBackStack(getActivity());
                        }
                    }
                    // 隐藏软件盘
                    inputManager.hideSoftInputFromWindow(etReMark.getWindowToken(), 0);
                }
            }
        });

        // 设置监听
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching anywhere in the scroll view removes focus from the remark field, which
                // triggers its save.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etReMark.setFocusable(false);
                }
                return false;
            }
        });

        // 好友验证结果监听
        protobufReceHandler.getInstance().setOnReceiveFriendVerifyListener(this);
        protobufReceHandler.getInstance().setOnReceiveFriendListener(this);
    }

    /**
     * 初始化UI
     **/
    public void initView() {
        try {
            if (user == null) {
                HSLoger.debug("获取好友对象失败");
            } else {
                // 好友资料
                if ("2".equals(user.getFriendStatus())) {
                    if (isAdded())
                        titleBar.setTitleText(resources.getString(R.string.im_friend_info));
                    String friendMark = user.getRemark();
                    // When the profile carries no remark, the mark stored locally under the custId
                    // is used and written back into user, so later screens see it.
                    if (StringUtils.isEmpty(friendMark)) {
                        friendMark = MessageManager.getInstance(context)
                                .getFriendMark(user.getCustId());
                        user.setRemark(friendMark);
                    }
                    etReMark.setText(StringUtil.doEmpty(friendMark));
                    // 标签显示
                    tvLabel.setText(StringUtil.doEmpty(user.getTeamName()));
                    // "1" shows the male icon; "2" and "0" show the female icon. Any other value
                    // keeps whatever image the view already has.
                    if ("1".equals(user.getSex())) {
                        ivSex.setImageResource(R.drawable.im_friend_sex_man);
                    } else if ("2".equals(user.getSex()) || "0".equals(user.getSex())) {
                        ivSex.setImageResource(R.drawable.im_friend_sex_female);
                    }
                } else {
                    if (isAdded())
                        titleBar.setTitleText(resources.getString(R.string.detail_data));
                    // 陌生人资料
                    if ("0".equals(user.getFriendStatus())) {
                        llRemark.setVisibility(View.GONE);
                        llLabel.setVisibility(View.GONE);
                        mSendMsg.setText(resources.getString(R.string.add_friend));
                    } else if ("1".equals(user.getFriendStatus())) {
                        llRemark.setVisibility(View.GONE);
                        llLabel.setVisibility(View.GONE);
                        mSendMsg.setText(resources.getString(R.string.validating));
                    } else if ("-1".equals(user.getFriendStatus())) {
                        llRemark.setVisibility(View.GONE);
                        llLabel.setVisibility(View.GONE);
                        mSendMsg.setText(resources.getString(R.string.agree));
                    }
                }

                // A teamId of "blacklisted" hides the send button. Every other teamId shows it.
                if ("blacklisted".equals(user.getTeamId())) {
                    mSendMsg.setVisibility(View.GONE);
                } else {
                    mSendMsg.setVisibility(View.VISIBLE);
                }

                // The card row depends on the account id prefix. "c_" shows the formatted resNo
                // and "nc_" hides the row. Without an account id, the row shows only when a resNo
                // exists, and other prefixes leave it unchanged.
                if (StringUtils.isEmpty(user.getAccountId())) {
                    if (StringUtils.isEmpty(user.getResNo())) {
                        tvHSCard.setVisibility(View.GONE);
                    } else {
                        // 显示卡号
                        tvHSCard.setText(resources.getString(R.string.im_hs_card)
                                + StringUtil.formatResNo(user.getResNo()));
                    }
                } else {
                    if (user.getAccountId().startsWith("c_")) {
                        // 显示卡号
                        tvHSCard.setText(resources.getString(R.string.im_hs_card)
                                + StringUtil.formatResNo(user.getResNo()));
                    } else if (user.getAccountId().startsWith("nc_")) {
                        tvHSCard.setVisibility(View.GONE);
                    }
                }

                tvName.setText(user.getNickName());
                tvHobby.setText(StringUtil.doEmpty(user.getHobby()));
                tvSign.setText(StringUtil.doEmpty(user.getSign()));

                // 拼接头像
                headPic = user.getHeadImage();
                // Avatar paths not starting with http are prefixed with the picUrl of the stored
                // logged-in user. If that user is absent, the relative path is passed as it is.
                if (!StringUtil.isStartWithHttp(headPic)) {
                    User userInfo = (User) Utils.getObjectFromPreferences();
                    if (userInfo != null) {
                        headPic = userInfo.getPicUrl() + headPic;
                    }
                }
                // 显示好友所在城市
                if ("110000".equals(user.getCity())) {
                    tvArea.setText(resources.getString(R.string.im_china_beijin));
                } else {
                    CityBean citys = (CityBean) Utils
                            .getObjectFromPreferences(PersonHsxtConfig.CITYS_INFO);

                    List<CityBean> cityList = null;
                    if (citys != null) {
                        cityList = citys.getCitys();
                    }
                    if (cityList != null && cityList.size() > 0) {
                        for (int i = 0; i < cityList.size(); i++) {
                            if (cityList.get(i) != null) {
                                String cityNo = cityList.get(i).getCityNo();
                                if (cityNo != null && cityNo.equals(user.getCity())) {
                                    String fullName = cityList.get(i).getCityFullName();
                                    if (!StringUtils.isEmpty(fullName)) {
                                        tvArea.setText(fullName);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                // 加载头像
                HSImageLoadManager.getInstance(context)
                        .loadRoundTransform(ivHeadPic,
                                headPic,
                                R.drawable.im_adr_list_default,
                                R.drawable.im_adr_list_default,
                                10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        titleBar.setLlClickListener(R.id.im_ll_back, new OnClickDoubleEvent() {

            @Override
            public void singleClick(View view) {
                // With the remark focused, dropping focusability starts the save, and isBack
                // defers the pop until the save result arrives. Otherwise the screen closes at
                // once.
                if (etReMark.hasFocus()) {
                    etReMark.setFocusable(false);
                    isBack = true;
                } else {
                    Utils.popBackStack(getActivity());
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.im_friend_info_label:
                // Dropping focus first saves any pending remark edit before the label screen
                // opens. That screen reports back through saveLabel.
                etReMark.setFocusable(false);
                // 标签
                ImFriendLabelFragment fragment = new ImFriendLabelFragment();
                Bundle bundleFd = new Bundle();
                bundleFd.putParcelable("friend", user);
                fragment.setCallBack(this);
                FragmentUtils.addFragment(getActivity(), fragment, this, bundleFd, R.id.content);
                break;

            case R.id.im_friend_info_send_msg:
                etReMark.setFocusable(false);
                // Without a stored logged-in user, the send button does nothing.
                User userInfo = (User) Utils.getObjectFromPreferences();
                if (userInfo != null) {
                    try {
                        // State "0" opens the request screen. Its callback only reacts to
                        // ERROR_FRIEND_RQU_TOOMUCH, marking the request as validating ("1")
                        // locally. Other result codes leave this screen unchanged.
                        if ("0".equals(user.getFriendStatus())) {
                            // 验证添加好友信息
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("user", user);
                            ImAddFriendVerificationFg verificationFg = new ImAddFriendVerificationFg();
                            verificationFg
                                    .setAddFriendCallBack(new ImAddFriendVerificationFg.AddFriendCallBack() {

                                        @Override
                                        public void addFriend(ImHxcommon.ResultCode code) {
                                            if (ImHxcommon.ResultCode.ERROR_FRIEND_RQU_TOOMUCH.equals(code)) {
                                                mSendMsg.setText(resources
                                                        .getString(R.string.validating));
                                                user.setFriendStatus("1");
                                            }
                                        }
                                    });
                            FragmentUtils.addFragment(getActivity(),
                                    verificationFg,
                                    this,
                                    bundle,
                                    R.id.content);
                        } else if ("-1".equals(user.getFriendStatus())) {
                            // State "-1" accepts the request. verifyfriend is called with 0 and a
                            // JSON notice holding icon, note, subject and a sentence built from
                            // the logged-in user's nickname. The result is handled in
                            // onFriendVerify.
                            JSONObject data = new JSONObject();

                            data.put("msg_icon", user.getHeadImage());
                            data.put("msg_note", user.getNickName());
                            data.put("msg_subject", resources.getString(R.string.im_friend_agree));
                            data.put("msgContent",
                                    resources.getString(R.string.youand) + userInfo.getNickName()
                                            + resources.getString(R.string.befriend));
                            protobufCenterManager.verifyfriend(ApplicationHelper.proto_userid,
                                    "m_" + user.getAccountId(),
                                    0,
                                    data.toJSONString());
                        } else if ("2".equals(user.getFriendStatus())) {
                            // 创建对话
                            ImChatMessageFragment fgMsg = new ImChatMessageFragment();
                            // 删除好友回调
                            fgMsg.setDelFriendCall(new ImChatMessageFragment.DelFriendCallBack() {

                                // When the friend is deleted from the chat, this profile screen is
                                // closed as well.
                                @Override
                                public void delFriend() {
                                    Utils.popBackStack(getActivity());
                                }
                            });
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isShopMsg", false);
                            bundle.putString("friendId", user.getAccountId());
                            bundle.putString("to", "m_" + user.getAccountId());
                            bundle.putString("to_msg_icon", headPic);
                            // The chat title uses the remark stored on user before the next line
                            // overwrites it with the field's current text. The chat title and the
                            // passed ImUser can therefore differ until the save completes. State
                            // "1" has no branch, so tapping does nothing.
                            bundle.putString("nick_name", StringUtils.isEmpty(user.getRemark()) ?
                                    user.getNickName() : user.getRemark());
                            user.setRemark(etReMark.getText().toString());
                            bundle.putParcelable("imuser", user);
                            FragmentUtils.addFragment(getActivity(), fgMsg, this, bundle,
                                    R.id.content);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取好友信息
     *
     * @param friendId 好友的custId
     **/
    protected void queryUserInfoBycustId(final String friendId, final String friendState) {
        // Nothing is sent without a stored login. The request carries channel type "40", the
        // caller's custId and token, and the target custId under "data".
        User userInfo = (User) Utils.getObjectFromPreferences();
        if (userInfo != null) {
            JSONObject jo = new JSONObject();
            jo.put("channelType", "40");
            jo.put("custId", userInfo.getCustId());
            jo.put("loginToken", userInfo.getToken());

            JSONObject data = new JSONObject();
            if (isNewFriend) {
                data.put("custId", friendId);
            } else {
                data.put("custId", user.getCustId());
            }
            jo.put("data", data);

            String url;
            String strUrl = "";
            // The stored user's business domain is preferred, and the configured default is used
            // when it is empty.
            if (StringUtils.isEmpty(userInfo.getHdbizDomain())) {
                strUrl = PersonHsxtConfig.getHdbizdomain();
            } else {
                strUrl = userInfo.getHdbizDomain();
            }
            url = strUrl + "/hsim-bservice/userCenter/queryUserInfoBycustId";
            UrlRequestUtils.post(context, url, jo, new ServiceCallback() {

                @Override
                public void onSuccess(String responseInfo) {
                    super.onSuccess(responseInfo);
                    try {
                        com.alibaba.fastjson.JSONObject jso = JSON.parseObject(responseInfo);
                        String retCode = jso.getString("retCode");
                        // Only "200" counts as success. The parsed ImUser replaces user, so
                        // teamName must be reapplied. The friendState passed in overrides whatever
                        // status the server sent.
                        if ("200".equals(retCode)) {
                            JSONArray rows = jso.getJSONArray("rows");
                            // Only the first row is read. An empty rows array throws, and the
                            // catch below logs it and dismisses the indicator.
                            JSONObject searchUserInfo = rows.getJSONObject(0).getJSONObject(
                                    "searchUserInfo");
                            user = JSON.parseObject(searchUserInfo.toJSONString(), ImUser.class);
                            user.setTeamName(teamName);
                            // userType 1 gets a "c_" account id. userType 0 gets "nc_", and its
                            // nickname is masked when it equals the mobile number. Other types
                            // keep the parsed account id.
                            if (1 == user.getUserType()) {
                                // 会员
                                user.setAccountId("c_" + user.getCustId());
                            } else if (user.getUserType() == 0) {
                                // 非会员
                                user.setAccountId("nc_" + user.getCustId());
                                // 昵称为手机号时，加密显示
                                if (!StringUtils.isEmpty(user.getMobile()) && user.getMobile()
                                        .equals(user.getNickName())) {
                                    user.setNickName(StringUtils.getCryptionPhone(user
                                            .getNickName()));
                                }
                            }

                            user.setFriendStatus(friendState);

                            initView();

                        } else if ("208".equals(retCode)) {
                            // "208" hands off to the login handling and returns early, skipping
                            // the indicator dismissal below.
                            try {
                                Utils.noLogin(context, "orange");
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (isAdded()) {
                            ViewInject.toast(resources.getString(R.string.im_query_failed));
                        }
                        HSHud.dismiss();
                    } catch (Exception e) {
                        if (e != null) {
                            HSLoger.debug(e.getMessage(), e);
                        }
                        HSHud.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void saveLabel(String teamId, String teamName) {
        this.teamName = teamName;
        tvLabel.setText(teamName);
        user.setTeamId(teamId);
        user.setTeamName(teamName);
    }

    @Override
    public void onFriendShield(protoBean_FriendRsp protoBean_friendRsp) {

    }

    @Override
    public void onFriendDel(protoBean_FriendRsp protoBean_friendRsp) {

    }

    @Override
    public void onSendMsgRsp(ProtobufRspBean protobufRspBean) {

    }

    /**
     * 设置备注
     */
    @Override
    public void onFriendModify(protoBean_FriendRsp protoBean_friendRsp) {
        if (ImHxcommon.ResultCode.NO_ERROR.equals(protoBean_friendRsp.getResultCode())) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.add_remark_success));
            if (user != null) {
                MessageManager.getInstance(context).deleteFrinendMarkByCustId(user.getCustId());
                MessageManager.getInstance(context).saveFriendMark(user.getCustId(), remark);
                etReMark.setText(remark);
                user.setRemark(remark);
            }
            ApplicationHelper.isRefreshFriend = true;
        } else {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.add_remark_failed));
        }

        // Completes the back navigation deferred by the back button, whether or not the save
        // succeeded.
        if (isBack) {
            isBack = false;
            Utils.popBackStack(getActivity());
        }
    }

    @Override
    public void onFriendVerify(protoBean_FriendRsp protoBean_friendRsp) {
        if (ImHxcommon.ResultCode.NO_ERROR.equals(protoBean_friendRsp.getResultCode())) {
            mSendMsg.setText(resources.getString(R.string.im_already_accept));
            mSendMsg.setClickable(false);
            mSendMsg.setEnabled(false);

            if (user != null) {
                MessageManager.getInstance(context).updateFriendState("m_" + user.getAccountId(),
                        "2");
            }
            StringUtil.refreshList();
        }
    }
}
