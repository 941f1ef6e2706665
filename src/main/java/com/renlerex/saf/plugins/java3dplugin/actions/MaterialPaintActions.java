/*
 * Static entry points that change the material colour of components and report the count of
 * changed items on the status bar. applyPaint and removePaint each build a VisualizationTask,
 * first update the entities' stored material info through it to get the count, and then hand the
 * task to VisualizationPlugin.visualize. The task's own visualize override then recolours or
 * resets entities in the view. paintComponents takes another path: it copies the scene model's
 * material info back into each geometry's material property. Entities without their own geometry
 * are walked recursively through their SDecomposes-related SEntity children, and only geometry
 * with presentation type 0 is touched.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.util.Collection;

import javax.vecmath.Color3f;

@ExtensionInterface
final class MaterialPaintActions
{

    /**
     * Gets the message for key from Java3dPlugin with the count as its argument, then shows it as
     * the application's status info text.
     */
    private static void showStatus(String key, int paintedComponents)
    {
        String message = Java3dPlugin.getInstance().getString(key, paintedComponents);
        Application.getApplication().getStatus().setInfoText(message);
    }

    /**
     * Adds up paintEntity's result for each component, so components that contribute 1 and 3 give
     * a status count of 4. Components that are not SEntity contribute 0.
     */
    static void paintComponents(Collection<IComponent> components)
    {
        int paintedComponents = 0;
        for (IComponent component : components) {
            paintedComponents += paintEntity(component);
        }

        showStatus("PaintStatus", paintedComponents);
    }

    static void removePaint(Collection<IComponent> components)
    {
        RemovePaintTask removePaintTask = new RemovePaintTask(components);
        // Material info is cleared on the entities before the task goes to the visualization
        // plugin. The count is the sum of the values returned by setMaterialInfo(null).
        int paintedComponents = removePaintTask.clearMaterials();
        VisualizationPlugin.getInstance().visualize(removePaintTask);
        showStatus("RemovePaintStatus", paintedComponents);
        // The status message is shown even when the count is 0. The model flag is set only when at
        // least one item was counted.
        if (paintedComponents > 0) {
            ProductModelHandlingPlugin.getInstance().setModelModified(false);
        }
    }

    static void applyPaint(Collection<IComponent> components, Color color, float alpha)
    {
        PaintTask paintTask = new PaintTask(components, color, alpha);
        // The material is stored before visualization, in the same order removePaint uses.
        int paintedComponents = paintTask.applyMaterial();
        VisualizationPlugin.getInstance().visualize(paintTask);
        showStatus("PaintStatus", paintedComponents);
        if (paintedComponents > 0) {
            ProductModelHandlingPlugin.getInstance().setModelModified(false);
        }
    }

    /**
     * Recursive. An entity whose geometry has presentation type 0 gets the scene model's
     * MaterialInfo written into its geometry's material property and counts as 1. An entity
     * without geometry returns the sum over its SDecomposes children. Any other presentation type,
     * or a component that is not an SEntity, gives 0.
     */
    private static int paintEntity(IComponent component)
    {
        int paintedComponents = 0;

        if (component instanceof SEntity) {
            SEntity entity = (SEntity) component;
            GEntity geometry = entity.getGeometry();
            if (geometry != null) {
                if (geometry.getPresentationType() == 0) {
                    MaterialInfo original = Java3dPlugin.getInstance().getSceneModel().getMaterialInfo(
                        component);
                    MaterialInfo newMaterial = geometry.getMaterialProperty()
                        .getValue();
                    // No write happens when the scene model has no material for the component, or
                    // when it already equals the geometry's value. Unchanged entities are
                    // therefore not counted.
                    if (original != null && !original.equals(newMaterial)) {
                        geometry.getMaterialProperty().setValue(original, true);
                        paintedComponents++;
                    }
                }
            } else {
                for (SEntity child : entity.getRelated(SDecomposes.class, true, SEntity.class)) {
                    paintedComponents += paintEntity(child);
                }
            }
        }

        // This runs at every recursion level that reached a nonzero count, so a nested call can
        // repeat it before its parent does.
        if (paintedComponents > 0) {
            ProductModelHandlingPlugin.getInstance().setModelModified(false);
        }

        return paintedComponents;
    }

    /**
     * Holds the components whose paint is removed. It clears their stored material through
     * clearMaterials and resets their colour in the view through visualize.
     */
    private static final class RemovePaintTask extends VisualizationTask
    {
        private final Collection<IComponent> components;

        private RemovePaintTask(Collection<IComponent> components)
        {
            this.components = components;
        }

        @Override
        public void visualize(VisualizationInterface visualization)
        {
            // Clears highlighting first, then resets colours entity by entity.
            visualization.resetHighlighted();
            for (IComponent component : components) {
                if (component instanceof SEntity) {
                    resetEntityColor(visualization, (SEntity) component);
                }
            }
        }

        /**
         * Follows the same traversal as paintEntity: a reset for geometry with presentation type
         * 0, recursion into SDecomposes children when there is no geometry.
         */
        private void resetEntityColor(VisualizationInterface visualization, SEntity entity)
        {
            GEntity geometry = entity.getGeometry();
            if (geometry != null) {
                if (geometry.getPresentationType() == 0) {
                    visualization.resetColor(entity);
                }
            } else {
                for (SEntity child : entity.getRelated(SDecomposes.class, true, SEntity.class)) {
                    resetEntityColor(visualization, child);
                }
            }
        }

        /**
         * Only the top-level SEntity components are passed to setMaterialInfo, without recursing
         * into children. The result adds whatever int each call returns.
         */
        private int clearMaterials()
        {
            int clearedItems = 0;
            for (IComponent component : components) {
                if (component instanceof SEntity) {
                    SEntity entity = (SEntity) component;
                    clearedItems += entity.setMaterialInfo(null);
                }
            }
            return clearedItems;
        }
    }

    /**
     * Applies one colour and alpha to the components, both as stored material through
     * applyMaterial and in the view through visualize.
     */
    private static final class PaintTask extends VisualizationTask
    {
        private final Collection<IComponent> components;
        private final Color3f color;
        private final float alpha;
        private final MaterialInfo material;

        private PaintTask(Collection<IComponent> components, Color color, float alpha)
        {
            this.components = components;
            // The javax.vecmath Color3f(Color) constructor scales the 0–255 components to 0–1, so
            // (255, 0, 0) becomes (1.0, 0.0, 0.0).
            this.color = new Color3f(color);
            this.alpha = alpha;
            // A single MaterialInfo built from the converted colour and alpha is shared by every
            // entity that applyMaterial updates.
            this.material = new MaterialInfo(this.color, this.alpha);
        }

        @Override
        public void visualize(VisualizationInterface visualization)
        {
            visualization.resetHighlighted();
            for (IComponent component : components) {
                if (component instanceof SEntity) {
                    applyEntityColor(visualization, (SEntity) component);
                }
            }
        }

        /**
         * Mirrors resetEntityColor, but sets this task's colour and alpha instead of resetting.
         */
        private void applyEntityColor(VisualizationInterface visualization, SEntity entity)
        {
            GEntity geometry = entity.getGeometry();
            if (geometry != null) {
                if (geometry.getPresentationType() == 0) {
                    visualization.setColor(entity, color, alpha);
                }
            } else {
                for (SEntity child : entity.getRelated(SDecomposes.class, true, SEntity.class)) {
                    applyEntityColor(visualization, child);
                }
            }
        }

        /**
         * Like clearMaterials, this sets material only on top-level SEntity components and sums
         * the int returned by each setMaterialInfo call.
         */
        public int applyMaterial()
        {
            int paintedItems = 0;
            for (IComponent component : components) {
                if (component instanceof SEntity) {
                    SEntity entity = (SEntity) component;
                    paintedItems += entity.setMaterialInfo(material);
                }
            }
            return paintedItems;
        }
    }

}
