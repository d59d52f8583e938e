/*
 * A greenDAO entity in which each row holds one message, keyed by an auto-incremented Long. Plain
 * fields map to columns, while innerInfoCustom is stored as one JSON string through the nested
 * converter using Gson. The full constructor sets every column including id, while the empty one
 * leaves all fields at their defaults.
 */
package com.belnevia.solrifen.plus.model;

import com.google.gson.Gson;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * One inner ("blackboard") message, as pulled from v3 inner info and kept in the "InnerInfo"
 * database. senderFromType 0/1 are school notices, 2 a campus-media message from cUserId in the
 * media conversation mediaConversationId. msgType 1 links to innerInfoCustom's linkUrl.
 * timeValue is the message time in ms; readUrl is called once when an unread message is shown.
 */
@Entity
public class InnerInfo {

    /**
     * A null id on insert lets the database assign the next key; the Long wrapper is what allows
     * that null.
     */
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String cUserId;
    private int senderFromType;
    private int msgType;
    private long timeValue;
    private String mediaConversationId;
    private String titleThenContent;
    private String readUrl;
    /**
     * False for a new instance until set.
     */
    private boolean read;
    /**
     * columnType String makes this a single text column holding the converter's output, rather
     * than one column per InnerInfoCustom field.
     */
    @Convert(converter = InnerInfoCustomConverter.class, columnType = String.class)
    private InnerInfoCustom innerInfoCustom;

    /**
     * Takes the id as well, so a row loaded from the database keeps its key; passing null as id
     * makes an insert create a new row.
     */
    public InnerInfo(Long id, String userId, String cUserId, int senderFromType, int msgType,
                     long timeValue, String mediaConversationId, String titleThenContent,
                     String readUrl, boolean read, InnerInfoCustom innerInfoCustom) {
        this.id = id;
        this.userId = userId;
        this.cUserId = cUserId;
        this.senderFromType = senderFromType;
        this.msgType = msgType;
        this.timeValue = timeValue;
        this.mediaConversationId = mediaConversationId;
        this.titleThenContent = titleThenContent;
        this.readUrl = readUrl;
        this.read = read;
        this.innerInfoCustom = innerInfoCustom;
    }

    public InnerInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCUserId() {
        return this.cUserId;
    }

    public void setCUserId(String cUserId) {
        this.cUserId = cUserId;
    }

    public int getSenderFromType() {
        return this.senderFromType;
    }

    public void setSenderFromType(int senderFromType) {
        this.senderFromType = senderFromType;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getTimeValue() {
        return this.timeValue;
    }

    public void setTimeValue(long timeValue) {
        this.timeValue = timeValue;
    }

    public String getMediaConversationId() {
        return this.mediaConversationId;
    }

    public void setMediaConversationId(String mediaConversationId) {
        this.mediaConversationId = mediaConversationId;
    }

    public String getTitleThenContent() {
        return this.titleThenContent;
    }

    public void setTitleThenContent(String titleThenContent) {
        this.titleThenContent = titleThenContent;
    }

    public String getReadUrl() {
        return this.readUrl;
    }

    public void setReadUrl(String readUrl) {
        this.readUrl = readUrl;
    }

    public boolean isRead() {
        return this.read;
    }

    /**
     * Returns the same field as isRead.
     */
    public boolean getRead() {
        return this.read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public InnerInfoCustom getInnerInfoCustom() {
        return this.innerInfoCustom;
    }

    public void setInnerInfoCustom(InnerInfoCustom innerInfoCustom) {
        this.innerInfoCustom = innerInfoCustom;
    }

    /**
     * Stores innerInfoCustom as its JSON text.
     */
    public static class InnerInfoCustomConverter implements PropertyConverter<InnerInfoCustom, String> {

        /**
         * One Gson instance shared by every conversion.
         */
        private static final Gson GSON = new Gson();

        @Override
        public InnerInfoCustom convertToEntityProperty(String databaseValue) {
            // Null maps to null in both directions, so a message without custom data stores SQL
            // NULL and loads back as null.
            if (databaseValue == null) {
                return null;
            }
            // A malformed JSON string makes Gson throw JsonSyntaxException when the row is loaded.
            return GSON.fromJson(databaseValue, InnerInfoCustom.class);
        }

        @Override
        public String convertToDatabaseValue(InnerInfoCustom entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            // Gson writes the non-transient, non-static fields of InnerInfoCustom, using its
            // default settings.
            return GSON.toJson(entityProperty);
        }
    }
}
