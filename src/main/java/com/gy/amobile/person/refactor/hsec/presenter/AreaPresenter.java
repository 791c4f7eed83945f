/*
 * Keeps two cached area datasets current by sending the locally held version to the server and
 * saving a newer copy when one comes back. updateChinaAreaData reads the version from the cArea
 * table and passes the raw response to SqlUtils.setArea. getNearbyAreaData reads the version from
 * a nearby file on external storage, or from a bundled asset before any file is saved, and
 * rewrites that file. Both requests are asynchronous, and every exception is printed and
 * swallowed, so a failed update leaves the old data in place.
 */
package com.gy.amobile.person.refactor.hsec.presenter;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.FastJsonUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.dbutils.DButil;
import com.gy.amobile.person.dbutils.SqlUtils;
import com.gy.amobile.person.refactor.hsec.model.ChinaArea;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.code.db.table.DbModel;
import com.gy.code.http.HttpCodeCallBack;
import com.gy.code.http.HttpMethod;
import com.gy.amobile.person.dbutils.FileUtils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @see 查询区域相关
 */
public class AreaPresenter {

	/** 本地地址数据目录 **/
	public static final String AREA_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/HS/areaData";
	/** 本地地址数据文件 **/
	public static final String AREADATA_FILEPATH = Environment
			.getExternalStorageDirectory().getPath() + "/HS/areaData/areaData.txt";
	/** 本地附近数据目录 **/
	public static final String NEARBY_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/HS/nearby";
	/** 本地附近数据文件 **/
	public static final String NEARBY_FILEPATH = Environment
			.getExternalStorageDirectory().getPath() + "/HS/nearby/nearby.txt";

	/**
	 * Used to send the requests and read the bundled asset; the response callbacks also use it.
	 */
	private Context context;


	public AreaPresenter(Context context) {
		this.context = context;
	}

	public void updateChinaAreaData() {
		try {
			// The top-level row, with parentCode 0, carries the version of the whole area table.
			String sql = "select version from cArea where parentCode = 0";
			DbModel dbModel = DButil.queryMDFirst(sql);
			// With no such row an empty version is sent.
			String chinaversion = "";
			if (dbModel != null) {
				chinaversion = dbModel.getString("version");
			}
			HSLoger.debug("------select version from cArea------>"
					+ chinaversion);
			Map<String, Object> parmas = new HashMap<String, Object>();
			parmas.put("version", chinaversion);
			String url = PersonHsxtConfig
					.getECHttpUrlV3(ApiUrlV3.EC_MOBILEAREAFILE);
			RequestUtils.requestData(context, HttpMethod.GET, url, parmas,
					false, new HttpCodeCallBack<String>() {

						@Override
						public void onSuccess(String msg) {
							super.onSuccess(msg);
							if (msg != null) {
								try {
									ChinaArea areaData = FastJsonUtils
											.getSingleBean(msg, ChinaArea.class);
									// Saves only when retCode is 200 and data is present, and the
									// whole response text, not just data, goes to setArea.
									if (areaData != null
											&& areaData.getRetCode() == 200) {
										if (areaData.getData() != null) {
											SqlUtils.setArea(context, msg,
													"cArea");
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void getNearbyAreaData() {
		try {
			// 检测nearby文件夹是否存在，不存在创建文件件
			File nearbyDir = new File(NEARBY_PATH);
			// The directory is created before reading so the later write has a place to go.
			if (!nearbyDir.exists()) {
				nearbyDir.mkdirs();
			}
			File areaDataFile = new File(NEARBY_PATH, "nearby.txt");
			String urlString = PersonHsxtConfig
					.getECHttpUrlV3(ApiUrlV3.EC_MOBILELOCATIONFILE); // 路径
			Map<String, Object> parmas = new HashMap<String, Object>();
			String NearbyDatas = "";
			// A saved file wins over the bundled nearby_area.txt asset, so the asset's version is
			// only sent until the first update is saved.
			if (areaDataFile.exists()) {
				NearbyDatas = FileUtils.readFile(NEARBY_FILEPATH);
			} else {
				NearbyDatas = FileUtils.readFileFromAssets(context,
						"nearby_area.txt");
			}
			// The msg field of the stored JSON holds the data version; a parse failure lands in
			// the outer catch and no request is sent.
			String version = JSON.parseObject(NearbyDatas).getString("msg");// 本地version
			parmas.put("version", version);
			RequestUtils.requestData(context, HttpMethod.GET, urlString,
					parmas, false, new HttpCodeCallBack<String>() {
						@Override
						public void onSuccess(String value) {
							super.onSuccess(value);
							if (value != null) {
								try {
									JSONObject jsonObject = JSON.parseObject(value).getJSONObject("data");
									if (jsonObject != null
											&& !StringUtils.isEmpty(jsonObject
													.toString())) {
										File file = new File(NEARBY_PATH,
												"nearby.txt");
										// Existing contents under NEARBY_PATH are deleted before
										// the file is recreated and written.
										if (file.exists()) {
											FileUtils
													.deleteAllFiles(new File(
															NEARBY_PATH));
										}
										File areaDataFile = new File(
												NEARBY_PATH, "nearby.txt");
										if (!areaDataFile.exists()) {
											areaDataFile.createNewFile();
										}
										// The full response is stored, so its top-level msg
										// becomes the version sent next time.
										FileUtils.getFileFromBytes(value,
												NEARBY_FILEPATH);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
