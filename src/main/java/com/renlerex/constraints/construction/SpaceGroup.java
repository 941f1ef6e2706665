/*
 * Describes one required group of spaces by classification, type, name, number, a required count
 * and a nominal area with a relative tolerance, and collects the spaces found to fit it.
 * matchesWithArea combines the attribute test in matches with the optional area check in
 * isAreaInRange, whose bounds come from getMinArea and getMaxArea. getDescription renders the set
 * criteria as a localized phrase, using strings looked up for
 * NumberOfSpacesWithRequiredTypeAndSizeConstraint.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;

import java.util.HashSet;

/**
 * Class that represents a space group.
 */
class SpaceGroup {
	
	transient String classification;
	transient String type;
	transient String name;
	transient String number;
	transient HashSet<SSpace> spaces;
	transient double area;
	/**
	 * The required count is kept apart from the size of spaces and is raised only by addToCount.
	 */
	transient int count;
	/**
	 * The tolerance is relative, not absolute: the bounds are area times (1 minus or plus this
	 * value).
	 */
	transient double tolerance;
	
	/**
	 * Null text attributes are stored as empty strings, so later checks can treat an empty value
	 * as no condition.
	 */
	SpaceGroup(String classification, String type, String name,
			String number, int count, double area, double tolerance) {
		this.classification = classification;
		if (this.classification == null) this.classification = "";
		this.type = type;
		if (this.type == null) this.type = "";
		this.name = name;
		if (this.name == null) this.name = "";
		this.number = number;
		if (this.number == null) this.number = "";
		this.spaces = new HashSet<>();
		this.area = area;
		this.count = count;
		this.tolerance = tolerance;
	}

	public int getSpaceCount() {
		return spaces.size();
	}
	
	public int getCount() {
		return count;
	}

	/**
	 * Returns the group's own set, so changes made through it alter the group.
	 */
	public HashSet<SSpace> getSpaces() {
		return spaces;
	}

	public double getArea() {
		return area;
	}

	public void addToCount(int directCount) {
		this.count += directCount;
	}


	public double getTolerance() {
		return tolerance;
	}
	
	/**
	 * The lower bound is area minus area*tolerance, rounded by the square-metre unit; for area 20
	 * and tolerance 0.1 that is 18 before rounding.
	 */
	public double getMinArea() {
		double temp = area - (area*tolerance);
		return AreaUnitType.SQUARE_METER.getRoundedInternalValue(temp);		
	}

	/**
	 * The upper bound mirrors the lower one; area 20 and tolerance 0.1 give 22 before rounding.
	 */
	public double getMaxArea() {
		double temp = area + (area*tolerance);
		return AreaUnitType.SQUARE_METER.getRoundedInternalValue(temp);		
	}

	public String getClassification() {
		return classification;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	/**
	 * A stored attribute that is blank after trimming places no condition; every other one is
	 * tested against the argument with ConstraintUtils.isValueIncluded, and all four must pass.
	 */
	public boolean matches(String classification,	String type, String name, String number) {
		boolean match1 = true;
		boolean match2 = true;
		boolean match3 = true;
		boolean match4 = true;
		if ( this.classification != null && this.classification.trim().length() != 0 ) {
			match1 = ConstraintUtils.isValueIncluded(this.classification, classification, false);
		}
		if ( this.type != null && this.type.trim().length() != 0 ) {
			match2 = ConstraintUtils.isValueIncluded(this.type, type, false);
		}
		if ( this.name != null && this.name.trim().length() != 0 ) {
			match3 = ConstraintUtils.isValueIncluded(this.name, name, false);
		} 
		if ( this.number != null && this.number.trim().length() != 0 ) {
			match4 = ConstraintUtils.isValueIncluded(this.number, number, false);
		}
		return (match1 && match2 && match3 && match4);
	}
	
	/**
	 * The candidate is rounded the same way as the bounds before comparing, and both bounds are
	 * inclusive.
	 */
	public boolean isAreaInRange(double area) {
		double checkVal = AreaUnitType.SQUARE_METER.getRoundedInternalValue(area);
		if ( checkVal < this.getMinArea() ) return false;
		if ( checkVal > this.getMaxArea() ) return false;
		return true;
	}
	
	/**
	 * With byArea false, only the attributes are checked and the area argument is ignored.
	 */
	public boolean matchesWithArea(String classification,	String type, String name, String number, double area, boolean byArea) {
		if ( !this.matches(classification,type, name, number) ) return false;
		if ( !byArea ) return true;
		return this.isAreaInRange(area);
	}
	
	public void addSpace(SSpace space) {
		spaces.add(space);
	}

	public void removeSpace(SSpace space) {
		spaces.remove(space);
	}

	/**
	 * Each included, non-empty attribute adds a localized label, the "is" word and its value. Type
	 * gets "and" only after a classification; name gets a comma when a number will follow and
	 * "and" otherwise; number gets "and" after anything. With all four set, the pattern is C and
	 * T, N and X.
	 */
	public String getDescription(boolean includeClassification, boolean includeType, boolean includeName, boolean includeNumber) {
		StringBuilder returnString = new StringBuilder();
		int conditionsSet = 0;
		if ( includeClassification ) {
			if ( this.classification != null && this.classification.length() > 0 ) {
				returnString.append(Constraint.getString(NumberOfSpacesWithRequiredTypeAndSizeConstraint.class, "classificationIs") + " ");
				returnString.append(Constraint.getString(NumberOfSpacesWithRequiredTypeAndSizeConstraint.class, "isString") + " ");
				returnString.append(this.classification + " ");
				conditionsSet++;
			}
		}
		if ( includeType ) {
			if ( this.type != null && this.type.length() > 0 ) {
				if ( conditionsSet == 1 ) {
					returnString.append(Constraint.getString(NumberOfSpacesWithRequiredTypeAndSizeConstraint.class, "andString") + " ");
				}
				returnString.append(Constraint.getString(NumberOfSpacesWithRequiredTypeAndSizeConstraint.class, "typeIs") + " ");
				returnString.append(Constraint.getString(NumberOfSpacesWithRequiredTypeAndSizeConstraint.class, "isString") + " ");
				returnString.append(this.type + " ");
				conditionsSet++;
			}
		}
		if ( includeName ) {
			if ( this.name != null && this.name.length() > 0 ) {
				if ( conditionsSet > 0 ) {
					if ( includeNumber && (this.number != null && this.number.length() > 0 ) ) {
						returnString.append(", ");
					} else {
						returnString.append(Constraint.getString(NumberOfSpacesWithRequiredTypeAndSizeConstraint.class, "andString") + " ");
					}
				}
				returnString.append(Constraint.getString(NumberOfSpacesWithRequiredTypeAndSizeConstraint.class, "nameIs") + " ");
				returnString.append(Constraint.getString(NumberOfSpacesWithRequiredTypeAndSizeConstraint.class, "isString") + " ");
				returnString.append(this.name + " ");
				conditionsSet++;
			}
		}
		if ( includeNumber ) {
			if ( this.number != null && this.number.length() > 0 ) {
				if ( conditionsSet > 0 ) {
					returnString.append(Constraint.getString(NumberOfSpacesWithRequiredTypeAndSizeConstraint.class, "andString") + " ");
				}
				returnString.append(Constraint.getString(NumberOfSpacesWithRequiredTypeAndSizeConstraint.class, "numberIs") + " ");
				returnString.append(Constraint.getString(NumberOfSpacesWithRequiredTypeAndSizeConstraint.class, "isString") + " ");
				returnString.append(this.number);
			}
		}
		return returnString.toString();
	}

};
