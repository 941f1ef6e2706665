package com.renlerex.csm.plugins.csethandlingplugin.ui;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginEventEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginStateChangedEvent;
import com.renlerex.csm.plugins.csethandlingplugin.CSETSite;
import com.renlerex.csm.plugins.csethandlingplugin.actions.ObjectTransferableWrapper;
import com.renlerex.csm.plugins.csethandlingplugin.actions.ObjectTransferableWrapperStateEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETSitesView;
import com.renlerex.csm.plugins.csmmodelfactoryplugin.CSMModelFactoryPlugin;
import com.renlerex.csm.plugins.loadlibplugin.Library;
import com.renlerex.csm.plugins.loadlibplugin.LoadConstraintLibrariesPlugin;
import com.renlerex.sae.greenox.CSETHandler;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.IObjectTreeTable;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.IconHeaderRenderer;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginReactiveComponent;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.AbstractHyperlinkMenu;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.HyperlinkCellRenderer;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryStateChangedEvent;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTableHeader;
import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tree implementation for presenting CSETs and Constraints
 */
@ExtensionInterface
public class CSETHandlingTree extends IObjectTreeTable implements PluginReactiveComponent,
                                                                                DragGestureListener,
                                                                                DragSourceListener,
                                                                                DropTargetListener
{
    private final static Logger logger =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private static final long serialVersionUID = 1L;

    /**
     * The mode for the tree in the list of sites
     */
    public static final int SITES_MODE = 0;
    
    /**
     * The mode for the tree in the editing view
     */
    public static final int EDITING_MODE = 1;
    
    /**
     * the mode for the tree in the library view
     */
    public static final int LIBRARY_MODE = 2;
    
    /**
     * the mode for the tree in the selection view
     */
    public static final int SELECTION_MODE = 3;

    private final int mode;
    
	private CSETHandlingPlugin plugin = null;
    private JPopupMenu popup = new JPopupMenu();
    private boolean isModifiable = false;
    
    /**
     * Stays null in selection mode, where no drag gesture recognizer is registered, so
     * dragGestureRecognized is never called there.
     */
    DragSource dragSource = null;
    private final CSETTreeModel model;

    /**
     * -1 means no header column has been clicked yet; currentComparator then falls back to
     * ascending display name.
     */
    private int sortColumn = -1;
    private boolean sortAscending = true;
    /**
     * Reverse orders are built by swapping the arguments rather than negating the result.
     */
    private static final Comparator<Object> reverseNameComparator = (a, b) -> IObjectTreeTableNode.DISPLAY_NAME_COMPARATOR.compare(b, a);
    /**
     * Nodes that are not constraints sort as if their support tag were empty.
     */
    private static final Comparator<Object> supportTagComparator = (a, b) -> SegmentedStringComparator.INSTANCE.compareSegmented(supportTagOf(a), supportTagOf(b));
    private static final Comparator<Object> reverseSupportTagComparator = (a, b) -> SegmentedStringComparator.INSTANCE.compareSegmented(supportTagOf(b), supportTagOf(a));

    /**
     * Gives the support tag of a Constraint and an empty string for every other node, so mixed
     * children can still be compared.
     */
    private static String supportTagOf(Object node) {
        if (node instanceof Constraint) {
            return ((Constraint)node).getSupportTag();
        }
        return "";
    }

    public boolean isModifiable()
    {
        return isModifiable;
    }
    
    /**
     * Creates a new CSETHandlingTree instance.
     *
     * @param plugin the main plugin
     * @param mode the initial mode for the tree
     */
    public CSETHandlingTree(CSETHandlingPlugin plugin, int mode)
    {
      this.plugin = plugin;
      this.mode = mode;
      
      switch (mode)
      {
          case SITES_MODE:
              model = new CSETTreeModel(new SiteRootNode(), true);
              break;
          // Editing mode marks the tree as modifiable and then deliberately falls through to share
          // the model-root tree with selection mode, so a drop target is only ever installed for
          // the editing tree.
          case EDITING_MODE:
              isModifiable = true;
            // NO BREAK FOR YOU!
          case SELECTION_MODE:
              model = new CSETTreeModel(new ModelRootNode(), true);
              if (isModifiable)
              {
                  setDropTarget(new DropTarget(this, this));
              }
              break;
          case LIBRARY_MODE:
              model = new CSETTreeModel(new LibraryRootNode(), false);
              break;
        default:
            throw new IllegalArgumentException("Wrong mode: " + mode);
      }
      
      // getSelectedNode, move and the drop logic all work on a single selected row; allowing
      // multiple selection would make them act on the lead row only.
      getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // The selection tree never fires SELECTED_CSET_OR_CONSTRAINT_CHANGED events, so picking a
      // row there does not change the selection seen by other views.
      if (mode != SELECTION_MODE)
      {
          getTreeSelectionModel().addTreeSelectionListener(new SelectionChangeListener());
      }
      
      // The columns exist only once the model is set, so the widths below must be applied after
      // this call.
      this.setTreeTableModel(model);
      
      getColumnModel().getColumn(0).setPreferredWidth(400);
      getColumnModel().getColumn(1).setPreferredWidth(70);
      getColumnModel().getColumn(2).setPreferredWidth(40);
      
      // The root is hidden, so its children show as the top-level rows.
      setRootVisible(false);
      setShowsRootHandles(true);
      setObjectTreeCellRenderer(new ItemTreeCellRenderer());

      HelpColumnSupport helpSupport = new HelpColumnSupport();
      setDefaultRenderer(URL.class, helpSupport);
      addMouseListener(helpSupport);


      // Keyboard shortcuts, the popup menu and dragging are only enabled outside selection mode.
      if (mode != SELECTION_MODE)
      {
          getSelectionModel().addListSelectionListener(this);
          
          InputMap map = getInputMap();
    
          // Each key stroke is mapped to a name here, and the same name is bound to the action
          // below; the two sets of names must match for a shortcut to work.
          map.put((KeyStroke)plugin.getCutAction().getValue(Action.ACCELERATOR_KEY), "cut");
          map.put((KeyStroke)plugin.getCopyAction().getValue(Action.ACCELERATOR_KEY), "copy");
          map.put((KeyStroke)plugin.getPasteAction().getValue(Action.ACCELERATOR_KEY), "paste");
          map.put((KeyStroke)plugin.getDeleteItemAction().getValue(Action.ACCELERATOR_KEY), "delete");
          map.put((KeyStroke)plugin.getCreateNestedCSETAction().getValue(Action.ACCELERATOR_KEY), "new");
          map.put((KeyStroke)plugin.getMoveUpInTreeAction().getValue(Action.ACCELERATOR_KEY), "move up");
          map.put((KeyStroke)plugin.getMoveDownInTreeAction().getValue(Action.ACCELERATOR_KEY), "move down");
          map.put((KeyStroke)plugin.getSearchRSMAction().getValue(Action.ACCELERATOR_KEY), "search rsm");
    
          getActionMap().put("cut", plugin.getCutAction());
          getActionMap().put("copy", plugin.getCopyAction());
          getActionMap().put("paste", plugin.getPasteAction());
          getActionMap().put("delete", plugin.getDeleteItemAction());
          getActionMap().put("new", plugin.getCreateNestedCSETAction());
          getActionMap().put("move up", plugin.getMoveUpInTreeAction());
          getActionMap().put("move down", plugin.getMoveDownInTreeAction());
          getActionMap().put("search rsm", plugin.getSearchRSMAction());
    
          addMouseListener(new TreePopupListener());
    
          // The popup content depends on isModifiable, so this must run after the mode switch
          // above has set it.
          buildPopupMenu();
    
          dragSource = new DragSource();
          // Library and sites trees can start drags but have no drop target; only the editing tree
          // accepts drops.
          dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
      }
      
      if (mode == EDITING_MODE || mode == SITES_MODE)
      {
          // The hyperlink header and the fixed-width link column rely on a fourth column, which
          // only these two modes are given here.
          setTableHeader(new HyperlinkTableHeaderRenderer(this));
          setDefaultRenderer(Hyperlink.class, new HyperlinkCellRenderer());
          TableColumn linkColumn = getColumnModel().getColumn(CSETTreeModel.HYPERLINK_COLUMN);
          linkColumn.setMaxWidth(20);
          linkColumn.setMinWidth(20);
      }
      else if (mode == LIBRARY_MODE)
      {
          setTableHeader(new TableHeaderRenderer(this));
      }
    }

    /**
     * Gets the rulesets and their constraints currently displayed in the tree.
     * 
     * @param rulesets Collection in which to return the currently displayed rulesets.
     * @param rules Collection in which to return the ruls of the currently displayed rulesets.
     */
    public void getRulesetAndRules(Collection<ConstraintModel> rulesets, Collection<Constraint> rules)
    {
      // Either collection may be null to skip it; with no root, both are left untouched.
      IObjectTreeTableNode root = getRoot();
      if (root != null)
      {
        if (rules != null)
        {
          getUserObjects(root, rules, true, Constraint.class);
        }
        if (rulesets != null)
        {
          getUserObjects(root, rulesets, false,ConstraintModel.class);
        }
      }
    }

 /**
  * Fills in the popup menu for the tree.
  * 
  * @return the now created popup menu 
  */
  private JPopupMenu buildPopupMenu()
  {
    popup.setInvoker(this);
    
    if (isModifiable())
    {
        popup.add(plugin.getCreateNestedCSETAction());
        
        popup.addSeparator();
    }
    
    popup.add(plugin.getCutAction());
    popup.add(plugin.getCopyAction());
    popup.add(plugin.getPasteAction());
    popup.add(plugin.getDeleteItemAction());
    
    popup.addSeparator();
    
    popup.add(plugin.getMoveUpInTreeAction());
    popup.add(plugin.getMoveDownInTreeAction());
    
    popup.addSeparator();
 
    popup.add(plugin.getSearchRSMAction());
    
    // isModifiable is true only in editing mode, so the hyperlink menu appears in the editing and
    // sites trees only.
    if (isModifiable || mode == SITES_MODE)
    {
        popup.addSeparator();
       
        popup.add(new EditingViewHyperlinkMenu());
    }
    
    return popup;    
  }

    /**
     * Updates the table and expands the first row.
     */
    public void reload()
    {
        updateTable();
        // With the root hidden, row 0 is the first top-level node, such as the current ruleset in
        // editing mode.
        expandRow(0);
    }


    /**
     * CSET node.
     */
    public abstract class CSETNode extends IObjectTreeTableNode
    {
        /**
         * Creates a new CSETNode instance.
         *
         * @param userObject the represented item of this node
         */
        public CSETNode(Object userObject)
        {
            super(userObject);
        }

        /**
         * Delete the object which represented by this node.
         */
        private void deleteEntity()
        {
            // Nodes whose user object is not an Entity, such as the string roots, are not deleted,
            // but the table is still refreshed.
            if (userObject instanceof Entity)
            {
                ((Entity) userObject).delete();
            }
            CSETHandlingTree.this.updateTable();
        }

        /**
         * Shifts a child node up or down according to a given "move up" flag, i.e. up if
         * <code>moveUp</code> is <code>true</code> and down otherwise.
         *
         * @param child child to move
         * @param moveUp move up-flag
         */
        public void moveChild(CSETNode child, boolean moveUp)
        {   
            // Entity indexes are 1-based while the children list is 0-based. For example, a child
            // with index value 3 has childIndex 2; moving it up targets position 1, and the two
            // entities swap to index values 3 and 2.
            Entity childEntity = (Entity) child.getUserObject();
            // This assumes the stored index matches the child's position in the list, which
            // ConstraintNode.sortChildren restores by renumbering.
            final int childIndex = childEntity.getIndex().getIntValue()-1;
            final int moveToIndex = moveUp ? childIndex-1 : childIndex+1;
            
            // Moving the first child up or the last child down is silently ignored.
            if (moveToIndex >= 0 && moveToIndex < children.size())
            {   
                CSETNode other = (CSETNode) children.get(moveToIndex);
                Entity otherEntity = (Entity) other.getUserObject();
                otherEntity.getIndex().setValue(childIndex+1, true);
                childEntity.getIndex().setValue(moveToIndex+1, true);
                CSETHandlingTree.this.updateTable();
            }
        }
    }
    

    /**
     * Node representing a CSET site.
     */
    private final class SiteNode extends CSETNode
    {
        /**
         * Creates a new SiteNode instance.
         *
         * @param site the represented site by this node.
         */
        private SiteNode(CSETSite site)
        {
            super(site);
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            // A site's children are its constraint sets, so the cast requires each item from
            // getConstraintSets to be a ConstraintModel.
            return new ConstraintNode((ConstraintModel) userObject);
        }

        @Override
        protected Collection getChildren()
        {
            return ((CSETSite) userObject).getConstraintSets();
        }
    }
    
    /**
     * Root node of site view tree.
     */
    private final class SiteRootNode extends CSETNode
    {
        /**
         * Creates a new SiteRootNode instance.
         */
        private SiteRootNode()
        {
            super("root");
        }

        /**
         * Creator creates the siteNodes.
         *
         * @param userObject the site for which the node must be created.
         * @return siteNode new instance
         */
        protected IObjectTreeTableNode create(Object userObject)
        {
            return new SiteNode((CSETSite) userObject);
        }

        /**
         * Gets the sites as the children of the node.
         */
        protected Collection getChildren()
        {
            return CSETSitesView.getInstance().getSites();
        }
    }

    /**
     * Root node of full CSET tree.
     */
    private final class ModelRootNode extends CSETNode
    {
        /**
         * Creates a new ModelRootNode instance.
         */
        private ModelRootNode()
        {
            super("root");
        }

        /**
         * Creator creates the constraintNodes.
         *
         * @param userObject the CSET-object for which the CNode must be created.
         * @return constraintNode new instance
         */
        protected IObjectTreeTableNode create(Object userObject)
        {
            return new ConstraintNode((ConstraintModel) userObject);
        }

        /**
         * Gets the children of the node.
         *
         * @return the child CSET IObjectTreeTableNodes
         */
        protected Collection getChildren()
        {
            // This root has at most one child, the current model; when no model is loaded the tree
            // is empty.
            Collection result = Collections.EMPTY_LIST;
            final ConstraintModel cset = CSETHandlingPlugin.getInstance().getCurrentModel();
            
            if (cset != null)
            {
                result =  new ArrayList(1);
                result.add(cset);
            }
            return result;
        }
    }    


    /**
     * Root node of library tree.
     */
    private final class LibraryRootNode extends CSETNode
    {
        /**
         * Creates a new LibraryRootNode instance.
         */
        private LibraryRootNode()
        {
            super("libroot");
        }

        /**
         * Creator creates the libraryNodes.
         *
         * @param userObject the library for which the node must be created.
         * @return libraryNode new instance
         */
        protected IObjectTreeTableNode create(Object userObject)
        {
            return new LibraryNode((Library) userObject);
        }

        /**
         * Gets the children of the node.
         *
         * @return the loaded libraries
         */
        protected Collection getChildren()
        {            
            return LoadConstraintLibrariesPlugin.getInstance().getLibraries();

        }
    }
    
    /**
     * Library node.
     */
    private final class LibraryNode extends CSETNode
    {
        /**
         * Creates a new LibraryNode instance.
         *
         * @param userObject represented library
         */
        private LibraryNode(Library userObject)
        {
            super(userObject);
        }

        /**
         * Creator creates the constraintNodes.
         *
         * @param userObject the CSET-object for which the CNode must be created.
         * @return constraintNode new instance
         */
        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            return new ConstraintNode((ConstraintControlInterface) userObject);
        }

        /**
         * Gets the constraints of the library as the children of the node.
         */
        @Override
        protected Collection getChildren()
        {
            return ((Library) getUserObject()).getConstraints();
        }

    }

    /**
     * Node representing a constraint or a ruleset in the CSET tree.
     */
    private final class ConstraintNode extends CSETNode
    {
        /**
         * Creates a new ConstraintNode instance.
         *
         * @param userObject the control object for which the CNode must be created.
         */
        private ConstraintNode(ConstraintControlInterface userObject)
        {
            super(userObject);
        }

        @Override
        protected Comparator getComparator()
        {
            // Constraint children are ordered by their stored index, so the order set by moveChild
            // survives a rebuild.
            return INDEX_COMPARATOR;
        }

        /**
         * Creator creates the IObjectTreeTableNode of constraint controls.
         *
         * @param userObject the CSET-object for which the CNode must be created.
         * @return constraintNode new instance
         */
        protected IObjectTreeTableNode create(Object userObject)
        {
            ConstraintNode node = new ConstraintNode((ConstraintControlInterface) userObject);
            return node;
        }
        
        @Override
        protected Object[] sortChildren(Collection children)
        {
            // After ordering, the indexes are rewritten as 1..n so that gaps are closed; for
            // example, children with indexes 2, 5 and 9 become 1, 2 and 3. moveChild relies on
            // this.
            final Object[] result = super.sortChildren(children);
            // Reset indexes
            for (int i = 0; i < result.length; ++i)
            {
                final Entity entity = (Entity) result[i];
                entity.getIndex().setValue(i+1, true);
            }
            return result;
        }

        /**
         * Gets the child constraint controls of the represented control.
         */
        protected Collection getChildren()
        {
            return  CSETHandler.getChildren((ConstraintControlInterface) userObject);
        }
        
        /**
         * Moves the ConstraintNode under another ConstraintNode.
         * 
         * @param parent The ConstraintNode which will be the new parent
         */
        private void moveUnder(ConstraintControlInterface parent)
        {
            ConstraintControlInterface child = (ConstraintControlInterface) userObject;
            
            // The table is refreshed only when CSETHandler reports that the move happened.
            if (CSETHandler.moveUnder(child, parent))
            {
                CSETHandlingTree.this.updateTable();
            }
        }    
    }
    
    /**
     * Listener class for changing the selection of the tree.
     */
    private final class SelectionChangeListener implements TreeSelectionListener
    {
        /**
         * Compared by identity, so events fire only when a different object is selected; clearing
         * the selection fires one event with null.
         */
        Object lastSelected = null;
        
        /**
         * Fires a selection changed event when the selected object changes.
         */
        public void valueChanged(TreeSelectionEvent event)
        {
            if (plugin != null)
            {      
                TreePath path = event.getNewLeadSelectionPath();
                
                // Setting the selected constraint or ruleset as the focus of the event.
                Object selected = null;
                
                if (path != null)
                {
                    // Every node in these trees is a CSETNode, which this cast relies on.
                    selected = ((CSETNode) path.getLastPathComponent()).getUserObject();
                }
                
                if (selected != lastSelected)
                {
                    lastSelected = selected;
                    plugin.firePlugInStateChangedEvent(new CSETHandlingPluginStateChangedEvent(CSETHandlingTree.this, plugin, selected, CSETHandlingPluginEventEnumeration.SELECTED_CSET_OR_CONSTRAINT_CHANGED));
                }
            }
        }
    }
    
    /**
     * Listener class for popup menu
     */
    private final class TreePopupListener extends PopupMenuListener
    {
      /**
       * @see com.renlerex.saf.core.ui.PopupMenuListener#showPopup(java.awt.event.MouseEvent)
       */
      public void showPopup(MouseEvent e)
      {
        popup.show(CSETHandlingTree.this, e.getX(), e.getY());
      }

        public void mouseClicked(MouseEvent e)
        {
            if (!isEnabled())
            {
                return;
            }

            // A disabled tree does not claim to be the plugin's selected tree.
            plugin.setSelectedTree(CSETHandlingTree.this);
        }
    }

    /**
     * Updates the tree to all the views which listen its changes.
     */
    public void updateTable()
    {
        IObjectTreeTableNode root = (IObjectTreeTableNode) model.getRoot();
    	// Rebuilds the visible nodes from the current data; callers use it after every change to
    	// the underlying entities.
    	root.applyFilter(IObjectTreeTableNode.ACCEPT_ALL_FILTER, model);
        if (mode == LIBRARY_MODE)
        {
            this.expandPath(new TreePath(new Object[]{root,root}));
        }
    }

    /**
     * Header sorting applies to the library tree only. Clicking the same column toggles the
     * direction, while a new column starts ascending; for example, name, then name again gives
     * descending names, and then tag gives ascending tags.
     */
    private void sortByColumn(int column)
    {
        if (mode != LIBRARY_MODE)
        {
            return;
        }
        if (column == sortColumn)
        {
            sortAscending = ! sortAscending;
        }
        else
        {
            sortColumn = column;
            sortAscending = true;
        }
        applySorting();
    }

    private void applySorting()
    {
        Comparator comparator = currentComparator();
        IObjectTreeTableNode root = getRoot();
        // Expansion is captured before updateTable, which rebuilds the nodes, and restored
        // afterwards.
        List expandedPaths = getExpandedPaths();
        // Only the root's direct children get the comparator, so it orders the constraints inside
        // each library, not the libraries themselves.
        for (int i = 0; i < root.getChildCount(); ++i)
        {
            if (root.getChildAt(i) instanceof IObjectTreeTableNode child)
            {
                child.setComparator(comparator);
            }
        }
        updateTable();
        expandPaths(expandedPaths);//reset expansion state
    }

    private Comparator<?> currentComparator()
    {
        if (sortColumn == 1)
        {
            return sortAscending ? supportTagComparator : reverseSupportTagComparator;
        }
        if (sortColumn == 0)
        {
            return sortAscending ? IObjectTreeTableNode.DISPLAY_NAME_COMPARATOR : reverseNameComparator;
        }
        return IObjectTreeTableNode.DISPLAY_NAME_COMPARATOR;
    }
    
    /**
     * Gets the current selected node in the tree
     *
     * @return the application object for the currently selected node
     */
    public Object getSelection()
    {
      Object selection = null;
      IObjectTreeTableNode node = getSelectedNode();

      if (node != null)
      {
        selection = node.getUserObject();
      }
      
      return selection;
    }

    /**
     * The method returns true if the selected node is a CSET site
     *
     * @return true if a CSET site is selected
     */
    public boolean isSiteNodeSelected()
    {
      return getSelectedNode() instanceof SiteNode;
    }

    /**
     * The method returns the site of the selected node. If a site is selected, returns
     * the selected site.
     *
     * @return the site where the selected node belongs to.
     */
    public CSETSite getSelectedSite()
    {
      final CSETNode node = getSelectedNode();

      if (node != null)
      {
        if (node.getUserObject() instanceof CSETSite)
        {
          return (CSETSite) node.getUserObject();
        }
        else
        {
          TreeTableNode parent = node.getParent();
          
          while (parent != null)
          {
            if (parent.getUserObject() instanceof CSETSite)
            {
              return (CSETSite) parent.getUserObject();
            }
    
            parent = parent.getParent();
          }
        }
      }
      
      return null;     
    }
    
    /**
     * Gets the currently selected node of the tree.
     *
     * @return currently selected node (non-<code>null</code> if a node is selected, otherwise <code>null</code>)
     */
    public CSETNode getSelectedNode()
    {
        final int selectedRow = this.getSelectedRow();

        // Column 0 holds the node itself, not a display value.
        return (selectedRow >= 0) ? (CSETNode) this.getValueAt(selectedRow, 0) : null;
    }

    /**
     * Selects the given node by selecting the corresponding row (if found).
     *
     * @param node node to be selected
     */
    private void selectRowOf(CSETNode node)
    {
        final int count = this.getRowCount();
        final Object selectedUserObj = node.getUserObject();

        // Rows are matched on the identity of the user object because updateTable can rebuild the
        // nodes, so the old node instance may no longer be in the tree; the first match wins.
        for (int row = 0; row < count; row++)
        {
            Object obj = this.getValueAt(row, 0);
            if (obj instanceof CSETNode)
            {
                if (((CSETNode) obj).getUserObject() == selectedUserObj)
                {
                    this.getSelectionModel().setSelectionInterval(row, row);
                    break;
                }
            }
        }
    }

    /**
     * Sets the selected object in the tree as the given selected object.
     * 
     * @param selected the object to be set as selected in the tree
     */
    public void setSelected(ConstraintControlInterface selected)
    {
        // Walks every node, including collapsed ones, and compares by identity. Without a break,
        // the last matching node decides the selection when the same object appears more than
        // once.
        @SuppressWarnings("unchecked")
        Enumeration<TreeNode> iter = getRoot().depthFirstEnumeration();
        
        while(iter.hasMoreElements())
        {
            TreeNode current = iter.nextElement();

            if (current instanceof AbstractMutableTreeTableNode && ((AbstractMutableTreeTableNode)current).getUserObject() == selected)
            {
                TreeTableNode[] treeTableNodes = ((IObjectTreeTableModel)getTreeTableModel()).getPathToRoot((AbstractMutableTreeTableNode)current);
                TreePath treePath = new TreePath(treeTableNodes);
                int row = getRowForPath(treePath);
                getSelectionModel().setSelectionInterval(row, row);
            }
        }
    }

    /**
     * @see com.renlerex.saf.core.PluginReactiveComponent#reactToPluginEvent(com.renlerex.saf.core.PluginStateChangedEvent)
     */
	public void reactToPluginEvent(PluginStateChangedEvent event) 
    {
    	// CSETS_LOADED refreshes only the sites and editing trees, and a reverted model refreshes
    	// only when it comes from the CSET handling plugin.
    	if (event instanceof CSETHandlingPluginStateChangedEvent)
    	{
            CSETHandlingPluginStateChangedEvent cpsce = (CSETHandlingPluginStateChangedEvent) event;
            
            if (cpsce.getType() == CSETHandlingPluginEventEnumeration.CURRENT_CSET_CHANGED)
            {
                if (cpsce.getSource() instanceof InfoPanel)
                {
                    repaint();
                }
                else
                {
                    repaint();
                }
            }
            else if (cpsce.getType() == CSETHandlingPluginEventEnumeration.CSETS_LOADED
                && (mode == SITES_MODE || mode == EDITING_MODE))
            {
                updateTable();
            }
    	}
        if (event instanceof ModelHandlingPluginStateChangedEvent
            && event.getPlugin() instanceof CSETHandlingPlugin)
        {
            ModelHandlingPluginStateChangedEvent modelHandlingEvent =
                (ModelHandlingPluginStateChangedEvent) event;

            if (modelHandlingEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_REVERTED)
            {
                updateTable();
            }
        }
        if (event instanceof ModelFactoryStateChangedEvent
            && event.getPlugin() instanceof CSMModelFactoryPlugin)
        {
            ModelFactoryStateChangedEvent modelFactoryEvent =
                (ModelFactoryStateChangedEvent) event;

            // Only the modifiable tree follows the model factory: a null model empties it, while
            // any other model reloads and expands it.
            if (modelFactoryEvent.getType() == ModelFactoryStateEventTypes.MODEL_SET && isModifiable)
            {
                if ((ConstraintModel) modelFactoryEvent.getModel() == null) {
                    clearTree();
                }
                else
                {
                    reload();
                }
            }
        }
        
        // Every event ends in a repaint, even one this tree otherwise ignores.
        this.repaint();
	}
    
    /**
     * Clears the tree if it is modifiable.
     */
    public void clearTree()
    {
        // Read-only trees are never emptied.
        if (isModifiable)
        {
            ((CSETTreeModel)getTreeTableModel()).clear();
        }
    }

    
    @Override
    public PlugInInterface getPlugin()
    {
        return plugin;
    }    

    /**
     * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
     */
    public void dragEnter(DropTargetDragEvent dtde) 
    {
    }
    
    /**
     * Gets the object to be transferred.
     * 
     * @param event the DropTargetEvent from which the object to be transferred is fetched
     * 
     * @return the object to be transferred
     * 
     * @throws UnsupportedFlavorException if the datatransfer mechanism 
     * doesn't recognize the data transfer flavour for getTransferData(DataFlavor)
     * 
     * @throws IOException if data from the source is no longer available 
     * in it's original format
     */
    private Object getTransferredObject(DropTargetEvent event) throws UnsupportedFlavorException, IOException
    {
        // Returns null for event types other than drag and drop, and when the event has no
        // transferable; reading the data may still throw.
        Transferable tr = null;
        Object result = null;
        
        if (event instanceof DropTargetDragEvent)
        {
            tr = ((DropTargetDragEvent) event).getTransferable();
        }
        else if (event instanceof DropTargetDropEvent)
        {
            tr = ((DropTargetDropEvent) event).getTransferable();
        }
        
        if (tr != null)
        {
            result = tr.getTransferData(ObjectTransferableWrapper.ENTITY_FLAVOR);
        }
        
        return result;
    }
    
    /**
     * Checks if first node is under the second one in the tree.
     * 
     * @param under node in question.
     * @param above node in question.
     * @return is it under the second one.
     */
    private boolean isUnderNode(IObjectTreeTableNode under, IObjectTreeTableNode above)
    {
        // True when above lies on the path from the root to under, including when both are the
        // same node. Drops use this to refuse moving a node into its own subtree.
        TreeTableNode[] p = model.getPathToRoot(under);
        
        boolean result = false;
        for (int i = 0; !result && i < p.length; ++i)
        {
            if (above == p[i])
            {
                result = true;
            }
        }
        return result;
    }

    
    /**
     * Checks if the drop target is suitable for drop.
     * 
     * @param event the DropTargetEvent to be checked wheather it can be accepted or not
     * 
     * @return true if the event can be accepted, false otherwise
     */
    private boolean canAcceptDrop(DropTargetEvent event)
    {
        // A disabled tree refuses every drop.
        if (!isEnabled())
        {
            return false;
        }
        
        boolean canAccept = false;
        Object transferred = null;
        IObjectTreeTableNode treeNode = null;

        try
        {
            Object obj = getTransferredObject(event);
            
            if(obj instanceof IObjectTreeTableNode)
            {
                treeNode = (IObjectTreeTableNode)obj;
            }
            
            transferred = treeNode != null ? treeNode.getUserObject() : null;
        }
        catch (UnsupportedFlavorException e)
        {
        	logger.error("UnsupportedFlavorException thrown for DropTargetEvent: {}", event, e);
        }
        catch (IOException e)
        {
        	logger.error("IOException thrown for DropTargetEvent: {}", event, e);
        }

        
        // Data of an unknown flavor, or data that is not a tree node, leaves transferred null and
        // is refused.
        if (transferred == null)
        {
            canAccept = false;
        }
        // the tree is modifiable and is empty then we can only add a ConstraintModel
        else if (isModifiable && getRowCount() == 0)
        {
            // An empty editing tree has no row to drop onto, so only a whole ruleset can start it.
            canAccept = transferred instanceof ConstraintModel;
        }
        else
        {
            Object destination = null;

            Point location;
            if (event instanceof DropTargetDragEvent)
            {
                location = ((DropTargetDragEvent) event).getLocation();
            }
            else if (event instanceof DropTargetDropEvent)
            {
                location = ((DropTargetDropEvent) event).getLocation();
            }
            else
            {
                throw new UnsupportedClassVersionError("Unsupported event " + event);
            }
            TreePath path = getPathForLocation(location.x, location.y);
            
            if (path != null)
            {
                destination = path.getLastPathComponent();
            }
            
            // Check if we are dragging to a node
            if (isModifiable && destination instanceof ConstraintNode)
            {
                // Selecting the row under the cursor is a side effect that drop relies on:
                // moveNodeUnderSelected acts on this selected row. It also fires selection events
                // while dragging.
                int row = rowAtPoint(location);
                
                // Setting the current constraint as lead.
                getSelectionModel().setSelectionInterval(row, row);

                // Refuses a drop onto the dragged node itself, into its own subtree, or of
                // anything that is not a constraint control.
                if (destination != treeNode && 
                    transferred instanceof ConstraintControlInterface &&
                    !isUnderNode((IObjectTreeTableNode)destination, treeNode))
                {
                    canAccept = true;
                }
            }
        }
        return canAccept;
    }

    /**
     * Changes the drop actions.
     * 
     * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
     */
    public void dragOver(DropTargetDragEvent dtde)
    {
        if (canAcceptDrop(dtde))
        {
            // Called repeatedly while dragging, so selection follows the cursor.
            dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        }
        else
        {
            dtde.rejectDrag();
        }
    }
    
    /**
     * Changes the type of drag action.
     * 
     * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
     */
    public void dropActionChanged(DropTargetDragEvent dtde)
    {
        if (canAcceptDrop(dtde))
        {
            dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        }
        else
        {
            dtde.rejectDrag();
        }
    }
    
    /**
     * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
     */
    public void dragExit(DropTargetEvent dte)
    {
    }
    
    /**
     * Drop being done when the cursor is on a ConstraintNode, or anywhere on the empty editing tree.
     * 
     * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
     */
    public void drop(DropTargetDropEvent dtde) 
    {
      // canAcceptDrop is run again here, which also selects the target row before the move below.
      if (canAcceptDrop(dtde))
      {
        try
        {
            AnalyticsPlugin.getInstance().track("Add rule to ruleset", "Ruleset Manager");
            int row = rowAtPoint(dtde.getLocation());
            IObjectTreeTableNode node = (IObjectTreeTableNode) dtde.getTransferable().getTransferData(ObjectTransferableWrapper.ENTITY_FLAVOR);
            
            if (node != null && node.getUserObject() instanceof ConstraintControlInterface)
            {
                ConstraintControlInterface item = (ConstraintControlInterface) node.getUserObject();
                // The row comes from the drop location, and canAcceptDrop has already selected
                // that same row. An empty editing tree has no row there: the dropped ruleset, the
                // only item canAcceptDrop lets in, is opened in it.
                if (row < 0)
                {
                    dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                    plugin.setCurrentModel((ConstraintModel) item);
                    return;
                }
                CSETNode dropTarget = (CSETNode) this.getValueAt(row, 0);
                
                if (dropTarget instanceof ConstraintNode)
                {
                    dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

                    int dropAction = dtde.getDropAction();
                    
                    // A plain copy, or a move whose transferable also offers ENTITY_MOVE_FLAVOR,
                    // goes to pasteCopied; every other action goes through moveNodeUnderSelected.
                    if (dropAction != DnDConstants.ACTION_COPY && 
                        (dropAction != DnDConstants.ACTION_MOVE || !dtde.getTransferable().isDataFlavorSupported(ObjectTransferableWrapper.ENTITY_MOVE_FLAVOR)))
                    {
                        moveNodeUnderSelected(item);
                    }
                    else
                    {
                        CSETHandlingPlugin.getInstance().getPasteAction().pasteCopied(item);
                    }
        
                    // The CURRENT_CSET_CHANGED event makes listening trees repaint after the
                    // change.
                    CSETHandlingPlugin.getInstance().setModelModified(false);
                    plugin.firePlugInStateChangedEvent(new CSETHandlingPluginStateChangedEvent(this, plugin, item, CSETHandlingPluginEventEnumeration.CURRENT_CSET_CHANGED));
                }
            }
        }
        catch (IOException e)
        {
        	logger.error("IOException thrown for DropTargetDropEvent: {}", dtde, e);
        }
        catch (UnsupportedFlavorException e)
        {
        	logger.error("UnsupportedFlavorException thrown for DropTargetDropEvent: {}", dtde, e);
        }
      }
      else
      {
        // Refusing explicitly ends the drag operation for the source.
        dtde.rejectDrop();
      }
    }

    /**
     * Moves a Constraint node as a child node under some other node.
     * 
     * @param parent the Constraint node which will be the parent for another node
     */
    public void moveNodeUnderSelected(ConstraintControlInterface parent)
    {
        // The selected node must be a ConstraintNode; any other node type makes this cast fail.
        ConstraintNode selected = (ConstraintNode) getSelectedNode();

        if (selected != null)
        {
            selected.moveUnder(parent);
        }
    }

    /**
     * Removes the currently selected node from the tree
     *
     * @return the application object of the removed node.
     */
    public Object removeCurrentNode()
    {
        CSETNode node = getSelectedNode();
        Object removed = null;
  
        if (node != null)
        {
          removed = node.getUserObject();
   
          if (node instanceof ConstraintNode)
          {
            // Sub-rules are removed before the node's own entity is deleted.
            CSETHandler.removeSubRulesRecursive((Entity) node.getUserObject());
          }
          
          node.deleteEntity();
        }
        // Returns null when nothing is selected.
        return removed;
    }
    

    /**
     * Moves the currently selected object up or down.
     * @param moveUp true to move up -- false to move down
     */
    public void move(boolean moveUp)
    {
      CSETNode currentNode = getSelectedNode();

      if (currentNode != null)
      {
          // Without parent no move
          if (currentNode.getParent() instanceof CSETNode)
          {
              CSETNode parentNode = (CSETNode) currentNode.getParent();
        
              if (parentNode != null)
              {
                parentNode.moveChild(currentNode, moveUp);
                // Reselects by user object because moveChild refreshes the table and the old row
                // may now hold another node.
                selectRowOf(currentNode);
              }
          }
      }    
    }

    /**
     * @see java.awt.dnd.DragSourceListener#dragEnter(java.awt.dnd.DragSourceDragEvent)
     */
    public void dragEnter(DragSourceDragEvent dsde)
    {
    }

    /**
     * @see java.awt.dnd.DragSourceListener#dragOver(java.awt.dnd.DragSourceDragEvent)
     */
    public void dragOver(DragSourceDragEvent dsde)
    {
    }

    /**
     * @see java.awt.dnd.DragSourceListener#dropActionChanged(java.awt.dnd.DragSourceDragEvent)
     */
    public void dropActionChanged(DragSourceDragEvent dsde)
    {
    }

    /**
     * @see java.awt.dnd.DragSourceListener#dragExit(java.awt.dnd.DragSourceEvent)
     */
    public void dragExit(DragSourceEvent dse)
    {
    }

    /**
     * @see java.awt.dnd.DragSourceListener#dragDropEnd(java.awt.dnd.DragSourceDropEvent)
     */
    public void dragDropEnd(DragSourceDropEvent dsde)
    {
    }

    /**
     * Drag Gesture recognized (drag initiated).
     * 
     * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd.DragGestureEvent)
     */
    public void dragGestureRecognized(DragGestureEvent dge)
    {
        if (!isEnabled())
        {
            return;
        }
        
        // Returns -1 when the gesture starts outside every row, and then no drag is started.
        int selRow = rowAtPoint(dge.getDragOrigin());

        Object dragged = null;
        
        if(selRow >= 0)
        {
            dragged = this.getValueAt(selRow, 0);
        }
        
        if(dragged == null)
        {
            return;
        }
        
        // Drags from the editing tree are marked CUT_AND_PASTED_ONCE_OR_COPIED, while those from
        // the sites and library trees are marked CUT_BUT_NOT_PASTED.
        ObjectTransferableWrapperStateEnumeration state = 
            isModifiable() ? ObjectTransferableWrapperStateEnumeration.CUT_AND_PASTED_ONCE_OR_COPIED : 
                             ObjectTransferableWrapperStateEnumeration.CUT_BUT_NOT_PASTED;
                             
        // A null cursor makes the drag source use the platform's default drag cursors.
        dragSource.startDrag(dge, (Cursor) null, 
                             new ObjectTransferableWrapper(dragged, state), 
                             this);
    }

    /**
     * Table header showing the hyperlink icon and tooltip for the hyperlink column.
     */
    private final class HyperlinkTableHeaderRenderer extends JXTableHeader
    {
        private static final long serialVersionUID = 1L;
        
        /** The icon to show for the hyperlink column. */
        private final Icon HYPERLINK_ICON =
            HyperlinkPlugin.getInstance().getView().getIcon();

        /**
         * Creates the header for the given table.
         */
        private HyperlinkTableHeaderRenderer(IObjectTreeTable view)
        {
            // This header shares the table's column model and assumes the fourth hyperlink column
            // exists.
            super(view.getColumnModel());
            setTable(view);
            // With reordering disabled, view and model column positions stay equal, so
            // getToolTipText can compare the view index directly with HYPERLINK_COLUMN.
            setReorderingAllowed(false);
            TableColumnModel columnModel = getColumnModel();
            columnModel.getColumn(0).setHeaderRenderer(
                new IconHeaderRenderer(this, null));
            columnModel.getColumn(1).setHeaderRenderer(
                new IconHeaderRenderer(this, null));
            columnModel.getColumn(2).setHeaderRenderer(
                new IconHeaderRenderer(this, null));
            columnModel.getColumn(CSETTreeModel.HYPERLINK_COLUMN).setHeaderRenderer(
                new IconHeaderRenderer(this, HYPERLINK_ICON));
        }

        /**
         * Get the tooltip for the hyperlink column header.
         */
        public String getToolTipText(MouseEvent e)
        {
            int columnIndex = columnModel.getColumnIndexAtX(e.getPoint().x);

            if (columnIndex == CSETTreeModel.HYPERLINK_COLUMN)
            {
                return plugin.getString("CSETTreeModel.HyperlinkColumn.TOOLTIP");
            }

            return null;
        }
    }    
    
    /**
     * Default header renderer.
     */
    private final class TableHeaderRenderer extends JXTableHeader
    {
      private static final long serialVersionUID = 1L;     

      /**
       * Creates the header for the given table, sorting on column clicks.
       */
      private TableHeaderRenderer(final IObjectTreeTable view)
      {
        super(view.getColumnModel());
        setTable(view);
        setReorderingAllowed(false);
        TableColumnModel columnModel = getColumnModel();
        columnModel.getColumn(0).setHeaderRenderer(new IconHeaderRenderer(this, null));
        columnModel.getColumn(1).setHeaderRenderer(new IconHeaderRenderer(this, null));
        columnModel.getColumn(2).setHeaderRenderer(new IconHeaderRenderer(this, null));
        addMouseListener(
            new MouseAdapter()
           {
             public void mouseClicked(MouseEvent event)
             {
               // Activate sorting only on single clicks
               if (event.getClickCount() == 1)
               {
                 // The clicked view index is converted to the model index, and only the name and
                 // support tag columns, 0 and 1, are sortable, matching currentComparator.
                 int alteredColumn = TableHeaderRenderer.this.columnModel.getColumnIndexAtX(event.getX());
                 int modelColumn = view.convertColumnIndexToModel(alteredColumn);
                 if (modelColumn == 0 || modelColumn == 1)
                 {
                     sortByColumn(modelColumn);
                 }
               }
             }
           }); 
      }
    }
    
    /**
     * Class for hyperlink menu.
     */
    private final class EditingViewHyperlinkMenu extends AbstractHyperlinkMenu
    {
        private static final long serialVersionUID = 1L;

        /**
         * Creates a new EditingViewHyperlinkMenu instance.
         */
        private EditingViewHyperlinkMenu()
        {
            super(mode == EDITING_MODE);
        }
        
        @Override
        protected boolean isValidSelection()
        {
            // Valid only when a selected row is a ConstraintNode backed by an Entity; sites and
            // library rows do not count.
            return getSelectedItems().size() > 0;
        }

        @Override
        protected Collection<Item> getSelectedItems()
        {
            Collection<Item> myEntities = new Vector<Item>();
            // With single selection, this loop sees at most one row.
            for (int row : getSelectedRows())
            {
                Object selectedValue = getValueAt(row, 0);
                if (selectedValue instanceof ConstraintNode)
                {
                    Object userObject = ((ConstraintNode)selectedValue).getUserObject();
                    if (userObject instanceof Entity)
                    {
                        myEntities.add((Entity)userObject);
                    }
                }
            }
            return myEntities;
        }

        @Override
        protected Collection<HyperlinkFilter<Item>> getSelectedFilters()
        {
            return fixedFilterList;
        }

        @Override
        protected <T extends Model> ModelHandlingPlugin<T> getModelHandlingPlugin()
        {
            // The cast through the raw type only changes the generic parameter, and it succeeds
            // only when the plugin object is a ModelHandlingPlugin.
            return (ModelHandlingPlugin<T>) (ModelHandlingPlugin) plugin;
        }

    }
    
}
