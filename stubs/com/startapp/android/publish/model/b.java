// Stand-in for the StartApp SDK's ad preferences, with the placements its ads name.
package com.startapp.android.publish.model;

public class b {

    /**
     * Placement of an ad.
     */
    public enum a {
        INAPP_BANNER, INAPP_OFFER_WALL, INAPP_OVERLAY, INAPP_RETURN
    }
}
