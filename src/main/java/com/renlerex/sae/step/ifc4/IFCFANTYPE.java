/*
 * Holds one fan type object, which carries property sets and representation maps instead of
 * placement. It maps this object to and from a positional list. setAllAttributes reads indices 0
 * to 9 in the order getAllAttributes writes them. getAllAttributes then appends nine inverse
 * relations, 19 entries in all. Indices 5 and 6 hold whole lists rather than single values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFANTYPE extends IFCFLOWMOVINGDEVICETYPE
{

    /**
     * Holds null until set through setPredefinedType, from the full constructor or from index 9 of
     * setAllAttributes.
     */
    protected IFCFANTYPEENUM predefinedType;

    /**
     * Construct IFCFANTYPE Ifc entity.
     */
    public IFCFANTYPE()
    {
    }

    /**
     * The two list arguments are passed straight to their setters in the same order the list form
     * uses at indices 5 and 6.
     */
    public IFCFANTYPE(
        IFCGLOBALLYUNIQUEID globalid,
        IFCOWNERHISTORY ownerhistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCIDENTIFIER applicableoccurrence,
        List<IFCPROPERTYSETDEFINITION> hasPropertySets,
        List<IFCREPRESENTATIONMAP> representationmaps,
        IFCLABEL tag,
        IFCLABEL elementtype,
        IFCFANTYPEENUM predefinedtype)
    {
        super();

        setGlobalId(globalid);
        setOwnerHistory(ownerhistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableoccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationmaps);
        setTag(tag);
        setElementType(elementtype);
        setPredefinedType(predefinedtype);
    }

    /**
     * Needs at least ten entries, or get throws IndexOutOfBoundsException. Indices 5 and 6 are
     * cast to raw List, so their element types are not checked here, and a wrong element type
     * shows only when the list is later used. Index 7 is cast to IFCLABEL, unlike the
     * IFCIDENTIFIER tag read by IFCFAN.
     */
    public void setAllAttributes(final List attributes)
    {
        // IFCROOT attributes Begin        
        setGlobalId((com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((com.renlerex.sae.step.ifc4.IFCOWNERHISTORY) attributes.get(1));
        // IFCROOT attributes End

        // IFCTYPEOBJECT attributes Begin        
        setName((com.renlerex.sae.step.ifc4.IFCLABEL) attributes.get(2));
        setDescription((com.renlerex.sae.step.ifc4.IFCTEXT) attributes.get(3));
        setApplicableOccurrence((com.renlerex.sae.step.ifc4.IFCIDENTIFIER) attributes.get(4));

        setHasPropertySets((List) attributes.get(5));
        // IFCTYPEOBJECT attributes END

        // IFCTYPEPRODUCT attributes Begin    

        setRepresentationMaps((List) attributes.get(6));
        setTag((com.renlerex.sae.step.ifc4.IFCLABEL) attributes.get(7));

        // IFCTYPEPRODUCT attributes END


        // IFCTYPEPRODUCT attributes Begin    

        setElementType((com.renlerex.sae.step.ifc4.IFCLABEL) attributes.get(8));

        // IFCTYPEPRODUCT attributes END


        // IFCFANTYPE own  attributes Begin    

        setPredefinedType((com.renlerex.sae.step.ifc4.IFCFANTYPEENUM) attributes.get(9));

        // IFCFANTYPE own attributes END

    }

    /**
     * Builds a new list on each call. Entries 3 and 4 are the list objects the getters return,
     * placed as single entries. Example layout: index 4 is the applicable occurrence and index 9
     * the predefined type. Indices 10 to 18 hold the inverses, with Types at index 17.
     */
    public List getAllAttributes()
    {
        final List attributes = new ArrayList();
        // IFCROOT attributes Begin

        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        // IFCROOT attributes End

        // IFCTYPEOBJECT attributes Begin  
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getApplicableOccurrence());
        attributes.add(getHasPropertySets());
        // IFCTYPEOBJECT attributes END

        // IFCTYPEPRODUCT attributes Begin  

        attributes.add(getRepresentationMaps());
        attributes.add(getTag());

        // IFCTYPEPRODUCT attributes END


        // IFCTYPEPRODUCT attributes Begin  

        attributes.add(getElementType());
        // IFCTYPEPRODUCT attributes END


        // IFCFANTYPE own  attributes Begin  

        attributes.add(getPredefinedType());
        // IFCFANTYPE own  attributes End


        // Attribute inverses
        attributes.add(getHasAssignments());
        // A type object lists only nine inverses, against 28 for IFCFAN, so the product-level
        // relations do not appear in this list.
        attributes.add(getNests());
        attributes.add(getIsNestedBy());
        attributes.add(getHasContext());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getTypes());
        attributes.add(getReferencedBy());


        return attributes;

    }


    public void setPredefinedType(IFCFANTYPEENUM predefinedtype)
    {
        this.predefinedType = predefinedtype;
    }

    public IFCFANTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }

}
