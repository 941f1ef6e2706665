/*
 * Shows the resources of several providers in a two-level tree table, with providers as branches
 * and their resources as leaves, above Open and Cancel buttons. The root node's children are the
 * copied provider list, and each provider node asks its provider for the resources that match
 * resourceFilter. Both levels sort the "Preinstalled Resources" entry first and the rest by
 * case-insensitive name. Double-click and Enter press the Open button only when a resource row is
 * selected, and both buttons report to the listeners given to addActionListener.
 * getSelectedResources returns the Resource user objects of the selected rows and skips provider
 * rows.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceProvider;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.IObjectTreeTableLeafNode;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PreinstalledResourceProvider;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Panel UI for displaying a list of resources.
 */
final class ResourceListPanel implements ResourceProviderUI {

    /**
     * A copy of the caller's list, taken at construction, which the root node returns as its
     * children.
     */
    private final List<ResourceProvider> providers;
    /**
     * Passed to each provider's getResources and to the icon lookup in the renderer.
     */
    private final String resourceFilter;

    private final SafTreeTable treeTable = new SafTreeTable();
    private final JButton cancelButton = new JButton(SaeRes.getString("CANCEL"));
    private final JButton openButton = new JButton(SaeRes.getString("OPEN"));

    private final Component panel;

