package com.renlerex.util.resources;

import java.lang.invoke.MethodHandles;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResourceBundles {

  private ResourceBundles() {
  }

  /**
   * @return resource bundle associated to the plugin
   * @throws MissingResourceException if the bundle lookup fails
   */
  public static ResourceBundle getResources(String bundleName) {
    return getResources(bundleName, null);
  }

  /**
   * Retrieves the resource bundle associated to the plugin.
   *
   * @throws MissingResourceException if the bundle lookup fails
   */
  public static ResourceBundle getResources(PluginResourceBundles bundlePair) {
    return getResources(bundlePair.getBundleName(), bundlePair.getParentBundleName());
  }

  public static ResourceBundle getResources(String bundleName, String parentBundleName) {
    // Cached under bundleName alone, so the parent passed on the first lookup decides the result.
    // Later calls with another parent get the cached bundle. The default locale is read only on
    // that first lookup.
    // The parent is cached under its own name as a standalone bundle. It is looked up before the
    // cache is updated for bundleName, as the cache map allows no nested update.
    ResourceBundle parentResources = parentBundleName != null ? getResources(parentBundleName) : null;
    return cache.computeIfAbsent(bundleName, name -> {
      ResourceBundle resources = ResourceBundle.getBundle(name, Locale.getDefault());
      if (parentResources != null) {
        resources = new BackwardLinkedResourceBundle(parentResources, resources);
      }

      return resources;
    });
  }

  /**
   * Retrieves string value from resource bundle associated to the plugin.
   *
   * @throws MissingResourceException if the bundle lookup fails
   */
  public static String getString(String bundleName, String key) {
    return getString(getResources(bundleName), key);
  }

  /**
   * Retrieves string value from resource bundle associated to the plugin.
   */
  public static String getString(ResourceBundle res, String key, Object... params) {
    if (res != null) {
      try {
        String value = res.getString(key);
        // Only an explicit null skips formatting. A call with no params passes an empty array, so
        // MessageFormat still runs: "''" becomes "'" and braces are read as placeholders.
        if (params == null) {
          return value;
        } else {
          return MessageFormat.format(value, params);
        }
      } catch (final MissingResourceException ex) {
        // A missing key is logged and the key itself is returned instead of failing.
        logger.error("Can't find resource string for key: {}", key);
        return key;
      }
    } else {
      return key;
    }
  }

  /**
   * Retrieves string value from resource bundle associated to the plugin.
   *
   * @throws MissingResourceException if the bundle lookup fails
   */
  public static String getString(PluginResourceBundles plugin, String key, Object... params) {
    ResourceBundle bundle = getResources(plugin.getBundleName(), plugin.getParentBundleName());
    return getString(bundle, key, params);
  }

  private static final Logger logger =
      LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  private static final Map<String, ResourceBundle> cache = new ConcurrentHashMap<>();
}
