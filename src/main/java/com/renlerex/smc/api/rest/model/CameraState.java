/*
 * Camera state in the shape sent over REST: one flat bean where the projection tells whether
 * viewToWorldScale or fieldOfView is the value to read, in place of the separate orthogonal and
 * perspective interfaces of the 3D API.
 */
package com.renlerex.smc.api.rest.model;

/**
 * The camera of the 3D view: where it stands, where it looks, which way is up, and its projection
 * with the value that the projection needs.
 */
public class CameraState {

    /**
     * The projection of the camera.
     */
    public enum ProjectionEnum {
        ORTHOGONAL,
        PERSPECTIVE
    }

    /**
     * Vector3D has final fields, so the setters swap whole vectors and a vector taken from a
     * getter cannot be changed in place.
     */
    private Vector3D location;

    private Vector3D direction;

    private Vector3D upDirection;

    private ProjectionEnum projection;

    /**
     * Set for an orthogonal camera.
     */
    private Double viewToWorldScale;

    /**
     * In radians, set for a perspective camera.
     */
    private Double fieldOfView;

    public Vector3D getLocation() {
        return location;
    }

    public void setLocation(Vector3D location) {
        this.location = location;
    }

    public Vector3D getDirection() {
        return direction;
    }

    public void setDirection(Vector3D direction) {
        this.direction = direction;
    }

    public Vector3D getUpDirection() {
        return upDirection;
    }

    public void setUpDirection(Vector3D upDirection) {
        this.upDirection = upDirection;
    }

    public ProjectionEnum getProjection() {
        return projection;
    }

    public void setProjection(ProjectionEnum projection) {
        this.projection = projection;
    }

    /**
     * Both projection values are boxed Double and null until set, so unboxing the unused one into
     * a double throws NullPointerException.
     */
    public Double getViewToWorldScale() {
        return viewToWorldScale;
    }

    public void setViewToWorldScale(Double viewToWorldScale) {
        this.viewToWorldScale = viewToWorldScale;
    }

    public Double getFieldOfView() {
        return fieldOfView;
    }

    public void setFieldOfView(Double fieldOfView) {
        this.fieldOfView = fieldOfView;
    }
}
