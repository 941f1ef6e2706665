/*
 * Structural linear action entity: twelve positional attributes, none declared here, set through
 * inherited setters. The typed constructor and setAllAttributes assign them in one order, indices
 * 0 to 11, and getAllAttributes returns them in that order followed by fifteen relation getters.
 * Compared with the curve reaction, destabilizingLoad and projectedOrTrue sit at indices 9 and 10,
 * so the predefined type moves to index 11.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALLINEARACTION extends IFCSTRUCTURALCURVEACTION
{
    /**
     * Leaves all attributes unset for later positional filling through setAllAttributes.
     */
    public IFCSTRUCTURALLINEARACTION()
    {
    }

    /**
     * Argument order matches the indices that setAllAttributes reads, so a list built from these
     * arguments in order reproduces the same object.
     */
    public IFCSTRUCTURALLINEARACTION( IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
                   IFCLABEL name,
                   IFCTEXT description,
                   IFCLABEL objectType,
                   IFCOBJECTPLACEMENT objectPlacement,
                   IFCPRODUCTREPRESENTATION representation,
                   IFCSTRUCTURALLOAD appliedLoad,
                   IFCGLOBALORLOCALENUM globalOrLocal,
                   IFCBOOLEAN destabilizingLoad,
                   IFCPROJECTEDORTRUELENGTHENUM projectedOrTrue,
                   IFCSTRUCTURALCURVEACTIVITYTYPEENUM predefinedType
)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setObjectPlacement(objectPlacement);
        this.setRepresentation(representation);
        this.setAppliedLoad(appliedLoad);
        this.setGlobalOrLocal(globalOrLocal);
        this.setDestabilizingLoad(destabilizingLoad);
        this.setProjectedOrTrue(projectedOrTrue);
        this.setPredefinedType(predefinedType);
    }

    /**
     * Needs at least twelve entries. Index 9 must be an IFCBOOLEAN and index 10 an
     * IFCPROJECTEDORTRUELENGTHENUM, otherwise a ClassCastException is thrown after the first nine
     * setters have run. Nulls are accepted at every index.
     */
    public void setAllAttributes(List args)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID)args.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)args.get(1));
        this.setName((IFCLABEL)args.get(2));
        this.setDescription((IFCTEXT)args.get(3));
        this.setObjectType((IFCLABEL)args.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT)args.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION)args.get(6));
        this.setAppliedLoad((IFCSTRUCTURALLOAD)args.get(7));
        this.setGlobalOrLocal((IFCGLOBALORLOCALENUM)args.get(8));
        this.setDestabilizingLoad((IFCBOOLEAN)args.get(9));
        this.setProjectedOrTrue((IFCPROJECTEDORTRUELENGTHENUM)args.get(10));
        this.setPredefinedType((IFCSTRUCTURALCURVEACTIVITYTYPEENUM)args.get(11));
    }

    /*
     * Return attributes and inverse relations in a same order as
     * that in the schema.
     *
     */
    public List getAllAttributes()
    {
        // Each call returns a fresh list of 27 entries: twelve attribute values at indices 0 to
        // 11, then relation getters from index 12 (getHasAssignments) to 26
        // (getAssignedToStructuralItem).
        List attributes = new ArrayList();
    
        attributes.add(this.getGlobalId());
        attributes.add(this.getOwnerHistory());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getObjectType());
        attributes.add(this.getObjectPlacement());
        attributes.add(this.getRepresentation());
        attributes.add(this.getAppliedLoad());
        attributes.add(this.getGlobalOrLocal());
        attributes.add(this.getDestabilizingLoad());
        attributes.add(this.getProjectedOrTrue());
        attributes.add(this.getPredefinedType());
        attributes.add(this.getHasAssignments());
        attributes.add(this.getNests());
        attributes.add(this.getIsNestedBy());
        attributes.add(this.getHasContext());
        attributes.add(this.getIsDecomposedBy());
        attributes.add(this.getDecomposes());
        attributes.add(this.getHasAssociations());
        attributes.add(this.getIsDeclaredBy());
        attributes.add(this.getDeclares());
        attributes.add(this.getIsTypedBy());
        attributes.add(this.getIsDefinedBy());
        attributes.add(this.getReferencedBy());
        attributes.add(this.getPositionedRelativeTo());
        attributes.add(this.getReferencedInStructures());
        attributes.add(this.getAssignedToStructuralItem());

        return attributes;
    }
}
