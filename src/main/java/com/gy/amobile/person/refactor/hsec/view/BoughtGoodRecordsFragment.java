/*
 * Shows the goods the user has bought, loaded by one GET request each time the widgets are set up,
 * with the result delivered back through a Handler. initWidget styles the title bar, binds the
 * list to an adapter over boughtGoodRecordsBeen, fires the request and builds a four-item
 * drop-down menu. The handler appends the returned records to that same list and refreshes the
 * adapter, or shows the empty view. Tapping a record opens a detail screen chosen by its category
 * type. A menu item replaces this screen with one of four record or favourites screens.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.ListScroller;
import com.gy.amobile.person.refactor.hsec.adapter.BoughtGoodRecordsAdapter;
import com.gy.amobile.person.refactor.hsec.model.BoughtGoodRecordsBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.MoreMenuPopupWindow;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明: 已购商品浏览记录
 *
 */
public class BoughtGoodRecordsFragment extends HSBaseFragment implements AdapterView.OnItemClickListener, View.OnTouchListener {

    @BindView(id = R.id.ec_title_bar)
    private RelativeLayout ecTitleBar;
    @BindView(click = true, id = R.id.iv_back)
    private ImageView ivBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(click = true, id = R.id.iv_more_menu)
    private ImageView ivMoreMenu;
    @BindView(id = R.id.ll_more_menu)
    private LinearLayout llMoreMenu;
    /**
     * Anchor view that widgetClick drops the more-menu popup below.
     */
    @BindView(click = true, id = R.id.line)
    private View line;
    @BindView(id = R.id.lv_shop_record)
    private ListView lvShopRecord;
    /**
     * Hidden during setup; the handler shows it when the request fails or returns no records.
     */
    @BindView(id = R.id.no_Layout)
    private RelativeLayout emptyView;

    private MoreMenuPopupWindow moreMenuPopupWindow;
    private BoughtGoodRecordsAdapter boughtGoodRecordsAdapter;
    /**
     * Backing list given to the adapter; the handler appends to this same object and then calls
     * notifyDataSetChanged.
     */
    private List<BoughtGoodRecordsBean> boughtGoodRecordsBeen = new ArrayList<BoughtGoodRecordsBean>();

    /**
     * Tag passed to requestForList and matched against msg.arg1 in the handler, so this screen
     * recognises its own response.
     */
    public static final int GOOD_BOUGHT_RECORDS = 117;

    /**
     * Menu icons in display order. The click handler maps positions 0 to 3 onto this order, so
     * reordering the array also means reordering those branches.
     */
    private int[] images = new int[]{
            R.drawable.patronize_shop,
            R.drawable.collection_shop,
            R.drawable.follow_shop,
            R.drawable.history_record
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hsec_bought_browse_record, container, false);
        // Returning true from onTouch consumes every touch on the root view, so touches are not
        // passed on to views layered beneath this screen.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    protected void initWidget(View v) {
        super.initWidget(v);
        emptyView.setVisibility(View.GONE);
        // Clearing first means a second run of initWidget on the same instance starts from an
        // empty list instead of adding the new response to old rows.
        boughtGoodRecordsBeen.clear();
        tvTitle.setText(resources.getString(R.string.visit_record));

        ecTitleBar.setBackgroundColor(resources.getColor(R.color.white));
        tvTitle.setTextColor(resources.getColor(R.color.sb_title));
        ivBack.setImageResource(R.drawable.ec_rec_back);

        // The adapter is created before the request is fired, because the handler dereferences it
        // on every successful response.
        initListView();
        getGoodBoughtRecords();

