/*
 * Holds a start and an end point, each a StartPoint, written by Jackson as start_point then
 * end_point.
 */
package com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "start_point",
        "end_point"
})
public class Line {

    @JsonProperty("start_point")
    private StartPoint startPoint;
    // The end point also uses StartPoint as its type, so both ends share one representation, and a
    // null end is omitted rather than sent.
    @JsonProperty("end_point")
    private StartPoint endPoint;

    @JsonProperty("start_point")
    public StartPoint getStartPoint() {
        return startPoint;
    }

    @JsonProperty("start_point")
    public void setStartPoint(StartPoint startPoint) {
        this.startPoint = startPoint;
    }

    @JsonProperty("end_point")
    public StartPoint getEndPoint() {
        return endPoint;
    }

    @JsonProperty("end_point")
    public void setEndPoint(StartPoint endPoint) {
        this.endPoint = endPoint;
    }

}
