/*
 * User model that the server fills and the UI reads, with a few derived getters that decide what
 * to show. getAliasThenName, getDisplayName and getDisplayRoleInfo each pick a non-empty field
 * with a fallback. isMyself compares id with the logged-in user id from SystemManager. The object
 * travels between components as a Parcelable whose write side and read side list the same thirty
 * values in one fixed order. That includes fields set here only through setters, such as
 * tenantShortName and userHideItems.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belnevia.solrifen.campus.manager.SystemManager;
import com.module.basis.comm.publicclazz.TopknotVo;
import com.module.basis.comm.publicclazz.UserTag;
import unnamed.CircleVisibilityUtils;

import java.util.List;

/**
 * 用户的完整资料（主页、列表、帖子作者等处共用）。
 * Parcel 只写基础字段，tags 和 topknot 不参与，还原后为 null。
 * type 为列表本地使用的标记：1 表示“加载更多”占位条目，不来自服务端。
 */
public class UserComplete implements Parcelable {

    /**
     * isMyself compares this id with the current user's id; a null or empty id makes it false.
     */
    private String id;
    private String name;
    private String alias; // 别名
    private String img; // 头像
    private String backgroundImg; // 主页背景图
    private String gender; // MALE / FEMALE
    private String userRole; // STUDENT / TEACHER / MEDIA ...
    private String signature; // 个性签名
    /**
     * The last fallback of getDisplayRoleInfo, returned when no role-specific field applies.
     */
    private String tenant; // 学校
    private String tenantShortName; // 学校简称
    /**
     * Returned by getDisplayRoleInfo only when userRole is "STUDENT" and this is not empty.
     */
    private String academy; // 学院
    private String grade; // 年级
    private String major; // 专业
    private String studentNo; // 学号或工号
    /**
     * Returned by getDisplayRoleInfo only when userRole is "TEACHER" and this is not empty.
     */
    private String depart; // 部门
    private String job; // 职务
    private String officeAddr; // 办公地点
    private String telePhone; // 办公电话
    private String mobilePhone; // 手机
    private String email;
    private String hometown; // 家乡
    private String birthday; // 生日 yyyy-MM-dd
    private boolean isFocused; // 当前用户是否已关注
    private boolean isTodayReward; // 今天是否已打赏过
    private boolean isRewarding; // 打赏请求进行中（本地状态）
    private int rewardUserNum; // 打赏人数
    private boolean isLeaderProtect; // 领导隐私保护，隐藏联系方式
    private boolean getNewbieTaskBadge; // 是否获得新手任务勋章
    private List<String> userHideItems; // 主页上隐藏的资料项
    private List<UserTag> tags; // 用户标签，不参与 Parcel
    private TopknotVo topknot; // 佩戴的头饰，不参与 Parcel

    public int type; // 1：列表中的“加载更多”占位条目

    /**
     * Leaves every field null, false or 0, so type starts at 0 rather than the placeholder value
     * 1.
     */
    public UserComplete() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public void setTenantShortName(String tenantShortName) {
        this.tenantShortName = tenantShortName;
    }

    public String getAcademy() {
        return academy;
    }

