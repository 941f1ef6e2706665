/*
 * Runs the web snapshot view in the signed-in application with building.ifc open as the current
 * project, against a local SnapshotServer. The export test registers the feature by reflection
 * before the start and sends both service URLs to the server through system properties. It then
 * clicks Export on the event thread and polls until a snapshot arrives, before checking the
 * project name and the zip's entries. The second test builds the view's panel on its own; the find
 * helpers walk the Swing component tree depth first.
 */
package com.renlerex.mobile.exporter.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.sae.redox.Session;
import com.renlerex.sae.smp.IntegrationCallBack;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.Perspective;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.smc.api.SMC;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.snapshot.SnapshotServer;

/**
 * With a web viewer licence, the program shows the web snapshot view among its views, and its
 * Export sends a snapshot of the current model to the snapshot service; the test starts behind the
 * licence check, in the application.
 */
class WebSnapshotViewTest {

    @Test
    @Timeout(120)
    void exportSendsASnapshotOfTheCurrentModel() throws Exception {
        // The extension features that a sign-in registers for a web viewer licence.
        Field callBack = Licensing.class.getDeclaredField("callBack");
        // The field is read by reflection with access checks turned off, from the session's
        // licensing object.
        callBack.setAccessible(true);
        ((IntegrationCallBack) callBack.get(Session.getLicensing())).registerOption("features", "Webviewer");
        SignedInApplication.start();
        HeadlessModels.openAsCurrentProject("building.ifc");
        SnapshotServer server = new SnapshotServer(0);
        // Both service URLs go to the local server before the export runs.
        System.setProperty("SMCToJsonCreateSnapshotURL", server.getUrl() + "/rd/projects/import/smc-extraction");
        System.setProperty("SMCToJsonSnapshotViewerURL", server.getUrl() + "/viewer/<id>");
        try {
            // As the program's start adds the registered views to the perspective.
            Perspective perspective = Application.getApplication().getPerspective();
            perspective.loadCustomViews();
            // The view is found by its unique id; orElseThrow fails the test if loading did not
            // add it.
            IView view = Arrays.stream(perspective.getViews())
                .filter(v -> "WebSnapshotView".equals(v.getUniqueId())).findFirst().orElseThrow();
            JButton export = find(view.getViewPanel(), "Export");
            // invokeAndWait clicks on the event thread and waits for the click, but the upload can
            // finish later, hence the polling below.
            SwingUtilities.invokeAndWait(export::doClick);
            // Polls every 100 ms until the first project has a snapshot; the 120-second timeout on
            // the test ends a wait that never succeeds.
            while (server.getProjects().isEmpty() || server.getSnapshot(server.getProjects().keySet().iterator().next()) == null) {
                Thread.sleep(100);
            }
            String project = server.getProjects().keySet().iterator().next();
            // The project is named after the model, followed by " (".
            assertTrue(server.getProjects().get(project).startsWith(SMC.getModel().getName() + " ("));
            List<String> entries = new ArrayList<>();
            // Only entry names are collected; the zip must hold both the binary glTF and the
            // metadata.
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(server.getSnapshot(project)))) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    entries.add(entry.getName());
                }
            }
            assertTrue(entries.containsAll(List.of("model.glb", "metadata.json")), entries.toString());
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }

    @Test
    @Timeout(120)
    void aTypedNameStaysWhenAnOptionIsTicked() throws Exception {
        SignedInApplication.start();
        HeadlessModels.openAsCurrentProject("building.ifc");
        JPanel panel = new JPanel();
        new WebSnapshotView().initializePanel(panel);
        // The first text field found depth first is taken to be the name field.
        JTextField name = find(panel, JTextField.class, field -> true);
        JCheckBox quantities = find(panel, JCheckBox.class, box -> "Quantities".equals(box.getText()));
        // One task on the event thread types first and ticks second, so the tick comes after the
        // name is set.
        SwingUtilities.invokeAndWait(() -> {
            name.setText("Typed name");
            quantities.doClick();
        });
        assertEquals("Typed name", name.getText());
    }

    /**
     * Returns the first component of the given type that passes the test, searching depth first
     * through each child container; null means no match.
     */
    private static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && test.test(type.cast(component))) {
                return type.cast(component);
            } else if (component instanceof Container child && find(child, type, test) != null) {
                return find(child, type, test);
            }
        }
        return null;
    }

    /**
     * The same depth-first search, matching a button by its exact text.
     */
    private static JButton find(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof JButton button && text.equals(button.getText())) {
                return button;
            } else if (component instanceof Container child && find(child, text) != null) {
                return find(child, text);
            }
        }
        return null;
    }
}
