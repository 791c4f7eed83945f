/*
 * Turns an array of image URLs into swipeable ViewPager pages, with one indicator dot per page.
 * addView fills the shared views list and the dot array. The adapter hands those stored views to
 * the pager, and MyOnPageChangeListener swaps the dot drawables when a page is selected. Tapping
 * an image opens PicViewActivity with the tapped 1-based position and the full URL array. addView
 * must run before the pager reads the adapter, or the count is zero. The caller registers
 * changeListener on the pager itself; nothing here attaches it.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;

import java.util.ArrayList;

/**
 * 图片左右滑动
 * 
 */
public class PicViewPager {
	private PicViewPager picViewPager;
	ViewPager mViewPager;
	/**
	 * Pages served by the adapter; its size is the adapter count. Each non-null addView call
	 * clears and refills it.
	 */
	final ArrayList<View> views = new ArrayList<View>();
	private ImageView[] picImgs;// 图片
	private ImageView[] dotImgs;// 点
	private Context context;
	/**
	 * Public so the caller can attach it to the pager; the dots only follow page changes once it
	 * is attached.
	 */
	public MyOnPageChangeListener changeListener;

	public PicViewPager(Context context) {
		super();
		this.context = context;

		changeListener = new MyOnPageChangeListener();
	}

	public ImageView[] getDotImgs() {
		return dotImgs;
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	/**
	 * A null urlStrs leaves the pages, the dots and llDot untouched. Otherwise each URL gets an
	 * inflated page whose image is loaded asynchronously by HSImageLoadManager, plus an inflated
	 * dot.
	 */
	public void addView(final String[] urlStrs, LinearLayout llDot) {
		if (urlStrs != null) {
			LayoutInflater mLi = LayoutInflater.from(ApplicationHelper.getInstatnce());
			int len = urlStrs.length;
			// Clearing first makes a repeated call replace the old pages and dots rather than
			// append to them. The adapter is not notified here.
			views.clear();
			llDot.removeAllViews();
			dotImgs = new ImageView[len];
			picImgs = new ImageView[len];

			if (picImgs != null) {
				for (int i = 0; i < len; i++) {
					View view = mLi.inflate(R.layout.pager_view, null);
					picImgs[i] = (ImageView) view.findViewById(R.id.iv_image);
					HSImageLoadManager.getInstance(context).load(picImgs[i], urlStrs[i]);

					views.add(view);

					View viewDot = mLi.inflate(R.layout.pager_view_dot, null);
					dotImgs[i] = (ImageView) viewDot.findViewById(R.id.page_dot);
					dotImgs[i].setImageDrawable(ApplicationHelper.getInstatnce().getResources()
							.getDrawable(R.drawable.page));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.BOTTOM;
					params.setMargins(0, 0, 0, 10);
					viewDot.setLayoutParams(params);
					// With a single URL no dot is added to llDot, so one image shows no indicator,
					// although dotImgs is still filled.
					if (picImgs.length > 1) {
						llDot.addView(viewDot);
					}

					// The tag carries the page index into the click handler. Example: the third
					// image has tag 2 and sends image_position 3.
					picImgs[i].setTag(i);
					picImgs[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int mItemPosition = (Integer) v.getTag();
							Intent intent = new Intent(context, PicViewActivity.class);
							intent.putExtra("image_position", mItemPosition + 1);
							intent.putExtra("image_urls", urlStrs);
							context.startActivity(intent);
						}
					});
				}
			}

			// Highlights the first dot so the indicator matches the pager's initial page 0.
			if (dotImgs != null && dotImgs.length > 0) {
				dotImgs[0].setImageDrawable(ApplicationHelper.getInstatnce().getResources()
						.getDrawable(R.drawable.page_now));
			}
		}
	}

	public PagerAdapter getAdapter() {
		return mPagerAdapter;
	}

	/**
	 * Each item object is the page view itself, which is why isViewFromObject compares by
	 * identity.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		// The same stored view is re-added each time its page is shown, so destroyItem must remove
		// it from the pager first; a view that still has a parent cannot be added again.
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Marks the selected dot as current and resets every other dot. Example: three dots and
		 * position 1 gives dot 1 page_now, dots 0 and 2 page. It relies on dotImgs having been
		 * filled by addView.
		 */
		@Override
		public void onPageSelected(int position) {
			try {
				dotImgs[position].setImageDrawable(ApplicationHelper.getInstatnce().getResources()
						.getDrawable(R.drawable.page_now));
			} catch (Exception e) {
				e.printStackTrace();
			}

			for (int i = 0; i < dotImgs.length; i++) {
				if (i != position) {
					dotImgs[i].setImageDrawable(ApplicationHelper.getInstatnce().getResources()
							.getDrawable(R.drawable.page));
				}
			}

		}
	}

}
