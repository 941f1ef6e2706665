/*
 * Describes a perspective camera for Jackson with the same position and vector fields as
 * OrthogonalCamera, but field_of_view in place of view_to_world_scale. Keys are written in the
 * listed order and null fields are left out, so a camera with nothing set writes {}.
 */
package com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "camera_view_point",
        "camera_direction",
        "camera_up_vector",
        "field_of_view",
        "aspect_ratio"
})
public class PerspectiveCamera {

    // The position uses the StartPoint type and is written as an {x, y, z} object.
    @JsonProperty("camera_view_point")
    private StartPoint cameraViewPoint;
    // Direction and up vector use Normal; the setters store the passed object itself, so later
    // changes to it show up here.
    @JsonProperty("camera_direction")
    private Normal cameraDirection;
    @JsonProperty("camera_up_vector")
    private Normal cameraUpVector;
    // The value is stored as given, with no unit conversion or range check here.
    @JsonProperty("field_of_view")
    private Double fieldOfView;
    @JsonProperty("aspect_ratio")
    private Double aspectRatio;

    @JsonProperty("camera_view_point")
    public StartPoint getCameraViewPoint() {
        return cameraViewPoint;
    }

    @JsonProperty("camera_view_point")
    public void setCameraViewPoint(StartPoint cameraViewPoint) {
        this.cameraViewPoint = cameraViewPoint;
    }

    @JsonProperty("camera_direction")
    public Normal getCameraDirection() {
        return cameraDirection;
    }

    @JsonProperty("camera_direction")
    public void setCameraDirection(Normal cameraDirection) {
        this.cameraDirection = cameraDirection;
    }

    @JsonProperty("camera_up_vector")
    public Normal getCameraUpVector() {
        return cameraUpVector;
    }

    @JsonProperty("camera_up_vector")
    public void setCameraUpVector(Normal cameraUpVector) {
        this.cameraUpVector = cameraUpVector;
    }

    @JsonProperty("field_of_view")
    public Double getFieldOfView() {
        return fieldOfView;
    }

    @JsonProperty("field_of_view")
    public void setFieldOfView(Double fieldOfView) {
        this.fieldOfView = fieldOfView;
    }

    @JsonProperty("aspect_ratio")
    public Double getAspectRatio() {
        return aspectRatio;
    }

    @JsonProperty("aspect_ratio")
    public void setAspectRatio(Double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

}
