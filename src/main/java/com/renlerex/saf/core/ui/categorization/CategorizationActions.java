/*
 * Holds the Swing actions behind categorization: toggling one category, renaming, removing and
 * bulk-setting categories on the objects behind the selected tree nodes. Each action reads the
 * current selection from a CategorizationTree and turns it into category-to-object pairs. It hands
 * those pairs to CategorizationUtils, which changes the objects and fires a change event. Rename
 * and bulk selection first strip categories through the shared removeSelectedCategories helper and
 * only then add the new ones. The dialog-based actions change anything only when their dialog
 * reports that OK was pressed.
 */
package com.renlerex.saf.core.ui.categorization;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Categorizable;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdesktop.swingx.treetable.TreeTableNode;

public final class CategorizationActions
{

  public static final class ToggleCategoryActionListener implements ActionListener
  {

    private final String categoryName;
    private final Collection<Categorizable> categorizables;
    /**
     * True when every selected object already had the category when the menu was built, so a click
     * removes it; false makes a click add it to all of them.
     */
    private final boolean checked;

    public ToggleCategoryActionListener(String categoryName, Collection<Categorizable> categorizables,
        boolean checked)
    {
      this.categoryName = categoryName;
      this.categorizables = categorizables;
      this.checked = checked;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      if (checked)
      {
        CategorizationUtils.removeCategory(categoryName, categorizables);
      }
      else
      {
        CategorizationUtils.addCategory(categoryName, categorizables);
      }
    }

  }

  public static final class RenameCategoryAction extends AbstractSafAction
  {
    private static final long serialVersionUID = 1L;

    private final CategorizationTree categorizationTree;

    public RenameCategoryAction(CategorizationTree categorizationTree)
    {
      super("RenameCategoryAction", Application.getResources(), LicenseRequirement.FOR_ANY);
      this.categorizationTree = categorizationTree;
      setEnabled(true);
    }

    @Override
    public void performAction(ActionEvent event)
    {
      Collection<IObjectTreeTableNode> selectedNodes = categorizationTree.getSelectedNodes();
      /*
       * Opens a RenameCategoryDialog with the name of the single selected node. If multiple nodes are selected
       * or none, the initial name is an empty string. It is used by the RenameCategoryDialog for the input
       * text field.
       */
      String categoryName = selectedNodes.size() == 1 ? selectedNodes.iterator().next().toString() : "";
      RenameCategoryDialog renameCategoryDialog = new RenameCategoryDialog(categoryName);

      renameCategoryDialog.setVisible(true);
      // Cancelling leaves all categories untouched.
      if (renameCategoryDialog.getOkButtonPressedCondition())
      {
        // Children are collected from the selection captured before the dialog opened, while the
        // removal step re-reads the tree's selection.
        renameCategory(selectedNodes, renameCategoryDialog.getCategoryInputText());
      }
    }

    private void renameCategory(Collection<IObjectTreeTableNode> selectedNodes, String newCategoryName)
    {
      // Blank or whitespace-only names are ignored rather than creating an empty category.
      if (newCategoryName.trim().isEmpty())
      {
        return;
      }
      List<Categorizable> selectedCategorizables = new ArrayList<>();
      // After the loop this holds only the name of the last selected node.
      String selectedCategoryName = "";
      for (IObjectTreeTableNode node : selectedNodes)
      {
        selectedCategoryName = node.toString();
        // Only children whose user object is Categorizable are collected; other children are
        // skipped.
        for (int i = 0; i < node.getChildCount(); i++)
        {
          TreeTableNode childNode = node.getChildAt(i);
          if (childNode.getUserObject() instanceof Categorizable)
          {
            selectedCategorizables.add((Categorizable) childNode.getUserObject());
          }
        }
      }
      // Prevents renaming a category if it would be renamed to the same category
      if (selectedCategoryName.equals(newCategoryName) && selectedNodes.size() <= 1)
      {
        return;
      }

      // For a single node "Old" with children A and B renamed to "New", "Old" is stripped from A
      // and B and then "New" is added to both. Removal comes first so that in the merge case the
      // target name, stripped as one of the old names, is added back.
      CategorizationActions.removeSelectedCategories(categorizationTree);
      CategorizationUtils.addCategory(newCategoryName, selectedCategorizables);
    }
  }

  public static final class RemoveCategoryAction extends AbstractSafAction
  {
    private static final long serialVersionUID = 1L;

    private final CategorizationTree categorizationTree;

    public RemoveCategoryAction(CategorizationTree categorizationTree)
    {
      super("RemoveCategoryAction", Application.getResources(), LicenseRequirement.FOR_ANY);
      this.categorizationTree = categorizationTree;
      setEnabled(true);
    }

    @Override
    public void performAction(ActionEvent event)
    {
      removeSelectedCategories(categorizationTree);
    }
  }

