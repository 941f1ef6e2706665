/*
 * Shows logical floors as a three-level tree: the root lists leading-floor storeys, each storey
 * lists the classes of products related to it through federated floors, and each class lists those
 * products. The components field narrows every level; when it is null or empty, every leading
 * floor, class and product appears. setComponents stores the collection and starts a background
 * worker that walks its products to resolve floor relations under a progress monitor, then passes
 * the latest components to the inherited setComponents. Selected rows yield the hyperlinks of
 * their entity user objects, while the filter selection is fixed.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.IObjectTreeTableLeafNode;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.locationsplugin.LocationsPlugin;
import com.renlerex.saf.plugins.locationsplugin.logicalfloorsearcher.LeadingFloor;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import javax.swing.JTree;
import javax.swing.ProgressMonitor;
import javax.swing.event.ListSelectionListener;

/**
 * Class that displays a tree containing logical floors.
 */
@ExtensionInterface
public class LogicalFloorTree
    extends HierarchyTree {
  private static final long serialVersionUID = 1L;
  /**
   * Latest collection passed to setComponents. The worker reads it when it finishes, and every
   * node's getChildren reads it, where null or empty means no narrowing.
   */
  private Collection components;
  /**
   * Non-null while a background update runs. applyComponents starts no new worker while it is set,
   * and the worker clears it in its finally block.
   */
  private SwingWorker worker;
  
  //Reusable instance.
  private ItemTreeCellRenderer renderer = new ItemTreeCellRenderer() {
    private static final long serialVersionUID = 1L;
    //Overwriting of getTreeCellRendererComponent is needed, because the product class is shown.
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                                                  boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
      // Class nodes hold a Class object, so it is swapped for its localized class name before the
      // standard item rendering. Other values pass through unchanged.
      if (value instanceof ProductClassNode) {
        value = SEntity.getLocalizedClassName((Class) ((ProductClassNode) value).getUserObject());
      }
      return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    }
    
  };
  
  /**
   * @param multipleModelSelection Whether several models can be selected.
   * @param listener Listener that is notified, if the selection is changed.
   */
  protected LogicalFloorTree(boolean multipleModelSelection, ListSelectionListener listener) {
    super(multipleModelSelection, listener);
    
    // The root derives its storey children from the leading floors and the components field each
    // time its getChildren is called.
    setRoot(new LeadingFloorRootNode());
    
    setObjectTreeCellRenderer(renderer);
    
    setTableHeader(null);
  }
  
  /**
   * @return Currently selected hyperlinks of the tree.
   */
  @Override
  Collection<Hyperlink> getSelectedHyperlinks() {
    // A set, so a hyperlink reached from several selected entities is kept once.
    HashSet<Hyperlink> hyperlinks = new HashSet<>();
    int[] rowsToShow = getSelectedRows();
    HyperlinkPlugin plugin = HyperlinkPlugin.getInstance();
    for (int i = 0; i < rowsToShow.length; i++) {
      // Column 0 holds the tree node of each selected row. Only rows whose user object is an
      // Entity contribute; class nodes hold a Class and add nothing.
      Object userObject = ((IObjectTreeTableNode) getValueAt(rowsToShow[i], 0)).getUserObject();
      if (userObject instanceof Entity) {
        plugin.collectHyperlinks((Entity) userObject, hyperlinks);
      }
    }
    return hyperlinks;
  }
  
  /**
   * @return Fixed filter.
   */
  @Override
  Collection<HyperlinkFilter<Item>> getSelectedFilters() {
    // Returns a new set holding only the fixed filter, whatever rows are selected. The raw cast
    // fits it to HyperlinkFilter<Item>.
    HashSet<HyperlinkFilter<Item>> filters = new HashSet<>();
    filters.add((HyperlinkFilter) HyperlinkFilter.FixedFilter.INSTANCE);
    return filters;
  }
  
  @Override
  public void setComponents(Collection components) {
    applyComponents(components);
  }
  
  /**
   * Stores the collection at once, then starts a worker unless one is running. The worker's loop
   * walks the collection it was started with, but after the loop it hands the field's current
   * value to the base class, so the last call wins.
   */
  private void applyComponents(Collection newComponents) {
    components = newComponents;
    
    // Do not allow multiple background threads to operate the list simultaneously.
    if (worker != null) {
      // A call made while busy only replaces the field. The running worker picks that value up
      // when it finishes.
      return;
    }
    
    // Schedule a new update.
    if (worker == null) {
      worker = new SwingWorker("SwitchingAmongHierarchies") {
        @Override
        public Object construct() {
          // Progress monitor shown while the relations are resolved.
          ProgressMonitor progAppl = null;
          try {
            int progress = 0;
            String desc = SelectionPlugin.getInstance().getString("SwitchingAmongHierarchies.SwitchingBetweenHierarchies");
            // Number of products between progress steps, at least 1. For 250 components it is 2;
            // for 50 it is max(1, 0) = 1.
            int updateInterval = Math.max(1, newComponents.size()/100);
            progAppl = new ProgressMonitor(Application.getApplication().getFrame(), desc,
              "", 0, 100);
            
            int counter = 0;
            Iterator cmpIter = newComponents.iterator();
            while (cmpIter.hasNext()) {
              Object obj = cmpIter.next();
              if (obj instanceof SProduct) {
                SProduct sProduct = (SProduct) obj;
                // The returned relations are not kept. Storeys make a second call with true
                // because their retained children are also needed.
                sProduct.getRelated(UserDefinedRelations.FederatedFloors, false);
                
                // In case we are digging storeys, we need to find the retained children as well.
                // For other elements only the logical floors that the element belongs to is
                // needed.
                if (sProduct instanceof SBuildingStorey) {
                  ((SBuildingStorey)sProduct).getRelated(UserDefinedRelations.FederatedFloors,
                      true);
                }
                
                // Update the progress monitor every so often based on how many there are.
                if (counter++ % updateInterval == 0) {
                  // counter counts only products. With an interval of 2, the 1st, 3rd and 5th
                  // product each advance the bar by one step.
                  progAppl.setProgress(progress++);
                }
              }
            }
          } catch (Exception e) {
            // A failure ends the loop, but the finally block and the base-class update below still
            // run.
            e.printStackTrace();
          } finally {
            if (progAppl != null) {
              progAppl.close();
            }
            // Cleared before the base-class update, so a call arriving during that update starts a
            // fresh worker.
            LogicalFloorTree.this.worker = null;
          }
            
          // Finally call the base class to actually set up the list with the latest components.
          LogicalFloorTree.super.setComponents(LogicalFloorTree.this.components);
            
          return null;
        }
      };
      worker.start();
    }
  }

  /**
   * Root with an empty-string user object. Its children are storeys, each wrapped in a
   * BuildingStoreyNode by create.
   */
  private class LeadingFloorRootNode
      extends IObjectTreeTableNode {
    
    public LeadingFloorRootNode() {
      super("");
    }
    
    @Override
    protected IObjectTreeTableNode create(Object userObject) {
      return new BuildingStoreyNode((SBuildingStorey)userObject);
    }
    
    @Override
    protected Collection getChildren() {
      // Starts from every leading floor's storey, in the searcher's order.
      List leadingFloors = LocationsPlugin.getInstance().getLogicalFloorSearcher().
          getLeadingFloors();
      ArrayList floors = new ArrayList(leadingFloors.size());
      Iterator floorIter = leadingFloors.iterator();
      while (floorIter.hasNext()) {
        LeadingFloor leadingFloor = (LeadingFloor) floorIter.next();
        floors.add(leadingFloor.getFloor());
      }
      
      // With no components to narrow by, every leading floor is a child.
      if (LogicalFloorTree.this.components == null || LogicalFloorTree.this.components.isEmpty()) {
        return floors;
      } else {
        HashSet floorsForProducts = new HashSet();
        Iterator i = LogicalFloorTree.this.components.iterator();
        while (i.hasNext()) {
          Object entity = i.next();
          if (entity instanceof SProduct) {
            SProduct product = (SProduct)entity;
            // Each product adds its related storeys to the shared floorsForProducts set.
            product.getRelated(UserDefinedRelations.FederatedFloors, false, SBuildingStorey.class,
                               1, floorsForProducts);
          }
        }
        
        // Keeps leading-floor order and drops storeys that no component relates to. If no
        // component is a product, the set is empty and so is the tree.
        floors.retainAll(floorsForProducts);
        return floors;
      }
    }
    
    @Override
    protected Comparator getComparator() {
      return new Comparator() {
        // Returns 0 for every pair, so this comparator ranks all storeys as equal. Both arguments
        // are cast to SBuildingStorey.
        public int compareStoreys(SBuildingStorey s1, SBuildingStorey s2) {
          return 0;
        }

        @Override
        public int compare(Object o1, Object o2) {
          return compareStoreys((SBuildingStorey)o1, (SBuildingStorey)o2);
        }
      };
    }
  }

  /**
   * Node for one storey. Its children are the distinct runtime classes of related products, each
   * turned into a ProductClassNode that keeps this storey.
   */
  private class BuildingStoreyNode
      extends IObjectTreeTableNode {
    public BuildingStoreyNode(SBuildingStorey userObject) {
      super(userObject);
    }
    
    @Override
    protected IObjectTreeTableNode create(Object userObject) {
      return new ProductClassNode((Class)userObject, (SEntity)getUserObject());
    }
    
    @Override
    protected Collection getChildren() {
      SortedSet products = ((SBuildingStorey)getUserObject()).getRelated(
          UserDefinedRelations.FederatedFloors, true, SProduct.class);
      
      HashSet productClasses = new HashSet();
      Iterator productIter = products.iterator();
      while (productIter.hasNext()) {
        SProduct product = (SProduct) productIter.next();
        // A null or empty components field admits every product class.
        if (LogicalFloorTree.this.components == null || LogicalFloorTree.this.components.isEmpty()
            || LogicalFloorTree.this.components.contains(product)) {
          // Adding the runtime class to a set merges duplicates. A storey with three walls and a
          // door yields two children.
          productClasses.add(product.getClass());
        }
      }
      
      return productClasses;
    }
  }
  
  /**
   * Node for one product class under a storey. entity is that storey, used to fetch the class's
   * products.
   */
  private class ProductClassNode
      extends IObjectTreeTableNode {
    
    private final SEntity entity;
    
    public ProductClassNode(Class<? extends SEntity> userObject, SEntity storey) {
      super(userObject);
      entity = storey;
    }

    @Override
    protected IObjectTreeTableNode create(Object userObject) {
      // Products become leaves, so the tree ends three levels below the root.
      return new IObjectTreeTableLeafNode(userObject);
    }
    
    @Override
    protected Collection getChildren() {
      // Products of this class related to the storey. When components is set, this set is narrowed
      // in place to those in components before it becomes the children.
      SortedSet entityIds = entity.getRelated(UserDefinedRelations.FederatedFloors, true,
          (Class) getUserObject());
      if (LogicalFloorTree.this.components != null && !LogicalFloorTree.this.components.isEmpty()) {
        entityIds.retainAll(LogicalFloorTree.this.components);
      }
      
      return entityIds;
    }
  }

}
