/*
 * Shows the screen for requesting a replacement card and creating its order. initData restores the
 * saved user and asks the server for the user's shipping addresses, keeping the first one marked
 * as platform default. initWidget shows the formatted card number, and makeSymbol decides which
 * sections and title appear. The address and fullAddr fields are shared by the initial lookup, the
 * EventBus address events and submit. On "next", isMakeMybol checks the real-name flag and the
 * address, then submit posts the order and opens HsCardReissuePayFragment with the returned order
 * number and amount.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.CityBean;
import com.gy.amobile.person.refactor.hsxt.model.ShippingAddress;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.AddressManageFragment;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.StatusBar;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 补卡
 */
public class HsCardReissueFragment extends HSBaseFragment{
    private Context context;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.tvNum)
    private TextView tvNum;
    @BindView(id = R.id.tvAddress)
    private TextView tvAddress;
    @BindView(click = true,id = R.id.rlBack)
    private RelativeLayout rlBack;

    @BindView(id = R.id.ll_detail)
    private LinearLayout llDetail;
    @BindView(id = R.id.tv_postreg_reason)
    private TextView tvPostregReason;
    @BindView(id = R.id.et_postreg_reason)
    private EditText etPostregReason;
    @BindView(click = true,id = R.id.bt_next_step)
    private Button btNextStep;
    @BindView(id = R.id.tvName)
    private TextView tvName;
    @BindView(id = R.id.tvPhone)
    private TextView tvPhone;
    @BindView(id = R.id.llAddress)
    private LinearLayout llAddress;
    @BindView(click = true,id = R.id.img_editor)
    private ImageView imgEditor;
    @BindView(id = R.id.tvInputCount)
    private TextView tvInputCount;
    /**
     * Saved user restored in initData; its real-name flag decides in isMakeMybol whether an order
     * may be sent.
     */
    private User user;
    /**
     * Receiver used for the order. It stays null until the default-address lookup or an address
     * event sets it, and submit reads it without a null check, so isMakeMybol must gate it.
     */
    private ShippingAddress address;
    private String custId;
    private String custName;
    private String hsResNo;
    /**
     * Province, city, area and street joined with no separator, and sent as fullAddr in the order
     * body.
     */
    private String fullAddr;
    private CityBean citys;
    /**
     * 0 selects the apply-card layout and the reg-card order endpoint; any other value selects the
     * points-card re-handle layout and the reconstitution order endpoint. It stays 0 when no user
     * is stored.
     */
    private int  makeSymbol;

    @BindView(id=R.id.ll_resson)
    private LinearLayout ll_resson;
    @BindView(id=R.id.ll_freight_money)
    private LinearLayout ll_freight_money;
    @BindView(id=R.id.ll_postreg_card)
    private LinearLayout ll_postreg_card;
    @BindView(id=R.id.tv_apply_card_reason)
    private TextView tv_apply_card_reason;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        return inflater.inflate(R.layout.hs_card_reissue_fragment, null);
    }

    @Override
    protected void initData() {
        super.initData();
        //沉浸式状态栏
        StatusBar.windowBar(getActivity(), R.color.title_bar_bg);
        // When no user is stored, the whole block below is skipped: no address request is made,
        // and custId, custName and hsResNo stay null.
        user = (User) Utils.getObjectFromPreferences();
        // The city info is loaded only once per instance, so a reused fragment keeps the value it
        // already holds.
        if (citys == null) {
            citys = (CityBean) Utils.getObjectFromPreferences(PersonHsxtConfig.CITYS_INFO);
        }
        if (user != null) {
            makeSymbol=user.getMakeSymbol();
            hsResNo = user.getResNo();
            custId = user.getCustId();
            custName = user.getCustName();
            StringParams params = new StringParams();
            params.put("userId", custId);
            // The current time in milliseconds is sent with each lookup, so repeated requests
            // carry different query strings.
            params.put("time", "" + System.currentTimeMillis());
            // The request is only sent while the fragment is attached, because its callback writes
            // into this fragment's views.
            if(isAdded()){
                UrlRequestUtils.get(getActivity(), PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.HSXT_ADDRESSMANAGEMENTCONTROLLER_GETDEFAULTUSERADDRESS), params, new ServiceCallback() {

                    // A failed lookup is ignored, so the address views keep whatever they showed
                    // before.
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(String json) {
                        JSONObject jsonObj = JSON.parseObject(json);
                        // Only a retCode equal to the string "200" counts as success. Any other
                        // code, or an unparsable body, shows the "please add a shipping address"
                        // prompt instead. A "200" reply with no default entry leaves the views
                        // unchanged.
                        if (jsonObj != null && !StringUtils.isEmpty(jsonObj.getString("retCode")) && "200".equals(jsonObj.getString("retCode"))) {
                            if (json != null) {
                                try {

                                    JSONArray array = jsonObj.getJSONArray("data");
                                    if (array != null) {
                                        // Scans the list in order and keeps only the first entry
                                        // whose isPlatformDefault is "Y". For example, flags [N,
                                        // Y, Y] select the second entry and the loop stops there.
                                        List<ShippingAddress> addressList = FastJsonUtils.getBeanList(array.toString(),ShippingAddress.class);
                                        if (addressList != null && addressList.size() > 0) {
                                            for(int i =0;i<addressList.size();i++){
                                                ShippingAddress shipping =addressList.get(i);
                                                if(shipping!=null&&!StringUtils.isEmpty(shipping.getIsPlatformDefault())&&shipping.getIsPlatformDefault().equals("Y")) {
                                                    address =shipping;
                                                    getfulAddress(address);
                                                    break ;
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            tvAddress.setText(R.string.please_add_a_shipping_address);
                        }
                    }
                });
            }
        }
    }
    /**
     * Central setter for the chosen receiver, called by the default lookup and by address events.
     * A non-null address is stored, and fullAddr is built by plain concatenation: "GD" + "SZ" +
     * "FT" + "Road 1" gives "GDSZFTRoad 1", which is shown with the name and phone. A null address
     * clears the field, fullAddr and all three text views.
     */
    public void getfulAddress(ShippingAddress newaddress) {
        if (newaddress != null) {
            fullAddr = "";
            address = newaddress;
            if (newaddress != null) {
                fullAddr = address.getProvince() + address.getCity() + address.getArea() + address.getAddress();
                tvAddress.setText(fullAddr);
            }
            tvName.setText(address.getReceiverName());
            tvPhone.setText(address.getPhone());
        } else {
            address = null;
            fullAddr = "";
            tvAddress.setText("");
            tvName.setText("");
            tvPhone.setText("");
        }
    }
    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        // Re-fetches the views by id, including those already annotated, and registers the back
        // button's click listener.
        findView(view);
        // The stored resource number is shown in the form returned by Utils.subsectionsHsReNo.
        String newHsResNo = Utils.subsectionsHsReNo(hsResNo);
        // Apply mode shows the reason and the postage/voucher sections. Re-handle mode hides them
        // and shows the card-info block with its typed reason.
        if(makeSymbol==0) {
            tvTitle.setText(resources.getString(R.string.tv_apply_card));
            ll_resson.setVisibility(View.VISIBLE);//申请补卡的原因
            ll_freight_money.setVisibility(View.VISIBLE);//申请补卡接收的邮费跟赠送消费券
            ll_postreg_card.setVisibility(View.GONE);//积分卡信息跟补卡原因
        }
        else{
            tvTitle.setText(resources.getString(R.string.points_card_rehandle));
            ll_resson.setVisibility(View.GONE);//申请补卡的原因
            ll_freight_money.setVisibility(View.GONE);//申请补卡接收的邮费跟赠送消费券
            ll_postreg_card.setVisibility(View.VISIBLE);//积分卡信息跟补卡原因
        }
        tvNum.setText(newHsResNo);
        // The length filter caps the typed reason at 100 characters. The watcher below shows how
        // many are left.
        etPostregReason.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        etPostregReason.addTextChangedListener(new TextWatcher() {
            private int maxLenght=100;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Shows the characters remaining. For example, 37 typed shows "63". Because of the
                // length filter, the else branch is only reached at exactly 100, where it shows
                // "0".
                if (s.length()<maxLenght) {
                    tvInputCount.setText(""+(maxLenght-s.length()));
                } else {
                    tvInputCount.setText("0");
                }
            }
        });
    }

    /**
     * Looks up views by id and makes this fragment the click listener for rlBack, so back taps
     * reach widgetClick.
     */
    private void findView(View view) {
        tvTitle= (TextView) view.findViewById(R.id.tv_title);
        tvNum= (TextView) view.findViewById(R.id.tvNum);
        tvAddress= (TextView) view.findViewById(R.id.tvAddress);
        rlBack= (RelativeLayout) view.findViewById(R.id.rlBack);
        rlBack.setOnClickListener(this);
        llDetail= (LinearLayout) view.findViewById(R.id.ll_detail);
        tvPostregReason= (TextView) view.findViewById(R.id.tv_postreg_reason);
        etPostregReason= (EditText) view.findViewById(R.id.et_postreg_reason);
        btNextStep= (Button) view.findViewById(R.id.bt_next_step);
        tvName= (TextView) view.findViewById(R.id.tvName);
        tvNum= (TextView) view.findViewById(R.id.tvNum);
        tvAddress= (TextView) view.findViewById(R.id.tvAddress);
        llAddress= (LinearLayout) view.findViewById(R.id.llAddress);
        imgEditor= (ImageView) view.findViewById(R.id.img_editor);
    }

    @Override
    public void onAttach(Context mActivity) {
        super.onAttach(mActivity);
        this.context = mActivity;
    }

    /**
     * Handles clicks by view id: back, address editing and "next".
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rlBack:
                Utils.popBackStack(getActivity());
                break;
            case R.id.img_editor://地址管理
                // Opens address management in selection mode. It is added on top of this fragment
                // in R.id.content rather than replacing it, and it is put on the back stack so
                // back returns here.
                AddressManageFragment imAddressManageFragment = new AddressManageFragment();
                Bundle argument = new Bundle();
                argument.putBoolean("is_select", true);
                imAddressManageFragment.setArguments(argument);
                if (isAdded()) {
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter,
                            R.anim.fragment_slide_right_exit);
                    ft.add(R.id.content, imAddressManageFragment);
                    ft.addToBackStack(AddressManageFragment.class
                            .getSimpleName());
                    // commitAllowingStateLoss lets the transaction commit even after the activity
                    // saved its state. The change may then be missing after a restore.
                    ft.commitAllowingStateLoss();
                }
                break;
            case R.id.bt_next_step://下一步
                // Apply mode sends the text of tv_apply_card_reason to the reg-card endpoint.
                // Re-handle mode passes the typed reason through Utils.changeComma and sends it to
                // the reconstitution endpoint.
                if (makeSymbol==0) {
                    String changeComma=tv_apply_card_reason.getText().toString();
                    isMakeMybol(changeComma,PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_CUSTOMER_REGCARDORDER));
                } else {
                    //点数卡重办手续费申请新的订单
                    String changeComma=Utils.changeComma(etPostregReason.getText().toString());
                    isMakeMybol(changeComma,PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_GET_ORDER_INFO));
                }

                break;

        }
    }

    /**
     * Builds the order body from the user ids and the chosen receiver; the text passed in becomes
     * orderRemark. address must be non-null here, which isMakeMybol ensures. The post goes through
     * MainActivity.main, not this fragment's context.
     */
    private void submit(String changeComma,String url) {
        JSONObject task = new JSONObject();
        task.put("custId",custId);
        task.put("custName", custName);
        task.put("hsResNo", hsResNo);
        task.put("linkman", address.getReceiverName());
        task.put("mobile", address.getPhone());
        task.put("fullAddr", fullAddr);//拼接详细地址
        task.put("orderRemark",changeComma);
            UrlRequestUtils.post(MainActivity.main, url, task, new ServiceCallback() {

                @Override
                public void onFailure(String arg0) {
                    // A transport failure is printed and its message shown in a dialog.
                    System.out.println("msg--->" + arg0);
                    if (!StringUtils.isEmpty(arg0)) {
                        showDialog(arg0);
                    }
                }

                @Override
                public void onSuccess(String json) {
                    JSONObject jsonObj = com.alibaba.fastjson.JSON.parseObject(json);
                    JSONObject jsob = jsonObj.getJSONObject("data");
                    // An order counts as created only when data is present and retCode is "200".
                    // The pay screen then receives orderNo, and cashAmount under the key
                    // "orderAmount".
                    if (jsob != null && !StringUtils.isEmpty(jsob.toString()) && jsonObj.getString("retCode").equals("200")) {
                        if (isAdded()) {
                            Bundle args = new Bundle();
                            args.putString("orderNo", jsob.getString("orderNo"));
                            args.putString("orderAmount", jsob.getString("cashAmount"));
                            FragmentManager manager = getActivity().getSupportFragmentManager();
                            FragmentTransaction ft = manager.beginTransaction();
                            ft.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter,
                                    R.anim.fragment_slide_right_exit);
                            HsCardReissuePayFragment payFragment = new HsCardReissuePayFragment();
                            payFragment.setArguments(args);
                            ft.add(R.id.content, payFragment);
                            // The pay screen is added above this one under a named back-stack
                            // entry, so back returns to this form.
                            ft.addToBackStack("HsCardReissuePayFragment");
                            ft.commitAllowingStateLoss();
                        }
                    } else {
                        // On any other reply, the server's msg is shown in a dialog, or nothing
                        // happens if it is empty.
                        String msg = jsonObj.getString("msg");
                        if (!StringUtils.isEmpty(msg)) {
                            showDialog(msg);
                        }
                    }

                }
            });

    }
    /**
     * Shows a one-button dialog titled with the message, built on MainActivity.main. The button
     * dismisses it.
     */
    private void showDialog(String msg) {
        final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
        dialog.setTitle(msg);
        dialog.setSingleButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });
        dialog.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so address events reach this fragment for
        // its whole created lifetime.
        EventBus.getDefault().register(this);
    }
    /**
     * Handles address events on the main thread. A delete clears the receiver only when the
     * deleted id matches the current address; deletes of other addresses, or while none is chosen,
     * are ignored. Any other event with an address adopts that address and refreshes the views.
     */
    public void onEventMainThread(GyPersonEvent.GyAddress event) {
        if (event.getIsDelete()) {
            if (address == null || !event.getAddress().getId().equals(address.getId())) {
                return;
            } else {
                address = null;
                getfulAddress(null);
            }
        } else {
            if (event != null&&event.getAddress()!=null) {
                address = event.getAddress();
                getfulAddress(address);
            }
        }
    }
    @Override
    public void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    TextWatcher tw = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (!StringUtils.isEmpty(etPostregReason.getText()) && !StringUtils.isEmpty(tvAddress.getText())) {
                btNextStep.setClickable(true);
                btNextStep.setTextColor(resources.getColor(R.color.white));
            } else {
                btNextStep.setClickable(false);
                btNextStep.setTextColor(resources.getColor(R.color.hint_font_color));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Gate before submit. A missing user, or a real-name flag that is "1" or empty, shows the
     * no_reg toast. Otherwise a missing address shows the add-address toast, and only when both
     * checks pass is the order posted. Toasts appear only while attached.
     */
    public void isMakeMybol(String change,String url){
        if (user == null || "1".equals(user.getIsRealnameAuth()) || StringUtils.isEmpty(user.getIsRealnameAuth())) {
            if (isAdded()) {
                ViewInject.toast(resources.getString(R.string.no_reg));
            }
        } else {
            if (address == null) {
                if (isAdded()) {
                    ViewInject.toast(resources.getString(R.string.please_add_a_shipping_address));
                }
            }else {
                submit(change,url);
            }
        }
    }
}
