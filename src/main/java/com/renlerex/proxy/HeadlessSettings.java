/*
 * Supplies the settings used in headless runs. These are the rendering settings passed to the
 * constructor, or a 1024x768 default with a logged warning when none are given. They also include
 * a building industry domain looked up from the model through the default software-to-domain
 * mappings, and a new empty ProjectSavingSettings instance on each call.
 */
package com.renlerex.proxy;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.ProjectSavingSettings;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.SoftwareToDomainMapping;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings for headless runs.
 */
public class HeadlessSettings implements Settings
{
	private static final Logger log = LoggerFactory.getLogger(HeadlessSettings.class);
	private final RenderingSettings renderingSettings;

	/**
	 * HeadlessSettings constructor for when rendering settings with resolution are needed. If rendering settings are
	 * not provided, constructor with default values will generate a warning.
	 */
	public HeadlessSettings()
	{
		// Delegates to the other constructor first, then logs that the default resolution is being
		// used.
		this(new DefaultRenderingSettings(1024, 768));
		log.warn("Rendering settings not provided. Creating headless settings with " +
					 "hardcoded resolution of 1024x768.");
	}

	public HeadlessSettings(DefaultRenderingSettings defaultRenderingSettings)
	{
		this.renderingSettings = defaultRenderingSettings;
	}

	@SuppressFBWarnings("EI_EXPOSE_REP")
	@Override
	public RenderingSettings getRenderingSettings()
	{
		// Callers receive the stored instance itself, so any changes they make show up in later
		// calls; the FindBugs exposure warning is suppressed for this reason.
		return renderingSettings;
	}

	@Override
	public BuildingIndustryDomains getBestBuildingIndustryDomain(SModel sModel)
	{
		// When no default mapping matches the model, ARCHITECTURE is returned.
		return SoftwareToDomainMapping.getMappingForModel(sModel, SoftwareToDomainMapping.getDefaultMappings())
				.map(SoftwareToDomainMapping::getDomain)
				.orElse(BuildingIndustryDomains.ARCHITECTURE);
	}

	@Override
	public ProjectSavingSettings getProjectSavingSettings()
	{
		// Each call returns a new instance with no overridden members.
		return new ProjectSavingSettings()
		{
		};
	}
}
