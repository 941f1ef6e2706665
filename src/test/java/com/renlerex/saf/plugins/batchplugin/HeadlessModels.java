package com.renlerex.saf.plugins.batchplugin;

import com.renlerex.proxy.HeadlessImportProxies;
import com.renlerex.proxy.HeadlessSceneModelProxy;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;

import java.io.File;

/**
 * Opens the small IFC building of the analysis tests as the headless import does, with the
 * geometry that the measuring jobs read.
 */
public final class HeadlessModels {

    private HeadlessModels() {
    }

    public static SModel openBuilding() throws Exception {
        File file = new File(HeadlessModels.class.getResource("building.ifc").toURI());
        SModel model = IfcUtils.importIfcFromFile(new HeadlessImportProxies(), file, 1).getModel();
        HeadlessSceneModelProxy.createGeometry(model);
        return model;
    }
}
