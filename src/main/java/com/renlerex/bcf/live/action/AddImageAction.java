package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.ui.Utils;
import com.renlerex.bcf.live.ui.ViewpointSelectionControlPanel;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.internal.SMCInternal;
import com.renlerex.smc.api.threed.ThreeD;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.RenderedImage;
import java.util.Optional;

import javax.swing.SwingUtilities;

/**
 * Action for adding images to viewpoints.
 */
public class AddImageAction
    extends BLCAction
{

    private static final long serialVersionUID = 1L;


    public AddImageAction()
    {
        super("AddImageAction.NAME", "AddImageAction.ICON");
    }


    /**
     * Calls {@link SMCInternal#getUserSelectedImage(Window)} to let the user select an image and,
     * if one was selected, adds it as a viewpoint to the selected issue.
     */
    @Override
    public void performBLCAction(ActionEvent event)
    {
        // A component source gives its own window; any other source falls back to the window of
        // the viewpoint selection panel.
        Window window =
            SwingUtilities.getWindowAncestor(event.getSource() instanceof Component
                ? (Component) event.getSource() : ViewpointSelectionControlPanel.getInstance());

        Optional<RenderedImage> image = SMCInternal.INSTANCE.getUserSelectedImage(window);
        // Nothing is added when no image is returned; the camera state and visualization are
        // captured after the image is chosen.
        if (image.isPresent())
        {
            ThreeD threeD = SMC.get3D();
            Utils.addViewPoint(image.get(), threeD.createCameraState(), threeD.createVisualization());
        }
    }
}
