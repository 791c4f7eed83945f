/*
 * Shows a dialog-sized screen listing the signed-in member's consumption point records for a
 * chosen date range, loading them page by page from a backend query. initData loads the label
 * arrays, registers for EventBus events, reads the user from preferences and requests the first
 * page. initWidget wires the date popup, the hidden type popup and the pull-to-refresh list.
 * getBusinessDatas builds a JSON request whose start and end dates come from dateFlag, posts it,
 * and appends the parsed AccountInfo rows to businessList, which the inner adapter draws as
 * five-row tables. The size field tracks the page for pull-up loading and is stepped back when a
 * request fails.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.AccountInfo;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.DisplayUtil;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 积分互动消费积分查询
 *
 */
public class IntegralConsumptionQueryActivity extends BaseActivity{

    /**
     * Declared clickable so that widgetClick receives its taps and closes the activity.
     */
    @BindView(click = true, id = R.id.ll_close_dialog_id)
    private View close_dialog;

    /*年月日*/
    @BindView(id = R.id.tv_hsxt_business_qkey_date)
    private TextView tvDate;
    /**
     * The arrow icon and its row below both open the date menu in widgetClick.
     */
    @BindView(id = R.id.iv_dropdown_date, click = true)
    private ImageView ivDate;
    @BindView(id = R.id.ll_date, click = true)
    private LinearLayout llDate;
    @BindView(id = R.id.tv_hsxt_business_qkey_type)
    private TextView tvType;
    @BindView(click = true, id = R.id.iv_dropdown_type)
    private ImageView ivType;
    /**
     * Hidden in initWidget, so neither this row nor its arrow can be tapped to open the type menu.
     */
    @BindView(id = R.id.ll_type, click = true)
    private LinearLayout llType;
    @BindView(id = R.id.lv_hsxt_business_query)
    private PullToRefreshListView listView;
    @BindView(id = R.id.tv_tips)
    private TextView tvTips; //没有交易记录的时候显示
    @BindView(id = R.id.tv_title_id)
    private TextView tvTitle;


    private PopupMenu menuType;
    private PopupMenu menuDate;
    private String[] types;//交易类型,暂时隐藏
    private String[] dates;
    private User user;
    /**
     * Indexes 0, 1 and 2 are the names for make-up, consumption and unknown transactions; index 2
     * also decides whether a points value gets a minus sign.
     */
    private String[] transTypes;//交易类型后缀

    /**
     * Grows across pulled-up pages; it is cleared on every filter change and every pull-down so
     * new results are not mixed with old ones.
     */
    private List<AccountInfo> businessList = new ArrayList<AccountInfo>();
    /**
     * Replaced on each successful response and stays empty when the response has no data array.
     */
    private List<AccountInfo> tempList;
    final ListviewAdapter adapter = new ListviewAdapter();

