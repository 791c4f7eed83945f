/*
 * Builds, in code, a horizontal row of a minus button, a numeric text field and a plus button, and
 * keeps the current count in num. Clicks go through dealWithNumEvent to setNum, which writes the
 * text field. The text watcher then parses the field, clamps the value to the range given by
 * getMinNum and getMaxNum, stores it and notifies the listener. So every change, typed or clicked,
 * reaches the listener through the watcher. Subclasses change the range by overriding the two
 * bound methods.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gy.amobile.person.R;

/**
 * 数量加减控件：减号按钮（R.id.btn_sub）、数量输入框、加号按钮（R.id.btn_add）。
 * 加减或输入都会更新数量并通知 OnNumChangeListener；数量不小于 getMinNum()，不大于 getMaxNum()。
 */
public class AddAndSubView extends LinearLayout {

    /**
     * 数量变化的监听。
     */
    public interface OnNumChangeListener {
        /**
         * Receives this view and the stored count after clamping.
         */
        void onNumChange(View view, int num);
    }

    /**
     * 替换加号或减号按钮默认动作的监听（用 asView.new OnButtonClickListener() 创建）。
     */
    public abstract class OnButtonClickListener implements OnClickListener {
    }

    private Button btnSub;
    private Button btnAdd;
    private EditText editText;
    /**
     * Current count. setNum stores its argument first, and the watcher then moves it into range.
     */
    private int num;
    private OnNumChangeListener onNumChangeListener;

    public AddAndSubView(Context context) {
        this(context, null);
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Runs before any subclass field initializer. An override of getMinNum that reads a
        // subclass field would see that field's default value here.
        num = getMinNum();
        btnSub = new Button(context);
        btnSub.setId(R.id.btn_sub);
        btnSub.setText("-");
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setGravity(Gravity.CENTER);
        editText.setMinEms(2);
        // Set before the watcher is attached at the end of the constructor, so this first value
        // notifies no one.
        editText.setText(String.valueOf(num));
        btnAdd = new Button(context);
        btnAdd.setId(R.id.btn_add);
        btnAdd.setText("+");
        addView(btnSub, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(editText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(btnAdd, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        btnSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dealWithNumEvent("-");
            }
        });
        btnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dealWithNumEvent("+");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int typed;
                try {
                    // Empty text counts as 0, which the minimum check then raises. For example,
                    // with minimum 1, clearing the field stores 1 while the field stays empty.
                    typed = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    // Text that cannot be parsed, such as a digit string beyond int range like
                    // 99999999999, is treated as the maximum.
                    typed = getMaxNum();
                }
                if (typed > getMaxNum()) {
                    // Rewriting the text runs this watcher again with the capped value, which then
                    // passes the checks and notifies once. For example, with maximum 5, typing 9
                    // ends with num 5 and one notification.
                    editText.setText(String.valueOf(getMaxNum()));
                    return;
                }
                if (typed < getMinNum()) {
                    // Only num is raised; the field keeps what was typed. For example, typing 0
                    // with minimum 1 leaves "0" visible while num is 1.
                    typed = getMinNum();
                }
                num = typed;
                // Fires for every accepted text change, including writes made by setNum and
                // setText, not only typing.
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(AddAndSubView.this, num);
                }
            }
        });
    }

    /** 最小数量。 */
    protected int getMinNum() {
        return 1;
    }

    /** 最大数量。 */
    protected int getMaxNum() {
        return Integer.MAX_VALUE;
    }

    /**
     * 按 "+" 或 "-" 把数量加一或减一，不越过上下限。
     */
    public void dealWithNumEvent(String event) {
        // Any event string other than "+" or "-" is ignored.
        if ("+".equals(event)) {
            // Upper-bound guard. With the default Integer.MAX_VALUE it also keeps num + 1 from
            // overflowing.
            if (num < getMaxNum()) {
                // The text write inside setNum runs the watcher, and the watcher sends the
                // notification.
                setNum(num + 1);
            }
        } else if ("-".equals(event)) {
            if (num > getMinNum()) {
                setNum(num - 1);
            }
        }
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        // Stored without clamping; the text write then runs the watcher, which fixes the value.
        // For example, setNum(-3) with minimum 1 ends with num 1 while the field shows "-3".
        this.num = num;
        editText.setText(String.valueOf(num));
    }

    public void setText(String text) {
        editText.setText(text);
        // Moves the cursor to the end so that further typing appends. The watcher has already run
        // for the new text by this point.
        editText.setSelection(editText.getText().length());
    }

    public EditText getEditText() {
        return editText;
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    /**
     * 用 listener 替换 R.id.btn_add 或 R.id.btn_sub 按钮的默认加减动作。
     */
    public void setButtonClickListener(int id, OnButtonClickListener listener) {
        // Looks the id up among this view's descendants. An id that is not found leaves the
        // existing listener in place.
        View button = findViewById(id);
        if (button != null) {
            // Replaces the default handler entirely, so that button no longer calls
            // dealWithNumEvent unless the new listener does.
            button.setOnClickListener(listener);
        }
    }

    public void setEditTextFocuseable(boolean focusable) {
        // Both flags are set so the field also stays unfocusable in touch mode. With false the
        // keyboard cannot open on it, leaving only the buttons.
        editText.setFocusable(focusable);
        editText.setFocusableInTouchMode(focusable);
    }

    public void setEditTextClickListener(OnClickListener listener) {
        editText.setOnClickListener(listener);
    }

    /** 全选输入框的数字，下一次输入即替换它。 */
    public void setSelectAll() {
        // Focus comes first so the selection is shown and the next key replaces the whole number.
        editText.requestFocus();
        editText.selectAll();
    }
}
