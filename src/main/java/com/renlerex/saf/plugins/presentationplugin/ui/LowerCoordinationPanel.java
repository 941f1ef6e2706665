/*
 * Lays out label and value rows for a problem's coordination details: an editable location area
 * with a clear button, the creation date, the author, a topic ID and a tracking ID.
 * setProblemStateInterface fills these rows from the given item and shows the two ID rows only for
 * slides. Edits to the location text go through a document listener into applyLocation, which
 * writes the text to the source problem and all of its viewpoints, marks the problem modified and
 * refreshes the view. The propagateEvents flag stops text that the panel sets itself from being
 * written back.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel for showing and modifying coordination details related to enclosing {@link Slide}.
 */
@ExtensionInterface
public final class LowerCoordinationPanel extends JPanel
{
    private static final long serialVersionUID = -1L;

    private JTextArea locationTextArea = new JTextArea();

    private final ClearLocationAction clearLocationAction;

    private JLabel idLabel;
    private JLabel topicIdLabel;

    private JLabel dateField = new JLabel("");
    private JLabel authorField = new JLabel("");
    private JLabel idField = new JLabel("");
    private JLabel topicIdField = new JLabel("");

    /**
     * Cleared while the panel sets the location text itself, so the document events fired by
     * setText do not reach applyLocation and mark the problem modified.
     */
    private boolean propagateEvents = true;

    /**
     * The item currently shown; while it is null, location edits are ignored.
     */
    ProblemStateInterface psi;


