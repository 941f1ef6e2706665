/*
 * Shows VisualizationItems in the Java3dPlugin scene model as temporary visualizations, converting
 * each through VisualizationItemConverter, and removes them by id or all together.
 * getVisualizationItems reads the scene's entities back and adds the converted result to the
 * caller's collection.
 */
package com.renlerex.smc.api.impl.visualization;

import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.smc.api.rendering.VisualizationItemInterface;
import com.renlerex.smc.api.visualization.VisualizationItem;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@ExtensionInterface
public final class SMCVisualizationItemHandler implements VisualizationItemInterface {

    public void visualize(VisualizationItem item) {
        final VisualizationEntity entity = VisualizationItemConverter.convertVisualizationItem(item);
        // Items that convert to null are skipped, and a collection is shown one item at a time
        // through the same path.
        if (entity != null) {
            Java3dPlugin.getInstance().getSceneModel().addTemporaryVisualization(entity);
        }
    }

    public void visualize(Collection<VisualizationItem> items) {
        for (VisualizationItem item : items) {
            visualize(item);
        }
    }

    public void removeAll() {
        Java3dPlugin.getInstance().getSceneModel().clearTemporaryVisualization();
    }

    public void remove(String visualizationItemId) {
        Java3dPlugin.getInstance().getSceneModel().removeTemporaryVisualization(visualizationItemId);
    }

    public void getVisualizationItems(Collection<VisualizationItem> items) {
        // A null collection does nothing; otherwise results are appended, so existing contents are
        // kept.
        if (items != null) {
            final List<VisualizationEntity> entities = new ArrayList<>();
            Java3dPlugin.getInstance().getSceneModel().getVisualizationEntities(entities);
            items.addAll(VisualizationItemConverter.a(entities));
        }
    }
}
