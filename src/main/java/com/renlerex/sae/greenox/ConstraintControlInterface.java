package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.Model;
import com.renlerex.saf.core.PluginTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

/**
 * Interface for a Constraint entity in the model tree view.
 */
public sealed interface ConstraintControlInterface extends ConstraintResultInterface
    permits Constraint, ConstraintModel {
  /**
   * 1 for enabled constraint.
   */
  int ENABLED = 1;
  /**
   * 0 for disabled constraint.
   */
  int DISABLED = 0;
  /**
   * -1 for partially enabled constraint.
   */
  int PARTIALLY_ENABLED = -1;

  /**
   * Returns a ConstraintResultsEnumeration.
   */
  ConstraintResultsEnumeration runCheck(CheckingContext context);

  /**
   * Returns true if the rule been checked.
   */
  boolean isChecked();

  /**
   * Resets the status of isChecked().
   */
  void resetChecked();


  /**
   * Counterpart of resetChecked(); after this call isChecked() reports the rule as checked.
   */
  void setChecked();

  /**
   * Returns the progress of the check constraint.
   *
   * Intended to provide a value in range [0..1] to inform about progress of rule checking. In case
   * an implementation does not support granular progress, it is recommended to return {@link
   * Double#NaN}.
   *
   */
  double getProgress();

  /**
   * Updates the disable or enabled status of the constraint.
   */
  void setEnabledStatus(int status);


  /**
   * Returns the disable or enabled status of the constraint.
   */
  int getEnabledStatus();

  /**
   * Adds to the given collection the default plugin tasks of this Constraint.
   */
  void getDefaultPluginTasks(Collection<PluginTask> collection);

  Set<SeverityAndDecision> getSeveritiesAndDecisions();

  void clearSeverityAndDecisionCache();

  List<ConstraintControlInterface> getChildren();

  /**
   * Returns the possible GateKeeper - Constraint of this object.
   */
  default Optional<Constraint> getGateKeeper() {
    return CSETHandler.getGateKeeper(this);
  }

  /**
   * Depth-first pre-order: each child is followed directly by all of its descendants, and this
   * object itself is not included. A node with no children yields an empty list. No visited set is
   * kept, so the child graph must be a tree.
   */
  default List<ConstraintControlInterface> getChildrenRecursively() {
    List<ConstraintControlInterface> list = new ArrayList<>();
    for (ConstraintControlInterface cci : getChildren()) {
      list.add(cci);
      list.addAll(cci.getChildrenRecursively());
    }
    return list;
  }

  /**
   * A switch function between instanceof checks for Constraint and ConstraintModel.
   * <p>
   * It is suggested to use this method whenever a ConstraintControlInterface needs
   * a different operation depending on whether it is a Constraint or ConstraintModel.
   *
   * @param ifConstraint function to be called if this ConstraintControlInterface is a Constraint.
   * @param ifConstraintModel function to be called if this ConstraintControlInterface is a ConstraintModel.
   * @return the result of the appropriate function/action based on
   * whether this ConstraintControlInterface is a Constraint or a ConstraintModel.
   */
  default <R> R constraintOrConstraintModel(
      Function<? super Constraint, ? extends R> ifConstraint,
      Function<? super ConstraintModel, ? extends R> ifConstraintModel) {
    // The interface is sealed to Constraint and ConstraintModel, so anything that is not a
    // Constraint is a ConstraintModel and this cast cannot fail.
    if (this instanceof Constraint constraint) {
      return ifConstraint.apply(constraint);
    } else {
      return ifConstraintModel.apply((ConstraintModel) this);
    }
  }

  void setTargetModel(Model model);

  /**
   * Returns the UUID of this object.
   */
  UUID getUUID();

}
