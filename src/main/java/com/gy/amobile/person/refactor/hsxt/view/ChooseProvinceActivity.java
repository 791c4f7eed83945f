/*
 * Shows the second step of the area picker: the provinces of the country passed in the intent.
 * initData reads countryNo, countryName and isPersonDetial from the intent, registers the screen
 * with ApplicationHelper and requests the province list for that country. The callback replaces
 * the provinces list that the inner adapter renders. Tapping a province saves its number, name and
 * country number in preferences and opens ChooseCityActivity with request code 1. The reply from
 * that screen is passed up unchanged and this screen closes; onDestroy unregisters it.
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

import com.alibaba.fastjson.JSON;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.Area;
import com.gy.amobile.person.refactor.hsxt.model.ProvinceBean;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 这是通用的选择地址的代码
 */
public class ChooseProvinceActivity extends BaseActivity {

    @BindView(id = R.id.tv_choose)
    private TextView tvChoose;
    @BindView(id = R.id.tv_title_id)
    private TextView tvTitle;
    @BindView(id = R.id.tv_tip)
    private TextView tvTip;
    @BindView(id = R.id.lv_choose)
    private ListView listview;
    /**
     * initWidget replaces this with a new instance; only that instance is attached to the list and
     * receives later notifyDataSetChanged calls.
     */
    private ListViewAdapter adapter = new ListViewAdapter();
    /**
     * The parsed response replaces this list as a whole rather than filling it in place; the
     * adapter and click handler read the field each time, so they see the new list.
     */
    private List<ProvinceBean> provinces = new ArrayList<ProvinceBean>();
    private String countryNo;
    private String countryName;
    private List<Area> list;

    @BindView(click = true, id = R.id.ll_close_dialog_id)
    private View close_dialog;
    private boolean isPersonDetial = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_profile_choose_address);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        getWindow().setAttributes(p);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing countryName would make the labels begin with the text "null", because string
        // concatenation turns null into that word.
        countryNo = getIntent().getStringExtra("countryNo");
        countryName = getIntent().getStringExtra("countryName");
        ApplicationHelper.getInstatnce().addAreaSelectionActivity(ChooseProvinceActivity.this);
        isPersonDetial = getIntent().getBooleanExtra("isPersonDetial", false);
        list = new ArrayList<Area>();
        adapter.notifyDataSetChanged();
        getProvinceV3();
    }

    /** V3省 */
    private void getProvinceV3() {
        // Queries provinces for countryNo; on a "200" retCode the data array is parsed by fastjson
        // into ProvinceBean objects.
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_LCS_QUERYPROVINCE);
        StringParams params = new StringParams();
        params.put("countryNo", countryNo);
        UrlRequestUtils.get(this, url, params, new ServiceCallback() {
            @Override
            public void onSuccessJson(String result) {
                try {
                    JSONObject jso = JSONUtil.getJsonObject(result);
                    if (jso != null) {
                        // data is read as an array before retCode is checked, so a reply without
                        // it throws and goes to the catch.
                        JSONArray json = jso.getJSONArray("data");
                        String state = jso.getString("retCode");
                        if (state.equals("200")) {
                            if (json != null) {
                                provinces = JSON.parseArray(json.toString(), ProvinceBean.class);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // On a parsing error the message is shown and the method returns early, so the
                    // dismiss below is skipped on this path.
                    HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
                    return;
                }
                // Reached for every parsed reply, including one whose retCode is not "200"; in
                // that case the list keeps its previous contents.
                HSHud.dismiss();
            }

            @Override
            public void onFailure(String errorMsg) {
                HSHud.showErrorMessage(aty, errorMsg);
                HSHud.dismiss();
            }
        });
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The title depends on isPersonDetial, which initData reads from the intent.
        tvTitle.setText(getResources().getString(isPersonDetial ? R.string.choose_area : R.string.choose_deposit_area));
        PreferenceHelper.readString(aty, "province", "province");
        // The label starts with the country name alone and gains the province name once one is
        // tapped.
        tvChoose.setText(countryName);
        adapter = new ListViewAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Indexed directly from provinces, which matches the adapter because both read the
                // same field.
                ProvinceBean province = provinces.get(arg2);
                // Example: country name "X" and province name "Y" give the label "XY"; the same
                // joined text is sent to the city screen as name.
                tvChoose.setText(countryName + province.getProvinceName());
                PreferenceHelper.write(aty, "province", "provinceNo", province.getProvinceNo());
                PreferenceHelper.write(aty, "province", "provinceName", province.getProvinceName());
                // Rewrites the stored country number from the province's own countryNo, so the
                // saved country follows the chosen province.
                PreferenceHelper.write(aty, "country", "countryNo", province.getCountryNo());

                Intent intent = new Intent(aty, ChooseCityActivity.class);
                intent.putExtra("provinceNo", province.getProvinceNo());
                intent.putExtra("countryNo", province.getCountryNo());
                intent.putExtra("isPersonDetial", isPersonDetial);
                intent.putExtra("name", countryName + province.getProvinceName());
                // Request code 1 is the only one onActivityResult handles.
                startActivityForResult(intent, 1);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any reply for request 1 is forwarded with result code 1, whatever the city screen
        // returned, so the chain of pickers closes back to the country screen, which forwards it
        // in turn.
        if (requestCode == 1) {
            setResult(1, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in initData.
        ApplicationHelper.getInstatnce().removeAreaSelectionActivity(ChooseProvinceActivity.this);
        super.onDestroy();
    }


    /**
     * Reads provinces fresh on every call, so a replaced list is picked up; item ids equal
     * positions.
     */
    public class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return provinces.size();
        }

        @Override
        public Object getItem(int position) {
            return provinces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Each row is inflated once and then reused through the ViewHolder kept in its tag.
            if (convertView == null) {
                convertView = View.inflate(aty, R.layout.hsxt_profile_choose_area_item, null);
                holder = new ViewHolder();
                holder.tvType = (TextView) convertView.findViewById(R.id.type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ProvinceBean province = provinces.get(position);
            holder.tvType.setText(province.getProvinceName());

            return convertView;
        }

        class ViewHolder {
            TextView tvType;
        }
    }
}
