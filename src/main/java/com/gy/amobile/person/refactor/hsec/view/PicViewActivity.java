/*
 * Full-screen pager that shows a set of remote images, one per page, under a "current/total"
 * counter. onCreate sets the layout, initialises the shared ImageLoader with its default
 * configuration, sizes the window and hides the status bar, then calls initData. initData reads
 * the URL array, start position and title options from the intent. ImagePagerAdapter builds an
 * ImageDetailFragment for each URL as pages are needed, and onPageSelected keeps the counter in
 * step with the page the user settles on.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jeremiemartinez.zoomable.ZoomableImageView;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.common.TitleBar;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class PicViewActivity extends FragmentActivity implements ViewPager.OnPageChangeListener{

	//是否显示标题
	private boolean isNotShowTitle;
	//标题返回栏
	private TitleBar titleBar;
	@BindView(id = R.id.view, click = true)
	private RelativeLayout contentView;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRootView();
		//初始化ImageLoader
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ApplicationHelper.getInstatnce()));
		WindowManager m = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		m.getDefaultDisplay();
		// The window takes the full width but only as much height as its content needs.
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width =WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(p);
		//设置窗口是否显示状态栏 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Runs after setRootView, because initData looks up views that only exist once the layout
		// is set.
		initData();
	}

	private void setRootView() {
		this.setContentView(R.layout.image_details);
	}
	private TextView pageText;
	private ViewPager viewPager;
	private String[] imageUrls;
	private ZoomableImageView[] imageView;

	/**
	 * 初始化数据
	 */
	protected void initData() {
		// Defaults to 0 when the extra is absent.
		int imagePosition = getIntent().getIntExtra("image_position", 0);
		isNotShowTitle = getIntent().getBooleanExtra("isNotShowTitle", false);
		// image_urls must be present, since its length drives both the adapter's page count and
		// the counter's total.
		imageUrls = getIntent().getStringArrayExtra("image_urls");
		String title = getIntent().getStringExtra("title");

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		if(!StringUtils.isEmpty(title)) {
			titleBar.setTitleText(title);
		}
		
		if(isNotShowTitle) {
			titleBar.setVisibility(View.GONE);
		}
		
		pageText = (TextView) findViewById(R.id.page_text);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
		viewPager.setAdapter(adapter);
		// The start index is treated as 1-based, except that 0 is also taken as the first page:
		// image_position 3 opens item 2, shown as "3/N", while 0 and 1 both open item 0.
		if(imagePosition == 0){
			viewPager.setCurrentItem(imagePosition);
		} else {
			viewPager.setCurrentItem(imagePosition - 1);
		}
		// Attached after the initial setCurrentItem, so the counter for the starting page is
		// written directly below rather than through onPageSelected.
		viewPager.setOnPageChangeListener(this);
		viewPager.setEnabled(false);
		// Shows the current page 1-based, so position 0 gives "1/5".
		pageText.setText((viewPager.getCurrentItem() + 1) + "/" + imageUrls.length);
		Log.d("changdu",""+imageUrls.length);
	}


	private void loadImage(String imageUrl, final ZoomableImageView zoomImageView) {
		// No target view is given, so the listener alone puts the bitmap into the passed image
		// view, or sets the default goods placeholder as its background on failure.
		ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// 提示加载失败
				zoomImageView.setBackgroundResource(R.drawable.ec_img_goods_list_item_default);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// 进行图片动态的设置和缩放
				zoomImageView.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
	
	private String getImagePath(String imageUrl) {
        // Takes the text after the last slash as the file name, so a URL ending in "/b.jpg" maps
        // to b.jpg inside a PhotoWallFalls folder on external storage; that folder is created
        // first if it is missing.
        int lastSlashIndex = imageUrl.lastIndexOf("/");
        String imageName = imageUrl.substring(lastSlashIndex + 1);
        String imageDir = Environment.getExternalStorageDirectory().getPath() + "/PhotoWallFalls/";
        File file = new File(imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return imageDir + imageName;
    }

	/**
	 * 定义滑动时对页码进行实时更新
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int currentPage) {
		// currentPage is 0-based, so index 4 of five images shows "5/5".
		pageText.setText((currentPage + 1) + "/" + imageUrls.length);
	}
	
	/**
	 * ViewPager数据适配器
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * The same array as imageUrls, so getCount and the counter's total come from one source.
		 */
		public String[] fileList;

		private ImageDetailFragment fragment = null;

		public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			return fileList.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Each call builds a new fragment for that URL; the fragment field only keeps the one
			// created last.
			fragment = ImageDetailFragment.newInstance(fileList[position]);
			return fragment;
		}
	}
}
