/*
 * Fits the camera to the current selection, leaving out clipped components and cutting the box
 * with the clipping planes, as ZoomExtentsAction does. It records an undo edit with the camera
 * state from before the fit. After a successful fit, every custom view is told asynchronously
 * which components were zoomed to. An empty selection from the action shows an information dialog,
 * while the redo path returns quietly. Redo reruns the whole selection fit on the plugin's current
 * view and sends the notifications again.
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
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.ui.View;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ActionEvent;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
final class ZoomSelectedAction extends ThreeDViewAction {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private static final long serialVersionUID = 1L;

    /**
     * The view passed to the constructor, used by performAction.
     */
    private final ThreeDView view;

    ZoomSelectedAction(ThreeDView view) {
        super(view, "ZoomSelectedAction", LicenseRequirement.FOR_ANY);
        ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.ZOOM_SELECTED);
        this.view = view;
    }

    @Override
    public void performAction(ActionEvent event) {
        zoomToSelection(view, this);
    }

    /**
     * Zooms to the current selection if possible. Otherwise makes a message dialog pop up.
     *
     * @param threeDView The current 3D view.
     */
    private static void zoomToSelection(final ThreeDView threeDView, ZoomSelectedAction action) {

        Collection<IComponent> selection = SelectionPlugin.getInstance().getSelection();
        // The dialog is posted with invokeLater so it opens on the Swing event thread. Its title
        // is the action's short description.
        if (selection.isEmpty()) {
            if (action != null) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        String title =
                                (String) action.getValue(javax.swing.Action.SHORT_DESCRIPTION);
                        String message = Java3dPlugin.getInstance().getString(
                                "ZoomSelectedAction.SELECTION_MESSAGE");
                        JOptionPane.showMessageDialog(
                                threeDView.getCanvasPanel(),
                                message,
                                title,
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                });
            }
            return;
        }
        SceneModel model = Java3dPlugin.getInstance().getSceneModel();
        ModelClipNode clipNode = model.getModelClipNode();
        // The selection is replaced by a filtered copy. If every selected component is clipped,
        // the copy is empty and the getBounds result decides whether anything happens.
        if (clipNode.isAnyPlaneEnabled()) {
            // Only pick unclipped components if clipping exists
            ArrayList<IComponent> unclippedComponents = new ArrayList<>(selection.size());
            for (IComponent component : selection) {
                if (!clipNode.isClippedComponent(component)) {
                    unclippedComponents.add(component);
                }
            }
            selection = unclippedComponents;
        }

        Point3d minPoint = new Point3d();
        Point3d maxPoint = new Point3d();
        // When getBounds returns false, no camera change, undo edit or notification takes place.
        if (model.getBounds(selection, minPoint, maxPoint)) {
            if (clipNode.isAnyPlaneEnabled()) {
                // The box edges are cut by the enabled planes and the box is rebuilt from the
                // remaining segments.
                Point3d[] segments = GeomUtils.getBoundingBoxSegments(minPoint, maxPoint);
                ArrayList<Point3d> cutSegments = new ArrayList<>(Arrays.asList(segments));
                clipNode.cutWithPlanes(cutSegments);
                Point3d[] segmentsArray = new Point3d[cutSegments.size()];
                cutSegments.toArray(segmentsArray);
                GeomUtils.getBoundingBox(segmentsArray, minPoint, maxPoint);
            }

            Vector3d direction = new Vector3d();
            Vector3d upVector = new Vector3d();
            Camera camera = threeDView.getCanvasPanel().getCamera();
            camera.getDirection(direction);
            camera.getUpVector(upVector);
            // Captured before lookAtBox so the undo edit holds the camera state from before the
            // zoom.
            AnimationKeyFrame originalCameraParameters = camera.getAnimationKeyFrame(1000L, false);
            camera.lookAtBox(minPoint, maxPoint, direction, upVector, true);

            // A null action comes from redo, which must not record a second edit.
            if (action != null) {
                Undoable3dEdit undoableZoomAction =
                        new ZoomSelectedAction.UndoableZoomSelectedAction(
                                action,
                                originalCameraParameters);
                threeDView.undoableEditHappened(undoableZoomAction);
            }

            // Views receive the filtered selection, so clipped components are left out while
            // clipping is on.
            notifyComponentsZoomedTo(selection);
        }
    }

    @SuppressFBWarnings(
            value = "FII_USE_METHOD_REFERENCE",
            justification = "False positive. Method reference is impossible, since the method takes a parameter.")
    private static void notifyComponentsZoomedTo(Collection<IComponent> components) {
        // A single copy of the components is shared by all the view tasks.
        List<IComponent> zoomedComponents = new ArrayList<>();
        zoomedComponents.addAll(components);
        Collection<? extends View> viewsToNotify = SMC.getCustomViews();
        for (View customView : viewsToNotify) {
            // supplyAsync without an executor runs each view's callback on the common fork-join
            // pool. A failure in one view is logged with that view's id and does not stop the
            // others.
            CompletableFuture.supplyAsync(() -> {
                customView.onComponentsZoomedTo(zoomedComponents);
                return 0;
            }).exceptionally(e -> {
                logger.error("Updating view {} failed.", customView.getUniqueId(), e);
                return 1;
            });
        }
    }

    /**
     * Undo edit for zoom to selection; isValid always returns true.
     */
    private static final class UndoableZoomSelectedAction extends Undoable3dEdit {
        private static final long serialVersionUID = 1L;

        private UndoableZoomSelectedAction(AbstractSafAction action, AnimationKeyFrame frame) {
            super(action, frame);
        }

        @Override
        public void redo() {
            super.redo();
            // Redo fits to the selection as it is now, not as it was when the edit was recorded.
            zoomToSelection(Java3dPlugin.getInstance().getThreeDView(), null);
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }
}
