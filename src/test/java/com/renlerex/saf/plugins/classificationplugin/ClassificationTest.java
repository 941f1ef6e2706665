/*
 * Builds Classification objects by hand from rows made by row(), and matches SWall objects to
 * which wall() gives a label. The first two tests call classify directly, once more on the copy
 * read back by openClassification from a file saved in a temp folder, and switch the
 * classification method between calls. The third enters the licence check, loads a building into
 * the 3D plugin's scene, and visualizes a one-row classification with a colour entry in its
 * default data. The last opens a multi-name cell editor's dialog, hides it, and records on which
 * thread editingStopped runs.
 */
package com.renlerex.saf.plugins.classificationplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.modelchecker.plugins.modelfactory.SMCModelFactory;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.classificationplugin.ui.MultiClassificationTableCellEditor;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryStateChangedEvent;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryStateEventTypes;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Classification rows give names to the components whose values match them, also after the
 * classification has been saved to a .classification file and opened again; and the
 * classification methods choose between matching rows as their names say; visualized, the
 * classification shows its components in its colours and hides the rest.
 */
class ClassificationTest {

    /**
     * Only the label is set; it is what a row's name pattern in the fourth cell is matched against
     * in these tests.
     */
    private static SWall wall(String name) {
        SWall wall = new SWall();
        wall.getLabelProperty().setValue(name);
        return wall;
    }

    /** A row of the default columns: component class, type, layer, name, then the classification name. */
    private static Vector<Object> row(Class<?> clazz, String name, String classificationName) {
        Vector<Object> row = new Vector<>();
        row.add(clazz);
        // The type and layer cells are * and match any value, so only the class and the name
        // pattern decide.
        row.add("*");
        row.add("*");
        row.add(name);
        row.add(classificationName);
        row.add(null);
        return row;
    }

    @Test
    void rowsClassifyComponentsAlsoWhenOpenedFromAClassificationFile(@TempDir Path dir) {
        Classification walls = new Classification("Walls", null);
        walls.getData().add(row(SWall.class, "Ext*", "External wall"));
        // Row order matters here: W-3 and Core match only this catch-all row, while an Ext wall is
        // caught by the row above first.
        walls.getData().add(row(SWall.class, "*", "Partition"));

        assertEquals("External wall", walls.classify(wall("Ext 12")));
        assertEquals("Partition", walls.classify(wall("W-3")));
        // A door matches no SWall row, so classify returns null.
        assertNull(walls.classify(new SDoor()));

        File file = dir.resolve("walls.classification").toFile();
        walls.saveIntoFile(file);
        // The reopened instance takes its name and file from the saved file, and its rows must
        // survive the round trip for the classify calls below.
        Classification opened = Classification.openClassification(file, null);
        assertEquals("Walls", opened.getName());
        assertEquals(file, opened.getFile());
        assertEquals("External wall", opened.classify(wall("Ext 7")));
        assertEquals("Partition", opened.classify(wall("Core")));
    }

    @Test
    void classificationMethodsChooseBetweenMatchingRows() {
        Classification walls = new Classification("Walls", null);
        walls.getData().add(row(SWall.class, "*", "Wall"));
        walls.getData().add(row(SWall.class, "Ext*", "External wall"));
        SWall external = wall("Ext 1");

        // With the default method the first matching row wins, here the catch-all Wall row added
        // first.
        assertEquals("Wall", walls.classify(external));
        walls.setClassificationMethod(Classification.ClassificationMethod.BestMatch);
        // BestMatch picks the more specific Ext* row even though it comes second.
        assertEquals("External wall", walls.classify(external));
        walls.setClassificationMethod(Classification.ClassificationMethod.AllMatching);
        // AllMatching returns every matching name in one string, External wall before Wall, joined
        // by a single separator character.
        assertEquals("External wall\u25b2Wall", walls.classify(external));
    }

    @Test
    void visualizationShowsTheClassifiedWallsInTheirColour() throws Exception {
        // The 3D view with the stub engine standing for the renderer, as the visualization test has it.
        System.setProperty("3D.BlockRendering", "true");
        BehindLicenceCheck.enter();
        Java3dPlugin plugin = Java3dPlugin.getInstance();
        // The view is requested before the model arrives; its return value is not needed.
        plugin.getThreeDView();
        SModel model = HeadlessModels.openBuilding();
        // The MODEL_SET event from the model factory is what puts the building into the plugin's
        // scene.
        plugin.update(new ModelFactoryStateChangedEvent(this, SMCModelFactory.getInstance(), model,
            ModelFactoryStateEventTypes.MODEL_SET));
        plugin.startRendering();
        SWall wall = model.findAll(SWall.class)[0];
        SSlab slab = model.findAll(SSlab.class)[0];

        Classification walls = new Classification("Walls", null);
        walls.getData().add(row(SWall.class, "*", "Wall"));
        // A default-data entry pairs a classification name with a MaterialInfo; this one gives the
        // Wall name the material checked below.
        Vector<Object> colour = new Vector<>();
        colour.add("Wall");
        colour.add(new MaterialInfo(0xFFFF0000));
        walls.getDefaultData().add(colour);
        // Only the first wall is handed to the task, so the slab, which is not classified, has to
        // end up hidden.
        VisualizationPlugin.getInstance().visualize(new ClassificationVisualizationTask(walls, List.of(wall), true));

        SceneModel scene = plugin.getSceneModel();
        assertTrue(scene.isVisible(wall));
        assertEquals(new MaterialInfo(0xFFFF0000), scene.getMaterialInfo(wall));
        assertFalse(scene.isVisible(slab));
    }

    /** The names dialog of a multi-name cell runs on the event thread, and so does the end of the edit. */
    @Test
    void multiNameCellEditEndsOnTheEventThread() throws Exception {
        SignedInApplication.start();
        MultiClassificationTableCellEditor editor = new MultiClassificationTableCellEditor(new Classification("Walls", null));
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
        SwingUtilities.invokeAndWait(
            () -> ((JButton) editor.getTableCellEditorComponent(new JTable(), "a", false, 0, 0)).doClick());
        Window dialog = null;
        // Polls up to 200 times at 50 ms for a showing OkCancelDialog; if several show in one
        // round, the last one listed is kept.
        for (int tries = 0; dialog == null && tries < 200; tries++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                dialog = window instanceof OkCancelDialog && window.isShowing() ? window : dialog;
            }
        }
        // Copied to an effectively final local so the lambda below can use it.
        Window shown = dialog;
        // Hiding the dialog from the event thread ends the edit; the future then records whether
        // editingStopped ran on that thread.
        SwingUtilities.invokeLater(() -> shown.setVisible(false));
        // get throws a timeout if editingStopped is not called within 10 seconds, and the
        // assertion fails if it ran on another thread.
        assertTrue(stoppedOnEventThread.get(10, TimeUnit.SECONDS));
    }
}
