/*
 * Connects a Unity game to the UMeng social SDK for sharing and for account authorization. The
 * constructor takes an Activity and two UMSocialService controllers. On the sharing controller it
 * registers single-sign-on handlers and builds content for each platform, all with the same text,
 * title, link and banner image. Unity then calls openShare, shareWithType, setOauth or getOauth
 * with integer platform indices, which OauthType turns into SHARE_MEDIA values. Each of these
 * entry points except getOauth stores its inputs in fields and posts the SDK call to the UI
 * thread, where the runnable reads the fields back; results return to Unity through
 * XQU3D.SendMessage.
 */
package com.belsavo.parking3d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.unity3d.player.UnityPlayer;

public class UMengSocial {
	
	/**
	 * Must be an Activity, because the methods cast it to build handlers and to post work to the
	 * UI thread.
	 */
	Context				_Context;
	
//	登录界面
	UMSocialService		_Controller_LoginIn;
//	分享界面
	UMSocialService		_Controller;
	
	/**
	 * Set by setOauth and read later, on the UI thread, by _setOauth and by its completion
	 * callback.
	 */
	int 		_OauthIndex;
	boolean 	_AllOpen = false;
	
	/**
	 * _Type and _Message carry the shareWithType and openShare arguments into the runnables those
	 * methods post, which read them when they run rather than when they are posted.
	 */
	SHARE_MEDIA 	_Type;
	String		_Message;
	
