/*
 * Creates space groups in the currently open model and tracks whether grouping has been done.
 * createSpaceGroups applies the space grouping classification if there is one, then removes
 * existing group relations. It announces GROUPING_STARTED, runs a SpaceGrouper with the current
 * precision over the spaces of each selected model, and then announces GROUPING_DONE. The action
 * enables or disables itself and resets its done flag in response to model handling events.
 * deleteSpaceGroups separately strips group relations and space group types.
 */
package com.renlerex.saf.plugins.spacegroupingplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGrouper;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPlugin;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPluginStateChangedEvent;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPluginStateEventTypes;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Action for creating space groups in a {@link SModel}.
 */
@ExtensionInterface
public class CreateGroupsAction
    extends AbstractPluginAction<SpaceGroupingPlugin>
{
    private static final long serialVersionUID = 1;

    /**
     * Set after a grouping run, cleared when a model is opened, created or closed, and set again
     * on open if any space already has a group relation.
     */
    private boolean groupingDone = false;
    /**
     * Fraction in the range above 0 up to 1 that is passed to each SpaceGrouper; setPrecision
     * enforces this range.
     */
    private double precision = 0.9;

    public CreateGroupsAction(SpaceGroupingPlugin plugin)
    {
        super(plugin, "CreateGroupsAction.NAME", "CreateGroupsAction.SHORT_DESCRIPTION",
            "CreateGroupsAction.SMALL_ICON", LicenseRequirement.SPACE_GROUPING);
    }

    @Override
    public void performAction(ActionEvent e)
    {
        createSpaceGroups();
    }

    /**
     * Sets the precision to use when grouping spaces.
     *
     * @param precision new precision, must be greater than 0 and at most 1
     */
    public void setPrecision(double precision)
    {
        // A value of 0 or 1.5 is rejected, while 1.0 and 0.01 are accepted.
        if (precision <= 0 || precision > 1)
        {
            throw new IllegalArgumentException(
                "Precision should be between 0 and 1. It was " + precision);
        }

        this.precision = precision;
    }

    /**
     * Returns the precision to use when grouping spaces.
     *
     * @return precision
     * @see #setPrecision
     */
    public double getPrecision()
    {
        return this.precision;
    }

    /**
     * Returns true if space grouping has been done for the currently open model.
     *
     * @return true if space grouping has been done
     */
    public boolean isGroupingDone()
    {
        return this.groupingDone;
    }

    /**
     * Creates space groups for the current model, replacing any old grouping.
     */
    public void createSpaceGroups()
    {
        SModel root = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (root != null)
        {
            Classification classification = SpaceGroupingPlugin.getClassification();
            if (classification != null)
            {
                // The classification is applied to the whole model before grouping so that spaces
                // carry their classified values when the grouper runs.
                classification.apply(root);
            }

            // Existing Groups relations are cleared first, so the new run replaces rather than
            // adds to the old grouping.
            removeOldGrouping(root);

            Model[] models;
            // With multi-model grouping on, the root is passed as a single model; otherwise each
            // SModel found under the root is grouped on its own.
            if (SpaceGroupingPlugin.getInstance().isMultiModelGrouping())
            {
                models = new Model[] {root};
            }
            else
            {
                models = root.findAll(SModel.class);
            }

            getPlugin().firePlugInStateChangedEvent(new SpaceGroupingPluginStateChangedEvent(this,
                getPlugin(), SpaceGroupingPluginStateEventTypes.GROUPING_STARTED));

            boolean modelChanged = false;
            // holdMethods and releaseMethods bracket every grouper run in the loop.
            Property.holdMethods();
            Proxies proxies = root.getProxies();
            for (int i = 0; i < models.length; ++i)
            {
                SSpace[] spaces = models[i].findAll(SSpace.class);
                if (spaces.length > 0)
                {
                    String progressText =
                        getPlugin().getResources().getString("CreateGroupsAction.CALCULATING_SPACE_GROUPS");
                    // The monitor is sized at two steps per space; for example, 40 spaces give a
                    // range of 80.
                    ProgressMonitorProxy progressMonitor = ProgressMonitorProxy.get(
                        Application.getApplication().getFrame(),
                        progressText,
                        spaces.length * 2);

                    SpaceGrouper grouper = new SpaceGrouper(precision, spaces, progressMonitor,
                        classification, proxies);
                    // The model is marked modified afterwards if any grouper reports a change.
                    modelChanged |= grouper.createSpaceGroups();
                }
            }
            // The flag is set even when no model had any spaces.
            this.groupingDone = true;
            Property.releaseMethods();

            getPlugin().firePlugInStateChangedEvent(new SpaceGroupingPluginStateChangedEvent(this,
                getPlugin(), SpaceGroupingPluginStateEventTypes.GROUPING_DONE));

            if (modelChanged)
            {
                ProductModelHandlingPlugin.getInstance().setModelModified(true);
            }
        }
    }

    /**
     * Removes every Groups relation between spaces of the given model. The related spaces are
     * first collected into a set that is cleared for each space, and only then unrelated.
     */
    protected void removeOldGrouping(Model root)
    {
        SortedSet<SSpace> relatedSpaces = new TreeSet<SSpace>();
        for (Enumeration<SSpace> e = root.getEntities(SSpace.class); e.hasMoreElements();)
        {
            SSpace s = e.nextElement();
            relatedSpaces.clear();
            s.getRelated(Groups.class, true, SSpace.class, 1, relatedSpaces);
            for (SSpace related : relatedSpaces)
            {
                s.unrelate(Groups.class, related, true);
            }
        }
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        // Only events from the product model handling plugin are handled; any other event leaves
        // the action unchanged.
        if (event instanceof ModelHandlingPluginStateChangedEvent
            && event.getPlugin() instanceof ProductModelHandlingPlugin)
        {
            ModelHandlingPluginStateEventTypes type = ((ModelHandlingPluginStateChangedEvent)event).getType();
            ProductModelHandlingPlugin modelHandlingPlugin = (ProductModelHandlingPlugin)event.getPlugin();

            if (type.equals(ModelHandlingPluginStateEventTypes.MODEL_CLOSED))
            {
                setEnabled(false);
                this.groupingDone = false;
            }
            else if (type.equals(ModelHandlingPluginStateEventTypes.MODEL_OPENED))
            {
                setEnabled(true);
                this.groupingDone = false;

                // if any space is already grouped, consider the model grouped
                SModel model = modelHandlingPlugin.getCurrentModel();
                // One grouped space is enough to treat the opened model as grouped; the scan stops
                // at the first one.
                for (Enumeration<SSpace> e = model.getEntities(SSpace.class); e.hasMoreElements();)
                {
                    SSpace space = e.nextElement();
                    if (space.getRelated(Groups.class, true, SSpace.class).size() > 0)
                    {
                        this.groupingDone = true;
                        break;
                    }
                }
            }
            else if (type.equals(ModelHandlingPluginStateEventTypes.MODEL_CREATED))
            {
                setEnabled(true);
                this.groupingDone = false;
            }
            else
            {
                // For any other event type, the action stays usable only while a model is open and
                // the model handling plugin is not busy.
                setEnabled(modelHandlingPlugin.getCurrentModel() != null && !modelHandlingPlugin.isBusy());
            }
        }
    }

    /**
     * Removes all the Groups relations from all {@link SSpace}s and clears their space group type.
     */
    public void deleteSpaceGroups()
    {
        // Unlike createSpaceGroups, this fires no state events, leaves groupingDone unchanged and
        // does not mark the model modified; it does nothing when no model is open.
        SModel root = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (root != null)
        {
            for (Enumeration<SSpace> e = root.getEntities(SSpace.class); e.hasMoreElements();)
            {
                SSpace space = e.nextElement();
                space.unrelateAll(Groups.class);
                space.getSpaceGroupTypeProperty().setValue(null);
            }
        }
    }
}
