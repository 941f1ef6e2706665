/*
 * Collects spaces found on one storey that share a classification, type, name and number, starting
 * from the space passed to the constructor; matches decides whether a further space's storey and
 * attributes belong here, and addSpace then adds it to the set.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SSpace;

import java.util.HashSet;

/**
 * Class that represents a bucket for spaces grouped by storey.
 */
class StoreySpaceGroup {
	
	transient SBuildingStorey storey;
	transient String classification;
	transient String type;
	transient String name;
	transient String number;
	transient HashSet<SSpace> spaces;
	
	/**
	 * The text attributes are stored as given, and matches calls isEmpty on each, so they must not
	 * be null.
	 */
	StoreySpaceGroup(SBuildingStorey storey, String classification, String type, String name, String number, SSpace firstSpace) {
		this.storey = storey;
		this.classification = classification;
		this.type = type;
		this.name = name;
		this.number = number;
		this.spaces = new HashSet<>();
		this.spaces.add(firstSpace);
	}

	public int getSpaceCount() {
		return spaces.size();
	}

	public HashSet<SSpace> getSpaces() {
		return spaces;
	}

	public SBuildingStorey getStorey() {
		return storey;
	}

	public String getName() {
		return type;
	}

	public String getNumber() {
		return name;
	}

	public void addSpace(SSpace space) {
		spaces.add(space);		
	}

	/**
	 * The storey argument must be non-null and equal to this group's storey. Each attribute is
	 * then checked with ConstraintUtils.isValueIncluded, and an empty stored value overrides that
	 * result to a match.
	 */
	public boolean matches(SBuildingStorey storey, String classification, String type, String name, String number) {
		if( ! storey.equals(this.storey) ) return false;
		boolean match1 = true;
		boolean match2 = true;
		boolean match3 = true;
		boolean match4 = true;
		match1 = ConstraintUtils.isValueIncluded(this.classification, classification, false);
		if( this.classification.isEmpty() ) match1 = true;
		match2 = ConstraintUtils.isValueIncluded(this.type, type, false);
		if( this.type.isEmpty() ) match2 = true;
		match3 = ConstraintUtils.isValueIncluded(this.name, name, false);
		if( this.name.isEmpty() ) match3 = true;
		match4 = ConstraintUtils.isValueIncluded(this.number, number, false);
		if( this.number.isEmpty() ) match4 = true;		
		if ( match1 && match2 && match3 && match4 ) return true;
		return false;
	}
};
