/*
 * Holds a representation context: an identifier label, a type label and a list of the
 * representations placed in it. The constructor and setAllAttributes set only the two labels. The
 * representation list is set separately through its setter and appears as the third entry of
 * getAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCREPRESENTATIONCONTEXT extends SuperRoot {

  protected IFCLABEL contextIdentifier;

  protected IFCLABEL contextType;

  protected List<IFCREPRESENTATION> representationsInContext = null;

  public IFCREPRESENTATIONCONTEXT() {}

  public IFCREPRESENTATIONCONTEXT(IFCLABEL contextIdentifier, IFCLABEL contextType) {
    setContextIdentifier(contextIdentifier);
    setContextType(contextType);
  }

  public void setAllAttributes(List list) {
    setContextIdentifier((IFCLABEL) list.get(0));
    setContextType((IFCLABEL) list.get(1));
  }

  public List getAllAttributes() {
    List list = new ArrayList();
    list.add(getContextIdentifier());
    list.add(getContextType());
    list.add(getRepresentationsInContext());
    return list;
  }

  public void setContextIdentifier(IFCLABEL ifclabel) {
    contextIdentifier = ifclabel;
  }

  public IFCLABEL getContextIdentifier() {
    return contextIdentifier;
  }

  public void setContextType(IFCLABEL ifclabel) {
    contextType = ifclabel;
  }

  public IFCLABEL getContextType() {
    return contextType;
  }

  public void setRepresentationsInContext(List<IFCREPRESENTATION> representation) {
    representationsInContext = representation;
  }

  /**
   * Never returns null. An unset list yields an immutable empty list, while a set list is returned
   * as the same object the setter received.
   */
  public List<IFCREPRESENTATION> getRepresentationsInContext() {
    if (representationsInContext == null)
      return Collections.emptyList();
    else
      return representationsInContext;
  }

}
