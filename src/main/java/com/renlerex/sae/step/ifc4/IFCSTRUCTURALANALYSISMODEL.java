/*
 * Represents a structural analysis model as a system with a model type, an optional plane
 * orientation, load and result groups, and a shared placement. Its own attributes sit at list
 * indices 5 to 9, after the five inherited ones, and getAllAttributes appends the inherited
 * inverse relations after index 9. Both optional lists are reported as empty rather than null, so
 * an unset LoadedBy or HasResults is written out as an empty list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSTRUCTURALANALYSISMODEL extends IFCSYSTEM {
  // [PredefinedType] : IfcAnalysisModelTypeEnum;
  protected IFCANALYSISMODELTYPEENUM predefinedType; // 5
  // [OrientationOf2DPlane] : optional IfcAxis2Placement3D;
  protected IFCAXIS2PLACEMENT3D orientationOf2DPlane; // 6
  // [LoadedBy] : optional list of IfcStructuralLoadGroup;
  protected List<IFCSTRUCTURALLOADGROUP> loadedBy; // 7
  // [HasResults] : optional list of IfcStructuralResultGroup;
  protected List<IFCSTRUCTURALRESULTGROUP> hasResults; // 8
  // [SharedPlacement] : optional IfcObjectPlacement;
  protected IFCOBJECTPLACEMENT sharedPlacement; // 9


  public IFCSTRUCTURALANALYSISMODEL() {
    super();
    // Marks both optional lists as unset; fields already default to null, so these lines only make
    // that state explicit.
    this.loadedBy = null;
    this.hasResults = null;
  }

  public IFCSTRUCTURALANALYSISMODEL(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
      IFCLABEL name, IFCTEXT description, IFCLABEL objectType,
      IFCANALYSISMODELTYPEENUM predefinedType, IFCAXIS2PLACEMENT3D orientationOf2DPlane,
      List<IFCSTRUCTURALLOADGROUP> loadedBy, List<IFCSTRUCTURALRESULTGROUP> hasResults,
      IFCOBJECTPLACEMENT sharedPlacement) {
    // Sets all ten explicit attributes through their setters, so passing null for either list
    // leaves it unset.
    super();
    setGlobalId(globalId);
    setOwnerHistory(ownerHistory);
    setName(name);
    setDescription(description);
    setObjectType(objectType);
    setPredefinedType(predefinedType);
    setOrientationOf2DPlane(orientationOf2DPlane);
    setLoadedBy(loadedBy);
    setHasResults(hasResults);
    setSharedPlacement(sharedPlacement);
  }

  @Override
  public void setAllAttributes(List attrs) {
    setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
    setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
    setName((IFCLABEL) attrs.get(2));
    setDescription((IFCTEXT) attrs.get(3));
    setObjectType((IFCLABEL) attrs.get(4));
    setPredefinedType((IFCANALYSISMODELTYPEENUM) attrs.get(5));
    setOrientationOf2DPlane((IFCAXIS2PLACEMENT3D) attrs.get(6));
    setLoadedBy((List) attrs.get(7));
    setHasResults((List) attrs.get(8));
    setSharedPlacement((IFCOBJECTPLACEMENT) attrs.get(9));
  }

  @Override
  public List getAllAttributes() {
    ArrayList attrs = new ArrayList();
    attrs.add(getGlobalId()); // 0
    attrs.add(getOwnerHistory()); // 1
    attrs.add(getName()); // 2
    attrs.add(getDescription()); // 3
    attrs.add(getObjectType()); // 4
    attrs.add(getPredefinedType()); // 5
    attrs.add(getOrientationOf2DPlane()); // 6
    // Entries 7 and 8 are never null, because their getters turn null into an empty list.
    attrs.add(getLoadedBy()); // 7
    attrs.add(getHasResults()); // 8
    attrs.add(getSharedPlacement()); // 9
    // Inverse relations follow; setAllAttributes does not read them back.
    attrs.add(getHasAssignments());
    attrs.add(getNests());
    attrs.add(getIsNestedBy());
    attrs.add(getHasContext());
    attrs.add(getIsDecomposedBy());
    attrs.add(getDecomposes());
    attrs.add(getHasAssociations());
    attrs.add(getIsDeclaredBy());
    attrs.add(getDeclares());
    attrs.add(getIsTypedBy());
    attrs.add(getIsDefinedBy());
    attrs.add(getIsGroupedBy());
    attrs.add(getReferencedInStructures());
    attrs.add(getServicesBuildings());
    attrs.add(getServicesFacilities());
    return attrs;
  }

  public void setPredefinedType(IFCANALYSISMODELTYPEENUM predefinedtype) {
    this.predefinedType = predefinedtype;
  }

  public IFCANALYSISMODELTYPEENUM getPredefinedType() {
    return predefinedType;
  }

  public void setOrientationOf2DPlane(IFCAXIS2PLACEMENT3D orientationof2dplane) {
    this.orientationOf2DPlane = orientationof2dplane;
  }

  public IFCAXIS2PLACEMENT3D getOrientationOf2DPlane() {
    return orientationOf2DPlane;
  }

  /**
   * Keeps the given reference without copying, so the caller's later edits to the list are visible
   * here.
   */
  public void setLoadedBy(List<IFCSTRUCTURALLOADGROUP> loadedby) {
    this.loadedBy = loadedby;
  }

  public List<IFCSTRUCTURALLOADGROUP> getLoadedBy() {
    // Returns an immutable empty list when unset; adding to it throws
    // UnsupportedOperationException, so call setLoadedBy with a modifiable list first.
    if (loadedBy == null)
      return Collections.emptyList();
    else
      return loadedBy;
  }

  public void setHasResults(List<IFCSTRUCTURALRESULTGROUP> hasresults) {
    this.hasResults = hasresults;
  }

  public List<IFCSTRUCTURALRESULTGROUP> getHasResults() {
    // Same rule as getLoadedBy: null becomes an immutable empty list.
    if (hasResults == null)
      return Collections.emptyList();
    else
      return hasResults;
  }

  public void setSharedPlacement(IFCOBJECTPLACEMENT sharedplacement) {
    this.sharedPlacement = sharedplacement;
  }

  public IFCOBJECTPLACEMENT getSharedPlacement() {
    return sharedPlacement;
  }

}
