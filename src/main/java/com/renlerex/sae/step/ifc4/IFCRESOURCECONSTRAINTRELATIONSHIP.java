/*
 * Pairs one constraint with a list of related resource objects and adds both to the name and
 * description kept by IFCRESOURCELEVELRELATIONSHIP. setAllAttributes and getAllAttributes use the
 * same four-position layout, so a list read from one object can fill another.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * STEP Class IfcResourceConstraintRelationship
 */

public class IFCRESOURCECONSTRAINTRELATIONSHIP extends IFCRESOURCELEVELRELATIONSHIP
{
    /* Constructors */
    public IFCRESOURCECONSTRAINTRELATIONSHIP()
    {

    }

    public IFCRESOURCECONSTRAINTRELATIONSHIP(IFCLABEL name, IFCTEXT description,
        IFCCONSTRAINT relatingConstraint, List<IFCRESOURCEOBJECTSELECT> relatedResourceObjects)
    {
        setName(name);
        setDescription(description);
        setRelatingConstraint(relatingConstraint);
        setRelatedResourceObjects(relatedResourceObjects);
    }

    /**
     * The cast at index 3 does not check the list's elements, so a wrong element type only shows
     * up when the list is later read. A list with fewer than four entries throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void setAllAttributes(List attributeValues)
    {
        setName((IFCLABEL) attributeValues.get(0));
        setDescription((IFCTEXT) attributeValues.get(1));
        setRelatingConstraint((IFCCONSTRAINT) attributeValues.get(2));
        setRelatedResourceObjects((List<IFCRESOURCEOBJECTSELECT>) attributeValues.get(3));
    }

    @Override
    public List getAllAttributes()
    {
        List attributeValues = new ArrayList();
        attributeValues.add(getName());
        attributeValues.add(getDescription());
        attributeValues.add(getRelatingConstraint());
        attributeValues.add(getRelatedResourceObjects());
        return attributeValues;
    }

    /* Setters and getters */
    public void setRelatingConstraint(IFCCONSTRAINT relatingConstraint)
    {
        this.relatingConstraint = relatingConstraint;
    }

    public IFCCONSTRAINT getRelatingConstraint()
    {
        return relatingConstraint;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setRelatedResourceObjects(List<IFCRESOURCEOBJECTSELECT> relatedResourceObjects)
    {
        this.relatedResourceObjects = relatedResourceObjects;
    }

    public List<IFCRESOURCEOBJECTSELECT> getRelatedResourceObjects()
    {
        // A null list is reported as an immutable empty list, so index 3 of getAllAttributes is
        // never null and callers cannot add to that result.
        if (relatedResourceObjects == null)
        {
            // Nothing to return
            return Collections.emptyList();
        }

        return relatedResourceObjects;
    }

    /* Attributes */
    protected IFCCONSTRAINT relatingConstraint;

    protected List<IFCRESOURCEOBJECTSELECT> relatedResourceObjects = null;

}
