/*
 * Adds inner void curves to the closed profile's outer curve and replaces both inherited
 * positional methods. The inner curves go in at index 3, which moves the inherited
 * external-reference and property lists to indices 4 and 5. getAllAttributes therefore returns six
 * entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCARBITRARYPROFILEDEFWITHVOIDS extends IFCARBITRARYCLOSEDPROFILEDEF {
    protected List<IFCCURVE> innerCurves = null;


    public IFCARBITRARYPROFILEDEFWITHVOIDS() {
    }

    public IFCARBITRARYPROFILEDEFWITHVOIDS(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCCURVE outerCurve, List<IFCCURVE> innerCurves) {
        setProfileType(profileType);
        setProfileName(profileName);
        setOuterCurve(outerCurve);
        setInnerCurves(innerCurves);
    }

    public void setAllAttributes(List list) {
        setProfileType((IFCPROFILETYPEENUM) list.get(0));
        setProfileName((IFCLABEL) list.get(1));
        setOuterCurve((IFCCURVE) list.get(2));
        // Needs four entries; a list built for the parent class has only three and throws
        // IndexOutOfBoundsException here.
        setInnerCurves((List<IFCCURVE>) list.get(3));
    }

    public List getAllAttributes() {
        List thisAttr = new ArrayList();
        thisAttr.add(getProfileType());
        thisAttr.add(getProfileName());
        thisAttr.add(getOuterCurve());
        thisAttr.add(getInnerCurves());
        thisAttr.add(getHasExternalReference());
        thisAttr.add(getHasProperties());
        return thisAttr;
    }

    public void setInnerCurves(List<IFCCURVE> innerCurves) {
        this.innerCurves = innerCurves;
    }

    public List<IFCCURVE> getInnerCurves() {
        // A profile without voids reports an immutable empty list.
        if (this.innerCurves == null) {
            return Collections.emptyList();
        }
        return this.innerCurves;
    }

}
