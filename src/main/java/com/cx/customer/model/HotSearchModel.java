/*
 * Holds one hot-search keyword; the no-argument constructor leaves name null.
 */
package com.cx.customer.model;

/**
 * 
 * 描述：热门搜索关键词的model
 */
public class HotSearchModel {

    public String name;

    public HotSearchModel() {
    }

    public HotSearchModel(String name) {
        this.name = name;
    }

}
