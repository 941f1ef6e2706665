/*
 * Provides a closed set of role values as shared constant instances, each built once with the
 * label passed to the ENUMERATION supertype. The constructor is private, so only this class can
 * create instances, and callers choose from these twenty-three constants.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCROLEENUM extends ENUMERATION {

	/**
	 * Each label string is handed to ENUMERATION and the field name is not used by the code, so
	 * renaming a field keeps its label, while editing a string changes the value the constant
	 * carries.
	 */
	public final static IFCROLEENUM SUPPLIER = new IFCROLEENUM("SUPPLIER");
	public final static IFCROLEENUM MANUFACTURER = new IFCROLEENUM("MANUFACTURER");
	public final static IFCROLEENUM CONTRACTOR = new IFCROLEENUM("CONTRACTOR");
	public final static IFCROLEENUM SUBCONTRACTOR = new IFCROLEENUM("SUBCONTRACTOR");
	public final static IFCROLEENUM ARCHITECT = new IFCROLEENUM("ARCHITECT");
	public final static IFCROLEENUM STRUCTURALENGINEER = new IFCROLEENUM("STRUCTURALENGINEER");
	public final static IFCROLEENUM COSTENGINEER = new IFCROLEENUM("COSTENGINEER");
	public final static IFCROLEENUM CLIENT = new IFCROLEENUM("CLIENT");
	public final static IFCROLEENUM BUILDINGOWNER = new IFCROLEENUM("BUILDINGOWNER");
	public final static IFCROLEENUM BUILDINGOPERATOR = new IFCROLEENUM("BUILDINGOPERATOR");
	public final static IFCROLEENUM MECHANICALENGINEER = new IFCROLEENUM("MECHANICALENGINEER");
	public final static IFCROLEENUM ELECTRICALENGINEER = new IFCROLEENUM("ELECTRICALENGINEER");
	public final static IFCROLEENUM PROJECTMANAGER = new IFCROLEENUM("PROJECTMANAGER");
	public final static IFCROLEENUM FACILITIESMANAGER = new IFCROLEENUM("FACILITIESMANAGER");
	public final static IFCROLEENUM CIVILENGINEER = new IFCROLEENUM("CIVILENGINEER");
	public final static IFCROLEENUM COMISSIONINGENGINEER = new IFCROLEENUM("COMISSIONINGENGINEER");
	public final static IFCROLEENUM ENGINEER = new IFCROLEENUM("ENGINEER");
	public final static IFCROLEENUM OWNER = new IFCROLEENUM("OWNER");
	public final static IFCROLEENUM CONSULTANT = new IFCROLEENUM("CONSULTANT");
	public final static IFCROLEENUM CONSTRUCTIONMANAGER = new IFCROLEENUM("CONSTRUCTIONMANAGER");
	public final static IFCROLEENUM FIELDCONSTRUCTIONMANAGER = new IFCROLEENUM("FIELDCONSTRUCTIONMANAGER");
	public final static IFCROLEENUM RESELLER = new IFCROLEENUM("RESELLER");
	/**
	 * USERDEFINED carries no custom text of its own, since this class has no field to hold one.
	 */
	public final static IFCROLEENUM USERDEFINED = new IFCROLEENUM("USERDEFINED");

	private IFCROLEENUM(String s) {
		super(s);
	}

}
