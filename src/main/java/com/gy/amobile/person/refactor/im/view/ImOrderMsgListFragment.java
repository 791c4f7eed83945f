/*
 * Shows the locally stored push messages for one message code, passed in the msgType argument, as
 * a pull-to-refresh list. A reload runs on every resume and on pull-down. It resets paging,
 * records maxId from MessageManager and fetches the first page of PAGESIZE rows. Pull-up advances
 * the PAGENUM offset and appends the next page with the same maxId until a short page sets isAll.
 * Rows show an unread mark, and tapping an order message marks it read, posts a message-count
 * event and opens a shopping, take-out or service order detail chosen by its sub code.
 */
package com.gy.amobile.person.refactor.im.view;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.view.OrderDetailOfServiceFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderDetailOfShoppingFragment;
import com.gy.amobile.person.refactor.hsxt.view.OrderDetailOfTakeOutFragment;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.util.DateUtil;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.NoticeManager;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知列表界面
 */
public class ImOrderMsgListFragment extends HSBaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Rows per query; a query returning fewer rows than this ends paging.
     */
    private static final int PAGESIZE = 20;
    @BindView(id = R.id.im_title_bar)
    private ImTitleBar titleBar;
    @BindView(id = R.id.im_order_list_lv)
    private PullToRefreshListView listView;
    /**
     * The adapter reads historyMsgInfo directly, so every change to that list is followed by
     * notifyDataSetChanged.
     */
    private OrderLvAdapter adapter = new OrderLvAdapter();
    /**
     * Set in initWidget from the attached context; getView inflates rows with it, so rows can only
     * be built after initWidget has run.
     */
    private LayoutInflater mInflater;
    private Context context;

    private NotificationManager notificationManager;

    /**
     * Message code read from the arguments; it picks the title and is the filter for every
     * MessageManager and NoticeManager query here.
     */
    private String msgType;

    // 历史消息
    private List<IMMessage> historyMsgInfo = new ArrayList<IMMessage>();

    /**
     * A row offset, not a page index: it is reset to 0 on reload and raised by PAGESIZE on each
     * pull-up, so the third page starts at 40.
     */
    private int PAGENUM = 0;

    /**
     * Set when a query returns fewer than PAGESIZE rows and cleared only by loadHistoryMessage.
     */
    private boolean isAll = false;//是否加载完所有推送消息

    /**
     * Shared by all rows: while true, taps open no detail fragment. Each opening sets it, and a
     * Handler clears it 2000 ms later, so a second tap within two seconds is ignored.
     */
    boolean isClick = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {

        return inflater.inflate(R.layout.im_order_list_msg, null);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Kept for the MessageManager, NoticeManager and inflater lookups made after attach.
        this.context = activity;
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getArguments();
        if (bundle != null) {
            msgType = bundle.getString("msgType");

        }

        // Looked up here so that loadHistoryMessage can clear the notification bar on each reload.
        notificationManager = (NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

    }

    @Override
    protected void initWidget(View containerView) {
        super.initWidget(containerView);

        String titleStr = "";

        // Any code other than these three leaves titleStr empty, giving a blank title.
        switch (msgType){
            case "1000":
                titleStr = resources.getString(R.string.im_system_msg);
                break;
            case "2000":
                titleStr = resources.getString(R.string.ordermsg);
                break;

            case "2900":
                titleStr = resources.getString(R.string.subscmsg);
                break;
        }


        titleBar.setTitleText(titleStr);

        titleBar.setLlClickListener(R.id.im_ll_back, new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                Utils.popBackStack(getActivity());
            }
        });

        mInflater = LayoutInflater.from(context);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);

        // BOTH enables pull-down, which reloads from the start, and pull-up, which loads the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // The reload runs 200 ms later on the main thread; onRefreshComplete is called only after
        // it, which ends the list's refreshing state.
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {

                //加载推送消息记录
                loadHistoryMessage();

                refreshView.onRefreshComplete();
            }
        }, 200);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // After a short page no further query is made, and the offset is advanced only
                // while more rows may exist.
                if (isAll) {
                    HSLoger.debug("所有数据已加载完毕---");
                } else {
                    // Example: after the first page, PAGENUM goes from 0 to 20; if that query
                    // returns 7 rows, 27 rows show and isAll becomes true.
                    PAGENUM += PAGESIZE;
                    loadMoreHistoryMsg();
                }
                refreshView.onRefreshComplete();

            }
        }, 200);
    }

    /**
     * Deletes the stored notices and chat history for this msgType through both managers, then
     * empties the displayed list.
     */
    private void cleanUpMsg() {
        NoticeManager.getInstance(context).delNoticeHisWithMsgCode(msgType);
        MessageManager.getInstance(context).delChatHisWithMsgCode(msgType);

        historyMsgInfo.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, dropping any pages loaded by pull-up.
        loadHistoryMessage();
    }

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Row views are inflated once and cached in a ViewHolder tag. Recycled rows reuse
            // them, so every field below is reset for each position.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.im_order_list_msg_item,
                        null);
                viewHolder.title = (TextView) convertView
                        .findViewById(R.id.im_order_title);
                viewHolder.time = (TextView) convertView
                        .findViewById(R.id.im_order_time);
                viewHolder.content = (TextView) convertView
                        .findViewById(R.id.im_order_content);
                viewHolder.more = (ImageView) convertView
                        .findViewById(R.id.im_order_more);
                viewHolder.iv_item_mark_im = (ImageView) convertView.findViewById(R.id.iv_item_mark_im);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final IMMessage info = historyMsgInfo
                    .get(position);
            // A read status of 1 hides the unread mark; any other value shows it.
            if (info.getReadStatus() == 1) {
                viewHolder.iv_item_mark_im.setVisibility(View.GONE);
            } else {
                viewHolder.iv_item_mark_im.setVisibility(View.VISIBLE);
            }

            viewHolder.title.setText(info.getMsgContent().getMsg_subject());
            viewHolder.content.setText(info.getContent());
            // These defaults matter for recycled rows: the arrow and the time are cleared here and
            // set again only for order messages and for parsable times.
            viewHolder.more.setVisibility(View.GONE);
            viewHolder.time.setText("");

            //订单信息类型
            if ("2000".equals(info.getMsgContent().getMsg_code())){
                // Only messages with code "2000" show the arrow. When they carry an orderId, the
                // content is replaced by the spannable that Utils.setTvDifferentColor builds from
                // red, the content and that orderId.
                viewHolder.more.setVisibility(View.VISIBLE);
                String orderId = info.getMsgContent().getOrderId();
                if (!StringUtils.isEmpty(orderId))
                {
                    SpannableStringBuilder builder = Utils.setTvDifferentColor(Color.RED,info.getContent(),orderId);
                    viewHolder.content.setText(builder);
                }
            }

            if (!StringUtils.isEmpty(info.getTime())) {
                // An unparsable time is logged, and the time view is left blank for this row.
                try {
                    String time = DateUtil.getTime(info.getTime());
                    viewHolder.time.setText(time);
                    HSLoger.debug("时间顺序----" + info.getMsgContent().getMsg_subject() + "time=" + info.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            convertView.setOnClickListener(new OnClickDoubleEvent() {


                @Override
                public void singleClick(View v) {

                    // Reads the row at the captured position from the list at click time.
                    IMMessage infos = historyMsgInfo
                            .get(position);
                    HSLoger.debug("infos===>>>" + infos.getContent());
                    HSLoger.debug("infosType====>>>"+infos.getMsgContent().getSub_msg_code());
                    String infosType = infos.getMsgContent().getSub_msg_code();

                    Intent intent = null;
                    boolean hasIntent = false;


                    final int hsxtMsgCount = 1;

                    //1.0更新状态为已读
                    MessageManager.getInstance(context).updatePushMsgReadStatus(info.getMsgId(), 1);

                    // Both status updates run for any tapped row, whether or not it is an order
                    // message.
                    NoticeManager.getInstance(context).updateStatus(info.getNoticeId(), 0);

                    //2.0已读了消息，则其他坐标更新，并修改红点显示
                    //app消息提示
                    if ("2000".equals(info.getMsgContent().getMsg_code()))//订单信息类型
                    {
                        String orderId = infos.getMsgContent().getOrderId();
                        // Without an orderId, no detail opens, no event is posted and the row's
                        // mark stays. Otherwise the listed 0200x sub codes open the shopping
                        // detail, the 0204x codes open the take-out detail, and any other sub code
                        // opens the service detail. Each detail gets the orderId in a bundle and
                        // is added into R.id.content.
                        if (!StringUtils.isEmpty(orderId)) {
                            //一、购物类
                            if ("02001".equals(infosType) || "02002".equals(infosType) || "02004".equals(infosType)
                                    || "02006".equals(infosType) || "02007".equals(infosType) || "02009".equals(infosType)
                                    || "02010".equals(infosType)) {

                                // Same guard as in the other two branches: navigation is skipped
                                // while the two-second isClick window is open.
                                if (isClick == false) {
                                    isClick = true;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("orderId", orderId);
                                    FragmentUtils.addNoDrawingFragment(getActivity(), new OrderDetailOfShoppingFragment(), ImOrderMsgListFragment.this, bundle, R.id.content);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            isClick = false;
                                        }
                                    }, 2000);

                                }
                            } else if ("02041".equals(infosType) || "02042".equals(infosType) || "02043".equals(infosType)
                                    || "02044".equals(infosType) || "02045".equals(infosType) || "02046".equals(infosType)
                                    || "02047".equals(infosType) || "02048".equals(infosType)) {
                                //外卖类

                                if (isClick == false) {
                                    isClick = true;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("orderId", orderId);
                                    FragmentUtils.addNoDrawingFragment(getActivity(), new OrderDetailOfTakeOutFragment(), ImOrderMsgListFragment.this, bundle, R.id.content);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            isClick = false;
                                        }
                                    }, 2000);

                                }

                            } else {
                                //服务类型

                                if (isClick == false) {
                                    isClick = true;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("orderId", orderId);
                                    FragmentUtils.addNoDrawingFragment(getActivity(), new OrderDetailOfServiceFragment(), ImOrderMsgListFragment.this, bundle, R.id.content);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            isClick = false;
                                        }
                                    }, 2000);

                                }

                            }

                            // Posted with a count of 1 for every tap on an order row with an
                            // orderId, even when isClick suppressed the navigation.
                            EventBus.getDefault().post(new GyEvent.GyMsgCount(hsxtMsgCount));


                            if (hasIntent) {
                                startActivity(intent);
                            }

                            // Updates the in-memory item and hides its mark at once, so the row is
                            // right without a reload; the stored status was already written above.
                            ImageView imageView = (ImageView) v.findViewById(R.id.iv_item_mark_im);

                            if (info.getReadStatus() == 0) {
                                info.setReadStatus(1);
                                imageView.setVisibility(View.GONE);
                            }
                        }
                    } else if ("2900".equals(info.getMsgContent().getMsg_code()))//订阅信息类型
                    {

                    }

                }
            });

            return convertView;
        }
    }


    /**
     * 获取历史通知
     */
    private void loadHistoryMessage() {
        // Full reset of the rows, the offset and isAll before querying.
        historyMsgInfo.clear();
        PAGENUM = 0;
        isAll = false;

        //最大值
        maxId = MessageManager.getInstance(context).getMaxIdBusinessMsgList(msgType);
        // maxId is fetched once per reload, just above, and reused by every loadMoreHistoryMsg
        // call until the next reload.
        List<IMMessage> infos = MessageManager.getInstance(context)
                .getBusinessMsgList(msgType, PAGENUM,
                        PAGESIZE, maxId);
        historyMsgInfo.addAll(infos);
        HSLoger.debug("历史消息首次=-=" + historyMsgInfo.size());

        // Example: 20 rows returned leaves isAll false, so pull-up may query again; 12 rows
        // returned sets it at once.
        if (infos.size() < PAGESIZE) {
            isAll = true;
        }
        // After the list refreshes, the notification bar is cleared of all notifications posted by
        // this app, not only those for msgType.
        adapter.notifyDataSetChanged();

        //并清除通知栏信息
        notificationManager.cancelAll();
    }

    /**
     * Snapshot taken from getMaxIdBusinessMsgList; it is null until the first reload.
     */
    private String maxId;

    /**
     * Appends the page at PAGENUM, so the caller must advance PAGENUM first.
     */
    private void loadMoreHistoryMsg() {
        List<IMMessage> infos = MessageManager.getInstance(context)
                .getBusinessMsgList(msgType,
                        PAGENUM, PAGESIZE, maxId);
        if (infos.size() > 0) {

            historyMsgInfo.addAll(infos);
            HSLoger.debug("加载更多历史消息=-=" + historyMsgInfo.size());
        }

        // If the last real page has exactly PAGESIZE rows, isAll stays false, so one more pull-up
        // fetches an empty page and then stops.
        if (infos.size() < PAGESIZE) {
            isAll = true;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Cached child views of one row layout, stored as that row's tag.
     */
    static class ViewHolder {
        ImageView more;
        TextView title;
        TextView time;
        TextView content;
        ImageView iv_item_mark_im;
    }

}
