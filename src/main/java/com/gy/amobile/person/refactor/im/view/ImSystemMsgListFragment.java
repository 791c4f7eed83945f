/*
 * Shows a pageable list of locally stored messages for one message type, read from the "msgType"
 * argument, and lets the user act on each row. Each refresh or resume resets paging and loads the
 * first page from MessageManager into historyMsgInfo, and pulling up appends later pages to the
 * same list. SystemLvAdapter renders that list with two row layouts: "01009" rows get bind and
 * unbind buttons, and other rows open detail screens or run welfare checks. Network callbacks
 * change the IMMessage objects held in historyMsgInfo and then call notifyDataSetChanged, so the
 * next render reflects the new status.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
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
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.hsxt.view.AccidFragment;
import com.gy.amobile.person.refactor.hsxt.view.HsxtMedicalSubsidyRecFragment;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.util.DateUtil;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.NoticeManager;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener2 so that pulling down and pulling up reach separate methods: a full
 * reload or the next page.
 */
public class ImSystemMsgListFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Set in onAttach and used for the row inflater, the message managers and the welfare request,
     * so it must be set before initWidget and any loading.
     */
    private Context context;
    @BindView(id = R.id.im_title_bar)
    private ImTitleBar titleBar;
    @BindView(id = R.id.im_order_list_lv)
    private PullToRefreshListView listView;

    /**
     * Built when the fragment is constructed; it holds no data of its own and reads historyMsgInfo
     * on every call.
     */
    private SystemLvAdapter adapter = new SystemLvAdapter();

    /**
     * The single backing list for the adapter. It is cleared only by loadHistoryMessage and grows
     * by whole pages in loadMoreHistoryMsg.
     */
    private List<IMMessage> historyMsgInfo = new ArrayList<>();
    /**
     * Must be supplied in the arguments, because initWidget switches on it and a Java switch on a
     * null String throws NullPointerException.
     */
    private String msgType;

    private LayoutInflater mInflater;

    /**
     * Row offset of the next page rather than a page index: it is 0 after a reload, then 20, 40
     * and so on after each pull-up.
     */
    private int PAGENUM = 0;
    /**
     * Set once a page comes back with fewer than PAGESIZE rows; while it is set, pull-up only logs
     * and fetches nothing.
     */
    private boolean isAll = false;
    /**
     * Read once per reload and passed unchanged to every page query of that reload, so all pages
     * are queried against the same value.
     */
    private String maxId;
    private NotificationManager notificationManager;

    /**
     * Status value stored on a message, in memory and through MessageManager.updateStatus, once
     * the server accepts the request; a row with this status hides its button row.
     */
    private final int BIND_SUCCESS = 10086;//绑定成功
    private final int UN_BIND_SUCCESS = 10087;//解绑成功

    /**
     * View type for "01009" rows, which use the button layout.
     */
    private static final int BANDCARDMSG = 0;
    /**
     * View type for all other rows. These two values must stay 0 and 1, because getViewTypeCount
     * reports 2.
     */
    private static final int OPENMSG = 1;

    /**
     * Rows per page, and also the threshold for deciding the list has ended.
     */
    private static final int PAGESIZE = 20;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated without a parent, so the root's layout params come from the host that attaches
        // the view.
        return inflater.inflate(R.layout.im_order_list_msg, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void initData() {
        super.initData();
        // The fragment may have no arguments; msgType then stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            msgType = bundle.getString("msgType");
        }
        // Kept so that loadHistoryMessage can clear the app's status-bar notifications.
        notificationManager = (NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        String title = "";
        // Chooses the title string resource for the three known type codes; any other code leaves
        // the title empty.
        switch (msgType) {
            case "1000":
                title = resources.getString(R.string.im_system_msg);
                break;
            case "2000":
                title = resources.getString(R.string.ordermsg);
                break;
            case "2900":
                title = resources.getString(R.string.subscmsg);
                break;
            default:
                break;
        }

        titleBar.setTitleText(title);

        // Back pops the fragment back stack instead of finishing the activity.
        titleBar.setLlClickListener(R.id.im_ll_back, new OnClickDoubleEvent() {
            @Override
            public void singleClick(View arg0) {
                Utils.popBackStack(getActivity());
            }
        });

        // Must be assigned before the list draws, because getView inflates every new row with it.
        mInflater = LayoutInflater.from(context);

        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // BOTH enables pull-down to reload and pull-up to load more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // The reload runs on the UI thread 200 ms after the pull. Loading is synchronous, so
        // onRefreshComplete runs only after the list has been rebuilt.
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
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
                // With isAll set, no query is made, but onRefreshComplete still runs so the
                // loading indicator stops.
                if (isAll) {
                    HSLoger.debug("所有数据已加载完毕---");
                } else {
                    // Moves the offset forward before the query. For example, with 20 rows shown
                    // the offset becomes 20 and rows 20 to 39 are requested.
                    PAGENUM = PAGENUM + PAGESIZE;
                    loadMoreHistoryMsg();
                }

                refreshView.onRefreshComplete();
            }
        }, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes read marks and bind status after returning from a
        // detail screen pushed from this list.
        loadHistoryMessage();
    }

    private void loadHistoryMessage() {
        // Clearing the list, resetting the offset and clearing isAll together start paging from
        // scratch. If isAll kept its old value, pull-up would stay disabled.
        historyMsgInfo.clear();
        PAGENUM = 0;
        isAll = false;
        // Taken before the first page query so that the first page and all later pages share the
        // same bound.
        maxId = MessageManager.getInstance(context).getMaxIdBusinessMsgList(msgType);
        List<IMMessage> list = MessageManager.getInstance(context).getBusinessMsgList(msgType, PAGENUM, PAGESIZE, maxId);
        historyMsgInfo.addAll(list);
        HSLoger.debug("历史消息首次=-=" + historyMsgInfo.size());
        // "01009" rows are marked read in both the message store and the notice store as soon as
        // they are loaded, and each one posts its own GyMsgCount(1) event. Three such rows on a
        // page post three events.
        for (IMMessage message : list) {
            if (message != null && "01009".equals(message.getMsgContent().getSub_msg_code())) {
                MessageManager.getInstance(context).updatePushMsgReadStatus(message.getMsgId(), 1);
                NoticeManager.getInstance(context).updateStatus(message.getNoticeId(), 0);
                EventBus.getDefault().post(new GyEvent.GyMsgCount(1));
            }
        }
        // A short first page means nothing more is stored. For example, 15 rows is below 20, so
        // pull-up is disabled.
        if (list.size() < PAGESIZE) {
            isAll = true;
        }
        adapter.notifyDataSetChanged();

        // Clears every notification this app has posted, not only those for this message type.
        notificationManager.cancelAll();
    }

    private void loadMoreHistoryMsg() {
        List<IMMessage> list = MessageManager.getInstance(context).getBusinessMsgList(msgType, PAGENUM, PAGESIZE, maxId);
        // An empty page adds nothing. Because 0 is below PAGESIZE, the check further down still
        // sets isAll.
        if (list.size() > 0) {
            historyMsgInfo.addAll(list);
            HSLoger.debug("加载更多历史消息=-=" + historyMsgInfo.size());
            for (IMMessage message : list) {
                if (message != null && "01009".equals(message.getMsgContent().getSub_msg_code())) {
                    MessageManager.getInstance(context).updatePushMsgReadStatus(message.getMsgId(), 1);
                    NoticeManager.getInstance(context).updateStatus(message.getNoticeId(), 0);
                    EventBus.getDefault().post(new GyEvent.GyMsgCount(1));
                }
            }
        }
        // A full last page is detected one pull later. With exactly 40 rows stored, the query at
        // offset 40 returns 0 rows and only then sets isAll.
        if (list.size() < PAGESIZE) {
            isAll = true;
        }
        adapter.notifyDataSetChanged();
    }

    private class SystemLvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return historyMsgInfo.size();
        }

        @Override
        public IMMessage getItem(int position) {
            return historyMsgInfo.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            // The row type depends only on the sub code: "01009" gets the button layout, and every
            // other row, null entries included, gets the plain layout.
            IMMessage imMessage = historyMsgInfo.get(position);
            if (imMessage != null && "01009".equals(imMessage.getMsgContent().getSub_msg_code())) {
                return BANDCARDMSG;
            } else {
                return OPENMSG;
            }
        }

        @Override
        public int getViewTypeCount() {
            // BaseAdapter's default count is 1, so this reports 2, matching the two type values 0
            // and 1.
            return super.getViewTypeCount() + 1;
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int itemType = getItemViewType(position);
            BaseViewHolder viewHolder;
            // ListView recycles views per view type, so a reused convertView always carries the
            // holder class that matches itemType, and the cast below holds.
            if (null == convertView) {
                if (itemType == BANDCARDMSG) {
                    viewHolder = new BandViewHolder();
                    convertView = mInflater.inflate(R.layout.im_business_msg_result, null);
                    fillBandViewHolder((BandViewHolder) viewHolder, convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = new OpenViewHolder();
                    convertView = mInflater.inflate(R.layout.im_order_list_msg_item, null);
                    fillOpenViewHolder((OpenViewHolder) viewHolder, convertView);
                    convertView.setTag(viewHolder);
                }
            } else {
                viewHolder = (BaseViewHolder) convertView.getTag();
            }

            // Binding runs on every call, new or recycled row, so every field and listener is set
            // again and nothing from the previous item survives.
            if (itemType == BANDCARDMSG) {
                handlerBandCardMsg((BandViewHolder) viewHolder, position);
            } else {
                handlerOpenMsg((OpenViewHolder) viewHolder, convertView, position);
            }

            return convertView;
        }
    }

    /** What a card-binding invitation says, in its row here and on the message home. */
    public static String bindCardText(Resources resources, String entResNo, String name) {
        // Concatenates three string resources around the enterprise number and the name; a null
        // value is appended as the text "null".
        return resources.getString(R.string.im_msg_bind_card_fir) + entResNo +
                resources.getString(R.string.im_msg_bind_card_mid) + name +
                resources.getString(R.string.im_msg_bind_card_end);
    }

    private void handlerBandCardMsg(final BandViewHolder viewHolder, final int position) {
        final IMMessage info = historyMsgInfo.get(position);
        if (null == info) {
            return;
        }
        viewHolder.title.setText(info.getMsgContent().getMsg_subject());
        // Cleared first so that a recycled row never shows the previous item's time when this item
        // has no time or formatting throws.
        viewHolder.time.setText("");
        // The message body is JSON with "entResNo" and "name" keys. These values feed both the row
        // text and the bind and unbind requests made from this row.
        JSONObject json = JSON.parseObject(info.getMsgContent().getMsg_content());
        final String entResNo = json.getString("entResNo");
        final String name = json.getString("name");
        viewHolder.content.setText(bindCardText(resources, entResNo, name));

        // A time that cannot be formatted is logged and the row keeps the empty time set above.
        if (!StringUtils.isEmpty(info.getTime())) {
            try {
                String time = DateUtil.getTime(info.getTime());
                viewHolder.time.setText(time);
                HSLoger.debug("时间顺序----" + info.getMsgContent().getMsg_subject() + "time=" + info.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Any status other than BIND_SUCCESS, including the default, shows the buttons, so both
        // bind and unbind stay available until a request succeeds.
        if (info.getStatus() == BIND_SUCCESS) {
            viewHolder.rlBtn.setVisibility(View.GONE);
        } else {
            viewHolder.rlBtn.setVisibility(View.VISIBLE);
        }
        // The listener captures this row's info, entResNo and name. Because it is replaced on
        // every bind, a recycled button always acts on the item currently shown.
        viewHolder.btnCancel.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                try {
                    // Both actions ask for confirmation first: the right button runs the request
                    // and the left button only dismisses the dialog.
                    final HSNewDialog lDialog = new HSNewDialog(getActivity()).buildDialog(true);
                    lDialog.setTitleText(resources.getString(R.string.im_hs_card_band_confirm_un_again));

                    lDialog.setRightButtonClick(new OnClickDoubleEvent() {

                        @Override
                        public void singleClick(View v) {
                            lDialog.dissmiss();
                            //解除绑定
                            unBindHSCard(entResNo, name, info);

                        }
                    });

                    lDialog.setLeftButtonClick(new OnClickDoubleEvent() {

                        @Override
                        public void singleClick(View v) {
                            lDialog.dissmiss();
                        }
                    });

                    lDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Same confirmation flow as cancel, but the right button calls bindHSCard with the same
        // captured values.
        viewHolder.btnConfirm.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                try {
                    final HSNewDialog lDialog = new HSNewDialog(getActivity()).buildDialog(true);
                    lDialog.setTitleText(resources.getString(R.string.im_hs_card_band_confirm_again));

                    lDialog.setRightButtonClick(new OnClickDoubleEvent() {

                        @Override
                        public void singleClick(View v) {
                            lDialog.dissmiss();
                            //绑定
                            bindHSCard(entResNo, name, info);

                        }
                    });

                    lDialog.setLeftButtonClick(new OnClickDoubleEvent() {

                        @Override
                        public void singleClick(View v) {
                            lDialog.dissmiss();
                        }
                    });

                    lDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    private void handlerOpenMsg(final OpenViewHolder viewHolder, final View convertView, final int position) {
        final IMMessage info = historyMsgInfo.get(position);
        // Read status 1 hides the unread mark, and any other value shows it.
        if (info.getReadStatus() == 1) {
            viewHolder.iv_item_mark_im.setVisibility(View.GONE);
        } else {
            viewHolder.iv_item_mark_im.setVisibility(View.VISIBLE);
        }
        viewHolder.title.setText(info.getMsgContent().getMsg_subject());
        viewHolder.time.setText("");

        // Message code "1000" with sub code "01001" or "01002" carries JSON whose "summary" field
        // becomes the row text and whose "pageUrl" is opened on tap, so the "more" arrow is shown.
        if ("1000".equals(info.getMsgContent().getMsg_code())) {
            if ("01002".equals(info.getMsgContent().getSub_msg_code()) ||
                    "01001".equals(info.getMsgContent().getSub_msg_code())) {
                // If the body does not parse or has no summary, the row shows empty text instead
                // of failing.
                String summary = null;
                try {
                    JSONObject jsonObject = JSON.parseObject(info.getMsgContent().getMsg_content());
                    summary = jsonObject.getString("summary");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder.content.setText(summary);
                viewHolder.more.setVisibility(View.VISIBLE);
            } else {
                // Any other sub code under "1000" shows the raw body with no arrow.
                viewHolder.content.setText(info.getMsgContent().getMsg_content());
                viewHolder.more.setVisibility(View.GONE);
            }

        } else {
            // Rows with any other message code always show the arrow and use the plain content
            // text.
            viewHolder.more.setVisibility(View.VISIBLE);
            String orderId = info.getMsgContent().getOrderId();
            if (!StringUtils.isEmpty(orderId)) {
                // When an order id is present, Utils.setTvDifferentColor colours that id red
                // inside the content text.
                SpannableStringBuilder builder = Utils.setTvDifferentColor(Color.RED, info.getContent(), orderId);
                viewHolder.content.setText(builder);
            } else {
                viewHolder.content.setText(info.getContent());
            }
        }

        if (!StringUtils.isEmpty(info.getTime())) {
            try {
                String time = DateUtil.getTime(info.getTime());
                viewHolder.time.setText(time);
                HSLoger.debug("时间顺序----" + info.getMsgContent().getMsg_subject() + "time=" + info.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // A tap marks the message read in both stores before branching, so the store is updated
        // even for sub codes that open nothing.
        convertView.setOnClickListener(new OnClickDoubleEvent() {
            @Override
            public void singleClick(View v) {
                try {
                    IMMessage infos = historyMsgInfo.get(position);
                    HSLoger.debug("infos===>>>" + infos.getContent());
                    HSLoger.debug("infosType====>>>" + infos.getMsgContent().getSub_msg_code());
                    // Uses the item captured when the row was bound. infos is read from the list
                    // again only for logging.
                    MessageManager.getInstance(context).updatePushMsgReadStatus(info.getMsgId(), 1);
                    NoticeManager.getInstance(context).updateStatus(info.getNoticeId(), 0);

                    if ("1000".equals(info.getMsgContent().getMsg_code())) {
                        if ("01002".equals(info.getMsgContent().getSub_msg_code()) ||
                                "01001".equals(info.getMsgContent().getSub_msg_code())) {
                            Bundle bundle = new Bundle();
                            // Passes the body's "pageUrl" to ImPictureDetailsFragment under the
                            // key "picDetails".
                            String pageUrl = JSON.parseObject(info.getMsgContent().getMsg_content()).getString("pageUrl");
                            bundle.putString("picDetails", pageUrl);
                            FragmentUtils.addFragment(getActivity(), new ImPictureDetailsFragment(), ImSystemMsgListFragment.this, bundle, R.id.content);

                        } else if ("01006".equals(info.getMsgContent().getSub_msg_code()) ||
                                "01007".equals(info.getMsgContent().getSub_msg_code()) ||
                                "01010".equals(info.getMsgContent().getSub_msg_code())) {
                            // Sub codes "01006", "01007" and "01010" all go through the same
                            // welfare check and open the accident screen on success.
                            checkAccid();

                        } else if ("01008".equals(info.getMsgContent().getSub_msg_code())) {
                            checkMedicalSubsidyRec();
                        } else {
                            // Unhandled sub codes stop here, so the in-memory read status, the
                            // mark icon and the count event stay unchanged even though the store
                            // was updated above.
                            return;
                        }

                        // Looked up from the tapped view instead of the holder because the
                        // listener has only the view. The in-memory status is updated so that a
                        // later rebind keeps the mark hidden.
                        ImageView ivItemMark = (ImageView) v.findViewById(R.id.iv_item_mark_im);

                        if (info.getReadStatus() == 0) {
                            info.setReadStatus(1);
                            ivItemMark.setVisibility(View.GONE);
                        }

                        // Posted once per handled tap, even when the message was already read.
                        // Rows whose message code is not "1000" only get the store updates.
                        EventBus.getDefault().post(new GyEvent.GyMsgCount(1));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Fields shared by both layouts. getView casts the tag to this type before narrowing it to the
     * layout-specific holder.
     */
    static class BaseViewHolder {
        TextView title, time, content;
    }

    //开放消息显示信息
    static class OpenViewHolder extends BaseViewHolder {
        ImageView more;
        ImageView iv_item_mark_im;
    }

    //绑卡消息
    static class BandViewHolder extends BaseViewHolder {
        Button btnConfirm;//确定
        Button btnCancel;//取消
        RelativeLayout rlBtn;
    }

    /**
     * 初始化控件
     */
    private void fillBandViewHolder(BandViewHolder viewHolder, View convertView) {
        // The shared fields use the same view ids in both row layouts.
        viewHolder.title = (TextView) convertView.findViewById(R.id.im_order_title);
        viewHolder.time = (TextView) convertView.findViewById(R.id.im_order_time);
        viewHolder.content = (TextView) convertView.findViewById(R.id.im_order_content);
        viewHolder.btnConfirm = (Button) convertView.findViewById(R.id.bt_confirm);//确定
        viewHolder.btnCancel = (Button) convertView.findViewById(R.id.bt_cancel);//取消
        viewHolder.rlBtn = (RelativeLayout) convertView.findViewById(R.id.rl_btn);
    }

    /**
     * 初始化控件
     */
    private void fillOpenViewHolder(OpenViewHolder viewHolder, View convertView) {
        viewHolder.title = (TextView) convertView.findViewById(R.id.im_order_title);
        viewHolder.time = (TextView) convertView.findViewById(R.id.im_order_time);
        viewHolder.content = (TextView) convertView.findViewById(R.id.im_order_content);
        viewHolder.more = (ImageView) convertView.findViewById(R.id.im_order_more);
        viewHolder.iv_item_mark_im = (ImageView) convertView.findViewById(R.id.iv_item_mark_im);
    }

    /**
     * 检测福利资格，进入意外险页面
     */
    private void checkAccid() {
        // Returns silently when no user is stored, so a tap then does nothing visible.
        User user = (User) Utils.getObjectFromPreferences();
        if (user == null) {
            return;
        }
        StringParams accidentparams = new StringParams();
        accidentparams.put("resNo", user.getResNo());
        accidentparams.put("applyType", "1");
        // The current time in milliseconds goes with the request as a parameter.
        accidentparams.put("time", System.currentTimeMillis() + "");
        UrlRequestUtils.get(context, PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_CHECK_WELFAREQUALIFY), accidentparams, new ServiceCallback() {

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject != null) {
                        if (!StringUtils.isEmpty(jsonObject.getString("retCode")) &&
                                "200".equals(jsonObject.getString("retCode"))) {

                            boolean hasYlbt = false;
                            // hasYlbt is true only when data.welfareType is 1; a missing data
                            // object leaves it false. The flag reaches AccidFragment through its
                            // arguments.
                            if (jsonObject.getJSONObject("data") != null) {
                                hasYlbt = (jsonObject.getJSONObject("data").getIntValue("welfareType") == 1) ? true : false;
                            }
                            AccidFragment accidFragment = new AccidFragment();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("hasYlbt", hasYlbt);
                            accidFragment.setArguments(bundle);
                            // Arguments are set on the fragment directly, so the bundle parameter
                            // here is null.
                            FragmentUtils.addFragment(getActivity(), accidFragment, ImSystemMsgListFragment.this, null, R.id.content);

                        } else {
                            // A retCode other than "200" shows the server's msg field as a toast
                            // and opens nothing.
                            ViewInject.toast(jsonObject.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                ViewInject.toast(msg);
            }
        });
    }

    /**
     * 检测福利资格，进入医药补贴记录页面
     */
    private void checkMedicalSubsidyRec() {
        // Uses the same welfare check endpoint, but success only opens the subsidy record screen;
        // the response data is not read.
        final User user = (User) Utils.getObjectFromPreferences();
        StringParams params = new StringParams();
        params.put("resNo", user.getResNo());
        params.put("applyType", "1");

        UrlRequestUtils.get(MainActivity.main, PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_RECONSITUTION_BUSINESS_CHECK_WELFAREQUALIFY), params, new ServiceCallback() {

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    // retCode is compared through String.valueOf, so a numeric 200 and a string
                    // "200" both pass.
                    if (jsonObject != null && jsonObject.containsKey("retCode")) {
                        Object retCode = jsonObject.get("retCode");
                        if (!StringUtils.isEmpty(String.valueOf(retCode)) &&
                                "200".equals(String.valueOf(retCode))) {

                            FragmentUtils.addFragment(getActivity(), new HsxtMedicalSubsidyRecFragment(), ImSystemMsgListFragment.this, null, R.id.content);

                        } else ViewInject.toast(jsonObject.getString("msg") + "失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                ViewInject.toast(msg);
            }
        });
    }

    /**
     * 绑定互生卡
     */
    protected void bindHSCard(final String entResNo, final String name, final IMMessage info) {
        // The endpoint is built from the stored user's own host URL, and the user's resource
        // number identifies the account.
        User userInfo = (User) Utils.getObjectFromPreferences();
        String url = userInfo.getHsUrl() + "/customerAccount/confirmBindCard";
        String resourceNo = userInfo.getResNo();
        // The bind request sends a JSON object by POST; unbind sends the same values as query
        // parameters under different key names.
        JSONObject params = new JSONObject();
        params.put("resourceNo", resourceNo);
        params.put("entResNo", entResNo);
        params.put("userName", name);
        HSLoger.debug("请求参数----" + params.toString());
        UrlRequestUtils.post(MainActivity.main, url, params, new ServiceCallback() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    HSLoger.debug("person---detail" + json.toString());
                    JSONObject jso = JSON.parseObject(json);
                    String retCode = jso.getString("retCode");
                    String msg = jso.getString("realReturnMsg");
                    // On "200" the optional realReturnMsg is shown, the status is stored and the
                    // button row is hidden on the next render.
                    if ("200".equals(retCode)) {
                        if (!StringUtils.isEmpty(msg)) {
                            ViewInject.toast(msg);
                        }
                        info.setStatus(BIND_SUCCESS);
                        // The callback can arrive after the fragment has been detached. The store
                        // is written only while getActivity is still valid, but the in-memory
                        // status changes either way.
                        if (isAdded()) {
                            MessageManager.getInstance(getActivity()).updateStatus(info.getMsgId(), BIND_SUCCESS);
                        }

                    } else if ("858".equals(retCode)) { //该账户已经绑卡成功了
                        info.setStatus(BIND_SUCCESS);
                        if (isAdded()) {
                            MessageManager.getInstance(getActivity()).updateStatus(info.getMsgId(), BIND_SUCCESS);
                        }
                    } else {
                        if (!StringUtils.isEmpty(msg)) {
                            ViewInject.toast(msg);
                        }
                    }
                    // Rebinds every visible row so that the changed status hides the buttons. It
                    // runs for every reply that parses, failures included.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    /**
     * 解除绑定
     */
    @SuppressLint("NewApi")
    private void unBindHSCard(final String entResNo, final String name, final IMMessage info) {
        User userInfo = (User) Utils.getObjectFromPreferences();
        String url = userInfo.getHsUrl() + "/customerAccount/unBindCard";
        StringParams params = new StringParams();
        params.put("resNo", userInfo.getResNo());
        params.put("entResNo", entResNo);
        params.put("userName", name);
        HSLoger.debug("请求参数----" + params.toString());
        // Sent with GET, using MainActivity.main as the request context rather than this
        // fragment's.
        UrlRequestUtils.get(MainActivity.main, url, params, new ServiceCallback() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    HSLoger.debug("person---detail" + json.toString());

                    JSONObject jso = JSON.parseObject(json);
                    String retCode = jso.getString("retCode");
                    String msg = jso.getString("realReturnMsg");
                    // A "200" reply stores BIND_SUCCESS, the same value a bind writes, so the
                    // row's buttons are hidden afterwards.
                    if ("200".equals(retCode)) {
                        if (!StringUtils.isEmpty(msg)) {
                            ViewInject.toast(msg);
                        }
                        info.setStatus(BIND_SUCCESS);
                        if (isAdded()) {
                            MessageManager.getInstance(getActivity()).updateStatus(info.getMsgId(), BIND_SUCCESS);
                        }
                    } else {
                        if (!StringUtils.isEmpty(msg)) {
                            ViewInject.toast(msg);
                        }
                    }
                    // Runs whatever the retCode was, refreshing the rows after the reply.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }
}
