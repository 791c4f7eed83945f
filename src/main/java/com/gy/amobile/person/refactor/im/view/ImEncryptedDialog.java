/*
 * Shows a dialog where the user picks a security question, types an answer and a six-character
 * login password, and saves them to the server. The constructor inflates the layout and at once
 * requests the question list; the reply fills list, which both the question label and the
 * drop-down popup read from. Callers must call buildEncryptedBuild before show, because show does
 * nothing while dialog is null. On submit the answer is checked and hashed with the nested
 * MD5Utils, the password is encoded with PhapiAes keyed by custId, and the server's reply opens a
 * one-button dialog that closes this dialog only on success.
 */
package com.gy.amobile.person.refactor.im.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.customview.EmojiTextWatcher;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.PhapiAes;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ImEncryptedDialog implements View.OnClickListener {
    private TextView tvProblem;
    @BindView(id = R.id.etAnswer)
    private EditText etAnswer;
    private EditText etLoginPwd;
    private LinearLayout llPwd;
    private Button btnConfirm;
    private ImageView ivClosed;
    private Dialog dialog;
    private View view;
    private PopupWindow pw;
    /**
     * Question texts in server order, appended to by refreshSpinnerView; indexes 0, 1 and 2 feed
     * the three popup rows.
     */
    private List<String> list = new ArrayList<>();
    private View vProblem;
    /**
     * Stays empty until submitPwdQuestion reads it from user; it is sent in the request and also
     * used as the PhapiAes key.
     */
    private String custId = "";
    /**
     * Set to the first loaded question, then overwritten from the label text at submit time.
     */
    private String question = "";
    private String answer = "";
    private User user;
    private Activity activity;
    private String inputAfterText;

    /**
     * initView must run before initData, since initData attaches click listeners to views that
     * initView looks up.
     */
    public ImEncryptedDialog(Activity act) {
        this.activity = act;
        user = (User) Utils.getObjectFromPreferences();
        initView();
        initData();
    }

    /**
     * @effect 设置Dilaog属性, 建立Dialog.
     */
    public ImEncryptedDialog buildEncryptedBuild() {
        // Reuses the view inflated in initView, so every widget reference already held points into
        // this dialog's content.
        dialog = new Dialog(activity, R.style.LongClickDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        return this;
    }

    private void initView() {
        view = LayoutInflater.from(activity).inflate(R.layout.im_encrypted_set_activity, null);
        tvProblem = (TextView) view.findViewById(R.id.tvProblem);
        etAnswer = (EditText) view.findViewById(R.id.etAnswer);
        etLoginPwd = (EditText) view.findViewById(R.id.etLoginPwd);
        llPwd = (LinearLayout) view.findViewById(R.id.llPwd);
        btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        ivClosed = (ImageView) view.findViewById(R.id.ivClosed);
        vProblem = view.findViewById(R.id.vProblem);
        // The watcher filters emoji as the answer is typed; submitPwdQuestion checks for emoji
        // again before sending.
        if (etAnswer != null) {
            etAnswer.addTextChangedListener(new EmojiTextWatcher(activity, etAnswer));
        }
    }

    protected void initData() {
        user = (User) Utils.getObjectFromPreferences();

        StringParams params = new StringParams();
        // Asynchronous GET with empty params; the click listeners below are set whether or not
        // this request later succeeds.
        UrlRequestUtils.get(activity, PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_FINDPWDCONTROLLER_LISTPWDQUESTION),
                params, new ServiceCallback() {
                    @Override
                    public void onSuccess(String json) {
                        refreshSpinnerView(json);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        HSLoger.systemOutLog("错误---------------->" + errorMsg);
                    }
                });
        llPwd.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        ivClosed.setOnClickListener(this);
    }

    /**
     * @param json 刷新界面
     */
    private void refreshSpinnerView(String json) {
        try {
            JSONObject jso = JSON.parseObject(json);
            // Goes on only when retCode is exactly "200"; a missing retCode or any other value,
            // such as "201", leaves list and the label unchanged.
            if (!(jso.getString("retCode") == null || !jso.getString("retCode").equals("200"))) {
                JSONArray jo = jso.getJSONArray("data");
                if (jo != null) {
                    int len = jo.size();
                    for (int i = 0; i < len; ++i) {
                        JSONObject jsonObject = jo.getJSONObject(i);
                        String content = jsonObject.getString("question");
                        VeriQuestion vq = new VeriQuestion();
                        vq.setId(jsonObject.getString("questionId"));
                        vq.setContent(content);
                        list.add(content);
                    }
                    // The first question becomes the default shown in the label and the default
                    // value of question.
                    if (list != null && !list.isEmpty()) {
                        tvProblem.setText(list.get(0));
                        question = list.get(0);
                    }
                }
            }
        } catch (JSONException e) {
            // Only a JSON parse error shows the loading-failed message; a non-200 reply shows
            // nothing.
            HSLoger.debug(e.getMessage());
            HSHud.showErrorMessage(activity, activity.getResources().getString(R.string.loading_failed));
        }
        // Runs on every path, so any progress HUD is cleared whether parsing worked or not.
        HSHud.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClosed:
                hide();
                break;
            case R.id.btnConfirm://提交问题 回答
                submitPwdQuestion();
                break;
            case R.id.llPwd:
                // The current label text is passed on so the popup can highlight the row that
                // matches it.
                String question = tvProblem.getText().toString();
                showPopupWindow(question);
                break;
        }
    }

    private void showPopupWindow(String question) {
        // Builds a new popup only when none exists or the last one is closed, so taps while it is
        // visible do not stack popups.
        if (pw == null || !pw.isShowing()) {
            View view = View.inflate(activity, R.layout.im_encrypted_popwin, null);
            TextView tvPetName = (TextView) view.findViewById(R.id.tvPetName);
            TextView tvFlowerName = (TextView) view.findViewById(R.id.tvFlowerName);
            TextView tvLuckyNum = (TextView) view.findViewById(R.id.tvLuckyNum);
            RelativeLayout rlUpArrow = (RelativeLayout) view.findViewById(R.id.rlUpArrow);

            // At most three questions are shown, one per fixed row; rows beyond the list size keep
            // their layout text.
            if (list != null && list.size() > 0) {
                tvPetName.setText(list.get(0));
                if (list.size() > 1) tvFlowerName.setText(list.get(1));
                if (list.size() > 2) tvLuckyNum.setText(list.get(2));
            }
            // The else branch covers every index from 2 up, so the matching question at index 2
            // colours tvLuckyNum red.
            for (int a = 0; a < list.size(); a++) {
                if (question.equals(list.get(a))) {
                    if (a == 0) {
                        tvPetName.setTextColor(activity.getResources().getColor(R.color.red2));
                    } else if (a == 1) {
                        tvFlowerName.setTextColor(activity.getResources().getColor(R.color.red2));
                    } else {
                        tvLuckyNum.setTextColor(activity.getResources().getColor(R.color.red2));
                    }
                }
            }
            // Fixed size of 235 by 138 dp; at density 2.0 that is 470 by 276 px.
            pw = new PopupWindow(view, dp2px(activity, 235), dp2px(activity, 138));

        /* 设置背景这一步必须有，可以让popwindow背景为透明色，就能让我们自己设置的图片的背景见到了。*/
            pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        /* 设置点击popwindow外屏幕其它地方消失 */
            pw.setOutsideTouchable(true);

            tvPetName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a row only changes the label; the question field is refreshed from
                    // the label at submit time.
                    tvProblem.setText(((TextView) v).getText().toString().trim());
                    pw.dismiss();
                }
            });
            tvFlowerName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvProblem.setText(((TextView) v).getText().toString().trim());
                    pw.dismiss();
                }
            });
            tvLuckyNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvProblem.setText(((TextView) v).getText().toString().trim());
                    pw.dismiss();
                }
            });
            rlUpArrow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (pw != null && pw.isShowing()) {
                        pw.dismiss();
                    }
                }
            });
            // The x offset lines up the popup's right edge with vProblem's right edge; for a 600
            // px anchor and a 470 px popup it shifts right by 130 px.
            pw.showAsDropDown(vProblem, vProblem.getWidth() - pw.getWidth(), 0);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest; 33 dp at density 1.5 gives 49.5 + 0.5
        // = 50 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse; 75 px at density 2.0 gives 37.5 + 0.5 = 38 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * @effect 提交问题回答结果.
     */
    public void submitPwdQuestion() {
        //获取答案
        String inputetAnswer = etAnswer.getText().toString();
        // The emoji check below uses the raw input, while the empty and length checks and the hash
        // use this converted text.
        String strAnswer = Utils.changeComma(inputetAnswer);
        answer = strAnswer;
        //获取登录密码
        String loginPwd = etLoginPwd.getText().toString();

        // When no user is stored, custId keeps its previous value, which starts as an empty
        // string.
        if (null != user)
            custId = user.getCustId();

        //输入框限制表情
        if (!StringUtils.isEmpty(inputetAnswer)) {
            if (Utils.containsEmoji(inputetAnswer)) {
                ViewInject.longToast(activity.getResources().getString(R.string.not_input_emoji_symbol));
                return;
            }
        }
        if (StringUtils.isEmpty(strAnswer)) {
            ViewInject.longToast(activity.getResources().getString(R.string.setting_question_answer));
            return;
        }
        //回答到50字算合格
        if (strAnswer.length() > 50) {
            ViewInject.toast(activity.getResources().getString(R.string.secrecy_length));
            return;
        }
        //判断是否为空或者密码的正确性
        if (StringUtils.isEmpty(loginPwd) || loginPwd.length() != 6) {
            ViewInject.longToast(activity.getResources().getString(R.string.input_login_password));
            return;
        }

        // Read from the label so that a choice made in the popup is the one saved.
        question = tvProblem.getText().toString().trim();

        JSONObject jsonParams = new JSONObject();
        jsonParams.put("custId", custId);
        jsonParams.put("question", question);
        // Only the MD5 hex digest of the answer is sent; userType is "2" for a card holder and "1"
        // otherwise, including when user is null.
        jsonParams.put("answer", MD5Utils.toMD5code(answer));
        jsonParams.put("userType", (user != null && user.getCardHolder()) ? "2" : "1");
        jsonParams.put("loginPwd", PhapiAes.encode(loginPwd, custId));

        UrlRequestUtils.post(activity,
                PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_PROFILE_SAVE_PWD_QUESTION2),
                jsonParams, new ServiceCallback() {

                    @Override
                    public void onSuccess(String json) {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
                        // A reply that does not parse to an object shows no dialog at all.
                        if (null != jsonObject && !StringUtils.isEmpty(jsonObject.toString())) {
                            String retCode = jsonObject.getString("retCode");
                            if ("200".equals(retCode)) {
                                // This broadcast lets other screens listening for the
                                // question-setting action refresh after a successful save.
                                activity.sendBroadcast(new Intent("com.gy.amobile.person.hsxt.ui.profile.questionSetting"));
                                showSingleButtonDialog(activity.getString(R.string.setting_question_success), true);
                            } else if ("201".equals(retCode)) {
                                showSingleButtonDialog(activity.getString(R.string.setting_question_failed), false);
                            } else {
                                // Any code other than 200 or 201 shows the server's own msg text.
                                showSingleButtonDialog(jsonObject.getString("msg"), false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        HSLoger.systemOutLog("msg----------------->" + errorMsg);
                        showSingleButtonDialog(activity.getString(R.string.setting_question_failed), false);
                    }
                });


    }

    private void showSingleButtonDialog(String msg, final boolean finishView) {
        // This local HSNewDialog shadows the dialog field; only the field is closed by hide.
        HSNewDialog dialog = new HSNewDialog(activity).buildDialog(false).setTitle(msg);
        dialog.setSingleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the success path passes true, so failures leave the question dialog open
                // for another try.
                if (finishView)//如果是true  关闭这个界面
                    hide();
            }
        });
        dialog.show();
    }

    public void show() {
        // Does nothing until buildEncryptedBuild has created the dialog.
        if (null != dialog)
            dialog.show();
    }


    /**
     * @effect 隐藏对话框.
     */
    private void hide() {
        // Guarded so closing an unbuilt or already hidden dialog does nothing.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }


    /**
     * Pairs a question's server id with its text, as read in refreshSpinnerView.
     */
    public class VeriQuestion {
        public String id;
        public String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * @describe : MD5 摘要工具类
     */
    public static class MD5Utils {

        /**
         * One digest shared by all calls; digest() resets it after each hash, so the next call
         * starts fresh. If MD5 is unavailable it stays null.
         */
        private static MessageDigest messagedigest = null;

        static {
            try {
                messagedigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        /**
         * @describe : 使用给定的字符串生成 MD5 摘要(32位十六进制)
         */
        public static String toMD5code(String str) {
            // Hashes the string's bytes in the platform default charset, so the same text can give
            // different digests under different charsets.
            return toMD5code(str.getBytes());
        }

        /**
         * @describe : 使用给定的文件生成其 MD5 摘要(32位十六进制)
         */
        public static String toMD5code(File file) throws IOException {
            // Reads the file in 1024-byte chunks, feeding each into the shared digest before
            // finishing.
            InputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int numRead;
            while ((numRead = fis.read(buffer)) > 0) {
                messagedigest.update(buffer, 0, numRead);
            }
            fis.close();
            return bufferToHex(messagedigest.digest());
        }

        /**
         * @describe : 使用给定的字节数组生成 MD5 摘要(32位十六进制)
         */
        public static String toMD5code(byte[] source) {
            // The whole array is hashed in one update, then digest() returns the 16-byte result,
            // shown as 32 hex characters.
            messagedigest.update(source);
            return bufferToHex(messagedigest.digest());
        }

        private static final char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        private static String bufferToHex(byte bytes[]) {
            StringBuilder buffer = new StringBuilder(2 * bytes.length);
            for (int l = 0; l < bytes.length; ++l) {
                // Masking before the shift keeps the index in 0 to 15 for negative bytes; byte
                // 0xA7 gives 0xA0 >> 4 = 10, so 'a', then 7, so "a7".
                char c0 = hexDigits[(bytes[l] & 0xf0) >> 4];// 取字节中高 4 位的数字转换
                char c1 = hexDigits[bytes[l] & 0xf];// 取字节中低 4 位的数字转换
                buffer.append(c0);
                buffer.append(c1);
            }
            return buffer.toString();
        }

        /**
         * Prints the hex digest of a fixed string as a quick manual check.
         */
        public static void main(String[] args) {
            System.out.println(toMD5code("成功"));
        }
    }

}
