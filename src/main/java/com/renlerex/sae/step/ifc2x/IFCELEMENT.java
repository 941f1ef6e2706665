package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * The IfcElement is a generalization of all various kinds of elements
 * that may be used in the building construction. It may comprise 
 * elements that aggregate into a single entity (for example, an
 * assembly, that consists of several elements), or elements that are
 * created by aggregating (Boolean) operations among them (for 
 * example, walls including an opening and a door as result of a
 * Boolean intersection between the opening and the door).
 * The represented element type identifies a single element that 
 * may be used in the construction of the building fabric. The 
 * IfcElement realizes the generalization of the spatial element 
 * into solid objects, contained within a particular spatial 
 * structure.
 *
 */
public class IFCELEMENT
    extends IFCPRODUCT
    implements IFCSTRUCTURALACTIVITYASSIGNMENTSELECT
{
    /**
     *     Optional user defined tag or number, that is frequently 
     *     used for the identification of elements, e.g. the serial
     *     number. It could directly represent the asset tag
     *     assigned by the owner.  
     */     
    protected IFCIDENTIFIER tag;
    
    /**
     *     Reference to the IfcRelationship that associates the
     *     IfcBuildingElements filling opening either in walls or 
     *     slabs into which doors or windows are insert. A single 
     *     opening may be filled with a combination of multiple 
     *     doors / windows, possibly in additional with sealing 
     *     materials, which are also represented by building 
     *     elements (but without function) but never used as 
     *     individual filling elements.
     *     EXAMPLE A four panel glass door may be filled with two 
     *     doors including thresholds, some non moving glass panes 
     *     (which do not have a distinct function) and a sealing 
     *     material at the joints of the glass panels and to the 
     *     walls.   
     */     
    protected IFCRELFILLSELEMENT_VECTOR fillsVoids = null;

    /**
     *     Reference to the IfcRelationship that associates building
     *     elements of the same layer type, where there is no 
     *     particular order of the connected elements.
     *     EXAMPLE Wall to Wall, Footing to Footing.
     */     
    protected IFCRELCONNECTSELEMENTS_VECTOR connectedTo = null;

    /**
     *     Reference to the IfcRelationship that associates the 
     *     IfcBuildingElements to covering elements. Note that the 
     *     use of the inverse relationship is restricted depending 
     *     on whether the covered element is a covering, 
     *     railing, window or door.
     */
    protected IFCRELCOVERSBLDGELEMENTS_VECTOR hasCoverings = null;
    
    /**
     *     Reference to the IfcRelationship that associates projecting
     *     IfcElements to other elements.
     */     
    protected IFCRELPROJECTSELEMENT_VECTOR hasProjections = null;
    
    /**
     *     Reference to the IfcRelationship that associates the building
     *     element to the structural member, which represents the
     *     load bearing properties or its behavior within a structural
     *     analysis.  
     */     
    protected IFCRELCONNECTSSTRUCTURALELEMENT_VECTOR hasStructuralMember = null;

    /**
     *     The reference to the IfcRelationship that associates the
     *     element to one or several spatial structure elements 
     *     (sites, ifcBuildings, buildingStoreys, spaces ) indirectly 
     *     via containment in other structure elements 
     *     (sites, ifcBuildings, buildingStoreys).
     *     EXAMPLE: A door element is contained within the ground 
     *     floor of a building, though referenced by 4 spaces, each 
     *     of both floors, on each side of the wall.   
     */     
    protected IFCRELREFERENCEDINSPATIALSTRUCTURE_VECTOR referencedInStructures = null;

    /**
     *     Reference to the IfcRelationship that associates a 
     *     IfcElement to connections (IfcPort), that are used to
     *     distribute systems in a building.
     */
    protected IFCRELCONNECTSPORTTOELEMENT_VECTOR hasPorts = null;
    
    /** 
     *     Reference to the IfcRelationship that associates the element 
     *     to the opening elements (that themselves are presented as 
     *     opening element with a geometric shape representation but 
     *     without materials assigned). An opening element is a 
     *     representation item for a void in elements and may also 
     *     be used for spatial or procedural representation.   
     */     
    protected IFCRELVOIDSELEMENT_VECTOR hasOpenings = null;
    
    /**
     *     Reference to the IfcRelationship that associates port-
     *     connections (IfcPort) and the realizing element such as a
     *     pipe segment or duct segment.
     */
    protected IFCRELCONNECTSWITHREALIZINGELEMENTS_VECTOR isConnectionRealization = null;
    
    /** 
     *     Reference to the IfcRelationship that associates the
     *     element to space boundaries that in turn may be related
     *     to thermal or acoustical properties.
     */
    protected IFCRELSPACEBOUNDARY_VECTOR providesBoundaries = null;
    
    /** 
     *     Reference to the IfcRelationship that associates building
     *     elements of different layer types, where in case of the
     *     relating elements the connected element is of a layered 
     *     type.
     *     EXAMPLE Footing to Column, Column to Beam, Beam to Slab.   
     */     
    protected IFCRELCONNECTSELEMENTS_VECTOR connectedFrom = null;
    
    /** 
     *     The reference to the IfcRelationship that associates the
     *     element directly to spatial structure elements 
     *     (sites, ifcBuildings, buildingStoreys, spaces ). Note that
     *     due to the decomposition and nesting rules for building 
     *     spatial structure elements, such direct containment is 
     *     only allowed to the space structure element. 
     *     EXAMPLE: A discrete furniture object is contained directly
     *     within a space.    
     */     
    protected IFCRELCONTAINEDINSPATIALSTRUCTURE_VECTOR containedInStructure = null;


    public IFCELEMENT()
    {
    }
    
    /**
     * Sets only the eight explicit attributes, through the setters rather than a superclass
     * constructor. The inverse relationship vectors stay null until they are set separately.
     */
    public IFCELEMENT( 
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
     * Reads the explicit attributes by position, in the same order that getAllAttributes writes
     * its first eight entries. The list needs at least eight entries, or get throws
     * IndexOutOfBoundsException, and an entry of the wrong type throws ClassCastException. A null
     * entry is accepted and leaves that attribute null. Entries past index 7 are ignored, so the
     * inverse relationships are never restored here.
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
        // Index 7 is the last attribute at this level. Subclasses such as IFCELEMENTASSEMBLY put
        // their own explicit attributes at index 8 onward.
        setTag( (IFCIDENTIFIER)attributes.get( 7));
    }
    
    /**
     * Note: Attributes inherited to this level are calculated 
     * into the return value.  
     * @return Return all attributes including inherited ones
     */         
    public List getAllAttributes()
    {
        // Builds 26 entries in a fixed order: the 8 explicit attributes at 0 to 7, the inherited
        // inverse relationships at 8 to 13, and the 12 inverses declared here at 14 to 25. Code
        // that indexes into this list depends on that order. A new attribute must go at its
        // matching position both here and in every subclass override.
        List attributes = new ArrayList();
        
        attributes.add( getGlobalId());
        attributes.add( getOwnerHistory());
        attributes.add( getName());
        attributes.add( getDescription());
        attributes.add( getObjectType());
        attributes.add( getObjectPlacement());
        attributes.add( getRepresentation());
        attributes.add( getTag());
        
        // Inverse relationships follow the explicit attributes. An unset relationship appears as
        // null, not as an empty vector, because the fields start out null.
        attributes.add( getHasAssignments());
        attributes.add( getIsDecomposedBy());
        attributes.add( getDecomposes());
        attributes.add( getHasAssociations());
        
        attributes.add( getIsDefinedBy());
        attributes.add( getReferencedBy());
        // The inverses declared at this level start here at index 14 and end with
        // containedInStructure at index 25.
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
        
        // A new list is built on each call, so changing the list does not change this element. The
        // vectors inside it are the element's own references, not copies.
        return attributes;
    }

    /**
     * Stores the reference as given; null clears the tag.
     */
    public void setTag( IFCIDENTIFIER tag) 
    {
        this.tag = tag;
    }
    
    public IFCIDENTIFIER getTag() 
    {
        return this.tag;
    }
    
    public void setFillsVoids( IFCRELFILLSELEMENT_VECTOR fillsVoids) 
    {
        this.fillsVoids = fillsVoids;
    }
    
    public IFCRELFILLSELEMENT_VECTOR getFillsVoids() 
    {
        return this.fillsVoids;
    }
    
    /**
     * connectedTo and connectedFrom have the same vector type. Swapping the two setters still
     * compiles but reverses the direction of the connection.
     */
    public void setConnectedTo( IFCRELCONNECTSELEMENTS_VECTOR connectedTo) 
    {
        this.connectedTo = connectedTo;
    }
    
    public IFCRELCONNECTSELEMENTS_VECTOR getConnectedTo() 
    {
        return this.connectedTo;
    }
    
    public void setHasCoverings( IFCRELCOVERSBLDGELEMENTS_VECTOR hasCoverings) 
    {
        this.hasCoverings = hasCoverings;
    }
    
    public IFCRELCOVERSBLDGELEMENTS_VECTOR getHasCoverings() 
    {
        return this.hasCoverings;
    }
    
    public void setHasProjections( IFCRELPROJECTSELEMENT_VECTOR hasProjections) 
    {
        this.hasProjections = hasProjections;
    }
    
    public IFCRELPROJECTSELEMENT_VECTOR getHasProjections() 
    {
        return this.hasProjections;
    }
    
    public void setHasStructuralMember( IFCRELCONNECTSSTRUCTURALELEMENT_VECTOR hasStructuralMember) 
    {
        this.hasStructuralMember = hasStructuralMember;
    }
    
    public IFCRELCONNECTSSTRUCTURALELEMENT_VECTOR getHasStructuralMember() 
    {
        return this.hasStructuralMember;
    }
    
    public void setReferencedInStructures( IFCRELREFERENCEDINSPATIALSTRUCTURE_VECTOR referencedInStructures) 
    {
        this.referencedInStructures = referencedInStructures;
    }
    
    public IFCRELREFERENCEDINSPATIALSTRUCTURE_VECTOR getReferencedInStructures() 
    {
        return this.referencedInStructures;
    }
    
    public void setHasPorts( IFCRELCONNECTSPORTTOELEMENT_VECTOR hasPorts) 
    {
        this.hasPorts = hasPorts;
    }
    
    public IFCRELCONNECTSPORTTOELEMENT_VECTOR getHasPorts() 
    {
        return this.hasPorts;
    }
    
    public void setHasOpenings( IFCRELVOIDSELEMENT_VECTOR hasOpenings) 
    {
        this.hasOpenings = hasOpenings;
    }
    
    public IFCRELVOIDSELEMENT_VECTOR getHasOpenings() 
    {
        return this.hasOpenings;
    }
    
    public void setIsConnectionRealization( IFCRELCONNECTSWITHREALIZINGELEMENTS_VECTOR isConnectionRealization) 
    {
        this.isConnectionRealization = isConnectionRealization;
    }
    
    public IFCRELCONNECTSWITHREALIZINGELEMENTS_VECTOR getIsConnectionRealization() 
    {
        return this.isConnectionRealization;
    }
    
    public void setProvidesBoundaries( IFCRELSPACEBOUNDARY_VECTOR providesBoundaries) 
    {
        this.providesBoundaries = providesBoundaries;
    }
    
    public IFCRELSPACEBOUNDARY_VECTOR getProvidesBoundaries() 
    {
        return this.providesBoundaries;
    }
    
    /**
     * See setConnectedTo: this setter takes the same vector type, and the compiler cannot tell the
     * two directions apart.
     */
    public void setConnectedFrom( IFCRELCONNECTSELEMENTS_VECTOR connectedFrom) 
    {
        this.connectedFrom = connectedFrom;
    }
    
    public IFCRELCONNECTSELEMENTS_VECTOR getConnectedFrom() 
    {
        return this.connectedFrom;
    }
    
    public void setContainedInStructure( IFCRELCONTAINEDINSPATIALSTRUCTURE_VECTOR containedInStructure) 
    {
        this.containedInStructure = containedInStructure;
    }
    
    public IFCRELCONTAINEDINSPATIALSTRUCTURE_VECTOR getContainedInStructure() 
    {
        return this.containedInStructure;
    }
}
