/*
 * Holds the outcome of checking one space: an optional requirement violation, the area taken as
 * the acceptable path, and a height. All three are set once in the constructor and returned as
 * stored by the getters, with no copying of the Area.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;

import java.awt.geom.Area;
import java.util.Optional;

public class CheckSpaceResult {
    private final Optional<RequirementViolation> requirementViolation;
    private final Area area;
    private final double height;

    /**
     * The parameters unsatRequirement and acceptablePathArea are stored as requirementViolation
     * and area, respectively.
     */
    public CheckSpaceResult(
            Optional<RequirementViolation> unsatRequirement,
            Area acceptablePathArea,
            double height) {
        this.requirementViolation = unsatRequirement;
        this.area = acceptablePathArea;
        this.height = height;
    }

    public Area getArea() {
        return area;
    }

    public Optional<RequirementViolation> getRequirementViolation() {
        return requirementViolation;
    }

    public double getHeight() {
        return height;
    }

}
