/*
 * Mutable snapshot of a position: coordinates, city and address, stamped with the moment they were
 * set. The four-argument constructor and setValue each overwrite every field and store
 * System.currentTimeMillis() in time, while the empty constructor leaves time at 0.
 */
package com.cx.customer.model;

/**
 * 
 * 描述：定位model
 */
public class LocationModel {

    public double lat;
    public double lng;
    public String address;
    public String city;
    public long time;

    public LocationModel() {

    }

    public LocationModel(double lat, double lng, String city, String address) {
        this.lat = lat;
        this.lng = lng;
        this.address = address;
        this.city = city;
        this.time = System.currentTimeMillis();
    }

    public void setValue(double lat, double lng, String city, String address) {
        this.lat = lat;
        this.lng = lng;
        this.address = address;
        this.city = city;
        this.time = System.currentTimeMillis();
    }

}
