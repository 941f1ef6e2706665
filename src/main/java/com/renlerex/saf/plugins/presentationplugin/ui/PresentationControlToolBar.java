/*
 * Shows the current issue of a slide show as a translucent overlay strip at the bottom of the 3D
 * canvas. The strip holds the issue title and description as HTML, a comments panel, and a row of
 * slide navigation, viewpoint, responsibility and settings controls. setProblemStateInterface is
 * the main entry: it stores the issue, rebuilds the HTML, refreshes the child panels, sets
 * visibility and then reapplies the overlay colors. A toggle button starts a background
 * ContinuousPlayTask that advances slides with a delay taken from a slider. A hierarchy listener
 * pauses that task while the strip is hidden and resumes it when it shows again.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.ComboButtonBar;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.settings.ui.ShowSettingsAction;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.ViewPane;
import com.renlerex.saf.core.ui.ViewSplitPane;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.presentationplugin.CommentSupport;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.SlideModifiedHandler;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.smc.api.internal.listeners.SlideModifiedListener;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * Child components are mostly created lazily by their getters, but the constructor builds the
 * button row. Because of that, selectionControlPanel and the navigation buttons exist before any
 * issue is set.
 */
@ExtensionInterface
public final class PresentationControlToolBar
    extends JPanel
{
    private static final long serialVersionUID = 1L;
    /**
     * Used as preferred, minimum and maximum size, so each navigation button keeps exactly 30 by
     * 24 pixels inside the GridBagLayout row.
     */
    private static final Dimension BUTTON_SIZE = new Dimension(30, 24);
    /**
     * White at 20% alpha, drawn as a faint one-pixel line along the top edge of the overlay.
     */
    private static final Color SEPARATOR_COLOR = new Color(1.0f, 1.0f, 1.0f, 0.2f);

    private JButton startButton = null;
    private JButton backwardIssueButton = null;
    private JButton forwardIssueButton = null;
    private JButton endButton = null;
    private JToggleButton continuousButton = null;
    private JTextPane textPane = null;
    private JButton closeButton = null;
    private JSlider continuousPlaySlider = null;
    private JCheckBox continuosCheckBox = null;
    /**
     * Non-null only while continuous play is active; it is cleared when play is switched off or
     * when presentation mode is left.
     */
    private ContinuousPlayTask continuousPlay = null;
    private JPanel buttonRow = null;
    private EditResponsibilitiesAction editResponsibilitiesAction = null;
    private JButton settingsButton = null;

    private final PresentationModeAction presentationModeAction = new PresentationModeAction();
    private final ContinuousPlayAction continuousPlayAction = new ContinuousPlayAction();

    private JScrollPane scrollPane = null;
    private final CoordinationPanel coordinationHorizontalPanel;
    private final CommentsPanel commentsPanel;
    private SelectionControlPanel selectionControlPanel = null;

    /**
     * Last issue passed to setProblemStateInterface; null input is ignored there, so the previous
     * issue stays in place.
     */
    private ProblemStateInterface psi;

    /**
     * Only the text scroll pane and the button row go into the left cell of the split pane, and
     * the comments panel goes into the right cell.
     */
    PresentationControlToolBar()
    {
        super(new BorderLayout());

        setOpaque(false);
        // The strip stays hidden until updateVisibility receives a non-null issue.
        setVisible(false);
        // Only the height of 150 matters when the strip sits in the SOUTH slot of the canvas
        // BorderLayout, because that slot stretches the width to the full canvas.
        setPreferredSize(new Dimension(1, 150));

        // React only when the showing state flips and play is running. While hidden the task
        // waits, and when shown setPaused(false) wakes it.
        addHierarchyListener(e -> {
            if (continuousPlay != null
                && continuousPlay.running
                && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == HierarchyEvent.SHOWING_CHANGED) {
                continuousPlay.setPaused(!isShowing());
            }
        });

        coordinationHorizontalPanel = new CoordinationPanel(true);
        coordinationHorizontalPanel.setOpaque(false);
        // The coordination panel is registered with the hyperlink plugin so it is notified of that
        // plugin's state changes.
        HyperlinkPlugin.getInstance().addPlugInStateChangedListener(coordinationHorizontalPanel);

        commentsPanel = new CommentsPanel(4, true);

        ViewSplitPane splitPane = new ViewSplitPane(0);
        splitPane.setBorder(null);
        splitPane.setOpaque(false);

        JPanel commentsSelectionPanel = new JPanel(new GridBagLayout());
        commentsSelectionPanel.setOpaque(false);
        commentsSelectionPanel.setPreferredSize(new Dimension(50, 150));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // The text pane cell has weight 1 on both axes and takes all spare space, while the button
        // row below keeps its preferred height.
        commentsSelectionPanel.add(getScrollPane(), gbc);

        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        commentsSelectionPanel.add(getButtonRow(), gbc);

        splitPane.add(commentsSelectionPanel, 0, 0.7);
        splitPane.add(commentsPanel, 1, 0.3);

        add(splitPane);
    }

    /**
     * The panel is non-opaque, so its background is painted here as a translucent fill over the 3D
     * canvas.
     */
    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        g.setColor(getOverlayBackgroundColor());
        g.fillRect(0, 0, getWidth(), getHeight());

        g.setColor(SEPARATOR_COLOR);
        g.drawLine(0, 0, getWidth(), 0);
    }

    /**
     * Converts the transparency percentage into an alpha value. For example, a transparency of 25
     * gives (75 / 100) * 255 = 191.25, which truncates to 191. A transparency of 0 gives a fully
     * opaque 255.
     */
    private Color getOverlayBackgroundColor()
    {
        PresentationPlugin plugin = PresentationPlugin.getInstance();
        Color color = plugin.getIssueOverlayBackgroundColor();
        int alpha = (int) (((100 - plugin.getIssueOverlayTransparency()) / 100.0) * 255);
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }

    /**
     * Pushes the configured overlay text color into the text pane, the selection panel and the
     * coordination labels before the look and feel is refreshed.
     */
    @Override
    public void updateUI()
    {
        Color textColor = PresentationPlugin.getInstance().getIssueOverlayTextColor();
        getTextPane().setForeground(textColor);
        getSelectionControlPanel().setTextColor(textColor);
        // JPanel's constructor calls updateUI before this class assigns its own fields, so
        // coordinationHorizontalPanel is still null on that first call.
        if (coordinationHorizontalPanel != null) {
            coordinationHorizontalPanel.setLabelColor(textColor);
        }
        super.updateUI();
        // Update the text that is being displayed when colors change.
        if (this.psi != null) {
            // The HTML embeds the text color, so it is rebuilt later on the event thread once the
            // new colors are in place.
            SwingUtilities.invokeLater(() -> {
                setToolbarText(Problem.getSourceProblem(psi));
                repaint();
            });
        } else {
            repaint();
        }
    }

    /**
     * Deferred to the event thread so it can be called from any thread. It also rebuilds the HTML
     * because the font color tags inside it are fixed at build time.
     */
    public void colorsChanged()
    {
        SwingUtilities.invokeLater(() -> {
            if (psi != null) {
                setToolbarText(Problem.getSourceProblem(psi));
            }
            repaint();
        });
    }

    /**
     * Despite the parameter name, passing true shows the button row and passing false hides it.
     */
    public void hideButtons(boolean visible)
    {
        getButtonRow().setVisible(visible);
    }

    public void refreshComments()
    {
        commentsPanel.update();
    }

    /**
     * Many of these steps use Problem.getSourceProblem(psi) rather than psi itself. The text,
     * comments and visibility therefore come from the source issue, while the stored field keeps
     * the issue as passed.
     */
    public void setProblemStateInterface(ProblemStateInterface psi)
    {
        if (psi != null) {
            this.psi = psi;
            setToolbarText(Problem.getSourceProblem(psi));
            coordinationHorizontalPanel.update(false);
            commentsPanel.update();
            updateVisibility(Problem.getSourceProblem(psi), true);
            updateUI();
        }
    }

    /**
     * The selection controls appear only when both the flag is set and the issue has more than one
     * viewpoint. For example, an issue with one viewpoint hides them. A null issue hides the whole
     * strip.
     */
    void updateVisibility(ProblemStateInterface psi, boolean hasMultipleViewpoints)
    {
        boolean multipleViewpoints = false;
        if (hasMultipleViewpoints && psi != null) {
            multipleViewpoints = psi.getIssueViewpoints().size() > 1;
        }
        coordinationHorizontalPanel.setProblemStateInterface(psi);
        // The field is used directly here; it is already set because the constructor builds the
        // button row through getSelectionControlPanel.
        selectionControlPanel.setVisible(multipleViewpoints);
        setVisible(psi != null);
        if (psi != null) {
            selectionControlPanel.setProblemStateInterface(psi);
        }
        getEditResponsibilitiesAction().updateIcon(psi);
    }

    /**
     * The panel receives a supplier rather than a value, so it always reads the currently stored
     * issue.
     */
    protected SelectionControlPanel getSelectionControlPanel()
    {
        if (selectionControlPanel == null) {
            selectionControlPanel = new SelectionControlPanel(() -> this.psi);
        }

        return selectionControlPanel;
    }

    /**
     * Builds the row once, placing the controls in consecutive GridBag columns from left to right.
     */
    private JPanel getButtonRow()
    {
        if (buttonRow == null) {
            buttonRow = new JPanel();
            buttonRow.setOpaque(false);
            buttonRow.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.VERTICAL;
            gbc.insets = new Insets(5, 5, 5, 0);

            buttonRow.add(getStartButton(), gbc);
            gbc.gridx++;
            buttonRow.add(getBackwardIssueButton(), gbc);
            gbc.gridx++;
            buttonRow.add(getForwardIssueButton(), gbc);
            gbc.gridx++;
            buttonRow.add(getEndButton(), gbc);
            gbc.gridx++;
            buttonRow.add(getContinuousButton(), gbc);
            gbc.gridx++;
            buttonRow.add(getCloseButton(), gbc);
            gbc.gridx++;
            buttonRow.add(coordinationHorizontalPanel, gbc);
            gbc.gridx++;
            buttonRow.add(getSelectionControlPanel(), gbc);
            gbc.gridx++;
            buttonRow.add(getViewpointComboBar(), gbc);
            gbc.gridx++;
            // This button is not kept in a field; its icon changes through the shared
            // EditResponsibilitiesAction.
            PresentationButton responsiblesButton = new PresentationButton(getEditResponsibilitiesAction());
            buttonRow.add(responsiblesButton, gbc);
            gbc.gridx++;
            buttonRow.add(getSettingsButton(), gbc);
            gbc.gridx++;
            // The final filler column takes weight 1, which absorbs any extra width so the
            // controls stay packed to the left.
            gbc.weightx = 1.0;
            JPanel dummyPanel = new JPanel();
            dummyPanel.setOpaque(false);
            buttonRow.add(dummyPanel, gbc);
        }

        return buttonRow;
    }

    private EditResponsibilitiesAction getEditResponsibilitiesAction()
    {
        if (editResponsibilitiesAction == null) {
            editResponsibilitiesAction = new EditResponsibilitiesAction();
        }

        return editResponsibilitiesAction;
    }

    /**
     * Uses the first settings action of the presentation plugin and clears the button text so only
     * the icon shows.
     */
    private JButton getSettingsButton()
    {
        if (settingsButton == null) {
            ShowSettingsAction showPresentationSettingsAction =
                PresentationPlugin.getInstance().getShowSettingsActions()[0];
            settingsButton = new PresentationButton(showPresentationSettingsAction);
            settingsButton.setText("");
            settingsButton.setOpaque(false);
            settingsButton.setFocusPainted(false);
        }
        return settingsButton;
    }

    /**
     * Builds a new combo bar on each call, sharing the action objects of the viewpoint panel in
     * the issue details view. It is called once, from getButtonRow.
     */
    private Component getViewpointComboBar()
    {
        ViewPointPanel panel = PresentationPlugin.getInstance()
            .getIssueDetailsView()
            .getIssueDetailsViewPanel()
            .getSlideDetailPanel()
            .getViewpointPanel();
        ComboButtonBar comboButtonBar = new ComboButtonBar(ComboButtonBar.ICON);
        comboButtonBar.setActions(panel.getActions());
        return comboButtonBar;
    }

    /**
     * The first, previous, next and last buttons all reuse the slide navigation actions of the
     * plugin's main panel, so their enabled state and behavior follow those actions.
     */
    private JButton getStartButton()
    {
        if (startButton == null) {
            PresentationPluginPanel panel = PresentationPlugin.getInstance().getPanel();
            startButton = new PresentationButton(panel.getFirstSlideAction());
            startButton.setOpaque(false);
            startButton.setFocusPainted(false);
        }

        return startButton;
    }

    private JButton getBackwardIssueButton()
    {
        if (backwardIssueButton == null) {
            PresentationPluginPanel panel = PresentationPlugin.getInstance().getPanel();
            backwardIssueButton = new PresentationButton(panel.getPreviousSlideAction());
            backwardIssueButton.setOpaque(false);
            backwardIssueButton.setFocusPainted(false);
        }

        return backwardIssueButton;
    }

    private JButton getForwardIssueButton()
    {
        if (forwardIssueButton == null) {
            PresentationPluginPanel panel = PresentationPlugin.getInstance().getPanel();
            forwardIssueButton = new PresentationButton(panel.getNextSlideAction());
            forwardIssueButton.setOpaque(false);
            forwardIssueButton.setFocusPainted(false);
        }

        return forwardIssueButton;
    }

    /**
     * Backed by PresentationModeAction, which toggles between the maximized 3D view and its
     * earlier state.
     */
    private JButton getCloseButton()
    {
        if (closeButton == null) {
            closeButton = new PresentationButton(presentationModeAction);
            closeButton.setOpaque(false);
            closeButton.setFocusPainted(false);
        }

        return closeButton;
    }

    private JButton getEndButton()
    {
        if (endButton == null) {
            PresentationPluginPanel panel = PresentationPlugin.getInstance().getPanel();
            endButton = new PresentationButton(panel.getLastSlideAction());
            endButton.setOpaque(false);
            endButton.setFocusPainted(false);
        }

        return endButton;
    }

    /**
     * The toggle shares its model with ContinuousPlayAction, so selecting the button triggers
     * buttonSelectedStateChanged. A popup attached through PopupMenuListener holds the delay
     * slider and the continuous check box.
     */
    private JToggleButton getContinuousButton()
    {
        if (continuousButton == null) {
            continuousButton = new JToggleButton(continuousPlayAction);
            continuousButton.setPreferredSize(BUTTON_SIZE);
            continuousButton.setMinimumSize(BUTTON_SIZE);
            continuousButton.setMaximumSize(BUTTON_SIZE);
            continuousButton.setOpaque(false);
            continuousButton.setFocusPainted(false);
            // Replacing the model after construction makes the button's selected state the one the
            // action listens to.
            continuousButton.setModel(continuousPlayAction.getButtonModel());

            String label = PresentationPlugin.getInstance().getString(
                    "PresentationControlToolBar.DELAY_BETWEEN_SLIDES");
            JLabel titleLabel = new JLabel(label);
            titleLabel.setOpaque(true);
            titleLabel.setBackground(getContinuousPlaySlider().getBackground());

            JPanel sliderPanel = new JPanel(new BorderLayout());
            sliderPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            sliderPanel.add(titleLabel, BorderLayout.NORTH);
            sliderPanel.add(getContinuousPlaySlider(), BorderLayout.CENTER);
            sliderPanel.add(getContinuosCheckBox(), BorderLayout.SOUTH);

            final JPopupMenu popupMenu = new JPopupMenu();
            popupMenu.add(sliderPanel);

            // The popup opens at the mouse position on the button.
            continuousButton.addMouseListener(new PopupMenuListener() {
                @Override
                public void showPopup(MouseEvent e)
                {
                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            });
        }

        return continuousButton;
    }

    /**
     * The scroll pane and its viewport are non-opaque, so the translucent overlay shows through
     * behind the text.
     */
    private JScrollPane getScrollPane()
    {
        if (scrollPane == null) {
            scrollPane = new JScrollPane(getTextPane());
            scrollPane.setBorder(null);
            scrollPane.setOpaque(false);
            scrollPane.getViewport().setOpaque(false);

            scrollPane.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent event)
                {
                    // Revalidates the whole toolbar whenever the description area changes size, so
                    // the surrounding layout follows it.
                    PresentationControlToolBar.this.revalidate();

                    /*
                     * The size of the issue description text changed. Compute a height limited to a quarter of the
                     * 3D canvas height.
                     */
                    Dimension descriptionSize = event.getComponent().getSize();

                    CanvasPanel java3dCanvasPanel = Java3dPlugin.getInstance().getCanvasPanel();
                    if (java3dCanvasPanel != null && java3dCanvasPanel.getHeight() > 80) {
                        // The max height of the control toolbar should be 1/4 of the 3D canvas height.
                        descriptionSize.height = Math.min(descriptionSize.height,
                            java3dCanvasPanel.getHeight() / 4);
                    }
                    // The max height can be 500 pixels, otherwise.
                    descriptionSize.height = Math.min(descriptionSize.height, 500);
                    PresentationControlToolBar.this.revalidate();
                }
            });
        }

        return scrollPane;
    }

    /**
     * The HTML content type is needed because setToolbarText passes markup built by
     * buildToolbarHtml.
     */
    private JTextPane getTextPane()
    {
        if (textPane == null) {
            textPane = new JTextPane();
            textPane.setContentType("text/html");
            textPane.setOpaque(false);
            textPane.setEditable(false);
            textPane.setBackground(getBackground());
            return textPane;
        } else {
            return textPane;
        }
    }

    /**
     * The slider runs from 0 to 10000 ms with a default of 2000 ms. Labels appear only at 0, 5000
     * and 10000.
     */
    private JSlider getContinuousPlaySlider()
    {
        if (continuousPlaySlider == null) {
            // ContinuousPlayTask sleeps for the slider value plus 1000 ms, so the default gives 3
            // s between slides and the range covers 1 to 11 s.
            continuousPlaySlider = new JSlider(0, 10000, 2000);
            continuousPlaySlider.setPaintTicks(true);
            continuousPlaySlider.setPaintLabels(true);
            continuousPlaySlider.setMajorTickSpacing(1000);
            continuousPlaySlider.setMinorTickSpacing(500);
            Hashtable<Integer,JLabel> labelTable = new Hashtable<>();
            labelTable.put(Integer.valueOf(0), new JLabel("0 s"));
            labelTable.put(Integer.valueOf(5000), new JLabel("5 s"));
            labelTable.put(Integer.valueOf(10000), new JLabel("10 s"));
            continuousPlaySlider.setLabelTable(labelTable);
        }

        return continuousPlaySlider;
    }

    /**
     * Its selected state is passed to showNextSlide on each step of continuous play; it starts
     * selected.
     */
    private JCheckBox getContinuosCheckBox()
    {
        if (continuosCheckBox == null) {
            String label = PresentationPlugin.getInstance().getString(
                    "PresentationControlToolBar.CONTINUOUS_PLAY");
            continuosCheckBox = new JCheckBox(label, true);
        }

        return continuosCheckBox;
    }

    /**
     * Attaches the strip to the bottom of the 3D canvas only while both the 3D view and the
     * presentation view are showing, and detaches it otherwise.
     */
    private void updateCanvasToolBar()
    {
        // A temporary view layout leaves the canvas untouched.
        if (Application.getApplication().getPerspective().getPerspectivePanel().isTemporaryViewLayout()) {
            return;
        }

        CanvasPanel canvasPanel = Java3dPlugin.getInstance().getThreeDView().getCanvasPanel();
        if (canvasPanel != null) {
            boolean threeDViewIsShowing = Java3dPlugin.getInstance().getThreeDView().getViewPanel().isShowing();
            boolean presentationViewIsShowing = PresentationPlugin.getInstance().getView().getViewPanel().isShowing();

            // updateUI runs first so the colors are current before the strip is attached.
            if (threeDViewIsShowing && presentationViewIsShowing) {
                updateUI();
                canvasPanel.add(this, BorderLayout.SOUTH);
            } else {
                canvasPanel.remove(this);
            }

            canvasPanel.revalidate();
            canvasPanel.repaint();
        }
    }

    /**
     * When the strip is not yet showing, this is also what attaches it to the canvas through
     * updateCanvasToolBar.
     */
    public void setToolbarText(ProblemStateInterface psi)
    {
        String toolbarText = buildToolbarHtml(psi);
        getTextPane().setText(toolbarText);
        // Resets the caret so the scroll pane shows the top of the new text.
        getTextPane().setCaretPosition(0);

        commentsPanel.setProblemStateInterface(psi);

        if (!isShowing()) {
            updateCanvasToolBar();
        }
    }

    /**
     * Both the author and the date require the global comment author-and-date switch plus their
     * own 3D setting. The author must also be non-blank and the date non-null. For example, with
     * both shown the result is "author, date<br />description".
     */
    private String buildAuthorDateHtml(String description, String author, Date date)
    {
        PresentationPlugin plugin = PresentationPlugin.getInstance();
        boolean showCommentAuthorAndDate = CommentSupport.isShowAuthorAndDate();
        boolean showCommentAuthor = plugin.isShowAuthorIn3D() && showCommentAuthorAndDate;
        boolean showCommentDate = plugin.isShowDateIn3D() && showCommentAuthorAndDate;

        StringBuilder html = new StringBuilder();
        // The comma is added only when a date will actually follow the author.
        if (showCommentAuthor && author != null && !author.trim().isEmpty()) {
            html.append(StringUtils.getHtmlEscapedString(author, false));

            if (showCommentDate && date != null) {
                html.append(", ");
            }
        }
        if (showCommentDate && date != null) {
            html.append(UnitSettingPlugin.getInstance().getDateOnlyFormat().format(date));
        }

        // The description arrives already escaped, so it is appended without escaping again.
        if (description != null && !description.trim().isEmpty()) {
            html.append("<br />").append(description);
        }

        return html.toString();
    }

    /**
     * Escapes the trimmed text first and then replaces each remaining newline character with a br
     * tag. Null input gives an empty string.
     */
    private String escapeWithLineBreaks(String commentText)
    {
        StringBuilder html = new StringBuilder();
        if (commentText != null) {
            commentText = StringUtils.getHtmlEscapedString(commentText.trim(), false);
            for (int i = 0; i < commentText.length(); ++i) {
                if (commentText.charAt(i) == '\n') {
                    html.append("<br/>");
                } else {
                    html.append(commentText.charAt(i));
                }
            }
        }
        return html.toString();
    }

    /**
     * The HTML has a bold size-5 title in the overlay text color, then an optional author and date
     * line, then the description in the contrasting color. A description is only considered when
     * the issue has a coordination.
     */
    private String buildToolbarHtml(ProblemStateInterface psi)
    {
        String headline = null;
        String description = null;
        IssueCoordination issueCoordination = null;
        if (psi != null) {
            issueCoordination = psi.getCoordination();
            if (issueCoordination != null) {
                headline = issueCoordination.getTitle();
                description = issueCoordination.getDescription();
            }
        }

        // Add the coloring tags to the text.
        final Color textColor = PresentationPlugin.getInstance().getIssueOverlayTextColor();
        final String hexTextColor = toHexColor(textColor);
        final String hexCommentsColor = toHexColor(getContrastingColor(textColor));

        StringBuilder text = new StringBuilder();
        // Forces the text pane's own font family in each font tag so the HTML does not fall back
        // to a different face.
        String fontFaceFix = "face=" + "\"" + getTextPane().getFont().getFamily() + "\"";

        // Adds the issue title.
        if (headline != null) {
            headline = headline.trim();
            if (!headline.isEmpty()) {
                text.append("<font size=\"5\" color=\"" + hexTextColor + "\" " + fontFaceFix + "><b>");
                text.append(StringUtils.getHtmlEscapedString(headline, false));
                text.append("</b></font>");
            }
        }

        // Adds the issue description following the title.
        if (description != null && issueCoordination != null) {
            String descriptionText = escapeWithLineBreaks(description);
            // Add author and/or date before the description if requested.
            if (!descriptionText.isEmpty() || !text.isEmpty()) {
                descriptionText = buildAuthorDateHtml(descriptionText,
                    issueCoordination.getAuthor(),
                    issueCoordination.getDate());
            }

            if (!descriptionText.isEmpty()) {
                if (!text.isEmpty()) {
                    text.append("<br/>");
                }
                text.append("<font size=\"5\" color=\"" + hexCommentsColor + "\" " + fontFaceFix + ">");
                text.append(descriptionText);
                text.append("</font>");
            }
        }

        // A non-breaking space keeps the body from being empty when there is neither a title nor a
        // description.
        if (text.isEmpty()) {
            text.append("&nbsp;");
        }

        return "<html><body>" + text + "</body></html>";
    }

    /**
     * Drops alpha. For example, Color(255, 128, 0) becomes "#ff8000".
     */
    private static String toHexColor(Color color)
    {
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * A channel sum above 384, roughly half of the maximum 765, counts as light and is darkened;
     * anything else is brightened. For example, (200, 200, 200) sums to 600 and darkens, while
     * (100, 100, 100) sums to 300 and brightens.
     */
    private static Color getContrastingColor(Color hexColor)
    {
        final int limit = 384;
        Color result;
        if (hexColor.getRed() + hexColor.getGreen() + hexColor.getBlue() > limit) {
            result = hexColor.darker();
        } else {
            result = hexColor.brighter();
        }

        return result;
    }

    /**
     * Opens the responsibilities editor for the stored issue and swaps its toolbar icon depending
     * on whether any responsibilities are assigned.
     */
    private final class EditResponsibilitiesAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;
        private String defaultIcon;
        private String emptyStateIcon;

        private EditResponsibilitiesAction()
        {
            super(
                "ResponsiblesEditDialogBox",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_EDIT);
            setEnabled(true);
            defaultIcon = "ResponsiblesEditDialogBox.SMALL_ICON";
            // These are resource keys, resolved through tryGetString in updateIcon.
            emptyStateIcon = "ResponsiblesEditDialogBox_EMPTY.SMALL_ICON";
        }

        /**
         * The result is read after setVisible returns, and only the OK button leads to storing
         * changes.
         */
        @Override
        public void performAction(ActionEvent event)
        {
            EditResponsibilitiesDialog dialog = new EditResponsibilitiesDialog(psi);
            // Center the dialog relative to the slide show controls.
            Ui.centerInContainer(dialog, PresentationPlugin.getInstance().getPanel().getSlideShowControls());
            dialog.setVisible(true);
            // If the dialog was accepted and the responsibilities changed, store them.
            if (dialog.getButton() == EditResponsibilitiesDialog.OK_BUTTON) {
                ProblemStateInterface issue = Problem.getSourceProblem(psi);
                // Comparing as sets ignores order and duplicates. For example, [a, b] against [b,
                // a] counts as unchanged, and nothing is stored or announced.
                Set<?> modified = new HashSet<>(dialog.getResponsibilities());
                Set<?> original = new HashSet<>(issue.getCoordination().getResponsibilities());
                if (!modified.equals(original)) {
                    issue.getCoordination().setResponsibilities(dialog.getResponsibilities());
                    // After storing, the source issue is marked modified and propagated forward.
                    // Then responsibilities everywhere are refreshed, and slide data and
                    // responsibility listeners are notified in that order.
                    Problem.markProblemModified(issue);
                    Problem.propagateForward(issue);
                    PresentationUtils.updateAllResponsibilities();
                    PresentationUtils.fireSlideDataChanged(this);
                    SlideModifiedHandler.notifyListeners(psi,
                        SlideModifiedListener::responsibilitiesModified);
                }
            }
        }

        /**
         * An issue with no responsibilities gets the empty-state icon; any other count gets the
         * default icon.
         */
        public void updateIcon(ProblemStateInterface psi)
        {
            if (psi.getCoordination().getResponsibilities().size() > 0) {
                setIcon(tryGetString(PresentationPlugin.getInstance().getResources(), defaultIcon));
            } else {
                setIcon(tryGetString(PresentationPlugin.getInstance().getResources(), emptyStateIcon));
            }

        }
    }

    /**
     * Backs the close button of the strip.
     */
    private class PresentationModeAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private PresentationModeAction()
        {
            super(
                "PresentationModeAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_VIEW);
            setEnabled(true);
        }

        /**
         * Toggles presentation mode by showing the 3D view maximized, or restoring it when it already is.
         */
        @Override
        public void performAction(ActionEvent event)
        {
            Container parentContainer = PresentationControlToolBar.this.getParent();
            ViewPane viewPane = (ViewPane) SwingUtilities.getAncestorOfClass(ViewPane.class, parentContainer);

            if (viewPane != null) {
                boolean prev_maximized = viewPane.isMaximized();
                boolean prev_docked = viewPane.isDocked();
                ThreeDView threeDView = Java3dPlugin.getInstance().getThreeDView();
                // Leaving the maximized state also ends continuous play, by deselecting the toggle
                // and clearing the running flag of the task.
                if (prev_maximized) {
                    // Turn continuous play off when leaving presentation mode
                    getContinuousButton().setSelected(false);
                    if (continuousPlay != null) {
                        continuousPlay.running = false;
                        continuousPlay = null;
                    }
                }
                // Passing the inverse of the previous maximized state toggles it, and the docked
                // state is kept.
                Application.getApplication().getPerspective().showView(threeDView, prev_docked, !prev_maximized);

                PresentationPlugin.getInstance().getPanel()
                    .updateStatusBarIndicators(PresentationPlugin.getInstance().getPanel().getCurrentSlide());
            }
        }
    }

    /**
     * Starts disabled, so the toggle cannot begin continuous play until something enables this
     * action.
     */
    private class ContinuousPlayAction
        extends AbstractToggleAction
    {
        private static final long serialVersionUID = 1L;

        public ContinuousPlayAction()
        {
            super(
                Icons.getIcon("/icons/presentation/movie_16x16.png"),
                PresentationPlugin.getInstance().getString("ContinuousPlayAction.SHORT_DESCRIPTION"));
            setEnabled(false);
        }

        /**
         * Selecting creates and starts at most one task. Deselecting stops the current task and
         * drops it, so the next selection starts a fresh one.
         */
        @Override
        public void buttonSelectedStateChanged(boolean isSelected)
        {
            if (isSelected) {
                if (continuousPlay == null) {
                    continuousPlay = new ContinuousPlayTask();
                    continuousPlay.start();
                }
            } else {
                if (continuousPlay != null) {
                    // Stopping happens under the task's monitor, the same lock that setPaused and
                    // the wait in construct use.
                    synchronized (continuousPlay) {
                        continuousPlay.stop();
                        continuousPlay = null;
                    }
                }
            }
        }
    }

    /**
     * A background loop that advances one slide per iteration until a step fails, the task is
     * stopped, or its thread is interrupted.
     */
    private class ContinuousPlayTask
        extends SwingWorker
    {
        /**
         * Set to false by stop, by an interrupt, or when showNextSlide returns false.
         */
        private boolean running = true;
        private boolean paused;

        private ContinuousPlayTask()
        {
            super("ContinuosPlay");
        }

        @Override
        public Object construct()
        {
            while (running) {
                try {
                    // While paused the thread blocks in wait until setPaused(false) calls notify,
                    // or until stop interrupts it.
                    if (paused) {
                        synchronized (this) {
                            wait();
                        }
                    }
                    // A false result from showNextSlide ends the loop. The check box state is
                    // passed along on each call.
                    running =
                        PresentationPlugin.getInstance().getPanel().showNextSlide(getContinuosCheckBox().isSelected());
                    if (running) {
                        // For example, a slider value of 2000 makes the thread sleep 3000 ms.
                        Thread.sleep(getContinuousPlaySlider().getValue() + 1000);
                    }
                } catch (InterruptedException e) {
                    running = false;
                }
            }

            return null;
        }

        /**
         * Changes the flag under the task's monitor, and wakes the waiting loop only when
         * unpausing.
         */
        public void setPaused(boolean paused)
        {
            synchronized (this) {
                this.paused = paused;
                if (!this.paused) {
                    notify();
                }
            }
        }

        /**
         * Clearing the flag ends the loop at its next check. The interrupt cuts short a wait or
         * sleep already in progress, which construct turns into loop exit.
         */
        public void stop()
        {
            // End the play loop.
            running = false;
            // In case the task is waiting or sleeping, interrupt the thread
            // to stop the already started task.
            interrupt();
        }
    }

    /**
     * A JButton whose size is fixed to BUTTON_SIZE so every control in the row lines up.
     */
    private final class PresentationButton
        extends JButton
    {
        private static final long serialVersionUID = 1L;

        public PresentationButton(Action action)
        {
            super(action);
            setPreferredSize(BUTTON_SIZE);
            setMinimumSize(BUTTON_SIZE);
            setMaximumSize(BUTTON_SIZE);
        }
    }
}
