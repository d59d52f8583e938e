/*
 * Decides from the current tenant settings and the logged-in user whether alias names and the
 * circle feature should be shown. Both checks read SystemManager's singleton state on every call,
 * so the result reflects whatever tenant and login data it holds at that moment. isCircleVisible
 * hands the role-based decision to isCircleShowForUser.
 */
package unnamed;

import android.text.TextUtils;

import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;

public class CircleVisibilityUtils {
    /**
     * 是否显示别名
     */
    public static boolean shouldShowAlias() {
        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
        // A missing tenant counts as showing aliases. Otherwise only the exact string "YES"
        // enables them, so "yes" or null give false.
        return tenantInfo == null ||
                ("YES".equals(tenantInfo.isNeedAlias));
    }

    /**
     * 是否显示圈
     */
    public static boolean isCircleVisible() {
        // Defaults to visible. With no tenant info, when not logged in, or with no user info, the
        // method returns true without any role check.
        boolean isFlag = true;
        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
        if (tenantInfo != null) {
            String circleShowType = tenantInfo.circleShowType;

            boolean isLogin = SystemManager.getInstance().isLogin();
            LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();

            if (isLogin && loginUserInfo != null) {
                // An empty isHasCircle flag is treated like "YES" and falls through to the role
                // check. Any other non-empty value hides the circle.
                if (!TextUtils.isEmpty(loginUserInfo.isHasCircle)) {
                    if ("YES".equals(loginUserInfo.isHasCircle)) {
                        isFlag = isCircleShowForUser(circleShowType, loginUserInfo);
                    } else {
                        isFlag = false;
                    }
                } else {
                    isFlag = isCircleShowForUser(circleShowType, loginUserInfo);
                }
            }
        }
        return isFlag;
    }

    /**
     * ALL_SHOW admits anyone, TEACHER_SHOW only TEACHER, and STUDENT_SHOW both STUDENT and MEDIA.
     * An unknown or null type returns false. user is only dereferenced for the two role-based
     * types.
     */
    public static boolean isCircleShowForUser(String circleShowType, LoginUserInfo user) {
        if ("ALL_SHOW".equals(circleShowType)) {
            return true;
        } else if ("TEACHER_SHOW".equals(circleShowType)) {
            return "TEACHER".equals(user.userRole);
        } else if ("STUDENT_SHOW".equals(circleShowType)) {
            return "STUDENT".equals(user.userRole) || "MEDIA".equals(user.userRole);
        }
        return false;
    }
}
