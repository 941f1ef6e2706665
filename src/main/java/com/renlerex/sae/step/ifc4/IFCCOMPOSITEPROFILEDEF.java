/*
 * Describes a profile made of several other profiles plus a label, filled either by the
 * four-argument constructor or by setAllAttributes. getProfiles never returns null, so callers can
 * iterate the result without a check.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCCOMPOSITEPROFILEDEF extends IFCPROFILEDEF {

    protected List<IFCPROFILEDEF> profiles = null;

    protected IFCLABEL label;

    public IFCCOMPOSITEPROFILEDEF() {
    }

    public IFCCOMPOSITEPROFILEDEF(IFCPROFILETYPEENUM pprofileType, IFCLABEL pprofileName,
                                  List<IFCPROFILEDEF> pprofiles, IFCLABEL plabel) {
        setProfileType(pprofileType);
        setProfileName(pprofileName);
        setProfiles(pprofiles);
        setLabel(plabel);
    }

    /**
     * Positions 0 to 3 match the first four entries of getAllAttributes. The list at 2 is cast
     * unchecked, so wrong element types only surface when the list is read.
     */
    public void setAllAttributes(List list) {
        setProfileType((IFCPROFILETYPEENUM) list.get(0));
        setProfileName((IFCLABEL) list.get(1));
        setProfiles((List) list.get(2));
        setLabel((IFCLABEL) list.get(3));
    }

    public List getAllAttributes() {
        List list = new ArrayList();
        list.add(getProfileType()); // 0
        list.add(getProfileName()); // 1
        list.add(getProfiles()); // 2
        list.add(getLabel()); // 3
        list.add(getHasExternalReference()); // 4
        list.add(getHasProperties()); // 5
        return list;
    }

    public void setProfiles(List<IFCPROFILEDEF> plist) {
        profiles = plist;
    }

    public List<IFCPROFILEDEF> getProfiles() {
        if (profiles == null) {
            // The empty list is immutable, so adding to it throws UnsupportedOperationException;
            // use setProfiles to attach a list that can grow.
            return Collections.emptyList();
        }
        return profiles;
    }

    public void setLabel(IFCLABEL plabel) {
        label = plabel;
    }

    public IFCLABEL getLabel() {
        return label;
    }
}
