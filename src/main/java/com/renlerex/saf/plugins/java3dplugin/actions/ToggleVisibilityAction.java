/*
 * Toggles whether every entity of one class in the current model is visible in the 3D scene, and
 * records each toggle as an undoable edit. The action's name, description and icon come from the
 * entity class, and its keystroke comes from ShortcutsManager. toggleVisibility reads the current
 * visibility each time it runs. Undo and redo therefore both call it again instead of storing the
 * earlier state. Openings that are all hidden are tinted through the visualization plugin rather
 * than shown.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.vecmath.Color3f;

@ExtensionInterface
final class ToggleVisibilityAction
    extends ThreeDViewAction
{
    private static final long serialVersionUID = 1L;

    /**
     * Pale cyan tint for hidden openings whose material is opaque or missing.
     */
    private static final Color3f highlightColor = new Color3f(new Color(211, 255, 255));

    private final Class<? extends SEntity> clazz;

    /**
     * Shared by every instance and used only to look up per-class icons.
     */
    private static final ItemTreeCellRenderer cellRenderer = new ItemTreeCellRenderer();

    /**
     * The localized "ToggleVisibilityAction.NAME" text, then a space, then the localized class
     * name; buildDescription returns the same string.
     */
    private static String buildName(Class<? extends SEntity> clazz)
    {
        return Java3dPlugin.getInstance()
            .getResources()
            .getString("ToggleVisibilityAction.NAME") +
            " " + SEntity.getLocalizedClassName(clazz);
    }

    private static String buildDescription(Class<? extends SEntity> clazz)
    {
        return buildName(clazz);
    }

    private static Icon chooseIcon(Class<? extends SEntity> clazz)
    {
        // A non-compact layout prefers the large icon and falls back to the leaf icon when there
        // is none; a compact layout always uses the leaf icon.
        if (!Theme.isCompactLayout()) {
            Icon ret = ToggleVisibilityAction.cellRenderer.getLargeIcon(clazz);
            return ret == null ? ToggleVisibilityAction.cellRenderer.getLeafIcon(clazz) : ret;
        }
        return ToggleVisibilityAction.cellRenderer.getLeafIcon(clazz);
    }

    ToggleVisibilityAction(ThreeDView view, Class<? extends SEntity> clazz, UIAction uiAction)
    {
        super(view, ToggleVisibilityAction.buildName(clazz), ToggleVisibilityAction.buildDescription(clazz),
            ToggleVisibilityAction.chooseIcon(clazz), LicenseRequirement.FOR_ANY);
        this.clazz = clazz;

        ShortcutsManager.getInstance().setupKeyStroke(this, uiAction);
    }

    @Override
    public void performAction(ActionEvent e)
    {
        super.performAction(e);

        ToggleVisibilityAction.toggleVisibility(clazz);

        // The edit is recorded even when toggleVisibility returned early because there was no
        // model, no scene or no matching entity.
        view.undoableEditHappened(new UndoableToggleVisibility(this, clazz));
    }

    static void toggleVisibility(Class clazz)
    {
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();

        if (model == null || sceneModel == null) {
            return;
        }

        // 512 is only the initial capacity; findAll may add any number of entities.
        List<SEntity> entities = new ArrayList<SEntity>(512);
        model.findAll(clazz, entities);
        if (entities.isEmpty()) {
            return;
        }

        // With mixed visibility everything is hidden first. For example, three walls with one
        // visible give anyVisible true, so all three are hidden; toggling again finds none visible
        // and shows all three.
        boolean anyVisible = entities.stream().anyMatch(sceneModel::isVisible);

        // Hidden openings are highlighted instead of being made visible.
        if (!anyVisible && clazz == SOpening.class) {
            highlightEntities(entities);
        } else {
            sceneModel.setVisible(entities, !anyVisible);
        }
    }

    private static void highlightEntities(List<SEntity> entities)
    {
        VisualizationPlugin.getInstance().visualize(new VisualizationTask() {

            @Override
            public void visualize(VisualizationInterface vi)
            {
                // The colour is copied for each entity because getColor writes into it. A material
                // with transparency below 1.0 supplies its own colour and uses its transparency as
                // opacity, so 0.3 gives opacity 0.3. Otherwise the highlight colour is used at
                // opacity 0.4.
                for (SEntity entity : entities) {
                    MaterialInfo materialInfo = entity.getMaterialInfo();

                    Color3f color = new Color3f(highlightColor);
                    float opacity = 0.4f;
                    if (materialInfo != null && materialInfo.transparency < 1.0f) {
                        materialInfo.getColor(color);
                        opacity = materialInfo.transparency;
                    }

                    vi.setColor(entity, color, opacity);
                }
            }

        });
    }

    /**
     * Stores only the class, because running the toggle again on an unchanged model restores the
     * earlier visibility. isValid is always true.
     */
    private static final class UndoableToggleVisibility
        extends Undoable3dEdit
    {
        private static final long serialVersionUID = 1L;

        private final Class<? extends SEntity> clazz;

        private UndoableToggleVisibility(AbstractSafAction action,
            Class<? extends SEntity> clazz)
        {
            super(action);
            this.clazz = clazz;
        }

        @Override
        public void undo()
        {
            // super.undo first animates the camera back to the key frame captured when this edit
            // was created.
            super.undo();
            ToggleVisibilityAction.toggleVisibility(this.clazz);
        }

        @Override
        public void redo()
        {
            super.redo();
            ToggleVisibilityAction.toggleVisibility(this.clazz);
        }

        @Override
        public boolean isValid()
        {
            return true;
        }
    }
}
