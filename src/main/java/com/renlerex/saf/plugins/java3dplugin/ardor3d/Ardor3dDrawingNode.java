/*
 * Shows the pages of PDF drawings in the 3D scene, keeping one child node per PDF page entity
 * under a single root node, and hides or shows each page by switching its cull hint rather than
 * detaching it. A page node is built lazily by getOrCreateNode the first time a page must be
 * shown: createPageNode loads the page, tiles its rendered image into textured quads, adds line
 * geometry for picking and applies the alignment transform. The visibility entry points all end in
 * applyEntityVisibility, which takes the selection path when no depth range is given and the
 * footprint path otherwise. The footprint path acts only while drawing rendering is on, and the
 * bulk setters do nothing while the footprint node reports its footprints as locked.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.bounding.BoundingBox;
import com.ardor3d.image.Image;
import com.ardor3d.image.Texture;
import com.ardor3d.math.ColorRGBA;
import com.ardor3d.math.Matrix3;
import com.ardor3d.math.Transform;
import com.ardor3d.math.Vector3;
import com.ardor3d.renderer.Renderer;
import com.ardor3d.renderer.queue.RenderBucketType;
import com.ardor3d.renderer.state.ClipState;
import com.ardor3d.renderer.state.TextureState;
import com.ardor3d.scenegraph.Line;
import com.ardor3d.scenegraph.MeshData;
import com.ardor3d.scenegraph.Node;
import com.ardor3d.scenegraph.hint.CullHint;
import com.ardor3d.scenegraph.hint.LightCombineMode;
import com.ardor3d.scenegraph.hint.PickingHint;
import com.ardor3d.scenegraph.hint.SceneHints;
import com.ardor3d.scenegraph.hint.TextureCombineMode;
import com.ardor3d.util.TextureManager;
import com.ardor3d.util.geom.BufferUtils;
import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.nodes.DrawingNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.pdfplugin.DrawingAlignmentData;
import com.renlerex.saf.plugins.pdfplugin.PDFLineExtractor;
import com.renlerex.saf.plugins.pdfplugin.PdfPlugin;
import com.renlerex.saf.plugins.pdfplugin.PdfUtils;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class Ardor3dDrawingNode implements DrawingNode
{
    /**
     * Named list type for the endpoints of the line segments that fall into one bucket, so a
     * two-dimensional array of it can be created without generic-array warnings.
     */
    private static final class PointList extends ArrayList<Point2D.Float>
    {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Elevation range used when showing footprint drawings. When inclusive, pages outside the range
     * get the opposite visibility.
     */
    static final class DepthRange
    {
        private final double min;
        private final double max;
        private final boolean inclusive;

        /**
         * Both bounds are inclusive in contains, so a range with min greater than max matches no
         * elevation.
         */
        public DepthRange(double min, double max, boolean inclusive)
        {
            this.min = min;
            this.max = max;
            this.inclusive = inclusive;
        }

        public boolean isInclusive()
        {
            return inclusive;
        }

        public boolean contains(double elevation)
        {
            return elevation >= min && elevation <= max;
        }
    }

    /**
     * True only when the JVM system property of this name is set to "true"; it makes the otherwise
     * invisible picking lines draw.
     */
    private static final boolean showPickingLines = Boolean.getBoolean("show-drawing-picking-lines");

    /**
     * One shared, disabled clip state that is put on the root when the user preference turns
     * drawing clipping off.
     */
    private static final ClipState disabledClipState = new ClipState();
    static
    {
        disabledClipState.setEnabled(false);
    }

    private final Node rootNode = new Node("DrawingNode");
    /**
     * Holds exactly the page nodes attached under rootNode; reset clears both together, and the
     * map rejects null keys.
     */
    private final Map<SEntity, Node> nodesByEntity = new ConcurrentHashMap<>();

    /**
     * Set by setDrawingRendering; applyFootprintVisibility does nothing while it is false.
     */
    private boolean drawingRendering = false;

    /**
     * Stays null until setClipState is called, and until then updateClipping does nothing.
     */
    private ClipState clipState;

    private static final Logger logger = LoggerFactory.getLogger(Ardor3dDrawingNode.class);

    public Ardor3dDrawingNode()
    {
        final SceneHints sceneHints = rootNode.getSceneHints();
        rootNode.getSceneHints().setPickingHint(PickingHint.Pickable, true);
        // The root is never culled, so each page is shown or hidden only by the cull hint on its
        // own child node.
        sceneHints.setCullHint(CullHint.Never);
        sceneHints.setLightCombineMode(LightCombineMode.Off);
        sceneHints.setRenderBucketType(RenderBuckets.TRANSPARENT_VISUALIZATION);
        sceneHints.setTextureCombineMode(TextureCombineMode.Replace);
    }

    @Override
    public Node getNode()
    {
        return rootNode;
    }

    @Override
    public void reset()
    {
        nodesByEntity.clear();
        rootNode.detachAllChildren();
    }

    @Override
    public void update(SEntity pdfPageEntity)
    {
        boolean recreateNode = false;

        Node node = nodesByEntity.get(pdfPageEntity);
        if (node != null)
        {
            final DrawingAlignmentData data = PdfUtils.createDrawingAlignmentData(pdfPageEntity);
            // The user data holds the alignment data that createPageNode stored when the node was
            // built, so this compares the new settings with those the textures were made from.
            final DrawingAlignmentData oldData = (DrawingAlignmentData) node.getUserData();

            recreateNode |= !Objects.equals(data.getBackground(), oldData.getBackground());
            recreateNode |= !Objects.equals(data.getCropRectangle(), oldData.getCropRectangle());

            if (!recreateNode)
            {
                final TransformationMatrix transform = PdfUtils.createTransform(data);
                Ardor3dUtils.applyTransform(node, transform);
                rootNode.updateGeometricState(0.0);
            }
            else
            {
                node.removeFromParent();
                // Removing the map entry is what makes getOrCreateNode build a fresh node below,
                // but only if the page's visualization is "Selection"; otherwise the page simply
                // has no node afterwards.
                nodesByEntity.remove(pdfPageEntity);
            }
        }

        // With no range, this shows the page only when its visualization is "Selection"; footprint
        // pages are left to the footprint path.
        applyEntityVisibility(pdfPageEntity, true, null);

        Java3dPlugin.getInstance().getSceneModel().renderOnce();
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Bulk visibility changes are ignored while footprints are locked; the per-component
        // setter below has no such guard.
        if (!isFootprintLocked())
        {
            applyVisibility(visible, null);
        }
    }

    @Override
    public void setVisible(double bottom, double top, boolean visibility, boolean closed)
    {
        if (!isFootprintLocked())
        {
            applyVisibility(visibility, new DepthRange(bottom, top, closed));
        }
    }

    @Override
    public void setVisible(IComponent component, boolean visible)
    {
        if (PdfUtils.isPdfEntity(component) && PdfUtils.isPdfModel((SModel) component.getIModel()))
        {
            SEntity pdfPageEntity = (SEntity) component;
            applyEntityVisibility(pdfPageEntity, visible, null);
        }
    }

    @Override
    public void setDrawingRendering(boolean rendering)
    {
        drawingRendering = rendering;

        if (rendering)
        {
            FootprintNode footprintNode = Java3dPlugin.getInstance().getSceneModel().getFootPrintNode();
            setVisible(footprintNode.getBottomLevel(), footprintNode.getTopLevel(), true, false);
        }
        else
        {
            setVisible(false);
        }

        rootNode.updateGeometricState(0.0);
        Java3dPlugin.getInstance().getCanvasPanel().renderOnce();
    }

    /**
     * Walks every PDF sub-model of the current product model and applies the same visibility and
     * optional range to each of its page entities, then requests one scene render.
     */
    private void applyVisibility(boolean visible, DepthRange range)
    {
        ProductModelHandlingPlugin instance = ProductModelHandlingPlugin.getInstance();
        if (instance != null)
        {
            SModel productModel = instance.getCurrentModel();
            if (productModel != null)
            {
                Enumeration subModels = productModel.getEntities(SModel.class);
                while (subModels.hasMoreElements())
                {
                    SModel subModel = (SModel) subModels.nextElement();
                    if (PdfUtils.isPdfModel(subModel))
                    {
                        Enumeration pdfPageEntities = subModel.getEntities(SEntity.class);
                        while (pdfPageEntities.hasMoreElements())
                        {
                            SEntity pdfPageEntity = (SEntity) pdfPageEntities.nextElement();
                            applyEntityVisibility(pdfPageEntity, visible, range);
                        }
                    }
                }
            }
        }

        Java3dPlugin.getInstance().getSceneModel().renderOnce();
    }

    /**
     * Returns the existing node for the page, or builds, registers and attaches a new one only
     * when attach is true; with attach false and no node it returns null, so hiding never builds a
     * node.
     */
    private Node getOrCreateNode(SEntity pdfPageEntity, boolean attach)
    {
        Node node = nodesByEntity.get(pdfPageEntity);
        if (node == null && attach)
        {
            node = createPageNode(pdfPageEntity);
            nodesByEntity.put(pdfPageEntity, node);
            rootNode.attachChild(node);
            // The new node's world transform and bounds are refreshed at once so it can be picked
            // and culled before the next frame updates the scene.
            rootNode.updateWorldTransform(true);
            rootNode.updateWorldBound(true);
            rootNode.updateGeometricState(0.0, true);
        }

        return node;
    }

    private void applyEntityVisibility(SEntity pdfPageEntity, boolean visible, DepthRange range)
    {
        if (range != null)
        {
            applyFootprintVisibility(pdfPageEntity, visible, range);
        }
        else
        {
            boolean attach = false;

            if (visible)
            {
                String visualization = PdfUtils.getVisualization(pdfPageEntity);
                switch (visualization)
                {
                case "Footprint":
                    // Footprint pages are controlled only through a depth range, so a plain show
                    // request leaves them as they are.
                    return;
                case "Selection":
                    attach = true;
                    break;
                case "Never":
                default:
                    attach = false;
                }
            }

            Node node = getOrCreateNode(pdfPageEntity, attach);
            if (node != null)
            {
                node.getSceneHints().setCullHint(attach ? CullHint.Never : CullHint.Always);
            }
        }
    }

    private double getClampedElevation(SEntity pdfPageEntity)
    {
        double elevation = PdfUtils.getElevation(pdfPageEntity);
        FootprintNode footprintNode = Java3dPlugin.getInstance().getSceneModel().getFootPrintNode();
        if (footprintNode != null)
        {
            double minLevel = footprintNode.getMinLevel();
            double maxLevel = footprintNode.getMaxLevel();
            elevation = Math.min(Math.max(elevation, minLevel), maxLevel);
        }

        return elevation;
    }

    private boolean isFootprintLocked()
    {
        return Java3dPlugin.getInstance().getSceneModel().getFootPrintNode().isFootprintsLocked();
    }

    private void applyFootprintVisibility(SEntity pdfPageEntity, boolean visible, DepthRange range)
    {
        if (drawingRendering)
        {
            String visualization = PdfUtils.getVisualization(pdfPageEntity);
            if ("Footprint".equals(visualization))
            {
                double elevation = getClampedElevation(pdfPageEntity);

                boolean elevationMatch = range.contains(elevation);
                if (range.isInclusive() && !elevationMatch)
                {
                    visible = !visible;
                }

                if (elevationMatch || range.isInclusive())
                {
                    // When the computed visibility is false no node is created, so a page never
                    // shown keeps no node.
                    Node node = getOrCreateNode(pdfPageEntity, visible);
                    if (node != null)
                    {
                        node.getSceneHints().setCullHint(visible ? CullHint.Never : CullHint.Always);
                    }
                }
            }
        }
    }

    @Override
    public void setVisible(Collection<IComponent> components, boolean visible)
    {
        for (IComponent component : components)
        {
            setVisible(component, visible);
        }
    }

    @Override
    public void getVisible(Collection<? super SEntity> entities, boolean visible)
    {
        if (visible)
        {
            for (SEntity entity : nodesByEntity.keySet())
            {
                if (isShown(entity))
                {
                    entities.add(entity);
                }
            }
        }
        else
        {
            SModel productModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            if (productModel != null)
            {
                Enumeration subModels = productModel.getEntities(SModel.class);
                while (subModels.hasMoreElements())
                {
                    SModel subModel = (SModel) subModels.nextElement();
                    if (PdfUtils.isPdfModel(subModel))
                    {
                        Enumeration pdfPageEntities = subModel.getEntities(SEntity.class);
                        while (pdfPageEntities.hasMoreElements())
                        {
                            SEntity pdfPageEntity = (SEntity) pdfPageEntities.nextElement();
                            if (!isShown(pdfPageEntity))
                            {
                                entities.add(pdfPageEntity);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A page counts as shown only when it has a node whose cull hint is Never, which is the value
     * every show path sets.
     */
    private boolean isShown(IComponent component)
    {
        Node node = nodesByEntity.get(component);

        return node != null && node.getSceneHints().getCullHint() == CullHint.Never;
    }

    private Node createPageNode(SEntity pdfPageEntity)
    {
        final Node node = new Node();

        if (pdfPageEntity == null)
        {
            logger.warn("PDF page entity is null");
            return node;
        }

        int pageNumberOrdinal = PdfUtils.getPageNumber(pdfPageEntity);
        if (pageNumberOrdinal < 0)
        {
            logger.warn("PDF page entity is missing page number");
            return node;
        }

        DrawingAlignmentData pageData = PdfUtils.createDrawingAlignmentData(pdfPageEntity);
        // The alignment data is stored before the tiles are built because every tile copies this
        // node's user data, and update compares against it later.
        node.setUserData(pageData);

        try
        {
            PDDocument pdDocument = PdfUtils.loadPDDocument((SModel) pdfPageEntity.getParentModel());

            // The page number is one-based while PDFBox pages are zero-based, so page 1 is index
            // 0.
            int pageNumber = pageNumberOrdinal - 1;
            if (pageNumber >= pdDocument.getNumberOfPages())
            {
                logger.warn("PDF page {} / {} doesn't exists", pageNumber, pdDocument.getNumberOfPages());
                return node;
            }

            PDPage pdPage = pdDocument.getPage(pageNumber);

            PdfPlugin plugin = PdfPlugin.getInstance();
            // The page image is rendered only when the plugin holds no cached image for the
            // entity.
            if (plugin.getCachedPdfImage(pdfPageEntity) == null)
            {
                plugin.cachePdfImage(pdfPageEntity, PdfUtils.renderPdfImage(pdfPageEntity));
            }

            BufferedImage image = plugin.getCachedPdfImageCopy(pdfPageEntity);
            Color background = pageData.getBackground();
            if (background == null)
            {
                background = new Color(0x00000000);
            }

            Graphics2D g = image.createGraphics();
            // DstOver paints the background behind existing pixels, so only transparent parts of
            // the page take the background color and the drawing stays on top.
            g.setComposite(AlphaComposite.DstOver);
            g.setColor(background);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();

            Rectangle2D.Double cropRectangle = pageData.getCropRectangle();
            // A crop of (0, 0, 1, 1) covers the whole page, so cropping is skipped for it.
            if (cropRectangle != null && !cropRectangle.equals(new Rectangle2D.Double(0, 0, 1, 1)))
            {
                image = cropImage(image, cropRectangle);
            }

            attachTextureTiles(node, image, pdPage, background);

            node.attachChild(createLinesNode(pdPage));

            TransformationMatrix transform = PdfUtils.createTransform(pageData);
            Ardor3dUtils.applyTransform(node, transform);
        }
        catch (Exception e)
        {
            logger.error("Error reading PDF document", e);
        }

        return node;
    }

    /**
     * Clears to transparent every pixel outside the crop rectangle, whose values are fractions of
     * the image size, and returns the same image with its size unchanged. Example: for a 2000
     * pixel wide image, x 0.1 and width 0.5 give left 200 and right 1200, so columns 0 to 199 and
     * from 1200 on are cleared.
     */
    private BufferedImage cropImage(BufferedImage image, Rectangle2D.Double cropRectangle)
    {
        int left = (int) (cropRectangle.getX() * image.getWidth());
        int right = (int) ((cropRectangle.getX() + cropRectangle.getWidth()) * image.getWidth());
        int top = (int) (cropRectangle.getY() * image.getHeight());
        int bottom = (int) ((cropRectangle.getY() + cropRectangle.getHeight()) * image.getHeight());

        Graphics2D g2dBackground = image.createGraphics();
        g2dBackground.setColor(new Color(0));
        g2dBackground.setComposite(AlphaComposite.Clear);
        if (left > 0)
        {
            g2dBackground.fillRect(0, 0, left, image.getHeight());
        }

        if (right < (image.getWidth() - 1))
        {
            g2dBackground.fillRect(right, 0, image.getWidth(), image.getHeight());
        }

        if (top > 0)
        {
            g2dBackground.fillRect(0, 0, image.getWidth(), top);
        }

        if (bottom < (image.getHeight() - 1))
        {
            g2dBackground.fillRect(0, bottom, image.getWidth(), image.getHeight());
        }

        g2dBackground.dispose();

        return image;
    }

    private Transform computePageTransform(PDPage pdPage)
    {
        int rotation = pdPage.getRotation();
        PDRectangle cropBox = pdPage.getCropBox();

        Transform scale = new Transform();
        Transform rotate = new Transform();
        Transform translate = new Transform();

        scale.setScale(0.35277777910232544f); // Point -> Millimeters

        float translateX = 0;
        float translateY = 0;
        switch (rotation)
        {
        case 0:
            translateX = -0.5f * cropBox.getWidth();
            translateY = -0.5f * cropBox.getHeight();
            break;
        case 90:
            // Example for 90: rotating by minus 90 degrees maps a point (x, y) to (y, -x), so the
            // page spans x from 0 to the height and y from minus the width to 0, and shifting by
            // minus half the height and plus half the width centers it.
            translateX = -0.5f * cropBox.getHeight();
            translateY = cropBox.getWidth() - 0.5f * cropBox.getWidth();
            break;
        case 180:
            translateX = cropBox.getWidth() - 0.5f * cropBox.getWidth();
            translateY = cropBox.getHeight() - 0.5f * cropBox.getHeight();
            break;
        case 270:
            translateX = cropBox.getHeight() - 0.5f * cropBox.getHeight();
            translateY = -0.5f * cropBox.getWidth();
            break;
        }

        // Scale to millimeters, rotate around the origin and then translate so that
        // the rotated page is centered on the origin.
        Matrix3 rotationQuaternion = new Matrix3();
        rotationQuaternion.fromAngleAxis(-Math.toRadians(rotation), Vector3.UNIT_Z);
        rotate.setRotation(rotationQuaternion);

        translate.setTranslation(translateX * 0.35277778f, translateY * 0.35277778f, 0);

        // The product is translate times rotate times scale, so a point is scaled first, then
        // rotated, then translated.
        return translate.multiply(rotate.multiply(scale, null), null); // concatenation
    }

    /**
     * Creates the page's line geometry, grouped into a grid of buckets. The lines are only drawn
     * when the "show-drawing-picking-lines" system property is set.
     */
    @SuppressWarnings("serial")
    private Node createLinesNode(PDPage pdPage) throws IOException
    {
        // The page is split into a 4 by 4 grid, giving at most 16 Line meshes, each with its own
        // bounding box, so a pick only tests the segments of buckets whose bounds it hits.
        final int bucketCount = 4;

        PDRectangle box = pdPage.getCropBox();
        double blockWidth = box.getWidth() / bucketCount;
        double blockHeight = box.getHeight() / bucketCount;
        double minX = box.getLowerLeftX();
        double minY = box.getLowerLeftY();

        PointList[][] buckets = new PointList[bucketCount][bucketCount];
        for (int i = 0; i < bucketCount; i++)
        {
            for (int j = 0; j < bucketCount; j++)
            {
                buckets[i][j] = new PointList();
            }
        }

        PDFLineExtractor lineExtractor = new PDFLineExtractor(pdPage);
        lineExtractor.setFlatness(0.35277778f);

        List lines = lineExtractor.extractLines();
        // The extracted list holds segment endpoints in pairs, so the index advances by two per
        // segment and the segment is assigned to a bucket by its midpoint.
        for (int i = 0; i < lines.size();)
        {
            Point2D.Float p1 = (Point2D.Float) lines.get(i++);
            Point2D.Float p2 = (Point2D.Float) lines.get(i++);

            double m1 = 0.5 * (p1.x + p2.x);
            double m2 = 0.5 * (p1.y + p2.y);

            int bucketX = getBucketIndex(bucketCount, blockWidth, minX, m1);
            int bucketY = getBucketIndex(bucketCount, blockHeight, minY, m2);

            buckets[bucketX][bucketY].add(p1);
            buckets[bucketX][bucketY].add(p2);
        }

        Node pageNode = new Node()
        {
            @Override
            public void draw(Renderer r)
            {
                if (showPickingLines)
                {
                    super.draw(r);
                }
            }
        };

        for (int bucketX = 0; bucketX < bucketCount; bucketX++)
        {
            for (int bucketY = 0; bucketY < bucketCount; bucketY++)
            {
                PointList points = buckets[bucketX][bucketY];
                if (points.size() > 0)
                {
                    // Empty buckets get no Line, so a page without vector lines yields a node with
                    // no children.
                    pageNode.attachChild(createLine(points));
                }
            }
        }

        // The lines take the same page transform as the image tiles, so picking hits line up with
        // what is drawn.
        pageNode.setTransform(computePageTransform(pdPage));
        pageNode.getSceneHints().setRenderBucketType(RenderBuckets.TRANSPARENT_VISUALIZATION);

        return pageNode;
    }

    private Line createLine(PointList points)
    {
        FloatBuffer positions = BufferUtils.createFloatBuffer(points.size() * 3);
        for (Point2D.Float point : points)
        {
            positions.put(point.x);
            positions.put(point.y);
            positions.put(0);
        }

        Line result = new Line();

        final SceneHints sceneHints = result.getSceneHints();
        sceneHints.setDataMode(DataModes.secondaryDataMode);
        sceneHints.setCastsShadows(false);
        sceneHints.setPickingHint(PickingHint.Pickable, true);

        final MeshData meshData = result.getMeshData();
        meshData.setVertexBuffer(positions);

        result.setDefaultColor(ColorRGBA.RED);

        result.setModelBound(new BoundingBox());
        result.updateModelBound();

        final BoundingBox bounds = (BoundingBox) result.getModelBound();
        // All vertices lie at z 0 and a bucket may hold only horizontal or vertical lines, so its
        // box could have zero extent on an axis; widening each extent by 1 keeps the bound a
        // volume that picking can hit.
        bounds.setXExtent(bounds.getXExtent() + 1);
        bounds.setYExtent(bounds.getYExtent() + 1);
        bounds.setZExtent(bounds.getZExtent() + 1);

        return result;
    }

    /**
     * Maps a coordinate to a bucket index and clamps it into range. Example: with a 800 point wide
     * box, 4 buckets give blocks of 200, so a midpoint at 450 falls in bucket 2, one at 850 is
     * clamped to 3 and one below the minimum to 0.
     */
    private int getBucketIndex(int bucketCount, double blockSize, double min, double value)
    {
        int bucketIndex = (int) ((value - min) / blockSize);
        bucketIndex = Math.min(bucketIndex, bucketCount - 1);
        bucketIndex = Math.max(0, bucketIndex);
        return bucketIndex;
    }

    private void attachTextureTiles(Node queryNode, BufferedImage originalImage, PDPage pdPage, Color background)
    {
        PDRectangle boundingBox = pdPage.getCropBox();
        int rotation = pdPage.getRotation();

        float boxWidth, boxHeight, translateX, translateY;
        // For rotations of 90 and 270 the rendered image is already turned, so the page width and
        // height in millimeters are swapped.
        if (rotation == 90 || rotation == 270)
        {
            boxWidth = 0.35277778f * boundingBox.getHeight();
            boxHeight = 0.35277778f * boundingBox.getWidth();
            translateX = -0.5f * 0.35277778f * boundingBox.getHeight();
            translateY = -0.5f * 0.35277778f * boundingBox.getWidth();
        }
        else
        {
            boxWidth = 0.35277778f * boundingBox.getWidth();
            boxHeight = 0.35277778f * boundingBox.getHeight();
            translateX = -0.5f * 0.35277778f * boundingBox.getWidth();
            translateY = -0.5f * 0.35277778f * boundingBox.getHeight();
        }

        int[] widthOffsets = computeTileOffsets(originalImage.getWidth());
        int[] heightOffsets = computeTileOffsets(originalImage.getHeight());
        // Image rows run from the top down while the quad's y axis points up, so the quad edges
        // use the reversed offsets while the subimage uses the forward ones; tile j then sits at
        // the matching height.
        int[] tmpHeightOffsets = computeReverseTileOffsets(originalImage.getHeight());
        for (int i = 0; i < widthOffsets.length - 1; i++)
        {
            for (int j = 0; j < heightOffsets.length - 1; j++)
            {
                QuadMesh quad = new QuadMesh(i + "," + j);
                quad.setTextureRect(0, 1, 1, 0);
                quad.setRectangleAtDepth(
                        boxWidth * widthOffsets[i] / originalImage.getWidth(),
                        boxHeight * tmpHeightOffsets[j + 1] / originalImage.getHeight(),
                        boxWidth * widthOffsets[i + 1] / originalImage.getWidth(),
                        boxHeight * tmpHeightOffsets[j] / originalImage.getHeight(),
                        0.005f);
                // center the page on the origin
                quad.setTranslation(translateX, translateY, 0);
                quad.setModelBound(new BoundingBox());
                quad.updateModelBound();

                final Image image = Ardor3dUtils.toImage(originalImage.getSubimage(widthOffsets[i], heightOffsets[j],
                        widthOffsets[i + 1] - widthOffsets[i], heightOffsets[j + 1] - heightOffsets[j]));
                final Texture texture = TextureManager.loadFromImage(image, Texture.MinificationFilter.Trilinear);
                // Border clamping with a transparent border color keeps texture sampling at a tile
                // edge from pulling in colors from the opposite edge.
                texture.setWrap(Texture.WrapMode.BorderClamp);
                texture.setBorderColor(new ColorRGBA(1, 1, 1, 0));

                final TextureState state = new TextureState();
                state.setTexture(texture);
                state.setEnabled(true);

                // An opaque background lets the drawing render before the components and write
                // depth; otherwise it renders after them with depth writes off so components
                // behind it stay visible through it.
                final boolean opaqueBackground = background.getAlpha() == 255;
                RenderBucketType bucketType = opaqueBackground
                        ? RenderBuckets.DRAWINGS_BEFORE_COMPONENTS
                        : RenderBuckets.DRAWINGS_AFTER_COMPONENTS;
                quad.getSceneHints().setRenderBucketType(bucketType);
                quad.getSceneHints().setPickingHint(PickingHint.Pickable, true);
                quad.setRenderState(state);
                quad.setRenderState(RenderStates.BLEND_ON);
                if (!opaqueBackground)
                {
                    quad.setRenderState(RenderStates.Z_WRITE_OFF);
                }
                // Each quad carries the page's alignment data, so a pick on any tile can find the
                // page settings.
                quad.setUserData(queryNode.getUserData());

                queryNode.attachChild(quad);
            }
        }
    }

    private static int[] computeTileOffsets(float width)
    {
        int count = Math.max(1, (int) Math.ceil(width / 1024.0f));
        int size = (int) (width / count);

        int[] offsets = new int[count + 1];
        for (int i = 0, offset = 0; i < count; i++, offset += size)
        {
            offsets[i] = offset;
        }

        offsets[count] = (int) width;
        return offsets;
    }

    // Same tiling as computeTileOffsets, but counted down from the full height to zero.
    private static int[] computeReverseTileOffsets(float height)
    {
        int count = Math.max(1, (int) Math.ceil(height / 1024.0f));
        int size = (int) (height / count);

        int[] offsets = new int[count + 1];
        for (int i = 0, offset = (int) height; i < count; i++, offset -= size)
        {
            offsets[i] = offset;
        }

        offsets[count] = 0;
        return offsets;
    }

    public void setClipState(ClipState clipState)
    {
        this.clipState = clipState;
        updateClipping();
    }

    @Override
    public void updateClipping()
    {
        if (clipState == null)
        {
            return;
        }

        final boolean drawingClippingEnabled = UserPreference.getRenderingSettings().isClipDrawingsEnabled();

        // The preference is read on every call, so callers must call this again after the clipping
        // setting changes.
        rootNode.setRenderState(drawingClippingEnabled ? clipState : disabledClipState);
        rootNode.updateWorldRenderStates(true);
    }
}
