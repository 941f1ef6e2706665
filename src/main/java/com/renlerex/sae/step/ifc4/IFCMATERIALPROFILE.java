/*
 * Pairs a material with a profile definition, adding name, description, priority, category and a
 * back reference to the owning profile set. setAllAttributes and the full constructor share the
 * six-slot order name, description, material, profile, priority, category. getAllAttributes
 * returns those six, then the three inherited relation lists, and finally the owning set: ten
 * entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCMATERIALPROFILE extends IFCMATERIALDEFINITION
{
  protected IFCLABEL name;
  protected IFCTEXT description;
  protected IFCMATERIAL material;
  protected IFCPROFILEDEF profile;
  protected IFCINTEGER priority;
  protected IFCLABEL category;
  /**
   * Neither constructor nor setAllAttributes assigns this, and the profile set's
   * setMaterialProfiles does not either, so it stays null until setToMaterialProfileSet is called.
   */
  protected IFCMATERIALPROFILESET toMaterialProfileSet;

  public IFCMATERIALPROFILE()
  {

  }

  public IFCMATERIALPROFILE(IFCLABEL name, IFCTEXT description, IFCMATERIAL material,
                          IFCPROFILEDEF profile, IFCINTEGER priority, IFCLABEL category)
  {
    setName(name);
    setDescription(description);
    setMaterial(material);
    setProfile(profile);
    setPriority(priority);
    setCategory(category);
  }

  /**
   * Name comes first and material third, unlike the layer classes where material is at index 0, so
   * value lists must be built in this class's own order.
   */
  public void setAllAttributes(List values)
  {
    setName((IFCLABEL)values.get(0));
    setDescription((IFCTEXT)values.get(1));
    setMaterial((IFCMATERIAL)values.get(2));
    setProfile((IFCPROFILEDEF)values.get(3));
    setPriority((IFCINTEGER)values.get(4));
    setCategory((IFCLABEL)values.get(5));
  }

  public List getAllAttributes()
  {
    List result = new ArrayList();
    result.add(this.getName());
    result.add(this.getDescription());
    result.add(this.getMaterial());
    result.add(this.getProfile());
    result.add(this.getPriority());
    result.add(this.getCategory());
    result.add(this.getAssociatedTo());
    result.add(this.getHasExternalReferences());
    result.add(this.getHasProperties());
    result.add(this.getToMaterialProfileSet());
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

  public void setMaterial(IFCMATERIAL material)
  {
    this.material = material;
  }

  public IFCMATERIAL getMaterial()
  {
    return material;
  }

  public void setProfile(IFCPROFILEDEF profile)
  {
    this.profile = profile;
  }

  public IFCPROFILEDEF getProfile()
  {
    return profile;
  }

  public void setPriority(IFCINTEGER priority)
  {
    this.priority = priority;
  }

  public IFCINTEGER getPriority()
  {
    return priority;
  }

  public void setCategory(IFCLABEL category)
  {
    this.category = category;
  }

  public IFCLABEL getCategory()
  {
    return category;
  }

  public void setToMaterialProfileSet(IFCMATERIALPROFILESET toMaterialProfileSet)
  {
    this.toMaterialProfileSet = toMaterialProfileSet;
  }

  public IFCMATERIALPROFILESET getToMaterialProfileSet()
  {
    return toMaterialProfileSet;
  }

}
