/*
 * Holds one relationship record tying a set of object definitions to a control, as seven
 * attributes in a fixed order. It declares no fields, and every setter and getter it calls comes
 * from its superclass. This class only fixes the attribute order used by its constructor and by
 * the two list methods.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELSCHEDULESCOSTITEMS
    extends IFCRELASSIGNSTOCONTROL
{

    public IFCRELSCHEDULESCOSTITEMS()
    {
    }

    public IFCRELSCHEDULESCOSTITEMS(final IFCGLOBALLYUNIQUEID aIfcGloballyUniqueId,
                                    final IFCOWNERHISTORY aIfcOwnerHistory,
                                    final IFCLABEL aIfcLabel, final IFCTEXT aIfcText,
                                    final IFCOBJECTDEFINITION_VECTOR aIfcObjectDefinition_Set,
                                    final IFCOBJECTTYPEENUM aIfcObjectTypeEnum,
                                    final IFCCONTROL aIfcControl)
    {
        this.setGlobalId(aIfcGloballyUniqueId);
        this.setOwnerHistory(aIfcOwnerHistory);
        this.setName(aIfcLabel);
        this.setDescription(aIfcText);
        this.setRelatedObjects(aIfcObjectDefinition_Set);
        this.setRelatedObjectsType(aIfcObjectTypeEnum);
        this.setRelatingControl(aIfcControl);
    }

    /**
     * Expects seven entries, positions 0 to 6, in the order getAllAttributes returns them. The
     * object-type value sits at 5 and the control at 6, so a six-entry list throws
     * IndexOutOfBoundsException at position 6 after the first six are already set.
     */
    @Override
    public void setAllAttributes(final List aAttr)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) aAttr.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) aAttr.get(1));
        this.setName((IFCLABEL) aAttr.get(2));
        this.setDescription((IFCTEXT) aAttr.get(3));
        this.setRelatedObjects((IFCOBJECTDEFINITION_VECTOR) aAttr.get(4));
        this.setRelatedObjectsType((IFCOBJECTTYPEENUM) aAttr.get(5));
        this.setRelatingControl((IFCCONTROL) aAttr.get(6));
    }

    @Override
    public List getAllAttributes()
    {
        final List tReturnList = new ArrayList();
        tReturnList.add(this.getGlobalId());
        tReturnList.add(this.getOwnerHistory());
        tReturnList.add(this.getName());
        tReturnList.add(this.getDescription());
        tReturnList.add(this.getRelatedObjects());
        tReturnList.add(this.getRelatedObjectsType());
        tReturnList.add(this.getRelatingControl());
        return tReturnList;
    }
}
