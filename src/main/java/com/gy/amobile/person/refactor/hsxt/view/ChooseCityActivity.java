/*
 * Shows the cities of one province in a dialog-sized list and records the tapped city. Province
 * and country numbers come from the starting Intent and are sent as query parameters. The response
 * replaces citys, which the inner adapter reads directly, so notifyDataSetChanged is enough to
 * show the new rows. A tap writes the city, province and country numbers to preferences, posts an
 * event and closes the screen. The activity joins ApplicationHelper's area selection group in
 * initData and leaves it in onDestroy.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsxt.model.Area;
import com.gy.amobile.person.refactor.hsxt.model.CityBean;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择城市
 */
public class ChooseCityActivity extends BaseActivity {

    @BindView(id = R.id.lv_choose)
    private ListView listview;
    @BindView(id = R.id.tv_choose)
    private TextView tvChoose;
    @BindView(id = R.id.tv_tip)
    private TextView tvTip;
    @BindView(id = R.id.ll_close_dialog_id, click = true)
    private View close_dialog;
    @BindView(id = R.id.tv_title_id)
    private TextView tvTitle;
    /**
     * Replaced by a new instance in initWidget; both read the shared citys list, so the callback's
     * notifyDataSetChanged reaches whichever instance the field then holds.
     */
    private ListViewAdapter adapter = new ListViewAdapter();

    private String provinceNo, countryNo;
    private List<Area> list;
    String provinceCode;
    /**
     * Starts empty so the adapter reports zero rows before the response arrives.
     */
    private List<CityBean> citys = new ArrayList<CityBean>();
    private boolean isPersonDetial = false;
    private String areaName;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_profile_choose_address);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();// 获取对话框当前的参数值
        // Dialog sizing of 80% of screen height and 90% of width, so a 1920-pixel-high screen
        // gives a 1536-pixel-high window.
        p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        p.width = (int) (d.getWidth() * 0.9);
        getWindow().setAttributes(p); // 设置生效
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initData() {
        super.initData();
        // Paired with the removal in onDestroy.
        ApplicationHelper.getInstatnce().addAreaSelectionActivity(this);
        Intent intent = getIntent();
        provinceNo = intent.getStringExtra("provinceNo");
        countryNo = intent.getStringExtra("countryNo");
        provinceCode = intent.getStringExtra("province");
        // Chooses between the two titles set in initWidget.
        isPersonDetial = intent.getBooleanExtra("isPersonDetial", false);

        intent.getStringExtra("number");
        // Prefix shown before the chosen city's name in tvChoose.
        areaName = intent.getStringExtra("name");
        list = new ArrayList<Area>();
        getCityV3();
    }

  

    private void getCityV3() {
        StringParams params = new StringParams();
        params.put("countryNo", countryNo);
        params.put("provinceNo", provinceNo);
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_LCS_QUERYCITY);
        UrlRequestUtils.get(ChooseCityActivity.this, url, params, new ServiceCallback() {
            @Override
            public void onSuccessJson(String json) {
                JSONObject jso = JSONUtil.getJsonObject(json);
                if (jso != null) {
                    try {
                        JSONArray result = jso.getJSONArray("data");
                        // Only retCode 200 refreshes the list; a null data array keeps the
                        // previous cities but still notifies the adapter.
                        if (jso.getString("retCode").equals("200")) {
                            if (result != null) {
                                citys = JSON.parseArray(result.toString(), CityBean.class);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                HSHud.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                // The server message is shown before the hud is hidden.
                HSHud.showErrorMessage(aty, msg);
                HSHud.dismiss();
            }
        });
    }

  

    @Override
    protected void initWidget() {
        super.initWidget();
        // The title depends on isPersonDetial read in initData, so initData has to run before this
        // method.
        tvTitle.setText(getResources().getString(isPersonDetial ? R.string.choose_area : R.string.choose_deposit_area));

        PreferenceHelper.readString(aty, "city", "city");
        tvChoose.setText(areaName);

        adapter = new ListViewAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityBean cityBean = (CityBean) adapter.getItem(position);

                tvChoose.setText(areaName + cityBean.getCityName());

                // Keys are split across the city, province and country preference files; each tap
                // overwrites the values stored by the previous one.
                PreferenceHelper.write(aty, "city", "cityNo", cityBean.getCityNo());
                PreferenceHelper.write(aty, "city", "cityName", cityBean.getCityName());
                PreferenceHelper.write(aty, "province", "provinceNo", cityBean.getProvinceNo());
                PreferenceHelper.write(aty, "country", "countryNo", cityBean.getCountryNo());
                // The full name is stored, with every dash removed, only when it is non-empty and
                // contains a dash; A-B-C becomes ABC, and otherwise the previously stored fullname
                // stays.
                if (StringUtils.isEmpty(cityBean.getCityFullName()) || !cityBean.getCityFullName().contains("-")) {
                } else {
                    String replace = cityBean.getCityFullName().replace("-", "");
                    PreferenceHelper.write(aty, "fullname", "fullname", replace);
                }
                finish();
                HSLoger.debug("cityBean---fullname" + cityBean.getCityFullName());
                finish();
                // Subscribers get an event built with only the value 2, unlike the bank chooser's
                // three-argument event.
                EventBus.getDefault().post(new GyPersonEvent.GyBankRecChooseEvent(2));

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Leaves the area selection group before the base teardown runs.
        ApplicationHelper.getInstatnce().removeAreaSelectionActivity(this);
        super.onDestroy();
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

    class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return citys.size();
        }

        @Override
        public Object getItem(int position) {
            return citys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is passed in, and its
            // ViewHolder is kept in the tag so later calls skip the lookups.
            ViewHolder vh = null;
            if (v == null) {
                v = View.inflate(aty, R.layout.hsxt_profile_choose_area_item, null);

                vh = new ViewHolder();
                vh.tvType = (TextView) v.findViewById(R.id.type);
                vh.iv_choose_next = (ImageView) v.findViewById(R.id.iv_choose_next);

                v.setTag(vh);
            } else {
                vh = (ViewHolder) v.getTag();
            }

            CityBean cityBean = citys.get(position);

            vh.tvType.setText(cityBean.getCityName());
            // The next-level arrow in the shared row layout is hidden on every city row.
            vh.iv_choose_next.setVisibility(View.GONE);

            return v;
        }

        class ViewHolder {
            TextView tvType;
            ImageView iv_choose_next;
        }
    }

}
