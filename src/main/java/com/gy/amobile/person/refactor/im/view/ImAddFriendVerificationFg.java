/*
 * Lets the user edit a verification message and send a friend request over the protobuf IM
 * channel, then reacts to the server's reply. initData fills the message with a greeting plus the
 * user's nickname and reads the target ImUser from the "user" argument. initWidget wires the title
 * bar: cancel pops the back stack, and send builds a JSON payload and calls
 * protobufCenterManager.addfriend. A friend-add listener registered on the protobufReceHandler
 * singleton closes the screen, passes the result code to an optional callback and shows a toast
 * for that code; onDestroyView unregisters it.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.cyderel.hsim.callback.IReceiveFriendAddListener;
import com.cyderel.hsim.protobufCenterManager;
import com.cyderel.hsim.protobufReceHandler;
import com.cyderel.hsim.socket.entity.protoBean_FriendRsp;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import im.ImHxcommon;

/**
 * Description:添加好友验证消息
 */

public class ImAddFriendVerificationFg extends HSBaseFragment {

    @BindView(id = R.id.im_title_bar)
    private ImTitleBar titleBar;
    @BindView(id = R.id.im_confirm_friend_et)
    private EditText mAddTip;
    @BindView(id = R.id.im_confirm_friend_clean)
    private ImageView mClean;
    /**
     * Optional receiver of the server result code, set through setAddFriendCallBack; it may stay
     * null, so it is checked before use.
     */
    private AddFriendCallBack callBack;
    private Context context;
    /**
     * Target of the request, set only when an arguments bundle exists; the send handler
     * dereferences it, so the "user" argument must be supplied before send is tapped.
     */
    private ImUser user;
    /**
     * Logged-in user loaded in initData and read again at send time for the payload's icon and
     * note.
     */
    private User userInfo;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        return inflater.inflate(R.layout.im_add_friend_verification, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void initData() {
        super.initData();

        // The stored object is cast to User and its fields are read with no null check, so
        // preferences must hold a User before this screen opens.
        userInfo = (User) Utils.getObjectFromPreferences();
        String nickName = userInfo.getNickName();
        boolean cardHolder = userInfo.getCardHolder();
        // Only a non-card-holder whose nickname equals the user name gets the nickname passed
        // through getCryptionPhone; a card holder, or anyone with a distinct nickname, keeps it as
        // is.
        if (!cardHolder && userInfo.getUserName().equals(nickName)) {
            nickName = StringUtils.getCryptionPhone(nickName);
        }
        mAddTip.setText(resources.getString(R.string.im_iam) + nickName);
        Bundle bundle = getArguments();
        if (bundle != null) {
            user = bundle.getParcelable("user");
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        titleBar.hidenImg(R.id.im_btn_left);
        titleBar.setTitleText(resources.getString(R.string.add_friend));
        titleBar.setTextListen(resources.getString(R.string.cacel),
                R.id.im_tv_left, new OnClickDoubleEvent() {
                    @Override
                    public void singleClick(View view) {
                        Utils.popBackStack(getActivity());
                    }
                });
        titleBar.setTextListen(resources.getString(R.string.send),
                R.id.im_title_confirm, new OnClickDoubleEvent() {
                    @Override
                    public void singleClick(View view) {
                        // Any exception, including a null target user, is only printed: no toast
                        // appears and the screen stays open.
                        try {
                            JSONObject json = new JSONObject();
                            json.put("msg_icon", userInfo.getHeadPic());
                            // The note carries the raw nickname, not the transformed form that may
                            // appear in the edit text.
                            json.put("msg_note", userInfo.getNickName());

                            // The current edit text goes both into the JSON as reqInfo and as the
                            // separate last argument of addfriend.
                            json.put("reqInfo", mAddTip.getText().toString());

                            // target id is the account id prefixed with "m_"
                            protobufCenterManager.addfriend(ApplicationHelper.proto_userid, "m_" + user.getAccountId(), json.toJSONString(),  mAddTip.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        // The handler is a singleton holding this one listener, so registering here replaces any
        // earlier listener until onDestroyView clears it.
        protobufReceHandler.getInstance().setOnReceiveFriendAddListener(new IReceiveFriendAddListener() {

            @Override
            public void onFriendAdd(final protoBean_FriendRsp friendRsp) {
                HSLoger.debug("服务器响应好友添加-ResultCode----" + friendRsp.getResultCode());
                // After the fragment is detached the manager is null, so the pop is skipped rather
                // than run against a missing activity.
                if (getFragmentManager() != null) {
                    Utils.popBackStack(getActivity());
                }
                // The callback receives the raw code before any toast, for success and failure
                // alike.
                if (callBack != null) {
                    callBack.addFriend(friendRsp.getResultCode());
                }
                // NO_ERROR means the request was delivered and awaits the other side's approval;
                // any code not listed below falls through to the generic failure toast.
                if (ImHxcommon.ResultCode.NO_ERROR.equals(friendRsp.getResultCode())) {
                    ViewInject.toast(resources.getString(R.string.wait_validate_addfriend));
                } else if (ImHxcommon.ResultCode.ERROR_FRIEND_ALREADY_EXIST.equals(friendRsp.getResultCode())) {
                    ViewInject.toast(resources.getString(R.string.friend_exist));
                } else if (ImHxcommon.ResultCode.ERROR_FRIEND_I_TOOMUCH_FRIENDS.equals(friendRsp.getResultCode())) {
                    ViewInject.toast(resources.getString(R.string.im_i_toomuch_friends));
                } else if (ImHxcommon.ResultCode.ERROR_FRIEND_U_TOOMUCH_FRIENDS.equals(friendRsp.getResultCode())) {
                    ViewInject.toast(resources.getString(R.string.im_u_toomuch_friends));
                } else if (ImHxcommon.ResultCode.ERROR_FRIEND_RQU_TOOMUCH.equals(friendRsp.getResultCode())) {
                    ViewInject.toast(resources.getString(R.string.im_rqu_toomuch));
                } else if (ImHxcommon.ResultCode.ERROR_FRIEND_CANNOT_ADD_YOURSELF.equals(friendRsp.getResultCode())) {
                    ViewInject.toast(resources.getString(R.string.im_cannot_add_yourself));
                } else {
                    ViewInject.toast(resources.getString(R.string.addfriend_failed));
                }
            }
        });
        mAddTip.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while text exists; for example, after clearing, the
                // length is 0 and the icon is hidden.
                if (s.length() > 0) {
                    mClean.setVisibility(View.VISIBLE);
                } else {
                    mClean.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mClean.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View view) {
                // Setting empty text fires onTextChanged with length 0, which hides the clear
                // icon.
                mAddTip.setText("");
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so a late server reply cannot reach this fragment's destroyed
        // views.
        protobufReceHandler.getInstance().setOnReceiveFriendAddListener(null);
        super.onDestroyView();
    }

    public void setAddFriendCallBack(AddFriendCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Package-private contract through which a caller learns the outcome of the request.
     */
    interface AddFriendCallBack {
        void addFriend(ImHxcommon.ResultCode resultCode);
    }
}
