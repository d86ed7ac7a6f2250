/*
 * Stand-in for the sign-in and share SDK's debug log switch. UMengSocial turns it on; the
 * stand-in's share log is written either way.
 */
package com.umeng.socialize.utils;

public class Log {
	public static boolean LOG = false;
}
