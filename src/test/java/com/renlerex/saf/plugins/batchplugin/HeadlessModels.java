/*
 * Both methods find an IFC file on the class path next to this class, import it with IfcUtils and
 * build its geometry with HeadlessSceneModelProxy. openBuilding uses the headless proxies and
 * returns the imported model. openAsCurrentProject uses the program's proxies, climbs to the root
 * model and installs it as the current model. ProductModelHandlingPlugin must therefore already
 * exist, for example through BehindLicenceCheck.enter.
 */
package com.renlerex.saf.plugins.batchplugin;

import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.proxy.HeadlessImportProxies;
import com.renlerex.proxy.HeadlessSceneModelProxy;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.io.File;

/**
 * Opens the small IFC building of the analysis tests as the headless import does, with the
 * geometry that the measuring jobs read.
 */
public final class HeadlessModels {

    private HeadlessModels() {
    }

    public static SModel openBuilding() throws Exception {
        // getResource gives null for a missing file, which fails here; File built from the URI
        // needs a file: address, so the resource must lie in a directory rather than a jar.
        File file = new File(HeadlessModels.class.getResource("building.ifc").toURI());
        SModel model = IfcUtils.importIfcFromFile(new HeadlessImportProxies(), file, 1).getModel();
        HeadlessSceneModelProxy.createGeometry(model);
        return model;
    }

    /**
     * Opens an IFC test file as the program's import does, with its geometry, and makes its project
     * the current model, as the rules that read the current model need.
     */
    public static SModel openAsCurrentProject(String resource) throws Exception {
        File file = new File(HeadlessModels.class.getResource(resource).toURI());
        SModel model = IfcUtils.importIfcFromFile(new SmcImportProxies(), file, 1).getModel();
        HeadlessSceneModelProxy.createGeometry(model);
        // The cast needs the root model to be an SModel itself.
        SModel project = (SModel) model.getRootModel();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(project);
        return project;
    }
}
