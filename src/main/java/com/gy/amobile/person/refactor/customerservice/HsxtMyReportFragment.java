/*
 * Lets a logged-in user report one goods item. It shows the shop and item from the GoodsDetailBean
 * passed in the arguments, loads complaint type names into a dropdown popup, and collects a reason
 * text and up to five images. Submitting opens a confirm dialog, sends a check request, and only
 * on code 200 sends the add request; the same dialog instance is retitled to show each outcome.
 * Camera or gallery images come back through onActivityResult to UploadImageUtils and then to
 * setImageBitmapCallback, which fills two index-aligned lists. onChangeListener enables submit
 * only when a type, some text and at least one image are present.
 */
package com.gy.amobile.person.refactor.customerservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.mobile.gyaf.ui.widget.RoundImageView;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.customerservice.HsxtReportPopuwindow.ItemClickListener;
import com.gy.amobile.person.refactor.hsec.model.GoodsDetailBean;
import com.gy.amobile.person.refactor.hsec.model.GoodsDetailBean.CompanyLogo;
import com.gy.amobile.person.refactor.hsec.model.GoodsDetailBean.PicsBean;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.RequestUtils;
import com.gy.amobile.person.refactor.utils.UploadImageUtils;
import com.gy.amobile.person.refactor.utils.UploadImageUtils.UploadImageCallback;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.code.http.HttpCodeCallBack;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.gy.mobile.gyaf.ui.widget.ActionSheetDialog.SheetItemColor;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户我的投诉
 */
