/*
 * Builds a horizontal row of equal-width cells separated by 1dp lines. The first cell is an
 * EditText that receives keystrokes, and the rest are plain TextViews. passwordArr holds one
 * character per cell; the TextWatcher and the delete-key listener edit that array, and refresh
 * copies it back into every cell and notifies the listener. Filled slots always form a prefix of
 * the array, because additions go to the first empty slot and deletions take the last filled one.
 */
package com.gy.amobile.person.lib.gridpasswordview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;

/**
 * A row of password cells. The first cell is the EditText that takes the input (screens that
 * use their own number pad reach it as child 0); the other cells show the following characters.
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

    /** Told of every change, and once all cells are filled. */
    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    private static final int DEFAULT_LENGTH = 6;

    private EditText inputView;
    private TextView[] cells;
    private String[] passwordArr;
    private PasswordType passwordType = PasswordType.NUMBER;
    private boolean passwordVisible;
    private OnPasswordChangedListener listener;
    /**
     * True only while refresh writes into the cells. Writing into the EditText fires
     * afterTextChanged, which then returns at once instead of treating the echoed character as new
     * input.
     */
    private boolean settingText;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int length = DEFAULT_LENGTH;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GridPasswordView);
            length = ta.getInt(R.styleable.GridPasswordView_gpvPasswordLength, DEFAULT_LENGTH);
            ta.recycle();
        }
        init(context, length);
    }

    private void init(Context context, int length) {
        setOrientation(HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setStroke(Util.dp2px(context, 1), Color.parseColor("#CCCCCC"));
        setBackgroundDrawable(frame);
        passwordArr = new String[length];
        cells = new TextView[length];
        inputView = new EditText(context);
        // Caps what the EditText can hold between refreshes at the cell count, so a paste into a
        // 6-cell view keeps the field at 6 characters at most.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        inputView.setCursorVisible(false);
        inputView.setBackgroundDrawable(null);
        cells[0] = inputView;
        for (int i = 1; i < length; i++) {
            cells[i] = new TextView(context);
        }
        int height = Util.dp2px(context, 44);
        for (int i = 0; i < length; i++) {
            TextView cell = cells[i];
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(18);
            cell.setPadding(0, 0, 0, 0);
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#CCCCCC"));
                addView(divider, new LayoutParams(Util.dp2px(context, 1), height));
            }
            addView(cell, new LayoutParams(0, height, 1));
        }
        // watcher is a field initializer, which Java runs right after super() and before the
        // constructor body reaches init, so it is already set here even though it is declared
        // lower down.
        inputView.addTextChangedListener(watcher);
        inputView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete is handled and consumed on key-down, so the EditText never removes its
                // own character. deleteLast clears the last filled cell instead, which may be far
                // from cell 0.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteLast();
                    return true;
                }
                return false;
            }
        });
        setPasswordType(passwordType);
    }

    /** Typing goes into the first cell; what it holds beyond one character moves on to free cells. */
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (settingText) {
                return;
            }
            String text = s.toString();
            // Some keyboards delete by editing the text rather than sending a key. The field then
            // turns empty and deleteLast drops the last filled cell, so [1,5,null] becomes
            // [1,null,null], and refresh puts 1 back into the field.
            if (text.length() == 0) {
                deleteLast();
                return;
            } else {
                // The field shows cell 0's character with the cursor after it, so its first
                // character is cell 0 and anything after it is new. With [1,null,…] showing 1,
                // typing 5 gives 15, cell 1 gets 5, and refresh shows 1 again.
                passwordArr[0] = text.substring(0, 1);
                for (int i = 1; i < text.length(); i++) {
                    int free = firstFree();
                    if (free < 0) {
                        break;
                    }
                    passwordArr[free] = text.substring(i, i + 1);
                }
            }
            refresh();
        }
    };

    private int firstFree() {
        for (int i = 0; i < passwordArr.length; i++) {
            if (passwordArr[i] == null) {
                return i;
            }
        }
        return -1;
    }

    private void deleteLast() {
        for (int i = passwordArr.length - 1; i >= 0; i--) {
            if (passwordArr[i] != null) {
                passwordArr[i] = null;
                refresh();
                return;
            }
        }
    }

    private void refresh() {
        settingText = true;
        for (int i = 0; i < cells.length; i++) {
            cells[i].setText(passwordArr[i] == null ? "" : passwordArr[i]);
        }
        // Keeps the cursor at the end so the next typed character lands after the shown one. With
        // the cursor at the start, typing 5 would give 51 and overwrite cell 0.
        inputView.setSelection(inputView.getText().length());
        settingText = false;
        if (listener != null) {
            String psw = getPassWord();
            listener.onTextChanged(psw);
            // Each slot holds one character, so a password as long as the array means every cell
            // is filled. onInputFinish then follows onTextChanged on every refresh that leaves the
            // grid full.
            if (psw.length() == passwordArr.length) {
                listener.onInputFinish(psw);
            }
        }
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
        this.listener = onPasswordChangedListener;
    }

    @Override
    public void setPasswordType(PasswordType passwordType) {
        this.passwordType = passwordType;
        int inputType = passwordType == PasswordType.NUMBER
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        inputView.setInputType(inputType);
        setPasswordVisibility(passwordType == PasswordType.TEXTVISIBLE);
    }

    @Override
    public void setPasswordVisibility(boolean visibility) {
        passwordVisible = visibility;
        for (TextView cell : cells) {
            cell.setTransformationMethod(visibility ? null : PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!passwordVisible);
    }

    @Override
    public void setPassword(String password) {
        for (int i = 0; i < passwordArr.length; i++) {
            // null or a shorter string leaves the remaining cells empty, and characters past the
            // cell count are ignored; for example, 1234567 in six cells keeps 123456.
            passwordArr[i] = password != null && i < password.length()
                    ? password.substring(i, i + 1) : null;
        }
        refresh();
    }

    @Override
    public void clearPassword() {
        setPassword("");
    }

    @Override
    public String getPassWord() {
        StringBuilder sb = new StringBuilder();
        for (String s : passwordArr) {
            if (s != null) {
                sb.append(s);
            }
        }
        return sb.toString();
    }
}