    /**
     * Default constructor to create <code>LowerCoordinationPanel</code> instance. The fields have to be
     * set thereafter using the set methods.
     */
    public LowerCoordinationPanel()
    {
        // Labels sit in column 0 at their natural size, and values fill column 1, which takes all
        // extra width. Because gridy is pre-incremented, the first row is gridy 1 and row 0 stays
        // empty.
        setLayout(new GridBagLayout());
        GridBagConstraints labelconstraints = new GridBagConstraints(
                0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 10, 5, 10), 0, 0);
        GridBagConstraints constraints = new GridBagConstraints(
                1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 5, 10), 0, 0);
        ResourceBundle resources = PresentationPlugin.getInstance().getResources();

        String text = "";

        labelconstraints.gridy = ++constraints.gridy;
        text = resources.getString("SlidePanel.Location");
        // The clear action must exist before createLocationPanel builds its button from it. Its
        // constructor reads the still-empty text area, so the action starts disabled.
        clearLocationAction = new ClearLocationAction();
        JLabel locationLabel = new JLabel(text);
        locationLabel.setToolTipText(resources.getString("SlidePanel.Location"));
        add(locationLabel, labelconstraints);
        add(createLocationPanel(), constraints);

        labelconstraints.gridy = ++constraints.gridy;
        text = resources.getString("CoordinationPanel.Created");
        add(new JLabel(text), labelconstraints);
        add(limitPreferredWidth(dateField), constraints);

        labelconstraints.gridy = ++constraints.gridy;
        text = resources.getString("CoordinationPanel.Author");
        add(new JLabel(text), labelconstraints);
        add(limitPreferredWidth(authorField), constraints);

        labelconstraints.gridy = ++constraints.gridy;
        text = resources.getString("CoordinationPanel.TopicID");
        topicIdLabel = new JLabel(text);
        topicIdLabel.setToolTipText(resources.getString("CoordinationPanel.TopicID_Tip"));
        add(topicIdLabel, labelconstraints);
        add(limitPreferredWidth(topicIdField), constraints);

        labelconstraints.gridy = ++constraints.gridy;
        text = resources.getString("CoordinationPanel.TrackingId");
        idLabel = new JLabel(text);
        add(idLabel, labelconstraints);
        add(limitPreferredWidth(idField), constraints);
    }


    /**
     * Sets all values related to coordination using given coordination object.
     * @param psi {@link ProblemStateInterface} whose coordination details are shown.
     */
    public void setProblemStateInterface(ProblemStateInterface psi)
    {
        // The fields are refilled only when the item changes by equals; passing null clears them.
        if (this.psi == null || !this.psi.equals(psi)) {
            this.psi = psi;
            if (this.psi != null) {
                // The creation date comes from the source problem's coordination, while the author
                // below is read from the item's own coordination.
                IssueCoordination coord = Problem.getSourceProblem(this.psi).getCoordination();
                if (coord.getDate() != null) {
                    dateField.setText(UnitSettingPlugin.getInstance().getDateFormat().format(
                            coord.getDate()));
                } else {
                    dateField.setText("");
                }
                // Only slides have tracking and topic IDs. For any other item both rows are
                // hidden, and their text is left as it was.
                if (this.psi instanceof Slide) {
                    Slide slide = (Slide)this.psi;
                    idLabel.setVisible(true);
                    idField.setVisible(true);
                    topicIdLabel.setVisible(true);
                    topicIdField.setVisible(true);

                    // The tracking text and the author are HTML-escaped before they go into the
                    // labels.
                    idField.setText(StringUtils.getHtmlEscapedString(
                            slide.getTrackingWithPrefix(), true));
                    topicIdField.setText(slide.getGuid().toString());
                } else {
                    idLabel.setVisible(false);
                    idField.setVisible(false);
                    topicIdLabel.setVisible(false);
                    topicIdField.setVisible(false);
                }
                authorField.setText(StringUtils.getHtmlEscapedString(
                        this.psi.getCoordination().getAuthor(), true));
                // Suppression wraps setText, which fires remove and insert events; without it,
                // just showing an item would rewrite its location and mark it modified.
                propagateEvents = false;
                locationTextArea.setText(this.psi.getLocation());
                propagateEvents = true;
            } else {
                propagateEvents = false;
                locationTextArea.setText("");
                dateField.setText("");
                authorField.setText("");
                idField.setText("");
                topicIdField.setText("");
                propagateEvents = true;
            }
        }
    }


    /**
     * Limits preferred width of components needed to enable shrinking when the actual width of
     * coordination panel is smaller than default preferred width.
     *
     * @param component component to be given a preferred width
     * @return given component
     */
    private JComponent limitPreferredWidth(JComponent component)
    {
        // The width cap is the preferred size of an empty 25-column text field. Wider components
        // get that as their preferred and maximum size so the grid can shrink them, and narrower
        // ones are left unchanged.
        Dimension preferredSize = new JTextField("", 25).getPreferredSize();
        if (component.getPreferredSize().getWidth() > preferredSize.getWidth()) {
            component.setPreferredSize(preferredSize);
            component.setMaximumSize(preferredSize);
        }
        return component;
    }


    private JPanel createLocationPanel()
    {
        JPanel locationPanel = new JPanel();

        locationPanel.setLayout(new GridBagLayout());

        // Uses the label font so the area matches the text around it, with three rows and word
        // wrapping; horizontal scrolling is turned off below because lines wrap.
        locationTextArea.setFont(new JLabel().getFont());
        locationTextArea.setRows(3);
        locationTextArea.setLineWrap(true);
        locationTextArea.setWrapStyleWord(true);
        locationTextArea.setCaretPosition(0);

        locationTextArea.setEditable(true);

        // Null traversal keys make the area inherit the default focus keys, so Tab moves focus
        // instead of being typed into the text.
        locationTextArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        locationTextArea.setFocusTraversalKeys(
                KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);

        // Every insertion or removal reapplies the whole text, so the problem follows each
        // keystroke; attribute changes are ignored.
        locationTextArea.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void changedUpdate(DocumentEvent e)
            {
            }


            @Override
            public void removeUpdate(DocumentEvent e)
            {
                applyLocation(locationTextArea.getText());
            }


            @Override
            public void insertUpdate(DocumentEvent e)
            {
                applyLocation(locationTextArea.getText());
            }
        });

        JScrollPane panel = new JScrollPane(locationTextArea);
        panel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        int scrollPaneWidth = 200;
        int scrollPaneHeight = 80;
        panel.setPreferredSize(new Dimension(scrollPaneWidth, scrollPaneHeight));
        panel.setOpaque(false);

        // The scroll pane in column 0 takes all extra width, while the clear button in column 1
        // keeps its own size at the top right.
        GridBagConstraints locationConstraints = new GridBagConstraints();

        locationConstraints.gridx = 0;
        locationConstraints.weightx = 1.0;
        locationConstraints.fill = GridBagConstraints.BOTH;
        locationConstraints.anchor = GridBagConstraints.NORTHWEST;
        locationPanel.add(panel, locationConstraints);

        locationConstraints.fill = GridBagConstraints.NONE;
        locationConstraints.anchor = GridBagConstraints.NORTHEAST;
        locationConstraints.gridx = 1;
        locationConstraints.weightx = 0.0;

        JButton clearButton = new JButton(clearLocationAction);
        // Removes the action's text so the button shows without a label, border or fill.
        clearButton.setText("");
        clearButton.setMargin(new Insets(0, 5, 0, 0));
        clearButton.setFocusPainted(false);
        clearButton.setBorderPainted(false);
        clearButton.setContentAreaFilled(false);
        clearButton.setEnabled(true);

        locationPanel.add(clearButton, locationConstraints);
        return locationPanel;
    }


    /**
     * Applies the location for the selected problem state interface.
     *
     * @param location location string value to be applied to the problem state interface.
     */
    private void applyLocation(String location)
    {
        // Does nothing when no item is set or while propagation is suppressed. Otherwise it writes
        // the text to each viewpoint of the source problem and to the problem itself, propagates
        // the viewpoints using a separate copy of that list, marks the problem modified and
        // refreshes the view.
        if (psi != null && propagateEvents) {
            ProblemStateInterface sourcePsi = Problem.getSourceProblem(psi);
            for (IssueViewpoint viewpoint : sourcePsi.getIssueViewpoints()) {
                viewpoint.setLocation(location);
            }
            sourcePsi.setLocation(location);

            List<IssueViewpoint> viewpoints = new ArrayList<IssueViewpoint>(
                    sourcePsi.getIssueViewpoints());

            Problem.propagateIssueViewPoints(
                    sourcePsi, sourcePsi.getIssueViewpoint(), viewpoints);
            Problem.markProblemModified(sourcePsi);
            refreshDetailsView();
        }
    }


    private void refreshDetailsView()
    {
        // A slide refreshes through a slide-data-changed event on the issue details view; for any
        // other item, the model's modified flag is set to false instead.
        if (psi instanceof Slide) {
            PresentationUtils.fireSlideDataChanged(
                    PresentationPlugin.getInstance().getIssueDetailsView());
        } else {
            ProductModelHandlingPlugin.getInstance().setModelModified(false);
        }
    }


    /**
     * Focus listeners are attached to the location area rather than the panel, so callers hear
     * about focus on location editing, and the panel itself receives none.
     */
    @Override
    public void addFocusListener(FocusListener l)
    {
        locationTextArea.addFocusListener(l);
    }

    /**
     * Clears the location; the resulting document removal event runs applyLocation, so an empty
     * location is written to the current item.
     */
    private final class ClearLocationAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;


        public ClearLocationAction()
        {
            super("SlidePanel.ClearLocationAction",
                    PresentationPlugin.getInstance().getResources(),
                    LicenseRequirement.PRESENTATION_EDIT);
            setEnabled(locationTextArea.getText().trim().length() > 0);
        }


        @Override
        public void performAction(ActionEvent ae)
        {
            locationTextArea.setText("");
            // The enabled state is recomputed only here and at construction; right after clearing,
            // the text is empty, so the action always ends up disabled.
            clearLocationAction.setEnabled(locationTextArea.getText().trim().length() > 0);
            locationTextArea.requestFocusInWindow();
        }
    }
}
