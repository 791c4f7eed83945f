/*
 * Shows a grid of third-party merchants fetched from a remote listing service, and opens a web
 * view when an entry is tapped. initData sends the asynchronous request first and then registers
 * the grid's click listener. When the response arrives, onSuccess turns the JSON "data" array into
 * beans and puts a new adapter on the grid. The Context saved in onAttach is used by both the
 * adapter and the click handler, so it must be set before either runs. A click on the back icon
 * goes through widgetClick and pops the activity's back stack.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.refactor.hsec.adapter.OpenThirdBusinessWebViewActivity;
import com.gy.amobile.person.refactor.hsec.adapter.SbHomeThirdBusinessGridViewAdapter;
import com.gy.amobile.person.refactor.hsec.model.ThirdEntryBusinessBean;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.util.List;

/**
 * 更多三方入驻商家页面
 */
public class MoreThirdEntryBusinessFragment extends HSBaseFragment implements AdapterView.OnItemClickListener{

    @BindView(id = R.id.iv_back, click = true)
    private ImageView iv_back;

    @BindView(id = R.id.gv_enrty_business)
    private GridView gv_enrty_business;

    /**
     * Set in onAttach and read later by the response callback and by onItemClick.
     */
    private Context context;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.more_third_entry_business_fragment, null);
    }

    @Override
    protected void initData() {
        super.initData();
        requestThirdBusinessData();//请求三方商家数据
        // The request is asynchronous, so this listener is in place before any response arrives;
        // taps only reach it after onSuccess has installed an adapter with items.
        gv_enrty_business.setOnItemClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * 请求三方商家数据
     */
    private void requestThirdBusinessData() {
        HSLoger.systemOutLog("请求第三方入驻商家数据");
        String url = "http://203.0.113.10:8080/hsop-tps-access-bs/tps/app/listOauthClientDetails";
        // Makes one call with page 1 and rows 100 and never asks for a later page.
        StringParams params = new StringParams();
        params.put("appId", "YOUR_APP_ID");
        params.put("page", "1");
        params.put("rows", "100");

        UrlRequestUtils.getNoDialog(getActivity(), url, params, new ServiceCallback() {
            // Holds the beans parsed from the latest successful response; the adapter built below
            // is given this list.
            private List<ThirdEntryBusinessBean> thirdBusinessBeanList;
            @Override
            public void onSuccess(String json) {
                HSHud.dismiss();
                try {
                    JSONObject jso = JSON.parseObject(json);
                    if (jso != null) {
                        JSONArray data = jso.getJSONArray("data");
                        // A missing or empty data array leaves the grid with no adapter, so it
                        // stays blank; parse errors are only printed by the catch below.
                        if (data != null && data.size() > 0) {
                            thirdBusinessBeanList = FastJsonUtils.getBeanList(data.toString(), ThirdEntryBusinessBean.class);
                            SbHomeThirdBusinessGridViewAdapter thirdBusinessGridViewAdapter = new SbHomeThirdBusinessGridViewAdapter(context, thirdBusinessBeanList, true);
                            gv_enrty_business.setAdapter(thirdBusinessGridViewAdapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Does nothing beyond the base callback, so on failure the grid simply stays
                // empty.
                super.onFailure(msg);
                //请求三方商家失败
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position and id are ignored: every entry starts the same web view activity with the same
        // fixed web_url extra.
        Intent intent = new Intent(context, OpenThirdBusinessWebViewActivity.class);
        intent.putExtra("web_url", "http://www.baidu.com");
        context.startActivity(intent);
    }

}
