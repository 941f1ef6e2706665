package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;
import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of an IFCTABLE. ofTable is the back-reference, and only setOfTable sets it.
 */
public class IFCTABLEROW extends SuperRoot {
	/**
	 * rowCells starts as an empty vector. isHeading and ofTable start null.
	 */
	protected IFCVALUE_VECTOR rowCells = new IFCVALUE_VECTOR();
	protected BOOLEAN isHeading;
	protected IFCTABLE ofTable;

	public IFCTABLEROW() {
	}

	public IFCTABLEROW(IFCVALUE_VECTOR mRowCells,BOOLEAN mIsHeading) {
		setRowCells(mRowCells);
		setIsHeading(mIsHeading);
	}

	/*
	 * Takes the attribute list in the right order to set
	 * the object attributes.
	 */
	public void setAllAttributes(List textLine){
		// Reads only the cells and the heading flag. ofTable is never taken from the list.
		setRowCells((IFCVALUE_VECTOR)textLine.get(0));
		setIsHeading((BOOLEAN)textLine.get(1));
	}

	/*
	 * Returns all attributes corresponding to Ifc table rows.
	 */
	public List getAllAttributes() {
		 	List parameters = new ArrayList();
			parameters.add(getRowCells());
			parameters.add(getIsHeading());
			// The back-reference is output only, so passing this list back does not restore it.
			parameters.add(getOfTable());
			return parameters;
	}

	/*
	 * Sets the RowCells attribute.
	 */
	public void setRowCells(IFCVALUE_VECTOR mRowCells) {
		rowCells = mRowCells;
	}

	/*
	 * Gets the RowCells attribute.
	 */
	public IFCVALUE_VECTOR getRowCells() {
		return rowCells;
	}
	/*
	 * Sets the IsHeading attribute.
	 */
	public void setIsHeading(BOOLEAN mIsHeading) {
		isHeading = mIsHeading;
	}

	/*
	 * Gets the IsHeading attribute.
	 */
	public BOOLEAN getIsHeading() {
		return isHeading;
	}
	/*
	 * Sets the OfTable attribute.
	 */
	public void setOfTable(IFCTABLE mOfTable) {
		ofTable = mOfTable;
	}

	/*
	 * Gets the OfTable attribute.
	 */
	public IFCTABLE getOfTable() {
		return ofTable;
	}
}
