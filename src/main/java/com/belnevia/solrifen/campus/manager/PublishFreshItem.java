/*
 * Holds the inputs for publishing a post and, in the full constructor, builds the request
 * parameter map from them. Image URLs are joined with commas, e.g. ["a","b"] gives "a,b". The map
 * reflects only the constructor's values: setters change the fields but not para, and the no-arg
 * constructor leaves para empty.
 */
package com.belnevia.solrifen.campus.manager;

import android.text.TextUtils;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.plus.model.AtPeople;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ListUtils;

public class PublishFreshItem {

    public String content;
    public String circleId;
    /**
     * Stays empty when no image list is given, so the parameter is never null.
     */
    public String imgUrls = "";
    public FreshCustomRes customRes;
    public String smallVideoUrl;
    public List<AtPeople> atUsers;
    private int rewardCoin;   //悬赏币
    private String taskId;

    public PublishFreshItem() {

    }

    public PublishFreshItem(String taskId, String content, String circleId, List<String> imgUrls,
                            FreshCustomRes customRes, String smallVideoUrl,
                            List<AtPeople> atUsers, int rewardCoin) {
        this.taskId = taskId;
        this.content = content;
        this.circleId = circleId;
        this.customRes = customRes;
        this.smallVideoUrl = smallVideoUrl;
        this.atUsers = atUsers;
        this.rewardCoin = rewardCoin;
        // Joins with a comma between entries only, so a single URL gives no comma.
        if (!ListUtils.isEmpty(imgUrls)) {
            String s = "";
            for (int i = 0; i < imgUrls.size(); i++) {
                s += imgUrls.get(i);
                if (i != imgUrls.size() - 1) {
                    s += ",";
                }
            }
            this.imgUrls = s;
        }

        // para is already non-null here because field initializers run before the constructor
        // body, even though its declaration comes later in the file.
        para.put("content", content);
        para.put("circleId", circleId);
        para.put("taskId", getTaskId());
        // Guards against a null imgUrls set before this line, sending an empty string instead.
        para.put("imgUrls", TextUtils.isEmpty(this.imgUrls) ? "" : this.imgUrls);
        para.put("customRes", this.customRes);
        para.put("smallVideoUrl", this.smallVideoUrl);
        para.put("atUsers", this.atUsers);
        // The count is stored as a boxed Integer in the map.
        para.put("rewardCoin", rewardCoin);
    }

    private Map<String, Object> para = new HashMap<>(7);

    public Map<String, Object> getPara() {
        return para;
    }

    public void setPara(Map<String, Object> para) {
        // Replaces the whole map; the fields are not updated to match it.
        this.para = para;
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

    public String getTaskId() {
        return taskId;
    }

    public int getRewardCoin() {
        return rewardCoin;
    }

    public void setRewardCoin(int rewardCoin) {
        this.rewardCoin = rewardCoin;
    }
}
