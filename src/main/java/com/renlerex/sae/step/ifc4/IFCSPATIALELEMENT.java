package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC4 spatial element: a product used to structure the project spatially.
 * Holds a long name and the inverse relationships to contained, serviced,
 * referenced and interfering elements.
*/


public class IFCSPATIALELEMENT extends IFCPRODUCT implements IFCINTERFERENCESELECT {

    /**
     * A name by which the spatial element is known.
     */
    protected IFCLABEL longName;


    /**
     * Relationships defining the elements contained in this spatial element.
     */
    protected List<IFCRELCONTAINEDINSPATIALSTRUCTURE> containsElements = null;

    /**
     * Relationships assigning service systems to this spatial element.
     */
    protected List<IFCRELSERVICESBUILDINGS> servicedBySystems = null;


    /**
     * Relationships defining the elements referenced by this spatial element.
     */
    protected List<IFCRELREFERENCEDINSPATIALSTRUCTURE> referencesElements = null;


    /**
     * Interference relationships in which this spatial element is interfered by other elements.
     */
    protected List<IFCRELINTERFERESELEMENTS> isInterferedByElements = null;


    /**
     * Interference relationships in which this spatial element interferes with other elements.
     */
    protected List<IFCRELINTERFERESELEMENTS> interferesElements = null;


	// constructors
    /**
     * Constructor.
     */
    public IFCSPATIALELEMENT() {

    }

    // full constructor
    /**
     * Detailed constructor.
     */
    public IFCSPATIALELEMENT(
			    		IFCGLOBALLYUNIQUEID globalId,
            			IFCOWNERHISTORY ownerHistory,
            			IFCLABEL name,
            			IFCTEXT description,
            			IFCLABEL objectType,
            			IFCOBJECTPLACEMENT objectPlacement,
            			IFCPRODUCTREPRESENTATION representation,
            			IFCLABEL longName
    ) {
        // Every value goes through its setter, so a subclass that overrides a setter also takes
        // effect here. The call order matches attribute indices 0 to 7 in setAllAttributes.
        setGlobalId( globalId );
        setOwnerHistory( ownerHistory );
        setName( name );
        setDescription( description );
        setObjectType( objectType );
        setObjectPlacement( objectPlacement );
        setRepresentation( representation );
        setLongName( longName );
    }


    // setAllAttributes
    /**
     * Sets values of all data attributes of this class.
     */
    @Override
    public void setAllAttributes( List attributes ) {

        // attribute 0
        setGlobalId(( IFCGLOBALLYUNIQUEID )attributes.get(  0 ) );

        // attribute 1
        setOwnerHistory(( IFCOWNERHISTORY )attributes.get(  1 ) );

        // attribute 2
        setName(( IFCLABEL )attributes.get(  2 ) );

        // attribute 3
        setDescription(( IFCTEXT )attributes.get(  3 ) );

        // attribute 4
        setObjectType(( IFCLABEL )attributes.get(  4 ) );

        // attribute 5
        setObjectPlacement(( IFCOBJECTPLACEMENT )attributes.get(  5 ) );

        // attribute 6
        setRepresentation(( IFCPRODUCTREPRESENTATION )attributes.get(  6 ) );

        // attribute 7
        setLongName(( IFCLABEL )attributes.get(  7 ) );

    }

    // getAllAttributes
    /**
     * Gets values of all data attributes of this class.
     */
    @Override
    public List getAllAttributes() {
        // Indices 0 to 7 are data attributes and must keep the order that setAllAttributes reads.
        // Indices 8 to 26 are inverse relationships, which setAllAttributes never reads. A new
        // data attribute must therefore go before index 8 in both methods.
        List list = new ArrayList();

        // attribute 0
        list.add( getGlobalId() );

        // attribute 1
        list.add( getOwnerHistory() );

        // attribute 2
        list.add( getName() );

        // attribute 3
        list.add( getDescription() );

        // attribute 4
        list.add( getObjectType() );

        // attribute 5
        list.add( getObjectPlacement() );

        // attribute 6
        list.add( getRepresentation() );

        // attribute 7
        list.add( getLongName() );

        // attribute 8
        list.add( getHasAssignments() );

        // attribute 9
        list.add( getNests() );

        // attribute 10
        list.add( getIsNestedBy() );

        // attribute 11
        list.add( getHasContext() );

        // attribute 12
        list.add( getIsDecomposedBy() );

        // attribute 13
        list.add( getDecomposes() );

        // attribute 14
        list.add( getHasAssociations() );

        // attribute 15
        list.add( getIsDeclaredBy() );

        // attribute 16
        list.add( getDeclares() );

        // attribute 17
        list.add( getIsTypedBy() );

        // attribute 18
        list.add( getIsDefinedBy() );

        // attribute 19
        list.add( getReferencedBy() );

        // attribute 20
        list.add( getPositionedRelativeTo() );

        // attribute 21
        list.add( getReferencedInStructures() );

        // attribute 22
        list.add( getContainsElements() );

        // attribute 23
        list.add( getServicedBySystems() );

        // attribute 24
        list.add( getReferencesElements() );

        // attribute 25
        list.add( getIsInterferedByElements() );

        // attribute 26
        list.add( getInterferesElements() );

        // The result always has 27 entries. Unset data attributes show up as null. The five
        // relationship lists declared here show up as empty lists, never null.
        return list;
    }