@SuppressLint("SimpleDateFormat")
public class HsxtMyReportFragment extends HSBaseFragment implements
		OnItemClickListener, OnItemLongClickListener, ItemClickListener,
		TextWatcher,UploadImageCallback {

	/**
	 * 头部返回图标
	 */
	@BindView(id = R.id.iv_back, click = true)
	private ImageView iv_back;

	/**
	 * 头部标题
	 */
	@BindView(id = R.id.tv_title)
	private TextView tv_title;

	/**
	 * 店铺图标
	 */
	@BindView(id = R.id.img_shop_pic)
	private RoundImageView img_shop_pic;

	/**
	 * 店铺名称
	 */
	@BindView(id = R.id.tv_shop_name)
	private TextView tv_shop_name;

	/**
	 * 店铺虎圣号
	 */
	@BindView(id = R.id.tv_shop_husheng_number)
	private TextView tv_shop_husheng_number;

	/**
	 * 商品图标
	 */
	@BindView(id = R.id.img_prod_pic)
	private ImageView img_prod_pic;

	/**
	 * 商品标题
	 */
	@BindView(id = R.id.tv_good_title_name)
	private TextView tv_good_title_name;

	/**
	 * 举报类型
	 */
	@BindView(id = R.id.tv_report_type)
	private TextView tv_report_type;

	/**
	 * 举报类型列表
	 */
	@BindView(id = R.id.tv_choose_report_reason, click = true)
	private RelativeLayout tv_choose_report_reason;
	
	/**
	 * 举报类型列表下拉箭头
	 */
	@BindView(id = R.id.iv_arr_down)
	private ImageView iv_arr_down;

	/**
	 * 举报理由输入框
	 */
	@BindView(id = R.id.et_report_reason)
	private TextView et_report_reason;

	/**
	 * 举报理由输入字数提示
	 */
	@BindView(id = R.id.tv_report_count)
	private TextView tv_report_count;

	/**
	 * 提交按钮
	 */
	@BindView(id = R.id.bt_submit, click = true)
	private Button bt_submit;

	@BindView(id = R.id.hscrollView)
	private HSScrollView hscrollView;

	/**
	 * 上传图片GridView
	 */
	@BindView(id = R.id.gv_reportgridView)
	private GridView gridView;

	/**
	 * 上传图片GridView适配器
	 */
	private GridViewAdapter gridadapter;

	/**
	 * Bitmaps shown in the grid, kept index-aligned with imageUrllist: both are added, set and
	 * removed at the same positions.
	 */
	private List<Bitmap> imageUrl;
	/**
	 * Upload result URLs from setImageBitmapCallback; commit joins them with commas into picUrls.
	 */
	private List<String> imageUrllist;
	/**
	 * The same list object is handed to the popup in initWidget and refilled in place by
	 * getComplainType.
	 */
	private List<String> reasonList;
	/**
	 * Passed through showDialoga to startActivityForResult; onActivityResult forwards whatever
	 * requestCode arrives to uploadUtils.
	 */
	private static final int REQUEST_CHOOSE_POSITIVE = 0;
	private UploadImageUtils uploadUtils;
	private Context context;
	private User user;
	/**
	 * 圆角Dialog弹出框
	 */
	private HSNewDialog dialog;
	private HsxtReportPopuwindow hisPopWindow;
	/**
	 * Name of the chosen complaint type, set by setItemClick and sent as complainType; while
	 * empty, onChangeListener keeps submit disabled.
	 */
	private String reportReason;
	private String picPathPositive = "";
	private int index = -1;
	/**
	 * True after choosing the camera, false after choosing the gallery; passed to
	 * onActivityResultCamera with the result.
	 */
	private boolean isDegree = true;
	private String mPhotoPath;// 拍照后的零时存放地址
	/**
	 * Grid cell last tapped; setImageBitmapCallback replaces the image at this index when one
	 * exists there, otherwise it appends.
	 */
	private int position = 0;// 用来存储gridview的position
	/**
	 * MediaStore entry created before the camera starts; the camera writes into it through
	 * EXTRA_OUTPUT, and it is later handed to the upload utility.
	 */
	private Uri photoUri;
	/**
	 * 商品详情信息
	 */
	private GoodsDetailBean detailBean;
	
	/**
	 * Holds the 300x300 logo variant, although the check before loading it looks at getPicSource.
	 */
	private String picSource;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.hsxt_my_report_fragment, null);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Cached for image loading, requests and dialogs, which all run after attach.
		this.context = context;
	}

	@Override
	protected void initData() {
		super.initData();
		uploadUtils = new UploadImageUtils();
		// The "detailBean" argument is required: initView and both requests read from it without a
		// null check.
		detailBean=(GoodsDetailBean) getArguments().getSerializable("detailBean");
		if(isAdded())
		{
			// Pan mode moves the window so the soft keyboard does not cover the reason field.
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		// May be null; checkComplain and commit then show the login hint instead of sending a
		// request.
		user = (User) Utils.getObjectFromPreferences();
		imageUrl = new ArrayList<Bitmap>();
		imageUrllist = new ArrayList<String>();
		reasonList = new ArrayList<String>();
		// Silent first load without a progress dialog; widgetClick loads again, with a dialog, if
		// the list is still empty when the chooser is tapped.
		getComplainType(false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		tv_title.setText(resources.getString(R.string.tv_report));
		Drawable drawable = resources
				.getDrawable(R.drawable.hsxt_home_complainant_upload_certificate_add_bg);
		// The adapter starts with no bitmap list, so getCount returns 1: a single add cell drawn
		// with this drawable.
		gridadapter = new GridViewAdapter(getActivity(), drawable);
		gridView.setAdapter(gridadapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		hisPopWindow = new HsxtReportPopuwindow(getActivity(), reasonList);
		hisPopWindow.setOnItemClickListener(this);
		et_report_reason.addTextChangedListener(this);
		initView();
	}
	
	/**
	 * 页面赋值
	 */
	private void initView()
	{
		tv_shop_name.setText(detailBean.getVshopName());
		tv_shop_husheng_number.setText("("+detailBean.getCompanyResourceNo()+")");
		tv_good_title_name.setText(detailBean.getName());
		List<PicsBean> picsBeenList = new ArrayList<PicsBean>();
		CompanyLogo companyLogo = detailBean.getCompanyLogo();
		// The logo is loaded only when getPicSource is non-empty; otherwise the view keeps its
		// layout image.
		if (null != companyLogo&& !StringUtils.isEmpty(companyLogo.getPicSource())) 
		{
			picSource = companyLogo.getP300x300();
			HSImageLoadManager
			.getInstance(context)
			.loadRoundTransform(img_shop_pic,
					picSource, R.drawable.im_adr_list_default,
					R.drawable.im_adr_list_default, 25);
		}
		
		
		// Null entries are dropped first, so the next loop can call getSourceSize on each element.
		List<PicsBean> pics = detailBean.getPics();
		if (null != pics && pics.size() > 0) 
		{
			for (int i = 0; i < pics.size(); i++) 
			{
				if (pics.get(i) != null) 
				{
					PicsBean picsBean = pics.get(i);
					picsBeenList.add(picsBean);
				}
			}
		}
		if (picsBeenList.size() > 0)
		{
			// Keeps the first non-empty source size; an empty one is assigned but replaced later.
			// Example: sizes "", "a.jpg", "b.jpg" give "a.jpg".
			for (int i = 0; i < picsBeenList.size(); i++) 
			{
				PicsBean picsBean = picsBeenList.get(i);
				String goodimage = picsBean.getSourceSize();
				if (StringUtils.isEmpty(goodimgurl))
				{
					goodimgurl = goodimage;
				} 
			}
		}
			
		// goodimgurl stays null when the item has no usable picture; commit sends the same value
		// as itemUrls.
		HSImageLoadManager.getInstance(context).load(img_prod_pic,
			goodimgurl, R.drawable.ec_img_goods_list_item_default,
			R.drawable.ec_img_goods_list_item_default);
	}
	
	/**
	 * Main product image URL chosen in initView and reused by commit.
	 */
	String goodimgurl = null;
	

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			Utils.popBackStack(getActivity());
			break;
		case R.id.bt_submit:
			showCommitDialog();
			break;
		case R.id.tv_choose_report_reason:
			// The popup opens at once either way, so while the reload is in flight it shows
			// whatever reasonList holds.
			if(null==this.reasonList||this.reasonList.size()<=0)
			{
				getComplainType(true);
			}
			hisPopWindow.showAsDropDown(tv_choose_report_reason);
			// The arrow turns from 0 to 180 degrees while the popup is open; dimiss turns it back.
			hisPopWindow.rotationView(iv_arr_down, 0f, 180f);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * @Title: showCommitDialog
	 * @Description: 确认提交弹框
	 */
	private void showCommitDialog() {
		// A new dialog is built on each submit tap and passed down through checkComplain,
		// RequestResultData, commit and showMessageDialog, so the result replaces the confirm text
		// in the same window.
		dialog = new HSNewDialog(context).buildDialog(true);
		dialog.setTitle(resources.getString(R.string.isSure_Report_this_goods));
		dialog.setRightButtonClick(new OnClickDoubleEvent() {
			@Override
			public void singleClick(View v) {
				checkComplain(dialog);
			}
		});
		dialog.setLeftButtonClick(new OnClickDoubleEvent() {
			@Override
			public void singleClick(View v) {
				dialog.dissmiss();
			}
		});
		dialog.show();
	}

	private void checkComplain(final HSNewDialog dialog) {
		if (user == null)
			ViewInject.toast(resources.getString(R.string.login_hint));
		else {
			String url = PersonHsxtConfig
					.getECHttpUrlV3(ApiUrlV3.COMPLAIN_CHECKCOMPLAIN);
			Map<String, Object> params = new HashMap<>();
			params.put("userId", user.getCustId());
			params.put("itemId", detailBean.getId());
			// The true argument fills the slot that getComplainType fills from isShowDialog.
			RequestUtils.requestData(context, HttpMethod.POST, url, params,
					true, new HttpCodeCallBack<String>() {
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							RequestResultData(dialog, result);
						}

						@Override
						public void onFinished() {
							super.onFinished();
						}
					});
		}
	}

	/**
	 * Code 200 goes straight to commit, leaving the dialog open for the final message. Four known
	 * codes map to fixed texts saying the item was already reported, by this user or another,
	 * handled or not; any other code gets the generic failure text. A response without retCode
	 * makes the unboxed comparison throw, and the catch only prints it.
	 */
	private void RequestResultData(final HSNewDialog dialog, String result) {
		try {
			String message = null;
			JSONObject jsonObject = JSONObject.parseObject(result);
			Integer retCode = jsonObject.getInteger("retCode");
			if (retCode == 200) {
				commit(dialog);
			} else {
				switch (retCode) {
				case 306:
					message = "商品已被当前用户举报";
					break;
				case 307:
					message = "商品已被其他用户举报";
					break;
				case 316:
					message = "商品已被当前用户举报并已处理";
					break;
				case 317:
					message = "商品已被其他用户举报并已处理";
					break;
				default:
					message = resources.getString(R.string.report_goods_failed);
					break;
				}
				// Switches the dialog to its single-button form; that button only dismisses.
				dialog.setDoubleVisiable(false);
				dialog.setTitle(message);
				dialog.setSingleButtonClick(new OnClickDoubleEvent() {
					@Override
					public void singleClick(View v) {
						dialog.dissmiss();
					}
				});
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title: commit
	 * @Description: 申请提交网络请求
	 */
	private void commit(final HSNewDialog dialog) {
		if (user == null) {
			ViewInject.toast(resources.getString(R.string.login_hint));
		} else {
			String requestImagearray = "";
			String url = PersonHsxtConfig
					.getECHttpUrlV3(ApiUrlV3.COMPLAIN_ADDCOMPLAIN);
			Map<String, Object> params = new HashMap<>();
			params.put("userID", user.getCustId());
			params.put("userName", user.getResNo());
			params.put("itemID", detailBean.getId());
			params.put("itemName", detailBean.getName());
			params.put("virtualShopId", detailBean.getVshopId());
			params.put("virtualShopName", detailBean.getVshopName());
			params.put("shopResourceNo", detailBean.getCompanyResourceNo());
			params.put("itemUrls",goodimgurl);
			params.put("content", et_report_reason.getText().toString());
			params.put("complainType", reportReason);
			// Joins without a trailing comma: "a", "b", "c" give "a,b,c"; an empty list sends "".
			if (imageUrllist.size() > 0) {
				for (int i = 0; i < imageUrllist.size(); i++) {
					if (imageUrllist.size() == i + 1) {
						requestImagearray = requestImagearray
								+ imageUrllist.get(i);
					} else {
						requestImagearray = requestImagearray
								+ imageUrllist.get(i) + ",";
					}
				}
			}
			params.put("picUrls", requestImagearray);
			RequestUtils.requestData(context, HttpMethod.POST, url, params,
					true, new HttpCodeCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					try {
						JSONObject jsonObject = JSONObject.parseObject(result);
						showMessageDialog(jsonObject, dialog);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFinished() {
					super.onFinished();
				}
			});
		}
	}

	/**
	 * 
	 * @Title: showMessageDialog
	 * @Description: 提交结果弹框
	 */
	private void showMessageDialog(JSONObject jsonObject,
			final HSNewDialog dialog) {
		// Read as a string, so success means the exact text "200"; a missing code counts as
		// failure.
		final String retCode = jsonObject.getString("retCode");
		String msg = "";
		if (!StringUtils.isEmpty(retCode)&&retCode.equals("200")) 
		{
			msg = resources.getString(R.string.report_goods_success);
		} 
		else
		{
			msg = resources.getString(R.string.report_goods_failed);
		}
		dialog.setTitle(msg);
		dialog.setDoubleVisiable(false);
		dialog.setSingleButtonClick(new OnClickDoubleEvent() {

			@Override
			public void singleClick(View v) {
				// After a success, the button also leaves the screen; after a failure the user
				// stays to retry.
				if (!StringUtils.isEmpty(retCode) && retCode.equals("200")) {
					Utils.popBackStack(getActivity());
				}
				dialog.dissmiss();
			}
		});
		dialog.show();
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any cell tap, including on an existing image, opens the source chooser; the stored
		// position decides replace or append later.
		this.position = position;
		showDialoga(REQUEST_CHOOSE_POSITIVE);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// The delete icon appears only on cells that hold an image, that is position below
		// imageUrl.size(); the add cell keeps it hidden.
		final ImageView iv_delete = (ImageView) view
				.findViewById(R.id.iv_delete);
		if (imageUrl.size() == 0) {
			iv_delete.setVisibility(View.GONE);
		} else {
			if (imageUrl.size() >= (position + 1)) {
				iv_delete.setVisibility(View.VISIBLE);
			} else {
				iv_delete.setVisibility(View.GONE);
			}
		}
		iv_delete.setOnClickListener(new OnClickDoubleEvent() {

			@Override
			public void singleClick(View v) {
				try {
					// Removes the same index from both lists so they stay aligned. If the removal
					// throws, for example when the index is past the end after an earlier delete,
					// the catch just hides the icon.
					imageUrl.remove(position);
					imageUrllist.remove(position);
					iv_delete.setVisibility(View.GONE);
					onChangeListener();
					gridadapter.onRefresh();
				} catch (Exception e) {
					iv_delete.setVisibility(View.GONE);
				}
			}
		});
		return true;
	}

	/**
	 * 
	 * @ClassName: GridViewAdapter
	 * @Description: 照片上传适配器
	 */
	private class GridViewAdapter extends BaseAdapter {
		private List<Bitmap> imageurl;
		private Drawable drawable;
		private FragmentActivity activity;

		public GridViewAdapter(FragmentActivity activity, Drawable drawable) {
			this.activity = activity;
			this.drawable = drawable;
		}

		/**
		 * Rebinding calls getView, which hides every delete icon again.
		 */
		public void onRefresh() {
			notifyDataSetChanged();
		}

		public void setImageUrl(List<Bitmap> imageurl) {
			this.imageurl = imageurl;
		}

		@Override
		public int getCount() {
			if (null == imageurl) {
				return 1;
			}
			// Fewer than five images give size plus one, the last cell being the add cell; five or
			// more give size only. Example: 4 images give 5 cells, and 5 images also give 5 cells.
			return (imageurl != null && imageurl.size() < 5) ? imageurl.size() + 1 : imageurl == null ? 1 : imageurl.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(activity,
						R.layout.upload_image_adapter, null);
			}
			ImageView imgview = (ImageView) convertView
					.findViewById(R.id.iv_upload);
			ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			iv_delete.setVisibility(View.GONE);

			// Positions past the bitmap list, which is the trailing add cell, show the add
			// drawable.
			if (null != imageurl && imageurl.size() > position) {
				imgview.setAdjustViewBounds(true);
				imgview.setImageBitmap(imageurl.get(position));
			} else {
				imgview.setAdjustViewBounds(true);
				imgview.setImageDrawable(drawable);
			}
			return convertView;
		}

	}

	@Override
	public void setItemClick(String msg) {
		// Called by the popup when a type is picked; the label shows the colon prefix plus the
		// name, and the name is kept for the request.
		tv_report_type.setText(resources.getString(R.string.tv_report_type_colon)+msg);
		reportReason = msg;
		onChangeListener();
		
	}

	@Override
	public void dimiss() {
		// Called by the popup when it closes, turning the arrow back.
		hisPopWindow.rotationView(iv_arr_down, 180f, 0f);
	}

	public void getComplainType(boolean isShowDialog) {
		String url = PersonHsxtConfig
				.getECHttpUrlV3(ApiUrlV3.COMPLAIN_GETCOMPLAINTYPE);
		RequestUtils.requestData(context, HttpMethod.GET, url, null, isShowDialog,
				new HttpCodeCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject json = JSONObject.parseObject(result);
							// getIntValue gives 0 when the key is missing, so such a reply falls
							// outside the 200 branch and leaves the list unchanged.
							int retCode = json.getIntValue("retCode");
							if (retCode == 200) {
								JSONArray data = json.getJSONArray("data");
								// A tap on the chooser before the silent load is back asks again:
								// the list holds the last answer's names only.
								reasonList.clear();
								for (int i = 0; i < data.size(); i++) {
									JSONObject jsonObject = JSONObject
											.parseObject(data.get(i).toString());
									reasonList.add(jsonObject
											.getString("name"));
								}
								if(reasonList.size()>0)
								{
									gridadapter.onRefresh();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinished() {
						super.onFinished();
					}
				});
	}

	/**
	 * 
	 * @Title: onChangeListener
	 * @Description: 根据举报类型、举报理由和图片设置提交按钮是否可用
	 */
	private void onChangeListener() {
		// Rechecked after a type pick, a text change, an image add and an image delete.
		String report_reason = et_report_reason.getText().toString();
		if (StringUtils.isEmpty(reportReason) || StringUtils.isEmpty(report_reason) ||imageUrl.size()<=0) 
		{
			bt_submit.setEnabled(false);
		} else {
			bt_submit.setEnabled(true);
		}
	}

	/**
	 * The sheet cannot be dismissed by touching outside it. The camera item stores the photo in a
	 * new MediaStore entry, and the gallery item uses ACTION_PICK for any image type. Both set the
	 * static MainActivity.ImageUploadType and an extra with the same tag string before starting.
	 */
	private void showDialoga(final int id) {
		new ActionSheetDialog(getActivity()).builder().setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem(resources.getString(R.string.camera), SheetItemColor.BLack, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						isDegree = true;
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The pattern gives year_month_day_hour_minute_second, used as the title
						// of the new media entry.
						SimpleDateFormat timeStampFormat = new SimpleDateFormat(
								"yyyy_MM_dd_HH_mm_ss");
						String filename = timeStampFormat.format(new Date());
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.TITLE, filename);
						MainActivity.ImageUploadType = "HsxtImportantChangeSubmitRecFragment";
						intent.putExtra("HsxtImportantChangeSubmitRecFragment",
								"HsxtImportantChangeSubmitRecFragment");
						photoUri = getActivity()
								.getContentResolver()
								.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										values);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
						startActivityForResult(intent, id);

					}
				}).addSheetItem(resources.getString(R.string.from_the_image_library_rec),
						SheetItemColor.BLack, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								isDegree = false;
								Intent intent = new Intent();
								intent.setType("image/*"); // 选择图片
								intent.setAction(Intent.ACTION_PICK);
								MainActivity.ImageUploadType = "HsxtImportantChangeSubmitRecFragment";
								intent.putExtra(
										"HsxtImportantChangeSubmitRecFragment",
										"HsxtImportantChangeSubmitRecFragment");
								startActivityForResult(intent, id);

							}
						}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		@SuppressWarnings("unused")
		Activity activity = getActivity();
		// Canceled or failed picks do nothing. On RESULT_OK the data and photoUri go to the upload
		// utility, and this fragment is registered so setImageBitmapCallback gets the result.
		if (resultCode == Activity.RESULT_OK) {
			uploadUtils.onActivityResultCamera(context, requestCode, data, photoUri,
					isDegree);
			uploadUtils.setOnItemClickListener(this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) 
	{
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		
	}

	@Override
	public void afterTextChanged(Editable s) 
	{
		int length = s.length();
		// Shows the current length over 100; the limit itself is not enforced in this method.
		tv_report_count.setText(length + "/100");
		onChangeListener();
	}

	@Override
	public void setImageBitmapCallback(Bitmap bmp, String resultimgurl) 
	{
		// Example: with two images, a tap on cell 0 replaces index 0, while a tap on the add cell
		// at index 2 fails the size check and appends.
		if ((imageUrl.size() > position) && null != imageUrl.get(position)) 
		{
			imageUrl.set(position, bmp);
			imageUrllist.set(position, resultimgurl);
		} 
		else 
		{
			imageUrl.add(bmp);
			imageUrllist.add(resultimgurl);
		}
		onChangeListener();
		// Hands the shared list to the adapter; the first time, this changes getCount from 1 to
		// size plus one.
		gridadapter.setImageUrl(imageUrl);
		gridadapter.onRefresh();
	}


}
