/*
 * Shows the checking results of one constraint as a Swing tree table and turns row selections into
 * the objects other views act on. Each row is a node that wraps a problem state, a problem group,
 * an entity or an information row. The constructor wires up highlighting, a shared mouse and
 * selection adapter, and the model. When the license checks pass, it also adds extra columns
 * loaded through a service loader, with their renderers and header settings keyed by column index.
 * setConstraint passes the constraint, filter and hierarchy to the model, and the selection
 * helpers then feed showSelectedInfo, the zoom methods and enableActions, which switches the
 * results panel's actions on and off.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.IObjectTreeTable;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.IconHeaderRenderer;
import com.renlerex.sae.util.RenlerexServiceLoader;
import com.renlerex.saf.core.ui.SafTreeTable;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.HyperlinkTableCellRenderer;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.presentationplugin.IssueDetailsView;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.smc.api.ui.views.CheckingResultsColumn;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.vecmath.Point3d;

import org.jdesktop.swingx.JXTableHeader;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A TreeTable for presenting the checking results of a Constraint
 */
@ExtensionInterface
public class ConstraintTreeTable extends SafTreeTable
{
  private static final long serialVersionUID = 1L;

  private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  /**
   * Background for unselected rows related to the current selection; the constructor's highlighter
   * pairs it with a white foreground.
   */
  private final Color LIGHT_BLUE_COLOR = new Color(165, 210, 255);

  /**
   * Last value given to setConstraint; setConstraint compares against it by reference to decide
   * whether to clear the selection, and zoomToSelectedComponents asks it for the zoom box.
   */
  private Constraint constraint = null;

  /**
   * Built once in the constructor from the custom column maps, after they are filled.
   */
  final ConstraintTreeTableModel model;
  /**
   * Supplies the plain entity icons that IssueTreeCellRenderer may combine with a state icon.
   */
  private final ItemTreeCellRenderer itemRenderer = new ItemTreeCellRenderer();
  /**
   * Icon for InformationNode rows, looked up through a resource key of the checking plugin when
   * the table is created.
   */
  private final ImageIcon informationIcon
      = Icons.getIcon(
      CheckingPlugin.getInstance().getResources().getString("ConstraintTreeTable.INFORMATION.ICON"));

  /**
   * Passed unchanged to the model on every setConstraint call, together with the hierarchy.
   */
  private final ItemFilter filter;
  /**
   * Owner of the actions that enableActions toggles; also handed to the mouse adapter.
   */
  public final ConstraintResultsPanel resultsPanel;
  private final ResultTreeHierarchy hierarchy;

  /**
   * Custom column renderers keyed by column index; getCellRenderer checks this map first, so these
   * take precedence over any type-based default.
   */
  private final Map<Integer, TableCellRenderer> customRendererMap = new HashMap<>();

  /**
   * Custom column definitions keyed by column index; the same map instance is shared with the
   * mouse adapter and the custom header, so all three see the same entries.
   */
  @SuppressFBWarnings("SE_BAD_FIELD")
  private final Map<Integer, CheckingResultsColumn> customColumnsMap = new HashMap<>();

