/*
 * Builds a read-only, two-column tree table model for one entity. The constructor groups the given
 * identification types by property category, sorts the categories and hangs one node per category
 * under a single root, with one child node per type. getValueAt reads each type's string value
 * from the entity on demand, so the tree stores types and not values. getEntity hands the same
 * entity to the PropertyValueSource default buildPropertyValues.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.PropertyCategory;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * Shows {@link IdentificationType} values of a {@link Entity} grouped by property category.
 */
@ExtensionInterface
class ComponentViewTableModel2
    extends IObjectTreeTableModel
    implements PropertyValueSource
{

  /**
   * Looked up once from the plugin's resource bundle when the class loads. Index 0 is the property
   * column and index 1 the value column, matching the column checks in getValueAt.
   */
  private static final List<String> columnNames = initColumnNames();
  private final DefaultMutableTreeTableNode rootNode = new DefaultMutableTreeTableNode();
  private final Entity entity;

  private static List<String> initColumnNames()
  {
    ResourceBundle resources = ComponentViewerPlugin.getInstance().getResources();
    return List.of(resources.getString("ComponentViewTableModel.PROPERTY_COLUMN"),
                   resources.getString("ComponentViewTableModel.VALUE_COLUMN"));
  }

  /**
   * Constructs a hierarchical model based on the given component.
   *
   * @param entity      property values will be extracted from this component
   * @param skipNoValue skip properties with no value
   * @param types       types specifying which properties are to be included in the model
   */
  ComponentViewTableModel2(Entity entity, boolean skipNoValue, IdentificationType... types)
  {
    this.entity = entity;
    setColumnIdentifiers(columnNames);

    setRoot(rootNode);

    // Group the property types by their property group.
    Multimap<PropertyCategory, IdentificationType> groupToProperties = ArrayListMultimap.create();
    for (IdentificationType type : types) {
      groupToProperties.put(type.getPropertyGroup(), type);
    }

    // Types within a category keep their argument order because ArrayListMultimap keeps insertion
    // order. It also keeps duplicates, so a type passed twice gives two rows.
    List<PropertyCategory> groups = new ArrayList<>(groupToProperties.keySet());

    // Categories sort by their natural order, so the order of categories in the tree does not
    // depend on the order of the types argument.
    Collections.sort(groups);

    for (PropertyCategory g : groups) {
      DefaultMutableTreeTableNode categoryNode = new DefaultMutableTreeTableNode(g);
      // The category node is attached before its types are checked. With skipNoValue, a category
      // whose types are all blank therefore still appears, with no children.
      categoryNode.setParent(rootNode);
      for (IdentificationType type : groupToProperties.get(g)) {
        if (!skipNoValue) {
          DefaultMutableTreeTableNode valueNode = new DefaultMutableTreeTableNode(type);
          valueNode.setParent(categoryNode);
        } else {
          // A type is kept only when its string value is non-null and not blank. For example, a
          // value of "  " is dropped and "0" is kept.
          String value = type.getStringValue(entity);
          if (value != null && !value.isBlank()) {
            DefaultMutableTreeTableNode valueNode = new DefaultMutableTreeTableNode(type);
            valueNode.setParent(categoryNode);
          }
        }
      }
    }
  }

  @Override
  @SuppressFBWarnings("ITC_INHERITANCE_TYPE_CHECKING")
  public Object getValueAt(Object target, int columnIndex)
  {
    // Type rows give the type itself in column 0 and a freshly read string value in column 1.
    // Category rows give the node itself in column 0 and null in column 1. Any other target or
    // column gives null.
    if (target instanceof DefaultMutableTreeTableNode) {
      DefaultMutableTreeTableNode node = (DefaultMutableTreeTableNode) target;
      Object object = node.getUserObject();
      if (object instanceof IdentificationType) {
        IdentificationType type = (IdentificationType) object;
        if (columnIndex == 0) {
          return type;
        } else if (columnIndex == 1) {
          return type.getStringValue(entity);
        }
      } else if (object instanceof PropertyCategory) {
        if (columnIndex == 0) {
          return target;
        }
      }
    }
    return null;
  }

  @Override
  public TreeTableNode getRoot()
  {
    return rootNode;
  }

  @Override
  public boolean isCellEditable(Object node, int column)
  {
    // Every cell, whether category or type, is read-only.
    return false;
  }

  @Override
  public Optional<Entity> getEntity()
  {
    // ofNullable turns a null entity into an empty Optional, which makes buildPropertyValues
    // return an empty list.
    return Optional.ofNullable(entity);
  }
}
