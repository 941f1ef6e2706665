/*
 * Runs a browser-based sign-in using the OAuth authorization-code flow with PKCE, then lets the
 * user pick an organization, checks for a seat, and switches the dialog to a "starting" card.
 * Every screen is a card in one CardLayout: login, authenticating, error, and the lazily added
 * organization_select and starting cards. The login button starts a static local HTTP listener,
 * opens the authorization URL and starts a two-minute timeout. The listener's handler checks the
 * returned state, exchanges the code for tokens and reads organizations from the ID token. It then
 * picks one automatically, uses a remembered one, or shows the picker, moving UI work onto the
 * event thread. getIntegrationLoginDetails reads the result afterwards and saves keep-logged and
 * proxy preferences; a static entry point reuses only the organization card.
 */
package com.renlerex.sae.smp;

import com.evrinex.client.ApiException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.icons.Icons;
import com.renlerex.os.data.integration.LoginTokenResponse;
import com.renlerex.os.data.integration.Organization;
import com.renlerex.os.integration.JWTUtils;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.ToggleSwitchButton;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.core.themes.LookAndFeel;
import com.renlerex.saf.core.themes.ThemeUtils;
import com.renlerex.smc.ui.InetSocketAddressFilter;
import com.renlerex.smp.IntegrationLoginDetails;
import com.renlerex.smp.SeatCheckResult;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.proxy.ProxySettingUtils;
import com.renlerex.util.proxy.ProxySettings;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.text.PlainDocument;

import lombok.SneakyThrows;

import org.apache.http.ExceptionLogger;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.nio.bootstrap.HttpServer;
import org.apache.http.impl.nio.bootstrap.ServerBootstrap;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.nio.protocol.BasicAsyncRequestHandler;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The inherited licensing and parameters objects supply the seat check, remembered-organization
 * storage, client id and login UI base URL used below. Per-attempt UI and token state lives on
 * each instance. The callback server, PKCE values and starting-dialog reference are static, so
 * every instance in the JVM shares them.
 */
