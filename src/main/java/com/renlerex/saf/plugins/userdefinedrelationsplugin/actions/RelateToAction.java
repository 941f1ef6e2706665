/*
 * Relates the first component selected in the model tree to each component the plugin reports as
 * eligible in the selection basket, using the relation chosen in the combo box. This happens in
 * one changeRelation call, with the tree component as the source. A ComponentRelationsChanged
 * event is fired afterwards.
 */
package com.renlerex.saf.plugins.userdefinedrelationsplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedPluginStateChangedEvent;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelationsPlugin;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelationsUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

/**
 * Action executed when Relate to >> button is pressed
 */
@ExtensionInterface
public final class RelateToAction extends AbstractPluginAction<UserDefinedRelationsPlugin>
{
    private static final long serialVersionUID = 1L;
    /**
     * Same plugin as the one passed to super; it supplies the panel, the combo box, the eligible
     * basket components and event firing.
     */
    private final UserDefinedRelationsPlugin plugin;

    /**
     * Constructor
     * 
     * @param userDefinedRelationsPlugin Plugin
     */
    public RelateToAction(UserDefinedRelationsPlugin userDefinedRelationsPlugin)
    {
        super(userDefinedRelationsPlugin, "RelateToAction", LicenseRequirement.CUSTOM_RELATIONS);
        this.plugin = userDefinedRelationsPlugin;
    }

    @Override
    public void performAction(ActionEvent e)
    {
        SEntity[] selectedNodeInModelT = plugin.getPanel().getSelectedNodeInModeltree();
        // The cast throws ClassCastException for an item of another type. An empty combo selection
        // gives null.
        UserDefinedRelations selectedRelation = (UserDefinedRelations) plugin.getRelationComboBox().getSelectedItem();

        // The instanceof test also rejects a null first element. Any further selected tree nodes
        // are ignored.
        if (selectedNodeInModelT.length > 0 && selectedNodeInModelT[0] instanceof SEntity) {
            SEntity selectedComponent = selectedNodeInModelT[0];

            // relate to all eligible components from selection basket

            UserDefinedRelationsUtils.changeRelation(selectedComponent, selectedRelation, UserDefinedRelationsUtils.RelationAction.UserRelate, plugin.getEligibleComponentsFromSelectionBasket());
        }
        // This call sits outside the if, so the event fires even when no tree node is selected and
        // nothing was related.
        plugin.firePlugInStateChangedEvent(new UserDefinedPluginStateChangedEvent(this, selectedRelation, plugin, UserDefinedPluginStateChangedEvent.Type.ComponentRelationsChanged));
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {}
}
