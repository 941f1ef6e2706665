/*
 * Shows configured BCF servers in an upper table and the projects of the selected server in a
 * lower table. Each settled change of server selection starts loadProjectListAsync, which connects
 * to the server, sorts its projects and posts the rows back through SwingUtilities.invokeLater.
 * Selection changes in either table also refresh which actions are enabled. The chosen default
 * server and project live in three string fields: the renderers read them to draw the default in
 * bold, the set-as-default action writes them, commit persists them with the server list and the
 * report checkbox, and cancel reloads them from settings.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.ui;

import com.renlerex.bcf.interfaces.IProject;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorPlugin;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorSettings;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFServerInterface;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFServerState;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.FilterOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.ServerOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.rest.SscIntegrationException;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.BCFProject;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Settings panel for the BCF Connector Plugin. Lists the configured BCF servers and the projects
 * of the selected server.
 */
public final class BCFConnectorPluginSettingsPanel extends SettingsPanel
{
    private static final long serialVersionUID = 1L;
    /**
     * Taken from a fresh JLabel so that non-default rows use the look-and-feel label font, and
     * bold rows differ from them only in weight.
     */
    private static final Font defaultFont = new JLabel().getFont();
    private static final Font boldFont = defaultFont.deriveFont(Font.BOLD);

    /**
     * The actions are created as fields before the tables, because the table listeners and the
     * ServerTable enable logic refer to them.
     */
    private final SetAsDefaultProjectAction setAsDefaultProjectAction = new SetAsDefaultProjectAction();
    private final ShowConversionDialogAction showConversionDialogAction = new ShowConversionDialogAction();
    private final ShowFilterOptionsDialogAction showFilterOptionsDialogAction = new ShowFilterOptionsDialogAction();
    private final EditServerAction editServerAction = new EditServerAction();
    private final SignOffAction signOffAction = new SignOffAction();
    private final SafTable serversTable;
    private final SafTable projectsTable;
    private final JLabel serverStatusLabel = new JLabel("");
    private final JLabel projectStatusLabel = new JLabel("");
    /**
     * Server id of the pending default, compared with BCFConnectorSettings.getServerId of each
     * row. It stays empty when no default exists, which no real row id is expected to match.
     */
    private String defaultServerId = "";
    /**
     * Only meaningful together with defaultServerId: the project renderer marks a project bold
     * only while the default server is the selected one.
     */
    private String defaultProjectId = "";
    private String defaultProjectName = "";
    private final JCheckBox showSynchReportCheckbox = new JCheckBox(BCFConnectorPlugin.getInstance()
        .getString("ServerSettingsDialog.ShowSynchReportCheckbox"));
    /**
     * When true, the default, conversion, filter and report controls are left out of the layout.
     * Their actions still exist and are still enabled or disabled by the selection listeners.
     */
    private final boolean isProjectSelectionOnly;


    /**
     * Shared condition for the conversion and filter actions: both tables need a selected row and
     * the product model plugin must report a loaded model. Without a model the dialogs that use
     * the current presentation have nothing to work on.
     */
    private boolean isSelectionAndModelReady()
    {
        boolean isSelection =
            serversTable.getSelectedRowCount() > 0 && projectsTable.getSelectedRowCount() > 0;
        boolean isModel = ProductModelHandlingPlugin.getInstance().isModel();

        return isSelection && isModel;
    }


    /**
     * loadDefaults runs before the tables are created and before the first paint, so the renderers
     * can bold the stored default server from the start. The tables must exist before createPanel,
     * which wraps these same fields in scroll panes.
     */
    public BCFConnectorPluginSettingsPanel(boolean isProjectSelectionOnly)
    {
        this.isProjectSelectionOnly = isProjectSelectionOnly;
        loadDefaults();

        setName(BCFConnectorPlugin.getInstance().getString(
            "BCFConnectorPluginSettingsPanel.ServerTable.NAME"));
        setToolTipText(BCFConnectorPlugin.getInstance().getString(
            "BCFConnectorPluginSettingsPanel.ServerTable.SHORT_DESCRIPTION"));

        serversTable = createServersTable();
        projectsTable = createProjectsTable();

        setLayout(new BorderLayout());
        JPanel panel = createPanel();
        // Fixed preferred size of the inner panel, 500 by 400 pixels, so the settings dialog does
        // not shrink to the minimal height of the two scroll panes.
        panel.setPreferredSize(new Dimension(500, 400));

        add(panel, BorderLayout.CENTER);
    }


