package com.cx.customer.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 描述:寺院素斋数据
 */
public class TempleSuzhaiServiceResponse extends BaseResponse {

    /**
     * items array ( [service_price] => 1 [ticket_price] => 2 [service_intro] =>
     * [schedule_lists] => array ( [0] => Array ( [date] => 2014-06-17 [totals]
     * => 3 [current] => 2 ) [1] => Array ( [date] => 2014-06-18 [totals] => 39
     * [current] => 1 ) [2] => Array ( [date] => 2014-06-19 [totals] => 28
     * [current] => 0 ) [3] => Array ( [date] => 2014-06-20 [totals] => 30
     * [current] => 3 ) [4] => Array ( [date] => 2014-06-21 [totals] => 3
     * [current] => 0 ) [5] => Array ( [date] => 2014-06-22 [totals] => 0
     * [current] => 0 ) [6] => Array ( [date] => 2014-06-23 [totals] => 0
     * [current] => 0 ) [7] => Array ( [date] => 2014-06-24 [totals] => 0
     * [current] => 0 ) [8] => Array ( [date] => 2014-06-25 [totals] => 0
     * [current] => 0 ) [9] => Array ( [date] => 2014-06-26 [totals] => 0
     * [current] => 0 ) )
     */

    public class TempleSuzhaiServiceTimeModel implements Serializable {
        /**
         * Per-day meal capacity, with totals per meal slot; places left are the total minus
         * current, e.g. 39 - 1 = 38.
         */
        public String date;
        public int totals;
        public int current;
        /**
         * Breakfast, lunch and dinner each keep a total and a booked count.
         */
        public int zao_totals;
        public int zao_current_totals;
        public int zhong_totals;
        public int zhong_current_totals;
        public int wan_totals;
        public int wan_current_totals;
    }

    /**
     * Prices are whole ints, and the schedule runs day by day.
     */
    public class TempleSuzhaiServiceModel implements Serializable {
        public int service_price;
        public int ticket_price;
        public String service_intro;
        public List<TempleSuzhaiServiceTimeModel> schedule_lists;
        /**
         * Not sent by the server; set after parsing through setTempleInfo.
         */
        public String templeId;
        public String templeName;

        public void setTempleInfo(String templeId, String templeName) {
            this.templeId = templeId;
            this.templeName = templeName;
        }
    }

    public TempleSuzhaiServiceModel items;

}
