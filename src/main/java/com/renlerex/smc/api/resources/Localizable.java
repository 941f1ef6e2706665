package com.renlerex.smc.api.resources;

/**
 * A component whose text and image resources are located by a resource bundle base name and a resource key.
 */
public interface Localizable {

  /**
   * Returns the key that is to be used when locating the resource.
   *
   * @return the resource key identifying the subject resources in the bundle returned by {@link #getBundleBaseName()}
   */
  String getResourceKey();

  /**
   * Returns the base name of the resource bundle containing resources identifiable by the key returned by
   * {@link #getResourceKey()}.
   *
   * @return the base name of the resource bundle containing the subject resources
   */
  String getBundleBaseName( );

  /**
   * Returns whether the resources needed for localization are available in the location returned by
   * {@link #getBundleBaseName()}.
   *
   * @return {@code true} if the resources are localized
   */
  boolean isLocalized( );
}
