/*
 * Shows POI search results as rows of name and address, and turns a tapped POI into an EventBus
 * event. getView binds each row straight from the allPoi list by position. When the adapter was
 * built with isSelect true, the row's click handler posts GyPersonEvent.SearchAddress, cancels the
 * given MyAddressDialog and pops the activity's fragment back stack. Callers that change allPoi
 * call refresh to redraw.
 */
package com.gy.amobile.person.refactor.hsec.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.gy.amobile.person.R;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsec.view.MyAddressDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SearchAddressAdapter extends BaseAdapter {
	private Context context;
	private List<PoiInfo> allPoi;
    private FragmentActivity activity;
    private MyAddressDialog dialog;
    private boolean isSelect;
    private String city;
    private String locationProvincerec;
	public SearchAddressAdapter(Context context, FragmentActivity activity, List<PoiInfo> allPoi,MyAddressDialog dialog,boolean isSelect,String city,String locationProvincerec) {
		this.context = context;
		this.activity = activity;
		this.allPoi = allPoi;
		this.dialog = dialog;
		this.isSelect = isSelect;
		this.city = city;
		this.locationProvincerec = locationProvincerec;
	}
	
	/**
	 * Calls notifyDataSetChanged and then notifyDataSetInvalidated, so attached lists both rebind
	 * and treat the current data as no longer valid.
	 */
	public void refresh() {
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return allPoi.size();
	}

	/**
	 * Returns null here, and getItemId returns 0 for every row, because getView reads rows from
	 * allPoi directly.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.address_item_adapter, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_address_city = (TextView) convertView.findViewById(R.id.tv_address_city);
		holder.tv_address_detail = (TextView) convertView.findViewById(R.id.tv_address_detail);
		holder.tv_address_city.setText(allPoi.get(position).name);
		holder.tv_address_detail.setText(allPoi.get(position).address);
		// Takes the city from the tapped POI itself; inside the listener this local hides the
		// constructor's city field.
		final String city = allPoi.get(position).city;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With isSelect false, taps do nothing.
				if(isSelect){
					LatLng latLng = allPoi.get(position).location;
					if(latLng == null){
						EventBus.getDefault().post(new GyPersonEvent.SearchAddress(allPoi.get(position).name,city,"",1, ""));
					}else{
						// Appends the coordinates to the name, so "Park" at 22.5, 114.0 gives
						// "Park,22.5,114.0"; a POI without a location sends the bare name.
						EventBus.getDefault().post(new GyPersonEvent.SearchAddress(allPoi.get(position).name+","+latLng.latitude+","+latLng.longitude,city,"",1, ""));
					}
					// The event is posted before the dialog closes and the back stack pops.
					dialog.cancel();
					activity.getSupportFragmentManager().popBackStack();
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_address_city;
		TextView tv_address_detail;
	}

}
