/*
 * Holds a connected face set as a vector of faces. The constructor, setAllAttributes and
 * getAllAttributes all move that one vector at index 0, and getAllAttributes follows it with two
 * inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCONNECTEDFACESET extends IFCTOPOLOGICALREPRESENTATIONITEM
{
    /**
     * Starts as an empty vector so that getCfsFaces returns a non-null value on a new instance.
     * Passing null to the setter or through setAllAttributes replaces it with null.
     */
    protected IFCFACE_VECTOR cfsFaces = new IFCFACE_VECTOR();

    public IFCCONNECTEDFACESET()
    {
    }


    public IFCCONNECTEDFACESET(IFCFACE_VECTOR cfsFaces)
    {
        this.setCfsFaces(cfsFaces);
    }

    public void setAllAttributes(List v)
    {
        this.setCfsFaces((IFCFACE_VECTOR) v.get(0));
    }

    public List getAllAttributes()
    {
        List collection = new ArrayList();
        collection.add(this.getCfsFaces());
        collection.add(this.getLayerAssignments());
        collection.add(this.getStyledByItem());
        return collection;
    }
    /**
     * The given vector is kept by reference, not copied, so later changes the caller makes to it
     * show up here.
     */
    public void setCfsFaces(IFCFACE_VECTOR cfsFaces)
    {
        this.cfsFaces = cfsFaces;
    }

    public IFCFACE_VECTOR getCfsFaces()
    {
        return this.cfsFaces;
    }
}
