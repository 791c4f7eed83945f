/*
 * Shows a popup-sized screen listing every country row from the local area table, except the
 * first, with the currently chosen nationality passed in as "nationalName" shown above the list.
 * Tapping a row posts a GyChooseNationliyRec event with that row's country name and number through
 * EventBus and closes the screen. The close area closes it without posting anything.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.dbutils.DButil;
import com.gy.amobile.person.dbutils.TPubAreaTable;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsec.adapter.AppBaseAdapter;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;
import com.gy.mobile.gyaf.util.StatusBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseNationalityRecDialogActivity extends BaseActivity {
	@BindView(id = R.id.listview)
	private ListView listview;

	@BindView(id = R.id.tv_nationality)
	private TextView tvNationality;

	/**
	 * Starts empty. If the database query throws, it stays empty and the list gets no adapter.
	 */
	private List<TPubAreaTable> countrys = new ArrayList<TPubAreaTable>();

	private static final String CTRYCODE = "0";

	private ListViewAdapter adapter;
	int count = 0;

	@BindView(id = R.id.ll_close_dialog_id, click = true)
	private LinearLayout llCloseDialogId;

	private String nationalName = "";// 选择的国家名字

	public static String countryCode;// 选择的国家简称编码

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_profile_choose_nationality);
		StatusBar.windowBar(ChooseNationalityRecDialogActivity.this, R.color.title_bar_bg);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The window is sized from the display: for example, 1920x1080 gives a height of 1536 and
		// a width of 972.
		p.height = (int) (d.getHeight() * 0.8);
		p.width = (int) (d.getWidth() * 0.9);
		getWindow().setAttributes(p);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void initData() {
		super.initData();
		getCountry();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		listview.setDivider(new ColorDrawable(getResources().getColor(R.color.background)));
		listview.setDividerHeight(1);
		Intent intent = getIntent();
		if (intent != null) {
			nationalName = intent.getStringExtra("nationalName");
			if (!StringUtils.isEmpty(nationalName)) {
				tvNationality.setText(nationalName);
			} else {
				tvNationality.setText("");
			}
		}
		listview.setOnItemClickListener(new OnItemClickDoubleEvent() {
			@Override
			public void singleClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong) {
				// `position` indexes the same list object the adapter shows (after the first row
				// was removed), so the tapped row and the posted country match.
				EventBus.getDefault().post(new GyPersonEvent.GyChooseNationliyRec(countrys.get(position).getCountryName(),
						countrys.get(position).getCountryNo()));
				finish();
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_close_dialog_id:
			finish();
			break;
		default:
			break;
		}
	}

	private void getCountry() {
		try {
			countrys = DButil.queryAll(TPubAreaTable.class);
			if (countrys != null && countrys.size() > 0) {
				// Removing the first row shifts every other row down one place. A result with a
				// single row leaves an empty list, while the adapter is still set.
				countrys.remove(0);// 删掉不需要的第一条数据
				adapter = new ListViewAdapter(ChooseNationalityRecDialogActivity.this, countrys);
				listview.setAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class ListViewAdapter extends AppBaseAdapter {
		/**
		 * Holds the same list instance the activity shows, not a copy.
		 */
		private List<TPubAreaTable> countrys;
		private ChooseNationalityRecDialogActivity activity;

		public ListViewAdapter(ChooseNationalityRecDialogActivity activity, List<TPubAreaTable> countrys) {
			super(activity, countrys);
			this.activity = activity;
			this.countrys = countrys;
		}

		class ViewHolder {

			TextView tvType;
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				// Rows are inflated with the activity's `aty` context and reused through the
				// ViewHolder tag, so each call only changes the country name text.
				convertView = View.inflate(ChooseNationalityRecDialogActivity.this.aty, R.layout.hsxt_profile_choose_country_item, null);
				vh = new ViewHolder();

				vh.tvType = (TextView) convertView.findViewById(R.id.type);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();

			}

			TPubAreaTable c = countrys.get(position);
			vh.tvType.setText(c.getCountryName());

			return convertView;

		}
	}

}
