package com.renlerex.saf.plugins.java3dplugin.nodes;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;

import javax.media.j3d.Node;
import javax.media.j3d.Switch;

/**
 * Switch node that allows to associate an arbitrary object to each child. Freely matching the
 * objects and the branch graph nodes is facilitated by the ability to use a Java Object as a
 * parameter when manipulating the Node visibility through methods {@link #isVisible(Object)},
 * {@link #setVisible(Object, boolean)}, {@link #setVisible(Collection, boolean)} and
 * {@link #setVisible(Object[], boolean)}.
 *
 * @param <T> Java object class
 */
@ExtensionInterface
public class ObjectSwitch<T>
    extends Switch
{
    /**
     * Maps each key to the child index given by its position in the constructor's collection or
     * array. A duplicate key keeps only its last index, so the earlier index has no key.
     */
    private final HashMap<Object, Integer> indexMap;
    /**
     * The single mask handed to setChildMask after every change. Partial updates edit it in place,
     * so successive calls add up instead of replacing each other.
     */
    private final BitSet visibilityMask;

    /**
     * CHILD_MASK makes the Switch render the children chosen by the mask. The read and write
     * capabilities let the mask be changed after the node is live or compiled. Without them, Java
     * 3D throws CapabilityNotSetException.
     */
    private ObjectSwitch(int initialCapacity)
    {
        super(Switch.CHILD_MASK);
        visibilityMask = new BitSet(initialCapacity);

        // Sized at 1.5 times the key count so all keys fit under the default 0.75 load factor
        // without rehashing. For example, 100 keys give a capacity of 150, and 150 * 0.75 = 112
        // entries, which is above 100.
        indexMap = new HashMap<Object, Integer>(initialCapacity * 3 / 2);

        this.setCapability(Switch.ALLOW_SWITCH_READ);
        this.setCapability(Switch.ALLOW_SWITCH_WRITE);
    }

    /**
     * Creates an ObjectSwitch with capacity of {@code keys.size()} positions and adds an
     * association from the given collection index number to the corresponding collection object
     *
     * @param keys the collection used for generating the Objects used as associators for Nodes
     */
    public ObjectSwitch(Collection<T> keys)
    {
        // Key positions must match the order in which children are added later, because a key's
        // index is used directly as a child index.
        this(keys.size());

        int i = 0;
        for (Object key : keys) {
            indexMap.put(key, new Integer(i++));
        }
    }

    /**
     * Creates an ObjectSwitch with capacity of {@code keys.length} positions and adds an
     * association from the given array index number to the corresponding array object
     *
     * @param keys the array used for generating the Objects used as associators for Nodes
     */
    public ObjectSwitch(T[] keys)
    {
        this(keys.length);

        for (int i = 0; i < keys.length; i++) {
            indexMap.put(keys[i], new Integer(i));
        }
    }

    /**
     * Appends all Nodes in a collection to the end of the list of Nodes
     * associated with this Group node.
     *
     * @param children Nodes to add.
     *
     * @exception NullPointerException if children includes a null reference
     *
     */
    public void addChildren(Collection<Node> children)
    {
        // Children get indices after any existing ones, so they line up with keys only when added
        // in key order.
        for (Node node : children) {
            addChild(node);
        }
    }

    /**
     * Appends all Nodes in an array to the end of the list of Nodes
     * associated with this Group node.
     *
     * @param children Nodes to add.
     *
     * @exception NullPointerException if children includes a null reference
     *
     */
    public void addChildren(Node[] children)
    {
        for (int i = 0; i < children.length; i++) {
            addChild(children[i]);
        }
    }

    /**
     * Sets the child mask so that all nodes of the Java3D Switch will be
     * visible (if {@code visible} is set to {@code true}) or hidden (if
     * {@code visible} is set to {@code false}).
     * @param visible visibility to apply to all Nodes
     */
    public void setAllVisible(boolean visible)
    {
        // Covers every bit the mask currently has storage for, not only one bit per key.
        visibilityMask.set(0, visibilityMask.size(), visible);
        this.setChildMask(visibilityMask);
    }


    /**
     * Sets the child mask so that the Java3D Object-Index node association
     * defined by the given key will be visible (if {@code visible} is set to
     * {@code true}) or hidden (if {@code visible}
     * is set to {@code false}).
     *
     * @param key Object whose associated index number corresponds to the Node
     * @param visible visibility to apply to the Node
     */
    public void setVisible(T key, boolean visible)
    {
        // An unknown key changes nothing, but the mask is still pushed to the Switch.
        Integer index = indexMap.get(key);
        if (index != null) {
            visibilityMask.set(index.intValue(), visible);
        }
        this.setChildMask(visibilityMask);
    }

    /**
     * Sets the child mask so that the Java3D Object-Index node associations
     * defined by the keys in the given collection will be visible (if
     * {@code visible} is set to {@code true}) or hidden (if {@code visible}
     * is set to {@code false}).
     *
     * @param keys Collection of keys whose associated index numbers
     *             correspond to the Nodes
     * @param visible visibility to apply to the Nodes
     */
    public void setVisible(Collection<T> keys, boolean visible)
    {
        for (Object key : keys) {
            Integer index = indexMap.get(key);
            if (index != null) {
                visibilityMask.set(index.intValue(), visible);
            }
        }

        this.setChildMask(visibilityMask);
    }

    /**
     * Sets the child mask so that the Java3D Object-Index node associations
     * defined by the objects in the given array will be visible (if
     * {@code visible} is set to {@code true}) or hidden (if {@code visible}
     * is set to {@code false}).
     *
     * @param keys Array of keys whose associated index numbers correspond to
     *             the Nodes
     * @param visible visibility to apply to the Nodes
     */
    public void setVisible(T[] keys, boolean visible)
    {
        for (int i = 0; i < keys.length; i++) {
            Integer index = indexMap.get(keys[i]);
            if (index != null) {
                visibilityMask.set(index.intValue(), visible);
            }
        }

        this.setChildMask(visibilityMask);
    }

    /**
     * Sets the child mask so that the Java3D Object-Index node associations
     * defined by the keys in the given collection will be visible and all
     * other Nodes will be hidden.
     *
     * @param keys Collection of keys whose associated index numbers
     *             correspond to the Nodes
     */
    public void setVisible(Collection<T> keys)
    {
        // Clearing first makes this call replace the visible set. An empty collection, or one with
        // no known keys, hides everything.
        visibilityMask.set(0, visibilityMask.size(), false);

        for (Object key : keys) {
            Integer index = indexMap.get(key);
            if (index != null) {
                visibilityMask.set(index.intValue(), true);
            }
        }
        this.setChildMask(visibilityMask);
    }

    /**
     * Sets the child mask so that the Java3D Object-Index node associations
     * defined by the objects in the given array will be visible and all
     * other Nodes will be hidden.
     *
     * @param keys Array of keys whose associated index numbers correspond to
     *             the Nodes
     */
    public void setVisible(T[] keys)
    {
        visibilityMask.set(0, visibilityMask.size(), false);

        for (int i = 0; i < keys.length; i++) {
            Integer index = indexMap.get(keys[i]);
            if (index != null) {
                visibilityMask.set(index.intValue(), true);
            }
        }

        this.setChildMask(visibilityMask);
    }

    /**
     * Queries the visibility of the Node defined by the
     * Object-Index association of the given key.
     *
     * @param key Object whose associated index number corresponds to the Node
     * @return {@code true} if the Node is visible, {@code false} if the
     *         Node is hidden
     */
    public boolean isVisible(T key)
    {
        // A key with no index is reported as hidden.
        boolean visibility = false;

        Integer index = indexMap.get(key);
        if (index != null) {
            visibility = visibilityMask.get(index.intValue());
        }

        return visibility;
    }


    /**
     * Queries the visibility of all Nodes in the Switch.
     *
     * @param visible visibility to compare against
     * @return {@code true} , if the the visibility of all Nodes corresponds
     * to the given parameter {@code visible} ; {@code false} if only some
     * of the Switch's Nodes are visible (i.e. some Nodes are visible some
     * are hidden)
     */
    public boolean isAllVisible(boolean visible)
    {
        // The true branch checks the bit of every keyed child, since size() counts storage bits
        // rather than children.
        int cardinality = visibilityMask.cardinality();
        return (!visible && (cardinality == 0))
            || (visible && allKeysVisible());
    }

    private boolean allKeysVisible()
    {
        for (Integer index : indexMap.values()) {
            if (!visibilityMask.get(index.intValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Queries one of the Nodes defined by the Object-Index
     * association of the given key.
     *
     * @param key Object whose associated index number corresponds to the node
     * @return Node that is associated with the Object given via &quot;key&quot;
     */
    public Node getNode(T key)
    {
        // Returns null for an unknown key instead of failing.
        Integer index = indexMap.get(key);
        if (index != null) {
            return getChild(index);
        }
        else {
            return null;
        }
    }
}
