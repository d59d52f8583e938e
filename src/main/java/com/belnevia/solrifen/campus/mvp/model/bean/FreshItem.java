/*
 * Model for one feed post: its text, images, circle, author, comments, likes, emotions, rewards
 * and many display flags, plus optional attachments such as the custom resource, reply, topic,
 * shop, poster and welfare data. Most fields are public and also have accessors, and a few helpers
 * find an @-mentioned user by name, detect consultation references and format the coin count. It
 * is Parcelable, but the parcel carries only a subset: reference, emotions, user, comments,
 * likeUsers, topCircle, replyBean, topicBean, homeTaoBean, posterCard and welfareAgencyInfo are
 * not written and come back null after unparceling.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belnevia.solrifen.plus.model.AtPeople;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.user.bean.HomeTaoBean;
import com.belnevia.solrifen.user.bean.PosterCard;
import com.belnevia.solrifen.user.bean.ReplyBean;
import com.belnevia.solrifen.user.bean.TopicBean;
import com.belnevia.solrifen.user.bean.WelfareAgencyInfo;

import java.util.List;

public class FreshItem implements Parcelable {
    public int publishState;//  发布状态
    /**
     * Post id; this class does not override equals or hashCode, so two copies with the same id are
     * still distinct objects in lists and sets.
     */
    public String freshId;
    public boolean isCollect;
    public String content;
    public String circleId;
    public String circleName;
    public String imgUrls;
    /**
     * Checked against "REFER" by isInformation, which then inspects reference.
     */
    public String freshStructType;
    public FreshResource reference;
    public String publishTime;
    public int commentNum;
    public int likeNum;
    public boolean isLike;
    public boolean isTop;
    public boolean isHomePageTop;
    public boolean isFocused;

    public boolean isLocalImageFlag = false;//是否是本地图片标识

    public String taskId;
    public int readNum;

    public List<Emotion> emotions;
    public UserComplete user;
    /**
     * Comment equality is by id alone, so contains or remove on this list matches any comment with
     * the same id.
     */
    public List<Comment> comments;
    public List<LikeUser> likeUsers;
    public long timeValue;
    /**
     * Date display flags; each travels in the parcel as one byte, in the order isShowDate,
     * isShowYear, isShowToday, isShowYerstoday.
     */
    public boolean isShowDate;
    public boolean isShowYear;
    public boolean isShowToday;
    public boolean isShowYerstoday;
    /**
     * year, month and day are plain strings, parcelled just before the date flags.
     */
    public String year;
    public String month;
    public String day;

    public FreshCustomRes customRes;//自定义内容,广告,话题
    public TopCircle topCircle;
    private String circleAdminUsers;
    /**
     * Post type behind getType and setType, separate from customRes.type, which
     * FreshCustomRes.hasVideo reads.
     */
    private int type;

    private ReplyBean replyBean;
    private TopicBean topicBean;

    /**
     * Held as a String, not a boolean; it is parcelled, but no accessor in this class exposes it.
     */
    private String isDelete;

    private String smallVideoUrl;
    private boolean isMore;
    /**
     * Searched by getAtPeopleByName and parcelled as a typed list through AtPeople.CREATOR.
     */
    private List<AtPeople> atUsers;

    /**
     * Parcelled as a typed list through RewardUser.CREATOR, alongside isReward and rewardNum.
     */
    public List<RewardUser> rewardUsers;
    public boolean isReward;
    public int rewardNum;
    private boolean isLiking;
    private boolean isRewarding;
    /**
     * Source for getTodayCoin and isAskedToday.
     */
    private int rewardCoin;
    private boolean isSetBestQuestion;
    /**
     * Set only through setConsultVideo; isInformation does not read it.
     */
    private boolean isConsultVideo;
    /**
     * Independent of isFirst; each is sent in the parcel as its own byte.
     */
    private boolean isFirstItem;
    private String sharePermit;

    /**
     * 帖子自营电商的动态数据
     */
    private HomeTaoBean homeTaoBean;

    /**
     * 问卷调查海报
     */
    private PosterCard posterCard;

    /**
     * Starts true for a new item; the Parcel constructor replaces it with the sent value.
     */
    private boolean isFirst = true;//是否是第一条数据

    /**
     * 公益活动信息
     */
    private WelfareAgencyInfo welfareAgencyInfo;

    /**
     * Leaves isFirst true, isLocalImageFlag false and every other field at its Java default, so
     * the lists and nested objects start as null.
     */
    public FreshItem() {
    }

    public String getSmallVideoUrl() {
        return smallVideoUrl;
    }

    public void setSmallVideoUrl(String smallVideoUrl) {
        this.smallVideoUrl = smallVideoUrl;
    }

    public List<AtPeople> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(List<AtPeople> atUsers) {
        this.atUsers = atUsers;
    }

    /**
     * Trims both the argument and each stored user name and compares them ignoring case, returning
     * the first hit; for example " ab" matches a user named "AB ". Returns null when name is
     * empty, when atUsers is null or empty, or when nothing matches; a stored null user name
     * throws.
     */
    public AtPeople getAtPeopleByName(String name) {
        if (!TextUtils.isEmpty(name) && atUsers != null && atUsers.size() > 0) {
            for (AtPeople people : atUsers) {
                if (name.trim().equalsIgnoreCase(people.getUserName().trim())) {
                    return people;
                }
            }
        }
        return null;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public String getFreshId() {
        return freshId;
    }

    public void setFreshId(String freshId) {
        this.freshId = freshId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getFreshStructType() {
        return freshStructType;
    }

    public void setFreshStructType(String freshStructType) {
        this.freshStructType = freshStructType;
    }

    public FreshResource getReference() {
        return reference;
    }

    public void setReference(FreshResource reference) {
        this.reference = reference;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isFocused() {
        return isFocused;
    }

    public void setFocused(boolean focused) {
        isFocused = focused;
    }

    public List<Emotion> getEmotions() {
        return emotions;
    }

    public void setEmotions(List<Emotion> emotions) {
        this.emotions = emotions;
    }

    public UserComplete getUser() {
        return user;
    }

    public void setUser(UserComplete user) {
        this.user = user;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public long getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(long timeValue) {
        this.timeValue = timeValue;
    }

    public FreshCustomRes getCustomRes() {
        return customRes;
    }

    public void setCustomRes(FreshCustomRes customRes) {
        this.customRes = customRes;
    }

    public String getCircleAdminUsers() {
        return circleAdminUsers;
    }

    public void setCircleAdminUsers(String circleAdminUsers) {
        this.circleAdminUsers = circleAdminUsers;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ReplyBean getReplyBean() {
        return replyBean;
    }

    public void setReplyBean(ReplyBean replyBean) {
        this.replyBean = replyBean;
    }

    public TopicBean getTopicBean() {
        return topicBean;
    }

    public void setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
    }

    /**
     * True only for a REFER post whose reference has resourceType CONSULT, compared
     * case-sensitively; a null reference, as on an unparceled copy, gives false.
     */
    public boolean isInformation() {
        if ("REFER".equals(freshStructType) && reference != null) {
            if ("CONSULT".equals(reference.resourceType)) {
                return true;
            }
        }
        return false;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isLiking() {
        return isLiking;
    }

    public void setLiking(boolean liking) {
        isLiking = liking;
    }

    public boolean isRewarding() {
        return isRewarding;
    }

    public void setRewarding(boolean rewarding) {
        isRewarding = rewarding;
    }

    /**
     * Shortens to whole thousands by integer division, capped at 99K: 999 gives "999", 1500 gives
     * "1K", and 123456 gives "99K" since 123 > 99. The two branches cover every int, so zero and
     * negatives print as plain numbers and the empty starting value is never returned.
     */
    public String getTodayCoin() {
        String rewardCoinStr = "";
        if (rewardCoin > 999){
            rewardCoinStr = rewardCoin/1000 > 99 ? 99+"K":rewardCoin/1000+"K";
        }else if (rewardCoin <= 999){
            rewardCoinStr = rewardCoin+"";
        }
        return rewardCoinStr;
    }

    public int getRewardCoin() {
        return rewardCoin;
    }

    public void setRewardCoin(int rewardCoin) {
        this.rewardCoin = rewardCoin;
    }

    /**
     * Any positive rewardCoin counts, the same rule as in Comment: 1 gives true, while 0 or a
     * negative gives false.
     */
    public boolean isAskedToday() {
        return rewardCoin > 0 ? true : false;
    }

    public boolean isSetBestQuestion() {
        return isSetBestQuestion;
    }

    public void setSetBestQuestion(boolean setBestQuestion) {
        isSetBestQuestion = setBestQuestion;
    }

    public boolean isConsultVideo() {
        return isConsultVideo;
    }

    public void setConsultVideo(boolean consultVideo) {
        isConsultVideo = consultVideo;
    }

    public boolean isFirstItem() {
        return isFirstItem;
    }

    public void setFirstItem(boolean firstItem) {
        isFirstItem = firstItem;
    }

    public HomeTaoBean getHomeTaoBean() {
        return homeTaoBean;
    }

    public void setHomeTaoBean(HomeTaoBean homeTaoBean) {
        this.homeTaoBean = homeTaoBean;
    }

    public PosterCard getPosterCard() {
        return posterCard;
    }

    public void setPosterCard(PosterCard posterCard) {
        this.posterCard = posterCard;
    }

    public String getSharePermit() {
        return sharePermit;
    }

    public void setSharePermit(String sharePermit) {
        this.sharePermit = sharePermit;
    }

    public WelfareAgencyInfo getWelfareAgencyBean() {
        return welfareAgencyInfo;
    }

    public void setWelfareAgencyBean(WelfareAgencyInfo welfareAgencyInfo) {
        this.welfareAgencyInfo = welfareAgencyInfo;
    }

    /**
     * Returns 0, flagging no file descriptors among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field has to be added at the same position here and in the Parcel constructor, or
     * every later read lands on the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.publishState);
        dest.writeString(this.freshId);
        dest.writeByte(this.isCollect ? (byte) 1 : (byte) 0);
        dest.writeString(this.content);
        dest.writeString(this.circleId);
        dest.writeString(this.circleName);
        dest.writeString(this.imgUrls);
        dest.writeString(this.freshStructType);
        // writeParcelable records the class name before the fields and accepts null, so a missing
        // customRes comes back as null.
        dest.writeParcelable(this.customRes, flags);
        dest.writeString(this.publishTime);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.likeNum);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHomePageTop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFocused ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timeValue);
        dest.writeByte(this.isLocalImageFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.taskId);
        dest.writeInt(this.readNum);
        dest.writeString(this.year);
        dest.writeString(this.month);
        dest.writeString(this.day);
        dest.writeByte(this.isShowDate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowYear ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowToday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowYerstoday ? (byte) 1 : (byte) 0);
        dest.writeString(this.circleAdminUsers);
        dest.writeInt(this.type);
        dest.writeString(this.isDelete);
        dest.writeString(this.smallVideoUrl);
        // writeTypedList writes a count, with -1 for null, then each element, so a null list comes
        // back null and a list of two comes back as a new list of two.
        dest.writeTypedList(this.atUsers);
        dest.writeTypedList(this.rewardUsers);
        dest.writeByte(this.isMore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isReward ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rewardNum);
        dest.writeByte(this.isLiking ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRewarding ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rewardCoin);
        dest.writeByte(this.isSetBestQuestion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isConsultVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFirstItem ? (byte) 1 : (byte) 0);
        dest.writeString(this.sharePermit);
    }

    /**
     * Any nonzero byte reads back as true, and strings written as null come back as null.
     */
    protected FreshItem(Parcel in) {
        this.publishState = in.readInt();
        this.freshId = in.readString();
        this.isCollect = in.readByte() != 0;
        this.content = in.readString();
        this.circleId = in.readString();
        this.circleName = in.readString();
        this.imgUrls = in.readString();
        this.freshStructType = in.readString();
        // Supplies FreshCustomRes's class loader so the class name stored by writeParcelable can
        // be resolved.
        this.customRes = in.readParcelable(FreshCustomRes.class.getClassLoader());
        this.publishTime = in.readString();
        this.commentNum = in.readInt();
        this.likeNum = in.readInt();
        this.isLike = in.readByte() != 0;
        this.isTop = in.readByte() != 0;
        this.isHomePageTop = in.readByte() != 0;
        this.isFocused = in.readByte() != 0;
        this.timeValue = in.readLong();
        this.isLocalImageFlag = in.readByte() != 0;
        this.taskId = in.readString();
        this.readNum = in.readInt();
        this.year = in.readString();
        this.month = in.readString();
        this.day = in.readString();
        this.isShowDate = in.readByte() != 0;
        this.isShowYear = in.readByte() != 0;
        this.isShowToday = in.readByte() != 0;
        this.isShowYerstoday = in.readByte() != 0;
        this.circleAdminUsers = in.readString();
        this.type = in.readInt();
        this.isDelete = in.readString();
        this.smallVideoUrl = in.readString();
        this.atUsers = in.createTypedArrayList(AtPeople.CREATOR);
        this.rewardUsers = in.createTypedArrayList(RewardUser.CREATOR);
        this.isMore = in.readByte() != 0;
        this.isFirst = in.readByte() != 0;
        this.isReward = in.readByte() != 0;
        this.rewardNum = in.readInt();
        this.isLiking = in.readByte() != 0;
        this.isRewarding = in.readByte() != 0;
        this.rewardCoin = in.readInt();
        this.isSetBestQuestion = in.readByte() != 0;
        this.isConsultVideo = in.readByte() != 0;
        this.isFirstItem = in.readByte() != 0;
        this.sharePermit = in.readString();
    }

    /**
     * Used by the framework and by typed-list readers to rebuild items; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<FreshItem> CREATOR = new Creator<FreshItem>() {
        @Override
        public FreshItem createFromParcel(Parcel source) {
            return new FreshItem(source);
        }

        @Override
        public FreshItem[] newArray(int size) {
            return new FreshItem[size];
        }
    };
}
