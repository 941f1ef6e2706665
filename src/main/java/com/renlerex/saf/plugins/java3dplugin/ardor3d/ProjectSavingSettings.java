package com.renlerex.saf.plugins.java3dplugin.ardor3d;

/**
 * Internal interface that contains settings related to project saving.
 */
public interface ProjectSavingSettings {

  /**
   * Tells whether 3D representations are saved.
   *
   * @return true if 3D representations are saved
   */
  default boolean isSave3DRepresentations() {
    // Off by default; implementors override to enable saving.
    return false;
  }

}
