package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * An element assembly is composed from a number of discrete elements. 
 * In this case the element does not represent an individual item. 
 * However, it is treated (from the viewpoint of construction) as 
 * a single element, can be named uniquely, and has predefined
 * properties attached to it.
 */
public class IFCELEMENTASSEMBLY
    extends IFCELEMENT
{
    /**
     *     The assembly place estimates where the element assembly
     *     is performed. Allowed values are factory or site.
     */     
    protected IFCASSEMBLYPLACEENUM assemblyPlace;

    /**
     *     Recognized type of the element assembly. For example: 
     *     TRUSS.
     */     
    protected IFCELEMENTASSEMBLYTYPEENUM predefinedType;


    public IFCELEMENTASSEMBLY()
    {
    }
    
    /**
     * Sets the eight IfcElement attributes plus assemblyPlace and predefinedType. The inverse
     * relationships stay null.
     */
    public IFCELEMENTASSEMBLY( 
            IFCGLOBALLYUNIQUEID globalId, 
            IFCOWNERHISTORY ownerHistory, 
            IFCLABEL name, 
            IFCTEXT description, 
            IFCLABEL objectType, 
            IFCOBJECTPLACEMENT objectPlacement, 
            IFCPRODUCTREPRESENTATION representation, 
            IFCIDENTIFIER tag,
            IFCASSEMBLYPLACEENUM assemblyPlace,
            IFCELEMENTASSEMBLYTYPEENUM predefinedType )
    {
        setGlobalId( globalId);
        setOwnerHistory( ownerHistory);
        setName( name);
        setDescription( description);
        setObjectType( objectType);
        setObjectPlacement( objectPlacement);
        setRepresentation( representation);
        setTag( tag);
        setAssemblyPlace( assemblyPlace);
        setPredefinedType( predefinedType);
    }      
    
    /**
     * Needs at least ten entries. Indices 0 to 7 follow the IFCELEMENT layout and 8 to 9 hold this
     * level's attributes, so this method replaces the superclass version rather than calling it.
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
        // The enumeration values are stored as given. A null entry leaves the place or type unset,
        // and a value of another type throws ClassCastException.
        setAssemblyPlace( (IFCASSEMBLYPLACEENUM)attributes.get( 8));
        setPredefinedType( (IFCELEMENTASSEMBLYTYPEENUM)attributes.get( 9));
    }
    
    /**
     * Note: Attributes inherited to this level are calculated 
     * into the return value.  
     * @return Return all attributes including inherited ones
     */     
    public List getAllAttributes()
    {
        // Builds 28 entries. The two assembly attributes sit at indices 8 and 9, which shifts
        // every inverse relationship two places compared with IFCELEMENT. Code that reads inverses
        // by index must allow for the subclass.
        List attributes = new ArrayList();
        
        attributes.add( getGlobalId());
        attributes.add( getOwnerHistory());
        attributes.add( getName());
        attributes.add( getDescription());
        attributes.add( getObjectType());
        attributes.add( getObjectPlacement());
        attributes.add( getRepresentation());
        attributes.add( getTag());

        // Placed before the inverses so that the first ten entries line up with setAllAttributes
        // and can be passed back to it.
        attributes.add( getAssemblyPlace());
        attributes.add( getPredefinedType());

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

    public void setAssemblyPlace( IFCASSEMBLYPLACEENUM assemblyPlace) 
    {
        this.assemblyPlace = assemblyPlace;
    }
    
    public IFCASSEMBLYPLACEENUM getAssemblyPlace() 
    {
        return this.assemblyPlace;
    }
    
    public void setPredefinedType( IFCELEMENTASSEMBLYTYPEENUM predefinedType) 
    {
        this.predefinedType = predefinedType;
    }
    
    public IFCELEMENTASSEMBLYTYPEENUM getPredefinedType() 
    {
        return this.predefinedType;
    }
}
