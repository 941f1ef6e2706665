package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

/**
 * The shear modulus measure is the ratio of the shear stress applied to a material to the resulting deformation in the material caused by a shear stress (Modulus=Stress/Strain). The shear modulus is also known as the modulus of rigidity and the modulus of elasticity in shear.
 * <p>
 * EXPRESS specification:
 * <pre>
 * TYPE IfcShearModulusMeasure = REAL;
 * END_TYPE;
 * </pre>
 */
public class IFCSHEARMODULUSMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {
	/**
	 * Constructor
	 */
	public IFCSHEARMODULUSMEASURE() {
		super();
	}
	
	/**
	 * Constructor
	 * @param param
	 */
	public IFCSHEARMODULUSMEASURE(String param) {
		// The text goes to REAL unchanged, so any parsing and its failure cases belong to REAL.
		super(param);
	}
	
	/**
	 * Constructor
	 * @param param
	 */
	public IFCSHEARMODULUSMEASURE(double param) {
		// Stores the value as a REAL with no range check.
		super(param);
	}
	
}
