package com.cx.customer.model.response;

import com.cx.customer.model.KeyValueModel;

import java.util.List;

/**
 * 
 * 描述：法会过滤器的地区和类型以及热词
 */
public class ActionListFilterResponse extends BaseResponse {

    /**
     * items array ( [hotwords] => Array ( [0] => 日常 [1] => 放生 [2] => 禅修 [3] =>
     * 剃度放生 [4] => 大不空罟索神变加持佛母会供养法会 [5] => 弥陀供养经念诵 [6] =>
     * 广东法会预热活动，一丝功德就可以成就的事 ) [events_type] => Array ( [xinggan] => 行感 ) [events_province]
     * => Array ( [beijing] => 北京市 [shanghai] => 上海市 [hubei] => 湖北省 [guangdong] =>
     * 广东省 [guangxi] => 广西壮族自治区 [liaoning] => 辽宁省 ))
     */

    public class ActionListFilter {
        /**
         * Hot keywords are plain strings; type and province come as key/value pairs.
         */
        public List<String> hotwords;
        /**
         * Each entry pairs a key with its display text.
         */
        public List<KeyValueModel> events_type;
        public List<KeyValueModel> events_province;
    }

    public ActionListFilter items;

}
