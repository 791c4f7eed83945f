/*
 * Shows a store's location on a Baidu map and plans driving, transit or walking routes to it from
 * the app's stored start position. Fragment arguments supply the store record, city and address.
 * initData parses the store's landmark into the end point and creates the map handle and route
 * search client; initWidget then places the store marker and wires the map clicks. Tapping a mode
 * button calls searchRoute, and its asynchronous result arrives in one of the onGet...Result
 * callbacks, which clear the map and draw the first route line. Only transit results fill the list
 * panel, and tapping a row redraws that line through showOverlay.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.common.TitleBar;
import com.gy.amobile.person.refactor.hsec.model.StoreInf;
import com.gy.amobile.person.refactor.hsec.model.SundryPicSize;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;

/**
 * The fragment registers itself in initData as the route-plan result listener and in initData as
 * the list item listener; its own map-click methods behave like the anonymous listener set in
 * initMapClickEvent.
 */
public class BaiduMapFragment extends HSBaseFragment implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener, AdapterView.OnItemClickListener {
    /**
     * Holds the transit route choices; its adapter reads only mTransitResult, so it stays empty
     * after driving or walking searches.
     */
    @BindView(id = R.id.map_listview)
    private ListView mListView;
    /**
     * Panel wrapping the list and the end address; it is made visible only by a successful transit
     * result, and is hidden again by each new search or by the close button.
     */
    @BindView(id = R.id.map_popwin)
    private View mPopView;
    /**
     * Fields marked click = true send their taps to widgetClick, where the three mode images act
     * as a single-choice row.
     */
    @BindView(click = true, id = R.id.mapdrive)
    private ImageView mDriveImage;
    @BindView(click = true, id = R.id.mapbus)
    private ImageView mBusImage;
    @BindView(click = true, id = R.id.mapwalk)
    private ImageView mWalkImage;
    @BindView(click = true, id = R.id.map_close)
    private Button btnClose;
    @BindView(id = R.id.bmapsView)
    private MapView mMapView = null;
    /**
     * Obtained from mMapView in initData; everything that draws on or listens to the map uses it,
     * so it must be set before initWidget runs.
     */
    private BaiduMap mBaiduMap = null;
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    private BitmapDescriptor mCurrentMarker;
    /**
     * The route line and overlay drawn last, replaced on each successful result or list choice.
     */
    RouteLine route = null;
    OverlayManager routeOverlay = null;
    private Marker mMarker;
    /**
     * Read by the three overlay subclasses; while it is false, their start and terminal icon
     * methods return null.
     */
    boolean useDefaultIcon = false;
    private InfoWindow mInfoWindow;

    RoutePlanSearch mSearch = null;
    private Context context;
    private static final int GETFINDMAP = 1000;
    String mCity;
    String mAddr;
    /**
     * startLat comes from the app's stored start coordinates and endLat from the store landmark;
     * both are fixed in initData and reused by every search.
     */
    LatLng startLat, endLat;
    /**
     * At most one of these three is non-null after a search, because searchRoute nulls all three
     * and each callback fills only its own; showOverlay relies on this to pick the mode.
     */
    private DrivingRouteResult mDrivingResult;
    private TransitRouteResult mTransitResult;
    private WalkingRouteResult mWalkingResult;
    private MyAdapter mAdapter;
    /**
     * Info-window content built from storeInf; it stays null when there is no store record.
     */
    private View dialogView;
    /**
     * Icon for the store marker, created once in initData.
     */
    private BitmapDescriptor bd;
    private TextView text;
    private StoreInf storeInf;

