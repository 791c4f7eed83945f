/*
 * Lets the user pick one entry from a logistics list that is loaded once from the server and
 * narrowed by substring as they type. initData requests the full list into mDatas and binds the
 * adapter to filterDateList. Both onTextChanged and the handler call filterData, which refills
 * filterDateList from mDatas and refreshes the adapter. Tapping a row reports its name and id
 * through the callback given to setLogisticsCallBack, then pops the fragment. An empty search box
 * shows an empty list, not the full one.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchLogisticsFragment extends HSBaseFragment implements TextWatcher {

    @BindView(id = R.id.search_et)
    private EditText etSearch;
    @BindView(id = R.id.search_clean, click = true)
    private ImageView ivClean;
    @BindView(id = R.id.search_cancle, click = true)
    private TextView ivCancle;
    @BindView(id = R.id.listview)
    private ListView listView;

    /**
     * mDatas is the full server list and is replaced whole when the reply arrives. filterDateList
     * is the subset on screen, and the adapter holds the same object.
     */
    private List<CommoneController> mDatas;
    private List<CommoneController> filterDateList;

    private LogisticsAdapter adapter;
    private Context context;
    /**
     * Tags the list request so the handler can recognise its reply in arg1.
     */
    private final int COMMONECONTROLLER = 175;
    private InputMethodManager inputManager;
    private String logisticsName;
    private SearchLogisticsCallBack callBack;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.search_logistics, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The keyboard opens on resume only when the box is empty, so a name prefilled from the
        // arguments does not bring it up here.
        if (etSearch.length() == 0)
            inputManager.showSoftInput(etSearch, 0x0002);
    }

    @Override
    protected void initData() {
        super.initData();
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mDatas = new ArrayList<>();
        filterDateList = new ArrayList<>();
        requestData();
        adapter = new LogisticsAdapter(filterDateList);
        listView.setAdapter(adapter);
        // getArguments() is dereferenced directly, so the fragment must be created with arguments.
        // The name is set before the text listener is added, so no filtering runs yet, and the
        // handler applies that text once the list arrives.
        logisticsName = getArguments().getString("logisticsName");
        if (!StringUtils.isEmpty(logisticsName)) {
            etSearch.setText(logisticsName);
            ivClean.setVisibility(View.VISIBLE);
        }

        getActivity().getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Added after the prefill on purpose, so setText above does not trigger filterData while
        // mDatas is still empty.
        etSearch.addTextChangedListener(this);
    }

    private void requestData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", "");
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.COMMONCONTROLLER_GETLOGISTICLIST);
        UrlRequestUtils.requestForList(context, url, map, HttpMethod.GET, true, handler, CommoneController.class, COMMONECONTROLLER);
    }


    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Moving focus into the box opens the keyboard, and leaving it hides the keyboard.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputManager.showSoftInput(etSearch, 0x0002);
                } else {
                    inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                }
            }
        });
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        // position indexes filterDateList, the same list the adapter draws, so the reported name
        // and id match the tapped row. The fragment is popped even when no callback is set.
        listView.setOnItemClickListener(new OnItemClickDoubleEvent() {
            @Override
            public void singleClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (callBack != null)
                        callBack.setLogistics(filterDateList.get(position).getName(), filterDateList.get(position).getId());
                    Utils.popBackStack(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.search_clean:
                etSearch.setText("");
                break;
            case R.id.search_cancle:
                etSearch.setFocusable(false);
                Utils.popBackStack(getActivity());
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 200:
                        switch (msg.arg1) {
                            case COMMONECONTROLLER:
                                // Replaces the whole list reference. The cast requires the reply
                                // object to be an ArrayList of CommoneController.
                                mDatas = (ArrayList<CommoneController>) msg.obj;
                                // Applies the text now in the box once the list exists. Otherwise
                                // the list stays empty until the user types.
                                String currentText = etSearch.getText().toString();
                                if (!StringUtils.isEmpty(currentText)) {
                                    filterData(currentText);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                }

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change filters the full mDatas again, not the previous results. Deleting a
        // character from "abc" to "ab" widens the matches again.
        if (s.length() > 0) {
            ivClean.setVisibility(View.VISIBLE);
            //根据输入框中的值来过滤数据并更新listView
            filterData(s.toString());
        } else {
            ivClean.setVisibility(View.GONE);
            // Clears the shared list in place, so the adapter shows nothing when the box is empty.
            filterDateList.clear();
            adapter.onRefresh(filterDateList);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Keeps its own reference to the list. onRefresh swaps that reference and redraws, which lets
     * filterData pass either list.
     */
    private class LogisticsAdapter extends BaseAdapter {
        List<CommoneController> filterDateList;

        public LogisticsAdapter(List<CommoneController> filterDateList) {
            this.filterDateList = filterDateList;
        }

        public void onRefresh(List<CommoneController> filterDateList) {
            this.filterDateList = filterDateList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return filterDateList.size();
        }

        @Override
        public Object getItem(int position) {
            return filterDateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // New rows are inflated only when there is no recycled view. The holder stored in
                // the tag saves a findViewById call on reuse.
                convertView = LayoutInflater.from(context).inflate(R.layout.search_logistics_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(filterDateList.get(position).getName());
            return convertView;
        }
    }

    static class ViewHolder {
        TextView tvName;

        private ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    /**
     * The callback must be set before a row is tapped, or the tap only pops the fragment.
     */
    public void setLogisticsCallBack(SearchLogisticsCallBack callBack) {
        this.callBack = callBack;
    }

    interface SearchLogisticsCallBack {
        void setLogistics(String name, String id);
    }

    /**
     * 根据输入框中的值来过滤数据并更新listView
     */
    private void filterData(String filterStr) {
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = mDatas;
        } else {
            // Refills the list object the adapter already holds. contains is a case-sensitive
            // substring test, so "Ab" matches "XAbc" but not "xabc".
            filterDateList.clear();
            for (CommoneController sortModel : mDatas) {
                String name = sortModel.getName();
                if (name.contains(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        adapter.onRefresh(filterDateList);
    }
}
