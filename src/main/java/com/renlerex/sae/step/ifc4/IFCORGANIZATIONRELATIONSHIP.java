/*
 * Holds a relationship that links one relating organization to a list of related organizations,
 * with a name and description set through inherited setters. Values come in through the full
 * constructor or through setAllAttributes. setAllAttributes reads a positional list in the same
 * order that getAllAttributes writes it: name, description, relating organization, related
 * organizations.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCORGANIZATIONRELATIONSHIP extends IFCRESOURCELEVELRELATIONSHIP
{
    protected IFCORGANIZATION relatingOrganization;
    /**
     * Stays null until a list is set. The getter then returns an immutable empty list, so callers
     * never see null, but adding to that substitute throws UnsupportedOperationException.
     */
    protected List<IFCORGANIZATION> relatedOrganizations = null;

    public IFCORGANIZATIONRELATIONSHIP()
    {
    }

    public IFCORGANIZATIONRELATIONSHIP(IFCLABEL name, IFCTEXT description, IFCORGANIZATION _relatingOrganization,
        List<IFCORGANIZATION> _relatedOrganizations)
    {
        this.setName(name);
        setDescription(description);
        setRelatingOrganization(_relatingOrganization);
        setRelatedOrganizations(_relatedOrganizations);
    }

    @Override
    public void setAllAttributes(List allAttributes)
    {
        // Each position is cast without a check. A list shorter than four entries throws
        // IndexOutOfBoundsException, and a wrong type at a position throws ClassCastException. The
        // cast at position 3 is unchecked for element type.
        setName((IFCLABEL)allAttributes.get(0));
        setDescription((IFCTEXT)allAttributes.get(1));
        setRelatingOrganization((IFCORGANIZATION)allAttributes.get(2));
        setRelatedOrganizations((List<IFCORGANIZATION>)allAttributes.get(3));
    }

    @Override
    public List getAllAttributes()
    {
        List list = new ArrayList();
        list.add(getName());
        list.add(getDescription());
        list.add(getRelatingOrganization());
        list.add(getRelatedOrganizations());

        return list;
    }

    public void setRelatingOrganization(IFCORGANIZATION relatingOrganization)
    {
        this.relatingOrganization = relatingOrganization;
    }

    public IFCORGANIZATION getRelatingOrganization()
    {
        return this.relatingOrganization;
    }

    public void setRelatedOrganizations(List<IFCORGANIZATION> relatedOrganizations)
    {
        this.relatedOrganizations = relatedOrganizations;
    }

    public List<IFCORGANIZATION> getRelatedOrganizations()
    {
        if (this.relatedOrganizations == null)
        {
            return Collections.emptyList();
        }
        return this.relatedOrganizations;
    }
}
