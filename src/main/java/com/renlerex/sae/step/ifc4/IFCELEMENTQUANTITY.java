package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This entity collects together measures and other calculated properties related directly to
 * physical quantities of an element as a whole (e.g. gross and net weight, volume, etc.), or
 * individual elements as its element parts (e.g. total number of rebars or plates in a slab).
 * 
 */
@SuppressWarnings({"rawtypes", "unchecked", "javadoc"})
public class IFCELEMENTQUANTITY
    extends IFCQUANTITYSET
{
    public IFCELEMENTQUANTITY(){}

    public IFCELEMENTQUANTITY( 
            IFCGLOBALLYUNIQUEID   globalId, 
            IFCOWNERHISTORY   ownerHistory, 
            IFCLABEL   name, 
            IFCTEXT   description, 
            IFCLABEL   methodOfMeasurement, 
            List<IFCPHYSICALQUANTITY>   quantities 
            )
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setMethodOfMeasurement(methodOfMeasurement);
        setQuantities(quantities);

    }
    
    
    // Reads indices 0 to 5. If the list is too short, the attributes before the missing index are
    // already set. Index 5 is checked only as a List, not by element type.
    @Override
    public void setAllAttributes( List attributes )
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get( 0 ));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get( 1 ));
        setName((IFCLABEL) attributes.get( 2 ));
        setDescription((IFCTEXT) attributes.get( 3 ));
        setMethodOfMeasurement((IFCLABEL) attributes.get( 4 ));
        setQuantities((List<IFCPHYSICALQUANTITY>) attributes.get( 5 ));
    }


    // Eleven entries: six explicit attributes in setAllAttributes order, then five inverse
    // attributes. Quantities appears as an empty list rather than null, because its getter
    // substitutes one.
    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add( getGlobalId() );
        attributes.add( getOwnerHistory() );
        attributes.add( getName() );
        attributes.add( getDescription() );
        attributes.add( getMethodOfMeasurement() );
        attributes.add( getQuantities() );
        attributes.add( getHasContext() );
        attributes.add( getHasAssociations() );
        attributes.add( getDefinesType() );
        attributes.add( getIsDefinedBy() );
        attributes.add( getDefinesOccurrence() );
        return attributes;
        
    }

    protected IFCLABEL methodOfMeasurement;/**
 * Provides an interpretation of the type of measurement according to which the property has
 * been measured or derived. This is typically expressed by an indicator data set or a
 * performance indicator data set according to LOCAL usage.
 */
    public void setMethodOfMeasurement( IFCLABEL argMethodOfMeasurement )
    {
        this.methodOfMeasurement = argMethodOfMeasurement;
    }

    public IFCLABEL getMethodOfMeasurement()
    {
        return methodOfMeasurement;
    }


    // Null means no quantities were set; getQuantities hides this from callers.
    protected List<IFCPHYSICALQUANTITY> quantities = null;/**
 * Total list of individual measured physical quantities.
 */
    public void setQuantities( List<IFCPHYSICALQUANTITY> argQuantities )
    {
        // Stores the caller's list by reference, so later changes to that list show through
        // getQuantities.
        this.quantities = argQuantities;
    }

    public List<IFCPHYSICALQUANTITY> getQuantities()
    {
        if( quantities == null ) 
        {
            // Collections.emptyList is immutable: adding to it throws
            // UnsupportedOperationException, so new quantities have to go through setQuantities.
            return Collections.emptyList();
        }
        return quantities;
    }
}
