// Stand-in for the AdButler SDK's PlacementRequestConfig and its Builder.
package com.sparklit.adbutler;

import java.util.Set;

public class PlacementRequestConfig {

    private int accountId;
    private int zoneId;
    private int width;
    private int height;
    private Set<String> keywords;

    public static class Builder {

        private final PlacementRequestConfig config = new PlacementRequestConfig();

        public Builder(int accountId, int zoneId, int width, int height) {
            config.accountId = accountId;
            config.zoneId = zoneId;
            config.width = width;
            config.height = height;
        }

        public Builder setKeywords(Set<String> keywords) {
            config.keywords = keywords;
            return this;
        }

        public PlacementRequestConfig build() {
            return config;
        }
    }
}
