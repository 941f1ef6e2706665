/*
 * Models a gas terminal type: the flow terminal type attributes plus a predefined type taken from
 * a fixed set of enumeration constants. The constructor, setAllAttributes and getAllAttributes use
 * one order in which the predefined type sits at index 9, after the nine inherited attributes, and
 * getAllAttributes adds five relationship values after it.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCGASTERMINALTYPE extends IFCFLOWTERMINALTYPE
{
    /**
     * Holds one of the IFCGASTERMINALTYPEENUM constants or null; it stays null until a setter, the
     * full constructor or setAllAttributes assigns it.
     */
    protected IFCGASTERMINALTYPEENUM predefinedType;

    public IFCGASTERMINALTYPE() {
    }

    public IFCGASTERMINALTYPE(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableoccurrence, IFCPROPERTYSETDEFINITION_VECTOR haspropertysets, IFCREPRESENTATIONMAP_VECTOR representationmaps, IFCLABEL tag, IFCLABEL elementtype, IFCGASTERMINALTYPEENUM predefinedtype) {
        setGlobalId(globalid);
        setOwnerHistory(ownerhistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableoccurrence);
        setHasPropertySets(haspropertysets);
        setRepresentationMaps(representationmaps);
        setTag(tag);
        setElementType(elementtype);
        setPredefinedType(predefinedtype);
    }

    /**
     * Setters run in list order, so a failing cast or missing element at index k leaves indices
     * below k already applied; e.g. a string at index 9 throws ClassCastException after the other
     * nine are set.
     */
    @Override
    public void setAllAttributes(List param) {
      setGlobalId((IFCGLOBALLYUNIQUEID) param.get(0));
      setOwnerHistory((IFCOWNERHISTORY) param.get(1));
      setName((IFCLABEL) param.get(2));
      setDescription((IFCTEXT) param.get(3));
      setApplicableOccurrence((IFCLABEL) param.get(4));
      setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) param.get(5));
      setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) param.get(6));
      setTag((IFCLABEL) param.get(7));
      setElementType((IFCLABEL) param.get(8));
      setPredefinedType((IFCGASTERMINALTYPEENUM) param.get(9));
    }

    /**
     * Returns 15 entries; index 9 holds the predefined type, matching setAllAttributes.
     */
    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getApplicableOccurrence());
        attributes.add(getHasPropertySets());
        attributes.add(getRepresentationMaps());
        attributes.add(getTag());
        attributes.add(getElementType());
        attributes.add(getPredefinedType());
        attributes.add(getHasAssignments());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getObjectTypeOf());
        return attributes;
    }

    public void setPredefinedType(IFCGASTERMINALTYPEENUM predefinedtype) {
        this.predefinedType = predefinedtype;
    }

    public IFCGASTERMINALTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
