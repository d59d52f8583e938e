/*
 * Public fields carry one notification's data, while isSmallVideo, isConsultVideo and num are
 * private with accessors. Those three default to false, false and 0 until set.
 */
package com.belnevia.solrifen.user.bean;

import com.belnevia.solrifen.plus.model.UserComplete;

/**
 * 校园圈的一条回复通知（有人评论、回复或点赞了我的内容）。
 * opType：1、5 为评论或回复，2、3 为点赞。isDelete / msgDelType / mainMsgDelType 取 ENABLE 或 DISABLE，
 * DISABLE 表示对应内容已被删除。num 为未读通知总数，由列表页设置。
 */
public class ReplyBean {

    public UserComplete opUser;       // 操作的用户
    public String opType;
    public String opTime;
    public String opContent;          // 评论或回复的文字
    public String opImgUrls;          // 评论或回复的图片
    public String isDelete;           // 评论本身是否可用
    public String content;            // 被评论的原内容
    public String imgUrls;            // 原内容的图片
    public String msgType;            // 原内容类型，VIDEO 为视频，CONSULT 为资讯
    public String freshId;            // 原内容所属的帖子或资讯
    public String opId;               // 这条评论或回复（点赞时为被赞的评论），详情页据此定位
    public String msgDelType;         // 原内容是否可用
    public String mainMsgDelType;     // 原内容所属帖子是否可用
    public boolean isNew;

    /**
     * Whether the original content is a short video; it is set through setSmallVideo and is false
     * by default.
     */
    private boolean isSmallVideo;
    /**
     * The same kind of flag for a consult video, set through setConsultVideo.
     */
    private boolean isConsultVideo;
    /**
     * Stays 0 until setNum runs.
     */
    private int num;

    public boolean isSmallVideo() {
        return isSmallVideo;
    }

    public void setSmallVideo(boolean isSmallVideo) {
        this.isSmallVideo = isSmallVideo;
    }

    public boolean isConsultVideo() {
        return isConsultVideo;
    }

    public void setConsultVideo(boolean isConsultVideo) {
        this.isConsultVideo = isConsultVideo;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
