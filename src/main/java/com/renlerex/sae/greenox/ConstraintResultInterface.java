package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.IssueSeverity;

/**
 * Interface for an evaluated Constraint result entity in the model tree view.
 * <br>
 *
 */
public interface ConstraintResultInterface extends MayNotRequireGeometry {
  /**
   * Returns decision state.
   */
  DecisionState getDecisionState();

  boolean hasState(IssueSeverity severity, DecisionState decision);

  ConstraintResultsEnumeration getResult();

  IssueSeverity getSeverity();

  /**
   * Raw Comparable, so keys of results sorted together must be comparable with each other.
   */
  Comparable getSorterKey();

}
