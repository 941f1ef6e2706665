package com.renlerex.bcf.bcfrest.conversionClasses;

import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.BitmapGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.BitmapPOST;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Location;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Normal;

import java.util.Optional;

/**
 * Client-side bitmap, converted from a BitmapGET and into BitmapGET or BitmapPOST objects.
 */
public class Bitmap {

    /**
     * Field of Bitmap GUID
     */
    private String guid;

    /**
     * Field of Reference GUID
     */
    private String reference;

    /**
     * Field of Bitmap type
     */
    private String type;

    /**
     * Base64 encoded Image data
     */
    private Optional<String> bitmapData = Optional.empty();

    /**
     * Height of the bitmap (if applicable)
     */
    private double height;

    /**
     * Defines where the origin of the bitmap is placed on the screen, the value is given in model
     * coordinates.
     */
    private Location location;
    private BitmapGET bitmapGet;
    private BitmapPOST bitmapPost;

    /**
     * Defines the coordinates of the direction the bitmap is pointing at (for arrows and lines, as the target).
     */
    private Normal normal;

    /**
     * Defines the coordinates of the 'up' vector, in other words the direction that should probably point to the roof.
     */
    private Normal up;

    public Bitmap() {
    }

    /**
     * Reference and bitmap data are not taken from the GET object. A missing height becomes NaN.
     */
    public Bitmap(BitmapGET bitmapGET) {
        setGuid(bitmapGET.getGuid());
        setType(bitmapGET.getBitmapType().value());
        setLocation(bitmapGET.getLocation());
        setNormal(bitmapGET.getNormal());
        setUp(bitmapGET.getUp());
        setHeight(ConversionUtils.toDoubleOrNaN(bitmapGET.getHeight()));
    }

    /**
     * Built on the first call and then returned as is, so setter calls made afterwards do not
     * change it.
     */
    public BitmapGET getBitmapGET() {
        if (bitmapGet == null) {
            populateBitmapGET();
        }
        return bitmapGet;
    }

    private void populateBitmapGET() {
        bitmapGet = new BitmapGET();
        bitmapGet.setBitmapType(com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.BitmapGET.BitmapType.fromValue(getType()));
        bitmapGet.setGuid(getGuid());
        // A height that was missing on read is passed on as NaN, not as null.
        bitmapGet.setHeight(getHeight());
        bitmapGet.setLocation(getLocation());
        bitmapGet.setNormal(getNormal());
        bitmapGet.setUp(getUp());
    }

    /**
     * Follows the same build-once rule as getBitmapGET. The POST object carries no GUID.
     */
    public BitmapPOST getBitmapPOST() {
        if (bitmapPost == null) {
            populateBitmapPOST();
        }
        return bitmapPost;
    }

    private void populateBitmapPOST() {
        bitmapPost = new BitmapPOST();
        bitmapPost.setBitmapType(com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.BitmapPOST.BitmapType.fromValue(getType()));
        bitmapPost.setHeight(getHeight());
        bitmapPost.setLocation(getLocation());
        bitmapPost.setNormal(getNormal());
        bitmapPost.setUp(getUp());
        // Set only when present, so an empty Optional leaves the POST bitmap data unset.
        bitmapData.ifPresent(bitmapPost::setBitmapData);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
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

    public Normal getNormal() {
        return normal;
    }

    public void setNormal(Normal normal) {
        this.normal = normal;
    }

    public Normal getUp() {
        return up;
    }

    public void setUp(Normal up) {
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

    /**
     * Pass Optional.empty() rather than null, because populateBitmapPOST calls ifPresent on this
     * value.
     */
    public void setBitmapData(Optional<String> bitmapData) {
        this.bitmapData = bitmapData;
    }

}
