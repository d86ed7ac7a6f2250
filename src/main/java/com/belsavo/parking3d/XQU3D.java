/*
 * Static helpers: Log discards its message, and SendMessage forwards a string to a named Unity
 * object's method.
 */
package com.belsavo.parking3d;

import com.unity3d.player.UnityPlayer;

public class XQU3D {
//	打印关闭
	static void Log(String Message) {
	}

	static void SendMessage(String ObjName, String ProName, String Message) {
		UnityPlayer.UnitySendMessage(ObjName,ProName, Message);
	}
}
