/*
 * Holds a classification system's source, edition, edition date and name, and an inverse list of
 * items. The constructor and setAllAttributes set only the four direct attributes. contains starts
 * as null and changes only through setContains, yet getAllAttributes returns it as a fifth entry.
 * IFCCLASSIFICATIONITEM points back to this class through its itemOf field.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCCLASSIFICATION
	extends		SuperRoot {

	protected	IFCLABEL 				source;
	protected	IFCLABEL 				edition;
	protected	IFCCALENDARDATE 		editionDate;
	protected	IFCLABEL 				name;
	/**
	 * Stays null until setContains is called, so code reading getContains must handle null.
	 */
	protected	IFCCLASSIFICATIONITEM_VECTOR 	contains = null;

	public	IFCCLASSIFICATION(
			) {

		super();

	}

	public	IFCCLASSIFICATION(
			IFCLABEL 										source,
			IFCLABEL 										edition,
			IFCCALENDARDATE 								ifccalendardate,
			IFCLABEL 										name
			) {

		setSource(source);
		setEdition(edition);
		setEditionDate(ifccalendardate);
		setName(name);

	}

	/**
	 * Reads indices 0 to 3 only; the fifth entry that getAllAttributes returns is never read back
	 * here.
	 */
	public void	setAllAttributes(
			List list
			) {

		setSource((IFCLABEL) list.get(0));
		setEdition((IFCLABEL) list.get(1));
		setEditionDate((IFCCALENDARDATE) list.get(2));
		setName((IFCLABEL) list.get(3));

	}

	public List	getAllAttributes() {

		List		list = new ArrayList();

		list.add(getSource());
		list.add(getEdition());
		list.add(getEditionDate());
		list.add(getName());
		list.add(getContains());
		return list;

	}

	public void	setSource(
			IFCLABEL 			ifclabel
			) {

		source = ifclabel;

	}

	public IFCLABEL	getSource() {

		return source;

	}

	public void	setEdition(
			IFCLABEL 			ifclabel
			) {

		edition = ifclabel;

	}

	public IFCLABEL	getEdition() {

		return edition;

	}

	public void	setEditionDate(
			IFCCALENDARDATE 			ifccalendardate
			) {

		editionDate = ifccalendardate;

	}

	public IFCCALENDARDATE	getEditionDate() {

		return editionDate;

	}

	public void	setName(
			IFCLABEL 			ifclabel
			) {

		name = ifclabel;

	}

	public IFCLABEL	getName() {

		return name;

	}

	public void	setContains(
			IFCCLASSIFICATIONITEM_VECTOR ifcclassificationitemVector
			) {

		contains = ifcclassificationitemVector;

	}

	public IFCCLASSIFICATIONITEM_VECTOR	getContains() {

		return contains;

	}

}
