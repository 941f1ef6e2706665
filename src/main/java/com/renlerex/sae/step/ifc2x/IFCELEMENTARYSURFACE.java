package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * The definition of an elementary surface by a coordinate system, 
 * i.e. a right-handed placement(for a plane).  
 */
public class IFCELEMENTARYSURFACE
    extends IFCSURFACE
{
    /**
     *     The Position of the surface in its coordinate system. In 
     *     case of a plane, the x-y plane of coordinates of that 
     *     coordinate system is the place holder of that plane.   
     */     
    protected IFCAXIS2PLACEMENT3D position;


    public IFCELEMENTARYSURFACE()
    {
    }
    
    public IFCELEMENTARYSURFACE(
            IFCAXIS2PLACEMENT3D position )
    {
        setPosition( position);
    }      
    
    /**
     * Only the position is read, from index 0. The list must hold at least one entry.
     */
    public void setAllAttributes(
            List attributes )
    {
        setPosition( (IFCAXIS2PLACEMENT3D)attributes.get( 0));
    }
    
    /**
     * Note: Attributes inherited to this level are calculated 
     * into the return value.  
     * @return Return all attributes including inherited ones
     */     
    public List getAllAttributes()
    {
        // Four entries: position, the dimension (always null here), then the two inherited inverse
        // relationships.
        List attributes = new ArrayList();
        
        attributes.add( getPosition());
        
        attributes.add( getDim());

        attributes.add( getLayerAssignments());
        attributes.add( getStyledByItem());
        
        return attributes;
    }

    public void setPosition( IFCAXIS2PLACEMENT3D position) 
    {
        this.position = position;
    }
    
    public IFCAXIS2PLACEMENT3D getPosition() 
    {
        return this.position;
    }
    
    /** 
     * The dimension is not computed here.
     * @return always null
     */     
    public IFCDIMENSIONCOUNT getDim()
    {
        // No dimension is derived from the position, so callers get null even when a position is
        // set.
        return null;
    }
}
