/*
 * Models a rectangular pyramid placed by a 3D axis placement and sized by an x length, a y length
 * and a height. setAllAttributes takes four values by position. getAllAttributes returns seven: it
 * inserts an inherited dimension value right after the position and appends two more inherited
 * entries. All fields are stored as given, without validation.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRECTANGULARPYRAMID extends IFCCSGPRIMITIVE3D {

    protected IFCPOSITIVELENGTHMEASURE xLength;
    protected IFCPOSITIVELENGTHMEASURE yLength;
    protected IFCPOSITIVELENGTHMEASURE height;

    public IFCRECTANGULARPYRAMID() {
        // Empty constructor
    }

    /**
     * Sets the position through the inherited setter, then the three sizes.
     */
    public IFCRECTANGULARPYRAMID(IFCAXIS2PLACEMENT3D position, IFCPOSITIVELENGTHMEASURE xLength, IFCPOSITIVELENGTHMEASURE yLength,
            IFCPOSITIVELENGTHMEASURE height) {
        this.setPosition(position);
        this.setXLength(xLength);
        this.setYLength(yLength);
        this.setHeight(height);
    }

    // Sets all attributes in one call in the same order as the
    // arguments in the corresponding IFC constructor.
    @Override
    public void setAllAttributes(List args) {
        // Here index 1 is the x length. In the list from getAllAttributes the x length sits at
        // index 2, because getDim takes index 1, so code converting between the two layouts has to
        // allow for that offset.
        setPosition((IFCAXIS2PLACEMENT3D) args.get(0));
        setXLength((IFCPOSITIVELENGTHMEASURE) args.get(1));
        setYLength((IFCPOSITIVELENGTHMEASURE) args.get(2));
        setHeight((IFCPOSITIVELENGTHMEASURE) args.get(3));
    }

    @Override
    public List getAllAttributes() {
        // Layout: 0 position, 1 dimension, 2 to 4 the three lengths, 5 and 6 inherited entries.
        List args = new ArrayList();
        args.add(this.getPosition());
        args.add(this.getDim());
        args.add(this.getXLength());
        args.add(this.getYLength());
        args.add(this.getHeight());
        args.add(this.getLayerAssignment());
        args.add(this.getStyledByItem());
        return args;
    }

    public void setXLength(IFCPOSITIVELENGTHMEASURE xLength) {
        this.xLength = xLength;
    }

    public IFCPOSITIVELENGTHMEASURE getXLength() {
        return this.xLength;
    }

    public void setYLength(IFCPOSITIVELENGTHMEASURE yLength) {
        this.yLength = yLength;
    }

    public IFCPOSITIVELENGTHMEASURE getYLength() {
        return this.yLength;
    }

    public void setHeight(IFCPOSITIVELENGTHMEASURE height) {
        this.height = height;
    }

    public IFCPOSITIVELENGTHMEASURE getHeight() {
        return this.height;
    }
}
