/*
 * Assembles the complete list of plugins this factory returns to the plugin framework. getPlugins
 * builds a fixed array of 43 plugins, mostly obtained through each class's getInstance method and
 * a few created with new, then copies it into a growable list. The list is extended in a set
 * order: the Archicad link plugin when the static archicadInUse flag is set, one settings plugin
 * per SettingDialog service found through the SAE class loader, and last everything the CSM plugin
 * factory returns. The order of the returned array follows the array literal and these steps
 * exactly.
 */
package com.renlerex.modelchecker.core;

import com.renlerex.csm.CSMPluginFactory;
import com.renlerex.modelchecker.plugins.about.AboutPlugin;
import com.renlerex.modelchecker.plugins.archicadplugin.SMCArchiCadPlugin;
import com.renlerex.modelchecker.plugins.fileplugin.FilePlugin;
import com.renlerex.modelchecker.plugins.modelchecking.ModelCheckingPlugin;
import com.renlerex.modelchecker.plugins.modelfactory.SMCModelFactory;
import com.renlerex.modelchecker.plugins.modelhandling.SMCModelHandlingPlugin;
import com.renlerex.sae.redox.SAEClassLoader;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginFactory;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibilityPlugin;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.archicadplugin.ArchicadPlugin;
import com.renlerex.saf.plugins.bim360plugin.BIM360Plugin;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkpointplugin.CheckpointPlugin;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPlugin;
import com.renlerex.saf.plugins.componentdistanceplugin.ComponentDistancePlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.dwgplugin.DwgPlugin;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.layoutsettingsplugin.LayoutSettingsPlugin;
import com.renlerex.saf.plugins.locationsplugin.LocationsPlugin;
import com.renlerex.saf.plugins.modelsearchtreeplugin.ModelSearchTreePlugin;
import com.renlerex.saf.plugins.msgraphplugin.MSGraphPlugin;
import com.renlerex.saf.plugins.pdfplugin.PdfPlugin;
import com.renlerex.saf.plugins.pointcloudplugin.PointCloudPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.proxysettingsplugin.ProxySettingsPlugin;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteIntegrationsPlugin;
import com.renlerex.saf.plugins.reportsettingplugin.ReportSettingPlugin;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.saf.plugins.routeplugin.RoutePlugin;
import com.renlerex.saf.plugins.sapplugin.SapPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsSettingsPlugin;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPlugin;
import com.renlerex.saf.plugins.trimbleconnectplugin.TrimbleConnectPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelationsPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.smc.api.settings.SettingDialog;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.ServiceLoader;

@ExtensionInterface
public class SMCPluginFactory implements PluginFactory {

