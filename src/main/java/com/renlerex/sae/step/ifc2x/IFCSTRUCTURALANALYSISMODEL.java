/*
 * Holds the attributes of a structural analysis model on top of the inherited system attributes: a
 * predefined type, a plane orientation, and vectors of load groups and result groups.
 * setAllAttributes fills positions 0–8. getAllAttributes returns the same nine positions followed
 * by seven inherited relation values at 9–15.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALANALYSISMODEL extends IFCSYSTEM {

  protected IFCANALYSISMODELTYPEENUM predefinedType;
  protected IFCAXIS2PLACEMENT3D orientationOf2DPlane;
  /**
   * Both group vectors start empty rather than null, so getLoadedBy and getHasResults return a
   * usable vector until a setter replaces it, possibly with null.
   */
  protected IFCSTRUCTURALLOADGROUP_VECTOR loadedBy = new IFCSTRUCTURALLOADGROUP_VECTOR();
  protected IFCSTRUCTURALRESULTGROUP_VECTOR hasResults = new IFCSTRUCTURALRESULTGROUP_VECTOR();

  public IFCSTRUCTURALANALYSISMODEL() {
  }

  /**
   * Passing null for loadedBy or hasResults replaces the empty default vectors with null.
   */
  public IFCSTRUCTURALANALYSISMODEL(IFCGLOBALLYUNIQUEID GlobalId, IFCOWNERHISTORY OwnerHistory, IFCLABEL Name, IFCTEXT Description, IFCLABEL ObjectType, IFCANALYSISMODELTYPEENUM predefinedType, IFCAXIS2PLACEMENT3D orientationOf2DPlane, IFCSTRUCTURALLOADGROUP_VECTOR loadedBy, IFCSTRUCTURALRESULTGROUP_VECTOR hasResults) {
    this.setGlobalId(GlobalId);
    this.setOwnerHistory(OwnerHistory);
    this.setName(Name);
    this.setDescription(Description);
    this.setObjectType(ObjectType);
    this.setPredefinedType(predefinedType);
    this.setOrientationOf2DPlane(orientationOf2DPlane);
    this.setLoadedBy(loadedBy);
    this.setHasResults(hasResults);
  }

  @Override
  public void setAllAttributes(List data) {
    this.setGlobalId((IFCGLOBALLYUNIQUEID)data.get(0));
    this.setOwnerHistory((IFCOWNERHISTORY)data.get(1));
    this.setName((IFCLABEL)data.get(2));
    this.setDescription((IFCTEXT)data.get(3));
    this.setObjectType((IFCLABEL)data.get(4));
    this.setPredefinedType( (IFCANALYSISMODELTYPEENUM )data.get(5));
    this.setOrientationOf2DPlane((IFCAXIS2PLACEMENT3D)data.get(6));
    this.setLoadedBy((IFCSTRUCTURALLOADGROUP_VECTOR)data.get(7));
    this.setHasResults((IFCSTRUCTURALRESULTGROUP_VECTOR)data.get(8));
  }

  @Override
  public List getAllAttributes() {
    ArrayList all = new ArrayList();
    all.add(this.getGlobalId());//0
    all.add(this.getOwnerHistory());//1
    all.add(this.getName());//2
    all.add(this.getDescription());//3
    all.add(this.getObjectType());//4
    all.add(this.getPredefinedType());//5
    all.add(this.getOrientationOf2DPlane());//6
    all.add(this.getLoadedBy());//7
    all.add(this.getHasResults());//8
    all.add(this.getHasAssignments());//9
    all.add(this.getIsDecomposedBy());//10
    all.add(this.getDecomposes());//11
    all.add(this.getHasAssociations());//12
    all.add(this.getIsDefinedBy());//13
    all.add(this.getIsGroupedBy());//14
    all.add(this.getServicesBuildings());//15
    return all;
  }

  public void setPredefinedType(IFCANALYSISMODELTYPEENUM predefinedType) {
    this.predefinedType = predefinedType;
  }

  public IFCANALYSISMODELTYPEENUM getPredefinedType() {
    return predefinedType;
  }

  public void setOrientationOf2DPlane(IFCAXIS2PLACEMENT3D orientationOf2DPlane) {
    this.orientationOf2DPlane = orientationOf2DPlane;
  }

  public IFCAXIS2PLACEMENT3D getOrientationOf2DPlane() {
    return orientationOf2DPlane;
  }

  /**
   * Stores the given vector itself, not a copy, so later changes made by the caller show through
   * getLoadedBy.
   */
  public void setLoadedBy(IFCSTRUCTURALLOADGROUP_VECTOR loadedBy) {
    this.loadedBy = loadedBy;
  }

  public IFCSTRUCTURALLOADGROUP_VECTOR getLoadedBy() {
    return loadedBy;
  }

  public void setHasResults(IFCSTRUCTURALRESULTGROUP_VECTOR hasResults) {
    this.hasResults = hasResults;
  }

  public IFCSTRUCTURALRESULTGROUP_VECTOR getHasResults() {
    return hasResults;
  }


}
