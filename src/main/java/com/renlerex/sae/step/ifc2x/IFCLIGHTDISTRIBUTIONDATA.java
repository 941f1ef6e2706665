/*
 * Holds one light-distribution sample set: a main plane angle plus vectors of secondary plane
 * angles and luminous intensities. The attributes travel as a positional list, mainPlaneAngle then
 * secondaryPlaneAngle then luminousIntensity, in the same order in setAllAttributes and
 * getAllAttributes. The constructors and setAllAttributes assign every field through its public
 * setter.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCLIGHTDISTRIBUTIONDATA extends SuperRoot {


	/**
	 * Null until set; the no-argument constructor leaves it unassigned.
	 */
	protected IFCPLANEANGLEMEASURE mainPlaneAngle;
	/**
	 * Both vectors start empty rather than null, and nothing here checks that their lengths agree.
	 */
	protected IFCPLANEANGLEMEASURE_VECTOR secondaryPlaneAngle = new IFCPLANEANGLEMEASURE_VECTOR();
	protected IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE_VECTOR luminousIntensity = new IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE_VECTOR();



	public IFCLIGHTDISTRIBUTIONDATA() {
	}



	public IFCLIGHTDISTRIBUTIONDATA(IFCPLANEANGLEMEASURE i_mainPlaneAngle, IFCPLANEANGLEMEASURE_VECTOR i_secondaryPlaneAngle, IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE_VECTOR i_luminousIntensity)
	  {
		this.setMainPlaneAngle(i_mainPlaneAngle);
		this.setSecondaryPlaneAngle(i_secondaryPlaneAngle);
		this.setLuminousIntensity(i_luminousIntensity);
	  }



	@Override
	public void setAllAttributes(List param) {
	  setMainPlaneAngle((IFCPLANEANGLEMEASURE) param.get(0));
	  setSecondaryPlaneAngle((IFCPLANEANGLEMEASURE_VECTOR) param.get(1));
	  setLuminousIntensity((IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE_VECTOR) param.get(2));
	  }



	@Override
	public List getAllAttributes() {
	  ArrayList paramList = new ArrayList();
	  paramList.add(getMainPlaneAngle());
	  paramList.add(getSecondaryPlaneAngle());
	  paramList.add(getLuminousIntensity());
	  return paramList;
	}



	public void setMainPlaneAngle(IFCPLANEANGLEMEASURE pMainPlaneAngle) {
	  mainPlaneAngle = pMainPlaneAngle;
	}



	public IFCPLANEANGLEMEASURE getMainPlaneAngle() {
	  return mainPlaneAngle;
	}



	public void setSecondaryPlaneAngle(IFCPLANEANGLEMEASURE_VECTOR pSecondaryPlaneAngle) {
	  secondaryPlaneAngle = pSecondaryPlaneAngle;
	}



	public IFCPLANEANGLEMEASURE_VECTOR getSecondaryPlaneAngle() {
	  return secondaryPlaneAngle;
	}



	public void setLuminousIntensity(IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE_VECTOR pLuminousIntensity) {
	  luminousIntensity = pLuminousIntensity;
	}



	public IFCLUMINOUSINTENSITYDISTRIBUTIONMEASURE_VECTOR getLuminousIntensity() {
	  return luminousIntensity;
	}


}
