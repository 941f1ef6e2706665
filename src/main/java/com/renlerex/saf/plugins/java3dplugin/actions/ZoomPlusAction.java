/*
 * Zooms the camera in one step. It uses the scene point picked at the canvas centre when there is
 * one, and otherwise falls back to PanAction's pivot and zoom helpers. zoomIn is package-visible
 * so other actions can scale the step with a multiplier.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.plugins.java3dplugin.J3DUtils;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

import javax.vecmath.Point3d;

@ExtensionInterface
final class ZoomPlusAction extends ThreeDViewAction {
    private static final long serialVersionUID = 1L;

    ZoomPlusAction(ThreeDView view) {
        super(view, "ZoomPlusAction", LicenseRequirement.FOR_ANY);
        ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.ZOOM_IN);
    }

    @Override
    public void performAction(ActionEvent event) {
        super.performAction(event);
        zoomIn(view, 1.0);
    }

    /**
     * Zooms in to the scene a bit.
     *
     * @param multiplier
     *            zoom amount multiplier
     */
    static void zoomIn(ThreeDView view, double multiplier) {
        // Initialize position to be the center of the screen
        int x = view.getCanvasPanel().getWidth() / 2;
        // Integer division; for a 601-pixel height y becomes 300.
        int y = view.getCanvasPanel().getHeight() / 2;
        Point3d position = new Point3d();

        // Returns true and fills position when a scene point lies under the centre pixel.
        if (J3DUtils.getPickedPoint(view, x, y, position, null)) {
            // The factor is 1 - 0.1 * multiplier, so 1 gives 0.9 and 2 gives 0.8; ZoomMinusAction
            // uses 1 + 0.1 * multiplier.
            view.getCanvasPanel()
                    .getCamera()
                    .zoomToPoint(position, 1.0 - 0.1 * multiplier, false);
        }
        else {
            // Refreshes the pivot first, then zooms by -50 * multiplier; ZoomMinusAction passes
            // the positive amount.
            PanAction.updatePivotPoint(view, true);
            PanAction.zoomCamera(view, -50.0 * multiplier, true);
        }
    }
}