    @Override
    public PlugInInterface[] getPlugins() {
        // ModelCheckingPlugin and AboutPlugin are created fresh on each call with new, unlike most
        // plugins below, which come from getInstance.
        ModelCheckingPlugin modelCheckingPlugin = new ModelCheckingPlugin();
        // The handling plugin gets its own new SMCModelFactory. The object its getModelFactory
        // returns is registered separately, as the first array entry, ahead of the handling plugin
        // itself.
        SMCModelHandlingPlugin smcModelHandlingPlugin = new SMCModelHandlingPlugin(new SMCModelFactory());
        SpaceGroupingPlugin spaceGroupingPlugin = SpaceGroupingPlugin.getInstance();
        ModelSearchTreePlugin modelSearchTreePlugin = ModelSearchTreePlugin.getInstance();
        AboutPlugin aboutPlugin = new AboutPlugin();
        UnitSettingPlugin unitSettingPlugin = UnitSettingPlugin.getInstance();
        ProxySettingsPlugin proxySettingsPlugin = ProxySettingsPlugin.getInstance();
        ReportSettingPlugin reportSettingPlugin = ReportSettingPlugin.getInstance();
        LayoutSettingsPlugin layoutSettingsPlugin = LayoutSettingsPlugin.getInstance();
        ShortcutsSettingsPlugin shortcutsSettingsPlugin = ShortcutsSettingsPlugin.getInstance();

        RoutePlugin routePlugin = RoutePlugin.getInstance();

        CheckingPlugin checkingPlugin = CheckingPlugin.getInstance();

        VisualizationPlugin visualizationPlugin = VisualizationPlugin.getInstance();
        CompartmentationPlugin compartmentationPlugin = CompartmentationPlugin.getInstance();
        SelectionPlugin selectionPlugin = SelectionPlugin.getInstance();
        FilteringPlugin filteringPlugin = FilteringPlugin.getInstance();
        IfcPlugin ifcPlugin = IfcPlugin.getInstance();
        Java3dPlugin java3dPlugin = Java3dPlugin.getInstance();
        // getEngine is called on the Java3D plugin before the array is assembled, and its return
        // value is not kept here.
        java3dPlugin.getEngine();
        PresentationPlugin presentationPlugin = PresentationPlugin.getInstance();
        ClassificationPlugin classificationPlugin = ClassificationPlugin.getInstance();
        LayoutPlugin layoutPlugin = LayoutPlugin.getInstance();
        AccessibilityPlugin accessibilityPlugin = AccessibilityPlugin.getInstance();
        ItoPlugin itoPlugin = ItoPlugin.getInstance();
        HyperlinkPlugin hyperlinkPlugin = HyperlinkPlugin.getInstance();
        RolePlugin rolePlugin = RolePlugin.getInstance();
        FilePlugin filePlugin = FilePlugin.getInstance();
        ComponentDistancePlugin componentDistancePlugin = ComponentDistancePlugin.getInstance();
        LocationsPlugin locationsPlugin = LocationsPlugin.getInstance();
        DwgPlugin dwgPlugin = DwgPlugin.getInstance();
        PdfPlugin pdfPlugin = PdfPlugin.getInstance();
        PointCloudPlugin pointCloudPlugin = PointCloudPlugin.getInstance();
        AnalyticsPlugin analyticsPlugin = AnalyticsPlugin.getInstance();
        UserDefinedRelationsPlugin userDefinedRelationsPlugin = UserDefinedRelationsPlugin.getInstance();
        // CustomSettingsPlugin is not imported, so it lives in this package. Besides this
        // getInstance entry, addCustomSettingsPlugins builds further instances from SettingDialog
        // services.
        CustomSettingsPlugin customSettingsPlugin = CustomSettingsPlugin.getInstance();

        // The later list copy and additions only append, so this literal fixes the order of the
        // first 43 returned plugins. Model factories sit beside their plugins: the handling
        // plugin's factory comes first, and the checking plugin's factory comes right after
        // checkingPlugin. ComponentViewerPlugin and the last six entries are fetched inline rather
        // than through locals.
        PlugInInterface[] pluginArray = {smcModelHandlingPlugin.getModelFactory(), locationsPlugin, modelCheckingPlugin,
                classificationPlugin, spaceGroupingPlugin, aboutPlugin, shortcutsSettingsPlugin, unitSettingPlugin,
                proxySettingsPlugin, reportSettingPlugin, smcModelHandlingPlugin, modelSearchTreePlugin, routePlugin,
                checkingPlugin, checkingPlugin.getModelFactory(), ComponentViewerPlugin.getInstance(),
                visualizationPlugin, compartmentationPlugin, selectionPlugin, filteringPlugin, ifcPlugin,
                presentationPlugin, java3dPlugin, layoutPlugin, accessibilityPlugin, dwgPlugin, pdfPlugin,
                pointCloudPlugin, itoPlugin, hyperlinkPlugin, rolePlugin, filePlugin, componentDistancePlugin,
                userDefinedRelationsPlugin, layoutSettingsPlugin, analyticsPlugin, customSettingsPlugin,
                RemoteIntegrationsPlugin.getInstance(), BIM360Plugin.getInstance(), TrimbleConnectPlugin.getInstance(),
                MSGraphPlugin.getInstance(), SapPlugin.getInstance(), CheckpointPlugin.getInstance()
                };

        // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList to allow the
        // additions that follow.
        ArrayList<PlugInInterface> pluginList = new ArrayList<>(Arrays.asList(pluginArray));
        // The Archicad link's plugin only when Archicad started the program (-ac).
        if (ArchicadPlugin.archicadInUse) {
            // This is appended after all 43 array entries, so when present it sits at index 43.
            pluginList.add(SMCArchiCadPlugin.getInstance());
        }
        // Example: with the Archicad flag set and two SettingDialog services available, the list
        // holds 43 + 1 + 2 = 46 plugins before the CSM plugins are appended.
        addCustomSettingsPlugins(pluginList);
        // CSM plugins come last. A new CSMPluginFactory is made on every call, and its whole array
        // is appended in its own order.
        pluginList.addAll(Arrays.asList(new CSMPluginFactory().getPlugins()));

        // The passed array matches the list size, so toArray fills and returns it rather than
        // allocating another.
        return pluginList.toArray(new PlugInInterface[pluginList.size()]);
    }

    // Adds one settings plugin for every SettingDialog service found.
    private void addCustomSettingsPlugins(Collection<PlugInInterface> plugins) {
        // ServiceLoader looks up providers visible to the SAE class loader and instantiates them
        // lazily as the loop advances. A provider that cannot be loaded or created makes the
        // iteration throw ServiceConfigurationError, which propagates out of getPlugins. With no
        // providers, nothing is added.
        for (SettingDialog settingDialog : ServiceLoader.load(SettingDialog.class, SAEClassLoader.getInstance())) {
            // Each dialog gets its own wrapper plugin, so N services add N entries in the order
            // ServiceLoader yields them.
            plugins.add(new CustomSettingsPlugin(settingDialog));
        }
    }
}
