package com.renlerex.saf.core.ui.categorization;

import com.renlerex.sae.ui.IObjectTreeTableNode;

import java.util.Collection;
import java.util.Set;

/**
 * Interface for querying selected nodes and categories inside a tree. This is used in
 * {@link CategorizationMenu} so that it does not depend on the tree implementation.
 */
public interface CategorizationTree
{

  Collection<IObjectTreeTableNode> getSelectedNodes();

  /**
   * When true, the selection action is disabled and removal treats the selected nodes as
   * categories.
   */
  boolean isAnyCategoryNodeSelected();

  boolean isOnlyCategoryNodeSelected();

  boolean isRootNode(IObjectTreeTableNode node);

  Set<String> getAllCategories();

}
