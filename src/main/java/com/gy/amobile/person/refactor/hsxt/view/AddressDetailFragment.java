/*
 * Lets the user add a new shipping address or edit an existing one. A four-row table (contact,
 * mobile, landline, region), a detail field and three default checkboxes are filled from a copy of
 * the ShippingAddress passed in the arguments, if one is passed. The region comes from a
 * three-wheel province/city/county picker whose lists are read from local area data by parent area
 * code. Confirming the picker writes names and codes into the held address. Saving validates the
 * input, geocodes the city plus detail text to a coordinate string, and posts JSON to an add or
 * update endpoint. Results reach a Handler that broadcasts a refresh and pops the back stack on
 * success, or shows a toast on failure.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.dbutils.SqlUtils;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.customview.EmojiTextWatcher;
import com.gy.amobile.person.refactor.hsxt.model.ProvinceBean;
import com.gy.amobile.person.refactor.hsxt.model.ShippingAddress;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.widget.pickview.LoopListener;
import com.gy.amobile.person.refactor.im.widget.pickview.PopThirdHelper;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.amobile.person.refactor.utils.GeoCoderUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.code.db.table.DbModel;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.http.HSHttp;
import com.gy.mobile.gyaf.http.HttpConfig;
import com.gy.mobile.gyaf.http.StringCallback;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.util.StatusBar;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Desc 新增 编辑 删除地址Fragment
 */
public class AddressDetailFragment extends HSBaseFragment {
    /**
     * Back button; findView also registers this fragment as its click listener, and widgetClick
     * pops the back stack.
     */
    @BindView(click = true, id = R.id.rlBack)
    private RelativeLayout rlBack;
    // fragment中的标题
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    /**
     * Labelled and made visible in initWidget only when an existing address was passed in.
     */
    @BindView(click = true, id = R.id.btn_operate)
    private Button btnDelete;
    /**
     * Rows are addressed by index everywhere: 0 contact, 1 mobile, 2 landline, 3 region, so the
     * order in initWidget must not change.
     */
    @BindView(id = R.id.hs_tableview)
    private HSTableView hsTableview;
    /**
     * Save runs checkedInput and, only if every check passes, commint.
     */
    @BindView(click = true, id = R.id.bt_save)
    private Button btSave;
    // 设为默认地址
    @BindView(id = R.id.cb_select_default_address)
    private CheckBox cbAddress;
    /**
     * Sent as isServiceDefault "Y"/"N" and checked in edit mode when the stored value is "Y".
     */
    @BindView(id = R.id.takeout_call_address)
    private CheckBox takeout_call_address;
    /**
     * Sent as isPlatformDefault "Y"/"N" and checked in edit mode when the stored value is "Y".
     */
    @BindView(id = R.id.platfrom_contact_address)
    private CheckBox platfrom_contact_address;
    // 详细送货地址
    @BindView(click = true, id = R.id.detail_add)
    private EditText detail_add;

    // 当前点击的数量
    private int clickCount = 0;
    // 选择的省市
    private ProvinceBean curCityBean = new ProvinceBean();
    private ProvinceBean curDisBean = new ProvinceBean();
    /**
     * DELETEDELIVERYADDRESS and SAVEDELIVERYADDRESS go in arg1 of handler messages to say which
     * request finished, while what carries 200 for success or 201 for failure.
     */
    public final int DELETEDELIVERYADDRESS = 1001;// 删除地址
    private final int SAVEDELIVERYADDRESS = 1002; // 保存地址
    private final int COMMINTADDRESS = 102;// 提交地址
    // 是否为编辑已有地址
    private boolean updateTage = false;
    /**
     * 新增地址是传过来的对象
     */
    private ShippingAddress address;
    /**
     * Set in onAttach and used for dp-to-pixel conversion in initWidget.
     */
    private Context context;

    /**
     * Region picker, built once by initProvincesChooseDialog and shown from the row-3 touch
     * listener.
     */
    private PopThirdHelper popThirdHelper;
    /**
     * Province names in the same order as provinceList, so a wheel index selects the matching
     * DbModel.
     */
    private List<String> provinces = new ArrayList<>();

    /**
     * Top-level areas, loaded with parent code "0".
     */
    private List<DbModel> provinceList;
    /**
     * Province row the OK handler reads name and code from; set by the first wheel's listener.
     */
    private DbModel provinceAreaChoosed;
    private String provinceNo;

