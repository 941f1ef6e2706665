/*
 * Collects properties whose values are still pending and resolves them in repeated passes, because
 * one property's value may depend on another that is not yet calculated. Callers add properties
 * with addPendingProperty and later call resolvePending. resolvePending keeps looping while each
 * pass shrinks the set, and stops once a pass removes nothing or the set is empty.
 */
package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.HashSet;

@ExtensionInterface
class PropertyRegistry
{
    private HashSet pendingProperties;

    private boolean resolving;

    PropertyRegistry()
    {
        pendingProperties = new HashSet();
        resolving = false;
    }

    /**
     * Resolve all pending side properties. Because properties may depend on other properties, some properties may fail
     * when the required side property which is depended upon is not yet resolved, or the resolving of the side property
     * also fails. But calling this method again may succeed because the side properties may have been resolved by then.
     * Though, the method continues this until no more properties can be resolved.
     */
    void resolvePending()
    {
        // A nested call made while a resolve is running returns at once, so only the outermost
        // call drives the passes.
        if ( resolving ) {
            return;
        }
        resolving = true;
        // size holds the set's size at the end of the previous pass. It starts at 0, so no
        // property can be dropped for failing during the first pass while it is still in the set.
        int size = 0;
        while ( true ) {
            Property<?>[] props = (Property<?>[]) pendingProperties.toArray( new Property<?>[0] );
            // Sorting with Property.COMPARATOR makes every pass visit the properties in a fixed
            // order.
            Arrays.sort( props, Property.COMPARATOR );
            for ( int i = 0; i < props.length; i++ ) {
                Property p = props[i];
                // Deleted properties leave the set without being evaluated.
                if ( p.isDeleted() ) {
                    pendingProperties.remove( p );
                    continue;
                }
                try {
                    // Only properties below CALCULATED are evaluated; getValue is called just to
                    // force the calculation. Any property that does not throw leaves the set.
                    if ( p.getStatus() < Property.CALCULATED ) {
                        p.getValue();
                    }
                    pendingProperties.remove( p );
                } catch ( Exception e ) {
                    // A failing property is dropped, with its stack trace, only while nothing has
                    // been removed since the previous pass ended. For example, if two properties
                    // still fail after pass one (size 2), pass two drops the first and keeps the
                    // second, and pass three drops the second.
                    if ( size == pendingProperties.size() ) {
                        e.printStackTrace();
                        pendingProperties.remove( p );
                    }
                }
            }
            // Check again in case the size of the list in
            // "props" has changed during the for loop;
            // cycle only then if there is something left in
            // the set and the size has changed since last
            // time
            if ( pendingProperties.size() > 0 && size != pendingProperties.size() ) {
                // Another pass runs only when properties remain and the last pass removed at least
                // one.
                size = pendingProperties.size();
            } else {
                break;
            }
        }
        resolving = false;
    }

    void addPendingProperty( Property p )
    {
        pendingProperties.add( p );
    }
}
