package com.renlerex.saf.plugins.java3dplugin.java3d;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.util.filters.ClassFilter;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.java3dplugin.behaviors.VisualizationBehavior;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.saf.plugins.java3dplugin.ui.NavigationMap;
import com.renlerex.saf.plugins.visualizationplugin.entities.BrepEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PointArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.sun.j3d.utils.image.TextureLoader;
import com.sun.j3d.utils.pickfast.PickCanvas;
import com.sun.j3d.utils.pickfast.PickTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.SortedSet;

import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Locale;
import javax.media.j3d.PickInfo;
import javax.media.j3d.PointArray;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.PointLight;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.TriangleArray;
import javax.media.j3d.VirtualUniverse;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * Java3d implementation of SceneModel.
 */
@ExtensionInterface
public final class Java3dSceneModel extends SceneModel
{
    private static final BoundingBox infiniteBounds = new BoundingBox(new Point3d(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY),
                                                                      new Point3d(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));

    private final AppearanceCache  appearanceCache = new AppearanceCache();
    private final VirtualUniverse  universe = new VirtualUniverse();
    private final Locale           locale = new Locale(universe);
    private final PickTool         scenePicker;
    private final PickTool         footPrintPicker;
    private final BranchGroup      rootGroup;
    private final TransformGroup   sceneTransform;
    private final BranchGroup      behaviorGroup;
    private final BranchGroup      temporaryGroup;
    private final BranchGroup      footPrintGroup;
    private final Background      background = new Background();
    private final VisualizationBehavior visualizationBehavior = new VisualizationBehavior();
    private final Java3dEventHandler    eventHandler = new Java3dEventHandler();

    private final PointLight       pointLight = new PointLight();
    private final DirectionalLight directionalLight = new DirectionalLight();

    private final int              gradientWidth = 512;
    private final int              gradientHeight = 512;

    /**
     * Component filter used when looking for a single component in the model.
     */
    private static final ClassFilter componentFilter = new ClassFilter(IComponent.class);

    /**
     * Create the Scene Model.
     */
    public Java3dSceneModel()
    {
        super(new Java3dFootPrintNode(), new Java3dModelClipNode(),
                new NavigationMap(), new SceneTree());

        // Scene root.
        rootGroup = new BranchGroup();

        // Transformation from global co-ordinates to scene co-ordinates.
        sceneTransform = new TransformGroup();
        // buildModelTree rewrites this transform after rootGroup is live. Java3D rejects
        // setTransform on a live node without this capability, and capabilities cannot be added
        // once the node is compiled or live.
        sceneTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        // Children of sceneTransform (model tree, footprint and temporary group) share scene
        // coordinates. Background, behaviors, clip planes and lights sit directly under rootGroup.
        rootGroup.addChild(sceneTransform);

        // Model tree.
        sceneTransform.addChild((SceneTree)getModelTree());

        // Background.
        background.setColor(1.0f, 1.0f, 1.0f);
        // Called before the background is live. Field initialisers have already created
        // background, so it can be written to here.
        this.setBackgroundGradient(Java3dPlugin.getInstance().backgroundTopColor.getValue(),
                                         Java3dPlugin.getInstance().backgroundBottomColor.getValue());
        background.setImageScaleMode(3);
        background.setApplicationBounds(infiniteBounds);
        // All capabilities in this constructor must be set before rootGroup.compile() below;
        // Java3D throws if they are set on a compiled or live node.
        background.setCapability(15);
        background.setCapability(17);
        BranchGroup bgBranch = new BranchGroup();
        bgBranch.addChild(background);
        rootGroup.addChild(bgBranch);

        // Footprint group.
        footPrintGroup = (BranchGroup)getFootPrintNode().getNode();
        sceneTransform.addChild(footPrintGroup);

        // Behavior group.
        behaviorGroup = new BranchGroup();
        // The behavior branch is added after this group is compiled, which Java3D allows only if
        // ALLOW_CHILDREN_EXTEND was set first.
        behaviorGroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        behaviorGroup.compile();

        BranchGroup behaviorBranch = new BranchGroup();

        // A behavior with no scheduling bounds is never activated. Infinite bounds keep both
        // behaviors active wherever the view is.
        visualizationBehavior.setSchedulingBounds(infiniteBounds);
        behaviorBranch.addChild(visualizationBehavior);

        eventHandler.setSchedulingBounds(infiniteBounds);
        behaviorBranch.addChild(eventHandler);

        behaviorGroup.addChild(behaviorBranch);
        rootGroup.addChild(behaviorGroup);

        // BranchGroup for temporary visualization.
        temporaryGroup = new BranchGroup();
        // The temporary group gains and loses children while live (add, remove and clear temporary
        // visualization), which needs these capabilities.
        temporaryGroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        temporaryGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        temporaryGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        temporaryGroup.setCapability(3);
        sceneTransform.addChild(temporaryGroup);

        // Clipping planes.
        rootGroup.addChild((BranchGroup)getModelClipNode().getNode());

        // Lights.
        float lightIntensity = Java3dPlugin.getInstance().lightIntensity.getValue().intValue() / 100f;
        // Only one light is on at a time: the directional light in directional mode, the point
        // light otherwise.
        boolean useDirectionalLight = (Java3dPlugin.LightMode.DirectionalLight ==
              Java3dPlugin.getInstance().lightMode.getValue());

        directionalLight.setInfluencingBounds(infiniteBounds);
        // The intensity setting is divided by 100 and used as a grey light colour; 75 gives (0.75,
        // 0.75, 0.75).
        directionalLight.setColor(new Color3f(lightIntensity, lightIntensity, lightIntensity));
        directionalLight.setCapability(19);
        directionalLight.setCapability(13);
        directionalLight.setCapability(12);
        directionalLight.setCapability(15);
        directionalLight.setEnable(useDirectionalLight);

        pointLight.setInfluencingBounds(infiniteBounds);
        pointLight.setColor(new Color3f(lightIntensity, lightIntensity, lightIntensity));
        pointLight.setCapability(19);
        pointLight.setCapability(13);
        pointLight.setCapability(12);
        pointLight.setCapability(15);
        pointLight.setEnable(!useDirectionalLight);
        // Constant attenuation 1 with no linear or quadratic term, so the point light does not
        // fade with distance.
        pointLight.setAttenuation(1.0f, 0f, 0f);

        // Lights are not under sceneTransform, so cameraMoved has to convert the camera position
        // to scene coordinates itself.
        rootGroup.addChild(directionalLight);
        rootGroup.addChild(pointLight);

        // Compile and generate locale.
        rootGroup.compile();
        // From here on the graph is live; later changes work only through the capabilities set
        // above.
        locale.addBranchGraph(rootGroup);

        // Create picking utility for Java3D scene.
        scenePicker = new PickTool(locale);
        scenePicker.setMode(2);
        scenePicker.setFlags(78);
        
        // Create picking utility for Java3D footPrintGroup.
        footPrintPicker = new PickTool(footPrintGroup);
        footPrintPicker.setMode(2);
        footPrintPicker.setFlags(78);
    }

