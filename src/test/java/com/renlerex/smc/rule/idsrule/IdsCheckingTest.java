/*
 * Reads an IFC file, makes its root model current, opens an IDS file into that root and checks
 * what a whole-model CheckTask leaves on the first imported rule. The steps run in a fixed order:
 * import, open the IDS, find the ConstraintModel with findAll, enable the rule, invoke the check,
 * then assert. The second test needs no IFC and no licence step. It writes an IDS whose
 * specifications element is empty and expects that opening it adds no ConstraintModel to a fresh
 * SModel.
 */
package com.renlerex.smc.rule.idsrule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.service.IdsImportService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An IDS file is imported as a rule set of IDS rules and checks a model read from an IFC file:
 * the walls lack the fire rating that the IDS requires. The check begins behind the licence check.
 */
class IdsCheckingTest
{
    @Test
    void importedIdsFindsTheWallsWithoutFireRating() throws Exception
    {
        BehindLicenceCheck.enter();
        // getResource returns null when the file is not on the test classpath, so a missing
        // resource fails here with a NullPointerException from toURI, not with an assertion.
        File ifc = new File(getClass().getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        SModel model = IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 2).getModel();
        SModel project = (SModel) model.getRootModel();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(project);

        IdsImportService.openIdsModel(new File(getClass().getResource("/com/renlerex/ids/walls.ids").toURI()), project);
        // Indexing with [0] assumes the IDS produced at least one rule set; an empty array throws
        // ArrayIndexOutOfBoundsException instead of failing an assertion.
        ConstraintModel ruleSet = project.findAll(ConstraintModel.class)[0];
        assertEquals("Wall data", ruleSet.getDesciptiveName());
        Constraint fireRating = (Constraint) ruleSet.getChildren().get(0);
        assertEquals("Fire rating", fireRating.getName());
        // This is done before invoke, because the assertions below read the result that the single
        // check run stores on this rule.
        fireRating.setEnabledStatus(1);

        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(ConstraintResultsEnumeration.ISSUES, fireRating.getResult());
        // All failing entities are gathered into one problem, and for this model that problem
        // involves 4 entities.
        assertEquals(1, fireRating.getProblems().size());
        assertEquals(4, fireRating.getProblems().iterator().next().getAllInvolvedEntities().size());
    }

    @Test
    void idsWithoutSpecificationsOpensNoRuleSet(@TempDir Path dir) throws Exception
    {
        // Files.writeString returns the written path, so the IDS exists inside the JUnit temporary
        // directory. It has an info title but an empty specifications element.
        File ids = Files.writeString(dir.resolve("empty.ids"),
            "<ids:ids xmlns:ids=\"http://standards.buildingsmart.org/IDS\"><ids:info><ids:title>Empty</ids:title>"
                + "</ids:info><ids:specifications/></ids:ids>").toFile();
        SModel project = new SModel();

        IdsImportService.openIdsModel(ids, project);
        assertEquals(0, project.findAll(ConstraintModel.class).length);
    }
}
