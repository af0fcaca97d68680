/*
 * Serializable bundle of a map point's title, address and coordinates; serialVersionUID is fixed
 * at 1, so serialized copies stay compatible while the class shape is unchanged.
 */
package com.cx.customer.model;

import java.io.Serializable;

public class MapIntentModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String address;
    public double lat;
    public double lng;

    public MapIntentModel() {

    }

    public MapIntentModel(double lat, double lng, String title, String address) {
        this.lat = lat;
        this.lng = lng;
        this.title = title;
        this.address = address;
    }

}
