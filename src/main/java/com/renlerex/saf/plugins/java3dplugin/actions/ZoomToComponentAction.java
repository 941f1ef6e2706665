package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * Zooms to match the bounds of a 3D component into the canvas. A normal picking method is used,
 * which will zoom to any kind of of item encountered on the nearest level from the camera.
 */
@ExtensionInterface
final class ZoomToComponentAction extends ThreeDViewAction
{
    private static final long serialVersionUID = 1L;
    /**
     * The event of the popup that opened this action; its screen coordinates pick the component.
     * Set through setPopupEvent and used at most once.
     */
    private MouseEvent popupEvent = null;

    protected ZoomToComponentAction(ThreeDView aView)
    {
        super(aView, "ZoomToComponentAction", LicenseRequirement.FOR_ANY);
    }

    @Override
    public void performAction(ActionEvent anEvent)
    {
        // Without a stored popup event there is no point to pick, so the action returns before the
        // base class handling runs.
        if (popupEvent == null) {
            return;
        }
        super.performAction(anEvent);
        zoomToPickedComponent(popupEvent);
        // Cleared after use so a later invocation without a new popup event does nothing instead
        // of zooming at an old position.
        popupEvent = null;
    }

    private void zoomToPickedComponent(MouseEvent aPopupEvent)
    {
        int xValue = aPopupEvent.getX();
        int yValue = aPopupEvent.getY();
        SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
        IComponent pickedComp = sceneModel.getPickedComponent(xValue, yValue);
        // The key frame is taken before lookAtComponent moves the camera, so the undo entry starts
        // from the view as it was before the zoom. Nothing is changed or recorded when no
        // component lies under the point.
        if (pickedComp != null) {
            // Zoom to component
            AnimationKeyFrame keyFrame = view.getCanvasPanel().getCamera()
                .getAnimationKeyFrame(1000L, false);

            // Reset target to component center with the previous orientation
            view.getCanvasPanel().getCamera().lookAtComponent(pickedComp, true);

            // Register the undoable
            view.undoableEditHappened(new UndoableZoomToComponent(this, keyFrame, pickedComp));
        }
    }

    /**
     * Zooms to match the bounds of a 3D component into the canvas, if the mouse event is over any
     * component in the visual scene. A normal picking method is used, which will zoom to any kind of
     * of item encountered on the nearest level from the camera.
     *
     * @param aView
     *      the 3D view on which to perform zoom
     * @param aMouseEvent
     *      click on 3D screen coordinates
     */
    static void zoomToComponentAt(ThreeDView aView, MouseEvent aMouseEvent)
    {
        int xValue = aMouseEvent.getX();
        int yValue = aMouseEvent.getY();
        SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
        IComponent pickedComp = sceneModel.getPickedComponent(xValue, yValue);
        // Unlike the popup path, this zoom takes no key frame and records no undoable edit.
        if (pickedComp != null) {
            // Zoom to component
            aView.getCanvasPanel().getCamera().lookAtComponent(pickedComp, true);
        }
    }

    void setPopupEvent(final MouseEvent aPopupEvent)
    {
        popupEvent = aPopupEvent;
    }


    private static final class UndoableZoomToComponent extends Undoable3dEdit
    {
        private static final long serialVersionUID = 1L;

        private final IComponent component;

        UndoableZoomToComponent(final AbstractSafAction anAssociatedAction,
            final AnimationKeyFrame aKeyFrame, final IComponent aComponent)
        {
            super(anAssociatedAction, aKeyFrame);
            component = aComponent;
        }

        @Override
        public void redo()
        {
            super.redo();
            // Redo re-aims the plugin's camera, which need not be the camera of the view that
            // created the edit.
            Java3dPlugin.getInstance().getCamera().lookAtComponent(component, true);
       }

        @Override
        public boolean isValid()
        {
            // The edit stops being valid once its component is deleted.
            return !component.isDeleted();
        }
    }
}