    // setLongName
    /**
     * Sets IfcLabel for long name.
     */
    public void setLongName( IFCLABEL value ) {
        // The value is stored as given, and null is accepted.
        this.longName = value;
    }

    /**
     * Gets IfcLabel for long name.
     */
    public IFCLABEL getLongName() {
        return longName;
    }


    // setContainsElements
    /**
     * Sets list of IfcRelContainedInSpatialStructure instance.
     */
    public void setContainsElements( List<IFCRELCONTAINEDINSPATIALSTRUCTURE> value ) {
       // The caller's list is kept by reference, not copied, so later changes to that list show
       // through here. Null is accepted and reads back as an empty list.
       this.containsElements = value;
    }

    /**
     * Gets list of IfcRelContainedInSpatialStructure instance.
     */
    public List<IFCRELCONTAINEDINSPATIALSTRUCTURE> getContainsElements() {
		    if ( containsElements == null ) {
            // The empty list is immutable, so adding to it throws UnsupportedOperationException.
            // To add a relationship, set a modifiable list first.
            return java.util.Collections.emptyList();
        }    
       return containsElements;
    }


    // setServicedBySystems
    /**
     * Sets list of IfcRelServicesBuildings instance.
     */
    public void setServicedBySystems( List<IFCRELSERVICESBUILDINGS> value ) {
       // The caller's list is kept by reference. Null reads back as an empty list.
       this.servicedBySystems = value;
    }

    /**
     * Gets list of IfcRelServicesBuildings instance.
     */
    public List<IFCRELSERVICESBUILDINGS> getServicedBySystems() {
		    // The same null-to-empty rule as getContainsElements applies, and the empty result
		    // cannot be modified.
		    if ( servicedBySystems == null ) {
            return java.util.Collections.emptyList();
        }    
       return servicedBySystems;
    }


    // setReferencesElements
    /**
     * Sets list of IfcRelReferencedInSpatialStructure instance.
     */
    public void setReferencesElements( List<IFCRELREFERENCEDINSPATIALSTRUCTURE> value ) {
       // The caller's list is kept by reference. Null reads back as an empty list.
       this.referencesElements = value;
    }

    /**
     * Gets list of IfcRelReferencedInSpatialStructure instances.
     */
    public List<IFCRELREFERENCEDINSPATIALSTRUCTURE> getReferencesElements() {
		    // The same null-to-empty rule applies, and the empty result cannot be modified.
		    if ( referencesElements == null ) {
            return java.util.Collections.emptyList();
        }    
       return referencesElements;
    }


    // setIsInterferedByElements
    /**
     * Sets list of IfcRelInterferesElements instance.
     */
    public void setIsInterferedByElements( List<IFCRELINTERFERESELEMENTS> value ) {
       // The caller's list is kept by reference. Null reads back as an empty list.
       this.isInterferedByElements = value;
    }

    /**
     * Gets list of IfcRelInterferesElements instance.
     */
    public List<IFCRELINTERFERESELEMENTS> getIsInterferedByElements() {
		    // The same null-to-empty rule applies, and the empty result cannot be modified.
		    if ( isInterferedByElements == null ) {
            return java.util.Collections.emptyList();
        }    
       return isInterferedByElements;
    }


    // setInterferesElements
    /**
     * Sets list of IfcRelInterferesElements instance.
     */
    public void setInterferesElements( List<IFCRELINTERFERESELEMENTS> value ) {
       // The caller's list is kept by reference. Null reads back as an empty list.
       this.interferesElements = value;
    }

    /**
     * Gets list of IfcRelInterferesElements instance.
     */
    public List<IFCRELINTERFERESELEMENTS> getInterferesElements() {
		    // The same null-to-empty rule applies, and the empty result cannot be modified.
		    if ( interferesElements == null ) {
            return java.util.Collections.emptyList();
        }    
       return interferesElements;
    }

}
