/*
 * Lifts the loss report on the user's card once the 6-digit login password is entered through an
 * on-screen digit keypad. The card state comes from the "cardStatus" argument; it sets the state
 * label and allows a submit only when it is "2". The submit sends a PUT that asks for cardStatus
 * "1", with the password AES-encoded under the customer id. Reply codes 200 and 206 bring up a
 * success dialog whose button leaves the screen and posts a card-status event; other codes show
 * the server message. A single shared listener sends every key press into whichever field last
 * gained focus, held in etEnabled.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.PhapiAes;
import com.gy.amobile.person.refactor.utils.TextTools;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.StatusBar;

import de.greenrobot.event.EventBus;

public class SolutionToHangFragment extends HSBaseFragment {
    @BindView(id = R.id.llDel)
    private LinearLayout llDel;
    @BindView(id = R.id.tvNum)
    private TextView tvNum;
    @BindView(id = R.id.etLoginPwd)
    private EditText etLoginPwd;
    @BindView(click = true, id = R.id.tvSubmit)
    private TextView tvSubmit;
    @BindView(click = true, id = R.id.rlBack)
    private RelativeLayout rlBack;
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    @BindView(id = R.id.tvOne)
    private TextView tvOne;
    @BindView(id = R.id.tvTwo)
    private TextView tvTwo;
    @BindView(id = R.id.tvThree)
    private TextView tvThree;
    @BindView(id = R.id.tvFour)
    private TextView tvFour;
    @BindView(id = R.id.tvFive)
    private TextView tvFive;
    @BindView(id = R.id.tvSix)
    private TextView tvSix;
    @BindView(id = R.id.tvZero)
    private TextView tvZero;
    @BindView(id = R.id.tvSeven)
    private TextView tvSeven;
    @BindView(id = R.id.tvEight)
    private TextView tvEight;
    @BindView(id = R.id.tvNine)
    private TextView tvNine;
    @BindView(id = R.id.tvCardState)
    private TextView tvCardState;
    /**
     * custId and resNo stay empty strings when no stored user is found.
     */
    private User user;
    private String custId = "";
    private String resNo = "";
    private Context context;
    /**
     * This defaults to "2" and is overwritten from the arguments when any are given. A bundle
     * without the key yields null, which every check here treats like a value other than "1" or
     * "2".
     */
    private String cardStatus = "2";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        return inflater.inflate(R.layout.im_solution_to_hang_fragment, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // This tints the status bar with the title-bar colour before the widgets are set up.
        StatusBar.windowBar(getActivity(), R.color.title_bar_bg);
        Bundle bundle = getArguments();
        if (bundle != null) {
            cardStatus = bundle.getString("cardStatus");
        }
        // The user is loaded once, and custId and resNo are copied from it for the request and the
        // header.
        user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            custId = user.getCustId();
            resNo = user.getResNo();
        }
        setNumButtonClickListener();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tv_title.setText(resources.getString(R.string.unlock_points_card));
        // Gaining focus makes the password field the target of the keypad and sets its tag to 6,
        // which is passed along through etEnabled.
        etLoginPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etEnabled = etLoginPwd;
                    etEnabled.setTag(6);
                }
            }
        });
        // The raw input type is changed while the field stays selectable, so it still takes focus
        // for the keypad route above.
        etLoginPwd.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etLoginPwd.setTextIsSelectable(true);
        tvSubmit.setBackgroundResource(R.drawable.im_confirm_bg_selector);
        // The header shows the resource number formatted by Utils.subsectionsHsReNo.
        tvNum.setText(Utils.subsectionsHsReNo(resNo));
        // The label depends only on cardStatus, and the resNo argument is not read.
        getHsCardStatusInfo(resNo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rlBack:
                Utils.popBackStack(getActivity());
                break;
            case R.id.tvSubmit:
                // An empty value and a length other than 6 both show the same six-digit hint and
                // stop here.
                String loginPwd = etLoginPwd.getText().toString().trim();
                if (StringUtils.isEmpty(loginPwd)) {
                    if (isAdded())
                        ViewInject.toast(resources.getString(R.string.pwd_is_six_number));
                    return;
                } else if (loginPwd.length() != 6) {
                    if (isAdded())
                        ViewInject.toast(resources.getString(R.string.pwd_is_six_number));
                    return;
                }
                // Only a card in state "2" is sent to the server. Any other state gets a toast and
                // no request.
                if ("2".equals(cardStatus)) {
                    HSLoger.systemOutLog("---------------------");
                    postLossCancelData(loginPwd);
                } else {
                    if (isAdded())
                        ViewInject.toast(resources.getString(R.string.your_card_not_loss));
                    return;
                }
                break;
        }
    }

    private void getHsCardStatusInfo(String resNo) {
        String status = "";
        // "1" and "2" have their own labels, and any other value, null included, falls through to
        // the stop label.
        if ("1".equals(cardStatus)) {
            status = resources.getString(R.string.hsxt_normal);
        } else if ("2".equals(cardStatus)) {
            status = resources.getString(R.string.hsxt_lossed);
        } else {
            status = resources.getString(R.string.hsxt_stop);
        }
        tvCardState.setText(status);
    }

    /**
     * This sends the custId field, the password AES-encoded with the stored user's custId as key,
     * the requested cardStatus "1" and an empty lossReason. It uses PUT through UrlRequestUtils.
     */
    private void postLossCancelData(String loginPwd) {
        String requestUrl = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_PC_LOSS_API_URL);
        JSONObject params = new JSONObject();
        params.put("custId", custId);
        params.put("loginPwd", PhapiAes.encode(loginPwd, user.getCustId()));
        params.put("cardStatus", "1");
        params.put("lossReason", "");
        UrlRequestUtils.put(MainActivity.main, requestUrl, params, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // The HUD is dismissed once a reply arrives, before the body is examined.
                HSHud.dismiss();
                JSONObject object = JSON.parseObject(json);
                if (object != null) {
                    try {
                        // retCode "200" and "206" both lead to the success dialog, differing only
                        // in message. Every other code shows the server's msg as a failure.
                        if (object.getString("retCode").equals("200")) {
                            if (isAdded())
                                showDialoga(true, resources.getString(R.string.unlock_points_card_success));
                        } else if (object.getString("retCode").equals("206")) {
                            if (isAdded())
                                showDialoga(true, resources.getString(R.string.unlock_points_card_again));
                        } else {
                            showDialoga(false, object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // A transport failure is only logged, and nothing is shown to the user here.
                HSLoger.systemOutLog("Json--------------->" + msg);
            }
        });
    }

    /**
     * This builds a single-button dialog with the success or fail icon, setting the icon only
     * while attached. Only the success variant does something on click.
     */
    protected void showDialoga(boolean isSuccess, String message) {
        HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
        if (isSuccess) {
            if (isAdded())
                dialog.setMessageIcon(resources.getDrawable(R.drawable.succeed));
            dialog.setTitle(message);
            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button first leaves this screen and then posts GyHsCardStatus with an
                    // empty string on the default EventBus, so subscribers can refresh the card
                    // state.
                    Utils.popBackStack(getActivity());
                    EventBus.getDefault().post(new GyPersonEvent.GyHsCardStatus(""));
                }
            });
        } else {
            if (isAdded())
                dialog.setMessageIcon(resources.getDrawable(R.drawable.fail));
            dialog.setTitle(message);
            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        dialog.show();
    }

    /**
     * Each digit key maps to its own character and llDel maps to "delete". All of them go to
     * TextTools.enter along with the currently targeted field.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvOne:
                    TextTools.enter("1", etEnabled);
                    break;
                case R.id.tvTwo:
                    TextTools.enter("2", etEnabled);
                    break;
                case R.id.tvThree:
                    TextTools.enter("3", etEnabled);
                    break;
                case R.id.llDel:
                    TextTools.enter("delete", etEnabled);
                    break;
                case R.id.tvFour:
                    TextTools.enter("4", etEnabled);
                    break;
                case R.id.tvFive:
                    TextTools.enter("5", etEnabled);
                    break;
                case R.id.tvSix:
                    TextTools.enter("6", etEnabled);
                    break;
                case R.id.tvZero:
                    TextTools.enter("0", etEnabled);
                    break;
                case R.id.tvSeven:
                    TextTools.enter("7", etEnabled);
                    break;
                case R.id.tvEight:
                    TextTools.enter("8", etEnabled);
                    break;
                case R.id.tvNine:
                    TextTools.enter("9", etEnabled);
                    break;
            }
        }
    };
    /**
     * This stays null until the password field first gains focus, so key presses before that pass
     * null to TextTools.enter.
     */
    private EditText etEnabled;

    /**
     * All eleven keys, the ten digits and delete, share the one listener, which tells them apart
     * by view id.
     */
    private void setNumButtonClickListener() {
        tvOne.setOnClickListener(listener);
        tvTwo.setOnClickListener(listener);
        tvThree.setOnClickListener(listener);
        tvFour.setOnClickListener(listener);
        tvFive.setOnClickListener(listener);
        tvSix.setOnClickListener(listener);
        tvSeven.setOnClickListener(listener);
        tvEight.setOnClickListener(listener);
        tvNine.setOnClickListener(listener);
        tvZero.setOnClickListener(listener);
        llDel.setOnClickListener(listener);
    }
}
