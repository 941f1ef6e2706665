/*
 * Wraps one annotation symbol occurrence as a tile shape for fill-area styles, and moves it into
 * and out of a position-indexed attribute list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFILLAREASTYLETILESYMBOLWITHSTYLE 
  extends IFCGEOMETRICREPRESENTATIONITEM  implements IFCFILLAREASTYLETILESHAPESELECT  
{

  protected IFCANNOTATIONSYMBOLOCCURRENCE symbol;



  public IFCFILLAREASTYLETILESYMBOLWITHSTYLE()
  {
  }


  public IFCFILLAREASTYLETILESYMBOLWITHSTYLE(IFCANNOTATIONSYMBOLOCCURRENCE symbol)
  {
    this.setSymbol(symbol);
  }




  @Override
  public void setAllAttributes(List list)
  {
    // Only position 0 is read, so an empty list throws from List.get and a non-symbol value throws
    // ClassCastException.
    this.setSymbol((IFCANNOTATIONSYMBOLOCCURRENCE)list.get(0));
  }


  @Override
  public List getAllAttributes()
  {
    List list=new ArrayList();
    // The symbol comes first, so this list can be passed back to setAllAttributes; the two
    // inherited entries after it are ignored on that path.
    list.add(getSymbol());
    list.add(getLayerAssignments());
    list.add(getStyledByItem());
    return list;
  }



 
  public void setSymbol(IFCANNOTATIONSYMBOLOCCURRENCE symbol)
  {
    this.symbol=symbol;
  }

  public IFCANNOTATIONSYMBOLOCCURRENCE getSymbol()
  {
    return symbol;
  }


}
