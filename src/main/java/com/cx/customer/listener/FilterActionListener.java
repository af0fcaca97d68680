/*
 * Callback that reports a chosen filter as a key string plus a province string.
 */
package com.cx.customer.listener;

public interface FilterActionListener {
    void filterResult(String key, String provice);
}
