package com.renlerex.bcf.live.ui.componentspanelhelper;

import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.ui.ComponentsTable;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;

import java.util.List;
import java.util.Set;

/**
 * An environment, which provides the toolbar with required data collected from the plugin.
 *
 */
public interface ToolbarEnvironment
{

    /**
     * Returns the selected {@link Viewpoint}.
     *
     * @return the selected {@link Viewpoint}
     */
    Viewpoint getSelectedViewpoint();

    /**
     * Returns the {@link ComponentsTable}
     *
     * @return the {@link ComponentsTable}
     */
    ComponentsTable getComponentsTable();

    /**
     * Returns the selection basket for the current model.
     *
     * @return the selection basket
     */
    Set<Component> getSelectionBasket();

    /**
     * Returns the {@link Model} which has been opened.
     *
     * @return the {@link Model}
     */
    Model getOpenedModel();

    /**
     * Returns a list of Components which have been selected in the Components table.
     *
     * @return list of selected Components
     */
    List<Component> getSelectedComponents();
}
