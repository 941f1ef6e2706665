package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds PredefinedType at index 10, after the ten attributes of the parent layout (UsageType sits
 * at 9).
 */
public class IFCFACILITYPARTCOMMON extends IFCFACILITYPART {
	
	/**
	 * PredefinedType attribute.
	 */
	protected IFCFACILITYPARTCOMMONTYPEENUM predefinedType; 
	
	/**
	 * Construct IFCFACILITYPARTCOMMON Ifc entity.
	 */
	public IFCFACILITYPARTCOMMON()
	{
	}

	/**
	 * Construct IFCFACILITYPARTCOMMON Ifc entity.
	 */
	public IFCFACILITYPARTCOMMON( 	IFCGLOBALLYUNIQUEID globalid,
	                                                            IFCOWNERHISTORY ownerhistory,
	                                                            IFCLABEL name,
	                                                            IFCTEXT description,
	                                                            IFCLABEL objecttype,
	                                                            IFCOBJECTPLACEMENT objectplacement,
	                                                            IFCPRODUCTREPRESENTATION representation,
	                                                            IFCLABEL longname,
	                                                            IFCELEMENTCOMPOSITIONENUM compositiontype,
	                                                            IFCFACILITYUSAGEENUM usagetype,
	                                                            IFCFACILITYPARTCOMMONTYPEENUM predefinedtype 
		 ) 	{
			// The setters run in list index order, from GlobalId at 0 to PredefinedType at 10.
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
			setPredefinedType(predefinedtype);
			
		}
	
    /**
     * Reads all eleven positions itself rather than calling the parent version, so a layout change
     * in either parent must be mirrored here. The list needs at least eleven entries. Index 9 must
     * be a usage enum and index 10 a facility part common type enum, or null. Any other type
     * throws ClassCastException.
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
        
        // IFCFACILITYPARTCOMMON - own attributes Begin         
        setPredefinedType( (com.renlerex.sae.step.ifc4.IFCFACILITYPARTCOMMONTYPEENUM) attributes.get(10));
        
        // IFCFACILITYPARTCOMMON - own attributes End
        
    }
	
	
		/**
		 * Returns 30 entries: eleven explicit attributes at 0–10, then nineteen inverses from
		 * index 11. PredefinedType has to come after UsageType so that the explicit part reads
		 * back through setAllAttributes with the same indices.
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
			
			// IFCFACILITYPARTCOMMON - own attributes Begin	
			attributes.add(getPredefinedType());
			// IFCFACILITYPARTCOMMON - own attributes End
			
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
		 * Plain assignment with no validation; null is accepted and stored.
		 */
		public void setPredefinedType(IFCFACILITYPARTCOMMONTYPEENUM predefinedtype) {
			this.predefinedType = predefinedtype;
		}
		
		public IFCFACILITYPARTCOMMONTYPEENUM getPredefinedType() {
			return predefinedType;
		}	

}
