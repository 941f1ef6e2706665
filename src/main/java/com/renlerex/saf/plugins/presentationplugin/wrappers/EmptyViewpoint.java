package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.ViewpointUtil;
import com.renlerex.sae.redox.Model;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Viewpoint with an empty snapshot and a fixed all-zero guid.
 */
@ExtensionInterface
public final class EmptyViewpoint extends IssueViewpoint
{
    /**
     * Shared by all empty viewpoints; it stays null until createSnapshot first runs.
     */
    private static Snapshot cachedSnapshot = null;

    private EmptyViewpoint()
    {
    }

    /**
     * Factory method for creating an empty viewpoint.
     *
     * The viewpoint will have an empty image and a visualization of the visualizable components of the
     * slide's model. The visualization is added to the model of the slide's presentation.
     */
    public static IssueViewpoint createEmptyViewpoint(Slide slide)
    {
        // The constructor is private, so this method is the only way to obtain an instance.
        IssueViewpoint viewpoint = new EmptyViewpoint();

        viewpoint.setSnapshot(createSnapshot());
        Visualization v = createVisualization(slide);
        viewpoint.setVisualization(v);
        viewpoint.setAnimationKeyFrame(ViewpointUtil.createAnimationKeyFrame());

        return viewpoint;
    }

    @Override
    public String getGuid()
    {
        // Every instance returns this same constant, whatever guid the superclass holds.
        return "00000000-0000-0000-0000-000000000000";
    }

    private static Snapshot createSnapshot()
    {
        if (cachedSnapshot == null)
        {
            ImageIcon icon = new SafImageIcon(EmptyViewpoint.class, "/com/renlerex/bcf/v2/wrapper/res/images/Empty.png");
            int w = icon.getIconWidth(); // -1 == error
            int h = icon.getIconHeight(); // -1 == error
            // The image takes the icon's size, and the white fill becomes the background behind
            // any transparent parts of the icon.
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2 = image.createGraphics();
            g2.setColor(Color.WHITE);
            g2.fillRect(0, 0, w, h);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.drawImage(icon.getImage(), 0, 0, null);
            cachedSnapshot = new Snapshot(image);
        }

        return cachedSnapshot;
    }

    private static Visualization createVisualization(Slide slide)
    {
        // The visualization is added to the presentation's model when it has one, otherwise it is
        // left unattached; its components come from the root model of the slide's model.
        Model rootModel = slide.getPresentation().getModel();
        Visualization visualization = new Visualization();
        if (rootModel != null)
        {
            rootModel.add(visualization);
        }
        visualization.addComponentsCaptureColoringFrom3D(
                ViewpointUtil.getVisualizableComponents(slide.getModel().getRootModel()), null);
        return visualization;
    }

}
