/*
 * Imports a small IFC model and saves it five times over the same project file with the backup
 * amount set to 3. It checks which backup files exist and that a backup opens with as many walls
 * as the model.
 */
package com.renlerex.sae.redox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.proxy.HeadlessImportProxies;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Saving a project again over its file keeps the file of the first save and as many newer backups
 * as the backup-file-amount setting allows (the Office licence has model backups).
 */
class ModelBackupsTest {

    @Test
    void savingAgainKeepsTheSetAmountOfBackups(@TempDir Path folder) throws Exception {
        BehindLicenceCheck.enter();
        File ifc = new File(getClass().getResource("/com/renlerex/saf/plugins/ifcplugin/small-ifc2x3.ifc").toURI());
        SModel model = IfcUtils.importIfcFromFile(new HeadlessImportProxies(), ifc, 1).getModel();
        File project = folder.resolve("project.smc").toFile();
        // The amount is set statically before the saves begin.
        ModelBackupper.setBackupFileAmount(3);

        // The first save creates the project file, and each later save finds an existing file to
        // back up.
        for (int i = 0; i < 5; i++) {
            Model.saveModel(model, project);
        }

        // Traced with amount 3: _org, _1 and _2 exist and _3 does not. The first save's file
        // counts towards the amount along with the numbered backups.
        assertTrue(new File(project.getPath() + "_org.bak").exists());
        assertTrue(new File(project.getPath() + "_1.bak").exists());
        assertTrue(new File(project.getPath() + "_2.bak").exists());
        assertFalse(new File(project.getPath() + "_3.bak").exists());
        // A backup opens as an ordinary model file.
        SModel backup = (SModel) Model.openModel(new File(project.getPath() + "_2.bak"));
        assertEquals(model.findAll(SWall.class).length, backup.findAll(SWall.class).length);
    }
}