  ConstraintTreeTable(ItemFilter inputFilter,
                      ConstraintResultsPanel inputResultsPanel,
                      ResultTreeHierarchy inputHierarchy)
  {
    // Only unselected rows can be highlighted, so selected rows keep their normal selection
    // colors.
    HighlightPredicate highlighterPredicate = (component, cellAdapter) -> {
      if (!cellAdapter.isSelected())
      {
        Object object = (IObjectTreeTableNode)getValueAt(cellAdapter.row, 0);
        return isRelatedToSelection((IObjectTreeTableNode)object);
      }
      return false;
    };
    addHighlighter(new ColorHighlighter(highlighterPredicate, LIGHT_BLUE_COLOR, Color.white));
    hierarchy = inputHierarchy;
    resultsPanel = inputResultsPanel;
    filter = inputFilter;
    // One adapter serves as the mouse, mouse motion and list selection listener, and it is given
    // the custom column map.
    RuleTreeTableMouseAdapter ruleTreeTableMouseAdapter =
        new RuleTreeTableMouseAdapter(inputResultsPanel, this, customColumnsMap);
    addMouseListener(ruleTreeTableMouseAdapter);
    addMouseMotionListener(ruleTreeTableMouseAdapter);
    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    getSelectionModel().addListSelectionListener(ruleTreeTableMouseAdapter);
    Map<Integer, CheckingResultsColumn> modelCustomColumnsMap = new HashMap<>();
    Map<Integer, String> modelCustomColumnsHeaderTextsMap = new HashMap<>();
    // Custom columns load only when result editing is licensed and at least one of the three API
    // requirements is also met; otherwise both model maps stay empty and only the built-in columns
    // exist.
    if (LicenseRequirement.CHECKING_RESULTS_EDIT.isSatisfied() &&
        LicenseRequirement.isAnySatisfied(
            LicenseRequirement.BCF_API,
            LicenseRequirement.BCF_API_BIM_PLUS,
            LicenseRequirement.BCF_API_CHECKPOINT))
    {
      // Indexes 0 to 2 hold the tree, hyperlink and viewpoint columns, so custom columns take
      // consecutive indexes from 3 in loader order; two loaded columns become 3 and 4.
      int columnIndex = 3;
      Iterable<CheckingResultsColumn> postProcessors = RenlerexServiceLoader.loadCheckingResultsColumns();
      for (CheckingResultsColumn column : postProcessors)
      {
        // A column that throws is logged and skipped; because columnIndex is advanced only at the
        // end, the next column is written at the same index.
        try
        {
          // columns with a header icon get an empty header text
          if(column.getHeaderIcon() == null)
          {
            modelCustomColumnsHeaderTextsMap.put(columnIndex, column.getHeaderText());
          }
          else
          {
            modelCustomColumnsHeaderTextsMap.put(columnIndex, "");
          }
          customRendererMap.put(columnIndex, new IconOrTextCellRenderer(column));
          customColumnsMap.put(columnIndex, column);
          modelCustomColumnsMap.put(columnIndex, column);
          columnIndex++;
        }
        catch (Throwable t)
        {
          logger.error("Error loading custom column.", t);
        }
      }
    }
    // The model gets its own copies of the definitions and header texts, so it knows which indexes
    // hold custom columns.
    model = new ConstraintTreeTableModel(modelCustomColumnsMap, modelCustomColumnsHeaderTextsMap);
    setTreeTableModel(model);
    // The header shares customColumnsMap to supply custom tooltips and header renderers.
    JTableHeader tableHeader = new CustomTableHeader(this, customColumnsMap);
    setTableHeader(tableHeader);
    setRootVisible(false);
    Icon pictureIcon = Icons.getIcon(
        CheckingPlugin.getInstance().getResources().getString("ConstraintTreeTable.SNAPSHOT.ICON"));
    Icon hyperlinkIcon = HyperlinkPlugin.getInstance().getView().getIcon();
    // Renders the tree column with state-aware icons and bold text for unread states.
    setCellRenderer(new IssueTreeCellRenderer());
    // Type-based defaults for hyperlink and viewpoint cell values; getCellRenderer uses them only
    // when no custom renderer exists for the column.
    setDefaultRenderer(Hyperlink.class, new HyperlinkTableCellRenderer());
    setDefaultRenderer(IssueViewpoint.class, new IconCellRenderer());
    TableColumnModel columnModel = getColumnModel();
    // Built-in headers: column 0 has no icon, column 1 the hyperlink icon and column 2 the
    // snapshot icon, matching the order of CustomTableHeader's tooltips.
    columnModel.getColumn(0).setHeaderRenderer(new IconHeaderRenderer(getTableHeader(), null));
    columnModel.getColumn(2).setHeaderRenderer(new IconHeaderRenderer(getTableHeader(), pictureIcon));
    columnModel.getColumn(1).setHeaderRenderer(new IconHeaderRenderer(getTableHeader(), hyperlinkIcon));

    // setup custom columns custom header renderer
    for (Map.Entry<Integer, CheckingResultsColumn> entry : customColumnsMap.entrySet())
    {
      // An icon column gets an icon header; any other column gets a label that shows its header
      // text.
      Icon headerIcon = entry.getValue().getHeaderIcon();
      if (headerIcon != null)
      {
        columnModel.getColumn(entry.getKey())
            .setHeaderRenderer(new IconHeaderRenderer(getTableHeader(), headerIcon));
      }
      else
      {
        String headerText = entry.getValue().getHeaderText();
        columnModel.getColumn(entry.getKey())
            .setHeaderRenderer((table, value, isSelected, hasFocus, row, column) -> new JLabel(headerText));
      }
    }


    // Gives the hyperlink and viewpoint icon columns a width of 21.
    setColumnWidth(1, 21, true);
    setColumnWidth(2, 21, true);
  }

