/*
 * Holds the five attributes of a library-information record and exposes them both through single
 * accessors and as a positional list. setAllAttributes and getAllAttributes share one order (name,
 * version, publisher, versionDate, libraryReference), so a list read from one instance can be
 * handed to another. Implementing IFCLIBRARYSELECT lets it be used wherever that marker type is
 * accepted.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCLIBRARYINFORMATION extends SuperRoot implements IFCLIBRARYSELECT {


	protected IFCLABEL name;
	protected IFCLABEL version;
	protected IFCORGANIZATION publisher;
	protected IFCCALENDARDATE versionDate;
	/**
	 * Starts as an empty vector so a default-constructed record reports an empty list rather than
	 * null; setLibraryReference replaces it outright and may store null.
	 */
	protected IFCLIBRARYREFERENCE_VECTOR libraryReference = new IFCLIBRARYREFERENCE_VECTOR();


	public IFCLIBRARYINFORMATION() {
	}


	/**
	 * Routes every argument through its public setter, so a subclass that overrides a setter also
	 * changes what this constructor does.
	 */
	public IFCLIBRARYINFORMATION(IFCLABEL i_name, IFCLABEL i_version, IFCORGANIZATION i_publisher, IFCCALENDARDATE i_versionDate, IFCLIBRARYREFERENCE_VECTOR i_libraryReference)
	  {
		this.setName(i_name);
		this.setVersion(i_version);
		this.setPublisher(i_publisher);
		this.setVersionDate(i_versionDate);
		this.setLibraryReference(i_libraryReference);
	  }


	@Override
	public void setAllAttributes(List param) {
	  setName((IFCLABEL) param.get(0));
	  setVersion((IFCLABEL) param.get(1));
	  setPublisher((IFCORGANIZATION) param.get(2));
	  setVersionDate((IFCCALENDARDATE) param.get(3));
	  setLibraryReference((IFCLIBRARYREFERENCE_VECTOR) param.get(4));
	  }


	@Override
	public List getAllAttributes() {
	  ArrayList paramList = new ArrayList();
	  paramList.add(getName());
	  paramList.add(getVersion());
	  paramList.add(getPublisher());
	  paramList.add(getVersionDate());
	  paramList.add(getLibraryReference());
	  return paramList;
	}


	public void setName(IFCLABEL pName) {
	  name = pName;
	}


	public IFCLABEL getName() {
	  return name;
	}


	public void setVersion(IFCLABEL pVersion) {
	  version = pVersion;
	}


	public IFCLABEL getVersion() {
	  return version;
	}


	public void setPublisher(IFCORGANIZATION pPublisher) {
	  publisher = pPublisher;
	}


	public IFCORGANIZATION getPublisher() {
	  return publisher;
	}


	public void setVersionDate(IFCCALENDARDATE pVersionDate) {
	  versionDate = pVersionDate;
	}


	public IFCCALENDARDATE getVersionDate() {
	  return versionDate;
	}


	public void setLibraryReference(IFCLIBRARYREFERENCE_VECTOR pLibraryReference) {
	  libraryReference = pLibraryReference;
	}


	public IFCLIBRARYREFERENCE_VECTOR getLibraryReference() {
	  return libraryReference;
	}


}
