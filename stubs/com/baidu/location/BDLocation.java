/*
 * Stand-in for the location SDK's fix: the device's position from Android's LocationManager, with
 * no address lookup (city and address stay empty).
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude, longitude;
    private final float radius;

    public BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return "";
    }

    public String getAddrStr() {
        return "";
    }
}
