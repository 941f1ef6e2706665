/*
 * Style model representation that holds a context, an identifier, a type and a list of items, all
 * kept by inherited setters. Values come in through the full constructor or setAllAttributes and
 * go out through getAllAttributes, and all three use the same order for the first four slots.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Type defining a STYLE_MODEL
 * 
 */
public class IFCSTYLEMODEL
extends IFCREPRESENTATION
{
    
    /**
     * Constructs an empty entity definition.
     */
    public IFCSTYLEMODEL()
    {
    }
    
    
    /**
     * Full constructor.
     (see {@link IFCSTYLEMODEL})
     * @param contextOfItems
         (see {@link IFCREPRESENTATIONCONTEXT})
         * @param representationIdentifier
         (see {@link IFCLABEL})
         * @param representationType
         (see {@link IFCLABEL})
         * @param items
         (see {@link IFCREPRESENTATIONITEM})
         */
    public IFCSTYLEMODEL(final IFCREPRESENTATIONCONTEXT contextOfItems, 
        final IFCLABEL representationIdentifier, 
        final IFCLABEL representationType, 
        final List<IFCREPRESENTATIONITEM> items)
    {
        // The empty constructor calls none of these setters, so nothing is assigned until a setter
        // runs.
        setContextOfItems(contextOfItems); 
        setRepresentationIdentifier(representationIdentifier); 
        setRepresentationType(representationType); 
        setItems(items); 
    }

    @Override
    public void setAllAttributes(final List list) 
    {
        // Only indices 0 to 3 are read, so a seven-entry list from getAllAttributes can be passed
        // back unchanged.
        setContextOfItems((com.renlerex.sae.step.ifc4.IFCREPRESENTATIONCONTEXT) list.get(0));
        setRepresentationIdentifier((com.renlerex.sae.step.ifc4.IFCLABEL) list.get(1));
        setRepresentationType((com.renlerex.sae.step.ifc4.IFCLABEL) list.get(2));
        setItems((List<com.renlerex.sae.step.ifc4.IFCREPRESENTATIONITEM>) list.get(3));
    }
    @Override
    public List getAllAttributes() 
    {
        List attributes = new ArrayList();
        attributes.add(getContextOfItems());
        attributes.add(getRepresentationIdentifier());
        attributes.add(getRepresentationType());
        attributes.add(getItems());
        // These three trailing values come from inherited getters and have no counterpart in
        // setAllAttributes.
        attributes.add(getRepresentationMap());
        attributes.add(getLayerAssignments());
        attributes.add(getOfProductRepresentation());
        return attributes;
    }
}
