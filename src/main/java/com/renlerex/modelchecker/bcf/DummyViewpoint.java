/*
 * Supplies a placeholder issue viewpoint for a slide, recognised by a fixed GUID.
 * getDummyViewpoint returns the slide's existing placeholder or builds one and attaches it. A new
 * placeholder gets a snapshot image, a visualization listing the current model's supported
 * products, and a camera key frame aimed at the first loaded model location. The snapshot is built
 * once and kept in a static field, so every placeholder created afterwards shares the same
 * Snapshot object.
 */
package com.renlerex.modelchecker.bcf;

import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ModelLocation;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ImageIcon;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public final class DummyViewpoint
{
    /**
     * Marker GUID for placeholder viewpoints; isDummyViewpoint compares it ignoring case.
     */
    public static final String DUMMY_GUID                   = "cc028e41-5c13-4800-969a-74a61aa17cae";

    /**
     * Null until the first createDummySnapshot call, then reused for every later placeholder.
     */
    private static Snapshot    snapshot                     = null;
    
    public static boolean isDummyViewpoint(IssueViewpoint viewpoint)
    {
        // A null viewpoint or a null GUID both yield false rather than throwing.
        return viewpoint != null && DUMMY_GUID.equalsIgnoreCase(viewpoint.getGuid());
    }

    public static IssueViewpoint getDummyViewpoint(Slide slide) 
    {
        List viewpoints = slide.getIssueViewpoints();
        
        // Returns the first placeholder found, so repeated calls on one slide do not add a second
        // one.
        for (Object viewpoint : viewpoints)
        {
            if (isDummyViewpoint((IssueViewpoint)viewpoint))
            {
                return (IssueViewpoint)viewpoint; 
            }
        }

        IssueViewpoint dummyViewpoint = createDummyViewpoint(slide);        
        
        // A slide with no viewpoints yet gets the placeholder through setIssueViewpoint; otherwise
        // it is appended with addIssueViewPoint next to the existing ones.
        if (viewpoints.isEmpty())
        {
            slide.setIssueViewpoint(dummyViewpoint);
        }
        else
        {
            slide.addIssueViewPoint(dummyViewpoint);
        }
        
        return dummyViewpoint;
    }

    private static IssueViewpoint createDummyViewpoint(Slide slide) 
    {
        IssueViewpoint dummyViewpoint = new IssueViewpoint();
        
        dummyViewpoint.setGuid(DUMMY_GUID);
        dummyViewpoint.setSnapshot(createDummySnapshot());
        
        // createVisualization also registers the visualization with the presentation's model when
        // that model exists.
        dummyViewpoint.setVisualization(createVisualization(slide));
        dummyViewpoint.setAnimationKeyFrame(createAnimationKeyFrame());
        
        return dummyViewpoint;
    }
    
    private static Snapshot createDummySnapshot()
    {        
        if (snapshot == null)
        {
            // Image size comes from the classpath picture, so the snapshot matches the icon's
            // dimensions.
            ImageIcon icon = new ImageIcon(DummyViewpoint.class.getResource("/com/renlerex/sae/greenox/res/images/missing.png"));
            int width = icon.getIconWidth();
            int height = icon.getIconHeight();
            BufferedImage snapshotImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            
            Graphics2D g = snapshotImage.createGraphics();
            // Filling white first makes transparent parts of the icon show on white instead of
            // staying transparent in the ARGB image.
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width, height);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);            
            g.drawImage(icon.getImage(), 0, 0, null);

            snapshot = new Snapshot(snapshotImage);
        }
        
        return snapshot;
    }

    public static AnimationKeyFrame createAnimationKeyFrame()
    {    
        // With no model location, focus stays at the origin and the diameter stays at the default
        // 100000.
        final Point3d cameraPosition = new Point3d();
        final Point3d focusPosition = new Point3d();
        final Vector3d upDirection = new Vector3d(0, 0, 1);

        double modelDiameter = 100000.0;

        // Normalising (2,-3,1), length about 3.742, gives about (0.535,-0.802,0.267); negating
        // makes the view direction point from the camera back toward the focus.
        Vector3d direction = new Vector3d(2, -3, 1);
        direction.normalize();
        direction.negate();

        // Only the first location sets focus and size; any others are ignored.
        final ModelLocation[] locations = Java3dPlugin.getInstance().getSceneModel().getModelLocations();
        if (locations.length > 0)
        {
            ModelLocation location = locations[0];
            modelDiameter = location.getBox().getDiameter();
            focusPosition.set(location.getCenter());
        }
        final double diameter = modelDiameter * 0.5;
        // Camera = focus - diameter * direction, for example about (53452, -80178, 26726) for the
        // default case, with +Z as up and half the diameter passed on.
        cameraPosition.scaleAdd(-modelDiameter, direction, focusPosition);
            
        return new AnimationKeyFrame(cameraPosition, direction, upDirection, false, diameter, 1000L, false);
    }
    
    /**
     * Returns an empty list when there is no current model; the 1024 capacity is only a sizing
     * hint.
     */
    private static ArrayList<SProduct> getSupportedProducts()
    {
        // Gather all supported product entities
        final ArrayList<SProduct> supportedProducts = new ArrayList<SProduct>(1024);
        SModel redoxModel = (SModel)ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (redoxModel != null)
        {
            @SuppressWarnings("unchecked")
            Enumeration<SProduct> products = redoxModel.getEntities(SProduct.class);
            
            while(products.hasMoreElements())
            {
                SProduct product = products.nextElement();
                if (isSupportedEntity(product))
                {
                    supportedProducts.add(product);
                }
            }
        }
        return supportedProducts;
    }
    
    private static boolean isSupportedEntity(Entity entity) 
    {
        // Sites are accepted even when the filtering plugin does not support their class.
        return FilteringPlugin.isSupportedClass(entity.getClass()) || entity instanceof SSite;
    }
    
    private static Visualization createVisualization(Slide slide) 
    {
        Model model = slide.getPresentation().getModel();
        Visualization dummyVisualization = new Visualization();
        
        if (model != null)
        {
            // The visualization is added to the model only when the presentation has one;
            // components are filled in either way.
            model.add(dummyVisualization);
        }
        
        dummyVisualization.addComponents(getSupportedProducts(), null);
        
        return dummyVisualization;
    }

}
