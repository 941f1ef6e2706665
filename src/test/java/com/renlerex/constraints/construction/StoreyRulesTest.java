/*
 * Opens the building model, attaches a rule set with the building storey rule and checks it twice.
 * With the bundle's limits no height problem is reported. With the maximum floor height lowered to
 * 2000 mm, the ground floor is reported as too high.
 */
package com.renlerex.constraints.construction;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Storey family: the building storey rule measures the storey height of a model read from an
 * IFC file against its limits, which its bundle gives in millimetres.
 */
class StoreyRulesTest
{
    @Test
    void storeyHeightsOutsideTheLimitsAreIssues() throws Exception
    {
        BehindLicenceCheck.enter();
        SModel project = (SModel) HeadlessModels.openBuilding().getRootModel();
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        project.add(ruleSet);
        BuildingStoreyConstraint rule = new BuildingStoreyConstraint();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);

        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(List.of(), heightIssues(rule));

        // 2000.0 is in millimetres, the bundle's unit, so the ground floor is reported as taller
        // than 2 m.
        rule.cpMaximumFloorHeight.setValue(2000.0);
        ruleSet.resetChecked();
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(List.of("Too high storey: Ground floor"), heightIssues(rule));
    }

    /**
     * Keeps only problem names starting with "Too", so other problems the rule reports do not
     * affect the comparison; the order follows getProblems().
     */
    private static List<String> heightIssues(BuildingStoreyConstraint rule)
    {
        return rule.getProblems().stream().map(Problem::getName).filter(name -> name.startsWith("Too")).toList();
    }
}
