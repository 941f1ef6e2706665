/*
 * Holds a single name label on top of SuperRoot; the constructor, setAllAttributes and
 * getAllAttributes all work with that one slot, so an empty list passed to setAllAttributes throws
 * IndexOutOfBoundsException.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCBOUNDARYCONDITION extends SuperRoot {

	protected IFCLABEL name;

	public IFCBOUNDARYCONDITION() {
	}

	public IFCBOUNDARYCONDITION(IFCLABEL name) {
		setName(name);
	}

	public void setAllAttributes(List list) {
			setName((IFCLABEL)list.get(0));
	}

	public List getAllAttributes() {
		ArrayList list = new ArrayList();
		list.add(getName());
		return list;
	}

	public void setName(IFCLABEL name) {
		this.name = name;
	}
	public IFCLABEL getName() {
		return name;
	}
}