    public void setAcademy(String academy) {
        this.academy = academy;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getDepart() {
        return depart;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getOfficeAddr() {
        return officeAddr;
    }

    public void setOfficeAddr(String officeAddr) {
        this.officeAddr = officeAddr;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isFocused() {
        return isFocused;
    }

    public void setFocused(boolean isFocused) {
        this.isFocused = isFocused;
    }

    public boolean isTodayReward() {
        return isTodayReward;
    }

    public void setTodayReward(boolean isTodayReward) {
        this.isTodayReward = isTodayReward;
    }

    public boolean isRewarding() {
        return isRewarding;
    }

    public void setRewarding(boolean isRewarding) {
        this.isRewarding = isRewarding;
    }

    public int getRewardUserNum() {
        return rewardUserNum;
    }

    public void setRewardUserNum(int rewardUserNum) {
        this.rewardUserNum = rewardUserNum;
    }

    public boolean isLeaderProtect() {
        return isLeaderProtect;
    }

    public void setLeaderProtect(boolean isLeaderProtect) {
        this.isLeaderProtect = isLeaderProtect;
    }

    public boolean isGetNewbieTaskBadge() {
        return getNewbieTaskBadge;
    }

    public void setGetNewbieTaskBadge(boolean getNewbieTaskBadge) {
        this.getNewbieTaskBadge = getNewbieTaskBadge;
    }

    public void setUserHideItems(List<String> userHideItems) {
        this.userHideItems = userHideItems;
    }

    public List<UserTag> getTags() {
        return tags;
    }

    public void setTags(List<UserTag> tags) {
        this.tags = tags;
    }

    public TopknotVo getTopknot() {
        return topknot;
    }

    public void setTopknot(TopknotVo topknot) {
        this.topknot = topknot;
    }

    /**
     * 有别名时显示别名，否则显示姓名。
     */
    public String getAliasThenName() {
        // Example: alias "" and name "x" gives "x". A null alias behaves the same way, because
        // TextUtils.isEmpty is true for both null and "".
        return !TextUtils.isEmpty(alias) ? alias : name;
    }

    /**
     * 租户开启了别名时与 getAliasThenName 相同；未开启时显示姓名，姓名为空才退回别名。
     */
    public String getDisplayName() {
        // CircleVisibilityUtils.shouldShowAlias() is called on every invocation, so the same
        // object can give a different result when that answer changes.
        if (CircleVisibilityUtils.shouldShowAlias()) {
            return getAliasThenName();
        }
        // Example: name "" and alias "x" gives "x". If both are empty, alias is returned as it is,
        // which may be null.
        return !TextUtils.isEmpty(name) ? name : alias;
    }

    /**
     * 身份信息：学生显示学院，教师显示部门，取不到时显示学校。
     */
    public String getDisplayRoleInfo() {
        // Role strings are compared exactly and case-sensitively. Calling equals on the literal
        // keeps a null userRole from throwing. A student with an empty academy falls through to
        // the teacher check, which also fails, so tenant is returned.
        if ("STUDENT".equals(userRole) && !TextUtils.isEmpty(academy)) {
            return academy;
        }
        // Example: userRole "TEACHER" with depart "Math" returns "Math"; with depart empty, the
        // method returns tenant, which may be null.
        if ("TEACHER".equals(userRole) && !TextUtils.isEmpty(depart)) {
            return depart;
        }
        return tenant;
    }

    /**
     * 是否为当前登录的用户。
     */
    public boolean isMyself() {
        // Checking for an empty id first means an object with a null or empty id is never reported
        // as the current user, whatever getUserId returns.
        return !TextUtils.isEmpty(id) && id.equals(SystemManager.getInstance().getUserId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes thirty values in a fixed order that the Parcel constructor mirrors line for line. A
     * field added on one side only would shift every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeString(this.img);
        dest.writeString(this.backgroundImg);
        dest.writeString(this.gender);
        dest.writeString(this.userRole);
        dest.writeString(this.signature);
        dest.writeString(this.tenant);
        dest.writeString(this.tenantShortName);
        dest.writeString(this.academy);
        dest.writeString(this.grade);
        dest.writeString(this.major);
        dest.writeString(this.studentNo);
        dest.writeString(this.depart);
        dest.writeString(this.job);
        dest.writeString(this.officeAddr);
        dest.writeString(this.telePhone);
        dest.writeString(this.mobilePhone);
        dest.writeString(this.email);
        dest.writeString(this.hometown);
        dest.writeString(this.birthday);
        // Each of the five boolean flags takes one byte, 1 or 0, and is read back as true for any
        // nonzero byte.
        dest.writeByte(this.isFocused ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTodayReward ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRewarding ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rewardUserNum);
        dest.writeByte(this.isLeaderProtect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.getNewbieTaskBadge ? (byte) 1 : (byte) 0);
        // writeStringList accepts null, and createStringArrayList on the reading side returns null
        // for it, so a missing list comes back as null.
        dest.writeStringList(this.userHideItems);
        // type is parceled with the profile data, so a placeholder entry still has type 1 after a
        // round trip.
        dest.writeInt(this.type);
    }

    /**
     * Must read the same types in the same order as writeToParcel. A readString where a readByte
     * belongs would misalign every field after it.
     */
    protected UserComplete(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.alias = in.readString();
        this.img = in.readString();
        this.backgroundImg = in.readString();
        this.gender = in.readString();
        this.userRole = in.readString();
        this.signature = in.readString();
        this.tenant = in.readString();
        this.tenantShortName = in.readString();
        this.academy = in.readString();
        this.grade = in.readString();
        this.major = in.readString();
        this.studentNo = in.readString();
        this.depart = in.readString();
        this.job = in.readString();
        this.officeAddr = in.readString();
        this.telePhone = in.readString();
        this.mobilePhone = in.readString();
        this.email = in.readString();
        this.hometown = in.readString();
        this.birthday = in.readString();
        this.isFocused = in.readByte() != 0;
        this.isTodayReward = in.readByte() != 0;
        this.isRewarding = in.readByte() != 0;
        this.rewardUserNum = in.readInt();
        this.isLeaderProtect = in.readByte() != 0;
        this.getNewbieTaskBadge = in.readByte() != 0;
        this.userHideItems = in.createStringArrayList();
        this.type = in.readInt();
    }

    /**
     * Android finds this static field by name when unparceling. TodayTao's Parcel constructor
     * reaches it through readParcelable with this class's loader.
     */
    public static final Creator<UserComplete> CREATOR = new Creator<UserComplete>() {
        @Override
        public UserComplete createFromParcel(Parcel source) {
            return new UserComplete(source);
        }

        @Override
        public UserComplete[] newArray(int size) {
            return new UserComplete[size];
        }
    };
}
