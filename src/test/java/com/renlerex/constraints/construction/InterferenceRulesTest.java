/*
 * Imports an IFC model, builds its geometry and runs the general interference rule on it through
 * check(). It then runs the same rule on the building model that HeadlessModels opens. The first
 * model must give one "Duplicate components" problem with two entities; the second must pass.
 */
package com.renlerex.constraints.construction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.proxy.HeadlessImportProxies;
import com.renlerex.proxy.HeadlessSceneModelProxy;
import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * Geometry family: the general interference rule with its default filters finds walls that
 * stand twice in a model read from an IFC file, and passes a model whose walls do not intersect.
 */
class InterferenceRulesTest
{
    /**
     * Creates a rule set and attaches it to the root model rather than to the model passed in. It
     * enables a fresh rule with its default filters, runs it on the whole model and returns the
     * rule so its result and problems can be read.
     */
    private static GeneralInterferenceConstraint check(SModel model) throws Exception
    {
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        ((SModel) model.getRootModel()).add(ruleSet);
        GeneralInterferenceConstraint rule = new GeneralInterferenceConstraint();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        return rule;
    }

    @Test
    void aWallStandingTwiceIsADuplicate() throws Exception
    {
        BehindLicenceCheck.enter();
        File ifc = new File(getClass().getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        SModel model = IfcUtils.importIfcFromFile(new HeadlessImportProxies(), ifc, 1).getModel();
        // Geometry is created before check() runs, so the rule has shapes to compare.
        HeadlessSceneModelProxy.createGeometry(model);
        GeneralInterferenceConstraint rule = check(model);
        assertEquals(ConstraintResultsEnumeration.ISSUES, rule.getResult());
        assertEquals(1, rule.getProblems().size());
        Problem duplicate = rule.getProblems().iterator().next();
        // The problem name is passed as the failure message.
        assertTrue(duplicate.getName().startsWith("Duplicate components"), duplicate.getName());
        assertEquals(2, duplicate.getAllInvolvedEntities().size());

        assertEquals(ConstraintResultsEnumeration.PASSED, check(HeadlessModels.openBuilding()).getResult());
    }
}
