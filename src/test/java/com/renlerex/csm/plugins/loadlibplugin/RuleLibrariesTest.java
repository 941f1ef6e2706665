/*
 * Checks the rule libraries that the service loader finds. The first test builds a Library from
 * each lister and requires one constraint per listed rule class, none of them keeping the name
 * DEFAULT_NAME. The second test sets up shared state in order: licence entry, IFC import, current
 * model, then a rule set added to the project and holding one named rule. The check task then runs
 * twice, before and after a storey is renamed.
 */
package com.renlerex.csm.plugins.loadlibplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.RuleLibraryLister;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.util.RenlerexServiceLoader;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rule libraries are found as services, every rule they list loads as a constraint with its
 * own texts, and a rule logic of a library checks a model read from an IFC file.
 */
class RuleLibrariesTest
{
    @Test
    void everyListedRuleLoadsWithItsTexts()
    {
        List<RuleLibraryLister> listers = RenlerexServiceLoader.loadRuleLibraryListers();
        // Matched by simple class name only, so a lister of that name in any package passes.
        assertTrue(listers.stream().anyMatch(l -> l.getClass().getSimpleName().equals("BasicLibraryLister")));
        assertTrue(listers.stream().anyMatch(l -> l.getClass().getSimpleName().equals("AccessibilityLibraryLister")));
        for (RuleLibraryLister lister : listers) {
            Library library = new Library(lister);
            // The lister's name is the failure message, so a mismatch shows which library lost
            // rules.
            assertEquals(lister.getRuleClasses().size(), library.getConstraints().size(), lister.getName());
            for (Constraint constraint : library.getConstraints()) {
                // The constraint's class name is the failure message, naming the rule whose texts
                // did not load.
                assertNotEquals("DEFAULT_NAME", constraint.getName(), constraint.getClass().getName());
            }
        }
    }

    @Test
    void ruleLogicOfALibraryChecksTheStoreyNames() throws Exception
    {
        // Entered first, ahead of the import and the check tasks that follow.
        BehindLicenceCheck.enter();
        File ifc = new File(getClass().getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        SModel model = IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 2).getModel();
        // The rule set is added to the root model, and that root model becomes the current model.
        SModel project = (SModel) model.getRootModel();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(project);
        // Searches every library for the rule by its exact name; orElseThrow fails the test if no
        // library lists it.
        Constraint rule = RenlerexServiceLoader.loadRuleLibraryListers().stream()
            .flatMap(lister -> new Library(lister).getConstraints().stream()).filter(c -> c.getName().equals("Storeys names must be consecutive")).findFirst().orElseThrow();
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        project.add(ruleSet);
        ruleSet.add(rule);
        rule.setEnabledStatus(1);

        // Only the first storey is renamed; the expected problem text is built from that storey's
        // report name.
        SBuildingStorey storey = model.findAll(SBuildingStorey.class)[0];
        storey.getNameProperty().setValue("Ground floor");
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(ConstraintResultsEnumeration.ISSUES, rule.getResult());
        // The problem's name is the storey's report name followed by ": name is not a number".
        assertEquals(storey.getDisplayNameForReport() + ": name is not a number", rule.getProblems().iterator().next().getName());

        storey.getNameProperty().setValue("1");
        // The rule set is reset between the two runs, so the PASSED result below comes from the
        // second check alone.
        ruleSet.resetChecked();
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(ConstraintResultsEnumeration.PASSED, rule.getResult());
    }
}
