/*
 * Shows yearly dividend records as a horizontal chart, with a tips panel for when there is nothing
 * to show. initWidget binds an adapter to an initially empty list and requests page 1 with a page
 * size of 10 from the yearly participation-rate endpoint. The reply arrives on the handler: on
 * SUCCESS the "data" array becomes YearDividend beans, which are sorted by year and handed to the
 * adapter. An empty result, or any other message code, shows the tips panel instead. The activity
 * registers with EventBus in setRootView and unregisters in onDestroy, and a close-dialog event
 * finishes it.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.adapter.HorizontalListView;
import com.gy.amobile.person.refactor.hsxt.adapter.HorizontalListViewAdapter;
import com.gy.amobile.person.refactor.hsxt.model.YearDividend;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @category 历年赡养率
 */
public class OverTheYearShareOutActivity extends BaseActivity {

    @BindView(id = R.id.ll_tips)
    private LinearLayout llTips;

    private HorizontalListView hlvChart;
    private HorizontalListViewAdapter hlvAdapter;
    /**
     * The adapter is built around this list, but the handler later assigns a new list to this
     * field, so it pushes the new data through setDividends rather than relying on the original
     * reference.
     */
    List<YearDividend> dividends = new ArrayList<>();

    @BindView(click = true, id = R.id.click_finish)
    private TextView click_finish;

    public static final int SUCCESS = 200;
    public static final int GETSERVICE=1;

    @Override
    public void setRootView() {
        setContentView(R.layout.every_year_portation_rate);
        // greenrobot EventBus throws if the same subscriber registers twice, so the check keeps a
        // repeated setRootView call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    public void onEventMainThread(GyEvent.GyCloseDialogEvent event) {
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        llTips = (LinearLayout) findViewById(R.id.ll_tips);
        hlvChart = (HorizontalListView) findViewById(R.id.hlv_chart);
        hlvAdapter = new HorizontalListViewAdapter(this, dividends);
        hlvAdapter.notifyDataSetChanged();
        hlvChart.setAdapter(hlvAdapter);
        final String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.YEAR_PARTICIPATION_RATE);
        StringParams params = new StringParams();
        params.put("curPage" , "1");
        params.put("pageSize" , "10");
        UrlRequestUtils.get(aty , url , params , handler , 0);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    if (msg.obj == null)
                        return;
                    try {
                        JSONObject object = JSON.parseObject((String) msg.obj);
                        // A missing "data" key or an unparsable body throws and is caught below.
                        // In that case neither the adapter nor the tips panel changes.
                        dividends = FastJsonUtils.getBeanList(object.getJSONArray("data").toJSONString() , YearDividend.class);
                        if (dividends != null && dividends.size() > 0) {
                            // Sorts by year ascending, so the years "2016", "2014" and "2015"
                            // display as 2014, 2015, 2016. A year that is not an integer makes
                            // parseInt throw, which is caught below before the adapter is updated.
                            Collections.sort(dividends, new Comparator<YearDividend>() {
                                @Override
                                public int compare(YearDividend lhs, YearDividend rhs) {
                                    int left = Integer.parseInt(lhs.getDividendYear());
                                    int right = Integer.parseInt(rhs.getDividendYear());
                                    return left > right ? 1 : (left < right ? -1 : 0);
                                }
                            });
                            hlvAdapter.setDividends(dividends);
                            hlvAdapter.notifyDataSetChanged();
                            llTips.setVisibility(View.GONE);
                        } else {
                            llTips.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Any message code other than SUCCESS is treated as "no data", and the tips
                    // panel is shown.
                    llTips.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.click_finish:
                finish();
                break;
        }
    }
}
