/*
 * Holds a spiral curve given by four length-valued polynomial coefficients plus an inherited
 * placement, and converts it to and from positional attribute lists. The constructor and
 * setAllAttributes both route values through the setters. getAllAttributes reports a wider list
 * that also carries the inherited dimension and the layer and style links.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTHIRDORDERPOLYNOMIALSPIRAL extends IFCSPIRAL
{
    protected IFCLENGTHMEASURE cubicTerm;
    protected IFCLENGTHMEASURE quadraticTerm;
    protected IFCLENGTHMEASURE linearTerm;
    protected IFCLENGTHMEASURE constantTerm;

    public IFCTHIRDORDERPOLYNOMIALSPIRAL()
    {
        super();
    }

    public IFCTHIRDORDERPOLYNOMIALSPIRAL(IFCAXIS2PLACEMENT selfPlacement,
                                         IFCLENGTHMEASURE cubicTerm,
                                         IFCLENGTHMEASURE quadraticTerm,
                                         IFCLENGTHMEASURE linearTerm,
                                         IFCLENGTHMEASURE constantTerm)
    {
        super();
        this.setPosition(selfPlacement);
        this.setCubicTerm(cubicTerm);
        this.setQuadraticTerm(quadraticTerm);
        this.setLinearTerm(linearTerm);
        this.setConstantTerm(constantTerm);
    }

    /**
     * Reads a five-element list in fixed order: placement at index 0, then the cubic, quadratic,
     * linear and constant terms at 1 to 4. A shorter list throws IndexOutOfBoundsException, and a
     * wrong element type throws ClassCastException.
     */
    @Override
    public void setAllAttributes(List allAttr)
    {
        this.setPosition((IFCAXIS2PLACEMENT)allAttr.get(0));
        this.setCubicTerm((IFCLENGTHMEASURE)allAttr.get(1));
        this.setQuadraticTerm((IFCLENGTHMEASURE)allAttr.get(2));
        this.setLinearTerm((IFCLENGTHMEASURE)allAttr.get(3));
        this.setConstantTerm((IFCLENGTHMEASURE)allAttr.get(4));
    }

    /**
     * Returns eight entries with the dimension at index 0, so the placement sits at 1 and the four
     * terms at 2 to 5, one index further than setAllAttributes reads them. Layer assignment and
     * styled-by-item come last.
     */
    @Override
    public List getAllAttributes()
    {
        List val = new ArrayList(8);
        val.add(this.getDim());
        val.add(this.getPosition());
        val.add(this.getCubicTerm());
        val.add(this.getQuadraticTerm());
        val.add(this.getLinearTerm());
        val.add(this.getConstantTerm());
        val.add(this.getLayerAssignment());
        val.add(this.getStyledByItem());
        return val;
    }

    public void setCubicTerm(IFCLENGTHMEASURE cubicTerm)
    {
        this.cubicTerm = cubicTerm;
    }

    public IFCLENGTHMEASURE getCubicTerm()
    {
        return cubicTerm;
    }

    public void setQuadraticTerm(IFCLENGTHMEASURE quadraticTerm)
    {
        this.quadraticTerm = quadraticTerm;
    }

    public IFCLENGTHMEASURE getQuadraticTerm()
    {
        return quadraticTerm;
    }

    public void setLinearTerm(IFCLENGTHMEASURE linearTerm)
    {
        this.linearTerm = linearTerm;
    }

    public IFCLENGTHMEASURE getLinearTerm()
    {
        return linearTerm;
    }

    public void setConstantTerm(IFCLENGTHMEASURE constantTerm)
    {
        this.constantTerm = constantTerm;
    }

    public IFCLENGTHMEASURE getConstantTerm()
    {
        return constantTerm;
    }
}
