/*
 * Builds a full-screen popup that first shows a detail image, while HTML detail sits loaded in a
 * hidden WebView. The first tap on the detail text hides the image and shows the WebView, or the
 * empty layout when html is empty. Any later tap on that text dismisses the popup, as does a tap
 * on the outer layout. The inner square, sized to the screen width, swallows its own taps.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.code.image.ImageLoadManager;
import com.gy.mobile.gyaf.StringUtils;

public class EcShopImgDetailPopupMenu {

    private Context context;
    private PopupWindow popupWindow;
    private WebView wvDetail;
    private RelativeLayout no_Layout;
    private final ImageView ivDetail;

    public EcShopImgDetailPopupMenu(Context context, final String html, String urlImag) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ec_shop_img_detail, null);
        wvDetail = (WebView) view.findViewById(R.id.wv_ec_shop_detail);
        no_Layout = (RelativeLayout) view.findViewById(R.id.no_Layout);
        TextView tv_detail = (TextView) view.findViewById(R.id.tv_ec_shop_detail);
        ivDetail = (ImageView) view.findViewById(R.id.ivDetail);
        ivDetail.setVisibility(View.VISIBLE); //显示详情图片
        ImageLoadManager.getInstance().load(ivDetail, urlImag);
        // Loaded immediately but kept hidden until the first tap on the detail text.
        wvDetail.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        wvDetail.getSettings().setJavaScriptEnabled(true);
        wvDetail.setWebChromeClient(new WebChromeClient());
        wvDetail.setVisibility(View.GONE);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                // Only the first tap swaps the content. clickCount is never reset, so every later
                // tap closes the popup.
                if (clickCount == 1) {
                    ivDetail.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(html)) {
                        wvDetail.setVisibility(View.VISIBLE);
                    } else {
                        no_Layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    dismiss();
                }
            }
        });

// 外层布局，点击后退出界面
        RelativeLayout llPopup = (RelativeLayout) view.findViewById(R.id.rl_popup);
        llPopup.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

// 内层布局，为图片内容显示，不响应点击事件
        RelativeLayout flPopup = (RelativeLayout) view.findViewById(R.id.fl_popup);
        // Setting a listener makes fl_popup clickable, so taps inside it stop here instead of
        // reaching rl_popup's dismiss.
        flPopup.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });
        int width = wm.getDefaultDisplay().getWidth();

        // Square of screen width on both sides, e.g. a 1080 px wide screen gives 1080 × 1080.
        flPopup.setLayoutParams(new RelativeLayout.LayoutParams(width, width));

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Semi-transparent black behind the content: ARGB with alpha 0x70, that is 112 of 255.
        ColorDrawable dw = new ColorDrawable(0x70000000);
        popupWindow.setBackgroundDrawable(dw);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }


    private int clickCount = 0;// 点击次数.首次点击隐藏详情图片并显示详情信息,再次点击关闭弹窗

    public void showAsDropDown(View parent) {
        // Offset 1 px horizontally and by the popmenu_yoff dimension vertically. Focus and outside
        // touch are set after showing, and update() applies them.
        popupWindow.showAsDropDown(parent, 1, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

}
