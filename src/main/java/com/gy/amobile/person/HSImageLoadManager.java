/*
 * Wraps Picasso behind one process-wide instance that loads URLs into ImageViews with RGB_565
 * decoding, a placeholder, an error drawable and an optional circle or rounded-corner transform.
 * Every asynchronous path checks the URL first: an empty URL skips Picasso and sets the fail or
 * default drawable at once. Only the load overloads record their URLs in a list, which clearCache
 * later walks to invalidate those Picasso cache entries. The callback variants pass Picasso's
 * result on, along with the bitmap read back from the view, and getBitmap offers a blocking fetch.
 */
package com.gy.amobile.person;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.gy.amobile.person.refactor.customview.PicassoCircleTransform;
import com.gy.amobile.person.refactor.customview.PicassoRoundTransform;
import com.gy.mobile.gyaf.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 全球赚图片加载：使用Picasso
 */
public final class HSImageLoadManager {
	/**
	 * Created by the first getInstance call; the Context given then is the one every later Picasso
	 * call uses.
	 */
	private static HSImageLoadManager instance;
	private Context context;
	/**
	 * URLs passed through the load overloads, without duplicates, so that clearCache can
	 * invalidate them; loadCircleTransform and loadRoundTransform add nothing here.
	 */
	private List<String> files = new ArrayList<String>();

	private HSImageLoadManager(Context context) {
		this.context = context;
	}

	/**
	 * Once an instance exists, it is returned and the Context argument is ignored.
	 */
	public static HSImageLoadManager getInstance(Context context) {
		if (instance == null) {
			instance = new HSImageLoadManager(context);
		}
		return instance;
	}

	/**
	 * Defaults for overloads that take no drawable ids; the placeholder and the fail image are the
	 * same goods-list drawable.
	 */
	private int startLoadResId = R.drawable.ec_img_goods_list_item_default;
	private int loadFailResId = R.drawable.ec_img_goods_list_item_default;

	public void load(ImageView imageView, String url) {
		load(imageView, url, startLoadResId, loadFailResId);
	}

	public void load(ImageView imageView, String url, int startLoadResId, final int loadFailResId) {
		load(imageView, url, startLoadResId, loadFailResId, null);
	}

	public void load(ImageView imageView, String url, HSImageLoadCallBack loadCallBack) {
		load(imageView, url, startLoadResId, loadFailResId, loadCallBack);
	}

