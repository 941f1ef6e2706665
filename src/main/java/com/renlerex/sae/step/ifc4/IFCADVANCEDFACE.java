/*
 * Face built from a list of bounds, a surface and a sense flag, all held through inherited
 * setters; this class fills them from a constructor or from a flat list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class IFCADVANCEDFACE extends IFCFACESURFACE {

    public IFCADVANCEDFACE() {
    }

    public IFCADVANCEDFACE(List<IFCFACEBOUND> bounds, IFCSURFACE faceSurface, IFCBOOLEAN sameSense) {
        setBounds(bounds);
        setFaceSurface(faceSurface);
        setSameSense(sameSense);
    }

    /**
     * Expects the constructor's order: bounds at 0 (an unchecked list cast), faceSurface at 1,
     * sameSense at 2.
     */
    public void setAllAttributes(List allAttributes) {
        this.setBounds((List<IFCFACEBOUND>) allAttributes.get(0));
        this.setFaceSurface((IFCSURFACE) allAttributes.get(1));
        this.setSameSense((IFCBOOLEAN) allAttributes.get(2));
    }

    /**
     * Six entries: the three settable values first, then layerAssignment, styledByItem and
     * hasTextureMaps.
     */
    public List getAllAttributes() {
        List returnList = new ArrayList();
        returnList.add(this.getBounds());
        returnList.add(this.getFaceSurface());
        returnList.add(this.getSameSense());
        returnList.add(this.getLayerAssignment());
        returnList.add(this.getStyledByItem());
        returnList.add(this.getHasTextureMaps());
        return returnList;
    }

}
