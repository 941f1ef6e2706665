package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds three polynomial coefficients to the inherited spiral position.
 */
public class IFCSECONDORDERPOLYNOMIALSPIRAL extends IFCSPIRAL
{
    /**
    * QuadraticTerm
    *
    * "The constant factor applied to the quadratic term of the polynomial equation.
(MeasureType: LENGTHMEASURE)"
 * 
    *
    */
    protected IFCLENGTHMEASURE quadraticTerm;

    /**
    * LinearTerm
    *
    * "The constant factor applied to the linear term of the polynomial equation.
(MeasureType: LENGTHMEASURE)"
 * 
    *
    */
    protected IFCLENGTHMEASURE linearTerm;

    /**
    * ConstantTerm
    *
    * "The constant term of the polynomial equation. (MeasureType: LENGTHMEASURE)"
*
    *
    */
    protected IFCLENGTHMEASURE constantTerm;

    /**
     * Constructors
     */
    public IFCSECONDORDERPOLYNOMIALSPIRAL()
    {
        super();
    }

    public IFCSECONDORDERPOLYNOMIALSPIRAL(IFCAXIS2PLACEMENT position, IFCLENGTHMEASURE quadraticTerm, IFCLENGTHMEASURE linearTerm, IFCLENGTHMEASURE constantTerm)
    {
        super();
        this.setPosition(position);
        this.setQuadraticTerm(quadraticTerm);
        this.setLinearTerm(linearTerm);
        this.setConstantTerm(constantTerm);
    }

    /**
     * Set all attributes
     * @param attrs  list to get values from
     */
    @Override
    public void setAllAttributes(List attrs )
    {
        // attrs needs at least four entries: position, then the quadratic, linear and constant
        // terms. For [p, a, b, c], quadraticTerm becomes a, linearTerm b and constantTerm c.
        setPosition((IFCAXIS2PLACEMENT) attrs.get(0));
        setQuadraticTerm((IFCLENGTHMEASURE) attrs.get(1));
        setLinearTerm((IFCLENGTHMEASURE) attrs.get(2));
        setConstantTerm((IFCLENGTHMEASURE) attrs.get(3));
    }

    /**
     * Get all attributes
     * @return List of attributes
     */
    @Override
    public List getAllAttributes()
    {
        // Seven entries with getDim() first, so position is at 1 and the terms at 2 to 4, one
        // place later than in setAllAttributes. layerAssignment and styledByItem follow and are
        // not read back.
        List attrs = new ArrayList();
        attrs.add(this.getDim());
        attrs.add(this.getPosition());
        attrs.add(this.getQuadraticTerm());
        attrs.add(this.getLinearTerm());
        attrs.add(this.getConstantTerm());
        attrs.add(this.getLayerAssignment());
        attrs.add(this.getStyledByItem());
        return attrs;
    }

    /**
     * Set value of attribute quadraticTerm
     */
    public void setQuadraticTerm(IFCLENGTHMEASURE value)
    {
        this.quadraticTerm = value;
    }

    /**
     * Get value of attribute quadraticTerm
     * @return quadraticTerm
     */
    public IFCLENGTHMEASURE getQuadraticTerm()
    {
        return this.quadraticTerm;
    }

    /**
     * Set value of attribute linearTerm
     */
    public void setLinearTerm(IFCLENGTHMEASURE value)
    {
        this.linearTerm = value;
    }

    /**
     * Get value of attribute linearTerm
     * @return linearTerm
     */
    public IFCLENGTHMEASURE getLinearTerm()
    {
        return this.linearTerm;
    }

    /**
     * Set value of attribute constantTerm
     */
    public void setConstantTerm(IFCLENGTHMEASURE value)
    {
        this.constantTerm = value;
    }

    /**
     * Get value of attribute constantTerm
     * @return constantTerm
     */
    public IFCLENGTHMEASURE getConstantTerm()
    {
        return this.constantTerm;
    }

}
