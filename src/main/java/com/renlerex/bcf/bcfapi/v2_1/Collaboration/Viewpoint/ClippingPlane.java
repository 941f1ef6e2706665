/*
 * Pairs a Location point with a Normal direction for one clipping plane; Jackson serializes them
 * as location then direction and omits null members.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "location",
        "direction"
})
public class ClippingPlane {

    @JsonProperty("location")
    private Location location;
    // Uses Normal, not Location, although both types hold the same three nullable Double fields.
    @JsonProperty("direction")
    private Normal direction;

    @JsonProperty("location")
    public Location getLocation() {
        return location;
    }

    @JsonProperty("location")
    public void setLocation(Location location) {
        this.location = location;
    }

    @JsonProperty("direction")
    public Normal getDirection() {
        return direction;
    }

    @JsonProperty("direction")
    public void setDirection(Normal direction) {
        this.direction = direction;
    }

}
