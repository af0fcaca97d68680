/*
 * Share response: items wraps one static, Serializable ShareContentModel.
 */
package com.cx.customer.model.response;

import java.io.Serializable;

/**
 * 
 * 描述:分享返回数据
 */
public class ShareResponse extends BaseResponse {

    public static class ShareContentModel implements Serializable {
        public String title;
        public String description;
        public String image;
        /**
         * share/item/... 表示去访问服务器分享需要的数据 share/... 表示直接去微信之类的分享平台的url参数，点一下就可以识别的数据
         */
        public String url;

        /**
         * Empties title, image and url, while description is not set and stays null.
         */
        public ShareContentModel() {
            title = "";
            image = "";
            url = "";
        }
    }

    public class ShareResponseItem {
        public ShareContentModel share;
    }

    public ShareResponseItem items;

}
