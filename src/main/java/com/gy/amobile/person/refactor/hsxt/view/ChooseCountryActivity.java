/*
 * Shows the first step of an area picker as a list of countries in a dialog-sized window.
 * setRootView sizes the window, initData registers the screen with ApplicationHelper, reads the
 * isPersonDetial flag and requests the local country, and initWidget wires up the list. The
 * request callback fills the countries list, which the inner adapter reads from. Tapping a country
 * saves its number and name in the "country" preferences and opens ChooseProvinceActivity with
 * request code 1. Whatever that screen returns is passed back to this screen's caller, this screen
 * closes, and onDestroy unregisters it.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.dbutils.TPubAreaTable;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * 这是通用的选择地址的代码
 */
public class ChooseCountryActivity extends BaseActivity {

    private static final String CTRY_PARENT_ID = "0";
    @BindView(id = R.id.tv_choose)
    private TextView tvChoose;
    @BindView(id = R.id.tv_title_id)
    private TextView tvTitle;
    @BindView(id = R.id.lv_choose)
    private ListView listview;
    private List<TPubAreaTable> countries = new ArrayList<TPubAreaTable>();

    @BindView(click = true, id = R.id.ll_close_dialog_id)
    private View close_dialog;

    private ListViewAdapter adapter = new ListViewAdapter();
    private boolean isPersonDetial = false;
    private String currencyCode;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_profile_choose_address);
        // The window is sized from the default display: on a 1080x1920 screen it becomes 972 wide
        // and 1536 high, and the int casts drop any fraction.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        getWindow().setAttributes(p);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Requests local country information from the V3 service with no parameters; the reply's data
     * field is a single object, so a "200" reply leaves the list with at most one entry.
     */
    private void getCountryDataV3() {
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_LCS_GETLOCALINFO);
        UrlRequestUtils.get(this, url, null, new ServiceCallback() {
            @Override
            public void onSuccessJson(String result) {
                try {
                    JSONObject jso = JSONUtil.getJsonObject(result);
                    if (jso != null) {
                        // data is read before retCode is checked, so a reply without a data object
                        // throws here and goes to the catch, leaving the list as it was.
                        JSONObject json = jso.getJSONObject("data");
                        String state = jso.getString("retCode");
                        if (state.equals("200")) {
                            // The list is cleared before the new entry is built, so if reading a
                            // field below throws, the list stays empty.
                            countries.clear();
                            TPubAreaTable country = new TPubAreaTable();
                            // If data is null, the entry is still added with its fields unset.
                            if (json != null) {
                                country.setCountryNo(json.getString("countryNo"));
                                country.setCountryNameCn(json.getString("countryNameCn"));
                                country.setCountryName(json.getString("countryName"));
                            }
                            countries.add(country);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The HUD is dismissed after both parsed and failed parsing, because the catch
                // does not return.
                HSHud.dismiss();
            }

            @Override
            public void onFailure(String errorMsg) {
                // A request failure shows the error text and leaves the current list untouched.
                HSHud.showErrorMessage(aty, errorMsg);
                HSHud.dismiss();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_close_dialog_id:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    protected void initData() {
        super.initData();
        // This registration is paired with the removal in onDestroy.
        ApplicationHelper.getInstatnce().addAreaSelectionActivity(ChooseCountryActivity.this);
        // initWidget picks the title from this flag and the click handler forwards it, so it must
        // be set before the widgets are initialised.
        isPersonDetial = getIntent().getBooleanExtra("isPersonDetial", false);
        getCountryDataV3();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        tvTitle.setText(getResources().getString(isPersonDetial ? R.string.choose_area : R.string.choose_deposit_area));
        // Shows a stored name when one exists; otherwise the label is cleared.
        String name = PreferenceHelper.readString(aty, "country", "country");
        if (StringUtils.isEmpty(name) == false) {
            tvChoose.setText(name);
        } else {
            tvChoose.setText("");
        }
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // getItem returns countries.get(position), so the tapped row maps straight to its
                // country.
                TPubAreaTable country = (TPubAreaTable) adapter.getItem(arg2);
                tvChoose.setText(country.getCountryName());
                // The choice is saved before the province screen opens, so it stays stored even if
                // that screen is closed without a result.
                PreferenceHelper.write(aty, "country", "countryNo", country.getCountryNo());
                PreferenceHelper.write(aty, "country", "countryName", country.getCountryName());

                Intent intent = new Intent(aty, ChooseProvinceActivity.class);
                intent.putExtra("isPersonDetial", isPersonDetial);
                intent.putExtra("countryNo", country.getCountryNo());
                intent.putExtra("countryName", country.getCountryName());
                // Request code 1 is the only one onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any reply for request 1 is forwarded with result code 1, whatever its resultCode and
        // even when data is null, so closing the province screen also closes this one.
        if (requestCode == 1) {
            setResult(1, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        ApplicationHelper.getInstatnce().removeAreaSelectionActivity(ChooseCountryActivity.this);
        super.onDestroy();
    }

    /**
     * Reads the countries field on every call, so changes show after notifyDataSetChanged; item
     * ids are simply positions.
     */
    public class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return countries.size();
        }

        @Override
        public Object getItem(int position) {
            return countries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Each row is inflated once and then reused through the ViewHolder kept in its tag,
            // which avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(aty, R.layout.hsxt_profile_choose_area_item, null);
                holder = new ViewHolder();
                holder.tvType = (TextView) convertView.findViewById(R.id.type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TPubAreaTable country = countries.get(position);
            holder.tvType.setText(country.getCountryName());

            return convertView;
        }

        public class ViewHolder {
            TextView tvType;
        }
    }
}
