/*
 * Lets the user submit shipping details for an after-sales refund order and posts them to the
 * after-sales shipment endpoint. initData reads the refund bean and record type from the
 * arguments, and initWidget shows the seller's contact details and keeps the refund id. Tapping a
 * row focuses its field and raises the keyboard, while the logistics row opens a company picker
 * whose callback fills in the company name and id. On submit, isChecked copies the trimmed inputs
 * into fields and commint posts them with the stored user's customer id. It then shows a dialog
 * whose button posts an event with the record type and leaves the screen.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpCodeCallBack;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/*
 * 售后单填写发货信息
 */
public class AfterSalesDeliverGoodsFragment extends HSBaseFragment implements TextWatcher {
    /**
     * Obtained in initData and shared by both focus listeners and the row clicks to show or hide
     * the soft keyboard.
     */
    private InputMethodManager inputManager;

    /**
     * Set in onAttach and reused for the system service lookup, the request, the dialog and the
     * toasts.
     */
    private Context context;
    /**
     * Snapshot of the remark text taken before each edit, so afterTextChanged can put it back when
     * the edit added emoji.
     */
    private String inputAfterText;
    /**
     * Read from the "RefundBean" argument; if it is absent, refId stays null and the contact views
     * are not filled.
     */
    private SalesRecordAdapterBean.RefundBean customerServiceBean;
    /**
     * Sent back inside the HsecConfig event once the user closes the result dialog.
     */
    private String salesRecordType;

    private String refId;
    /**
     * logisticName, logisticCode and userNote are written by isChecked just before commint reads
     * them, so they always hold the values that were just validated.
     */
    private String logisticName;
    private String logisticCode;
    private String userNote;
    /**
     * Set only by the picker callback and null until a company is chosen; it is posted as
     * logisticId.
     */
    private String logisticsid;

