package com.renlerex.saf.plugins.routeplugin.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.IObjectTreeTable;
import com.renlerex.sae.ui.IObjectTreeTableLeafNode;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.routeplugin.RoutePlugin;
import com.renlerex.saf.plugins.routeplugin.RouteSolver;
import com.renlerex.saf.plugins.routeplugin.graph.Route;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEdge;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraphEdge;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * Panel for displaying a tree representation of the routes in the model.
 * <p>
 * The information is displayed by Storey > (Compartment >) Space > Route > RouteEdge.
 * <p>
 */
@ExtensionInterface
public class RouteTreePanel
    extends JPanel
    implements EntityFilterInterface
{
    private static final long serialVersionUID = 1L;

    /**
     * The only top level child of the tree.
     */
    private final RootNode root = new RootNode();

    private final IObjectTreeTableModel treeModel = new IObjectTreeTableModel(root);

    /**
     * The scroll pane used for displaying the tree.
     */
    private JScrollPane jScrollPane = null;

    /**
     * The actual tree table component to display the required information.
     */
    private IObjectTreeTable treeTable = null;

    /**
     * Route solver which can provide the routes for each space.
     */
    private final RouteSolver solver;

    /**
     * Localized string for text element route.
     */
    private String routeString = null;

    /**
     * Loaded on first use from the plugin resources.
     */
    private ImageIcon routeIcon = null;

    /**
     * Filter for spaces in the tree.
     */
    private EntityFilterInterface filter = null;

    /**
     * Null means spaces are not grouped by compartment.
     */
    private Class<? extends SCompartment> compartmentClass = null;

    /**
     * Creates a new TreePanel.
     *
     * @param solver Route solver to get routes from
     */
    public RouteTreePanel(RouteSolver solver)
    {
        this.solver = solver;
        initLayout();
    }

    /**
     * Creates a new TreePanel.
     */
    public RouteTreePanel()
    {
        this(null);
    }

    public RouteSolver getSolver()
    {
        return solver;
    }

    private void initLayout()
    {
        setLayout(new BorderLayout());
        setSize(300, 200);
        add(getScrollPane(), BorderLayout.CENTER);
    }

    /**
     * Returns the scroll pane that contains the tree.
     */
    private JScrollPane getScrollPane()
    {
        if (jScrollPane == null) {
            jScrollPane = Ui.createScrollPane(getTreeTable());
        }
        return jScrollPane;
    }

    /**
     * Returns the tree for displaying routes.
     * 
     * @return {@link IObjectTreeTable} tree table used in this panel
     */
    public IObjectTreeTable getTreeTable()
    {
        if (treeTable == null) {
            treeTable = new IObjectTreeTable();
            treeTable.hideHeader();
            // Multiple selection is why the selection getters return sets.
            treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            treeTable.setTreeTableModel(treeModel);
            // The root stays hidden, so storeys appear as the top level.
            treeTable.setRootVisible(false);
            ItemTreeCellRenderer renderer = new ItemTreeCellRenderer();
            // Route user objects get the route icon whether closed, open or a leaf.
            renderer.setClosedIcon(getRouteIcon(), Route.class);
            renderer.setLeafIcon(getRouteIcon(), Route.class);
            renderer.setOpenIcon(getRouteIcon(), Route.class);
            treeTable.setObjectTreeCellRenderer(renderer);
            treeTable.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent event)
                {
                    // Only double clicks move the camera, so single clicks just change the
                    // selection.
                    if (event.getClickCount() == 2) {
                        lookAtSelection();
                    }
                }
            });
        }
        return treeTable;
    }

    private void lookAtSelection()
    {
        // Frames the spaces of the whole selection and passes an empty set when nothing resolves
        // to a space.
        Java3dPlugin.getInstance().getCamera().lookAtComponents(getSelectedSpaces(), true);
    }

    /**
     * Adds a tree selection listener to the tree in this panel. These listeners will be notified
     * when the user changes the selection of the tree.
     *
     * @param listener
     *            The {@link TreeSelectionListener} to be added
     */
    public void addTreeSelectionListener(TreeSelectionListener listener)
    {
        getTreeTable().getTreeSelectionModel().addTreeSelectionListener(listener);
    }

    /**
     * Sets the storeys that this tree panel displays.
     *
     * @param stories The storeys that will be displayed
     */
    public void setStories(SBuildingStorey[] stories)
    {
        // Rebuilds the storey level from the current model and expands the hidden root so the
        // storeys show.
        root.applyFilter(null, treeModel);
        getTreeTable().expandPath(new TreePath(root));
    }

    /**
     * Sets the selection of the tree.
     *
     * @param spaces Spaces in the viewer selection.
     */
    public void applySelection(Set<?> spaces)
    {
        ArrayList<TreePath> paths = new ArrayList<TreePath>();
        collectPaths(root, paths, spaces);
        // If none of the spaces is in the tree, the current selection is left unchanged. Only the
        // first path is scrolled into view.
        if (!paths.isEmpty()) {
            TreePath[] retval = paths.toArray(new TreePath[paths.size()]);
            getTreeTable().getTreeSelectionModel().setSelectionPaths(retval);
            getTreeTable().scrollPathToVisible(retval[0]);
        }
        this.getTreeTable().repaint();
    }

    /**
     * Recursively collects the paths to corresponding spaces in the tree model. Also expands the 
     * paths of the matching space nodes.
     * 
     * @param node Node to collect paths from.
     * @param paths List where to store the paths.
     * @param spaces Set of spaces to look for.  
     */
    private void collectPaths(TreeTableNode node, ArrayList<TreePath> paths, Set<?> spaces)
    {
        // Recursion stops at space nodes, so route and edge nodes are never searched. A space
        // matches when the given set contains it.
        if (node instanceof SpaceNode2 && spaces.contains(((SpaceNode2) node).getSpace())) {
            TreePath path = new TreePath(treeModel.getPathToRoot(node));
            getTreeTable().expandPath(path);
            paths.add(path);
        } else if (node instanceof StoreyNode || node instanceof CompartmentNode
                || node instanceof RootNode) {
            // Only the root, storey and compartment levels are descended.
            Enumeration<? extends TreeNode> i = node.children();
            while (i.hasMoreElements()) {
                collectPaths((TreeTableNode) i.nextElement(), paths, spaces);
            }
        }
    }

    /**
     * Returns the selected storeys in the tree or empty set if none is selected. For example, if
     * storey one is selected in the tree but space A1 is not, then storey one is returned.
     *
     * @return Selected {@link SBuildingStorey}s
     */
    public Set<SBuildingStorey> getSelectedStories()
    {
        IObjectTreeTable treeTable = getTreeTable();
        int[] indexes = treeTable.getSelectedRows();
        if (indexes.length > 0) {
            Set<SBuildingStorey> selectedStories = new HashSet<SBuildingStorey>();

            for (int i = 0; i < indexes.length; ++i) {

                Object value = treeTable.getValueAt(indexes[i], 0);
                // Resolve route if one of the edges is selected.
                if (value instanceof RouteEdgeNode) {
                    value = ((RouteEdgeNode) value).getParent();
                }
                // Resolve space if route or route edge is selected
                if (value instanceof RouteNode) {
                    value = ((RouteNode) value).getParent();
                }
                // Resolve storey if space is selected 
                if (value instanceof SpaceNode2) {
                    value = ((SpaceNode2) value).getParent();
                }
                // Resolve compartment if its space is selected 
                if (value instanceof CompartmentNode) {
                    value = ((CompartmentNode) value).getParent();
                }
                // Add storey to result
                if (value instanceof StoreyNode) {
                    selectedStories.add(((StoreyNode) value).getStorey());
                }
            }
            if (!selectedStories.isEmpty()) {
                // Return storeys of selected spaces or edges
                return selectedStories;
            }
        }
        // Return empty selection
        return Collections.emptySet();
    }

    /**
     * Recursively collects all spaces contained by the specified node.
     * 
     * @param node Node to look spaces for
     * @param result Set where to store the spaces.
     */
    private static void collectSpaces(TreeTableNode node, HashSet<SSpace> result)
    {
        if (node instanceof SpaceNode2) {
            result.add(((SpaceNode2) node).getSpace());
        } else if (node instanceof RouteEdgeNode) {
            // A selected edge resolves through its route to the owning space.
            collectSpaces(node.getParent(), result);
        } else if (node instanceof RouteNode) {
            // A selected route resolves to the space it belongs to.
            collectSpaces(node.getParent(), result);
        } else if (node instanceof StoreyNode || node instanceof CompartmentNode) {
            // Selecting a storey or compartment yields every space below it.
            Enumeration<? extends TreeNode> i = node.children();
            while (i.hasMoreElements()) {
                collectSpaces((TreeTableNode) i.nextElement(), result);
            }
        }
    }

    /**
     * Returns all the selected spaces, according to the currently selected components in the tree.
     *
     * @return The selected spaces in the tree or empty set if no space is corresponded to the 
     * currently selected node.
     */
    public Set<SSpace> getSelectedSpaces()
    {
        IObjectTreeTable treeTable = getTreeTable();
        int[] indexes = treeTable.getSelectedRows();
        if (indexes.length > 0) {
            // Collection for spaces to return
            HashSet<SSpace> selectedSpaces = new HashSet<SSpace>();

            for (int i = 0; i < indexes.length; ++i) {
                Object value = treeTable.getValueAt(indexes[i], 0);
                if (value instanceof TreeTableNode) {
                    collectSpaces((TreeTableNode) value, selectedSpaces);
                }
            }
            if (!selectedSpaces.isEmpty()) {
                return selectedSpaces;
            }
        }
        return Collections.emptySet();
    }

    /**
     * Recursively collects the routes to the specified set starting from a node.
     * 
     * @param node Node to look from
     * @param routes Set where to store the routes
     */
    private static void collectRoutes(TreeTableNode node, HashSet<Route> routes)
    {
        // A selected storey, compartment or space yields all routes below it. A selected edge
        // yields only its route.
        if (node instanceof RouteNode) {
            routes.add(((RouteNode) node).getRoute());
        } else if (node instanceof RouteEdgeNode) {
            collectRoutes(node.getParent(), routes);
        } else if (node instanceof StoreyNode || node instanceof CompartmentNode
                || node instanceof SpaceNode2) {
            Enumeration<? extends TreeNode> i = node.children();
            while (i.hasMoreElements()) {
                collectRoutes((TreeTableNode) i.nextElement(), routes);
            }
        }
    }

    /**
     * Returns the selected routes in the tree.
     *
     * @return set of selected routes or empty set if no route is corresponded to the currently
     * selected node.
     */
    public Set<Route> getSelectedRoutes()
    {
        IObjectTreeTable treeTable = getTreeTable();
        int[] indexes = treeTable.getSelectedRows();
        if (indexes.length > 0) {
            // Collection for routes to return
            HashSet<Route> selectedRoutes = new HashSet<Route>();
            for (int i = 0; i < indexes.length; ++i) {
                Object value = treeTable.getValueAt(indexes[i], 0);
                if (value instanceof TreeTableNode) {
                    collectRoutes((TreeTableNode) value, selectedRoutes);
                }
            }
            if (!selectedRoutes.isEmpty()) {
                return selectedRoutes;
            }
        }
        return Collections.emptySet();
    }

    /**
     * Recursively collects the route edge nodes contained by the specified node.
     * 
     * @param node Node to look from
     * @param result Set where to store the edges
     */
    private static void collectRouteEdges(TreeTableNode node, HashSet<RouteEdge> result)
    {
        // A selected edge yields just that edge. A container yields every edge below it. The root
        // is not descended.
        if (node instanceof RouteEdgeNode) {
            result.add(((RouteEdgeNode) node).getEdge());
        } else if (node instanceof StoreyNode || node instanceof CompartmentNode
                || node instanceof SpaceNode2 || node instanceof RouteNode) {
            Enumeration<? extends TreeNode> i = node.children();
            while (i.hasMoreElements()) {
                collectRouteEdges((TreeTableNode) i.nextElement(), result);
            }
        }
    }

    /**
     * Returns the selected route graph edges in the tree.
     *
     * @return set of selected graph edges or empty set if no graph edge is corresponded to the 
     * currently selected node.
     */
    public Set<RouteEdge> getSelectedRouteGraphEdges()
    {
        IObjectTreeTable treeTable = getTreeTable();
        int[] indexes = treeTable.getSelectedRows();
        if (indexes.length > 0) {
            // Collection for edges to return
            HashSet<RouteEdge> selectedRouteGraphEdges = new HashSet<RouteEdge>();
            for (int i = 0; i < indexes.length; ++i) {
                Object value = treeTable.getValueAt(indexes[i], 0);
                if (value instanceof TreeTableNode) {
                    collectRouteEdges((TreeTableNode) value, selectedRouteGraphEdges);
                }
            }
            if (!selectedRouteGraphEdges.isEmpty()) {
                return selectedRouteGraphEdges;
            }
        }
        return Collections.emptySet();
    }

    /**
     * Gets one of a bunch of components pointed to by the current selection in the tree.
     *
     * @return The selected component or null if no component is corresponded to the currently 
     * selected node.
     */
    public IComponent getSelectedComponent()
    {
        IObjectTreeTable treeTable = getTreeTable();
        int[] indexes = treeTable.getSelectedRows();
        if (indexes.length > 0) {
            // Returns the component for the first selected row that resolves to one. Route rows
            // are skipped.
            for (int i = 0; i < indexes.length; ++i) {
                Object value = treeTable.getValueAt(indexes[i], 0);
                if (value instanceof RouteEdgeNode) {
                    RouteGraphEdge edge = ((RouteEdgeNode) value).getEdge();
                    IComponent[] components = edge.getComponents();
                    // An edge with no components falls through to the next selected row.
                    if (components.length > 0) {
                        return components[0];
                    }
                } else if (value instanceof SpaceNode2) {
                    return ((SpaceNode2) value).getSpace();
                } else if (value instanceof StoreyNode) {
                    return ((StoreyNode) value).getStorey();
                } else if (value instanceof CompartmentNode) {
                    return ((CompartmentNode) value).getCompartment();
                }
            }
        }
        return null;
    }

    /**
     * Returns the small icon used for routes in the tree.
     */
    public ImageIcon getRouteIcon()
    {
        if (routeIcon == null) {
            routeIcon =
                new SafImageIcon(
                        getClass(),
                        RoutePlugin.getInstance().getResources().getString("RouteTreePanel.ROUTE_SMALL_ICON"));
        }
        return routeIcon;
    }

    /**
     * Returns localized text "Route" mainly for tree.
     */
    public String getRouteString()
    {
        if (routeString == null) {
            routeString = RoutePlugin.getInstance().getResources().getString("RouteTreePanel.ROUTE");
        }
        return routeString;
    }

    public double getLength(RouteGraphEdge edge)
    {
        // Edge and route lengths are measured with the solver's route generator.
        return edge.getLength(solver.getRouteGenerator());
    }

    public double getLength(Route route)
    {
        return route.getLength(solver.getRouteGenerator());
    }

    @Override
    public boolean accept(Entity entity)
    {
        if (entity instanceof SSpace) {
            SSpace space = (SSpace) entity;
            // Space groups and non-space entities are always rejected. A null filter accepts every
            // other space.
            return !space.isSpaceGroup() && (filter == null || filter.accept(space));
        }
        return false;
    }

    /**
     * Sets the compartment type whose instances group spaces under the storeys.
     *
     * @param compartmentClass Compartment type
     */
    public void setCompartmentClass(Class<? extends SCompartment> compartmentClass)
    {
        this.compartmentClass = compartmentClass;
    }

    /**
     * Sets a filter to the tree to filter out spaces.
     * 
     * @param filter {@link EntityFilterInterface} filter to set
     */
    public void setSpaceFilter(EntityFilterInterface filter)
    {
        this.filter = filter;
    }

    public void update()
    {
        // Rebuilds the tree from the current model. Space filtering happens in StoreyNode through
        // accept().
        root.applyFilter(null, treeModel);
        repaint();
    }

    /**
     * Hidden root. Its children are the storeys of the current model that contain at least one
     * space.
     */
    private final class RootNode
        extends IObjectTreeTableNode
    {
        private RootNode()
        {
            super(null);
        }

        @Override
        protected IObjectTreeTableNode create(Object object)
        {
            return new StoreyNode((SBuildingStorey) object);
        }

        @Override
        protected Collection getChildren()
        {
            Model model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            ArrayList<SBuildingStorey> stories = new ArrayList<SBuildingStorey>();
            for (Enumeration e =
                model.getEntities(SBuildingStorey.class); e.hasMoreElements();) {
                SBuildingStorey storey = (SBuildingStorey) e.nextElement();
                // A storey is listed if it contains any space, checked without the space filter.
                // It can therefore show with no children when the filter rejects all of its
                // spaces.
                Collection spaces = storey.getRelated(SContains.class, true, SSpace.class);
                if (!spaces.isEmpty()) {
                    stories.add(storey);
                }
            }
            return stories;
        }

        @Override
        protected Comparator getComparator()
        {
            // Storeys are ordered by the storey comparator.
            return SBuildingStorey.getBuildingStoreyComparator();
        }
    }

    /**
     * Storey level. Its children are compartments of the set compartment class plus accepted
     * spaces that are in none of them.
     */
    private final class StoreyNode
        extends IObjectTreeTableNode
    {
        private StoreyNode(SBuildingStorey storey)
        {
            super(storey);
        }

        private SBuildingStorey getStorey()
        {
            return (SBuildingStorey) userObject;
        }

        @Override
        protected IObjectTreeTableNode create(Object object)
        {
            // Only spaces and compartments come from getChildren, so the null branch is not
            // reached from there.
            return object instanceof SSpace ? new SpaceNode2((SSpace) object)
                    : object instanceof SCompartment ? new CompartmentNode((SCompartment) object)
                            : null;
        }

        @Override
        protected Collection getChildren()
        {
            // All compartments
            Collection compartments = Collections.emptyList();
            // With no compartment class set, every accepted space goes directly under its storey.
            if (compartmentClass != null) {
                compartments =
                    getStorey().getRelated(SContains.class, true, compartmentClass);
            }
            // Set for spaces to return
            HashSet<Object> children = new HashSet<Object>(compartments);
            boolean hasCompartments = compartments.size() > 0;

            // All spaces
            Collection<SSpace> spaces = getStorey().getRelated(SContains.class, true, SSpace.class);
            for (SSpace space : spaces) {
                if (accept(space)) {
                    boolean isInside = false;
                    if (hasCompartments) {
                        for (Object c : compartments) {
                            // Spaces inside any compartment are left to that compartment's node.
                            // This uses the same 0.6 value as CompartmentNode.getChildren, so keep
                            // the two in step or a space may be listed twice or not at all.
                            if (((SCompartment) c).isInside(space, 0.6)) {
                                isInside = true;
                                break;
                            }
                        }
                    }
                    if (!isInside) {
                        // Add the current space to result
                        children.add(space);
                    }
                }
            }
            return children;
        }
    }

    /**
     * Compartment level. Its children are the accepted spaces inside the compartment.
     */
    private final class CompartmentNode
        extends IObjectTreeTableNode
    {
        private CompartmentNode(SCompartment compartment)
        {
            super(compartment);
        }

        private SCompartment getCompartment()
        {
            return (SCompartment) userObject;
        }

        @Override
        protected IObjectTreeTableNode create(Object object)
        {
            return new SpaceNode2((SSpace) object);
        }

        @Override
        protected java.util.Collection getChildren()
        {
            Vector<IComponent> spaces = new Vector<IComponent>();
            // Passes this panel as the entity filter, so accept() applies here too: only non-group
            // spaces that pass the space filter.
            getCompartment().getComponentsInside(RouteTreePanel.this, spaces, 0.6);
            return spaces;
        }
    }

    /**
     * Space level. Its children are the routes the solver gives for the space.
     */
    private final class SpaceNode2
        extends IObjectTreeTableNode
    {
        private SpaceNode2(SSpace space)
        {
            super(space);
        }

        private SSpace getSpace()
        {
            return (SSpace) userObject;
        }

        @Override
        protected IObjectTreeTableNode create(Object object)
        {
            return new RouteNode((Route) object);
        }

        @Override
        protected Collection getChildren()
        {
            // A space without routes gets an empty list and shows with no children.
            Route[] routes = solver.getRoutes((SSpace) userObject);
            if (routes.length > 0) {
                return Arrays.asList(routes);
            } else {
                return Collections.EMPTY_LIST;
            }
        }

        @Override
        protected Comparator getComparator()
        {
            // The route generator also orders the routes, and that order sets the route numbers
            // shown in RouteNode.
            return solver.getRouteGenerator();
        }
    }

    /**
     * Route level. It is labelled with its number and total length, and its children are its
     * edges.
     */
    private final class RouteNode
        extends IObjectTreeTableNode
    {
        private RouteNode(Route route)
        {
            super(route);
        }

        private Route getRoute()
        {
            return (Route) getUserObject();
        }

        @Override
        protected Collection getChildren()
        {
            return Arrays.asList(getRoute().getEdges());
        }

        @Override
        protected Object[] sortChildren(Collection children)
        {
            // Keeps the edges in the order getEdges returns instead of sorting them, because the
            // running lengths in RouteEdgeNode depend on that sibling order.
            return children.toArray(new Object[children.size()]);
        }

        @Override
        protected IObjectTreeTableNode create(Object object)
        {
            return new RouteEdgeNode((RouteGraphEdge) object);
        }

        @Override
        public String toString()
        {
            // The route number is its 1-based position among the routes of its space, in the route
            // generator's order. The second route reads as the route text, ".2", a space and then
            // the formatted length.
            int count = getParent().getIndex(this) + 1;
            double length = getLength((Route) userObject);
            LengthFormat format = UnitSettingPlugin.getInstance().getLengthFormat();
            return getRouteString() + "." + count + " " + format.format(length);
        }
    }

    /**
     * Leaf for one route edge, labelled with the running length followed by the display names of
     * its components.
     */
    private final class RouteEdgeNode
        extends IObjectTreeTableLeafNode
    {
        private RouteEdgeNode(RouteGraphEdge edge)
        {
            super(edge);
        }

        private RouteGraphEdge getEdge()
        {
            return (RouteGraphEdge) getUserObject();
        }

        @Override
        public String toString()
        {
            RouteGraphEdge edge = getEdge();
            TreeNode parent = getParent();
            int index = parent.getIndex(this);

            double sum = 0;
            // The label shows the distance from the start of the route to the end of this edge, so
            // it adds this edge and every earlier sibling. For example, edges of 2.0, 3.5 and 1.0
            // give labels of 2.0, 5.5 and 6.5.
            for (int i = 0; i <= index; ++i) {
                sum += getLength(((RouteEdgeNode) parent.getChildAt(i)).getEdge());
            }

            LengthFormat format = UnitSettingPlugin.getInstance().getLengthFormat();
            String routeLength = format.format(sum);
            IComponent[] components = edge.getComponents();
            StringBuilder builder = new StringBuilder();
            builder.append(routeLength).append(' ');
            for (int i = 0; i < components.length; ++i) {
                if (i > 0) {
                    builder.append(" ,");
                }
                builder.append(components[i].getDisplayName());
            }
            return builder.toString();
        }
    }
}
