package com.renlerex.sae.step.ifc2x;

/**
  * Provides the ability to map different type of symbol style representations such as color and curve styling.
  */
  public interface IFCSYMBOLSTYLESELECT {
}
