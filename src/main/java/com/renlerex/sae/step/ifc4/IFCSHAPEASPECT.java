package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IFC4 class ENTITY:IFCSHAPEASPECT.
 */
public class IFCSHAPEASPECT extends SuperRoot implements IFCRESOURCEOBJECTSELECT
{
    // Attributes
    protected List<IFCSHAPEMODEL> shapeRepresentations = null;
    /**
     * Unlike the list fields, the single-valued fields stay null until set, and their getters
     * return null instead of an empty value.
     */
    protected IFCLABEL name;
    protected IFCTEXT description;
    protected IFCLOGICAL productDefinitional;
    protected IFCPRODUCTREPRESENTATIONSELECT partOfProductDefinitionShape;

    // Inverse Attributes
    protected List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReferences = null;

	public IFCSHAPEASPECT()
	{
	}

    /**
     * HasExternalReferences is not a parameter. It stays null after construction, so its getter
     * returns an empty list until it is set separately.
     */
    public IFCSHAPEASPECT( List<IFCSHAPEMODEL> inShapeRepresentations, IFCLABEL inName, IFCTEXT inDescription, 
                           IFCLOGICAL inProductDefinitional, IFCPRODUCTREPRESENTATIONSELECT inPartOfProductDefinitionShape )
    {
        // The list is kept by reference, not copied. Later changes the caller makes to it show
        // through this object.
        this.setShapeRepresentations( inShapeRepresentations );
        this.setName( inName );
        this.setDescription( inDescription );
        this.setProductDefinitional( inProductDefinitional );
        this.setPartOfProductDefinitionShape( inPartOfProductDefinitionShape );
    }

    /**
     * This method fills the information from a list after deserialisation of the file content.
     *
     * @param inAttributes List of the attributes, in the same order as given in the specification.
     */
    @Override
    public void setAllAttributes( List inAttributes )
    {
        // Reads exactly indices 0 to 4. Index 0 is cast to a raw List, so its elements are not
        // checked to be IFCSHAPEMODEL here.
        this.setShapeRepresentations( (List)inAttributes.get( 0 ) );
        this.setName( (IFCLABEL)inAttributes.get( 1 ) );
        this.setDescription( (IFCTEXT)inAttributes.get( 2 ) );
        this.setProductDefinitional( (IFCLOGICAL)inAttributes.get( 3 ) );
        this.setPartOfProductDefinitionShape( (IFCPRODUCTREPRESENTATIONSELECT)inAttributes.get( 4 ) );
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
        // Six entries. The first five match the setAllAttributes layout, and HasExternalReferences
        // is added last at index 5.
        List atts = new ArrayList();
    
        // IfcShapeAspect attributes
        atts.add( this.getShapeRepresentations() );
        atts.add( this.getName() );
        atts.add( this.getDescription() );
        atts.add( this.getProductDefinitional() );
        atts.add( this.getPartOfProductDefinitionShape() );
        atts.add( this.getHasExternalReferences() );

        return atts;
    }

    /**
     * Setter for attribute ShapeRepresentations
     * <pre>
     * LIST OF IfcShapeModel
     * </pre>
     * @param inValue Value to set.
     */
    public void setShapeRepresentations(List<IFCSHAPEMODEL> inValue)
    {
    	// Assigns the reference directly. Passing null makes the getter fall back to an empty
    	// list.
    	this.shapeRepresentations = inValue;
    }

    /**
     * Getter for attribute ShapeRepresentations
     * <pre>
     * LIST OF IfcShapeModel
     * </pre>
     * @return The value or an empty list if nothing has been set.
     */
    public List<IFCSHAPEMODEL> getShapeRepresentations()
    {
    	// The empty list returned while unset is immutable, so adding to it throws
    	// UnsupportedOperationException. Once a list is set, that same list is returned, and
    	// changes to it write through.
    	if( this.shapeRepresentations == null )
    		return Collections.emptyList();
    	return this.shapeRepresentations;
    }

    /**
     * Setter for attribute Name
     * <pre>
     * IfcLabel
     * </pre>
     * @param inValue Value to set.
     */
    public void setName(IFCLABEL inValue)
    {
    	this.name = inValue;
    }

    /**
     * Getter for attribute Name
     * <pre>
     * IfcLabel
     * </pre>
     * @return The value requested.
     */
    public IFCLABEL getName()
    {
    	return this.name;
    }

    /**
     * Setter for attribute Description
     * <pre>
     * IfcText
     * </pre>
     * @param inValue Value to set.
     */
    public void setDescription(IFCTEXT inValue)
    {
    	this.description = inValue;
    }

    /**
     * Getter for attribute Description
     * <pre>
     * IfcText
     * </pre>
     * @return The value requested.
     */
    public IFCTEXT getDescription()
    {
    	return this.description;
    }

    /**
     * Setter for attribute ProductDefinitional
     * <pre>
     * IfcLogical
     * </pre>
     * @param inValue Value to set.
     */
    public void setProductDefinitional(IFCLOGICAL inValue)
    {
    	this.productDefinitional = inValue;
    }

    /**
     * Getter for attribute ProductDefinitional
     * <pre>
     * IfcLogical
     * </pre>
     * @return The value requested.
     */
    public IFCLOGICAL getProductDefinitional()
    {
    	return this.productDefinitional;
    }

    /**
     * Setter for attribute PartOfProductDefinitionShape
     * <pre>
     * IfcProductRepresentationSelect
     * </pre>
     * @param inValue Value to set.
     */
    public void setPartOfProductDefinitionShape(IFCPRODUCTREPRESENTATIONSELECT inValue)
    {
    	this.partOfProductDefinitionShape = inValue;
    }

    /**
     * Getter for attribute PartOfProductDefinitionShape
     * <pre>
     * IfcProductRepresentationSelect
     * </pre>
     * @return The value requested.
     */
    public IFCPRODUCTREPRESENTATIONSELECT getPartOfProductDefinitionShape()
    {
    	return this.partOfProductDefinitionShape;
    }

    /**
     * Setter for attribute HasExternalReferences
     * <pre>
     * LIST OF IfcExternalReferenceRelationship
     * </pre>
     * @param inValue Value to set.
     */
    public void setHasExternalReferences(List<IFCEXTERNALREFERENCERELATIONSHIP> inValue)
    {
    	// Assigns the reference directly. A null value makes the getter return an empty list
    	// again.
    	this.hasExternalReferences = inValue;
    }

    /**
     * Getter for attribute HasExternalReferences
     * <pre>
     * LIST OF IfcExternalReferenceRelationship
     * </pre>
     * @return The value or an empty list if nothing has been set.
     */
    public List<IFCEXTERNALREFERENCERELATIONSHIP> getHasExternalReferences()
    {
    	// Same rule as ShapeRepresentations: unset gives an immutable empty list, while a set list
    	// is returned as is.
    	if( this.hasExternalReferences == null )
    		return Collections.emptyList();
    	return this.hasExternalReferences;
    }

}