  /**
   * The column argument is looked up directly in customRendererMap, whose keys are the indexes
   * assigned in the constructor; the header does not allow column reordering. With no custom
   * renderer, the superclass result is used, falling back to the Object default when it is null.
   */
  @Override
  public TableCellRenderer getCellRenderer(int row, int column)
  {
    TableCellRenderer customRenderer = customRendererMap.get(column);
    if (customRenderer != null)
    {
      return customRenderer;
    }

    TableCellRenderer renderer = super.getCellRenderer(row, column);
    if (renderer == null)
    {
      renderer = getDefaultRenderer(Object.class);
    }
    return renderer;
  }

  /**
   * Information rows and result rows that hold a ProblemGroup never match. An entity row is first
   * replaced by its problem state from the model. The row then matches if its object is in the
   * related problems of any selected problem state. This runs for each unselected row the
   * highlighter checks, so it iterates over the whole selection each time.
   */
  private boolean isRelatedToSelection(IObjectTreeTableNode rowObjectNode)
  {
    if (rowObjectNode != null
        && !(rowObjectNode instanceof InformationNode)
        && (!(rowObjectNode instanceof ResultTreeNode) || !(rowObjectNode.getUserObject() instanceof ProblemGroup)))
    {
      Object rowObject = rowObjectNode.getUserObject();
      if (rowObject instanceof Entity)
      {
        final ConstraintTreeTableModel constraintTreeTableModel = (ConstraintTreeTableModel)getTreeTableModel();
        rowObject = constraintTreeTableModel.getProblemState(rowObjectNode);
      }
      for (Object selectedRowObject : getSelectedPsis(false))
      {
        if (selectedRowObject instanceof ProblemStateInterface problemState)
        {
          Collection<?> allRelated = Issue.getAllRelatedProblems(problemState);
          if (allRelated.contains(rowObject))
          {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Linear search by unique id; returns null when no custom column has that id, including when
   * none were loaded.
   */
  @Nullable
  public Integer getCustomColumnIndex(String uniqueId)
  {
    for (Map.Entry<Integer, CheckingResultsColumn> entry : customColumnsMap.entrySet())
    {
      if (entry.getValue().getUniqueId().equals(uniqueId))
      {
        return entry.getKey();
      }
    }

    return null;
  }

  /**
   * The selection is cleared only when a different instance is set; setting the same constraint
   * again keeps the selection while the model is rebuilt.
   */
  public final void setConstraint(Constraint inputConstraint)
  {
    if (inputConstraint != constraint)
    {
      clearSelection();
    }
    this.constraint = inputConstraint;
    model.setConstraint(inputConstraint, filter, hierarchy);
    repaint();
  }

  public Constraint getConstraint()
  {
    return constraint;
  }

  /**
   * Gets the ProblemStateInterface pointed by the mouse position. The point is expected to be
   * in the component's coordinates.
   *
   * @param mouseLocation
   */
  public ProblemStateInterface getPointedProblemStateInterface(Point mouseLocation)
  {
    // Resolves the row under the point. A problem state row that is not an information node yields
    // its own state, and an entity row yields its parent problem's component state for that
    // entity. Any other row gives null.
    ProblemStateInterface returnable = null;
    int row = rowAtPoint(mouseLocation);
    IObjectTreeTableNode selected = (IObjectTreeTableNode)getValueAt(row, 0);
    if (selected != null)
    {
      Object userObject = selected.getUserObject();
      if (userObject instanceof ProblemStateInterface && !(selected instanceof InformationNode))
      {

        returnable = (ProblemStateInterface)userObject;
      }
      else if (userObject instanceof Entity)
      {
        TreeTableNode parent = selected.getParent();
        Problem problem = (Problem)((IObjectTreeTableNode)parent).getUserObject();
        returnable = problem.getComponentState((Entity)userObject);
      }
    }
    return returnable;
  }

  /**
   * Unless ignoreSelectionCount is true, a result is given only when exactly one row is selected;
   * getSelectedRow then supplies the first selected row, which is resolved as in
   * getPointedProblemStateInterface.
   */
  ProblemStateInterface getSelectedPsi(boolean ignoreSelectionCount)
  {
    ProblemStateInterface returnable = null;
    int row = -1;
    if (ignoreSelectionCount || getSelectedRowCount() == 1)
    {
      row = getSelectedRow();
    }
    if (row >= 0)
    {
      IObjectTreeTableNode selected = (IObjectTreeTableNode)getValueAt(row, 0);
      Object userObject = selected.getUserObject();
      if (userObject instanceof ProblemStateInterface && !(selected instanceof InformationNode))
      {

        returnable = (ProblemStateInterface)userObject;
      }
      else if (userObject instanceof Entity)
      {
        TreeTableNode parent = selected.getParent();
        Problem problem = (Problem)((IObjectTreeTableNode)parent).getUserObject();
        returnable = problem.getComponentState((Entity)userObject);
      }
    }
    return returnable;
  }

  /**
   * All selected states, with no viewpoint filtering and no replacement by parent issues.
   */
  public List<ProblemStateInterface> getSelectedPsis(boolean viewpointOnly)
  {
    return collectSelectedPsis(viewpointOnly, false, false);
  }

  /**
   * Each selected row is resolved like the single-row helpers, and rows that do not resolve are
   * dropped. jumpToEffectiveIssue replaces a state with its parent issue when one exists.
   * viewpointOnly keeps only states that have a viewpoint, and snapshotOnly only has an effect
   * together with it, additionally requiring a snapshot. Duplicates are not removed: two component
   * rows of one issue give that issue twice when jumping.
   */
  private List<ProblemStateInterface> collectSelectedPsis(boolean viewpointOnly,
                                                          boolean snapshotOnly,
                                                          boolean jumpToEffectiveIssue)
  {
    List<ProblemStateInterface> returnable = new ArrayList<>();

    int[] selectedRows = getSelectedRows();
    for (int selectedRow : selectedRows)
    {
      IObjectTreeTableNode selected = (IObjectTreeTableNode)getValueAt(selectedRow, 0);
      Object userObject = selected == null ? null : selected.getUserObject();
      if (userObject instanceof Entity)
      {
        TreeTableNode parent = selected.getParent();
        Problem problem = (Problem)((IObjectTreeTableNode)parent).getUserObject();
        userObject = problem.getComponentState((Entity)userObject);
      }
      else
      {
        if (userObject instanceof ProblemStateInterface && !(selected instanceof InformationNode))
        {
          // Let the user object be a ProblemStateInterface
        }
        else
        {
          userObject = null;
        }
      }

      if (userObject instanceof ProblemStateInterface currentPsi)
      {
        if (jumpToEffectiveIssue)
        {
          ProblemStateInterface issue = Problem.getParentIssue(currentPsi);
          if (issue != null)
          {
            currentPsi = issue;
          }
        }

        IssueViewpoint viewpoint = currentPsi.getIssueViewpoint();
        if (!viewpointOnly || (viewpoint != null && (!snapshotOnly || viewpoint.hasSnapshot())))
        {
          returnable.add(currentPsi);
        }
      }
    }

    return returnable;
  }

  /**
   * Depth-first walk. A group node adds its related entities, and an entity node adds itself. The
   * walk continues into every child except information nodes, so a problem row contributes all
   * entities beneath it.
   */
  private void collectEntities(MutableTreeTableNode node, HashSet<IComponent> objects)
  {
    Object userObject = node.getUserObject();
    if (userObject instanceof SGroup group)
    {
      objects.addAll(group.getRelated(Groups.class, Entity.class));
    }
    else if (userObject instanceof Entity)
    {
      objects.add((Entity)userObject);
    }

    for (Enumeration<?> children = node.children(); children.hasMoreElements(); )
    {
      MutableTreeTableNode child = (MutableTreeTableNode)children.nextElement();
      if (!(child instanceof InformationNode))
      {
        collectEntities(child, objects);
      }
    }
  }

  /**
   * Union over all selected rows; because the result is a set, an entity reached through both a
   * parent row and its own row appears once.
   */
  public HashSet<IComponent> getSelectedEntities()
  {
    int[] selectedRows = getSelectedRows();
    HashSet<IComponent> objects = new HashSet<>();
    for (int selectedRow : selectedRows)
    {
      IObjectTreeTableNode node = (IObjectTreeTableNode)getValueAt(selectedRow, 0);
      collectEntities(node, objects);
    }
    return objects;
  }

  /**
   * Only entity rows directly under a problem row count, and all other rows are ignored. Selecting
   * components c1 and c2 under problem P gives P mapped to [c1, c2], in row order.
   */
  public Map<Problem, List<Entity>> getSelectedProblemComponents()
  {
    Map<Problem, List<Entity>> problemComponents = new HashMap<>();
    int[] selectedRows = getSelectedRows();
    for (int selectedRow : selectedRows)
    {
      IObjectTreeTableNode node = (IObjectTreeTableNode)getValueAt(selectedRow, 0);
      if (node.getUserObject() instanceof Entity component)
      {
        TreeTableNode parent = node.getParent();
        if (parent != null && parent.getUserObject() instanceof Problem problem)
        {
          problemComponents.computeIfAbsent(problem, p -> new ArrayList<>());
          problemComponents.get(problem).add(component);
        }
      }
    }

    return problemComponents;
  }

  /**
   * Uses the first selected row. An information row clears the component viewer and leaves the
   * details view unchanged. With no selection, the details panel is cleared even when the view is
   * hidden.
   */
  public void showSelectedInfo()
  {
    int selectedRow = getSelectedRow();

    IssueDetailsView issueDetailsView = PresentationPlugin.getInstance().getIssueDetailsView();

    if (selectedRow >= 0)
    {
      IObjectTreeTableNode selected = (IObjectTreeTableNode)getValueAt(selectedRow, 0);
      if (selected instanceof InformationNode)
      {
        ComponentViewerPlugin.getInstance().clearView();
      }
      else
      {
        Object userObject = selected.getUserObject();

        // An object row, such as an entity, is shown in the component viewer without resolving its
        // state first.
        if (userObject instanceof IObject)
        {
          ComponentViewerPlugin.getInstance().viewComponent((IObject)userObject, false);
          TreeTableNode parent = selected.getParent();

          // The component state is fetched only for its side effects; the result is unused
          if (parent != null)
          {
            Object identifiedUserObject = ((IObjectTreeTableNode)parent).getUserObject();

            if (identifiedUserObject instanceof Problem &&
                userObject instanceof IComponent)
            {
              ((Problem)identifiedUserObject).getComponentState((Entity)userObject);
            }
          }
        }

        // The details view is refreshed only while visible, with the effective issues of all
        // selected rows that have a snapshot viewpoint.
        if (issueDetailsView.isVisible())
        {
          List<ProblemStateInterface> psis = collectSelectedPsis(true, true, true);
          issueDetailsView.getIssueDetailsViewPanel().setProblemStateInterfaces(psis.toArray(new ProblemStateInterface[0]));
        }
      }
    }
    else
    {
      issueDetailsView.getIssueDetailsViewPanel().setProblemStateInterfaces(null);
    }
  }

  /**
   * Selected problems are framed by the constraint's zoom box when getZoomBox returns true after
   * filling min and max. When no problems are selected or it returns false, the camera frames the
   * selected entities instead.
   */
  public void zoomToSelectedComponents()
  {
    Point3d min = new Point3d();
    Point3d max = new Point3d();
    Collection<Object> boxProblems = getSelectedUserObjects(false, Problem.class);

    if (!boxProblems.isEmpty() && constraint.getZoomBox(boxProblems.stream().map(Problem.class::cast).toList(), min, max))
    {
      Java3dPlugin.getInstance().getCamera().lookAtBox(min, max, true);
    }
    else
    {
      HashSet<IComponent> entities = getSelectedEntities();

      Java3dPlugin.getInstance().getCamera().lookAtComponents(entities, true);
    }
  }

  /**
   * Acts only when exactly one row is selected and its state has a viewpoint.
   */
  public void zoomToSelectedViewpoint()
  {
    ProblemStateInterface state = getSelectedPsi(false);
    if (state != null)
    {
      IssueViewpoint issueViewpoint = state.getIssueViewpoint();
      if (issueViewpoint != null)
      {
        issueViewpoint.show();
      }
    }
  }

  /**
   * Each selected state is replaced by its parent issue, if it has one, so several rows of one
   * issue count as a single issue.
   */
  public void enableActions()
  {
    List<ProblemStateInterface> selected = getSelectedPsis(false);

    boolean containsViewpoints = false;
    boolean isAnimatable = false;

    Set<ProblemStateInterface> containedIssues = new HashSet<>(selected.size());
    for (ProblemStateInterface psi : selected)
    {
      ProblemStateInterface parentIssue = Issue.getParentIssue(psi);
      if (parentIssue == null)
      {
        containedIssues.add(psi);
      }
      else
      {
        containedIssues.add(parentIssue);
      }
    }
    // Viewpoint-based actions are considered only when exactly one distinct issue is selected;
    // rows from two different issues leave both flags false.
    if (containedIssues.size() == 1)
    {
      ProblemStateInterface onePsi = containedIssues.iterator().next();
      IssueViewpoint viewpoint = onePsi.getIssueViewpoint();
      if (viewpoint != null)
      {
        containsViewpoints = viewpoint.hasSnapshot() || viewpoint.hasComments();
        isAnimatable = viewpoint.hasAnimationKeyFrame() && viewpoint.hasVisualization();
      }
    }

    ConstraintResultsPanel panel = resultsPanel;

    // Based on entities rather than rows, so a selected row with no entities beneath it disables
    // the component actions.
    boolean hasSelection = !getSelectedEntities().isEmpty();

    panel.getHighlightRejectedComponentAction().setEnabled(hasSelection);
    panel.getZoomRejectedComponentAction().setEnabled(hasSelection);
    panel.getSectionAction().setEnabled(hasSelection);

    // The three selection basket actions also require the basket edit license.
    boolean selectionBasketEdit = LicenseRequirement.SELECTION_BASKET_EDIT.isSatisfied();

    panel.getAddComponentsToSelectionAction().setEnabled(hasSelection && selectionBasketEdit);
    panel.getRemoveComponentFromSelectionAction().setEnabled(hasSelection && selectionBasketEdit);
    panel.getSetComponentsToSelectionAction().setEnabled(hasSelection && selectionBasketEdit);

    panel.getResultDetailsAction().setEnabled(hasSelection && containsViewpoints);
    // Adding a viewpoint needs only one resolvable state, regardless of entities.
    panel.getAddViewpointAction().setEnabled(!selected.isEmpty());
    panel.getMarkUnhandledAction().setEnabled(hasSelection);
    panel.getZoomToViewpointAction().setEnabled(isAnimatable);
  }

  private static final class CustomTableHeader extends JXTableHeader
  {
    private static final long serialVersionUID = 1L;

    /**
     * Tooltips for built-in model columns 0, 1 and 2, in the same order as the header icons; they
     * are resolved once when the class is initialized.
     */
    private final static String[] tooltipTexts = {
        CheckingPlugin.getInstance().getString("ConstraintTreeTable.Issue.Tooltip"),
        CheckingPlugin.getInstance().getString("ConstraintTreeTable.Hyperlink.Tooltip"),
        CheckingPlugin.getInstance().getString("ConstraintTreeTable.Viewpoint.Tooltip")};

    @SuppressFBWarnings("SE_BAD_FIELD")
    private final Map<Integer, CheckingResultsColumn> customColumnsMap;

    /**
     * Links the header to the table and fixes column order and widths so users cannot drag them.
     */
    private CustomTableHeader(IObjectTreeTable treeTable,
                              Map<Integer, CheckingResultsColumn> customColumnsMap)
    {
      super(treeTable.getColumnModel());
      this.customColumnsMap = customColumnsMap;
      setTable(treeTable);
      setReorderingAllowed(false);
      setResizingAllowed(false);
    }

    /**
     * Converts the mouse x position to a view column and then to its model index. The custom
     * column tooltip is tried first, then the built-in array; any other index gives null, which
     * means no tooltip.
     */
    @Override
    public String getToolTipText(MouseEvent event)
    {
      String text = null;
      final int columnIndexAtX = columnModel.getColumnIndexAtX(event.getPoint().x);
      int index = columnModel.getColumn(columnIndexAtX).getModelIndex();
      CheckingResultsColumn colDefinition = customColumnsMap.get(index);
      if (colDefinition != null)
      {
        text = colDefinition.getHeaderToolTip();
      }
      else if (index >= 0 && index < tooltipTexts.length)
      {
        text = tooltipTexts[index];
      }
      return text;
    }

    /**
     * A custom column gets a new IconOrTextHeaderCellRenderer on each call; other columns use
     * their own header renderer or the header's default.
     */
    public TableCellRenderer getCellRenderer(int column)
    {
      CheckingResultsColumn customColumnDefinition = customColumnsMap.get(column);
      if (customColumnDefinition != null)
      {
        return new IconOrTextHeaderCellRenderer(customColumnDefinition);
      }

      TableCellRenderer headerRenderer =
          getColumnModel().getColumn(column).getHeaderRenderer();
      return headerRenderer != null ? headerRenderer : getDefaultRenderer();
    }
  }

  /**
   * Builds the tree column icon from the row's decision state, severity or entity type, and sets
   * the font from the read state.
   */
  private class IssueTreeCellRenderer extends DefaultTreeCellRenderer
  {
    private static final long serialVersionUID = 1L;

    private final Font plainFont;
    private final Font boldFont;

    /**
     * The plain and bold fonts are derived once from a default label's font.
     */
    private IssueTreeCellRenderer()
    {
      JLabel label = new JLabel();
      plainFont = label.getFont().deriveFont(Font.PLAIN);
      boldFont = label.getFont().deriveFont(Font.BOLD);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus)
    {
      // The renderer instance is reused for every row, so the font is reset to plain each time
      // before unread states switch it to bold.
      setFont(plainFont);

      IObjectTreeTableNode node = (IObjectTreeTableNode)value;
      Object userObject = node.getUserObject();
      IObjectTreeTableNode parent = (IObjectTreeTableNode)node.getParent();
      Object parentUserObject = parent != null ? parent.getUserObject() : null;
      Icon icon = null;
      if (node instanceof InformationNode)
      {
        icon = informationIcon;
      }
      else if (userObject instanceof ProblemStateInterface psi)
      {
        // An accepted or rejected decision takes precedence over severity. Category rows use the
        // folder or category variant of the icon, and a missing severity is shown as NORMAL.
        DecisionState decision = psi.getDecisionState();
        if (decision == DecisionState.ACCEPTED || decision == DecisionState.REJECTED)
        {
          icon = userObject instanceof ProblemCategory ? decision.getFolderIcon() : decision.getIcon();
        }
        else
        {
          IssueSeverity severity = psi.getSeverity();
          if (severity == null)
          {
            severity = IssueSeverity.NORMAL;
          }
          icon = userObject instanceof ProblemCategory ? severity.getCategoryIcon() : severity.getIcon();
        }
        if (!psi.getReadState())
        {
          setFont(boldFont);
        }
      }
      else if (userObject instanceof Entity)
      {
        // An entity row shows its item icon. Under a problem, this is combined with the decision
        // icon or, failing that, the severity icon. Unlike state rows, a null severity here adds
        // no overlay rather than falling back to NORMAL.
        Entity entity = (Entity)userObject;
        icon = itemRenderer.getObjectLeafIcon(entity);
        if (parentUserObject instanceof Problem parentProblem)
        {
          Icon stateIcon = null;
          ProblemStateInterface state = parentProblem.getComponentState(entity);
          DecisionState decision = parentProblem.getDecisionState(entity);
          IssueSeverity severity = state.getSeverity();
          if (decision == DecisionState.ACCEPTED || decision == DecisionState.REJECTED)
          {
            stateIcon = decision.getIcon();
          }
          else if (severity != null)
          {
            stateIcon = severity.getIcon();
          }
          if (stateIcon != null)
          {
            icon = new CompoundIcon(stateIcon, icon);
          }
        }
      }
      // The same icon is set for open, closed and leaf so that expanding or collapsing a row does
      // not change its icon.
      setOpenIcon(icon);
      setClosedIcon(icon);
      setLeafIcon(icon);
      return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    }
  }
}
