/*
 * Tracks one highlighted entity by GUID and resets material and highlight for entities referenced
 * by temporary volume-dimension visualizations in the scene. A visualization is linked to an
 * entity through its String user data, whose text after the last '#' is taken as the entity GUID.
 * That GUID is then resolved against ProductModelHandlingPlugin's current model.
 * setHighlightedEntity records the GUID that resetHighlight later resolves, resets and clears.
 * Both reset methods use the NoRender reset and render the scene once at the end.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;

import javax.annotation.Nullable;

/**
 * Handles highlighting of entities associated with volume dimensions in the 3D view.
 */
final class VolumeDimensionHighlighter
{
    /**
     * Supplies the scene model for the dimension lookups.
     */
    private final Java3dPlugin plugin;
    /**
     * Only the GUID is kept, so the entity is looked up again in whatever model is current when
     * resetHighlight runs.
     */
    @Nullable
    private String highlightedGuid = null;

    VolumeDimensionHighlighter(Java3dPlugin plugin)
    {
        this.plugin = plugin;
    }

    /**
     * Returns true if a volume dimension visualization refers to the given entity.
     */
    boolean isDimensionHighlighted(SEntity entity)
    {
        // Scans the same set of temporary visualizations as resetVolumeHighlights and stops at the
        // first whose extracted GUID equals the entity's GUID. User data that is not a String or
        // has no '#' is ignored.
        SceneModel sceneModel = plugin.getSceneModel();
        for (VisualizationEntity visEntity :
            sceneModel.getTemporaryVisualizations("Dimension-VOLUME*")) {
            if (visEntity.getUserData() instanceof String) {
                String guid = extractGuid((String) visEntity.getUserData());
                if (guid != null && guid.equals(entity.getGUID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the currently highlighted entity (or null to clear).
     */
    void setHighlightedEntity(@Nullable SEntity entity)
    {
        this.highlightedGuid = entity != null ? entity.getGUID() : null;
    }

    /**
     * Resets the currently highlighted entity's material and renders the scene.
     */
    void resetHighlight(SceneModel sceneModel)
    {
        // Does nothing, not even a render, while no entity is recorded.
        if (highlightedGuid != null) {
            SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            if (currentModel != null) {
                currentModel
                    .getEntityByGuid(highlightedGuid)
                    .ifPresent(sceneModel::resetMaterialInfoNoRender);
            }
            // The GUID is cleared even when there is no current model or the entity is not found,
            // so a later call does not retry it.
            highlightedGuid = null;
            sceneModel.renderOnce();
        }
    }

    /**
     * Resets material and highlight of all entities referenced by volume dimension
     * visualizations.
     */
    void resetVolumeHighlights()
    {
        SceneModel sceneModel = plugin.getSceneModel();
        SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        // Without a current model, nothing is reset and no render is requested.
        if (currentModel == null) {
            return;
        }

        for (VisualizationEntity visEntity :
            sceneModel.getTemporaryVisualizations("Dimension-VOLUME*")) {
            if (visEntity.getUserData() instanceof String) {
                String guid = extractGuid((String) visEntity.getUserData());
                if (guid != null) {
                    currentModel
                        .getEntityByGuid(guid)
                        .ifPresent(
                            entity -> {
                                // Uses the NoRender reset for each entity and renders once after
                                // the loop instead of once per entity.
                                sceneModel.resetMaterialInfoNoRender(entity);
                                sceneModel.resetHighlighted(entity);
                            });
                }
            }
        }
        sceneModel.renderOnce();
    }

    private static String extractGuid(String userData)
    {
        // For user data such as "a#b#42" the last '#' is used and "42" is returned. Without any
        // '#' the result is null.
        int guidIndex = userData.lastIndexOf("#");
        return (guidIndex == -1) ? null : userData.substring(guidIndex + 1);
    }
}
