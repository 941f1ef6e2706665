/*
 * Describes a section by its type and its start and end profiles, all stored as plain references.
 * The constructor and setAllAttributes fill the three fields through their setters.
 * getAllAttributes returns them in the same order, followed by the inherited external-references
 * value, so its first three entries are valid input for setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSECTIONPROPERTIES
    extends IFCPREDEFINEDPROPERTIES
{
    /**
     * Holds one of the two IFCSECTIONTYPEENUM constants or null; the setter stores whatever it is
     * given.
     */
    protected IFCSECTIONTYPEENUM sectionType;
    protected IFCPROFILEDEF startProfile;
    protected IFCPROFILEDEF endProfile;

    public IFCSECTIONPROPERTIES()
    {
    }

    public IFCSECTIONPROPERTIES(
        IFCSECTIONTYPEENUM IFCREP_sectionType,
        IFCPROFILEDEF IFCREP_startProfile,
        IFCPROFILEDEF IFCREP_endProfile)
    {
        setSectionType(IFCREP_sectionType);
        setStartProfile(IFCREP_startProfile);
        setEndProfile(IFCREP_endProfile);
    }

    /**
     * Needs at least three entries: type, start profile and end profile. An entry of another type
     * fails at its cast with ClassCastException.
     */
    public void setAllAttributes(List SAEP_attributes)
    {
        setSectionType((IFCSECTIONTYPEENUM)SAEP_attributes.get(0));
        setStartProfile((IFCPROFILEDEF)SAEP_attributes.get(1));
        setEndProfile((IFCPROFILEDEF)SAEP_attributes.get(2));
    }

    public List getAllAttributes()
    {
        ArrayList SAEP_list = new ArrayList();
        SAEP_list.add(getSectionType());
        SAEP_list.add(getStartProfile());
        SAEP_list.add(getEndProfile());
        SAEP_list.add(getHasExternalReferences());
        return SAEP_list;
    }

    public void setSectionType(IFCSECTIONTYPEENUM IFCREP_sectionType)
    {
        sectionType = IFCREP_sectionType;
    }

    public IFCSECTIONTYPEENUM getSectionType()
    {
        return sectionType;
    }

    public void setStartProfile(IFCPROFILEDEF IFCREP_startProfile)
    {
        startProfile = IFCREP_startProfile;
    }

    public IFCPROFILEDEF getStartProfile()
    {
        return startProfile;
    }

    public void setEndProfile(IFCPROFILEDEF IFCREP_endProfile)
    {
        endProfile = IFCREP_endProfile;
    }

    public IFCPROFILEDEF getEndProfile()
    {
        return endProfile;
    }
}
