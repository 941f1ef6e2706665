/*
 * Creates a new ruleset model through the plugin's model factory. If a current model is open, the
 * new model is attached as a child of the selected tree node. Otherwise it becomes a top-level
 * model placed in a site chosen from the sites view or by the user, and it is removed and deleted
 * again if no site results. The RULESET_MANAGER license is checked in the constructor, in
 * performAction and in updateEnabledState. The enabled state is recomputed only on selection
 * changes from a modifiable CSETHandlingTree.
 */
package com.renlerex.csm.plugins.csethandlingplugin.actions;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginEventEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginStateChangedEvent;
import com.renlerex.csm.plugins.csethandlingplugin.CSETSite;
import com.renlerex.csm.plugins.csethandlingplugin.ui.CSETHandlingTree;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETSitesView;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.CSETHandler;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action that creates a new nested CSET, or if there is no current CSET, a new top-level CSET in a chosen site.
 */
@ExtensionInterface
public final class CreateNestedCSETAction
    extends AbstractPluginAction<CSETHandlingPlugin>
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private static final long serialVersionUID = 1L;

    
    public CreateNestedCSETAction(CSETHandlingPlugin plugin)
    {
        super(plugin, CreateNestedCSETAction.class.getSimpleName(), LicenseRequirement.FOR_ANY);
        // Uses getMenuShortcutKeyMask, so the shortcut is the platform menu key plus N.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N,
            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

        // Without the license the action starts disabled; performAction still checks the license
        // again on its own.
        if (!LicenseRequirement.RULESET_MANAGER.isSatisfied()) {
            setEnabled(false);
        }
    }


    @Override
    public void performAction(ActionEvent event)
    {
        // Even when the action is enabled, nothing happens without the license.
        if (!LicenseRequirement.RULESET_MANAGER.isSatisfied()) {
            return;
        }

        Component component = getWindowComponentFromEvent(event);
        createRuleset(component);
    }


    /**
     * Creates a new ruleset, either as a child of the selected node or as a top-level ruleset in a chosen site.
     */
    private void createRuleset(Component aComponent)
    {
        // Tracking comes before creation, so it is recorded even when the user later gives no site
        // and the model is discarded.
        AnalyticsPlugin.getInstance().track("New ruleset created", "Ruleset Manager");

        ConstraintModel generateModel =
            plugin.getModelFactory().createModel();

        // The branch depends on whether a model is currently open, not on the tree selection.
        boolean isCSETSCollectionInUse = plugin.getCurrentModel() != null;

        // writeFile stays true throughout the nested branch, including when no node is selected,
        // so that branch always ends with setModelModified(false) and the MODEL_CREATED event.
        boolean writeFile = true;
        if (isCSETSCollectionInUse) {
            IObjectTreeTableNode currentObject = plugin.getEditingTree().getSelectedNode();
            if (currentObject != null) {
                // The selected node's user object is cast to ConstraintControlInterface; a node
                // holding any other type throws ClassCastException.
                CSETHandler.addChildCset((ConstraintControlInterface)currentObject.getUserObject(),
                    generateModel);
            }
        } else {
            // The model is registered before the site prompt. On cancellation it is undone in two
            // steps, removeModel and then delete.
            plugin.addModel(generateModel);
            writeFile = chooseSite(generateModel, aComponent);
            if(!writeFile) {
                // Remove the created ruleset, because the user did not choose a site.
                plugin.removeModel(generateModel);
                ((Model)generateModel).delete();
            }

            if(writeFile) {
                // Only a model that received a site becomes the current model.
                plugin.setCurrentModel(generateModel);
            }
        }

        // Update the editing tree
        plugin.getEditingTree().updateTable();
        
        if(writeFile) {
            plugin.setModelModified(false);
    
            // Fired only for a kept model, so a run that ends without a site produces no
            // MODEL_CREATED event.
            plugin.firePlugInStateChangedEvent(
                new ModelHandlingPluginStateChangedEvent<>(this, plugin,
                generateModel, // the object that was created
                ModelHandlingPluginStateEventTypes.MODEL_CREATED)); // the type of the event
        }
    }

    
    /** Query user to select a site. 
     * 
     * @return false if no site was selected.
     */
    private boolean chooseSite(ConstraintModel aModel, Component aComponent) 
    {
        Collection<CSETSite> sites = CSETSitesView.getInstance().getSites();
        // Works on a copy, so removing the fixed site below never changes the collection held by
        // the sites view.
        Collection<CSETSite> selectableSites = new ArrayList<>(sites);
        // A site already selected in the sites view is used without a dialog, unless the filtering
        // below drops it.
        CSETSite selectedSite = CSETSitesView.getInstance().getTree().getSelectedSite();
        // Exclude SMC site when there is no model.
        if (!ProductModelHandlingPlugin.getInstance().isModel()) {
            // With no product model loaded, the fixed site leaves the choices and a selected SMC
            // site is forgotten, which forces the single-site or dialog path.
            selectableSites.remove(CSETSite.getFixedSite());
            if (selectedSite != null && selectedSite.isSMCSite()) {
                selectedSite = null;
            }
        }
        
        // A single remaining site wins even over another selected site; otherwise the view's
        // selection is used; otherwise a dialog asks. For example, sites A and B with B selected
        // gives B, while only A left gives A.
        if (selectableSites.size() == 1) {
            selectedSite = selectableSites.iterator().next();
        } else if (selectedSite == null && selectableSites.size() > 1) {
            // The dialog preselects the first selectable site; a null result makes chooseSite
            // return false.
            selectedSite = (CSETSite)NoOptionPane.showInputDialog(
                aComponent, "", getPlugin().getResources().getString("CreateNestedCSETAction.SelectSite"),
                JOptionPane.QUESTION_MESSAGE, null, selectableSites.toArray(),
                selectableSites.iterator().next());
        }
 
        if (selectedSite != null) {
            // The model keeps its file name but moves into the site's folder; for example, name
            // r.xml and site folder /s give /s/r.xml.
            File file = new File(selectedSite.getFolder(), aModel.getFile().getName());
            try {
                // A failure here is only logged: the site still receives the model and the
                // resource is still registered, and chooseSite still returns true.
                aModel.setFile(file);
            } catch (Exception e) {
                logger.error("Unable to set the file: {}", file, e);
            }
            selectedSite.addCset(aModel);
            // Links the model to a ResourceFile of the plugin's resource type for the new
            // location.
            CSETHandlingPlugin.getInstance().setResource(new ResourceFile(file,
                plugin.getResourceType()), aModel);
        }
        return selectedSite != null;
    }

    /**
     * Without the license the action is always disabled. Otherwise it is enabled only while the
     * plugin is not busy and the sites view holds at least one site.
     */
    private void updateEnabledState()
    {
        if (!LicenseRequirement.RULESET_MANAGER.isSatisfied()) {
            super.setEnabled(false);
            return;
        }
        boolean isEnabled = !CSETHandlingPlugin.getInstance().isBusy() &&
            CSETSitesView.getInstance().getSites().size() > 0;
        super.setEnabled(isEnabled);
    }


    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        // Events from a non-modifiable tree, or with another type or source, leave the previous
        // enabled state unchanged.
        if (event instanceof CSETHandlingPluginStateChangedEvent
            && ((CSETHandlingPluginStateChangedEvent)event).getType()
                == CSETHandlingPluginEventEnumeration.SELECTED_CSET_OR_CONSTRAINT_CHANGED
            && ((CSETHandlingPluginStateChangedEvent)event).getSource() instanceof CSETHandlingTree
            && ((CSETHandlingTree)((CSETHandlingPluginStateChangedEvent)event).getSource()).isModifiable()) {
            updateEnabledState();
        }
    }
}
