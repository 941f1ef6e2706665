/*
 * Pairs one person with one organization and a list of roles. The values are set through the
 * constructor, the setters, or positionally through setAllAttributes. getAllAttributes returns
 * them in that same three-slot order.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.List;

/** default implementation for type IFCPERSONANDORGANIZATION */
public class IFCPERSONANDORGANIZATION extends SuperRoot implements IFCACTORSELECT,IFCOBJECTREFERENCESELECT
{
  protected IFCPERSON thePerson;
  protected IFCORGANIZATION theOrganization;
  protected IFCACTORROLE_VECTOR roles = new IFCACTORROLE_VECTOR();
  public IFCPERSONANDORGANIZATION()
  {
  }
  public IFCPERSONANDORGANIZATION(IFCPERSON thePerson,IFCORGANIZATION theOrganization,IFCACTORROLE_VECTOR roles)
  {
    setThePerson(thePerson);
    setTheOrganization(theOrganization);
    setRoles(roles);
  }
  /**
   * Positions are 0 person, 1 organization, 2 roles. Fewer than three entries throws
   * IndexOutOfBoundsException.
   */
  public void setAllAttributes(List lst)
  {
    setThePerson((IFCPERSON)lst.get(0));
    setTheOrganization((IFCORGANIZATION)lst.get(1));
    setRoles((IFCACTORROLE_VECTOR)lst.get(2));
  }
  /**
   * Has no inverse slot, so the list it returns has the same shape setAllAttributes reads, and the
   * two round-trip exactly.
   */
  public java.util.List getAllAttributes()
  {
    java.util.List lst = new java.util.ArrayList();
    lst.add(getThePerson());
    lst.add(getTheOrganization());
    lst.add(getRoles());
    return lst;
  }
  public void setThePerson(IFCPERSON val)
  {
    thePerson=val;
  }
  public IFCPERSON getThePerson()
  {
    return thePerson;
  }
  public void setTheOrganization(IFCORGANIZATION val)
  {
    theOrganization=val;
  }
  public IFCORGANIZATION getTheOrganization()
  {
    return theOrganization;
  }
  public void setRoles(IFCACTORROLE_VECTOR val)
  {
    roles=val;
  }
  public IFCACTORROLE_VECTOR getRoles()
  {
    return roles;
  }
}
