/*
 * Relates the first component selected in the model tree to the components picked in the relations
 * table, using the relation chosen in the plugin's combo box. Each table row carries a direction:
 * a forward row makes the tree component the source of the relation, and any other row makes it
 * the target. Only pairs that the plugin reports as currently unrelated are changed. A
 * ComponentRelationsChanged event is then fired so listeners can refresh.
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
import com.renlerex.saf.plugins.userdefinedrelationsplugin.ui.RelatedComponentAndDirection;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.ui.UserDefinedRelationsPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

/**
 * Action executed when Relate button is pressed
 */
@ExtensionInterface
public final class RelateAction extends AbstractPluginAction<UserDefinedRelationsPlugin>
{
    private static final long serialVersionUID = 1L;
    /**
     * Same plugin as the one passed to super; performAction uses it for the panel, the combo box
     * and event firing.
     */
    private final UserDefinedRelationsPlugin plugin;

    /**
     * Constructor
     * 
     * @param userDefinedRelationsPlugin Plugin
     */
    public RelateAction(UserDefinedRelationsPlugin userDefinedRelationsPlugin)
    {
        super(userDefinedRelationsPlugin, "RelateAction", LicenseRequirement.CUSTOM_RELATIONS);
        this.plugin = userDefinedRelationsPlugin;
    }

    @Override
    public void performAction(ActionEvent e)
    {
        UserDefinedRelationsPanel panel = plugin.getPanel();
        SEntity[] selectedNodeInModelT = panel.getSelectedNodeInModeltree();
        // The cast throws ClassCastException if the combo box holds an item of another type. An
        // empty combo selection yields null, which passes the cast.
        UserDefinedRelations selectedRelation = (UserDefinedRelations) plugin.getRelationComboBox().getSelectedItem();

        // Only the first tree node is used, so with nodes [A, B] selected, B is ignored. The
        // instanceof test also rejects a null first element.
        if (selectedNodeInModelT.length > 0 && selectedNodeInModelT[0] instanceof SEntity) {
            SEntity selectedComponent = selectedNodeInModelT[0];

            // relate to all selected components in table

            RelatedComponentAndDirection[] componentAndDirections = panel.getSelectedComponentInRelationsTable();

            for (RelatedComponentAndDirection componentAndDirection : componentAndDirections) {
                SEntity c = componentAndDirection.getComponent();

                // only components that are currently in "unrelated" state get related again
                if (plugin.areComponentsAlreadyUnRelated(selectedComponent, c, selectedRelation, componentAndDirection.isForward())) {
                    // With tree node A and rows (C, forward) and (D, backward), the calls relate A
                    // to C and D to A.
                    if (componentAndDirection.isForward()) {
                        UserDefinedRelationsUtils.changeRelation(selectedComponent, selectedRelation, UserDefinedRelationsUtils.RelationAction.UserRelate,
                                                                 c);
                    } else {
                        UserDefinedRelationsUtils.changeRelation(c, selectedRelation, UserDefinedRelationsUtils.RelationAction.UserRelate,
                                                                 selectedComponent);
                    }
                }
            }
            // Fired once after the loop, even when no row passed the check, but only when a tree
            // node was selected.
            plugin.firePlugInStateChangedEvent(new UserDefinedPluginStateChangedEvent(this, selectedRelation, plugin, UserDefinedPluginStateChangedEvent.Type.ComponentRelationsChanged));
        }
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {}
}
