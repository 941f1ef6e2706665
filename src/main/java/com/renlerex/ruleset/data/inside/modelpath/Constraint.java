package com.renlerex.ruleset.data.inside.modelpath;

import com.renlerex.ifc.ifc.Mappings;

import java.util.List;

/**
 * A condition checked against model path nodes.
 */
public interface Constraint {

  /**
   * Returns the nodes that satisfy this constraint.
   *
   * @param nodes the nodes to check
   * @param mappings the mappings used for the check
   * @return the satisfying nodes
   */
  List<Node> isSatisfiedBy(List<Node> nodes, Mappings mappings);
}
