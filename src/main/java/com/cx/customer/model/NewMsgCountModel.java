/*
 * Per-category counters of new items, one int per category; the keys in the sample below match the
 * field names one for one, and any counter left unset stays 0.
 */
package com.cx.customer.model;

import java.io.Serializable;

public class NewMsgCountModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * [datas] => Array ( [message_new] => 15 [question_new] => 32 [focus_new] =>
     * 0 [enchant_new] => 0 [guadan_new] => 0 [events_new] => 0 [suzhai_new] =>
     * 0 [meetup_new] => 0
     */

    public int message_new;
    public int question_new;
    public int focus_new;
    public int enchant_new;
    public int guadan_new;
    public int events_new;
    public int suzhai_new;
    public int meetup_new;

}
