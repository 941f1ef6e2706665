/*
 * Imports the small IFC2x3 test file, takes its first wall and shows it in a containment tree. It
 * expands every row on the event dispatch thread and reads column 0 of each row as text. The first
 * five rows must run from the file name down through project, site and building to the storey, and
 * the last row must be the wall.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.proxy.HeadlessImportProxies;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The containment tree of the selection view shows where a selected component stands in the
 * model: site, building, storey.
 */
class ModelTreeTest {

    @Test
    void containmentTreeShowsTheSelectedWallUnderItsStorey() throws Exception {
        BehindLicenceCheck.enter();
        // The file is loaded from the test classpath; toURI gives a File path on disk for the
        // importer.
        File file = new File(getClass().getResource("/com/renlerex/saf/plugins/ifcplugin/small-ifc2x3.ifc").toURI());
        SModel model = IfcUtils.importIfcFromFile(new HeadlessImportProxies(), file, 1).getModel();
        SWall wall = model.findAll(SWall.class)[0];

        ContainmentTree tree = new ContainmentTree(true, null);
        tree.setComponents(new HashSet<>(List.of(wall)));
        // Expanded on the event dispatch thread and waited for, so getRowCount below sees every
        // node.
        SwingUtilities.invokeAndWait(tree::expandAll);
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < tree.getRowCount(); row++) {
            // String.valueOf keeps a null cell as the text "null" instead of failing.
            rows.add(String.valueOf(tree.getValueAt(row, 0)));
        }
        // Rows 0 to 4: file name, Project, Site, Building, Ground floor; the wall sits further
        // down, as the last row.
        assertEquals(List.of("small-ifc2x3", "Project", "Site", "Building", "Ground floor"), rows.subList(0, 5));
        assertEquals(wall.getDisplayName(), rows.get(rows.size() - 1));
    }
}
