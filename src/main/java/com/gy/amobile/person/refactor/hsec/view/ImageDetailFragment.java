/*
 * Fragment page that shows one image. newInstance stores the address in the arguments bundle, and
 * onCreateView reads it back and passes it to the image loader together with a default drawable.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;

/**
 * 大图浏览的一页：按地址加载并显示一张图片。
 */
public class ImageDetailFragment extends Fragment {

    private static final String KEY_URL = "url";

    /**
     * Passing the address through setArguments, not a constructor, lets the platform recreate the
     * fragment with the same address.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Missing arguments give a null address, which is still handed to the loader.
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        // The same default drawable is passed for both of the loader's image arguments.
        HSImageLoadManager.getInstance(getActivity()).load(imageView, url,
                R.drawable.ec_img_goods_list_item_default, R.drawable.ec_img_goods_list_item_default);
        return imageView;
    }
}
