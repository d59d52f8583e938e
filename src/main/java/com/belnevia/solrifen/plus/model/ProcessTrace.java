/*
 * Holds one workflow process instance record, moves it between Android components through a
 * Parcel, and turns its raw status into coloured HTML label text for display. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR links
 * the two so the framework can rebuild instances. The six-argument constructor fills only the
 * fields a list row needs. The other strings stay null and DELETE_FLAG stays 0 until their setters
 * are called.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProcessTrace implements Parcelable{
	/**流程实例ID*/
	private String PROCESS_INSTANCE_ID;
	
	/**流程发起人*/
	private String PROCESS_INSTANCE_INITIATOR;
	/**流程ID*/
	private String PROCESS_ID;
	/**业务域*/
	private String BIZ_DOMAIN;
	/**流程名称*/
	private String PROCESS_NAME;
	/**流程状态*/
	private String PROCESS_INSTANCE_STATUS;
	
	/**流程缩略图地址*/
	private String PROCESS_INSTANCE_IMAGE_URL;
	
	/**流程发起人部门*/
	private String PROCESS_INSTANCE_INITIATOR_DP;
	/**流程实例表单*/
	private String PROCESS_INSTANCE_FORM;
	
	/**应用ID*/
	private String APP_ID;
	
	
	/**发起人部门ID*/
	private String INSTANCE_INITIATOR_DPID;
	
	/**发起人工号*/
	private String PROCESS_INSTANCE_INITIATOR_ID;
	/**流程实例主题*/
	private String PROCESS_INSTANCE_SUBJECT;
	/**流程实例表单视图*/
	private String PROCESS_INSTANCE_FORM_VIEW;
	/**流程实例开始时间*/
	private String PROCESS_INSTANCE_START_DATE;
	/**
	 * A separate value from PROCESS_INSTANCE_ID and PROCESS_ID; it is parceled on its own, between
	 * the start date and the end date.
	 */
	private String ID;
	/**流程实例结束时间*/
	private String  PROCESS_INSTANCE_ENT_DATE;
	
	/**业务Key*/
	private String BIZ_KEY;
	/**删除标记*/
	private int DELETE_FLAG;
	/**流程来源*/
	private String PROCESS_SOURCE;
	/**流程版本*/
	private String PROCESS_VERSION;


	/** 移动端H5地址 **/
	private String mobileUrl;

	/**
	 * All six parameters are Strings and their order differs from the field order (name, status,
	 * start date, app id, instance id, url), so swapped arguments still compile and are stored in
	 * the wrong fields.
	 */
	public ProcessTrace(String PROCESS_NAME,String PROCESS_INSTANCE_STATUS,String PROCESS_INSTANCE_START_DATE,String APP_ID,String PROCESS_INSTANCE_ID,String mobileUrl){
		this.PROCESS_NAME = PROCESS_NAME;
		this.PROCESS_INSTANCE_STATUS = PROCESS_INSTANCE_STATUS;
		this.PROCESS_INSTANCE_START_DATE = PROCESS_INSTANCE_START_DATE;
		this.APP_ID = APP_ID;
		this.PROCESS_INSTANCE_ID = PROCESS_INSTANCE_ID;
		this.mobileUrl = mobileUrl;
	}

	/**
	 * A Parcel carries no field names, only a sequence of values. Adding, removing or reordering a
	 * read here without the same change in writeToParcel shifts every later value into the wrong
	 * field.
	 */
	protected ProcessTrace(Parcel in) {
		PROCESS_INSTANCE_ID = in.readString();
		PROCESS_INSTANCE_INITIATOR = in.readString();
		PROCESS_ID = in.readString();
		BIZ_DOMAIN = in.readString();
		PROCESS_NAME = in.readString();
		PROCESS_INSTANCE_STATUS = in.readString();
		PROCESS_INSTANCE_IMAGE_URL = in.readString();
		PROCESS_INSTANCE_INITIATOR_DP = in.readString();
		PROCESS_INSTANCE_FORM = in.readString();
		APP_ID = in.readString();
		INSTANCE_INITIATOR_DPID = in.readString();
		PROCESS_INSTANCE_INITIATOR_ID = in.readString();
		PROCESS_INSTANCE_SUBJECT = in.readString();
		PROCESS_INSTANCE_FORM_VIEW = in.readString();
		PROCESS_INSTANCE_START_DATE = in.readString();
		ID = in.readString();
		PROCESS_INSTANCE_ENT_DATE = in.readString();
		BIZ_KEY = in.readString();
		// This is the only int in the sequence and must stay paired with the writeInt in
		// writeToParcel. A readString at this position would misread every value after it.
		DELETE_FLAG = in.readInt();
		PROCESS_SOURCE = in.readString();
		PROCESS_VERSION = in.readString();
		mobileUrl = in.readString();
	}

	/**
	 * mobileUrl is the last value written to and read from the Parcel.
	 */
	public String getMobileUrl(){
		return mobileUrl;
	}
	public void setMobileUrl(String mobileUrl){
		this.mobileUrl = mobileUrl;
	}

	/**
	 * This write order is the contract that the Parcel constructor depends on. writeString accepts
	 * null, and readString gives null back, so unset fields survive the round trip as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(PROCESS_INSTANCE_ID);
		dest.writeString(PROCESS_INSTANCE_INITIATOR);
		dest.writeString(PROCESS_ID);
		dest.writeString(BIZ_DOMAIN);
		dest.writeString(PROCESS_NAME);
		dest.writeString(PROCESS_INSTANCE_STATUS);
		dest.writeString(PROCESS_INSTANCE_IMAGE_URL);
		dest.writeString(PROCESS_INSTANCE_INITIATOR_DP);
		dest.writeString(PROCESS_INSTANCE_FORM);
		dest.writeString(APP_ID);
		dest.writeString(INSTANCE_INITIATOR_DPID);
		dest.writeString(PROCESS_INSTANCE_INITIATOR_ID);
		dest.writeString(PROCESS_INSTANCE_SUBJECT);
		dest.writeString(PROCESS_INSTANCE_FORM_VIEW);
		dest.writeString(PROCESS_INSTANCE_START_DATE);
		dest.writeString(ID);
		dest.writeString(PROCESS_INSTANCE_ENT_DATE);
		dest.writeString(BIZ_KEY);
		dest.writeInt(DELETE_FLAG);
		dest.writeString(PROCESS_SOURCE);
		dest.writeString(PROCESS_VERSION);
		dest.writeString(mobileUrl);
	}

	/**
	 * Returns 0 because only strings and an int are written and no file descriptors are involved.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Parcelable framework finds this factory by its public static final name CREATOR.
	 * createFromParcel delegates to the protected Parcel constructor.
	 */
	public static final Creator<ProcessTrace> CREATOR = new Creator<ProcessTrace>() {
		@Override
		public ProcessTrace createFromParcel(Parcel in) {
			return new ProcessTrace(in);
		}

		@Override
		public ProcessTrace[] newArray(int size) {
			// Returns an array of the requested size whose slots are all null.
			return new ProcessTrace[size];
		}
	};

	/**
	 * Matches the status case-insensitively against the text codes RUNNING, COMPLETE and ABORT and
	 * the numeric codes "0" to "6". Each match returns a font tag with a colour and a Chinese
	 * label. For example, "running" and "0" both give the teal 进行中 label. The result contains
	 * markup, so a plain text view shows the tags literally unless the text is parsed as HTML.
	 */
	public String getStatus(){
		String status;
		// The constant is the receiver of equalsIgnoreCase, so a null status falls through every
		// branch without throwing.
		if("RUNNING".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)){
			status = "<font color=#52B4B7>进行中</font>";
		} else if("COMPLETE".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)){
			status = "<font color=#C5C2BC>已办结</font>";
		} else if("ABORT".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)){
			status = "<font color=#FF4D4D>已终止</font>";
		} else if("0".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)){
			status = "<font color=#52B4B7>进行中</font>";
		} else if("1".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)){
			status = "<font color=#52B4B7>已作废</font>";
		} else if("2".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)){
			status = "<font color=#C5C2BC>已结束</font>";
		} else if("3".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)){
			status = "<font color=#52B4B7>已撤销</font>";
		} else if("4".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)){
			status = "<font color=#FFB950>待审核</font>";
		} else if("5".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)){
			status = "<font color=#FF4D4D>强行终止</font>";
		} else if("6".equalsIgnoreCase(PROCESS_INSTANCE_STATUS)){
			status = "<font color=#FF4D4D>驳回</font>";
		} else {
			// An unrecognised status is returned as raw text without colour, and a null status
			// becomes an empty string, so callers never receive null.
			if(PROCESS_INSTANCE_STATUS == null){
				status = "";
			} else {
				status = PROCESS_INSTANCE_STATUS;
			}
		}
		return status;
	}
	
	/**
	 * The accessors below keep the upper-case field names and do plain get and set with no
	 * validation or conversion.
	 */
	public String getPROCESS_INSTANCE_ID() {
		return PROCESS_INSTANCE_ID;
	}
	public void setPROCESS_INSTANCE_ID(String pROCESS_INSTANCE_ID) {
		PROCESS_INSTANCE_ID = pROCESS_INSTANCE_ID;
	}
	public String getPROCESS_INSTANCE_INITIATOR() {
		return PROCESS_INSTANCE_INITIATOR;
	}
	public void setPROCESS_INSTANCE_INITIATOR(String pROCESS_INSTANCE_INITIATOR) {
		PROCESS_INSTANCE_INITIATOR = pROCESS_INSTANCE_INITIATOR;
	}
	public String getPROCESS_ID() {
		return PROCESS_ID;
	}
	public void setPROCESS_ID(String pROCESS_ID) {
		PROCESS_ID = pROCESS_ID;
	}
	public String getBIZ_DOMAIN() {
		return BIZ_DOMAIN;
	}
	public void setBIZ_DOMAIN(String bIZ_DOMAIN) {
		BIZ_DOMAIN = bIZ_DOMAIN;
	}
	public String getPROCESS_NAME() {
		return PROCESS_NAME;
	}
	public void setPROCESS_NAME(String pROCESS_NAME) {
		PROCESS_NAME = pROCESS_NAME;
	}
	public String getPROCESS_INSTANCE_STATUS() {
		return PROCESS_INSTANCE_STATUS;
	}
	/**
	 * The value set here is what getStatus maps, so a code outside the recognised set appears
	 * unchanged in the UI.
	 */
	public void setPROCESS_INSTANCE_STATUS(String pROCESS_INSTANCE_STATUS) {
		PROCESS_INSTANCE_STATUS = pROCESS_INSTANCE_STATUS;
	}
	public String getPROCESS_INSTANCE_IMAGE_URL() {
		return PROCESS_INSTANCE_IMAGE_URL;
	}
	public void setPROCESS_INSTANCE_IMAGE_URL(String pROCESS_INSTANCE_IMAGE_URL) {
		PROCESS_INSTANCE_IMAGE_URL = pROCESS_INSTANCE_IMAGE_URL;
	}
	public String getPROCESS_INSTANCE_INITIATOR_DP() {
		return PROCESS_INSTANCE_INITIATOR_DP;
	}
	public void setPROCESS_INSTANCE_INITIATOR_DP(
			String pROCESS_INSTANCE_INITIATOR_DP) {
		PROCESS_INSTANCE_INITIATOR_DP = pROCESS_INSTANCE_INITIATOR_DP;
	}
	public String getPROCESS_INSTANCE_FORM() {
		return PROCESS_INSTANCE_FORM;
	}
	public void setPROCESS_INSTANCE_FORM(String pROCESS_INSTANCE_FORM) {
		PROCESS_INSTANCE_FORM = pROCESS_INSTANCE_FORM;
	}
	public String getAPP_ID() {
		return APP_ID;
	}
	public void setAPP_ID(String aPP_ID) {
		APP_ID = aPP_ID;
	}
	public String getINSTANCE_INITIATOR_DPID() {
		return INSTANCE_INITIATOR_DPID;
	}
	public void setINSTANCE_INITIATOR_DPID(String iNSTANCE_INITIATOR_DPID) {
		INSTANCE_INITIATOR_DPID = iNSTANCE_INITIATOR_DPID;
	}
	public String getPROCESS_INSTANCE_INITIATOR_ID() {
		return PROCESS_INSTANCE_INITIATOR_ID;
	}
	public void setPROCESS_INSTANCE_INITIATOR_ID(
			String pROCESS_INSTANCE_INITIATOR_ID) {
		PROCESS_INSTANCE_INITIATOR_ID = pROCESS_INSTANCE_INITIATOR_ID;
	}
	public String getPROCESS_INSTANCE_SUBJECT() {
		return PROCESS_INSTANCE_SUBJECT;
	}
	public void setPROCESS_INSTANCE_SUBJECT(String pROCESS_INSTANCE_SUBJECT) {
		PROCESS_INSTANCE_SUBJECT = pROCESS_INSTANCE_SUBJECT;
	}
	public String getPROCESS_INSTANCE_FORM_VIEW() {
		return PROCESS_INSTANCE_FORM_VIEW;
	}
	public void setPROCESS_INSTANCE_FORM_VIEW(String pROCESS_INSTANCE_FORM_VIEW) {
		PROCESS_INSTANCE_FORM_VIEW = pROCESS_INSTANCE_FORM_VIEW;
	}
	/**
	 * Dates are kept as strings exactly as received; nothing in this class parses or formats them.
	 */
	public String getPROCESS_INSTANCE_START_DATE() {
		return PROCESS_INSTANCE_START_DATE;
	}
	public void setPROCESS_INSTANCE_START_DATE(String pROCESS_INSTANCE_START_DATE) {
		PROCESS_INSTANCE_START_DATE = pROCESS_INSTANCE_START_DATE;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	/**
	 * Holds the instance end time; it travels through the Parcel right after ID.
	 */
	public String getPROCESS_INSTANCE_ENT_DATE() {
		return PROCESS_INSTANCE_ENT_DATE;
	}
	public void setPROCESS_INSTANCE_ENT_DATE(String pROCESS_INSTANCE_ENT_DATE) {
		PROCESS_INSTANCE_ENT_DATE = pROCESS_INSTANCE_ENT_DATE;
	}
	public String getBIZ_KEY() {
		return BIZ_KEY;
	}
	public void setBIZ_KEY(String bIZ_KEY) {
		BIZ_KEY = bIZ_KEY;
	}
	public int getDELETE_FLAG() {
		return DELETE_FLAG;
	}
	/**
	 * Any int is accepted without a range check. It is the only non-string value parceled.
	 */
	public void setDELETE_FLAG(int dELETE_FLAG) {
		DELETE_FLAG = dELETE_FLAG;
	}
	public String getPROCESS_SOURCE() {
		return PROCESS_SOURCE;
	}
	public void setPROCESS_SOURCE(String pROCESS_SOURCE) {
		PROCESS_SOURCE = pROCESS_SOURCE;
	}
	public String getPROCESS_VERSION() {
		return PROCESS_VERSION;
	}
	public void setPROCESS_VERSION(String pROCESS_VERSION) {
		// Stored as given; parceled just before mobileUrl.
		PROCESS_VERSION = pROCESS_VERSION;
	}
}
