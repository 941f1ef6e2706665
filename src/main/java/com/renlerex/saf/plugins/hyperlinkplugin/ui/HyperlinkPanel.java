/*
 * Shows hyperlinks, hyperlink templates and related objects in a multi-selection tree table, and
 * routes selection and mouse events to the hyperlink plugin. The constructor builds the model, the
 * table and the renderer and registers a selection listener. Callers then supply a root through
 * setRoot and call update, which reapplies an accept-all filter and enables find-and-replace when
 * the current model holds a hyperlink. With setPopupMenu on, each selection change enables or
 * disables the popup actions, and the menu is built lazily on the first popup. With setShowInfo
 * on, selecting an IObject row shows it in the component viewer.
 */
package com.renlerex.saf.plugins.hyperlinkplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.HyperlinksTo;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.IObjectTreeTable;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.IObjectTreeTableSelectionListener;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.core.ui.AbstractFindReplaceDialog;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.SafTreeTable;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.ClassAndIdentityFilter;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkTemplate;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;

/**
 * Shared base panel for hyperlink trees. When the instance is a HyperlinkAsLeafPanel, clicking a
 * template or showing its tooltip resolves the template against that panel's current item, so the
 * subclass changes how templates behave.
 */
@ExtensionInterface
public class HyperlinkPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Kept alongside the model's root so update can reapply the filter to it; it stays null until
     * setRoot is called, and update then skips filtering.
     */
    protected IObjectTreeTableNode root;

    /**
     * Both flags start false, so a new panel neither shows items in the component viewer, updates
     * popup actions nor opens a popup until a caller turns them on.
     */
    private boolean showInfo = false;
    private boolean showPopupMenu = false;

    protected final IObjectTreeTable treeTable;
    protected final IObjectTreeTableModel treeTableModel;
    protected final ItemTreeCellRenderer itemTreeCellRenderer;
    protected SafPopupMenu popupMenu;

    /**
     * Each action is created once per panel and shared by the popup menu, which shows it, and the
     * selection listener, which enables it.
     */
    private final RemoveHyperlinkAction removeHyperlinkAction = new RemoveHyperlinkAction();
    private final FindReplaceAction findReplaceAction = new FindReplaceAction();
    private final AssignSelectionAction assignSelectionAction = new AssignSelectionAction();
    private final UnAssignSelectionAction unAssignSelectionAction = new UnAssignSelectionAction();

    public HyperlinkPanel()
    {
        super(new BorderLayout());
        this.treeTableModel = new IObjectTreeTableModel();
        this.itemTreeCellRenderer = new HyperlinkTreeCellRenderer();

        this.treeTable = new SafTreeTable(this.treeTableModel);
        this.treeTable.setLargeModel(true);
        this.treeTable.setTreeCellRenderer(this.itemTreeCellRenderer);
        this.treeTable.setTableHeader(null);
        this.treeTable.addMouseListener(new TreeMouseListener());
        // Several rows can be selected at once, so remove, assign and unassign can act on more
        // than one hyperlink.
        this.treeTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        add(Ui.createScrollPane(this.treeTable, -1, false), BorderLayout.CENTER);

        // Registered last because addSelectionListener reaches the tree selection model of the
        // table built above.
        addSelectionListener(new SelectionChangeListener());
    }

    public void setShowInfo(boolean showInfo)
    {
        this.showInfo = showInfo;
    }

    /**
     * Only sets the flag; the menu itself is built by getPopupMenu on the first popup request.
     */
    public void setPopupMenu(boolean showPopupMenu)
    {
        this.showPopupMenu = showPopupMenu;
    }

    public void setRoot(IObjectTreeTableNode root)
    {
        // The root is stored both here and in the model so that update filters the same node the
        // table displays.
        this.root = root;
        this.treeTableModel.setRoot(root);
    }

    public IObjectTreeTableNode getRoot()
    {
        return this.root;
    }

    /**
     * Reapplies the accept-all filter so the tree reflects the root's current content, then
     * enables find-and-replace only if the current model finds a hyperlink; with no current model
     * the action keeps its previous enabled state.
     */
    public void update()
    {
        if (this.root != null)
        {
            this.root.applyFilter(ItemFilter.ACCEPT_ALL, this.treeTableModel);
            repaint();
        }

        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model != null)
        {
            this.findReplaceAction.setEnabled(model.find(Hyperlink.class) != null);
        }
    }

    public void expandAll()
    {
        this.treeTable.expandAll();
    }

    IObjectTreeTable getTreeTable()
    {
        return this.treeTable;
    }

    /**
     * Collects the entities that selected hyperlinks relate to through HyperlinksTo, plus entities
     * selected directly. The HashSet drops duplicates: selecting a link to entity A together with
     * A itself yields a single A. Double click uses the result to aim the camera.
     */
    Collection<SEntity> getSelectedEntities()
    {
        Collection<SEntity> selectedEntities = new HashSet<>();
        Collection<Hyperlink> selectedHyperlinks = this.treeTable.getSelectedUserObjects(
            false, Hyperlink.class, true);
        for (Hyperlink hyperlink : selectedHyperlinks)
        {
            selectedEntities.addAll(hyperlink.getRelated(HyperlinksTo.class, true, SEntity.class));
        }
        selectedEntities.addAll(
            this.treeTable.getSelectedUserObjects(false, SEntity.class, true));
        return selectedEntities;
    }

    /**
     * Selected hyperlinks only, without templates; the selection listener enables assign and
     * unassign only when this holds exactly one element.
     */
    Vector<Object> getSelectedHyperlinks()
    {
        return new Vector<Object>(
            this.treeTable.getSelectedUserObjects(false, Hyperlink.class, true));
    }

    /**
     * Hyperlinks come first, then templates; remove uses this list both to enable itself and to
     * decide what to delete.
     */
    Vector<Object> getSelectedHyperlinksAndTemplates()
    {
        Vector<Object> result = new Vector<>();
        result.addAll(this.treeTable.getSelectedUserObjects(false, Hyperlink.class, true));
        result.addAll(this.treeTable.getSelectedUserObjects(false, HyperlinkTemplate.class, true));

        return result;
    }

    void addSelectionListener(IObjectTreeTableSelectionListener listener)
    {
        this.treeTable.getTreeSelectionModel().addTreeSelectionListener(listener);
    }

    /**
     * Icon hook the cell renderer asks before its own default; null for any other type lets that
     * default apply. A ClassAndIdentityFilter shows the leaf icon of the class it filters on.
     */
    protected Icon getObjectIcon(Object value)
    {
        if (value instanceof ClassAndIdentityFilter)
        {
            ClassAndIdentityFilter filter = (ClassAndIdentityFilter) value;
            return this.itemTreeCellRenderer.getLeafIcon(filter.getFilterClass());
        }
        if (value instanceof Problem)
        {
            return ((Problem) value).getIcon();
        }
        if (value instanceof ProblemCategory)
        {
            return ((ProblemCategory) value).getIcon();
        }
        return null;
    }

    /**
     * Keeps the popup actions and the component viewer in step with the tree selection.
     */
    private class SelectionChangeListener extends IObjectTreeTableSelectionListener
    {
        @Override
        public void valueChanged(TreeSelectionEvent event)
        {
            // Nothing is done unless selectionChanged reports a change for the current selected
            // rows.
            if (selectionChanged(treeTable.getSelectedRows()))
            {
                if (showPopupMenu)
                {
                    Vector<Object> selectedUserObjects = getSelectedHyperlinksAndTemplates();
                    Vector<Object> selectedHyperlinks = getSelectedHyperlinks();
                    // The edit action depends on the plugin's unprotected links, not on what is
                    // selected in this panel.
                    Object[] links = HyperlinkPlugin.getInstance().getUnprotectedLinks();
                    HyperlinkPlugin.getInstance().getView().getEditHyperlinkAction().
                        setEnabled(links.length > 0);
                    // Remove is enabled for any selected hyperlink or template, while assign and
                    // unassign need exactly one hyperlink: two selected hyperlinks disable both.
                    removeHyperlinkAction.setEnabled(selectedUserObjects.size() > 0);
                    boolean singleHyperlinkSelected = (selectedHyperlinks.size() == 1);
                    assignSelectionAction.setEnabled(singleHyperlinkSelected);
                    unAssignSelectionAction.setEnabled(singleHyperlinkSelected);
                }

                if (showInfo)
                {
                    // A negative row means nothing is selected; column 0 holds the tree node. With
                    // several rows selected, only this one row's object reaches the viewer.
                    int selectedRow = treeTable.getSelectedRow();
                    if (selectedRow >= 0)
                    {
                        IObjectTreeTableNode node = (IObjectTreeTableNode) treeTable.getValueAt(
                            selectedRow, 0);
                        if (node != null)
                        {
                            Object userObject = node.getUserObject();
                            if (userObject instanceof IObject)
                            {
                                ComponentViewerPlugin.getInstance().viewComponent(
                                    (IObject) userObject, true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens links on modifier clicks, aims the 3D camera on double clicks and shows the popup
     * menu.
     */
    private final class TreeMouseListener extends PopupMenuListener
    {
        @Override
        public void mouseClicked(MouseEvent event)
        {
            try
            {
                // A single left click opens something only when Utils treats it as a multi-select
                // click, the shortcut named in the tooltip hint; a plain click just selects.
                if (event.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(event))
                {
                    if (Utils.isMultiSelectEvent(event))
                    {
                        Object clickedObject = treeTable.getUserObjectAtPoint(event.getPoint());
                        if (clickedObject instanceof Hyperlink)
                        {
                            Hyperlink hyperlink = (Hyperlink) clickedObject;
                            hyperlink.open();
                        }
                        else if ((clickedObject instanceof HyperlinkTemplate)
                                && (HyperlinkPanel.this instanceof HyperlinkAsLeafPanel))
                        {
                            // In a leaf panel a template becomes a new Hyperlink for the panel's
                            // current item, which must be an SEntity, and is opened. In other
                            // panels, or when the item is not an SEntity, a template click opens
                            // nothing.
                            HyperlinkTemplate tpl = (HyperlinkTemplate) clickedObject;
                            Item item = ((HyperlinkAsLeafPanel) HyperlinkPanel.this).getCurrentItem();
                            if (item instanceof SEntity)
                            {
                                Hyperlink hyperlink = new Hyperlink(tpl, (SEntity) item);
                                hyperlink.open();
                            }
                        }
                    }
                }
                else if (event.getClickCount() == 2)
                {
                    // Double click frames every entity found by getSelectedEntities; with an empty
                    // set the camera is left alone.
                    Collection<SEntity> entities = getSelectedEntities();
                    if (!entities.isEmpty())
                    {
                        Java3dPlugin.getInstance().getCamera().lookAtComponents(entities, true);
                    }
                }
            }
            catch (Exception e)
            {
                // Failures from opening a link or moving the camera are printed and swallowed, so
                // the base listener below still gets the event.
                e.printStackTrace();
            }

            // Passed on to the base listener after the handling above, whether or not that
            // handling failed.
            super.mouseClicked(event);
        }

        @Override
        public void showPopup(MouseEvent event)
        {
            // The popup appears only if setPopupMenu enabled it.
            if (showPopupMenu)
            {
                getPopupMenu().show(treeTable, event.getX(), event.getY());
            }
        }
    }

    /**
     * Builds the menu once, on first use: the plugin view's edit action, then remove, then assign
     * and unassign, then find-and-replace, with separators between the groups.
     */
    private SafPopupMenu getPopupMenu()
    {
        if (popupMenu == null)
        {
            popupMenu = new SafPopupMenu();
            popupMenu.add(HyperlinkPlugin.getInstance().getView().getEditHyperlinkAction());
            popupMenu.add(removeHyperlinkAction);
            popupMenu.addSeparator();
            popupMenu.add(assignSelectionAction);
            popupMenu.add(unAssignSelectionAction);
            popupMenu.addSeparator();
            popupMenu.add(findReplaceAction);
        }

        return popupMenu;
    }

    /**
     * Deletes every selected hyperlink and template through the hyperlink plugin.
     */
    private final class RemoveHyperlinkAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        protected RemoveHyperlinkAction()
        {
            super(
                RemoveHyperlinkAction.class.getSimpleName(),
                HyperlinkPlugin.getInstance().getResources(),
                LicenseRequirement.HYPERLINK_EDIT);
        }

        @Override
        public void performAction(ActionEvent event)
        {
            Vector<Object> selectedUserObjects = getSelectedHyperlinksAndTemplates();
            if (!selectedUserObjects.isEmpty())
            {
                HyperlinkPlugin plugin = HyperlinkPlugin.getInstance();
                for (Object obj : selectedUserObjects)
                {
                    // The list can hold both kinds, so each element goes to the plugin's remove
                    // method for its type; elements of any other type are ignored.
                    if (obj instanceof Hyperlink)
                    {
                        plugin.removeHyperlink((Hyperlink) obj);
                    }
                    else if (obj instanceof HyperlinkTemplate)
                    {
                        plugin.removeHyperlinkTemplate((HyperlinkTemplate) obj);
                    }
                }
            }
        }
    }

    /**
     * 'Find and replace' hyperlink action.
     */
    private final class FindReplaceAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * Find and replace dialog.
         */
        private FindReplaceDialog dialog = null;

        /**
         * Construct a new find and replace action that can be used to show the find and replace
         * dialog.
         */
        protected FindReplaceAction()
        {
            super(FindReplaceAction.class.getSimpleName(),
                HyperlinkPlugin.getInstance().getResources(),
                LicenseRequirement.HYPERLINK_EDIT);
        }

        @Override
        public void performAction(ActionEvent event)
        {
            // The dialog is created and centered on the panel only on the first call; later calls
            // reuse it, so it keeps its position and earlier entries.
            if (dialog == null)
            {
                dialog = new FindReplaceDialog();
                Ui.centerInContainer(dialog, HyperlinkPanel.this);
            }
            // Only the first hyperlink in the selection is loaded into the dialog; without a
            // selected hyperlink the dialog opens with whatever it held before.
            Collection<?> selected = treeTable.getSelectedUserObjects(false, Hyperlink.class);
            if (!selected.isEmpty())
            {
                Hyperlink hyperlink = (Hyperlink) selected.iterator().next();
                dialog.loadHyperlink(hyperlink);
            }
            dialog.setVisible(true);
        }
    }

    /**
     * Assign selection action.
     */
    private final class AssignSelectionAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * Construct with resources and properties.
         */
        protected AssignSelectionAction()
        {
            super(
                AssignSelectionAction.class.getSimpleName(),
                HyperlinkPlugin.getInstance().getResources(),
                LicenseRequirement.HYPERLINK_EDIT);
        }

        /**
         * Assigns the selected hyperlinks to the components in the global selection kept by
         * SelectionPlugin, not to anything selected in this tree.
         */
        @Override
        public void performAction(ActionEvent event)
        {
            Set<IComponent> selection = SelectionPlugin.getInstance().getSelection();
            // With an empty global selection the user gets an information message and no hyperlink
            // is changed.
            if (selection.isEmpty())
            {
                // inform user that there is nothing to assign hyperlinks to
                String title = (String) getValue(Action.NAME);
                String message = HyperlinkPlugin.getInstance().getString(
                    "HyperlinkPanel.EmptySelectionBasket");
                NoOptionPane.showMessageDialog(
                    HyperlinkPanel.this, message, title, JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                // Each selected hyperlink is assigned to every selected component using the fixed
                // filter; a tree selection without hyperlinks does nothing.
                Collection<?> selectedUserObjects = treeTable.getSelectedUserObjects(
                    false, Hyperlink.class);
                if (!selectedUserObjects.isEmpty())
                {
                    HyperlinkPlugin plugin = HyperlinkPlugin.getInstance();
                    for (Iterator<?> i = selectedUserObjects.iterator(); i.hasNext();)
                    {
                        Hyperlink hyperlink = (Hyperlink) i.next();
                        plugin.assignHyperlink(hyperlink, selection, HyperlinkFilter.FixedFilter.INSTANCE);
                    }
                }
            }
        }
    }

    /**
     * UnAssign selection action.
     */
    private final class UnAssignSelectionAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * Construct with resources and properties.
         */
        protected UnAssignSelectionAction()
        {
            super(
                UnAssignSelectionAction.class.getSimpleName(),
                HyperlinkPlugin.getInstance().getResources(),
                LicenseRequirement.HYPERLINK_EDIT);
        }

        /**
         * Mirrors assign: removes the selected hyperlinks from every component in the global
         * selection, with the same empty-selection message.
         */
        @Override
        public void performAction(ActionEvent event)
        {
            Set<IComponent> selection = SelectionPlugin.getInstance().getSelection();
            if (selection.isEmpty())
            {
                // inform user that there is nothing to unassign hyperlinks from
                String title = (String) getValue(Action.NAME);
                String message = HyperlinkPlugin.getInstance().getString(
                    "HyperlinkPanel.EmptySelectionBasket");
                NoOptionPane.showMessageDialog(
                    HyperlinkPanel.this, message, title, JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                Collection<?> selectedUserObjects = treeTable.getSelectedUserObjects(
                    false, Hyperlink.class);
                if (!selectedUserObjects.isEmpty())
                {
                    HyperlinkPlugin plugin = HyperlinkPlugin.getInstance();
                    for (Iterator<?> i = selectedUserObjects.iterator(); i.hasNext();)
                    {
                        Hyperlink hyperlink = (Hyperlink) i.next();
                        // Uses the same fixed filter as assign, so an unassign undoes the matching
                        // assign.
                        plugin.unassignHyperlink(hyperlink, selection, HyperlinkFilter.FixedFilter.INSTANCE);
                    }
                }
            }
        }
    }

    /**
     * Find and replace dialog for the hyperlinks.
     */
    private final class FindReplaceDialog
        extends AbstractFindReplaceDialog
    {
        private static final long serialVersionUID = 1L;

        /**
         * Construct a new find and replace hyperlink dialog.
         */
        public FindReplaceDialog()
        {
            super(HyperlinkPlugin.getInstance().getString("FindReplaceDialog.TITLE"), false, false, true);
        }

        /**
         * Puts the link's URL into both the find and replace boxes and selects it there, so a
         * replacement starts from the current URL.
         */
        public void loadHyperlink(Hyperlink hyperlink)
        {
            String url = hyperlink.getUrl();
            findComboBox.addItem(url);
            findComboBox.setSelectedItem(hyperlink.getUrl());
            replaceComboBox.addItem(url);
            replaceComboBox.setSelectedItem(hyperlink.getUrl());
        }

        @Override
        protected void find(String findString, boolean caseSensitive)
        {
        }

        @Override
        protected void replace(String findString, String replaceString, boolean caseSensitive)
        {
        }

        /**
         * Walks every hyperlink in the current model, asks the base dialog's getReplacedString for
         * a new URL, and updates only those that really change. A null result or an equal string
         * is skipped: of three links where one URL is unchanged, count ends at 2. Returns 0 when
         * no model is open.
         */
        @Override
        protected int replaceAll(String findString, String replaceString, boolean caseSensitive)
        {
            int count = 0;

            ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();
            SModel smodel = plugin.getCurrentModel();

            Collection<Hyperlink> changedHyperlinks = new HashSet<>();
            if (smodel != null)
            {
                for (Hyperlink hyperlink : smodel.findAll(Hyperlink.class))
                {
                    String url = hyperlink.getUrl();
                    String replacedString = getReplacedString(url);
                    if (replacedString != null && !url.equals(replacedString))
                    {
                        hyperlink.setUrl(replacedString);
                        count++;
                        changedHyperlinks.add(hyperlink);
                    }
                }

                if (count > 0)
                {
                    plugin.setModelModified(false);
                }
            }
            return count;
        }
    }

    /**
     * Renders tree cells with hyperlink-aware icons and HTML tooltips.
     */
    private final class HyperlinkTreeCellRenderer
        extends ItemTreeCellRenderer
    {
        private static final long serialVersionUID = 1L;

        /**
         * Shortcut hint shown in hyperlink tooltips.
         */
        private final String clickToolTip;

        HyperlinkTreeCellRenderer()
        {
            super();
            // Built once per renderer, with the shortcut text adapted to the platform, and
            // appended to every hyperlink tooltip.
            clickToolTip = Shortcuts.getSystemSpecificShortcutText(
                HyperlinkPlugin.getInstance().getString("HyperlinkPanel.CtrlClick"));
        }

        @Override
        public Icon getObjectIcon(Object value)
        {
            // Templates always get the plugin icon; other values try the panel's hook first and
            // fall back to the item renderer's icon when it returns null.
            if (value instanceof HyperlinkTemplate)
            {
                return HyperlinkPlugin.getInstance().getIcon();
            }

            Icon objectIcon = HyperlinkPanel.this.getObjectIcon(value);
            return (objectIcon != null) ? objectIcon : super.getObjectIcon(value);
        }

        @Override
        public String getToolTipText()
        {
            // The tooltip follows the object under the mouse cursor, not the cell this renderer
            // last painted.
            Object userObject = treeTable.getUserObjectAtMouseCursor();

            if (userObject instanceof Hyperlink)
            {
                Hyperlink hyperlink = (Hyperlink) userObject;
                // A hyperlink tooltip shows its URL as a link, followed by the bold click hint.
                return "<html><a href=\"" + hyperlink.getUrl() + "\">" + hyperlink.getUrl() +
                        "</a><br><b>" + clickToolTip + "</b></html>";
            }
            else if (userObject instanceof HyperlinkTemplate)
            {
                HyperlinkTemplate tpl = (HyperlinkTemplate) userObject;

                if (HyperlinkPanel.this instanceof HyperlinkAsLeafPanel)
                {
                    Item selectedItem =
                            ((HyperlinkAsLeafPanel) HyperlinkPanel.this).getCurrentItem();

                    if (selectedItem instanceof SEntity)
                    {
                        // In a leaf panel a template is resolved against the current SEntity; the
                        // link target comes from the template's getURL while the shown text comes
                        // from a temporary Hyperlink built for the same entity.
                        Hyperlink hyperlink = new Hyperlink(tpl, (SEntity) selectedItem);

                        return "<html><a href=\"" + tpl.getURL((SEntity) selectedItem) + "\">" +
                                hyperlink.getUrl() + "</a><br><b>" + clickToolTip + "</b></html>";
                    }
                }
                else
                {
                    // Outside leaf panels a template shows the location of its resource, but only
                    // when that resource exists.
                    Resource file = tpl.getResource();
                    if (file != null && file.exists())
                    {
                        return ResourceUtils.getPrettyLocation(file, true, true);
                    }
                }
            }

            // Every other case, including a leaf panel whose item is not an SEntity, falls back to
            // the default tooltip.
            return super.getToolTipText();
        }
    }
}
