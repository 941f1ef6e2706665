package com.renlerex.constraints.construction;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The sort columns of the quantity take-off report's settings panel show the stored priorities,
 * so accepting the panel unchanged keeps them.
 */
class QuantityTakeOffReportSettingsPanelTest
{
    @Test
    void acceptingTheOpenedPanelKeepsTheStoredSortPriorities()
    {
        QuantityTakeOffReportConstraint constraint = new QuantityTakeOffReportConstraint();
        constraint.compTypePriority.setValue("2");
        constraint.locationPriority.setValue("1");
        constraint.consTypePriority.setValue("3");

        ((QuantityTakeOffReportSettingsPanel) constraint.getSettingsPanel()).setConstraintValues();
        assertEquals("2", constraint.compTypePriority.getValueAsString());
        assertEquals("1", constraint.locationPriority.getValueAsString());
        assertEquals("3", constraint.consTypePriority.getValueAsString());
    }
}
