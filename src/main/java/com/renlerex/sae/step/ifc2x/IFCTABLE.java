package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.STRING;
import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * An IfcTable is a table/matrix which allows the user to store and include information in a format that the
 * user can define. This is typically a hierarchical structure, with heading rows and columns for each entry.
 */

public class IFCTABLE extends SuperRoot implements IFCMETRICVALUESELECT {

	/** The denomination of a table. */
	protected STRING name;
	
	/** Contains the set of rows of the table. */
	protected IFCTABLEROW_VECTOR rows = new  IFCTABLEROW_VECTOR();
	
	
	/**
	 * Keeps name null and rows as the empty default vector.
	 */
	public IFCTABLE() {
	}

	public IFCTABLE(
		STRING mName,
		IFCTABLEROW_VECTOR mRows
	) {
		setName(mName);
		setRows(mRows);
	}
	

	/*
	 * Takes the attribute list in the right order to set
	 * the object attributes.
	 */
	public void setAllAttributes(List textLine){
		// Index 0 holds the name and index 1 the rows vector.
		setName((STRING)textLine.get(0));
		setRows((IFCTABLEROW_VECTOR)textLine.get(1));
	}

	/*
	 * Returns all attributes corresponding to Ifc tables.
	 */
	public List getAllAttributes() {
		 	// The last three entries are derived values that follow the two explicit attributes.
		 	// setAllAttributes reads only indexes 0 and 1.
		 	List parameters = new ArrayList();
			parameters.add(getName());
			parameters.add(getRows());
			parameters.add(getNumberOfCellsInRow());
			parameters.add(getNumberOfHeadings());
			parameters.add(getNumberOfDataRows());
			return parameters;
	}
	
	/*
	 * Sets the Name attribute.
	 */
	public void setName(STRING mName) {
		name = mName;
	}

	/*
	 * Gets the Name attribute.
	 */
	public STRING getName() {
		return name;
	}

	/*
	 * Sets the Rows attribute.
	 */
	public void setRows(IFCTABLEROW_VECTOR mRows) {
		// Stores the reference as given. Passing null replaces the empty default vector.
		rows = mRows;
	}

	/*
	 * Gets the Rows attribute.
	 */
	public IFCTABLEROW_VECTOR getRows() {
		return rows;
	}
	public INTEGER getNumberOfCellsInRow()
	{
		return null; //TBD
	}
	public INTEGER getNumberOfHeadings()
	{
		return null; //TBD
	}
	public INTEGER getNumberOfDataRows()
	{
		return null; //TBD
	}
}
