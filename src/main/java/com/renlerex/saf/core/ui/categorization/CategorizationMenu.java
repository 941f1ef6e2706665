/*
 * Rebuilds the categorization submenu from the tree's current selection each time it is refreshed.
 * The menu holds one check box per known category in sorted order, followed by an entry that opens
 * the category selection dialog. Each check state, and the name-to-state map handed to that
 * action, comes from how many selected objects carry the category. The whole menu is disabled when
 * no selected node holds a Categorizable.
 */
package com.renlerex.saf.core.ui.categorization;

import com.google.common.collect.ListMultimap;
import com.renlerex.icons.Icons;
import com.renlerex.sae.redox.Categorizable;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.SafMenu;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JCheckBoxMenuItem;

public class CategorizationMenu extends SafMenu
{

  private static final long serialVersionUID = 1L;

  public CategorizationMenu()
  {
    super(Application.getResources().getString("SetCategoryMenu.NAME"));
    setIcon(Icons.getIcon("/icons/file/open_16x16.png"));
  }

  /*
   * Categorization menu contents: all categories with a checkbox next to them for adding or removing a
   * category, and an option to open a dialog for editing categories. A checkbox is checked when all selected
   * items have that category, otherwise it stays empty.
   */
  public void updateCategoryMenu(CategorizationTree categorizationTree)
  {
    // Clears the previous items so that repeated refreshes do not pile up entries.
    removeAll();

    // A set, so an object reached through several selected nodes is counted once in the check
    // comparison.
    Set<Categorizable> categorizables = getCategorizables(categorizationTree.getSelectedNodes());
    Set<String> allCategorizationTreeCategories = categorizationTree.getAllCategories();

    // A TreeMap keeps the names sorted; it stays empty when nothing categorizable is selected or
    // no categories exist.
    Map<String, Boolean> stringToBooleanTreeMap = new TreeMap<>();

    if (!categorizables.isEmpty())
    {
      if (!allCategorizationTreeCategories.isEmpty())
      {
        ListMultimap<String, Categorizable> categoryMap = CategorizationUtils
            .getCategoryMultimap(categorizables);

        List<String> allCategorizationTreeCategoriesList = new ArrayList<>(allCategorizationTreeCategories);
        Collections.sort(allCategorizationTreeCategoriesList);
        for (String categoryName : allCategorizationTreeCategoriesList)
        {
          // A box is checked only when every selected object has the category. With three objects
          // selected and two tagged "Draft", 2 ≠ 3, so the box is unchecked and a click adds
          // "Draft" to all three.
          boolean isChecked = categoryMap.get(categoryName).size() == categorizables.size();
          stringToBooleanTreeMap.put(categoryName, isChecked);
          JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(categoryName, isChecked);
          menuItem.addActionListener(
              new CategorizationActions.ToggleCategoryActionListener(categoryName, categorizables, isChecked));
          add(menuItem);
        }
        addSeparator();
      }
    }
    CategorizationActions.CategorySelectionAction setCategoryAction = new CategorizationActions.CategorySelectionAction(
        categorizationTree,
        categorizables,
        stringToBooleanTreeMap);
    // The dialog entry is always added; the menu itself is disabled below when nothing
    // categorizable is selected.
    add(setCategoryAction);

    this.setEnabled(!categorizables.isEmpty());
  }

  /**
   * Keeps only nodes whose user object is Categorizable and ignores the others.
   */
  private static Set<Categorizable> getCategorizables(Collection<IObjectTreeTableNode> nodes)
  {
    Set<Categorizable> result = new HashSet<>();
    for (IObjectTreeTableNode node : nodes)
    {
      Object userObject = node.getUserObject();
      if (userObject instanceof Categorizable)
      {
        result.add((Categorizable) userObject);
      }
    }
    return result;
  }
}
