/*
 * Maps each plugin constant to a bundle name and an optional parent bundle name, and hands both to
 * ResourceBundles, which loads and caches the bundle and, when a parent is given, layers it over
 * the parent so the plugin's keys override the parent's.
 */
package com.renlerex.util.resources;

import java.util.ResourceBundle;

/**
 * List of resource bundles that can be associated with a specific plugin.
 */
public enum PluginResourceBundles {

  COMPONENT_VIEW_PLUGIN("com.renlerex.saf.plugins.componentviewerplugin.res.ComponentViewer"),
  FILTERING_PLUGIN("com.renlerex.saf.plugins.filteringplugin.res.FilteringPlugin"),
  CLASSIFICATION_PLUGIN("com.renlerex.saf.plugins.classificationplugin.res.ClassificationPlugin"),
  ACCESSIBILITY_PLUGIN("com.renlerex.saf.plugins.accessibilityplugin.res.AccessibilityPlugin"),
  UNITSETTING_PLUGIN("com.renlerex.saf.plugins.unitsettingplugin.res.UnitSettingPlugin"),
  /**
   * CHECKING_PLUGIN and ITO_PLUGIN name the same parent, which ResourceBundles caches once under
   * its own name.
   */
  CHECKING_PLUGIN("com.renlerex.saf.plugins.checkingplugin.res.CheckingPlugin",
      "com.renlerex.saf.plugins.modelhandling.res.ModelHandlingPlugin"),
  COMPARTMENTATION_PLUGIN(
      "com.renlerex.saf.plugins.compartmentationplugin.res.CompartmentationPlugin"),
  ITO_PLUGIN(
      "com.renlerex.saf.plugins.itoplugin.res.ItoPlugin",
      "com.renlerex.saf.plugins.modelhandling.res.ModelHandlingPlugin");

  private final String bundleName;

  /**
   * Null for single-name constants, in which case the plugin bundle is used without a fallback.
   */
  private final String parentBundleName;

  public String getBundleName() {
    return bundleName;
  }

  public String getParentBundleName() {
    return parentBundleName;
  }

  PluginResourceBundles(String bundleName) {
    this.bundleName = bundleName;
    this.parentBundleName = null;
  }

  PluginResourceBundles(String bundleName, String parentBundleName) {
    this.bundleName = bundleName;
    this.parentBundleName = parentBundleName;
  }

  /**
   * @return resource bundle associated to the plugin
   */
  public ResourceBundle getResources() {
    return ResourceBundles.getResources(bundleName, parentBundleName);
  }

  /**
   * Retrieves string value from resource bundle associated to the plugin
   */
  public String getString(String key, Object... params) {
    // A missing key is logged and returned as is; even with no params, the value still goes
    // through MessageFormat, so quotes and braces in it are read as format syntax.
    return ResourceBundles.getString(this, key, params);
  }
}