    /**
     * Returns the projects table.
     *
     * @return the BCF project table
     */
    SafTable getProjectsTable()
    {
        return projectsTable;
    }


    /**
     * Single-selection, header-less and read-only server list. Selecting a row reloads the project
     * list; a double click opens the edit dialog for the selected row.
     */
    private SafTable createServersTable()
    {
        SafTable table = new ServerTable();
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setTableHeader(null);
        table.setEditable(false);

        table.setModel(new ServersTableModel());
        table.getSelectionModel().addListSelectionListener(event -> onServerSelectionChanged(event));
        table.setDefaultRenderer(Object.class, new BCFServerTableCellRenderer());
        table.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2)
                {
                    // Passing null is enough because actionPerformed in EditServerAction reads
                    // only the current table selection and never the event.
                    editServerAction.actionPerformed(null);
                }
            }
        });

        return table;
    }


    /**
     * One-column DefaultTableModel: each row holds an IProject object, which the renderer shows
     * through its default string form. loadProjects replaces these rows each time the server
     * selection changes.
     */
    private SafTable createProjectsTable()
    {
        SafTable table = new SafTable();

        table.setModel(new DefaultTableModel(0, 1));
        table.getSelectionModel().addListSelectionListener(event -> onProjectSelectionChanged(event));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setTableHeader(null);
        table.setEditable(false);
        table.setDefaultRenderer(Object.class, new BCFProjectTableCellRenderer());

        return table;
    }


    /**
     * Resets all three fields before reading, so a missing stored default, or one without a server
     * or project, leaves empty strings rather than values from an earlier session of the panel.
     */
    private void loadDefaults()
    {
        defaultServerId = "";
        defaultProjectId = "";
        defaultProjectName = "";

        Optional<ServerOptions> options = BCFConnectorSettings.loadDefaultServerOptions();
        if (options.isPresent())
        {
            ServerOptions serverOptions = options.get();
            if (serverOptions.getServer() != null && serverOptions.getProject() != null)
            {
                defaultServerId = BCFConnectorSettings.getServerId(serverOptions.getServer());
                defaultProjectId = serverOptions.getProject().getId();
                defaultProjectName = serverOptions.getProject().getName();
            }
        }
    }


    /**
     * Two-column GridBag layout. Column 0 holds the labels and lists and takes all extra width;
     * column 1 holds the buttons. Traced rows: status label and sign-off button on row 0, servers
     * label on 1, server list on rows 2 to 5 beside add, remove and edit on 2 to 4, projects label
     * on 6, project list on rows 7 to 11, optional buttons on 8 to 11, and the project status
     * label on 12.
     */
    private JPanel createPanel()
    {
        BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();

        // Components
        JScrollPane serversScrollPane = Ui.createScrollPane(serversTable, 4);
        JScrollPane projectsScrollPane = Ui.createScrollPane(projectsTable, 8);
        JLabel serversLabel = new JLabel(
            plugin.getString("SelectProjectDialog.SERVERS"));
        JLabel projectsLabel = new JLabel(
            plugin.getString("SelectProjectDialog.PROJECTS"));

        // Add and remove reuse the row actions that SafTable provides; only their text changes and
        // their icons are removed so they match the text-only buttons below.
        JButton addButton = new JButton(serversTable.getAddRowAction());
        JButton removeButton = new JButton(serversTable.getRemoveRowAction());
        JButton editButton = new JButton(editServerAction);
        addButton.setText(plugin.getString("BCFConnectorPluginSettingsPanel.AddServerAction.NAME"));
        addButton.setIcon(null);
        removeButton.setText(plugin.getString("BCFConnectorPluginSettingsPanel.RemoveServerAction.NAME"));
        removeButton.setIcon(null);

        JButton setAsDefaultButton = new JButton(setAsDefaultProjectAction);
        JButton showConversionSettingsButton = new JButton(showConversionDialogAction);
        JButton showFilterOptionsButton = new JButton(showFilterOptionsDialogAction);
        JButton signOffButton = new JButton(signOffAction);

        signOffButton.setToolTipText(plugin.getString("BCFConnectorPluginSettingsPanel.SignOffAction.SHORT_DESCRIPTION"));

        showSynchReportCheckbox.setToolTipText(plugin.getString("ServerSettingsDialog.ShowSynchReportCheckbox.Tooltip"));
        // The checkbox shows the stored setting; it is written back only in commit and restored in
        // cancel.
        showSynchReportCheckbox.setSelected(BCFConnectorSettings.isShowSynchReport());

        // Layout
        GridBagConstraints gbcLeft = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5,
                10), 0, 0);
        GridBagConstraints gbcRight = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0);

        JPanel panel = new JPanel(new GridBagLayout());

        panel.add(serverStatusLabel, gbcLeft);
        panel.add(signOffButton, gbcRight);

        gbcLeft.gridy++;
        gbcRight.gridy++;

        panel.add(serversLabel, gbcLeft);
        gbcLeft.gridy++;
        gbcRight.gridy++;

        gbcLeft.gridheight = 2;
        gbcLeft.weighty = 1.0;

        // The server list spans four rows so the add, remove and edit buttons beside it stay at
        // the top while weighty 1.0 lets the list grow vertically.
        gbcLeft.gridheight = 4;
        panel.add(serversScrollPane, gbcLeft);

        panel.add(addButton, gbcRight);
        gbcLeft.gridy++;
        gbcRight.gridy++;

        panel.add(removeButton, gbcRight);
        gbcLeft.gridy++;
        gbcRight.gridy++;

        panel.add(editButton, gbcRight);
        // Weight and height are reset before the projects label, otherwise the label would also
        // stretch and span several rows.
        gbcLeft.weighty = 0.0;
        gbcLeft.gridheight = 1;
        gbcRight.gridy++;
        gbcLeft.gridy++;

        // This extra advance leaves row 5 as a gap between the server block and the projects
        // label, which lands on row 6.
        gbcLeft.gridy++;
        gbcRight.gridy++;

        panel.add(projectsLabel, gbcLeft);
        gbcLeft.gridy++;

        // The project list spans rows 7 to 11, giving enough height for the optional buttons and
        // checkbox stacked beside it.
        gbcLeft.gridheight = 5;
        gbcLeft.weighty = 1.0;
        gbcRight.gridy++;

        panel.add(projectsScrollPane, gbcLeft);

        if (!isProjectSelectionOnly)
        {
            // Advances the right column one row past the top of the project list, so the first
            // button starts on row 8.
            gbcRight.gridy++;

            panel.add(setAsDefaultButton, gbcRight);
            gbcRight.gridy++;

            panel.add(showConversionSettingsButton, gbcRight);
            gbcRight.gridy++;

            panel.add(showFilterOptionsButton, gbcRight);
            gbcRight.gridy++;

            panel.add(showSynchReportCheckbox, gbcRight);
            gbcRight.gridy++;
        }

        gbcLeft.weighty = 0.0;
        // Placed directly below the five rows of the project list, row 7 plus 5 giving row 12.
        // This holds whether or not the optional buttons were added, because it depends only on
        // gbcLeft.
        gbcLeft.gridy = gbcLeft.gridy + 5;
        panel.add(projectStatusLabel, gbcLeft);

        return panel;
    }


    /**
     * Persists the report checkbox, the server list and the default. The default is saved only if
     * its server id still matches a row in the table and both project id and name are set.
     * Example: when the default server was removed from the list, findDefaultServer is empty, so
     * the fields are cleared and the stored default is removed. Always returns true.
     */
    @Override
    public boolean commit()
    {
        BCFConnectorSettings.setShowSynchReport(showSynchReportCheckbox.isSelected());
        Optional<ServerInfo> serverInfo = findDefaultServer();
        Optional<BCFProject> projectInfo = getDefaultProject();

        // The servers are saved before the default, so the stored default refers to a server in
        // the list just written.
        BCFConnectorSettings.saveServers(((ServersTableModel)serversTable.getModel()).getServers());

        if (serverInfo.isPresent() && projectInfo.isPresent())
        {
            BCFConnectorSettings.saveDefaultServerAndProject(serverInfo.get(), projectInfo.get());
        } else
        {
            defaultServerId = "";
            defaultProjectId = "";
            defaultProjectName = "";
            BCFConnectorSettings.removeDefaultServerAndProject();
        }
        return true;
    }


    /**
     * Builds options from the current selection instead of the stored default. The project is
     * copied into a new BCFProject holding only its id and name. Empty if either table has no
     * selected row.
     */
    Optional<ServerOptions> getSelectedServerOptions()
    {
        int activeServerId = serversTable.getSelectedRow();
        int activeProjectId = projectsTable.getSelectedRow();
        if (activeServerId != -1
            && activeProjectId != -1)
        {
            // We have selected a project on a server.
            ServerInfo serverInfo = (ServerInfo)serversTable.getValueAt(activeServerId, 0);

            IProject iProject = (IProject)projectsTable.getValueAt(activeProjectId, 0);
            BCFProject bcfProject = new BCFProject();
            bcfProject.setId(iProject.getProjectId());
            bcfProject.setName(iProject.getProjectName());

            return Optional.of(new ServerOptions(serverInfo, bcfProject));
        } else
        {
            return Optional.empty();
        }
    }


    /**
     * Throws away pending changes: the default fields and checkbox are reread from settings and
     * the server list gets a fresh ServersTableModel. JTable.setModel keeps the selection model,
     * so the server selection listener stays attached.
     */
    @Override
    public void cancel()
    {
        loadDefaults();

        showSynchReportCheckbox.setSelected(BCFConnectorSettings.isShowSynchReport());

        serversTable.setModel(new ServersTableModel());

        super.cancel();
    }


    /**
     * Looks up the default by id among the servers in the table, so a default whose server is no
     * longer listed yields empty. When several rows share an id, the first one is used.
     */
    private Optional<ServerInfo> findDefaultServer()
    {
        return ((ServersTableModel)serversTable.getModel()).getServers().stream()
            .filter(server -> BCFConnectorSettings.getServerId(server).equals(defaultServerId)).findFirst();
    }


    /**
     * Used by the project renderer so a project is drawn bold only in the list of the default
     * server. Another server can have a project with the same id, and that project must not be
     * marked as default.
     */
    private boolean isDefaultServerSelected()
    {
        int activeServerId = serversTable.getSelectedRow();
        if (defaultServerId != null && activeServerId != -1)
        {
            ServerInfo serverInfo = (ServerInfo)serversTable.getValueAt(activeServerId, 0);
            return defaultServerId.equals(BCFConnectorSettings.getServerId(serverInfo));
        }

        return false;
    }


    /**
     * Empty unless both id and name are non-empty, so a default loaded without a project, or
     * cleared by commit, is never saved.
     */
    private Optional<BCFProject> getDefaultProject()
    {
        if (defaultProjectId != null && !"".equals(defaultProjectId) && defaultProjectName != null
            && !"".equals(defaultProjectName))
        {
            BCFProject project = new BCFProject();
            project.setId(defaultProjectId);
            project.setName(defaultProjectName);
            return Optional.of(project);
        } else
        {
            return Optional.empty();
        }
    }


    /**
     * Marks the selected server and project as the pending default. It changes only the fields and
     * the bold rendering; nothing is stored until commit, and cancel reverts it.
     */
    private final class SetAsDefaultProjectAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        protected SetAsDefaultProjectAction()
        {
            super(
                "SetAsDefaultProjectAction",
                BCFConnectorPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
        }


        @Override
        public void performAction(ActionEvent event)
        {
            performSetDefault();
        }


        private void performSetDefault()
        {
            int serverRow = serversTable.getSelectedRow();
            int projectRow = projectsTable.getSelectedRow();

            if (serverRow != -1
                && projectRow != -1)
            {
                setDefaultSelection(serverRow, projectRow);
            }
        }


        /**
         * Also called from loadProjects with rows 0 and 0 to pick the only project of the only
         * server automatically. The repaint makes both renderers redraw the new default in bold.
         */
        private void setDefaultSelection(int serverRow, int projectRow)
        {
            ServerInfo serverInfo = (ServerInfo)serversTable.getValueAt(serverRow, 0);
            IProject project = (IProject)projectsTable.getValueAt(projectRow, 0);

            defaultServerId = BCFConnectorSettings.getServerId(serverInfo);
            defaultProjectId = project.getProjectId();
            defaultProjectName = project.getProjectName();

            BCFConnectorPluginSettingsPanel.this.repaint();
        }


        /**
         * Called from both selection listeners; it needs a selected row in each table but no
         * loaded model.
         */
        private void updateEnabledState()
        {
            setEnabled(serversTable.getSelectedRowCount() > 0
                && projectsTable.getSelectedRowCount() > 0);
        }
    }


    /**
     * Shows BCF conversion settings for the selected server and project in {@link ConversionDialog}.
     */
    private final class ShowConversionDialogAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        protected ShowConversionDialogAction()
        {
            super(
                "ShowConversionDialogAction",
                BCFConnectorPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
             
        }


        /**
         * Acts only when both rows are selected, a model is loaded and a presentation is open,
         * because the conversion options are loaded for the current presentation. Options are
         * stored for the project id only after the dialog closes with OK; any other button
         * discards the edits.
         */
        @Override
        public void performAction(ActionEvent event)
        {
            int activeServerId = serversTable.getSelectedRow();
            int activeProjectId = projectsTable.getSelectedRow();

            boolean isModel = ProductModelHandlingPlugin.getInstance().isModel();

            Presentation presentation =
                PresentationPlugin.getInstance().getPanel().getCurrentPresentation();

            if (activeServerId != -1
                && activeProjectId != -1 && isModel
                && presentation != null)
            {
                ServerInfo serverInfo = (ServerInfo)serversTable.getValueAt(activeServerId, 0);
                ServerInfo.ServerType serverType = serverInfo.getServerType();

                // The server implementation is chosen by the type of the selected ServerInfo, so
                // each server kind supplies its own conversion options.
                BCFServerInterface server =
                    BCFConnectorPlugin.getInstance().getServer(serverType);

                IProject project = (IProject)projectsTable.getValueAt(activeProjectId, 0);
                String projectId = project.getProjectId();
                var conversionSettings =
                    ConversionDialogFactory.loadConversionOptions(server, projectId, presentation);

                ConversionDialog conversionDialog =
                    ConversionDialogFactory.createConversionDialog(conversionSettings);

                ConversionDialog.show(conversionDialog);

                if (conversionDialog.getButton() == ConversionDialog.OK_BUTTON)
                {
                    ConversionDialogFactory.storeConversionOptions(projectId, conversionDialog);
                }
            }
        }


        /**
         * Stricter than the set-as-default check: it also requires a model and an open
         * presentation, matching the guard in performAction.
         */
        private void updateEnabledState()
        {
            setEnabled(isSelectionAndModelReady()
                && PresentationPlugin.getInstance().getPanel().getCurrentPresentation() != null);

        }
    }


    /**
     * Shows filter options for the selected server and project in the
     * {@link FilterOptions}.
     */
    private final class ShowFilterOptionsDialogAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        protected ShowFilterOptionsDialogAction()
        {
            super(
                "ShowFilterOptionsDialogAction",
                BCFConnectorPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);

        }


        @Override
        public void performAction(ActionEvent event)
        {
            // Checked again here because the enabled state is refreshed only on selection changes,
            // and the model may be closed in the meantime.
            if (isSelectionAndModelReady())
            {
                int serverId = serversTable.getSelectedRow();
                ServerInfo serverInfo = (ServerInfo)serversTable.getValueAt(serverId, 0);
                ServerInfo.ServerType serverType = serverInfo.getServerType();
                BCFServerInterface server = BCFConnectorPlugin.getInstance().getServer(serverType);

                int projectId = projectsTable.getSelectedRow();
                IProject project = (IProject)projectsTable.getValueAt(projectId, 0);
                String projectIdString = project.getProjectId();

                FilterOptions.show(server, projectIdString);
            }
        }
    }


    /**
     * Shared renderer that bolds the default entry. Subclasses decide which value counts as the
     * default.
     */
    private abstract class BCFTableCellRenderer extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        protected abstract boolean isDefaultItem(Object value);


        @Override
        public Component getTableCellRendererComponent(
            JTable table,
            Object object,
            boolean selected,
            boolean focused,
            int row,
            int column)
        {
            super.getTableCellRendererComponent(table, object, selected, focused, row, column);

            // Set after calling super, because DefaultTableCellRenderer resets the font to the
            // table font during that call and would undo the bold.
            Font font = isDefaultItem(object) ? boldFont : defaultFont;
            setFont(font);

            return this;
        }
    }


    /**
     * Draws each server in bold when it is the default and adds a state indicator painted over the
     * normal label.
     */
    private final class BCFServerTableCellRenderer extends BCFTableCellRenderer
    {
        private static final long serialVersionUID = 1L;
        private final ServerStatePainter serverStatePainter = new ServerStatePainter();


        @Override
        public Component getTableCellRendererComponent(
            JTable table,
            Object object,
            boolean selected,
            boolean focused,
            int row,
            int column)
        {
            // The renderer is one component stamped for every row, so the painter state must be
            // set for this row's server before the label is prepared and painted.
            updateServerState(object);
            return super.getTableCellRendererComponent(table, object, selected, focused, row, column);
        }


        private void updateServerState(Object object)
        {
            // Non-server values fall back to SETUP_NOT_DONE, so the painter always has a state to
            // draw.
            BCFServerState state = BCFServerState.SETUP_NOT_DONE;
            if (object instanceof ServerInfo)
            {
                ServerInfo serverInfo = (ServerInfo)object;
                ServerInfo.ServerType serverType = serverInfo.getServerType();
                state = BCFConnectorPlugin.getInstance().getServer(serverType)
                    .getServerState(serverInfo);
            }

            serverStatePainter.setState(state);
        }


        @Override
        protected boolean isDefaultItem(Object object)
        {
            if (object instanceof ServerInfo && defaultServerId != null)
            {
                ServerInfo serverInfo = (ServerInfo)object;
                return defaultServerId.equals(BCFConnectorSettings.getServerId(serverInfo));
            }

            return false;
        }


        @Override
        protected void paintComponent(Graphics graphics)
        {
            super.paintComponent(graphics);
            // Painted after the label so the state indicator is drawn on top of the label text and
            // background.
            serverStatePainter.paint(this, (Graphics2D)graphics);
        }
    }


    private final class BCFProjectTableCellRenderer extends BCFTableCellRenderer
    {
        private static final long serialVersionUID = 1L;


        /**
         * Requires the default server to be selected as well as a matching project id; see
         * isDefaultServerSelected.
         */
        @Override
        protected boolean isDefaultItem(Object object)
        {
            if (isDefaultServerSelected() && object instanceof IProject
                && defaultProjectId != null)
            {
                IProject project = (IProject)object;
                return defaultProjectId.equals(project.getProjectId());
            }

            return false;
        }
    }


    /**
     * Server table whose new rows come from ServerDialog instead of an empty row, and which keeps
     * the edit and sign-off actions enabled to match the table.
     */
    private final class ServerTable extends SafTable
    {
        private static final long serialVersionUID = 1L;


        /**
         * Returns a one-element row holding the new ServerInfo, or null when the dialog is not
         * confirmed with OK, gives no server, or raises an SscIntegrationException that has
         * already been shown to the user.
         */
        @Override
        public Vector<Object> getDataRow()
        {
            ServerInfo defaultServerInfo = null;
            // Prefill the dialog with a default server when the list of servers is empty
            if (serversTable.getRowCount() == 0)
            {
                defaultServerInfo = new ServerInfo(
                    "", "", "https://join.bimcollab.com", "BIMCOLLAB");
                defaultServerInfo.setName("join.bimcollab.com");
            }

            try
            {
                ServerDialog serverInfoDialog = new ServerDialog(defaultServerInfo);
                Ui.centerInContainer(serverInfoDialog, BCFConnectorPluginSettingsPanel.this);
                serverInfoDialog.setVisible(true);

                if (serverInfoDialog.getButton() == ServerDialog.OK_BUTTON)
                {
                    ServerInfo newServerInfo = serverInfoDialog.getServerInfo();
                    if (newServerInfo != null)
                    {
                        Vector<Object> data = new Vector<>(1);
                        data.add(newServerInfo);
                        return data;
                    }
                }
            } catch (SscIntegrationException e)
            {
                ServerDialog.showServerErrorDialog(e);
            }

            return null;
        }


        /**
         * Edit needs a selected server; sign-off needs only at least one server, because its
         * dialog can work without a preselection.
         */
        @Override
        public void setEnableStates(boolean states)
        {
            super.setEnableStates(states);

            editServerAction.setEnabled(this.getSelectedRow() != -1);
            signOffAction.setEnabled(getModel().getRowCount() > 0);
        }
    }


    /**
     * Shows the edit server dialog for selected server.
     */
    private class EditServerAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        EditServerAction()
        {
            super(
                "BCFConnectorPluginSettingsPanel.EditServerAction",
                BCFConnectorPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
        }


        @Override
        public void actionPerformed(ActionEvent event)
        {
            int row = serversTable.getSelectedRow();
            if (row != -1)
            {
                ServerInfo serverInfo = (ServerInfo)serversTable.getValueAt(row, 0);
                try
                {
                    ServerDialog dialog = new ServerDialog(serverInfo);
                    Ui.centerInContainer(dialog, BCFConnectorPluginSettingsPanel.this);
                    dialog.setVisible(true);

                    // The table row itself is not replaced; after OK the panel is repainted to
                    // show the server's updated name and state, and the projects are fetched again
                    // with the edited settings.
                    if (dialog.getButton() == ServerDialog.OK_BUTTON)
                    {
                        // Refresh the panel and reload the project list of the edited server
                        BCFConnectorPluginSettingsPanel.this.repaint();
                        loadProjectListAsync();
                    }
                } catch (SscIntegrationException e)
                {
                    ServerDialog.showServerErrorDialog(e);
                }
            }
        }
    }


    /**
     * Shows a dialog for signing off from the BCF servers.
     */
    private class SignOffAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        protected SignOffAction()
        {
            super(
                "BCFConnectorPluginSettingsPanel.SignOffAction",
                BCFConnectorPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
        }


        @Override
        public void actionPerformed(ActionEvent event)
        {
            showSignOffDialog();
        }


        /**
         * Passes every listed server to the dialog and preselects the selected one, or none when
         * nothing is selected.
         */
        private void showSignOffDialog()
        {
            List<ServerInfo> servers = new ArrayList<>();
            for (int i = 0; i < serversTable.getRowCount(); i++)
            {
                servers.add((ServerInfo)serversTable.getValueAt(i, 0));
            }

            ServerInfo serverToSignOff = null;
            int serverRow = serversTable.getSelectedRow();
            if (serverRow != -1)
            {
                serverToSignOff = (ServerInfo)serversTable.getValueAt(serverRow, 0);
            }

            SignOffDialog dialog = new SignOffDialog(servers, serverToSignOff);
            Ui.centerInContainer(dialog, BCFConnectorPluginSettingsPanel.this);
            dialog.setVisible(true);

            // After sign-off the server state icons may change, so the panel is repainted. The
            // project list is cleared because it belonged to a session that may now be closed.
            if (dialog.getButton() == SignOffDialog.OK_BUTTON)
            {
                BCFConnectorPluginSettingsPanel.this.repaint();
                clearProjectList();
            }
        }
    }


    private void onProjectSelectionChanged(ListSelectionEvent event)
    {
        // Reacts only once a selection change has settled, so a drag across rows does not trigger
        // several updates.
        if (!event.getValueIsAdjusting())
        {
            setAsDefaultProjectAction.updateEnabledState();
            showConversionDialogAction.updateEnabledState();
            // The filter action has no updateEnabledState of its own, so its condition is set
            // inline here.
            showFilterOptionsDialogAction.setEnabled(isSelectionAndModelReady());
        }
    }


    private void onServerSelectionChanged(ListSelectionEvent event)
    {
        if (!event.getValueIsAdjusting())
        {
            setAsDefaultProjectAction.updateEnabledState();
            showConversionDialogAction.updateEnabledState();
            showFilterOptionsDialogAction.setEnabled(isSelectionAndModelReady());
            // Every settled server selection change, including a deselection, starts a new fetch;
            // loadProjects clears the list and returns early when no row is selected.
            loadProjectListAsync();
        }
    }


    /**
     * The worker's construct sets the application class loader as the context loader before
     * loadProjects runs, so server code that loads classes by context finds the plugin classes.
     * Table changes made by loadProjects are posted back through SwingUtilities.invokeLater.
     */
    private void loadProjectListAsync()
    {
        SwingWorker worker = new SwingWorker("Load Project List")
        {
            @Override
            public Object construct()
            {
                Thread.currentThread().setContextClassLoader(Application.getClassLoader());
                loadProjects();
                return null;
            }
        };

        worker.start();
    }


    private void loadProjects()
    {
        // The clear is posted to the event queue before the fill posted later, and invokeLater
        // keeps their order, so the old list disappears before the new rows arrive.
        clearProjectList();

        int index = serversTable.getSelectedRow();
        if (index != -1)
        {
            ServerInfo serverInfo = (ServerInfo)serversTable.getValueAt(index, 0);

            BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();
            try
            {
                // Connect runs before getProjectList on the same server implementation; a failure
                // in either throws SscIntegrationException and leaves the list empty.
                plugin.getServer(serverInfo.getServerType()).connect(serverInfo);
                ArrayList<IProject> projects = new ArrayList<>();
                plugin.getServer(serverInfo.getServerType()).getProjectList(projects);

                // Sorted before being handed to the event thread, so the list is filled already in
                // order.
                Collections.sort(projects, new ProjectComparator());

                SwingUtilities.invokeLater(() -> {
                    int currentServerIndex = serversTable.getSelectedRow();
                    if (currentServerIndex != -1)
                    {
                        ServerInfo currentServerInfo =
                            (ServerInfo)serversTable.getValueAt(currentServerIndex, 0);

                        // Cautionary safety check for multithreading hazard where the server
                        // selection has been changed while we place the result.
                        if (currentServerInfo == serverInfo)
                        {
                            DefaultTableModel model = (DefaultTableModel)projectsTable.getModel();
                            model.getDataVector().clear();

                            for (IProject project : projects)
                            {
                                model.addRow(new Object[] {project});
                            }

                            // If only one server and one project is available, select it as the
                            // default project.
                            if (serversTable.getRowCount() == 1 && projectsTable.getRowCount() == 1)
                            {
                                setAsDefaultProjectAction.setDefaultSelection(0, 0);
                            }
                        }
                    }
                });
            } catch (SscIntegrationException e)
            {
                // The error dialog is posted to the event thread like the table changes, instead
                // of being shown from the worker.
                final SscIntegrationException finalE = e;
                SwingUtilities.invokeLater(() -> {
                    ServerDialog.showServerErrorDialog(finalE);
                });
            }
        }

    }


    /**
     * Posted through invokeLater so it can be called from the worker. fireTableStructureChanged
     * tells the table that the rows were removed directly from the data vector.
     */
    private void clearProjectList()
    {
        SwingUtilities.invokeLater(() -> {
            DefaultTableModel model = (DefaultTableModel)projectsTable.getModel();
            model.getDataVector().clear();
            model.fireTableStructureChanged();
        });
    }
}
