/*
 * Shows a paged, pull-to-refresh list of cash-account detail records in a dialog-sized window,
 * filtered by a date range and an income/expense type picked from two drop-down menus. Each filter
 * change or pull resets or advances the page counter size and calls getBusinessDatasV3, which
 * posts the filters to the V3 account-detail endpoint and appends the reply to businessList, the
 * list the adapter renders directly. A per-request sequence number lets only the latest reply
 * touch the shared list and counter, and a later page that fails moves the counter back. Each
 * row's transaction code becomes a label through getTransTypeName. An EventBus close-dialog event
 * finishes the activity.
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
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 现金账户明细查询
 */
public class HSBCashAccountQueryActivity extends BaseActivity {
    /**
     * Number of records asked for per page, sent as pageSize with every request.
     */
    private static final int PAGE_COUNT = 10;

    @BindView(id = R.id.lv_hsxt_business_query)
    private PullToRefreshListView listView;

    /**
     * With click = true, taps on this view reach widgetClick, which opens the date menu.
     */
    @BindView(click = true, id = R.id.ll_date)
    private LinearLayout llDate;

    @BindView(click = true, id = R.id.ll_type)
    private LinearLayout llType;

    @BindView(id = R.id.tv_title_id)
    private TextView tvTitle;

    @BindView(id = R.id.tv_hsxt_business_qkey_date)
    private TextView tvDate;

    @BindView(id = R.id.tv_hsxt_business_qkey_type)
    private TextView tvType;

    @BindView(id = R.id.tv_tips)
    private TextView tvTips;

    @BindView(click = true, id = R.id.iv_dropdown_type)
    private ImageView ivType;

    @BindView(click = true, id = R.id.iv_dropdown_date)
    private ImageView ivDate;

    @BindView(click = true, id = R.id.ll_close_dialog_id)
    private View close_dialog;

    /**
     * menuDate is built with half of the inherited width value, while menuType keeps the PopupMenu
     * default width.
     */
    private PopupMenu menuDate, menuType;

    /**
     * Date labels; position 0, 1 and 2 map to the dateFlag values today, week and month in the
     * date menu listener.
     */
    private String[] dates;
    /**
     * Labels looked up by fixed index in getTransTypeName, so the resource array needs at least 29
     * entries.
     */
    private String[] transTypes;
    /**
     * Type menu labels; position 0, 1 and 2 map to businessType "0", "1" and "2".
     */
    private String[] types;
    /**
     * Formats the balance with exactly two fraction digits, e.g. 1234.5 becomes 1,234.50 under an
     * English locale.
     */
    private NumberFormat nf;

    final ListviewAdapter adapter = new ListviewAdapter();

    /**
     * Holds every page loaded for the current filters. It is cleared on a filter change or
     * pull-down and appended on each accepted reply, and the adapter reads it with no copy.
     */
    private List<AccountInfo> businessList;

    /**
     * Matches menu position 0, which is the label shown first and the item preselected in the date
     * menu.
     */
    private String dateFlag = "today";

    /**
     * Matches type menu position 0, also used for any unexpected position.
     */
    private String businessType = "0";
    /**
     * Holds the beans parsed from the latest reply before they are appended to businessList.
     */
    private List<AccountInfo> tempList;

    /**
     * Page count from the last successful reply; it stays 0 until then, so a pull-up before any
     * success finds size above it and sends nothing.
     */
    private int totalPage;
    /**
     * 1-based number of the last page requested; pull-up raises it, pull-down and filter changes
     * reset it to 1.
     */
    private int size = 1;
    // Incremented per request so that only the reply to the latest request is applied.
    private int requestSeq;

