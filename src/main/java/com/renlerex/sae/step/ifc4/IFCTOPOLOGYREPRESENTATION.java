/*
 * Represents a shape model with four settable attributes: context, identifier, type and items.
 * They come in through the constructor or setAllAttributes and go out in getAllAttributes with
 * four inherited links appended.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTOPOLOGYREPRESENTATION extends IFCSHAPEMODEL
{
    public IFCTOPOLOGYREPRESENTATION()
    {
        super();
    }

    public IFCTOPOLOGYREPRESENTATION(IFCREPRESENTATIONCONTEXT contextOfItems, IFCLABEL representationIdentifier,
        IFCLABEL representationType, List<IFCREPRESENTATIONITEM> items)
    {
        super();
        this.setContextOfItems(contextOfItems);
        this.setRepresentationIdentifier(representationIdentifier);
        this.setRepresentationType(representationType);
        this.setItems(items);
    }

    /**
     * Reads indices 0 to 3 in constructor order; the items entry is cast to a raw List, so its
     * element types are not checked.
     */
    public void setAllAttributes(List allAttr)
    {
        this.setContextOfItems((IFCREPRESENTATIONCONTEXT)allAttr.get(0));
        this.setRepresentationIdentifier((IFCLABEL)allAttr.get(1));
        this.setRepresentationType((IFCLABEL)allAttr.get(2));
        this.setItems((List)allAttr.get(3));
    }

    /**
     * Indices 0 to 3 match setAllAttributes. Indices 4 to 7 hold the representation map, layer
     * assignments, product representation and shape aspect links, which this class never sets.
     */
    public List getAllAttributes()
    {
        List val = new ArrayList(8);
        val.add(this.getContextOfItems());
        val.add(this.getRepresentationIdentifier());
        val.add(this.getRepresentationType());
        val.add(this.getItems());
        val.add(this.getRepresentationMap());
        val.add(this.getLayerAssignments());
        val.add(this.getOfProductRepresentation());
        val.add(this.getOfShapeAspect());
        return val;
    }

}
