/*
 * Reacts to list selection changes in a component hierarchy view by switching the user-defined
 * relations panel between its relation table and an empty card. It reads the selection from the
 * plugin's panel rather than from the event. When exactly one entity is selected, it shows that
 * entity's relations and then fires a model-tree selection event carrying the relation table.
 */
package com.renlerex.saf.plugins.userdefinedrelationsplugin.ui;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.selectionplugin.ui.ComponentHierarchyPanel;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedPluginStateChangedEvent;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelationsPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.CardLayout;

import javax.swing.event.ListSelectionEvent;

/**
 * Component hierarchy panel that shows the relations of the selected component.
 */
@ExtensionInterface
public final class CustomRelationsComponentHierarchyPanel
    extends ComponentHierarchyPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Plugin singleton fetched once per panel; valueChanged uses it to reach the relations panel,
     * to fire events and to refresh the toolbar.
     */
    private UserDefinedRelationsPlugin INSTANCE = UserDefinedRelationsPlugin.getInstance();

    CustomRelationsComponentHierarchyPanel()
    {
        super(false);
    }

    @Override
    public void valueChanged(ListSelectionEvent ae)
    {
        // The superclass handles the event first; the relation update below runs only while this
        // panel is on screen.
        super.valueChanged(ae);
        if (!isShowing()) {
            return;
        }
        // Skips intermediate events while the selection is still being adjusted, so relations are
        // rebuilt once per finished change.
        if (!ae.getValueIsAdjusting()) {
            UserDefinedRelationsPanel panel = INSTANCE.getPanel();
            SEntity[] selectedNodeInModeltree = panel.getSelectedNodeInModeltree();
            CardLayout cardLayout = (CardLayout) panel.getCardPanel().getLayout();
            // Check that exactly one component is selected
            if (selectedNodeInModeltree != null
                && selectedNodeInModeltree.length == 1
                && selectedNodeInModeltree[0] instanceof SEntity) {
                cardLayout.show(panel.getCardPanel(), "RIGHT_TABLE_PANEL");
                SEntity[] sEntities = selectedNodeInModeltree;
                panel.showRelationsFor(sEntities);
                // Dispatch selection as an event also
                INSTANCE.firePlugInStateChangedEvent(new UserDefinedPluginStateChangedEvent(
                    panel.getRelationTable(),
                    null,
                    INSTANCE,
                    UserDefinedPluginStateChangedEvent.Type.SelectionChangedInModelTree));
            } else {
                // No selection or several selected entities refresh the toolbar and show the empty
                // card instead of the table.
                INSTANCE.updateToolBarActions();
                cardLayout.show(panel.getCardPanel(), "EMPTY_PANEL");
            }
        }
    }

}
