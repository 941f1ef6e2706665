/*
 * Builds a rule set with the rule set factory, adds a unique-space-number rule to it and runs
 * CheckTask directly on the whole model. The first run passes. After the second space is given the
 * first space's number and the checked state is reset, the second run reports one problem. The
 * test then sets decisions on that problem and reads them back from the rule.
 */
package com.renlerex.saf.plugins.checkingplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.constraints.construction.UniqueSpaceNumberConstraint;
import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A model read from an IFC file is checked against a rule set of the rule set factory, as the
 * checking state submits it: the results, the issues and the decisions on them. The check begins
 * behind the licence check.
 */
class CheckingTest
{
    @BeforeAll
    static void behindLicence() throws ReflectiveOperationException
    {
        BehindLicenceCheck.enter();
    }

    @Test
    void duplicateSpaceNumbersGiveIssuesThatTakeDecisions() throws Exception
    {
        File ifc = new File(getClass().getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        SModel model = IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 2).getModel();
        SModel project = (SModel) model.getRootModel();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(project);
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        // The rule set is added under the project, so it belongs to the current model that the
        // check reads.
        project.add(ruleSet);
        UniqueSpaceNumberConstraint rule = new UniqueSpaceNumberConstraint();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);

        assertEquals(ConstraintResultsEnumeration.PASSED, new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke());
        assertEquals(0, rule.getProblems().size());

        SSpace[] spaces = model.findAll(SSpace.class);
        // Copying the first space's number onto the second space makes the two numbers equal,
        // which is the duplicate the rule must report.
        spaces[1].getSpaceNumberProperty().setValue(spaces[0].getSpaceNumberProperty().getStringValue());
        // A model check resets the rule sets first, as CheckingPlugin.resetConstraints does.
        ruleSet.resetChecked();
        assertEquals(ConstraintResultsEnumeration.ISSUES, new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke());
        assertEquals(1, rule.getProblems().size());

        // The decision on the issue is the decision of its result category and of the rule.
        Problem problem = rule.getProblems().iterator().next();
        // Before any decision the rule reports UNDEFINED; each later setDecisionState on its only
        // problem shows up at once as the rule's own state.
        assertEquals(DecisionState.UNDEFINED, rule.getDecisionState());
        problem.setDecisionState(DecisionState.REJECTED);
        assertEquals(DecisionState.REJECTED, rule.getDecisionState());
        problem.setDecisionState(DecisionState.ACCEPTED);
        assertEquals(DecisionState.ACCEPTED, rule.getDecisionState());
    }
}
