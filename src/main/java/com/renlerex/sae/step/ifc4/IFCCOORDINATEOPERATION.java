/*
 * Relates a source coordinate system to a target system through two plain fields. The constructor,
 * setAllAttributes and getAllAttributes all use the order source then target, so a list from
 * getAllAttributes can be passed straight back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCCOORDINATEOPERATION
        extends SuperRoot
{
    /**
     * Typed as the select interface, so it accepts any implementor such as
     * IFCCOORDINATEREFERENCESYSTEM, while targetCRS accepts only that class and its subclasses.
     */
    protected IFCCOORDINATEREFERENCESYSTEMSELECT sourceCRS;
    protected IFCCOORDINATEREFERENCESYSTEM targetCRS;


    public IFCCOORDINATEOPERATION()
    {
    }


    public IFCCOORDINATEOPERATION(IFCCOORDINATEREFERENCESYSTEMSELECT sourceCRS,
                                  IFCCOORDINATEREFERENCESYSTEM targetCRS)
    {

        this.setSourceCRS(sourceCRS);
        this.setTargetCRS(targetCRS);

    }


    /**
     * Needs at least two entries: index 0 must implement the select interface and index 1 must be
     * a coordinate reference system, or the cast throws ClassCastException.
     */
    public void setAllAttributes(List list)
    {

        this.setSourceCRS((IFCCOORDINATEREFERENCESYSTEMSELECT) list.get(0));
        this.setTargetCRS((IFCCOORDINATEREFERENCESYSTEM) list.get(1));
    }


    public List getAllAttributes()
    {
        List list = new ArrayList();

        list.add(this.getSourceCRS());
        list.add(this.getTargetCRS());
        return list;
    }


    public void setSourceCRS(IFCCOORDINATEREFERENCESYSTEMSELECT value)
    {
        this.sourceCRS = value;
    }


    public IFCCOORDINATEREFERENCESYSTEMSELECT getSourceCRS()
    {
        return this.sourceCRS;
    }


    public void setTargetCRS(IFCCOORDINATEREFERENCESYSTEM value)
    {
        this.targetCRS = value;
    }


    public IFCCOORDINATEREFERENCESYSTEM getTargetCRS()
    {
        return this.targetCRS;
    }
}
