/*
 * Synchronous circle-feed requests built on doGet and doPost. List and object calls pass a bean
 * class and narrow the parsed result with asList or as, so they give null on any failure. Status
 * calls ignore the body and report isSuccess, which describes the request just made. Text calls
 * pass a null class and return the raw data only on a success code.
 */
package com.belnevia.solrifen.campus.mvp.model.net;

import com.belnevia.solrifen.campus.cache.DataCacheKeyEnum;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.TopCircle;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.bean.PublishResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同学圈业务：圈子、评论、点赞用户、关注、删除
 * <p>
 * 请求方法都在调用方线程上同步执行。
 */
public class BizProtocol extends BaseCpdailyProtocol {

    /**
     * 新鲜事的评论，按时间倒序
     *
     * @param size      条数
     * @param timeValue 从这个时间往前取，0 为最新
     */
    public List<Comment> getCommentList(String freshId, int size, long timeValue) {
        // Size and time go out as strings named limits and timeValue; for example, a size of 20
        // and a timeValue of 0 ask for the newest 20 comments.
        return asList(doGet("v3/fresh/comments", params("freshId", freshId,
                "limits", String.valueOf(size), "timeValue", String.valueOf(timeValue)), Comment.class, true));
    }

    /**
     * 新鲜事最新的一页评论
     */
    public List<Comment> getCommentListNew(String freshId) {
        // Asks for a fixed page of 20 starting from the newest comment.
        return getCommentList(freshId, 20, 0);
    }

    /**
     * 资讯的评论，按时间倒序
     */
    public List<Comment> getConsultCommentList(String freshId, int size, long timeValue) {
        // Uses the same endpoint and paging as post comments.
        return getCommentList(freshId, size, timeValue);
    }

    /**
     * 资讯的热门评论
     */
    public List<Comment> getConsultHotCommentList(String freshId) {
        return asList(doGet("v3/fresh/comments/hot", params("freshId", freshId), Comment.class, true));
    }

    /**
     * 删除评论
     *
     * @return 服务端返回的内容，成功时含被删评论的 id
     */
    public String deleteComment(String commentId) {
        // With a null class the data comes back as text.
        Object result = doPost("v3/comment/delete", params("commentId", commentId), null, false);
        // Error text would also arrive as a String, so isSuccess decides whether the text is
        // returned or turned into null.
        return isSuccess() && result instanceof String ? (String) result : null;
    }

    /**
     * 发布新鲜事。成功时返回 PublishResult；服务端拒绝时返回它的提示文字(String)；网络失败时为 null
     */
    public Object publishFresh(Map<String, Object> para) {
        Object result = doPost("v3/fresh/publish", para, PublishResult.class, false);
        // A success with no parsed data still yields an empty PublishResult. This keeps null for
        // network failure and a String for a server refusal.
        if (isSuccess() && result == null) {
            // a success without data still counts as published
            return new PublishResult();
        }
        return result;
    }

    /**
     * 删除新鲜事；悬赏的今币随之退回
     */
    public boolean deleteFresh(String freshId, int rewardCoin) {
        // rewardCoin must go as a JSON number, so a map is built here instead of using the
        // string-only params helper.
        Map<String, Object> body = new HashMap<>(2);
        body.put("freshId", freshId);
        body.put("rewardCoin", rewardCoin);
        doPost("v3/fresh/delete", body, null, false);
        // The response body is discarded; only the status code decides the result.
        return isSuccess();
    }

    /**
     * 点赞新鲜事的用户，每页 20 个
     */
    public List<UserComplete> getLikeUserList(String freshId, int offset) {
        // freshId goes into the path, not the query. limits is fixed at 20 and offset pages
        // through the list; for example, an offset of 40 fetches the third page.
        return asList(doGet("v3/fresh/likeUserList/" + freshId, params("limits", "20",
                "offset", String.valueOf(offset)), UserComplete.class, true));
    }

    /**
     * 关注或取消关注
     *
     * @param type 关注 DO，取消关注 UNDO
     */
    public boolean focus(String type, String userId) {
        // Same endpoint as CpdailyProtocol.toggleFocus, but it returns only whether the status
        // code was a success.
        doPost("v3/user/focus", params("userId", userId, "type", type), null, false);
        return isSuccess();
    }

    public Circle getCicleById(String circleId) {
        // circleId is appended to the path as is, without URL encoding.
        return as(doGet("v3/circle/" + circleId, null, Circle.class, false), Circle.class);
    }

    /**
     * 可以发布新鲜事的圈子
     */
    public List<Circle> getPublishCircleList() {
        // The response is parsed as a TopCircle wrapper; a missing wrapper and missing circles
        // both come back as null.
        TopCircle topCircle = as(doGet("v3/circles/discovery", null, TopCircle.class, false), TopCircle.class);
        return topCircle == null ? null : topCircle.circles;
    }

    /**
     * 首页圈子，JSON 文本(含 circles 与 newCircles)
     *
     * @param tryCache 先读缓存，缓存没有时再请求；为 false 时直接请求
     */
    public String getHomeCircleList(boolean tryCache) {
        // The only cached request in this class: keyed by home_circle, with extendIds fixed, and
        // the raw JSON returned.
        Object result = doGet("v3/circles/homeDisplay", params("extendIds", "yb_channel_circle"), null, false,
                DataCacheKeyEnum.convert2DataCacheKey(DataCacheKeyEnum.home_circle), tryCache);
        return isSuccess() && result instanceof String ? (String) result : null;
    }
}
