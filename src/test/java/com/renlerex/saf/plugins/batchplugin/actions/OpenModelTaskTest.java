package com.renlerex.saf.plugins.batchplugin.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.batchplugin.BatchPlugin;
import com.renlerex.saf.plugins.batchplugin.BatchRun;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.ui.NoOptionPane;

import java.io.File;
import java.io.StringReader;
import java.util.List;

import javax.vecmath.Vector3d;

import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;

/**
 * A batch file's openmodel task with a move, in the application built behind the licence check: the
 * imported model is placed at the given offset. Apart from BatchRunTest, as the application and the
 * model handling plugin that test creates on its own can't both stand in one run.
 */
class OpenModelTaskTest {

    @Test
    void importedModelIsMovedByItsOffset() throws Exception {
        SignedInApplication.start();
        // A batch start shows no dialogs.
        Application.getApplication().parseCommandLineArgs(new String[] {"-nostartdialog"});
        NoOptionPane.setShowDialogs(false);
        File ifc = new File(getClass().getResource("/com/renlerex/saf/plugins/batchplugin/building.ifc").toURI());
        String xml = "<openmodel file=\"" + ifc.getAbsolutePath() + "\" shortname=\"B1\"><move dx=\"100\"/></openmodel>";
        new BatchAction(BatchPlugin.getInstance())
            .createTask(new BatchRun("main"), new SAXBuilder().build(new StringReader(xml)).getRootElement()).run();

        SModel moved = List.of(ProductModelHandlingPlugin.getInstance().getCurrentModel().findAll(SModel.class)).stream()
            .filter(model -> "B1".equals(model.getShortName())).findFirst().orElseThrow();
        Vector3d offset = new Vector3d();
        moved.getCoordinateSystem().getTransformation().get(offset);
        // dx is read in the length unit of the unit settings.
        assertEquals(UnitSettingPlugin.getInstance().getLengthFormat().parse("100"), offset.x, 1e-6);
    }
}
