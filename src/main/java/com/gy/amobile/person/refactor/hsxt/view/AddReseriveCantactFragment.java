/*
 * Provides the screen for entering a delivery contact's name and phone number, either creating a
 * new contact or editing one passed in under the "tmpAddr" argument. initData decides the mode and
 * prefills values, and initWidget copies them into the inputs. The save button runs checked(),
 * then posts the JSON from getInputParams to the add or the update endpoint. The network callbacks
 * report results to the Handler as what 200 (success) or 201 (failure); on success a refresh
 * broadcast is sent and the screen is popped, and on failure a toast is shown.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.ShippingAddress;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

/**
 * 
 * @ClassName: AddReseriveCantactFragment
 * @Description: 添加收货联系人界面
 */
public class AddReseriveCantactFragment extends HSBaseFragment implements View.OnTouchListener {

    @BindView(id = R.id.tv_add_cantact_person_name)
    private EditText tv_add_cantact_person_name;

    @BindView(id = R.id.tv_add_cantact_person_phone)
    private EditText tv_add_cantact_person_phone;

    @BindView(click = true, id = R.id.bt_reserive_save)
    private Button bt_reserive_save;

    @BindView(id = R.id.tv_update_reserive_name)
    private TextView tv_update_reserive_name;

    @BindView(id = R.id.tv_update_reserive_phone)
    private TextView tv_update_reserive_phone;

    @BindView(click = true, id = R.id.iv_back)
    private ImageView iv_back;

    @BindView(id = R.id.tv_title)
    private TextView tv_title;

    /**
     * Holds the prefilled receiver name from initData until checked() overwrites it with the
     * trimmed input; getInputParams reads this field, so checked() must run before a request is
     * built.
     */
    private String consignee;

    /**
     * Same life cycle as consignee: prefilled from the address, then replaced by the trimmed phone
     * input during validation.
     */
    private String mobile;

    /**
     * Non-null only in edit mode; its id is sent so the server updates that record instead of
     * creating a new one.
     */
    private ShippingAddress address;

    /**
     * Chooses between updateAddressV3 and saveAddressV3 when the save button is tapped.
     */
    private boolean isUpdateAddress = false;