	/**
	 * 加载普通图片
	 * 
	 * @param imageView
	 * @param url
	 * @param startLoadResId
	 *            占位图片
	 * @param loadFailResId
	 *            加载失败图片
	 * @param loadCallBack
	 */
	public void load(final ImageView imageView, final String url, int startLoadResId, final int loadFailResId,
			final HSImageLoadCallBack loadCallBack) {
		// An exception while building or starting the request is printed and swallowed, and the
		// view keeps whatever it showed.
		try {
			if (!StringUtils.isEmpty(url)) {
				// The contains check keeps each URL once, so one loaded many times is invalidated
				// once; the check scans the whole list.
				if (!files.contains(url)) {
					files.add(url);
				}
				// RGB_565 uses two bytes per pixel instead of four and has no alpha; Picasso shows
				// startLoadResId while fetching and loadFailResId if the fetch fails.
				Picasso.with(context).load(url).config(Bitmap.Config.RGB_565).error(loadFailResId)
						.placeholder(startLoadResId).into(imageView, new Callback() {

							@Override
							public void onSuccess() {
								// The bitmap is read back from the drawable Picasso has just set
								// on the view and handed to the caller with the view.
								if (loadCallBack != null)
									loadCallBack.onSuccess(imageView, ((BitmapDrawable) imageView.getDrawable()).getBitmap());

							}

							@Override
							public void onError() {
								if (loadCallBack != null)
									loadCallBack.onError();

							}
						});
			} else {
				// An empty URL sends no request and shows the fail image directly.
				imageView.setImageResource(loadFailResId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载头像或者群组图片 裁剪成圆形
	 * 
	 * @param imageView
	 * @param url
	 * @param defaultImg
	 *            占位图片resourceId
	 */
	public void load(ImageView imageView, String url, int defaultImg) {
		try {
			if (!StringUtils.isEmpty(url)) {
				if (!files.contains(url)) {
					files.add(url);
				}
				// One drawable serves as both placeholder and error image, and the circle
				// transform crops the loaded bitmap.
				Picasso.with(context).load(url).config(Bitmap.Config.RGB_565).error(defaultImg).placeholder(defaultImg)
						.transform(new PicassoCircleTransform()).into(imageView);
			} else {
				imageView.setImageResource(defaultImg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载头像或者群组图片 裁剪成圆形
	 * 
	 * @param imageView
	 * @param url
	 */
	public void loadCircleTransform(ImageView imageView, String url) {
		try {
			if (!StringUtils.isEmpty(url)) {
				// This URL is not added to files, so clearCache will not invalidate it.
				Picasso.with(context).load(url).config(Bitmap.Config.RGB_565).error(loadFailResId)
						.placeholder(startLoadResId).transform(new PicassoCircleTransform()).into(imageView);
			} else {
				imageView.setImageResource(loadFailResId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载圆角图片，默认圆角半径 10像素
	 * 
	 * @param imageView
	 * @param url
	 */
	public void loadRoundTransform(ImageView imageView, String url) {
		// 10 is the corner radius in pixels, passed through to PicassoRoundTransform.
		loadRoundTransform(imageView, url, 10);
	}

	/**
	 * 加载圆角图片
	 * 
	 * @param imageView
	 * @param url
	 * @param cornerRadius
	 *            圆角半径（像素）
	 */
	public void loadRoundTransform(ImageView imageView, String url, int cornerRadius) {
		loadRoundTransform(imageView, url, startLoadResId, loadFailResId, cornerRadius);
	}

	/**
	 * 加载圆角图片
	 * 
	 * @param imageView
	 * @param url
	 * @param startLoadResId
	 * @param loadFailResId
	 * @param cornerRadius
	 */
	public void loadRoundTransform(ImageView imageView, String url, int startLoadResId, int loadFailResId,
			int cornerRadius) {
		loadRoundTransform(imageView, url, startLoadResId, loadFailResId, cornerRadius, null);
	}

	/**
	 * 加载圆角图片
	 * 
	 * @param imageView
	 * @param url
	 * @param startLoadResId
	 *            占位图
	 * @param loadFailResId
	 *            加载失败图
	 * @param cornerRadius
	 *            圆角半径（像素）
	 * @param loadCallBack
	 */
	public void loadRoundTransform(final ImageView imageView, final String url, int startLoadResId, int loadFailResId,
			int cornerRadius, final HSImageLoadCallBack loadCallBack) {
		try {
			if (!StringUtils.isEmpty(url)) {
				// fit() waits until the view is measured and scales to that size before the round
				// transform runs, so the radius applies at displayed size.
				Picasso.with(context).load(url).config(Bitmap.Config.RGB_565).error(loadFailResId)
						.placeholder(startLoadResId).transform(new PicassoRoundTransform(cornerRadius)).fit()
						.into(imageView, new Callback() {

							@Override
							public void onSuccess() {
								if (loadCallBack != null)
									loadCallBack.onSuccess(imageView, ((BitmapDrawable) imageView.getDrawable()).getBitmap());

							}

							@Override
							public void onError() {
								if (loadCallBack != null)
									loadCallBack.onError();

							}
						});
			} else {
				imageView.setImageResource(loadFailResId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 同步加载图片，不能在主线程调用；加载失败时为 null
	 */
	public Bitmap getBitmap(String url) {
		try {
			// get() runs the request on the calling thread; an IOException is printed and turned
			// into a null return.
			return Picasso.with(context).load(url).config(Bitmap.Config.RGB_565).get();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 取消异步请求
	 * 
	 * @param imageview
	 */
	public void cancelRequest(ImageView imageview) {
		// Drops Picasso's pending request for this view so a late result is not set into it.
		Picasso.with(context).cancelRequest(imageview);
	}

	/**
	 * 清除缓存
	 * 
	 */
	public void clearCache() {
		try {
			// Each recorded URL is parsed to a Uri and invalidated in Picasso's cache, then the
			// list is emptied so later loads record afresh.
			for (int i = 0; i < files.size(); i++) {
				String file = files.get(i);
				if (!StringUtils.isEmpty(file)) {
					Picasso.with(context).invalidate(Uri.parse(file));
				}
			}
			files.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onSuccess gets the target view and the bitmap it now shows; onError carries no detail.
	 */
	public interface HSImageLoadCallBack {
		void onSuccess(ImageView imageView, Bitmap bit);

		void onError();
	}

	public interface HSLoadImageCallBack {

		void onSuccess();

		void onError();
	}
}
