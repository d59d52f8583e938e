// Stand-in for the KF5 customer-service SDK: an uploaded file, named by the token a ticket refers to.
package com.kf5.sdk.helpcenter.entity;

public class Attachment {
    private String token;

    public String getToken() {
        return token;
    }
}
