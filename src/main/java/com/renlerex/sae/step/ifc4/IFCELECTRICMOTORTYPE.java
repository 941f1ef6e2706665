/*
 * Holds the data of an electric motor type, adding a predefined motor type to
 * IFCENERGYCONVERSIONDEVICETYPE. The ten-argument constructor and setAllAttributes take the same
 * ten values in the same order. getAllAttributes emits those ten first, then nine inherited
 * relationship values, so attribute positions must stay in step across all three.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICMOTORTYPE extends IFCENERGYCONVERSIONDEVICETYPE
{
    public IFCELECTRICMOTORTYPE()
    {
    }

    /**
     * Both lists are handed to their setters as given, and any argument may be null.
     */
    public IFCELECTRICMOTORTYPE(IFCGLOBALLYUNIQUEID GlobalId, 
        IFCOWNERHISTORY OwnerHistory, 
        IFCLABEL Name, 
        IFCTEXT Description, 
        IFCIDENTIFIER ApplicableOccurrence, 
        List<IFCPROPERTYSETDEFINITION> HasPropertySets, 
        List<IFCREPRESENTATIONMAP> RepresentationMaps, 
        IFCLABEL Tag, 
        IFCLABEL ElementType, 
        IFCELECTRICMOTORTYPEENUM PredefinedType)
    {

        this.setGlobalId(GlobalId);
        this.setOwnerHistory(OwnerHistory);
        this.setName(Name);
        this.setDescription(Description);
        this.setApplicableOccurrence(ApplicableOccurrence);
        this.setHasPropertySets(HasPropertySets);
        this.setRepresentationMaps(RepresentationMaps);
        this.setTag(Tag);
        this.setElementType(ElementType);
        this.setPredefinedType(PredefinedType);
    }

    /**
     * Reads indices 0 to 9, where HasPropertySets and RepresentationMaps arrive as whole lists at
     * indices 5 and 6. Fewer than ten entries throws IndexOutOfBoundsException. Extra entries are
     * ignored, so feeding back getAllAttributes output restores only the ten explicit values.
     */
    public void setAllAttributes(List attributes)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        this.setName((IFCLABEL) attributes.get(2));
        this.setDescription((IFCTEXT) attributes.get(3));
        this.setApplicableOccurrence((IFCIDENTIFIER) attributes.get(4));
        this.setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) attributes.get(5));
        this.setRepresentationMaps((List<IFCREPRESENTATIONMAP>) attributes.get(6));
        this.setTag((IFCLABEL) attributes.get(7));
        this.setElementType((IFCLABEL) attributes.get(8));
        this.setPredefinedType((IFCELECTRICMOTORTYPEENUM) attributes.get(9));
    }

    /**
     * Builds a new 19-entry list: indices 0 to 9 match setAllAttributes, and 10 to 18 run from
     * HasAssignments through ReferencedBy, with Types at index 17.
     */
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
        attributes.add(this.getPredefinedType());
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

    public void setPredefinedType(IFCELECTRICMOTORTYPEENUM PredefinedType)
    {
        this.predefinedType = PredefinedType;
    }

    public IFCELECTRICMOTORTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }

    /**
     * Stays null after the no-argument constructor until a setter fills it.
     */
    protected IFCELECTRICMOTORTYPEENUM predefinedType;
}