    private String shopId;
    private String TAG="BaiduMapActivity";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflating views, showing toasts and running the loading hud from callbacks that
        // have no context of their own.
        this.context = context;
    }

    /**
     * Builds the store's info card, drops a draggable marker at endLat, then centers the map there
     * at zoom 16. With no store record, no card or marker is made, but the camera still moves to
     * endLat, which is then (0,0). Needs endLat, bd and mBaiduMap from initData.
     */
    private void initDialogView() {
        if (storeInf != null) {
            dialogView = LayoutInflater.from(context).inflate(R.layout.map_dialog, null);

            ImageView ivIcon = (ImageView) dialogView.findViewById(R.id.iv_icon);
            TextView tvGoodsTitle = (TextView) dialogView.findViewById(R.id.tv_goods_title);
            TextView tvDesc = (TextView) dialogView.findViewById(R.id.tv_desc);
            TextView tvAddr = (TextView) dialogView.findViewById(R.id.tv_address);

            tvGoodsTitle.setText(storeInf.getCompanyName());
            // The label resource text is joined directly to the raw value, so the address label is
            // followed by storeInf.getAddr() with nothing in between.
            tvAddr.setText(ApplicationHelper.getInstatnce().getResources().getString(R.string.addr) + storeInf.getAddr());
            tvDesc.setText(ApplicationHelper.getInstatnce().getResources().getString(R.string.tel) + storeInf.getContactWay());

            SundryPicSize logo = storeInf.getLogo();
            if (logo != null) {
                // The logo is loaded from its source-size image only when the store has one;
                // otherwise the layout's own image stays.
                HSImageLoadManager.getInstance(context).load(ivIcon, logo.getSourceSize());
            }

            // zIndex 9 keeps the marker above overlays with a lower index.
            OverlayOptions oo = new MarkerOptions().position(endLat).icon(bd).zIndex(9).draggable(true);
            mMarker = (Marker) mBaiduMap.addOverlay(oo);
        }
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(endLat, 16.0f);
        mBaiduMap.setMapStatus(msu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView must follow the fragment lifecycle, so resume, pause and destroy are each
        // forwarded to it.
        mMapView.onResume();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // The container is not used; the layout is inflated unattached.
        return View.inflate(getContext(),R.layout.map_layout,null);
    }

    /**
     * Reads the arguments, computes both route ends, and creates the map handle and route search
     * client that initWidget and the click handlers depend on.
     */
    @Override
    protected void initData() {
        super.initData();
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        // Item taps reach onItemClick, which redraws the tapped transit line.
        mListView.setOnItemClickListener(this);


        Bundle bundle = getArguments();
        // storeInf may be absent; both later uses check it for null, and the end point then falls
        // back to (0,0).
        storeInf = (StoreInf) bundle.getSerializable("storeInf");
        shopId = bundle.getString("ShopId");
        // mCity is used only by transit searches, which are scoped to a city.
        mCity = bundle.getString("City");
        mAddr = bundle.getString("Addr");

        double mLatitude = ApplicationHelper.helper.getStartlatitude();
        double mLongitude = ApplicationHelper.helper.getStartlongitude();

        String landMark = storeInf != null ? storeInf.getLandMark() : null;
        double enLatitude =0.0;
        double enLongitude = 0.0;

        // The landmark is read as "latitude,longitude": for "22.5,114.1" the split gives 22.5 and
        // 114.1. Empty text or text without a comma leaves both at 0.0, any part after a second
        // comma is ignored, and a non-numeric part makes parseDouble throw NumberFormatException.
        if (!StringUtils.isEmpty(landMark) && landMark.contains(",")) {
            enLatitude = Double.parseDouble(landMark.split(",")[0]);
            enLongitude = Double.parseDouble(landMark.split(",")[1]);
        }

        HSLoger.debug(TAG, "shopId--->" + shopId + "  mCity--->" + mCity + "  mAddr--->" + mAddr + "  mLatitude--->" + mLatitude + "" +
                "  mLongitude--->" + mLongitude + "  enLatitude--->" + enLatitude + "  enLongitude--->" + enLongitude);

        startLat = new LatLng(mLatitude, mLongitude);
        endLat = new LatLng(enLatitude, enLongitude);

        bd = BitmapDescriptorFactory
                .fromResource(R.drawable.ec_map_icon);

        // initWidget and initDialogView both dereference this handle.
        mBaiduMap = mMapView.getMap();
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        // Results for all three modes come back through this fragment's onGet...Result methods.
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * Relies on initData having run first: it uses mBaiduMap and, through initDialogView, endLat
     * and bd.
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Clears window dimming on the host activity.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        titleBar.setTitleBackground();
        titleBar.setTitleText(ApplicationHelper.getInstatnce().getResources().getString(R.string.map));
        text = (TextView)parentView.findViewById(R.id.map_end);
        // Shows the store card only when the tapped marker is the store marker; taps on any other
        // marker are consumed with no window. Route callbacks later replace this listener with
        // their overlay, so it works only until the first route is drawn.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(final Marker marker) {

                if (null != mMarker) {
                    InfoWindow.OnInfoWindowClickListener listener = null;
                    if (marker == mMarker) {
                        listener = new InfoWindow.OnInfoWindowClickListener() {

                            @Override
                            public void onInfoWindowClick() {
                                mBaiduMap.hideInfoWindow();
                            }
                        };
                        LatLng ll = marker.getPosition();
                        // The card view is rendered to a bitmap and anchored at the marker
                        // position with a -47 y offset; tapping the window closes it.
                        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(dialogView), ll, -47, listener);

                        if (mMarker !=null) {
                            mBaiduMap.showInfoWindow(mInfoWindow);
                        }
                    }
                }

                // Returning true consumes the tap.
                return true;
            }
        });
        hideZoomControl();
        initMapClickEvent();
        initDialogView();
    }

    /**
     * Hides the map's built-in ZoomControls child if one is found, turns the compass off, then
     * removes the map view's child at index 1.
     */
    public void hideZoomControl() {
        int childCount = mMapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < childCount; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        if (zoom != null) {
            zoom.setVisibility(View.GONE);
        }
        mBaiduMap.getUiSettings().setCompassEnabled(false);

        // Runs whether or not a ZoomControls child was found, so the map view needs at least two
        // children at this point.
        mMapView.removeViewAt(1);
    }

    private void initMapClickEvent() {
        // Any tap on blank map closes an open info window; POI taps return false.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }

            @Override
            public void onMapClick(LatLng arg0) {
                mBaiduMap.hideInfoWindow();
            }
        });
    }

    /**
     * Each mode button clears the highlight on all three, highlights itself, shows the loading hud
     * and starts a search. The hud is dismissed by the result callback, or by searchRoute when the
     * request cannot be sent.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.mapdrive:
                resetImageView();
                mDriveImage
                        .setImageResource(R.drawable.map_drive_s);
                HSHud.showLoadingMessage(
                        context,
                        ApplicationHelper.getInstatnce().getResources().getString(R.string.search_loading), true);
                // 0 is driving, 1 transit and 2 walking, matching the branches in searchRoute.
                searchRoute(0);
                break;
            case R.id.mapbus:

                resetImageView();
                mBusImage.setImageResource(R.drawable.map_bus_s);
                HSHud.showLoadingMessage(
                        context,
                        ApplicationHelper.getInstatnce().getResources().getString(R.string.search_loading), true);
                searchRoute(1);
                break;
            case R.id.mapwalk:
                resetImageView();
                mWalkImage
                        .setImageResource(R.drawable.map_walk_s);
                HSHud.showLoadingMessage(
                        context,
                        ApplicationHelper.getInstatnce().getResources().getString(R.string.search_loading), true);
                searchRoute(2);
                break;
            case R.id.map_close:
                // Hides only the list panel; the drawn route stays on the map.
                mPopView.setVisibility(View.GONE);
                break;
        }

    }
    /**
     * Restores the unselected icon on all three mode buttons before one is highlighted.
     */
    void resetImageView() {
        mDriveImage
                .setImageResource(R.drawable.map_drive);
        mBusImage.setImageResource(R.drawable.map_bus);
        mWalkImage
                .setImageResource(R.drawable.map_walk);
    }

    /**
     * Starts an asynchronous route request from startLat to endLat. Type 0 drives, 1 takes transit
     * within mCity and 2 walks; any other value sends nothing and is reported as a failure.
     * Clearing the three stored results first stops showOverlay from drawing a stale mode.
     */
    void searchRoute(int type) {
        mDrivingResult = null;
        mTransitResult = null;
        mWalkingResult = null;
        mPopView.setVisibility(View.GONE);
        PlanNode stNode = PlanNode.withLocation(startLat);
        PlanNode enNode = PlanNode.withLocation(endLat);
        boolean res = false;
        if (type == 0) {
            res = mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode).to(enNode));
        } else if (type == 1) {
            res = mSearch.transitSearch((new TransitRoutePlanOption())
                    .from(stNode).to(enNode).city(mCity));
        } else if (type == 2) {
            res = mSearch.walkingSearch((new WalkingRoutePlanOption())
                    .from(stNode).to(enNode));
        }
        HSLoger.systemOutLog("res=====" + res);
        // false means the request was not sent, so no callback will come to close the hud; it is
        // closed here and a failure toast is shown.
        if (res == false) {
            HSHud.dismiss();
            Toast.makeText(context, R.string.search_fail,
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The search client is released before the map view is destroyed.
        if (mSearch != null) mSearch.destroy();
        mMapView.onDestroy();

        super.onDestroy();
    }

    /**
     * A null or failed result shows a tip toast. On success, the map is cleared and the first
     * walking line is drawn and framed; walking results never open the list panel.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        HSHud.dismiss();
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(
                    context,
                    resources.getString(R.string.poi_search_tip),
                    Toast.LENGTH_SHORT).show();
        }
        if (result != null
                && result.error == SearchResult.ERRORNO.NO_ERROR) {
            try {
                // clear() removes every overlay, including the store marker placed by
                // initDialogView.
                mBaiduMap.clear();
                mWalkingResult = result;
                // The first line is shown by default; an empty line list would throw here and end
                // in the catch below, leaving the map cleared.
                route = result.getRouteLines().get(0);
                WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(
                        mBaiduMap);
                // The overlay becomes the marker listener, replacing the store-card listener set
                // in initWidget.
                mBaiduMap.setOnMarkerClickListener(overlay);
                routeOverlay = overlay;
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
                mMapView.refreshDrawableState();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same flow as the walking callback, but it also opens the list panel with the end address and
     * refreshes the adapter so every transit line is listed.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        HSHud.dismiss();
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context,
                    getResources().getString(R.string.poi_search_tip),
                    Toast.LENGTH_SHORT).show();
        }

        if (result != null
                && result.error == SearchResult.ERRORNO.NO_ERROR) {
            try {
                mBaiduMap.clear();
                mTransitResult = result;
                route = result.getRouteLines().get(0);
                TransitRouteOverlay overlay = new MyTransitRouteOverlay(
                        mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                routeOverlay = overlay;
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
                mPopView.setVisibility(View.VISIBLE);
                text.setText(mAddr);
                // getCount reads mTransitResult, set just above, so the list grows to the number
                // of returned lines.
                mAdapter.notifyDataSetChanged();
                mMapView.refreshDrawableState();

            } catch (Exception e) {
            }
        }
    }

    /**
     * Lists transit lines only; the count is zero unless mTransitResult is set.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTransitResult != null ? mTransitResult.getRouteLines()
                    .size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            // Items carry no object or id; onItemClick works from the position alone.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated on every call and the recycled view is ignored, so step views
            // never pile up on a reused row.
            View rowView = null;
            if (mTransitResult != null) {
                rowView = LayoutInflater.from(context).inflate(
                        R.layout.map_item, null);
                TransitRouteLine line = mTransitResult.getRouteLines()
                        .get(position);
                TextView text = (TextView) rowView.findViewById(R.id.map_title);
                text.setText(line.getTitle());

                TextView distanceText = (TextView) rowView
                        .findViewById(R.id.map_distance);
                distanceText.setText(line.getDistance() + resources.getString(R.string.metre));
                TextView timeText = (TextView) rowView.findViewById(R.id.map_time);
                // The duration is integer-divided by 60 for the minute label; for example, 1830
                // gives 30 and the remainder is dropped.
                timeText.setText(line.getDuration() / 60 + resources.getString(R.string.minute));
                LinearLayout layout = (LinearLayout) rowView
                        .findViewById(R.id.map_item);

                // One line view is added per step, in route order, under the row's container.
                for (int i = 0; i < line.getAllStep().size(); i++) {
                    TransitRouteLine.TransitStep step = line.getAllStep().get(
                            i);
                    View item = LayoutInflater.from(context).inflate(
                            R.layout.map_line, null);
                    TextView stepText = (TextView) item.findViewById(R.id.map_line);
                    stepText.setText(step.getInstructions());
                    layout.addView(item);
                }
            }

            return rowView;
        }
    }

    /**
     * Same flow as the walking callback, for driving; the list panel stays hidden.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        HSHud.dismiss();
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context,
                    getResources().getString(R.string.poi_search_tip),
                    Toast.LENGTH_SHORT).show();
        }
        if (result != null
                && result.error == SearchResult.ERRORNO.NO_ERROR) {
            try {
                mBaiduMap.clear();
                mDrivingResult = result;
                route = result.getRouteLines().get(0);
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
                        mBaiduMap);
                routeOverlay = overlay;
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
                mMapView.refreshDrawableState();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same effect as the anonymous map-click listener set in initMapClickEvent.
     */
    @Override
    public void onMapClick(LatLng point) {
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        return false;
    }

    /**
     * Redraws route line idx of whichever result is stored, checking driving, then transit, then
     * walking; with none stored it does nothing. The list has rows only while mTransitResult is
     * set, so list taps reach the transit branch.
     */
    private void showOverlay(int idx) {
        if (mDrivingResult != null) {
            mBaiduMap.clear();
            // idx must be below the stored result's line count.
            route = mDrivingResult.getRouteLines().get(idx);
            DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
                    mBaiduMap);
            routeOverlay = overlay;
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(mDrivingResult.getRouteLines().get(
                    idx));
            overlay.addToMap();
            overlay.zoomToSpan();
            mMapView.refreshDrawableState();
        } else if (mTransitResult != null) {
            mBaiduMap.clear();
            route = mTransitResult.getRouteLines().get(idx);
            TransitRouteOverlay overlay = new MyTransitRouteOverlay(
                    mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(mTransitResult.getRouteLines().get(
                    idx));
            overlay.addToMap();
            overlay.zoomToSpan();
            mMapView.refreshDrawableState();
        } else if (mWalkingResult != null) {
            mBaiduMap.clear();
            route = mWalkingResult.getRouteLines().get(idx);
            WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(
                    mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(mWalkingResult.getRouteLines().get(
                    idx));
            overlay.addToMap();
            overlay.zoomToSpan();
            mMapView.refreshDrawableState();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions map one to one onto the transit route lines.
        showOverlay(position);
    }

    /**
     * Transit overlay whose start and end icons come from icon_st and icon_en only when
     * useDefaultIcon is true.
     */
    private class MyTransitRouteOverlay extends TransitRouteOverlay {
        public MyTransitRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    /**
     * Driving overlay with the same icon rule as the transit one.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_en);
            }
            return null;
        }

    }

    /**
     * Walking overlay with the same icon rule as the transit one.
     */
    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

	/**
	 * Required by the result listener interface; searchRoute never starts a biking search, and
	 * this method does nothing.
	 */
	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {
	}

}
