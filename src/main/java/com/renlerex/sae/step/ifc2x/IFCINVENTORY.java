/*
 * Inventory group: adds a type, a jurisdiction, responsible persons, a last-update date and two
 * cost values to the five identity fields set through inherited setters. setAllAttributes reads
 * eleven positions. getAllAttributes returns those same eleven first, then six more values from
 * inherited getters. A list from getAllAttributes can therefore be passed to setAllAttributes,
 * because the six trailing entries are ignored.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * <b>IfcInventory </b>
 * 
 */
public class  IFCINVENTORY extends IFCGROUP {
  protected IFCINVENTORYTYPEENUM inventoryType;
  protected IFCACTORSELECT jurisdiction;
  /**
   * Starts as a fresh vector, so a default-constructed inventory returns a non-null persons vector
   * until a setter replaces it.
   */
  protected IFCPERSON_VECTOR responsiblePersons = new IFCPERSON_VECTOR ();
  protected IFCCALENDARDATE lastUpdateDate;
  protected IFCCOSTVALUE currentValue;
  protected IFCCOSTVALUE originalValue;

  public IFCINVENTORY() {
  }

  /**
   * The persons parameter becomes responsiblePersons. Arguments 0 to 4 go to inherited setters,
   * and the order matches the attribute positions below.
   */
  public IFCINVENTORY( 
    IFCGLOBALLYUNIQUEID globalId,
    IFCOWNERHISTORY ownerHistory,
    IFCLABEL name,
    IFCTEXT description,
    IFCLABEL objectType,
    IFCINVENTORYTYPEENUM inventoryType,
    IFCACTORSELECT jurisdiction,
    IFCPERSON_VECTOR persons,
    IFCCALENDARDATE lastUpdateDate,
    IFCCOSTVALUE currentValue,
    IFCCOSTVALUE originalValue
  ) {
    this.setGlobalId( globalId );
    this.setOwnerHistory( ownerHistory );
    this.setName( name );
    this.setDescription( description );
    this.setObjectType( objectType );
    this.setInventoryType( inventoryType );
    this.setJurisdiction( jurisdiction );
    this.setResponsiblePersons( persons );
    this.setLastUpdateDate( lastUpdateDate );
    this.setCurrentValue( currentValue );
    this.setOriginalValue( originalValue );
  }

  @Override
  public void setAllAttributes( List attributes ) {
    // Positions 0 to 10 follow constructor order. A shorter list throws IndexOutOfBoundsException,
    // and a wrong element type throws ClassCastException.
    setGlobalId( (IFCGLOBALLYUNIQUEID)attributes.get(0) );
    setOwnerHistory( (IFCOWNERHISTORY)attributes.get(1) );
    setName( (IFCLABEL)attributes.get(2) );
    setDescription( (IFCTEXT)attributes.get(3) );
    setObjectType( (IFCLABEL)attributes.get(4) );
    setInventoryType( (IFCINVENTORYTYPEENUM)attributes.get(5) );
    setJurisdiction( (IFCACTORSELECT)attributes.get(6) );
    setResponsiblePersons( (IFCPERSON_VECTOR)attributes.get(7) );
    setLastUpdateDate( (IFCCALENDARDATE)attributes.get(8) );
    setCurrentValue( (IFCCOSTVALUE)attributes.get(9) );
    setOriginalValue( (IFCCOSTVALUE)attributes.get(10) );
  }

  @Override
  public List getAllAttributes() {
    // The list always has seventeen entries: indexes 0 to 10 match setAllAttributes, and 11 to 16
    // come from the inherited getters below.
    List attributes = new ArrayList();
    attributes.add( getGlobalId() );
    attributes.add( getOwnerHistory() );
    attributes.add( getName() );
    attributes.add( getDescription() );
    attributes.add( getObjectType() );
    attributes.add( getInventoryType() );
    attributes.add( getJurisdiction() );
    attributes.add( getResponsiblePersons() );
    attributes.add( getLastUpdateDate() );
    attributes.add( getCurrentValue() );
    attributes.add( getOriginalValue() );
    attributes.add( getHasAssignments() );
    attributes.add( getIsDecomposedBy() );
    attributes.add( getDecomposes() );
    attributes.add( getHasAssociations() );
    attributes.add( getIsDefinedBy() );
    attributes.add( getIsGroupedBy() );
    return attributes;
  }

  public void setInventoryType( IFCINVENTORYTYPEENUM inventoryType ) {
    this.inventoryType = inventoryType;
  }

  public IFCINVENTORYTYPEENUM getInventoryType() {
    return this.inventoryType;
  }

  public void setJurisdiction( IFCACTORSELECT jurisdiction ) {
    this.jurisdiction = jurisdiction;
  }

  public IFCACTORSELECT getJurisdiction() {
    return this.jurisdiction;
  }

  /**
   * Stores the given vector itself, so later changes the caller makes to it show up here. Passing
   * null replaces the initial vector with null.
   */
  public void setResponsiblePersons( IFCPERSON_VECTOR responsiblePersons ) {
    this.responsiblePersons = responsiblePersons;
  }

  public IFCPERSON_VECTOR getResponsiblePersons() {
    return this.responsiblePersons;
  }

  public void setLastUpdateDate( IFCCALENDARDATE lastUpdateDate ) {
    this.lastUpdateDate = lastUpdateDate;
  }

  public IFCCALENDARDATE getLastUpdateDate() {
    return this.lastUpdateDate;
  }

  public void setCurrentValue( IFCCOSTVALUE currentValue ) {
    this.currentValue = currentValue;
  }

  public IFCCOSTVALUE getCurrentValue() {
    return this.currentValue;
  }

  public void setOriginalValue( IFCCOSTVALUE originalValue ) {
    this.originalValue = originalValue;
  }

  public IFCCOSTVALUE getOriginalValue() {
    return this.originalValue;
  }
}
