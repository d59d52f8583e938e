/*
 * Contract between a UI container and the plugin implementations it hosts. Integer codes name the
 * implementation families, and enums list action names per family with one boolean each: needLife
 * for CpdailyAction, UIAction and SocialAction, isNeedAuth for JCpdailyAction, none for
 * HttpAction. customMethod takes one of the integer codes with an action name, JSON arguments and
 * a call-information object, and returns a String. getActivityResultHook and setActivityResultHook
 * hold the hook that receives startActivityForResult results.
 */
package com.solrifen.pluginimpl;

import com.solrifen.pluginimpl.compplugin.IActivityResultHook;

import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;

public interface IUIViewPlugin {
    /**
     * CPDAILY :Cpdaily 的Impl 耦合性较高
     * UIIMPL ：ui操作Impl
     * AUDIO : Audio Impl
     * MEDIA :	文本 图片 视频 ImageView 定位 通讯录等
     * QR_CODE: 二维码
     * DATABASE: 数据库
     * SOCIAL: 社交
     */
    int  CPDAILY = 1;
    int  UIIMPL = 2;
    int  AUDIO = 3;
    int  MEDIA = 4;
    int QR_CODE = 5;
    int DATABASE = 6;
    int SOCIAL = 7;
    /**
     * HTTP and JCPDAILY are not in the list above; all nine codes are distinct values from 1 to 9,
     * so any one identifies a single family.
     */
    int HTTP = 8;
    int JCPDAILY = 9;

    /***
     * 调用了ui，添加相应的监听器
     */
    void loadJsCallBackFunc();

    /**
     * Cpdaily 的action 定义，是否需要生命周期
     */
    enum CpdailyAction {
        /**
         * Each constant names one action, so the spelling and case here are the action name
         * itself; the flag says whether the action needs lifecycle listening.
         */
        showLoginView(false),
        showOrHideTabbar(false),
        showSettingView(false),
        mainAppListChange(false),
        openMarketList(false),
        getTenantID(false),
        getTenantInfo(false),
        showMain(false),
        onMineAppChanged(true),
        onMainNavTabChanged(true),
        startIMChat(false),
        setStatusBarColor(false),
        openApp(false),
        zhugeioTrack(false),
        toggleFocus(false),
        getUserInfo(false),
        getUserBasicInfos(false),
        openHomePage(false),
        openUsersPage(false),
        clickHomeTab(false),
        openFullWebView(false),
        toggleNavTransparent(false),
        uploadToOSS(false),
        openCommentView(false),
        getImagesInfo(false),
        formatImageToBase64(false),
        parseInfoFromHTML(false),
        publishFresh(false),//展示发布新鲜事界面
        checkPublishFresh(true), //监测一个新鲜事是不是发布了
        onPublishFreshListener(true), //监测一个新鲜事是不是发布或者发布失败的回调
        postNotification(false),
        showUserGuide(false),
        getCircleList(false),
        showOrgSelector(true),
        startComment(true),
        openPhotoWall(true),//查看照片墙
        retryFreshSend(false),//重新发送新鲜事
        cancelFreshSend(false),//取消发送新鲜事
        openPersonalHome(false),//打开个人中心
        wxPay(false),//微信支付
        jumpToCicleById(false),//根据ID打开圈子详情
        openCircleById(false),//根据ID打开圈子详情
        openPublishFreshView(false),//发布新鲜事界面
        openPersonalHomeWithUserId(false),//打开个人中心
        openTribeListView(false),//部落列表：精华,最新
        openFreshDetail(false),
        /**
         * trackEvent is false here but true in JCpdailyAction, so the flag depends on which enum
         * the name is looked up in.
         */
        trackEvent(false),
        shareToCpdaily(false),
        openJobSearch(false),
        collectToCpdaily(true),
        encrypt(false),//加密
        decrypt(false),//解密
        saveToPhotoLibrary(false),//保存图片/视频到相册
        startASR(true),//开始语音识别
        stopASR(false),//停止解决语音识别
        cancelASR(false),//取消语音识别
        chooseHomeTown(true),//选择家乡
        seeAllTribeMember(false),//查看所有部落成员
        startTribeIMChat(false),//消息部落聊天
        onQuitTribeListener(true),//退出部落监听
        sendTribeMessage(false);//发送部落群聊消息

