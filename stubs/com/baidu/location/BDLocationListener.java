/*
 * Stand-in for the location SDK's listener: it hears each fix that the LocationClient stand-in
 * reports.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
