/*
 * Collects the card recipient's details and optional recommender details for a free card
 * application, then hands them to the next step as a JSON string. On setup it prefills fields from
 * the stored user and requests the user's default shipping address and a list of pickup addresses.
 * The delivery radio group sets distType, 0 for mail and 1 for pickup. That choice decides whether
 * the typed address or the selected pickup address is validated and sent. The pickup list click
 * and the network callback both write receiveAddress, which checkRequiredParameter reads before
 * the next button builds the payload.
 */
package com.gy.amobile.person.refactor.im.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cundong.utils.WramMyListView;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.customview.EmojiTextWatcher;
import com.gy.amobile.person.refactor.hsxt.model.ShippingAddress;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSFrameFragment;
import com.gy.mobile.gyaf.util.IdcardUtils;

import java.util.List;

/**
 * 个人免费发卡领取申请->填写信息
 */
public class LingkaFillPersonalInformation extends HSFrameFragment implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    @BindView(id = R.id.im_tv_title)
    private TextView im_tv_tille;
    @BindView(id = R.id.im_ll_back, click = true)
    private LinearLayout im_ll_back;
    @BindView(id = R.id.et_name)
    private EditText et_name;
    @BindView(id = R.id.et_id_no)
    private EditText et_id_no;
    @BindView(id = R.id.et_hs_no)
    private EditText et_hs_no;
    @BindView(id = R.id.et_phone)
    private EditText et_phone;
    @BindView(id = R.id.et_address)
    private EditText et_address;
    @BindView(id = R.id.et_recommender_name)
    private EditText et_recommender_name;
    @BindView(id = R.id.et_recommender_id_no)
    private EditText et_recommender_id_no;
    @BindView(id = R.id.et_recommender_hs_no)
    private EditText et_recommender_hs_no;
    @BindView(id = R.id.et_recommender_phone)
    private EditText et_recommender_phone;
    @BindView(id = R.id.rg_receive_card_group)
    private RadioGroup rg_receive_card_group;
    @BindView(id = R.id.rb_receive_card_payment)
    private RadioButton rb_receive_card_payment;
    @BindView(id = R.id.rb_receive_card_payment2)
    private RadioButton rb_receive_card_payment2;
    @BindView(id = R.id.btn_next, click = true)
    private Button btn_next;
    @BindView(id = R.id.tv_noApply)
    private TextView tv_noApply;
    @BindView(id = R.id.tv_noApply02)
    private TextView tv_noApply02;
    /**
     * Read from preferences in initWidget; when nothing is stored it stays null, and then no field
     * is prefilled.
     */
    private User user;
    @BindView(id = R.id.tv_detail_address)
    private TextView tv_detail_address;
    @BindView(id = R.id.lv_husheng_platform_address_list)
    private WramMyListView lv_husheng_platform_address_list;
    /**
     * Created only when the pickup address request returns a non-empty array; until then it is
     * null.
     */
    private AddressAdapter addressAdapter;
    /**
     * Index of the chosen pickup address; it starts at the first entry, which matches the
     * adapter's own initial mark.
     */
    private int selectIndex = 0;
    /**
     * Pickup address sent when distType is 1; set to the first entry when the list loads and
     * replaced by the clicked row's text.
     */
    private String receiveAddress;
    /**
     * Temporary cap for the address field, raised to the default address's length when that
     * exceeds 30 so the text is not cut when it is set.
     */
    int inputLength = 30;
    /**
     * 0 when the mail option is checked and 1 for pickup; it is 0 before any radio change, so mail
     * applies until the user switches.
     */
    private int distType = 0;
    /**
     * Default address as loaded from the server; a typed address longer than 30 characters is
     * accepted only when it equals this text.
     */
    private String recordAddress = "";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lingka_fill_imformation_layout,
                container, false);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        im_tv_tille.setText("个人免费发卡领取申请");
        im_tv_tille.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        // The cast assumes the stored object is a User; a null result skips all prefilling and the
        // default-address request below.
        user = (User) Utils.getObjectFromPreferences();
        tv_noApply.setText(Html.fromHtml(resources
                .getString(R.string.lingka_explain1)));
        tv_noApply02.setText(Html.fromHtml(resources
                .getString(R.string.lingka_explain2)));
        if (user != null) {
            // Name and ID number are filled and locked only when the real-name flag is "2" or "3"
            // and the credential type is "1"; otherwise the user types them.
            if ((user.getIsRealnameAuth().equals("2")
                    || user.getIsRealnameAuth().equals("3")) && user.getCreType().equals("1")) {
                et_name.setText(user.getCustName());
                et_name.setEnabled(false);
                et_name.setTextColor(getResources().getColor(R.color.tips_font_color));
                et_id_no.setText(user.getCreNo());
                et_id_no.setEnabled(false);
                et_id_no.setTextColor(getResources().getColor(R.color.tips_font_color));
            }
            // Card number and phone are prefilled for any stored user; only the card number is
            // locked, and the phone stays editable.
            et_hs_no.setText(user.getResNo());
            et_hs_no.setEnabled(false);
            et_hs_no.setTextColor(getResources().getColor(R.color.tips_font_color));
            et_phone.setText(user.getMobile());
            getDefaultAddress();
        }
        // Pickup addresses are requested whether or not a user is stored.
        getHushengPlatformAddress();
        //Emoji表情禁止规则
        et_name.addTextChangedListener(new EmojiTextWatcher(getContext(), et_name));
        et_id_no.addTextChangedListener(new EmojiTextWatcher(getContext(), et_id_no));
        et_address.addTextChangedListener(new EmojiTextWatcher(getContext(), et_address));
        et_recommender_name.addTextChangedListener(new EmojiTextWatcher(getContext(), et_recommender_name));
        et_recommender_id_no.addTextChangedListener(new EmojiTextWatcher(getContext(), et_recommender_id_no));

        // getActivity is used only while the fragment is attached; adjust-pan shifts the window to
        // keep the focused field visible instead of resizing the layout.
        if (isAdded()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        rg_receive_card_group.setOnCheckedChangeListener(this);
        lv_husheng_platform_address_list.setOnItemClickListener(this);

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.im_ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_next:
                // Nothing is built or opened unless every check passes; the failing check has
                // already shown its toast.
                if (checkRequiredParameter()) {
                    LingkaSubmitFragment mLingkaSubmitFragment = new LingkaSubmitFragment();
                    JSONObject parmsJson = new JSONObject();
                    try {
                        parmsJson.put("receiveName", et_name.getText());
                        // Both ID numbers are upper-cased, as in the duplicate check, so any
                        // letters in an ID are sent in one case.
                        parmsJson.put("receiveIdNumber", et_id_no.getText().toString().toUpperCase());

                        parmsJson.put("receiveResNo", et_hs_no.getText());
                        parmsJson.put("receiveMobile", et_phone.getText());
                        // Mail sends the typed address and pickup sends the selected pickup
                        // address; distType is sent in both cases and matches the checked radio
                        // button.
                        if (rb_receive_card_payment.isChecked()) {
                            parmsJson.put("receiveDeliveryAddress", et_address.getText());
                            parmsJson.put("distType", distType);
                        } else {
                            parmsJson.put("receiveDeliveryAddress", receiveAddress);
                            parmsJson.put("distType", distType);
                        }

                        parmsJson.put("recommendName", et_recommender_name.getText());
                        parmsJson.put("recommendIdNumber", et_recommender_id_no.getText().toString().toUpperCase());
                        parmsJson.put("recommendResNo", et_recommender_hs_no.getText());
                        parmsJson.put("recommendMobile", et_recommender_phone.getText());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    // The next fragment receives the whole form as one JSON string under the key
                    // "parms".
                    bundle.putString("parms", parmsJson.toString());
                    mLingkaSubmitFragment.setArguments(bundle);
                    FragmentUtils
                            .addFragment(getActivity(),
                                    mLingkaSubmitFragment, this, null, R.id.content);
                }
                break;
        }

    }

    /**
     * Runs the checks in order and stops at the first failure, which shows its toast and returns
     * false; the result is true only when all checks pass. Recommender fields are optional, and
     * each is checked only when it is non-empty. Address text checks apply only for mail (distType
     * 0), and the pickup check applies only for distType 1. For example, a one-character name
     * fails the length check and nothing after it is tested.
     */
    private boolean checkRequiredParameter() {
        boolean result = false;
        if (StringUtils.isEmpty(et_name.getText())) {
            ViewInject.toast("请输入领卡人姓名");
        } else if (et_name.getText().length() < 2) {
            ViewInject.toast("领卡人姓名长2-20");
        } else if (StringUtils.isEmpty(et_id_no.getText().toString())) {
            ViewInject.toast("请输入领卡人身份证号");
        } else if (!IdcardUtils.validateCard(et_id_no.getText().toString())) {
            ViewInject.toast("请输入正确的领卡人身份证号");
        } else if (!StringUtils.isEmpty(et_hs_no.getText()) && !Utils.checkCardNumber(et_hs_no.getText().toString())) {
            ViewInject.toast("请输入正确的领卡人互生卡号");
        } else if (!StringUtils.isPhone(et_phone.getText())) {
            ViewInject.toast("请输入领卡人手机号");
        } else if (StringUtils.isEmpty(et_address.getText()) && distType == 0) {
            ViewInject.toast("请输入收件地址");
        } else if (et_address.getText().length() < 2 && distType == 0) {
            ViewInject.toast("领卡收件地址长度2-30个字长");
        } else if (et_address.getText().length() > 30 && distType == 0 && !et_address.getText().toString().equals(recordAddress)) {
            ViewInject.toast("领卡收件地址长度2-30个字长");
        } else if (!StringUtils.isEmpty(et_recommender_name.getText()) && et_recommender_name.getText().length() < 2) {
            ViewInject.toast("推荐人姓名长2-20");
        } else if (!StringUtils.isEmpty(et_recommender_id_no.getText()) && !IdcardUtils.validateCard(et_recommender_id_no.getText().toString())) {
            ViewInject.toast("请输入正确的推荐人身份证号");
        } else if (!StringUtils.isEmpty(et_recommender_hs_no.getText()) && !Utils.checkCardNumber(et_recommender_hs_no.getText().toString())) {
            ViewInject.toast("请输入正确的推荐人互生卡号");
        } else if (!StringUtils.isEmpty(et_recommender_phone.getText()) && !StringUtils.isPhone(et_recommender_phone.getText())) {
            ViewInject.toast("请输入正确的推荐人手机号");
        } else if (et_name.getText().toString().equals(et_recommender_name.getText().toString())) {
            ViewInject.toast("领卡人姓名与推荐人姓名重复，请确认！");
        } else if (et_id_no.getText().toString().toUpperCase().equals(et_recommender_id_no.getText().toString().toUpperCase())) {
            ViewInject.toast("领卡人身份证号与推荐人身份证号重复，请确认！");
        } else if (!StringUtils.isEmpty(et_hs_no.getText()) && et_hs_no.getText().toString().equals(et_recommender_hs_no.getText().toString())) {
            ViewInject.toast("领卡人互生卡号与推荐人互生卡号重复，请确认！");
        } else if (et_phone.getText().toString().equals(et_recommender_phone.getText().toString())) {
            ViewInject.toast("领卡人手机号与推荐人手机号重复，请确认！");
        } else if (StringUtils.isEmpty(receiveAddress) && distType == 1) {
            ViewInject.toast("请选择自取地址");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Fetches the user's saved addresses and takes the first one marked default. It fills the
     * address field with province, city, area and street, and fills the phone only if that field
     * is empty. Needs user to be non-null.
     */
    private void getDefaultAddress() {
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.HSXT_ADDRESSMANAGEMENTCONTROLLER_GETDEFAULTUSERADDRESS);
        StringParams params = new StringParams();
        params.put("userId", user.getCustId());
        // The current time in milliseconds is sent with every request.
        params.put("time", System.currentTimeMillis()+"");

        UrlRequestUtils.get(MainActivity.main, url, params,
                new ServiceCallback() {
                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        // Any parse or field error is caught and logged, and the form stays as it
                        // was.
                        try {
                            JSONObject addressJson = JSON.parseObject(json);
                            if (json != null) {
                                JSONArray data = addressJson.getJSONArray("data");
                                if (data != null) {
                                    List<ShippingAddress> addressList = FastJsonUtils.getBeanList(data.toString(), ShippingAddress.class);
                                    if (addressList != null && addressList.size() > 0) {
                                        for (int i = 0; i < addressList.size(); i++) {
                                            ShippingAddress shippingAddress = addressList.get(i);
                                            // Only the first entry with isDefault 1 is used; the
                                            // loop breaks once it has filled the form.
                                            if (shippingAddress != null && shippingAddress.getIsDefault() == 1) {
                                                // The parts are joined in that order with no
                                                // separator.
                                                String address = shippingAddress.getProvince() + shippingAddress.getCity() + shippingAddress.getArea() + shippingAddress.getAddress();
                                                if (StringUtils.isEmpty(et_phone.getText())) {
                                                    et_phone.setText(shippingAddress.getPhone());
                                                }
                                                //获取当前输入框的长度
                                                if (!StringUtils.isEmpty(address) && address.length() > 30) {
                                                    // For example, a 42-character address sets
                                                    // inputLength to 42; an address of 30 or fewer
                                                    // characters leaves it unchanged.
                                                    inputLength = address.length();
                                                }
                                                if (!StringUtils.isEmpty(address)) {
                                                    recordAddress = address;
                                                }
                                                //动态设置输入框的最大值
                                                et_address.setFilters(new InputFilter[]{
                                                        new InputFilter.LengthFilter(inputLength)
                                                });
                                                // setText passes through the field's filters, so the
                                                // limit is raised before this call and set back to
                                                // 30 after it. The full default text stays, while
                                                // further typing is held to the 30 filter.
                                                et_address.setText(address);
                                                //判断最大值超过30填充后，设置30完成对长度的限定
                                                et_address.setFilters(new InputFilter[]{
                                                        new InputFilter.LengthFilter(30)
                                                });
                                                //设置后推出循环
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the delivery radio group is handled. Checking the mail button shows the text field
        // and hides the pickup list, and any other button does the reverse; the label and distType
        // follow the same choice.
        switch (group.getId()) {
            case R.id.rg_receive_card_group:
                if (rb_receive_card_payment.isChecked()) {
                    et_address.setVisibility(View.VISIBLE);//邮寄
                    lv_husheng_platform_address_list.setVisibility(View.GONE);
                    tv_detail_address.setText("收件地址");
                    distType = 0;
                } else {
                    et_address.setVisibility(View.GONE);//自取
                    lv_husheng_platform_address_list.setVisibility(View.VISIBLE);
                    tv_detail_address.setText("领卡地址");
                    distType = 1;
                }
                break;
        }
    }

    /**
     * Loads the pickup addresses into the list and preselects the entry at selectIndex, so
     * receiveAddress has a value before any click. An empty or missing array leaves the adapter
     * unset and receiveAddress unchanged.
     */
    private void getHushengPlatformAddress() {
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.CUSTOMER_CARDAPPLYTAKEADDRESS);
        UrlRequestUtils.get(MainActivity.main, url, null, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject addressJson = JSON.parseObject(json);
                    if (json != null) {
                        JSONArray data = addressJson.getJSONArray("data");
                        if (data != null && data.size() > 0) {
                            addressAdapter=new AddressAdapter(data);
                            lv_husheng_platform_address_list.setAdapter(addressAdapter);
                            // Uses the entry's string form, which is the same text each row shows.
                            receiveAddress=data.get(selectIndex).toString();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the address back from the clicked row's text, trimmed, rather than from the data
        // array. addressAdapter is set whenever rows exist, because rows come only from it.
        TextView tv_receiver_address = (TextView)view.findViewById(R.id.tv_receiver_address);
        selectIndex=position;
        // Redraws the rows so that only the clicked one shows the checked marker.
        addressAdapter.refersh(selectIndex);
        receiveAddress=tv_receiver_address.getText().toString().trim();
    }

    /**
     * Shows each pickup address as text with a marker. The row at the adapter's own selectIndex is
     * drawn checked and black, and the rest unchecked in the tips colour. getItem and getItemId
     * return fixed values, so callers read the row views instead.
     */
    private class AddressAdapter extends BaseAdapter {
        private final JSONArray data;

        public AddressAdapter(JSONArray data) {
            this.data = data;
        }
        /**
         * This is separate from the fragment's selectIndex; only refersh updates it.
         */
        private int selectIndex= 0;

        public void refersh(int selectIndex){
            this.selectIndex=selectIndex;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return  data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call.
            View view = View.inflate(getContext(), R.layout.receive_card_address_listview, null);
            TextView tv_receiver_address =(TextView) view.findViewById(R.id.tv_receiver_address);
            ImageView iv_point_select_status =(ImageView) view.findViewById(R.id.iv_point_select_status);
            tv_receiver_address.setText(data.get(position).toString());
            if (position == selectIndex) {
                iv_point_select_status.setImageDrawable(resources.getDrawable(R.drawable.receive_card_radio_button_checked));
                tv_receiver_address.setTextColor(resources.getColor(R.color.black));
            } else {
                iv_point_select_status.setImageDrawable(resources.getDrawable(R.drawable.receive_card_radio_button_unchecked));
                tv_receiver_address.setTextColor(resources.getColor(R.color.tips_font_color));
            }
            return view;
        }
    }
}