    @Override
    public void buildModelTree(Component aParent)
    {
        // The superclass build runs first, so the transform copied below is globalToScene as it
        // stands after the build.
        super.buildModelTree(aParent);

        // Update transform for scene co-ordinates.
        sceneTransform.setTransform(globalToScene);
    }

    /**
     * Returns a reference to Java3d event handler.
     *
     * @return reference to Java3d event handler
     */
    Java3dEventHandler getEventHandler()
    {
        return eventHandler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cameraMoved(Camera aCamera)
    {
        Vector3d viewDirection = new Vector3d();
        Point3d position = new Point3d();
        aCamera.getDirection(viewDirection);
        aCamera.getPosition(position);

        // The light position must be in scene coordinates because the lights sit outside
        // sceneTransform.
        getGlobalToScene().transform(position);

        directionalLight.setDirection((float)viewDirection.x, (float)viewDirection.y,
                                      (float)viewDirection.z);

        pointLight.setPosition((float)position.x, (float)position.y, (float)position.z);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setLightIntensity(float aLightIntensity)
    {
        Color3f newColor = new Color3f(aLightIntensity, aLightIntensity, aLightIntensity);
        // Clamped to 0..1 per channel: 1.3 gives full white and -0.2 gives black.
        newColor.clamp(0f, 1f);
        directionalLight.setColor(newColor);
        pointLight.setColor(newColor);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDirectionalLight(Java3dPlugin.LightMode aLightMode)
    {
        directionalLight.setEnable(aLightMode == Java3dPlugin.LightMode.DirectionalLight);
        pointLight.setEnable(aLightMode == Java3dPlugin.LightMode.PointLight);

    }

    /**
     * Returns a reference to a Java3d appearance cache.
     *
     * @return reference to a Java3d appearance cache
     */
    public AppearanceCache getAppearanceCache()
    {
        return appearanceCache;
    }

    /**
     * Returns a reference to Java3d event handler.
     *
     * @return reference to Java3d event handler
     */
    public Java3dEventHandler getSceneModelEventHandler()
    {
        return eventHandler;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setBackgroundGradient(Color topColor, Color bottomColor)
    {
        super.setBackgroundGradient(topColor, bottomColor);

        // topColor must be non-null. Equal colours skip the image, and setImage(null) removes any
        // earlier gradient so the solid colour shows.
        if (topColor.equals(bottomColor))
        {
            // shortcut solid color background
            background.setColor(new Color3f(topColor));
            background.setImage(null);
        }
        else
        {
            // create background image, gradient using awt.
            BufferedImage image = new BufferedImage(gradientWidth, gradientHeight,
                                                    BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = image.createGraphics();
            // A vertical gradient runs from the top colour at y=0 to the bottom colour at y=512.
            // The image is rebuilt on every call with differing colours.
            GradientPaint gp = new GradientPaint(0, 0, topColor,
                                                 0, gradientHeight, bottomColor);
            g2d.setPaint(gp);
            g2d.fill(new Rectangle2D.Float(0.0f, 0.0f, gradientWidth, gradientHeight));
            g2d.dispose();

            // convert image to Java3D image and apply as background
            ImageComponent2D imageComponent = new ImageComponent2D(ImageComponent2D.FORMAT_RGBA,
                                                                   image);
            background.setImage(imageComponent);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void clearTemporaryVisualization()
    {
        temporaryGroup.removeAllChildren();
    }

    /**
     * Helper method for creating Java3D PointArray.
     *
     * @param vis Visualizationinfo to used for creating PointArray
     * @return BranchGroup which has the PointArray as a child
     */
    private BranchGroup createPointArrayNode(PointArrayEntity vis)
    {
        // Skip entities without points
        if (vis.getPoints().length == 0)
        {
            // A null result means no node, and addTemporaryVisualization then adds nothing.
            return null;
        }

        // Make Appearance.
        PointAttributes pointAttr = new PointAttributes(vis.getLineThickness(), true); // PointSize, AntiAlias
        ColoringAttributes coloring = new ColoringAttributes();
        coloring.setColor(vis.getColor());

        Appearance appearance = new Appearance();
        // Transparency attributes are attached only when transparency is above zero; at zero the
        // points stay opaque.
        if (vis.getTransparency() > 0f)
        {
            TransparencyAttributes trAttr = new TransparencyAttributes(1, vis.getTransparency());
            appearance.setTransparencyAttributes(trAttr);
        }
        appearance.setPointAttributes(pointAttr);
        appearance.setColoringAttributes(coloring);

        // Make Geometry.
        Point3d[] coordinates = vis.getLocalPoints();

        PointArray geometry = new PointArray(coordinates.length, GeometryArray.COORDINATES);
        geometry.setCoordinates(0, coordinates);

        // Make Shape.
        Shape3D shape = new Shape3D(geometry, appearance);

        // Create Java3D branchgroup
        BranchGroup branch = createBranchGroup(false); // not pickable currently

        // Point nodes are never pickable, so they never appear in pick results.
        TransformGroup tg = createTransformGroup(vis.getTransformWithOffset(), false); // not pickable currently

        branch.addChild(tg);
        tg.addChild(shape);
        // The entity stored on the branch is how removeTemporaryVisualization and
        // getVisualizationEntities find it again.
        branch.setUserData(vis);
        branch.compile();

        return branch;
    }

    /**
     * Helper method for creating Java3D LineArray.
     *
     * @param vis Visualizationinfo to used for creating LineArray
     * @return BranchGroup which has the LineArray as a child
     */
    private BranchGroup createLineArrayNode(LineArrayEntity vis)
    {
        // Skip entities without points
        if (vis.getPoints().length == 0)
        {
            return null;
        }

        // Make Appearance.
        Appearance appearance = new Appearance();

        LineAttributes lineAttr = new LineAttributes(vis.getLineThickness(), vis.getPatternType(), true); // LineWidth, pattern, AntiAlias
        // The scale factor applies only to a non-zero pattern type, and the mask only to a
        // user-defined pattern.
        if (vis.getPatternType() != 0)
        {
            lineAttr.setPatternScaleFactor(vis.getPatternScaleFactor());
        }
        if (vis.getPatternType() == LineAttributes.PATTERN_USER_DEFINED)
        {
            lineAttr.setPatternMask(vis.getPatternMask());
        }

        ColoringAttributes coloring = new ColoringAttributes();
        coloring.setColor(vis.getColor());

        if (vis.getTransparency() > 0f)
        {
            TransparencyAttributes transparencyAttr = new TransparencyAttributes(1, vis.getTransparency());
            appearance.setTransparencyAttributes(transparencyAttr);
        }

        appearance.setLineAttributes(lineAttr);
        appearance.setColoringAttributes(coloring);

        // Make Geometry.
        Point3d[] coordinates = vis.getLocalPoints();

        // LineArray takes vertices in pairs, one pair per segment, so the point count must be
        // even: 6 points give 3 segments. Java3D rejects an odd count.
        LineArray geometry = new LineArray(coordinates.length, GeometryArray.COORDINATES);
        geometry.setCoordinates(0, coordinates);

        // Make Shape.
        Shape3D shape = new Shape3D(geometry, appearance);
        // Only entities that carry user data are pickable; the shape then holds the entity itself.
        // The branch and transform group get the same pickable flag, since an unpickable group
        // hides its whole subtree from picking.
        boolean pickable = vis.getUserData() != null;
        if (pickable)
        {
            shape.setUserData(vis);
            shape.setPickable(pickable);
            Java3dUtils.setShapeCapabilities(shape);
        }

        // Create Java3D branchgroup
        BranchGroup branch = createBranchGroup(pickable);

        TransformGroup tg = createTransformGroup(vis.getTransformWithOffset(), pickable);

        branch.addChild(tg);
        tg.addChild(shape);
        branch.setUserData(vis);
        branch.compile();

        return branch;
    }

    /**
     * Helper method for creating Java3D text node.
     *
     * @param vis Visualizationinfo to used for creating Text node
     * @return BranchGroup which has the Text as a child
     */
    private BranchGroup createTextNode(TextEntity vis)
    {
        // Create Java3D branchgroup
        BranchGroup branch = createBranchGroup(false); // not pickable currently

        // Text nodes are never pickable. Their user data is set after compile, which Java3D
        // permits.
        branch.addChild(new CachedText2D(vis));
        branch.compile();
        branch.setUserData(vis);

        return branch;
    }

    /**
     * Helper method for creating a polygon node form the given Polygon.
     *
     * @param vis Visualization info to be used for creating the polygon.
     * @return Polygon node for the given Polygon.
     */
    private BranchGroup createPolygonNode(PolygonEntity vis)
    {
        // Skip entities without profiles
        if (vis.getProfiles().length == 0)
        {
            return null;
        }
        
        Shape3D shape = null;
        
        boolean hasTexture = false;
        Snapshot snapshot = vis.getSnapshot();
        TransformationMatrix textureCoordTransform = vis.getTextureCoordinateTransform();
        // A texture is used only when both the snapshot and the texture coordinate transform are
        // present; otherwise the colour appearance applies.
        if (snapshot != null && textureCoordTransform != null)
        {
            hasTexture = true;
        }
        
        // Create appearance.
        Appearance appearance;
        if (hasTexture)
        {
            TextureAttributes texAttributes = new TextureAttributes();
            texAttributes.setTextureMode(2);
            Texture texture = new TextureLoader(snapshot.getImage(), 1).getTexture();
            // Cached appearances are looked up by colour and transparency only, so a textured
            // polygon gets a fresh default appearance for its own texture.
            appearance = appearanceCache.createDefaultAppearace();
            appearance.setCapability(7);
            appearance.setCapability(3);
            appearance.setTextureAttributes(texAttributes);
            appearance.setTexture(texture);
        }
        else
        {
            appearance = appearanceCache.getAppearance(vis.getColor(), vis.getTransparency(), 0.5f);
        }

        // Create geometry multishape.
        Point3d[][] coordinates = vis.getLocalProfiles();
        @SuppressWarnings("unchecked")
        ArrayList<Point3d> [] holeLists = vis.getLocalHoleLists();

        // All profiles go into one Shape3D: the first creates it and the rest are added with
        // addGeometry. addGeometry requires every array to be of the same geometry class as the
        // first. When holeLists is present it is indexed in step with the profiles; null means no
        // holes.
        for (int geometryCounter = 0;geometryCounter < coordinates.length;geometryCounter++)
        {
        	ArrayList<Point3d> holeList = null;
        	if (holeLists != null)
    		{
        		holeList = holeLists[geometryCounter];
    		}
        	GeometryArray geometryArray = GeometryFactory.getInstance()
        			.createPolygon(coordinates[geometryCounter], holeList, textureCoordTransform);
        	
        	if(shape == null)
        	{
        		shape = new Shape3D(geometryArray, appearance);
        	}
        	else
        	{
        		shape.addGeometry(geometryArray);
        	}
        }
 
        boolean pickable = vis.getUserData() != null;
        if (pickable)
        {
            shape.setUserData(vis);
            shape.setPickable(pickable);
            Java3dUtils.setShapeCapabilities(shape);
        }

        // Create Java3D branchgroup
        BranchGroup branch = createBranchGroup(pickable);

        TransformGroup tg = createTransformGroup(vis.getTransformWithOffset(), pickable);

        branch.addChild(tg);
        tg.addChild(shape);
        branch.setUserData(vis);
        branch.compile();

        return branch;
    }

    /**
     * Helper method for creating a Brep node form the given BrepEntity.
     *
     * @param vis Visualization info to be used for creating the Brep.
     * @return Brep node for the given BrepEntity.
     */
    private BranchGroup createBrepNode(BrepEntity vis)
    {
        // Skip entities without vertices
        if (vis.getVertices().length == 0)
        {
            return null;
        }

        // Create appearance.
        Appearance appearance = appearanceCache.getAppearance(vis.getColor(),
                vis.getTransparency(), 0.5f);

        // TriangleArray takes three vertices per triangle, so the vertex count must be a multiple
        // of 3. Normals are one per vertex, in the same order.
        TriangleArray geometry = new TriangleArray(vis.getVertexCount(), GeometryArray.COORDINATES | GeometryArray.NORMALS);
        geometry.setCoordinates(0, vis.getLocalVertices());
        geometry.setNormals(0, vis.getNormals());

        Shape3D shape = new Shape3D(geometry, appearance);

        boolean pickable = vis.getUserData() != null;
        if (pickable)
        {
            shape.setUserData(vis);
            shape.setPickable(pickable);
            Java3dUtils.setShapeCapabilities(shape);
        }

        // Create Java3D branchgroup
        BranchGroup branch = createBranchGroup(pickable);

        TransformGroup tg = createTransformGroup(vis.getTransformWithOffset(), pickable);

        branch.addChild(tg);
        tg.addChild(shape);
        branch.setUserData(vis);
        branch.compile();

        return branch;
    }

    /**
     * Helper method for creating a Java3D TransformGroup using the given Transform.
     *
     * @param t Transform to be set to the TransformGroup.
     * @param pickable Whether or not the containing geometry is pickable. If true, the
     *                 transformgroup will be set to pickable, as well.
     * @return TransformGroup with the given transform
     */
    private static TransformGroup createTransformGroup(Transform3D t, boolean pickable)
    {
        TransformGroup tg = new TransformGroup(t);
        tg.setPickable(pickable);
        return tg;
    }

    /**
     * Helper method for creating a Java3D BranchGroup with child and detach capabilities.
     *
     * @param pickable Whether or not the containing geometry is pickable.
     * @return BranchGroup with the capabilities set
     */
    private static BranchGroup createBranchGroup(boolean pickable)
    {
        BranchGroup branch = new BranchGroup();
        branch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        branch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        branch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        // ALLOW_DETACH lets the branch be removed from the live temporary group. The child
        // capabilities keep it editable after compile.
        branch.setCapability(BranchGroup.ALLOW_DETACH);
        branch.setPickable(pickable);

        return branch;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addTemporaryVisualization(VisualizationEntity vis)
    {
        BranchGroup bg = null;

        // A null entity, an unsupported entity type or empty geometry produces no node and leaves
        // the group unchanged.
        if (vis != null)
        {
            if (vis instanceof LineArrayEntity)
            {
                bg = createLineArrayNode((LineArrayEntity)vis);
            }
            else if (vis instanceof PointArrayEntity)
            {
                bg = createPointArrayNode((PointArrayEntity)vis);
            }
            else if (vis instanceof PolygonEntity)
            {
                // in case of more polygons, polygon contains them all.
                bg = createPolygonNode((PolygonEntity)vis);
            }
            else if (vis instanceof TextEntity)
            {
            	TextEntity visText = (TextEntity)vis;
                bg = createTextNode(visText);
            }
            else if (vis instanceof BrepEntity)
            {
                // in case of more breps, brep has them all.
                bg = createBrepNode((BrepEntity)vis);
            }
        }

        if (bg != null)
        {
            // Check if compiled node already exists, must not have same node twice.
            Enumeration<?> children = temporaryGroup.getAllChildren();
            while (children.hasMoreElements())
            {
                if (children.nextElement() == bg)
                {
                    return; // add iff not children already
                }
            }
            temporaryGroup.addChild(bg);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeTemporaryVisualization(Object visOrUserData)
    {
        // A null argument removes nothing.
        if (visOrUserData == null)
        {
            return;
        }
        Enumeration<?> children = temporaryGroup.getAllChildren();
        while (children.hasMoreElements())
        {
            Object child = children.nextElement();
            if (child instanceof BranchGroup)
            {
                BranchGroup branch = (BranchGroup)child;
                Object obj = branch.getUserData();
                if (obj instanceof VisualizationEntity)
                {
                    VisualizationEntity visInfo = (VisualizationEntity)obj;
                    Object userData = visInfo.getUserData(); 
                    // Matches the entity itself, or any entity whose user data is the same object
                    // or equal to it. Every match is removed, not only the first.
                    if (visOrUserData == visInfo
                            || (userData != null && (userData == visOrUserData
                                                     || visOrUserData.equals(userData))))
                    {
                        // Vis found, remove it
                        temporaryGroup.removeChild(branch);
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeTemporaryVisualizationWithPattern(String aUserDataNamePattern)
    {
        if (aUserDataNamePattern == null)
        {
            return;
        }
        Enumeration<?> children = temporaryGroup.getAllChildren();
        while (children.hasMoreElements())
        {
            Object child = children.nextElement();
            if (child instanceof BranchGroup)
            {
                BranchGroup branch = (BranchGroup)child;
                Object obj = branch.getUserData();
                if (obj instanceof VisualizationEntity)
                {
                    VisualizationEntity visInfo = (VisualizationEntity)obj;
                    Object userData = visInfo.getUserData(); 
                    // Entries without user data are never matched by a pattern.
                    if (userData != null && Operators.MATCHES.accept(userData, aUserDataNamePattern))
                    {
                        // Vis found, remove it
                        temporaryGroup.removeChild(branch);
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getVisualizationEntities(Collection<VisualizationEntity> aVisualizationEntityColl)
    {
        // Results are appended to the caller's collection, which is not cleared first.
        Enumeration<?> enumeration = temporaryGroup.getAllChildren();
        while (enumeration.hasMoreElements())
        {
            BranchGroup branch = (BranchGroup)enumeration.nextElement();
            Object obj = branch.getUserData();
            if (obj instanceof VisualizationEntity)
            {
                aVisualizationEntityColl.add((VisualizationEntity)obj);
            }
        }
    }

    /**
     * Returns the Java3D locale of the scene.
     *
     * @return the Java3D locale
     */
    public Locale getLocale()
    {
        return locale;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAppearanceMode(Java3dPlugin.PolygonMode aMode)
    {
        getAppearanceCache().setAppearanceMode(aMode);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSpecularEnabled(boolean aEnableFlag)
    {
        getAppearanceCache().setSpecularEnabled(aEnableFlag);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBackFaceNormalFlip(boolean aEnableFlag)
    {
        getAppearanceCache().setBackFaceNormalFlip(aEnableFlag);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBackFaceCulling(boolean aEnableFlag)
    {
        getAppearanceCache().setBackFaceCulling(aEnableFlag);
    }

    /**
     * Helper method for getting picked shape based on PickInfo.
     *
     * @param pickInfo Pickinfo as given by PickTool.
     * @return J3d shape which was picked or null.
     */
    private static Shape3D getPickedShape(PickInfo pickInfo)
    {
        // Picked nodes are expected to be Shape3D. A shape without an appearance is treated as no
        // hit.
        Shape3D shape = (Shape3D)pickInfo.getNode();
        if (shape != null && shape.getAppearance() != null)
        {
            return shape;
        }
        return null;
    }

    /**
     * Helper method for finding the first intersection index between the given depth limits.
     *
     * @param pickInfo PickInfo representing the pick.
     * @param startDepth Depth limit for the shortest depth to consider.
     * @param endDepth Limit for the greatest depth to consider.
     * @param outIntersectionPoint If specified, the intersection point that was found
     *                             will be set to this in global co-ordinates.
     * @return Index of the first intersection in pickInfo within the given depth limits or -1.
     */
    private static int findIntersectionIndex(PickInfo pickInfo, double startDepth,
                                             double endDepth, Point3d outIntersectionPoint)
    {
        // The depth window is exclusive at both ends. Returns -1 when there are no intersection
        // infos or none qualifies. The method is static, so it reads the scene model from the
        // plugin rather than from this instance.
        int firstIntersectionIndex = -1;
        PickInfo.IntersectionInfo [] intersectionInfos = pickInfo.getIntersectionInfos();
        if (intersectionInfos != null && intersectionInfos.length > 0)
        {
            SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
            ModelClipNode clipNode = sceneModel.getModelClipNode();
            Transform3D sceneToGlobal = sceneModel.getSceneToGlobal();
            // With clip planes enabled, an intersection inside the depth window counts only if its
            // global point is not clipped. The first such one, in array order, is returned.
            if (clipNode.isAnyPlaneEnabled())
            {
            	// A scratch point is allocated when the caller passes null, so the loop has
            	// somewhere to transform into; the caller still receives nothing.
            	if (null == outIntersectionPoint)
				{
            		outIntersectionPoint = new Point3d();
				}
                // Take clipping planes into account.
                for (int i = 0;i < intersectionInfos.length;i++)
                {
                	outIntersectionPoint.set(intersectionInfos[i].getIntersectionPoint());
                    if (intersectionInfos[i].getDistance() > startDepth
                     && intersectionInfos[i].getDistance() < endDepth)
                    {
                        // The pick point starts in the shape's local frame; it goes to the virtual
                        // world and then to global coordinates before the clip test, so isClipped
                        // is always given a global point.
                        pickInfo.getLocalToVWorld().transform(outIntersectionPoint);
                        sceneToGlobal.transform(outIntersectionPoint);
                        if (!clipNode.isClipped(outIntersectionPoint))
                    	{
                            firstIntersectionIndex = i;
                            break;
                    	}
                    }
                }
            }
            else
            {
            	// Try using PickInfo closest intersection results.
            	if (pickInfo.getClosestDistance() > startDepth
                 && pickInfo.getClosestDistance() < endDepth)
            	{
            		// Without clip planes the closest intersection decides. Index 0 is reported
            		// whenever the closest distance lies in the window, and the point is converted
            		// only when the caller supplied one.
            		if (null != outIntersectionPoint)
					{
                		outIntersectionPoint.set(pickInfo.getClosestIntersectionPoint());
                    	pickInfo.getLocalToVWorld().transform(outIntersectionPoint);
                    	sceneToGlobal.transform(outIntersectionPoint);
					}
                    firstIntersectionIndex = 0;
            	}
            	else
            	{
            		// If the closest hit lies outside the window, this falls back to the first
            		// intersection, in array order, whose distance lies strictly between the
            		// limits.
            		if (null == outIntersectionPoint)
					{
                		outIntersectionPoint = new Point3d();
					}
	            	// Find intersection by depth.
	            	for (int i = 0;i < intersectionInfos.length;i++)
	                {
	                	outIntersectionPoint.set(intersectionInfos[i].getIntersectionPoint());
	                	
	                	double distance = intersectionInfos[i].getDistance();
	                    if (distance > startDepth && distance < endDepth)
	                    {
	                        pickInfo.getLocalToVWorld().transform(outIntersectionPoint);
	                        sceneToGlobal.transform(outIntersectionPoint);
	                        firstIntersectionIndex = i;
	                        break;
	                    }
	                }
            	}
            }
        }
        return firstIntersectionIndex;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IComponent getPickedComponent(Point3d aPoint, Point3d aDirection)
    {
        Entity pickedEntity = null;
        Point3d start = new Point3d(aPoint);
        // The second point is used as the end of the pick segment, not as a direction. Both points
        // are global and are converted to scene coordinates.
        Point3d end = new Point3d(aDirection);

        // Transform the start and the end to the scene coordinate system used in the model tree.
        getGlobalToScene().transform(start);
        getGlobalToScene().transform(end);

        // Use J3D picker to pick objects.
        scenePicker.setShapeSegment(start, end);

        // Test for pick intersection.
        PickInfo pickInfo = scenePicker.pickClosest();
        if (pickInfo != null)
        {
            // Find out the first 3D intersection.
            PickInfo.IntersectionInfo [] intersectionInfos = pickInfo.getIntersectionInfos();
            if (intersectionInfos != null && intersectionInfos.length > 0)
            {
                // IntersectionInfo exists.
                Shape3D pickedShape = getPickedShape(pickInfo);
                if (pickedShape != null)
                {
                    // Get entity from shape.
                    pickedEntity = getEntityFromShape(pickedShape, null);
                }
            }
        }
        return pickedEntity;
    }
    
    /**
     * Helper method for getting entity form picked shape 
     * @param pickedShape
     * @param filter
     * @return entity picked from shape or null.
     */
    private static Entity getEntityFromShape(Shape3D pickedShape, EntityFilterInterface filter)
    {
    	Entity pickedEntity = null;
    	if (pickedShape != null)
        {
            // Entity is in shape's user data.
            Object userData = pickedShape.getUserData();
            // Only user data that is an Entity counts, and a filter, when given, can still reject
            // it.
            if (userData instanceof Entity)
            {
            	pickedEntity = (Entity)userData;
            	if (pickedEntity != null && filter != null && !filter.accept(pickedEntity))
            	{
            		pickedEntity = null;
            	}
            }
        }
    	return pickedEntity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Point3d pickCylinder(Point3d aPoint, Point3d aDirection, double aRadius, EntityFilterInterface filter)
    {
        Point3d point = null;
        Point3d start = new Point3d(aPoint);
        Point3d end = new Point3d(aDirection);

        // Transform the start and the end to the scene coordinate system used in the model tree.
        getGlobalToScene().transform(start);
        getGlobalToScene().transform(end);

        // Use J3D picker to pick objects.
        scenePicker.setShapeCylinderSegment(start, end, aRadius);

        // Test for pick intersection.
        PickInfo pickInfo = scenePicker.pickClosest();
        if (pickInfo != null)
        {
            // Find out the first 3D intersection.
            PickInfo.IntersectionInfo [] intersectionInfos = pickInfo.getIntersectionInfos();
            if (intersectionInfos != null && intersectionInfos.length > 0)
            {
                // IntersectionInfo exists.
                Shape3D pickedShape = getPickedShape(pickInfo);
                // Among all intersections of the closest pick, returns the one nearest aPoint in
                // 2D, in global coordinates. Returns null if the shape's user data is not an
                // entity or the filter rejects it.
                Entity pickedEntity = getEntityFromShape(pickedShape, filter);
                if (pickedEntity != null)
                {
                	Transform3D localToVWorld = pickInfo.getLocalToVWorld();
                	Transform3D sceneToGlobal = getSceneToGlobal();
                	double minDistanceSquared = Double.MAX_VALUE;
                	for (int i = 0; i < intersectionInfos.length; i++)
                	{
                		Point3d intersectionPoint = intersectionInfos[i].getIntersectionPoint();

                		// Convert intersection point to global coordinates
                		localToVWorld.transform(intersectionPoint);
                		sceneToGlobal.transform(intersectionPoint);

                		// Find intersection closest to aPoint in 2D.
                		double distanceSquared = GeomUtils.distanceSquared2d(aPoint, intersectionPoint);
                		if (distanceSquared < minDistanceSquared)
                		{
                			minDistanceSquared = distanceSquared;
                			point = intersectionPoint;
                		}
                	}
                }
            }
        }
        return point;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Point3d getPickedPoint(Point3d aPoint, Point3d aDirection)
    {
        Point3d point = null;
        Point3d start = new Point3d(aPoint);
        Point3d end = new Point3d(aDirection);

        // Transform the start and the end to the scene coordinate system used in the model tree.
        getGlobalToScene().transform(start);
        getGlobalToScene().transform(end);

        // Use J3D picker to pick objects.
        scenePicker.setShapeSegment(start, end);

        // Test for pick intersection.
        PickInfo pickInfo = scenePicker.pickClosest();
        if (pickInfo != null)
        {
            // Find out the first 3D intersection.
            PickInfo.IntersectionInfo [] intersectionInfos = pickInfo.getIntersectionInfos();
            if (intersectionInfos != null && intersectionInfos.length > 0)
            {
                // IntersectionInfo exists.
                Shape3D pickedShape = getPickedShape(pickInfo);
                // Like pickCylinder, but uses a thin segment, no filter and the full 3D distance
                // to aPoint. Shapes without an entity still yield a point.
                if (pickedShape != null)
                {
                	Transform3D localToVWorld = pickInfo.getLocalToVWorld();
                	Transform3D sceneToGlobal = getSceneToGlobal();
                	double minDistanceSquared = Double.MAX_VALUE;
                	for (int i = 0; i < intersectionInfos.length; i++)
                	{
                		Point3d intersectionPoint = intersectionInfos[i].getIntersectionPoint();

                		// Convert intersection point to global coordinates
                		localToVWorld.transform(intersectionPoint);
                		sceneToGlobal.transform(intersectionPoint);

                		// Find intersection closest to aPoint.
                		double distanceSquared = aPoint.distanceSquared(intersectionPoint);
                		if (distanceSquared < minDistanceSquared)
                		{
                			minDistanceSquared = distanceSquared;
                			point = intersectionPoint;
                		}
                	}
                }
            }
        }
        return point;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IComponent getPickedComponent(int aX, int aY)
    {
    	// Get the picked component.
        IComponent pickedComponent = getPickedComponent(aX, aY, 
                Java3dSceneModel.componentFilter);
        
        // If it's an SEntity, check if it decomposes other components. If it does, select upwards.
        if (pickedComponent instanceof SEntity)
        {
            SEntity childEntity = (SEntity)pickedComponent;
            boolean decompositionExists = true;
            // Climbs the decomposition until it reaches an entity with no decomposing parent, so
            // picking a part selects its topmost aggregate. When there are several parents, the
            // first of the sorted set is followed.
            while (decompositionExists)
            {
                // Get decomposing parents.
                SortedSet<?> parentEntitySet = childEntity.
                    getRelated(SDecomposes.class, false, SEntity.class);
                
                // Loop while decomposing parent entities exist.
                if (!parentEntitySet.isEmpty())
                {
                    // Move to the parent.
                    childEntity = (SEntity)parentEntitySet.first();
                    pickedComponent = childEntity;
                }
                else
                {
                    // Parent not found, end the loop.
                    decompositionExists = false;
                }
            }
        }
        
        return pickedComponent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IComponent getPickedComponent(int aX, int aY, EntityFilterInterface filter)
    {
        Entity pickedEntity = null;
        Java3dCanvas canvas = (Java3dCanvas)Java3dPlugin.getInstance().getThreeDView()
            .getCanvasPanel().getCanvas();
        PickCanvas pickCanvas = canvas.getPickCanvas();
        pickCanvas.setShapeLocation(aX, aY);
        PickInfo [] pickInfos = pickCanvas.pickAllSorted();
        if (pickInfos != null && pickInfos.length > 0)
        {
            // Pick start position in global co-ordinates.
            Point3d viewPoint = new Point3d(pickCanvas.getStartPosition());
            // The pick origin is converted to global coordinates so it can be compared with the
            // global points that findIntersectionIndex returns.
            Java3dPlugin.getInstance().getSceneModel().getSceneToGlobal().transform(viewPoint);
            
            // Geometry nearer than the front clip distance is not drawn, so the depth window
            // starts there.
            double startDepth = canvas.getView().getFrontClipDistance();
            double endDepth = Double.MAX_VALUE;
 
            // Find front-most pickInfo and corresponding intersection.
            Point3d intersectionPoint = new Point3d();
            
            for (int i = 0; i < pickInfos.length; i++)
            {
            	// pickAllSorted orders results by closest distance. Once a result starts at or
            	// beyond the accepted hit's depth, no later one can be nearer, so the scan stops.
            	if (pickInfos[i].getClosestDistance() >= endDepth)
            	{
            		// pickInfo is behind the current front-most
            		break;
            	}
            	
                Shape3D shape = getPickedShape(pickInfos[i]);
                if (shape != null)
                {
                	int currentIntersectionIndex = findIntersectionIndex(pickInfos[i], startDepth, endDepth, intersectionPoint);
                	if (currentIntersectionIndex != -1)
                	{
                		// Found new front-most shape
                		Entity entity = getEntityFromShape(shape, filter);
                		if (entity != null)
                		{
                			// Narrowing endDepth to the accepted hit's distance from the pick
                			// origin means a later result is taken only if it has an intersection
                			// in front of it. Shapes rejected by the filter leave endDepth alone,
                			// so they do not hide what lies behind them.
                			endDepth = viewPoint.distance(intersectionPoint);
                			pickedEntity = entity;
                		}
                	}
                }
            }
        }
        return pickedEntity;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Object getPickedObject(int aX, int aY)
    {
        Java3dCanvas canvas = (Java3dCanvas)Java3dPlugin.getInstance().getThreeDView()
            .getCanvasPanel().getCanvas();
        Object pickedObject = null;
        PickCanvas aPickCanvas = canvas.getPickCanvas();
        
        aPickCanvas.setShapeLocation(aX, aY);
        PickInfo [] pickInfos = aPickCanvas.pickAllSorted();
        if (pickInfos != null && pickInfos.length > 0)
        {
        	// Pick start position in global co-ordinates.
            Point3d viewPoint = new Point3d(aPickCanvas.getStartPosition());
            Java3dPlugin.getInstance().getSceneModel().getSceneToGlobal().transform(viewPoint);
            
            double startDepth = canvas.getView().getFrontClipDistance();
            double endDepth = Double.MAX_VALUE;
 
            // Find front-most pickInfo and corresponding intersection.
            Point3d intersectionPoint = new Point3d();
            
            for (int i = 0; i < pickInfos.length; i++)
            {
            	if (pickInfos[i].getClosestDistance() >= endDepth)
            	{
            		// pickInfo is behind the current front-most
            		break;
            	}
            	
                Shape3D shape = getPickedShape(pickInfos[i]);
                if (shape != null)
                {
                	int currentIntersectionIndex = findIntersectionIndex(pickInfos[i], startDepth, endDepth, intersectionPoint);
                	if (currentIntersectionIndex != -1)
                	{
                		// Found new front-most shape
                		endDepth = viewPoint.distance(intersectionPoint);
                		pickedObject = shape.getUserData();
                	}
                }
            }
        }
        return pickedObject;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IComponent[] getPickedComponents(int aX, int aY, EntityFilterInterface filter)
    {
        Java3dCanvas canvas = (Java3dCanvas)Java3dPlugin.getInstance().getThreeDView()
            .getCanvasPanel().getCanvas();
        PickCanvas pickCanvas = canvas.getPickCanvas();
        ArrayList<IComponent> pickedEntityList = new ArrayList<IComponent>();
        pickCanvas.setShapeLocation(aX, aY);
        PickInfo [] pickInfos = pickCanvas.pickAllSorted();
        if (pickInfos != null && pickInfos.length > 0)
        {
            // Start depth with near clip distance of the camera and end depth with maximum double.
            double startDepth = canvas.getView().getFrontClipDistance();
            double endDepth = Double.MAX_VALUE;

            // endDepth is never narrowed here, so every shape with an intersection beyond the
            // front clip distance contributes, in pick order. An entity hit through several shapes
            // appears once per shape.
            for (int i = 0; i < pickInfos.length; i++)
            {
                Shape3D shape = getPickedShape(pickInfos[i]);
                if (shape != null)
                {
                	int currentIntersectionIndex = findIntersectionIndex(pickInfos[i], startDepth, endDepth, null);
                	if (currentIntersectionIndex != -1)
                	{
                		// Create entity of pickInfo's UserData.
                		Entity pickedEntity = getEntityFromShape(shape, filter);
                		if (pickedEntity != null)
                		{
                			// Add picked entity to container.
                			pickedEntityList.add(pickedEntity);
                		}
                	}
                }
            }
        }
        // Returns an empty array when nothing passes, never null.
        return (IComponent[])pickedEntityList.toArray(new IComponent[pickedEntityList.size()]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean getPickedClipPlane(int aX, int aY, Point3d aClosestPickPoint, Vector3d aPlaneNormal)
    {
        // Clipping-plane mode accepts shapes without an entity, so the plane geometry itself can
        // be picked.
        return getPickIntersection(aX, aY, aClosestPickPoint, aPlaneNormal, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean getPickIntersection(int aX, int aY, Point3d aClosestPickPoint, Vector3d aIntersectionTriangleNormal)
    {
        return getPickIntersection(aX, aY, aClosestPickPoint, aIntersectionTriangleNormal, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean getPickedLine(int aX, int aY, Point3d pickedIntersectionPoint, Point3d aOutputLinePoint1, Point3d aOutputLinePoint2)
    {
        boolean lineFound = false;
        Java3dCanvas canvas = (Java3dCanvas)Java3dPlugin.getInstance().getThreeDView()
            .getCanvasPanel().getCanvas();
        PickCanvas pickCanvas = canvas.getPickCanvas();
        pickCanvas.setShapeLocation(aX, aY);

        // Pick intersections with the footprint group.
        footPrintPicker.setShape(pickCanvas.getPickShape(), pickCanvas.getStartPosition());
        // Only the footprint group is picked, along the same pick shape and start position the
        // canvas computed for the screen location.
        PickInfo [] pickInfos = footPrintPicker.pickAllSorted();
        // With no pick results this returns false and leaves all outputs untouched.
        if (pickInfos != null)
        {
            double startDepth = canvas.getView().getFrontClipDistance();
            double endDepth = Double.MAX_VALUE;
            Point3d intersectionPoint = null;
            Point3d origin = new Point3d(pickCanvas.getStartPosition());
            Transform3D transform = Java3dPlugin.getInstance().getSceneModel().getSceneToGlobal();
            transform.transform(origin);
            for (int i = 0; i < pickInfos.length; i++)
            {
            	if (pickInfos[i].getClosestDistance() >= endDepth)
            	{
            		// pickInfo is behind the current front-most
            		break;
            	}
            	
                Shape3D shape = getPickedShape(pickInfos[i]);
                intersectionPoint = new Point3d();
                int intersectionIndex = 0;
                if (shape != null)
                {
                	intersectionIndex = findIntersectionIndex(pickInfos[i], startDepth, endDepth, intersectionPoint);
                    if (intersectionIndex != -1)
                    {
                        PickInfo.IntersectionInfo[] iis  = pickInfos[i].getIntersectionInfos();

                    	// Only line geometry counts as a line hit. Other footprint geometry is
                    	// passed over without narrowing endDepth.
                    	Geometry geom = iis[intersectionIndex].getGeometry();
                    	// Get the user defined line if the geometry is a line array.
                    	if (geom instanceof LineArray)
                    	{
                    		if (aOutputLinePoint1 != null && aOutputLinePoint2 != null)
                    		{
                    			// Get the line end points.
                    			LineArray lineArray = (LineArray)geom;
                    			// For a LineArray hit, the first two vertex indices are the ends
                    			// of the hit segment. They are read from the array, converted to
                    			// the virtual world and then with sceneToGlobal.
                    			int[] vertexIndices = iis[intersectionIndex].getVertexIndices();
                    			lineArray.getCoordinate(vertexIndices[0], aOutputLinePoint1);
                    			lineArray.getCoordinate(vertexIndices[1], aOutputLinePoint2);
                    			pickInfos[i].getLocalToVWorld().transform(aOutputLinePoint1);
                    			pickInfos[i].getLocalToVWorld().transform(aOutputLinePoint2);
                    			transform.transform(aOutputLinePoint1);
                    			transform.transform(aOutputLinePoint2);
                    		}
                    		
	                        endDepth = origin.distance(intersectionPoint);
                            // pickedIntersectionPoint must be non-null whenever a line is hit. The
                            // end points are optional and are filled only when both are given.
                            pickedIntersectionPoint.set(intersectionPoint);
                            lineFound = true;
                    	}
                    }
                }
            }
        }
        return lineFound;
    }

    /**
     * Gets the intersection point and triangle normal of the pick at the given screen location.
     *
     * @param aX X-coordinate on screen where mouse intersected.
     * @param aY Y-coordinate on screen where mouse intersected.
     * @param pickedIntersectionPoint If non-null, set to the intersection point.
     * @param aIntersectionTriangleNormal If non-null, set to the normal of the intersected triangle.
     * @param aIsClippingPlaneMode If true, shapes without an entity are accepted as well.
     *
     * @return True if intersection found
     */
    public boolean getPickIntersection(int aX, int aY, Tuple3d pickedIntersectionPoint, Tuple3d aIntersectionTriangleNormal, boolean aIsClippingPlaneMode)
    {
        boolean gotSomething = false;
        Java3dCanvas canvas = (Java3dCanvas)Java3dPlugin.getInstance().getThreeDView()
            .getCanvasPanel().getCanvas();
        PickCanvas pickCanvas = canvas.getPickCanvas();
        pickCanvas.setShapeLocation(aX, aY);
        PickInfo [] pickInfos = pickCanvas.pickAllSorted();
        if (pickInfos != null)
        {
            double startDepth = canvas.getView().getFrontClipDistance();
            double endDepth = Double.MAX_VALUE;
            Point3d intersectionPoint = null;
            Point3d origin = new Point3d(pickCanvas.getStartPosition());
            Java3dPlugin.getInstance().getSceneModel().getSceneToGlobal().transform(origin);
            for (int i = 0; i < pickInfos.length; i++)
            {
            	if (pickInfos[i].getClosestDistance() >= endDepth)
            	{
            		// pickInfo is behind the current front-most
            		break;
            	}
            	
                Shape3D shape = getPickedShape(pickInfos[i]);
                intersectionPoint = new Point3d();
                int intersectionIndex = 0;
                if (shape != null)
                {
                	// In clipping-plane mode any shape counts, so plane geometry without an entity
                	// can be hit. Otherwise only shapes whose user data is an entity are
                	// considered.
                	if (aIsClippingPlaneMode || getEntityFromShape(shape, null) != null) // Check for clipping planes or entities.
                	{
	                	intersectionIndex = findIntersectionIndex(pickInfos[i], startDepth, endDepth, intersectionPoint);
	                    if (intersectionIndex != -1)
	                    {
	                        PickInfo.IntersectionInfo[] iis  = pickInfos[i].getIntersectionInfos();

	                    	// Set normal as well if requested.
                        	if (aIntersectionTriangleNormal != null)
                        	{
                                // The hit geometry is handled as triangles: the first three vertex
                                // indices of the intersection select the triangle whose normal is
                                // computed.
                                GeometryArray geom = (GeometryArray)iis[intersectionIndex].getGeometry();
                                int[] vertexIndices = iis[intersectionIndex].getVertexIndices();
                                Transform3D trsf = pickInfos[i].getLocalToVWorld();
                                // Compute the normal from the intersected triangle's vertices.
                                Java3dTriangleIterator trIter = new Java3dTriangleIterator(geom, trsf);
                                if(trIter.size() > 0)
                                {
                                    Point3d p1 = new Point3d();
                                    Point3d p2 = new Point3d();
                                    Point3d p3 = new Point3d();
                                    trIter.get(vertexIndices[0], p1);
                                    trIter.get(vertexIndices[1], p2);
                                    trIter.get(vertexIndices[2], p3);

                                    Vector3d v21 = new Vector3d();
                                    Vector3d v31 = new Vector3d();
                                    Vector3d cross = new Vector3d();
                                    v21.sub(p2, p1);
                                    v31.sub(p3, p1);
                                    // The normal follows the vertex winding. For p1=(0,0,0),
                                    // p2=(1,0,0) and p3=(0,1,0), (1,0,0) x (0,1,0) gives (0,0,1),
                                    // which already has length 1.
                                    cross.cross(v21, v31);
                                    // invLen holds the cross product's length, and scaling by its
                                    // reciprocal gives a unit normal. A degenerate triangle has
                                    // length 0, is skipped, and the scan goes on to shapes behind
                                    // it.
                                    double invLen = cross.length();
                                    if (invLen > 0.0)
                                    {
                                    	cross.scale(1.0/invLen);
                                    	aIntersectionTriangleNormal.set(cross);
                                    	if (pickedIntersectionPoint != null)
                                    	{
                                    		pickedIntersectionPoint.set(intersectionPoint);
                                    	}
                                    	endDepth = origin.distance(intersectionPoint);
                                        gotSomething = true;
                                    }
                                }
                        	}
                        	else if (pickedIntersectionPoint != null)
                        	{
                        		// When no normal is requested, a hit counts only if the caller
                        		// wants the point. With both outputs null, the method always
                        		// returns false.
                        		endDepth = origin.distance(intersectionPoint);
                        		pickedIntersectionPoint.set(intersectionPoint);
                                gotSomething = true;
                        	}
	                    }
                	}
                }
            }
        }
        return gotSomething;
    }
}
