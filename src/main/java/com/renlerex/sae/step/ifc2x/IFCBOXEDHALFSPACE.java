package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity IfcBoxedHalfSpace.
 */
public class IFCBOXEDHALFSPACE extends IFCHALFSPACESOLID {

    // Relationships

    /**
     * Enclosure of this half space, defined by a bounding box, which located in
     * the Position coordinate system of the IfcGeometricRepresentationContext,
     * when applied as representation item of a shape representation.
     */
    protected IFCBOUNDINGBOX enclosure;

    // Constructors

    /**
     * Constructor enabling empty object creation.
     */
    public IFCBOXEDHALFSPACE()
    {
    }

    /**
     * Constructor enabling initialization of the object with all its
     * attributes.
     *
     * @param baseSurface
     * @param agreementFlag
     * @param enclosure
     */
    public IFCBOXEDHALFSPACE(IFCSURFACE baseSurface,
                             BOOLEAN agreementFlag,
                             IFCBOUNDINGBOX enclosure)
    {
        // Values go through the public setters, so a subclass override of any of them runs during
        // construction.
        setBaseSurface(baseSurface);
        setAgreementFlag(agreementFlag);
        setEnclosure(enclosure);
    }

   /**
    * Sets the values of the all parameters in their correct order
    */
    @Override
    public void setAllAttributes(List parameters)
    {
        // Expects three entries: base surface at 0, agreement flag at 1 and enclosure at 2. Any
        // further entries are ignored.
        setBaseSurface((IFCSURFACE) parameters.get(0));
        setAgreementFlag((BOOLEAN) parameters.get(1));
        setEnclosure((IFCBOUNDINGBOX) parameters.get(2));
    }

    /**
     * This method enables the access to each object attribute through its
     * index.
     *
     * @see SuperRoot#getAllAttributes()
     */
    @Override
    public List getAllAttributes()
    {
        List l = new ArrayList();
        l.add(getBaseSurface());
        l.add(getAgreementFlag());
        // Dim sits at index 2 in this list, which puts the enclosure at index 3. setAllAttributes
        // reads the enclosure from index 2, so the two lists do not line up index for index.
        l.add(getDim());
        l.add(getEnclosure());
        l.add(getLayerAssignments());
        l.add(getStyledByItem());

        return l;
    }

    // Get and set methods

    /**
     * Sets the enclosure.
     *
     * @param enclosure IfcBoundingBox
     */
    public void setEnclosure(IFCBOUNDINGBOX enclosure)
    {
        this.enclosure = enclosure;
    }

    /**
     * Gets the enclosure.
     *
     * @return IFCBOUNDINGBOX
     */
    public IFCBOUNDINGBOX getEnclosure()
    {
        return enclosure;
    }

}
