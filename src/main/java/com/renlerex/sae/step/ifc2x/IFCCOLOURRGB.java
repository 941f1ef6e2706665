/*
 * Holds an RGB colour as three normalised-ratio channels, plus a name taken from the
 * colour-specification parent. setAllAttributes accepts either the full four-value list that
 * getAllAttributes returns or a three-value list without the name.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCOLOURRGB
        extends IFCCOLOURSPECIFICATION
        implements IFCCOLOURORFACTOR {

    protected IFCNORMALISEDRATIOMEASURE red;
    protected IFCNORMALISEDRATIOMEASURE green;
    protected IFCNORMALISEDRATIOMEASURE blue;

    public IFCCOLOURRGB() {
    }

    public IFCCOLOURRGB(IFCLABEL name,
                        IFCNORMALISEDRATIOMEASURE red,
                        IFCNORMALISEDRATIOMEASURE green,
                        IFCNORMALISEDRATIOMEASURE blue) {
        this.setName(name);
        this.setRed(red);
        this.setGreen(green);
        this.setBlue(blue);
    }

    /**
     * With three entries, the first is read as the red channel: its label text is parsed as a
     * double, 0.0 when the label is null, and wrapped in a ratio measure, so "0.5" gives red 0.5.
     * Non-numeric text throws NumberFormatException, and the name is left unchanged.
     */
    public void setAllAttributes(List al) {
        if (al.size() == 3) {
            IFCLABEL nameLabel = (IFCLABEL) al.get(0);
            double nameValue = 0.0;
            if (nameLabel != null) {
                nameValue = Double.parseDouble(nameLabel.getStringValue());
            }
            IFCRATIOMEASURE ratioMeasure = new IFCRATIOMEASURE(nameValue);
            this.setRed(new IFCNORMALISEDRATIOMEASURE(ratioMeasure));
            this.setGreen((IFCNORMALISEDRATIOMEASURE) al.get(1));
            this.setBlue((IFCNORMALISEDRATIOMEASURE) al.get(2));
        } else {
            this.setName((IFCLABEL) al.get(0));
            this.setRed((IFCNORMALISEDRATIOMEASURE) al.get(1));
            this.setGreen((IFCNORMALISEDRATIOMEASURE) al.get(2));
            this.setBlue((IFCNORMALISEDRATIOMEASURE) al.get(3));
        }
    }

    public List getAllAttributes() {
        ArrayList al = new ArrayList();
        al.add(this.getName());
        al.add(this.getRed());
        al.add(this.getGreen());
        al.add(this.getBlue());
        return al;
    }

    public void setRed(IFCNORMALISEDRATIOMEASURE red) {
        this.red = red;
    }

    public IFCNORMALISEDRATIOMEASURE getRed() {
        return this.red;
    }

    public void setGreen(IFCNORMALISEDRATIOMEASURE green) {
        this.green = green;
    }

    public IFCNORMALISEDRATIOMEASURE getGreen() {
        return this.green;
    }

    public void setBlue(IFCNORMALISEDRATIOMEASURE blue) {
        this.blue = blue;
    }

    public IFCNORMALISEDRATIOMEASURE getBlue() {
        return this.blue;
    }

}
