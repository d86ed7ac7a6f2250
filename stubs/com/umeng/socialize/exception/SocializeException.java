/*
 * Stand-in for the sign-in and share SDK's error type.
 */
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
	public SocializeException(String message) {
		super(message);
	}
}
