/*
 * Describes an entity type that adds no attributes of its own and only fixes how inherited
 * attributes map to list positions. The full constructor and setAllAttributes assign the same nine
 * inherited attributes in one order, indexes 0 to 8. getAllAttributes returns those nine in that
 * order, then nine relationship values, so list position is what links the reader and the writer.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields, so every value lives in the superclasses; reordering the setter calls below
 * shifts the positions that list-based callers rely on.
 */
public class IFCDISTRIBUTIONFLOWELEMENTTYPE
    extends IFCDISTRIBUTIONELEMENTTYPE
{
    public IFCDISTRIBUTIONFLOWELEMENTTYPE()
    {

    }


    /**
     * Calls the setters in the same order as setAllAttributes reads indexes, so globalid matches
     * index 0 and elementtype index 8; null arguments are passed on unchanged.
     */
    public IFCDISTRIBUTIONFLOWELEMENTTYPE(IFCGLOBALLYUNIQUEID globalid,
                                          IFCOWNERHISTORY ownerhistory,
                                          IFCLABEL name,
                                          IFCTEXT description,
                                          IFCIDENTIFIER applicableoccurrence,
                                          List<IFCPROPERTYSETDEFINITION> haspropertysets,
                                          List<IFCREPRESENTATIONMAP> representationmaps,
                                          IFCLABEL tag,
                                          IFCLABEL elementtype
                                         )
    {
        setGlobalId(           globalid          );
        setOwnerHistory(       ownerhistory      );
        setName(               name              );
        setDescription(        description       );
        setApplicableOccurrence(applicableoccurrence);
        setHasPropertySets(    haspropertysets   );
        setRepresentationMaps( representationmaps);
        setTag(                tag               );
        setElementType(        elementtype       );
    }

    /**
     * Needs at least nine entries: a shorter list makes get throw IndexOutOfBoundsException, and a
     * wrong class throws ClassCastException. A null entry passes its cast and is stored as null,
     * and entries past index 8 are ignored.
     */
    public void setAllAttributes(List parameters)
    {
        setGlobalId(           (IFCGLOBALLYUNIQUEID)parameters.get(0));
        setOwnerHistory(       (IFCOWNERHISTORY)parameters.get(1));
        setName(               (IFCLABEL)parameters.get(2));
        setDescription(        (IFCTEXT)parameters.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)parameters.get(4));
        setHasPropertySets(    (List)parameters.get(5));
        setRepresentationMaps( (List)parameters.get(6));
        setTag(                (IFCLABEL)parameters.get(7));
        setElementType(        (IFCLABEL)parameters.get(8));

    }
    /**
     * Returns 18 entries in a new list; feeding it back into setAllAttributes restores only
     * indexes 0 to 8.
     */
    public List getAllAttributes()
    {
        ArrayList result = new ArrayList();
        result.add( getGlobalId(             ));
        result.add( getOwnerHistory(         ));
        result.add( getName(                 ));
        result.add( getDescription(          ));
        result.add( getApplicableOccurrence(  ));
        result.add( getHasPropertySets(      ));
        result.add( getRepresentationMaps(   ));
        result.add( getTag(                  ));
        result.add( getElementType(           ));
        // Indexes 9 to 17 come from inherited getters that setAllAttributes never sets.
        result.add( getHasAssignments(       ));
        result.add( getNests(                ));
        result.add( getIsNestedBy(           ));
        result.add( getHasContext(           ));
        result.add( getIsDecomposedBy(       ));
        result.add( getDecomposes(           ));
        result.add( getHasAssociations(      ));
        result.add( getTypes(                ));
        result.add( getReferencedBy(         ));
        return result;
    }
}
