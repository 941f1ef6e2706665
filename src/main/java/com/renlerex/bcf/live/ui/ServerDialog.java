/*
 * Modal dialog that edits a Server's name, URL and unique id, filled from the given Server or from
 * the entry picked in a combo of BCF servers, and that can test a login against the typed URL.
 * Document listeners on both text fields keep the OK and test buttons enabled only while the name
 * and URL are both non-blank. Picking a combo entry overwrites both fields. OK writes the trimmed
 * fields back into the same Server object, which getServer then returns. The test swaps the URL
 * field for a progress bar on a card panel, authenticates on a worker thread and swaps back on the
 * event thread.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.action.BLCAction;
import com.renlerex.bcf.live.ui.data.Server;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.bcflive.BCFServer;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog to add/modify a BCF server, including testing the login
 *
 */
public class ServerDialog extends AbstractOKCancelDialog {

    private static final long serialVersionUID = 1L;
    public static final int DIALOG_HEIGHT = 220;
    public static final int DIALOG_WIDTH = 400;

    private JPanel buttonPanel = null;
    private final JTextField serverNameField = new JTextField();
    private final JComboBox<BCFServer> serverCombo;
    private final JTextField urlField = new JTextField();
    private final JButton testButton = new JButton(new TestServerConfigAction());
    private final JProgressBar progress = new JProgressBar();
    private final CardLayout layout = new CardLayout();
    private final JPanel cardPanel = new JPanel(layout);
    @SuppressFBWarnings("SE_TRANSIENT_FIELD_NOT_RESTORED")
    private transient Server server;

    /**
     * Constructor.
     *
     * @param dialog The parent dialog.
     * @param server The server whose information will be displayed.
     */
    public ServerDialog(SelectProjectDialog dialog, Server server, boolean oidc) {
        super(dialog, BLCRes.getString("ServerDialog.AddServer"));
        setModal(true);
        this.server = server;

        // The listeners are attached before the fields are filled, so the setText calls below
        // already re-evaluate the buttons.
        serverNameField.getDocument().addDocumentListener(new FieldChangeListener());
        urlField.getDocument().addDocumentListener(new FieldChangeListener());
        serverCombo = createServerCombo(server, oidc);

        serverNameField.setText(server.getName());
        String url = server.getUrl();
        // A stored URL wins. With an empty URL, both fields come from the combo's current
        // selection, and that replaces the name set just above.
        if (!url.isEmpty()) {
            urlField.setText(url);
        } else {
            showServerInfo((BCFServer) serverCombo.getSelectedItem());
        }
        // Called explicitly because when both fields stay empty no document event fires, and
        // nothing else would set the buttons.
        updateOkEnabled();

        setPreferredSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
        initialize();

        pack();
    }