@ExtensionInterface
public final class SignInDialog extends StartupDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Loaded once and never modified; HeaderImage always rescales from this source image, so
     * repeated resizes do not compound scaling loss.
     */
    private static final Icon headerIcon = Icons.getIcon("/icons/application/header_image_1108x152.png");

    // Shared theme colors
    private static final Color backgroundColor = Colors.getColor("Panel.background");

    /**
     * These theme colors are read once, when the class is initialized, and every panel built below
     * uses them.
     */
    private static final Color labelColor     = Colors.getColor("Label.foreground");
    private static final Color defaultButtonBackground = Colors.getColor("Button.default.background");
    private static final Color defaultButtonForeground = Colors.getColor("Button.default.foreground");

    private static final Color buttonBackground = Colors.getColor("Button.background");
    private static final Color buttonForeground = Colors.getColor("Button.foreground");

    private static final Logger logger = LoggerFactory.getLogger(SignInDialog.class);

    // UI components - Proxy settings
    private JPanel proxySettingsPanel;

    // UI components - Layout management
    private JPanel cardPanel;

    /**
     * Card keys used with this layout are "login", "authenticating", "error",
     * "organization_select" and "starting"; every show call must use one of these exact strings or
     * nothing changes.
     */
    private CardLayout cardLayout;
    private HeaderImage headerLabel;
    private JLabel errorMessageLabel;
    /**
     * Null whenever no timeout is pending. startAuthTimeout and cancelAuthTimeout keep it that
     * way, so at most one timer is live per dialog.
     */
    private Timer authTimeoutTimer;

    // Authentication state
    private LoginTokenResponse loginTokenResponse;
    /**
     * Holds a copy of the list now on screen, in the same order as organizationItemPanels;
     * showOrganizationSelectionDialog relies on matching indices to find the panel for a
     * preselected organization.
     */
    private List<Organization> organizations = new ArrayList<>();
    /**
     * Set to null on every repopulation. A click, a remembered organization or the
     * single-organization path sets it; seat checks and the details builder read it.
     */
    private Organization selectedOrganization;    // UI components - Organization selection
    /**
     * Gate for getIntegrationLoginDetails. It is set true only after a seat is confirmed, or when
     * the token carries no organizations at all.
     */
    private boolean isRegisterPressed = false;
    private JPanel organizationSelectPanel;
    private JPanel startingPanel;
    private JCheckBox rememberChoiceCheckbox;
    private JButton startRenlerexButton;

    // Track organization items for highlight management
    private final List<JPanel> organizationItemPanels = new ArrayList<>();
    /**
     * Keyed by organization id. If two organizations share an id, the later put wins, so
     * showSeatError would update only the last item with that id.
     */
    private final Map<String, JLabel> organizationWarningLabels = new java.util.HashMap<>();

    private ToggleSwitchButton proxySettingsToggle;

    private JCheckBox keepLoggedCheckbox;

    private JComboBox<String> proxyTypeCombo;

    private JTextField proxyAddressField;

    private JTextField proxyPortField;

    private JCheckBox useCredentialsCheckbox;

    private JTextField proxyUsernameField;

    private JPasswordField proxyPasswordField;

    private JLabel usernameLabel;
    private JLabel passwordLabel;

    /**
     * Static and null when nothing is listening; start and stop both check it first, so repeated
     * calls do not create or shut down twice.
     */
    private static HttpServer callbackServer;

    /**
     * Generated once when the class loads and reused for every login attempt in the process.
     * getAuthorizationUrl sends the challenge and obtainAccessToken sends the verifier, so both
     * must come from this same map.
     */
    private static final Map<String, String> pkceParameters = generatePkceParameters();

    /**
     * Set by showStartingPanel and cleared by hideStartingDialog; it lets static code reach the
     * dialog that is currently showing the starting card.
     */
    private static SignInDialog startingDialog;

    /**
     * When true, dialog is used only for organization selection (no login flow).
     * "Start Renlerex" button closes dialog directly.
     */
    private boolean organizationSelectionOnlyMode = false;

    /**
     * Shows organization selection dialog for picking an organization to work in.
     *
     * @param licensing      licensing instance
     * @param organizations  list of organizations
     * @param preSelectedOrg previously selected organization (may be null)
     * @param rememberChoice ignored by this dialog
     * @return the selected organization, or null if none was selected
     */
    @Nullable
    public static Organization showOrganizationSelectionDialog(Licensing licensing, List<Organization> organizations,
                                                               @Nullable Organization preSelectedOrg, boolean rememberChoice) {
        // A null or empty list returns null at once, without building any UI.
        if (organizations == null || organizations.isEmpty()) {
            return null;
        }
        // Skip showing dialog when user has access to only one organization
        if (organizations.size() == 1) {
            // A single organization is returned directly; preSelectedOrg and the remember flag are
            // not consulted on this path.
            return organizations.get(0);
        }

        // A fresh dialog with no owner; its constructor path builds the login cards too, which
        // creates keepLoggedCheckbox, read by the organization card.
        final SignInDialog dialog = new SignInDialog(null, licensing);
        // Must be set before any click can happen, so checkSeatAndStart closes the dialog instead
        // of running a seat check that would need a login token.
        dialog.organizationSelectionOnlyMode = true;
        // Builds the organization card on first use and fills the list, which also resets
        // selectedOrganization to null and refills organizations and organizationItemPanels in
        // matching order.
        dialog.showOrganizationSelection(organizations);

        if (preSelectedOrg != null) {
            // Find and select the pre-selected org in the list
            for (int i = 0; i < dialog.organizations.size(); i++) {
                // Matches by id rather than identity, because the caller's object may differ from
                // the listed one. Example: for ids a, b and c and a preselected id of b, index 1
                // is highlighted.
                if (dialog.organizations.get(i).getId().equals(preSelectedOrg.getId())) {
                    JPanel itemPanel = dialog.organizationItemPanels.get(i);
                    Color selectionBackground = Colors.getColor("List.selectionBackground");
                    // Passes true for hasSeat because no seat data exists in this mode, so the
                    // Start button is enabled right away for the preselected item.
                    dialog.selectOrganization(dialog.organizations.get(i), itemPanel, selectionBackground, true);
                    break;
                }
            }
        }

        // Center and show dialog
        StartupDialog.centerAndShow(dialog);

        // Returns whatever selectedOrganization holds once centerAndShow returns; a click on an
        // item sets it even if the Start button is never pressed.
        return dialog.selectedOrganization;
    }

    /**
     * Package-private; the static helpers pass a null owner.
     */
    SignInDialog(Frame owner, Licensing licensing) {
        super(owner, licensing);

        // AWT fires this property when the dialog moves to a different screen device, so the
        // header is laid out again for the new configuration.
        addPropertyChangeListener("graphicsConfiguration", e -> refreshHeader());
    }

    @Override
    protected JPanel createMainPanel() {
        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBackground(backgroundColor);

        // Create card layout panel
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        cardPanel.setBackground(backgroundColor);

        // The login panel must be built first. It creates keepLoggedCheckbox and the proxy fields,
        // which createOrganizationSelectPanel and getIntegrationLoginDetails read later.
        final JPanel loginPanel = createLoginPanel();
        final JPanel authenticatingPanel = createAuthenticatingPanel();
        // createErrorPanel assigns errorMessageLabel, which showError writes, so showError can
        // only run after this point.
        final JPanel errorPanel = createErrorPanel();

        cardPanel.add(loginPanel, "login");
        cardPanel.add(authenticatingPanel, "authenticating");
        cardPanel.add(errorPanel, "error");

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0; // Don't expand header vertically
        gbc.anchor = GridBagConstraints.NORTHWEST; // Anchor to top-left
        gbc.fill = GridBagConstraints.HORIZONTAL; // Only fill horizontally
        // The header sits in row 0 with zero vertical weight, so extra height goes to the card
        // panel in row 1.
        headerLabel = new HeaderImage();
        // Set a fixed preferred size based on the image aspect ratio (554:76)
        final Dimension imageSize = new Dimension(554, 76);
        // The fixed 554 by 76 box keeps the header's aspect ratio. HeaderImage.paint scales the
        // icon to the dialog width with the same ratio; for example, width 1108 gives height 152.
        headerLabel.setPreferredSize(imageSize);
        headerLabel.setMinimumSize(imageSize);
        headerLabel.setMaximumSize(imageSize);
        mainPanel.add(headerLabel, gbc);

        gbc.gridy = 1;
        // Row 1 takes all remaining vertical space and fills both ways, so card switches never
        // stretch the header.
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        mainPanel.add(cardPanel, gbc);

        return mainPanel;
    }

    /**
     * Does nothing before createMainPanel has built the header. Otherwise it queues a repaint and
     * relayout on the event thread, to run after the current event has finished.
     */
    private void refreshHeader() {
        if (headerLabel == null) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            headerLabel.repaint();
            revalidate();
            repaint();
        });
    }

    /**
     * Stacks three rows: the login text and button, the proxy fields (hidden until the toggle is
     * on), and the keep-logged row.
     */
    private JPanel createLoginPanel() {
        final JPanel panel = new JPanel(new GridBagLayout());

        panel.setBackground(backgroundColor);
        panel.setOpaque(true);

        final JPanel logInfoPanel = createLoginInfoPanel();
        final JPanel keepLoggedPanel = createKeepLoggedPanel();
        // Kept in a field because toggleProxySettingsVisibility later shows or hides this panel.
        proxySettingsPanel = createProxySettingsPanel();

        // Ensure keep-logged panel has proper background
        keepLoggedPanel.setBackground(backgroundColor);
        keepLoggedPanel.setOpaque(true);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(25, 25, 10, 25);

        panel.add(logInfoPanel, gbc);

        gbc.gridy = 1;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(0, 25, 10, 25);
        panel.add(proxySettingsPanel, gbc);

        gbc.gridy = 2;
        // A weighty of 1 with a SOUTH anchor pushes the keep-logged row to the bottom of whatever
        // height the card panel gives this card.
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 25, 15, 25);
        panel.add(keepLoggedPanel, gbc);

        return panel;
    }

    /**
     * The card shown while the browser login is pending; it has an indeterminate bar and an abort
     * button.
     */
    private JPanel createAuthenticatingPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(backgroundColor);
        panel.setOpaque(true);

        JLabel titleLabel = new JLabel(SaeRes.getString("SignInDialog.Authenticating"));
        titleLabel.setForeground(labelColor);

        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setPreferredSize(new Dimension(300, 6));

        JButton abortButton = createSecondaryButton(
                SaeRes.getString("SignInDialog.Abort"));
        // Cancels the timeout first, so the timer cannot later swap in the timed-out error. It
        // then stops the listener, so a late browser redirect is no longer processed, and returns
        // to the login card.
        abortButton.addActionListener(e -> {
            cancelAuthTimeout();
            stopCallbackServer();
            showLoginPanel();
        });

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(25, 25, 15, 25);

        panel.add(titleLabel, gbc);

        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 25, 25, 25);
        panel.add(progressBar, gbc);

        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(0, 25, 25, 25);
        panel.add(abortButton, gbc);

        return panel;
    }

    /**
     * Built lazily by showStartingPanel. Unlike the authenticating card it has no button, so the
     * user cannot abort from it.
     */
    private JPanel createStartingPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(backgroundColor);
        panel.setOpaque(true);

        JLabel titleLabel = new JLabel(SaeRes.getString("SignInDialog.Starting"));
        titleLabel.setForeground(labelColor);

        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setPreferredSize(new Dimension(300, 6));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(25, 25, 15, 25);

        panel.add(titleLabel, gbc);

        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 25, 25, 25);
        panel.add(progressBar, gbc);

        return panel;
    }

    /**
     * The label text is filled in later by showError; the card itself is built once, with an empty
     * message.
     */
    private JPanel createErrorPanel() {
        final JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(backgroundColor);
        panel.setOpaque(true);

        errorMessageLabel = new JLabel();
        errorMessageLabel.setForeground(labelColor);

        JButton tryAgainButton = createPrimaryButton(
                SaeRes.getString("SignInDialog.TryAgain"));
        // Only returns to the login card. The next login click starts the listener and the timeout
        // again.
        tryAgainButton.addActionListener(e -> {
            showLoginPanel();
        });

        JButton exitButton = createSecondaryButton(
                SaeRes.getString("SignInDialog.ExitRenlerex"));
        // Uses the overridden dispose, which also cancels the timeout and stops the callback
        // listener.
        exitButton.addActionListener(e -> {
            dispose();
        });

        JPanel buttonPanel = new JPanel(new GridBagLayout());
        buttonPanel.setBackground(backgroundColor);
        buttonPanel.setOpaque(true);

        GridBagConstraints buttonGbc = new GridBagConstraints();
        buttonGbc.gridx = 0;
        buttonGbc.gridy = 0;
        buttonGbc.insets = new Insets(0, 0, 0, 10);
        buttonPanel.add(tryAgainButton, buttonGbc);

        buttonGbc.gridx = 1;
        buttonGbc.insets = new Insets(0, 0, 0, 0);
        buttonPanel.add(exitButton, buttonGbc);

        GridBagConstraints contentGbc = new GridBagConstraints();
        contentGbc.gridx = 0;
        contentGbc.gridy = 0;
        contentGbc.weightx = 1.0;
        contentGbc.anchor = GridBagConstraints.WEST;
        contentGbc.insets = new Insets(25, 25, 25, 25);

        panel.add(errorMessageLabel, contentGbc);

        contentGbc.gridy = 1;
        contentGbc.weighty = 1.0;
        contentGbc.anchor = GridBagConstraints.NORTHWEST;
        contentGbc.insets = new Insets(0, 25, 25, 25);
        panel.add(buttonPanel, contentGbc);

        return panel;
    }

    /**
     * Filling of the content area is turned off, so the rounded background is painted by hand from
     * getBackground before the normal text painting.
     */
    private JButton createSecondaryButton(String text) {
        JButton button = new JButton(text) {
            @Override
            protected void paintComponent(Graphics g) {
                // Draws on a copy of the Graphics, so the antialiasing hint and fill color do not
                // leak into super.paintComponent; corners use an 8-pixel arc.
                Graphics2D g2d = (Graphics2D) g.create();
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setColor(getBackground());
                g2d.fillRoundRect(0, 0, getWidth(), getHeight(), 8, 8);
                g2d.dispose();
                super.paintComponent(g);
            }
        };
        button.setBackground(buttonBackground);
        button.setForeground(buttonForeground);
        button.setFocusPainted(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setOpaque(false);
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        button.setBorder(new EmptyBorder(10, 30, 10, 30));
        return button;
    }

    /**
     * Builds the picker card: a title, a scrollable list container filled later by
     * populateOrganizationList, and a row with the remember checkbox and the Start button.
     */
    private JPanel createOrganizationSelectPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(backgroundColor);
        panel.setOpaque(true);

        JLabel titleLabel = new JLabel(SaeRes.getString("SignInDialog.ChooseOrganization"));
        titleLabel.setForeground(labelColor);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.PLAIN, 13f));

        // Create scrollable panel for organization items
        JPanel orgListContainer = new JPanel();
        orgListContainer.setLayout(new BoxLayout(orgListContainer, BoxLayout.Y_AXIS));
        orgListContainer.setBackground(backgroundColor);
        orgListContainer.setOpaque(true);
        // This name is the only key findOrganizationListPanel searches for; renaming it leaves the
        // list permanently empty.
        orgListContainer.setName("orgListPanel"); // Add name for identification

        JScrollPane scrollPane = new JScrollPane(orgListContainer);
        scrollPane.setBorder(BorderFactory.createLineBorder(Colors.getColor("Component.borderColor")));
        scrollPane.setPreferredSize(new Dimension(350, 180));
        scrollPane.getViewport().setBackground(backgroundColor);
        // With horizontal scrolling off, item widths follow the viewport, and long names are
        // clipped instead of scrolled.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // "Remember my choice" checkbox
        rememberChoiceCheckbox = new JCheckBox(SaeRes.getString("SignInDialog.RememberChoice"));
        rememberChoiceCheckbox.setBackground(backgroundColor);
        rememberChoiceCheckbox.setForeground(labelColor);
        rememberChoiceCheckbox.setOpaque(true);
        rememberChoiceCheckbox.setFocusPainted(false);
        // Enable remember choice only if keep logged is enabled
        boolean keepLoggedIn = keepLoggedCheckbox != null && keepLoggedCheckbox.isSelected();
        rememberChoiceCheckbox.setEnabled(keepLoggedIn);
        rememberChoiceCheckbox
                .setToolTipText(SaeRes.getString("SignInDialog.RememberChoiceTooltip"));

        // Start Renlerex button — dedicated button to start Renlerex with selected organization
        startRenlerexButton = createPrimaryButton(SaeRes.getString("SignInDialog.StartRenlerex"));
        // Starts disabled. selectOrganization enables it only for an organization that has a seat,
        // and populateOrganizationList disables it again on every refill.
        startRenlerexButton.setEnabled(false); // Disabled until org selected
        startRenlerexButton.addActionListener(e -> {
            // Guards against a click while nothing is selected.
            if (selectedOrganization != null) {
                checkSeatAndStart();
            }
        });

        // Combined row panel with checkbox (left) and button (right)
        JPanel buttonsPanel = new JPanel(new GridBagLayout());
        buttonsPanel.setBackground(backgroundColor);
        buttonsPanel.setOpaque(true);

        GridBagConstraints buttonsGbc = new GridBagConstraints();
        buttonsGbc.gridx = 0;
        buttonsGbc.gridy = 0;
        buttonsGbc.weightx = 1.0;
        buttonsGbc.anchor = GridBagConstraints.WEST;
        buttonsPanel.add(rememberChoiceCheckbox, buttonsGbc);

        buttonsGbc.gridx = 1;
        buttonsGbc.weightx = 0.0;
        buttonsGbc.anchor = GridBagConstraints.EAST;
        buttonsPanel.add(startRenlerexButton, buttonsGbc);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(20, 20, 15, 20);
        panel.add(titleLabel, gbc);

        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(0, 20, 15, 20);
        panel.add(scrollPane, gbc);

        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(0, 20, 20, 20);
        panel.add(buttonsPanel, gbc);

        return panel;
    }

    /**
     * Passing null for the lacking-seat set means every item is drawn as having a seat.
     */
    private void showOrganizations(List<Organization> orgs) {
        populateOrganizationList(orgs, null);
    }

    /**
     * Rebuilds both the model and the item panels from scratch. organizations,
     * organizationItemPanels and organizationWarningLabels are all refilled in list order.
     */
    private void populateOrganizationList(List<Organization> orgs, Set<String> organizationsLackingSeats) {
        // Copies the caller's list, so later changes to it cannot shift the indices that line up
        // with organizationItemPanels.
        this.organizations = new ArrayList<>(orgs);
        // Cleared so a selection from an earlier population cannot carry over to a list that may
        // no longer contain it.
        this.selectedOrganization = null;
        this.organizationItemPanels.clear();
        this.organizationWarningLabels.clear();

        // Find the organization list panel
        JPanel listPanel = findOrganizationListPanel(organizationSelectPanel);
        // If the card has not been built, the state above is still reset, but nothing is drawn.
        if (listPanel == null) {
            return;
        }

        // Clear existing items
        listPanel.removeAll();

        // Add organization items
        for (int i = 0; i < orgs.size(); i++) {
            Organization org = orgs.get(i);
            // A null set marks every item as having a seat. For example, with the set {"b"}, only
            // item b shows the warning, and clicking it disables Start.
            boolean hasSeat = organizationsLackingSeats == null ||
                    !organizationsLackingSeats.contains(org.getId());
            JPanel itemPanel = createOrganizationItem(org, hasSeat);
            organizationItemPanels.add(itemPanel);
            listPanel.add(itemPanel);
        }

        // Disable Start Renlerex button until an org is selected
        if (startRenlerexButton != null) {
            startRenlerexButton.setEnabled(false);
        }

        // A container that is already realized needs revalidate after removeAll and add to lay out
        // the new children.
        listPanel.revalidate();
        listPanel.repaint();
    }

    /**
     * Builds one clickable row, made of an icon plus a text panel holding the name and a warning
     * label. It registers the warning label by id and wires hover and click handling.
     */
    private JPanel createOrganizationItem(Organization org, boolean hasSeat) {
        JPanel itemPanel = new JPanel(new GridBagLayout());
        itemPanel.setBackground(backgroundColor);
        itemPanel.setOpaque(true);
        itemPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        itemPanel.setBorder(BorderFactory.createEmptyBorder(8, 15, 8, 15));

        JLabel iconLabel = new JLabel(Icons.getIcon("/icons/application/org_16x16.png"));

        // Create text panel for name and warning
        JPanel textPanel = new JPanel(new GridBagLayout());
        textPanel.setBackground(backgroundColor);
        textPanel.setOpaque(false);

        JLabel nameLabel = new JLabel(org.getName());
        nameLabel.setForeground(labelColor);
        nameLabel.setFont(nameLabel.getFont().deriveFont(Font.PLAIN, 13f));

        GridBagConstraints textGbc = new GridBagConstraints();
        textGbc.gridx = 0;
        textGbc.gridy = 0;
        textGbc.anchor = GridBagConstraints.WEST;
        textGbc.weightx = 1.0;
        textGbc.fill = GridBagConstraints.HORIZONTAL;
        textPanel.add(nameLabel, textGbc);

        JLabel warningLabel = new JLabel(SaeRes.getString("SignInDialog.NoSeatsInline"));
        warningLabel.setForeground(Colors.getColor("errorTextColor"));
        warningLabel.setFont(warningLabel.getFont().deriveFont(Font.PLAIN, 11f));
        // The warning label always exists and is only hidden, so showSeatError can later reveal it
        // with the server's message.
        warningLabel.setVisible(!hasSeat);

        textGbc.gridy = 1;
        textGbc.insets = new Insets(2, 0, 0, 0);
        textPanel.add(warningLabel, textGbc);

        // Store warning label reference
        organizationWarningLabels.put(org.getId(), warningLabel);

        // Add icon and text panel to item
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(2, 0, 0, 10);
        itemPanel.add(iconLabel, gbc);

        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        itemPanel.add(textPanel, gbc);

        // Set maximum height to prevent vertical stretching
        itemPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, itemPanel.getPreferredSize().height));

        // Add hover and click handlers
        Color hoverColor = Colors.getColor("List.selectionInactiveBackground");
        // Colors are captured per item; selectOrganization applies the selection color to the
        // panel and its child panels.
        Color selectionColor = Colors.getColor("List.selectionBackground");

        itemPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // hasSeat was fixed when the item was built, so a later showSeatError on this item
                // does not change whether clicking it enables Start.
                selectOrganization(org, itemPanel, selectionColor, hasSeat);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // Identity comparison, so the selected row keeps its selection color while hover
                // effects apply only to other rows.
                if (selectedOrganization != org) {
                    itemPanel.setBackground(hoverColor);
                    textPanel.setBackground(hoverColor);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (selectedOrganization != org) {
                    itemPanel.setBackground(backgroundColor);
                    textPanel.setBackground(backgroundColor);
                }
            }
        });

        return itemPanel;
    }

    /**
     * Resets every row and its direct child panels to the base color, then paints the chosen row
     * and its text panel; only JPanel children are recolored.
     */
    private void selectOrganization(Organization org, JPanel itemPanel, Color selectionColor, boolean hasSeat) {
        selectedOrganization = org;

        // Clear previous selection highlight
        for (JPanel panel : organizationItemPanels) {
            panel.setBackground(backgroundColor);
            // Also reset child panels
            for (Component child : panel.getComponents()) {
                if (child instanceof JPanel) {
                    ((JPanel) child).setBackground(backgroundColor);
                }
            }
        }

        // Highlight selected item
        itemPanel.setBackground(selectionColor);
        // Also highlight text panel
        for (Component child : itemPanel.getComponents()) {
            if (child instanceof JPanel) {
                ((JPanel) child).setBackground(selectionColor);
            }
        }

        // Enable/disable Start Renlerex button based on seat availability
        if (startRenlerexButton != null) {
            // Start is enabled only when the clicked organization has a seat.
            startRenlerexButton.setEnabled(hasSeat);
        }
    }

    /**
     * Depth-first search for the panel named orgListPanel; it returns the first match, or null
     * when none exists below the given container.
     */
    private JPanel findOrganizationListPanel(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JPanel) {
                JPanel panel = (JPanel) component;
                if ("orgListPanel".equals(panel.getName())) {
                    return panel;
                }
            }
            // Recursively check containers (including JScrollPane viewport)
            if (component instanceof JScrollPane) {
                // The scroll pane's view is checked directly, before the generic recursion below
                // descends through the viewport's children.
                JScrollPane scrollPane = (JScrollPane) component;
                Component view = scrollPane.getViewport().getView();
                if (view instanceof JPanel && "orgListPanel".equals(((JPanel) view).getName())) {
                    return (JPanel) view;
                }
            }
            if (component instanceof Container) {
                JPanel result = findOrganizationListPanel((Container) component);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Creates and registers the organization card only once; later calls repopulate the same card,
     * which drops any previous selection and warnings.
     */
    private void showOrganizationSelection(List<Organization> orgs) {
        if (organizationSelectPanel == null) {
            organizationSelectPanel = createOrganizationSelectPanel();
            cardPanel.add(organizationSelectPanel, "organization_select");
        }
        showOrganizations(orgs);
        cardLayout.show(cardPanel, "organization_select");
        packToFixedSize();
        revalidate();
        repaint();
    }

    /**
     * In selection-only mode this closes at once without a seat check. Otherwise it runs
     * licensing.checkSeatAvailability on a new thread, so the event thread stays responsive, and
     * applies the result through invokeLater.
     */
    private void checkSeatAndStart() {
        if (organizationSelectionOnlyMode) {
            // Organization select dialog mode — just close with selected org
            finishOrganizationSelection();
            return;
        }
        // The original label is saved so it can be restored on both the success and the failure
        // branch.
        String originalText = startRenlerexButton.getText();
        startRenlerexButton.setText(SaeRes.getString("SignInDialog.Checking"));
        // Disabled while the check runs, to stop overlapping checks from repeated clicks.
        startRenlerexButton.setEnabled(false);

        new Thread(() -> {
            IntegrationLoginDetails details = new IntegrationLoginDetails(loginTokenResponse);
            if (selectedOrganization != null) {
                details.setSelectedOrganizationId(selectedOrganization.getId());
                details.setSelectedOrganizationName(selectedOrganization.getName());
            }
            SeatCheckResult result = licensing.checkSeatAvailability(details);

            SwingUtilities.invokeLater(() -> {
                startRenlerexButton.setText(originalText);
                // On success the login is finished. On failure the inline warning is shown and the
                // button is re-enabled, so the user can choose another organization or retry.
                if (result.isAvailable()) {
                    finishLoginWithSeat();
                } else {
                    showSeatError(selectedOrganization, result.getErrorMessage());
                }
            });
        }).start();
    }

    /**
     * Finishes the organization-only selection mode (no login flow).
     * Stores remember-org preference and closes the dialog.
     */
    private void finishOrganizationSelection() {
        // Store organization-specific remember-org preference
        if (rememberChoiceCheckbox != null && rememberChoiceCheckbox.isSelected() && selectedOrganization != null) {
            // Stored only when the box is ticked, and the box can only be ticked while keep-logged
            // is enabled.
            licensing.setRememberedOrganization(
                    selectedOrganization.getId(),
                    selectedOrganization.getName());
        }
        dispose();
    }

    /**
     * Replaces the inline warning text with the server's message, makes it visible and re-enables
     * Start, then repacks because the revealed row changes the item's height.
     */
    private void showSeatError(Organization org, String errorMessage) {
        // Show warning on the selected organization item
        if (org != null) {
            JLabel warningLabel = organizationWarningLabels.get(org.getId());
            if (warningLabel != null) {
                warningLabel.setText(errorMessage);
                warningLabel.setVisible(true);
            }
        }
        startRenlerexButton.setEnabled(true);
        packToFixedSize();
    }

    /**
     * Called from the callback handler, so the seat check runs synchronously on the listener's
     * thread and every UI change is queued with invokeLater. Both callers set selectedOrganization
     * first, which the log lines dereference.
     */
    private void handleLoginOrganizations(List<Organization> orgs, boolean fromExtensionStartup) {
        // Check seat availability
        IntegrationLoginDetails details = new IntegrationLoginDetails(loginTokenResponse);
        if (selectedOrganization != null) {
            details.setSelectedOrganizationId(selectedOrganization.getId());
            details.setSelectedOrganizationName(selectedOrganization.getName());
        }
        SeatCheckResult seatResult = licensing.checkSeatAvailability(details);

        if (seatResult.isAvailable()) {
            if (fromExtensionStartup) {
                logger.info("Logged in to {} organization (remembered)",
                        selectedOrganization.getName());
            } else {
                logger.info("Logged in to {} organization", selectedOrganization.getName());
            }
            // Set before the starting card is queued, so getIntegrationLoginDetails returns data
            // once the login has succeeded.
            this.isRegisterPressed = true;
            SwingUtilities.invokeLater(this::showStartingPanel);
        } else {
            // Capture values for lambda
            final String errorMessage = seatResult.getErrorMessage();
            // Captured now because showOrganizationSelection repopulates the list, which sets
            // selectedOrganization to null before showSeatError runs.
            final Organization orgForWarning = this.selectedOrganization;

            // With several organizations the picker is shown, with the failing one flagged inline.
            // With one, there is nothing else to choose, so the error card shows the server
            // message instead.
            if (orgs.size() > 1) {
                SwingUtilities.invokeLater(() -> {
                    showOrganizationSelection(orgs);
                    // Show inline warning instead of cancelled login
                    showSeatError(orgForWarning, errorMessage);
                });
            } else {
                SwingUtilities.invokeLater(() -> {
                    showError(errorMessage, false);
                });
            }
        }
    }

    /**
     * Runs on the event thread after a successful check from the picker. It saves the remembered
     * choice if the box is ticked, marks the login done and switches to the starting card.
     */
    private void finishLoginWithSeat() {
        if (rememberChoiceCheckbox != null && rememberChoiceCheckbox.isSelected()
                && selectedOrganization != null) {
            licensing.setRememberedOrganization(selectedOrganization.getId(), selectedOrganization.getName());
        }
        if (selectedOrganization != null) {
            logger.info("Logged in to {} organization", selectedOrganization.getName());
        }
        this.isRegisterPressed = true;
        // Show starting panel
        showStartingPanel();
    }

    /**
     * A missing or blank ID token gives an empty list, which sends the callback handler down its
     * no-organization path.
     */
    private List<Organization> extractOrganizations(LoginTokenResponse loginTokenResponse) {
        final String idToken = loginTokenResponse.getIdToken();
        if (idToken != null && !idToken.isBlank()) {
            return JWTUtils.getOrganizationsFromIdToken(idToken);
        } else {
            return new ArrayList<>();
        }
    }

    private void showLoginPanel() {
        cardLayout.show(cardPanel, "login");
        packToFixedSize();
        revalidate();
        repaint();
    }

    /**
     * Every time this card is shown, a new two-minute timeout starts; startAuthTimeout drops any
     * earlier timer first.
     */
    private void showAuthenticatingPanel() {
        cardLayout.show(cardPanel, "authenticating");
        startAuthTimeout();
        pack();
        revalidate();
        repaint();
    }

    /**
     * Creates and registers the starting card once, then shows it.
     */
    private void showStartingPanel() {
        if (startingPanel == null) {
            startingPanel = createStartingPanel();
            cardPanel.add(startingPanel, "starting");
        }
        cardLayout.show(cardPanel, "starting");
        // Use the starting panel's own preferred size, not the card panel's max
        cardPanel.setPreferredSize(startingPanel.getPreferredSize());
        packToFixedSize();
        cardPanel.setPreferredSize(null);
        revalidate();
        repaint();

        // Make this dialog non-modal and show it again
        startingDialog = this;
        // Hiding a modal dialog lets a blocked setVisible(true) call return, so the caller can go
        // on while the dialog reappears, non-modal, until hideStartingDialog disposes it.
        setModal(false);
        setVisible(false);
        setVisible(true);
    }

    /**
     * Hides the starting dialog, if one is shown.
     */
    public static void hideStartingDialog() {
        // Safe to call from any thread: disposal runs on the event thread, and the second null
        // check covers another queued call that has already cleared the field.
        if (startingDialog != null) {
            SwingUtilities.invokeLater(() -> {
                if (startingDialog != null) {
                    startingDialog.dispose();
                    startingDialog = null;
                }
            });
        }
    }

    /**
     * Shows a dialog directly on the starting panel (no login/org prep).
     */
    public static void showStartingOnlyDialog(Licensing licensing) {
        // Built and shown on the event thread. This instance never logs in, so its
        // getIntegrationLoginDetails returns null.
        SwingUtilities.invokeLater(() -> {
            SignInDialog dialog = new SignInDialog(null, licensing);
            dialog.showStartingPanel();
            // Centering runs after showStartingPanel has packed the dialog, because the position
            // depends on its final size.
            centerDialog(dialog);
        });
    }

    /**
     * Centers the dialog on the screen and brings it to front.
     */
    private static void centerDialog(SignInDialog dialog) {
        // A 1920 by 1080 screen and a 600 by 400 dialog give x = 660 and y = 680 / 2.5 = 272,
        // which places the dialog above true center (340).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (screenSize.width - dialog.getSize().width) / 2;
        int y = (int) ((screenSize.height - dialog.getSize().height) / 2.5);
        dialog.setLocation(x, y);
        dialog.toFront();
    }

    /**
     * Cancels any pending timeout, so the timer cannot later replace this message with the
     * timed-out text.
     */
    private void showError(String errorMessage, boolean shouldRetry) {
        errorMessageLabel.setText(errorMessage);
        cancelAuthTimeout(); // Cancel timeout when showing error
        cardLayout.show(cardPanel, "error");
        packToFixedSize();
        revalidate();
        repaint();
    }

    /**
     * A one-shot Swing timer of 120000 ms (two minutes). When it fires, it stops the listener and
     * shows the timed-out error.
     */
    private void startAuthTimeout() {
        cancelAuthTimeout();
        authTimeoutTimer = new Timer(120_000, e -> {
            SwingUtilities.invokeLater(() -> {
                stopCallbackServer();
                showError(SaeRes.getString("SignInDialog.AuthTimedOut"), false);
            });
        });
        authTimeoutTimer.setRepeats(false);
        authTimeoutTimer.start();
    }

    /**
     * Safe to call repeatedly; nulling the field marks that no timeout is pending.
     */
    private void cancelAuthTimeout() {
        if (authTimeoutTimer != null) {
            authTimeoutTimer.stop();
            authTimeoutTimer = null;
        }
    }

    /**
     * The listener is stopped on a separate thread, because shutdown can wait up to its one-second
     * grace period, and closing the window should not stall the event thread.
     */
    @Override
    public void dispose() {
        cancelAuthTimeout();
        new Thread(this::stopCallbackServer).start();
        super.dispose();
    }


    /**
     * Created on first request and then shared. createKeepLoggedPanel asks first and places it,
     * and createProxySettingsPanel later switches it on when saved settings use a proxy.
     */
    private ToggleSwitchButton getProxySettingsToggle() {
        if (proxySettingsToggle == null) {
            proxySettingsToggle = new ToggleSwitchButton();
            proxySettingsToggle.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            proxySettingsToggle.addActionListener(e -> toggleProxySettingsVisibility());
        }
        return proxySettingsToggle;
    }

    /**
     * The checkbox starts from licensing.isKeepLogged; getIntegrationLoginDetails writes the
     * choice back.
     */
    private JPanel createKeepLoggedPanel() {
        JPanel panel = new JPanel(new GridBagLayout());

        keepLoggedCheckbox = new JCheckBox(SaeRes.getString("RegisterDialog.KeepLoggedIn.Name"), licensing.isKeepLogged());
        keepLoggedCheckbox.setToolTipText(SaeRes.getString("RegisterDialog.KeepLoggedIn.Tooltip"));
        keepLoggedCheckbox.setFocusable(false);
        keepLoggedCheckbox.setOpaque(false);
        keepLoggedCheckbox.setForeground(labelColor);
        // Unticking keep-logged also unticks and disables remember-choice, since a remembered
        // organization is only used while keep-logged is on. Before the picker card exists, the
        // reference is null and this does nothing.
        keepLoggedCheckbox.addActionListener(e -> {
            // Update remember choice checkbox enabled state
            if (rememberChoiceCheckbox != null) {
                boolean keepLoggedIn = keepLoggedCheckbox.isSelected();
                rememberChoiceCheckbox.setEnabled(keepLoggedIn);
                if (!keepLoggedIn) {
                    rememberChoiceCheckbox.setSelected(false);
                }
            }
        });

        JLabel label = new JLabel(SaeRes.getString("SignInDialog.ProxySettings"));
        label.setForeground(labelColor);

        // Create toggle panel for right side
        JPanel toggleRow = new JPanel(new GridBagLayout());
        toggleRow.setOpaque(false);

        GridBagConstraints toggleGbc = new GridBagConstraints();
        toggleGbc.gridx = 0;
        toggleGbc.gridy = 0;
        toggleGbc.anchor = GridBagConstraints.EAST;
        toggleGbc.insets = new Insets(0, 0, 0, 8);
        toggleRow.add(getProxySettingsToggle(), toggleGbc);

        toggleGbc.gridx = 1;
        toggleGbc.insets = new Insets(0, 0, 0, 0);
        toggleRow.add(label, toggleGbc);

        // Main panel layout
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 0, 0, 10);
        panel.add(keepLoggedCheckbox, gbc);

        gbc.gridx = 1;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(0, 10, 0, 0);
        panel.add(toggleRow, gbc);

        return panel;
    }

    /**
     * Every field is created before loadProxySettings runs, because that method writes to them.
     * The panel starts hidden and is shown only when saved settings use a proxy.
     */
    private JPanel createProxySettingsPanel() {
        final JPanel panel = new JPanel(new GridBagLayout());

        panel.setBackground(backgroundColor);
        panel.setOpaque(true);
        panel.setVisible(false);

        JLabel proxyTypeLabel = new JLabel(SaeRes.getString("ProxySettingsDialog.ProxyType"));
        proxyTypeLabel.setForeground(labelColor);
        proxyTypeCombo = new JComboBox<>();
        // These two strings are also the stored type and are compared in updateProxyFieldStates. A
        // loaded type selects an item only when it matches one of them exactly.
        proxyTypeCombo.addItem("HTTP(S) Connect");
        proxyTypeCombo.addItem("Socks v4");
        // The item listener fires for both the deselect and the select event;
        // updateProxyFieldStates is idempotent, so the double call is harmless.
        proxyTypeCombo.addItemListener(e -> updateProxyFieldStates());

        JLabel addressLabel = new JLabel(SaeRes.getString("ProxySettingsDialog.Address"));
        addressLabel.setForeground(labelColor);
        proxyAddressField = new JTextField();

        JLabel portLabel = new JLabel(SaeRes.getString("ProxySettingsDialog.Port"));
        portLabel.setForeground(labelColor);
        // The field starts at 80, the same fallback storeProxySettings uses for an empty or
        // non-numeric port.
        proxyPortField = new JTextField("80");
        ((PlainDocument) proxyPortField.getDocument()).setDocumentFilter(new InetSocketAddressFilter());

        useCredentialsCheckbox = new JCheckBox(SaeRes.getString("ProxySettingsDialog.Autentification"));
        useCredentialsCheckbox.setForeground(labelColor);
        useCredentialsCheckbox.setOpaque(false);
        useCredentialsCheckbox.addActionListener(e -> updateProxyFieldStates());

        usernameLabel = new JLabel(SaeRes.getString("ProxySettingsDialog.Username"));
        usernameLabel.setForeground(labelColor);
        proxyUsernameField = new JTextField();

        passwordLabel = new JLabel(SaeRes.getString("ProxySettingsDialog.Password"));
        passwordLabel.setForeground(labelColor);
        proxyPasswordField = new JPasswordField();

        // Loading fills the fields; the toggle is switched on and the panel shown only when saved
        // settings exist and use a proxy.
        ProxySettings existing = loadProxySettings();
        if (existing != null && existing.isUseProxy()) {
            getProxySettingsToggle().setSelected(true);
            panel.setVisible(true);
        }

        // First row: Proxy Type
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 0, 5, 10);
        gbc.anchor = GridBagConstraints.WEST;

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        panel.add(proxyTypeLabel, gbc);

        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(proxyTypeCombo, gbc);

        // Second row: Address
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        panel.add(addressLabel, gbc);

        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(proxyAddressField, gbc);

        // Third row: Port
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        panel.add(portLabel, gbc);

        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(proxyPortField, gbc);

        // Fourth row: Use credentials checkbox
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.NONE;
        panel.add(useCredentialsCheckbox, gbc);

        // Fifth row: Username
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        panel.add(usernameLabel, gbc);

        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(proxyUsernameField, gbc);

        // Sixth row: Password
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        panel.add(passwordLabel, gbc);

        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(proxyPasswordField, gbc);

        // Runs after loading, so the credential fields' enabled state matches the loaded type and
        // checkbox.
        updateProxyFieldStates();

        return panel;
    }

    /**
     * Loads the existing proxy settings and apply them to the fields.
     *
     * @return the existing proxy settings
     */
    private ProxySettings loadProxySettings() {
        // A null result leaves every field at its default and is passed back to the caller
        // unchanged.
        final ProxySettings loadedProxyConfig = ProxySettingUtils.getProxySettings();
        if (loadedProxyConfig != null) {
            this.proxyTypeCombo.setSelectedItem(loadedProxyConfig.getType());
            this.proxyAddressField.setText(loadedProxyConfig.getHost());
            this.proxyPortField.setText(String.valueOf(loadedProxyConfig.getPort()));
            this.useCredentialsCheckbox.setSelected(loadedProxyConfig.isUseCredentials());
            this.proxyUsernameField.setText(loadedProxyConfig.getUsername());
            this.proxyPasswordField.setText(loadedProxyConfig.getPassword());
        }
        return loadedProxyConfig;
    }

    /**
     * Stores the proxy settings to the preferences.
     */
    private void storeProxySettings() {
        // With the toggle on, all fields are saved with the proxy flag set to true.
        if (this.proxySettingsToggle.isSelected()) {
            final String host = this.proxyAddressField.getText().trim();
            final String type = (String) this.proxyTypeCombo.getSelectedItem();
            final String username = this.proxyUsernameField.getText().trim();
            final String password = new String(this.proxyPasswordField.getPassword());
            // For the port, "8080" gives 8080, while an empty or non-numeric value such as "abc"
            // keeps the default 80.
            int port = 80;
            final String portStr = this.proxyPortField.getText().trim();
            if (!portStr.isEmpty()) {
                try {
                    port = Integer.parseInt(portStr);
                } catch (NumberFormatException ignore) {
                }
            }
            final ProxySettings proxySettings = new ProxySettings(type, host,
                    port, true, username, password, this.useCredentialsCheckbox.isSelected());
            ProxySettingUtils.storeProxySettingToPreferences(proxySettings, false);
        } else {
            // With the toggle off, the earlier values are saved again with the proxy flag false,
            // so they reappear next time; nothing is stored if none existed.
            final ProxySettings oldProxySettings = ProxySettingUtils.getProxySettings();
            if (oldProxySettings != null) {
                final ProxySettings newProxySettings = new ProxySettings(
                        oldProxySettings.getType(),
                        oldProxySettings.getHost(), oldProxySettings.getPort(), false,
                        oldProxySettings.getUsername(), oldProxySettings.getPassword(),
                        oldProxySettings.isUseCredentials());
                ProxySettingUtils.storeProxySettingToPreferences(newProxySettings, false);
            }
        }
    }

    /**
     * A SOCKS v4 proxy gets no credentials here, so the checkbox is disabled and unticked. The
     * username and password fields are enabled only when credentials are ticked and the type is
     * not SOCKS.
     */
    private void updateProxyFieldStates() {
        final boolean isSocks = "Socks v4".equals(
                this.proxyTypeCombo.getSelectedItem());
        final boolean showCredentialFields =
                this.useCredentialsCheckbox.isSelected() && !isSocks;
        this.useCredentialsCheckbox.setEnabled(!isSocks);
        if (isSocks) {
            this.useCredentialsCheckbox.setSelected(false);
        }
        this.usernameLabel.setEnabled(showCredentialFields);
        this.proxyUsernameField.setEnabled(showCredentialFields);
        this.passwordLabel.setEnabled(showCredentialFields);
        this.proxyPasswordField.setEnabled(showCredentialFields);
    }

    /**
     * Repacks because showing or hiding the field block changes the dialog's preferred height.
     */
    private void toggleProxySettingsVisibility() {
        boolean isVisible = getProxySettingsToggle().isSelected();
        proxySettingsPanel.setVisible(isVisible);
        pack();
        revalidate();
        repaint();
    }

    /**
     * Returns null until a login has finished. Each call also saves the keep-logged choice and the
     * proxy settings, so it relies on the login card's controls already being built.
     */
    protected IntegrationLoginDetails getIntegrationLoginDetails() {
        if (!isRegisterPressed || loginTokenResponse == null) {
            return null;
        }

        licensing.setKeepLogged(keepLoggedCheckbox.isSelected());
        storeProxySettings();

        IntegrationLoginDetails details = new IntegrationLoginDetails(loginTokenResponse);
        if (selectedOrganization != null) {
            details.setSelectedOrganizationId(selectedOrganization.getId());
            details.setSelectedOrganizationName(selectedOrganization.getName());
        }
        return details;
    }

    private void setLoginTokenResponse(LoginTokenResponse loginTokenResponse) {
        this.loginTokenResponse = loginTokenResponse;
    }

    private JPanel createLoginInfoPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(backgroundColor);
        panel.setOpaque(true);

        JLabel loginInfoLabel = new JLabel(
                SaeRes.getString("SignInDialog.LoginInfo"));
        loginInfoLabel.setForeground(labelColor);
        loginInfoLabel.setHorizontalAlignment(SwingConstants.LEFT);

        JButton loginButton = createPrimaryButton(
                SaeRes.getString("SignInDialog.LoginButton"));
        // The listener starts before the browser opens, so the redirect cannot arrive with nothing
        // listening. The timeout starts only once the launch succeeds, and any launch failure
        // shows the auth-failed card.
        loginButton.addActionListener(e -> {
            try {
                startCallbackServer();
                BrowserLauncher.openURL(getAuthorizationUrl());
                showAuthenticatingPanel();
            } catch (final Exception ex) {
                logger.error("Can not open the authorization url in external browser", ex);
                showError(SaeRes.getString("SignInDialog.AuthFailed"), false);
            }
        });

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(0, 0, 15, 0);
        gbc.fill = GridBagConstraints.NONE;

        panel.add(loginInfoLabel, gbc);

        gbc.gridy = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        panel.add(loginButton, gbc);

        return panel;
    }

    /**
     * Same rounded painting as the secondary button, but it uses the default-button colors and a
     * bold font.
     */
    private JButton createPrimaryButton(String text) {
        JButton button = new JButton(text) {
            @Override
            protected void paintComponent(Graphics g) {
                Graphics2D g2d = (Graphics2D) g.create();
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setColor(getBackground());
                g2d.fillRoundRect(0, 0, getWidth(), getHeight(), 8, 8);
                g2d.dispose();
                super.paintComponent(g);
            }
        };
        button.setBackground(defaultButtonBackground);
        button.setForeground(defaultButtonForeground);
        button.setFocusPainted(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setOpaque(false);
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        button.setFont(button.getFont().deriveFont(Font.BOLD));
        button.setBorder(new EmptyBorder(10, 30, 10, 30));
        return button;
    }

    /**
     * Builds and starts the listener only when none exists, so repeated login clicks reuse it.
     * Port 8765 must match CALLBACK_PORT in the redirect URI; start failures are only logged.
     */
    @SuppressFBWarnings({"SSD_DO_NOT_USE_INSTANCE_LOCK_ON_SHARED_STATIC_DATA",
                         "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD"})
    private synchronized void startCallbackServer() {
        if (callbackServer == null) {
            callbackServer =
                    ServerBootstrap.bootstrap()
                            .setListenerPort(8765)
                            .setExceptionLogger(ExceptionLogger.STD_ERR)
                            .registerHandler("*", new BasicAsyncRequestHandler(new HttpRequestHandler() {
                                // Runs on the listener's worker thread: it validates the redirect,
                                // exchanges the code, answers the browser with an HTML page and
                                // queues dialog updates on the event thread.
                                @Override
                                @SuppressFBWarnings(value = "REC_CATCH_EXCEPTION", justification = "Want to catch all exceptions")
                                public void handle(
                                        final HttpRequest request,
                                        final HttpResponse response,
                                        final HttpContext context) {
                                    String requestUri = request.getRequestLine().getUri();
                                    
                                    // Ignore non-callback requests
                                    if (!requestUri.startsWith("/callback")) {
                                        // Any other path, such as a /favicon.ico request, gets an
                                        // empty response and leaves the login state untouched.
                                        logger.debug("Ignoring non-callback request: {}", requestUri);
                                        return;
                                    }
                                    
                                    // Null when either the code or the state query parameter is
                                    // missing.
                                    AuthCallBackParams params = parseAuthCallbackParams(request);
                                    if (params == null) {
                                        logger.debug("Can not retrieve auth token");
                                        sendFailureResponse(response,
                                                "SignInDialog.AuthFailed.HTML");
                                        SwingUtilities.invokeLater(() -> {
                                            cancelAuthTimeout();
                                            showError(SaeRes.getString("SignInDialog.AuthFailed"),
                                                    false);
                                        });
                                        return;
                                    }
                                    final String code = params.getCode();
                                    final String state = params.getState();
                                    // The state must equal the value sent in the authorization
                                    // URL; otherwise the redirect is rejected with the failure
                                    // page and error card.
                                    if (!AuthCallBackParams.randomToken.equals(state)) {
                                        logger.debug("State didn't match");
                                        sendFailureResponse(response, "SignInDialog.AuthFailed.HTML");
                                        SwingUtilities.invokeLater(() -> {
                                            cancelAuthTimeout();
                                            showError(SaeRes.getString("SignInDialog.AuthFailed"), false);
                                        });
                                        return;
                                    }
                                    if (code != null) {
                                        try {
                                            // Blocks this thread during the token request; a
                                            // non-200 reply throws ApiException, which the catch
                                            // below turns into the connection error.
                                            LoginTokenResponse loginTokenResponse = obtainAccessToken(code);
                                            if (loginTokenResponse == null) {
                                                logger.debug("Token response is null");
                                                sendFailureResponse(response,
                                                        "SignInDialog.AuthFailedConnection.HTML");
                                                SwingUtilities.invokeLater(() -> {
                                                    cancelAuthTimeout();
                                                    showError(SaeRes.getString(
                                                            "SignInDialog.AuthFailedProxy"), true);
                                                });
                                                return;
                                            }
                                            // Cancelled before the organization step, so the timer
                                            // cannot show the timed-out error while the picker or
                                            // seat check is in progress.
                                            cancelAuthTimeout();
                                            setLoginTokenResponse(loginTokenResponse);
                                            // The browser gets the success page before the
                                            // organization and seat handling; a later seat failure
                                            // is shown only in the dialog.
                                            sendSuccessResponse(response);

                                            List<Organization> orgs = extractOrganizations(loginTokenResponse);
                                            if (orgs.size() > 1) {
                                                // Check for remembered organization (only if keep logged in is enabled)
                                                boolean keepLoggedIn = keepLoggedCheckbox != null && keepLoggedCheckbox.isSelected();
                                                final String rememberedOrgId = keepLoggedIn
                                                        ? licensing.getRememberedOrganizationId() : null;
                                                if (rememberedOrgId != null) {
                                                    Organization rememberedOrg = orgs.stream()
                                                            .filter(org -> rememberedOrgId.equals(org.getId()))
                                                            .findFirst()
                                                            .orElse(null);
                                                    if (rememberedOrg != null) {
                                                        // A remembered organization that is still in the
                                                        // token's list is selected and seat-checked
                                                        // directly, skipping the picker.
                                                        selectedOrganization = rememberedOrg;
                                                        handleLoginOrganizations(orgs, true);
                                                        return;
                                                    }
                                                    // Remembered org no longer user's — clear and show picker
                                                    licensing.clearRememberedOrganization();
                                                }
                                                // Reached when no remembered id is stored or the
                                                // stored one is gone, in which case it has just been
                                                // cleared; the user picks from the list.
                                                SwingUtilities.invokeLater(
                                                        () -> showOrganizationSelection(orgs));
                                                return;
                                            } else if (!orgs.isEmpty()) {
                                                // Exactly one organization is selected automatically
                                                // and seat-checked.
                                                selectedOrganization = orgs.get(0);
                                                handleLoginOrganizations(orgs, false);
                                                return;
                                            }

                                            // No organizations — proceed without org selection
                                            isRegisterPressed = true;
                                            // With no organizations, the login is complete without
                                            // any organization selected.
                                            SwingUtilities.invokeLater(() -> {
                                                showStartingPanel();
                                            });
                                        } catch (Exception e) {
                                            // Any failure during the exchange, parsing or
                                            // follow-up handling gives the connection-failure page
                                            // and the proxy-hint error card.
                                            logger.debug("Can not retrieve access token", e);
                                            sendFailureResponse(response,
                                                    "SignInDialog.AuthFailedConnection.HTML");
                                            SwingUtilities.invokeLater(() -> {
                                                cancelAuthTimeout();
                                                showError(SaeRes.getString(
                                                        "SignInDialog.AuthFailedProxy"), true);
                                            });
                                        }
                                    }
                                }
                            }))
                            .create();

            try {
                // Start errors are only logged, so the browser still opens; with nothing
                // listening, the timeout eventually reports the failure.
                callbackServer.start();
            } catch (Exception e) {
                logger.error("Error starting server", e);
            }
        }
    }

    @SuppressFBWarnings({"SSD_DO_NOT_USE_INSTANCE_LOCK_ON_SHARED_STATIC_DATA",
                         "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD"})
    private synchronized void stopCallbackServer() {
        // A repeat call does nothing; nulling the field lets the next login build a fresh
        // listener.
        if (callbackServer != null) {
            callbackServer.shutdown(1, TimeUnit.SECONDS);
            callbackServer = null;
        }
    }

    private void sendSuccessResponse(final HttpResponse response) {
        sendCallbackPage(response, CallbackType.SUCCESS);
    }

    private void sendFailureResponse(final HttpResponse response,
                                     final String failureMessageKey) {
        // Only the connection key selects FAILED_CONNECTION; any other key gives the generic
        // FAILED page.
        CallbackType type = "SignInDialog.AuthFailedConnection.HTML".equals(failureMessageKey)
                ? CallbackType.FAILED_CONNECTION
                : CallbackType.FAILED;
        sendCallbackPage(response, type);
    }

    /** Defines the type of callback page to display. */
    private enum CallbackType {
        /**
         * Each constant supplies the title, message, icon color and inline SVG that
         * sendCallbackPage substitutes into the template.
         */
        SUCCESS("You're logged in!",
                "You can now close this browser tab and return to Renlerex Desktop",
                "#4CAF50",
                "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 24 24\">"
                        + "<path d=\"M9 16.17L4.83 12l-1.42 1.41L9 19 21 7l-1.41-1.41L9 16.17z\"/></svg>"),
        FAILED("Login Failed",
                "Authentication was unsuccessful. Please try again.",
                "#e53935",
                "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 24 24\">"
                        + "<path d=\"M19 6.41L17.59 5 12 10.59 6.41 5 5 6.41 10.59 12 5 17.59 6.41 19"
                        + " 12 13.41 17.59 19 19 17.59 13.41 12 19 6.41z\"/></svg>"),
        FAILED_CONNECTION("Login Failed",
                "Could not connect to authentication server. Please check your internet connection and proxy settings.",
                "#fb8c00",
                "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 24 24\">"
                        + "<path d=\"M1 21h22L12 2 1 21zm12-3h-2v-2h2v2zm0-4h-2v-4h2v4z\"/></svg>");

        /**
         * These four values fill the {{TITLE}}, {{MESSAGE}}, {{ICON_BG}} and {{ICON_SVG}}
         * placeholders of the page template.
         */
        final String title;
        final String message;
        final String iconColor;
        final String iconSvg;

        CallbackType(String title, String message, String iconColor, String iconSvg) {
            this.title = title;
            this.message = message;
            this.iconColor = iconColor;
            this.iconSvg = iconSvg;
        }
    }

    /**
     * Fills the template's placeholders with literal text: theme colors chosen by isDarkTheme,
     * plus the page type's fields. If the template is missing, the fallback page has no
     * placeholders, so the replacements do nothing.
     */
    private void sendCallbackPage(final HttpResponse response, final CallbackType type) {
        String html = loadHtmlResource("LoginCallback.html");

        boolean isDarkTheme = isDarkTheme();
        html = html
                .replace("{{BG_COLOR}}", isDarkTheme
                        ? "linear-gradient(135deg, #1a1f2e 0%, #2d3748 50%, #1a202c 100%)"
                        : "#edf2fa")
                .replace("{{CARD_BG}}", isDarkTheme ? "#2f374d" : "#f9fafa")
                .replace("{{CARD_SHADOW}}", isDarkTheme
                        ? "0 4px 20px rgba(0,0,0,0.4)"
                        : "0 1px 2px rgba(0,0,0,0.3), 0 1px 3px 1px rgba(0,0,0,0.15)")
                .replace("{{TITLE_COLOR}}", isDarkTheme ? "#e2e8f0" : "#373f46")
                .replace("{{SUBTITLE_COLOR}}", isDarkTheme ? "#a0aec0" : "#373f46")
                .replace("{{ICON_BG}}", type.iconColor)
                .replace("{{ICON_SVG}}", type.iconSvg)
                .replace("{{TITLE}}", type.title)
                .replace("{{MESSAGE}}", type.message);

        // The body is encoded as UTF-8 and the Content-Type says the same, so the browser decodes
        // it correctly.
        StringEntity entity = new StringEntity(html, StandardCharsets.UTF_8.name());
        entity.setContentType(
                ContentType.TEXT_HTML.withCharset(StandardCharsets.UTF_8).toString());
        response.setEntity(entity);
    }

    /**
     * Picks the dark or light colors for the browser page from the desktop theme that is currently
     * active.
     */
    private boolean isDarkTheme() {
        return ThemeUtils.getLookAndFeel() == LookAndFeel.DARK;
    }

    /**
     * The relative name is resolved against this class's package. A missing resource yields a null
     * stream, which makes the reader constructor throw; that is caught here and the fallback page
     * is returned.
     */
    private String loadHtmlResource(String resourceName) {
        try (InputStream is = getClass().getResourceAsStream(resourceName);
             BufferedReader reader = new BufferedReader(
                     new InputStreamReader(is, StandardCharsets.UTF_8))) {
            return reader.lines().collect(Collectors.joining("\n"));
        } catch (Exception e) {
            logger.error("Failed to load HTML template: {}", resourceName, e);
            return "<html><body><h2>Operation completed</h2></body></html>";
        }
    }

    /**
     * Takes the first occurrence of each parameter. For example, "/callback?code=abc&state=xyz"
     * gives (abc, xyz), while "/callback?code=abc" gives null. A malformed URI is logged and also
     * gives null.
     */
    private AuthCallBackParams parseAuthCallbackParams(HttpRequest request) {
        Optional<String> code = Optional.empty();
        Optional<String> state = Optional.empty();
        try {
            List<NameValuePair> params =
                    URLEncodedUtils.parse(
                            new URI(request.getRequestLine().getUri()), StandardCharsets.UTF_8);
            // Parse query params
            code = params.stream().filter(p -> "code".equals(p.getName())).findFirst()
                    .map(NameValuePair::getValue);
            state = params.stream().filter(p -> "state".equals(p.getName())).findFirst()
                    .map(NameValuePair::getValue);
        } catch (URISyntaxException e) {
            logger.error("Failed to parse URI", e);
        }
        if (code.isEmpty() || state.isEmpty()) {
            return null;
        }
        return new AuthCallBackParams(code.get(), state.get());
    }

    @Nullable
    @SneakyThrows
    private static String postForm(final String url, final Map<String, String> formParams,
                                   final Map<String, String> otherHeaders) {
        // Sets the given headers, then the URL-encoded form body, and returns the response body
        // from executeRequest.
        final HttpPost post = new HttpPost(url);
        for (Map.Entry<String, String> entry : otherHeaders.entrySet()) {
            post.setHeader(entry.getKey(), entry.getValue());
        }
        final Set<Map.Entry<String, String>> entries = formParams.entrySet();
        final List<NameValuePair> params = new ArrayList<>(entries.size());
        for (Map.Entry<String, String> entry : entries) {
            params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        post.setEntity(new UrlEncodedFormEntity(params));
        return executeRequest(post);
    }

    @Nullable
    @SneakyThrows
    private static String executeRequest(final HttpRequestBase request) {
        // Each call builds a client from system properties and closes both client and response
        // through try-with-resources.
        try (final CloseableHttpClient httpClient = HttpClients.createSystem();
             final CloseableHttpResponse response = httpClient.execute(request)) {
            // The body is read before the status is checked, so a non-200 ApiException carries the
            // server's error text.
            final String body = EntityUtils.toString(response.getEntity());
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                throw new ApiException(statusCode, body);
            }
            return body;
        }
    }

    /**
     * Used in both the authorization URL and the token request, because the two redirect_uri
     * values must be identical; it also has to match the port in startCallbackServer.
     */
    private static final String CALLBACK_PORT = "8765";

    /**
     * Appends "authz" directly to the base URL, so that base must already end with a separator.
     * The PKCE challenge and the state value sent here are checked later, on redirect and on code
     * exchange.
     */
    public String getAuthorizationUrl() {
        return parameters.getLoginUiUrl() + "authz?client_id="
                + URLEncoder.encode(parameters.getClientId(), StandardCharsets.UTF_8)
                + "&redirect_uri=" + URLEncoder.encode("http://localhost:" + CALLBACK_PORT
                + "/callback", StandardCharsets.UTF_8)
                + "&scope=" + URLEncoder.encode("openid profile email"
                + " https://apis.10duke.com/auth/openidconnect/organizations",
                StandardCharsets.UTF_8)
                + "&response_type=" + URLEncoder.encode("code", StandardCharsets.UTF_8)
                + "&code_challenge_method=" + URLEncoder.encode("S256", StandardCharsets.UTF_8)
                + "&code_challenge=" + URLEncoder.encode(pkceParameters.get("code_challenge"),
                StandardCharsets.UTF_8)
                + "&state=" + URLEncoder.encode(AuthCallBackParams.randomToken,
                StandardCharsets.UTF_8);
    }

    @Nonnull
    private static Map<String, String> generatePkceParameters() {
        // Builds a 128-character verifier from a 66-character set. Its SHA-256 digest over the
        // ASCII bytes (32 bytes) is base64url-encoded without padding, giving a 43-character
        // challenge.
        final SecureRandom secureRandom = new SecureRandom();
        StringBuilder verifierBuilder = new StringBuilder(128);
        String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~";
        for (int i = 0; i < 128; i++) {
            verifierBuilder.append(characters.charAt(secureRandom.nextInt(characters.length())));
        }
        final String codeVerifier = verifierBuilder.toString();

        // Generate code challenge
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
            String codeChallenge =
                    Base64.getUrlEncoder().withoutPadding().encodeToString(hash);

            final Map<String, String> result = new HashMap<>();
            result.put("code_verifier", codeVerifier);
            result.put("code_challenge", codeChallenge);
            return result;
        } catch (NoSuchAlgorithmException e) {
            // Since this runs in a static initializer, the exception would surface as an
            // ExceptionInInitializerError on first use of the class.
            throw new IllegalStateException("SHA-256 algorithm is not available", e);
        }
    }

    @SneakyThrows
    public LoginTokenResponse obtainAccessToken(String code) {
        // The redirect_uri and code_verifier must match what getAuthorizationUrl sent, or the
        // token endpoint rejects the code. The JSON reply is mapped onto LoginTokenResponse.
        final Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        params.put("redirect_uri", "http://localhost:" + CALLBACK_PORT + "/callback");
        params.put("code_verifier", pkceParameters.get("code_verifier"));
        params.put("client_id", parameters.getClientId());

        final Map<String, String> headers = createFormHeaders();
        String result = postForm(parameters.getLoginUiUrl() + "token", params, headers);
        return new ObjectMapper().readValue(result, LoginTokenResponse.class);
    }

    @SneakyThrows
    public static LoginTokenResponse refreshAccessToken(final String refreshToken,
                                                        final String loginUiUrl,
                                                        final String clientId,
                                                        final String clientSecret) {
        // A static refresh with a client secret and a narrower "openid profile" scope; it does not
        // touch any dialog state.
        final Map<String, String> params = new HashMap<>();
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", refreshToken);
        params.put("scope", "openid profile");
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);

        final Map<String, String> headers = createFormHeaders();
        String result = postForm(loginUiUrl + "token", params, headers);

        return new ObjectMapper().readValue(result, LoginTokenResponse.class);
    }

    private static Map<String, String> createFormHeaders() {
        // A new map on each call, so callers cannot share or change each other's headers.
        final Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * A label whose icon is rescaled while painting to the dialog's current width.
     */
    private class HeaderImage extends JLabel {

        private HeaderImage() {
            setIcon(headerIcon);
            setHorizontalAlignment(SwingConstants.CENTER);
            setVerticalAlignment(SwingConstants.CENTER);
        }

        /**
         * Dynamically resize this icon to match the width of the dialog
         */
        @Override
        public void paint(Graphics g) {
            // Uses the dialog's width rather than the label's and keeps the 554:76 ratio; for
            // example, width 831 gives (831 / 554) × 76 = 114.
            int iconWidth = SignInDialog.this.getWidth();
            // Estimate the height of this label for our custom banner. We can calculate the
            // height using the original aspect ratio.
            int iconHeight = (int) ((iconWidth / 554.0) * 76.0);
            Icon icon = this.getIcon();
            // Rescales only when the size changed, so repeated paints reuse the scaled icon.
            // Scaling always starts from the original headerIcon, which is cast to ImageIcon.
            if (icon.getIconWidth() != iconWidth || icon.getIconHeight() != iconHeight) {
                this.setIcon(new ImageIcon(
                        ((ImageIcon) headerIcon).getImage().getScaledInstance(iconWidth,
                                iconHeight, Image.SCALE_SMOOTH)));
            }
            super.paintComponent(g);
        }
    }
}
