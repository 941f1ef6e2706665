/*
 * Removes the chosen relation between the first component selected in the model tree and each
 * component selected in the relations table. A forward row makes the tree component the source of
 * the removed relation, and any other row makes it the target. Unlike RelateAction, there is no
 * check of the prior state, so every selected row goes to changeRelation with UserUnrelate. A
 * ComponentRelationsChanged event follows whenever a tree node is selected.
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
 * Action executed when Unrelate button is pressed
 */
@ExtensionInterface
public final class UnrelateAction extends AbstractPluginAction<UserDefinedRelationsPlugin>
{
    private static final long serialVersionUID = 1L;

    /**
     * Holds the plugin given to the constructor. It supplies the relation combo box and fires the
     * event, while the panel comes from UserDefinedRelationsPlugin.getInstance().
     */
    private UserDefinedRelationsPlugin INSTANCE;

    /**
     * Constructor
     * 
     * @param plugin Plugin
     */
    public UnrelateAction(UserDefinedRelationsPlugin plugin)
    {
        super(plugin, "UnrelateAction", LicenseRequirement.CUSTOM_RELATIONS);
        this.INSTANCE = plugin;
    }

    @Override
    public void performAction(ActionEvent e)
    {
        // The panel is taken from the static instance, not from the INSTANCE field. If the two
        // differ, the selections come from one plugin while the relation and the event belong to
        // the other.
        UserDefinedRelationsPlugin plugin = UserDefinedRelationsPlugin.getInstance();
        UserDefinedRelationsPanel panel = plugin.getPanel();

        SEntity[] selectedNodeInModelT = panel.getSelectedNodeInModeltree();
        UserDefinedRelations selectedRelation = (UserDefinedRelations) INSTANCE.getRelationComboBox().getSelectedItem();
        RelatedComponentAndDirection[] selectedRelatedComponentAndDirection = panel.getSelectedComponentInRelationsTable();

        // Only the first tree node counts, and the instanceof test also rejects a null one.
        if (selectedNodeInModelT.length > 0 && selectedNodeInModelT[0] instanceof SEntity) {
            SEntity selectedComponent = selectedNodeInModelT[0];

            // if components are selected then unrelate from those

            if (selectedRelatedComponentAndDirection.length > 0) {
                for (RelatedComponentAndDirection componentAndDirection : selectedRelatedComponentAndDirection) {
                    SEntity c = componentAndDirection.getComponent();

                    // With tree node A and rows (C, forward) and (D, backward), the calls unrelate
                    // A from C and D from A.
                    if (componentAndDirection.isForward()) {
                        UserDefinedRelationsUtils.changeRelation(selectedComponent, selectedRelation, UserDefinedRelationsUtils.RelationAction.UserUnrelate, c);
                    } else {
                        UserDefinedRelationsUtils.changeRelation(c, selectedRelation, UserDefinedRelationsUtils.RelationAction.UserUnrelate, selectedComponent);
                    }
                }
            }
            // Fired even when no table row was selected.
            INSTANCE.firePlugInStateChangedEvent(new UserDefinedPluginStateChangedEvent(this, selectedRelation, INSTANCE, UserDefinedPluginStateChangedEvent.Type.ComponentRelationsChanged));
        }
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {}
}
