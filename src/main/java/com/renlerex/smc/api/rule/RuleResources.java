package com.renlerex.smc.api.rule;

import com.renlerex.smc.api.rule.internal.RuleResourcesFactory;

import java.net.URL;
import java.util.ResourceBundle;

/**
 * Provides access to rule text and image resources.
 *
 * <p>
 * Text resources can be acquired as a Java resource bundle or using the convenience function
 * {@link #getString(String)}.
 */
public interface RuleResources
{

  /**
   * Creates an instance for the given rule, useful for accessing the resources of the rule or its parameters.
   *
   * @param rule
   *          the rule whose resources are accessed
   * @return an instance for the rule.
   */
  static RuleResources of( Rule rule )
  {
    // Resources are looked up for the given rule, so its parameters' texts come from the same
    // place.
    return RuleResourcesFactory.of( rule );
  }

  /**
   * Creates an instance for common resources shared by rules.
   * 
   * @return an instance of common resources.
   */
  static RuleResources getCommon( )
  {
    // Holds texts shared by rules, such as the no-entity comment used by AbstractRule.preCheck.
    return RuleResourcesFactory.getCommon( );
  }

  /**
   * Returns the Java resource bundle containing the resources known by this object.
   *
   * @return Java resource bundle containing the resources known by this object
   */
  public ResourceBundle getJavaResourceBundle( );

  /**
   * Returns the text resource for the given key, formatted with the given arguments.
   */
  public String getString( String key, Object... arguments );

  /**
   * Returns the text resource for the given key.
   */
  public String getString( String key );

  /**
   * Returns the URL of the image with the given name.
   *
   * @return the URL of the image
   */
  public URL getImageUrl( String name );

}
