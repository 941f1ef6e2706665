/*
 * Holds an actor role: a predefined role, a user-defined role label and a description, plus a list
 * of external-reference relationships. It can be used wherever IFCRESOURCEOBJECTSELECT is
 * expected. getAllAttributes returns the three own attributes in constructor order, followed by
 * hasExternalReference.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCACTORROLE extends SuperRoot implements IFCRESOURCEOBJECTSELECT {

	protected IFCROLEENUM role;
	protected IFCLABEL userDefinedRole;
	protected IFCTEXT description;
	/**
	 * Stays null until set; the getter turns that null into an empty list.
	 */
	protected List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReference = null;


	public IFCACTORROLE() {
	}

	public IFCACTORROLE(IFCROLEENUM ifcroleenum, IFCLABEL ifclabel, IFCTEXT ifctext) {
		this.setRole(ifcroleenum);
		this.setUserDefinedRole(ifclabel);
		this.setDescription(ifctext);
	}


	/**
	 * Reads indices 0 to 2 only and ignores the fourth entry that getAllAttributes adds, so
	 * hasExternalReference is not restored this way.
	 */
	public void setAllAttributes(List list) {
		this.setRole((IFCROLEENUM)list.get(0));
		this.setUserDefinedRole((IFCLABEL)list.get(1));
		this.setDescription((IFCTEXT)list.get(2));
	}

	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(this.getRole());
		list.add(this.getUserDefinedRole());
		list.add(this.getDescription());
		list.add(this.getHasExternalReference());
		return list;
	}


	public void setRole(IFCROLEENUM role) {
		this.role = role;
	}

	public IFCROLEENUM getRole() {
		return this.role;
	}

	public void setUserDefinedRole(IFCLABEL userDefinedRole) {
		this.userDefinedRole = userDefinedRole;
	}

	public IFCLABEL getUserDefinedRole() {
		return this.userDefinedRole;
	}

	public void setDescription(IFCTEXT description) {
		this.description = description;
	}

	public IFCTEXT getDescription() {
		return this.description;
	}

	public void setHasExternalReference(List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReference) {
		this.hasExternalReference = hasExternalReference;
	}

	/**
	 * The empty list returned for null is immutable, so adding to it throws
	 * UnsupportedOperationException; a list that has been set is returned by reference.
	 */
	public List<IFCEXTERNALREFERENCERELATIONSHIP> getHasExternalReference() {
		if (hasExternalReference == null) {
			return Collections.emptyList();
		} else {
			return this.hasExternalReference;
		}
	}


}
