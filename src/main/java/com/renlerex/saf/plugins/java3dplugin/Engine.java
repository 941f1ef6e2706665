/*
 * Base class for a 3D engine whose subclasses supply the event handler, scene model and canvas
 * panel. The engine also listens for setting changes: reset, edit and commit notifications all go
 * to one dispatcher. That dispatcher matches the changed setting by identity against the plugin's
 * setting objects. It then pushes the new value to the camera, the scene model, the canvas or a
 * static default. Info rows are built once by the subclass and reused for every later request,
 * while name and mode are fixed at construction.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.core.settings.SettingChangeListener;
import com.renlerex.saf.plugins.java3dplugin.actions.NavigationBehaviorAction;
import com.renlerex.saf.plugins.java3dplugin.actions.ShowNonSelectedTransparentAction;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;

/**
 * Engine represents a complete 3D engine. The engine can be either
 * normal (graphics compatible with hardware) or failback (software graphics) engine.
 */
@ExtensionInterface
public abstract class Engine
    implements SettingChangeListener
{
    public enum Mode
    {
        Normal,
        Fail;

        @Override
        public String toString()
        {
            // Looks up a localized label whose key is the prefix plus the constant name, for
            // example Engine.Mode.Fail for Fail.
            return Java3dPlugin.getInstance().getString("Engine.Mode." + name());
        }
    }

    /**
     * Holds the rows built by createInfo on the first getInfo call; it stays null until then and
     * is reused afterwards.
     */
    private String[][] infoCache = null;
    private final String name;
    private final Mode mode;

    public abstract EngineEventHandler getEventHandler();
    public abstract SceneModel getSceneModel();
    public abstract CanvasPanel getCanvasPanel();

    protected Engine(String name)
    {
        // Engines built without an explicit mode run in Normal mode.
        this(name, Mode.Normal);
    }

    protected Engine(String name, Mode mode)
    {
        this.name = name;
        this.mode = mode;
    }

    public Mode getMode()
    {
        return mode;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Reset the engine to its initial state.
     */
    public abstract void reset();

    public abstract void exit();

    public abstract void setSceneModel(SceneModel model);

    public final void getInfo(ArrayList<String[]> list)
    {
        // createInfo runs once per engine while it returns non-null; later calls append the same
        // row arrays again, not new copies.
        if (infoCache == null) {
            infoCache = createInfo();
        }

        // Rows are appended after anything the caller's list already holds.
        for (String[] row : infoCache) {
            list.add(row);
        }
    }

    protected abstract String[][] createInfo();

    @Override
    public void valueReseted(Setting setting)
    {
        applySetting(setting, false);
    }

    @Override
    public void valueEdited(Setting setting)
    {
        // Edits are the only path that passes true as isDrag; reset and commit pass false. The
        // flag reaches every getValue(isDrag) call and config factory below.
        applySetting(setting, true);
    }

    @Override
    public void valueCommited(Setting setting)
    {
        applySetting(setting, false);
    }

    @SuppressFBWarnings("CC_CYCLOMATIC_COMPLEXITY")
    private void applySetting(Setting setting, boolean isDrag)
    {
        // Settings are matched with == against the plugin's own instances, so only those exact
        // objects reach a branch, and the first match in this chain wins.
        Java3dPlugin plugin = Java3dPlugin.getInstance();
        Camera camera = plugin.getCamera();

        SceneModel model = getSceneModel();
        // These four settings need no engine update here, so the method returns before touching
        // the camera or the model.
        if (setting == plugin.minMovePixels || setting == plugin.maxMoveComponents ||
            setting == plugin.minStillPixels || setting == plugin.maxStillComponents) {
            return;
        }
        else if (setting == plugin.backClipDistance) {
            camera.setBackClipDistance(plugin.backClipDistance.getValue(isDrag).doubleValue());
        }
        else if (setting == plugin.heightOfEyes) {
            // Eye height is read through getValue() without the drag flag.
            NavigationBehaviorAction.setEyeHeight(plugin.heightOfEyes.getValue().doubleValue());
        }
        else if (setting == plugin.linesAntialiasing) {
            // Antialiasing affects edge, section and annotation lines alike, so all three configs
            // are rebuilt.
            model.setEdgeLineConfig(EdgeLineConfig.create(isDrag));
            model.setSectionConfig(SectionConfig.create(isDrag));
            model.setAnnotationConfig(AnnotationConfig.create(isDrag));
        }
        else if (setting == plugin.getShowAnnotationLines() ||
                 setting == plugin.getAnnotationLineColorSetting() ||
                 setting == plugin.getAnnotationLineThickness() ||
                 setting == plugin.getAnnotationLineTransparency()) {
            // Any of the four annotation line settings rebuilds the whole annotation config
            // instead of changing a single field.
            AnnotationConfig oldConfig = AnnotationConfig.create(isDrag);
            model.setAnnotationConfig(oldConfig);
        }
        else if (setting == plugin.getShowComponentEdgeLines() ||
                 setting == plugin.getComponentEdgeLineColorSetting() ||
                 setting == plugin.getComponentEdgeLineThickness() ||
                 setting == plugin.getComponentEdgeLineTransparency()) {
            EdgeLineConfig oldConfig = EdgeLineConfig.create(isDrag);
            model.setEdgeLineConfig(oldConfig);
        }
        else if (setting == plugin.getShowSectioningLines() ||
                 setting == plugin.getSectioningLineColor() ||
                 setting == plugin.getSectioningLineThickness() ||
                 setting == plugin.getFillSectionComponents() ||
                 setting == plugin.getSectioningFillColor() ||
                 setting == plugin.getSectioningFillTransparency() ||
                 setting == plugin.getSectionFillOptions() ||
                 setting == plugin.getUseAdvancedSectionSettings() ||
                 setting == plugin.getAdvancedSectionSettings()) {
            SectionConfig oldConfig = SectionConfig.create(isDrag);
            model.setSectionConfig(oldConfig);
        }
        else if (setting == plugin.backFaceCulling) {
            model.setBackFaceCulling(plugin.backFaceCulling.getValue(isDrag).booleanValue());
        }
        else if (setting == plugin.getBackgroundBottomColorSetting() ||
                 setting == plugin.getBackgroundTopColorSetting()) {
            // Either gradient colour refreshes the canvas background.
            getCanvasPanel().updateBackgroundColors();
        }
        else if (setting == plugin.fieldOfView) {
            // The setting holds whole degrees; for example, 60 becomes about 1.047 radians.
            camera.setFieldOfView(Math.toRadians(plugin.fieldOfView.getValue(isDrag).intValue()));
        }
        else if (setting == plugin.frontClipDistance) {
            camera.setFrontClipDistance(plugin.frontClipDistance.getValue(isDrag).doubleValue());
        }
        else if (setting == plugin.lightIntensity) {
            // Converts a percent to a fraction: a value of 75 gives 0.75f.
            model.setLightIntensity(0.01f * plugin.lightIntensity.getValue(isDrag).intValue());
        }
        else if (setting == plugin.defaultTransparency) {
            float newTrans = 0.01f * plugin.defaultTransparency.getValue(isDrag).intValue();
            // The bitwise comparison means the static default and the visualizer task run only
            // when the fraction really changes; setting 30 while the default is already 0.3f does
            // nothing.
            if (Float.floatToIntBits(newTrans) != Float.floatToIntBits(MaterialInfo.DEFAULT_TRANSPARENCY)) {
                // The default is a static field shared by all code that reads MaterialInfo, and a
                // visualizer task is submitted after it changes.
                MaterialInfo.DEFAULT_TRANSPARENCY = newTrans;
                VisualizationPlugin.getInstance().getVisualizer()
                        .visualize(new ShowNonSelectedTransparentAction.MakeNonSelectedTransparentTask());
            }
        }
        else if (setting == plugin.lightMode) {
            model.setDirectionalLight((Java3dPlugin.LightMode) plugin.lightMode.getValue(isDrag));
        }
        else if (setting == plugin.optimize3DMemory) {
            //No operation
        }
        else if (setting == plugin.polygonMode) {
            model.setAppearanceMode((Java3dPlugin.PolygonMode) plugin.polygonMode.getValue(isDrag));
        }
        else if (setting == plugin.specularComponents) {
            model.setSpecularEnabled(plugin.specularComponents.getValue(isDrag).booleanValue());
        }
        else if (setting == plugin.twoSideLighting) {
            model.setBackFaceNormalFlip(plugin.twoSideLighting.getValue(isDrag).booleanValue());
        }
        else if (setting == plugin.getRenderTransparentInOrder()) {
            model.setRenderTransparentInOrder(plugin.getRenderTransparentInOrder().getValue(isDrag).booleanValue());
        }
        else if (setting == plugin.getAutoHideMeasurementsSetting() || setting == plugin.getAutoHideDistanceFactorSetting()) {
            model.repaint();
        }
        else {
            // Every setting not matched above goes to the footprint node (with the drag flag) and
            // to the navigation map (without it), which decide for themselves whether it concerns
            // them.
            model.getFootPrintNode().updateRendering(setting, isDrag);
            model.getNavigationMap().updateRendering(setting);
        }
    }
}
