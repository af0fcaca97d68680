package com.cx.customer.model.response;

import java.util.List;

public class WonderfulAnswerResponse extends BaseResponse {

    /**
     * items array ( [datas] => Array ( [0] => Array ( [q] => aaaq [a] => aaaa
     * [likes] => 0 ) [1] => Array ( [q] => a1 [a] => a1.. [likes] => 0 ) [2] =>
     * Array ( [q] => 123 [a] => 1234 [likes] => 0 ) [3] => Array ( [q] => q [a]
     * => a [likes] => 0 ) [4] => Array ( [q] => 哦陪睡交付其中 [a] =>
     * 发达都受不了大风吹萨芬阿松 [likes] => 0 ) [5] => Array ( [q] => 那就是后 [a] =>
     * 是否属实你个一卡通买数千亿企鹅雾霭法律 [likes] => 0 ) [6] => Array ( [q] => 45g [a] =>
     * 都大声道 [likes] => 0 ) [7] => Array ( [q] => 的所有人 [a] => 大卫• [likes] => 0 ) )
     * [page_info] => Array ( [page_size] => 15 [page_total] => 5 [page_current]
     * => 1 [data_total] => 69 [page_next_url] =>
     * /json/question/wonder/?page=2 ) ))
     */

    public static class QusetionModel {
        /**
         * likes arrives as a string, not a number.
         */
        public String likes;

        public String q;

        public String a;
    }

    /**
     * One page of featured Q&A items with paging info.
     */
    public class AnswerList {
        public PageModel page_info;
        public List<QusetionModel> datas;
    }

    public AnswerList items;

}
