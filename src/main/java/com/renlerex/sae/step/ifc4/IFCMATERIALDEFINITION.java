/*
 * Base class for material definitions, holding three relation lists: associations,
 * external-reference relationships and property sets. Each list field starts null and is filled
 * only through its setter. The getters turn null into an immutable empty list, so getAllAttributes
 * always yields three non-null lists in that order. The layer, layer set, profile and profile set
 * classes here extend it and list these three after their own attributes.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCMATERIALDEFINITION extends SuperRoot
    implements IFCMATERIALSELECT,
               IFCOBJECTREFERENCESELECT,
               IFCRESOURCEOBJECTSELECT
{
  protected List<IFCRELASSOCIATESMATERIAL> associatedTo = null;
  protected List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReferences = null;
  protected List<IFCMATERIALPROPERTIES> hasProperties = null;

  public List getAllAttributes()
  {
    List result = new ArrayList();

    result.add(this.getAssociatedTo());
    result.add(this.getHasExternalReferences());
    result.add(this.getHasProperties());
    return result;
  }

  public void setAssociatedTo(List<IFCRELASSOCIATESMATERIAL> associatedTo)
  {
    this.associatedTo = associatedTo;
  }

  /**
   * Returns the stored list itself, so changes made through it reach this object. While the field
   * is unset it returns the shared Collections.emptyList(), where add throws
   * UnsupportedOperationException, so callers must set a list of their own before adding.
   */
  public List<IFCRELASSOCIATESMATERIAL> getAssociatedTo()
  {
    if (associatedTo == null) {
        return Collections.emptyList();
    } else {
        return associatedTo;
    }
  }

  public void setHasExternalReferences(List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReferences)
  {
    this.hasExternalReferences = hasExternalReferences;
  }

  public List<IFCEXTERNALREFERENCERELATIONSHIP> getHasExternalReferences()
  {
    if (hasExternalReferences == null) {
        return Collections.emptyList();
    } else {
        return hasExternalReferences;
    }
  }

  public void setHasProperties(List<IFCMATERIALPROPERTIES> hasProperties)
  {
    this.hasProperties = hasProperties;
  }

  public List<IFCMATERIALPROPERTIES> getHasProperties()
  {
    if (hasProperties == null) {
        return Collections.emptyList();
    } else {
        return hasProperties;
    }
  }
}
