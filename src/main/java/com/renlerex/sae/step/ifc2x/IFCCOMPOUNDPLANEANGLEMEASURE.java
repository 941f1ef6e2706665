/*
 * Stores an angle as four integer parts: degrees, minutes, seconds and millionths of a second,
 * each starting at zero. setAllAttributes accepts either the parts themselves or a list whose
 * first element is the parts list. The getters and setters then read and write each field
 * directly.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.SuperRoot;

import java.util.List;

public class IFCCOMPOUNDPLANEANGLEMEASURE extends SuperRoot implements IFCDERIVEDMEASUREVALUE {
	int degrees = 0;
	int minutes = 0;
	int seconds = 0;
	int millionthSecond = 0;

	public IFCCOMPOUNDPLANEANGLEMEASURE() {
	}

	@Override
	public void setAllAttributes(List instructionattributes) {
        // Unwraps one level of nesting, so for [[10, 20, 30]] the inner list [10, 20, 30] is used.
        if (instructionattributes != null && !instructionattributes.isEmpty() && instructionattributes.get(0) instanceof List) {
            instructionattributes = (List) instructionattributes.get(0);            
        }
        // A null or empty list leaves every field unchanged. Otherwise indexes 0 to 2 must exist
        // and be INTEGER, and index 3 is optional. For [10, 20, 30] the result is degrees 10,
        // minutes 20 and seconds 30, with millionthSecond keeping its earlier value.
        if (instructionattributes != null && !instructionattributes.isEmpty()) {
			degrees = ((INTEGER)instructionattributes.get(0)).getValue();
			minutes = ((INTEGER)instructionattributes.get(1)).getValue();
			seconds = ((INTEGER)instructionattributes.get(2)).getValue();
			if (instructionattributes.size() > 3)
				millionthSecond = ((INTEGER)instructionattributes.get(3)).getValue();
		}
	}

	public int getDegrees() {
        return degrees;
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getMillionthSecond() {
        return millionthSecond;
    }

    public void setMillionthSecond(int millionthSecond) {
        this.millionthSecond = millionthSecond;
    }
}
