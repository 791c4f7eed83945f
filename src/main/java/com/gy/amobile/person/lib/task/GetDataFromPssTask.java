/*
 * AsyncTask that shows a loading hud before it runs, then on the main thread dismisses the hud,
 * logs the result and passes any non-empty result to callback.onSuccess. doInBackground returns an
 * empty string, so with that result onPostExecute returns right after dismissing the hud.
 */
package com.gy.amobile.person.lib.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.IHttpRespond;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 从pss中获取数据.
 * ClassName: GetDataFromPssTask
 */
public class GetDataFromPssTask extends AsyncTask<String, Integer, String>{

	private Activity activity;
	private String url;
	private List<NameValuePair> params;
	private IHttpRespond callback;
	private ProgressDialog loadingDialog;
	
	public GetDataFromPssTask(Activity activity, String url, List<NameValuePair> params, IHttpRespond callback){
		this.activity = activity;
		this.url = url;
		this.params = params;
		this.callback = callback;
	}
	
	@Override
	protected void onPreExecute() {
		// activity must be non-null here, since its string resource supplies the hud text.
		HSHud.showLoadingMessage(activity, activity.getString(R.string.hsfb_in_the_load), true);
	}
	
	@Override
	protected String doInBackground(String... args) {
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		HSHud.dismiss();
		HSLoger.debug("result", "---result--->" + result);
		// Empty or null results stop here, so callback is not invoked.
		if(StringUtils.isEmpty(result)){
			return;
		}
		
		//返回给页面结果
		callback.onSuccess(result);
	}
}
