package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds UsageType as a tenth explicit attribute at index 9, after the nine inherited from the
 * facility layout (GlobalId at 0 through CompositionType at 8).
 */
public class IFCFACILITYPART extends IFCSPATIALSTRUCTUREELEMENT 
{

	/**
	 * UsageType attribute.
	 */
	protected IFCFACILITYUSAGEENUM usageType; 
	
	/**
	 * Construct IFCFACILITYPART Ifc entity.
	 */
	public IFCFACILITYPART()
	{
	}

	/**
	 * Construct IFCFACILITYPART Ifc entity.
	 */
	public IFCFACILITYPART( 	IFCGLOBALLYUNIQUEID globalid,
	                                                            IFCOWNERHISTORY ownerhistory,
	                                                            IFCLABEL name,
	                                                            IFCTEXT description,
	                                                            IFCLABEL objecttype,
	                                                            IFCOBJECTPLACEMENT objectplacement,
	                                                            IFCPRODUCTREPRESENTATION representation,
	                                                            IFCLABEL longname,
	                                                            IFCELEMENTCOMPOSITIONENUM compositiontype,
	                                                            IFCFACILITYUSAGEENUM usagetype 
		 ) 	{
			// The setters follow the list index order, with UsageType last at position 9.
			super();
		
			setGlobalId( globalid );
			setOwnerHistory(ownerhistory);
			setName(name);
			setDescription(description);
			setObjectType(objecttype);
			setObjectPlacement(objectplacement);
			setRepresentation(representation);
			setLongName(longname);
			setCompositionType(compositiontype);
			setUsageType(usagetype);
			
		}
	
    /**
     * Repeats the whole parent index layout instead of delegating. Any change to the inherited
     * positions must be copied here. The list needs at least ten entries, and index 9 must be an
     * IFCFACILITYUSAGEENUM or null, otherwise a ClassCastException is thrown.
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
        
        // IFCFACILITYPART - own attributes Begin         
        setUsageType( (com.renlerex.sae.step.ifc4.IFCFACILITYUSAGEENUM) attributes.get(9));
        
        // IFCFACILITYPART - own attributes End
        
    }
	
	
		/**
		 * Returns 29 entries: ten explicit attributes at 0–9, then the same nineteen inverses as
		 * the parent, now starting at index 10. UsageType must stay directly after CompositionType
		 * so that index 9 lines up with setAllAttributes.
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
			
			// IFCFACILITYPART - own attributes Begin
			attributes.add(getUsageType());
			// IFCFACILITYPART - own attributes End
			
			// Attribute inverses
		    attributes.add(getHasAssignments());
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
		
		
		/**
		 * Stores the value without any check; null clears the usage type.
		 */
		public void setUsageType(IFCFACILITYUSAGEENUM usagetype) {
			this.usageType = usagetype;
		}
		
		public IFCFACILITYUSAGEENUM getUsageType() {
			return usageType;
		}	

}
