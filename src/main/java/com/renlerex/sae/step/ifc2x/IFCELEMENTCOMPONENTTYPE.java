package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * The occurrence items assigned to a component type define the 
 * physical parts, from which an occurrence might be composed. An
 * element components don't occur by its own. They always are part 
 * of an element assembly. Though they might be spatially relevant. 
 * Each element component type can be directly related to an 
 * appropriate type definition of an element assembly type.   
 * 
 * NOTE The IfcElementComponentType refers to the IfcRelationship which in
 * turn references the IfcElementComponents. The IfcElementComponents each are
 * handled as separate building Elements.   
 */
public class IFCELEMENTCOMPONENTTYPE
    extends IFCELEMENTTYPE
{
    public IFCELEMENTCOMPONENTTYPE()
    {
    }
    
    /**
     * Takes nine explicit attributes. Here the tag is an IFCLABEL, unlike the IFCIDENTIFIER tag of
     * IFCELEMENT, so the two lists cannot share casts.
     */
    public IFCELEMENTCOMPONENTTYPE( 
            IFCGLOBALLYUNIQUEID globalId, 
            IFCOWNERHISTORY ownerHistory, 
            IFCLABEL name, 
            IFCTEXT description, 
            IFCLABEL applicableOccurrence, 
            IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets, 
            IFCREPRESENTATIONMAP_VECTOR representationMaps, 
            IFCLABEL tag, 
            IFCLABEL elementType )
    {
        setGlobalId( globalId);
        setOwnerHistory( ownerHistory);
        setName( name);
        setDescription( description);
        setApplicableOccurrence( applicableOccurrence);
        setHasPropertySets( hasPropertySets);
        setRepresentationMaps( representationMaps);
        setTag( tag);
        setElementType( elementType);
    }      
    
    /**
     * Needs at least nine entries. Index 7 must be an IFCLABEL and index 8 the element type, or
     * the cast throws ClassCastException.
     */
    public void setAllAttributes(
            List attributes )
    {
        setGlobalId( (IFCGLOBALLYUNIQUEID)attributes.get( 0));
        setOwnerHistory( (IFCOWNERHISTORY)attributes.get( 1));
        setName( (IFCLABEL)attributes.get( 2));
        setDescription( (IFCTEXT)attributes.get( 3));
        setApplicableOccurrence( (IFCLABEL)attributes.get( 4));
        setHasPropertySets( (IFCPROPERTYSETDEFINITION_VECTOR)attributes.get( 5));
        setRepresentationMaps( (IFCREPRESENTATIONMAP_VECTOR)attributes.get( 6));
        setTag( (IFCLABEL)attributes.get( 7));
        setElementType( (IFCLABEL)attributes.get( 8));
    }
    
    /**
     * Note: Attributes inherited to this level are calculated 
     * into the return value.  
     * @return Return all attributes including inherited ones
     */     
    public List getAllAttributes()
    {
        // Builds 14 entries: the nine explicit attributes at 0 to 8, the four inherited inverse
        // relationships at 9 to 12, and objectTypeOf last at 13.
        List attributes = new ArrayList();
        
        attributes.add( getGlobalId());
        attributes.add( getOwnerHistory());
        attributes.add( getName());
        attributes.add( getDescription());
        attributes.add( getApplicableOccurrence());
        attributes.add( getHasPropertySets());
        
        attributes.add( getRepresentationMaps());
        attributes.add( getTag());
        attributes.add( getElementType());
        
        attributes.add( getHasAssignments());
        attributes.add( getIsDecomposedBy());
        attributes.add( getDecomposes());
        attributes.add( getHasAssociations());
        
        attributes.add( getObjectTypeOf());
        
        return attributes;
    }
}
