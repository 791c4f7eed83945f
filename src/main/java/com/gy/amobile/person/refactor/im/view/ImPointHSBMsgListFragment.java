/*
 * Shows the stored point (code "800") or HSB payment (code "900") push messages of one message
 * type in a pull-to-refresh list, and runs the point-refund flow for rows whose sub code is "802"
 * or "0802". The list pages through MessageManager by offset: loadHistoryMessage resets and reads
 * the first page, and loadMoreHistoryMsg appends later pages using the maxId taken at that reset.
 * The adapter renders the shared historyMsgInfo list. Tapping a row marks it read and opens an
 * account query screen. A refund goes through a confirm dialog, then a token request, then the
 * refund request, then a result dialog that reloads the list on success.
 */
package com.gy.amobile.person.refactor.im.view;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.HSBCashAccountQueryActivity;
import com.gy.amobile.person.refactor.hsxt.view.IntegralAccountQueryActivity;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.util.DateUtil;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.NoticeManager;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpCodeCallBack;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分、互生币消息列表
 */
public class ImPointHSBMsgListFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Renders historyMsgInfo, so any change to that list must be followed by notifyDataSetChanged.
     */
    private OrderLvAdapter adapter = new OrderLvAdapter();
    /**
     * The rows currently shown, in the order MessageManager returned them; cleared on every full
     * reload and appended to on each further page.
     */
    private List<IMMessage> historyMsgInfo = new ArrayList<IMMessage>();

    /**
     * Page size for each MessageManager query; a page shorter than this marks the list as fully
     * loaded.
     */
    private static final int PAGESIZE = 20;
    /**
     * Row offset of the next query, not a page index: it goes 0, 20, 40 as pages load and is reset
     * to 0 by loadHistoryMessage.
     */
    private int PAGENUM = 0;

    @BindView(id = R.id.im_order_list_lv)
    private PullToRefreshListView listView;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Read once per full reload and passed unchanged to every later page query, so all pages of
     * one refresh use the same value.
     */
    private String maxId;

    /**
     * Set when a query returns fewer than PAGESIZE rows; pull-up then only logs and skips the
     * query.
     */
    private boolean isAll = false;
    /**
     * Message code taken from the fragment arguments; it picks the title and filters every
     * MessageManager and NoticeManager call.
     */
    private String msgType;
    /**
     * Row position to whether that row of the first page has sub code 802, filled by
     * loadHistoryMessage.
     */
    private Map<Integer, Boolean> is802;
    private NotificationManager notificationManager;
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    @BindView(id = R.id.title)
    private RelativeLayout rltitle;
    @BindView(id = R.id.iv_back)
    private ImageView iv_back;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.im_point_hsb_list_msg, null);
    }


    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Kept for MessageManager, NoticeManager, RequestUtils and the row inflater, which all
        // need a Context.
        this.context = activity;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            msgType = arguments.getString("msgType");
        }
        // Created fresh on each initData, before loadHistoryMessage first fills it from
        // initWidget.
        is802 = new HashMap<Integer, Boolean>();
        notificationManager = (NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE);

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

    @Override
    protected void initWidget(View v) {
        super.initWidget(v);
        String title = "";
        // Switching on a String needs msgType to be non-null here; any code other than "800" or
        // "900" leaves the title empty.
        switch (msgType) {
            case "800":
                title = resources.getString(R.string.hs_point);
                break;
            case "900":
                title = resources.getString(R.string.hsb_payment);
                break;
            default:
                break;
        }
        tv_title.setText(title);
        tv_title.setTextColor(getResources().getColor(R.color.black_text_color));
        rltitle.setBackgroundResource(R.color.white);
        iv_back.setBackgroundResource(R.drawable.back);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.popBackStack(getActivity());
            }
        });

        // The inflater must exist before the adapter is attached, because getView inflates rows
        // with it.
        mInflater = LayoutInflater.from(context);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // BOTH enables pull-down (full reload) and pull-up (next page) on the same list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // First load happens here rather than in initData because it needs the adapter and the
        // views bound above.
        loadHistoryMessage();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // Runs the reload 200 ms later on the view's thread, then closes the refresh indicator;
        // the reload itself reads the database synchronously.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHistoryMessage();
                refreshView.onRefreshComplete();
            }
        }, 200);

    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once isAll is set, the offset is not advanced, so repeated pull-ups past the end
                // run no queries.
                if (isAll) {
                    HSLoger.debug("所有数据已加载完毕---");
                } else {
                    // Advance the offset by one page before querying, e.g. from 20 to 40 for the
                    // third page.
                    PAGENUM = PAGENUM + PAGESIZE;
                    loadMoreHistoryMsg();
                }
                refreshView.onRefreshComplete();
            }
        }, 200);

    }

    /**
     * 清空该类型的消息
     */
    private void cleanUpMsg() {
        // Deletes this type's notices and stored messages, then empties the in-memory list so the
        // UI matches the now empty stores.
        NoticeManager.getInstance(context).delNoticeHisWithMsgCode(msgType);
        MessageManager.getInstance(context).delChatHisWithMsgCode(msgType);
        historyMsgInfo.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载历史消息
     */
    private void loadHistoryMessage() {
        // A full reload starts from an empty list at offset 0 and clears isAll, so earlier pages
        // and the end-of-data flag do not carry over.
        historyMsgInfo.clear();
        PAGENUM = 0;
        isAll = false;
        // Taken before the first page query so that this page and every later page of the same
        // refresh share one maxId.
        maxId = MessageManager.getInstance(context).getMaxIdBusinessMsgList(msgType);
        List<IMMessage> businessMsgList = MessageManager.getInstance(context).getBusinessMsgList(msgType, PAGENUM, PAGESIZE, maxId);
        //将查询到的消息放入历史消息集合
        historyMsgInfo.addAll(businessMsgList);
        HSLoger.debug("历史消息首次=-=" + historyMsgInfo.size());

        // Fewer than 20 rows in the first page means nothing is left to fetch, e.g. 7 rows sets
        // isAll at once.
        if (businessMsgList.size() < PAGESIZE) {
            isAll = true;
        }
        // Only the first page is recorded; positions added later by loadMoreHistoryMsg get no
        // entry.
        for (int i = 0; i < businessMsgList.size(); i++) {
            IMMessage imMessags = businessMsgList.get(i);
            //判断消息指令是否为802
            if ("0802".equals(imMessags.getMsgContent().getSub_msg_code()) || "802".equals(imMessags.getMsgContent().getSub_msg_code())) {
                is802.put(i, true);
            } else {
                is802.put(i, false);
            }
        }
        adapter.notifyDataSetChanged();
        // Removes every notification of this app from the status bar once the list has been shown.
        notificationManager.cancelAll();
    }

    /**
     * 加载更多的历史消息
     */
    private void loadMoreHistoryMsg() {
        // Uses the PAGENUM already advanced by onPullUpToRefresh and the maxId from the last full
        // reload.
        List<IMMessage> businessMsgList = MessageManager.getInstance(context).getBusinessMsgList(msgType, PAGENUM, PAGESIZE, maxId);
        //如果结果不为空
        if (businessMsgList.size() > 0) {
            historyMsgInfo.addAll(businessMsgList);
            HSLoger.debug("加载更多历史消息=-=" + historyMsgInfo.size());
        }
        // An empty result also sets isAll, since 0 is less than PAGESIZE.
        if (businessMsgList.size() < PAGESIZE) {
            isAll = true;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 请求退积分
     */
    public void RegressionPoint(String randomToken, final IMMessage info) {
        Map<String, Object> obj = new HashMap<String, Object>();
        if (info != null) {
            obj.put("appId", "YOUR_APP_ID");
            obj.put("method", "hspay.trade.point.back.submit");
            obj.put("timestamp", Utils.getSystemTime());
            obj.put("version", "1.0");
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("tradeId", info.getMsgContent().getSerialNumber());
            jsonObject.put("randomToken", randomToken);
            jsonObject.put("refundId", info.getMsgContent().getRefunId());
            jsonObject.put("refundAmount", info.getMsgContent().getAmount());
            // bizContent travels as a JSON string inside the request map, not as a nested object.
            obj.put("bizContent", jsonObject.toJSONString());
            String url = PersonHsxtConfig.getThiredPsUrl(ApiUrlV3.THRIED_COMPANY_PS);

            RequestUtils.requestData(context, HttpMethod.GET,
                    url, obj, true, new HttpCodeCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
                            // The success dialog carries the refund id so that its button can mark
                            // this message as refunded in the database.
                            if (object != null && object.getString("retCode").equals("200")) {
                                showRequestBackDialog(object.getString("msg"), true, info.getMsgContent().getRefunId());
                            } else if (object != null) {
                                showRequestBackDialog(object.getString("msg"), false, info.getMsgContent().getRefunId());

                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            HSLoger.systemOutLog("出错2");
                            HSHud.dismiss();

                        }
                    });
        }
    }

    /**
     * 获取随机令牌，成功后提交退积分请求
     */
    private void getRandomToken(final IMMessage info) {
        Map<String, Object> obj = new HashMap<String, Object>();
        if (info != null) {
            obj.put("method", "hspay.trade.token.random.get");
            obj.put("appId", "YOUR_APP_ID");
            obj.put("timestamp", Utils.getSystemTime());
            obj.put("version", "1.0");
            // This call has no business parameters, so bizContent is an empty JSON object.
            obj.put("bizContent", "{}");
            String url = PersonHsxtConfig.getThiredPsUrl(ApiUrlV3.THRIED_COMPANY_PS);
            RequestUtils.requestData(context, HttpMethod.GET,
                    url, obj, true, new HttpCodeCallBack<String>() {
                        @Override
                        public void onSuccess(String json) {
                            // The HUD is dismissed before the reply is checked, so it closes even
                            // when no refund request follows.
                            HSHud.dismiss();
                            HSLoger.systemOutLog(json);
                            com.alibaba.fastjson.JSONObject jso = JSON
                                    .parseObject(json);
                            if (jso != null) {
                                try {
                                    if (jso.getString("retCode").equals("200")) {
                                        JSONObject data = jso
                                                .getJSONObject("data");
                                        if (data != null
                                                && !StringUtils.isEmpty(data
                                                .toJSONString())) {
                                            String randomToken = data
                                                    .getString("randomToken");
                                            RegressionPoint(randomToken, info);

                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            HSLoger.systemOutLog("出错");
                            HSHud.dismiss();
                        }
                    });
        }
    }

    /**
     * 确认退积分
     */
    private void showDialog(final IMMessage info) {
        final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(true);
        dialog.setMessageIcon(resources.getDrawable(R.drawable.query));
        dialog.setTitle("确定退积分？");
        dialog.getTvTitle().setTextSize(15);
        dialog.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
                getRandomToken(info);
            }
        });
        dialog.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dissmiss();
            }
        });
        dialog.show();
    }

    /**
     * Result dialog with a single button. On success that button writes the new integral state for
     * the refund id, then reloads the list from scratch so the row is bound again with its button
     * disabled. On failure it shows the server message and only closes.
     */
    private void showRequestBackDialog(final String msg, boolean isSuccess, final String id) {
        final HSNewDialog dialog = new HSNewDialog(MainActivity.main).buildDialog(false);
        if (isSuccess) {
            dialog.setMessageIcon(resources.getDrawable(R.drawable.succeed));
            dialog.setTitle("确认退积分成功！");
            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageManager.getInstance(context).updateIntegral_state(id);
                    loadHistoryMessage();
                    dialog.dissmiss();
                }
            });
        } else {
            dialog.setMessageIcon(resources.getDrawable(R.drawable.fail));
            dialog.setTitle(msg);
            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dissmiss();
                }
            });
        }

        dialog.show();
    }

    /**
     * 将字符串中需要改变颜色的文字按条件改变
     *
     * @param resources
     * @param entname
     * @param amount
     * @param points
     * @param tranid
     * @return SpannableStringBuilder
     */
    public SpannableStringBuilder setTextViewDifferentColorStr(String resources, String entname, String amount, String points, String tranid) {
        SpannableStringBuilder style = new SpannableStringBuilder(resources);
        int entnameindex = 0;
        int amountindex = 0;
        int pointsindex = 0;
        int tranidindex = 0;
        if (StringUtils.isEmpty(entname)) {
            entname = "";
        } else {
            entnameindex = resources.indexOf(entname);
        }
        if (StringUtils.isEmpty(amount)) {
            amount = "";
        } else {
            amountindex = resources.indexOf(amount);
        }
        if (StringUtils.isEmpty(points)) {
            points = "";
        } else {
            pointsindex = resources.indexOf(points);
        }
        if (StringUtils.isEmpty(tranid)) {
            tranid = "";
        } else {
            tranidindex = resources.indexOf(tranid);
        }
        // 黑色
        if (entnameindex != -1) {
            style.setSpan(new ForegroundColorSpan(Color.BLACK), entnameindex,
                    entnameindex + entname.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // 红色
        if (amountindex != -1) {
            style.setSpan(new ForegroundColorSpan(Color.RED), amountindex,
                    amountindex + amount.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // 蓝色
        if (pointsindex != -1) {
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), pointsindex,
                    pointsindex + points.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // 红色
        if (tranidindex != -1) {
            style.setSpan(new ForegroundColorSpan(Color.RED), tranidindex,
                    tranidindex + tranid.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return style;

    }

    /**
     * 消息列表适配器
     */
    private class OrderLvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return historyMsgInfo.size();
        }

        @Override
        public IMMessage getItem(int position) {
            return historyMsgInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Recycled rows keep their ViewHolder in the tag, so every field below must be set
            // again for each position to avoid showing an earlier row's state.
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.im_point_hsb_list_msg_item, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.im_order_title);
                viewHolder.time = (TextView) convertView.findViewById(R.id.im_order_time);
                viewHolder.content = (TextView) convertView.findViewById(R.id.im_order_content);
                viewHolder.btn_regression_point = (Button) convertView.findViewById(R.id.btn_regression_point);
                viewHolder.iv_item_mark_im = (ImageView) convertView.findViewById(R.id.iv_item_mark_im);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final IMMessage info = historyMsgInfo.get(position);

            // Only sub code 802 or 0802 shows the refund button and the coloured text; other rows
            // show plain text and hide the button.
            if ("0802".equals(info.getMsgContent().getSub_msg_code()) || "802".equals(info.getMsgContent().getSub_msg_code())) {
                viewHolder.btn_regression_point.setVisibility(View.VISIBLE);
                viewHolder.content.setText(setTextViewDifferentColorStr(info.getMsgContent().getMsg_content(), info.getMsgContent().getEnt_name(), info
                        .getMsgContent()
                        .getAmount(), info.getMsgContent().getPoints(), info.getMsgContent().getRefunId()));
                viewHolder.btn_regression_point.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(info);
                    }
                });

            } else {
                viewHolder.content.setText(info.getMsgContent().getMsg_content());
                viewHolder.btn_regression_point.setVisibility(View.GONE);
            }
            // This runs after setOnClickListener, which makes the button clickable again, so the
            // state check here has the last word. Only integral state "0" leaves the button
            // enabled in red; any other state disables it and greys it out.
            if ("0".equals(info.getMsgContent().getIntegral_state())) {
                viewHolder.btn_regression_point.setClickable(true);
                viewHolder.btn_regression_point.setBackgroundResource(R.drawable.yuan_btn_red2);

            } else {
                viewHolder.btn_regression_point.setClickable(false);
                viewHolder.btn_regression_point.setBackgroundResource(R.drawable.yuan_btn_grey_bg);
            }
            // Read status 1 hides the unread mark; any other value shows it.
            if (info.getReadStatus() == 1) {
                viewHolder.iv_item_mark_im.setVisibility(View.GONE);
            } else {
                viewHolder.iv_item_mark_im.setVisibility(View.VISIBLE);
            }

            viewHolder.title.setText(info.getMsgContent().getMsg_subject());
            // Cleared first so a recycled row shows no stale time when this message has no time or
            // parsing fails.
            viewHolder.time.setText("");
            /**
             * 设置时间
             */
            if (!StringUtils.isEmpty(info.getTime())) {
                try {
                    String time = DateUtil.getTime(info.getTime());
                    viewHolder.time.setText(time);
                    HSLoger.debug("时间顺序----"+info.getMsgContent().getMsg_subject()+"time="+info.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // A new listener is made on each bind, so the isClick guard applies to this binding
            // only.
            convertView.setOnClickListener(new OnClickDoubleEvent() {
                private boolean isClick = false;

                @Override
                public void singleClick(View v) {
                    //点击时更新数据库阅读状态
                    IMMessage info = historyMsgInfo.get(position);
                    // Marks the message read in the database and resets its notice status, on
                    // every click, even while isClick blocks navigation.
                    MessageManager.getInstance(context).updatePushMsgReadStatus(info.getMsgId(), 1);
                    //更新未读消息条数
                    NoticeManager.getInstance(context).updateStatus(info.getNoticeId(), 0);

                    // Blocks a second navigation from the same row for 1500 ms after the first
                    // one.
                    if (!isClick) {
                        isClick = true;
                        if (info != null) {
                            // Code "800" opens the points account query; "900" opens the HSB cash
                            // account query, but only when a User is stored in preferences,
                            // passing its card holder as "noCard".
                            if (info.getMsgContent().getMsg_code().equals("800")) {
                                startActivity(new Intent(getActivity(),
                                        IntegralAccountQueryActivity.class));
                            } else if (info.getMsgContent().getMsg_code()
                                    .equals("900")) {
                                Intent intent = new Intent(getActivity(), HSBCashAccountQueryActivity.class);

                                User user = (User) Utils.getObjectFromPreferences();
                                if (user != null) {
                                    intent.putExtra("noCard", user.getCardHolder());
                                    startActivity(intent);
                                }
                            }


                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClick = false;
                            }
                        }, 1500L);
                    }
                    // Updates the in-memory row and hides this view's unread mark at once, without
                    // a reload.
                    info.setReadStatus(1);
                    v.findViewById(R.id.iv_item_mark_im).setVisibility(View.GONE);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row view is first
     * inflated.
     */
    static class ViewHolder {
        Button btn_regression_point;
        TextView title;
        TextView time;
        TextView content;
        ImageView iv_item_mark_im;

    }

}
