package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IFC4 class ENTITY:IFCSHAPEMODEL.
 */
public class IFCSHAPEMODEL extends IFCREPRESENTATION
{
    

    // Inverse Attributes
    protected List<IFCSHAPEASPECT> ofShapeAspect = null;

	public IFCSHAPEMODEL()
	{
	}

    /**
     * OfShapeAspect is not a parameter. It stays null after construction, and its getter then
     * returns an empty list.
     */
    public IFCSHAPEMODEL( IFCREPRESENTATIONCONTEXT inContextOfItems, IFCLABEL inRepresentationIdentifier, 
                          IFCLABEL inRepresentationType, List<IFCREPRESENTATIONITEM> inItems )
    {
        // IfcRepresentation attributes
        this.setContextOfItems( inContextOfItems );
        this.setRepresentationIdentifier( inRepresentationIdentifier );
        this.setRepresentationType( inRepresentationType );
        this.setItems( inItems );
    }

    /**
     * This method fills the information from a list after deserialisation of the file content.
     *
     * @param inAttributes List of the attributes, in the same order as given in the specification.
     */
    @Override
    public void setAllAttributes( List inAttributes )
    {
        // Reads indices 0 to 3 only. Index 3 is a raw List cast, so item types are not checked
        // here.
        this.setContextOfItems( (IFCREPRESENTATIONCONTEXT)inAttributes.get( 0 ) );
        this.setRepresentationIdentifier( (IFCLABEL)inAttributes.get( 1 ) );
        this.setRepresentationType( (IFCLABEL)inAttributes.get( 2 ) );
        this.setItems( (List)inAttributes.get( 3 ) );
    }

    /**
     * This method returns all the attributes of the object in the same order as in the specification.
     * By convention the derived attributes which are not present in the file are last.
     *
     * @return List of attributes of the object, include derived attributes.
     */
    @Override
    public List getAllAttributes()
    {
        // Eight entries. The first four match the setAllAttributes layout, and OfShapeAspect is
        // last at index 7.
        List atts = new ArrayList();
    
        // IfcRepresentation attributes
        atts.add( this.getContextOfItems() );
        atts.add( this.getRepresentationIdentifier() );
        atts.add( this.getRepresentationType() );
        atts.add( this.getItems() );
        atts.add( this.getRepresentationMap() );
        atts.add( this.getLayerAssignments() );
        atts.add( this.getOfProductRepresentation() );
        atts.add( this.getOfShapeAspect() );

        return atts;
    }

    /**
     * Setter for attribute OfShapeAspect
     * <pre>
     * LIST OF IfcShapeAspect
     * </pre>
     * @param inValue Value to set.
     */
    public void setOfShapeAspect(List<IFCSHAPEASPECT> inValue)
    {
    	// Keeps the given list by reference, null included.
    	this.ofShapeAspect = inValue;
    }

    /**
     * Getter for attribute OfShapeAspect
     * <pre>
     * LIST OF IfcShapeAspect
     * </pre>
     * @return The value or an empty list if nothing has been set.
     */
    public List<IFCSHAPEASPECT> getOfShapeAspect()
    {
    	// An immutable empty list is returned while unset, so callers must not add to it. A set
    	// list is returned as is.
    	if( this.ofShapeAspect == null )
    		return Collections.emptyList();
    	return this.ofShapeAspect;
    }

}
