/*
 * Builds an octree over ModelTreeNodeData entries and answers spatial and visibility queries over
 * it. The constructor splits the entries around the mean of their box centers. An entry that fits
 * a single octant goes to a child node when that octant holds more than 16 entries; the rest stay
 * at the current node. Each node's box is grown by combining every entry below it. collectEntities
 * walks the tree and prunes by box, while setVisible and getVisible recurse into every child. The
 * node reaches the scene graph through the inherited addChildNode, addNodeData and setNodeBounds
 * calls made at the end of construction.
 */
package com.renlerex.saf.plugins.java3dplugin.java3d;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.java3dplugin.Box;
import com.renlerex.smc.api.filter.EntityFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;

import javax.media.j3d.BoundingBox;
import javax.vecmath.Point3d;

/**
 * Octree node that groups model tree node data by their bounding boxes.
 */
@ExtensionInterface
public class ModelTreeNode extends SceneTreeNode {

    /**
     * Entries kept at this node itself: those that fit no single octant, those from octants too
     * small for a child, and all entries at the depth limit; null when there are none.
     */
    private final ModelTreeNodeData[] nodeData;

    /**
     * Combined box of every entry in this subtree, including entries placed in children, used to
     * prune queries in collectEntities.
     */
    final Box box = new Box();

    /**
     * Eight octant slots, created only when at least one octant gets a child; slots without a
     * child stay null.
     */
    private ModelTreeNode[] children = null;

    short flags = 0;

    /**
     * Root constructor; starts the recursion at depth 0.
     */
    ModelTreeNode(ArrayList objects) {
        this(objects, 0);
    }
    
    private ModelTreeNode(ArrayList objects, int level)
    {
        Point3d center = new Point3d();
        Point3d min = new Point3d();
        Point3d max = new Point3d();
                
        // First pass: grow this node's box and sum the min and max corners, so the split center is
        // the mean of the entries' box centers; e.g. boxes spanning 0..2 and 4..6 on x give
        // (0+2+4+6)/4 = 3.
        for (int i=0; i<objects.size(); i++)
        {
            ModelTreeNodeData p = (ModelTreeNodeData) objects.get(i);
            this.box.combine(p.box);
            // compute the average of the centers
            p.box.get(min,max);
            center.add(min);
            center.add(max);
        }
        center.scale(1.0 / (objects.size()*2));
                
        ArrayList remainingObjects = new ArrayList();
        ArrayList []childObjects = null;
        for (int i=0; i<objects.size(); i++)
        {
            ModelTreeNodeData p = (ModelTreeNodeData) objects.get(i);
            int idx = -1;
            // Below depth 8 the entry is sorted into an octant around the center; from depth 8 on
            // every entry stays here, which bounds the recursion.
            if (level < 8)
                idx = p.box.getOctreeIndex(center);
            if (idx == -1)
            {
                // doesn't fit into a childnode, add to list of objects for this node
                remainingObjects.add(p);
            }
            else
            {
                if (childObjects == null)
                {
                    childObjects = new ArrayList[8];
                }
                if (childObjects[idx] == null)
                {
                    // Initial capacity is one eighth of the input, at least 4; 100 entries give
                    // 12.
                    childObjects[idx] = new ArrayList( Math.max(objects.size()/8, 4));
                }
                childObjects[idx].add(p);
            }
        }
        if (childObjects != null)
        {
            for (int i=0; i<childObjects.length; i++)
            {
                ArrayList arr = childObjects[i];
                if (arr != null)
                {
                    // Only octants with more than 16 entries become child nodes; e.g. with 20
                    // entries in octant 3 and 10 in octant 5, octant 3 gets a child and the 10
                    // join this node's own entries.
                    if (arr.size() > 16)
                    {
                        if (this.children == null)
                        {
                            this.children = new ModelTreeNode[8];
                        }
                        this.children[i] = new ModelTreeNode(arr,level+1);
                        addChildNode( this.children[i]);                        
                    }
                    else
                    {
                        remainingObjects.addAll( arr );
                    }                    
                }
            }            
        }
        if (remainingObjects == null || remainingObjects.isEmpty())
        {
            this.nodeData = null;
        }
        else
        {
            this.nodeData = (ModelTreeNodeData[]) (ModelTreeNodeData[]) remainingObjects.toArray(new ModelTreeNodeData[remainingObjects.size()]);
            addNodeData( this.nodeData );
        }

        // The bounds come from the finished box, so they cover entries placed in children as well.
        this.box.get(min,max);
        setNodeBounds(new BoundingBox(min,max));
    }

    /**
     * Collect all the components that intersect the 'box' and pass 'filter'
     */
    void collectEntities(Box box, EntityFilter filter, Collection components) {
        if (this.nodeData != null)
        {
            for (int i=0; i<this.nodeData.length; i++)
            {
                ModelTreeNodeData p = this.nodeData[i];
                // An entry is collected only if its box meets the query box, its component is not
                // deleted and the filter accepts it.
                if (box.intersect(p.box) && !p.component.isDeleted() && filter.accept( (Entity)p.component))
                {
                    components.add( p.component);
                }                
            }
        }
        if (this.children != null)
        {
            for (int i=0; i<this.children.length; i++)
            {
                ModelTreeNode p = this.children[i];
                // Child subtrees whose combined box misses the query box are skipped whole.
                if (p != null && box.intersect(p.box))
                {
                    p.collectEntities(box,filter,components);
                }
            }
        }
    }

    /**
     * Sets the inherited node visibility, sets or clears value 1 in each entry's flags at this
     * node, then repeats for every child.
     */
    void setVisible(boolean visible) {
        setNodeVisible( visible );
        if (visible)
        {
            if (this.nodeData != null)
            {
                for (int i=0; i<this.nodeData.length; i++)
                {
                    this.nodeData[i].flags |= 1;
                }
            }
        }
        else
        {
            if (this.nodeData != null)
            {
                for (int i=0; i<this.nodeData.length; i++)
                {
                    this.nodeData[i].flags &= ~1;
                }
            }
        }
        if (this.children != null)
        {
            for (int i=0; i<this.children.length; i++)
            {
                ModelTreeNode p = this.children[i];
                if (p != null)
                {
                    p.setVisible(visible);
                }
            }
        }
    }

    /**
     * Adds the components of entries in this subtree whose highlight state equals highlighted,
     * skipping those whose material is the INVISIBLE_MATERIAL instance; the comparison is by
     * reference.
     */
    public void getVisible(Collection components, boolean highlighted) {
        if (this.nodeData != null)
        {
            for (int i=0; i<this.nodeData.length; i++)
            {
                ModelTreeNodeData p = this.nodeData[i];
                if (p.isHighlighted() == highlighted)
                {
                    // hide invisible materials
                    if (p.materialInfo != MaterialInfo.INVISIBLE_MATERIAL)
                    {
                        components.add( p.component );
                    }
                }
            }
        }
        if (this.children != null)
        {
            for (int i=0; i<this.children.length; i++)
            {
                ModelTreeNode p = this.children[i];
                if (p != null)
                {
                    p.getVisible(components,highlighted);
                }
            }
        }
    }
}
