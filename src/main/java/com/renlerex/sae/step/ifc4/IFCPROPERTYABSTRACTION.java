/*
 * Root for property-like resource entities, holding only a list of external-reference
 * relationships. Its getter returns an immutable empty list while the field is null, and
 * getAllAttributes returns that list as its single entry.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCPROPERTYABSTRACTION extends SuperRoot implements IFCRESOURCEOBJECTSELECT  {
    protected List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReferences = null;

    public List getAllAttributes(){
        List attrs = new ArrayList();
        attrs.add(getHasExternalReferences());
        return attrs;
    }

    public void setHasExternalReferences(List<IFCEXTERNALREFERENCERELATIONSHIP> value) {
        hasExternalReferences = value;
    }

    public List<IFCEXTERNALREFERENCERELATIONSHIP> getHasExternalReferences() {
        if (hasExternalReferences == null)
            return Collections.emptyList();
        else return hasExternalReferences;
    }
}

/* end of IFCPROPERTYABSTRACTION */
