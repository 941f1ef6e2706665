package com.renlerex.saf.plugins.routeplugin.graph.weightgetters;

import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Set;

/**
 * This class is a weight getter that will block routes through the components in a given set.
 */
@ExtensionInterface
public class BlockingWeightGetter extends AbstractWeightGetter
{
    /**
     * Blocking follows the set's own contains test. The set is kept by reference, so later changes
     * to it change the result.
     */
    private final Set blockedComponents;

    public BlockingWeightGetter( Set blockedComponents ) {
        this.blockedComponents = blockedComponents;
    }

    @Override
    public boolean isBlocked( IComponent component ) {
        return blockedComponents.contains( component );
    }
}
