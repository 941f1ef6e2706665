/*
 * Holds one model component together with its Java3D shape, its placement transform and a box
 * computed from the transformed shape points, and builds the scene-graph node for it on demand.
 * The constructor fixes the box, center, radius and large flag. getNode later wraps the shape,
 * plus an outline for spaces, in a compiled BranchGroup whose bounds come from that box. Once a
 * ModelTreeNode owner has assigned treeNode and index, the highlight and filter methods forward
 * state changes to it and mirror them in bits of flags. Appearance changes reach the shape only
 * when the new appearance differs.
 */
package com.renlerex.saf.plugins.java3dplugin.java3d;

import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.java3dplugin.Box;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ModelLocationData;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.util.Collection;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public class ModelTreeNodeData implements ModelLocationData {
       
    /**
     * Does nothing at all when there is no shape, not even recording the material. Otherwise it
     * records the material even if the appearance is unchanged. The shape is only touched when the
     * new appearance differs by equals, which skips a needless scene-graph change.
     */
    void setAppearance(Appearance appearance, MaterialInfo mi) {
        if (this.shape == null)
            return; 
        this.materialInfo = mi;
        if (!this.shape.getAppearance().equals(appearance))
        {
            this.shape.setAppearance( appearance );
        }
    }

    void updateAppearance() {
        if (this.shape == null)
            return; // no geometry - no appearance to set
        
        // Reads the component's current material and resolves its appearance through the scene's
        // appearance cache.
        Java3dSceneModel scene = (Java3dSceneModel)Java3dPlugin.getInstance().getSceneModel();

        this.materialInfo = ((SEntity)component).getMaterialInfo();
        Appearance appearance = scene.getAppearanceCache().getAppearance( this.materialInfo, 0.0F );

        if (!this.shape.getAppearance().equals(appearance))
        {
            this.shape.setAppearance( appearance );
        }
    }

    /**
     * the component this geometry belongs to
     */
    public final IComponent component;

    /**
     * if != null, the geometry for this component
     */
    public final Shape3D shape;

    /**
     * Lazily built scene-graph node; stays null when getNode makes no geometry node for the
     * component.
     */
    private Node node = null;

    /**
     * Cached from the shape's geometry in getNode, together with validVertexCount.
     */
    GeometryArray geometryArray;
    
    public final Box box = new Box();

    ModelTreeNode treeNode;

    /**
     * Position of this entry inside treeNode, passed to its setEntryHighlighted and
     * setEntryFiltered calls.
     */
    int index;

    final Transform3D transform;

    /**
     * True when the box's size ratio exceeds 0.5; fixed at construction.
     */
    final boolean large;

    double radius;
    
 
    int validVertexCount;

    /**
     * Value 1 marks highlighted (also set and cleared by ModelTreeNode.setVisible), 2 marks
     * filtered, 0x20 marks marked.
     */
    short flags;
    short state;
    MaterialInfo materialInfo;

    double thresholdX = 10;
    double thresholdY = 10;
    public final Point3d center = new Point3d();

    /**
     * Builds the node on the first call that finds a shape. If the presentation type is 2 or the
     * component is an SOpening, no node is made and null is returned. In that case the node stays
     * null, so each later call repeats the work.
     */
    protected Node getNode() {
        if (this.node == null && this.shape != null)
        {
            // The component must be an SEntity; its geometry supplies the presentation type
            // checked below.
            GEntity geom = ((SEntity)component).getGeometry();
            Shape3D shape = this.shape; 
            // User data links the shape back to its component.
            shape.setUserData(component);
            shape.setCapability(15);
            shape.setCapability(14);
            shape.setCapability(12);
            shape.setCapability(5);
            shape.setCapability(3);
            shape.setCapability(11);
            
            Shape3D outlineShape = null;
            
            Geometry g = shape.getGeometry();
            if (g != null)
            {
                this.geometryArray = (GeometryArray)g;
                this.validVertexCount = this.geometryArray.getValidVertexCount();

                {
                    // Java3D rejects capability changes on a compiled object, so an already
                    // compiled geometry is left as it is.
                    if (!g.isCompiled())
                    {
                        g.setCapability(18);
                        g.setCapability(8);
                        g.setCapability(17);
                        g.setCapability(0);
                        g.setCapability(4);
                        if (g.getUserData() != null)
                        {
                            g.setCapability(20);
                        }
                    }
                }
                
                // Spaces get an outline line shape built from the points
                // GeometryFactory.findOutlines returns for their triangles, unless outlines were
                // disabled when the class loaded.
                if ((component instanceof SSpace) && outlineAppearance != null)
                {
                    Point3d[] frame = GeometryFactory.findOutlines(new Java3dTriangleIterator(g, null));
                    if (frame != null)
                    {
                        LineArray outline = new LineArray(frame.length,LineArray.COORDINATES);
                        outline.setCoordinates(0,frame);
                        outlineShape = new Shape3D(outline,outlineAppearance);
                        outlineShape.setCapability(15);
                        outlineShape.setCapability(14);
                        outlineShape.setCapability(12);
                        outlineShape.setCapability(5);
                        outlineShape.setCapability(3);
                        outlineShape.setCapability(11);
                    }
                }
            }
            BranchGroup geometry_bg = null;

            if ((geom.getPresentationType() != 2) && ! (component instanceof SOpening))
            {
                // The shape is placed by the entry's transform. Bounds are fixed from the
                // precomputed box rather than auto-computed, and the same bounds are given to the
                // outline and the branch group.
                TransformGroup trafo = new TransformGroup(this.transform);
                trafo.setBoundsAutoCompute(false);
                trafo.setCapability(3);
                Point3d min = new Point3d();
                Point3d max = new Point3d();
                this.box.get(min,max);
                BoundingBox nodeBounds = new BoundingBox(min,max);
                trafo.setBounds(nodeBounds);
                trafo.addChild(shape);

                if (outlineShape != null)
                {
                    trafo.addChild(outlineShape);
                    outlineShape.setBounds(nodeBounds);
                }

                geometry_bg = new BranchGroup();
                geometry_bg.setCapability(17);
                geometry_bg.setBoundsAutoCompute(false);
                geometry_bg.addChild(trafo);
                geometry_bg.setBounds(nodeBounds);
                // Compiled only after its capabilities are set, since they can no longer change
                // afterwards.
                geometry_bg.compile();
            }
            this.node = geometry_bg;
        }
        return this.node;
    }

    /**
     * Shared by every space outline; null when the nooutlines system property is set.
     */
    private static Appearance outlineAppearance;
    static
    {
        if (System.getProperty("nooutlines") == null)
        {
            // One-pixel solid antialiased lines drawn at transparency 0.7.
            LineAttributes lineAttributes = new LineAttributes(1.f,LineAttributes.PATTERN_SOLID,true);
            ColoringAttributes colAttributes = new ColoringAttributes();
            TransparencyAttributes trAttributes = new TransparencyAttributes();
            float alpha = 0.7f;
            trAttributes.setTransparency(alpha);
            
            Color color = new Color(0.2f,0.2f,0.2f);

            // The outlines system property may replace the dark grey default with any string
            // Color.decode accepts, such as #RRGGBB; an unparsable value keeps the default.
            String colorstr = System.getProperty("outlines");
            if (colorstr != null)
            {
                try
                {
                    color = Color.decode(colorstr);
                }
                catch( NumberFormatException ex)
                {}
            }
            colAttributes.setColor( new Color3f(color));

            outlineAppearance = new Appearance();
            outlineAppearance.setLineAttributes( lineAttributes);
            outlineAppearance.setColoringAttributes( colAttributes);
            outlineAppearance.setTransparencyAttributes(trAttributes);            
        }
        else
        {
            outlineAppearance = null;
        }
    }

    public ModelTreeNodeData(IComponent component, Shape3D shape, Transform3D transform, MaterialInfo materialInfo)
    {
        this.node = null;
        this.validVertexCount = 0;
        
        // With a shape, the box grows over every shape point read through Java3dPointIterator with
        // the transform applied. With no points, or no shape, it collapses to the transform's
        // translation, so transform must not be null.
        if (shape != null)
        {
            Java3dPointIterator iterator = new Java3dPointIterator(shape, transform);
            if (iterator.size()>0)
            {
                Point pp = new Point();
                while (iterator.hasNext())
                {
                    iterator.next(pp);
                    this.box.lower_x = Math.min(pp.x, this.box.lower_x);
                    this.box.lower_y = Math.min(pp.y, this.box.lower_y);
                    this.box.lower_z = Math.min(pp.z, this.box.lower_z);
                    this.box.upper_x = Math.max(pp.x, this.box.upper_x);
                    this.box.upper_y = Math.max(pp.y, this.box.upper_y);
                    this.box.upper_z = Math.max(pp.z, this.box.upper_z);
                }
            }
            else
            {
                Vector3d loc = new Vector3d();
                transform.get(loc);
                this.box.lower_x = loc.x;
                this.box.lower_y = loc.y;
                this.box.lower_z = loc.z;
                this.box.upper_x = loc.x;
                this.box.upper_y = loc.y;
                this.box.upper_z = loc.z;
            }
            // Freezes the shape's current bounds so Java3D stops recomputing them automatically.
            Bounds b = shape.getBounds();
            shape.setBoundsAutoCompute(false);
            shape.setBounds(b);
        }
        else
        {
            Vector3d loc = new Vector3d();
            transform.get(loc);
            this.box.lower_x = loc.x;
            this.box.lower_y = loc.y;
            this.box.lower_z = loc.z;
            this.box.upper_x = loc.x;
            this.box.upper_y = loc.y;
            this.box.upper_z = loc.z;
        }
        this.transform = transform;
        // Radius is half the box diameter, and the center is read from the same finished box.
        this.radius = this.box.getDiameter() * 0.5;
        this.large = (this.box.getSizeRatio() > 0.5);

        this.box.getCenter(this.center);

        this.component = component;
        this.shape = shape;
        // index and treeNode stay unset until a tree node takes the entry; until then,
        // highlighting is skipped and isHighlighted is false.
        this.index = 0;
        this.treeNode = null;
        this.materialInfo = materialInfo;
    }

    public MaterialInfo getMaterialInfo() {
        return this.materialInfo;
    }

    @Override
    public Box getBox() {
        return this.box;
    }
  
    @Override
    public final IModel getModel() {
        return this.component.getIModel();
    }

    /**
     * Only entries with a shape count as valid.
     */
    @Override
    public boolean isValid() {
        return (this.shape != null);
    }

    /**
     * Acts only once the node is built and the entry belongs to a tree node, and only when the
     * state changes; each change is applied to the tree node at once.
     */
    void setHighlighted( boolean flag)
    {
        if (this.node != null && this.treeNode != null)
        {
            if (flag)
            {
                if (!isHighlighted())
                {
                    this.treeNode.setEntryHighlighted(this.index, true);
                    this.treeNode.applyChanges();

                    this.flags |= 1;
                }            
            }
            else
            {
                if (isHighlighted())
                {
                    this.treeNode.setEntryHighlighted(this.index, false);

                    this.treeNode.applyChanges();
                    this.flags &= ~1;
                }
            }
        }
    }

    /**
     * Expects treeNode to be assigned, and forwards the state even when it is unchanged.
     */
    void setFiltered( boolean filtered)
    {
        if (filtered)
        {
            this.treeNode.setEntryFiltered(this.index,true);
            this.flags |= 2;
        }
        else
        {
            this.treeNode.setEntryFiltered(this.index,false);
            this.flags &= ~2;
        }
    }

    /**
     * An entry not yet in a tree node never reports highlighted, whatever its flags hold.
     */
    boolean isHighlighted() {
        return (this.treeNode != null && ((this.flags & 1) != 0));
    }

    /**
     * Batch form of setHighlighted: it changes the entry state and flag, but adds the tree node to
     * treeNodes instead of calling applyChanges.
     */
    void collectHighlight( Collection<ModelTreeNode> treeNodes, boolean flag) {
        if (this.node != null && this.treeNode != null &&
                (flag != isHighlighted()))
        {
            this.treeNode.setEntryHighlighted(this.index, flag);
            if (flag)
            {
                this.flags |= 1;
            }
            else
            {
                this.flags &= ~1;
            }

            treeNodes.add( this.treeNode);
        }
    }

    final boolean isMarked()
    {
        return (this.flags & 0x20) != 0;
    }

    /**
     * Sets flags to exactly 0x20, which clears the highlight and filter bits and makes isMarked
     * true.
     */
    final void resetFlags()
    { 
        this.flags = 0x20;
    }
}
