/*
 * Holds one facility entity and converts it to and from a flat positional attribute list. Both
 * constructors and setAllAttributes fill the same nine values through inherited setters.
 * setAllAttributes and getAllAttributes share the index order 0 to 8, so a list produced by one
 * can be read back by the other. getAllAttributes also appends inverse relations, which
 * setAllAttributes never reads.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields of its own; every value is stored and read through inherited setters and
 * getters.
 */
public class IFCFACILITY extends IFCSPATIALSTRUCTUREELEMENT 
{
	/**
	 * Construct IFCFACILITY Ifc entity.
	 */
	public IFCFACILITY()
	{
	}

	/**
	 * Construct IFCFACILITY Ifc entity.
	 */
	public IFCFACILITY( 	IFCGLOBALLYUNIQUEID globalid,
	                                                            IFCOWNERHISTORY ownerhistory,
	                                                            IFCLABEL name,
	                                                            IFCTEXT description,
	                                                            IFCLABEL objecttype,
	                                                            IFCOBJECTPLACEMENT objectplacement,
	                                                            IFCPRODUCTREPRESENTATION representation,
	                                                            IFCLABEL longname,
	                                                            IFCELEMENTCOMPOSITIONENUM compositiontype	                                                            	
	 ) 	{
		// Runs the no-argument superclass constructor before any setter is called.
		super();
	
		// Arguments are not checked; a null argument is handed to its setter as it is.
		setGlobalId( globalid );
		setOwnerHistory(ownerhistory);
		setName(name);
		setDescription(description);
		setObjectType(objecttype);
		setObjectPlacement(objectplacement);
		setRepresentation(representation);
		setLongName(longname);
		setCompositionType(compositiontype);
		
	}
		
    /**
     * Expects at least nine entries in positional order. A shorter list makes get throw
     * IndexOutOfBoundsException, and an entry of the wrong type makes the cast throw
     * ClassCastException. Null entries pass the cast and reach the setter. Entries past index 8,
     * such as the inverses that getAllAttributes appends, are ignored, so a full getAllAttributes
     * list can be passed straight back.
     */
    public void setAllAttributes(final List attributes)
    {
        // IFCROOT attributes Begin   
        setGlobalId( (com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((com.renlerex.sae.step.ifc4.IFCOWNERHISTORY) attributes.get(1) );
        // IFCROOT attributes End
        
        // IFCOBJETDEFINITION attributes Begin        
        setName( (com.renlerex.sae.step.ifc4.IFCLABEL) attributes.get(2));
        setDescription((com.renlerex.sae.step.ifc4.IFCTEXT) attributes.get(3) ); 
        
        // IFCOBJETDEFINITION attributes END
        
        // IFCOBJECT attributes Begin    
        
        setObjectType( (com.renlerex.sae.step.ifc4.IFCLABEL) attributes.get(4));
        
        // IFCOBJECT attributes End
        
        // IFCPRODUCT attributes Begin        
        setObjectPlacement((com.renlerex.sae.step.ifc4.IFCOBJECTPLACEMENT) attributes.get(5) );
        setRepresentation((com.renlerex.sae.step.ifc4.IFCPRODUCTREPRESENTATION) attributes.get(6) ); 
        // IFCPRODUCT attributes END
        
        // IFCFACILITY attributes Begin         
        setLongName( (com.renlerex.sae.step.ifc4.IFCLABEL) attributes.get(7));
        
        // IFCFACILITY attributes END
        
        // IFCSPATIALSTRUCTUREELEMENT attributes Begin         
        setCompositionType( (com.renlerex.sae.step.ifc4.IFCELEMENTCOMPOSITIONENUM) attributes.get(8));
        
        // IFCSPATIALSTRUCTUREELEMENT attributes End
        
    }
    
		/**
		 * Builds a new list on each call, so adding or removing entries does not change the
		 * entity. Example layout: index 0 is the global id, index 7 the long name and index 8 the
		 * composition type. Indices 9 to 27 hold the 19 inverse relations, 28 entries in all.
		 */
		public List getAllAttributes() 
		{
			final List attributes = new ArrayList();
			// IFCROOT attributes Begin
			attributes.add( getGlobalId());
			attributes.add( getOwnerHistory() );
			// IFCROOT attributes End

			
			// IFCOBJETDEFINITION attributes Begin  
			attributes.add(getName());
			attributes.add(getDescription());    
			// IFCOBJETDEFINITION attributes END
			
			// IFCOBJECT attributes Begin  
			attributes.add(getObjectType());
			// IFCOBJECT attributes End
						
			// IFCPRODUCT attributes Begin
			attributes.add(getObjectPlacement()); 
			attributes.add(getRepresentation() );  
			// IFCPRODUCT attributes End
						
			// IFCFACILITY attributes Begin 
			attributes.add(getLongName() );
			// IFCFACILITY attributes End
			
			// IFCSPATIALSTRUCTUREELEMENT attributes Begin
			attributes.add(getCompositionType());
			// IFCSPATIALSTRUCTUREELEMENT attributes End
			
			
		    // Attribute inverses
		    attributes.add(getHasAssignments());
		    // Inverses start at index 9, right after the direct attributes, so inserting a direct
		    // attribute shifts every inverse index by one.
		    attributes.add(getNests());
		    attributes.add(getIsNestedBy());
		    attributes.add(getHasContext());
		    attributes.add(getIsDecomposedBy());
		    attributes.add(getDecomposes());
		    attributes.add(getHasAssociations());
		    attributes.add(getIsDeclaredBy());
		    attributes.add(getDeclares());
		    attributes.add(getIsTypedBy());
		    attributes.add(getIsDefinedBy());
		    attributes.add(getReferencedBy());
		    attributes.add(getPositionedRelativeTo());
		    attributes.add(getReferencedInStructures());
		    attributes.add(getContainsElements());
		    attributes.add(getServicedBySystems());
		    attributes.add(getReferencesElements());
		    attributes.add(getIsInterferedByElements());
		    attributes.add(getInterferesElements());
		    
			return attributes;

		}
		
		

}
