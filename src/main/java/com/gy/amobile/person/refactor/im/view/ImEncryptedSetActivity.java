/*
 * Lets the user choose a security question from a server-supplied list and save an answer for it,
 * confirmed with a six-character login password. initData loads the stored user and requests the
 * question list, and refreshSpinnerView copies the question texts into list and preselects the
 * first one in tvProblem. Tapping the question row opens a popup with up to three of those texts,
 * and tapping one copies it into tvProblem. Confirm validates the input, hashes the answer with
 * MD5, encrypts the password with PhapiAes keyed by custId, posts the result, and shows a dialog
 * that closes the screen only after a "200" reply.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.PhapiAes;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ImEncryptedSetActivity extends BaseActivity {
    @BindView(id = R.id.btnConfirm, click = true)
    private Button btnConfirm;
    @BindView(id = R.id.ivClosed ,click = true)
    private ImageView ivClosed;
    @BindView(id = R.id.llPwd ,click = true)
    private LinearLayout llPwd;
    @BindView(id = R.id.etAnswer)
    private EditText etAnswer;
    @BindView(id = R.id.etLoginPwd)
    private EditText etLoginPwd;
    @BindView(id = R.id.tvProblem)
    private TextView tvProblem;
    @BindView(id = R.id.vProblem)
    private View vProblem;

    /**
     * One popup instance, replaced each time showPopupWindow opens a new one and checked first so
     * a second popup is not stacked on a visible one.
     */
    private PopupWindow pw;
    private User user;

    /**
     * Filled from the stored user at submit time and used twice: as a request field and as the key
     * for encrypting the login password.
     */
    private String custId = "";
    /**
     * Set to the first loaded question, then overwritten from tvProblem on submit so that a popup
     * choice is what gets sent.
     */
    private String question = "";
    private String answer = "";

    /**
     * Question texts in server order; ids are not kept. Entries are appended on each successful
     * load and never cleared.
     */
    private List<String> list = new ArrayList<String>();

    @Override
    public void setRootView() {
        setContentView(R.layout.im_encrypted_set_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        // The user may be null here; submitPwdQuestion checks it before reading custId or the
        // card-holder flag.
        user = (User) Utils.getObjectFromPreferences();

        StringParams params = new StringParams();
        // On failure the error is only logged, so list stays empty and tvProblem and the popup
        // keep their layout text.
        UrlRequestUtils.get(this, PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_FINDPWDCONTROLLER_LISTPWDQUESTION), params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                refreshSpinnerView(json);
            }

            @Override
            public void onFailure(String msg) {
                HSLoger.systemOutLog("错误---------------->" + msg);
            }
        });
    }

    /**
     * Fills list only when retCode is the string "200" and a "data" array is present; any other
     * reply leaves list and tvProblem unchanged. For example, data with two entries adds two texts
     * and shows the first.
     */
    private void refreshSpinnerView(String json) {
        try {
            JSONObject jso = JSON.parseObject(json);
            if (jso.getString("retCode") != null && jso.getString("retCode").equals("200")) {
                JSONArray jo = jso.getJSONArray("data");
                if (jo != null) {
                    int len = jo.size();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonObject = jo.getJSONObject(i);
                        String content = jsonObject.getString("question");
                        VeriQuestion vq = new VeriQuestion();
                        vq.setId(jsonObject.getString("questionId"));
                        vq.setContent(content);
                        list.add(content);
                    }

                    // Preselecting the first question means a submit without opening the popup
                    // still sends a question.
                    if (list != null && !list.isEmpty()) {
                        tvProblem.setText(list.get(0));
                        question = list.get(0);
                    }
                }
            }
        } catch (JSONException e) {
            HSLoger.debug(e.getMessage());
            HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
        }
        // Runs on every path, including the error path, so any progress hud is hidden.
        HSHud.dismiss();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ivClosed:
                finish();
                break;
            case R.id.btnConfirm:
                submitPwdQuestion();
                break;
            case R.id.llPwd:
                showPopupWindow();
                break;
        }
    }

    /*
    * 弹出窗口
    * **/
    private void showPopupWindow() {
        if ((pw != null && pw.isShowing())) {
            return;
        }
       View view =  View.inflate(this, R.layout.im_encrypted_popwin,null);
        TextView tvPetName   =   (TextView) view.findViewById(R.id.tvPetName);
        TextView tvFlowerName = (TextView) view.findViewById(R.id.tvFlowerName);
        TextView tvLuckyNum = (TextView) view.findViewById(R.id.tvLuckyNum);
        RelativeLayout rlUpArrow = (RelativeLayout) view.findViewById(R.id.rlUpArrow);
        // The popup has exactly three fixed slots. With two questions the third slot keeps its
        // layout text; with more than three, the extra ones cannot be chosen.
        if(list!=null&& list.size()>0){
            tvPetName.setText(list.get(0));
            if (list.size() > 1) tvFlowerName.setText(list.get(1));
            if (list.size() > 2) tvLuckyNum.setText(list.get(2));
        }
        // Width and height are given in dp and converted to pixels; at density 2.0 this gives 470
        // by 276 px.
        pw =   new PopupWindow(view,dp2px(this,235),dp2px(this,138));
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvPetName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the displayed text changes here; the question field picks it up from
                // tvProblem on submit.
                ImEncryptedSetActivity.this.tvProblem.setText(((TextView) v).getText().toString().trim());
                pw.dismiss();
            }
        });
        tvFlowerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImEncryptedSetActivity.this.tvProblem.setText(((TextView) v).getText().toString().trim());
                pw.dismiss();
            }
        });
        tvLuckyNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImEncryptedSetActivity.this.tvProblem.setText(((TextView) v).getText().toString().trim());
                pw.dismiss();
            }
        });
        rlUpArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pw!=null && pw.isShowing()){
                    pw.dismiss();
                }
            }
        });
        // The x offset right-aligns the popup with vProblem: a 600 px row and a 470 px popup give
        // an offset of 130.
        pw.showAsDropDown(vProblem,(vProblem.getWidth() - pw.getWidth()),0);
    }
    /**
     * Scales by screen density and rounds to nearest; 235 dp at density 1.5 is 352.5 + 0.5,
     * truncated to 353 px.
     */
    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dp2px, rounded the same way: 353 px at density 1.5 gives 235.3 + 0.5, truncated
     * to 235 dp.
     */
    public int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    /*
       * 问题
       * */
    public class VeriQuestion {
        public String id;
        public String content;

        public VeriQuestion() {
        }

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return this.content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * All methods share one static MessageDigest. Each call ends with digest(), which also resets
     * it for the next call.
     */
    public static class MD5Utils {
        private static MessageDigest messagedigest = null;

        static {
            try {
                messagedigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        public MD5Utils() {
        }

        public static String toMD5code(String s) {
            // String.getBytes uses the platform default charset, so the hash depends on it for
            // non-ASCII text.
            return toMD5code(s.getBytes());
        }

        /**
         * Feeds the file to the digest in 1 KB chunks and closes the stream after the last read.
         */
        public static String toMD5code(File file) throws IOException {
            InputStream fis = new FileInputStream(file);

            byte[] buffer = new byte[1024];

            int numRead;
            while((numRead = fis.read(buffer)) > 0) {
                messagedigest.update(buffer, 0, numRead);
            }

            fis.close();
            return bufferToHex(messagedigest.digest());
        }

        public static String toMD5code(byte[] bytes) {
            messagedigest.update(bytes);
            return bufferToHex(messagedigest.digest());
        }

        private static char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        /**
         * Writes each byte as two lowercase hex chars, high nibble first. For byte 0xA3 (-93), (b
         * & 240) >> 4 = 10 gives 'a' and b & 15 = 3 gives '3'. Masking first keeps negative bytes
         * in range 0 to 15. A 16-byte MD5 digest becomes 32 characters.
         */
        private static String bufferToHex(byte[] bytes) {
            StringBuilder buffer = new StringBuilder(bytes.length * 2);

            for(int l = 0; l < bytes.length; ++l) {
                char c0 = hexDigits[(bytes[l] & 240) >> 4];
                char c1 = hexDigits[bytes[l] & 15];
                buffer.append(c0);
                buffer.append(c1);
            }

            return buffer.toString();
        }

        public static void main(String[] args) {
            System.out.println(toMD5code("成功"));
        }
    }
    /**
     * 提交密保问题
     */
    public void submitPwdQuestion() {
        // The answer goes through Utils.changeComma before any check, so the length limit applies
        // to the changed text.
        String strAnswer = Utils.changeComma(etAnswer.getText().toString());
        answer = strAnswer;
        String loginPwd = etLoginPwd.getText().toString();

        if (user != null) {
            custId = user.getCustId();
        }

        // Checks run in order: empty answer, answer over 50 chars, then the password must be
        // exactly 6 chars. For example, a valid answer with password "12345" falls through to the
        // login-password prompt.
        if (StringUtils.isEmpty(strAnswer)) {
            ViewInject.longToast(getResources().getString(R.string.setting_question_answer));
        } else if (strAnswer.length() > 50) {
            ViewInject.toast(getResources().getString(R.string.secrecy_length));
        } else if (!StringUtils.isEmpty(loginPwd) && loginPwd.length() == 6) {
            question = tvProblem.getText().toString().trim();

            JSONObject jsonParams = new JSONObject();
            jsonParams.put("custId", custId);
            jsonParams.put("question", question);
            // Only the MD5 hex of the answer is sent, never the plain text.
            jsonParams.put("answer", MD5Utils.toMD5code(answer));
            // Card holders send "2"; everyone else sends "1", including when no user is stored.
            jsonParams.put("userType", (user != null && user.getCardHolder()) ? "2" : "1");
            // The login password is encrypted with custId as the key, so custId must be set before
            // this line.
            jsonParams.put("loginPwd", PhapiAes.encode(loginPwd,custId));

            UrlRequestUtils.post(this, PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_PROFILE_SAVE_PWD_QUESTION2), jsonParams, new ServiceCallback() {
                @Override
                public void onSuccess(String json) {
                    JSONObject jsonObject = JSON.parseObject(json);
                    // A null or empty reply body is ignored without any message to the user.
                    if (jsonObject != null && !StringUtils.isEmpty(jsonObject.toString())) {
                        String retCode = jsonObject.getString("retCode");
                        if ("200".equals(retCode)) {
                            // The broadcast tells other listening components that the security
                            // question changed before the success dialog appears.
                            sendBroadcast(new Intent("com.gy.amobile.person.hsxt.ui.profile.questionSetting"));
                            showSingleButtonDialog(getString(R.string.setting_question_success), true);
                        } else if ("201".equals(retCode)) {
                            // "201" shows a fixed failure text; any other code shows the server's
                            // msg field instead.
                            showSingleButtonDialog(getString(R.string.setting_question_failed), false);
                        } else {
                            showSingleButtonDialog(jsonObject.getString("msg"), false);
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A network failure is only logged, so the screen stays open with no feedback.
                    HSLoger.systemOutLog("msg----------------->" + msg);
                }
            });

        } else {
            ViewInject.longToast(getResources().getString(R.string.input_login_password));
        }
    }

    /**
     * The button click finishes the activity only when finishView is true, which is the success
     * case.
     */
    private void showSingleButtonDialog(String msg, final boolean finishView) {
        HSNewDialog dialog = new HSNewDialog(aty).buildDialog(false).setTitle(msg);
        dialog.setSingleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishView) {
                    aty.finish();
                }
            }
        });
        dialog.show();
    }
}
