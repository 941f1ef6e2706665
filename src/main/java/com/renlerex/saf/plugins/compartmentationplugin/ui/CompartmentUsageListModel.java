/*
 * Supplies a fixed, alphabetically sorted list of localized building usage names to a Swing list.
 * The names are read from the plugin's resource bundle on the first call to getDefaultUsages and
 * cached in a static array that every instance then shares.
 */
package com.renlerex.saf.plugins.compartmentationplugin.ui;

import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/**
 * A simple read-only list model for the compartment usage values.
 */
@ExtensionInterface
public class CompartmentUsageListModel
    implements ListModel
{
    private static String[] defaultUsagesCache = null;

    /**
     * Protected and non-final so subclasses can supply their own array; by default it is the
     * shared cached array itself.
     */
    protected String[] usages = getDefaultUsages();

    @Override
    public int getSize()
    {
        return usages.length;
    }

    @Override
    public Object getElementAt(int index)
    {
        return usages[index];
    }

    /**
     * Listeners are dropped because this model never fires change events.
     */
    @Override
    public void addListDataListener(ListDataListener l)
    {
        // Ignore
    }

    @Override
    public void removeListDataListener(ListDataListener l)
    {
        // Ignore
    }

    /**
     * Looks up ten keys and sorts them with String's natural order, which compares character
     * codes, so uppercase sorts before lowercase. If a key is missing, getString throws before the
     * cache is set, so the next call tries again. Callers receive the cached array itself, not a
     * copy.
     */
    public static String[] getDefaultUsages()
    {
        if (defaultUsagesCache == null) {
            ResourceBundle bundle = CompartmentationPlugin.getInstance().getResources();
            String[] usageStrings = {
                bundle.getString("CompartmentUsageListModel.UsageBusiness"),
                bundle.getString("CompartmentUsageListModel.UsageStorage"),
                bundle.getString("CompartmentUsageListModel.UsageMercantile"),
                bundle.getString("CompartmentUsageListModel.UsageIndustrial"),
                bundle.getString("CompartmentUsageListModel.UsageResidental"),
                bundle.getString("CompartmentUsageListModel.UsageAssembly"),
                bundle.getString("CompartmentUsageListModel.UsageEducational"),
                bundle.getString("CompartmentUsageListModel.UsageInstitutional"),
                bundle.getString("CompartmentUsageListModel.UsageGarage"),
                bundle.getString("CompartmentUsageListModel.UsageFireProtectedStaircase") };

            Arrays.sort(usageStrings);
            defaultUsagesCache = usageStrings;
        }

        return defaultUsagesCache;
    }
}
