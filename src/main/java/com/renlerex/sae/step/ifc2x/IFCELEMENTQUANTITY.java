package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * In most countries, in the construction industry, some construction elements, 
 * like walls have a high number of similar attributes associated in order
 * to be calculated. In order to avoid the need for remembering these 
 * names as strings in a cost calculation program, a set of
 * most common set of attributes are enabled. These attributes available will
 * depend on the individual set of EntityType that
 * differentiate these quantities. The determination which quantities are
 * available, can be detected from the EntityType that is the grand parent
 * of this IfcElementQuantity
 * 
 * As an example for the quantities, that might be grouped via IFCELEMENTQUANTITY
 * is the set of quantities that normally are used for the calculation of wall
 * related elements (walls, doors and windows). In this case these
 * IfcPhysicalQuantity are defined as:
 * NetArea (recommended): The combined net surface area of all wall layers based
 * on the true length as measured along the core.
 * GrossArea (optional): The surface area of the outside of the wall or door or
 * window, based on the true length as measured along the outside of
 *  the core.
 *
 */
public class IFCELEMENTQUANTITY
    extends IFCPROPERTYSETDEFINITION
{
    /**
     * A textual definition of how this set of quantities have been calculated. 
     * Enables to understand and differentiate differences in volumetric
     * units count.  
     */     
    protected IFCLABEL methodOfMeasurement;
    
    /**
     * List of physical quantities. 
     */     
    protected IFCPHYSICALQUANTITY_VECTOR quantities = new IFCPHYSICALQUANTITY_VECTOR();

    
  
    
    /**
     * Only this constructor keeps quantities as the empty vector set in the field initializer.
     */
    public IFCELEMENTQUANTITY()
    {
    }
    
    /**
     * The given quantities replace the default empty vector, so passing null leaves the field
     * null, not empty.
     */
    public IFCELEMENTQUANTITY(
            IFCGLOBALLYUNIQUEID globalId, 
            IFCOWNERHISTORY ownerHistory, 
            IFCLABEL name, 
            IFCTEXT description, 
            IFCLABEL methodOfMeasurement, 
            IFCPHYSICALQUANTITY_VECTOR quantities )
    {
        setGlobalId( globalId);
        setOwnerHistory( ownerHistory);
        setName( name);
        setDescription( description);
        setMethodOfMeasurement( methodOfMeasurement);
        setQuantities( quantities);
    }      
    
    /**
     * Needs at least six entries. Index 5 replaces the default empty vector, so a null entry there
     * leaves quantities null.
     */
    public void setAllAttributes(
            List attributes )
    {
        setGlobalId( (IFCGLOBALLYUNIQUEID)attributes.get( 0));
        setOwnerHistory( (IFCOWNERHISTORY)attributes.get( 1));
        setName( (IFCLABEL)attributes.get( 2));
        setDescription( (IFCTEXT)attributes.get( 3));
        setMethodOfMeasurement( (IFCLABEL)attributes.get( 4));
        setQuantities( (IFCPHYSICALQUANTITY_VECTOR)attributes.get( 5));
    }
    
    /**
     * Note: Attributes inherited to this level are calculated 
     * into the return value.  
     * @return Return all attributes including inherited ones
     */     
    public List getAllAttributes()
    {
        // Builds nine entries: the six explicit attributes at 0 to 5, then hasAssociations,
        // propertyDefinitionOf and definesType. The first six line up with setAllAttributes.
        List attributes = new ArrayList();
        
        attributes.add( getGlobalId());
        attributes.add( getOwnerHistory());
        attributes.add( getName());
        attributes.add( getDescription());
        attributes.add( getMethodOfMeasurement());
        attributes.add( getQuantities());

        attributes.add( getHasAssociations());
        attributes.add( getPropertyDefinitionOf());

        attributes.add( getDefinesType());
        
        return attributes;
    }

    public void setMethodOfMeasurement( IFCLABEL methodOfMeasurement) 
    {
        this.methodOfMeasurement = methodOfMeasurement;
    }
    
    public IFCLABEL getMethodOfMeasurement() 
    {
        return this.methodOfMeasurement;
    }
    
    /**
     * Stores the caller's vector itself, so later changes the caller makes to it show up in this
     * quantity set.
     */
    public void setQuantities( IFCPHYSICALQUANTITY_VECTOR quantities) 
    {
        this.quantities = quantities;
    }
    
    /**
     * Returns the stored vector, not a copy, so adding to it changes this quantity set.
     */
    public IFCPHYSICALQUANTITY_VECTOR getQuantities() 
    {
        return this.quantities;
    }
}