        moreMenuPopupWindow = new MoreMenuPopupWindow(getActivity());
        moreMenuPopupWindow.addItems(images);
        moreMenuPopupWindow.setOnItemClickListener(new OnItemClickDoubleEvent() {
            @Override
            public void singleClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the stored user from preferences. If it is null, or if the fragment is
                    // no longer attached, the login prompt is shown instead of navigating.
                    User user = (User) Utils.getObjectFromPreferences();
                    if (user != null && isAdded()) {

                        Bundle bundle = null;
                        // The top back-stack entry is popped before the chosen screen is added,
                        // and this happens only on the logged-in path.
                        getFragmentManager().popBackStack();
                        // Position 0 opens a fresh instance of this same screen. Positions 1 and 2
                        // open favourite shops and favourite goods with "easy_buy". Position 3
                        // opens goods browsing records. Any other position adds nothing.
                        if (position == 0) {
                            FragmentUtils.addNoDrawingFragment(getActivity(), new BoughtGoodRecordsFragment(), BoughtGoodRecordsFragment.this, bundle, R.id.content);
                        } else if (position == 1) {
                            FragmentUtils.addNoDrawingFragment(getActivity(), FavoriteShopFragment.newInstance("easy_buy"), BoughtGoodRecordsFragment.this, bundle, R.id.content);
                        } else if (position == 2) {
                            FragmentUtils.addNoDrawingFragment(getActivity(), FavoriteGoodsFragment.newInstance("easy_buy"), BoughtGoodRecordsFragment.this, bundle, R.id.content);
                        } else if (position == 3) {
                            FragmentUtils.addNoDrawingFragment(getActivity(), new GoodBrowsingRecordsFragment(), BoughtGoodRecordsFragment.this, bundle, R.id.content);
                        }
                    } else {
                        Utils.noLogin(getActivity(), "orange");
                    }

                // Runs on both branches; PopupWindow.dismiss fires the dismiss listener, which
                // makes the menu icon visible again.
                moreMenuPopupWindow.dismiss();

            }
        });
        moreMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the icon hidden in widgetClick, however the popup is closed.
                ivMoreMenu.setVisibility(View.VISIBLE);
            }
        });
    }


    private void initListView() {
        lvShopRecord.setVerticalScrollBarEnabled(true);
        lvShopRecord.setOnScrollListener(new ListScroller(getActivity()));
        lvShopRecord.setOnItemClickListener(this);
        boughtGoodRecordsAdapter = new BoughtGoodRecordsAdapter(getActivity(), boughtGoodRecordsBeen);
        lvShopRecord.setAdapter(boughtGoodRecordsAdapter);
    }


    public void getGoodBoughtRecords() {
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_GOOD_BOUGHT_RECORDS);
        UrlRequestUtils.requestForList(MainActivity.main, url, null, HttpMethod.GET, true, handler, BoughtGoodRecordsBean.class, GOOD_BOUGHT_RECORDS);
    }

    /**
     * Tap guard for onItemClick: set by the first tap, then cleared by a runnable posted 2000 ms
     * later.
     */
    boolean isClick = false;

    /**
     * Bound to the looper of the thread that constructs the fragment. msg.what 200 carries the
     * list in msg.obj, 201 marks a failed request, and other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 200:

                        switch (msg.arg1) {
                            case GOOD_BOUGHT_RECORDS:
                                List<BoughtGoodRecordsBean> boughtGoods = (List<BoughtGoodRecordsBean>) msg.obj;
                                // A null list and an empty list both show the empty view. The
                                // adapter is refreshed in either case.
                                if (boughtGoods != null && boughtGoods.size() > 0) {
                                    boughtGoodRecordsBeen.addAll(boughtGoods);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                boughtGoodRecordsAdapter.notifyDataSetChanged();
                                break;
                        }
                        break;
                    case 201:
                        // The empty view is changed only while the fragment is attached, but the
                        // failure toast is shown regardless.
                        if (isAdded()) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        ViewInject.toast(resources.getString(R.string.apply_net_data_failed));
                        break;
                    default:
                        break;
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                Utils.popBackStack(getActivity());
                break;
            case R.id.iv_more_menu:
                // The icon stays hidden while the popup is open and comes back through the dismiss
                // listener.
                ivMoreMenu.setVisibility(View.GONE);
                moreMenuPopupWindow.showAsDropDown(line);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: two taps 500 ms apart open one detail screen. The second tap is ignored because
        // isClick stays true until the reset 2000 ms after the first tap.
        if (!isClick) {
            isClick = true;

            // The record id is passed under "itemId". Category "A" opens the goods detail screen
            // and "B" opens the service goods detail screen. Any other category opens nothing but
            // still starts the 2000 ms lockout.
            if (boughtGoodRecordsBeen.get(position) != null && isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putString("itemId", boughtGoodRecordsBeen.get(position).getId());
                if ("A".equals(boughtGoodRecordsBeen.get(position).getCategoryType())) {
                    FragmentUtils.addNoDrawingFragment(getActivity(), new SBGoodDetailFragment(), BoughtGoodRecordsFragment.this, bundle, R.id.content);
                } else if ("B".equals(boughtGoodRecordsBeen.get(position).getCategoryType())) {
                    FragmentUtils.addNoDrawingFragment(getActivity(), new SBServerGoodDetailFragment(), BoughtGoodRecordsFragment.this, bundle, R.id.content);
                }
            }
            // The reset is posted on a new Handler bound to the calling thread's looper, whether
            // or not a screen was opened.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    isClick = false;
                }
            }, 2000);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
