/*
 * Pairs a light-distribution curve kind with a vector of distribution data sets. As an
 * IFCLIGHTDISTRIBUTIONDATASOURCESELECT it can stand in wherever that marker type is accepted. Its
 * two attributes are exchanged by position, the curve first and the data second, in both
 * setAllAttributes and getAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCLIGHTINTENSITYDISTRIBUTION extends SuperRoot implements IFCLIGHTDISTRIBUTIONDATASOURCESELECT {


	protected IFCLIGHTDISTRIBUTIONCURVEENUM lightDistributionCurve;
	/**
	 * Starts empty so a default instance has no data sets rather than a null vector; the setter
	 * may still store null.
	 */
	protected IFCLIGHTDISTRIBUTIONDATA_VECTOR distributionData = new IFCLIGHTDISTRIBUTIONDATA_VECTOR();



	public IFCLIGHTINTENSITYDISTRIBUTION() {
	}



	public IFCLIGHTINTENSITYDISTRIBUTION(IFCLIGHTDISTRIBUTIONCURVEENUM i_lightDistributionCurve, IFCLIGHTDISTRIBUTIONDATA_VECTOR i_distributionData) {
		this.setLightDistributionCurve(i_lightDistributionCurve);
		this.setDistributionData(i_distributionData);
	}



	@Override
	public void setAllAttributes(List param) {
	  setLightDistributionCurve((IFCLIGHTDISTRIBUTIONCURVEENUM) param.get(0));
	  setDistributionData((IFCLIGHTDISTRIBUTIONDATA_VECTOR) param.get(1));
	  }



	@Override
	public List getAllAttributes() {
	  ArrayList paramList = new ArrayList();
	  paramList.add(getLightDistributionCurve());
	  paramList.add(getDistributionData());
	  return paramList;
	}



	public void setLightDistributionCurve(IFCLIGHTDISTRIBUTIONCURVEENUM pLightDistributionCurve) {
	  lightDistributionCurve = pLightDistributionCurve;
	}



	public IFCLIGHTDISTRIBUTIONCURVEENUM getLightDistributionCurve() {
	  return lightDistributionCurve;
	}



	public void setDistributionData(IFCLIGHTDISTRIBUTIONDATA_VECTOR pDistributionData) {
	  distributionData = pDistributionData;
	}



	public IFCLIGHTDISTRIBUTIONDATA_VECTOR getDistributionData() {
	  return distributionData;
	}


}