  public static final class CategorySelectionAction extends AbstractSafAction
  {
    private static final long serialVersionUID = 1L;
    private final Collection<Categorizable> categorizables;
    private final Map<String, Boolean> stringToBooleanTreeMap;
    private final CategorizationTree categorizationTree;

    public CategorySelectionAction(CategorizationTree categorizationTree,
        Collection<Categorizable> categorizables,
        Map<String, Boolean> stringToBooleanTreeMap)
    {
      super("CategorySelectionAction", Application.getResources(), LicenseRequirement.FOR_ANY);
      this.categorizationTree = categorizationTree;
      this.categorizables = categorizables;
      this.stringToBooleanTreeMap = stringToBooleanTreeMap;
      // The enabled state is fixed when the action is created: it is disabled if any category node
      // was selected at that moment.
      setEnabled(!categorizationTree.isAnyCategoryNodeSelected());
    }

    @Override
    public void performAction(ActionEvent event)
    {
      // Passes on the name-to-checked map built by the menu.
      CategorySelectionDialog categorySelectionDialog = new CategorySelectionDialog(stringToBooleanTreeMap);

      categorySelectionDialog.setVisible(true);
      if (categorySelectionDialog.getOkButtonPressedCondition())
      {
        applySelection(categorySelectionDialog.getSelectedCategories(),
            categorySelectionDialog.getUnselectedCategories());
      }
    }

    private void applySelection(List<String> selectedCategories, List<String> unselectedCategories)
    {
      Collection<IObjectTreeTableNode> nodesToAddCategoriesTo = categorizationTree.getSelectedNodes();
      // With at least one category chosen, the selection's categories are stripped first and the
      // unchecked ones are removed from the selected nodes' objects. Each chosen category is then
      // added to the menu's categorizables. With none chosen, only the unchecked ones are removed.
      if (!selectedCategories.isEmpty())
      {
        removeSelectedCategories(categorizationTree);
        addCategoriesToNodes(nodesToAddCategoriesTo, unselectedCategories);
        for (String categoryName : selectedCategories)
        {
          CategorizationUtils.addCategory(categoryName, categorizables);
        }
      }
      else
      {
        addCategoriesToNodes(nodesToAddCategoriesTo, unselectedCategories);
      }
    }

    /**
     * Pairs each category with every node's user object and hands the pairs to
     * applyCategoryMultimap, which removes those categories. For example, categories [A, B] and
     * nodes n1, n2 give four pairs, and A and B are removed from both objects. Each user object
     * must be Categorizable, or the cast throws ClassCastException.
     */
    private static void addCategoriesToNodes(Collection<IObjectTreeTableNode> nodes, List<String> categories)
    {
      // A set multimap, so the same category and object pair is kept only once.
      SetMultimap<String, Categorizable> categoryMap = HashMultimap.create();
      for (String categoryName : categories)
      {
        for (IObjectTreeTableNode node : nodes)
        {
          categoryMap.put(categoryName, (Categorizable) node.getUserObject());
        }
      }
      CategorizationUtils.applyCategoryMultimap(categoryMap);
    }
  }

  @SuppressFBWarnings(value = "UPM_UNCALLED_PRIVATE_METHOD", justification = "Used from CategorySelectionAction, RenameCategoryAction and RemoveCategoryAction.")
  private static void removeSelectedCategories(CategorizationTree categorizationTree)
  {
    Collection<IObjectTreeTableNode> selectedNodes = categorizationTree.getSelectedNodes();
    SetMultimap<String, Categorizable> categoryMap = HashMultimap.create();

    for (IObjectTreeTableNode selectedNode : selectedNodes)
    {
      // The tree-wide check is made inside the loop, so when it holds, every selected node
      // contributes its children under that node's own name.
      if (categorizationTree.isAnyCategoryNodeSelected())
      {
        for (int i = 0; i < selectedNode.getChildCount(); ++i)
        {
          TreeTableNode node = selectedNode.getChildAt(i);
          // Each child's user object is cast to Categorizable, so a child holding anything else
          // throws here.
          categoryMap.put(selectedNode.toString(), (Categorizable) node.getUserObject());
        }
      }
      // A selected object node that the tree reports as a root node loses the category named by
      // its parent node.
      if (selectedNode.getUserObject() instanceof Categorizable
          && categorizationTree.isRootNode(selectedNode))
      {
        Categorizable categorizable = (Categorizable) selectedNode.getUserObject();
        categoryMap.put(selectedNode.getParent().toString(), categorizable);
      }
    }
    // Each category key then triggers one removal and one change event.
    CategorizationUtils.applyCategoryMultimap(categoryMap);
  }

  private CategorizationActions()
  {
    // utility class.
  }

}
