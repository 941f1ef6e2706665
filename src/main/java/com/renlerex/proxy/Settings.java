package com.renlerex.proxy;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.ProjectSavingSettings;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;

/**
 * Proxy holding the current settings.
 *
 */
public interface Settings
{
    public static Settings get(Constraint constraint)
    {
        // Resolves through the constraint's Project rather than through an entity.
        return Project.get(constraint).getSettings();
    }

    /**
     * Gets Settings proxy for the given entity. If the entity has no root model, creates a new
     * HeadlessSettings instance when headless, otherwise a new DefaultSettings instance.
     *
     * @param entity the entity to get the settings for
     * @return the settings for the entity
     */
    public static Settings get(SEntity entity)
    {
        // Each check guards the next: the entity and its parent model may be null, and only an
        // SModel root carries settings; anything else falls through to a fallback.
        if (entity != null && entity.getParentModel() != null
            && entity.getParentModel().getRootModel() instanceof SModel)
        {
            return ((SModel)entity.getParentModel().getRootModel()).getSettings();
        }

        // Both fallbacks create a new instance on every call, so changes made to one are not seen
        // by later callers.
        if (Proxies.isHeadless())
        {
            return new HeadlessSettings();
        }

        return new DefaultSettings();
    }

    /**
     * Gets {@link RenderingSettings} containing the rendering settings of the 3D view.
     *
     * @return The {@link RenderingSettings} object
     */
    public RenderingSettings getRenderingSettings();

    /**
     * Gets the {@link BuildingIndustryDomains} that best match the given {@link SModel}.
     * 
     * @param model to base the check on.
     * @return the best matching {@link BuildingIndustryDomains}
     */
    public BuildingIndustryDomains getBestBuildingIndustryDomain(SModel model);

    /**
     * Returns the settings that are applied when saving a project.
     * 
     * @return {@link ProjectSavingSettings}
     */
    public ProjectSavingSettings getProjectSavingSettings();
}
