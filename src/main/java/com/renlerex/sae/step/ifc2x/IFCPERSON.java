/*
 * Holds one person record as a set of attributes, with identifier, names, titles, roles and
 * addresses, plus a back-reference list of person-and-organization links. The values can be filled
 * through the full constructor, through the individual setters, or positionally through
 * setAllAttributes. getAllAttributes reads them back in the same order and adds the back-reference
 * at the end.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.List;

/** default implementation for type IFCPERSON */
public class IFCPERSON extends SuperRoot implements IFCACTORSELECT,IFCOBJECTREFERENCESELECT
{
  protected IFCIDENTIFIER id;
  protected IFCLABEL familyName;
  protected IFCLABEL givenName;
  /**
   * The list-valued fields start as empty vectors, but the full constructor and setAllAttributes
   * overwrite them with whatever is passed in, including null.
   */
  protected IFCLABEL_VECTOR middleNames = new IFCLABEL_VECTOR();
  protected IFCLABEL_VECTOR prefixTitles = new IFCLABEL_VECTOR();
  protected IFCLABEL_VECTOR suffixTitles = new IFCLABEL_VECTOR();
  protected IFCACTORROLE_VECTOR roles = new IFCACTORROLE_VECTOR();
  protected IFCADDRESS_VECTOR addresses = new IFCADDRESS_VECTOR();
  /**
   * Neither constructor nor setAllAttributes sets this field, so it stays null until setEngagedIn
   * is called.
   */
  protected IFCPERSONANDORGANIZATION_VECTOR engagedIn = null; // INVERSE
  public IFCPERSON()
  {
  }
  public IFCPERSON(IFCIDENTIFIER id,IFCLABEL familyName,IFCLABEL givenName,IFCLABEL_VECTOR middleNames,IFCLABEL_VECTOR prefixTitles,IFCLABEL_VECTOR suffixTitles,IFCACTORROLE_VECTOR roles,IFCADDRESS_VECTOR addresses)
  {
    setId(id);
    setFamilyName(familyName);
    setGivenName(givenName);
    setMiddleNames(middleNames);
    setPrefixTitles(prefixTitles);
    setSuffixTitles(suffixTitles);
    setRoles(roles);
    setAddresses(addresses);
  }
  /**
   * Reads list positions 0 to 7 in declaration order. A list with fewer than eight entries throws
   * IndexOutOfBoundsException, and an entry of the wrong type throws ClassCastException partway
   * through, leaving the earlier fields already set.
   */
  public void setAllAttributes(List lst)
  {
    setId((IFCIDENTIFIER)lst.get(0));
    setFamilyName((IFCLABEL)lst.get(1));
    setGivenName((IFCLABEL)lst.get(2));
    setMiddleNames((IFCLABEL_VECTOR)lst.get(3));
    setPrefixTitles((IFCLABEL_VECTOR)lst.get(4));
    setSuffixTitles((IFCLABEL_VECTOR)lst.get(5));
    setRoles((IFCACTORROLE_VECTOR)lst.get(6));
    setAddresses((IFCADDRESS_VECTOR)lst.get(7));
  }
  /**
   * Returns nine entries, the eight settable attributes followed by engagedIn at index 8. Passing
   * this list to setAllAttributes restores the first eight and ignores engagedIn.
   */
  public java.util.List getAllAttributes()
  {
    java.util.List lst = new java.util.ArrayList();
    lst.add(getId());
    lst.add(getFamilyName());
    lst.add(getGivenName());
    lst.add(getMiddleNames());
    lst.add(getPrefixTitles());
    lst.add(getSuffixTitles());
    lst.add(getRoles());
    lst.add(getAddresses());
    lst.add(getEngagedIn());
    return lst;
  }
  public void setId(IFCIDENTIFIER val)
  {
    id=val;
  }
  public IFCIDENTIFIER getId()
  {
    return id;
  }
  public void setFamilyName(IFCLABEL val)
  {
    familyName=val;
  }
  public IFCLABEL getFamilyName()
  {
    return familyName;
  }
  public void setGivenName(IFCLABEL val)
  {
    givenName=val;
  }
  public IFCLABEL getGivenName()
  {
    return givenName;
  }
  public void setMiddleNames(IFCLABEL_VECTOR val)
  {
    middleNames=val;
  }
  public IFCLABEL_VECTOR getMiddleNames()
  {
    return middleNames;
  }
  public void setPrefixTitles(IFCLABEL_VECTOR val)
  {
    prefixTitles=val;
  }
  public IFCLABEL_VECTOR getPrefixTitles()
  {
    return prefixTitles;
  }
  public void setSuffixTitles(IFCLABEL_VECTOR val)
  {
    suffixTitles=val;
  }
  public IFCLABEL_VECTOR getSuffixTitles()
  {
    return suffixTitles;
  }
  public void setRoles(IFCACTORROLE_VECTOR val)
  {
    roles=val;
  }
  public IFCACTORROLE_VECTOR getRoles()
  {
    return roles;
  }
  public void setAddresses(IFCADDRESS_VECTOR val)
  {
    addresses=val;
  }
  public IFCADDRESS_VECTOR getAddresses()
  {
    return addresses;
  }
  public void setEngagedIn(IFCPERSONANDORGANIZATION_VECTOR val)
  {
    engagedIn=val;
  }
  public IFCPERSONANDORGANIZATION_VECTOR getEngagedIn()
  {
    return engagedIn;
  }
}
