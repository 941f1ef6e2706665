/*
 * Starts the signed-in application and imports a two-room IFC file. It makes the file's root model
 * the current model of the product model handling plugin. It then fires an import-started event
 * and an import-ended event through that plugin. The model checking plugin, taken from
 * ModelChecker, must report busy after the first event and idle after the second.
 */
package com.renlerex.modelchecker.plugins.modelchecking;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.modelchecker.core.ModelChecker;
import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * The model checking plugin of the application built behind the licence check is busy while a
 * model is imported, as the open action announces it, so that saving and closing wait.
 */
class ModelCheckingPluginTest
{
    @Test
    void busyWhileAModelIsImported() throws Exception
    {
        SignedInApplication.start();
        File ifc = new File(getClass().getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        // The imported model's root is the project that is later made current and sent back in the
        // ended event.
        SModel project = (SModel) IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 2).getModel().getRootModel();
        ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();
        // The model is made current before any event is fired, so the events concern a loaded
        // project.
        plugin.setCurrentModel(project);
        ModelCheckingPlugin modelChecking = ModelChecker.getModelCheckingPlugin();

        // The started event carries no payload.
        plugin.firePlugInStateChangedEvent(new CadPluginStateChangedEvent(this, null, CadPluginStateEventTypes.IMPORT_STARTED, null));
        assertTrue(modelChecking.isBusy());
        // The ended event carries the imported project in its argument array, and busy clears only
        // once this event arrives.
        plugin.firePlugInStateChangedEvent(new CadPluginStateChangedEvent(this, null, CadPluginStateEventTypes.IMPORT_ENDED, new Object[] { project }));
        assertFalse(modelChecking.isBusy());
    }
}