    private JComboBox<BCFServer> createServerCombo(Server server, boolean oidc) {
        // With oidc set and a server given, the combo offers only that server. Otherwise it offers
        // every configured server for which Utils.isRenlerexServer is false.
        List<BCFServer> serverList = oidc && server != null ? List.of(server) : loadServers();

        // A JComboBox built from a non-empty array selects its first entry, so that entry stays
        // selected when no unique id matches below.
        JComboBox<BCFServer> combo = new JComboBox<>(serverList.toArray(BCFServer[]::new));
        // Preselects the entry whose unique id equals the Server's, ignoring case. This runs
        // before the item listener is added, so it does not overwrite the fields.
        if (server != null) {
            serverList.stream()
                .filter(s -> s.getUniqueId().equalsIgnoreCase(server.getUniqueId()))
                .findFirst()
                .ifPresent(combo::setSelectedItem);
        }
        // Only SELECTED events are handled, because a change of selection also fires a DESELECTED
        // event for the old entry.
        combo.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                BCFServer selectedServer = (BCFServer) e.getItem();
                showServerInfo(selectedServer);
            }
        });
        combo.setRenderer(new ComboBoxRenderer());
        return combo;
    }

    private static List<BCFServer> loadServers() {
        return SMC.getBCF().getBCFServerList().stream()
            .filter(s -> !Utils.isRenlerexServer(s))
            .toList();
    }

    /**
     * Returns the same instance passed to the constructor, changed in place only when OK succeeds.
     */
    public Server getServer() {
        return server;
    }

    /**
     * A blank or whitespace-only name leaves the dialog open and the Server unchanged. On success
     * the Server keeps its own unique id unless there is a selected entry with a non-blank one.
     */
    @Override
    protected void okPressed() {
        String serverName = serverNameField.getText().trim();
        if (!serverName.isEmpty()) {
            BCFServer selectedServer = (BCFServer) serverCombo.getSelectedItem();
            server.setName(serverName);
            // The URL is stored trimmed. It is not checked here; only the OK button's enabled
            // state depends on it.
            server.setUrl(urlField.getText().trim());
            String uniqueId = selectedServer != null ? selectedServer.getUniqueId() : "";
            if (!uniqueId.trim().isEmpty()) {
                server.setUniqueId(uniqueId);
            }
            super.okPressed();
        }
    }

    @Override
    protected JComponent getCustomComponent() {
        // Two-column grid: gbc places the labels in column 0, and gbc1 places the editors in
        // column 1, which takes all the extra width. Both move down one row per label and editor
        // pair.
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets.top = 10;
        gbc.anchor = GridBagConstraints.WEST;

        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridx = 1;
        gbc1.gridy = 0;
        gbc1.weightx = 1;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.insets.top = 10;
        gbc1.insets.left = 5;

        // The URL row is a card panel so the test can show the progress bar in the same slot. The
        // card names "Text" and "Progress" must match the ones TestServerConfigAction shows.
        cardPanel.add(urlField, "Text");
        cardPanel.add(progress, "Progress");
        progress.setIndeterminate(true);
        layout.show(cardPanel, "Text");

        panel.add(new JLabel(BLCRes.getString("ServerDialog.ServerName")), gbc);
        panel.add(serverNameField, gbc1);
        gbc.gridy++;
        panel.add(new JLabel(BLCRes.getString("ServerDialog.Server")), gbc);
        gbc1.gridy++;
        panel.add(serverCombo, gbc1);
        gbc.gridy++;
        panel.add(new JLabel(BLCRes.getString("ServerDialog.URL")), gbc);
        gbc1.gridy++;
        panel.add(cardPanel, gbc1);
        gbc.gridy++;
        // An empty filler in a last row with weighty 1 takes the spare height, so the rows stay at
        // the top.
        gbc.weighty = 1;
        panel.add(new JPanel(), gbc);

        return panel;
    }

    private void updateOkEnabled() {
        String serverName = serverNameField.getText().trim();
        String url = urlField.getText().trim();

        // Both fields are trimmed first, so a name of three spaces counts as empty and disables
        // both buttons.
        boolean enabled = !serverName.isEmpty() && !url.isEmpty();
        getOkButton().setEnabled(enabled);
        testButton.setEnabled(enabled);
    }

    /**
     * A null selection, as with an empty combo, leaves everything unchanged. The name field gets
     * the server's toString, the same text the combo renderer shows. Both setText calls fire the
     * field listeners.
     */
    private void showServerInfo(BCFServer selectedServer) {
        if (selectedServer != null) {
            testButton.setText(BLCRes.getString("ServerDialog.Authenticate.NAME"));
            String url = selectedServer.getUrl();
            urlField.setText(url);
            serverNameField.setText(selectedServer.toString());
        }
    }

    @Override
    protected JPanel getButtonPanelLazy() {
        // Built once and cached. The test button sits at the left with weightx 1 taking the spare
        // width, and OK and Cancel follow at the right with 10-pixel gaps.
        if (buttonPanel == null) {
            GridBagConstraints gbc1 = new GridBagConstraints();
            gbc1.insets = new Insets(0, 0, 0, 0);
            gbc1.anchor = GridBagConstraints.WEST;
            gbc1.gridx = 0;
            gbc1.gridy = 0;
            gbc1.weightx = 1;

            GridBagConstraints gbc2 = new GridBagConstraints();
            gbc2.anchor = GridBagConstraints.EAST;
            gbc2.insets.left = 10;
            gbc2.gridx = 1;
            gbc2.gridy = 0;

            GridBagConstraints gbc3 = new GridBagConstraints();
            gbc3.anchor = GridBagConstraints.EAST;
            gbc3.insets.left = 10;
            gbc3.gridx = 2;
            gbc3.gridy = 0;

            buttonPanel = new JPanel(new GridBagLayout());
            buttonPanel.add(testButton, gbc1);
            buttonPanel.add(getOkButton(), gbc2);
            buttonPanel.add(getCancelButton(), gbc3);
        }

        return buttonPanel;
    }

    /**
     * Action for testing the BCF server configuration.
     *
     */
    class TestServerConfigAction extends BLCAction {

        private static final long serialVersionUID = 1L;

        protected TestServerConfigAction() {
            super("ServerDialog.Authenticate.NAME", "ServerDialog.Authenticate.SHORT_DESCRIPTION", null);
            setEnabled(true);
        }

        @Override
        public void performBLCAction(ActionEvent e) {
            // Disabling the action prevents overlapping tests; the final invokeLater in the worker
            // enables it again.
            setEnabled(false);
            layout.show(cardPanel, "Progress");
            progress.setValue(1);
            // The bar shows the URL under test as its text.
            progress.setString(urlField.getText().trim());
            progress.setStringPainted(true);
            progress.setVisible(true);

            SwingWorker<Object, Object> worker = new SwingWorker<>() {

                @Override
                protected Object doInBackground() {
                    String url = urlField.getText().trim();
                    BCFServer selectedServer = (BCFServer) serverCombo.getSelectedItem();
                    // The id comes from the combo selection, or from the dialog's Server when
                    // nothing is selected.
                    String uniqueId = (selectedServer != null ? selectedServer : server).getUniqueId();
                    try {
                        // A separate Server carries only the id and the URL, so a test never
                        // alters the Server being edited.
                        Server tmp = new Server(uniqueId);
                        tmp.setUrl(url);
                        SMC.getBCF().authenticate(tmp);
                        // Message dialogs are posted to the event thread because this code runs on
                        // the worker thread. Any exception from building the Server or from
                        // authenticating is reported as failure.
                        SwingUtilities.invokeLater(() -> NoOptionPane.showMessageDialog(ServerDialog.this,
                            BLCRes.getString("Connection.Success"), BLCRes.getString("PASS"),
                            JOptionPane.INFORMATION_MESSAGE));
                    } catch (Exception ex) {
                        SwingUtilities.invokeLater(() -> NoOptionPane.showMessageDialog(ServerDialog.this,
                            BLCRes.getString("Connection.Error"), BLCRes.getString("FAIL"),
                            JOptionPane.ERROR_MESSAGE));
                    }
                    // Runs after both outcomes, on the event thread, to swap the URL field back in.
                    SwingUtilities.invokeLater(() -> {
                        progress.setIndeterminate(false);
                        layout.show(cardPanel, "Text");
                        TestServerConfigAction.this.setEnabled(true);
                    });
                    return null;
                }
            };
            // The authentication runs on a worker thread, so the dialog keeps painting meanwhile.
            worker.execute();
        }
    }

    /**
     * Shows each BCFServer by its toString; other values pass through to the default rendering
     * unchanged.
     */
    static class ComboBoxRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {

            if (value instanceof BCFServer) {
                value = ((BCFServer) value).toString();
            }
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }

    /** Listener that controls OK button availability. */
    class FieldChangeListener implements DocumentListener {

        /**
         * Every kind of change, including the dialog's own setText calls, re-evaluates the
         * buttons.
         */
        @Override
        public void insertUpdate(DocumentEvent e) {
            updateOkEnabled();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            updateOkEnabled();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            updateOkEnabled();
        }
    }
}
