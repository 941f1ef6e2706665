package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Type defining a SURFACE_CURVE_SWEPT_AREA_SOLID
 * 
 */
public class IFCSURFACECURVESWEPTAREASOLID
extends IFCDIRECTRIXCURVESWEPTAREASOLID
{
    /**
     * This stays null until set by a constructor, setAllAttributes or the setter.
     */
    protected IFCSURFACE referenceSurface;
    
    /**
     * Constructs an empty entity definition.
     */
    public IFCSURFACECURVESWEPTAREASOLID()
    {
    }
    
    
    /**
     * Full constructor.
     (see {@link IFCSURFACECURVESWEPTAREASOLID})
     * @param sweptArea
         (see {@link IFCPROFILEDEF})
         * @param position
         (see {@link IFCAXIS2PLACEMENT3D})
         * @param directrix
         (see {@link IFCCURVE})
         * @param startParam
         (see {@link IFCCURVEMEASURESELECT})
         * @param endParam
         (see {@link IFCCURVEMEASURESELECT})
         * @param referenceSurface
         (see {@link IFCSURFACE})
         */
    public IFCSURFACECURVESWEPTAREASOLID(final IFCPROFILEDEF sweptArea, 
        final IFCAXIS2PLACEMENT3D position, 
        final IFCCURVE directrix, 
        final IFCCURVEMEASURESELECT startParam, 
        final IFCCURVEMEASURESELECT endParam, 
        final IFCSURFACE referenceSurface)
    {
        setSweptArea(sweptArea); 
        setPosition(position); 
        setDirectrix(directrix); 
        setStartParam(startParam); 
        setEndParam(endParam); 
        setReferenceSurface(referenceSurface); 
    }

    @Override
    public void setAllAttributes(final List list) 
    {
        // The list must hold at least six entries, in the same order as the full constructor.
        setSweptArea((com.renlerex.sae.step.ifc4.IFCPROFILEDEF) list.get(0));
        setPosition((com.renlerex.sae.step.ifc4.IFCAXIS2PLACEMENT3D) list.get(1));
        setDirectrix((com.renlerex.sae.step.ifc4.IFCCURVE) list.get(2));
        // Start and end parameters are cast to the select type, not to IFCPARAMETERVALUE.
        setStartParam((IFCCURVEMEASURESELECT) list.get(3));
        setEndParam((IFCCURVEMEASURESELECT) list.get(4));
        setReferenceSurface((com.renlerex.sae.step.ifc4.IFCSURFACE) list.get(5));
    }
    @Override
    public List getAllAttributes() 
    {
        // The result has nine entries. dim comes first, so the explicit attributes sit at indexes
        // 1 to 6, one later than in setAllAttributes. The last two entries are inverse relations.
        List attributes = new ArrayList();
        attributes.add(getDim());
        attributes.add(getSweptArea());
        attributes.add(getPosition());
        attributes.add(getDirectrix());
        attributes.add(getStartParam());
        attributes.add(getEndParam());
        attributes.add(getReferenceSurface());
        attributes.add(getLayerAssignment());
        attributes.add(getStyledByItem());
        return attributes;
    }
    /**
     *   Reference surface the directrix curve lies on.
     */
    public void setReferenceSurface(final IFCSURFACE referenceSurface)
    {
        // This is stored as given. Nothing here checks that the directrix lies on the surface.
        this.referenceSurface = referenceSurface;
    }
    
    /**
     *   Reference surface the directrix curve lies on.
     */
    public IFCSURFACE getReferenceSurface()
    {
        return referenceSurface;
    }
    
    @Override
    public void setDirectrix(final IFCCURVE directrix)
    {
        // This only forwards to the inherited setter, so behaviour is the same as the superclass.
        super.setDirectrix(directrix);
    }
    
    /**
     * This overload for IFCPARAMETERVALUE arguments only forwards to the inherited setter.
     */
    public void setStartParam(final IFCPARAMETERVALUE startParam)
    {
        super.setStartParam(startParam);
    }
    
    /**
     * This overload for IFCPARAMETERVALUE arguments only forwards to the inherited setter.
     */
    public void setEndParam(final IFCPARAMETERVALUE endParam)
    {
        super.setEndParam(endParam);
    }
    
}
