/*
 * Adapts Ardor3D to the plugin's Engine contract. The engine keeps one canvas panel for its whole
 * lifetime and a scene model that can be replaced. Each model assigned through setSceneModel is
 * given that panel's camera. Disposal and event handling go to the panel, and reset clears the
 * model's presentations. createInfo turns the panel's display info into label/value rows, and it
 * turns any failure into an optional error row instead of throwing.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.framework.DisplaySettings;
import com.ardor3d.renderer.TextureRendererFactory;
import com.ardor3d.renderer.lwjgl.LwjglTextureRendererProvider;
import com.renlerex.saf.plugins.java3dplugin.DisplayInfo;
import com.renlerex.saf.plugins.java3dplugin.Engine;
import com.renlerex.saf.plugins.java3dplugin.EngineEventHandler;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.lwjgl.opengl.Pbuffer;
import org.lwjgl.opengl.PixelFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Ardor3D-based 3D rendering engine plugin.
 * <p>
 * This plugin renders the scene presentations using Ardor3D.
 */
@ExtensionInterface
public final class Ardor3dEngine
    extends Engine
{
    private static final Logger logger = LoggerFactory.getLogger(Ardor3dEngine.class);

    /**
     * Starts as a model built from the constructor's settings and is swapped by setSceneModel,
     * which can also set it to null.
     */
    private Ardor3dSceneModel sceneModel;
    /**
     * Created once and never replaced, so the camera, event handler and display info all come from
     * the same panel.
     */
    private final Ardor3dCanvasPanel canvasPanel = new Ardor3dCanvasPanel();

    /**
     * Creates a new 3D-engine plugin.
     *
     * @param settings the rendering configurations.
     */
    public Ardor3dEngine(RenderingSettings settings)
    {
        super("Ardor3D");

        this.sceneModel = new Ardor3dSceneModel(settings);

        // Make sure the Ardor3D core knows which texture renderer version to use.
        TextureRendererFactory.INSTANCE.setProvider(new LwjglTextureRendererProvider());
    }

    @Override
    public void exit()
    {
        // Releasing the panel's renderer is the only shutdown step; the scene model is left
        // untouched.
        canvasPanel.disposeRenderer();
    }

    @Override
    public SceneModel getSceneModel()
    {
        return sceneModel;
    }

    @Override
    @SuppressFBWarnings(value = {
            "EI_EXPOSE_REP2",
            "BC_UNCONFIRMED_CAST"})
    public void setSceneModel(SceneModel sceneModel)
    {
        // The cast accepts an Ardor3dSceneModel or null; any other SceneModel type throws
        // ClassCastException.
        this.sceneModel = (Ardor3dSceneModel) sceneModel;
        if (this.sceneModel != null)
        {
            // Only a non-null model gets the panel's camera, so the new model renders from the
            // panel's current view.
            this.sceneModel.setCamera(canvasPanel.getCamera());
        }
    }

    @Override
    public CanvasPanel getCanvasPanel()
    {
        return canvasPanel;
    }

    @Override
    public void reset()
    {
        // Clears presentations from whichever model is current; the model object itself is kept.
        sceneModel.removePresentations();
    }

    @Override
    public EngineEventHandler getEventHandler()
    {
        return canvasPanel.getEventHandler();
    }

    /**
     * Creates a list of key-value pairs of the 3D information.
     *
     * @return A 2-dimensional array of strings, i.e., the key and its value.
     */
    @Override
    protected String[][] createInfo()
    {
        // Rows added before a failure stay in the list, so a partial table can be returned
        // together with an error row.
        List<String[]> info = new ArrayList<>();
        try
        {
            Optional<DisplayInfo> infoOptional = canvasPanel.getDisplayInfo();
            // With no display info available, the result is an empty array rather than an error.
            if (infoOptional.isPresent())
            {
                DisplayInfo displayInfo = infoOptional.get();

                Java3dPlugin plugin = Java3dPlugin.getInstance();
                info.add(new String[]{plugin.getString("Info.Adapter-Vendor"), displayInfo.getVendor()});
                info.add(new String[]{plugin.getString("Info.Adapter"), displayInfo.getRenderer()});
                info.add(new String[]{plugin.getString("Info.3D-Interface"), "OpenGL"});
                info.add(new String[]{plugin.getString("Info.OpenGL-Version"), displayInfo.getVersion()});
                // Supported needs geometry instancing, a known version and a version not starting
                // with "3.0"; with instancing and a version starting "3.0" the row reads
                // Info.NotSupported.
                String text = 
                        displayInfo.isGeometryInstancingSupported() 
                        && displayInfo.getVersion() != null 
                        && !displayInfo.getVersion().startsWith("3.0") ? "Info.Supported" : "Info.NotSupported";
                info.add(new String[] { plugin.getString("Info.Optimized-Rendering"), plugin.getString(text) });
            }
        }
        catch (Throwable e)
        {
            String message = e.getMessage();
            // An NPE without a message says nothing useful, so a 1x1 pbuffer is created and
            // destroyed as a probe, and any failure from the probe supplies the message instead.
            if ((e instanceof NullPointerException) && (message == null))
            {
                DisplaySettings settings = new DisplaySettings(
                        800, 600, 16, 0, false);
                // Only the alpha, depth and stencil bit counts of these settings reach the pixel
                // format; the width and height play no part in the 1x1 buffer.
                PixelFormat pixelFormat = new PixelFormat(
                        settings.getAlphaBits(), settings.getDepthBits(), settings.getStencilBits());
                try
                {
                    Pbuffer pbuffer = new Pbuffer(1, 1, pixelFormat, null);
                    pbuffer.destroy();
                }
                catch (Throwable pe)
                {
                    message = pe.getMessage();
                }
            }
            // A null or empty message adds no row, so a successful probe leaves only the rows
            // gathered earlier.
            if ((message != null) && (message.length() > 0))
            {
                info.add(new String[]{Java3dPlugin.getInstance().getString("Info.Error"), message});
            }
            // Logged without the exception, so the cause appears only in the error row, if at all.
            logger.error("Failed to list 3D information.");
        }
        return info.toArray(new String[info.size()][]);
    }
}