        /**
         * Set only by the constructor from each constant's argument; isNeedLife reads it back.
         */
        private boolean needLife;
        CpdailyAction(boolean needLife){
            this.needLife = needLife;
        }
        public boolean isNeedLife(){
            return this.needLife;
        }
    }

    /**
     * JCpdaily 的action 定义，是否需要授权
     */
    enum JCpdailyAction {
        alert(false),
        toast(false),
        loading(false),
        openWindow(false),
        closeWindow(false),
        takePhoto(true),
        takeCamera(true),
        preViewImages(true),
        scan(true),
        actionSheet(false),
        /**
         * webviewOnResume also appears in UIAction, where its needLife flag is true; here false
         * means no authorization is needed.
         */
        webviewOnResume(false),
        datePicker(false),
        dateTimePicker(false),
        setNavbarTitle(false),
        setNavbarLeft(false),
        setNavbarRight(false),
        toggleNavbar(false),
        getNetworkType(false),
        geolocation(true),
        launchApp(true),
        tel(true),
        getAppInfo(true),
        gotoSystemSetting(true),
        checkPermissions(true),
        trackEvent(true),
        authJSConfig(true);

        /**
         * Field and accessor share the name isNeedAuth, which Java allows because fields and
         * methods have separate namespaces.
         */
        private boolean isNeedAuth;
        JCpdailyAction(boolean isNeedAuth){
            this.isNeedAuth = isNeedAuth;
        }
        public boolean isNeedAuth(){
            return isNeedAuth;
        }
    }

    /**
     * api Uiview Plugin 的action 定义
     * needLife :view 生命周期监听器
     */
    enum UIAction{
        openWebView(false),
        toggleNavBar(false),
        webviewOnResume(true),
        webviewCancelResume(true),
        togglePullRefresh(true),
        finishPullRefresh(false),
        startPullRefresh(false),
        togglePullUp(true),
        finishPullUp(false);

        /**
         * The constructor appears before the field declaration; Java allows this, and each
         * constant's flag is assigned when that constant is constructed.
         */
        UIAction(boolean needLife){
            this.needLife = needLife;
        }
        private boolean needLife;
        public boolean isNeedLife(){
            return this.needLife;
        }
    }
    /**
     * Social插件的action 定义
     * needLife :view 生命周期监听器
     */
    enum SocialAction{
        share(true),//原分享API
        shareAll(true);//新分享API
        SocialAction(boolean needLife){
            this.needLife = needLife;
        }
        private boolean needLife;
        public boolean isNeedLife(){
            return this.needLife;
        }
    }

    /**
     * http 的action 定义
     */
    enum HttpAction{
        /**
         * No per-action flag, unlike the other action enums.
         */
        sendGetRequest,
        sendPostRequest;
    }
    void onWebViewOnResumeListener(final String successCallbackId,Map<String,CallbackContext> callbackContextMap);
    void onWebViewResume();
    public void onPublishFreshListener(JSONObject publishStatus);
    /**
     * 获取截获startActivityForResult结果的 IActivityResultHook
     */
    IActivityResultHook getActivityResultHook();


    /**
     * cp抽象出来的函数
     */
    void showLoginView(boolean isForce);
    /**
     * Overload of the isForce variant that also takes a callback name string.
     */
    void showLoginView(boolean isForce, String notifatycallback);
    void openImPage(String postList);
    void loadJsNavTabFunc(String action);

    boolean isNet();

    /**
     * 部分api 需要帮cp做些事情
     * @param actionType  Impl 标识
     * @param action  impl 方法
     * @param argArray 参数
     */
    String customMethod(int actionType, String action, JSONArray argArray, Object callInfor);
    /**
     * Counterpart of getActivityResultHook.
     */
    void setActivityResultHook(IActivityResultHook resultImpl);


}
