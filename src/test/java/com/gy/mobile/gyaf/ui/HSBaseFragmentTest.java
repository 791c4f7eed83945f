/*
 * Checks the hook order of an HSBaseFragment subclass placed into a plain FragmentActivity with
 * the app's FragmentUtils.replaceFragment. inflaterView runs first, then the @BindView fields are
 * filled, then initData and initWidget run. Clicks on click = true views are sent to widgetClick.
 * RowFragment appends each hook to one string, and the test compares that whole string at once.
 */
package com.gy.mobile.gyaf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gy.amobile.person.FragmentUtils;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.R;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An HSBaseFragment screen switched in by the app's FragmentUtils: binding, hooks, clicks to widgetClick. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HSBaseFragmentTest {

    /**
     * The bound fields are private, so binding must still be able to set them. The enclosing test
     * class can read them through nested-class access.
     */
    public static class RowFragment extends HSBaseFragment {
        final StringBuilder calls = new StringBuilder();
        View clicked;
        @BindView(id = R.id.tv_left)
        private TextView label;
        @BindView(id = R.id.ib_btn, click = true)
        private Button button;

        @Override
        protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
            calls.append("inflaterView ");
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(R.layout.hstable_item_top, container, false);
        }

        @Override
        protected void initData() {
            calls.append("initData:").append(label != null).append(' ');
        }

        @Override
        protected void initWidget(View parentView) {
            // Records whether the view passed in is the same object as the base class's
            // fragmentRootView; the test expects true.
            calls.append("initWidget:").append(parentView == fragmentRootView);
            // resources is a base-class field, so it has to be set before initWidget runs.
            label.setText(resources.getString(R.string.actionsheet_cancel));
        }

        @Override
        protected void widgetClick(View v) {
            clicked = v;
        }
    }

    @Test
    public void fragmentOpensWithBoundViewsAndClicksReachWidgetClick() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout content = new FrameLayout(activity);
        // A fixed id for the container; replaceFragment targets the container by this value.
        content.setId(0x1234);
        activity.setContentView(content);
        RowFragment fragment = new RowFragment();
        FragmentUtils.replaceFragment(activity, fragment, null, 0x1234);
        // Runs the pending fragment transaction so that the views exist before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("inflaterView initData:true initWidget:true", fragment.calls.toString());
        assertNotNull(fragment.getView());
        assertEquals("取消", fragment.label.getText().toString());
        Button button = (Button) fragment.getView().findViewById(R.id.ib_btn);
        // Binding must hand back the very view in the inflated tree, not a copy.
        assertSame(button, fragment.button);
        button.performClick();
        assertSame(button, fragment.clicked);
    }
}
