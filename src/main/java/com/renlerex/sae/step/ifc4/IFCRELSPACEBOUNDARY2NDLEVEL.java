/*
 * Holds one second-level space boundary record: the inherited boundary attributes, a link to one
 * corresponding boundary of the same type, and a list of boundaries that correspond to it. The
 * full constructor and setAllAttributes fill the same eleven values in the same order.
 * getAllAttributes returns those eleven at the same indexes, then the inner boundaries and the
 * corresponds list, for thirteen entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCRELSPACEBOUNDARY2NDLEVEL extends IFCRELSPACEBOUNDARY1STLEVEL {

  /**
   * Comes from the constructor argument ndlevel or from setAllAttributes index 10; the no-argument
   * constructor leaves it null.
   */
  protected IFCRELSPACEBOUNDARY2NDLEVEL correspondingBoundary;

  /**
   * Stays null until setCorresponds is called, and getCorresponds hides that null behind an empty
   * list. Nothing in this class fills it from another boundary's correspondingBoundary.
   */
  protected List<IFCRELSPACEBOUNDARY2NDLEVEL> corresponds = null;

  public IFCRELSPACEBOUNDARY2NDLEVEL() {}

  public IFCRELSPACEBOUNDARY2NDLEVEL(IFCGLOBALLYUNIQUEID ifcgloballyuniqueid,
    IFCOWNERHISTORY ifcownerhistory, IFCLABEL ifclabel, IFCTEXT ifctext,
    IFCSPACEBOUNDARYSELECT ifcspaceboundaryselect, IFCELEMENT ifcelement,
    IFCCONNECTIONGEOMETRY ifcconnectiongeometry,
    IFCPHYSICALORVIRTUALENUM ifcphysicalorvirtualenum,
    IFCINTERNALOREXTERNALENUM ifcinternalorexternalenum,
    IFCRELSPACEBOUNDARY1STLEVEL stlevel, IFCRELSPACEBOUNDARY2NDLEVEL ndlevel) {
    setGlobalId(ifcgloballyuniqueid);
    setOwnerHistory(ifcownerhistory);
    setName(ifclabel);
    setDescription(ifctext);
    setRelatingSpace(ifcspaceboundaryselect);
    setRelatedBuildingElement(ifcelement);
    setConnectionGeometry(ifcconnectiongeometry);
    setPhysicalOrVirtualBoundary(ifcphysicalorvirtualenum);
    setInternalOrExternalBoundary(ifcinternalorexternalenum);
    setParentBoundary(stlevel);
    setCorrespondingBoundary(ndlevel);

  }

  /**
   * Reads positions 0 to 10 and casts each in turn. A shorter list throws
   * IndexOutOfBoundsException, and a wrong type throws ClassCastException after the earlier
   * setters have already run. Null entries are stored as null. Extra entries, such as the two
   * lists getAllAttributes appends, are ignored.
   */
  public void setAllAttributes(List list) {
    setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
    setOwnerHistory((IFCOWNERHISTORY) list.get(1));
    setName((IFCLABEL) list.get(2));
    setDescription((IFCTEXT) list.get(3));
    setRelatingSpace((IFCSPACEBOUNDARYSELECT) list.get(4));
    setRelatedBuildingElement((IFCELEMENT) list.get(5));
    setConnectionGeometry((IFCCONNECTIONGEOMETRY) list.get(6));
    setPhysicalOrVirtualBoundary((IFCPHYSICALORVIRTUALENUM) list.get(7));
    setInternalOrExternalBoundary((IFCINTERNALOREXTERNALENUM) list.get(8));
    setParentBoundary((IFCRELSPACEBOUNDARY1STLEVEL) list.get(9));
    setCorrespondingBoundary((IFCRELSPACEBOUNDARY2NDLEVEL) list.get(10));
  }

  /**
   * Entry 12 comes from getCorresponds, which substitutes an empty list, so that entry is never
   * null here.
   */
  public List getAllAttributes() {
    List list = new ArrayList();
    list.add(getGlobalId());
    list.add(getOwnerHistory());
    list.add(getName());
    list.add(getDescription());
    list.add(getRelatingSpace());
    list.add(getRelatedBuildingElement());
    list.add(getConnectionGeometry());
    list.add(getPhysicalOrVirtualBoundary());
    list.add(getInternalOrExternalBoundary());
    list.add(getParentBoundary());
    list.add(getCorrespondingBoundary());
    list.add(getInnerBoundaries());
    list.add(getCorresponds());
    return list;
  }

  public void setCorrespondingBoundary(IFCRELSPACEBOUNDARY2NDLEVEL correspondingboundary) {
    correspondingBoundary = correspondingboundary;
  }

  public IFCRELSPACEBOUNDARY2NDLEVEL getCorrespondingBoundary() {
    return correspondingBoundary;
  }

  public void setCorresponds(List<IFCRELSPACEBOUNDARY2NDLEVEL> relspaceboundary2ndlevel) {
    corresponds = relspaceboundary2ndlevel;
  }

  public List<IFCRELSPACEBOUNDARY2NDLEVEL> getCorresponds() {
    // Returns the stored list itself, so edits made through it change this object. When the field
    // is null it returns the shared immutable empty list, which rejects add.
    if (corresponds == null)
      return Collections.emptyList();
    else
      return corresponds;
  }

}
