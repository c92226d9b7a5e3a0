// Stand-in for the AdButler SDK's PlacementResponse: a status and the placements.
package com.sparklit.adbutler;

import java.util.List;

public class PlacementResponse {

    private String status;
    private List<Placement> placements;

    public String getStatus() {
        return status;
    }

    public List<Placement> getPlacements() {
        return placements;
    }
}
