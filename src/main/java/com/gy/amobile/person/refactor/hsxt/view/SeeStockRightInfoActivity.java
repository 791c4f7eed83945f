/*
 * Shows, in a window sized as a dialog, how a stock right was obtained and the resource number
 * linked to it. initWidget reads the values passed in the intent and fills the method label
 * through setAcquisitionMethod. It shows the passed entResNo, then requests detail either by
 * cardApplyId or by detailId. If the reply carries a non-empty receiveResNo, that number replaces
 * the one on screen. The close row finishes the activity.
 */
package com.gy.amobile.person.refactor.hsxt.view;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

public class SeeStockRightInfoActivity extends BaseActivity {
	
    /**
     * 标题
     */
    @BindView(id = R.id.tv_title_id)
    private TextView tvTitle;
	
    /**
     * 返回
     */
    @BindView(id = R.id.ll_close_dialog_id, click = true)
    private View close_dialog;
	
	/**获取方式*/
	@BindView(id = R.id.tv_acquisition_method)
	private TextView tv_acquisition_method;
	/**互生号的编号*/
	@BindView(id = R.id.tv_husheng_number)
	private TextView tv_husheng_number;
	
	private int acquisitionMethod;//获得方式
	private String acquisitionBasis;//基础方式
	/**
	 * Numeric code parsed from acquisitionBasis. It stays 0 when the basis is empty, and no
	 * code-based label matches 0.
	 */
	private int acquisition;
	/**
	 * Label chosen by setAcquisitionMethod. It stays null when no branch matches.
	 */
	private String acquisitionStr;
	private String detailId;
	private String cardApplyId;
	private String entResNo;
	private StringParams p;//请求参数

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_stockright_obtain_basis_activity);
		
        // Sizes the window to 90% of the display width and 60% of its height. For example, a
        // 1080x1920 display gives a 972x1152 window.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        LayoutParams p = getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        getWindow().setAttributes(p);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		Intent intent = getIntent();
		// A missing extra defaults to 0. Method 0 matches no label branch and falls to the
		// detailId request below.
		acquisitionMethod = intent.getIntExtra("acquisitionMethod", 0);
		acquisitionBasis = intent.getStringExtra("acquisitionBasis");
		detailId =intent.getStringExtra("detailId");
		cardApplyId=intent.getStringExtra("cardApplyId");
		entResNo=intent.getStringExtra("entResNo");
		tvTitle.setText(getString(R.string.stockright_obtain_basis));
		tv_husheng_number.setText(Utils.HsReNoFormat(entResNo));
		//获取传过来的值
		setAcquisitionMethod(acquisitionMethod, acquisitionBasis);
		p=new StringParams();
		// Only method 4 with a non-empty cardApplyId is looked up by card application. Every other
		// case, including method 4 without an id, queries by detailId, which may be null.
		if (acquisitionMethod == 4 && !StringUtils.isEmpty(cardApplyId)) {
			String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.TRUSTEESHIP_SELECTCARDGRANTINGDEDAILBYCARDAPPLYID);
			p.put("cardApplyId", cardApplyId);
			requestData(p, url);
		} else {
			String url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.TRUSTEESHIP_SELECTCARDGRANTINGDEDAILBYDEDAILID);
			p.put("detailId", detailId);
			requestData(p, url);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_close_dialog_id:
			finish();
			break;
		}
	}
	
	/**
	 * 获取配股来源
	 */
	public void setAcquisitionMethod(int acquisitionMethod, String acquisitionBasis) {
		if (!StringUtils.isEmpty(acquisitionBasis)) {
			// trim lets a value such as " 12 " parse to 12. Text that is not an integer makes
			// Integer.parseInt throw NumberFormatException.
			acquisition = Integer.parseInt(acquisitionBasis.trim());
		}
		// Only methods 6 and 4 depend on the basis code: 11 to 17 for method 6, and 7, 1 or 3 for
		// method 4. Methods 1 to 3 map straight to a fixed label and ignore the code.
		if (acquisitionMethod == 6) {
			switch (acquisition) {
			case 11:
				acquisitionStr = "系统互助商";
				break;
			case 12:
				acquisitionStr = "系统互助商户";
				break;
			case 13:
				acquisitionStr = "系统孵化师";
				break;
			case 14:
				acquisitionStr = "系统孵化公司";
				break;
			case 15:
				acquisitionStr = "系统孵化创业者";
				break;
			case 16:
				acquisitionStr = "系统发卡企业";
				break;
			case 17:
				acquisitionStr = "自主发卡";
				break;
			}
		} else if (acquisitionMethod == 4) {
			if (acquisition == 7) {
				acquisitionStr = "系统推荐单位";
			} else if (acquisition == 1) {
				acquisitionStr = "创业发卡推荐单位";
			} else if (acquisition == 3) {
				acquisitionStr = "经营发卡推荐单位";
			}
		} else if (1 == acquisitionMethod) {
			acquisitionStr = "购买系统";
		} else if (2 == acquisitionMethod) {
			acquisitionStr = "经营发卡";
		} else if (3 == acquisitionMethod) {
			acquisitionStr = "管理服务";
		}
		tv_acquisition_method.setText(acquisitionStr);
	}
	
	/**
	 * 请求信息
	 */
	private void requestData(StringParams p, String url) {
		UrlRequestUtils.get(aty, url, p, new ServiceCallback() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject jsonObject = JSON.parseObject(result);
					// Only a reply whose retCode is 200 is used. Other codes, and a failed
					// request, leave the intent's entResNo on screen.
					if (jsonObject != null && jsonObject.getIntValue("retCode") == 200) {
						JSONObject data=jsonObject.getJSONObject("data");
						if (data!=null&&!StringUtils.isEmpty(data.getString("receiveResNo"))) {
							tv_husheng_number.setText(Utils.HsReNoFormat(data.getString("receiveResNo")));
						}
					}
				} catch (Exception e) {
					// Parse errors are only printed, so the screen keeps what initWidget set.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String strMsg) {
				super.onFailure(strMsg);
			}
		});
	}
}
