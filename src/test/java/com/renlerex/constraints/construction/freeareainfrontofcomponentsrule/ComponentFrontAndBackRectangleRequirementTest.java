/*
 * Opens an IFC model with one door turned 45 degrees and asks for the door's first free area three
 * times: unshifted, shifted 100 sideways and shifted 100 away. Taking the centre of each area's
 * bounds relative to the unshifted one gives two shift vectors. The sideways shift must have
 * length 100 and be perpendicular to the away shift.
 */
package com.renlerex.constraints.construction.freeareainfrontofcomponentsrule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;

import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.Test;

/**
 * The free area in front of a door turned 45 degrees, read from an IFC file, moved sideways and
 * away from the door.
 */
class ComponentFrontAndBackRectangleRequirementTest
{
    @Test
    void aSidewaysShiftIsPerpendicularToTheAwayShift() throws Exception
    {
        BehindLicenceCheck.enter();
        SModel project = HeadlessModels.openAsCurrentProject("/com/renlerex/rules/rotated-door.ifc");
        SDoor door = project.findAll(SDoor.class)[0];
        ComponentFrontAndBackRectangleRequirement requirement =
            new ComponentFrontAndBackRectangleRequirement(new FreeAreaInFrontOfComponentsRule());

        // A bounding box of a turned shape is axis-aligned but moves exactly with the shape, so
        // comparing centres gives the shift.
        Rectangle2D unshifted = requirement.getFreeAreas(door, 0.0, 0.0).get(0).getBounds2D();
        Rectangle2D sideways = requirement.getFreeAreas(door, 100.0, 0.0).get(0).getBounds2D();
        Rectangle2D away = requirement.getFreeAreas(door, 0.0, 100.0).get(0).getBounds2D();
        double sidewaysX = sideways.getCenterX() - unshifted.getCenterX();
        double sidewaysY = sideways.getCenterY() - unshifted.getCenterY();
        double awayX = away.getCenterX() - unshifted.getCenterX();
        double awayY = away.getCenterY() - unshifted.getCenterY();
        // At 45 degrees a shift of 100 shows up as about 70.71 in both x and y, and hypot gives
        // back 100.
        assertEquals(100.0, Math.hypot(sidewaysX, sidewaysY), 0.01);
        // The dot product of perpendicular vectors is 0; for example (70.71, 70.71) and (-70.71,
        // 70.71) give about 0. The tolerance of 1.0 allows for rounding.
        assertEquals(0.0, sidewaysX * awayX + sidewaysY * awayY, 1.0);
    }
}
