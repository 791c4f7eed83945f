/*
 * Shows a store on a Baidu map and plans driving, transit or walking routes from the user's stored
 * coordinates to the store. initData reads the store and extras from the intent, turns the store
 * landmark into endLat, and creates the map handle and route search. initWidget then wires marker
 * and map taps, hides map controls and draws the store marker with its popup. Route buttons call
 * searchRoute, and its answer comes back through an onGet...RouteResult callback, which draws the
 * first line. showOverlay and MyAdapter read the same three result fields, and searchRoute clears
 * all three so only the newest search is seen.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.annotation.SuppressLint;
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
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.StatusBar;

public class BaiduMapActivity extends BaseActivity implements
		BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener,
		AdapterView.OnItemClickListener {

	private final static int GETFINDMAP = 1000;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	// 驾车
	@BindView(click = true, id = R.id.mapdrive)
	private ImageView mDriveImage;
	// 公交
	@BindView(click = true, id = R.id.mapbus)
	private ImageView mBusImage;
	// 步行
	@BindView(click = true, id = R.id.mapwalk)
	private ImageView mWalkImage;
	// 地图
	@BindView(id = R.id.bmapsView)
	private MapView mMapView;
	// 路线列表
	@BindView(id = R.id.map_listview)
	private ListView mListView;
	// 父布局
	@BindView(id = R.id.map_popwin)
	private View mPopView;

	@BindView(id = R.id.map_close, click = true)
	private Button btnClose;

	/**
	 * Built only when storeInf is present, and turned into the info-window bitmap each time the
	 * store marker is tapped.
	 */
	private View dialogView;

	private StoreInf storeInf;

	private BaiduMap mBaiduMap = null;
	/**
	 * The line and overlay currently drawn, replaced by each successful callback and by
	 * showOverlay.
	 */
	RouteLine route = null;
	OverlayManager routeOverlay = null;
	/**
	 * Route overlays return their start and end icons only while this is true, and return null
	 * otherwise.
	 */
	boolean useDefaultIcon = false;

	// 起始和终点坐标
	LatLng startLat;
	LatLng endLat;
	RoutePlanSearch mSearch = null; // 搜索模块

	// 公交，驾车，步行的结果路线数据
	private DrivingRouteResult mDrivingResult;
	private TransitRouteResult mTransitResult;
	private WalkingRouteResult mWalkingResult;
	// 适配器
	private MyAdapter mAdapter;

	private String shopId; // 店铺id
	String mCity;// 城市
	String mAddr;// 地址
	private BitmapDescriptor mCurrentMarker;
	private Marker mMarker;
	private InfoWindow mInfoWindow;
	/**
	 * Store marker icon, loaded in initData, which must run before initDialogView uses it.
	 */
	private BitmapDescriptor bd;
	private String TAG = "BaiduMapActivity";


	/**
	 * Fills the popup with the company name, the address and the contact, each prefixed by a
	 * string resource, and loads the 200x200 logo. It then adds a draggable marker at endLat with
	 * z-index 9. mMarker keeps that marker so the marker-tap listener can tell it apart from route
	 * markers. It needs endLat, bd and mBaiduMap from initData.
	 */
	private void initDialogView(){
		if (null != storeInf){

			dialogView = LayoutInflater.from(this).inflate(R.layout.map_dialog, null);
			ImageView ivIcon = (ImageView) dialogView.findViewById(R.id.iv_icon);
			TextView tvGoodsTitle = (TextView) dialogView.findViewById(R.id.tv_goods_title);
			TextView tvDesc = (TextView) dialogView.findViewById(R.id.tv_desc);
			TextView tvAddr = (TextView) dialogView.findViewById(R.id.tv_address);

			tvGoodsTitle.setText(storeInf.getCompanyName());
			tvAddr.setText(ApplicationHelper.getInstatnce().getResources()
                    .getString(R.string.addr)+storeInf.getAddr());
			tvDesc.setText(ApplicationHelper.getInstatnce().getResources()
                    .getString(R.string.tel)+storeInf.getContactWay());
			HSImageLoadManager.getInstance(getApplicationContext()).load(ivIcon,storeInf.getLogo().getP200x200());


			//在地图上画一个点
			OverlayOptions oo = new MarkerOptions().position(endLat).icon(bd)
					.zIndex(9).draggable(true);
			mMarker = (Marker) mBaiduMap.addOverlay(oo);
		}

		// Runs even without a store, so the map is always centred on endLat at zoom 16, which is
		// 0,0 when the landmark could not be read.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(endLat, 16.0f);
		mBaiduMap.setMapStatus(msu);
	}


	@Override
	public void setRootView() {
		setContentView(R.layout.map_layout);
		StatusBar.windowBar(this,R.color.title_bar_bg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void initData() {
		super.initData();
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// 获取商店详情数据
		storeInf = (StoreInf)getIntent().getSerializableExtra("storeInf");
		// 店铺id
		shopId = getIntent().getExtras().getString("ShopId");
		// 城市
		mCity = getIntent().getStringExtra("City");
		// 地址
		mAddr = getIntent().getStringExtra("Addr");
		// 当前所在位置的坐标
		double mLatitude = ApplicationHelper.latitude;
		double mLongitude = ApplicationHelper.longitude;

		String landMark = storeInf.getLandMark();

		// The landmark is read as "lat,lng". For "22.5,114.0", enLatitude is 22.5 and enLongitude
		// is 114.0. Empty text or text without a comma leaves both at 0, and a non-numeric part
		// throws NumberFormatException.
		double enLatitude = 0;
		double enLongitude = 0;
		if (!StringUtils.isEmpty(landMark) && landMark.contains(",")){
			String landmarks[] = landMark.split(",");
			enLatitude = Double.parseDouble(landmarks[0]);
			enLongitude = Double.parseDouble(landmarks[1]);
		}

		HSLoger.debug(TAG, "shopId--->" + shopId + "  mCity--->" + mCity + "  mAddr--->" + mAddr + "  mLatitude--->" + mLatitude
                + "  mLongitude--->" + mLongitude+"  enLatitude--->"+ enLatitude + "  enLongitude--->" + enLongitude);
		// 起始点
		startLat = new LatLng(mLatitude, mLongitude);
		// 结束点 店铺坐标
		endLat = new LatLng(enLatitude, enLongitude);


		bd = BitmapDescriptorFactory
				.fromResource(R.drawable.ec_map_icon);
		// initWidget calls mBaiduMap directly, so the map handle and search are created here
		// first. The activity receives every route result through the callbacks below.
		mBaiduMap = mMapView.getMap();
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);


	}

	@Override
	protected void initWidget() {
		super.initWidget();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		titleBar.setTitleText(getResources().getString(R.string.map));


		// Shows the popup only for the store marker, placed 47 px above its position, and tapping
		// the popup hides it. Every marker tap is consumed by returning true. Each route callback
		// later replaces this listener with the route overlay, and mBaiduMap.clear() removes the
		// store marker as well.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				if (mMarker != null){
					InfoWindow.OnInfoWindowClickListener listener = null;

					listener = new InfoWindow.OnInfoWindowClickListener() {
						public void onInfoWindowClick() {
							mBaiduMap.hideInfoWindow();
						}
					};
					if (marker == mMarker){
						LatLng ll = marker.getPosition();

						mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(dialogView),
								ll, -47, listener);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				}
				return true;
			}
		});
		hideZoomControl();
		initMapClickEvent();

		initDialogView();
	}

	/*
	 * 隐藏地图自带的缩放控件
	 */
	public void hideZoomControl()
	{
		// Hides the first ZoomControls child it finds, turns off the compass, and then removes
		// whatever child sits at index 1, whatever the loop found.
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
		// 去除指南针Compass
		mBaiduMap.getUiSettings().setCompassEnabled(false);
		// 移除地图的第二个子控件
		mMapView.removeViewAt(1);
	}



	private void initMapClickEvent()
	{
		// Tapping empty map hides any open popup, and POI taps are not consumed. This anonymous
		// listener is the one registered, not the activity's own onMapClick.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener()
		{
			@Override
			public boolean onMapPoiClick(MapPoi arg0)
			{
				return false;
			}
			@Override
			public void onMapClick(LatLng arg0)
			{
				mBaiduMap.hideInfoWindow();
			}
		});
	}

	/**
	 * Each route button resets all three icons, marks its own as selected, shows a loading HUD and
	 * starts a search with its type code. The HUD is dismissed in the result callback, or in
	 * searchRoute if the request could not be sent. The close button hides the route list panel.
	 */
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			// 驾车
			case R.id.mapdrive:
				resetImageView(); // 初始化按钮
				mDriveImage.setImageResource(R.drawable.map_drive_s); // 选中
				HSHud.showLoadingMessage(aty, ApplicationHelper.getInstatnce()
						.getResources().getString(R.string.search_loading), true);
				searchRoute(0);// 搜索
				break;
			// 公交
			case R.id.mapbus:
				resetImageView(); // 初始化按钮
				mBusImage.setImageResource(R.drawable.map_bus_s);
				HSHud.showLoadingMessage(aty, ApplicationHelper.getInstatnce()
						.getResources().getString(R.string.search_loading), true);
				searchRoute(1);
				break;
			// 步行
			case R.id.mapwalk:
				resetImageView(); // 初始化按钮
				mWalkImage.setImageResource(R.drawable.map_walk_s);
				HSHud.showLoadingMessage(aty, ApplicationHelper.getInstatnce()
						.getResources().getString(R.string.search_loading), true);
				searchRoute(2);
				break;
			// 关闭
			case R.id.map_close:
				mPopView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * 初始换搜索按钮
	 */
	void resetImageView() {
		mDriveImage.setImageResource(R.drawable.map_drive);
		mBusImage.setImageResource(R.drawable.map_bus);
		mWalkImage.setImageResource(R.drawable.map_walk);
	}

	/**
	 * 搜索
	 *
	 * @param type 0:驾车，1:公交，2:步行
	 */
	void searchRoute(int type) {
		// Only the callback for this search sets a result, so clearing all three keeps showOverlay
		// and MyAdapter from reading a result left over from an earlier mode.
		mDrivingResult = null;
		mTransitResult = null;
		mWalkingResult = null;
		boolean res = false; // 是否执行搜索
		// The list panel is hidden for every mode, and only a successful transit result shows it
		// again.
		mPopView.setVisibility(View.GONE);

		PlanNode stNode = PlanNode.withLocation(startLat); // 起始点
		PlanNode enNode = PlanNode.withLocation(endLat); // 结束点
		if (type == 0) {
			// 驾车搜索
			res = mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode)
					.to(enNode));
		} else if (type == 1) {
			// 公交搜索
			res = mSearch.transitSearch(new TransitRoutePlanOption().from(stNode)
					.city(mCity).to(enNode));
		} else if (type == 2) {
			// 步行搜索
			res = mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode)
					.to(enNode));
		}
		HSLoger.systemOutLog("res=====" + res);
		// false means the request was not sent, so no callback will arrive to dismiss the HUD, and
		// it is dismissed here.
		if (!res) { // 搜索失败
			HSHud.dismiss();
			Toast.makeText(this, R.string.search_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mSearch != null) {
			// The route search is released before the map view is destroyed.
			mSearch.destroy();
		}
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * 步行模式的回调
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// The HUD is dismissed first in every case. A null or failed result shows a toast, and an
		// ambiguous-address error then returns with nothing drawn. On success the map is cleared,
		// the first route line is drawn, the overlay takes over marker taps and the camera zooms
		// to fit the route. Any exception in drawing, for example from an empty line list, is
		// swallowed.
		HSHud.dismiss();
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this,
					getResources().getString(R.string.poi_search_tip),
					Toast.LENGTH_SHORT).show();
		}
		if (result != null
				&& result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			try {
				mBaiduMap.clear();
				mWalkingResult = result;
				route = result.getRouteLines().get(0);
				WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(
						mBaiduMap);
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
	 * 公交模式的回调
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// The transit callback works like the walking one. It also shows the route list panel with
		// the end address mAddr and refreshes the adapter so each transit line gets a row.
		HSHud.dismiss();
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this,
					getResources().getString(R.string.poi_search_tip),
					Toast.LENGTH_SHORT).show();
		}
		if (result != null
				&& result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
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

				TextView text = (TextView) findViewById(R.id.map_end);
				text.setText(mAddr);
				mAdapter.notifyDataSetChanged();
				mMapView.refreshDrawableState();
			} catch (Exception e) {

			}

		}
	}

	/**
	 * 驾车模式的回调
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// The driving callback handles errors like the walking one and draws the first driving
		// line. It does not show the list panel.
		HSHud.dismiss();
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this,
					getResources().getString(R.string.poi_search_tip),
					Toast.LENGTH_SHORT).show();
		}
		if (result != null
				&& result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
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

	@Override
	public void onMapClick(LatLng arg0)
	{
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0)
	{
		return false;
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0)
	{
	}

	//定制RouteOverly
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * The custom overlays in this file override only the start and end markers, using
		 * useDefaultIcon.
		 */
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

	private void showOverlay(int idx)
	{
		if (mDrivingResult != null)
		{
			mBaiduMap.clear();
			route = mDrivingResult.getRouteLines().get(idx);
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
			routeOverlay = overlay;
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(mDrivingResult.getRouteLines().get(idx));
			overlay.addToMap();
			overlay.zoomToSpan();
			mMapView.refreshDrawableState();
		}
		else if (mTransitResult != null)
		{
			mBaiduMap.clear();
			route = mTransitResult.getRouteLines().get(idx);
			TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(mTransitResult.getRouteLines().get(idx));
			overlay.addToMap();
			overlay.zoomToSpan();
			mMapView.refreshDrawableState();
		}
		else if (mWalkingResult != null)
		{
			mBaiduMap.clear();
			route = mWalkingResult.getRouteLines().get(idx);
			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(mWalkingResult.getRouteLines().get(idx));
			overlay.addToMap();
			overlay.zoomToSpan();
			mMapView.refreshDrawableState();
		}
	}

	// ListView的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		showOverlay(position);
	}

	/**
	 * 自定义适配器.
	 * <p>
	 * 线条适配器
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// One row per transit line. After a driving or walking search, or with no search yet,
			// the count is 0.
			return mTransitResult != null ? mTransitResult.getRouteLines()
					.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			// A new row is inflated on every call and the recycled view is ignored, so step rows
			// never pile up on a reused view. The method returns null when there is no transit
			// result, but getCount is 0 in that case.
			View mView = null;
			if (mTransitResult != null) {
				mView = LayoutInflater.from(BaiduMapActivity.this).inflate(
						R.layout.map_item, null);
				TransitRouteLine line = mTransitResult.getRouteLines().get(
						position);
				TextView text = (TextView) mView.findViewById(R.id.map_title);
				text.setText(line.getTitle()); // 标题
				TextView distanceText = (TextView) mView
						.findViewById(R.id.map_distance);
				distanceText.setText(line.getDistance() + BaiduMapActivity.this.getString(R.string.metre)); // 距离
				TextView timeText = (TextView) mView.findViewById(R.id.map_time);
				// Integer division truncates the duration: 1500 becomes 25 and 119 becomes 1
				// before the minute label is added.
				timeText.setText(line.getDuration() / 60 + BaiduMapActivity.this.getString(R.string.minute)); // 时间

				// 线条详细信息标题
				LinearLayout layout = (LinearLayout) mView
						.findViewById(R.id.map_item);
				// Adds one map_line row per transit step, showing that step's instructions,
				// beneath the line's summary.
				for (int i = 0; i < line.getAllStep().size(); i++) {
					TransitRouteLine.TransitStep step = line.getAllStep().get(i);
					// 线条详细信息
					View stepView = LayoutInflater.from(BaiduMapActivity.this)
							.inflate(R.layout.map_line, null);
					TextView stepText = (TextView) stepView
							.findViewById(R.id.map_line);
					stepText.setText(step.getInstructions());
					layout.addView(stepView);
				}
			}
			return mView;
		}
	}
}
