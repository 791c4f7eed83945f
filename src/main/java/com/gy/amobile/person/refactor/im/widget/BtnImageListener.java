/*
 * Handles a tap on one chat message row and picks its action from the content's msg_code: "13"
 * plays or stops a voice file, "10" retries a failed image upload or opens the image full screen,
 * "14" opens the video player, and "11" opens the location preview. Voice playback uses static
 * state that every listener instance shares: one MediaPlayer, the playing path and a
 * path-to-animation map. Because of this, a tap on any voice row can stop another row's playback.
 * playAudio records the path and starts a thread. After 200 ms that thread plays only if the path
 * is still current, and stopPlaying and stopVoicePlayAnim undo this state.
 */
package com.gy.amobile.person.refactor.im.widget;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.adapter.MessageAdapter;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.model.ImConstants;
import com.gy.amobile.person.refactor.im.tool.ImAnalysisMsg;
import com.gy.amobile.person.refactor.im.util.FileUtil;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.view.ImDetailPortraitActivity;
import com.gy.amobile.person.refactor.im.view.ImInternetVideo;
import com.gy.amobile.person.refactor.im.view.ImLocationPreViewAty;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.util.OnClickDoubleEvent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**聊天界面的元素点击事件
 */
public class BtnImageListener extends OnClickDoubleEvent
{

    /**
     * 聊天列表适配器
     */
    private MessageAdapter adapter;
    /**
     * Row position, passed on to playAudio and startPlaying.
     */
    private int position = 0;//列表位置
    private IMMessage msgInfo = null;//聊天实体对象
    /**
     * Only the image branch reads this: a failed upload is retried only when it is false.
     */
    private boolean isMine = false;//消息方向
    private final FragmentActivity context;//上下文
    
    /**
     * One listener is built per row, so msgInfo and position are fixed to that row's message.
     */
    public BtnImageListener(IMMessage msgInfo, int pos, boolean isTo, FragmentActivity context, MessageAdapter adapter)
    {
        this.msgInfo = msgInfo;
        this.position = pos;
        this.isMine = isTo;
        this.context = context;
        this.adapter = adapter;
    }
    
