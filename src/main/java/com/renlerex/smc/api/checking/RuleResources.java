package com.renlerex.smc.api.checking;

import com.renlerex.smc.api.checking.internal.RuleResourcesFactory;

import java.net.URL;
import java.util.ResourceBundle;

/**
 * Resource access interface for {@link Rule}s. This interface allows access to the
 * resources bundled with each {@link Rule}, as well as controlling the
 * localization for {@link Rule}s in SMC. It is recommended to use this interface
 * whenever providing any data for display through UI items.
 *
 * <pre>
 * {@code    RuleResources resources = RuleResources.of(this);
 *           URL imageUrl = resources.getImageUrl(imageName);
 * }
 * </pre>
 */
public interface RuleResources
{

  /**
   * Factory method to create instance of rule resources.
   *
   * @param rule rule to create and use {@linkplain RuleResources} of
   * @return RuleResources instance
   */
  static RuleResources of(Rule rule)
  {
    // Delegates to RuleResourcesFactory. Lookups on the returned instance fall back to getCommon()
    // when a key is missing, and getString returns the key itself when nothing is found.
    return RuleResourcesFactory.of(rule);
  }

  /**
   * Gets the common resources.
   *
   * <p>Every rule resource retrieved using the above method will fall back to
   * this resource bundle if not found.
   *
   * @return RuleResources instance
   */
  static RuleResources getCommon()
  {
    // Shared resources not tied to any single rule. Every rule's resources fall back to this
    // bundle, so a key defined here is visible to all rules unless a rule defines its own.
    return RuleResourcesFactory.getCommon();
  }

  /**
   * Return the resource bundle for the rule, taking into account the rules
   * language tag.
   *
   * @return the resource bundle for the rule
   */
  public ResourceBundle getJavaResourceBundle();

  /**
   * Gets a localized string for the given key, with optional formatting.
   *
   * <p>If no such key is registered, the given key shall be returned by the
   * method.
   *
   * @param key the key for the desired string
   * @param arguments the optional arguments for formatting the string, may be
   *                  empty for no arguments
   *
   * @return the localized, formatted string for the given key, or the input key
   * if not found
   */
  public String getString(String key, Object... arguments);

  /**
   * Gets a localized string for the given key. If no such key is registered,
   * provided key shall be returned by the method.
   *
   * @param key     key for the desired string
   *
   * @return the formatted string for the given key or input key if not found.
   */
  public String getString(String key);

  /**
   * Gets a localized image URL for the given image id, as defined in the
   * corresponding Json resource. Note that the returned URL is presumed to be
   * internal in the sense that it is expected to be processed inside the jvm
   * containing the rule, thus the paths might not be valid for an URI for
   * another process.
   *
   * @param imageName The id of the image, which is the relative path as
   * defined in the JSON resource for the rule
   *
   * @return The URL for the localized version of the image
   */
  public URL getImageUrl(String imageName);
}
