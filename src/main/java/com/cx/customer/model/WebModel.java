/*
 * Serializable description of a web page to open: type, id, share type, title and url.
 */
package com.cx.customer.model;

import java.io.Serializable;

public class WebModel implements Serializable {

    public int type = 0;
    public String id = "";
    public String shareType = "";
    public String title;
    public String url;

    public WebModel() {

    }

    public WebModel(int type, String title, String url, String id,
            String shareType) {
        this();
        this.type = type;
        this.title = title;
        this.url = url;
        this.id = id;
        this.shareType = shareType;
    }

    /**
     * Skips this(), yet the field initializers still run, so type stays 0 and id and shareType
     * stay empty strings.
     */
    public WebModel(String title, String url) {
        this.title = title;
        this.url = url;
    }

}
