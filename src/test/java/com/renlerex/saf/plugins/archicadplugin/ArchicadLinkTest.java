/*
 * Starts the whole program through its main method with -ac and -nostartdialog, after pointing the
 * licence folder at a fresh temp directory and planting an Office licence. The ArchicadStandIn
 * object then waits for named messages and sends requests. Each step blocks on the reply it
 * expects: the start message, the loaded model's two walls, the selection reply, and the close
 * message after exit.
 */
package com.renlerex.saf.plugins.archicadplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.renlerex.modelchecker.core.ModelChecker;
import com.renlerex.modelchecker.plugins.archicadplugin.SMCArchiCadPlugin;
import com.renlerex.modelchecker.plugins.archicadplugin.ui.ArchiCADSettingsPanel;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.smp.license.LicenseBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.archicad.ArchicadStandIn;

/**
 * The Archicad link as Archicad starts the program (-ac), behind the licence check: the Archicad
 * stand-in hears that the program started, sends a model and its selection, gets the program's
 * answers and its selection, and hears the program close.
 */
class ArchicadLinkTest {

    @Test
    void archicadSendsAModelAndHearsTheProgram() throws Exception {
        // Created before main runs, so it exists when the program sends its start message.
        ArchicadStandIn archicad = new ArchicadStandIn();
        File home = Files.createTempDirectory("smc-home").toFile();
        System.setProperty("licenseParentFolder", home.getAbsolutePath());
        BehindLicenceCheck.hold(new LicenseBuilder("Office").toLicense());
        ModelChecker.main(new String[] {"-ac", "-nostartdialog"});
        // await returns the message text; the start message is expected as its name followed by a
        // tilde, within 120 seconds.
        assertEquals("startOK~", archicad.await("startOK", 120));
        assertInstanceOf(ArchiCADSettingsPanel.class, SMCArchiCadPlugin.getInstance().getSettingsPanels()[0]);

        archicad.sendModel(new File(home, "plan.pln").getAbsolutePath());
        // The model is read right after sendModel returns, with no waiting, so the walls must be
        // there by then.
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        List<SWall> walls = Collections.list(model.getEntities(SWall.class));
        // Ids are sorted so the check does not depend on the order getEntities yields.
        assertEquals(List.of("W1", "W2"), walls.stream().map(wall -> wall.getUniqueId()).sorted().toList());
        assertInstanceOf(Extrusion.class, walls.get(0).getGeometry());

        SelectionPlugin.getInstance().setSelection(List.of(walls.get(0)));
        assertEquals("DONE", archicad.request("GET_SELECTIONSET", ""));
        // The reply lists each selected id followed by a comma; one selected wall gives "RoxShow~"
        // plus its id plus ",".
        assertEquals("RoxShow~" + walls.get(0).getUniqueId() + ",", archicad.await("RoxShow", 10));

        Application.getApplication().exit();
        assertEquals("programClosed", archicad.await("programClosed", 60));
    }
}
