/*
 * Carries one tenant's settings as string fields, mostly addresses and switches, and derives a few
 * display choices from them. getCircleName is static and reads the current tenant and login user
 * from SystemManager, not from the instance. isPublicTenant checks this instance's id and then a
 * tenant id stored in shared preferences. The is...Show methods test homePageDisplayItem for
 * keywords.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import android.text.TextUtils;

import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.manager.SystemManager;

/**
 * 租户信息
 */
public class TenantInfo {

    /**
     * These are the tenant codes compared in getCircleName and isPublicTenant; TENANT_ID_OPEN is
     * matched against id or the stored tenant id, never against tenantCode.
     */
    public static final String TENANT_ID_We2018 = "2018we";
    public static final String TENANT_ID_OPEN = "public_tenant";

    // 主页网格类型（上，中，下）RECOMMEND BOTTOM
    public static final String SERVICE_PAGE_PLACE_RECOMMEND = "RECOMMEND";
    public static final String SERVICE_PAGE_PLACE_BOTTOM = "BOTTOM";

    public String id;
    public String tenantCode;
    public String img;
    public String name;
    public String shortName;
    public String ampUrl;
    public String ampUrl2;
    public String msgUrl;
    public String msgAppId;
    public String msgAppIdIos;
    public String msgAccessToken;
    public String taskUrl;
    public String taskAppId;
    public String zgAppKey;
    public String circleShowType;
    public String isNeedAlias;
    public String joinType;
    public String distance;
    public String tenantNameImg;
    public String iRobotUrl;
    public String shopUrl;
    public String yktBalanceUrl;
    public String yktTransferUrl;
    public String yktQrCodeUrl;
    public String scheduleDataUrl;
    public String scheduleUpdateDataUrl;
    public String scheduleAllDataUrl;

    public String modifyPassUrl;
    public String modifyPassSuccessUrl;
    public String lossPwdDesc;
    public String modifyPassDescr;

    //支付相关
    public String appId;
    public String appSecret;
    public String taoBannerId;
    public String xykUrl;

    public String servicePagePlace;
    public String priorityUrl;
    // 1 喜欢按钮左边空一格，0不空格
    public String likeBtnSpace;
    // 评论填写学院专业
    public String userShowCollege;
    // 微习惯打开地址
    public String scheduleOpenUrl;

    // 主页所要展示的数据：NAME 姓名  ACADEMY 学院 MAJOR 专业SIGNATURE 签名 STUDENTNO 学号 HOMETOWN 家乡 BIRTHDAY 生日
    public String homePageDisplayItem;

    // 分享易帐通功能是否展示
    public String ybSwitch;

    public String isIdsProxy;
    public String idsUrl;

    // 主题相关
    public String appStyleResUrl;
    public String appStyleVersionId;

    // 缓存开关
    public String appCacheDisable;

    public String isShowHotList;

    /**
     * Checks in a fixed order: tenant name first, then tenantCode against TENANT_ID_We2018, and
     * only when neither matches does the login user's role decide. A null tenant or user falls
     * through to the default label.
     */
    public static String getCircleName(){
        String circleName = "同学圈";
        TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
        if(tenantInfo!=null && "今日嘉年华".equals(tenantInfo.name) ){
            circleName = "WeFun圈";
        }else if(tenantInfo!=null && TENANT_ID_We2018.equals(tenantInfo.tenantCode) ){
            circleName = "We+圈";
        }else{
            LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
            if(loginUserInfo!=null && TextUtils.equals("TEACHER", loginUserInfo.userRole)){
                circleName = "大学圈";
            }
        }
        return circleName;
    }

    /**
     * 是否公共租户
     */
    public boolean isPublicTenant(){
        // A match on this instance's id is enough. Otherwise the tenant id saved in shared
        // preferences under "tenant_id" decides, so the result can be true even when this object's
        // id differs.
        if(TextUtils.equals(id,TENANT_ID_OPEN)){
            return true;
        }else{
            String tenantId = SPCacheUtil.getSharedPreferences().getString("tenant_id", "");
            if(TextUtils.equals(tenantId,TENANT_ID_OPEN)){
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * Each of these flags is a plain substring test with no separator handling. A
     * homePageDisplayItem of "ACADEMY,MAJOR" turns on only isAcademyShow and isMajorShow, and a
     * null value turns every flag off.
     */
    public boolean isNameShow(){
        return homePageDisplayItem!=null && homePageDisplayItem.contains("NAME");
    }

    public boolean isAcademyShow(){
        return homePageDisplayItem!=null && homePageDisplayItem.contains("ACADEMY");
    }

    public boolean isMajorShow(){
        return homePageDisplayItem!=null && homePageDisplayItem.contains("MAJOR");
    }

    public boolean isSignatureShow(){
        return homePageDisplayItem!=null && homePageDisplayItem.contains("SIGNATURE");
    }

    public boolean isStudentNoShow(){
        return  homePageDisplayItem!=null && homePageDisplayItem.contains("STUDENTNO");
    }

    public boolean isHometownShow(){
        return  homePageDisplayItem!=null && homePageDisplayItem.contains("HOMETOWN");
    }

    public boolean isBirthdayShow(){
        return   homePageDisplayItem!=null && homePageDisplayItem.contains("BIRTHDAY");
    }
}
