/*
 * Drives the IM home screen: a list of recent conversations and notices, a fold-out user panel
 * with card, real-name, phone and email rows, and a login layout that replaces the list when no
 * User can be read from preferences. initWidget and initData wire the listeners, animations,
 * presenter and broadcast receiver. onResume and onHiddenChanged then reload the user, rebuild the
 * merged message list and refresh the connection tip. ImHomeMsgPresenter runs the requests and
 * answers through the ImHomeMsgView callbacks, while EventBus events and ContacterReceiver push
 * connection changes, login conflicts and new messages into the same views. The user field, the
 * shared inviteNotices list and the isNetWork flag are read and written by all these paths, and
 * the click handling treats a null user as logged out.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderel.hsim.socket.mina.SocketMinaThreadManager;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.ShowGuideViewActivity;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.customview.GifView;
import com.gy.amobile.person.refactor.hsxt.model.CityBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.adapter.MsgFragmentAdapter;
import com.gy.amobile.person.refactor.im.model.ImConstants;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.model.Notice;
import com.gy.amobile.person.refactor.im.model.PersonStateBean;
import com.gy.amobile.person.refactor.im.presenter.ImHomeMsgPresenter;
import com.gy.amobile.person.refactor.im.presenter.ImHomeMsgView;
import com.gy.amobile.person.refactor.im.service.ContacterReceiver;
import com.gy.amobile.person.refactor.im.tool.Emoparser;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.widget.ImDialog;
import com.gy.amobile.person.refactor.login.view.HsxtLoginAndRegisterFragment;
import com.gy.amobile.person.refactor.utils.ReplaceUtils;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.event.GyEvent;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.RoundImageView;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most ids bound with click=true reappear as cases in widgetClick, and tvChange and tvChangeEmail
 * also get their own listeners in searchStatusSuccess. Several click, guide and event paths call
 * homeMsgPresenter, so they depend on initData having created it first.
 */
