/*
 * Synchronous general requests on the main service, each a thin wrapper over doGet or doPost. Text
 * results are mostly returned only when isSuccess holds, and typed ones are narrowed with as. The
 * two page-edit methods first block on uploadImages, then post the resulting URLs and pass the
 * outcome to a listener instead of returning it. Calls that upload must run off the main thread,
 * because they can wait up to the upload timeout.
 */
package com.belnevia.solrifen.campus.mvp.model.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.solrifen.campus.mvp.model.bean.AdItem;
import com.belnevia.solrifen.user.bean.OpenIdS;
import com.belnevia.solrifen.user.bean.UserSimpleVo;
import com.belnevia.solrifen.user.listener.OnEditHomePageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ListUtils;

/**
 * 主服务上的通用请求：租户、启动页广告、OSS 配置、关注、用户资料、举报、主页编辑
 * <p>
 * 请求方法都在调用方线程上同步执行。
 */
public class CpdailyProtocol extends BaseCpdailyProtocol {

    /**
     * 所有租户，JSON 数组文本；失败时为 null
     */
    public String getTenantList() {
        Object result = doGet("v3/tenantList", null, null, false);
        // Server error text is dropped to null.
        return isSuccess() && result instanceof String ? (String) result : null;
    }

    /**
     * 当前租户的启动页广告，没有时为 null
     */
    public AdItem getAppStartAd() {
        // as yields null both when there is no ad and when error text or nothing comes back.
        return as(doGet("v3/startImg", null, AdItem.class, false), AdItem.class);
    }

    /**
     * 上传文件用的 OSS 配置
     */
    public <T> T loadAliYunOSSConfig(Class<T> cls) {
        // The caller's class drives both the parsing and the type check.
        return as(doGet("v3/oss/config", null, cls, false), cls);
    }

    /**
     * 关注或取消关注
     *
     * @param type 关注 DO，取消关注 UNDO
     * @return 服务端返回的内容
     */
    public String toggleFocus(String userId, String type) {
        Object result = doPost("v3/user/focus", params("userId", userId, "type", type), null, false);
        // No isSuccess check here, so server error text passes through. Only a non-String result,
        // such as after a network failure, becomes an empty string.
        return result instanceof String ? (String) result : "";
    }

    /**
     * 按 openId 批量取用户基本信息
     *
     * @param openIdsJson {"openIds":[...]}
     * @return 以 openId 为键的 JSON 文本
     */
    public String getUserBasicInfos(String openIdsJson) {
        // The ids are sent comma-joined and stay empty when the JSON holds no ids.
        String openIds = "";
        try {
            // For example, {"openIds":["a","b"]} becomes a,b. If parsing throws, the input string
            // itself is sent.
            OpenIdS ids = JSON.parseObject(openIdsJson, OpenIdS.class);
            if (ids != null && !ListUtils.isEmpty(ids.openIds)) {
                openIds = TextUtils.join(",", ids.openIds);
            }
        } catch (Exception e) {
            // not JSON: taken as the id list itself
            openIds = openIdsJson;
        }
        Object result = doGet("v3/user/profiles", params("openIds", openIds), null, false);
        // Failure gives an empty string, not null.
        return isSuccess() && result instanceof String ? (String) result : "";
    }

    /**
     * 上传本地文件(图片、视频)，返回与 paths 同序的远程地址；已是 http(s) 地址的原样保留。
     * 失败时为 null。在工作线程调用。
     */
    public static List<String> uploadFiles(List<String> paths) {
        // Same behaviour as uploadImages: null means failure, and an empty list means there was
        // nothing to upload.
        return uploadImages(paths);
    }

    /**
     * 举报新鲜事
     */
    public boolean report(String freshId, String content) {
        doPost("v3/fresh/report", params("freshId", freshId, "reportContent", content), null, false);
        return isSuccess();
    }

    /**
     * 保存个人主页资料：先上传图片(头像在前，hasHead 为 true 时)，再提交资料。
     * 结果交给 listener：成功时为服务端返回的资料 JSON，失败时为提示文字，网络失败时为 null。
     */
    public void editHomePageInfo(List<String> imagePaths, UserSimpleVo userSimpleVo, OnEditHomePageListener listener) {
        // An upload failure stops before any profile request, and the listener gets null, the same
        // as for a network failure.
        List<String> urls = uploadImages(imagePaths);
        if (urls == null) {
            listener.getUrls(null);
            return;
        }
        // The bean is converted to a JSONObject so extra keys can be set on it; a null conversion
        // starts from an empty object.
        JSONObject body = (JSONObject) JSON.toJSON(userSimpleVo);
        if (body == null) {
            body = new JSONObject();
        }
        List<String> photos = new ArrayList<>(urls);
        // With hasHead true, the first uploaded URL becomes the avatar and the rest form the photo
        // wall. For example, [head, p1, p2] gives img=head and photoWall=[p1, p2], so the order of
        // imagePaths matters.
        if (body.getBooleanValue("hasHead") && !photos.isEmpty()) {
            body.put("img", photos.remove(0));
        }
        // photoWall is set even when it is empty, replacing any value that came from the bean.
        body.put("photoWall", photos);
        Object result = doPost("v3/user/homePage/update", body, null, false);
        // There is no isSuccess check, so the listener receives server error text as well as the
        // success JSON.
        listener.getUrls(result instanceof String ? (String) result : null);
    }

    /**
     * 保存学校主页：上传图片后提交简介和图片。结果交给 listener，含义同 editHomePageInfo。
     */
    public void editSchoolPageInfo(List<String> imgList, String brief, OnEditHomePageListener listener) {
        List<String> urls = uploadImages(imgList);
        if (urls == null) {
            listener.getUrls(null);
            return;
        }
        Map<String, Object> body = new HashMap<>(2);
        body.put("brief", brief);
        // Only the first uploaded URL is sent, and no images sends an empty img.
        body.put("img", urls.isEmpty() ? "" : urls.get(0));
        Object result = doPost("v3/user/schoolPage/update", body, null, false);
        listener.getUrls(result instanceof String ? (String) result : null);
    }
}
