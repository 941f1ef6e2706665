/*
 * Extends IFCFLOWTERMINALTYPE with a predefinedType attribute and maps the object to and from
 * positional attribute lists. Ten attributes travel in a fixed order through the full constructor
 * and setAllAttributes, the last being predefinedType. getAllAttributes emits those ten and then
 * nine more from inherited getters, so its list is nineteen long while setAllAttributes consumes
 * only the first ten.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSANITARYTERMINALTYPE extends IFCFLOWTERMINALTYPE
{
    /**
    * predefinedType
    *
    * "Identifies the predefined types of a sanitary terminal element from which the type
required may be set."
 * 
    *
    */
    protected IFCSANITARYTERMINALTYPEENUM predefinedType;

    /**
     * Constructors
     */
    public IFCSANITARYTERMINALTYPE()
    {
        super();
    }

    public IFCSANITARYTERMINALTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCSANITARYTERMINALTYPEENUM predefinedType)
    {
        // Sets all ten parameters through their setters in the positional order used by
        // setAllAttributes; the two lists are handed to the inherited setters as given.
        super();
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setApplicableOccurrence(applicableOccurrence);
        this.setHasPropertySets(hasPropertySets);
        this.setRepresentationMaps(representationMaps);
        this.setTag(tag);
        this.setElementType(elementType);
        this.setPredefinedType(predefinedType);
    }

    /**
     * Set all attributes
     * @param attrs  list to get values from
     */
    @Override
    public void setAllAttributes(List attrs )
    {
        // Expects at least ten elements; a shorter list throws IndexOutOfBoundsException, and a
        // mis-typed element throws ClassCastException once the preceding setters have already
        // applied their values.
        setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
        setName((IFCLABEL) attrs.get(2));
        setDescription((IFCTEXT) attrs.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) attrs.get(4));
        // These raw List casts check only that the element is a List; the types of its members are
        // not checked here, so a wrong member type only fails later when it is read as
        // IFCPROPERTYSETDEFINITION or IFCREPRESENTATIONMAP.
        setHasPropertySets((List) attrs.get(5));
        setRepresentationMaps((List) attrs.get(6));
        setTag((IFCLABEL) attrs.get(7));
        setElementType((IFCLABEL) attrs.get(8));
        setPredefinedType((IFCSANITARYTERMINALTYPEENUM) attrs.get(9));
    }

    /**
     * Get all attributes
     * @return List of attributes
     */
    @Override
    public List getAllAttributes()
    {
        List attrs = new ArrayList();
        attrs.add(this.getGlobalId());
        attrs.add(this.getOwnerHistory());
        attrs.add(this.getName());
        attrs.add(this.getDescription());
        attrs.add(this.getApplicableOccurrence());
        attrs.add(this.getHasPropertySets());
        attrs.add(this.getRepresentationMaps());
        attrs.add(this.getTag());
        attrs.add(this.getElementType());
        attrs.add(this.getPredefinedType());
        // Indices 10 to 18 come from inherited getters only; setAllAttributes ignores anything
        // past index 9.
        attrs.add(this.getHasAssignments());
        attrs.add(this.getNests());
        attrs.add(this.getIsNestedBy());
        attrs.add(this.getHasContext());
        attrs.add(this.getIsDecomposedBy());
        attrs.add(this.getDecomposes());
        attrs.add(this.getHasAssociations());
        attrs.add(this.getTypes());
        attrs.add(this.getReferencedBy());
        return attrs;
    }

    /**
     * Set value of attribute predefinedType
     */
    public void setPredefinedType(IFCSANITARYTERMINALTYPEENUM value)
    {
        // Stores the value directly, null included, with no check against the allowed constants.
        this.predefinedType = value;
    }

    /**
     * Get value of attribute predefinedType
     * @return predefinedType
     */
    public IFCSANITARYTERMINALTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }

}
