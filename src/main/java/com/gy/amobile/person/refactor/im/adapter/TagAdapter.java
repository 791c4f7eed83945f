package com.gy.amobile.person.refactor.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.model.FriendTeam;
import com.gy.amobile.person.refactor.im.widget.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * All labels, for a FlowTagLayout: a label shows selected while its team is checked, and a tap
 * that selects or clears it sets the team's check.
 */
public class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {
	private final Context mContext;
	private final List<FriendTeam> mDataList = new ArrayList<FriendTeam>();

	public TagAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public FriendTeam getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.im_tag_item, null);
		TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
		tvTag.setText(mDataList.get(position).getTeamName());
		return view;
	}

	/** Replaces the labels (the same team objects, so checks set here show in the caller's list). */
	public void clearAndAddAll(List<FriendTeam> datas) {
		mDataList.clear();
		if (datas != null) {
			mDataList.addAll(datas);
		}
		notifyDataSetChanged();
	}

	@Override
	public boolean isSelectedPosition(int position) {
		return mDataList.get(position).isCheck();
	}

	/** Called by the FlowTagLayout when a tap selects or clears the label. */
	public void setChecked(int position, boolean checked) {
		mDataList.get(position).setCheck(checked);
	}
}
