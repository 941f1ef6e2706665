/*
 * Opens a one-room window model as the current project and runs the floor-to-window area ratio
 * rule with its default minimum ratio. The rule must report the room as having too little window
 * area. After the minimum ratio is lowered to 0.01 and the results are reset, the rule must pass.
 */
package com.renlerex.constraints.construction;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;

import org.junit.jupiter.api.Test;

/**
 * Space family: the glass area of the two windows of a room read from an IFC file, their
 * openings less the frames, is measured against the smallest ratio of window to floor area.
 */
class SpaceRulesTest
{
    @Test
    void aRoomWithTooLittleWindowAreaIsAnIssue() throws Exception
    {
        BehindLicenceCheck.enter();
        SModel project = HeadlessModels.openAsCurrentProject("/com/renlerex/rules/windows.ifc");
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        project.add(ruleSet);
        RatioOfFloorWindowAreaConstraint rule = new RatioOfFloorWindowAreaConstraint();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);

        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(1, rule.getProblems().size());
        // The problem name is matched in full, so both its wording and the room's identification
        // must stay exactly as they are.
        assertEquals("Too small window area: Space.0.1 : Room[101]", rule.getProblems().iterator().next().getName());

        rule.cpMinRatio.setValue(0.01);
        // The reset lets the second run check again with the new ratio.
        ruleSet.resetChecked();
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(ConstraintResultsEnumeration.PASSED, rule.getResult());
    }
}
