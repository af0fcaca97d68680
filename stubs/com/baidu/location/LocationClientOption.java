/*
 * Stand-in for the location SDK's options; the LocationClient stand-in uses the scan span.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    int scanSpan;

    /**
     * Ignored here, unlike the SDK.
     */
    public void setLocationMode(LocationMode mode) {
    }

    public void setProdName(String prodName) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
    }
}
