package com.gy.amobile.person.refactor.im.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.util.StringUtil;
import com.gy.amobile.person.refactor.im.widget.ImTitleBar;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

public class ImPreviewPicAty extends BaseActivity {
    private ImageView mPic;
    private TextView mSend;
    /**
     * The unprefixed value from the intent; it is what the send button returns, not the possibly
     * prefixed load URL.
     */
    private String resUri;
    private ImTitleBar titleBar;
    
    /**
     * Both outcomes dismiss the HUD shown before loading; a failure also shows a toast.
     */
    HSImageLoadManager.HSImageLoadCallBack listener = new HSImageLoadManager.HSImageLoadCallBack() {

        @Override
        public void onSuccess(ImageView imageview, Bitmap bitmap) {
            HSHud.dismiss();
        }

        @Override
        public void onError() {
            HSHud.dismiss();
            ViewInject.toast(getResources().getString(R.string.loading_pic_failed));
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.im_pic_preview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();
        titleBar = (ImTitleBar) findViewById(R.id.im_pic_preview_title);
        mPic = (ImageView) findViewById(R.id.im_pic_preview);
        mSend = (TextView) findViewById(R.id.im_pic_preview_send);
        
    }
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.hidenTitle(R.id.im_tv_title);
        titleBar.setBackClickListener(new OnClickDoubleEvent() {
            
            @Override
            public void singleClick(View view) {
                finish();
            }
        });
        titleBar.setLeftText(getResources().getString(R.string.take_photo_btn_text));
        // The activity is the listener here; the tap is handled by id in widgetClick.
        mSend.setOnClickListener(this);
        
        Intent intent = getIntent();
        if (intent == null) {
            Log.e("", "detailPortrait#displayimage#null intent");
        } else {
            resUri = intent.getStringExtra("imgUrl");
            if(!StringUtils.isEmpty(resUri)){
                String  url=resUri ;
                if (!StringUtil.isStartWithHttp(resUri)) {
                   url="file://"+resUri;
                }
                
                HSHud.showLoadingMessage(aty, getResources().getString(R.string.loading_pic), true);
                if (!StringUtils.isEmpty(url)) {
                    HSImageLoadManager.getInstance(this).load(mPic,url , listener);
                } else {
                    HSHud.dismiss();
                    ViewInject.toast(getResources().getString(R.string.loading_pic_failed));
                }
            }
        }
    }
   
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.im_pic_preview_send:
            Intent intent=new Intent();
            intent.putExtra("resUri", resUri);
            // Result code 3 with extra "resUri" is what the caller receives when the user chooses
            // to send this picture.
            setResult(3,intent);
            finish();
            break;
        default:
            break;
        }
    }

}
