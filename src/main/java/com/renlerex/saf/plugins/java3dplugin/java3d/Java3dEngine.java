/*
 * Supplies the Java 3D rendering engine. It owns one lazily created Java3dSceneModel, hands that
 * model to new canvas panels, exposes the model's event handler, and reports renderer details as
 * label/value rows. The constructor creates the model, and getSceneModel creates it again on
 * demand after reset has closed and dropped it, so callers should go through getSceneModel rather
 * than read the field. reset also destroys the canvas panel held by the plugin's 3D view, so the
 * old model and its panel go away together.
 */
package com.renlerex.saf.plugins.java3dplugin.java3d;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.java3dplugin.Engine;
import com.renlerex.saf.plugins.java3dplugin.EngineEventHandler;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GraphicsConfiguration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.VirtualUniverse;

@ExtensionInterface
public final class Java3dEngine extends com.renlerex.saf.plugins.java3dplugin.Engine
{
    private Java3dSceneModel sceneModel;

    public Java3dEngine()
    {
        super("Java3D", com.renlerex.saf.plugins.java3dplugin.Engine.Mode.SafeMode);
        sceneModel = new Java3dSceneModel();
    }

    @Override
    public CanvasPanel createCanvasPanel()
    {
        return new Java3dCanvasPanel((Java3dSceneModel) getSceneModel());
    }

    @Override
    public SceneModel getSceneModel()
    {
        // Recreates the model after reset has set the field to null, so a usable model is returned
        // whenever one is asked for.
        if (sceneModel == null) {
            sceneModel = new Java3dSceneModel();
        }
        return sceneModel;
    }

    @Override
    public void reset()
    {
        if (sceneModel != null) {
            sceneModel.close();
        }
        sceneModel = null;
        // TODO CanvasPanel should be query from other place, implicit dependency.
        ((Java3dCanvasPanel) Java3dPlugin.getInstance().getThreeDView().getCanvasPanel()).destroy();
    }

    @Override
    public EngineEventHandler getEventHandler()
    {
        // Goes through getSceneModel, so a call made after reset gets the handler of a fresh model
        // rather than failing on the null field.
        return ((Java3dSceneModel) getSceneModel()).getEventHandler();

    }

    @Override
    protected String[][] createInfo()
    {
        // These start as empty maps so that, if querying Java 3D fails below, every lookup returns
        // null and the rows are still built with null values instead of the method aborting.
        Map d3dProperties = new HashMap();
        Map canvasProperties = new HashMap();

        try {
            d3dProperties = VirtualUniverse.getProperties();
            GraphicsConfiguration config = Java3dCanvasPanel.getPreferredConfiguration(Application.getApplication().getFrame());
            // A throwaway Canvas3D on the frame's preferred configuration is needed because the
            // native adapter properties come from queryProperties on a canvas, not from the
            // universe.
            Canvas3D canvas = new Canvas3D(config);
            canvasProperties = canvas.queryProperties();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Java3dPlugin plugin = Java3dPlugin.getInstance();
        String interfaceName = (String) d3dProperties.get("j3d.renderer");
        List info = new ArrayList();

        info.add(new String[] {
            plugin.getString("Info.Adapter-Vendor"), (String) canvasProperties.get("native.vendor")});
        info.add(new String[] {
            plugin.getString("Info.Adapter"), (String) canvasProperties.get("native.renderer")});
        info.add(new String[] {
            plugin.getString("Info.3D-Interface"), interfaceName});

        String apiVersion = (String) d3dProperties.get("j3d.version");
        // Cuts the version at the marker, so a value "X-experimental-Y" becomes "X"; a version
        // without the marker is kept whole.
        if (apiVersion != null && apiVersion.indexOf("-experimental") >= 0) {
            apiVersion = apiVersion.substring(0, apiVersion.indexOf("-experimental"));
        }
        info.add(new String[] {
            plugin.getString("Info.Library-Version"), apiVersion});

        String vendor = (String) d3dProperties.get("j3d.vendor");
        // The vendor row is added only for a non-empty value, unlike the adapter and interface
        // rows, which are added even when their values are null.
        if (vendor != null && vendor.length() > 0) {
            info.add(new String[] {plugin.getString("Info.Library-Vendor"), vendor});
        }

        // The native version row is labelled after the renderer interface; for any other interface
        // name, or a null one, no version row is added.
        if ("OpenGL".equals(interfaceName)) {
            info.add(new String[] {
                plugin.getString("Info.OpenGL-Version"), (String) canvasProperties.get("native.version")});

        } else if ("DirectX".equals(interfaceName)) {
            info.add(new String[] {
                plugin.getString("Info.DirectX-Version"), (String) canvasProperties.get("native.version")});
        }

        return (String[][]) info.toArray(new String[info.size()][]);
    }

}
