/*
 * Shows a paged, filterable list of the saved user's welfare applications in a window sized to 80%
 * of the display's height and 90% of its width. initData reads the customer id and requests page
 * 1. Each request posts the page size, page number, type code, approval status and customer id,
 * and its callback replaces or extends businessList, moves size to the next page and redraws the
 * adapter and tips view. Two popup menus set curTypeId and status, reset size to 1 and reload;
 * pull-down reloads page 1, and pull-up requests page size until size exceeds totalPage. Tapping a
 * row opens WelfareQueryDetailActivity; a GyCloseDialogEvent from EventBus or a tap on the close
 * view finishes the activity.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.model.Welfare;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 互生福利查询
 */
public class WelfareQueryActivity extends BaseActivity {
    @BindView(id = R.id.lv_hsxt_business_query, click = false)
    private PullToRefreshListView listView;
    @BindView(id = R.id.tv_title_id, click = false)
    private TextView tvTitle;
    @BindView(id = R.id.tv_tips, click = false)
    private TextView tvTips;
    /**
     * Every loaded row in page order, backing the adapter and setTips. It is created in initData,
     * so it must exist before any request callback or adapter call reads it.
     */
    private List<Welfare> businessList;
    /**
     * The page most recently parsed from the response's "data" array, or null when the response
     * had no such array.
     */
    private List<Welfare> tempList;// 互生福利
    final ListviewAdapter adapter = new ListviewAdapter();
    @BindView(id = R.id.tv_hsxt_business_qkey_type)
    private TextView tvType;
    @BindView(id = R.id.tv_hsxt_business_qkey_date)
    private TextView tvDate;
    @BindView(id = R.id.ll_date, click = true)
    private LinearLayout llQdate;
    @BindView(id = R.id.ll_type, click = true)
    private LinearLayout llQtype;
    @BindView(id = R.id.iv_dropdown_date, click = true)
    private ImageView ivDate;
    @BindView(id = R.id.iv_dropdown_type, click = true)
    private ImageView ivType;

    PopupMenu menuDate;
    PopupMenu menuType;
    private String[] types;
    private String[] dates;
    private int selectItemType = 0;
    private int selectItemDate = 0;
    /**
     * Next page number to request. It starts at 1 and is reset to 1 by a filter change or
     * pull-down; after a successful load it becomes the answered page plus one, so after page 2
     * arrives it is 3.
     */
    private int size = 1;

    /**
     * 每页条数
     */
    private static final String PAGESIZE = "10";
    private static final int PAGE_COUNT = 100;

    private int count;
    private User user;
    /**
     * HSYL, HSYY and DSQ are positions 0, 1 and 2 in the type menu, which its switch maps to the
     * type codes "", "1" and "0".
     */
    private static final int HSYL = 0;
    private static final int HSYY = 1;
    private static final int DSQ = 2;

    private String title;
    private int day = 24 * 3600;
    private String period="";
    /**
     * Approval status code sent as approvalStatus; the empty string asks for all statuses,
     * matching ApprovalStatus.ALL.
     */
    private String status = "";
    /**
     * Welfare type code sent as welfareType; the empty string asks for all types.
     */
    private String curTypeId = "";

    private String custId;

    /**
     * Page count from the last successful response. Before any load it is 0, so a pull-up with
     * size 1 finds 1 > 0 and requests nothing.
     */
    int totalPage;

    private ViewGroup containerType, containerDate;
    @BindView(id = R.id.ll_close_dialog_id, click = true)
    private View close_dialog;
    private int TEXT_SIZE = 11;