@SuppressLint({"NewApi"})
public class ImNewMsgFragment
  extends HSBaseFragment
  implements ImHomeMsgView
{
  // Static, so every instance shares it, and it holds whichever activity the latest getInstance
  // call passed. Drawer locking, the user header and the login view all go through it.
  private static MainActivity mainActivity;
  private MsgFragmentAdapter adapter;
  @BindView(click=true, id=R.id.net_tip_notavailable)
  private View connectTipText;
  // Written by the scroll listener together with visibleTop. getHistoryListData reads both to put
  // the list back at the same row and pixel offset after a reload.
  private int firstVisibleItem;
  @BindView(id=R.id.flContent)
  private FrameLayout flContent;
  @BindView(click=true, id=R.id.handle)
  private RelativeLayout handle;
  // Created in initData. The handle click, the guide, the card-status event and the bind screens
  // all reach the server through it.
  public ImHomeMsgPresenter homeMsgPresenter;
  // Played when llContent folds; its listener shows ivDropDownArrow again once the fold ends.
  // initAnim loads it only while the fragment is added.
  private Animation imPackUp;
  // Played when llContent unfolds; its listener hides ivDropDownArrow at the end, so the arrow
  // shows only while the panel is closed.
  public Animation imSpread;
  // True once the current list gesture has moved more than 50 px vertically or 100 px to the
  // right. The item click and long-click handlers ignore the gesture while it is set.
  private boolean isMove;
  // Blocks the swipe-to-open drawer for the rest of a gesture. A vertical move or the long-press
  // dialog sets it, and ACTION_DOWN clears it.
  private boolean isShowDia;
  @BindView(id=R.id.ivBindEmail)
  private ImageView ivBindEmail;
  @BindView(id=R.id.ivDropDownArrow)
  private ImageView ivDropDownArrow;
  @BindView(click=true, id=R.id.iv_head)
  private RoundImageView ivHead;
  @BindView(id=R.id.ivIcon)
  private ImageView ivIcon;
  @BindView(id=R.id.ivIsBinding)
  private ImageView ivIsBinding;
  @BindView(click=true, id=R.id.iv_nav_search)
  private GifView iv_nav_search;
  @BindView(id=R.id.im_new_msg_lv)
  private ListView listView;
  @BindView(id=R.id.llBindingEmail)
  private LinearLayout llBindingEmail;
  @BindView(id=R.id.llBindingPhone)
  private LinearLayout llBindingPhone;
  @BindView(id=R.id.content)
  public LinearLayout llContent;
  @BindView(id=R.id.llHeadInf)
  private LinearLayout llHeadInf;
  @BindView(id=R.id.llHint)
  private LinearLayout llHint;
  @BindView(id=R.id.llHsUser)
  private LinearLayout llHsUser;
  @BindView(id=R.id.llimportant_change)
  private LinearLayout llImportantChange;
  @BindView(id=R.id.llLogin)
  private LinearLayout llLogin;
  @BindView(id=R.id.llMsg)
  private LinearLayout llMsg;
  @BindView(id=R.id.ll_no_realName_reg)
  private LinearLayout llNoRealNameReg;
  @BindView(id=R.id.llNum)
  private LinearLayout llNum;
  @BindView(id=R.id.ll_real_name_auth)
  private LinearLayout llRealNameAuth;
  @BindView(click=true, id=R.id.im_search_title_ll)
  private LinearLayout llSearch;
  @BindView(id=R.id.llState)
  private LinearLayout llState;
  private Activity mActivity;
  @BindView(click=true, id=R.id.im_address_list)
  private ImageView mAddressList;
  private Animation mHiddenAction;
  private Animation mShowAction;
  @BindView(click=true, id=R.id.im_new_msg_tip)
  private TextView noContentView;
  private ContacterReceiver receiver;
  @BindView(click=true, id=R.id.im_new_msg_close)
  private RelativeLayout rlClose;
  // Y of the ACTION_DOWN on llContent, compared with the ACTION_UP Y to detect the fold swipe.
  private float start;
  // Y of the ACTION_DOWN on the list, used to detect vertical movement beyond 50 px.
  private float startY;
  // Kept between calls so showLoginTipDdialog does nothing while a dialog is still showing;
  // onPause dismisses it.
  private Dialog tipDialog;
  @BindView(id=R.id.tvAccount)
  private TextView tvAccount;
  @BindView(click=true, id=R.id.tvCardReissue)
  private TextView tvCardReissue;
  @BindView(click=true, id=R.id.tvChange)
  private TextView tvChange;
  @BindView(click=true, id=R.id.tvChangeEmail)
  private TextView tvChangeEmail;
  @BindView(id=R.id.tvEmail)
  private TextView tvEmail;
  @BindView(id=R.id.tvHint)
  private TextView tvHint;
  @BindView(click=true, id=R.id.tv_important_change)
  private TextView tvImportantChange;
  @BindView(id=R.id.tv_important_name)
  private TextView tvImportantName;
  @BindView(id=R.id.tvLoss)
  private TextView tvLoss;
  @BindView(id=R.id.tvName)
  private TextView tvName;
  @BindView(click=true, id=R.id.tv_no_real_name_reg)
  private TextView tvNoRealNameReg;
  @BindView(id=R.id.tvNum)
  private TextView tvNum;
  @BindView(id=R.id.tvNums)
  private TextView tvNums;
  @BindView(id=R.id.tvPhone)
  private TextView tvPhone;
  @BindView(click=true, id=R.id.tv_real_name_auth)
  private TextView tvRealNameAuth;
  @BindView(click=true, id=R.id.tvSolution)
  private TextView tvSolution;
  @BindView(id=R.id.tv_user_name_auth)
  private TextView tvUserNameAuth;
  @BindView(id=R.id.tv_hs_card_users)
  private TextView tv_hs_card_users;
  @BindView(id=R.id.tv_no_real_name_auth)
  private TextView tv_no_real_name_auth;
  @BindView(id=R.id.tv_no_real_name_reg)
  private TextView tv_no_real_name_reg;
  @BindView(id=R.id.tv_no_realnameAuth)
  private TextView tv_no_realnameAuth;
  private User user;
  private int visibleTop;
  @BindView(id=R.id.warn_tip_text)
  private TextView warnTipText;
  // Connection state as seen by the tip view: -1 until known, 0 when no network was found, 1 after
  // a login conflict, 2 after a successful IM login. refreshConnectState sets 0 when offline but
  // leaves the value unchanged when online.
  private int isNetWork = -1;
  // One list instance for the fragment's lifetime. It is handed to ContacterReceiver in initData,
  // and getHistoryListData clears and refills it in place, so the receiver and the adapter refresh
  // calls keep working on the same object.
  private LinkedList<Notice> inviteNotices = new LinkedList<>();
  // Last card status passed to showCardStatus, "1" until then. The tvSolution click picks the
  // loss-report or unhang screen from it and forwards it in the bundle.
  private String cardStatus = "1";
  private String importantInfoStatus = "0";
  // Keeps a single login hint on screen. showLoginHint sets it, and message 100 clears it when the
  // hint slides away.
  private boolean isShowLoginHint = false;
  private FragmentUtils fragmentUtils = new FragmentUtils();
  private float startX = 0.0F;
  // Built with the no-argument constructor, so it runs on the looper of the thread that creates
  // the fragment. It handles the delayed hint hide queued by showLoginHint and message 1001.
  // Outside this class it is only handed to homeMsgPresenter.requestPersonInfo.
  private Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      case 100: 
        // hide the login hint again after the delay
        ImNewMsgFragment.this.llHint.startAnimation(ImNewMsgFragment.this.mHiddenAction);
        ImNewMsgFragment.this.llHint.setVisibility(View.GONE);
        ImNewMsgFragment.this.isShowLoginHint = false;
        break;
      // Re-reads the user from preferences and redraws the panel's real-name rows.
      case 1001: 
        ImNewMsgFragment.this.showHsCardInfo();
        break;
      default: 
        break;
      }
    }
  };
  
  // Records the host both in the static mainActivity and in this instance's mActivity. Many
  // methods use these instead of getActivity, so both must be set before the fragment is shown.
  public static ImNewMsgFragment getInstance(MainActivity mainActivity)
  {
    ImNewMsgFragment mImFragment = new ImNewMsgFragment();
    ImNewMsgFragment.mainActivity = mainActivity;
    mImFragment.mActivity = mainActivity;
    return mImFragment;
  }
  
  @Override
  protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    // Inflated with a null root and attachToRoot false, so the view comes back unattached and the
    // root element's layout_* attributes are not resolved against container.
    return inflater.inflate(R.layout.im_new_home, null, false);
  }
  
  @Override
  protected void initThreadData()
  {
    super.initThreadData();
    // The returned Emoparser instance is discarded; only the call itself matters here.
    Emoparser.getInstance(this.mActivity);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
  
  // unregisterReceiver throws IllegalArgumentException when the receiver is not registered, for
  // example when registerReceiver failed in initData. The catch lets the EventBus unregister still
  // run, and the isRegistered check skips unregister for a subscriber that was never added.
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    try
    {
      this.mActivity.unregisterReceiver(this.receiver);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
  }
  
  // The dialog is dismissed so it does not stay open over a paused screen. The drawer lock and
  // isShowLogin are set back opposite to what onResumeData set.
  @Override
  public void onPause()
  {
    super.onPause();
    if ((this.tipDialog != null) && (this.tipDialog.isShowing())) {
      this.tipDialog.dismiss();
    }
    mainActivity.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    ApplicationHelper.isShowLogin = false;
  }
  
  // When the fragment is shown again, the panel is folded first, then the user, list and
  // connection tip are reloaded before the card rows are redrawn. When it is hidden, the same
  // drawer lock and isShowLogin reset as in onPause apply.
  @Override
  public void onHiddenChanged(boolean hidden)
  {
    super.onHiddenChanged(hidden);
    if (!hidden)
    {
      this.llContent.startAnimation(this.imPackUp);
      this.llContent.setVisibility(View.GONE);
      onResumeData();
      showHsCardInfo();
      return;
    }
    mainActivity.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    ApplicationHelper.isShowLogin = false;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    showHsCardInfo();
    onResumeData();
    // widgetClick writes this flag true when the search icon is tapped. From then on every resume
    // pauses the animated icon.
    if (PreferenceHelper.readBoolean(MainActivity.main, "lingka_sign", "lingka_sign")) {
      this.iv_nav_search.setPaused(true);
    }
  }
  
  // Switches to the logged-in view for the stored user, or falls back to showLoginLayout when none
  // is stored. For a user it builds the head image URL, unlocks the drawer, refreshes the
  // connection tip and updates the header. It then rebuilds the message list and panel rows and
  // installs the list's scroll and touch listeners. The setOn*Listener calls replace any earlier
  // listener, so repeated resumes do not stack them.
  private void onResumeData()
  {
    // Set before the null check, so it is true even when the login layout ends up shown. onPause
    // and onHiddenChanged(true) clear it.
    ApplicationHelper.isShowLogin = true;
    this.user = ((User)Utils.getObjectFromPreferences());
    if (this.user == null)
    {
      showLoginLayout();
      return;
    }
    this.llLogin.setVisibility(View.GONE);
    this.llMsg.setVisibility(View.VISIBLE);
    this.handle.setVisibility(View.VISIBLE);
    this.ivDropDownArrow.setVisibility(View.VISIBLE);
    String headUrl = this.user.getHeadPic();
    // Relative head paths get the user's picUrl as prefix, or the configured default when picUrl
    // is empty. For example, "img/a.png" with an empty picUrl becomes PersonHsxtConfig.getPicUrl()
    // + "img/a.png". Empty paths and paths for which isStartWithHttp is true are used unchanged.
    if ((!StringUtils.isEmpty(headUrl)) && (!StringUtil.isStartWithHttp(headUrl)))
    {
      String picurl;
      if (StringUtils.isEmpty(this.user.getPicUrl())) {
        picurl = PersonHsxtConfig.getPicUrl();
      } else {
        picurl = this.user.getPicUrl();
      }
      headUrl = picurl + headUrl;
    }
    HSImageLoadManager.getInstance(this.mActivity).load(this.ivHead, headUrl, R.drawable.im_adr_list_default, R.drawable.im_adr_list_default);
    mainActivity.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    refreshConnectState();
    // One-shot flag, cleared before the request so the refresh runs once each time it is set.
    // Otherwise the stored user is passed to mainActivity directly.
    if (ApplicationHelper.isRefreshUser)
    {
      ApplicationHelper.isRefreshUser = false;
      this.homeMsgPresenter.refreshDetailV3();
    }
    else
    {
      mainActivity.initUserView(this.user);
    }
    getHistoryListData();
    initUserInfo();
    this.listView.setOnScrollListener(new AbsListView.OnScrollListener()
    {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {}
      
      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
      {
        try
        {
          // remember the scroll position so it can be restored after a reload
          ImNewMsgFragment.this.firstVisibleItem = firstVisibleItem;
          // getChildAt(0) is the first visible row, and its top is negative when that row is
          // partly scrolled off. For example, firstVisibleItem 5 with top -30 later restores row 5
          // thirty pixels above the list's top edge.
          if (ImNewMsgFragment.this.listView.getChildCount() > 0)
          {
            View childAt = ImNewMsgFragment.this.listView.getChildAt(0);
            ImNewMsgFragment.this.visibleTop = childAt != null ? childAt.getTop() : 0;
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    });
    this.listView.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View v, MotionEvent event)
      {
        // Every new gesture resets isMove and isShowDia, so a previous scroll or dialog only
        // blocks the drawer for the gesture it happened in.
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN: 
          ImNewMsgFragment.this.isMove = false;
          ImNewMsgFragment.this.isShowDia = false;
          ImNewMsgFragment.this.startX = event.getX();
          ImNewMsgFragment.this.startY = event.getY();
          break;
        case MotionEvent.ACTION_MOVE: 
          float moveX = event.getX();
          float moveY = event.getY();
          // Either threshold marks the gesture as a move, so the click handlers ignore it.
          // ACTION_MOVE repeats, so openDrawer can run several times in one swipe. A finger going
          // from x=20 to x=130 calls it on every move event past x=120, unless an earlier vertical
          // move over 50 px set isShowDia.
          if (Math.abs(moveY - ImNewMsgFragment.this.startY) > 50.0F)
          {
            ImNewMsgFragment.this.isMove = true;
            ImNewMsgFragment.this.isShowDia = true;
          }
          // a swipe to the right opens the drawer
          if (moveX - ImNewMsgFragment.this.startX > 100.0F)
          {
            ImNewMsgFragment.this.isMove = true;
            if (!ImNewMsgFragment.this.isShowDia) {
              ImNewMsgFragment.mainActivity.openDrawer();
            }
          }
          break;
        default: 
          break;
        }
        // Returning false leaves the event to the ListView, so scrolling, clicks and long clicks
        // still reach it.
        return false;
      }
    });
  }
  
  @Override
  @SuppressLint({"NewApi", "InflateParams"})
  protected void initWidget(View parentView)
  {
    super.initWidget(parentView);
    this.iv_nav_search.setMovieResource(R.drawable.lingka_gif2);
    // The listener returns true, so the panel consumes every touch. That is also what lets it
    // receive the ACTION_UP of a gesture that started on it.
    this.llContent.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View v, MotionEvent event)
      {
        // For example, down at y=400 and up at y=250 is a 150 px upward swipe and folds the
        // panel.
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN: 
          ImNewMsgFragment.this.start = event.getY();
          break;
        case MotionEvent.ACTION_UP: 
          float end = event.getY();
          // an upward swipe folds the panel
          if (ImNewMsgFragment.this.start - end > 100.0F)
          {
            ImNewMsgFragment.this.llContent.startAnimation(ImNewMsgFragment.this.imPackUp);
            ImNewMsgFragment.this.llContent.setVisibility(View.GONE);
          }
          break;
        default: 
          break;
        }
        return true;
      }
    });
    // The long-press dialog offers pin/unpin and delete for the pressed row. A topType of "-1"
    // means not pinned, and pinning stores the current time in milliseconds as the topType string.
    // Returning true consumes the long press, so the single-click handler does not also fire.
    this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
    {
      @Override
      public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long id)
      {
        try
        {
          if (!ImNewMsgFragment.this.isMove)
          {
            final Notice notice = (Notice)ImNewMsgFragment.this.adapter.getItem(position);
            final String topType = notice.getTopType();
            String topText;
            if ("-1".equals(topType)) {
              topText = ImNewMsgFragment.this.mActivity.getString(R.string.im_top_chatting);
            } else {
              topText = ImNewMsgFragment.this.mActivity.getString(R.string.im_cancle_top_chatting);
            }
            final ImDialog lDialog = new ImDialog(ImNewMsgFragment.this.getActivity()).buildImLongClickDialog();
            lDialog.setTitleText(notice.getMsgContent().getMsg_note());
            lDialog.addMessage(topText, false, new OnClickDoubleEvent()
            {
              @Override
              public void singleClick(View arg0)
              {
                lDialog.dismiss();
                if (!"-1".equals(topType))
                {
                  notice.setTopType("-1");
                }
                else
                {
                  // At most 25 rows may be pinned. With 25 already counted, the toast shows and
                  // the notice keeps "-1", because setTopType has not run yet.
                  if (MessageManager.getInstance(ImNewMsgFragment.this.mActivity).getTopTypeCount() >= 25)
                  {
                    ViewInject.toast(ImNewMsgFragment.this.resources.getString(R.string.im_friend_top_type_already_full));
                    return;
                  }
                  long currentTimeMillis = System.currentTimeMillis();
                  notice.setTopType("" + currentTimeMillis);
                }
                String msg_code = notice.getMsgContent().getMsg_code();
                // Notices whose msg_code is "1000", "2000" or "4000" are saved through
                // updateFriendApplyTopType, and every other code through updateTopType. The Notice
                // itself is changed, and the adapter is then refreshed from inviteNotices.
                if ((!"1000".equals(msg_code)) && (!"2000".equals(msg_code)) && (!"4000".equals(msg_code))) {
                  MessageManager.getInstance(ImNewMsgFragment.this.mActivity).updateTopType(notice);
                } else {
                  MessageManager.getInstance(ImNewMsgFragment.this.mActivity).updateFriendApplyTopType(notice);
                }
                ImNewMsgFragment.this.adapter.refresh(ImNewMsgFragment.this.inviteNotices);
              }
            });
            lDialog.addMessage(ImNewMsgFragment.this.mActivity.getString(R.string.im_delete_msg), true, new OnClickDoubleEvent()
            {
              @Override
              public void singleClick(View arg0)
              {
                lDialog.dismiss();
                // Deleting sets show_type "-1" on the matching rows in im_msg_his rather than
                // removing them. Rows are matched on msg_from and msg_code when the notice has no
                // res_no, otherwise on res_no and msg_code. Both paths also unpin the notice.
                if (StringUtils.isEmpty(notice.getMsgContent().getRes_no()))
                {
                  MessageManager.getInstance(ImNewMsgFragment.this.mActivity).updateFieldTwo("im_msg_his", "show_type", "-1", "msg_from", notice.getFrom(), "msg_code", notice.getMsgContent().getMsg_code());
                  notice.setTopType("-1");
                  MessageManager.getInstance(ImNewMsgFragment.this.mActivity).updateTopType(notice);
                }
                else
                {
                  notice.setTopType("-1");
                  MessageManager.getInstance(ImNewMsgFragment.this.mActivity).updateFieldTwo("im_msg_his", "show_type", "-1", "res_no", notice.getMsgContent().getRes_no(), "msg_code", notice.getMsgContent().getMsg_code());
                  MessageManager.getInstance(ImNewMsgFragment.this.mActivity).updateTopType(notice);
                }
                // The row is removed by its adapter position without a reload. When the last row
                // goes, the empty tip replaces the list.
                ImNewMsgFragment.this.adapter.remove(position);
                if (ImNewMsgFragment.this.adapter.getCount() == 0)
                {
                  ImNewMsgFragment.this.noContentView.setVisibility(View.VISIBLE);
                  ImNewMsgFragment.this.listView.setVisibility(View.GONE);
                }
              }
            });
            lDialog.show();
            // Set once the dialog is showing, so the swipe-to-open check ignores the rest of this
            // gesture.
            ImNewMsgFragment.this.isShowDia = true;
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        return true;
      }
    });
    this.listView.setOnItemClickListener(new OnItemClickDoubleEvent()
    {
      @Override
      public void singleClick(AdapterView<?> arg0, View view, int position, long id)
      {
        // A gesture that moved does not count as a click, so ending a scroll over a row does not
        // open it.
        if (!ImNewMsgFragment.this.isMove) {
          try
          {
            Notice notice = (Notice)ImNewMsgFragment.this.adapter.getItem(position);
            MsgContent msgContent = notice.getMsgContent();
            HSBaseFragment fragment = null;
            Bundle bundle = new Bundle();
            // Type "2" opens a chat: a person chat keyed by friendId when there is no res_no,
            // otherwise a shop chat keyed by merchantId and resNo. Type "1" notices are routed by
            // msg_code, then by sub_msg_code. Any exception here is printed and the tap is
            // dropped.
            if ("2".equals(notice.getType()))
            {
              fragment = new ImChatMessageFragment();
              if (StringUtils.isEmpty(msgContent.getRes_no()))
              {
                bundle.putBoolean("isShopMsg", false);
                String fromJID = notice.getFrom();
                String accountId = null;
                if (!StringUtils.isEmpty(fromJID)) {
                  // friendId is the sender JID without its first two characters, so "ab123" gives
                  // "123". A JID shorter than two characters throws, and the outer catch absorbs
                  // it.
                  accountId = fromJID.substring(2, fromJID.length());
                }
                bundle.putString("friendId", accountId);
              }
              else
              {
                bundle.putBoolean("isShopMsg", true);
                bundle.putString("merchantId", msgContent.getMsg_vshopId());
                bundle.putString("resNo", msgContent.getRes_no());
              }
              bundle.putString("to", notice.getFrom());
              bundle.putString("to_msg_icon", msgContent.getMsg_icon());
              bundle.putString("nick_name", msgContent.getMsg_note());
            }
            else if ("1".equals(notice.getType()))
            {
              // Codes "1000" and "2900" go to the system message list and "2000" to the order
              // list. "800" and "900" both go to the point/HSB list, with msgType carried in the
              // bundle. Otherwise sub code "4101" opens the new-friend screen and "4102" opens a
              // person chat built like the type "2" branch.
              if ((!"1000".equals(msgContent.getMsg_code())) && (!"2900".equals(msgContent.getMsg_code())))
              {
                if ("2000".equals(msgContent.getMsg_code()))
                {
                  bundle.putString("msgType", notice.getMsgContent().getMsg_code());
                  fragment = new ImOrderMsgListFragment();
                }
                else if ("800".equals(msgContent.getMsg_code()))
                {
                  bundle.putString("msgType", notice.getMsgContent().getMsg_code());
                  fragment = new ImPointHSBMsgListFragment();
                }
                else if ("900".equals(msgContent.getMsg_code()))
                {
                  bundle.putString("msgType", notice.getMsgContent().getMsg_code());
                  fragment = new ImPointHSBMsgListFragment();
                }
                else if ("4101".equals(msgContent.getSub_msg_code()))
                {
                  fragment = new ImMyNewFriendFragment();
                }
                else if ("4102".equals(msgContent.getSub_msg_code()))
                {
                  bundle.putBoolean("isShopMsg", false);
                  String fromJID = notice.getFrom();
                  String accountId = null;
                  if (!StringUtils.isEmpty(fromJID)) {
                    accountId = fromJID.substring(2, fromJID.length());
                  }
                  bundle.putString("friendId", accountId);
                  bundle.putString("to", notice.getFrom());
                  bundle.putString("to_msg_icon", msgContent.getMsg_icon());
                  bundle.putString("nick_name", msgContent.getMsg_note());
                  fragment = new ImChatMessageFragment();
                }
              }
              else
              {
                bundle.putString("msgType", notice.getMsgContent().getMsg_code());
                fragment = new ImSystemMsgListFragment();
              }
            }
            // The target is added over R.id.content with this fragment passed along, and the
            // bundle is attached even when nothing was put in it.
            FragmentUtils.addFragment(ImNewMsgFragment.this.getActivity(), fragment, ImNewMsgFragment.this, bundle, R.id.content);
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
        }
      }
    });
    // isAdded guards getChildFragmentManager. The login/register child goes into flContent with
    // the colour argument "red", and commitAllowingStateLoss lets the commit proceed even after
    // the fragment's state has been saved.
    if (isAdded())
    {
      HsxtLoginAndRegisterFragment hsxtLoginAndRegisterFragment = new HsxtLoginAndRegisterFragment();
      Bundle argument = new Bundle();
      argument.putString("color", "red");
      hsxtLoginAndRegisterFragment.setArguments(argument);
      FragmentManager childFragmentManager = getChildFragmentManager();
      FragmentTransaction ft = childFragmentManager.beginTransaction();
      ft.add(R.id.flContent, hsxtLoginAndRegisterFragment);
      ft.commitAllowingStateLoss();
    }
    // initAnim has to load imSpread here, because onActivityResult plays it when the guide started
    // by showGuideView returns.
    this.llHint.setVisibility(View.GONE);
    initAnim();
    showGuideView();
  }
  
  // The guide opens only for a stored user whose per-resNo "app_info" flag is true (true when
  // absent) and whose isRealnameAuth is "1". Before starting it, person info is requested, plus
  // card status for card holders. Errors are printed and the guide is skipped.
  private void showGuideView()
  {
    try
    {
      this.user = ((User)Utils.getObjectFromPreferences());
      if (this.user != null)
      {
        String resNo = this.user.getResNo();
        boolean isFirstLogin = PreferenceHelper.readBoolean(MainActivity.main, "app_info", resNo, true);
        if ((isFirstLogin) && ("1".equals(this.user.getIsRealnameAuth())))
        {
          this.homeMsgPresenter.requestPersonInfo(getActivity(), this.handler);
          if (this.user.getCardHolder()) {
            this.homeMsgPresenter.getHsCardStatusInfo(this.user.getResNo());
          }
          // Request code 120 is matched in onActivityResult. overridePendingTransition(0, 0)
          // switches off the activity transition animation.
          startActivityForResult(new Intent(getContext(), ShowGuideViewActivity.class), 120);
          getActivity().overridePendingTransition(0, 0);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  // Fills the panel from the stored user, read into a local rather than the field. Card holders
  // see the formatted resNo, the phone-binding and state rows, and a binding icon when
  // isAuthMobile is "1". Others see their user name with the number, state and phone rows hidden.
  // Name, phone and email are then set for both.
  private void initUserInfo()
  {
    User user = (User)Utils.getObjectFromPreferences();
    if (user != null)
    {
      if (user.getCardHolder())
      {
        this.tvAccount.setText(this.resources.getString(R.string.hs_num));
        this.tvNums.setText(StringUtil.formatResNo(user.getResNo()));
        this.tvNum.setText(StringUtil.formatResNo(user.getResNo()));
        this.llHsUser.setVisibility(View.VISIBLE);
        this.llBindingPhone.setVisibility(View.VISIBLE);
        this.llState.setVisibility(View.VISIBLE);
        if ("1".equals(user.getIsAuthMobile())) {
          this.ivIsBinding.setVisibility(View.VISIBLE);
        } else {
          this.ivIsBinding.setVisibility(View.GONE);
        }
        this.ivIcon.setImageResource(R.drawable.im_hs_card);
      }
      else
      {
        this.tvAccount.setText(this.resources.getString(R.string.husheng_status_noCard));
        this.tv_hs_card_users.setText(this.resources.getString(R.string.husheng_status_noCard));
        this.tvNum.setText(user.getUserName() == null ? "" : user.getUserName());
        this.llNum.setVisibility(View.GONE);
        this.llState.setVisibility(View.GONE);
        this.llBindingPhone.setVisibility(View.GONE);
        this.ivIcon.setImageResource(R.drawable.im_hs_phone_white);
      }
      // Names longer than four characters are cut to the first four plus "...", so a six-character
      // name shows four characters and the ellipsis. Length counts UTF-16 units.
      String name = "";
      if (!StringUtils.isEmpty(user.getCustName()))
      {
        if (user.getCustName().length() > 4) {
          name = user.getCustName().substring(0, 4) + "...";
        } else {
          name = user.getCustName();
        }
      }
      this.tvName.setText(name);
      // Only an 11-character mobile is shown, masked through ReplaceUtils.replaceString with 5.
      // Any other length, or null, shows empty text.
      this.tvPhone.setText(user.getMobile() == null ? "" : user.getMobile().length() == 11 ? ReplaceUtils.replaceString(user.getMobile(), 5) : "");
      if (!StringUtils.isEmpty(user.getEmail()))
      {
        String[] emailParts = user.getEmail().split("@");
        if ((emailParts != null) && (emailParts.length > 0))
        {
          if (emailParts[0].length() <= 2) {
            this.tvEmail.setText(user.getEmail());
          } else {
            this.tvEmail.setText(ReplaceUtils.replaceByNew(user.getEmail(), "@"));
          }
        }
      }
      else
      {
        this.tvEmail.setText("");
      }
    }
  }
  
  // The hint show/hide animations and imPackUp load only while the fragment is added, and imSpread
  // loads regardless. The two listeners keep ivDropDownArrow in step with the panel: shown after a
  // fold, hidden after an unfold.
  private void initAnim()
  {
    if (isAdded())
    {
      this.mShowAction = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
      this.mHiddenAction = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
      this.imPackUp = AnimationUtils.loadAnimation(getActivity(), R.anim.im_pack_up);
    }
    this.imPackUp.setAnimationListener(new Animation.AnimationListener()
    {
      @Override
      public void onAnimationStart(Animation animation) {}
      
      @Override
      public void onAnimationEnd(Animation animation)
      {
        ImNewMsgFragment.this.ivDropDownArrow.setVisibility(View.VISIBLE);
      }
      
      @Override
      public void onAnimationRepeat(Animation animation) {}
    });
    this.imSpread = AnimationUtils.loadAnimation(getActivity(), R.anim.im_spread);
    this.imSpread.setAnimationListener(new Animation.AnimationListener()
    {
      @Override
      public void onAnimationStart(Animation animation) {}
      
      @Override
      public void onAnimationEnd(Animation animation)
      {
        ImNewMsgFragment.this.ivDropDownArrow.setVisibility(View.GONE);
      }
      
      @Override
      public void onAnimationRepeat(Animation animation) {}
    });
  }
  
  // Sets up what lasts beyond a single resume: the EventBus subscription, the ContacterReceiver
  // sharing inviteNotices, the presenter, the head image, the adapter and the broadcast
  // registration. kickedOffline is reset to false each time. The isRegistered check prevents a
  // second register call, which EventBus rejects with an exception.
  @Override
  protected void initData()
  {
    super.initData();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    this.receiver = new ContacterReceiver(this.mActivity, this, this.inviteNotices);
    ApplicationHelper.kickedOffline = false;
    this.homeMsgPresenter = new ImHomeMsgPresenter(getActivity(), this, this);
    this.user = ((User)Utils.getObjectFromPreferences());
    if (this.user != null)
    {
      String headUrl = this.user.getHeadPic();
      if ((!StringUtils.isEmpty(headUrl)) && (!StringUtil.isStartWithHttp(headUrl)))
      {
        String picurl;
        if (StringUtils.isEmpty(this.user.getPicUrl())) {
          picurl = PersonHsxtConfig.getPicUrl();
        } else {
          picurl = this.user.getPicUrl();
        }
        headUrl = picurl + headUrl;
      }
      HSImageLoadManager.getInstance(this.mActivity).load(this.ivHead, headUrl, R.drawable.im_adr_list_default, R.drawable.im_adr_list_default);
    }
    // setNeadBorder is called with false before the adapter and receiver are set up, whether or
    // not a user is stored.
    this.ivHead.setNeadBorder(false);
    this.adapter = new MsgFragmentAdapter(this.mActivity);
    // The receiver gets the "roster.newmessage" and "roster.updated" broadcasts. Registration goes
    // through getActivity(), and a failure is only printed.
    IntentFilter filter = new IntentFilter();
    filter.addAction("roster.newmessage");
    filter.addAction("roster.updated");
    try
    {
      getActivity().registerReceiver(this.receiver, filter);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Both flags are one-shot: each is cleared before its refresh, so the refresh runs once until
    // something sets the flag again.
    if (ApplicationHelper.isRefreshFriend)
    {
      ApplicationHelper.isRefreshFriend = false;
      StringUtil.refreshList();
    }
    if (ApplicationHelper.isRefreshCompany)
    {
      ApplicationHelper.isRefreshCompany = false;
      StringUtil.refreshCompany(getActivity());
    }
    // The city list is requested only when no CityBean is cached under CITYS_INFO.
    CityBean cityBean = (CityBean)Utils.getObjectFromPreferences(PersonHsxtConfig.CITYS_INFO);
    if (cityBean == null) {
      this.homeMsgPresenter.getCityV3();
    }
  }
  
  // Rebuilds the conversation list from seven MessageManager queries, appended in call order: shop
  // contacts first, the last friend request at the end. The adapter is set again before the size
  // check, so even an empty result leaves it attached for receiveMsg. The saved scroll position is
  // restored only when it still lies inside the new list; a saved index of 8 with 5 notices is
  // skipped.
  public void getHistoryListData()
  {
    this.inviteNotices.clear();
    this.inviteNotices.addAll(MessageManager.getInstance(this.mActivity).getRecentContactsWithLastShopMsg());
    this.inviteNotices.addAll(MessageManager.getInstance(this.mActivity).getRecentContactsWithLastPersonMsg());
    this.inviteNotices.addAll(MessageManager.getInstance(this.mActivity).getRecentHSPointLast());
    this.inviteNotices.addAll(MessageManager.getInstance(this.mActivity).getRecentHSBPayLast());
    this.inviteNotices.addAll(MessageManager.getInstance(this.mActivity).getRecentBusinessWithLast());
    this.inviteNotices.addAll(MessageManager.getInstance(this.mActivity).getRecentHSWithLast());
    this.inviteNotices.addAll(MessageManager.getInstance(this.mActivity).getLastFriendRequest());
    this.listView.setAdapter(this.adapter);
    if (this.inviteNotices.size() == 0)
    {
      this.noContentView.setVisibility(View.VISIBLE);
      this.listView.setVisibility(View.GONE);
      return;
    }
    this.noContentView.setVisibility(View.GONE);
    this.listView.setVisibility(View.VISIBLE);
    this.adapter.refresh(this.inviteNotices);
    this.receiver.refresh(this.inviteNotices);
    if (this.inviteNotices.size() > this.firstVisibleItem) {
      this.listView.setSelectionFromTop(this.firstVisibleItem, this.visibleTop);
    }
  }
  
  // Logs the socket state, then checks the network. Offline shows the tip with the
  // failedconnection text and sets isNetWork to 0; online only hides the tip.
  private void refreshConnectState()
  {
    HSLoger.debug("刷新网络状态===" + SocketMinaThreadManager.getInstance().getState());
    if (!SystemTool.checkNet(this.mActivity))
    {
      this.connectTipText.setVisibility(View.VISIBLE);
      this.warnTipText.setText(R.string.failedconnection);
      this.isNetWork = 0;
      return;
    }
    this.connectTipText.setVisibility(View.GONE);
  }
  
  // A "llLogin" message updates the message count and asks the host MainActivity to recreate this
  // fragment. The instanceof test skips a null or different host.
  public void onEventMainThread(GyPersonEvent.GyHiddenView event)
  {
    if ((event != null) && (event.getMsg() != null) && ("llLogin".equals(event.getMsg())))
    {
      mainActivity.setMsgNum();
      Activity activity = getActivity();
      if ((activity instanceof MainActivity)) {
        ((MainActivity)activity).recreateImnewFragment();
      }
    }
  }
  
  // An empty message makes a stored card holder fetch card status. A non-empty message only
  // redraws the real-name rows from the stored user.
  public void onEventMainThread(GyPersonEvent.GyHsCardStatus event)
  {
    this.user = ((User)Utils.getObjectFromPreferences());
    if ((StringUtils.isEmpty(event.getMsg())) && (this.user != null) && (this.user.getCardHolder())) {
      this.homeMsgPresenter.getHsCardStatusInfo(this.user.getResNo());
    }
    if (!StringUtils.isEmpty(event.getMsg())) {
      showHsCardInfo();
    }
  }
  
  public void onEventMainThread(GyEvent.GyConnectEvent event)
  {
    // 8198 drops to the login layout the same way StrongLandingEvent does. A successful connection
    // hides the tip and sets isNetWork to 2. Any other state rechecks the network.
    if (8198 == event.isState())
    {
      // logged in elsewhere
      this.warnTipText.setText(R.string.im_conflict);
      this.connectTipText.setVisibility(View.VISIBLE);
      this.isNetWork = 1;
      this.user = null;
      this.handle.setVisibility(View.GONE);
      this.listView.setVisibility(View.GONE);
      this.ivDropDownArrow.setVisibility(View.GONE);
      mainActivity.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      showLoginLayout();
    }
    else if (ImConstants.CM_CUST_LOGIN_VALUE_SUCCESSED == event.isState())
    {
      this.connectTipText.setVisibility(View.GONE);
      this.isNetWork = 2;
    }
    else
    {
      refreshConnectState();
    }
    // Runs after every branch. Once the 8198 branch or an earlier logout has cleared the user, the
    // empty tip replaces the list.
    if (this.user == null)
    {
      this.noContentView.setVisibility(View.VISIBLE);
      this.listView.setVisibility(View.GONE);
    }
  }
  
  // Handled the same way as state 8198 of GyConnectEvent. The conflict text shows, and isNetWork 1
  // makes a tap on the tip open login. showLoginLayout then calls Utils.clearUserData and
  // Utils.loginOutStopServer.
  public void onEventMainThread(GyPersonEvent.StrongLandingEvent event)
  {
    this.warnTipText.setText(R.string.im_conflict);
    this.connectTipText.setVisibility(View.VISIBLE);
    this.isNetWork = 1;
    this.user = null;
    this.handle.setVisibility(View.GONE);
    this.listView.setVisibility(View.GONE);
    this.ivDropDownArrow.setVisibility(View.GONE);
    mainActivity.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    showLoginLayout();
  }
  
  // Shows the login area and hides the messages, but unlike showLoginLayout it keeps the user
  // field and stored data.
  public void onEventMainThread(GyPersonEvent.GyShowView event)
  {
    if ((event != null) && (event.getMsg() != null) && (event.getMsg().equals("login")))
    {
      this.llLogin.setVisibility(View.VISIBLE);
      this.llMsg.setVisibility(View.GONE);
      mainActivity.setLoginView();
    }
  }
  
  // Builds a fresh centred dialog each time none is showing, with a minimum width of 60% of the
  // screen; a 1080 px display gives 648 px. Cancel switches to the login layout, and the other
  // button opens the login screen with "orange".
  @SuppressLint({"InflateParams"})
  private void showLoginTipDdialog()
  {
    if ((this.tipDialog != null) && (this.tipDialog.isShowing())) {
      return;
    }
    this.tipDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
    // "window" is the value of Context.WINDOW_SERVICE.
    WindowManager windowManager = (WindowManager)getActivity().getSystemService("window");
    View view = LayoutInflater.from(this.mActivity).inflate(R.layout.im_hs_dialong, null);
    view.setMinimumWidth((int)(windowManager.getDefaultDisplay().getWidth() * 0.6D));
    Button cancelload = (Button)view.findViewById(R.id.cancel_load);
    Button fastload = (Button)view.findViewById(R.id.fast_load);
    TextView title = (TextView)view.findViewById(R.id.title);
    title.setText(this.resources.getString(R.string.im_please_login_again));
    fastload.setText(this.resources.getString(R.string.im_login_right_now));
    cancelload.setOnClickListener(new OnClickDoubleEvent()
    {
      @Override
      public void singleClick(View v)
      {
        ImNewMsgFragment.this.showLoginLayout();
        ImNewMsgFragment.this.tipDialog.dismiss();
      }
    });
    fastload.setOnClickListener(new OnClickDoubleEvent()
    {
      @Override
      public void singleClick(View v)
      {
        ImNewMsgFragment.this.tipDialog.dismiss();
        Utils.noLogin(ImNewMsgFragment.this.mActivity, "orange");
      }
    });
    this.tipDialog.setContentView(view);
    Window dialogWindow = this.tipDialog.getWindow();
    dialogWindow.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.x = 0;
    lp.y = 0;
    dialogWindow.setAttributes(lp);
    this.tipDialog.show();
  }
  
  @Override
  protected void widgetClick(View v)
  {
    super.widgetClick(v);
    // When logged out, every click except the search icon and the network tip only shows the
    // login hint. So user is non-null in every case below other than iv_nav_search and
    // net_tip_notavailable.
    if ((v.getId() != R.id.iv_nav_search) && (v.getId() != R.id.net_tip_notavailable) && (this.user == null))
    {
      HSActivityManager.create();
      showLoginHint();
      return;
    }
    switch (v.getId())
    {
    case R.id.net_tip_notavailable: 
      // Only 0 (offline) and 1 (conflict) act; -1 and 2 leave the tap without effect.
      switch (this.isNetWork)
      {
      case 0: 
        Intent intent;
        // Above API 10 (GINGERBREAD_MR1) the wireless settings action is used. Older systems get
        // an explicit component for the settings app.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
        {
          intent = new Intent("android.settings.WIRELESS_SETTINGS");
        }
        else
        {
          intent = new Intent();
          ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
          intent.setComponent(component);
          intent.setAction("android.intent.action.VIEW");
        }
        startActivity(intent);
        break;
      case 1: 
        Utils.noLogin(this.mActivity, "orange");
        break;
      default: 
        break;
      }
      break;
    // Besides opening the drawer, folds the panel when it is open.
    case R.id.iv_head: 
      mainActivity.openDrawer();
      if (this.llContent.getVisibility() == View.VISIBLE)
      {
        this.llContent.startAnimation(this.imPackUp);
        this.llContent.setVisibility(View.GONE);
      }
      break;
    // Writes the flag onResume reads to pause the icon. Then it replaces the content area with
    // LingkaHomeFragment, where the other targets are added on top.
    case R.id.iv_nav_search: 
      PreferenceHelper.write(MainActivity.main, "lingka_sign", "lingka_sign", true);
      FragmentUtils.replaceNoDrawingFragment(getActivity(), new LingkaHomeFragment(), null, R.id.content);
      break;
    // Card holders get the address list; others get ImNoCardHolderFragment.
    case R.id.im_address_list: 
      if (this.user.getCardHolder())
      {
        FragmentUtils.addFragment(getActivity(), new ImAddressListFragment(), this, null, R.id.content);
        break;
      }
      FragmentUtils.addFragment(getActivity(), new ImNoCardHolderFragment(), this, null, R.id.content);
      break;
    // Opening fires the person info, card status (card holders only) and user status requests,
    // then plays imSpread. Closing plays imPackUp.
    case R.id.handle: 
      if (this.llContent.getVisibility() == View.GONE)
      {
        this.homeMsgPresenter.requestPersonInfo(getActivity(), this.handler);
        if (this.user.getCardHolder()) {
          this.homeMsgPresenter.getHsCardStatusInfo(this.user.getResNo());
        }
        this.homeMsgPresenter.searchUserStatus();
        this.llContent.startAnimation(this.imSpread);
        this.llContent.setVisibility(View.VISIBLE);
        break;
      }
      if (this.llContent.getVisibility() == View.VISIBLE)
      {
        this.llContent.startAnimation(this.imPackUp);
        this.llContent.setVisibility(View.GONE);
      }
      break;
    case R.id.im_search_title_ll: 
      FragmentUtils.addFragment(getActivity(), new ImHistoryMsgFragment(), this, null, R.id.content);
      break;
    // "1" opens the loss report and "2" the unhang screen, with the status carried in the bundle.
    // Other statuses do nothing.
    case R.id.tvSolution: 
      Bundle bundle = new Bundle();
      bundle.putString("cardStatus", this.cardStatus);
      if ("1".equals(this.cardStatus))
      {
        FragmentUtils.addFragment(getActivity(), new ImReportTheLossOfFragment(), this, bundle, R.id.content);
        break;
      }
      if ("2".equals(this.cardStatus)) {
        FragmentUtils.addFragment(getActivity(), new SolutionToHangFragment(), this, bundle, R.id.content);
      }
      break;
    case R.id.tvCardReissue: 
      FragmentUtils.addFragment(getActivity(), new HsCardReissueFragment(), this, null, R.id.content);
      break;
    case R.id.tv_no_real_name_reg: 
      FragmentUtils.addFragment(getActivity(), new HsxtRealNameRegistrationRecFragment(), this, null, R.id.content);
      break;
    case R.id.tv_real_name_auth: 
      this.homeMsgPresenter.getPerRealnameAuthInfoV3();
      break;
    case R.id.tv_important_change: 
      this.homeMsgPresenter.getCheckChangePeriodV3();
      break;
    case R.id.im_new_msg_close: 
      if (this.llContent.getVisibility() == View.VISIBLE)
      {
        this.llContent.startAnimation(this.imPackUp);
        this.llContent.setVisibility(View.GONE);
      }
      break;
    default: 
      break;
    }
  }
  
  // Re-reads the user and, for card holders only, shows one of three real-name rows by
  // isRealnameAuth. "1" shows the registration row, "2" the authenticated row with the customer
  // name, and "3" the important-change row with the name. Any other value leaves the rows as they
  // were.
  public void showHsCardInfo()
  {
    this.user = ((User)Utils.getObjectFromPreferences());
    if ((this.user == null) || (!this.user.getCardHolder())) {
      return;
    }
    if (this.user.getIsRealnameAuth().equals("1"))
    {
      this.llNoRealNameReg.setVisibility(View.VISIBLE);
      this.llRealNameAuth.setVisibility(View.GONE);
      this.llImportantChange.setVisibility(View.GONE);
      return;
    }
    if (this.user.getIsRealnameAuth().equals("2"))
    {
      this.tvUserNameAuth.setText(this.user.getCustName());
      this.llNoRealNameReg.setVisibility(View.GONE);
      this.llRealNameAuth.setVisibility(View.VISIBLE);
      this.llImportantChange.setVisibility(View.GONE);
      return;
    }
    if (this.user.getIsRealnameAuth().equals("3"))
    {
      this.tvImportantName.setText(this.user.getCustName());
      this.llNoRealNameReg.setVisibility(View.GONE);
      this.llRealNameAuth.setVisibility(View.GONE);
      this.llImportantChange.setVisibility(View.VISIBLE);
    }
  }
  
  // Slides the hint in and queues message 100 for 2000 ms later, which slides it out and clears
  // isShowLoginHint. Taps during those two seconds do nothing more.
  private void showLoginHint()
  {
    if (!this.isShowLoginHint)
    {
      this.llHint.startAnimation(this.mShowAction);
      this.llHint.setVisibility(View.VISIBLE);
      this.isShowLoginHint = true;
      Message msg = Message.obtain();
      msg.what = 100;
      this.handler.sendMessageDelayed(msg, 2000L);
    }
  }
  
  // Records the status for the tvSolution click. A makeSymbol of 0 overrides the status: the text
  // reads normal, the apply-card button shows and the solution button hides. Otherwise "1" offers
  // loss reporting, "2" shows lost with unhang and reissue, and "3" shows stopped and hides the
  // solution button. Other values change nothing.
  @Override
  public void showCardStatus(String cardStatus)
  {
    this.cardStatus = cardStatus;
    if (this.user.getMakeSymbol() == 0)
    {
      this.tvLoss.setText(this.resources.getString(R.string.hsxt_normal));
      this.tvCardReissue.setText(this.resources.getString(R.string.tv_apply_card));
      this.tvCardReissue.setVisibility(View.VISIBLE);
      this.tvSolution.setVisibility(View.GONE);
      return;
    }
    if ("1".equals(cardStatus))
    {
      this.tvLoss.setText(this.resources.getString(R.string.hsxt_normal));
      this.tvSolution.setText(this.resources.getString(R.string.hsxt_loss));
      this.tvCardReissue.setVisibility(View.GONE);
      return;
    }
    if ("2".equals(cardStatus))
    {
      this.tvLoss.setText(this.resources.getString(R.string.hsxt_loss));
      this.tvSolution.setText(this.resources.getString(R.string.solution_to_hang));
      this.tvCardReissue.setVisibility(View.VISIBLE);
      return;
    }
    if ("3".equals(cardStatus))
    {
      this.tvLoss.setText(this.resources.getString(R.string.hsxt_stop));
      this.tvSolution.setVisibility(View.GONE);
    }
  }
  
  // Expects a JSON body with retCode "200" and a data object carrying realNameStatus. A non-empty
  // status other than "1" shows the authenticated row with userName and marks the user "2";
  // otherwise the registration row shows and the user is marked "1". The updated user is written
  // back to preferences, and a JSON error falls back to the registration row.
  @Override
  public void showNoCardStatus(JSONObject jso)
  {
    try
    {
      if ((jso != null) && (!StringUtils.isEmpty(jso.toString())))
      {
        JSONObject result = jso.getJSONObject("data");
        if ((jso.getString("retCode").equals("200")) && (result != null))
        {
          String realNameStatus = result.getString("realNameStatus");
          if ((!StringUtils.isEmpty(realNameStatus)) && (!realNameStatus.equals("1")))
          {
            this.user.setRealNameStatus("2");
            this.user.setRealName(result.getString("userName"));
            this.tvUserNameAuth.setText(this.user.getRealName());
            this.llNoRealNameReg.setVisibility(View.GONE);
            this.llRealNameAuth.setVisibility(View.VISIBLE);
            this.tv_no_real_name_auth.setVisibility(View.GONE);
            this.tvRealNameAuth.setVisibility(View.GONE);
          }
          else
          {
            this.user.setRealNameStatus("1");
            this.llNoRealNameReg.setVisibility(View.VISIBLE);
            this.llRealNameAuth.setVisibility(View.GONE);
            this.llImportantChange.setVisibility(View.GONE);
            this.tv_no_real_name_reg.setText(this.resources.getString(R.string.person_real_name_reg));
          }
          Utils.saveObjectToPreferences(this.user);
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      this.llNoRealNameReg.setVisibility(View.VISIBLE);
      this.llRealNameAuth.setVisibility(View.GONE);
      this.llImportantChange.setVisibility(View.GONE);
      this.tv_no_real_name_reg.setText(this.resources.getString(R.string.person_real_name_reg));
    }
  }
  
  // Shows the same registration row as the JSON error path of showNoCardStatus.
  @Override
  public void showNoCardStatusFailed()
  {
    this.llNoRealNameReg.setVisibility(View.VISIBLE);
    this.llRealNameAuth.setVisibility(View.GONE);
    this.llImportantChange.setVisibility(View.GONE);
    this.tv_no_real_name_reg.setText(this.resources.getString(R.string.person_real_name_reg));
  }
  
  // Puts the fragment into the logged-out state. It clears the user field, locks the drawer,
  // resets MainActivity.isShow, shows the login area and resets the head image, then clears stored
  // user data through Utils. Any exception along the way is printed rather than passed to the
  // caller.
  public void showLoginLayout()
  {
    try
    {
      this.user = null;
      mainActivity.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      if (MainActivity.isShow) {
        MainActivity.isShow = false;
      }
      this.llLogin.setVisibility(View.VISIBLE);
      this.llMsg.setVisibility(View.GONE);
      this.handle.setVisibility(View.GONE);
      this.ivDropDownArrow.setVisibility(View.GONE);
      this.ivHead.setImageDrawable(this.resources.getDrawable(R.drawable.im_adr_list_default));
      Utils.clearUserData(mainActivity);
      Utils.loginOutStopServer(mainActivity);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  // Shows the list and hands the given list to the adapter. It neither queries MessageManager nor
  // checks for emptiness, so an empty list still hides the empty tip.
  public void receiveMsg(LinkedList<Notice> inviteNotices)
  {
    this.noContentView.setVisibility(View.GONE);
    this.listView.setVisibility(View.VISIBLE);
    this.llMsg.setVisibility(View.VISIBLE);
    this.adapter.refresh(inviteNotices);
  }
  
  // Loads the URL exactly as given; unlike onResumeData and refreshUserDetail, no picUrl prefix is
  // added.
  public void setHeadPic(String headUrl)
  {
    HSImageLoadManager.getInstance(this.mActivity).load(this.ivHead, headUrl, R.drawable.im_adr_list_default, R.drawable.im_adr_list_default);
  }
  
  // Only swaps the visible areas. Unlike showLoginLayout, it leaves the user field, stored data
  // and drawer lock as they are.
  @Override
  public void showKickedOffline()
  {
    this.llLogin.setVisibility(View.VISIBLE);
    this.llMsg.setVisibility(View.GONE);
  }
  
  // Re-reads the stored user and fills the phone and email rows from personStateBean. An
  // authMobile of 1 shows the masked mobile and makes tvChange open the bind-info screen; any
  // other value makes it open the bind screen. setOnClickListener replaces whatever listener the
  // view had, so later taps go to the handler set here.
  @Override
  public void searchStatusSuccess(PersonStateBean personStateBean)
  {
    this.user = ((User)Utils.getObjectFromPreferences());
    if ((this.user != null) && (personStateBean != null))
    {
      if (personStateBean.getAuthMobile() == 1)
      {
        this.tvPhone.setText(ReplaceUtils.replaceString(this.user.getMobile(), 5));
        this.tvChange.setOnClickListener(new OnClickDoubleEvent()
        {
          @Override
          public void singleClick(View v)
          {
            MobileBindInfoFragment mobileBindInfoFragment = new MobileBindInfoFragment(ImNewMsgFragment.this.homeMsgPresenter);
            FragmentUtils.addFragment(ImNewMsgFragment.this.getActivity(), mobileBindInfoFragment, ImNewMsgFragment.this, null, R.id.content);
          }
        });
      }
      else
      {
        this.tvPhone.setText(this.resources.getString(R.string.hsxt_rec_mobile_unbind));
        this.ivIsBinding.setVisibility(View.GONE);
        this.tvChange.setText(this.resources.getString(R.string.hsxt_rec_bind));
        this.tvChange.setOnClickListener(new OnClickDoubleEvent()
        {
          @Override
          public void singleClick(View v)
          {
            Bundle bundle = new Bundle();
            bundle.putString("color", "red");
            MobileBindFragment mobileBindFragment = new MobileBindFragment(ImNewMsgFragment.this.homeMsgPresenter);
            FragmentUtils.addFragment(ImNewMsgFragment.this.getActivity(), mobileBindFragment, ImNewMsgFragment.this, bundle, R.id.content);
          }
        });
      }
      // The email comes from personStateBean first, then from the stored user. When neither has
      // one, the unbound text and a bind action are shown.
      if ((personStateBean != null) && (!StringUtils.isEmpty(personStateBean.getEmail())))
      {
        if (!StringUtils.isEmpty(personStateBean.getEmail()))
        {
          String[] emailParts = personStateBean.getEmail().split("@");
          if ((emailParts != null) && (emailParts.length > 0))
          {
            if (emailParts[0].length() <= 2) {
              this.tvEmail.setText(personStateBean.getEmail());
            } else {
              this.tvEmail.setText(ReplaceUtils.replaceByNew(personStateBean.getEmail(), "@"));
            }
          }
        }
        else
        {
          this.tvEmail.setText("");
        }
        // The badge shows bound when authEmail is 1 and unvalidated for any other value.
        this.ivBindEmail.setVisibility(View.VISIBLE);
        if (personStateBean.getAuthEmail() == 1) {
          this.ivBindEmail.setBackgroundResource(R.drawable.is_binding);
        } else {
          this.ivBindEmail.setBackgroundResource(R.drawable.mobile_unvalidate_bg);
        }
        this.tvChangeEmail.setOnClickListener(new OnClickDoubleEvent()
        {
          @Override
          public void singleClick(View v)
          {
            EmailBindDetailFragment emailBindDetailFragment = new EmailBindDetailFragment(ImNewMsgFragment.this.homeMsgPresenter);
            FragmentUtils.addFragment(ImNewMsgFragment.this.getActivity(), emailBindDetailFragment, ImNewMsgFragment.this, null, R.id.content);
          }
        });
      }
      else if ((this.user != null) && (!StringUtils.isEmpty(this.user.getEmail())))
      {
        if (!StringUtils.isEmpty(this.user.getEmail()))
        {
          String[] emailParts = this.user.getEmail().split("@");
          if ((emailParts != null) && (emailParts.length > 0))
          {
            if (emailParts[0].length() <= 2) {
              this.tvEmail.setText(this.user.getEmail());
            } else {
              this.tvEmail.setText(ReplaceUtils.replaceByNew(this.user.getEmail(), "@"));
            }
          }
        }
        else
        {
          this.tvEmail.setText("");
        }
        this.ivBindEmail.setVisibility(View.VISIBLE);
        // Here the stored isAuthEmail picks the badge: "1" bound, "0" unvalidated. Null or any
        // other value leaves the background as it was.
        if ((this.user.getIsAuthEmail() != null) && (this.user.getIsAuthEmail().equals("1"))) {
          this.ivBindEmail.setBackgroundResource(R.drawable.is_binding);
        } else if ((this.user.getIsAuthEmail() != null) && (this.user.getIsAuthEmail().equals("0"))) {
          this.ivBindEmail.setBackgroundResource(R.drawable.mobile_unvalidate_bg);
        }
        this.tvChangeEmail.setOnClickListener(new OnClickDoubleEvent()
        {
          @Override
          public void singleClick(View v)
          {
            EmailBindDetailFragment emailBindDetailFragment = new EmailBindDetailFragment(ImNewMsgFragment.this.homeMsgPresenter);
            FragmentUtils.addFragment(ImNewMsgFragment.this.getActivity(), emailBindDetailFragment, ImNewMsgFragment.this, null, R.id.content);
          }
        });
      }
      else
      {
        // With no email from either source, the badge hides and tvChangeEmail becomes a bind
        // button opening EmailBindFragment.
        this.tvEmail.setText(this.resources.getString(R.string.un_secure_email));
        this.ivBindEmail.setVisibility(View.GONE);
        this.tvChangeEmail.setText(this.resources.getString(R.string.hsxt_rec_bind));
        this.tvChangeEmail.setOnClickListener(new OnClickDoubleEvent()
        {
          @Override
          public void singleClick(View v)
          {
            EmailBindFragment emailBindFragment = new EmailBindFragment(ImNewMsgFragment.this.homeMsgPresenter);
            FragmentUtils.addFragment(ImNewMsgFragment.this.getActivity(), emailBindFragment, ImNewMsgFragment.this, null, R.id.content);
          }
        });
      }
    }
  }
  
  // Redraws the head image from the given user: the default drawable when headPic is empty,
  // otherwise the absolute or picUrl-prefixed URL. The user then goes to mainActivity and is not
  // stored in the field or in preferences here.
  @Override
  public void refreshUserDetail(User user)
  {
    String headUrl = user.getHeadPic();
    if (StringUtils.isEmpty(headUrl))
    {
      this.ivHead.setImageDrawable(this.resources.getDrawable(R.drawable.im_adr_list_default));
    }
    else
    {
      if (!StringUtil.isStartWithHttp(headUrl))
      {
        String picurl;
        if (StringUtils.isEmpty(user.getPicUrl())) {
          picurl = PersonHsxtConfig.getPicUrl();
        } else {
          picurl = user.getPicUrl();
        }
        headUrl = picurl + headUrl;
      }
      HSImageLoadManager.getInstance(this.mActivity).load(this.ivHead, headUrl, R.drawable.im_adr_list_default, R.drawable.im_adr_list_default);
    }
    mainActivity.initUserView(user);
  }
  
  // Only request 120 is handled, and resultCode is not checked, so any return from the guide
  // refreshes user status and unfolds the panel.
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode)
    {
    case 120: 
      // back from the guide screen: unfold the user panel
      this.homeMsgPresenter.searchUserStatus();
      this.llContent.startAnimation(this.imSpread);
      this.llContent.setVisibility(View.VISIBLE);
      break;
    default: 
      break;
    }
  }
}
