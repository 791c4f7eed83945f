/*
 * Shows the name and address from the intent extras and centres the Baidu MapView on mapLat/mapLng
 * at zoom mapLevel. The activity's resume, pause and destroy calls are passed on to the map view.
 */
package com.gy.amobile.person.refactor.im.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.gy.amobile.person.R;

/**
 * Shows a location that came in a chat message: the map at that point, with its name and address
 * (extras mapName, mapAdr, mapLat, mapLng, mapLevel).
 */
public class ImLocationPreViewAty extends Activity {
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.im_location_preview);
		mapView = (MapView) findViewById(R.id.im_location_preview_map);
		((TextView) findViewById(R.id.im_location_preview_name)).setText(getIntent().getStringExtra("mapName"));
		((TextView) findViewById(R.id.im_location_preview_address)).setText(getIntent().getStringExtra("mapAdr"));
		findViewById(R.id.im_location_preview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The coordinates and zoom arrive as strings. If any of them is missing or not a number,
		// parsing throws, the map keeps its default view, and the name and address still show.
		try {
			LatLng point = new LatLng(Double.parseDouble(getIntent().getStringExtra("mapLat")),
					Double.parseDouble(getIntent().getStringExtra("mapLng")));
			float level = Float.parseFloat(getIntent().getStringExtra("mapLevel"));
			BaiduMap map = mapView.getMap();
			map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, level));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mapView is set in onCreate before these lifecycle calls run, and the map view follows
		// the activity through onResume, onPause and onDestroy.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
