/*
 * Carries a shared item's id, numeric kind, text, image and link for display in a message. The
 * full constructor stores the four text fields URI-encoded with Uri.encode, and their getters
 * decode them with Uri.decode. The setters store values unchanged, so text stored through a setter
 * is still decoded when read, as if it had been encoded.
 */
package com.belnevia.solrifen.plus.model;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 分享消息实体类
 *
 */
public class SharePrivateMsg {
	//类型</br>
	//0 校园圈</br>
	//1 资讯</br>
	//2 校园圈视频</br>
	//3 校园圈小视频</br>
	//4 连接</br>
	//5 资讯视频</br>
	//6 今日淘</br>
	//7 创客
	public static final int TYPE_FRESH = 0;
	public static final int TYPE_INFO = 1;
	public static final int TYPE_FRESH_VIDEO = 2;
	public static final int TYPE_FRESH_SHORT_VIDEO = 3;
	public static final int TYPE_LINK = 4;
	public static final int TYPE_INFO_VIDEO = 5;
	public static final int TYPE_TODAY_TAO = 6;
	public static final int TYPE_MAKER = 7;

	private String freshId;//动态Id
	private int type;//类型
	private String title;//标题
	private String summary;//摘要
	private String linkCircleName;// 圈子名
	private String img;//图片
	private String url;
	private String fromName;
	private boolean isShowVideoIcon;

	/**
	 * Returns true for types 2, 3 and 5 (the video kinds) or whenever the flag is set. For
	 * example, type 4 with the flag false gives false, and with the flag true gives true.
	 */
	public boolean hasVideo() {
		return type == 2 || type == 3 || type == 5 || isShowVideoIcon;
	}

	public boolean isShowVideoIcon() {
		return isShowVideoIcon;
	}

	public void setShowVideoIcon(boolean showVideoIcon) {
		isShowVideoIcon = showVideoIcon;
	}

	public SharePrivateMsg() {

	}

	public SharePrivateMsg(String freshId, String title, String linkCircleName, String img, String url, String summary,String fromName,int type,boolean isShowVideoIcon) {
		this.freshId = freshId;
		this.img = img;
		this.url = url;
		// Uri.encode percent-escapes characters outside the unreserved set, so a space is stored
		// as %20. img and url are stored as given.
		this.linkCircleName = Uri.encode(linkCircleName);
		this.fromName = Uri.encode(fromName);
		this.title = Uri.encode(title);
		this.summary = Uri.encode(summary);
		this.type = type;
		this.isShowVideoIcon = isShowVideoIcon;
	}

	public String getFreshId() {
		return freshId;
	}

	public void setFreshId(String freshId) {
		this.freshId = freshId;
	}

	public String getTitle() {
		// A null or empty title is returned as is, and anything else is decoded. A raw setter
		// value containing %20 is therefore read back with a space.
		return !TextUtils.isEmpty(title) ? Uri.decode(title) : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLinkCircleName() {
		return !TextUtils.isEmpty(linkCircleName) ? Uri.decode(linkCircleName) : linkCircleName;
	}

	public void setLinkCircleName(String linkCircleName) {
		this.linkCircleName = linkCircleName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSummary() {
		return !TextUtils.isEmpty(summary) ? Uri.decode(summary) : summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getFromName() {
		return !TextUtils.isEmpty(fromName) ? Uri.decode(fromName) : fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
