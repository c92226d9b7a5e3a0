// Stand-in for the AdButler SDK's PlacementResponseListener.
package com.sparklit.adbutler;

public interface PlacementResponseListener {

    void success(PlacementResponse response);

    void error(Throwable throwable);
}
