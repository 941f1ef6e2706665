/*
 * Covers the whole path from a model check to a presentation. The two-room IFC file is imported
 * and made the current model, and a rule set holding only the unique-space-number rule is added
 * and checked over the whole model. The problem found gets a snapshot image on its viewpoint.
 * findProblems then collects it, and convertToPresentation turns it into a new presentation. The
 * single slide must carry the problem's title, be linked from the problem and keep the problem's
 * camera target.
 */
package com.renlerex.saf.plugins.presentationplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.renlerex.constraints.construction.UniqueSpaceNumberConstraint;
import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.checkingplugin.actions.ConvertToPresentationAction;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The issues of a check become the slides of a presentation, each with the issue's title and
 * viewpoint; the test starts behind the licence check.
 */
class PresentationPluginTest {

    @Test
    void checkingResultsBecomeSlides() throws Exception {
        BehindLicenceCheck.enter();
        File ifc = new File(getClass().getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        SModel model = IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 2).getModel();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(model);
        SSpace[] spaces = model.findAll(SSpace.class);
        // Copying the first room's number onto the second leaves two spaces sharing one number,
        // the duplicate the rule is there to find.
        spaces[1].getSpaceNumberProperty().setValue(spaces[0].getSpaceNumberProperty().getStringValue());
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        model.add(ruleSet);
        UniqueSpaceNumberConstraint rule = new UniqueSpaceNumberConstraint();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        // Only the first problem is taken; the check on the collected issues below proves it is
        // the only one.
        Problem problem = rule.getProblems().iterator().next();
        // The snapshot that the 3D view takes of an issue when it is shown.
        problem.getInitializedIssueViewPoint().update(model, new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB));

        ArrayList<Object> issues = new ArrayList<>();
        ConvertToPresentationAction.findProblems(ruleSet, issues);
        Presentation presentation = PresentationUtils.getPresentationsModel().createPresentation("Checks", "");
        // The raw cast passes the list of Object to the converter without a generic type check.
        ConvertToPresentationAction.convertToPresentation(presentation, List.of(ruleSet), (List) issues);

        assertEquals(List.of(problem), issues);
        assertEquals(1, presentation.getCoreSlides().size());
        Slide slide = presentation.getCoreSlides().iterator().next();
        assertEquals(problem.getCoordination().getTitle(), slide.getCoordination().getTitle());
        // The problem keeps a link to the slide made from it, so the same slide object is reached
        // from both sides.
        assertSame(slide, problem.getSmcSlide().getPresentationSlides().get(0));
        // Equal target locations show that the viewpoint of the snapshot was carried over to the
        // slide.
        assertEquals(problem.getIssueViewpoint().getAnimationKeyFrame().getTargetLocation(),
            slide.getIssueViewpoint().getAnimationKeyFrame().getTargetLocation());
    }
}
