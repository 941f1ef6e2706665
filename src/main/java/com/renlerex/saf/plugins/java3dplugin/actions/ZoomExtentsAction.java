/*
 * Fits the camera to every visible scene component and records an undo edit holding the camera
 * state from before the fit. When any clipping plane is enabled, components that are clipped are
 * left out. The bounding box is then cut by the planes so the fit covers only the remaining
 * region. Redo reruns the fit on the plugin's current 3D view with a null action, so it records no
 * new edit.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
final class ZoomExtentsAction extends ThreeDViewAction {
    private static final long serialVersionUID = 1L;

    ZoomExtentsAction(ThreeDView view) {
        super(view, "ZoomExtentsAction", LicenseRequirement.FOR_ANY);
        ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.ZOOM_EXTENTS);
    }

    @Override
    public void performAction(ActionEvent event) {
        super.performAction(event);
        zoomToExtents(view, this);
    }

    /**
     * Zooms on the current scene if possible.
     *
     * @param view The current 3D view.
     * @param action Action causing the zooming.
     */
    private static void zoomToExtents(ThreeDView view, ZoomExtentsAction action) {
        // The list starts with room for 2000 components and is filled by getVisible.
        ArrayList<IComponent> components = new ArrayList<>(2000);
        SceneModel model = Java3dPlugin.getInstance().getSceneModel();
        ModelClipNode clipNode = model.getModelClipNode();
        model.getVisible(components, true);

        // Builds a new list rather than removing entries, so the list from getVisible is not
        // changed while being iterated.
        if (clipNode.isAnyPlaneEnabled()) {
            // Only pick unclipped components if clipping exists
            ArrayList<IComponent> unclippedComponents = new ArrayList<>(components.size());
            for (IComponent component : components) {
                if (!clipNode.isClippedComponent(component)) {
                    unclippedComponents.add(component);
                }
            }
            components = unclippedComponents;
        }

        Point3d minPoint = new Point3d();
        Point3d maxPoint = new Point3d();
        // When getBounds returns false, the camera is left unchanged and no undo edit is recorded.
        if (model.getBounds(components, minPoint, maxPoint)) {
            if (clipNode.isAnyPlaneEnabled()) {
                // The box edges are turned into segments and cut by the enabled planes. The box is
                // then rebuilt from what remains, so it covers only the unclipped part.
                Point3d[] segments = GeomUtils.getBoundingBoxSegments(minPoint, maxPoint);
                ArrayList<Point3d> cutSegments = new ArrayList<>(Arrays.asList(segments));
                clipNode.cutWithPlanes(cutSegments);
                Point3d[] segmentsArray = new Point3d[cutSegments.size()];
                cutSegments.toArray(segmentsArray);
                GeomUtils.getBoundingBox(segmentsArray, minPoint, maxPoint);
            }

            Vector3d direction = new Vector3d();
            Vector3d upVector = new Vector3d();
            Camera camera = view.getCanvasPanel().getCamera();
            // The current direction and up vector are handed to lookAtBox together with the box.
            camera.getDirection(direction);
            camera.getUpVector(upVector);
            // Captured before lookAtBox moves the camera, since the undo edit must hold the
            // earlier state.
            AnimationKeyFrame originalCameraParameters = camera.getAnimationKeyFrame(1000L, false);
            camera.lookAtBox(minPoint, maxPoint, direction, upVector, true);

            // Redo passes a null action, which keeps a redo from pushing another edit onto the
            // undo history.
            if (action != null) {
                Undoable3dEdit undoableZoom =
                        new ZoomExtentsAction.UndoableZoomExtents(action, originalCameraParameters);
                view.undoableEditHappened(undoableZoom);
            }
        }
    }

    /**
     * Undo edit for zoom to extents; isValid always returns true.
     */
    private static final class UndoableZoomExtents extends Undoable3dEdit {
        private static final long serialVersionUID = 1L;

        private UndoableZoomExtents(AbstractSafAction action, AnimationKeyFrame cameraSettings) {
            super(action, cameraSettings);
        }

        @Override
        public void redo() {
            super.redo();
            // Redo recomputes the fit from the current scene and clipping rather than replaying a
            // stored camera, so the result follows any later scene changes.
            zoomToExtents(Java3dPlugin.getInstance().getThreeDView(), null);
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }
}
