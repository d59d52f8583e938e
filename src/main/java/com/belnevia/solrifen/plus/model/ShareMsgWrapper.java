/*
 * Wraps one shared message for sending as a string type tag, taken from the constants, plus a
 * payload. The payload is either a SharePrivateMsg, TribeNotice or InviteMsg object held in
 * msg_data, or a plain string held in obj_msg_data. Only the type tag has accessors; the payload
 * is set solely through the constructors.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 分享消息封装
 *
 */
public class ShareMsgWrapper {
	//TYPE
	public static final int TYPE_FRESH = 0;
	/**
	 * The int codes and the string tags are declared side by side, but nothing in this class
	 * converts between them.
	 */
	public static final int TYPE_FACE = 1;
	public static final int TYPE_MEDIA_MSG = 2;
	public static final int TYPE_MEDIA_AUTO_MSG = 3;
	public static final int TYPE_SEND_FAIL_STRANGE = 4;
	public static final int TYPE_SEND_LOCAL_MSG= 5;
	public static final int TYPE_TRIBE_NOTICE = 6;
	public static final int TYPE_TRIBE_INVITE = 7;

	//媒体消息
	public static final String MEDIA_MSG = "mediaMessage";
	//自动媒体消息
	public static final String MEDIA_AUTO_MSG = "mediaAutoMsg";
	//动态消息
	public static final String FRESH = "freshtype";//校园圈
	//表情消息
	public static final String FACE = "facetype";
	//发送失败消息
	public static final String SEND_FAIL_STRANGE = "send_fail_strange";
	//本地分享消息
	public static final String SEND_LOCAL_MSG = "send_local_msg";
	//部落公告消息
	public static final String TRIBE_NOTICE = "tribeNotice";
	//部落邀请消息
	public static final String TRIBE_INVITE = "tribeInvitation";

	/**
	 * Each payload constructor sets exactly one of the two payload fields and leaves the other
	 * null. The no-argument constructor leaves both null.
	 */
	private Object msg_data;
	private Object obj_msg_data;
	private String customizeMessageType;

	public ShareMsgWrapper() {
	}

	public ShareMsgWrapper(String customizeMessageType, SharePrivateMsg msg_data) {
		this.customizeMessageType = customizeMessageType;
		this.msg_data = msg_data;
	}

	public ShareMsgWrapper(String customizeMessageType, TribeNotice msg_data) {
		this.customizeMessageType = customizeMessageType;
		this.msg_data = msg_data;
	}

	public ShareMsgWrapper(String customizeMessageType, InviteMsg msg_data) {
		this.customizeMessageType = customizeMessageType;
		this.msg_data = msg_data;
	}

	/**
	 * A string payload goes into obj_msg_data, not msg_data, so msg_data stays null for this form.
	 */
	public ShareMsgWrapper(String customizeMessageType, String obj_msg_data) {
		this.customizeMessageType = customizeMessageType;
		this.obj_msg_data = obj_msg_data;
	}

	public String getCustomizeMessageType() {
		return customizeMessageType;
	}

	public void setCustomizeMessageType(String customizeMessageType) {
		this.customizeMessageType = customizeMessageType;
	}
}
