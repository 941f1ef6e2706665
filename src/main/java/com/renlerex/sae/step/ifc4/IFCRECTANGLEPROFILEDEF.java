/*
 * Models a rectangular profile sized by two dimensions, xDim and yDim, added to the inherited
 * profile type, name and position. The constructor and setAllAttributes both fill the same five
 * values through setters. getAllAttributes returns them in that order, followed by two inherited
 * entries. The hollow profile subclass follows the same pattern and extends both lists.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRECTANGLEPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF {

    protected IFCPOSITIVELENGTHMEASURE xDim;
    protected IFCPOSITIVELENGTHMEASURE yDim;

    public IFCRECTANGLEPROFILEDEF() {
        // Empty constructor
    }

    public IFCRECTANGLEPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCAXIS2PLACEMENT2D position,
            IFCPOSITIVELENGTHMEASURE xDim, IFCPOSITIVELENGTHMEASURE yDim) {
        this.setProfileType(profileType);
        this.setProfileName(profileName);
        this.setPosition(position);
        this.setXDim(xDim);
        this.setYDim(yDim);
    }

    // Sets all attributes in one call in the same order as the
    // arguments in the corresponding IFC constructor.
    @Override
    public void setAllAttributes(List args) {
        // Indexes 0 to 4 must hold the types cast here, and anything from index 5 on is ignored. A
        // short list fails partway through, with the earlier fields already set.
        setProfileType((IFCPROFILETYPEENUM) args.get(0));
        setProfileName((IFCLABEL) args.get(1));
        setPosition((IFCAXIS2PLACEMENT2D) args.get(2));
        setXDim((IFCPOSITIVELENGTHMEASURE) args.get(3));
        setYDim((IFCPOSITIVELENGTHMEASURE) args.get(4));
    }

    @Override
    public List getAllAttributes() {
        // Seven entries: the five constructor values at indexes 0 to 4, then two inherited entries
        // at indexes 5 and 6.
        List args = new ArrayList();
        args.add(this.getProfileType());
        args.add(this.getProfileName());
        args.add(this.getPosition());
        args.add(this.getXDim());
        args.add(this.getYDim());
        args.add(this.getHasExternalReference());
        args.add(this.getHasProperties());
        return args;
    }

    public void setXDim(IFCPOSITIVELENGTHMEASURE xDim) {
        this.xDim = xDim;
    }

    public IFCPOSITIVELENGTHMEASURE getXDim() {
        return this.xDim;
    }

    public void setYDim(IFCPOSITIVELENGTHMEASURE yDim) {
        this.yDim = yDim;
    }

    public IFCPOSITIVELENGTHMEASURE getYDim() {
        return this.yDim;
    }
}
