/*
 * Adds no fields to IFCSURFACECURVE; it only sets three inherited attributes from constructor
 * arguments or a positional list, and reports seven attributes back in getAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSEAMCURVE extends IFCSURFACECURVE
{

    /**
     * Constructors
     */
    public IFCSEAMCURVE()
    {
        super();
    }

    public IFCSEAMCURVE(IFCCURVE curve3D, List<IFCPCURVE> associatedGeometry, IFCPREFERREDSURFACECURVEREPRESENTATION masterRepresentation)
    {
        super();
        this.setCurve3D(curve3D);
        this.setAssociatedGeometry(associatedGeometry);
        this.setMasterRepresentation(masterRepresentation);
    }

    /**
     * Set all attributes
     * @param attrs  list to get values from
     */
    @Override
    public void setAllAttributes(List attrs )
    {
        // Index 0 here is curve3D, but in getAllAttributes index 0 is getDim() and curve3D sits at
        // index 1, so the two list layouts are offset by one.
        setCurve3D((IFCCURVE) attrs.get(0));
        setAssociatedGeometry((List) attrs.get(1));
        setMasterRepresentation((IFCPREFERREDSURFACECURVEREPRESENTATION) attrs.get(2));
    }

    /**
     * Get all attributes
     * @return List of attributes
     */
    @Override
    public List getAllAttributes()
    {
        List attrs = new ArrayList();
        attrs.add(this.getDim());
        attrs.add(this.getCurve3D());
        attrs.add(this.getAssociatedGeometry());
        attrs.add(this.getMasterRepresentation());
        // basisSurface, layerAssignment and styledByItem come only from inherited getters and are
        // never assigned by this class.
        attrs.add(this.getBasisSurface());
        attrs.add(this.getLayerAssignment());
        attrs.add(this.getStyledByItem());
        return attrs;
    }

}