    /**
     * Children of the chosen province, reloaded by initCityData on each province change.
     */
    private List<DbModel> cityList;
    private DbModel cityAreaChoosed;
    private String cityNo;
    private String cityName;

    /**
     * Children of the chosen city; may be empty, in which case countyAreaChoosed is null.
     */
    private List<DbModel> countyList;
    private DbModel countyAreaChoosed;

    /**
     * Kept in a field so onDestroyView can release the geocoder started by getLandmark.
     */
    private GeoCoderUtils geo;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the base fragment attaches the returned view.
        return inflater.inflate(R.layout.im_address_detail, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // 输入框软键盘弹出时，界面不全屏显示
        if (isAdded()) {
            // Adjust-pan lets the keyboard slide the window instead of resizing it.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            StatusBar.windowBar(getActivity(), R.color.title_bar_bg);
        }
        // Expects arguments to be set; the "address" entry is optional and, when missing, the
        // screen works in add mode.
        ShippingAddress oldAddress = (ShippingAddress) getArguments().getSerializable("address");
        if (oldAddress != null) {
            setAddress(oldAddress);
        }
        // updateTage is read only when an address was passed in, so a new address stays in add
        // mode even after the picker creates an address object.
        if (address != null) {
            updateTage = getArguments().getBoolean("updateTage");
        }
    }

