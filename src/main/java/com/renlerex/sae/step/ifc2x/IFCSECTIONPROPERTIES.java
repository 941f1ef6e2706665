/*
 * Describes a section by a section type and a start and an end profile. The full constructor and
 * setAllAttributes both assign through the setters, and getAllAttributes returns exactly the same
 * three slots in the same order. A list taken from one instance can therefore be passed to
 * setAllAttributes on another.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCSECTIONPROPERTIES extends SuperRoot
{
    protected IFCSECTIONTYPEENUM sectionType;
    protected IFCPROFILEDEF startProfile;
    protected IFCPROFILEDEF endProfile;
    
    /**
     * Leaves all three fields null.
     */
    public IFCSECTIONPROPERTIES() {
    }
    
    public IFCSECTIONPROPERTIES(final IFCSECTIONTYPEENUM sectionType, final IFCPROFILEDEF startProfile, final IFCPROFILEDEF endProfile) {
        this.setSectionType(sectionType);
        this.setStartProfile(startProfile);
        this.setEndProfile(endProfile);
    }
    
    @Override
    public void setAllAttributes(final List list) {
        // Slot 0 is the section type, 1 the start profile and 2 the end profile; a shorter list or
        // a mistyped element throws partway, leaving the earlier fields set.
        this.setSectionType((IFCSECTIONTYPEENUM) list.get(0));
        this.setStartProfile((IFCPROFILEDEF) list.get(1));
        this.setEndProfile((IFCPROFILEDEF) list.get(2));
    }
    
    @Override
    public List getAllAttributes() {
        final ArrayList list = new ArrayList();
        list.add(this.getSectionType());
        list.add(this.getStartProfile());
        list.add(this.getEndProfile());
        return list;
    }
    
    public void setSectionType(final IFCSECTIONTYPEENUM sectionType) {
        this.sectionType = sectionType;
    }
    
    public IFCSECTIONTYPEENUM getSectionType() {
        return this.sectionType;
    }
    
    public void setStartProfile(final IFCPROFILEDEF startProfile) {
        this.startProfile = startProfile;
    }
    
    public IFCPROFILEDEF getStartProfile() {
        return this.startProfile;
    }
    
    /**
     * The end profile is stored as given; nothing here compares it with the start profile or with
     * the section type.
     */
    public void setEndProfile(final IFCPROFILEDEF endProfile) {
        this.endProfile = endProfile;
    }
    
    public IFCPROFILEDEF getEndProfile() {
        return this.endProfile;
    }
}
