/*
 * Serializable share payload of six string fields; the no-argument constructor sets each to an
 * empty string, and the two-argument one chains to it, then replaces id and shareType.
 */
package com.cx.customer.model;

import java.io.Serializable;

/**
 * 
 * 描述：分享的数据model
 */
public class ShareModel implements Serializable {

    public String id;
    public String shareType;
    public String title;
    public String content;
    public String image;
    public String targetUrl;

    public ShareModel() {
        content = "";
        title = "";
        targetUrl = "";
        image = "";
        id = "";
        shareType = "";
    }

    public ShareModel(String id, String shareType) {
        this();
        this.id = id;
        this.shareType = shareType;
    }

}
