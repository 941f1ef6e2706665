/*
 * Stores the associatedTo list and returns it as the only entry of getAllAttributes. Subclasses
 * such as IFCMATERIALPROFILESETUSAGE append the same list as their final entry.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IFC4 MATERIALUSAGEDEFINITION.
 */
@SuppressWarnings( {
    "serial",
    "UnusedDeclaration",
    "ProtectedField",
    "ClassWithoutConstructor",
    "AbstractClassNeverImplemented",
    "MissingSerialVersion"
} )
public class IFCMATERIALUSAGEDEFINITION extends SuperRoot implements IFCMATERIALSELECT {
  public IFCMATERIALUSAGEDEFINITION() {
    super();
  }

  public List getAllAttributes() {
    List attributes = new ArrayList();
		attributes.add(getAssociatedTo());
    return attributes;
  }

	public void setAssociatedTo(List<IFCRELASSOCIATESMATERIAL> associatedTo) {
		this.associatedTo = associatedTo;
	}

	// Null reads as an immutable empty list, so callers never receive null.
	public List<IFCRELASSOCIATESMATERIAL> getAssociatedTo() {
		if (this.associatedTo == null) {
			return Collections.emptyList();
		}
		return this.associatedTo;
	}

	protected List<IFCRELASSOCIATESMATERIAL> associatedTo = null;
}
