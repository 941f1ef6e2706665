/*
 * Extends the triangulated face set with one extra list of integer flags. setAllAttributes reads
 * the flags at position 5, and getAllAttributes reports them right after the triangle count. All
 * other attributes use the parent's fields and setters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCTRIANGULATEDIRREGULARNETWORK extends IFCTRIANGULATEDFACESET
{
  /**
   * Null until set, and getFlags returns an immutable empty list in that case.
   */
  protected List<IFCINTEGER> flags = null;
  
  public IFCTRIANGULATEDIRREGULARNETWORK()
  {
  }
  
  public IFCTRIANGULATEDIRREGULARNETWORK(IFCCARTESIANPOINTLIST3D coordinates,
                                         List<List<IFCPARAMETERVALUE>> normals,
                                         IFCBOOLEAN closed,
                                         List<List<IFCPOSITIVEINTEGER>> coordIndex,
                                         List<IFCPOSITIVEINTEGER> pnIndex,
                                         List<IFCINTEGER> flags)
  {
    setCoordinates(coordinates);
    setNormals(normals);
    setClosed(closed);
    setCoordIndex(coordIndex);
    setPnIndex(pnIndex);
    setFlags(flags);
  }
  
  /**
   * Needs six entries, and the first five match the parent's order. A five-entry list shaped for
   * the parent throws IndexOutOfBoundsException after its five setters have run.
   */
  @Override
  public void setAllAttributes(List attributes)
  {
    setCoordinates((IFCCARTESIANPOINTLIST3D)attributes.get(0));
    setNormals((List)attributes.get(1));
    setClosed((IFCBOOLEAN)attributes.get(2));
    setCoordIndex((List)attributes.get(3));
    setPnIndex((List)attributes.get(4));
    setFlags((List)attributes.get(5));
  }
  
  /**
   * Returns twelve entries, laid out like the parent's list but with flags inserted at index 7.
   * Each of the four trailing inherited values therefore sits one index higher than in the parent.
   */
  @Override
  public List getAllAttributes()
  {
    ArrayList attributes = new ArrayList();
    attributes.add(getCoordinates());
    attributes.add(getDim());
    attributes.add(getNormals());
    attributes.add(getClosed());
    attributes.add(getCoordIndex());
    attributes.add(getPnIndex());
    attributes.add(getNumberOfTriangles());
    attributes.add(getFlags());
    attributes.add(getLayerAssignment());
    attributes.add(getStyledByItem());
    attributes.add(getHasColours());
    attributes.add(getHasTextures());
    return attributes;
  }
  
  public void setFlags(List<IFCINTEGER> flags)
  {
    this.flags = flags;
  }
  
  public List<IFCINTEGER> getFlags()
  {
    if (this.flags == null)
    {
      return Collections.emptyList();
    }
    return this.flags;
  }
}
