// Stand-in for the AdButler SDK's Placement: one banner's plain fields.
package com.sparklit.adbutler;

public class Placement {

    private int bannerId;
    private String redirectUrl;
    private String imageUrl;
    private int width;
    private int height;

    public int getBannerId() {
        return bannerId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Does nothing here, whereas the SDK's version reports the impression to the ad server.
     */
    public void recordImpression() {
    }
}