    /**
     * Sent as arg1 on every handler message; add and update share this value, so the handler
     * cannot tell them apart.
     */
    private final int SAVEDELIVERYADDRESS = 1002;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle bundle) {
        View view = inflater.inflate(R.layout.add_reserive_cantact_fragment, null);
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // If the key is absent or holds null, address stays null and the screen runs in add
            // mode with empty fields.
            address = (ShippingAddress) bundle.getSerializable("tmpAddr");
            if (address != null) {
                isUpdateAddress = true;
                consignee = address.getReceiverName();
                mobile = address.getPhone();
            }
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Prefills only when a name came from the address; in add mode the title keeps the
        // layout's default text.
        if (!StringUtils.isEmpty(consignee)) {
            tv_add_cantact_person_name.setText(consignee);
            tv_add_cantact_person_phone.setText(mobile);
            tv_title.setText(resources.getString(R.string.edit_reserive_cantact));
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                this.getFragmentManager().popBackStack();
                break;
            case R.id.bt_reserive_save:
                // When validation fails, checked() has already shown a toast and no request is
                // sent.
                if (checked()) {
                    if (isUpdateAddress) {
                        updateAddressV3();
                    } else {
                        saveAddressV3();
                    }
                }
                break;

            default:
                break;

        }
    }

    /**
     * Created without a Looper argument, so it uses the looper of the thread that constructs the
     * fragment; messages from the network callbacks are handled there. what 200 means success and
     * 201 means failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    switch (msg.arg1) {
                        case SAVEDELIVERYADDRESS:
                            // Guards getActivity(), which returns null once the fragment is
                            // detached, for example if the user left before the dialog was
                            // confirmed.
                            if (AddReseriveCantactFragment.this.isAdded()) {
                                Intent mIntent = new Intent(
                                        "com.gy.amobile.person.hsxt.ui.profile.RefrushDataReceiver");
                                AddReseriveCantactFragment.this.getActivity().sendBroadcast(mIntent);
                            }
                            Utils.popBackStack(getActivity());
                            break;
                        default:
                            break;
                    }
                    break;
                case 201:
                    switch (msg.arg1) {
                        case SAVEDELIVERYADDRESS:
                            if (AddReseriveCantactFragment.this.isAdded()) {
                                ViewInject.toast(resources.getString(R.string.save_failed));
                            }
                            break;
                        default:
                            break;
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 
     * @Description: 添加收货人地址_V3
     */
    private void saveAddressV3() {

        StringParams params = getInputParams();

        // Builds the add endpoint URL; the request uses a JSON content type to match the JSON
        // string produced by getInputParams.
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.HSXT_ADDRESSMANAGEMENTCONTROLLER_ADDUSERADDRESS);
        HttpConfig config = new HttpConfig();
        HSHttp http = new HSHttp(config);
        config.setContentType("application/json");
        http.urlPost(url, params, new StringCallback() {

            @Override
            public void onSuccess(String json) {
                // Dismisses the progress overlay before parsing, so it is cleared whichever branch
                // follows.
                HSHud.dismiss();
                try {
                    JSONObject jso = JSON.parseObject(json);
                    if ((jso != null) && !StringUtils.isEmpty(jso.toString())) {
                        // fastjson's getIntValue returns 0 when retCode is missing, so a response
                        // without a code falls into the failure branch.
                        int code = jso.getIntValue("retCode");
                        if (code == 200) {
                            // The success message is not sent yet; it waits until the user taps
                            // the dialog's single button, and only then does the handler broadcast
                            // and pop the screen.
                            final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
                            dialog.setTitle(resources.getString(R.string.add_reserive_cantact_success));
                            dialog.setSingleButtonClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dissmiss();
                                    handler.obtainMessage(200,
                                            SAVEDELIVERYADDRESS, 0)
                                            .sendToTarget();
                                }
                            });
                            dialog.show();

                        } else {
                            handler.obtainMessage(201, SAVEDELIVERYADDRESS,
                                    0).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0)
                                .sendToTarget();
                    }
                } catch (Exception e) {
                    // A malformed body or a parse error is logged and treated the same as a
                    // non-200 code.
                    HSLoger.debug(e.getMessage());
                    handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0)
                            .sendToTarget();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Transport errors show the same save-failed toast as a server-side rejection.
                handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0)
                        .sendToTarget();
                HSHud.dismiss();
            }
        });

    }

    /**
     * 
     * @Description: 添加前置检查
     */
    private boolean checked() {
        boolean result = false;
        // Overwrites any prefilled values with the current input, trimmed, so leading or trailing
        // spaces never reach the server.
        consignee = tv_add_cantact_person_name.getText().toString().trim();
        mobile = tv_add_cantact_person_phone.getText().toString().trim();
        if (StringUtils.isEmpty(consignee)) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.please_input_cantact_name));
            }
            return result;
        }

        // The name must be at least two characters after trimming: "A" is rejected here, while
        // "Al" moves on to the content check.
        if (!StringUtils.isEmpty(consignee) && consignee.length() < 2) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.input_cantact_length));
            }
            return result;
        }

        // The name must also pass Utils.CheckInputContent; a failure shows the invalid-name toast.
        if (!Utils.CheckInputContent(consignee)) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.input_cantact_worry));
            }
            return result;
        }

        // Phone checks run only after every name check passes, so at most one toast appears per
        // tap.
        if (StringUtils.isEmpty(mobile)) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.input_mobile_number));
            }
            return result;
        }

        // A non-empty number must still pass StringUtils.isPhone, or the request is not sent.
        if (!StringUtils.isPhone(mobile)) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.input_right_no));
            }
            return result;
        }
        return true;
    }

    /**
     * 
     * @Description: 更新收货人地址_V3
     */
    private void updateAddressV3() {

        StringParams params = getInputParams();
        if (params == null) {
            return;
        }
        // Same flow as saveAddressV3 but against the update endpoint; the id added by
        // getInputParams identifies the record.
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.HSXT_ADDRESSMANAGEMENTCONTROLLER_UPDATEUSERADDRESS);
        HttpConfig config = new HttpConfig();
        HSHttp http = new HSHttp(config);
        config.setContentType("application/json");
        http.urlPost(url, params, new StringCallback() {

            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                try {
                    JSONObject jso = JSON.parseObject(json);
                    if ((jso != null) && !StringUtils.isEmpty(jso.toString())) {
                        int code = jso.getIntValue("retCode");
                        if (code == 200) {
                            final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
                            dialog.setTitle(resources.getString(R.string.edit_reserive_cantact_success));
                            dialog.setSingleButtonClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Here the success message is sent before the dialog is
                                    // dismissed, the reverse of the add flow; either way the
                                    // handler runs on a later loop pass.
                                    handler.obtainMessage(200,
                                            SAVEDELIVERYADDRESS, 0)
                                            .sendToTarget();
                                    dialog.dissmiss();
                                }
                            });
                            dialog.show();

                        } else {
                            handler.obtainMessage(201, SAVEDELIVERYADDRESS,
                                    0).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0)
                                .sendToTarget();
                    }
                } catch (Exception e) {
                    handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0)
                            .sendToTarget();
                    HSLoger.debug(e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0)
                        .sendToTarget();
                HSHud.dismiss();
            }
        });
    }

    /**
     * 
     * @Description: 获取参数
     */
    public StringParams getInputParams() {
        StringParams params = new StringParams();
        JSONObject obj = new JSONObject();
        // The logged-in user is read from stored preferences; if none is stored, userId is left
        // out of the body.
        User user = (User) Utils.getObjectFromPreferences();
        if (user != null) {
            obj.put("userId", user.getCustId());
        }
        // 收货地址ID
        if (address != null && !StringUtils.isEmpty(address.getId())) {
            // Only edit mode supplies an id, so add requests carry no id field and the server
            // creates a new record.
            obj.put("id", address.getId());
        }
        // Values come from the fields that checked() filled, not from the widgets directly.
        obj.put("receiverName", consignee);
        obj.put("phone", mobile);
        // type is always 2 for contacts saved from this screen.
        obj.put("type", 2);
        // The whole object is serialized into one string parameter rather than added field by
        // field.
        params.put("", obj.toString());

        return params;
    }

    // 拦截触摸事件，防止穿透到下层界面
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch that reaches the root view, including taps on blank
        // areas; child widgets that handle a touch themselves still get it first.
        return true;
    }
}
