/*
 * Models an element that adds no attributes of its own and is exchanged through positional lists.
 * The eight settable attributes sit at indices 0 to 7 in both directions. getAllAttributes then
 * appends eighteen inherited relationship values, so it returns 26 entries, while setAllAttributes
 * reads only the first eight.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCVIRTUALELEMENT extends  IFCELEMENT
{

        public IFCVIRTUALELEMENT(){super();}

           /**
            * The eight arguments follow attribute order, lining up with indices 0 to 7 in
            * setAllAttributes.
            */
           public IFCVIRTUALELEMENT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag) {    
             setGlobalId(globalId);
               setOwnerHistory(ownerHistory);
               setName(name);
               setDescription(description);
               setObjectType(objectType);
               setObjectPlacement(objectPlacement);
               setRepresentation(representation);
               setTag(tag);
          }

    @Override
    public void setAllAttributes(List properties)
    {
			// The index-to-setter mapping must stay aligned with the constructor and with the
			// first eight entries of getAllAttributes. A mismatched type at any index throws
			// ClassCastException after the earlier setters have run.
			setGlobalId(   (IFCGLOBALLYUNIQUEID)properties.get(0));
					setOwnerHistory(   (IFCOWNERHISTORY)properties.get(1));
					setName(   (IFCLABEL)properties.get(2));
					setDescription(   (IFCTEXT)properties.get(3));
					setObjectType(   (IFCLABEL)properties.get(4));
					setObjectPlacement(   (IFCOBJECTPLACEMENT)properties.get(5));
					setRepresentation(   (IFCPRODUCTREPRESENTATION)properties.get(6));
					setTag(   (IFCIDENTIFIER)properties.get(7));
    }


    @Override
    public List getAllAttributes()
    {
        ArrayList attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getTag());
					// Indices 8 to 25 are only read out here and nothing in this class sets them,
					// so copying one instance's list into another carries over only the first
					// eight values.
					attributes.add(getHasAssignments());
					attributes.add(getIsDecomposedBy());
					attributes.add(getDecomposes());
					attributes.add(getHasAssociations());
					attributes.add(getIsDefinedBy());
					attributes.add(getReferencedBy());
					attributes.add(getFillsVoids());
					attributes.add(getConnectedTo());
					attributes.add(getHasCoverings());
					attributes.add(getHasProjections());
					attributes.add(getHasStructuralMember());
					attributes.add(getReferencedInStructures());
					attributes.add(getHasPorts());
					attributes.add(getHasOpenings());
					attributes.add(getIsConnectionRealization());
					attributes.add(getProvidesBoundaries());
					attributes.add(getConnectedFrom());
					attributes.add(getContainedInStructure());
		return attributes;
    }
}
