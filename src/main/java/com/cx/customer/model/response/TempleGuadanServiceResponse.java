package com.cx.customer.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 描述：寺院的返回挂单数据
 */
public class TempleGuadanServiceResponse extends BaseResponse {

    /**
     * items array ( [service_price] => 1 [ticket_price] => 2 [service_intro] =>
     * [schedule_lists] => array ( [0] => array ( [date] => 2014-08-11 [male_total] =>
     * 4 [female_total] => 6 [current] => 2 ) [1] => array ( [date] =>
     * 2014-08-12 [male_total] => 3 [female_total] => 3 [current] => 1 ) [2] =>
     * array ( [date] => 2014-08-13 [male_total] => 0 [female_total] => 0
     * [current] => 0 ) [3] => array ( [date] => 2014-08-14 [male_total] => 14
     * [female_total] => 1 [current] => 0 ) [4] => array ( [date] =>
     * 2014-08-15 [male_total] => 100 [female_total] => 3 [current] => 0 ) [5]
     * => array ( [date] => 2014-08-16 [male_total] => 0 [female_total] => 0
     * [current] => 0 ) [6] => array ( [date] => 2014-08-17 [male_total] => 0
     * [female_total] => 0 [current] => 0 ) [7] => array ( [date] =>
     * 2014-08-18 [male_total] => 0 [female_total] => 0 [current] => 0 ) [8] =>
     * array ( [date] => 2014-08-19 [male_total] => 0 [female_total] => 0
     * [current] => 0 ) [9] => array ( [date] => 2014-08-20 [male_total] => 0
     * [female_total] => 0 [current] => 0 ) )
     */

    /**
     * 
     * 描述：挂单时间
     */
    public class TempleGuadanServiceTimeModel implements Serializable {
        /**
         * Per-day lodging capacity; places left per sex are the total minus current, e.g. 4 - 2 =
         * 2.
         */
        public String date;
        public int male_total;
        public int female_total;
        public int current;
        public int male_current;
        public int female_current;
        public int totals;
    }

    /**
     * 
     * 描述：挂单服务
     */
    public class TempleGuadanServiceModel implements Serializable {
        /**
         * Prices are whole ints, and the schedule runs day by day.
         */
        public int service_price;
        public int ticket_price;
        public String service_intro;
        public List<TempleGuadanServiceTimeModel> schedule_lists;

        /**
         * Not sent by the server; set through setTempleInfo after parsing.
         */
        public String templeId;
        public String templeName;

        /**
         * Attaches the temple id and name so later screens can carry the model alone.
         */
        public void setTempleInfo(String templeId, String templeName) {
            this.templeId = templeId;
            this.templeName = templeName;
        }
    }

    public TempleGuadanServiceModel items;

}
