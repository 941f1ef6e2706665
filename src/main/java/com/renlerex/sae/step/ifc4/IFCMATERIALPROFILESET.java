/*
 * Named set of material profiles, optionally tied to a composite profile. The profile list is
 * stored as given and reads back as an immutable empty list while null. setAllAttributes reads
 * four values: name, description, profiles, composite profile. getAllAttributes returns those four
 * followed by the three inherited relation lists, seven entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCMATERIALPROFILESET extends IFCMATERIALDEFINITION
{
  protected IFCLABEL name;
  protected IFCTEXT description;
  /**
   * Holds the caller's list itself, not a copy, so edits the caller makes afterwards show up here.
   */
  protected List<IFCMATERIALPROFILE> materialProfiles = null;
  protected IFCCOMPOSITEPROFILEDEF compositeProfile;

  public IFCMATERIALPROFILESET()
  {

  }

  public IFCMATERIALPROFILESET(IFCLABEL name,
                               IFCTEXT description,
                               List<IFCMATERIALPROFILE> materialProfiles,
                               IFCCOMPOSITEPROFILEDEF compositeProfile)
  {
    setName(name);
    setDescription(description);
    setMaterialProfiles(materialProfiles);
    setCompositeProfile(compositeProfile);
  }

  /**
   * Index 2 is cast to the raw List type, so its elements are not checked here. A wrong element
   * type fails only later, when an element is read as IFCMATERIALPROFILE.
   */
  public void setAllAttributes(List values)
  {
    setName((IFCLABEL)values.get(0));
    setDescription((IFCTEXT)values.get(1));
    setMaterialProfiles((List)values.get(2));
    setCompositeProfile((IFCCOMPOSITEPROFILEDEF)values.get(3));
  }

  public List getAllAttributes()
  {
    List result = new ArrayList();
    result.add(this.getName());
    result.add(this.getDescription());
    result.add(this.getMaterialProfiles());
    result.add(this.getCompositeProfile());
    result.add(this.getAssociatedTo());
    result.add(this.getHasExternalReferences());
    result.add(this.getHasProperties());
    return result;
  }

  public void setName(IFCLABEL name)
  {
    this.name = name;
  }

  public IFCLABEL getName()
  {
    return name;
  }

  public void setDescription(IFCTEXT description)
  {
    this.description = description;
  }

  public IFCTEXT getDescription()
  {
    return description;
  }

  public void setMaterialProfiles(List<IFCMATERIALPROFILE> materialProfiles)
  {
    this.materialProfiles = materialProfiles;
  }

  public List<IFCMATERIALPROFILE> getMaterialProfiles()
  {
    if (materialProfiles == null) {
        return Collections.emptyList();
    } else {
        return materialProfiles;
    }
  }

  public void setCompositeProfile(IFCCOMPOSITEPROFILEDEF compositeProfile)
  {
    this.compositeProfile = compositeProfile;
  }

  public IFCCOMPOSITEPROFILEDEF getCompositeProfile()
  {
    return compositeProfile;
  }
}
