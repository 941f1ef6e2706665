package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * The IfcSymbolStyle defines the appearance, and the size of occurrences of symbols (geometric representations).
 */
public class IFCSYMBOLSTYLE extends IFCPRESENTATIONSTYLE implements IFCPRESENTATIONSTYLESELECT{
	
	/**
	 * The instantiation of a symbol by symbol style definitions. Such definitions 
	 * may include color or light reflectance specifications, representations of different 
	 * types and styles for freehand lines, line type definitions, fill area styles and so on.
	 * 
	 */
	protected IFCSYMBOLSTYLESELECT styleOfSymbol;
	
	/**
	 * Leaves the name and the style null until they are set, for example through setAllAttributes.
	 */
	public IFCSYMBOLSTYLE(){}
	
	public IFCSYMBOLSTYLE(IFCLABEL mName, IFCSYMBOLSTYLESELECT mStyle) {
		setName(mName);
		setStyleOfSymbol(mStyle);
	}

   /** Takes the attribute list in the right order to set
   *  the object attributes.
   */
   public void setAllAttributes(List parameters) {
        // Index 0 holds the name and index 1 the style. A shorter list throws
        // IndexOutOfBoundsException, and a wrongly typed entry throws ClassCastException.
        setName((IFCLABEL) parameters.get(0));
        setStyleOfSymbol((IFCSYMBOLSTYLESELECT) parameters.get(1));
	}

   /** Returns all attributes corresponding to Ifc symbols.
  */
  public List getAllAttributes() {
 		List parameter = new ArrayList();
		// Same order as setAllAttributes, so the returned list can be passed back into it.
		parameter.add(getName());
		parameter.add(getStyleOfSymbol());
		return parameter;
	}
	
	/**
	* Sets the styleOfSymbol attribute.
	*/
	public void setStyleOfSymbol(IFCSYMBOLSTYLESELECT mStyle) {
		styleOfSymbol = mStyle;
	}

	/**
	* Gets the styleOfSymbol attribute.
	*/
	public IFCSYMBOLSTYLESELECT getStyleOfSymbol() {
		return styleOfSymbol;
	}
}
