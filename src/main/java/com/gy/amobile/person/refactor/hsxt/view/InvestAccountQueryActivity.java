/*
 * Dialog-sized screen that lists paged entries of the investment share points account, filtered by
 * a date range and a type. Each filter change or pull gesture calls getBusinessDatas with the page
 * counter, type and date flag. A successful reply appends its rows to businessList, and updateData
 * then stops the refresh spinner and redraws the adapter, which reads that same list. Pull-down
 * restarts at page 1, pull-up advances until the server's totalPage is passed, and a failed
 * request steps the page back. The screen also listens on EventBus and finishes when a
 * close-dialog event arrives.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.AccountInfo;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

// 投资积分账户查询
public class InvestAccountQueryActivity extends BaseActivity {

    @BindView(click = true, id = R.id.ll_type)
    private LinearLayout llType;
    @BindView(click = true, id = R.id.ll_date)
    private LinearLayout llDate;
    @BindView(click = true, id = R.id.iv_dropdown_type)
    private ImageView ivType;
    @BindView(click = true, id = R.id.iv_dropdown_date)
    private ImageView ivDate;
    @BindView(id = R.id.tv_hsxt_business_qkey_type)
    private TextView tvType;
    @BindView(id = R.id.tv_hsxt_business_qkey_date)
    private TextView tvDate;
    @BindView(id = R.id.lv_hsxt_business_query)
    private PullToRefreshListView listView;
    @BindView(id = R.id.tv_tips)
    private TextView tvTips;
    private PopupMenu menuType;
    private PopupMenu menuDate;
    /**
     * Menu labels loaded from array resources in initWidget; it is the selected menu position, not
     * the label, that decides the flag sent to the server.
     */
    private String[] dates;
    private String[] types;
    /**
     * Filter values sent with every request; the defaults match item 0 of each menu, which
     * initWidget preselects.
     */
    private String dateFlag = "today";
    private String businessType = "0";//全部
    final ListviewAdapter adapter = new ListviewAdapter();
    /**
     * All rows fetched since the last reset, page after page; the adapter reads it directly, so
     * every change to it is followed by a notify or updateData call.
     */
    private List<AccountInfo> businessList = new ArrayList<AccountInfo>();
    /**
     * 1-based number of the page last requested; pull-up raises it before requesting, and a
     * failure lowers it again.
     */
    private int size = 1;//当前页
    /**
     * Page count from the last successful reply that had rows; it is 0 until then, so a pull-up
     * fetches nothing before a first load succeeds.
     */
    private int totalPage;//总页数
    @BindView(click = true, id = R.id.ll_close_dialog_id)
    private View close_dialog;
    @BindView(id = R.id.tv_title_id)
    private TextView tvTitle;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_query_rec);
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // E.g. on a 1080 x 1920 screen the window becomes 972 wide and 1536 high; the int cast
        // drops any fraction.
        p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        getWindow().setAttributes(p);
        // Hides the status bar while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initData() {
        super.initData();
        getBusinessDatas(size, businessType, dateFlag);
        // The isRegistered check keeps a repeated initData from registering this activity twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 收到关闭对话框事件时销毁此界面
     */
    public void onEventMainThread(GyEvent.GyCloseDialogEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so a destroyed activity receives no more close
        // events.
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void initWidget() {
        super.initWidget();
        // The type arrow is hidden, so only the date arrow turns when its menu opens.
        ivType.setVisibility(View.INVISIBLE);
        dates = getResources().getStringArray(R.array.hsxt_qkey_date2);//有今日、一周、一月
        types = getResources().getStringArray(R.array.hsxt_qkey_shouzhi);

        // The date menu is half the inherited screen width wide, while the type menu uses the
        // PopupMenu default width.
        menuDate = new PopupMenu(aty, width / 2);
        menuDate.addItems(dates);
        menuType = new PopupMenu(aty);
        menuType.addItems(types);
        menuType.setSelectorItem(0);
        menuDate.setSelectorItem(0);
        // Only the date label gets an initial text, matching the default dateFlag today.
        tvDate.setText(dates[0]);
        menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                tvType.setText(types[position]);
                menuType.setSelectorItem(position);
                // Positions 0 to 2 map one-to-one onto the codes sent as businessType; any other
                // position keeps the previous code.
                switch (position) {
                    case 0: {
                        businessType = "0";
                        break;
                    }
                    case 1: {
                        businessType = "1";
                        break;
                    }
                    case 2: {
                        businessType = "2";
                        break;
                    }
                }
                getBusinessDatas(size, businessType, dateFlag);
                PopupMenu.dropRotation(ivType, 180, 0);
                menuType.dismiss();
            }
        });
        menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                tvDate.setText(dates[position]);
                menuDate.setSelectorItem(position);
                // The list is emptied and the page reset before the request because replies are
                // appended; without this the new range's rows would follow the old ones.
                businessList.clear();
                adapter.notifyDataSetChanged();
                size = 1;
                // Positions 0, 1 and 2 select today, week and month; any other position keeps the
                // previous flag.
                switch (position) {
                    case 0: {
                        dateFlag = "today";
                        break;
                    }
                    case 1: {
                        dateFlag = "week";
                        break;
                    }
                    case 2: {
                        dateFlag = "month";
                        break;
                    }
                }
                getBusinessDatas(size, businessType, dateFlag);
                PopupMenu.dropRotation(ivDate, 180, 0);
                menuDate.dismiss();
            }
        });

        menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turns the arrow back also when the menu closes by an outside tap, not only after
                // a selection.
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
        // BOTH enables pull-down from the header and pull-up from the footer, which the listener
        // tells apart with isHeaderShown.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // tvTips is shown in place of the list whenever the adapter has no rows.
        listView.setEmptyView(tvTips);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    // Pull-down starts over with page 1, an empty list and a fresh request.
                    size = 1;
                    businessList.clear();
                    adapter.notifyDataSetChanged();
                    getBusinessDatas(size, businessType, dateFlag);
                } else {
                    // E.g. with totalPage 3 and page 3 loaded, size becomes 4, so no request is
                    // sent, the spinner is stopped and the no-data toast appears.
                    size++;
                    if (size <= totalPage) {
                        getBusinessDatas(size, businessType, dateFlag);
                    } else {
                        refreshView.onRefreshComplete();
                        ViewInject.toast(getString(R.string.no_date));
                    }
                }
            }
        });
        tvTitle.setText(getResources().getString(R.string.points_invest_query));//投资积分查询
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_close_dialog_id: {
                finish();
                break;
            }
            case R.id.ll_date:
            // Tapping either the row or its arrow opens the date menu and turns the arrow from 0
            // to 180 degrees; the dismiss listener turns it back.
            case R.id.iv_dropdown_date: {
                menuDate.showAsDropDown(llDate);
                PopupMenu.dropRotation(ivDate, 0, 180);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Posts one page request as a JSON body; the parameters hide the fields of the same names, so
     * callers pass the field values in explicitly.
     */
    private void getBusinessDatas(int size, String businessType, String dateFlag) {
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_GETACCOUNTDETAILLIST);
        User user = ((User) Utils.getObjectFromPreferences());
        JSONObject jsonObject = new JSONObject();
        if (user != null) {
            // Without a stored user, custID is left out of the body and the request is still
            // posted.
            jsonObject.put("custID", user.getCustId());//客户号
        }
        jsonObject.put("businessType", businessType);//	查询类型	（0：全部	1：收入	2：支出）
        jsonObject.put("accType", "10410");//账户类型(10410:投资分享积分账户   10310：消费积分账户)
        jsonObject.put("dateFlag", dateFlag);//时间	（today今日	week最近一周	month最近一个月)
        jsonObject.put("currentPage", size);//当前页
        jsonObject.put("pageSize", "10");//分页大小
        UrlRequestUtils.post(aty, url, jsonObject, new ServiceCallback() {
            @Override
            public void onSuccess(String json) {
                com.alibaba.fastjson.JSONObject jso = com.alibaba.fastjson.JSON.parseObject(json);
                com.alibaba.fastjson.JSONArray jsa = jso.getJSONArray("data");
                if (jso.getString("retCode").equals("200")) {
                    // A null or empty "data" array leaves the list as it was. updateData is still
                    // called so the spinner stops and the list is redrawn.
                    if (jsa != null && !StringUtils.isEmpty(jsa.toString())) {
                        try {
                            // The rows of the page received are appended to the list, so earlier
                            // pages stay shown.
                            businessList.addAll(FastJsonUtils.getBeanList(jsa.toString(), AccountInfo.class));
                            totalPage = jso.getIntValue("totalPage");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    updateData();
                } else {
                    ViewInject.toast(getString(R.string.check_failed));
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure is logged, the page counter is stepped back and the user is told.
                HSLoger.systemOutLog("msg------------------>" + msg);
                // The qualified name is needed because the size parameter hides the field. Only
                // pages above 1 are stepped back, so a failed pull-up to page 3 returns the
                // counter to 2, and the next pull-up asks for page 3 again.
                if (InvestAccountQueryActivity.this.size > 1) {
                    InvestAccountQueryActivity.this.size--;
                }
                updateData();
                ViewInject.toast(getString(R.string.check_failed));
            }
        });
    }

    protected void updateData() {
        // Stops the pull spinner first, then makes the list redraw from businessList.
        listView.onRefreshComplete();
        adapter.refresh();
    }

    /**
     * Holds a row's table view and detail label in the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    static class ViewHolder {
        HSTableView hsTableView;
        TextView tvDetail;
    }

    /**
     * Keeps no data of its own: count, items and views all read businessList, and an item's id is
     * its position.
     */
    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return businessList.size();
        }

        public void refresh() {
            notifyDataSetChanged();
            // Sends both notices, so the list learns both that the data changed and that the data
            // is invalid.
            notifyDataSetInvalidated();
        }

        @Override
        public Object getItem(int position) {
            return businessList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            // A new row view builds its four labelled table lines once, with empty values; later
            // binds only change the right-hand texts, indexed 0 to 3 in the order they are added
            // here.
            if (v == null) {
                holder = new ViewHolder();
                v = View.inflate(aty, R.layout.hsxt_account_query_listitem, null);
                holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
                holder.tvDetail = (TextView) v.findViewById(R.id.tv_details);
                // The detail label stays hidden in every row of this list.
                holder.tvDetail.setVisibility(View.GONE);
                holder.hsTableView.addTableItem(0, MainActivity.main.getResources().getString(R.string.serial_number_of_business), "");//交易单号
                holder.hsTableView.addTableItem(1, MainActivity.main.getResources().getString(R.string.business_date), "");//业务日期
                // The points line is the only one given a colour resource, R.color.green.
                holder.hsTableView.addTableItem(2, -1, R.color.green, MainActivity.main.getResources().getString(R.string.invest_points), "");//投资积分
                holder.hsTableView.addTableItem(3, MainActivity.main.getResources().getString(R.string.after_points), "");//后积分
                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            AccountInfo business = businessList.get(position);
            holder.hsTableView.setText(R.id.tv_right, 0, business.getTransNo());
            holder.hsTableView.setText(R.id.tv_right, 1, business.getTransDate());
            // The amount and the new balance both pass through Utils.retainDecimals with 2 before
            // display.
            holder.hsTableView.setText(R.id.tv_right, 2, Utils.retainDecimals(2, business.getAmount()));
            holder.hsTableView.setText(R.id.tv_right, 3, Utils.retainDecimals(2, business.getAccBalanceNew()));
            // Each bind sets an empty click listener, so a tap on the row runs no action.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return v;

        }
    }
}
