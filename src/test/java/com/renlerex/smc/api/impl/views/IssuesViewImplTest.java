/*
 * Imports an IFC file and makes its model current, then creates a presentation with two empty
 * slides. On the event thread it adds the presentation to the list of the presentation panel and
 * marks the second slide. The API issues view is then read for all slides and for the marked ones,
 * and each list is compared in order with the SMC counterparts of the slides.
 */
package com.renlerex.smc.api.impl.views;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.presentationplugin.ui.PresentationPluginPanel;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.ui.views.issues.IssuesView;

import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The issues view of the API hands an extension the slides that the issue list of the running
 * application shows for the open model, and those of them that the user marked, behind the
 * licence check.
 */
class IssuesViewImplTest {

    @Test
    void listedAndMarkedSlidesReachTheApi() throws Exception {
        SignedInApplication.start();
        File ifc = new File(getClass().getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        // A model has to be current here, and the model of the import result is set directly.
        ProductModelHandlingPlugin.getInstance().setCurrentModel(IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 2).getModel());
        // The presentation is created in the presentations model under the name Issues. Its two
        // slides are created in order, and that is the order in which the view is expected to list
        // them.
        Presentation presentation = PresentationUtils.getPresentationsModel().createPresentation("Issues", "");
        Slide first = presentation.createEmptySlide();
        Slide second = presentation.createEmptySlide();
        PresentationPluginPanel panel = PresentationPlugin.getInstance().getPanel();
        SwingUtilities.invokeAndWait(() -> {
            // The new presentation becomes the one whose slides the issue list shows; the user marks one.
            panel.addToPresentationList(presentation, false);
            // Only the second slide is marked, so the first must be absent from the marked list.
            panel.getListModel().addMarkedSlides(List.of(second));
        });

        IssuesView issues = SMC.getInternalViews().getIssuesView();
        // Compares the SMC slide of each presentation slide, in creation order.
        assertEquals(List.of(first.getSmcSlide(), second.getSmcSlide()), List.copyOf(issues.getAllSlides()));
        assertEquals(List.of(second.getSmcSlide()), List.copyOf(issues.getMarkedSlides()));
    }
}
