package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.sae.redox.Item;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Extension to the Visualizes relation to support marking components as highlighted, invisible,
 * visible, or transparent.
 */
@ExtensionInterface
public class Visualizes
    extends DirectedRelation
{
    private static final long serialVersionUID = 3761685689078722871L;

    /**
     * Each set stays null until its first add, and the getters return Collections.EMPTY_SET until
     * then.
     */
    private HashSet highlightedComponents = null;
    private HashSet invisibleComponents = null;
    private HashSet visibleComponents = null;
    private HashSet transparentComponents = null;

    /**
     * @return the set of highlighted components
     */
    public Set getHighlightedComponents()
    {
        // When the set exists this is the live set, not a copy, so changes to it change this
        // relation. The empty fallback is immutable and throws on add.
        return (highlightedComponents != null) ? highlightedComponents : Collections.EMPTY_SET;
    }

    /**
     * @return the set of invisible components
     */
    public Set getInvisibleComponents()
    {
        return (invisibleComponents != null) ? invisibleComponents : Collections.EMPTY_SET;
    }

    /**
     * @return the set of visible components
     */
    public Set getVisibleComponents()
    {
        return (visibleComponents != null) ? visibleComponents : Collections.EMPTY_SET;
    }

    /**
     * @return the set of transparent components
     */
    public Set getTransparentComponents()
    {
        return (transparentComponents != null) ? transparentComponents : Collections.EMPTY_SET;
    }

    /**
     * Adds highlighted components to this visualization relation.
     *
     * @param hcomps  components that should be highlighted
     */
    public void addHighlightedComponents(Collection hcomps)
    {
        if (highlightedComponents == null) {
            // The first add copies the given collection into a new set, and later adds merge into
            // it, so duplicates collapse. A null argument throws NullPointerException on either
            // path.
            highlightedComponents = new HashSet(hcomps);
            return;
        }

        highlightedComponents.addAll(hcomps);
    }

    /**
     * Adds invisible components to this visualization relation.
     *
     * @param icomps  components that should be invisible
     */
    public void addInvisibleComponents(Collection icomps)
    {
        if (invisibleComponents == null) {
            invisibleComponents = new HashSet(icomps);
            return;
        }

        invisibleComponents.addAll(icomps);
    }

    /**
     * Adds visible components to this visualization relation.
     *
     * @param vcomps  components that should be visible
     */
    public void addVisibleComponents(Collection vcomps)
    {
        if (visibleComponents == null) {
            visibleComponents = new HashSet(vcomps);
            return;
        }

        visibleComponents.addAll(vcomps);
    }

    /**
     * Adds transparent components to this visualization relation.
     *
     * @param tcomps  components that should be transparent
     */
    public void addTransparentComponents(Collection tcomps)
    {
        if (transparentComponents == null) {
            transparentComponents = new HashSet(tcomps);
            return;
        }

        transparentComponents.addAll(tcomps);
    }

    /**
     * Remove any item from the relation, and also from the component sets.
     */
    @Override
    protected void remove(Item item)
    {
        // Dropping the item from every category set as well means no category keeps an item the
        // relation no longer holds.
        super.remove(item);

        if (highlightedComponents != null) {
            highlightedComponents.remove(item);
        }

        if (invisibleComponents != null) {
            invisibleComponents.remove(item);
        }

        if (visibleComponents != null) {
            visibleComponents.remove(item);
        }

        if (transparentComponents != null) {
            transparentComponents.remove(item);
        }
    }
}
