/*
 * Gathers the components of the rows selected in the relations table into a sorted set. It then
 * asks the first component selected in the model tree for its user-unrelated entries under the
 * relation chosen in the combo box. The action is enabled in the constructor, and performAction
 * fires no plugin state event.
 */
package com.renlerex.saf.plugins.userdefinedrelationsplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelationsPlugin;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.ui.RelatedComponentAndDirection;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.ui.UserDefinedRelationsPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.Set;
import java.util.TreeSet;

/**
 * Action executed when Unrelated button is pressed
 */
@ExtensionInterface
public final class UnrelatedFilterAction extends AbstractPluginAction<UserDefinedRelationsPlugin>
{
    private static final long serialVersionUID = 1L;

    /**
     * The plugin passed to the constructor, used only for the relation combo box; the panel comes
     * from UserDefinedRelationsPlugin.getInstance().
     */
    private UserDefinedRelationsPlugin INSTANCE;

    /**
     * Constructor
     * 
     * @param plugin Plugin
     */
    public UnrelatedFilterAction(UserDefinedRelationsPlugin plugin)
    {
        super(plugin, "UnrelatedFilterAction", LicenseRequirement.CUSTOM_RELATIONS);
        this.INSTANCE = plugin;
        setEnabled(true);
    }

    @Override
    public void performAction(ActionEvent e)
    {
        UserDefinedRelationsPlugin plugin = UserDefinedRelationsPlugin.getInstance();
        UserDefinedRelationsPanel panel = plugin.getPanel();

        SEntity[] selectedNodeInModelT = panel.getSelectedNodeInModeltree();
        UserDefinedRelations selectedRelation = (UserDefinedRelations) INSTANCE.getRelationComboBox().getSelectedItem();
        RelatedComponentAndDirection[] selectedComponentAndDirection = panel.getSelectedComponentInRelationsTable();

        // A TreeSet keeps components in natural order and drops duplicates. Two rows for the same
        // component, one forward and one backward, collapse into a single entry. Adding to it
        // requires SEntity to be comparable, otherwise it throws ClassCastException.
        Set<SEntity> userRelatedComponents = new TreeSet<SEntity>();

        // The instanceof test also rejects a null first element. Without a tree selection, neither
        // the set nor the lookup is touched.
        if (selectedNodeInModelT.length > 0 && selectedNodeInModelT[0] instanceof SEntity) {
            SEntity selectedComponent = selectedNodeInModelT[0];

            if (selectedComponentAndDirection.length > 0) {
                for (int i = 0; i < selectedComponentAndDirection.length; ++i) {
                    userRelatedComponents.add(selectedComponentAndDirection[i].getComponent());
                }
            }
            // Runs only after the table components have been gathered, and only for the first tree
            // node.
            selectedComponent.getUserUnrelated(selectedRelation);
        }
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {}
}
