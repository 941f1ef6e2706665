package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.ui.Utils;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.threed.ThreeD;

import java.awt.event.ActionEvent;
import java.awt.image.RenderedImage;
import java.util.Optional;

/**
 * This action adds a new optional viewpoint to the viewpoint panel.
 */
public class AddViewpointAction
    extends BLCAction
{
    private static final long serialVersionUID = 1L;


    public AddViewpointAction()
    {
        super("AddViewpointAction.NAME", "AddViewpointAction.SHORT_DESCRIPTION",
            "AddViewpointAction.ICON");
    }


    /**
     * Used for instantiating and overriding similar actions.
     * 
     * @param nameKey
     *            key of the name that is looked from BLCRes.
     * @param iconKey
     *            key of the icon that is looked from BLCRes.
     */
    public AddViewpointAction(String nameKey, String iconKey)
    {
        super(nameKey, iconKey);
    }


    /**
     * Takes a 3D snapshot and, if one is available, adds it as a viewpoint together with the
     * current camera state and visualization.
     */
    @Override
    public void performBLCAction(ActionEvent event)
    {
        ThreeD threeD = SMC.get3D();
        Optional<RenderedImage> image = threeD.get3DSnapshot();
        // Without a snapshot nothing is added; camera state and visualization are read only after
        // a snapshot exists.
        if (!image.isPresent())
        {
            return;
        }
        Utils.addViewPoint(image.get(), threeD.createCameraState(), threeD.createVisualization());
    }
}
