/*
 * Holds one representation: its context, an identifier label, a type label and a list of items. It
 * also holds three lists (representation maps, layer assignments and product representations) that
 * neither the constructor nor setAllAttributes fills; in this class they are set only through
 * their own setters. Each list getter turns an unset field into an empty list. getAllAttributes
 * returns the four settable values first, at the indexes setAllAttributes reads, and then the
 * three other lists.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCREPRESENTATION extends SuperRoot implements IFCLAYEREDITEM {

  protected IFCREPRESENTATIONCONTEXT contextOfItems;

  protected IFCLABEL representationIdentifier;

  protected IFCLABEL representationType;

  /**
   * All four list fields start null, meaning unset. The getters return an empty list in that case,
   * so callers can iterate without null checks.
   */
  protected List<IFCREPRESENTATIONITEM> items = null;

  protected List<IFCREPRESENTATIONMAP> representationMap = null;

  protected List<IFCPRESENTATIONLAYERASSIGNMENT> layerAssignments = null;

  protected List<IFCPRODUCTREPRESENTATION> ofProductRepresentation = null;

  public IFCREPRESENTATION() {}

  /**
   * Stores the items list as given, so later changes the caller makes to it show through getItems.
   */
  public IFCREPRESENTATION(IFCREPRESENTATIONCONTEXT contextOfItems,
    IFCLABEL representationIdentifier, IFCLABEL representationType, List<IFCREPRESENTATIONITEM> items) {
    setContextOfItems(contextOfItems);
    setRepresentationIdentifier(representationIdentifier);
    setRepresentationType(representationType);
    setItems(items);
  }

  public void setAllAttributes(List list) {
    setContextOfItems((IFCREPRESENTATIONCONTEXT) list.get(0));
    setRepresentationIdentifier((IFCLABEL) list.get(1));
    setRepresentationType((IFCLABEL) list.get(2));
    // This is a raw cast, so the list's element types are not checked here. A list holding other
    // objects is stored and fails only when an element is read as IFCREPRESENTATIONITEM.
    setItems((List) list.get(3));
  }

  public List getAllAttributes() {
    List list = new ArrayList();
    list.add(getContextOfItems());
    list.add(getRepresentationIdentifier());
    list.add(getRepresentationType());
    list.add(getItems());
    list.add(getRepresentationMap());
    list.add(getLayerAssignments());
    list.add(getOfProductRepresentation());
    return list;
  }

  public void setContextOfItems(IFCREPRESENTATIONCONTEXT ifcrepresentationcontext) {
    contextOfItems = ifcrepresentationcontext;
  }

  public IFCREPRESENTATIONCONTEXT getContextOfItems() {
    return contextOfItems;
  }

  public void setRepresentationIdentifier(IFCLABEL ifclabel) {
    representationIdentifier = ifclabel;
  }

  public IFCLABEL getRepresentationIdentifier() {
    return representationIdentifier;
  }

  public void setRepresentationType(IFCLABEL ifclabel) {
    representationType = ifclabel;
  }

  public IFCLABEL getRepresentationType() {
    return representationType;
  }

  public void setItems(List<IFCREPRESENTATIONITEM> representationitem) {
    items = representationitem;
  }

  /**
   * A null field yields Collections.emptyList(), which throws UnsupportedOperationException on
   * add. To add items to an unset field, pass a new list to setItems.
   */
  public List<IFCREPRESENTATIONITEM> getItems() {
    if (items == null)
      return Collections.emptyList();
    else
      return items;
  }

  public void setRepresentationMap(List<IFCREPRESENTATIONMAP> representationmap) {
    representationMap = representationmap;
  }

  public List<IFCREPRESENTATIONMAP> getRepresentationMap() {
    if (representationMap == null)
      return Collections.emptyList();
    else
      return representationMap;
  }

  public void setLayerAssignments(List<IFCPRESENTATIONLAYERASSIGNMENT> presentationlayerassignment) {
    layerAssignments = presentationlayerassignment;
  }

  public List<IFCPRESENTATIONLAYERASSIGNMENT> getLayerAssignments() {
    if (layerAssignments == null)
      return Collections.emptyList();
    else
      return layerAssignments;
  }

  public void setOfProductRepresentation(List<IFCPRODUCTREPRESENTATION> productrepresentation) {
    ofProductRepresentation = productrepresentation;
  }

  public List<IFCPRODUCTREPRESENTATION> getOfProductRepresentation() {
    if (ofProductRepresentation == null)
      return Collections.emptyList();
    else
      return ofProductRepresentation;
  }

}
