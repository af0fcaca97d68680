/*
 * Paged jiachi list; each MyJiachiModel holds its id, date, master name and picture, a data string
 * and one ReplyModel.
 */
package com.cx.customer.model.response;

import java.util.List;

public class MyJiachiListResponse extends BaseResponse {

    /**
     * Static so MyJiachiDetailListResponse can list it; filePath, isCancelDown and downloadStatus
     * share their names and types with DownloadModel.
     */
    public static class ReplyModel {
        public String date;
        public String text;
        public String type;
        public String image;
        public int image_width;
        public int image_height;
        public String audio;
        public int audio_length;
        public int audio_filesize;
        public String reply_id; // 用于下载声音列表中的去重和唯一标识

        // 下面三个参数为下载音频时使用的参数，不是服务器返回必须值
        public String filePath;
        public boolean isCancelDown;
        public int downloadStatus;
        
        public int is_read = 1;
    }

    public class MyJiachiModel {
        public String enchants_id;
        public String enchants_date;
        public String master_name;
        public String master_headpic;
        public String enchants_data;
        public ReplyModel reply;
        /**
         * Starts at 1 unless assigned, as ReplyModel.is_read does.
         */
        public int is_read = 1;
    }

    public class MyJiachiList {
        public PageModel page_info;
        public List<MyJiachiModel> datas;
    }

    public MyJiachiList items;

}
