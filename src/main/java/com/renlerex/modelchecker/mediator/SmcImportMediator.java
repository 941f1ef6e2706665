/*
 * Wires up the SMC-side mediators an importer needs: one model proxy, a project mediator built on
 * it and a classification mediator built on that. It also supplies property-set filtering and
 * geometry cache access from plugins. Each getter returns the instance held in a field, except the
 * geometry cache, which is fetched from the 3D plugin on every call.
 */
package com.renlerex.modelchecker.mediator;

import com.renlerex.mediator.ClassificationMediator;
import com.renlerex.mediator.ImportMediator;
import com.renlerex.mediator.ProjectMediator;
import com.renlerex.sae.redox.ApiModelProxy;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;

import java.util.function.Predicate;

public class SmcImportMediator implements ImportMediator {

    private final ApiModelProxy modelProxy = new SMCModelProxy();
    /**
     * Field initialisers run top to bottom, so modelProxy and projectMediator exist before they
     * are passed on; reordering these lines would pass null.
     */
    private final ProjectMediator projectMediator = new SmcProjectMediator(modelProxy);
    private final ClassificationMediator classificationMediator = new SmcClassificationMediator(projectMediator);
    private final Predicate<String> propertySetNameIgnored = name -> IfcPlugin.getInstance().isPropertySetIgnored(name);


    @Override
    public ProjectMediator getProjectMediator() {
        return projectMediator;
    }

    @Override
    public Predicate<String> isPropertySetNameIgnored() {
        return propertySetNameIgnored;
    }

    @Override
    public ClassificationMediator getClassificationMediator() {
        return classificationMediator;
    }

    @Override
    public GeometryCache getGeometryCacheMediator() {
        return Java3dPlugin.getInstance().getGeometryCache();
    }

    @Override
    public ApiModelProxy getApiModelProxy() {
        return modelProxy;
    }
}
