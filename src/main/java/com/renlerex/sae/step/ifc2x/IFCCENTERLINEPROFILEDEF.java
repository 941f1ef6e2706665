/*
 * Describes a profile formed by a curve with a thickness, extending an open-profile definition.
 * The constructor and setAllAttributes set the inherited profile type, name and curve, then the
 * thickness. getAllAttributes returns exactly these four values in the same order, so its result
 * can be passed straight back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCENTERLINEPROFILEDEF extends IFCARBITRARYOPENPROFILEDEF {

	/**
	 * Null until a constructor or setter assigns it.
	 */
	protected IFCPOSITIVELENGTHMEASURE thickness;

	public IFCCENTERLINEPROFILEDEF() {
	};

	public IFCCENTERLINEPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCBOUNDEDCURVE curve, IFCPOSITIVELENGTHMEASURE thickness) {
		setProfileType(profileType);
		setProfileName(profileName);
		setCurve(curve);
		setThickness(thickness);
	}

	public void setAllAttributes(List attributes) {
		setProfileType((IFCPROFILETYPEENUM) attributes.get(0));
		setProfileName((IFCLABEL) attributes.get(1));
		setCurve((IFCBOUNDEDCURVE) attributes.get(2));
		setThickness((IFCPOSITIVELENGTHMEASURE) attributes.get(3));
	}

	public List getAllAttributes() {
		List result = new ArrayList();
		result.add(getProfileType());
		result.add(getProfileName());
		result.add(getCurve());
		result.add(getThickness());
		return result;
	}

	public void setThickness(IFCPOSITIVELENGTHMEASURE thickness) {
		this.thickness = thickness;
	}

	public IFCPOSITIVELENGTHMEASURE getThickness() {
		return thickness;
	}
}
