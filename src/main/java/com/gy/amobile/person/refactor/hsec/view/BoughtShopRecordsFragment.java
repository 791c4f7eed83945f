/*
 * Shows the shops the user has bought from, fetched by one GET request that sends the device's
 * current coordinates, with the result returned through a Handler. initWidget builds a four-item
 * drop-down menu, binds the list to an adapter over shopRecords and then fires the request. The
 * handler appends the returned records to that shared list and refreshes the adapter, or reveals
 * the empty view. Tapping a row opens that shop's main screen. Menu items replace this screen with
 * one of four shop record or favourites screens.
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

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.ListScroller;
import com.gy.amobile.person.refactor.hsec.adapter.ShopBoughtAdapter;
import com.gy.amobile.person.refactor.hsec.model.ShopBoughtRecordsBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.MoreMenuPopupWindow;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoughtShopRecordsFragment extends HSBaseFragment implements AdapterView.OnItemClickListener, View.OnTouchListener {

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
     * Hidden during setup; shown by the handler when the request fails or comes back empty.
     */
    @BindView(id = R.id.no_Layout)
    private RelativeLayout emptyView;

    private MoreMenuPopupWindow moreMenuPopupWindow;
    private ShopBoughtAdapter mShopRecordAdapter;
    /**
     * Menu icons in display order, matched by position 0 to 3 in the menu click handler.
     */
    private int[] images = new int[]{
            R.drawable.patronize_shop,
            R.drawable.collection_shop,
            R.drawable.follow_shop,
            R.drawable.history_record
    };

    /**
     * List shared with the adapter; the handler appends to this object in place before calling
     * notifyDataSetChanged.
     */
    private List<ShopBoughtRecordsBean> shopRecords = new ArrayList<ShopBoughtRecordsBean>();

    /**
     * Tag given to requestForList and compared with msg.arg1 in the handler to pick out this
     * response.
     */
    public static final int BOUGHT_SHOP_RECORDS = 140;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hsec_bought_browse_record, container, false);
        // The root consumes all touches through onTouch returning true, so touches are not passed
        // on to views layered beneath.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    protected void initWidget(View v) {
        super.initWidget(v);
        emptyView.setVisibility(View.GONE);
        // Clearing first means a repeated initWidget starts from an empty list rather than adding
        // to rows from an earlier response.
        shopRecords.clear();
        tvTitle.setText(resources.getString(R.string.visit_record));

        moreMenuPopupWindow = new MoreMenuPopupWindow(getActivity());
        moreMenuPopupWindow.addItems(images);
        moreMenuPopupWindow.setOnItemClickListener(new OnItemClickDoubleEvent() {
            @Override
            public void singleClick(AdapterView<?> parent, View view, int position, long id) {
                // A null stored user, or a detached fragment, leads to the login prompt instead of
                // navigation.
                User user = (User) Utils.getObjectFromPreferences();
                // The back stack is popped before the login check, so it is popped even when no
                // user is stored.
                getFragmentManager().popBackStack();
                if (user != null && isAdded()) {

                    Bundle bundle = null;
                    // Position 0 reopens this screen as a new instance. Positions 1 and 2 open
                    // favourite shops and favourite goods with "surround_business". Position 3
                    // opens shop browsing records. Other positions add nothing.
                    if (position == 0) {
                        FragmentUtils.addNoDrawingFragment(getActivity(), new BoughtShopRecordsFragment(), BoughtShopRecordsFragment.this, bundle, R.id.content);
                    } else if (position == 1) {
                        FragmentUtils.addNoDrawingFragment(getActivity(), FavoriteShopFragment.newInstance("surround_business"), BoughtShopRecordsFragment.this, bundle, R.id.content);
                    } else if (position == 2) {
                        FragmentUtils.addNoDrawingFragment(getActivity(), FavoriteGoodsFragment.newInstance("surround_business"), BoughtShopRecordsFragment.this, bundle, R.id.content);
                    } else if (position == 3) {
                        FragmentUtils.addNoDrawingFragment(getActivity(), new ShopBrowsingRecordsFragment(), BoughtShopRecordsFragment.this, bundle, R.id.content);
                    }

                } else {
                    Utils.noLogin(getActivity(), "orange");
                }
                // Closes the popup on both branches; the dismiss listener then shows the menu icon
                // again.
                moreMenuPopupWindow.dismiss();

            }
        });
        moreMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the icon that widgetClick hid when the popup was opened.
                ivMoreMenu.setVisibility(View.VISIBLE);
            }
        });
        // Creates the adapter before the request is fired, because the handler dereferences it on
        // every successful response.
        initListView();
        getFavoriteShopRecords();
    }


    private void initListView() {
        lvShopRecord.setVerticalScrollBarEnabled(true);
        lvShopRecord.setOnScrollListener(new ListScroller(getActivity()));
        lvShopRecord.setOnItemClickListener(this);
        mShopRecordAdapter = new ShopBoughtAdapter(MainActivity.main, shopRecords);
        lvShopRecord.setAdapter(mShopRecordAdapter);
    }


    public void getFavoriteShopRecords() {
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_BOUGHT_SHOP_RECORDS);
        Map<String, Object> params = new HashMap<String, Object>();
        // Joins the two coordinates with a comma. For example, latitude 22.5 and longitude 114.1
        // give "22.5,114.1", which is sent as the landmark parameter.
        String landmark = ApplicationHelper.helper.getLatitude() + "," + ApplicationHelper.helper.getLongitude();
        params.put("landmark", landmark);
        UrlRequestUtils.requestForList(MainActivity.main, url, params, HttpMethod.GET, true, handler, ShopBoughtRecordsBean.class, BOUGHT_SHOP_RECORDS);
    }

    /**
     * Tap guard for onItemClick, set by the first tap and cleared 2000 ms later.
     */
    boolean isClick = false;

    /**
     * Handles the request result on the looper of the thread that constructed the fragment.
     * msg.what 200 carries the list in msg.obj, 201 marks a failure, and other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 200:

                        switch (msg.arg1) {
                            case BOUGHT_SHOP_RECORDS:
                                List<ShopBoughtRecordsBean> shopRecordList = (List<ShopBoughtRecordsBean>) msg.obj;
                                // A null list and an empty list both reveal the empty view, and
                                // the adapter is refreshed either way.
                                if (shopRecordList != null && shopRecordList.size() > 0) {
                                    shopRecords.addAll(shopRecordList);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                mShopRecordAdapter.notifyDataSetChanged();
                                break;

                        }
                        break;
                    case 201:
                        // The empty view is changed only while the fragment is attached; the
                        // failure toast appears regardless.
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
                // The icon is hidden while the popup is open and restored by the dismiss listener.
                ivMoreMenu.setVisibility(View.GONE);
                moreMenuPopupWindow.showAsDropDown(line);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: a second tap 1 s after the first is ignored, since isClick stays true until the
        // reset posted 2000 ms after the first tap.
        if (!isClick) {
            isClick = true;

            // Every row opens the same shop screen, keyed by its id under "vShopId"; there is no
            // per-row branching as in the goods list.
            if (shopRecords.get(position) != null && isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putString("vShopId", shopRecords.get(position).getId());
                //商家类型
                bundle.putString("ShopType", "511");
                FragmentUtils.addNoDrawingFragment(getActivity(), new ShopMainFragment(), BoughtShopRecordsFragment.this, bundle, R.id.content);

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