    @BindView(id = R.id.tv_logistics)
    private TextView tvLogistics;
    @BindView(id = R.id.et_waybill_number)
    private EditText etNumber;
    @BindView(id = R.id.et_order_remark)
    private AutoEditView etRemark;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.tv_order_count)
    private TextView tvCount;
    @BindView(id = R.id.tv_contact_tel)
    private TextView tv_contact_tel;
    @BindView(id = R.id.detail_contact)
    private TextView detail_contact;
    @BindView(id = R.id.tv_contact_addr)
    private TextView tv_contact_addr;
    @BindView(id = R.id.rl_logistics, click = true)
    private RelativeLayout rlLogistics;
    @BindView(id = R.id.rl_order_num, click = true)
    private RelativeLayout rlOrderNum;
    @BindView(id = R.id.rl_order_remark, click = true)
    private RelativeLayout rlOrderRemark;
    @BindView(id = R.id.bt_deliver_goods, click = true)
    private Button btnDeliverGoods;
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.after_sales_deliver_goods, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void initData() {
        super.initData();
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, so the lower fields and
        // the submit button can still be reached.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Depends on context, which onAttach has already set.
        inputManager = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        // The fragment is the watcher for the remark field only, so the three TextWatcher methods
        // below apply to that field alone.
        etRemark.addTextChangedListener(this);

        // The arguments are expected to carry the keys "RefundBean" and "SalesRecordType".
        Bundle bundle = getArguments();
        customerServiceBean = (SalesRecordAdapterBean.RefundBean) bundle.getSerializable("RefundBean");
        salesRecordType = bundle.getString("SalesRecordType");
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText(resources.getString(R.string.hsec_deliver_goods));
        // Starts the counter from the current remark length, for example "0/50" when the field is
        // empty.
        tvCount.setText(etRemark.getText().length() + "/50");

        etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 获取焦点
                    inputManager.showSoftInput(etNumber, InputMethodManager.SHOW_FORCED);
                    // 显示输入法
                } else {// 失去焦点
                    inputManager.hideSoftInputFromWindow(etNumber.getWindowToken(), 0);
                    // 隐藏输入法
                }
            }
        });
        etRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {// 获取焦点
                    inputManager.showSoftInput(etRemark, InputMethodManager.SHOW_FORCED);
                    // 显示输入法
                } else {// 失去焦点
                    inputManager.hideSoftInputFromWindow(etRemark.getWindowToken(), 0);
                    // 隐藏输入法
                }
            }
        });
        // Without a bean, refId stays null and the three contact views keep whatever text the
        // layout gives them.
        if (customerServiceBean != null) {
            refId = customerServiceBean.getRefId();
            tv_contact_tel.setText(customerServiceBean.getSalerContact());
            detail_contact.setText(customerServiceBean.getSalerContactor());
            tv_contact_addr.setText(customerServiceBean.getSalerAddress());
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_more:
                // The keyboard is hidden before the pop so it does not stay on screen over the
                // previous page.
                inputManager.hideSoftInputFromWindow(etRemark.getWindowToken(), 0);
                Utils.popBackStack(getActivity());
                break;
            case R.id.rl_logistics:
                SelectLogisticsCompanyFragment fragmentLogistics = new SelectLogisticsCompanyFragment();
                fragmentLogistics.setSelectLogistics(new SelectLogisticsCompanyFragment.SelectLogisticsCallBack() {
                    @Override
                    public void selectLogistics(String logistics, String logisticsid) {
                        // 选择索快递公司
                        tvLogistics.setText(logistics);
                        // The qualified this is needed because the callback parameter has the same
                        // name as the field.
                        AfterSalesDeliverGoodsFragment.this.logisticsid = logisticsid;
                    }
                });
                FragmentUtils.addFragment(getActivity(), fragmentLogistics, this, null, R.id.content);
                break;
            case R.id.rl_order_num:
                // The field is made focusable before requestFocus so the request can take effect;
                // the focus listener then shows the keyboard as well.
                etNumber.setFocusable(true);
                etNumber.setFocusableInTouchMode(true);
                etNumber.requestFocus();
                inputManager.showSoftInput(etNumber, InputMethodManager.SHOW_FORCED);
                break;
            // 备注
            case R.id.rl_order_remark:
                etRemark.setFocusable(true);
                etRemark.setFocusableInTouchMode(true);
                etRemark.requestFocus();
                inputManager.showSoftInput(etRemark, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.bt_deliver_goods:
                // The request is sent only when both required fields pass isChecked.
                if (isChecked()) {
                    commint();
                }
                break;
            default:
                break;
        }
    }

    private void commint() {
        // Reads the logged-in user from preferences; when none is stored, only a login hint is
        // shown and nothing is sent.
        User user = (User) Utils.getObjectFromPreferences();

        if (user == null) {
            ViewInject.toast(resources.getString(R.string.login_hint));
        } else {
            String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.AFTERSERVICE_SHIPMENTS);
            Map<String, Object> postMap = new HashMap<>();


            // refId comes from the refund bean and logisticId from the picker; the name, code and
            // note come from isChecked, and the note may be an empty string.
            postMap.put("refId", refId);
            postMap.put("logisticId", logisticsid);
            postMap.put("logisticName", logisticName);
            postMap.put("logisticCode", logisticCode);
            postMap.put("userNote", userNote);
            postMap.put("custId", user.getCustId());


            RequestUtils.requestData(context, HttpMethod.POST, url, postMap,
                    true, new HttpCodeCallBack<String>() {
                        @Override
                        public void onSuccess(final String result) {
                            super.onSuccess(result);
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            String resultMsg = "";
                            // A retCode of 200 means success; any other code shows the server's
                            // msg, or a fixed failure text when msg is empty.
                            Integer retCode = jsonObject.getInteger("retCode");
                            if (retCode.intValue() == 200){
                                resultMsg = "发货成功";
                            }else {
                                resultMsg = jsonObject.getString("msg");
                                if(StringUtils.isEmpty(resultMsg)) {
                                    resultMsg = "发货失败";
                                }
                            }
                            // The same dialog is shown on success and on failure, and its button
                            // does the same thing in both cases.
                            final HSNewDialog hsNewDialog = new HSNewDialog(context).buildDialog(false);
                            hsNewDialog.setTitle(resultMsg);
                            OnClickDoubleEvent onClickDoubleEvent = new OnClickDoubleEvent() {
                                @Override
                                public void singleClick(View v) {
                                    EventBus.getDefault().post(new GyPersonEvent.HsecConfig(salesRecordType));
                                    Utils.popBackStack(getActivity());
                                    hsNewDialog.dissmiss();
                                }
                            };
                            hsNewDialog.setSingleButtonClick(onClickDoubleEvent);
                            hsNewDialog.show();

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            // A network error only shows a toast, so the user stays on the form
                            // and can submit again.
                            ViewInject.toast(resources.getString(R.string.network_failed));
                        }
                    });

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        inputAfterText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts every character, spaces included, so 12 characters show "12/50"; this line
        // updates the display only and does not limit the length.
        tvCount.setText(s.length() + "/50");
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When emoji are found, the snapshot from beforeTextChanged is written back. That setText
        // fires the watcher again with the restored text.
        if (Utils.containsEmoji(s.toString())) {
            if (context != null) {
                ViewInject.toast(context.getResources().getString(R.string.not_input_emoji_symbol));
            }
            etRemark.setText(inputAfterText);
            CharSequence text = etRemark.getText();
            // Puts the cursor at the end of the restored text.
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        } else {
            // Moves the cursor to the end after every accepted edit, even when the edit was made
            // in the middle of the text.
            etRemark.setSelection(s.length());
        }
    }

    /**
     * Validates in order: the logistics name shown in tvLogistics, then the waybill number, and
     * shows a toast only for the first missing value. The remark is optional. For example, a
     * chosen company with a waybill of "  " trims to empty and returns false with the logisticCode
     * toast.
     */
    public boolean isChecked() {
        boolean flag = false;
        logisticName = tvLogistics.getText().toString().trim();
        logisticCode = etNumber.getText().toString().trim();
        userNote = etRemark.getText().toString().trim();

        if (StringUtils.isEmpty(logisticName)) {
            ViewInject.toast(resources.getString(R.string.logisticName));
        } else if (StringUtils.isEmpty(logisticCode)) {
            ViewInject.toast(resources.getString(R.string.logisticCode));
        } else {
            flag=true;
        }
        return flag;
    }
}
