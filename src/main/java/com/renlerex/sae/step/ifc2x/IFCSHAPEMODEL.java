package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSHAPEMODEL extends IFCREPRESENTATION
{
    /**
     * Unlike the other attributes, this starts null and is never filled by setAllAttributes.
     */
    protected IFCSHAPEASPECT_VECTOR ofShapeAspect = null;

    public IFCSHAPEMODEL()
    {
    }

    public IFCSHAPEMODEL(IFCREPRESENTATIONCONTEXT aContextOfItems, IFCLABEL aRepresentationIdentifier,
        IFCLABEL aRepresentationType, IFCREPRESENTATIONITEM_VECTOR aItems)
    {
        setContextOfItems(aContextOfItems);
        setRepresentationIdentifier(aRepresentationIdentifier);
        setRepresentationType(aRepresentationType);
        setItems(aItems);
    }

    /**
     * Takes only the four explicit attributes, whose indexes must match the first four of
     * getAllAttributes.
     */
    @Override
    public void setAllAttributes(List list)
    {
        setContextOfItems((IFCREPRESENTATIONCONTEXT) list.get(0));
        setRepresentationIdentifier((IFCLABEL) list.get(1));
        setRepresentationType((IFCLABEL) list.get(2));
        setItems((IFCREPRESENTATIONITEM_VECTOR) list.get(3));
    }

    /**
     * Returns eight entries. The last four come from getters only, and setAllAttributes ignores
     * them.
     */
    @Override
    public List getAllAttributes()
    {
        List list = new ArrayList();
        list.add(getContextOfItems());
        list.add(getRepresentationIdentifier());
        list.add(getRepresentationType());
        list.add(getItems());
        list.add(getRepresentationMap());
        list.add(getLayerAssignments());
        list.add(getOfProductRepresentation());
        list.add(getOfShapeAspect());
        return list;
    }

    public void setOfShapeAspect(IFCSHAPEASPECT_VECTOR aOfShapeAspect)
    {
        ofShapeAspect = aOfShapeAspect;
    }

    public IFCSHAPEASPECT_VECTOR getOfShapeAspect()
    {
        return ofShapeAspect;
    }
}
