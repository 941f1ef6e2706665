/*
 * Implements the 3D API over the Java3dPlugin scene and camera and over the VisualizationPlugin,
 * holding one CameraImpl for the lifetime of this object. Visibility calls go to the scene model
 * and accept only IComponent instances. Resets and custom visualizations go through
 * VisualizationPlugin. Camera states are captured as animation key frames and replayed through the
 * plugin camera's animate.
 */
package com.renlerex.smc.api.impl.threed;

import com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.OrthogonalAnimationKeyFrameWrapper;
import com.renlerex.saf.plugins.java3dplugin.PerspectiveAnimationKeyFrameWrapper;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.threed.Camera;
import com.renlerex.smc.api.threed.CameraState;
import com.renlerex.smc.api.threed.ThreeD;
import com.renlerex.smc.api.visualization.Visualization;

import java.awt.image.RenderedImage;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThreeDImpl implements ThreeD
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final Camera camera = new CameraImpl();

    @Override
    public void showAll()
    {
        // Passes resetDefaultColorsAndVisibility as the visualization callback, so the plugin
        // resets default colours and visibility.
        VisualizationPlugin.getInstance().visualize(VisualizationInterface::resetDefaultColorsAndVisibility);
    }

    @Override
    public Optional<RenderedImage> get3DSnapshot()
    {
        // An empty Optional stands for a null image captured from the canvas.
        return Optional.ofNullable(Java3dPlugin.getInstance().getCanvas().getCapturedImage());
    }

    @Override
    public Camera getCamera()
    {
        return camera;
    }

    public Collection<Component> getVisibleComponents()
    {
        // A raw List is filled by the scene model with the components whose visibility matches the
        // flag, here true. The copy is returned as a Collection of Component without any check of
        // element types.
        final List components = new ArrayList<>();

        Java3dPlugin.getInstance().getSceneModel().getVisible(components, true);

        return new ArrayList<>(components);
    }

    public Collection<Component> getHiddenComponents()
    {
        final List components = new ArrayList<>();

        // Same as getVisibleComponents but with the flag false, so the list holds the components
        // that are not visible.
        Java3dPlugin.getInstance().getSceneModel().getVisible(components, false);

        return new ArrayList<>(components);
    }

    public void hideComponent(Component component)
    {
        // Only IComponent instances can be hidden; anything else is logged as a warning and left
        // untouched.
        if (component instanceof IComponent) {
            Java3dPlugin.getInstance().getSceneModel().setVisible((IComponent) component, false);
        } else {
            logger.warn("Component {} was not of proper type for visualization", component);
        }
    }

    public void showComponent(Component component)
    {
        if (component instanceof IComponent) {
            Java3dPlugin.getInstance().getSceneModel().setVisible((IComponent) component, true);
        } else {
            logger.warn("Component {} was not of proper type for visualization", component);
        }
    }

    @Override
    public void setVisualization(Visualization visualization)
    {
        // Only instances of the plugin's own Visualization class are applied; any other
        // implementation is ignored without a log entry.
        if(visualization instanceof com.renlerex.saf.plugins.visualizationplugin.Visualization) {
            VisualizationPlugin.getInstance()
                    .visualize((com.renlerex.saf.plugins.visualizationplugin.Visualization) visualization);
        }
    }

    @Override
    public Visualization createVisualization()
    {
        return VisualizationPlugin.getInstance().createVisualization();
    }

    @Override
    public void setCameraState(CameraState cameraState)
    {
        // AnimationKeyFrame.create turns the state into a key frame that the camera animates to.
        Java3dPlugin.getInstance().getCamera().animate(AnimationKeyFrame.create(cameraState));
    }

    @Override
    public CameraState createCameraState()
    {
        // Captures the current camera as a key frame with the arguments 1000L and false, then
        // wraps it according to its projection mode, so the returned state records whether the
        // view was orthogonal or perspective.
        final AnimationKeyFrame animationKeyFrame = Java3dPlugin.getInstance().getCamera().getAnimationKeyFrame(1000L, false);
        if (animationKeyFrame.isOrthogonalMode()) {
            return new OrthogonalAnimationKeyFrameWrapper(animationKeyFrame);
        } else {
            return new PerspectiveAnimationKeyFrameWrapper(animationKeyFrame);
        }
    }
}
