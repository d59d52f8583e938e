/*
 * Brief serializable user profile for commenters, likers and new followers. Its display name
 * depends on a tenant-wide alias switch, and equality and hashing rest on id alone. The two name
 * getters are excluded from fastjson serialization, so they never appear as JSON fields.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import com.module.basis.comm.publicclazz.UserTag;

import java.io.Serializable;
import java.util.List;

import unnamed.CircleVisibilityUtils;

/**
 * 用户的简要信息：评论者、点赞者、新粉丝等
 */
public class UserSimple implements Serializable {

    public String id;
    public String name;
    public String alias;        // 别名
    public String img;          // 头像
    public String gender;       // MALE / FEMALE
    public String userRole;     // STUDENT / TEACHER / MEDIA ...
    public List<UserTag> tags;
    public String academy;
    public String tenant;
    public String depart;
    public String departShortName;
    public boolean isGetNewbieTaskBadge;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    @JSONField(serialize = false)
    public String getAliasThenName() {
        // Falls back to name only when alias is null or empty; for example, a null alias with the
        // name Li gives Li.
        return !TextUtils.isEmpty(alias) ? alias : name;
    }

    /**
     * 租户开启了别名时先显示别名；否则显示姓名，姓名为空才退回别名。
     */
    @JSONField(serialize = false)
    public String getDisplayName() {
        if (CircleVisibilityUtils.shouldShowAlias()) {
            return getAliasThenName();
        }
        // With aliases switched off the order flips: name comes first, and alias is used only when
        // name is null or empty.
        return !TextUtils.isEmpty(name) ? name : alias;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Only the id is compared, so two instances with the same id but different names are
        // equal. TextUtils.equals also treats two null ids as equal.
        return TextUtils.equals(id, ((UserSimple) o).id);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null id hashes to 0, matching the case where null ids
        // compare equal.
        return id != null ? id.hashCode() : 0;
    }
}
