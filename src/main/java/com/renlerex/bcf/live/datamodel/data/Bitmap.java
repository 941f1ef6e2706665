/*
 * Mutable holder for a bitmap's guid, type, placement vectors, height, reference and optional
 * bitmap data, with a copy constructor for duplicating it.
 */
package com.renlerex.bcf.live.datamodel.data;

import com.renlerex.geometry.linearalgebra.Vector3d;

import java.util.Optional;

public final class Bitmap {

    private String guid;
    /**
     * Starts as an empty Optional rather than null, so a new Bitmap reports no data without a null
     * check.
     */
    private Optional<String> bitmapData = Optional.empty();
    private Vector3d location;
    private Vector3d normal;
    private Vector3d up;
    private String type;
    private String reference;
    private double height;

    public Bitmap() {
        super();
    }

    /**
     * Copies guid, type, the three vectors and height only; reference stays null and bitmapData
     * stays empty. The vectors are assigned, not cloned, so the copy shares Vector3d instances
     * with the source.
     */
    public Bitmap(Bitmap other) {
        super();
        this.setGuid(other.getGuid());
        this.setType(other.getType());
        this.setLocation(other.getLocation());
        this.setNormal(other.getNormal());
        this.setUp(other.getUp());
        // height is a primitive, so the boxed value is never null and NaN is never produced here;
        // the value carries over as is.
        this.setHeight(ConversionUtils.doubleTodouble(other.getHeight()));
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public Vector3d getLocation() {
        return location;
    }

    public void setLocation(Vector3d location) {
        this.location = location;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public Vector3d getNormal() {
        return normal;
    }

    public void setNormal(Vector3d normal) {
        this.normal = normal;
    }

    public Vector3d getUp() {
        return up;
    }

    public void setUp(Vector3d up) {
        this.up = up;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public Optional<String> getBitmapData() {
        return bitmapData;
    }

    public void setBitmapData(Optional<String> bitmapData) {
        this.bitmapData = bitmapData;
    }
}