    /**
     * 复制传入的地址，避免与调用方共享同一对象
     *
     * @param oldAddress 传入的地址
     */
    public void setAddress(ShippingAddress oldAddress) {
        // Copies every field into a fresh object so that picker edits change only this copy and
        // not the caller's instance.
        this.address = new ShippingAddress();
        this.address.setAddress(oldAddress.getAddress());
        this.address.setArea(oldAddress.getArea());
        this.address.setAreaCode(oldAddress.getAreaCode());
        this.address.setCity(oldAddress.getCity());
        this.address.setCityCode(oldAddress.getCityCode());
        this.address.setPhone(oldAddress.getPhone());
        this.address.setProvince(oldAddress.getProvince());
        this.address.setProvinceCode(oldAddress.getProvinceCode());
        this.address.setReceiverName(oldAddress.getReceiverName());
        this.address.setFixedTelephone(oldAddress.getFixedTelephone());
        this.address.setId(oldAddress.getId());
        this.address.setIsPlatformDefault(oldAddress.getIsPlatformDefault());
        this.address.setIsServiceDefault(oldAddress.getIsServiceDefault());
        this.address.setIsDefault(oldAddress.isDefault());
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        findView(parentView);
        // Rows 0–2 are text inputs; row 3 shows the chosen region in its tv_middle view, which
        // later code reads and writes.
        hsTableview.addTableItem(0, -1, resources.getString(R.string.contacts), "", true, 1);
        hsTableview.addTableItem(1, -1, resources.getString(R.string.phone_number_rec), "", true, 2);
        hsTableview.addTableItem(2, -1, resources.getString(R.string.landline_telephone), "", true, 3);
        hsTableview.addTableItem(3, resources.getString(R.string.province_city_district), "", R.color.content_font_color, false, R.drawable.next,
                false, true);
        // Commit builds the rows; getCount, getTextViewObject and getEditObject below depend on it
        // having run.
        hsTableview.commit();
        // Gives every row's left label and right text 16sp black text, and makes each left label
        // wrap its content.
        for (int i = 0; i < hsTableview.getCount(); i++) {
            setTextViewSizeColor(hsTableview.getTextViewObject(R.id.tv_left, i), null, R.color.text_black);
            setTextViewSizeColor(hsTableview.getTextViewObject(R.id.et_right, i), null, R.color.text_black);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            hsTableview.getTextViewObject(R.id.tv_left, i).setLayoutParams(p);
        }
        setTextViewSizeColor(hsTableview.getTextViewObject(R.id.tv_middle, 3), null, R.color.text_black);

        // Edit mode: prefill from the copied address, because address is already set by initData
        // when this runs.
        if (address != null) {
            btnDelete.setText(resources.getString(R.string.del));
            btnDelete.setVisibility(View.VISIBLE);
            tvTitle.setText(resources.getString(R.string.edit_cantact_address));
            hsTableview.setText(R.id.et_right, 0, address.getReceiverName());
            hsTableview.setText(R.id.et_right, 1, address.getPhone());
            hsTableview.setText(R.id.et_right, 2, address.getFixedTelephone());
            // Joins names with no separator and omits a null area; e.g. province "P", city "C",
            // area null shows "PC".
            hsTableview.setText(R.id.tv_middle, 3, address.getProvince() + address.getCity() + (address.getArea() == null ? "" : address.getArea()));
            detail_add.setText(address.getAddress());
            // isDefault is an int flag where 1 means default, unlike the two "Y"/"N" string flags
            // below.
            if (1 == address.isDefault()) {
                cbAddress.setChecked(true);
            }
            if ("Y".equals(address.getIsServiceDefault())) {
                takeout_call_address.setChecked(true);
            }
            if ("Y".equals(address.getIsPlatformDefault())) {
                platfrom_contact_address.setChecked(true);
            }

        } else {
            tvTitle.setText(resources.getString(R.string.add_new_cantact_address));
        }
        // Row 3 is not typed into; touching it opens the region picker.
        ViewOnTouchListener vou = new ViewOnTouchListener();
        hsTableview.getView(3).setOnTouchListener(vou);

        // 联系人
        hsTableview.getEditObject(0).setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(6)});
        // 联系电话
        hsTableview.getEditObject(1).setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(11)});
        // 固定电话
        hsTableview.getEditObject(2).setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(20)});
        // setCompoundDrawables uses the drawable's bounds, so they are set to a 10dp square first;
        // the same star marks rows 0, 1 and 3 as required.
        Drawable left = resources.getDrawable(R.drawable.img_star);
        int roateImg = DisplayUtil.dip2px(context, 10);
        left.setBounds(0, 0, roateImg, roateImg);
        hsTableview.getTextViewObject(R.id.tv_left, 0).setCompoundDrawables(
                left, null, null, null);
        hsTableview.getTextViewObject(R.id.tv_left, 1).setCompoundDrawables(
                left, null, null, null);
        TextView fixPhone = hsTableview.getTextViewObject(R.id.tv_left, 2);
        // The landline row has no star, so it gets left padding instead.
        fixPhone.setPadding(DisplayUtil.dip2px(context, 10), 0, 0, 0);

        hsTableview.getTextViewObject(R.id.tv_left, 3).setCompoundDrawables(
                left, null, null, null);
        // Built after address is known, so initProvinceData can find the saved province's index.
        initProvincesChooseDialog();

        // Watches the detail field with EmojiTextWatcher as the user types.
        detail_add.addTextChangedListener(new EmojiTextWatcher(getContext(), detail_add));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void initProvincesChooseDialog() {
        try {
            // Fills provinces and provinceIndex before the first wheel is given its list and
            // starting position.
            initProvinceData();
            popThirdHelper = new PopThirdHelper(getContext());
            popThirdHelper.setOneListItem(provinces, provinceIndex);
            Button btnOk = popThirdHelper.getBtnOk();
            if (btnOk != null) {
                btnOk.setText(resources.getString(R.string.ok));
                btnOk.setTextColor(resources.getColor(R.color.pvblue2));
            }
            // On the first callback (isFrist false) the stored provinceIndex is used instead of
            // item, so the saved province is restored. Later callbacks use item and reset
            // cityIndex and araeIndex to 0. initCityData then sets cityIndex again if a city name
            // matches the address. Either way, the city wheel is rebuilt for the chosen province.
            popThirdHelper.setOneScollListener(new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    if (isFrist) {
                        // Reloads the top-level list if it was lost or empty before indexing it.
                        if (provinceList == null || provinceList.size() < 1)
                            provinceList = SqlUtils.getAreaData("0");

                        if (provinceList.size() > 0)
                            provinceAreaChoosed = provinceList.get(item);

                        cityIndex = 0;
                        araeIndex = 0;
                    } else if (provinceList != null && provinceList.size() > 0) {
                        provinceAreaChoosed = provinceList.get(provinceIndex);
                        isFrist = true;
                    }
                    List<String> cityNameList = initCityData();
                    popThirdHelper.setTwoListItem(cityNameList, cityIndex);
                }
            });
            // Same first-call pattern for cities: initially uses cityIndex, afterwards uses item
            // and resets the county index. It relies on cityList having been filled by the
            // province listener first.
            popThirdHelper.setTwoScollListener(new LoopListener() {

                @Override
                public void onItemSelect(int item) {
                    // Picking a new city resets araeIndex to 0 before initAreaData rebuilds the
                    // third wheel.
                    if (isSecond) {
                        cityAreaChoosed = cityList.get(item);
                        araeIndex = 0;
                    } else {
                        cityAreaChoosed = cityList.get(cityIndex);
                        isSecond = true;
                    }

                    List<String> areaNameList = initAreaData();
                    popThirdHelper.setThirdListItem2(areaNameList, araeIndex);
                }

            });

            // With no counties, countyAreaChoosed stays as initAreaData left it (null), and the
            // county wheel shows a single blank entry.
            popThirdHelper.setThirdScollListener(new LoopListener() {

                @Override
                public void onItemSelect(int item) {
                    if (isThird) {
                        if (countyList != null && countyList.size() > 0)
                            countyAreaChoosed = countyList.get(item);
                    } else {
                        if (countyList != null && countyList.size() > 0)
                            countyAreaChoosed = countyList.get(araeIndex);
                        isThird = true;
                    }
                }
            });

            // OK writes the chosen names and area codes into address, creating one if none exists
            // yet, then updates the row-3 text.
            popThirdHelper.setOnClickOkListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popThirdHelper.dismiss();

                    // provinceAreaChoosed and cityAreaChoosed must already be set by the wheel
                    // listeners before OK is pressed.
                    String provinceName = provinceAreaChoosed.getString("areaName");

                    String cityName = cityAreaChoosed.getString("areaName");
                    String countyName = "";

                    if (countyAreaChoosed != null)
                        countyName = countyAreaChoosed.getString("areaName");

                    if (address == null)
                        address = new ShippingAddress();
                    address.setProvince(provinceName);
                    address.setCity(cityName);
                    address.setProvinceCode(provinceAreaChoosed.getString("areaCode"));
                    address.setCityCode(cityAreaChoosed.getString("areaCode"));

                    // Without a county, any earlier area name and code are blanked. E.g. a stored
                    // area "D", then a city with no counties, gives area "" and areaCode "", so a
                    // stale district is not submitted.
                    if (countyAreaChoosed != null) {
                        address.setArea(countyName);
                        address.setAreaCode(countyAreaChoosed.getString("areaCode"));
                    } else if (!StringUtils.isEmpty(address.getArea())) {
                        address.setArea("");
                        address.setAreaCode("");
                    }
                    // Same concatenation as the prefill: "P" + "C" + "" shows "PC".
                    hsTableview.setText(R.id.tv_middle, 3, provinceName + cityName + countyName);
                }
            });
        } catch (Exception e) {
            // Any failure while building the picker is only logged here.
            e.printStackTrace();
        }
    }

    /**
     * Binds the views again by id and hooks the back button to this fragment's click handling.
     */
    private void findView(View parentView) {
        btnDelete = (Button) parentView.findViewById(R.id.btn_operate);
        tvTitle = (TextView) parentView.findViewById(R.id.tv_title);
        rlBack = (RelativeLayout) parentView.findViewById(R.id.rlBack);
        rlBack.setOnClickListener(this);
        hsTableview = (HSTableView) parentView.findViewById(R.id.hs_tableview);
        btSave = (Button) parentView.findViewById(R.id.bt_save);
        cbAddress = (CheckBox) parentView.findViewById(R.id.cb_select_default_address);

    }

    /**
     * TextView设置字体颜色
     *
     * @param tv    TextView控件
     * @param ed    EditText控件
     * @param color TextView字体颜色
     */
    public void setTextViewSizeColor(TextView tv, EditText ed, int color) {
        // The TextView colour is resolved from a resource id; a null argument is skipped.
        if (tv != null) {
            tv.setTextSize(16);
            tv.setTextColor(resources.getColor(color));
        }
        if (ed != null) {
            ed.setTextSize(16);
            ed.setTextColor(color);
        }
    }

    /**
     * Each flag stays false until its wheel's first callback, which uses the stored index instead
     * of the callback item. Flags are never reset afterwards.
     */
    private boolean isFrist = false;
    private boolean isSecond = false;
    private boolean isThird = false;
    /**
     * Starting wheel positions, taken from rows whose names match the current address, or 0 when
     * nothing matches.
     */
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int araeIndex = 0;

    /**
     * Reads top-level areas (parent "0") and records the index of the province equal to
     * address.getProvince().
     */
    private List<String> initProvinceData() {
        provinceList = SqlUtils.getAreaData("0");
        for (int i = 0; i < provinceList.size(); i++) {
            String areaName = provinceList.get(i).getString("areaName");
            provinces.add(areaName);

            if (address != null && areaName.equals(address.getProvince())) {
                provinceIndex = i;
            }
        }

        return provinces;
    }

    /**
     * Loads the chosen province's children by its areaCode, defaults the selection to the first
     * city, and sets cityIndex when a name equals the address city. It indexes element 0, so the
     * province must have at least one city.
     */
    private List<String> initCityData() {
        String parentCode = provinceAreaChoosed.getString("areaCode");
        cityList = SqlUtils.getAreaData(parentCode);
        cityAreaChoosed = cityList.get(0);
        List<String> chooseCity = new ArrayList<>();
        for (int i = 0; i < cityList.size(); i++) {
            String cityName = cityList.get(i).getString("areaName");
            chooseCity.add(cityName);

            if (address != null && cityName.equals(address.getCity())) {
                cityIndex = i;
            }
        }

        return chooseCity;
    }

    /**
     * Loads the chosen city's children; defaults to the first county and records a matching index.
     */
    private List<String> initAreaData() {
        String parentCode = cityAreaChoosed.getString("areaCode");
        countyList = SqlUtils.getAreaData(parentCode);
        List<String> chooseArea = new ArrayList<>();
        if (countyList != null && countyList.size() > 0) {
            countyAreaChoosed = countyList.get(0);
            for (int i = 0; i < countyList.size(); i++) {
                String areaName = countyList.get(i).getString("areaName");
                chooseArea.add(areaName);

                if (address != null && areaName.equals(address.getArea())) {
                    araeIndex = i;
                }
            }
        } else {
            // No counties: null selection and one blank entry, so the third wheel still has an
            // item to show.
            countyAreaChoosed = null;
            chooseArea.add("");
        }

        return chooseArea;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rlBack:// 返回
                Utils.popBackStack(getActivity());
                break;
            case R.id.bt_save:// 保存按钮

                // commint runs only after every field passes validation.
                if (checkedInput()) {
                    commint();
                }
                break;
            case R.id.btn_operate:// 删除
                if (address != null) {
                }
                break;
        }
    }

    /**
     * 根据所选地区和详细地址获取经纬度后提交
     */
    private void commint() {
        // The region comes from address, not the row text, so it reflects the last picker
        // confirmation or the copied data.
        String detail = detail_add.getText().toString().trim();// 详细地址
        // Nothing is geocoded or sent when no address object exists.
        if (address != null) {
            String updateProvinceName = address.getProvince();
            String cityname = address.getCity();
            String areaname = address.getArea() == null ? "" : address.getArea();

            // 如果在客户端传到后台是直辖市，那么在用户输入地址的时候也应该把地址进行二次拼接
            if (!StringUtils.isEmpty(updateProvinceName) && Utils.isZhixiashi(updateProvinceName)) {
                areaname = cityname;
                cityname = updateProvinceName;
            }

            // updateTage decides whether the geocode result goes to the update or the add request.
            if (updateTage) {
                getLandmark(cityname, areaname + detail, true);
            } else {
                getLandmark(cityname, areaname + detail, false);
            }
        }
    }

    /**
     * 显示确认删除对话框
     */
    private void showDeleteAddressDialog() {
        // Builds the confirm dialog only while attached, since it reads resources.
        if (isAdded()) {
            final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(true);
            dialog.setMessageIcon(resources.getDrawable(R.drawable.query));
            dialog.setTitle(resources.getString(R.string.delete_shopping_address));
            // 确定按钮点击
            dialog.setRightButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes only when a network connection is reported.
                    if (SystemTool.checkNet(getActivity())) {
                        deleteAddressV3();
                    }
                }
            });
            // 取消按钮点击
            dialog.setLeftButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dialog.show();
        }
    }

    /**
     * 检查输入
     *
     * @return 输入是否合法
     */
    private boolean checkedInput() {
        // 检查联系人
        String str = hsTableview.getText(R.id.et_right, 0);
        // Checks run in order and stop at the first failure, which shows its own toast and returns
        // false.
        if (StringUtils.isEmpty(str)) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.consignee));
            return false;
        }
        // Accepts 2–20 characters, but the input filter caps the field at 6, so the effective
        // range is 2–6.
        if (str.length() < 2 || str.length() > 20) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.consignee_length));
            return false;
        }

        // Content rule for the contact name, applied through Utils.CheckInputContent.
        if (!Utils.CheckInputContent(str)) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.input_worry));
            return false;
        }

        // 检查手机号
        str = hsTableview.getText(R.id.et_right, 1);
        if (StringUtils.isEmpty(str)) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.input_mobile_number));
            return false;
        }
        // The mobile number must be non-empty and pass StringUtils.isPhone.
        if (!StringUtils.isPhone(str)) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.input_right_no));
            return false;
        }

        // 检查固话
        str = hsTableview.getText(R.id.et_right, 2);
        // The landline is optional; when present it must be 7–20 characters and pass
        // Utils.CheckPhone.
        if (!StringUtils.isEmpty(str)) {
            if (str.length() < 7) {
                if (isAdded())
                    ViewInject.toast(resources.getString(R.string.wrong_phonenumber));
                return false;
            }
            if (str.length() > 20) {
                if (isAdded())
                    ViewInject.toast(resources.getString(R.string.wrong_phonenumber));
                return false;
            }
            if (!Utils.CheckPhone(str)) {
                if (isAdded())
                    ViewInject.toast(resources.getString(R.string.wrong_phonenumber));
                return false;
            }
        }

        // 检查省市区
        str = hsTableview.getText(R.id.tv_middle, 3);
        // The placeholder literal or an empty value means no region has been confirmed.
        if (str.equals("省、市、区") || StringUtils.isEmpty(str)) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.please_choose_province_city_area));
            return false;
        }
        // 检查详细地址
        str = detail_add.getText().toString().trim();
        if (StringUtils.isEmpty(str)) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.please_input_detail_address));
            return false;
        }
        // The detail address must be 2–30 characters after trimming.
        if (str.length() < 2 || str.length() > 30) {
            if (isAdded())
                ViewInject.toast(resources.getString(R.string.address_length));
            return false;
        }

        return true;

    }

    /**
     * 获取添加/修改地址所需要的参数
     */
    private StringParams getInputParams(String latlen) {
        // Reads the current input values; address must already hold the region names and codes.
        String consignee = hsTableview.getText(R.id.et_right, 0);
        String detail = detail_add.getText().toString().trim();// 详细地址
        String phoneNum = hsTableview.getText(R.id.et_right, 1);
        String fixedTelephone = hsTableview.getText(R.id.et_right, 2);

        StringParams params = new StringParams();
        JSONObject obj = new JSONObject();
        // The loading indicator shown here is dismissed in the HTTP callbacks of the save and
        // update calls.
        HSHud.showLoadingMessage(getActivity(), "", true);
        try {
            User bean = (User) Utils.getObjectFromPreferences();
            // userId is added only when a stored user is found in preferences.
            if (bean != null)
                obj.put("userId", bean.getCustId());

            // id is sent only for an address that already has one, which identifies the record to
            // update.
            if (address != null && !StringUtils.isEmpty(address.getId()))
                obj.put("id", address.getId());

            obj.put("receiverName", consignee);
            obj.put("province", address.getProvince());
            obj.put("provinceCode", address.getProvinceCode());
            obj.put("city", address.getCity());
            obj.put("cityCode", address.getCityCode());
            // A null area or area code becomes "", so the JSON always carries both keys.
            String paramsareaname = address.getArea() == null ? "" : address.getArea();
            String paramsareacode = address.getAreaCode() == null ? "" : address.getAreaCode();

            obj.put("area", paramsareaname);
            obj.put("areaCode", paramsareacode);
            // landmark carries the coordinate string returned by the geocoder.
            obj.put("landmark", latlen);
            obj.put("address", detail);
            obj.put("phone", phoneNum);
            obj.put("fixedTelephone", fixedTelephone);
            obj.put("type", 1);
            // isDefault is sent as 1/0 while the other two flags are "Y"/"N", matching how
            // initWidget reads them back.
            obj.put("isDefault", cbAddress.isChecked() ? 1 : 0);// 是否设为默认地址 0-否 1-是
            obj.put("isServiceDefault", takeout_call_address.isChecked() ? "Y" : "N");// 是否设置为默认外卖地址
            obj.put("isPlatformDefault", platfrom_contact_address.isChecked() ? "Y" : "N");// 是否设置为默认平台联系地址
        } catch (Exception e) {
            // A failure while filling the JSON is only logged, and whatever was added so far is
            // still sent.
            e.printStackTrace();
        }
        // The whole JSON object is sent as one parameter value; the callers set the content type
        // to JSON.
        params.put("", obj.toString());

        return params;
    }

    /**
     * 新增地址
     */
    private void saveAddressV3(String latlen) {
        // Posts a new address with the given coordinates; the handler receives the result as
        // SAVEDELIVERYADDRESS.
        StringParams params = getInputParams(latlen);

        if (params != null) {
            String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.HSXT_ADDRESSMANAGEMENTCONTROLLER_ADDUSERADDRESS);

            HttpConfig config = new HttpConfig();
            HSHttp http = new HSHttp(config);
            // The content type is set on config after the HSHttp instance is created with it.
            config.setContentType("application/json");
            http.urlPost(url, params, new StringCallback() {
                @Override
                public void onSuccess(String json) {
                    HSHud.dismiss();
                    try {
                        JSONObject jso = JSON.parseObject(json);
                        HSLoger.debug("" + jso);
                        if (jso != null && !StringUtils.isEmpty(jso.toString())) {
                            // On retCode 200 the server's msg is shown, and the success message is
                            // sent only when the user taps the dialog button.
                            if (jso.getIntValue("retCode") == 200) {
                                final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
                                dialog.setTitle(jso.getString("msg"));
                                dialog.setSingleButtonClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dissmiss();
                                        handler.obtainMessage(200, SAVEDELIVERYADDRESS, 0).sendToTarget();
                                    }
                                });
                                dialog.show();
                            } else {
                                // A non-200 retCode, an empty body or a parse exception all end in
                                // the same save-failed message.
                                handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0).sendToTarget();
                        }
                    } catch (Exception e) {
                        HSLoger.debug(e.getMessage());
                        handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0).sendToTarget();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // A transport failure also reports save failure and clears the loading
                    // indicator.
                    handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0).sendToTarget();
                    HSHud.dismiss();
                }
            });
        }
    }

    /**
     * 编辑地址
     */
    private void updateAddressV3(String latlen) {
        // Same flow as saveAddressV3 but posted to the update endpoint; it reports success with
        // the same SAVEDELIVERYADDRESS code.
        StringParams params = getInputParams(latlen);
        if (params != null) {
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
                        if (jso != null && !StringUtils.isEmpty(jso.toString())) {
                            if (jso.getIntValue("retCode") == 200) {
                                final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
                                dialog.setTitle(jso.getString("msg"));
                                dialog.setSingleButtonClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The success message is queued before the dialog is
                                        // closed.
                                        handler.obtainMessage(200, SAVEDELIVERYADDRESS, 0).sendToTarget();
                                        dialog.dissmiss();

                                    }
                                });
                                dialog.show();
                            } else {
                                handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0).sendToTarget();
                        }
                    } catch (Exception e) {
                        // A parse exception is treated as a save failure.
                        handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0).sendToTarget();
                        HSLoger.debug(e.getMessage());
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    handler.obtainMessage(201, SAVEDELIVERYADDRESS, 0).sendToTarget();
                    HSHud.dismiss();
                }
            });
        }
    }

    /**
     * 删除地址
     */
    private void deleteAddressV3() {
        // Deletion sends form parameters userId and addrId rather than a JSON body.
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_ADDRESSMANAGEMENTCONTROLLER_DELETEUSERADDRESS);
        StringParams obj = new StringParams();
        if (isAdded()) {
            HSHud.showLoadingMessage(getActivity(), "", true);
        }

        try {
            User bean = (User) Utils.getObjectFromPreferences();
            if (bean != null)
                obj.put("userId", bean.getCustId());
            // Concatenating with "" turns the id into a string before trimming.
            obj.put("addrId", ("" + address.getId()).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isAdded()) {
            // The request is sent only while attached; the loading indicator may already be
            // showing.
            UrlRequestUtils.delete(MainActivity.main, url, obj, new ServiceCallback() {
                @Override
                public void onSuccess(String json) {
                    HSHud.dismiss();
                    // Parsing happens before the try block, so only the retCode checks are covered
                    // by the catch.
                    JSONObject jso = JSON.parseObject(json);
                    try {
                        if (jso != null && !StringUtils.isEmpty(jso.toString())) {
                            if (jso.getIntValue("retCode") == 200) {
                                handler.obtainMessage(200, DELETEDELIVERYADDRESS, 0).sendToTarget();
                            } else {
                                handler.obtainMessage(201, DELETEDELIVERYADDRESS, 0).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(201, DELETEDELIVERYADDRESS, 0).sendToTarget();
                        }
                    } catch (Exception e) {
                        HSLoger.debug(e.getMessage());
                        handler.obtainMessage(201, DELETEDELIVERYADDRESS, 0).sendToTarget();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    handler.obtainMessage(201, DELETEDELIVERYADDRESS, 0).sendToTarget();
                    HSHud.dismiss();
                }
            });
        }
    }


    /**
     * 手指离开屏幕时弹出省市区选择框
     */
    @SuppressLint("ClickableViewAccessibility")
    private class ViewOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Opens the picker only on finger lift, so a scroll that starts on the row does not
            // open it.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                popThirdHelper.show(view);
            }

            // Returning true consumes every touch event on the row.
            return true;
        }
    }

    /**
     * 各种联网的请求handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what is the outcome (200 or 201) and arg1 the operation.
            switch (msg.what) {
                case 200:// response成功
                    switch (msg.arg1) {
                        case DELETEDELIVERYADDRESS:// 删除地址
                            if (isAdded())
                                ViewInject.toast(resources.getString(R.string.delete_success));
                            if (isAdded()) {
                                // Broadcasts this action so listeners refresh their address data,
                                // but only while attached, since getActivity is needed.
                                Intent refresh_datas = new Intent(
                                        "com.gy.amobile.person.hsxt.ui.profile.RefrushDataReceiver");
                                getActivity().sendBroadcast(refresh_datas);
                            }
                            // After a delete, the toast and broadcast run only while attached, but
                            // popBackStack always runs.
                            Utils.popBackStack(getActivity());
                            break;
                        case SAVEDELIVERYADDRESS:// 保存收货地址和配送地址成功
                            // 发广播更新地址
                            if (isAdded()) {
                                Intent refresh_datas = new Intent(
                                        "com.gy.amobile.person.hsxt.ui.profile.RefrushDataReceiver");
                                getActivity().sendBroadcast(refresh_datas);
                            }
                            // After a save, the refresh broadcast goes out first and then the
                            // screen is closed.
                            Utils.popBackStack(getActivity());
                            break;
                    }
                    break;
                case 201:// response失败
                    switch (msg.arg1) {
                        // On failure, a toast is shown and the screen stays open so the user can
                        // retry.
                        case DELETEDELIVERYADDRESS:// 删除地址
                            if (isAdded())
                                ViewInject.toast(resources.getString(R.string.delete_failed));
                            break;
                        case SAVEDELIVERYADDRESS:// 保存收货地址和配送地址
                            if (isAdded())
                                ViewInject.toast(resources.getString(R.string.save_failed));
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * 检验固话函数
     */
    public static boolean isFixedPhone(String str) {
        String regex = "(?:(\\(\\+?86\\))(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})?)|(?:(86-?)?(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})?)|(?:([2-4][0-9]{6,7})?)";
        // Pattern.matches requires the whole string to match one of the alternatives.
        return Pattern.matches(regex, str);
    }

    /**
     * 根据详细地址获取经纬度
     */
    private void getLandmark(String city, String address, boolean isupdate) {

        // Shows a loading indicator for the geocoding step; it is dismissed in the result callback
        // before the request shows its own.
        HSHud.showLoadingMessage(getContext());
        // The new geocoder replaces the field so onDestroyView can release it.
        geo = new GeoCoderUtils(getContext(), city, address);
        geo.setLocationResultAddress(new GeoCoderUtils.LocationResultAddress() {

            @Override
            public void getResultAddress(String latlng) {
                HSHud.dismiss();
                // isupdate, captured from commint's updateTage, picks the update or the add
                // request for the returned coordinates.
                if (isupdate) {
                    updateAddressV3(latlng);
                } else {
                    saveAddressV3(latlng);
                }
                HSLoger.systemOutLog("反编译后的金纬度" + latlng);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the geocoder if a save was started.
        if (geo != null) {
            geo.onDestroy();
        }
    }
}
