/*
 * Holds a triangulated face set: a coordinate list plus normals, a closed flag and two index
 * lists. The list fields start null, and each list getter replaces null with an immutable empty
 * list so readers need no null check. setAllAttributes takes five values by position, while
 * getAllAttributes also inserts a dimension value at index 1, so the two orders do not line up
 * index for index.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCTRIANGULATEDFACESET extends IFCTESSELLATEDFACESET
{
  /**
   * Null means the value was not given, and getNormals then returns an empty list.
   */
  protected List<List<IFCPARAMETERVALUE>> normals = null;
  protected IFCBOOLEAN closed;
  protected List<List<IFCPOSITIVEINTEGER>> coordIndex = null;
  protected List<IFCPOSITIVEINTEGER> pnIndex = null;
  
  public IFCTRIANGULATEDFACESET()
  {
  }
  
  public IFCTRIANGULATEDFACESET(IFCCARTESIANPOINTLIST3D coordinates,
                                List<List<IFCPARAMETERVALUE>> normals,
                                IFCBOOLEAN closed,
                                List<List<IFCPOSITIVEINTEGER>> coordIndex,
                                List<IFCPOSITIVEINTEGER> pnIndex)
  {
    setCoordinates(coordinates);
    setNormals(normals);
    setClosed(closed);
    setCoordIndex(coordIndex);
    setPnIndex(pnIndex);
  }
  
  /**
   * Needs five entries, by position: coordinates, normals, closed, coordIndex, pnIndex. The raw
   * List casts accept any list, so element types are only checked when elements are read.
   */
  @Override
  public void setAllAttributes(List attributes)
  {
    setCoordinates((IFCCARTESIANPOINTLIST3D)attributes.get(0));
    setNormals((List)attributes.get(1));
    setClosed((IFCBOOLEAN)attributes.get(2));
    setCoordIndex((List)attributes.get(3));
    setPnIndex((List)attributes.get(4));
  }
  
  /**
   * Returns eleven entries. Because getDim sits at index 1, normals is at index 2 here but at
   * index 1 in setAllAttributes, and closed, coordIndex and pnIndex shift the same way. For
   * example, pnIndex is read from index 5 here but must be supplied at index 4 to
   * setAllAttributes.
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
    attributes.add(getLayerAssignment());
    attributes.add(getStyledByItem());
    attributes.add(getHasColours());
    attributes.add(getHasTextures());
    return attributes;
  }
  
  public void setNormals(List<List<IFCPARAMETERVALUE>> normals)
  {
    this.normals = normals;
  }
  
  /**
   * Collections.emptyList is immutable, so adding to the list returned while the field is null
   * throws UnsupportedOperationException. Once the field is set, the caller gets the stored list
   * itself, and changes to it alter this object.
   */
  public List<List<IFCPARAMETERVALUE>> getNormals()
  {
    if (this.normals == null)
    {
      return Collections.emptyList();
    }
    return this.normals;
  }
  
  public void setClosed(IFCBOOLEAN closed)
  {
    this.closed = closed;
  }
  
  public IFCBOOLEAN getClosed()
  {
    return this.closed;
  }
  
  /**
   * Stores the given reference, not a copy, just as the other list setters here do.
   */
  public void setCoordIndex(List<List<IFCPOSITIVEINTEGER>> coordIndex)
  {
    this.coordIndex = coordIndex;
  }
  
  public List<List<IFCPOSITIVEINTEGER>> getCoordIndex()
  {
    if (this.coordIndex == null)
    {
      return Collections.emptyList();
    }
    return this.coordIndex;
  }
  
  public void setPnIndex(List<IFCPOSITIVEINTEGER> pnIndex)
  {
    this.pnIndex = pnIndex;
  }
  
  public List<IFCPOSITIVEINTEGER> getPnIndex()
  {
    if (this.pnIndex == null)
    {
      return Collections.emptyList();
    }
    return this.pnIndex;
  }
  
  public IFCINTEGER getNumberOfTriangles()
  {
    return null;
  }
}
