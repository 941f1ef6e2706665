/*
 * Styled representation entity that stores the same four attributes as its style-model parent and
 * converts them to and from positional lists. The constructors and setAllAttributes all go through
 * the inherited setters, while getAllAttributes adds three more inherited values after the four
 * stored ones.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Type defining a STYLED_REPRESENTATION
 * 
 */
public class IFCSTYLEDREPRESENTATION
extends IFCSTYLEMODEL
{
    
    /**
     * Constructs an empty entity definition.
     */
    public IFCSTYLEDREPRESENTATION()
    {
    }
    
    
    /**
     * Full constructor.
     (see {@link IFCSTYLEDREPRESENTATION})
     * @param contextOfItems
         (see {@link IFCREPRESENTATIONCONTEXT})
         * @param representationIdentifier
         (see {@link IFCLABEL})
         * @param representationType
         (see {@link IFCLABEL})
         * @param items
         (see {@link IFCREPRESENTATIONITEM})
         */
    public IFCSTYLEDREPRESENTATION(final IFCREPRESENTATIONCONTEXT contextOfItems, 
        final IFCLABEL representationIdentifier, 
        final IFCLABEL representationType, 
        final List<IFCREPRESENTATIONITEM> items)
    {
        setContextOfItems(contextOfItems); 
        setRepresentationIdentifier(representationIdentifier); 
        setRepresentationType(representationType); 
        setItems(items); 
    }

    @Override
    public void setAllAttributes(final List list) 
    {
        // Positions are fixed: 0 is the context, 1 the identifier, 2 the type and 3 the items. A
        // list with fewer than four entries throws IndexOutOfBoundsException, and a wrong type at
        // any of these positions throws ClassCastException.
        setContextOfItems((com.renlerex.sae.step.ifc4.IFCREPRESENTATIONCONTEXT) list.get(0));
        setRepresentationIdentifier((com.renlerex.sae.step.ifc4.IFCLABEL) list.get(1));
        setRepresentationType((com.renlerex.sae.step.ifc4.IFCLABEL) list.get(2));
        setItems((List<com.renlerex.sae.step.ifc4.IFCREPRESENTATIONITEM>) list.get(3));
    }
    @Override
    public List getAllAttributes() 
    {
        List attributes = new ArrayList();
        // Seven entries come back. The first four line up with the indices setAllAttributes reads,
        // so passing this list back restores them, and it ignores the last three.
        attributes.add(getContextOfItems());
        attributes.add(getRepresentationIdentifier());
        attributes.add(getRepresentationType());
        attributes.add(getItems());
        attributes.add(getRepresentationMap());
        attributes.add(getLayerAssignments());
        attributes.add(getOfProductRepresentation());
        return attributes;
    }
}
