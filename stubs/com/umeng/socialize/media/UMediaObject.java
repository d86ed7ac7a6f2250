/*
 * Stand-in for the sign-in and share SDK's common type of what UMSocialService.setShareMedia takes:
 * an image or a platform's share content.
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}