    /**
     * Holds "today", "week" or "month", which getBusinessDatas turns into a start date.
     */
    private String dateFlag = "today";//查询日期类型
    /**
     * Holds "0", "1" or "2" from the type menu position and is passed along as bizType.
     */
    private String businessType = "0";
    /**
     * Page number used by pull-to-refresh: 1 after any reset, raised before each pull-up request
     * and lowered again if that request fails.
     */
    private int size = 1;
    /**
     * Never reassigned here, so the first load and every filter change request page "1".
     */
    private String currentPage = "1" ;
    /**
     * 当前页，从上一次查询返回结果获取的
     */
    private int curPage;



    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_query_rec);
        // 弹出APP窗口
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // For a 1920x1080 display the window becomes 1536 pixels high and 972 pixels wide.
        p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9

        getWindow().setAttributes(p);
        //把状态栏去掉，全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initData() {
        super.initData();
        dates = getResources().getStringArray(R.array.hsxt_qkey_date2);
        types = getResources().getStringArray(R.array.hsxt_qkey_shouzhi);
        transTypes = getResources().getStringArray(R.array.hsxt_consumption_point_query_type);
        // The check avoids registering twice if initData runs again, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // If this is null, user.getResNo() throws inside the try in getBusinessDatas, and the
        // request is posted without perResNo and pageSize.
        user = (User) Utils.getObjectFromPreferences();
        getBusinessDatas(currentPage, businessType, dateFlag);
    }

    /**
     * 接受关闭dialog事件
     * @param event
     */
    public void onEventMainThread(GyEvent.GyCloseDialogEvent event) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void initWidget() {
        super.initWidget();
        llType.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.consumption_point_query));

        // The date menu is half the width field that BaseActivity provides; the type menu keeps
        // its default width.
        menuDate = new PopupMenu(aty, width / 2);
        menuDate.addItems(dates);
        tvDate.setText(dates[0]);

        menuType = new PopupMenu(aty);
        menuType.addItems(types);

        // Both selections start at 0 to match the default businessType "0" and dateFlag "today".
        menuType.setSelectorItem(0);
        menuDate.setSelectorItem(0);

        //消费积分查询没有收入支出的区分
        menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvType.setText(types[position]);
                menuType.setSelectorItem(position);
                PopupMenu.dropRotation(ivType, 180, 0);
                // Clearing and redrawing before the request keeps stale rows from showing while
                // the new filter loads.
                businessList.clear();
                adapter.notifyDataSetChanged();
                menuType.dismiss();
                // Resetting size means the next pull-up asks for page 2 of the new filter.
                size = 1;
                // Positions outside 0 to 2 leave businessType as it was.
                switch (position) {
                    case 0:
                        businessType = "0";
                        break;
                    case 1:
                        businessType = "1";
                        break;
                    case 2:
                        businessType = "2";
                        break;
                }
                getBusinessDatas(currentPage, businessType, dateFlag);
            }
        });

        menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvDate.setText(dates[position]);
                menuDate.setSelectorItem(position);
                PopupMenu.dropRotation(ivDate, 180, 0);
                businessList.clear();
                adapter.notifyDataSetChanged();
                menuDate.dismiss();
                size = 1;
                // Cases follow the order of labels in the date array; any other position keeps the
                // previous dateFlag.
                switch (position) {
                    case 0:
                        // 当日
                        dateFlag = "today";
                        break;
                    case 1:
                        // 近一周
                        dateFlag = "week";
                        break;
                    case 2:
                        // 近一月
                        dateFlag = "month";
                        break;
                    default:
                        break;
                }
                getBusinessDatas(currentPage, businessType, dateFlag);
            }
        });

        // Turns the arrow back when the menu closes without a pick, such as a tap outside it.
        menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivType, 180, 0);
            }
        });
        menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivDate, 180, 0);
            }
        });

        listView.setAdapter(adapter);

        //listview上下刷新
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置无数据时显示的内容
        listView.setEmptyView(tvTips);
        // 下拉刷新、上拉加载更多
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A visible header means a pull-down, which reloads from page 1; otherwise this is
                // a pull-up for the next page.
                if (refreshView.isHeaderShown()) {
                    // 重置page
                    size = 1;
                    businessList.clear();
                    adapter.notifyDataSetChanged();
                    getBusinessDatas(size + "", businessType, dateFlag);
                } else {
                    // Raised before the request; onFailure lowers it so a retry asks for the same
                    // page.
                    size ++;
                    getBusinessDatas(size + "", businessType, dateFlag);
                }
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_close_dialog_id:
                this.finish();
                break;
            case R.id.ll_date:
            case R.id.iv_dropdown_date:
                // The arrow turns from 0 to 180 degrees as the menu opens; the dismiss listener
                // turns it back.
                menuDate.showAsDropDown(llDate);
                PopupMenu.dropRotation(ivDate, 0, 180);
                break;

            case R.id.iv_dropdown_type:
            case R.id.ll_type:
                menuType.showAsDropDown(llType);
                PopupMenu.dropRotation(ivType, 0, 180);
                break;

            default:
                break;
        }
    }

    /**
     * 根据交易类型编号获取交易类型名称
     * @param transType
     * @return
     */
    public String getTransTypeName(String transType) {
        String transName;
        // Only the fourth character (index 3) matters: for a code whose fourth character is '2' or
        // '6' the result is transTypes[1]. A code shorter than four characters throws
        // StringIndexOutOfBoundsException, and getView calls this without a catch.
        if ("1".equals(transType.substring(3, 4))) {
            // 补单
            transName = transTypes[0];
        } else if ("2".equals(transType.substring(3, 4)) || "6".equals(transType.substring(3, 4))) {
            // 消费
            transName = transTypes[1];
        } else {
            // 未知交易
            transName = transTypes[2];
        }
        return transName;
    }


    /**
     * 联网获取消费积分记录
     */
    private void getBusinessDatas(String page, String bizType, String dateType) {
        //构造URL
        String url =  PersonHsxtConfig.getCIHttpUrlV3(ApiUrlV3.HSXT_APP_POINT_QUERYPOINTNBC);

        JSONObject obj = new JSONObject();
        try {
            Calendar c = Calendar.getInstance();

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // The end date is taken before the calendar is shifted, so it is always today.
            String endDate = df.format(new Date(c.getTimeInMillis()));
            if ("week".equals(dateType)) {
                // Going back 6 days gives a seven-day range that includes today: an end date on
                // the 15th gives a start on the 9th. Going back 29 days gives thirty days, and
                // "today" leaves start equal to end.
                c.add(Calendar.DATE, -6);
            } else if ("month".equals(dateType)) {
                c.add(Calendar.DATE, -29);
            }
            String startDate = df.format(new Date(c.getTimeInMillis()));
            obj.put("curPage", page);
            obj.put("queryType", "1123");
            obj.put("startDate", startDate);
            obj.put("endDate", endDate);
            obj.put("perResNo", user.getResNo());
            // Sent as a string, like curPage, so each page holds up to ten records.
            obj.put("pageSize", "10");
        } catch (Exception e) {
            e.printStackTrace();
        }

        UrlRequestUtils.post(aty, url, obj, new ServiceCallback() {

            @Override
            public void onSuccess(String json) {
                // Always dismissed first so the hud closes even if parsing below fails.
                HSHud.dismiss();
                JSONObject jso = JSON.parseObject(json);
                try {
                    // 返回码
                    if (jso.getString("retCode").equals("200")) {
                        tempList = new ArrayList<AccountInfo>();
                        JSONArray array = jso.getJSONArray("data");
                        // When data is missing or not an array, tempList stays the empty list made
                        // above, so nothing is appended.
                        if (array != null && !StringUtils.isEmpty(array.toString())) {
                            //工具类
                            tempList = FastJsonUtils.getBeanList(array.toString(), AccountInfo.class);
                        }
                        // A missing or non-numeric curPage throws here; the catch logs it after
                        // the rows of this response were already parsed but before they are added.
                        curPage = Integer.parseInt((jso.getString("curPage")));
                        if (!tempList.isEmpty()) {
                            businessList.addAll(tempList);
                        }
                        adapter.refresh();
                    }
                } catch (Exception e) {
                    HSLoger.debug(e.getMessage());
                }
                // Runs whether or not the return code was 200 or parsing failed, so the pull
                // indicator always stops after a response.
                updateData();

                // On a pulled-up page, an empty string in data means there are no more records;
                // the toast tells the user while the list keeps its rows.
                if (size > 1) {//上拉加载更多
                    Object object = jso.get("data");//加载更多没有查询到数据
                    if (object != null && (object instanceof String) && StringUtils.isEmpty((String) object)) {
                        ViewInject.toast(getString(R.string.no_date));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                HSHud.showErrorMessage(aty, msg);
                HSHud.dismiss();
                listView.onRefreshComplete();
                // Stepping back keeps size on the last page that loaded, so the next pull-up
                // retries the page that failed.
                if (size > 1) {
                    size--;
                }
            }
        });
    }

    /**
     * 更新数据
     */
    protected void updateData() {
        // Without this the pull-to-refresh header or footer keeps spinning.
        listView.onRefreshComplete();
        adapter.refresh();
    }

    /**
     * Cached in each row view's tag so that a recycled row reuses its table instead of building it
     * again.
     */
    static class ViewHolder {
        HSTableView hsTableView;
    }

    // 消费积分listView adapter
    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return businessList.size();
        }

        /**
         * Called after each response and from updateData, so a successful load refreshes the list
         * twice.
         */
        public void refresh() {
            this.notifyDataSetChanged();
            this.notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int position) {
            return businessList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions stand in for ids because AccountInfo rows carry no id that is used here.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            // Labels, sizes and colours are set only when a row view is first inflated; recycled
            // views come back through the tag with these already in place and only get new values
            // below.
            if (v == null) {
                holder = new ViewHolder();
                v = View.inflate(aty, R.layout.hsxt_account_query_listitem, null);
                holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);

                holder.hsTableView.addTableItem(0, getString(R.string.business_date), "");
                holder.hsTableView.addTableItem(1, getString(R.string.company_hs_num), "");
                holder.hsTableView.addTableItem(2, getString(R.string.shopname), "");
                holder.hsTableView.addTableItem(3, getString(R.string.points), "");
                holder.hsTableView.addTableItem(4, getString(R.string.abstracts), "");

                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();

                // Row 2 shows the shop name: its label is fixed at 100dp and the value is one line
                // cut off with an ellipsis, so long names do not make the row taller.
                holder.hsTableView.getTextViewObject(R.id.tv_left, 2).setSingleLine();
                holder.hsTableView.getTextViewObject(R.id.tv_left, 2).setWidth(DisplayUtil.dp2px(100));

                holder.hsTableView.getTextViewObject(R.id.tv_right, 2).setSingleLine();
                holder.hsTableView.getTextViewObject(R.id.tv_right, 2).setEllipsize(TextUtils.TruncateAt.END);

                // The points value in row 3 is red; the other values and every label use the
                // shared colours set below.
                holder.hsTableView.setTextColor(R.id.tv_right, 3, R.color.income_red);
                holder.hsTableView.setTextColor(R.id.tv_right, 0, R.color.content_font_color);
                holder.hsTableView.setTextColor(R.id.tv_right, 1, R.color.content_font_color);
                holder.hsTableView.setTextColor(R.id.tv_right, 2, R.color.content_font_color);
                holder.hsTableView.setTextColor(R.id.tv_right, 4, R.color.content_font_color);
                holder.hsTableView.setTextColor(R.id.tv_left, 0, R.color.receiver_name);
                holder.hsTableView.setTextColor(R.id.tv_left, 1, R.color.receiver_name);
                holder.hsTableView.setTextColor(R.id.tv_left, 2, R.color.receiver_name);
                holder.hsTableView.setTextColor(R.id.tv_left, 3, R.color.receiver_name);
                holder.hsTableView.setTextColor(R.id.tv_left, 4, R.color.receiver_name);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            AccountInfo business = businessList.get(position);

            // 交易类型，处理兼容性（旧平台该字段为transType，新平台为transTypePs）
            String transCode;
            String transTypePs = business.getTransTypePs();
            if (StringUtils.isEmpty(transTypePs)) {
                // 旧平台
                transCode = business.getTransType();
            } else {
                // 新平台(外围系统与预付费系统交互时所用的交易类型)
                transCode = transTypePs;
            }
            String transType = transCode;
            String transName = getTransTypeName(transType);

            String entResNo = business.getEntResNo();
            String transDate = business.getTransDate();

            String entName;
            // The mall name is shown when present; otherwise the enterprise name is used.
            if (StringUtils.isEmpty(business.getMallName())) {
                entName = business.getEntNEame();
            } else {
                entName = business.getMallName();
            }

            String perPoint = business.getPerPoint();
            holder.hsTableView.setText(R.id.tv_right, 0, transDate);
            holder.hsTableView.setText(R.id.tv_right, 1, Utils.HsReNoFormat(entResNo));
            holder.hsTableView.setText(R.id.tv_right, 2, entName);
            // Unknown transactions show the points unsigned; make-up and consumption get a leading
            // "-" before the value formatted to two decimals. The check compares text with
            // transTypes[2], which getTransTypeName returns only for unknown codes.
            holder.hsTableView.setText(R.id.tv_right, 3,
                    (transName.equals(transTypes[2]) ? Utils.retainDecimals(2, perPoint) : ("-" + Utils.retainDecimals(2, perPoint))));
            holder.hsTableView.setText(R.id.tv_right, 4, transName);

            return v;
        }
    }

}
