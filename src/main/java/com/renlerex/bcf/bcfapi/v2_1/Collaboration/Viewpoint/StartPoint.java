/*
 * Jackson-mapped point with x, y and z coordinates, written in that order.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "x",
        "y",
        "z"
})
public class StartPoint {

    // The coordinate is a boxed Double so it can be absent. A null one is left out of the JSON,
    // and unboxing it into a double throws NullPointerException.
    @JsonProperty("x")
    private Double x;
    @JsonProperty("y")
    private Double y;
    @JsonProperty("z")
    private Double z;

    @JsonProperty("x")
    public Double getX() {
        return x;
    }

    @JsonProperty("x")
    public void setX(Double x) {
        this.x = x;
    }

    @JsonProperty("y")
    public Double getY() {
        return y;
    }

    @JsonProperty("y")
    public void setY(Double y) {
        this.y = y;
    }

    @JsonProperty("z")
    public Double getZ() {
        return z;
    }

    @JsonProperty("z")
    public void setZ(Double z) {
        this.z = z;
    }

}
