/*
 * Holds the title, summary, image, link and attachment list of a message's custom content. It has
 * no setters or constructor arguments, so every field stays null unless something writes the
 * fields directly.
 */
package com.belnevia.solrifen.plus.model;

import java.util.List;

/**
 * 站内信的自定义内容（JSON 存在站内信中）：标题、摘要、图片、链接和附件。
 */
public class InnerInfoCustom {

    private String title;
    private String summary;
    private String img;
    private String linkUrl;
    private List<String> attachments;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImg() {
        return img;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<String> getAttachments() {
        return attachments;
    }
}
