package com.gy.code.image;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 图片加载，交给 Picasso
 */
public final class ImageLoadManager {

    private static final ImageLoadManager instance = new ImageLoadManager();

    private ImageLoadManager() {
    }

    public static ImageLoadManager getInstance() {
        return instance;
    }

    public ImageOptions getImageOptions(int loadingDrawableId, int failureDrawableId, boolean useMemCache,
                                        boolean circular) {
        return new ImageOptions.Builder().setLoadingDrawableId(loadingDrawableId)
                .setFailureDrawableId(failureDrawableId).setUseMemCache(useMemCache).setCircular(circular).build();
    }

    /**
     * 加载网络或本地图片；地址为空时只取消该控件上的加载
     */
    public void load(ImageView view, String url) {
        Picasso.with(view.getContext()).load(url == null || url.length() == 0 ? null : url).into(view);
    }
}
