/*
 * Moves the camera to look from one of ten fixed directions held in the ViewPoint enum. Each enum
 * entry also supplies the resource key suffix and the shortcut for its action. Running the action
 * starts lookFromDirection with 1000L and then reads a camera key frame with the same 1000L value.
 * That key frame goes into an undoable edit registered with the view. On redo, the edit calls
 * lookFromDirection again with the stored direction.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

import javax.vecmath.Vector3d;

/**
 * Action that relocates the camera into a specific viewpoint.
 */
@ExtensionInterface
final class SetViewPointAction
    extends ThreeDViewAction
{
    private static final long serialVersionUID = 1L;

    private final ViewPoint viewPoint;

    /**
     * Each entry holds a resource key suffix, a look direction and the UIAction used for its
     * shortcut.
     */
    enum ViewPoint
    {
        /**
         * The six face views do not use exact axis directions: front, back, left and right add a
         * 0.0001 Z component, and top and bottom use ±0.9999.
         */
        FRONT("Front", new Vector3d(0.0, -1.0, 0.0001), UIAction.FRONT_VIEWPOINT),
        BACK("Back", new Vector3d(0.0, 1.0, 0.0001), UIAction.BACK_VIEWPOINT),
        LEFT("Left", new Vector3d(-1.0, 0.0, 0.0001), UIAction.LEFT_VIEWPOINT),
        RIGHT("Right", new Vector3d(1.0, 0.0, 0.0001), UIAction.RIGHT_VIEWPOINT),
        TOP("Top", new Vector3d(0.0, 0.0, 0.9999), UIAction.TOP_VIEWPOINT),
        BOTTOM("Bottom", new Vector3d(0.0, 0.0, -0.9999), UIAction.BOTTOM_VIEWPOINT),

        /**
         * The corner directions are not unit length; TOP_BACK_LEFT (-2, 3, 1) has length √14 ≈
         * 3.74.
         */
        TOP_BACK_LEFT("TopBackLeft", new Vector3d(-2.0, 3.0, 1.0), UIAction.TOP_BACK_LEFT_VIEWPOINT),
        TOP_BACK_RIGHT("TopBackRight", new Vector3d(2.0, 3.0, 1.0), UIAction.TOP_BACK_RIGHT_VIEWPOINT),
        TOP_FRONT_LEFT("TopFrontLeft", new Vector3d(-2.0, -3.0, 1.0), UIAction.TOP_FRONT_LEFT_VIEWPOINT),
        TOP_FRONT_RIGHT("TopFrontRight", new Vector3d(2.0, -3.0, 1.0), UIAction.TOP_FRONT_RIGHT_VIEWPOINT),
        ;

        private final String key;

        private final Vector3d direction;

        private final UIAction action;

        private ViewPoint(String key, Vector3d direction, UIAction action)
        {
            this.key = key;
            this.direction = direction;
            this.action = action;
        }
    }

    SetViewPointAction(ThreeDView view, ViewPoint vp)
    {
        // The key is built from the entry, for example TOP_FRONT_LEFT gives
        // "SetViewPointAction.TopFrontLeft".
        super(view, "SetViewPointAction." + vp.key, LicenseRequirement.FOR_ANY);
        this.viewPoint = vp;

        ShortcutsManager.getInstance().setupKeyStroke(this, vp.action);
    }

    @Override
    public void performAction(ActionEvent event)
    {
        super.performAction(event);
        view.getCanvasPanel().getCamera().lookFromDirection(viewPoint.direction, 1000L);
        // The key frame is read right after lookFromDirection starts and is stored as the edit's
        // destination.
        AnimationKeyFrame destinationKeyFrame =
                view.getCanvasPanel().getCamera().getAnimationKeyFrame(1000L, false);
        view.undoableEditHappened(new UndoableViewPointAction(this, destinationKeyFrame, viewPoint));
    }

    /**
     * Undo edit that keeps the destination key frame in Undoable3dEdit and the view point here.
     * redo runs the base redo first and then turns the plugin's camera, not the view's, toward the
     * stored direction.
     */
    private static final class UndoableViewPointAction
        extends Undoable3dEdit
    {
        private static final long serialVersionUID = 1L;

        private final ViewPoint viewPoint;

        UndoableViewPointAction(AbstractSafAction action, AnimationKeyFrame destinationKeyframe, ViewPoint viewPoint)
        {
            super(action, destinationKeyframe);
            this.viewPoint = viewPoint;
        }

        @Override
        public void redo()
        {
            super.redo();
            Java3dPlugin.getInstance().getCamera().lookFromDirection(viewPoint.direction, 1000L);
        }

        @Override
        public boolean isValid()
        {
            // This edit always reports itself valid.
            return true;
        }

    }
}
