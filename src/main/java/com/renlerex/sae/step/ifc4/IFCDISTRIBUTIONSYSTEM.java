/*
 * Models a system grouping that adds a long name and a predefined system type to attributes
 * inherited from its superclasses. The full constructor and setAllAttributes assign seven
 * attributes in one order, with indexes 5 and 6 being the two local fields. getAllAttributes
 * returns those seven, followed by fifteen relationship values. The predefined type uses the same
 * enumeration that IFCDISTRIBUTIONPORT uses for its system type.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDISTRIBUTIONSYSTEM
    extends IFCSYSTEM
{

    /**
     * Assigns nothing, so longName and predefinedType start as null.
     */
    public IFCDISTRIBUTIONSYSTEM()
    {

    }


    /**
     * Argument order matches setAllAttributes, from globalid at index 0 to predefinedtype at index
     * 6.
     */
    public IFCDISTRIBUTIONSYSTEM(IFCGLOBALLYUNIQUEID globalid,
                                 IFCOWNERHISTORY ownerhistory,
                                 IFCLABEL name,
                                 IFCTEXT description,
                                 IFCLABEL objecttype,
                                 IFCLABEL longname,
                                 IFCDISTRIBUTIONSYSTEMENUM predefinedtype
                                )
    {
        setGlobalId(           globalid        );
        setOwnerHistory(       ownerhistory    );
        setName(               name            );
        setDescription(        description     );
        setObjectType(         objecttype      );
        setLongName(           longname        );
        setPredefinedType(     predefinedtype  );
    }

    /**
     * Needs at least seven entries: a shorter list makes get throw IndexOutOfBoundsException, and
     * a wrong class throws ClassCastException. Null entries are stored as null, and entries past
     * index 6 are ignored.
     */
    public void setAllAttributes(List parameters)
    {
        setGlobalId(           (IFCGLOBALLYUNIQUEID)parameters.get(0));
        setOwnerHistory(       (IFCOWNERHISTORY)parameters.get(1));
        setName(               (IFCLABEL)parameters.get(2));
        setDescription(        (IFCTEXT)parameters.get(3));
        setObjectType(         (IFCLABEL)parameters.get(4));
        setLongName(           (IFCLABEL)parameters.get(5));
        // Index 6 must be an IFCDISTRIBUTIONSYSTEMENUM or null, not a port type value.
        setPredefinedType(     (IFCDISTRIBUTIONSYSTEMENUM)parameters.get(6));

    }
    /**
     * Returns 22 entries in a new list; passing it back to setAllAttributes restores only indexes
     * 0 to 6.
     */
    public List getAllAttributes()
    {
        ArrayList result = new ArrayList();
        result.add( getGlobalId(             ));
        result.add( getOwnerHistory(         ));
        result.add( getName(                 ));
        result.add( getDescription(          ));
        result.add( getObjectType(           ));
        result.add( getLongName(             ));
        result.add( getPredefinedType(       ));
        // Indexes 7 to 21 are read from inherited getters and are never written by
        // setAllAttributes.
        result.add( getHasAssignments(       ));
        result.add( getNests(                ));
        result.add( getIsNestedBy(           ));
        result.add( getHasContext(           ));
        result.add( getIsDecomposedBy(       ));
        result.add( getDecomposes(           ));
        result.add( getHasAssociations(      ));
        result.add( getIsDeclaredBy(         ));
        result.add( getDeclares(             ));
        result.add( getIsTypedBy(            ));
        result.add( getIsDefinedBy(          ));
        result.add( getIsGroupedBy(          ));
        result.add( getReferencedInStructures( ));
        result.add( getServicesBuildings(        ));
        result.add( getServicesFacilities(     ));
        return result;
    }




    /**
     * Holds index 5; plain assignment, so null or any label is kept as given.
     */
    protected IFCLABEL longName;

    public void setLongName(IFCLABEL longname)
    {
        longName = longname;
    }
    public IFCLABEL getLongName()
    {
        return longName;
    }


    /**
     * Holds index 6; not linked to the system type stored on any IFCDISTRIBUTIONPORT, so the two
     * can differ.
     */
    protected IFCDISTRIBUTIONSYSTEMENUM predefinedType;

    public void setPredefinedType(IFCDISTRIBUTIONSYSTEMENUM predefinedtype)
    {
        predefinedType = predefinedtype;
    }
    public IFCDISTRIBUTIONSYSTEMENUM getPredefinedType()
    {
        return predefinedType;
    }
}
