/*
 * Holds a cost value: the applied-value attributes inherited from the superclass, plus a cost type
 * label and a condition text. Values arrive either through the full constructor or through
 * setAllAttributes, which unpacks a positional list. getAllAttributes packs them back in the same
 * order and appends three more superclass values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCOSTVALUE
    extends IFCAPPLIEDVALUE
    implements IFCMETRICVALUESELECT
{
    protected IFCLABEL costType;

    protected IFCTEXT condition;

    public IFCCOSTVALUE()
    {
    }

    public IFCCOSTVALUE(IFCLABEL name, IFCTEXT description, IFCAPPLIEDVALUESELECT appliedValue,
            IFCMEASUREWITHUNIT unitBasis, IFCDATETIMESELECT applicableDate, IFCDATETIMESELECT fixedUntilDate,
            IFCLABEL costType, IFCTEXT condition)
    {
        setName(name);
        setDescription(description);
        setAppliedValue(appliedValue);
        setUnitBasis(unitBasis);
        setApplicableDate(applicableDate);
        setFixedUntilDate(fixedUntilDate);
        setCostType(costType);
        setCondition(condition);
    }

    /**
     * Reads positions 0 to 7 in the same order as the constructor's parameters. A list shorter
     * than eight entries throws IndexOutOfBoundsException, and an entry of the wrong type throws
     * ClassCastException. A null entry simply clears the matching attribute.
     */
    @Override
    public void setAllAttributes(List attributeValues)
    {
        setName((IFCLABEL) attributeValues.get(0));
        setDescription((IFCTEXT) attributeValues.get(1));
        setAppliedValue((IFCAPPLIEDVALUESELECT) attributeValues.get(2));
        setUnitBasis((IFCMEASUREWITHUNIT) attributeValues.get(3));
        setApplicableDate((IFCDATETIMESELECT) attributeValues.get(4));
        setFixedUntilDate((IFCDATETIMESELECT) attributeValues.get(5));
        setCostType((IFCLABEL) attributeValues.get(6));
        setCondition((IFCTEXT) attributeValues.get(7));
    }

    /**
     * Returns eleven entries: the eight settable attributes at positions 0 to 7, then the values
     * of getValuesReferenced, getValueOfComponents and getIsComponentIn at 8 to 10. Because
     * setAllAttributes reads only the first eight, this list can be passed back to it unchanged.
     */
    @Override
    public List getAllAttributes()
    {
        List attributeValues = new ArrayList();
        attributeValues.add(getName());
        attributeValues.add(getDescription());
        attributeValues.add(getAppliedValue());
        attributeValues.add(getUnitBasis());
        attributeValues.add(getApplicableDate());
        attributeValues.add(getFixedUntilDate());
        attributeValues.add(getCostType());
        attributeValues.add(getCondition());
        attributeValues.add(getValuesReferenced());
        attributeValues.add(getValueOfComponents());
        attributeValues.add(getIsComponentIn());

        return attributeValues;
    }

    public void setCostType(IFCLABEL costType)
    {
        this.costType = costType;
    }

    public IFCLABEL getCostType()
    {
        return this.costType;
    }

    public void setCondition(IFCTEXT condition)
    {
        this.condition = condition;
    }

    public IFCTEXT getCondition()
    {
        return this.condition;
    }
}