    @Override
    public void setRootView() {
        // The layout must be set before the findViewById calls below can find the containers.
        setContentView(R.layout.hsxt_business_query_rec);

        containerType = (ViewGroup) findViewById(R.id.containerType);
        containerDate = (ViewGroup) findViewById(R.id.containerDate);

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // On a 1080×1920 display this gives a height of 1536 (1920 × 0.80) and a width of 972
        // (1080 × 0.90).
        params.height = (int) (display.getHeight() * 0.80);
        params.width = (int) (display.getWidth() * 0.90);

        getWindow().setAttributes(params);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initDataFromThread() {
        super.initDataFromThread();
    }

    @Override
    protected void initData() {
        super.initData();
        businessList = new ArrayList<Welfare>();

        // When no user is stored, custId stays null and the request still goes out with that
        // value.
        user = (User)Utils.getObjectFromPreferences();
        if (user != null) {
            custId = user.getCustId();
        }

        // The first load asks for page 1 with the empty status and type codes, which means all
        // records.
        getYiLiaoInfoV3(size, String.valueOf(status), String.valueOf(curTypeId));

        // Registering an already registered subscriber makes EventBus throw, so the check avoids
        // that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 描述: 收到关闭对话框消息时退出
     * 
     * @param domainData
     */
    public void onEventMainThread(GyEvent.GyCloseDialogEvent domainData) {
        // EventBus matches this method by its onEventMainThread name and calls it on the main
        // thread.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initData, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    /*
     * 描述： 互生福利申请记录的查询接口
     * 
     * @param curPage 当前页
     * 
     * @param approvalStatus 审核状态 0：受理中 1：已受理 2：不受理 空：全部
     * 
     * @param welfareType 福利类型 空：全部
     * 
     * @return void
     */
    private void getYiLiaoInfoV3(int curPage, String approvalStatus,
            String welfareType) {
        // Without a network no request is sent and no callback arrives. The refresh indicator is
        // stopped and tvTips is set as the list's empty view.
        if (!SystemTool.checkNet(this)) {
            listView.setEmptyView(tvTips);
            listView.onRefreshComplete();
            return;
        }
        // The callback needs to know which page it answered, because size may change before the
        // reply arrives.
        final int page = curPage;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageSize", PAGESIZE);
        jsonObject.put("curPage", String.valueOf(curPage));
        jsonObject.put("welfareType", welfareType);
        jsonObject.put("custId", custId);
        jsonObject.put("approvalStatus", approvalStatus);
        String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_INTEGRAL_LISTWELFAREAPPLY);
        UrlRequestUtils.post(this, url, jsonObject,
                new ServiceCallback() {

                    @Override
                    public void onSuccessJson(String result) {
                        // The progress hud is dismissed before parsing, so a parse error still
                        // clears it.
                        HSHud.dismiss();
                        JSONObject jso = JSONObject.parseObject(result);
                        if (jso != null) {
                            try {
                                // Only retCode "200" changes the list; any other code skips to
                                // updateData, which only redraws. A missing retCode makes equals
                                // throw, and the catch block handles it.
                                if (jso.getString("retCode").equals("200")) {
                                    JSONArray jsa = jso.getJSONArray("data");
                                    if(jsa!=null){
                                        tempList = FastJsonUtils.getBeanList(jsa.toString(), Welfare.class);
                                    }else{
                                        tempList = null;
                                    }
                                    // A missing or non-numeric totalPage throws before the list is
                                    // touched, so the rows stay as they were and the
                                    // loading_failed message is shown.
                                    totalPage = Integer.parseInt(jso
                                            .getString("totalPage"));
                                    // The first page replaces the list and later pages are
                                    // appended. A null or empty "data" array on the first page
                                    // leaves it empty, and setTips then shows the tips view.
                                    if (page == 1) {
                                        businessList.clear();
                                    }
                                    if (tempList != null
                                            && !tempList.isEmpty()) {
                                        businessList.addAll(tempList);// 得到当前集合
                                    }
                                    // The next pull-up continues from the page after the one just
                                    // received.
                                    size = page + 1;
                                    adapter.refresh();
                                    listView.onRefreshComplete();
                                    setTips();
                                }
                            } catch (Exception e) {
                                // Any exception while parsing or applying the response ends up
                                // here and shows the loading_failed text.
                                HSHud.showErrorMessage(
                                        aty,
                                        getResources()
                                                .getString(
                                                        R.string.loading_failed));
                            }

                        }
                        // This runs after every successful HTTP reply, even an unparsable one, so
                        // the refresh indicator always stops.
                        updateData();
                    }

                    @Override
                    public void onFailure(String errorInfo) {
                        // A failed request leaves businessList unchanged; updateData only stops
                        // the refresh indicator and redraws.
                        HSHud.showErrorMessage(aty,errorInfo);
                        HSHud.dismiss();
                        updateData();
                    }
                });
    }

    /**
     * Syncs the tips view, stops the pull-to-refresh animation and redraws the list without
     * changing its data.
     */
    protected void updateData() {
        setTips();
        listView.onRefreshComplete();
        adapter.refresh();
    }

    /**
     * Exactly one of the list and the tips text is visible: the tips when no rows are loaded, the
     * list otherwise.
     */
    public void setTips() {
        if (businessList.size() == 0) {
            listView.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Positions in these arrays drive the code mappings in both menu listeners and in getView,
        // so the arrays' order must match those switches.
        types = getResources().getStringArray(R.array.hsxt_business_query_points);//福利类型选项赋值
        dates = getResources().getStringArray(R.array.hsxt_query_point_fuli_status);//审核状态选项赋值
        tvType.setText(types[0]);
        menuDate = new PopupMenu(aty, width / 2);
        menuDate.addItems(dates);
        menuType = new PopupMenu(aty);
        menuType.addItems(types);

        menuType.setSelectorItem(selectItemType);
        menuDate.setSelectorItem(selectItemDate);

        menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                PopupMenu.setTextShow(aty, tvType,
                        types[position]);
                PopupMenu.dropRotation(ivType, 180f, 0f);

                // Position 0 sends "" (all types), 1 sends "1", 2 sends "0" and 3 sends "2"; any
                // other position keeps the previous curTypeId.
                switch (position) {
                case HSYL:
                    curTypeId = "";
                    break;
                case HSYY:
                    curTypeId = "1";
                    break;
                case DSQ:
                    curTypeId = "0";
                    break;
                case 3:
                    curTypeId = "2";
                    break;
                default:
                    break;
                }
                title = types[position];
                menuType.setSelectorItem(position);
                menuType.dismiss();
                // Restarting at page 1 makes the reply clear the old rows instead of appending to
                // them.
                size = 1;
                changeData();
            }

        });

        // The arrow is turned back on every dismiss, including when the menu closes without a
        // choice.
        menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivType, 180f, 0f);
            }
        });

        menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopupMenu.dropRotation(ivDate, 180f, 0f);
            }
        });

        //审核状态选择
        menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvDate.setText(dates[position]);
                selectItemDate = position;

                // Position 0 sends "" (all), 1 sends "1", 2 sends "0" and 3 sends "2", using the
                // codes in ApprovalStatus; other positions keep the previous status.
                switch (position) {
                case 0:
                    status=ApprovalStatus.ALL.getValue();
                    break;
                case 1:
                    status=ApprovalStatus.ACCEPTED.getValue();
                    break;
                case 2:
                    status=ApprovalStatus.ACCEPTEDIN.getValue();
                    break;
                case 3:
                    status=ApprovalStatus.TURNDOWN.getValue();
                    break;
                default:
                    break;
                }

                menuDate.setSelectorItem(position);
                PopupMenu.dropRotation(ivDate, 180f, 0f);
                menuDate.dismiss();
                size = 1;
                changeData();
            }

        });
        listView.setAdapter(adapter);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // A visible header means a pull-down; otherwise the gesture was a pull-up for the
                // next page.
                if (refreshView.isHeaderShown()) {
                    size=1;
                    changeData();
                } else {
                    // With totalPage 3, size is 4 once page 3 has loaded, so further pull-ups stop
                    // the indicator without sending a request.
                    if(size>totalPage){
                        listView.onRefreshComplete();
                        return;
                    }
                    changeData();
                }

            }
        });
        tvTitle.setText(getResources().getString(
                R.string.welfare_query));
    }

    /**
     * Requests page size with the current status and type filters; the reply either replaces or
     * extends the list, depending on whether size is 1.
     */
    private void changeData() {
        getYiLiaoInfoV3(size, String.valueOf(status), String.valueOf(curTypeId));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.ll_close_dialog_id:
                finish();
                break;
            case R.id.ll_date:
                menuDate.showAsDropDown(llQdate);
                // The arrow turns from 0 to 180 degrees when a menu opens, and the dismiss
                // listeners turn it back.
                PopupMenu.dropRotation(ivDate, 0f, 180f);
                break;
            case R.id.ll_type:
                menuType.showAsDropDown(llQtype);
                PopupMenu.dropRotation(ivType, 0f, 180f);
                break;
            default:
                break;
        }
    }
    
    /**
     * Caches the table and details views of an inflated row, so a recycled row is rebound without
     * lookups.
     */
    static class ViewHolder {
        HSTableView hsTableView;
        TextView tvDetails;
    }

    private class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return businessList.size();
        }

        /**
         * Calls both notifications on every refresh, after each load and each updateData.
         */
        public void refresh() {
            notifyDataSetChanged();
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

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            // Rows 0 to 4 are added and committed only when a row view is first inflated; a
            // recycled view only gets new texts and colours.
            if (v == null) {
                holder = new ViewHolder();
                v = View.inflate(aty,
                        R.layout.hsxt_account_query_listitem, null);
                holder.hsTableView = (HSTableView) v
                        .findViewById(R.id.hsTableView);
                holder.tvDetails = (TextView) v.findViewById(R.id.tv_details);
                holder.hsTableView.addTableItem(
                        0,
                        -1,
                        -1,
                        getResources().getString(
                                R.string.apply_number),
                        "");
                holder.hsTableView.addTableItem(
                        1,
                        -1,
                        -1,
                        getResources().getString(
                                R.string.apply_time),
                        "");
                holder.hsTableView.addTableItem(
                        2,
                        -1,
                        -1,
                        getResources().getString(
                                R.string.apply_welfare_type),
                        "");// 申请福利类型
                holder.hsTableView.addTableItem(
                        3,
                        -1,
                        -1,
                        getResources().getString(
                                R.string.auditing_result),
                        "");
                holder.hsTableView.addTableItem(
                        4,
                        -1,
                        R.color.red2,
                        getResources().getString(
                                R.string.reply_sum), "");
                // commit comes after all five addTableItem calls, and the row indices used by
                // setText below refer to these rows.
                holder.hsTableView.setIsListItem(true);
                holder.hsTableView.commit();
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
           // The row's record is captured for the click listener, so tapping opens the record
           // bound at this position.
           final Welfare business = businessList.get(position);

            // Reverses the type menu mapping: "0" → types[2], "1" → types[1], "2" → types[3].
            // Anything else, including null, falls back to types[0]. The raw code is kept in typeCode
            // before type is overwritten.
            String type = business.getWelfareType();
            final String typeCode = type;

            // Uses the same codes as the status menu: "0" → dates[2], "1" → dates[1], "2" →
            // dates[3]. Any other value, null included, is shown unchanged.
            String statu = business.getApprovalStatus();
            if ("0".equals(statu)) {
                statu = dates[2];
            } else if ("1".equals(statu)) {
                statu = dates[1];
            } else if ("2".equals(statu)) {
                statu = dates[3];
            }

            // 根据福利类型编号取显示名称
            if ("0".equals(type)) {
                type = types[2];
            } else if ("1".equals(type)) {
                type = types[1];
            }

            else if ("2".equals(type)) {
                type = types[3];
            }else{
                type = types[0];
            }

            String amount = business.getApprovalAmount();
            // 如果没有批准金额，就显示空
            if (StringUtils.isEmpty(amount)) {
                amount = "";
            }
            // The row indices follow the order in which the rows were added: 0 number, 1 time, 2
            // type, 3 result, 4 amount.
            holder.hsTableView.setText(
                    R.id.tv_right,
                    1,
                    Utils.getStringDate(business
                            .getApplyDate()));
            holder.hsTableView.setText(R.id.tv_right, 0,
                    business.getApplyWelfareNo());
            holder.hsTableView.setText(R.id.tv_right, 2, type);
            holder.hsTableView.setText(R.id.tv_right, 3, statu);
            // A non-empty amount is formatted by retainDecimals with 2 as the precision argument;
            // an empty one stays blank.
            holder.hsTableView.setText(
                    R.id.tv_right,
                    4,
                    StringUtils.isEmpty(amount) ? "" : Utils.retainDecimals(2, amount));
            holder.tvDetails.setVisibility(View.VISIBLE);
            holder.hsTableView.setTextColor(R.id.tv_right, 0,
                    R.color.sb_666666);
            holder.hsTableView.setTextColor(R.id.tv_right, 1,
                    R.color.sb_666666);
            holder.hsTableView.setTextColor(R.id.tv_right, 2,
                    R.color.sb_666666);
            holder.hsTableView.setTextColor(R.id.tv_right, 3,
                    R.color.sb_666666);
            holder.hsTableView.setTextColor(R.id.tv_right, 4,
                    R.color.title_bar_bg);
            // A final copy of the display name for the listener, since type was reassigned above.
            final String typeName = type;
            // The listener is replaced on every bind, so a recycled view never opens the record
            // that was bound to it earlier.
            v.setOnClickListener(new OnClickDoubleEvent() {
                @Override
                public void singleClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(aty,
                            WelfareQueryDetailActivity.class);
                    // The detail screen receives the whole record plus both the display name
                    // ("type") and the raw code ("type2").
                    intent.putExtra("business", business);
                    intent.putExtra("type", typeName);
                    intent.putExtra("type2", typeCode);
                    startActivity(intent);
                }
            });
            return v;
        }
    }

    /**
     * Approval status codes as sent in approvalStatus; ALL is the empty string, which asks for
     * every status.
     */
    public enum ApprovalStatus
    {
        ACCEPTEDIN("0"),
        ACCEPTED("1"),
        TURNDOWN("2"),
        ALL("");

        private final String value;

        ApprovalStatus(String type) {
            this.value = type;
        }

        public String getValue(){
            return value;
        }
    }
}
