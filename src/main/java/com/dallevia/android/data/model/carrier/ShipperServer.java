package com.dallevia.android.data.model.carrier;

/**
 * One shipper and the url of its server.
 */
public class ShipperServer {

    private String name;
    private String url;

    public ShipperServer() {
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
