package com.renlerex.sae.step.ifc4;

import java.util.Collections;
import java.util.List;

public class IFCSTYLEDITEM extends IFCREPRESENTATIONITEM  {

  protected IFCREPRESENTATIONITEM item;

  /**
   * Null means unset; getStyles reports it as an empty list.
   */
  protected List<IFCSTYLEASSIGNMENTSELECT> styles = null;

  protected IFCLABEL name;

  /**
   * Constructor for IFCSTYLEDITEM.
   */
  public IFCSTYLEDITEM()  {}
  /**
   * Constructor for IFCSTYLEDITEM setting the explicit attributes.
   */
  public IFCSTYLEDITEM(final com.renlerex.sae.step.ifc4.IFCREPRESENTATIONITEM pmItem, final List<com.renlerex.sae.step.ifc4.IFCSTYLEASSIGNMENTSELECT> pmStyles, final com.renlerex.sae.step.ifc4.IFCLABEL pmName)  {
    this.setItem(pmItem);
    this.setStyles(pmStyles);
    this.setName(pmName);
  }

  /**
   * Initializes all the attributes.
   * 
   * @param attrs  the attributes values.
   */
  public void setAllAttributes(final java.util.List attrs) {
    this.setItem((com.renlerex.sae.step.ifc4.IFCREPRESENTATIONITEM) attrs.get(0));
    // The cast checks only that the entry is a List. Its elements are not checked, and the list is
    // stored without copying.
    this.setStyles((java.util.List) attrs.get(1));
    this.setName((com.renlerex.sae.step.ifc4.IFCLABEL) attrs.get(2));
  }

  /**
   * Gets a list of all the attributes.
   *
   * @return the list of attributes.
   */
  public java.util.List getAllAttributes() {
    java.util.List result = new java.util.ArrayList();
    result.add(this.getItem());
    // Never null here: an unset styles list appears as an empty list.
    result.add(this.getStyles());
    result.add(this.getName());
    result.add(this.getLayerAssignment());
    result.add(this.getStyledByItem());
    return result;
  }

  /**
   * Sets the value of the attribute.
   *
   * @param value  the new value.
   */
  public void setItem(final com.renlerex.sae.step.ifc4.IFCREPRESENTATIONITEM value)  {
    this.item = value;
  }

  /**
   * Returns the value of the attribute.
   *
   * @return the value.
   */
  public com.renlerex.sae.step.ifc4.IFCREPRESENTATIONITEM getItem() {
    return this.item;
  }

  /**
   * Sets the value of the attribute.
   *
   * @param value  the new value.
   */
  public void setStyles(final List<com.renlerex.sae.step.ifc4.IFCSTYLEASSIGNMENTSELECT> value)  {
    // Keeps the caller's list itself, so later changes to it show through getStyles.
    this.styles = value;
  }

  /**
   * Returns the value of the attribute, or an empty list when unset.
   *
   * @return the value.
   */
  public List<com.renlerex.sae.step.ifc4.IFCSTYLEASSIGNMENTSELECT> getStyles() {
    // The empty list returned is immutable, so callers cannot add to it, and an unset list cannot
    // be told apart from an empty one.
    if (this.styles == null) {
      return Collections.emptyList();
    }
    return this.styles;
  }

  /**
   * Sets the value of the attribute.
   *
   * @param value  the new value.
   */
  public void setName(final com.renlerex.sae.step.ifc4.IFCLABEL value)  {
    this.name = value;
  }

  /**
   * Returns the value of the attribute.
   *
   * @return the value.
   */
  public com.renlerex.sae.step.ifc4.IFCLABEL getName() {
    return this.name;
  }

};
