/*
 * Base point geometry item, usable where the geometric set and point-or-vertex selects are
 * expected; its attribute list holds only the two inherited relation entries.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPOINT extends IFCGEOMETRICREPRESENTATIONITEM implements IFCGEOMETRICSETSELECT, IFCPOINTORVERTEXPOINT {

    public IFCPOINT() {
    }

    @Override
    public List getAllAttributes() {
        List all = new ArrayList();
        all.add(getLayerAssignments());
        all.add(getStyledByItem());
        return all;
    }
}
