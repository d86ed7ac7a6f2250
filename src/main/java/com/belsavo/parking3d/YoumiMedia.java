/*
 * Wraps a video-ad SDK for the Unity game. The constructor initializes the ad manager, initMedia
 * requests a video and reports whether one is available, and playMedia shows it and reports how
 * playback ended. Both of these calls run on the UI thread, and every result goes to the Unity
 * object AdsmogoMedia as a string code.
 */
package com.belsavo.parking3d;

import android.app.Activity;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

import net.lorravik.tools.AdManager;
import net.lorravik.tools.video.VideoAdListener;
import net.lorravik.tools.video.VideoAdManager;
import net.lorravik.tools.video.VideoAdRequestListener;

public class YoumiMedia {
	/**
	 * Must be an Activity, since initMedia and playMedia cast it in order to post to the UI
	 * thread.
	 */
	Context			_Context;
	
	boolean 		bannerEnable = true;
	
	public YoumiMedia(Context Const){
		_Context = Const;
//		 初始化AdManager
		AdManager.getInstance(_Context).init("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET");
	}

	public void initMedia(){
		
		((Activity)_Context).runOnUiThread(new Runnable() {
			public void run() {
				XQU3D.Log("initMedia 0");
				XQU3D.Log("initMedia 1");

//					有米视屏
				VideoAdManager.getInstance(_Context).requestVideoAd(new VideoAdRequestListener() {
					// 接口回调，来获取当前视频是否可以播放
					// onRequestSucceed 代表有视频； onRequestFail的参数代表没有视频，该参数表示错误代码
					@Override
					public void onRequestSucceed() {
						XQU3D.Log("videoPlay 请求成功");
						// "1" tells Unity a video is ready and the "0" sent on failure tells it
						// none is; the error code goes only to Log, which prints nothing.
						XQU3D.SendMessage("AdsmogoMedia", "callback_Have","1");
					}
					@Override
					public void onRequestFail(int errorCode) {
						XQU3D.Log("videoPlay 请求失败，错误码为:" + errorCode);
						XQU3D.SendMessage("AdsmogoMedia", "callback_Have","0");
					}
				});
				
				XQU3D.Log("initMedia 2");
				
// 				 设置开发者中断提示语，如果观看中断会弹出此提示语
				VideoAdManager.getInstance(_Context).getVideoAdSetting().setInterruptsTips("看完视频可以从现在位置继续游戏(超时+30秒) \n你确定退出吗");
				
				XQU3D.Log("initMedia 3");
			}
		});
	}
	
    /**
     * Runs on the caller's thread, unlike initMedia and playMedia.
     */
    public void onDestroy() {
        VideoAdManager.getInstance(_Context).onDestroy();
	}
    public void playMedia() {
    	((Activity)_Context).runOnUiThread(new Runnable() {
			public void run() {
		        // callback_Finish receives "1" for a complete play and "2" for a failed or
		        // interrupted one; onVideoCallback only logs.
		        VideoAdManager.getInstance(_Context).showVideo(_Context, new VideoAdListener() {
		            @Override
		            public void onVideoCallback(boolean isCompletePlay) {
		                XQU3D.Log("视屏播放记录发送是否回调成功 " + isCompletePlay);
		            }

		            @Override
		            public void onVideoPlayFail() {
		                // 此处可处理视频没正常关闭应该进行的操作
		            	XQU3D.SendMessage("AdsmogoMedia", "callback_Finish","2");
		            }

					@Override
					public void onVideoPlayComplete() {
		            	XQU3D.SendMessage("AdsmogoMedia", "callback_Finish","1");
					}

					@Override
					public void onVideoPlayInterrupt() {
		                // 此处可处理视频没正常关闭应该进行的操作
		                XQU3D.Log("视频未播放完成，无法获取奖励");
		                XQU3D.SendMessage("AdsmogoMedia", "callback_Finish","2");
					}

		        });
			}
		});
	}
}
