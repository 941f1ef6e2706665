/*
 * Removes the walls and columns currently picked in the selection plugin from the entries selected
 * in the compartmentation panel, mirroring the add-walls action inside a SwingWorker. When the
 * pick holds no wall or column, an information message asks the user to select walls. Plugin
 * events are ignored.
 */
package com.renlerex.saf.plugins.compartmentationplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPlugin;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.event.ActionEvent;
import java.util.TreeSet;

import javax.swing.JOptionPane;

@ExtensionInterface
public final class RemoveWallsAction extends AbstractPluginAction<CompartmentationPlugin>
{
    private static final long serialVersionUID = 1L;

    public RemoveWallsAction(CompartmentationPlugin plugin)
    {
        super(plugin, "RemoveWallsAction", LicenseRequirement.COMPARTMENTATION);
    }

    // RemoveWallsAction doesn't care.
    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
    }

    @Override
    public void performAction(final ActionEvent event)
    {
        new SwingWorker("Remove walls") {
            @Override
            public Object construct()
            {
                // Without a model nothing happens and no message is shown; the model itself is not
                // otherwise used.
                Model model = ProductModelFactory.getInstance().getModel();
                if (model == null) {
                    return null;
                }

                // The TreeSet drops duplicates and sorts by SElement's natural ordering, so
                // elements must be mutually comparable or add throws ClassCastException.
                TreeSet<SElement> newStuff = new TreeSet<SElement>();
                for (IComponent componentFromModel : SelectionPlugin.getInstance().getSelection()) {
                    // Components other than walls and columns are skipped without notice.
                    if ((componentFromModel instanceof SWall) || (componentFromModel instanceof SColumn)) {
                        newStuff.add((SElement) componentFromModel);
                    }
                }

                if (!newStuff.isEmpty()) {
                    // The whole set goes to the panel in one call.
                    RemoveWallsAction.this.getPlugin().getPanel().removeFromSelected(newStuff);
                } else {
                    CompartmentationPlugin plugin = RemoveWallsAction.this.getPlugin();
                    String title = plugin.getString("RemoveWallsAction.FAILED_TITLE");
                    String text = plugin.getString("RemoveWallsAction.PLEASE_SELECT_WALLS");
                    // Parented to the window that fired the event; uses this action's own title
                    // and text keys.
                    NoOptionPane.showMessageDialog(AbstractSafAction.getWindowComponentFromEvent(event),
                        text, title, JOptionPane.INFORMATION_MESSAGE);
                }

                return null;
            }
        }.start();
    }
}
