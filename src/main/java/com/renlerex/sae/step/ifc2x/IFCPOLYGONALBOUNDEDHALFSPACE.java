/*
 * Half-space solid limited by a polygonal boundary placed at a position. The base surface and
 * agreement flag come from IFCHALFSPACESOLID, while the position and boundary are kept here.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCPOLYGONALBOUNDEDHALFSPACE extends IFCHALFSPACESOLID {

    protected IFCAXIS2PLACEMENT3D position;
    protected IFCBOUNDEDCURVE polygonalBoundary;


    public IFCPOLYGONALBOUNDEDHALFSPACE() {
    }

    public IFCPOLYGONALBOUNDEDHALFSPACE(IFCSURFACE baseSurface, BOOLEAN agreementFlag, IFCAXIS2PLACEMENT3D position, IFCBOUNDEDCURVE polygonalBoundary) {
        setBaseSurface(baseSurface);
        setAgreementFlag(agreementFlag);
        setPosition(position);
        setPolygonalBoundary(polygonalBoundary);
    }

    /**
     * Reads four entries in order: base surface, agreement flag, position, boundary. Fewer than
     * four throws IndexOutOfBoundsException.
     */
    @Override
    public void setAllAttributes(List values) {
        setBaseSurface((IFCSURFACE) values.get(0));
        setAgreementFlag((BOOLEAN) values.get(1));
        setPosition((IFCAXIS2PLACEMENT3D) values.get(2));
        setPolygonalBoundary((IFCBOUNDEDCURVE) values.get(3));
    }

    /**
     * Seven entries with getDim at index 2, so position and boundary sit at 3 and 4.
     * setAllAttributes reads them from 2 and 3, so the two lists are not index-aligned.
     */
    @Override
    public List getAllAttributes() {
        List all = new ArrayList();
        all.add(getBaseSurface());
        all.add(getAgreementFlag());
        all.add(getDim());
        all.add(getPosition());
        all.add(getPolygonalBoundary());
        all.add(getLayerAssignments());
        all.add(getStyledByItem());
        return all;
    }

    public void setPosition(IFCAXIS2PLACEMENT3D position) {
        this.position = position;
    }

    public IFCAXIS2PLACEMENT3D getPosition() {
        return position;
    }

    public void setPolygonalBoundary(IFCBOUNDEDCURVE polygonalBoundary) {
        this.polygonalBoundary = polygonalBoundary;
    }

    public IFCBOUNDEDCURVE getPolygonalBoundary() {
        return polygonalBoundary;
    }
}
