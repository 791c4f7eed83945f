/*
 * Single-line text that scrolls as a marquee without end, whether or not it really has focus.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行跑马灯文字（标题栏的当前地址）：不需要获得焦点也一直滚动。
 */
public class MaqueeTextView extends TextView {

    public MaqueeTextView(Context context) {
        this(context, null);
    }

    public MaqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // Always reporting focus keeps the marquee running, since TextView scrolls a marquee only
        // while it counts as focused or selected.
        return true;
    }
}
