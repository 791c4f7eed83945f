/*
 * Lets the user pick a logistics company from a server-loaded grid, or type or search a name under
 * an extra 其它 entry, and passes the chosen name and id to a registered callback before popping the
 * screen. initData sends the list request, and the handler receives the reply, appends the 其它
 * entry and installs GridAdapter. Grid clicks and the search fragment's callback both write the
 * shared mLogistics and logisticsid fields. The confirm click reads those fields, together with
 * whether the search row is visible, to decide what to deliver. Without a callback from
 * setSelectLogistics, confirm only shows a toast.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.FragmentUtils;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.customview.GridViewForScrollView;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectLogisticsCompanyFragment extends HSBaseFragment implements TextWatcher {
	
	@BindView(id=R.id.btn_confirm,click=true)
	private Button btnConfirm;
	@BindView(id=R.id.tv_title)
	private TextView tvTitle;
	@BindView(id=R.id.gridview)
	private GridViewForScrollView gridview;
	@BindView(id=R.id.search_company_name)
	private LinearLayout llSearch;
	@BindView(id=R.id.iv_back,click=true)
	private ImageView ivBack;
	@BindView(id=R.id.iv_logistics_search,click=true)
	private ImageView ivSearch;
	@BindView(id=R.id.et_order_logistics)
	private EditText etLogistics;
	
	private SelectLogisticsCallBack callBack;
	/**
	 * Hold the selected id and name; they stay unset until a grid cell or search result fills
	 * them, and the 其它 cell resets both to "".
	 */
	private String logisticsid;
	private String mLogistics;
	/**
	 * Grid position that getView draws highlighted; -1 highlights nothing.
	 */
	private int mClickPosition = -1;
	/**
	 * Server list with the local 其它 entry appended last; it stays null until a non-empty reply
	 * arrives.
	 */
	private List<CommoneController> mDatas;
	private GridAdapter gridAdapter;
	/**
	 * Tag passed to requestForList and matched against msg.arg1 in the handler to recognize the
	 * list reply.
	 */
	private final int COMMONECONTROLLER = 0xaf;
	private Context context;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.after_sales_chose_company, null);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	protected void initData() {
		super.initData();
		//软键盘弹出时调整布局大小
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		Map<String, Object> map = new HashMap<String, Object>();
		// Requests frequently used companies with no page size; the result arrives later on
		// handler.
		map.put("pageSize",null);
		map.put("isFrequently", 1);
		String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.COMMONCONTROLLER_GETLOGISTICLIST);
		UrlRequestUtils.requestForList(context, url, map, HttpMethod.GET, true, handler, CommoneController.class, COMMONECONTROLLER);
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		tvTitle.setText(resources.getString(R.string.choice_logistics_company));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 判断该位置是不是其它
				if (position == mDatas.size() - 1) {
					// The last cell is always the appended 其它 entry, so the grid choice is cleared
					// and confirm must take the name from the text field.
					llSearch.setVisibility(View.VISIBLE);
					mLogistics = "";
					logisticsid = "";
				}else {
					llSearch.setVisibility(View.GONE);
					CommoneController commoneController = mDatas.get(position);
					if (commoneController != null) {
						mLogistics = commoneController.getName();
						logisticsid = commoneController.getId();
					}
				}
				mClickPosition = position;
				gridAdapter.notifyDataSetChanged();
			}
		});
		// 添加文本变化监听
		etLogistics.addTextChangedListener(this);
	}
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			Utils.popBackStack(getActivity());
			break;
		case R.id.iv_logistics_search:
			final SearchLogisticsFragment searchLogisticsFragment = new SearchLogisticsFragment();
			searchLogisticsFragment.setLogisticsCallBack(new SearchLogisticsFragment.SearchLogisticsCallBack() {
				@Override
				public void setLogistics(String name, String logisticsId) {
					// The 30-character limit is installed before setText so a longer returned name
					// is not cut; setText then fires afterTextChanged, which puts the 6-character
					// limit back for further typing.
					etLogistics.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
					etLogistics.setText(name);
					mLogistics = name;
					logisticsid = logisticsId;
				}
			});
			Bundle bundle = new Bundle();
			bundle.putString("logisticsName", etLogistics.getText().toString().trim());
			FragmentUtils.addFragment(getActivity(), searchLogisticsFragment, this, bundle, R.id.content);
			break;
		case R.id.btn_confirm:
			// Falls back to the typed text when neither a grid cell nor a search result supplied a
			// name.
			if (StringUtils.isEmpty(mLogistics)) {
				mLogistics = etLogistics.getText().toString();
			}
			// Name and id are both known. When the search row shows, the typed text replaces the
			// stored name, so edits made after a search result are what gets delivered.
			if (callBack != null && !StringUtils.isEmpty(mLogistics) && !StringUtils.isEmpty(logisticsid)) {
				if (llSearch.getVisibility() == View.VISIBLE) {
					mLogistics = etLogistics.getText().toString();
					if (StringUtils.isEmpty(mLogistics)) {
						ViewInject.toast(resources.getString(R.string.thisLogisticsUnenable));
					}else {
						callBack.selectLogistics(mLogistics, logisticsid);
						Utils.popBackStack(getActivity());
					}
				}else {
					callBack.selectLogistics(mLogistics, logisticsid);
					Utils.popBackStack(getActivity());
				}
			}else {
				// Reached when the id is empty or no callback is set. Example: the user taps 其它
				// and types ABC without searching, so the fallback above sets mLogistics to "ABC"
				// while logisticsid stays "", and this path delivers ("ABC", "").
				if (llSearch.getVisibility() == View.VISIBLE) {
					String logisticsName = etLogistics.getText().toString().trim();
					if (callBack != null && !StringUtils.isEmpty(logisticsName)) {
						callBack.selectLogistics(mLogistics, logisticsid);
						Utils.popBackStack(getActivity());
					}else {
						ViewInject.toast(resources.getString(R.string.thisLogisticsUnenable));
					}
				}else {
					ViewInject.toast(resources.getString(R.string.logisticName));
				}
			}
			break;

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit resets the limit to 6 characters, replacing the 30-character filter set by
		// the search callback.
		etLogistics.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
	}
	
	/**
	 * For what 200, arg1 is the request tag and obj the parsed list; for 201, arg1 carries an
	 * error code.
	 */
	Handler handler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 200:
					switch (msg.arg1) {
					case COMMONECONTROLLER:
						mDatas = (List<CommoneController>) msg.obj;
						// An empty or missing list leaves the grid without an adapter, so no cell
						// can be clicked and mDatas is never read while null.
						if (mDatas != null && mDatas.size() > 0) {
							CommoneController commoneController = new CommoneController();
							commoneController.setName("其它");
							commoneController.setStatus(1);
							// Appends to the received list itself, keeping 其它 at size() - 1, the
							// position the item click checks.
							mDatas.add(mDatas.size(),commoneController);
							gridAdapter = new GridAdapter();
							gridview.setAdapter(gridAdapter);
						}
						break;
					}
					break;
				case 201:
					switch (msg.arg1) {
					case 22004: // 被踢下线
						ApplicationHelper.kickedOffline = true;
						ViewInject.toast(resources.getString(R.string.not_login));
						Utils.popBackStack(getActivity());
						break;
					}
					break;
				default:
					break;
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
		
	};
	
	/**
	 * Receives the chosen name and id; the id can be empty when the name was typed under 其它.
	 */
	interface SelectLogisticsCallBack {
		void selectLogistics(String name,String id);
	}

	public void setSelectLogistics(SelectLogisticsCallBack callBack) {
		this.callBack = callBack;
	}
	
	static class ViewHolder {
		TextView tvName;

		private ViewHolder(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_name);
		}
	}

	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.logistics_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			CommoneController commoneController = mDatas.get(position);
			if (commoneController != null) {
				holder.tvName.setText(commoneController.getName());
			}
			// Colour is set on every bind because a recycled convertView may still carry another
			// position's highlight.
			if (position == mClickPosition) {
				holder.tvName.setTextColor(resources.getColor(R.color.blue_text));
			}else {
				holder.tvName.setTextColor(resources.getColor(R.color.sb_666666));
			}
			return convertView;
		}
		
	}
	
}
