/*
 * The first test imports a small IFC 2x3 file behind the licence check, hands its first wall to
 * ComponentViewerPlugin and reads the resulting panel. collect walks that panel and gathers every
 * tab title and every table cell as text, so the assertions can look for the resource tab names
 * and the expected values without knowing the layout. The second builds a one-row
 * ComponentViewTableModel with a StringProperty in column 1. It asks a PropertyCalculatorEditor
 * for its component for that cell and records on which thread editing stops.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.proxy.HeadlessImportProxies;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.junit.jupiter.api.Test;

/**
 * Selecting a component shows its identification, property sets, quantities, materials and
 * classification in the component viewer.
 */
class ComponentViewerTest {

    /**
     * A tabbed pane is searched only through its tab contents, a table's cells are read without
     * visiting its children, and any other container is searched child by child.
     */
    private static void collect(Component component, List<String> texts) {
        if (component instanceof JTabbedPane tabs) {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                texts.add(tabs.getTitleAt(i));
                collect(tabs.getComponentAt(i), texts);
            }
        } else if (component instanceof JTable table) {
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int column = 0; column < table.getColumnCount(); column++) {
                    // String.valueOf turns a null cell into the text null instead of failing.
                    texts.add(String.valueOf(table.getValueAt(row, column)));
                }
            }
        } else if (component instanceof Container container) {
            for (Component child : container.getComponents()) {
                collect(child, texts);
            }
        }
    }

    @Test
    void selectedWallShowsItsInformation() throws Exception {
        BehindLicenceCheck.enter();
        File file = new File(getClass().getResource("/com/renlerex/saf/plugins/ifcplugin/small-ifc2x3.ifc").toURI());
        SModel model = IfcUtils.importIfcFromFile(new HeadlessImportProxies(), file, 1).getModel();
        SWall wall = model.findAll(SWall.class)[0];

        ComponentViewerPlugin plugin = ComponentViewerPlugin.getInstance();
        plugin.getView();
        plugin.viewComponent(wall);
        // An empty task on the event thread returns only after the events viewComponent queued
        // ahead of it have run.
        SwingUtilities.invokeAndWait(() -> { });

        assertSame(wall, plugin.getSelectedComponent());
        // Cast to DefaultComponentViewerPanel to reach its name label.
        DefaultComponentViewerPanel panel = (DefaultComponentViewerPanel) plugin.getViewFactory().getPanel();
        assertEquals(wall.getDisplayName(), panel.getNameLabel().getText());
        List<String> texts = new ArrayList<>();
        collect(panel, texts);
        ResourceBundle resources = plugin.getResources();
        assertTrue(texts.containsAll(List.of(resources.getString("DefaultComponentViewFactory.IDENTIFICATION_TAB"),
            resources.getString("DefaultComponentViewFactory.QUANTITIES_TAB"),
            resources.getString("DefaultComponentViewFactory.MATERIAL_TAB"), "Pset_WallCommon")), texts::toString);
        // Looked for among table cells only, so the tab that holds each value does not matter.
        assertTrue(texts.containsAll(List.of("EI60", "Concrete", "EF_25_10")), texts::toString);
    }

    /** A property calculated while its cell is edited ends the edit on the event thread. */
    @Test
    void calculatedPropertyStopsEditingOnTheEventThread() throws Exception {
        ComponentViewTableModel model = new ComponentViewTableModel(1);
        // Row 0, column 1 gets a StringProperty, the cell the editor is asked for below.
        model.setValueAt(new StringProperty(null, "x"), 0, 1);
        JTable table = new JTable(model);
        PropertyCalculatorEditor editor = new PropertyCalculatorEditor();
        CompletableFuture<Boolean> stoppedOnEventThread = new CompletableFuture<>();
        editor.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                stoppedOnEventThread.complete(SwingUtilities.isEventDispatchThread());
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });
        // Only the editor component is requested; the test expects that request alone to lead to
        // editingStopped.
        SwingUtilities.invokeAndWait(() -> editor.getTableCellEditorComponent(table, null, false, 0, 1));
        // Fails with a timeout if editing has not stopped within 10 seconds.
        assertTrue(stoppedOnEventThread.get(10, TimeUnit.SECONDS));
    }
}