	/**
	 * The same text, title and link go into every piece of platform content the constructor
	 * builds.
	 */
	private		String		nMessage = "为正在为学习倒车技术的朋友准备的3D模拟操作类游戏! !";
	private		String		nAppName = "停车大师3D";
	private		String		nURL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.belsavo.parking3d";
	
//	初始化分享
	public UMengSocial(Context Const ,UMSocialService _controller, UMSocialService _LoginInscontroller){
		Log.LOG = true;						// 调试打开
		_Context = Const;
		
		_Controller_LoginIn = _LoginInscontroller;	// 参数3
		_Controller = _controller;						// 参数2
		
//		设置分享的图片
		UMImage _image = new UMImage ((Activity) _Context, R.drawable.app_banner );
		_Controller.setShareMedia(_image);
		
		addQQ(_image);
		addQzone(_image);
		addSina(_image);
		addTencent(_image);
		addWeiXin(_image);
		addWeiXin_Circle(_image);
		
//		移除账号
		_Controller.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN); 
		
//		分享快捷键的顺序
		_Controller.getConfig().setPlatformOrder(SHARE_MEDIA.SINA , SHARE_MEDIA.TENCENT , SHARE_MEDIA.QQ , SHARE_MEDIA.QZONE , SHARE_MEDIA.WEIXIN , SHARE_MEDIA.WEIXIN_CIRCLE);
	}
	
	/**
	 * addQQ and addQzone read the same app id and key from SDKID.getInstance().
	 */
	private void addQQ(UMImage umImage){
//		关键代码：配置qq appid和appkey
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) _Context, SDKID.getInstance()._QQ_AppID , SDKID.getInstance()._QQ_AppKey);
        qqSsoHandler.addToSocialSDK();
        
        QQShareContent QQShare =  new QQShareContent();
        QQShare.setShareContent(nMessage);
        QQShare.setTitle(nAppName);
        QQShare.setShareImage(umImage);
        QQShare.setTargetUrl( nURL);
        _Controller.setShareMedia(QQShare);
	}
	private void addQzone(UMImage umImage){
		
//		参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP KEY.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity)_Context,SDKID.getInstance()._QQ_AppID , SDKID.getInstance()._QQ_AppKey);
		qZoneSsoHandler.addToSocialSDK();

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(nMessage);
		qzone.setTargetUrl(nURL);
		qzone.setTitle(nAppName);
		qzone.setShareImage(umImage);
		_Controller.setShareMedia(qzone);
	}
	private void addSina(UMImage UMImage){
//		一般不用做额外设置
		_Controller.getConfig().setSsoHandler(new SinaSsoHandler());
	}
	private void addTencent(UMImage UMImage){
//		一般不用做额外设置
		_Controller.getConfig().setSsoHandler(new TencentWBSsoHandler());		
	}
	private void addWeiXin(UMImage UMImage){
		
//		参数1为当前Activity，参数2为开发者在微信开放平台注册的APP ID，参数3为开发者在微信开放平台注册的APP Secret。
		UMWXHandler wxHandler = new UMWXHandler((Activity)_Context,SDKID.getInstance()._WX_appID , SDKID.getInstance()._WX_appSecret);
		wxHandler.addToSocialSDK();
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(nMessage);
		weixinContent.setTitle(nAppName);
		weixinContent.setTargetUrl(nURL);
		weixinContent.setShareImage(UMImage);
		_Controller.setShareMedia(weixinContent);
		
	}
	/**
	 * Built like the handler in addWeiXin, with the same id and secret; setToCircle(true) is the
	 * only difference.
	 */
	private void addWeiXin_Circle(UMImage UMImage){
//		添加微信平台朋友圈的设置
		
		UMWXHandler wxCircleHandler = new UMWXHandler((Activity)_Context,SDKID.getInstance()._WX_appID,SDKID.getInstance()._WX_appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		CircleShareContent circleContent = new CircleShareContent();
		circleContent.setShareContent(nMessage);
		circleContent.setTitle(nAppName);
		circleContent.setShareImage(UMImage);
		circleContent.setTargetUrl(nURL);
		_Controller.setShareMedia(circleContent);
	}
	
//与Unity对接的数据
	public SHARE_MEDIA OauthType(int index){
		// Maps Unity's index as 1 Sina, 2 Tencent, 3 Qzone, 4 Renren, 5 Facebook, 6 Twitter, 7
		// SMS, 8 Email; any other value, 0 included, returns null.
		SHARE_MEDIA type = null;
		switch (index) {
		case 1:
			type = SHARE_MEDIA.SINA;
			break;
	    case 2:
	    	type = SHARE_MEDIA.TENCENT;
	    	break;
		case 3:
			type = SHARE_MEDIA.QZONE;
			break;
		case 4:
			type = SHARE_MEDIA.RENREN;
			break;
		case 5:
			type = SHARE_MEDIA.FACEBOOK;
			break;
		case 6:
			type = SHARE_MEDIA.TWITTER;
			break;
		case 7:
			type = SHARE_MEDIA.SMS;
			break;
		case 8:
			type = SHARE_MEDIA.EMAIL;
			break;
		default:
			break;
		}
		return type;
	}
	
	/**
	 * If the platform is already authenticated, nothing runs and Unity gets no callback; getOauth
	 * covers that case.
	 */
	public void _setOauth(){
		((Activity)_Context).runOnUiThread	(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				XQU3D.Log("_setOauth Start");

				if (!OauthHelper.isAuthenticated(_Context,OauthType(_OauthIndex))) {
					XQU3D.Log("_setOauth Start 0");
					_Controller.doOauthVerify(_Context, OauthType(_OauthIndex), new SocializeListeners.UMAuthListener() {
						
						public void onStart(SHARE_MEDIA platform) { Toast.makeText(_Context, "授权开始", Toast.LENGTH_SHORT).show(); }
						public void onError(SocializeException e, SHARE_MEDIA platform) { Toast.makeText(_Context, "授权错误", Toast.LENGTH_SHORT).show(); }
						public void onComplete(Bundle value, SHARE_MEDIA platform) {
							Toast.makeText(_Context, "授权完成", Toast.LENGTH_SHORT).show(); 
							
							XQU3D.SendMessage("GUILog","Log",	"授权完成:" + _OauthIndex);
							// Sends the index as text, so 1 becomes "1", taken from _OauthIndex at
							// the time authorization completes.
							XQU3D.SendMessage("UMengSocial", "setBindScucess_callback", _OauthIndex +"");
							
						}
						public void onCancel(SHARE_MEDIA platform) { Toast.makeText(_Context, "授权取消", Toast.LENGTH_SHORT).show();  }
					});
					XQU3D.Log("_setOauth Start 1");
				}
			}
		});
	}
	
	/**
	 * Runs on the caller's thread; when the platform is authenticated it sends the same
	 * setBindScucess_callback as a completed authorization, so Unity receives one kind of message
	 * for both paths.
	 */
	public boolean getOauth(int index){
		boolean ret = false;
		SHARE_MEDIA type = OauthType(index);
		ret = OauthHelper.isAuthenticated(_Context,type);		
		if ( ret )XQU3D.SendMessage("UMengSocial", "setBindScucess_callback", index +"");
		return ret;
	}
	
	public void openShare(String Message){
		XQU3D.SendMessage("GUILog","Log",	"openShare:" + Message);

		_Message = Message;
//		始终分享固定的文案
		_Message = nMessage;
		_AllOpen = true;

		((Activity)_Context).runOnUiThread	(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				// The content is set just before openShare; a later share call that changes
				// _Message before this runnable runs also changes what it sends.
				_Controller.setShareContent(_Message);
				_Controller.openShare((Activity) _Context, false);
			}
		});
	}
	
	/**
	 * The index goes into the field before _setOauth is called, because its runnable reads the
	 * field and not a parameter.
	 */
	public void setOauth(int index){
		XQU3D.Log("setOauth " + index);
		_OauthIndex = index;
		_setOauth();
	}

	/**
	 * Shares straight to one platform without the panel; indices outside 1 to 8 give a null _Type,
	 * and because no listener is passed, no result reaches Unity.
	 */
	public void shareWithType(int index,String Message){
		XQU3D.Log("share-" + OauthType(index) + ":" + Message);
		_Type = OauthType(index);
		_Message = Message;
		_AllOpen = false;
		
		((Activity)_Context).runOnUiThread	(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				_Controller.setShareContent(_Message);
				_Controller.directShare( _Context, _Type,null);
			}
		});
	}
	
}
