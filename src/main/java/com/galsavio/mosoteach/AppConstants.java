/*
 * Holds the app's string constants; the nested Permissions class groups the broadcast action and
 * the permission names used by the push receivers and for APN settings.
 */
package com.galsavio.mosoteach;

/**
 * APP常量
 */
public final class AppConstants
{

	public static final class Permissions
	{
		/**
		 * Action string for the app's own broadcast receiver.
		 */
		public static final String BROADCAST_RECEIVER_ACTION = "com.galsavio.mosoteach.BROADCAST_RECEIVER";
		/**
		 * 小米推送接收权限
		 */
		public static final String MIPUSH_RECEIVE_PERMISSION = "com.galsavio.mosoteach.permission.MIPUSH_RECEIVE";
		/**
		 * 极光推送消息权限
		 */
		public static final String JPUSH_MESSAGE_PERMISSION = "com.galsavio.mosoteach.permission.JPUSH_MESSAGE";
		/**
		 * 写APN设置
		 */
		public static final String WRITE_APN_SETTINGS_PERMISSION = "android.permission.WRITE_APN_SETTINGS";
	};
}
