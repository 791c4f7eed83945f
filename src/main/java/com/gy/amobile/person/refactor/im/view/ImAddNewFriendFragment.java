/*
 * Entry screen for adding friends, with a title bar that goes back, the user's own resource
 * number, and four tappable rows. The rows open a search fragment, a QR code dialog, a scan
 * fragment and a contacts fragment. Their ids are the cases switched on in widgetClick, and each
 * fragment is added over R.id.content.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.widget.ImDialog;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

/**
 * 添加新的朋友
 */
public class ImAddNewFriendFragment extends HSBaseFragment {

    @BindView(id = R.id.title_bar)
    private ImTitleBar titleBar;
    /**
     * click = true marks these rows for click handling; their ids are the cases in widgetClick.
     */
    @BindView(click = true, id = R.id.im_add_new_friend_search)
    private LinearLayout llSearch;
    @BindView(click = true, id = R.id.im_add_new_friend_code)
    private LinearLayout ivCode;
    @BindView(click = true, id = R.id.im_add_new_friend_qr)
    private RelativeLayout rlQr;
    @BindView(click = true, id = R.id.im_add_new_friend_contacts)
    private RelativeLayout rlContacts;
    @BindView(id = R.id.im_hs_card_number)
    private TextView tvHsNum;

    private Context context;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_add_new_friend, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void initData() {
        super.initData();

        titleBar.setTitleText(resources.getString(R.string.im_add_new_friend));
        titleBar.setLlClickListener(R.id.im_ll_back, new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                HSLoger.debug("标题栏返回事件");
                Utils.popBackStack(getActivity());
            }
        });
        // Without a stored user, or with an empty resource number, the number field keeps its
        // layout text.
        User user = (User) Utils.getObjectFromPreferences();
        if(user == null){
            return;
        }
        String resNo = user.getResNo();
        if(!StringUtils.isEmpty(resNo)) {
            tvHsNum.setText(StringUtil.formatResNo(resNo));
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.im_add_new_friend_search:
                //搜索
                FragmentUtils.addFragment(getActivity(),new ImSearchFragment(),this,null, R.id.content);
                break;
            case R.id.im_add_new_friend_code:
                //二维码
                ImDialog lDialog = new ImDialog(context).buildQrCodeBuild();
                lDialog.show();
                break;
            case R.id.im_add_new_friend_qr:
                //扫一扫
                FragmentUtils.addFragment(getActivity(),new ImScanCodeFriendFragment(),this,null, R.id.content);
                break;
            case R.id.im_add_new_friend_contacts:
                //联系人
                FragmentUtils.addFragment(getActivity(),new ImContactsFragment(),this,null, R.id.content);
                break;

        }
    }
}
