/*
 * Holds serializable distance rule settings: a direct-access flag, max and min distances (each
 * 5000 by default) with their flags, direct-distance and route flags, a same-storey flag (default
 * true), and space type, name and number strings.
 */
package com.renlerex.constraints.construction;

import java.io.Serializable;

class DistanceRequirement implements Serializable {
    private static final long serialVersionUID = -4649010738519177376L;

    boolean directAccessRequired = false;
    boolean maxDistanceRequired = false;
    double  maxDistance = 5000;
    boolean minDistanceRequired = false;
    double minDistance = 5000;
    boolean directDistance = false;
    boolean route = false;
    boolean isSameStorey=true;

    String spaceType = "";
    String spaceName = "";
    String spaceNumber = "";

    @Deprecated
    private DistanceRequirement() {
    }
}
