/*
 * Models a port that stores three values of its own, flow direction, predefined port type and
 * system type, next to attributes inherited from its superclasses. The full constructor and
 * setAllAttributes assign ten attributes in one order, with indexes 7 to 9 being the three local
 * fields. getAllAttributes returns those ten, followed by seventeen relationship values read from
 * inherited getters. The three accessor pairs at the end hold the only state this class adds and
 * assign without checks.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDISTRIBUTIONPORT
    extends IFCPORT
{

    /**
     * Sets nothing, so the three local fields start as null and the inherited ones as the
     * superclasses leave them.
     */
    public IFCDISTRIBUTIONPORT()
    {

    }


    /**
     * Argument order matches the indexes of setAllAttributes, from globalid at 0 to systemtype at
     * 9; nulls are stored as given.
     */
    public IFCDISTRIBUTIONPORT(IFCGLOBALLYUNIQUEID globalid,
                               IFCOWNERHISTORY ownerhistory,
                               IFCLABEL name,
                               IFCTEXT description,
                               IFCLABEL objecttype,
                               IFCOBJECTPLACEMENT objectplacement,
                               IFCPRODUCTREPRESENTATION representation,
                               IFCFLOWDIRECTIONENUM flowdirection,
                               IFCDISTRIBUTIONPORTTYPEENUM predefinedtype,
                               IFCDISTRIBUTIONSYSTEMENUM systemtype
                              )
    {
        setGlobalId(           globalid        );
        setOwnerHistory(       ownerhistory    );
        setName(               name            );
        setDescription(        description     );
        setObjectType(         objecttype      );
        setObjectPlacement(    objectplacement );
        setRepresentation(     representation  );
        setFlowDirection(      flowdirection   );
        setPredefinedType(     predefinedtype   );
        setSystemType(         systemtype      );
    }

    /**
     * Requires at least ten entries: fewer makes get throw IndexOutOfBoundsException, and an entry
     * of the wrong class throws ClassCastException. Nulls are stored as null, and anything past
     * index 9 is ignored.
     */
    public void setAllAttributes(List parameters)
    {
        setGlobalId(           (IFCGLOBALLYUNIQUEID)parameters.get(0));
        setOwnerHistory(       (IFCOWNERHISTORY)parameters.get(1));
        setName(               (IFCLABEL)parameters.get(2));
        setDescription(        (IFCTEXT)parameters.get(3));
        setObjectType(         (IFCLABEL)parameters.get(4));
        setObjectPlacement(    (IFCOBJECTPLACEMENT)parameters.get(5));
        setRepresentation(     (IFCPRODUCTREPRESENTATION)parameters.get(6));
        // Indexes 7 to 9 fill this class's own fields; indexes 0 to 6 go to inherited setters.
        setFlowDirection(      (IFCFLOWDIRECTIONENUM)parameters.get(7));
        setPredefinedType(     (IFCDISTRIBUTIONPORTTYPEENUM)parameters.get(8));
        setSystemType(         (IFCDISTRIBUTIONSYSTEMENUM)parameters.get(9));

    }
    /**
     * Returns 27 entries in a new list; only the first ten line up with setAllAttributes, so a
     * round trip restores indexes 0 to 9 and drops the rest.
     */
    public List getAllAttributes()
    {
        ArrayList result = new ArrayList();
        result.add( getGlobalId(             ));
        result.add( getOwnerHistory(         ));
        result.add( getName(                 ));
        result.add( getDescription(          ));
        result.add( getObjectType(           ));
        result.add( getObjectPlacement(      ));
        result.add( getRepresentation(       ));
        result.add( getFlowDirection(        ));
        result.add( getPredefinedType(        ));
        result.add( getSystemType(            ));
        // Indexes 10 to 26 are relationship values that setAllAttributes never sets.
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
        result.add( getReferencedBy(         ));
        result.add( getPositionedRelativeTo( ));
        result.add( getReferencedInStructures( ));
        result.add( getContainedIn(            ));
        result.add( getConnectedFrom(         ));
        result.add( getConnectedTo(           ));
        return result;
    }




    /**
     * Holds index 7 of the attribute list; it stays null until a setter or the full constructor
     * assigns it.
     */
    protected IFCFLOWDIRECTIONENUM flowDirection;

    public void setFlowDirection(IFCFLOWDIRECTIONENUM flowdirection)
    {
        flowDirection = flowdirection;
    }
    public IFCFLOWDIRECTIONENUM getFlowDirection()
    {
        return flowDirection;
    }


    /**
     * Holds index 8, one of the seven IFCDISTRIBUTIONPORTTYPEENUM constants or null.
     */
    protected IFCDISTRIBUTIONPORTTYPEENUM predefinedType;

    public void setPredefinedType(IFCDISTRIBUTIONPORTTYPEENUM predefinedtype)
    {
        predefinedType = predefinedtype;
    }
    public IFCDISTRIBUTIONPORTTYPEENUM getPredefinedType()
    {
        return predefinedType;
    }


    /**
     * Holds index 9, typed with the same IFCDISTRIBUTIONSYSTEMENUM that IFCDISTRIBUTIONSYSTEM uses
     * for its predefined type.
     */
    protected IFCDISTRIBUTIONSYSTEMENUM systemType;

    public void setSystemType(IFCDISTRIBUTIONSYSTEMENUM systemtype)
    {
        systemType = systemtype;
    }
    public IFCDISTRIBUTIONSYSTEMENUM getSystemType()
    {
        return systemType;
    }
}
