/*
 * Tests two Swing panels on a slide, each time on a fresh empty slide made from a new model's
 * presentations model. The panels are built on the event thread through invokeAndWait, which waits
 * for them and rethrows a failed assertion inside as an InvocationTargetException.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.sae.greenox.DummyViewpoint;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationsModel;
import com.renlerex.saf.plugins.presentationplugin.Slide;

import java.util.Date;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The numbered labels under a slide stand for its viewpoints, whichever one is current.
 */
class SelectionControlPanelTest {

    @Test
    void aSlideOnItsPlaceholderViewpointShowsItsNumberedLabels() throws Exception {
        Slide slide = new Presentation(new SModel().create(PresentationsModel.class)).createEmptySlide();
        slide.addIssueViewPoint(new IssueViewpoint());
        // As a comment that stands on no viewpoint is chosen.
        slide.setIssueViewpoint(DummyViewpoint.getDummyViewpoint(slide));
        SwingUtilities.invokeAndWait(() -> {
            SelectionControlPanel panel = new SelectionControlPanel(() -> slide);
            panel.setProblemStateInterface(slide);
            // getComponentCount counts only the panel's direct children, one per viewpoint, with
            // the placeholder current.
            assertEquals(2, panel.getComponentCount());
        });
    }

    /** Showing a slide again in the detail panel's coordination fields leaves it unmodified. */
    @Test
    void reloadingASlideInTheVerticalCoordinationPanelDoesNotModifyIt() throws Exception {
        SignedInApplication.start();
        Slide slide = new Presentation(new SModel().create(PresentationsModel.class)).createEmptySlide();
        slide.getCoordination().setStage("Design");
        // Date(0) serves as a known marker: if reloading marked the slide as modified, this date
        // would change.
        slide.getCoordination().setModifiedDate(new Date(0));
        SwingUtilities.invokeAndWait(() -> {
            CoordinationPanel panel = new CoordinationPanel(false);
            panel.setProblemStateInterface(slide);
            // The second call shows the same slide again; that reload is what must leave the stage
            // and date untouched.
            panel.setProblemStateInterface(slide);
        });
        // These reads run after invokeAndWait has returned, so all of the panel's work on the
        // event thread has finished.
        assertEquals("Design", slide.getCoordination().getStage());
        assertEquals(new Date(0), slide.getCoordination().getModifiedDate());
    }
}
