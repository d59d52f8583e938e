/*
 * Holds one entry with public fields that are read directly. isImgType counts an entry as images
 * whenever ListUtils.isEmpty reports videoList empty, so an entry with no videos is treated as
 * images even when it has no images either.
 */
package com.belnevia.solrifen.user.bean;

import java.util.List;

import unnamed.ListUtils;

/**
 * 易班Ymms数据类
 */

public class YibaYmms {
    public List<YibanImg> imageList; //图片列表
    public String newsId;
    public String newsSendtime; //发表时间
    public String newsTitle;    //校园新闻标题也是动态的content
    public List<YibanVideo> videoList;//视频类型
    public String ybSchoolname; //作为用户的academy显示
    public String ybUserhead;
    public String ybUserid;
    public String ybUsernick;

    // 没有视频即为图片类型
    public boolean isImgType() {
        return ListUtils.isEmpty(videoList);
    }

}
