/*
 * Starts the program and checks that running the checking without a project is refused. It then
 * opens an IFC model, opens an IDS rule set through the checking plugin, enables the first rule
 * and runs the checking through the SMC API. The single result is read back from several sides:
 * its rule, its components, the failed and passed components of the rule, its categories and the
 * results of one wall.
 */
package com.renlerex.smc.api.checking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.ProjectNotOpenException;
import com.renlerex.smc.api.rest.BehindLicenceProgram;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Checking through the SMC API in the running application, as an extension calls it: the model
 * that an IFC import opened is checked against an IDS rule set, and the results, their rule,
 * category and failed components are read back.
 */
class SMCCheckingTest {

    @Test
    void checksTheOpenedModelAgainstARuleSet() throws Exception {
        BehindLicenceProgram.start("-nostartdialog");
        Checking checking = SMC.getChecking();
        // No model has been opened yet, so runChecking throws ProjectNotOpenException. This check
        // must come before the IFC import.
        assertThrows(ProjectNotOpenException.class, () -> checking.runChecking(false));

        try (InputStream ifc = getClass().getResourceAsStream("/com/renlerex/rules/two-rooms.ifc")) {
            SMC.getModels().openIFCModel("two-rooms.ifc", ifc);
        }
        File ids = new File(getClass().getResource("/com/renlerex/ids/walls.ids").toURI());
        // The rule set is opened directly in the checking plugin. Its first child is then enabled,
        // and the run below is expected to give exactly one result for that rule.
        ConstraintModel ruleSet = CheckingPlugin.getInstance().openIdsModel(new ResourceFile(ids, "Ids"), true);
        ((Constraint) ruleSet.getChildren().get(0)).setEnabledStatus(1);

        // The four walls lack their fire rating: one result of the rule, in its category.
        Collection<Result> results = checking.runChecking(false);
        assertEquals(1, results.size());
        Result result = results.iterator().next();
        // After runChecking has returned, the checking state reads IDLE.
        assertEquals(Checking.State.IDLE, checking.getState());
        Rule rule = result.getRule();
        assertEquals("Fire rating", rule.getName());
        // The involved components are copied into a set, so the comparisons below ignore order and
        // duplicates. Four distinct walls are expected.
        Set<Component> walls = new HashSet<>(result.getInvolvedComponents());
        assertEquals(4, walls.size());
        assertEquals(walls, checking.getFailedComponents(rule));
        assertEquals(Set.of(), checking.getPassedComponents(rule));
        // The rule has exactly one category, the category of its result, and that category holds
        // only this result.
        assertEquals(List.of(result.getCategory().orElseThrow()), List.copyOf(checking.getCategories(rule)));
        assertEquals(Set.of(result), result.getCategory().get().getResults());
        // Any one of the walls yields exactly this result.
        assertEquals(List.of(result), List.copyOf(checking.getResults(walls.iterator().next())));
    }
}
