/*
 * A serializable bean for the logged-in user's profile, with public fields filled from JSON. It
 * adds three derived views, each computed from the current field values on every call with nothing
 * cached.
 */
package com.module.basis.comm.publicclazz;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 当前登录用户的资料（JSON bean）
 */
public class LoginUserInfo implements Serializable {
    public String id;
    public String name;
    public String alias;
    public String img;
    public String backgroundImg;
    /**
     * MALE / FEMALE
     */
    public String gender;
    /**
     * STUDENT / TEACHER / MEDIA ...
     */
    public String userRole;
    public String userSrcType;
    public String studentNo;
    public String mobilePhone;
    public String email;
    public String signature;
    public String tenant;
    public String tenantShortName;
    public List<UserTag> tags;
    public String academy;
    public String academyId;
    public String depart;
    public String departShortName;
    public String majorId;
    public String classId;
    public int userLevel;
    public TopknotVo topknot;
    /**
     * "YES" 表示所在学校开通了圈子
     */
    public String isHasCircle;
    public boolean isGetNewbieTaskBadge;

    /**
     * 有别名时显示别名，否则显示姓名
     */
    public String getDisplayName() {
        // An empty alias counts as missing, so "" falls back to name; the result is null if both
        // are null.
        return !TextUtils.isEmpty(alias) ? alias : name;
    }

    /**
     * 身份信息：校园号显示"校园号"，学生显示学院，教师显示部门（优先简称），取不到时显示学校
     */
    public String getDisplayRoleInfo() {
        // The constant is compared first, so a null userRole matches no branch and falls through
        // to the tenant fallback.
        if ("MEDIA".equals(userRole)) {
            return "校园号";
        }
        // A student with an empty academy skips straight to the tenant fallback; the depart fields
        // are tried only for teachers.
        if ("STUDENT".equals(userRole) && !TextUtils.isEmpty(academy)) {
            return academy;
        }
        if ("TEACHER".equals(userRole)) {
            if (!TextUtils.isEmpty(departShortName)) {
                return departShortName;
            }
            if (!TextUtils.isEmpty(depart)) {
                return depart;
            }
        }
        // This can still return null when tenantShortName is empty and tenant is null.
        return !TextUtils.isEmpty(tenantShortName) ? tenantShortName : tenant;
    }

    /**
     * 个人资料完善度（0-100）：头像、主页背景、别名、签名、性别、手机、邮箱、学院、专业、班级
     * 这十项中已填写项所占的百分比
     */
    public int computePersonalInfoProgress() {
        String[] items = {img, backgroundImg, alias, signature, gender, mobilePhone, email,
                academyId, majorId, classId};
        int filled = 0;
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                filled++;
            }
        }
        // Integer division truncates the result. With ten items each filled one is worth exactly
        // 10, so 7 filled gives 70 and all filled gives 100.
        return filled * 100 / items.length;
    }
}
