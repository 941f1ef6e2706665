/*
 * Type-level record for rails that moves its attributes to and from a positional list.
 * Constructors and setAllAttributes set nine inherited attributes and then predefinedType.
 * getAllAttributes returns the same ten values at indices 0 to 9, in the order setAllAttributes
 * reads them, followed by nine inverse-relation values at indices 10 to 18.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRAILTYPE extends IFCBUILTELEMENTTYPE {

    protected IFCRAILTYPEENUM predefinedType;


    public IFCRAILTYPE() {
        super();
    }

    public IFCRAILTYPE(IFCGLOBALLYUNIQUEID argGlobalId, IFCOWNERHISTORY argOwnerHistory,
                       IFCLABEL argName, IFCTEXT argDescription,
                       IFCIDENTIFIER argApplicableOccurrence, List<IFCPROPERTYSETDEFINITION> argHasPropertySets,
                       List<IFCREPRESENTATIONMAP> argRepresentationMaps, IFCLABEL argTag,
                       IFCLABEL argElementType, IFCRAILTYPEENUM argPredefinedType) {
        // The superclass is constructed first; each argument, null or not, is handed straight to
        // its setter.
        super();

        this.setGlobalId(argGlobalId);
        this.setOwnerHistory(argOwnerHistory);
        this.setName(argName);
        this.setDescription(argDescription);
        this.setApplicableOccurrence(argApplicableOccurrence);
        this.setHasPropertySets(argHasPropertySets);
        this.setRepresentationMaps(argRepresentationMaps);
        this.setTag(argTag);
        this.setElementType(argElementType);

        this.setPredefinedType(argPredefinedType);


    }

    /**
     * Only indices 0 to 9 are read. A missing index or a wrong class throws midway, leaving the
     * earlier setters' changes in place.
     */
    public void setAllAttributes(List aAttributes) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) aAttributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) aAttributes.get(1));
        this.setName((IFCLABEL) aAttributes.get(2));
        this.setDescription((IFCTEXT) aAttributes.get(3));
        this.setApplicableOccurrence((IFCIDENTIFIER) aAttributes.get(4));
        // These generic casts check only that each entry is a List, not what its elements are.
        this.setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) aAttributes.get(5));
        this.setRepresentationMaps((List<IFCREPRESENTATIONMAP>) aAttributes.get(6));
        this.setTag((IFCLABEL) aAttributes.get(7));
        this.setElementType((IFCLABEL) aAttributes.get(8));

        // Must be an IFCRAILTYPEENUM; the railing enumeration of the same shape fails this cast.
        this.setPredefinedType((IFCRAILTYPEENUM) aAttributes.get(9));


    }

    public List getAllAttributes() {
        List result = new ArrayList();

        result.add(this.getGlobalId());
        result.add(this.getOwnerHistory());
        result.add(this.getName());
        result.add(this.getDescription());
        result.add(this.getApplicableOccurrence());
        result.add(this.getHasPropertySets());
        result.add(this.getRepresentationMaps());
        result.add(this.getTag());
        result.add(this.getElementType());

        result.add(this.getPredefinedType());


        // These nine inverse relations are output only, because setAllAttributes never reads them
        // back.
        result.add(this.getHasAssignments());
        result.add(this.getNests());
        result.add(this.getIsNestedBy());
        result.add(this.getHasContext());
        result.add(this.getIsDecomposedBy());
        result.add(this.getDecomposes());
        result.add(this.getHasAssociations());
        result.add(this.getTypes());
        result.add(this.getReferencedBy());

        return result;
    }


    public void setPredefinedType(IFCRAILTYPEENUM value) {
        this.predefinedType = value;
    }

    public IFCRAILTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
