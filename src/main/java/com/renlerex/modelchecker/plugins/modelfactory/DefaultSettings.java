/*
 * Supplies the Settings the Model Factory proxy asks for by delegating to the Java3dPlugin and
 * ProductModelHandlingPlugin singletons, so every call reflects those plugins' current state.
 */
package com.renlerex.modelchecker.plugins.modelfactory;

import com.renlerex.proxy.Settings;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.ProjectSavingSettings;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

/**
 * Default settings fallback for the Model Factory proxy. This implementation
 * takes the settings from the original plugins.
 */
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
		// The flag is read from the plugin on each call to isSave3DRepresentations, not when this
		// object is created, so later changes to the setting are seen.
		return new ProjectSavingSettings() {
			@Override
			public boolean isSave3DRepresentations() {
				return Java3dPlugin.getInstance().save3DRepresentations.getValue();
			}
		};
	}
}