    ResourceListPanel(final List<ResourceProvider> providers, final String resourceFilter) {
        this.providers = new ArrayList<>(providers);
        this.resourceFilter = resourceFilter;

        // These strings equal JFileChooser's APPROVE_SELECTION and CANCEL_SELECTION commands, so a
        // listener sees the same commands from this panel as from a file chooser tab.
        this.cancelButton.setActionCommand("CancelSelection");
        this.openButton.setActionCommand("ApproveSelection");

        this.treeTable.setRowSelectionAllowed(true);
        this.treeTable.setTableHeader(null);
        this.treeTable.setColumnSelectionAllowed(false);

        final RootNode rootNode = new RootNode();
        this.treeTable.setTreeTableModel(new IObjectTreeTableModel(rootNode));
        // Leaves holding a Resource get the icon mapped from resourceFilter and the name, and
        // preinstalled resources show their display name. A branch holding the preinstalled
        // provider shows that provider's display name.
        this.treeTable.setTreeCellRenderer(new DefaultTreeCellRenderer() {

            private static final long serialVersionUID = 1L;

            @Override
            public Component getTreeCellRendererComponent(final JTree tree,
                                                          final Object value,
                                                          final boolean sel,
                                                          final boolean expanded,
                                                          final boolean leaf,
                                                          final int row,
                                                          final boolean hasFocus) {
                // The default label, icon and colours are set first, so the branches below only
                // override them.
                super.getTreeCellRendererComponent(
                        tree, value, sel, expanded, leaf, row, hasFocus);
                if (value instanceof IObjectTreeTableLeafNode) {
                    final IObjectTreeTableLeafNode node = (IObjectTreeTableLeafNode)value;
                    final Object userObject = node.getUserObject();
                    if (userObject instanceof Resource) {
                        final Resource resource = (Resource)userObject;
                        final Icon icon =
                                SafOpenDialog.getResourceIcon(resourceFilter, resource.getName());
                        if (icon != null) {
                            setIcon(icon);
                        }
                        if ("Preinstalled Resources".equals(resource.getResourceProviderName())) {
                            setText(PreinstalledResourceProvider.getDisplayName(resource));
                        }
                    }
                    return this;
                } else if (value instanceof IObjectTreeTableNode) {
                    final IObjectTreeTableNode node = (IObjectTreeTableNode)value;
                    final Object userObject = node.getUserObject();
                    if (userObject instanceof PreinstalledResourceProvider) {
                        setText(PreinstalledResourceProvider.getDisplayName());
                    }
                }
                return this;
            }
        });

        this.panel = createPanel();

        this.treeTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                // A double-click on a provider row selects no Resource, so nothing opens.
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
                    if (!getSelectedResources().isEmpty()) {
                        openButton.doClick();
                    }
                }
            }
        });

        // Fully expanded only when fewer than 20 leaves are counted, so long lists do not fill the
        // view at once.
        if (rootNode.countLeafs(true) < 20) {
            this.treeTable.expandAll();
        }

        // Registered in the ancestor-of-focused map so Enter works while the table or a component
        // inside it has focus.
        this.treeTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
        this.treeTable.getActionMap().put("Enter", new AbstractAction() {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(final ActionEvent e) {
                if (!getSelectedResources().isEmpty()) {
                    openButton.doClick();
                }
            }
        });
    }

    /**
     * Create the panel for this component. The panel includes the table and the buttons.
     *
     * @return the panel
     */
    private JPanel createPanel() {
        // Row 0 holds the scrolling table across both columns with full weight, so it takes all
        // extra space. Row 1 holds the two buttons.
        final JPanel panel = new JPanel(new GridBagLayout());

        panel.add(Ui.createScrollPane(treeTable),
                  new GridBagConstraints(0,
                                         0,
                                         2,
                                         1,
                                         1.0,
                                         1.0,
                                         GridBagConstraints.NORTHWEST,
                                         GridBagConstraints.BOTH,
                                         new Insets(10, 10, 0, 10),
                                         0,
                                         0));

        // Add Bottom Row buttons
        panel.add(openButton,
                  new GridBagConstraints(0,
                                         1,
                                         1,
                                         1,
                                         1.0,
                                         0.0,
                                         GridBagConstraints.SOUTHEAST,
                                         GridBagConstraints.NONE,
                                         new Insets(10, 10, 10, 0),
                                         0,
                                         0));

        // Cancel has no weight, so column 1 stays at the button's width, with a 5-pixel gap after
        // Open.
        panel.add(cancelButton,
                  new GridBagConstraints(1,
                                         1,
                                         1,
                                         1,
                                         0.0,
                                         0.0,
                                         GridBagConstraints.SOUTHEAST,
                                         GridBagConstraints.NONE,
                                         new Insets(10, 5, 10, 10),
                                         0,
                                         0));

        return panel;
    }

    @Override
    public String getName() {
        return Application.getResources().getString("SafOpenDialog.Resources");
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    @Override
    public void setMultiSelectionEnabled(final boolean multiSelection) {
        if (multiSelection) {
            treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        } else {
            treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

    @Override
    public void addActionListener(final ActionListener listener) {
        // Both buttons share each listener; the action commands set in the constructor tell them
        // apart.
        cancelButton.addActionListener(listener);
        openButton.addActionListener(listener);
    }

    @Override
    public List<Resource> getSelectedResources() {
        final int[] selectedRows = treeTable.getSelectedRows();
        if (selectedRows.length <= 0) {
            // No selected rows gives an empty immutable list.
            return Collections.emptyList();
        }

        final List<Resource> resources = new ArrayList<>();
        for (final int row : selectedRows) {
            // Column 0 holds the tree node itself; provider rows are skipped because their user
            // object is not a Resource.
            final IObjectTreeTableNode node = (IObjectTreeTableNode) treeTable.getValueAt(row, 0);
            if (node.getUserObject() instanceof Resource) {
                resources.add((Resource) node.getUserObject());
            }
        }
        return resources;
    }

    @Override
    public void handleTabSelected(final JRootPane rootPane) {
        rootPane.setDefaultButton(openButton);
    }

    /**
     * Has no user object of its own; create wraps each provider from getChildren in a
     * ProviderNode.
     */
    private final class RootNode extends IObjectTreeTableNode {

        private RootNode() {
            super(null);
        }

        @Override
        protected IObjectTreeTableNode create(final Object userObject) {
            return new ProviderNode((ResourceProvider) userObject);
        }

        @Override
        protected Collection getChildren() {
            return providers;
        }

        @Override
        protected Comparator<?> getComparator() {
            // The preinstalled provider always sorts first, then the rest by name ignoring case,
            // for example "Preinstalled Resources", "Cloud", "local".
            return (item1, item2) -> {
                final String name1 = ((ResourceProvider)item1).getName();
                if ("Preinstalled Resources".equals(name1)) {
                    return -1;
                }
                final String name2 = ((ResourceProvider)item2).getName();
                if ("Preinstalled Resources".equals(name2)) {
                    return 1;
                }
                return name1.compareToIgnoreCase(name2);
            };
        }
    }

    /**
     * create wraps each resource its provider returns in a leaf node, so the tree stops at two
     * levels.
     */
    private final class ProviderNode extends IObjectTreeTableNode {

        private ProviderNode(final ResourceProvider provider) {
            super(provider);
        }

        @Override
        protected IObjectTreeTableNode create(final Object userObject) {
            return new IObjectTreeTableLeafNode(userObject);
        }

        @Override
        protected Collection getChildren() {
            return ((ResourceProvider)getUserObject()).getResources(resourceFilter);
        }

        @Override
        protected Comparator<?> getComparator() {
            // Sorts by the text the renderer shows, so preinstalled resources are ordered by their
            // display names, not their raw names.
            return (item1, item2) -> {
                final String name1 = displayText(item1);
                if ("Preinstalled Resources".equals(name1)) {
                    return -1;
                }
                final String name2 = displayText(item2);
                if ("Preinstalled Resources".equals(name2)) {
                    return 1;
                }
                return name1.compareToIgnoreCase(name2);
            };
        }

        /**
         * Gives the display name for resources from the preinstalled provider and the plain name
         * for other resources. Other objects give toString, and null gives null.
         */
        private static String displayText(final Object o) {
            if (o instanceof Resource) {
                final Resource resource = (Resource)o;
                return "Preinstalled Resources".equals(resource.getResourceProviderName())
                        ? PreinstalledResourceProvider.getDisplayName(resource) : resource.getName();
            }
            return o != null ? o.toString() : null;
        }
    }
}
