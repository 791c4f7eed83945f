/*
 * Full-screen pager over a list of chat messages passed in the launching intent, showing
 * "10"-coded messages with MsgImageFragment and the rest with MsgVideoFragment. initData reads the
 * list, a message id and a position, builds the adapter and chooses the start page. When the user
 * starts dragging off a video page, a GyHsVideoStatus(true) event is posted on EventBus. The
 * activity passes itself to each image fragment as its host.
 */
package com.gy.amobile.person.refactor.im.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.R;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.tool.ImAnalysisMsg;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看
 */
public class MsgImgVideoActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, Serializable {
    private ViewPager viewPager;// 图片列表
    private boolean isNotShowTitle;
    private String msgId;
    private TextView pageText;
    MsgImgVideoAdapter adapter;
    int index;
    /**
     * Index of the message whose guid equals the "msgid" extra; -1 means no match.
     */
    private int currentItem = -1;
    ArrayList<IMMessage> list;
    MsgVideoFragment msgVideoFragment = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRootView();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ApplicationHelper.getInstatnce()));
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取窗口当前的参数值
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);     //设置生效
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initData();
    }

    private void setRootView() {
        setContentView(R.layout.image_details);
    }


    protected void initData() {
        // The position is used as 1-based: 0 and 1 both open page 0, and 3 opens index 2.
        int imagePosition = getIntent().getIntExtra("image_position", 0);
        isNotShowTitle = getIntent().getBooleanExtra("isNotShowTitle", false);
        Intent intent = getIntent();
        if (intent != null) {
            // With no "list" extra the list stays null and the adapter reports zero pages.
            list = (ArrayList<IMMessage>) intent.getSerializableExtra("list");
            msgId = intent.getStringExtra("msgid");
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // An empty msgId never matches, and the break keeps the first message whose
                    // guid matches.
                    if (!StringUtils.isEmpty(msgId) && msgId.equals(list.get(i).getGuid())) {
                        currentItem = i;
                        break;
                    }
                }
            }
        }
        pageText = (TextView) findViewById(R.id.page_text);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new MsgImgVideoAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);

        if (imagePosition == 0) {
            viewPager.setCurrentItem(imagePosition);
        } else {
            viewPager.setCurrentItem(imagePosition - 1);
        }
        viewPager.setOnPageChangeListener(this);
        viewPager.setEnabled(false);
        // A guid match overrides the position extra; for example, position 3 with a match at index
        // 5 opens page 5.
        if (currentItem != -1) {
            viewPager.setCurrentItem(currentItem);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
        if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            index = viewPager.getCurrentItem();
            // getItem creates a new fragment for this index instead of returning the one on
            // screen; only its class is checked, but it does replace msgVideoFragment when the
            // page is a video.
            Fragment fragment = adapter.getItem(index);
            if (fragment != null && fragment instanceof MsgVideoFragment) {
                EventBus.getDefault().post(new GyPersonEvent.GyHsVideoStatus(true));
            }
        }
    }

    /**
     * 滑动查找adapter
     */
    private class MsgImgVideoAdapter extends FragmentStatePagerAdapter {

        public List<IMMessage> fileList;
        /**
         * Last fragment created; when fileList is null, getItem returns this previous value,
         * although the pager asks for no items because getCount is then 0.
         */
        private Fragment fragment = null;

        public MsgImgVideoAdapter(FragmentManager fm, List<IMMessage> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }

        /**
         * 返回item
         *
         * @param position
         * @return
         */
        @Override
        public Fragment getItem(int position) {
            if (fileList != null) {
                IMMessage msgInfo = fileList.get(position);
                String imageResPath = "";
                // Messages with code "10" become image pages; any other code becomes a video page.
                if (msgInfo.getMsgContent().getMsg_code().equals("10")) {
                    // Type 1 uses the locally saved file path; type 0 builds the URL from the
                    // message content plus the stored user's authorization; other types leave the
                    // path empty, so the image fragment loads nothing.
                    if (1 == msgInfo.getMsgType()) {
                        imageResPath = msgInfo.getSavePath();
                    } else if (msgInfo.getMsgType() == 0) {
                        User user = (User) Utils.getObjectFromPreferences();
                        imageResPath = ImAnalysisMsg.addAuthorized(msgInfo.getMsgContent().getMsg_content(), user);
                    }
                    fragment = MsgImageFragment.newInstance(imageResPath, MsgImgVideoActivity.this);
                } else {
                    // Each video page created here also overwrites the activity's msgVideoFragment
                    // field.
                    msgVideoFragment = new MsgVideoFragment(fileList.get(position));
                    fragment = msgVideoFragment;
                }
            }
            return fragment;
        }
    }
}
