/*
 * Extends the furnishing element type with one extra attribute, an assembly place, stored in its
 * own field. The constructor, setAllAttributes and getAllAttributes all place that attribute right
 * after the nine inherited ones at index 9, and getAllAttributes then appends five relationship
 * values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFURNITURETYPE extends IFCFURNISHINGELEMENTTYPE
{
    /**
     * Null until set by the full constructor, setAllAttributes or setAssemblyPlace; no default
     * value is chosen.
     */
    protected IFCASSEMBLYPLACEENUM assemblyPlace;

    public IFCFURNITURETYPE() {
    }

    public IFCFURNITURETYPE(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableoccurrence, IFCPROPERTYSETDEFINITION_VECTOR haspropertysets, IFCREPRESENTATIONMAP_VECTOR representationmaps, IFCLABEL tag, IFCLABEL elementtype, IFCASSEMBLYPLACEENUM assemblyplace) {
        setGlobalId(globalid);
        setOwnerHistory(ownerhistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableoccurrence);
        setHasPropertySets(haspropertysets);
        setRepresentationMaps(representationmaps);
        setTag(tag);
        setElementType(elementtype);
        setAssemblyPlace(assemblyplace);
    }


    /**
     * Overrides the parent version entirely rather than calling it, so it repeats indices 0 to 8
     * and needs a list of at least ten; e.g. a nine-element list sets attributes 0 to 8 and then
     * throws IndexOutOfBoundsException at index 9, leaving the object partly filled.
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
      setAssemblyPlace((IFCASSEMBLYPLACEENUM) param.get(9));
    }

    /**
     * Returns 15 values; keeping assemblyPlace at index 9 in both methods keeps the two lists
     * aligned.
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
        attributes.add(getAssemblyPlace());
        attributes.add(getHasAssignments());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getObjectTypeOf());
        return attributes;
    }

    public void setAssemblyPlace(IFCASSEMBLYPLACEENUM assemblyplace) {
        this.assemblyPlace = assemblyplace;
    }

    public IFCASSEMBLYPLACEENUM getAssemblyPlace() {
        return this.assemblyPlace;
    }
}
