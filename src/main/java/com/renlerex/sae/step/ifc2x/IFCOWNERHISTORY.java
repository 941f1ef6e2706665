/*
 * Records ownership and change details for another object. It holds the owning user and
 * application, a state, a change action, the last modifying user and application, and two
 * timestamps. The constructor, setAllAttributes and getAllAttributes all handle the eight fields
 * in one fixed order, indices 0 to 7. Unlike the entity classes that add inherited values,
 * getAllAttributes returns exactly those eight. Passing its result straight to setAllAttributes
 * therefore restores every field.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

//////////////////////// ENTITY ///////////////////////////
public class IFCOWNERHISTORY extends SuperRoot
{

  //////////////////////// MEMBERS ///////////////////////////
  protected IFCPERSONANDORGANIZATION owningUser;
  /**
   * owningUser and lastModifyingUser share a type, as do the two application fields and the two
   * timestamp fields, so a swap within a pair passes every cast unnoticed.
   */
  protected IFCAPPLICATION owningApplication;
  protected IFCSTATEENUM state;
  protected IFCCHANGEACTIONENUM changeAction;
  protected IFCTIMESTAMP lastModifiedDate;
  protected IFCPERSONANDORGANIZATION lastModifyingUser;
  protected IFCAPPLICATION lastModifyingApplication;
  protected IFCTIMESTAMP creationDate;

  //         Constructors       ----------
  public IFCOWNERHISTORY ()
  {
  }

  /**
   * Calls the setters in list order (index 0 through 7), so it matches what setAllAttributes
   * produces from the same values.
   */
  public IFCOWNERHISTORY (IFCPERSONANDORGANIZATION pOwningUser,
                          IFCAPPLICATION pOwningApplication,
                          IFCSTATEENUM pState,
                          IFCCHANGEACTIONENUM pChangeAction,
                          IFCTIMESTAMP pLastModifiedDate,
                          IFCPERSONANDORGANIZATION pLastModifyingUser,
                          IFCAPPLICATION pLastModifyingApplication,
                          IFCTIMESTAMP pCreationDate)
  {
    setOwningUser (pOwningUser);
    setOwningApplication (pOwningApplication);
    setState (pState);
    setChangeAction (pChangeAction);
    setLastModifiedDate (pLastModifiedDate);
    setLastModifyingUser (pLastModifyingUser);
    setLastModifyingApplication (pLastModifyingApplication);
    setCreationDate (pCreationDate);
  }
  //          Methods       ----------

  @Override
  public void setAllAttributes (List pAttributes)
  {
    // Needs at least eight entries; a shorter list throws IndexOutOfBoundsException, and a wrong
    // type throws ClassCastException. Because paired fields share a type, index order is the only
    // thing keeping them apart.
    setOwningUser ((IFCPERSONANDORGANIZATION)pAttributes.get (0));
    setOwningApplication ((IFCAPPLICATION)pAttributes.get (1));
    setState ((IFCSTATEENUM)pAttributes.get (2));
    setChangeAction ((IFCCHANGEACTIONENUM)pAttributes.get (3));
    setLastModifiedDate ((IFCTIMESTAMP)pAttributes.get (4));
    setLastModifyingUser ((IFCPERSONANDORGANIZATION)pAttributes.get (5));
    setLastModifyingApplication ((IFCAPPLICATION)pAttributes.get (6));
    setCreationDate ((IFCTIMESTAMP)pAttributes.get (7));
  }

  @Override
  public List getAllAttributes ()
  {
	// Builds a fresh list on each call in the same order that setAllAttributes reads, so the two
	// methods round-trip without loss.
	List attrs = new ArrayList ();
    // add items to the attribute list - Superclass attributes first.
    attrs.add (getOwningUser ());
    attrs.add (getOwningApplication ());
    attrs.add (getState ());
    attrs.add (getChangeAction ());
    attrs.add (getLastModifiedDate ());
    attrs.add (getLastModifyingUser ());
    attrs.add (getLastModifyingApplication ());
    attrs.add (getCreationDate ());
    return attrs;
  }

  public void setOwningUser (IFCPERSONANDORGANIZATION pOwningUser)
  {
    // Each setter only assigns the field, with no null check and no link between fields such as
    // ordering the two timestamps.
    owningUser = pOwningUser;
  }

  public IFCPERSONANDORGANIZATION getOwningUser ()
  {
    return owningUser;
  }

  public void setOwningApplication (IFCAPPLICATION pOwningApplication)
  {
    owningApplication = pOwningApplication;
  }

  public IFCAPPLICATION getOwningApplication ()
  {
    return owningApplication;
  }

  public void setState (IFCSTATEENUM pState)
  {
    state = pState;
  }

  public IFCSTATEENUM getState ()
  {
    return state;
  }

  public void setChangeAction (IFCCHANGEACTIONENUM pChangeAction)
  {
    changeAction = pChangeAction;
  }

  public IFCCHANGEACTIONENUM getChangeAction ()
  {
    return changeAction;
  }

  public void setLastModifiedDate (IFCTIMESTAMP pLastModifiedDate)
  {
    lastModifiedDate = pLastModifiedDate;
  }

  public IFCTIMESTAMP getLastModifiedDate ()
  {
    return lastModifiedDate;
  }

  public void setLastModifyingUser (IFCPERSONANDORGANIZATION pLastModifyingUser)
  {
    lastModifyingUser = pLastModifyingUser;
  }

  public IFCPERSONANDORGANIZATION getLastModifyingUser ()
  {
    return lastModifyingUser;
  }

  public void setLastModifyingApplication (IFCAPPLICATION pLastModifyingApplication)
  {
    lastModifyingApplication = pLastModifyingApplication;
  }

  public IFCAPPLICATION getLastModifyingApplication ()
  {
    return lastModifyingApplication;
  }

  public void setCreationDate (IFCTIMESTAMP pCreationDate)
  {
    creationDate = pCreationDate;
  }

  public IFCTIMESTAMP getCreationDate ()
  {
    return creationDate;
  }

}

//////////////////////// ENTITY ///////////////////////////
