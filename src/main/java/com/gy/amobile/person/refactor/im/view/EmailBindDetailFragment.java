/*
 * Shows the email address bound to the current user as a one-row list, using the User object
 * stored in preferences. An address whose part before "@" is longer than two characters is passed
 * through ReplaceUtils.replaceByNew before display. An empty address hides the list and shows the
 * tips text instead. The confirm button swaps in EmailBindModifyFragment on the same container,
 * hands it the same presenter, and adds the swap to the back stack.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.EmailBean;
import com.gy.amobile.person.refactor.im.presenter.ImHomeMsgPresenter;
import com.gy.amobile.person.refactor.im.widget.SwipeMenuListView;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: EmailBindDetailFragment
 * @Description:个人设置邮件绑定 -- 邮件绑定详情页
 */
public class EmailBindDetailFragment extends HSBaseFragment {

    /** 返回 */
    @BindView(id = R.id.iv_back, click = true)
    private ImageView ivBack;

    /** 修改邮箱 */
    @BindView(id = R.id.bt_confirm, click = true)
    private Button submit;

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(id = R.id.tv_tips)
    private TextView tvTps;

    private FragmentTransaction transaction;

    private Context context;

    // 用户对象
    User user;

    /**
     * Stays "" when no User is stored.
     */
    private String email = "";

    List<EmailBean> emailBeans;
    ListViewAdapter adapter;

    @BindView(id = R.id.lv_listviewcompat)
    private SwipeMenuListView listView;

    private String again_send;
    private String modify_email;

    private DisplayMetrics displayMetrics;

    private FragmentManager fragmentManager;
    private ImHomeMsgPresenter homeMsgPresenter;

    public EmailBindDetailFragment() {
    }

    /**
     * This presenter is passed on to the modify screen when the confirm button is pressed.
     */
    public EmailBindDetailFragment(ImHomeMsgPresenter homeMsgPresenter) {
        this.homeMsgPresenter = homeMsgPresenter;
    }

    @Override
    protected View inflaterView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(R.layout.hsxt_profile_email_bind_result, null);
    }

    @Override
    protected void initData() {
        super.initData();
        user = (User) Utils.getObjectFromPreferences();
        context = getActivity();
        displayMetrics = resources.getDisplayMetrics();
        emailBeans = new ArrayList<EmailBean>();

        if (isAdded()) {
            again_send = resources.getString(R.string.re_send);
            modify_email = resources.getString(R.string.modify_email);
        }

        // A non-null user always adds exactly one row, even with an empty email. With no user the
        // list has no rows, so getView and initInfo are never called.
        if (user != null) {
            // 绑定邮箱
            email = user.getEmail();
            EmailBean bean = new EmailBean();
            bean.setEmail(email);
            emailBeans.add(bean);
        }
        if (isAdded()) {
            fragmentManager = getActivity().getSupportFragmentManager();
        }
    }

    /**
     * 邮箱结果提示显示
     * 
     */
    protected void initInfo(String bindEmail, Button bt_bind_success) {
        // 绑定状态显示
        if (!StringUtils.isEmpty(bindEmail)) {
            String[] email = bindEmail.split("@");
            if (email != null && email.length > 0) {
                if (email[0].length() <= 2) {
                    bt_bind_success.setText(bindEmail);
                } else {
                    bt_bind_success.setText(ReplaceUtils.replaceByNew(bindEmail, "@"));
                }
            }
        } else {
            // Reached from getView when the user's email is empty; the list's own row hides the
            // list and shows the tips text instead.
            listView.setVisibility(View.GONE);
            tvTps.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initWidget(View paramView) {
        if (isAdded()) {
            tvTitle.setText(resources.getString(R.string.email_binding));
        }
        adapter = new ListViewAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void widgetClick(View paramView) {
        super.widgetClick(paramView);
        switch (paramView.getId()) {
        case R.id.iv_back:// 返回
            Utils.popBackStack(getActivity());
            break;
        case R.id.bt_confirm:
            // Relies on fragmentManager, which initData only sets while the fragment is attached.
            transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter,
                    R.anim.fragment_slide_right_exit);
            EmailBindModifyFragment emailBindModifyFragment = new EmailBindModifyFragment(homeMsgPresenter);
            // The current fragment is hidden, the container is replaced with the modify screen,
            // and the step is put on the back stack so that back returns here.
            // commitAllowingStateLoss lets the commit go through even after the activity state has
            // been saved.
            transaction.hide(this);
            transaction.replace(R.id.content, emailBindModifyFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
            break;

        default:
            break;
        }
    }

    // 获取DialogHSNew控件
    protected void showDialoga(boolean isSuccess, String errorMsg, String title) {

        // Built on the static MainActivity.main rather than this fragment's activity. Success
        // shows the given title with a success icon; failure shows errorMsg with a fail icon. Both
        // single buttons only dismiss the dialog.
        final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);

        if (isSuccess) {
            // The resources are only read while the fragment is attached.
            if (isAdded())
                dialog.setMessageIcon(resources.getDrawable(R.drawable.succeed));

            dialog.setTitle(title);
            dialog.getTvTitle().setGravity(Gravity.LEFT);
            dialog.getTvTitle().setTextSize(15);
            dialog.setSingleButtonClick(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dissmiss();

                }

            });

        } else {
            if (isAdded())
                dialog.setMessageIcon(resources.getDrawable(R.drawable.fail));

            dialog.setTitle(errorMsg);

            dialog.setSingleButtonClick(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dissmiss();

                }

            });
        }
        dialog.show();
    }

    /** dp 转 像素 */
    private int dp2px(int dp) {
        // Uses the display metrics read in initData; for example, 10 dp at a density of 3.0 gives
        // 30 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    private class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {

            // Either 0 or 1, from initData.
            return emailBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return emailBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView , ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.hsxt_rec_profile_email_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_bind_email = (TextView) convertView.findViewById(R.id.tv_bind_email);
                viewHolder.bt_bind_success = (Button) convertView.findViewById(R.id.bt_bind_success);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The label is set only while attached, since it reads `resources`.
            if (isAdded())
                viewHolder.tv_bind_email.setText(resources.getString(R.string.binded_email));

            // Every row shows the fragment's `email` field and not the row's EmailBean.
            initInfo(email, viewHolder.bt_bind_success);

            return convertView;
        }

    }

    /**
     * Static, so it holds no reference to the fragment.
     */
    static class ViewHolder {
        /** 已绑定邮件 */
        TextView tv_bind_email;

        /** 绑定的邮箱地址 */
        Button bt_bind_success;
    }

}
