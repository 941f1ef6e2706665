/*
 * Models a surface trimmed to a rectangle in its parameter space: a basis surface, two corner
 * parameter pairs (u1, v1) and (u2, v2), and two boolean sense flags. Both the constructor and
 * setAllAttributes pass the seven values through setters. getAllAttributes returns them with an
 * inherited dimension value in front and two inherited entries after. No order between u1 and u2,
 * or between v1 and v2, is enforced here.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRECTANGULARTRIMMEDSURFACE extends IFCBOUNDEDSURFACE {

    /**
     * The setter stores the reference directly, so this object shares the surface with whoever
     * passed it in.
     */
    protected IFCSURFACE basisSurface;
    protected IFCPARAMETERVALUE u1;
    protected IFCPARAMETERVALUE v1;
    protected IFCPARAMETERVALUE u2;
    protected IFCPARAMETERVALUE v2;
    /**
     * Stored as given; nothing here relates either flag to whether u1 is below u2 or v1 is below
     * v2.
     */
    protected IFCBOOLEAN usense;
    protected IFCBOOLEAN vsense;

    public IFCRECTANGULARTRIMMEDSURFACE() {
        // Empty constructor
    }

    public IFCRECTANGULARTRIMMEDSURFACE(IFCSURFACE basisSurface, IFCPARAMETERVALUE u1, IFCPARAMETERVALUE v1, IFCPARAMETERVALUE u2,
            IFCPARAMETERVALUE v2, IFCBOOLEAN usense, IFCBOOLEAN vsense) {
        this.setBasisSurface(basisSurface);
        this.setU1(u1);
        this.setV1(v1);
        this.setU2(u2);
        this.setV2(v2);
        this.setUsense(usense);
        this.setVsense(vsense);
    }

    // Sets all attributes in one call in the same order as the
    // arguments in the corresponding IFC constructor.
    @Override
    public void setAllAttributes(List args) {
        // Reads seven entries from index 0. The list from getAllAttributes starts with the
        // dimension value, so the basis surface is at index 0 here but at index 1 there, and every
        // later value is shifted by one.
        setBasisSurface((IFCSURFACE) args.get(0));
        setU1((IFCPARAMETERVALUE) args.get(1));
        setV1((IFCPARAMETERVALUE) args.get(2));
        setU2((IFCPARAMETERVALUE) args.get(3));
        setV2((IFCPARAMETERVALUE) args.get(4));
        setUsense((IFCBOOLEAN) args.get(5));
        setVsense((IFCBOOLEAN) args.get(6));
    }

    @Override
    public List getAllAttributes() {
        // Ten entries: 0 the dimension, 1 to 7 the constructor values in constructor order, 8 and
        // 9 inherited entries.
        List args = new ArrayList();
        args.add(this.getDim());
        args.add(this.getBasisSurface());
        args.add(this.getU1());
        args.add(this.getV1());
        args.add(this.getU2());
        args.add(this.getV2());
        args.add(this.getUsense());
        args.add(this.getVsense());
        args.add(this.getLayerAssignment());
        args.add(this.getStyledByItem());
        return args;
    }

    public void setBasisSurface(IFCSURFACE basisSurface) {
        this.basisSurface = basisSurface;
    }

    public IFCSURFACE getBasisSurface() {
        return this.basisSurface;
    }

    public void setU1(IFCPARAMETERVALUE u1) {
        this.u1 = u1;
    }

    public IFCPARAMETERVALUE getU1() {
        return this.u1;
    }

    public void setV1(IFCPARAMETERVALUE v1) {
        this.v1 = v1;
    }

    public IFCPARAMETERVALUE getV1() {
        return this.v1;
    }

    public void setU2(IFCPARAMETERVALUE u2) {
        this.u2 = u2;
    }

    public IFCPARAMETERVALUE getU2() {
        return this.u2;
    }

    public void setV2(IFCPARAMETERVALUE v2) {
        this.v2 = v2;
    }

    public IFCPARAMETERVALUE getV2() {
        return this.v2;
    }

    public void setUsense(IFCBOOLEAN usense) {
        this.usense = usense;
    }

    public IFCBOOLEAN getUsense() {
        return this.usense;
    }

    public void setVsense(IFCBOOLEAN vsense) {
        this.vsense = vsense;
    }

    public IFCBOOLEAN getVsense() {
        return this.vsense;
    }
}
