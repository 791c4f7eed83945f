/*
 * Builds a picture picker for a chat: it collects the images of every album bucket, sorts them
 * newest first and shows them in a grid whose adapter tracks the selection and reports the count
 * back. Sending turns each selected image into an IMMessage, which is saved, added to the chat
 * fragment and collected into the shared messages batch; the batch is then uploaded on a
 * background thread by UploadImageTask, whose reports go to the handler given in setData. A
 * preview screen that returns result code 3 sends one image the same way. setData and the
 * one-argument constructor must supply their values before any send, since message building reads
 * them.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.task.UploadImageTask;
import com.gy.amobile.person.refactor.im.adapter.ImageGridAdapter;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.model.ImageBucket;
import com.gy.amobile.person.refactor.im.model.ImageItem;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.tool.AlbumHelper;
import com.gy.amobile.person.refactor.im.util.DateUtil;
import com.gy.amobile.person.refactor.im.util.FileUtils;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.util.PhotoHandler;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.OnItemClickDoubleEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * 图片选择界面
 * 
 */
public class ImPicFragment extends Fragment implements View.OnTouchListener,
		View.OnClickListener {
	
	/** 相册中的图片信息列表 **/
	private List<ImageItem> dataList = new ArrayList<ImageItem>();
	/** 展示图片的gridview控件 **/
	private GridView gridView = null;
	/** gridview数据源的适配器 **/
	private ImageGridAdapter adapter = null;
	/**
	 * Set in onAttach and used for resources, AlbumHelper and the adapter, so view setup relies on
	 * onAttach having run first.
	 */
	private Activity activity;
	private ImageView mPic;
	private TextView mPicSize;
	private RelativeLayout mBom;
	/**
	 * The batch built by one send, cleared before each batch and handed to UploadImageTask.
	 */
	private ArrayList<IMMessage> messages;
	/** 发送按钮 **/
	private TextView mPicSend;
	/** 是否原图 **/
	private boolean isOriginal;
	/** 是否有大于5m的图 **/
	private boolean isBigest;
	/**
	 * Server and device times captured together in onResume; while org_server_tm is 0, now() falls
	 * back to the plain device clock.
	 */
	private long org_server_tm=0;
	private long org_tablet_tm=0;
	/** 用户呢称 **/
	private String nickName;
	/** 消息图标 **/
	private String toMsgIcon;
	/**
	 * Values from setData that are copied into every outgoing message; to is used as both target
	 * and fromSubJid.
	 */
	private String resNo;
	private String to;
	/**
	 * Receives each new message through addItem; only the one-argument constructor sets it.
	 */
	public ImChatMessageFragment imChatMessageFragment;
	private String companyCustId;
	
	public ImPicFragment() {
	}

	public ImPicFragment(ImChatMessageFragment imChatMessageFragment) {
		this.imChatMessageFragment = imChatMessageFragment;
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		dataList = new ArrayList<ImageItem>();
		AlbumHelper helper = AlbumHelper.getHelper(activity);
		// Flattens every bucket's imageList into one list for the grid.
		List<ImageBucket> dataLists = helper.getImagesBucketList(true);
		dataList.clear();
		for(int i = 0;i<dataLists.size();i++){
			dataList.addAll(dataLists.get(i).imageList);
		}
		try {
			// Any exception from sorting is only printed, so the grid still shows the unsorted
			// list.
			Collections.sort(dataList, new FileComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}
		View view = inflater.inflate(R.layout.tt_layout_new_msg_picture, null);
		initView(view);
		initAdapter();
		return view;
	}

	/**
	 * Must run before a send, because saveMessageInfo and upLoadImg read these fields and
	 * uiHandler receives the upload task's reports.
	 */
	public void setData(Handler uiHandler,String to,String nickName, String toMsgIcon,String resNo,String companyCustId){
		this.uiHandler = uiHandler;
		this.to = to;
		this.nickName = nickName;
		this.toMsgIcon = toMsgIcon;
		this.resNo =resNo;
		this.companyCustId = companyCustId;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	private Handler uiHandler;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if(isAdded())
						ViewInject.toast( activity,activity
							.getResources().getString(
										R.string.mostchoose)
										+ "9" + activity.getResources().getString(R.string.im_pic_count));
					break;
				case 1:
					HSHud.dismiss();
					break;
			}
		};
	};

	/**
	 * Shifts the device time by the server offset, e.g. server 1,000,500 ms and device 1,000,000
	 * ms give +500 ms; synchronized so both fields are read as the pair written in onResume.
	 */
	private synchronized Date now(){

		Date curDate = new Date();
		HSLoger.debug("差值-----------"+(org_server_tm-org_tablet_tm));
		if(org_server_tm!=0){
			long truetime = curDate.getTime()+(org_server_tm-org_tablet_tm);
			curDate.setTime(truetime);
		}
		return curDate;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The time fetch runs off the main thread on every resume; if it fails the previous pair,
		// possibly zero, stays in use.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					long serverTm = DateUtil.getBeijinTime();
					long tabletTm = DateUtil.getCurTimeStamp();
					synchronized (ImPicFragment.this) {
						org_server_tm = serverTm;
						org_tablet_tm = tabletTm;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears this fragment's selection.
		setAdapterSelectedMap(null);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * The adapter is locked during touch scrolling and flinging and unlocked once the grid is
	 * idle; onTouch also unlocks on finger down.
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// 滚动停止
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				adapter.unlock();
				break;
			// 开始滚动
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				adapter.lock();
				break;
			// 惯性滚动
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				adapter.lock();
				break;
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
	};

	/**
	 * 功能：初始化适配器
	 */
	private void initAdapter() {
		// Each new view replaces this fragment's adapter. The pending message batch is reset at the
		// same time.
		adapter = new ImageGridAdapter(activity, dataList, mHandler, this);
		// Every selection change reports the new count so the send bar and size label refresh.
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			@Override
			public void onListen(int count) {
				setSendText(count);
			}
		});
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(onScrollListener);
		messages = new ArrayList<IMMessage>();
	}

	/**
	 * 功能：初始化界面资源
	 * 
	 * @param view
	 */
	private void initView(View view) {
		gridView = (GridView) view.findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new OnItemClickDoubleEvent() {
			@Override
			public void singleClick(AdapterView<?> parent, View view, int position,
									long id) {

				// A tap here only redraws the grid.
				adapter.notifyDataSetChanged();
			}
		});
		mPic = (ImageView) view.findViewById(R.id.im_pic_original_iv);
		mPicSize = (TextView) view.findViewById(R.id.im_pic_original_tv);
		mBom = (RelativeLayout) view.findViewById(R.id.im_pic_bom);
		mPicSend = (TextView) view.findViewById(R.id.im_pic_send);
		mPic.setOnClickListener(this);
		mPicSize.setOnClickListener(this);
		mPicSend.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HSLoger.debug("预览图片后返回------------------");
		// Result code 3 with a non-empty "resUri" extra sends that single image as a one-message
		// batch; any exception is only printed.
		if (resultCode == 3 && data != null) {
			try {
				if(data.getExtras()!=null){
					String resUri = data.getExtras().getString("resUri");
					if(!StringUtils.isEmpty(resUri)){
						messages.clear();
						saveMessageInfo(resUri);
						upLoadImg(uiHandler);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void saveMessageInfo(String imgUrl){
		// A 300x300 thumbnail is written to the path from getThumImgPath and stored as img_path,
		// while content and msg_content keep the original image path.
		String filePath = FileUtils.getThumImgPath();
		PhotoHandler.getImgThumbnail(imgUrl,filePath
				,300, 300);
		// The message time uses the server-corrected clock, whereas created below uses the raw
		// device clock.
		String time = DateUtil.date2Str(now(), "yyyy-MM-dd HH:mm:ss.SSS");
		HSLoger.debug("服务器北京时间---------"+time);
		IMMessage message = new IMMessage();
		// savePath stays null when the image file is not on disk.
		if(new File(imgUrl).exists()){
			message.setSavePath(imgUrl);
		}else{
			message.setSavePath(null);
		}
		message.setTime(time);
		message.setDisplayType(9);
		message.setMsgType(1);
		message.setContent(imgUrl);
		MsgContent msgContent = new MsgContent();
		msgContent.setMsg_code("10");
		msgContent.setMsg_type("2");
		msgContent.setSub_msg_code("10101");
		msgContent.setMsg_icon(toMsgIcon);
		msgContent.setCompanyCustId(companyCustId);
		msgContent.setMsg_content(imgUrl);
		msgContent.setImg_path(filePath);
		msgContent.setRes_no(resNo);
		msgContent.setMsg_note(nickName);
		message.setMsgContent(msgContent);
		message.setStatus(3);
		message.setTargetId(to);
		message.setFromSubJid(to);
		message.setMsgLoadState(3);
		// The parent id is a fresh random UUID per message, while guid comes from the process-wide
		// increasing counter.
		message.setMsgParentId(UUID.randomUUID().toString());
		String tguid = nextGuid() + "";
		message.setGuid(tguid);
		String created = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis());
		message.setCreated(created);
		// 存数据
		MessageManager.getInstance(activity).saveIMMessage(message);
		// 刷新界面
		imChatMessageFragment.addItem(message);
		// Added to the batch only after it is stored and shown, so the upload covers exactly the
		// displayed messages.
		messages.add(message);
	}

	/**
	 * 功能：更新图片gridview的选中状态
	 * 
	 * @param map
	 */
	public void setAdapterSelectedMap(LinkedHashMap<Integer, ImageItem> map) {
		// With a map, each currently selected position is marked selected only if the new map has
		// it, e.g. old {2,5} and new {5,7} clears 2 and keeps 5, then the map becomes the
		// selection with its size as count; null clears all.
		Iterator<Integer> it = adapter.getSelectMap().keySet().iterator();
		if (map!=null) {
			while (it.hasNext()) {
				int id = it.next();
				if (map.containsKey(id)) {
					adapter.updateSelectedStatus(id, true);
				} else {
					adapter.updateSelectedStatus(id, false);
				}
			}
			adapter.setSelectMap(map);
			adapter.setSelectTotalNum(map.size());
		}else{
			while (it.hasNext()) {
				int id = it.next();
				adapter.updateSelectedStatus(id, false);
			}
			adapter.setSelectMap(null);
			adapter.setSelectTotalNum(0);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 功能：获取GridView的Adapter
	 * 
	 * @return
	 */
	public ImageGridAdapter getAdapter() {
		return adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			adapter.unlock();
			break;
		}
		// Returning false lets the grid handle the touch as usual.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 原图
		case R.id.im_pic_original_iv:
		case R.id.im_pic_original_tv:
			// Turning original off also clears isBigest; turning it on recomputes it through
			// setPicSize and getPicSize.
			if (!isOriginal) {
				mPic.setImageResource(R.drawable.im_pic_original_check);
				isOriginal = true;
			}else{
				mPic.setImageResource(R.drawable.im_pic_original_uncheck);
				isOriginal = false;
				isBigest = false;
			}
			setPicSize();
			break;
		// 发送消息
		case R.id.im_pic_send:
			Log.d("", "pic#click send image btn");
			// Sending is refused while original is on and some selected file exceeded 5 MB.
			if(isBigest && isOriginal){
				if (isAdded())
					ViewInject.toast( activity,activity.getResources()
							.getString(R.string.im_pic_bigest_tip));
			}else{
				// Each selected image is saved, shown and deselected in map order, then the whole
				// batch is uploaded once and the send bar and selection are reset.
				if (adapter.getSelectMap().size() > 0) {
					Iterator<Integer> iter = adapter.getSelectMap().keySet()
							.iterator();
					messages.clear();
					while (iter.hasNext()) {
						int position = iter.next();
						ImageItem imgItem = adapter.getSelectMap().get(position);
						saveMessageInfo(imgItem.getImagePath());
						adapter.updateSelectedStatus(position, false);
					}
					upLoadImg(uiHandler);
					setSendText(0);
					adapter.setSelectMap(null);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}
	
	private static long lastGuid = 0;

	/**
	 * Returns the current millis unless that is not above the last value, e.g. two calls within
	 * millisecond 1000 give 1000 and 1001; static, so ids stay increasing across all instances.
	 */
	private static synchronized long nextGuid() {
		long t = System.currentTimeMillis();
		if (t <= lastGuid) {
			t = lastGuid + 1;
		}
		lastGuid = t;
		return t;
	}

	private void upLoadImg(Handler handler){
		// The task receives the messages list itself and the isOriginal flag as it stands at this
		// call, then runs on its own thread.
		final UploadImageTask upTask = new UploadImageTask(handler,messages, activity, isOriginal);
		new Thread(new Runnable() {
			@Override
			public void run() {
				upTask.doTask();
			}
		}).start();
	}

	/**
	 * 刷新发送按钮文字
	 * 
	 * @param selNum
	 */
	public void setSendText(int selNum) {
		// Zero hides the bottom bar; any other count shows it, refreshes the size label and sets
		// the send text to "(n)".
		if (selNum == 0) {
			mBom.setVisibility(View.GONE);
		} else {
			mBom.setVisibility(View.VISIBLE);
			setPicSize();
			if(isAdded())
				mPicSend.setText(activity.getResources().getString(R.string.send) + "(" + selNum + ")");
		}
	}

	private void setPicSize() {
		if (isOriginal) {
			long size = getPicSize();
			String count = FileUtils.getFileSize(size);
			if (isAdded())
				mPicSize.setText(activity.getResources().getString(R.string.im_pic_original)
						+ "(" + count + ")");
		} else {
			if (isAdded())
				mPicSize.setText(activity.getResources().getString(R.string.im_pic_original));
		}
	}

	/**
	 * Sums the selected files' sizes and sets isBigest when any single file exceeds 5*1024*1024 =
	 * 5,242,880 bytes.
	 */
	private long getPicSize() {
		long size  = 0;
		isBigest = false;
		if (adapter.getSelectMap()!=null && adapter.getSelectMap().size() > 0) {
			Iterator<Integer> iter = adapter.getSelectMap().keySet().iterator();
			while (iter.hasNext()) {
				int position = iter.next();
				ImageItem imgItem = adapter.getSelectMap().get(position);
				long imgSize = FileUtils.getFileSize(imgItem.getImagePath());
				if(imgSize>5*1024*1024)
					isBigest = true;
				size += imgSize;
			}
		}
		return size;
	}

	/**
	 * Orders by last-modified time descending, so newer images come first; a null item compares
	 * equal to anything.
	 */
	private class FileComparator implements Comparator<ImageItem> {
		public int compare(ImageItem lhs, ImageItem rhs) {
			if (lhs != null && rhs != null) {
				if (lhs.getImageLastModified() < rhs.getImageLastModified()) {
					return 1;
				} else if (lhs.getImageLastModified() == rhs.getImageLastModified()) {
					return 0;
				} else {
					return -1;
				}
			}
			return 0;
		}
	}
}
