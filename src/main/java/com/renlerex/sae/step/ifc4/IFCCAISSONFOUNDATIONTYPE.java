/*
 * Models a caisson foundation type record with ten explicit attributes: nine reached through
 * inherited accessors and the predefined type kept here. The full constructor, setAllAttributes
 * and getAllAttributes all use one order, so indices 0 to 9 mean the same in both list methods.
 * getAllAttributes adds nine inverse values after them, which setAllAttributes does not read.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCAISSONFOUNDATIONTYPE extends IFCDEEPFOUNDATIONTYPE
{
    /**
     * Null until set; getPredefinedType returns whatever was last stored, null included.
     */
    protected IFCCAISSONFOUNDATIONTYPEENUM predefinedType;
    public IFCCAISSONFOUNDATIONTYPE()
    {
    }
    /**
     * Property sets and representation maps are typed lists; all ten arguments go through setters,
     * so setter behaviour applies here too.
     */
    public IFCCAISSONFOUNDATIONTYPE(IFCGLOBALLYUNIQUEID aSuper_GlobalId, IFCOWNERHISTORY aSuper_OwnerHistory, IFCLABEL aSuper_Name, IFCTEXT aSuper_Description, IFCIDENTIFIER aSuper_ApplicableOccurrence, List<IFCPROPERTYSETDEFINITION> aSuper_HasPropertySets, List<IFCREPRESENTATIONMAP> aSuper_RepresentationMaps, IFCLABEL aSuper_Tag, IFCLABEL aSuper_ElementType, IFCCAISSONFOUNDATIONTYPEENUM aPredefinedType)
    {
        this.setGlobalId(aSuper_GlobalId);
        this.setOwnerHistory(aSuper_OwnerHistory);
        this.setName(aSuper_Name);
        this.setDescription(aSuper_Description);
        this.setApplicableOccurrence(aSuper_ApplicableOccurrence);
        this.setHasPropertySets(aSuper_HasPropertySets);
        this.setRepresentationMaps(aSuper_RepresentationMaps);
        this.setTag(aSuper_Tag);
        this.setElementType(aSuper_ElementType);
        this.setPredefinedType(aPredefinedType);
    }
    @Override
    public void setAllAttributes(List aList)
    {
        // Requires ten entries; fewer throws IndexOutOfBoundsException midway, with the earlier
        // attributes already changed. A wrong class throws ClassCastException.
        this.setGlobalId((IFCGLOBALLYUNIQUEID)aList.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)aList.get(1));
        this.setName((IFCLABEL)aList.get(2));
        this.setDescription((IFCTEXT)aList.get(3));
        this.setApplicableOccurrence((IFCIDENTIFIER)aList.get(4));
        // The raw List casts at indices 5 and 6 accept any list, so mismatched elements surface
        // only when those lists are later used as their declared types.
        this.setHasPropertySets((List)aList.get(5));
        this.setRepresentationMaps((List)aList.get(6));
        this.setTag((IFCLABEL)aList.get(7));
        this.setElementType((IFCLABEL)aList.get(8));
        this.setPredefinedType((IFCCAISSONFOUNDATIONTYPEENUM)aList.get(9));
    }
    @Override
    public List getAllAttributes()
    {
        ArrayList attributes = new ArrayList();
        attributes.add(this.getGlobalId());
        attributes.add(this.getOwnerHistory());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getApplicableOccurrence());
        attributes.add(this.getHasPropertySets());
        attributes.add(this.getRepresentationMaps());
        attributes.add(this.getTag());
        attributes.add(this.getElementType());
        // Index 9, the last one setAllAttributes reads.
        attributes.add(this.getPredefinedType());
        // Inverse values begin here: nine of them, for 19 entries in total.
        attributes.add(this.getHasAssignments());
        attributes.add(this.getNests());
        attributes.add(this.getIsNestedBy());
        attributes.add(this.getHasContext());
        attributes.add(this.getIsDecomposedBy());
        attributes.add(this.getDecomposes());
        attributes.add(this.getHasAssociations());
        attributes.add(this.getTypes());
        attributes.add(this.getReferencedBy());
        return attributes;
    }
    public void setPredefinedType(IFCCAISSONFOUNDATIONTYPEENUM aPredefinedType)
    {
        this.predefinedType = aPredefinedType;
    }
    public IFCCAISSONFOUNDATIONTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }
}
