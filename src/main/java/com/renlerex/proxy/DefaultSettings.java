/*
 * Settings that delegate to the running plugin singletons, looking them up again on every call.
 * Rendering settings and the best building industry domain come straight from those plugins, and
 * each call builds a new project saving settings wrapper.
 */
package com.renlerex.proxy;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.ProjectSavingSettings;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

public class DefaultSettings implements Settings {
    @Override
    public RenderingSettings getRenderingSettings() {
        return Java3dPlugin.getInstance().getRenderingSettings();
    }

    @Override
    public BuildingIndustryDomains getBestBuildingIndustryDomain(SModel model) {
        return ProductModelHandlingPlugin.getInstance().getBestBuildingIndustryDomain(model);
    }

    @Override
    public ProjectSavingSettings getProjectSavingSettings() {
        return new ProjectSavingSettings() {
            @Override
            public boolean isSave3DRepresentations() {
                // The flag is read from the plugin on each call, so a change made after the
                // wrapper was created is still seen.
                return Java3dPlugin.getInstance().save3DRepresentations.getValue();
            }
        };
    }
}
