package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * An element that is part of an assembly and cannot be used in 
 * isolation to form part of the building. Such components are
 * always used in assemblies.
 * The IfcElementComponent may be used for instance for a beam, due to 
 * the fact that beams themselves are small elements that always
 * form part of a floor, roof, slab or other elements. A beam may 
 * also be part of an element assembly, for instance when the beam 
 * is prepared together with other element types (columns, slabs, 
 * ...) and then installed on the construction site.
 */
public class IFCELEMENTCOMPONENT
    extends IFCELEMENT
{
    /**
     * Adds no attributes of its own, so its layout is identical to IFCELEMENT.
     */
    public IFCELEMENTCOMPONENT()
    {
    }
    
    /**
     * Sets the same eight explicit attributes as IFCELEMENT, through the inherited setters. The
     * inverse relationships stay null.
     */
    public IFCELEMENTCOMPONENT( 
            IFCGLOBALLYUNIQUEID globalId, 
            IFCOWNERHISTORY ownerHistory, 
            IFCLABEL name, 
            IFCTEXT description, 
            IFCLABEL objectType, 
            IFCOBJECTPLACEMENT objectPlacement, 
            IFCPRODUCTREPRESENTATION representation, 
            IFCIDENTIFIER tag )
    {
        setGlobalId( globalId);
        setOwnerHistory( ownerHistory);
        setName( name);
        setDescription( description);
        setObjectType( objectType);
        setObjectPlacement( objectPlacement);
        setRepresentation( representation);
        setTag( tag);
    }      
    
    /**
     * Repeats the IFCELEMENT mapping for indices 0 to 7. The list needs at least eight entries,
     * any later entries are ignored, and a wrongly typed entry throws ClassCastException.
     */
    public void setAllAttributes(
            List attributes )
    {
        setGlobalId( (IFCGLOBALLYUNIQUEID)attributes.get( 0));
        setOwnerHistory( (IFCOWNERHISTORY)attributes.get( 1));
        setName( (IFCLABEL)attributes.get( 2));
        setDescription( (IFCTEXT)attributes.get( 3));
        setObjectType( (IFCLABEL)attributes.get( 4));
        setObjectPlacement( (IFCOBJECTPLACEMENT)attributes.get( 5));
        setRepresentation( (IFCPRODUCTREPRESENTATION)attributes.get( 6));
        setTag( (IFCIDENTIFIER)attributes.get( 7));
    }
    
    /**
     * Note: Attributes inherited to this level are calculated 
     * into the return value.  
     * @return Return all attributes including inherited ones
     */     
    public List getAllAttributes()
    {
        // Builds 26 entries in the same order as IFCELEMENT.getAllAttributes, so both types can be
        // read with one set of indices. Attributes added by a subclass belong after index 7, as in
        // IFCELEMENTASSEMBLY.
        List attributes = new ArrayList();
        
        attributes.add( getGlobalId());
        attributes.add( getOwnerHistory());
        attributes.add( getName());
        attributes.add( getDescription());
        attributes.add( getObjectType());
        attributes.add( getObjectPlacement());
        attributes.add( getRepresentation());
        attributes.add( getTag());
        
        attributes.add( getHasAssignments());
        attributes.add( getIsDecomposedBy());
        attributes.add( getDecomposes());
        attributes.add( getHasAssociations());
        
        attributes.add( getIsDefinedBy());
        attributes.add( getReferencedBy());
        attributes.add( getFillsVoids());
        attributes.add( getConnectedTo());
        attributes.add( getHasCoverings());
        attributes.add( getHasProjections());
        attributes.add( getHasStructuralMember());
        attributes.add( getReferencedInStructures());
        attributes.add( getHasPorts());
        attributes.add( getHasOpenings());
        attributes.add( getIsConnectionRealization());
        attributes.add( getProvidesBoundaries());
        attributes.add( getConnectedFrom());
        attributes.add( getContainedInStructure());
        
        return attributes;
    }
}
