/*
 * Backs a Swing tree table that lists the checking results of one constraint: a single root node
 * holds the Constraint, and setConstraint refills it through the node's filter and hierarchy.
 * Three fixed columns (issue tree, hyperlink, viewpoint icon) come first, and the injected maps
 * add further columns whose cells are CheckingResultsViewRow objects built from a node's problem
 * state. A node's problem state is either its own user object or, for an Entity, the component
 * state held by the Problem in its parent node. The viewpoint cell prefers the node's own
 * viewpoint and otherwise falls back to a depth-first scan of its subtree. The model is read-only,
 * so setValueAt throws.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.api.impl.checking.CheckingResultsViewRowImpl;
import com.renlerex.icons.Icons;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.PresentedIn;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.smc.api.ui.views.CheckingResultsColumn;
import com.renlerex.smc.api.ui.views.checkingresults.CheckingResultsViewRow;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;

import javax.annotation.Nullable;
import javax.swing.Icon;

import org.jdesktop.swingx.treetable.TreeTableNode;

@ExtensionInterface
public final class ConstraintTreeTableModel extends IObjectTreeTableModel
{
    /**
     * Resolved once when the class loads through CheckingPlugin.getInstance(), so the plugin must
     * already exist when this class is first used; it heads column 0 only when columnNames has no
     * entry for that index.
     */
    protected static final String ISSUE_COLUMN_NAME =
        CheckingPlugin.getInstance().getString( "ConstraintTreeTable.Issue" ); //$NON-NLS-1$

    /**
     * Positions of the three fixed columns; a key in columns or columnNames equal to one of these
     * indexes takes precedence in getColumnClass and getColumnName.
     */
    public static final int ISSUES = 0;
    public static final int HYPERLINK = 1;
    public static final int VIEWPOINT = 2;
    public static final int COLUMN_COUNT = 3;

    /**
     * Plain icon for a node's own viewpoint, linked variant when the issue is also PresentedIn
     * somewhere, grayscale "child" variants when only a descendant qualifies; the null
     * NO_VIEWPOINT_ICON leaves the cell empty.
     */
    public static final Icon VIEWPOINT_ICON;
    public static final Icon LINKED_VIEWPOINT_ICON;
    public static final Icon CHILD_HAS_VIEWPOINT_ICON;
    public static final Icon CHILD_HAS_LINKED_VIEWPOINT_ICON;
    public static final Icon NO_VIEWPOINT_ICON = null;

    /**
     * Last constraint passed to setConstraint, also stored as the root's user object.
     */
    protected Constraint constraint = null;

    /**
     * The one root for the model's whole life; setConstraint refills it rather than replacing it.
     */
    private final ResultTreeNode rootNode = new ResultTreeNode( null, ResultTreeHierarchy.HIERARCHY );
    private final Map<Integer, CheckingResultsColumn> columns;
    private final Map<Integer, String> columnNames;

    /**
     * Loads the four viewpoint icons once per class load from the plugin's resource bundle keys.
     */
    static
    {
        ResourceBundle resources = CheckingPlugin.getInstance().getResources();

        VIEWPOINT_ICON =
            Icons.getIcon( resources.getString( "ConstraintTreeTable.SNAPSHOT.ICON" ) ); //$NON-NLS-1$

        LINKED_VIEWPOINT_ICON =
            Icons.getIcon( resources.getString( "ConstraintTreeTable.SNAPSHOT_LINKED.ICON" ) ); //$NON-NLS-1$

        CHILD_HAS_VIEWPOINT_ICON =
            Icons.getIcon( resources.getString( "ConstraintTreeTable.SNAPSHOT_GRAYSCALE.ICON" ) ); //$NON-NLS-1$

        CHILD_HAS_LINKED_VIEWPOINT_ICON =
            Icons.getIcon( resources.getString( "ConstraintTreeTable.SNAPSHOT_LINKED_GRAYSCALE.ICON" ) ); //$NON-NLS-1$
    }

    ConstraintTreeTableModel( Map<Integer, CheckingResultsColumn> columns,
        Map<Integer, String> columnNames )
    {
        this.columns = columns;
        this.columnNames = columnNames;
        setRoot( rootNode );
    }

    /**
     * The hierarchy and user object are set before applyFilter, so the filter pass rebuilds the
     * tree from the new constraint in the new layout; each call reuses the same root.
     */
    public void setConstraint( Constraint constraint, ItemFilter filter, ResultTreeHierarchy hierarchy )
    {
        this.constraint = constraint;
        rootNode.setHierarchy( hierarchy );
        rootNode.setUserObject( constraint );
        rootNode.applyFilter( filter, this );
    }

    @Override
    public Class getColumnClass( int columnIndex )
    {
        // Extra columns are checked before the fixed ones, so a map key of 0, 1 or 2 would change
        // that column's class.
        if( columns.containsKey( Integer.valueOf( columnIndex ) ) )
        {
            return CheckingResultsViewRow.class;
        }

        switch( columnIndex )
        {
            case ISSUES:
                return TREE_COLUMN_CLASS;

            case HYPERLINK:
                return Hyperlink.class;

            case VIEWPOINT:
                return IssueViewpoint.class;
        }

        // Indexes that are neither extra nor fixed are reported as plain text.
        return String.class;
    }

    @Override
    public int getColumnCount()
    {
        // For example, two extra columns give 3 + 2 = 5 columns.
        return COLUMN_COUNT + columns.size();
    }

    @Override
    public String getColumnName( int columnIndex )
    {
        // A configured name wins; without one, index 0 falls back to ISSUE_COLUMN_NAME and any
        // other index gets an empty heading.
        String columnName = columnNames.get( Integer.valueOf( columnIndex ) );
        if( columnName != null )
        {
            return columnName;
        }

        return columnIndex == ISSUES ? ISSUE_COLUMN_NAME : ""; //$NON-NLS-1$
    }

    /**
     * Yields the component state an Entity node has within the Problem of its parent node; gives
     * null for an InformationNode, a node with no parent, or a parent whose user object is not a
     * Problem. The user object is cast to Entity, so callers must ensure that type, as
     * getNodeProblemState does.
     */
    ProblemStateInterface getProblemState( IObjectTreeTableNode node )
    {
        ProblemStateInterface psi = null;
        if( !( node instanceof InformationNode ) )
        {
            IObjectTreeTableNode parentNode = (IObjectTreeTableNode)node.getParent();
            if( parentNode != null )
            {
                Object parentUserObject = parentNode.getUserObject();
                Object nodeUserObject = node.getUserObject();
                if( parentUserObject instanceof Problem )
                {
                    Problem problem = (Problem)parentUserObject;
                    psi = problem.getComponentState( (Entity)nodeUserObject );
                }
            }
        }
        return psi;
    }

    /**
     * If column index is {@link #ISSUES} this returns the node itself. If column
     * index is {@link #HYPERLINK} this also returns the node, except for information
     * nodes, for which the return value is null. If column index is {@link #VIEWPOINT}
     * this returns the viewpoint icon of the node. For any other named column the
     * checking results row of the node's problem state is returned, or null if there
     * is none.
     */
    @Override
    public Object getValueAt( Object node, int columnIndex )
    {
        IObjectTreeTableNode result = (IObjectTreeTableNode)node;
        switch( columnIndex )
        {
            case ISSUES:
                return result;

            case HYPERLINK:
                return result instanceof InformationNode ? null : result;

            case VIEWPOINT:
                return getViewpointIcon( result ).orElse( NO_VIEWPOINT_ICON );
        }

        // Extra cells are recognised here by columnNames, not by columns, so an extra column needs
        // a name entry to show values; InformationNode rows and nodes without a problem state
        // yield null.
        if( !( result instanceof InformationNode ) && columnNames.containsKey( columnIndex ) )
        {
            ProblemStateInterface psi = getProblemStateFromNode( (TreeTableNode)result );
            if( psi != null )
            {
                return CheckingResultsViewRowImpl.getRowFromPsi( psi );
            }
        }
        return null;
    }

    @Nullable
    @SuppressFBWarnings( "ITC_INHERITANCE_TYPE_CHECKING" )
    private ProblemStateInterface getProblemStateFromNode( TreeTableNode node )
    {
        Object nodeUserObject = node.getUserObject();
        if( nodeUserObject instanceof ProblemStateInterface )
        {
            return (ProblemStateInterface)nodeUserObject;
        }
        else if( nodeUserObject instanceof Entity )
        {
            Entity entity = (Entity)nodeUserObject;
            return getComponentState( entity, node );
        }
        else
        {
             return null;
        }
    }

    @Nullable
    private ProblemStateInterface getComponentState( Entity entity, TreeTableNode node )
    {
        Problem parentProblem = getParentProblem( node );
        if( parentProblem != null )
        {
            return parentProblem.getComponentState( entity );
        }
        return null;
    }

    /**
     * Reads the parent's user object directly, so the node must have a parent; a non-Problem
     * parent gives null.
     */
    private Problem getParentProblem( TreeTableNode node )
    {
        Object parentProblem = node.getParent().getUserObject();
        if( parentProblem instanceof Problem )
        {
            return (Problem)parentProblem;
        }
        return null;
    }

    /**
     * Looks at the parent issue when Problem.getParentIssue returns one, otherwise at psi itself;
     * true only if that issue is an Item with at least one PresentedIn relation.
     */
    private boolean hasPresentation( ProblemStateInterface psi )
    {
        ProblemStateInterface parent = Problem.getParentIssue( psi );
        if( parent != null )
        {
            psi = parent;
        }

        if( psi instanceof Item )
        {
            return !( (Item)psi ).getRelated( PresentedIn.class ).isEmpty();
        }

        return false;
    }

    /**
     * The node's own viewpoint counts only when it has a snapshot or comments, and then
     * hasPresentation picks the linked or plain icon; otherwise the subtree scan decides.
     */
    private Optional<Icon> getViewpointIcon( IObjectTreeTableNode node )
    {
        ProblemStateInterface psi = getNodeProblemState( node );
        if( psi != null )
        {
            IssueViewpoint viewpoint = IssueViewpoint.getIssueViewpoint( psi );
            if( viewpoint != null && ( viewpoint.hasSnapshot() || viewpoint.hasComments() ) )
            {
                return Optional.of( hasPresentation( psi ) ? LINKED_VIEWPOINT_ICON : VIEWPOINT_ICON );
            }
        }
        return getChildViewpointIcon( node );
    }

    /**
     * Walks the subtree depth first; a linked match ends the scan at once because it outranks the
     * plain one, while a plain match is kept and the scan goes on. Example: a plain match followed
     * later by a linked match yields CHILD_HAS_LINKED_VIEWPOINT_ICON; no match yields an empty
     * Optional, shown as NO_VIEWPOINT_ICON.
     */
    private Optional<Icon> getChildViewpointIcon( IObjectTreeTableNode node )
    {
        Icon retval = null;
        for( Enumeration i = node.depthFirstEnumeration(); i.hasMoreElements(); )
        {
            ProblemStateInterface psi = getNodeProblemState( (IObjectTreeTableNode)i.nextElement() );
            if( psi == null )
            {
                continue;
            }
            IssueViewpoint viewpoint = IssueViewpoint.getIssueViewpoint( psi );
            if( viewpoint != null && ( viewpoint.hasSnapshot() || viewpoint.hasComments() ) )
            {
                if( hasPresentation( psi ) )
                {
                    retval = CHILD_HAS_LINKED_VIEWPOINT_ICON;
                    break;
                }
                retval = CHILD_HAS_VIEWPOINT_ICON;
            }
        }

        return Optional.ofNullable( retval );
    }

    /**
     * InformationNode rows never have a problem state; other nodes either carry one directly or,
     * as an Entity, resolve it through their parent Problem.
     */
    private ProblemStateInterface getNodeProblemState( IObjectTreeTableNode node )
    {
        ProblemStateInterface psi = null;
        Object nodeUserObject = node.getUserObject();
        if( !( node instanceof InformationNode ) )
        {
            if( nodeUserObject instanceof ProblemStateInterface )
            {
                psi = (ProblemStateInterface)nodeUserObject;
            }
            else if( nodeUserObject instanceof Entity )
            {
                psi = getProblemState( node );
            }
        }
        return psi;
    }

    /**
     * Cells are never edited through the model, so any write attempt fails loudly.
     */
    @Deprecated
    @Override
    public void setValueAt( Object aValue, Object node, int column )
    {
        throw new UnsupportedOperationException( "setValueAt is not supported." ); //$NON-NLS-1$
    }
}
