/*
 * Holds a STEP boolean as a key string, accepting either the bare letter or the dotted form, and
 * offers shared true and false constants.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.BOOLEAN;

public class IFCBOOLEAN extends BOOLEAN 
 implements IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT, IFCMODULUSOFSUBGRADEREACTIONSELECT, IFCMODULUSOFTRANSLATIONALSUBGRADEREACTIONSELECT, IFCROTATIONALSTIFFNESSSELECT, IFCSIMPLEVALUE, IFCTRANSLATIONALSTIFFNESSSELECT, IFCWARPINGSTIFFNESSSELECT {

	public IFCBOOLEAN(String key)
	{
		// When the key starts with a dot, the first and last characters are stripped, so ".T."
		// becomes "T". An empty key throws StringIndexOutOfBoundsException.
		super((key.charAt(0) == '.') ? key.substring(1, key.length() - 1) : key);
	}

	public boolean getBooleanValue()
	{
		// Returns true only when the key is exactly "T"; any other key gives false.
		return getKey().equals("T");
	}

	public static final IFCBOOLEAN T = new IFCBOOLEAN("T");
	public static final IFCBOOLEAN F = new IFCBOOLEAN("F");
}