    @Override
    public void setRootView() {
        // The window is sized to the default display, e.g. a 1080 by 1920 display gives a 972
        // wide, 1536 high window.
        setContentView(R.layout.hsxt_business_query_rec);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.height = (int) (display.getHeight() * 0.8);
        p.width = (int) (display.getWidth() * 0.9);
        this.getWindow().setAttributes(p);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initData() {
        super.initData();

        // The formatter and label arrays are set up before the first request because the adapter
        // and getTransTypeName read them.
        nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);

        businessList = new ArrayList<AccountInfo>();
        dates = getResources().getStringArray(R.array.hsxt_qkey_date2);
        transTypes = getResources().getStringArray(R.array.hsxt_hsb_to_cash_query_type);
        types = getResources().getStringArray(R.array.hsxt_qkey_shouzhi);
        // First load: page 1 for today with type "0".
        getBusinessDatasV3(size, dateFlag, businessType);

        // The check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus 回调函数
     * 
     * @param event
     */
    public void onEventMainThread(GyEvent.GyCloseDialogEvent event) {
        // EventBus calls this by its method-name convention on the main thread, so finishing here
        // runs on the UI thread.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so the bus no longer holds this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void initWidget() {
        super.initWidget();

        // The noCard extra, false when absent, only chooses which of two titles is shown.
        boolean noCard = getIntent().getBooleanExtra("noCard", false);
        if (!noCard) {
            tvTitle.setText(getResources().getString(R.string.hs_to_cash_query));
        } else {
            tvTitle.setText(getResources().getString(R.string.hs_coins_to_cash_query));
        }

        tvDate.setText(dates[0]);

        menuDate = new PopupMenu(aty, width / 2);
        menuDate.addItems(dates);
        menuType = new PopupMenu(aty);
        menuType.addItems(types);

        // Both menus start on their first item, matching the initial dateFlag and businessType.
        menuType.setSelectorItem(0);
        menuDate.setSelectorItem(0);
        menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvType.setText(types[position]);
                menuType.setSelectorItem(position);
                PopupMenu.dropRotation(ivType, 180, 0);
                // Clearing and notifying before the request empties the screen at once, so rows of
                // the old filter never mix with the new results.
                businessList.clear();
                adapter.notifyDataSetChanged();
                menuType.dismiss();
                size = 1;
                // Positions 0 to 2 give the type code with the same digit; any other position
                // falls back to "0".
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
                default:
                    businessType = "0";
                    break;
                }

                // The new request raises requestSeq, so a reply still in flight for the old filter
                // is ignored when it arrives.
                getBusinessDatasV3(size, dateFlag, businessType);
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
                // Position 0 gives today, 1 week, 2 month, and anything else today.
                switch (position) {
                case 0:
                    dateFlag = "today";
                    break;
                case 1:
                    dateFlag = "week";
                    break;
                case 2:
                    dateFlag = "month";
                    break;
                default:
                    dateFlag = "today";
                    break;
                }
                getBusinessDatasV3(size, dateFlag, businessType);
            }
        });

        // Turns the arrow back from 180 to 0 however the menu closes, including a touch outside
        // it.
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
        // BOTH allows pull-down to reload and pull-up to load the next page; tvTips is shown while
        // the adapter is empty.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setEmptyView(tvTips);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A shown header means a pull-down, which reloads from page 1; otherwise it is a
                // pull-up for the next page.
                if (refreshView.isHeaderShown()) {
                    size = 1;
                    businessList.clear();
                    adapter.notifyDataSetChanged();
                    getBusinessDatasV3(size, dateFlag, businessType);
                } else {
                    size++;
                    // E.g. after page 3 of 3, a pull-up raises size to 4, finds it above
                    // totalPage, and only ends the refresh and shows the no-data toast.
                    if (size <= totalPage) {
                        getBusinessDatasV3(size, dateFlag, businessType);
                    } else {
                        refreshView.onRefreshComplete();
                        ViewInject.toast(getString(R.string.no_date));
                    }
                }
            }
        });
    }

    /**
     * 把交易类型转换为对应的中文意思
     * 
     * @param transType
     * @param businessType
     * @return
     */
    private String getTransTypeName(String transType, String businessType) {
        // Maps a code to a label by its index in transTypes and returns unknown codes unchanged.
        // The six codes tested first ignore businessType; code "28" gets index 6 when businessType
        // is "2", index 22 when it is "1", and stays raw otherwise.
        String transTypeCN = transType;
        if (transType.equals("T36000")) {
            transTypeCN = transTypes[0];
        } else if (transType.equals("K14000")) {
            transTypeCN = transTypes[1];
        } else if (transType.equals("K13000")) {
            transTypeCN = transTypes[2];
        } else if (transType.equals("M52000")) {
            transTypeCN = transTypes[3];
        } else if (transType.equals("M11000")) {
            transTypeCN = transTypes[4];
        } else if (transType.equals("M32000")) {
            transTypeCN = transTypes[5];
        } else {
            if (transType.equals("20") || (transType.equals("28") && businessType.equals("2"))) {
                transTypeCN = transTypes[6];
            } else if (transType.equals("21")) {
                transTypeCN = transTypes[7];
            } else if (transType.equals("22") || transType.equals("26")) {
                transTypeCN = transTypes[8];
            } else if (transType.equals("10") || transType.equals("13")) {
                transTypeCN = transTypes[9];
            } else if (transType.equals("11")) {
                transTypeCN = transTypes[10];
            } else if (transType.equals("12") || transType.equals("16")) {
                transTypeCN = transTypes[11];
            } else if (transType.equals("S22000")) {
                transTypeCN = transTypes[12];
            } else if (transType.equals("W10000")) {
                transTypeCN = transTypes[13];
            } else if (transType.equals("W30000")) {
                transTypeCN = transTypes[14];
            } else if (transType.equals("W20000")) {
                transTypeCN = transTypes[15];
            } else if (transType.equals("S72000")) {
                transTypeCN = transTypes[16];
            } else if (transType.equals("X10530")) {
                transTypeCN = transTypes[17];
            } else if (transType.equals("X10630")) {
                transTypeCN = transTypes[18];
            } else if (transType.equals("15")) {
                transTypeCN = transTypes[19];
            } else if (transType.equals("S22100") || transType.equals("S24100")) {
                transTypeCN = transTypes[20];
            } else if (transType.equals("27")) {
                transTypeCN = transTypes[21];
            } else if (transType.equals("29") || (transType.equals("28") && businessType.equals("1"))) {
                transTypeCN = transTypes[22];
            } else if (transType.equals("X14000") || transType.equals("X11000")) {
                transTypeCN = transTypes[23];
            } else if (transType.equals("25")) {
                transTypeCN = transTypes[24];
            } else if (transType.equals("D01000")) {
                transTypeCN = transTypes[25];
            } else if (transType.equals("D01200")) {
                transTypeCN = transTypes[26];
            } else if (transType.equals("D03000")) {
                transTypeCN = transTypes[27];
            } else if (transType.equals("D03200")) {
                transTypeCN = transTypes[28];
            }
        }

        return transTypeCN;
    }

    /**
     * 获取账户明细列表数据
     * 
     * @param page
     * @param dateFlag
     * @param businessType
     */
    private void getBusinessDatasV3(final int page, String dateFlag, String businessType) {

        JSONObject obj = new JSONObject();
        // Reset for each request; the success path replaces it with the parsed page.
        tempList = new ArrayList<AccountInfo>();
        // Pre-incrementing gives each call a new number, so any reply whose seq no longer equals
        // requestSeq belongs to a superseded request.
        final int seq = ++requestSeq;
        try {
            // All values are sent as strings; custId is added only when a stored user exists.
            obj.put("businessType", businessType);
            // The same account type code is sent with every request.
            obj.put("accType", "20110");

            User user = (User) Utils.getObjectFromPreferences();
            if (user != null) {
                obj.put("custId", user.getCustId());
            }
            obj.put("dateFlag", dateFlag);
            obj.put("currentPage", String.valueOf(page));
            obj.put("pageSize", String.valueOf(PAGE_COUNT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_HSBACCOUNT_GETACCOUNTDETAILLIST);
        UrlRequestUtils.post(aty, url, obj, new ServiceCallback() {

            @Override
            public void onSuccess(String json) {
                // The hud is hidden before the sequence check, so even an ignored reply hides it.
                HSHud.dismiss();
                if (seq != requestSeq) return;
                // Records whether this page's records reached businessList, which decides the page
                // rollback below.
                boolean added = false;

                try {
                    JSONObject jso = JSON.parseObject(json);

                    if (jso != null && !StringUtils.isEmpty(jso.toString())) {
                        int code = jso.getIntValue("retCode");// 获取返回码
                        // Only retCode 200 counts as success; other codes leave the list unchanged
                        // and fall through to the rollback.
                        if (code == 200) {

                            JSONArray jsa = jso.getJSONArray("data");
                            tempList = FastJsonUtils.getBeanList(jsa.toString(), AccountInfo.class);

                            // totalPage is parsed before addAll, so a missing or non-numeric value
                            // throws into the catch and the page is not appended.
                            totalPage = Integer.parseInt(jso.getString("totalPage"));
                            businessList.addAll(tempList);
                            added = true;
                        }
                    }
                } catch (Exception e) {
                    HSLoger.debug(e.getMessage());
                    HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
                }

                // Rolls the counter back, e.g. a page-2 reply that adds nothing moves size from 2
                // to 1, so the next pull-up asks for page 2 again. size == page confirms the
                // counter still points at this page, and page > 1 keeps it at least 1.
                if (!added && size == page && page > 1) {
                    size--;
                }
                // Runs for every current reply, added or not, so the pull indicator always stops.
                updateData();
            }

            @Override
            public void onFailure(String strMsg) {

                HSHud.dismiss();
                if (seq != requestSeq) return;
                // Same rollback as on success, so a failed later page can be requested again by
                // the next pull-up.
                if (size == page && page > 1) {
                    size--;
                }
                updateData();
            }
        });
    }

    /**
     * Ends the pull animation and redraws from businessList.
     */
    protected void updateData() {
        // 更新ListView显示
        listView.onRefreshComplete();
        // refresh sends both the changed and the invalidated notices.
        adapter.refresh();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Tapping the container or its arrow opens the same menu and turns the arrow from 0 to
        // 180; the dismiss listener turns it back.
        switch (v.getId()) {
        case R.id.ll_close_dialog_id:
            finish();
            break;
        case R.id.ll_date:
        case R.id.iv_dropdown_date:
            menuDate.showAsDropDown(llDate);
            PopupMenu.dropRotation(ivDate, 0, 180);
            break;

        case R.id.ll_type:
        case R.id.iv_dropdown_type:
            menuType.showAsDropDown(llType);
            PopupMenu.dropRotation(ivType, 0, 180);
            break;
        default:
            break;
        }

    }

    /**
     * Caches the table and detail view of a recycled row so getView can skip lookups on reuse.
     */
    static class ViewHolder {
        HSTableView hsTableView;
        TextView tvDetail;
    }

    /**
     * Reads businessList directly, so any change to that list must be followed by a notify call.
     */
    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return businessList.size();
        }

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
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            // A new row gets five table rows with empty values, committed once, with row 0 then
            // hidden; a recycled row only has its values rewritten.
            if (v == null) {
                holder = new ViewHolder();
                v = View.inflate(aty, R.layout.hsxt_account_query_listitem, null);
                holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
                holder.tvDetail = (TextView) v.findViewById(R.id.tv_details);
                holder.hsTableView.addTableItem(0, getString(R.string.serial_number_of_business), "");
                holder.hsTableView.addTableItem(1, getString(R.string.business_date), "");
                holder.hsTableView.addTableItem(2, getString(R.string.trans_type), "");
                holder.hsTableView.addTableItem(3, getString(R.string.using_amount), "");
                holder.hsTableView.addTableItem(4, getString(R.string.after_deal_sum), "");

                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();
                holder.hsTableView.hideTableItem(0);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            AccountInfo business = businessList.get(position);

            String transTypePs = business.getTransTypePs();
            String transCode;
            // A non-empty transTypePs wins over transType as the code passed to getTransTypeName.
            if (!StringUtils.isEmpty(transTypePs)) {
                transCode = transTypePs;
            } else {
                transCode = business.getTransType();
            }
            String businessType = business.getBusinessType();
            String transName = getTransTypeName(transCode, businessType);

            String sourceTransNo = business.getSourceTransNo();
            // The serial number is still written to row 0, which stays hidden.
            holder.hsTableView.setText(R.id.tv_right, 0, sourceTransNo);
            holder.hsTableView.setText(R.id.tv_right, 1, business.getTransDate());
            holder.hsTableView.setText(R.id.tv_right, 2, transName);
            holder.hsTableView.setText(R.id.tv_right, 3, Utils.retainDecimals(2, business.getAmount()));
            // businessType "1" gives the income label in red; any other value gives the
            // expenditure label in green.
            holder.hsTableView.setText(R.id.tv_left, 3, businessType.equals("1") ? getString(R.string.income) : getString(R.string.expenditure));
            holder.hsTableView.setTextColor(R.id.tv_right, 3, businessType.equals("1") ? R.color.income_red : R.color.pay_green);

            // The balance text is parsed as a double and reformatted, e.g. "1500" becomes 1,500.00
            // under an English locale.
            holder.hsTableView.setText(R.id.tv_right, 4, nf.format(Double.parseDouble(business.getAccBalanceNew())));

            return v;
        }

    }
}
