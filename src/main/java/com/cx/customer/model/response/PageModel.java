/*
 * Paging block shared by the list responses: page size, totals, current page and the next-page
 * url.
 */
package com.cx.customer.model.response;

/**
 * 
 * 描述：返回value的一个分页model
 */
public class PageModel {

    public int page_size;
    public int page_total;
    public int page_current;
    public int data_total;
    public String page_next_url;

}