    /**
     * Any exception from any branch is printed and swallowed, so a failed tap does nothing
     * visible. A msg_code that matches no branch is also ignored.
     */
    @Override
    public void singleClick(View v)
    {
        try
        {
            
            // The animation is kept in an instance field so that playAudio can register it under
            // the file path for later stopping.
            if ("13".equals(msgInfo.getMsgContent().getMsg_code()))
            {
                // 获取音频播放动画
                animationDrawable = (AnimationDrawable)v.findViewById(R.id.audio_antt_view)
                    .getBackground();
                
                // 未读的接收消息，点击则置为已读
                if(msgInfo.getMsgType() == 0 && msgInfo.getReadStatus() == ImConstants.MESSAGE_UNREAD){
                    msgInfo.setReadStatus(ImConstants.MESSAGE_ALREADY_READ); //设置为已读
                    adapter.notifyDataSetChanged(); //通知界面改变状态
                    MessageManager.getInstance(context).updateReadStatus(msgInfo.getMsgParentId(), ImConstants.MESSAGE_ALREADY_READ);//更新本地数据库状态
                }
                
                // An empty path and a missing file both end in the same "audio not found" toast.
                if (!StringUtils.isEmpty(msgInfo.getSavePath()))
                {// 文件路径不存在
                    if (!new File(msgInfo.getSavePath()).exists())
                    {
                        Toast.makeText(context,
                            context.getResources().getString(R.string.notfound_audio_file),
                            Toast.LENGTH_SHORT).show();
                    }
                    else
                    {// 有播放音频图标
                        
                            // This makes the tap a toggle. If A is playing and A is tapped, A
                            // stops and nothing restarts. If A is playing and B is tapped, A stops
                            // and B plays. If nothing is playing, the tapped file plays.
                            if (!StringUtils.isEmpty(playingPath))
                            {// 正在播放
                                // The path is copied first because stopPlaying resets playingPath
                                // to "" through stopVoicePlayAnim.
                                String temp = playingPath;
                                // 停止播放
                                stopPlaying(playingPath);
                                // 点击的是不是同一个音频图标
                                if (!msgInfo.getSavePath().equals(temp))
                                {// 播放音频
                                    playAudio(msgInfo, position, msgInfo.getSavePath());
                                    
                                }
                            }
                            else
                            {// 播放音频
                                playAudio(msgInfo, position, msgInfo.getSavePath());
                            }
                            
                        
                    }
                }
                
                else
                {
                    Toast.makeText(context,
                        context.getResources().getString(R.string.notfound_audio_file),
                        Toast.LENGTH_SHORT).show();
                }
                
            }
            
            else if ("10".equals(msgInfo.getMsgContent().getMsg_code()))
            {   
                // 图片发送失败时，点击图片后重新上传
                if ((msgInfo.getMsgLoadState() == ImConstants.MESSAGE_IMG_STATE_UPLOAD_FAILED) && !isMine)
                {
                	// The retry only sets the item's state to unloaded in the adapter, found by
                	// guid. If the SD card is unavailable, the user gets a toast and the state
                	// stays failed.
                	if (FileUtil.isSdCardAvailuable()){
                		
                        adapter.updateItemStateByGuId(msgInfo.getGuid(),ImConstants.MESSAGE_IMG_STATE_UNLOAD);// 更改图片加载状态为loadinging
                        
                    }else{
                        
                        Toast.makeText(context,  context.getString(R.string.sdcard_unavaluable), Toast.LENGTH_SHORT).show();
                        
                        }
                }
            	
            	 else
                 {
                	 //点击查看大图的逻辑判断
                     if (context != null  && msgInfo.getStatus() != ImConstants.MESSAGE_STATE_SENDEDING)
                     {
                         // Sent messages (type 1) use the local file path. Received messages (type
                         // 0) use msg_content with authorization added from the stored User. Any
                         // other type leaves the path null and nothing opens.
                         String imageResPath = null;
                         if (1 == msgInfo.getMsgType())
                         {
                        	// 发送消息，有图片路径（即文件路径）
                             imageResPath = msgInfo.getSavePath();
                         }
                         else if (msgInfo.getMsgType() == 0)
                         {
                        	 // 接收消息，图片地址加上授权信息
                        	 User user = (User)Utils.getObjectFromPreferences();
                				imageResPath = ImAnalysisMsg.addAuthorized(msgInfo
                						.getMsgContent().getMsg_content(),user);
                         }
                         
                         // TextUtils.isEmpty covers both null and "", so no viewer is started
                         // without a path.
                         if (!TextUtils.isEmpty(imageResPath)){
                        	 //启动打开大图界面
                         Intent intent = new Intent(context, ImDetailPortraitActivity.class); 
                         HSLoger.debug("displayimage#imageResPath:"+imageResPath);
                         intent.putExtra("key_avatar_url", imageResPath);
                         context.startActivity(intent);
                         }
                     }
                 }

                
            }
            else if ("14".equals(msgInfo.getMsgContent().getMsg_code()))
            {
                // 未读的接收消息，点击则置为已读
                if(msgInfo.getMsgType() == 0 && msgInfo.getReadStatus() == ImConstants.MESSAGE_UNREAD){
                    msgInfo.setReadStatus(ImConstants.MESSAGE_ALREADY_READ); //设置为已读
                    adapter.notifyDataSetChanged(); //通知界面改变状态
                    MessageManager.getInstance(context).updateReadStatus(msgInfo.getMsgParentId(), ImConstants.MESSAGE_ALREADY_READ);//更新本地数据库状态
                }
                //打开视频播放界面
                HSHud.showLoadingMessage(context, context.getResources().getString(R.string.load_ing), true);
                // The loading HUD shown above is dismissed inside playVideo or before either toast below.
                if (!StringUtils.isEmpty(msgInfo.getSavePath()))
                {// 文件路径不存在
                    if (!new File(msgInfo.getSavePath()).exists())
                    {
                        HSHud.dismiss();
                        Toast.makeText(context,
                            context.getString(R.string.im_video_file_not_found),
                            Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        playVideo(msgInfo.getSavePath());

                           
                    }
                }
                else
                {
                    HSHud.dismiss();
                    Toast.makeText(context,
                            context.getString(R.string.im_video_file_not_found),
                        Toast.LENGTH_SHORT).show();
                }
            }
            else if ("11".equals(msgInfo.getMsgContent().getMsg_code()))
            {
                //位置信息的话，域展示
                Intent intentLoc = new Intent(context, ImLocationPreViewAty.class); 
                // The map fields are passed through unchanged, and the zoom level is sent as the
                // string "18".
                intentLoc.putExtra("mapName", msgInfo.getMsgContent().getMap_name());
                intentLoc.putExtra("mapAdr", msgInfo.getMsgContent().getMap_address());
                intentLoc.putExtra("mapLng", msgInfo.getMsgContent().getMap_lng());
                intentLoc.putExtra("mapLat", msgInfo.getMsgContent().getMap_lat());
                intentLoc.putExtra("mapLevel","18");
                context.startActivity(intentLoc);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**存储语音播放的存储地址*/
    private static String playingPath;
    /** 存储需要显示动画的item的path，当手动点击时需要关闭所有的动画，同时会使viewholder错位 */
    private volatile static HashMap<String, AnimationDrawable> audioPathAnimMap =
        new HashMap<String, AnimationDrawable>();
    /**聊天音频播放动画*/
    private AnimationDrawable animationDrawable;
    /**聊天播放语音文件字节流*/
    private static MediaPlayer mPlayer = null;
    
    // 播放音频
    public void playAudio(IMMessage chatEntity, final int position, final String path)
    {
        // After the delay, the thread plays its own path argument, and only if no stop or other
        // tap has changed playingPath meanwhile.
        playingPath = path;
        // The animation is stored by path so that a later stopVoicePlayAnim can find and reset it,
        // even when it is called statically or from the completion callback.
        audioPathAnimMap.put(playingPath, animationDrawable);
        // Example: A is playing and B is tapped. The toggle stops A, then playingPath becomes B.
        // If A's thread then wakes, it sees B ≠ A and returns without playing.
        Thread myThread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(200);
                    if (!path.equals(playingPath))
                    {
                        return;
                    }
                    // startPlaying runs on this background thread, so the blocking prepare()
                    // happens off the tap handler.
                    startPlaying(position, path);
                    // mPlayer is null here only when prepare failed and startPlaying released it,
                    // so the animation stays still.
                    if (mPlayer != null)
                    {
                        animationDrawable.start();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
        myThread.start();
    }

    // 开始播放
    public  void startPlaying(int position, final String fileName)
    {
        // Each call replaces the static player, releasing any previous instance first.
        if (mPlayer != null)
        {
            mPlayer.release();
        }
        // The completion callback keeps fileName, so a voice clip that ends normally stops its own
        // animation and clears playingPath.
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                stopPlaying(fileName);
            }
        });
        try
        {
            // 需要播放的资源文件的完整文件名
            mPlayer.setDataSource(fileName);
            // 通过调用prepare() 来使播放器准备好要播放的内容
            mPlayer.prepare();
            // 通过调用start() 来播放文件
            mPlayer.start();
        }
        catch (IOException e)
        {
            // A failed prepare releases the player and clears playingPath; playAudio then skips the animation.
            Log.e("", "prepare() failed");
            mPlayer.release();
            mPlayer = null;
            stopVoicePlayAnim(fileName);
        }
    }

    /**
     * 停止播放
     * @param path
     */
    public static void stopPlaying(String path)
    {
        // The animation is reset before the player is released. Both are static, so any caller can
        // stop playback without this row's listener.
        stopVoicePlayAnim(path);
        releaseMediaPlay();
    }
    
    /**
     * 释放播放对象
     */
    public static void releaseMediaPlay()
    {
        // The null check makes repeated calls harmless, for example a completion callback after a
        // manual stop.
        if (mPlayer != null)
        {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }
    
    /**
     * 关闭语音播放动画
     */
    public static void stopVoicePlayAnim(String path)
    {
        // A null path does nothing here, not even clearing playingPath.
        if (path != null)
        {
            if (audioPathAnimMap.containsKey(path))
            {
                AnimationDrawable anim = audioPathAnimMap.get(path);
                // The entry is removed only when its animation is running; an entry whose
                // animation is stopped stays in the map.
                if (anim != null && anim.isRunning())
                {
                    anim.stop();
                    anim.selectDrawable(0);
                    audioPathAnimMap.remove(path);
                }
            }
            // Idle is marked with "" and not null; callers test with StringUtils.isEmpty, which
            // treats both as idle.
            if (playingPath != null && playingPath.equals(path))
            {
                playingPath = "";
            }
        }
    }
    
    //播放视频
    public void playVideo(String fileName)
    {
        // This closes the loading HUD that singleClick shows before it checks the video file.
        HSHud.dismiss();
        Intent intent = new Intent(context,ImInternetVideo.class);
        intent.putExtra("path", fileName);
        context.startActivity(intent);
    }


    /**
     * 得到播放的路径。
     * @return
     */
    public static String GetPlayingPath()
    {
      // Returns "" or null when nothing is playing, and otherwise the path that is playing or
      // waiting to play.
      return playingPath; 
    }

}
