package com.renlerex.smc.api.layout;

import java.util.List;
import java.util.ServiceLoader;

/**
 * Allows updating the layout infrastructure of SMC3 Modelbrowser.
 */
public interface LayoutUpdater {

    /**
     * Reference to the instance of {@link LayoutUpdater}.
     */
    LayoutUpdater INSTANCE = ServiceLoader.load(LayoutUpdater.class).iterator().next();

    /**
     * Updates a layout. Views which have layout visibility, but which are not in the given
     * <code>splits</code>, will become detached. If necessary, the given layout will become active.
     * @param layout The layout to update.
     * @param splits The new split arrangement of the layout.
     */
    void update(Layout layout, List<Split> splits);
}
