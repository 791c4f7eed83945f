/*
 * Full-screen dialog that only sets up its window and inflates its layout. All behaviour comes
 * from the caller.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.gy.amobile.person.R;

/**
 * 选择地址页的全屏搜索框：输入关键字搜索地址，结果列在下面（控件由调用方在 show() 之后查找）。
 */
public class MyAddressDialog extends Dialog {

    public MyAddressDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because a window feature must be requested before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hsec_my_address_dialog);
        // The window is stretched to the full screen after the content is in place.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
