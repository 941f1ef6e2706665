/*
 * Swing panel that edits the title and description of a problem state, which is either a slide or
 * an issue. Document listeners on the title field and description area send every edit to
 * commitTitle or commitDescription. These write the trimmed text into the source problem's
 * coordination, mark it modified when it differs, propagate it, and notify listeners.
 * setProblemStateInterface defers applyProblemState to the event thread, which retargets both
 * listeners and loads the new text with propagateEvents off. A default-description button is shown
 * only when a constraint is found, and a clear button empties the description.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.DefaultDescriptionUtils;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingPluginUI;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationPluginStateEventTypes;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.presentationplugin.SlideModifiedHandler;
import com.renlerex.smc.api.internal.listeners.SlideModifiedListener;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel for title and description of a slide or an issue.
 */
@ExtensionInterface
public final class TitleAndDescriptionPanel
    extends JPanel
{
    /**
     * Title field border colours: gray while the field has text, red while it is empty.
     */
    private static final Color DEFAULT_BORDER_COLOR = Color.GRAY;
    private static final Color ERROR_BORDER_COLOR = Color.RED;

    private static final long serialVersionUID = 1L;

    /**
     * Panel's current problem state, assigned only in applyProblemState; the notifications in the
     * commit methods and the default-description template read it.
     */
    private ProblemStateInterface psi;

    private final JTextField titleField;
    private JTextArea descriptionTextArea;
    private ClearDescriptionAction clearDescriptionAction;
    private JButton clearDescriptionButton;
    private final AddDefaultCommentAction setDefaultDescriptionAction;
    private final ToolBarButton defaultDescriptionButton;

    /**
     * Held false while applyProblemState writes loaded text into the components, so the document
     * events raised by setText are not committed back as user edits and do not mark the problem
     * modified.
     */
    private boolean propagateEvents = true;

    /**
     * Each listener keeps its own problem state reference, which applyProblemState updates
     * together with psi; until then it is null and every commit returns early.
     */
    private ProblemStateDocumentListener titleDocListener;
    private ProblemStateDocumentListener descDocListener;

    /**
     * Constructor for presentation panel.
     */
    public TitleAndDescriptionPanel()
    {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder());

        String name = "";
        if (psi != null) {
            name = Problem.getSourceProblem(psi).getCoordination().getTitle();
        }
        titleField = new JTextField(name, 20);
        titleField.setEditable(true);
        // Title text is still empty at this point, so the field starts with the red border.
        updateBorderColor(titleField);
        setDefaultDescriptionAction = new AddDefaultCommentAction();
        // The action needs this back-reference because it writes its template through
        // setDescriptionValue.
        setDefaultDescriptionAction.setPanel(this);

        final String titleStr =
            PresentationPlugin.getInstance().getResources().getString("Slide.TITLE");

        // Column 0 holds the labels with no fill; column 1 (constraints2) has weightx 1.0 and fill
        // BOTH so the editors take the spare width. Row 0 is the title, row 1 the description.
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 10), 0, 0);
        GridBagConstraints constraints2 = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 5), 0, 0);

        add(new JLabel(titleStr), constraints);
        // Moves the label constraints to row 1, where the label panel is added below.
        constraints.gridy++;
        constraints.weighty = 0.0;
        constraints.insets.top = 5;

        JPanel labelPanel = new JPanel(new GridBagLayout());
        final String descStr = PresentationPlugin.getInstance().getString("Slide.DESCRIPTION");

        GridBagConstraints labelConstraints =
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);

        labelPanel.add(new JLabel(descStr), labelConstraints);
        // Places the default-description button under the description label, 5 pixels lower.
        labelConstraints.gridy++;
        labelConstraints.weightx = 0.0;
        labelConstraints.insets = new Insets(5, 0, 0, 0);
        defaultDescriptionButton =
            new ToolBarButton(setDefaultDescriptionAction, false, true);
        labelPanel.add(defaultDescriptionButton, labelConstraints);

        add(labelPanel, constraints);
        constraints2.weighty = 0.0;
        add(titleField, constraints2);

        constraints2.gridy++;
        add(createDescriptionPanel(), constraints2);

        // Must run after both editors exist, because the listeners are attached to their
        // documents.
        installDocumentListeners();
    }

    /**
     * Creates a panel to show the description text area
     */
    private JPanel createDescriptionPanel()
    {
        JPanel result = new JPanel();
        result.setLayout(new GridBagLayout());

        String value = "";
        if (psi != null) {
            value = Problem.getSourceProblem(psi).getCoordination().getDescription();
        }
        descriptionTextArea = new JTextArea(value);
        descriptionTextArea.setFont(new JLabel().getFont());
        descriptionTextArea.setLineWrap(true);
        descriptionTextArea.setWrapStyleWord(true);
        // A null set makes the area inherit the traversal keys from its parent, so Tab moves focus
        // instead of inserting a tab character.
        descriptionTextArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        descriptionTextArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);

        JScrollPane descriptionTextScrollPane = new JScrollPane(descriptionTextArea);
        descriptionTextScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // With line wrap on and no horizontal scroll bar, long lines wrap inside this 80x60
        // preferred size instead of widening the panel.
        descriptionTextScrollPane.setPreferredSize(new Dimension(80, 60));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        // The scroll pane gets all extra width (weightx 1). The clear button then goes in column 1
        // with weight 0, anchored top right.
        result.add(descriptionTextScrollPane, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.gridx = 1;
        gbc.weightx = 0.0;

        clearDescriptionAction = new ClearDescriptionAction();
        clearDescriptionButton = new JButton(clearDescriptionAction);

        // Removes the action's text so the button shows without a label, and the following calls
        // strip its focus ring, border and fill.
        clearDescriptionButton.setText("");
        clearDescriptionButton.setMargin(new Insets(0, 5, 0, 0));
        clearDescriptionButton.setFocusPainted(false);
        clearDescriptionButton.setBorderPainted(false);
        clearDescriptionButton.setContentAreaFilled(false);
        clearDescriptionButton.setEnabled(true);
        result.add(clearDescriptionButton, gbc);

        return result;
    }

    /**
     * Adds listeners that checks whether the title text field or the description area has changed
     * and informs the current problem state.
     */
    private void installDocumentListeners()
    {
        // All three callbacks commit the whole current title text, so each insert or removal
        // rewrites the stored title.
        titleDocListener = new ProblemStateDocumentListener()
        {
            private ProblemStateInterface problemState;

            @Override
            public void changedUpdate(DocumentEvent documentEvent)
            {
                commitTitle(titleField.getText(), problemState);
            }

            @Override
            public void setProblemState(ProblemStateInterface problemState)
            {
                this.problemState = problemState;
            }

            @Override
            public void removeUpdate(DocumentEvent documentEvent)
            {
                commitTitle(titleField.getText(), problemState);
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent)
            {
                commitTitle(titleField.getText(), problemState);
            }
        };

        titleField.getDocument().addDocumentListener(titleDocListener);

        // Same pattern for the description: each change commits the full text of the area.
        descDocListener = new ProblemStateDocumentListener()
        {
            private ProblemStateInterface problemState;

            @Override
            public void changedUpdate(DocumentEvent documentEvent)
            {
                commitDescription(descriptionTextArea.getText(), problemState);
            }

            @Override
            public void setProblemState(ProblemStateInterface problemState)
            {
                this.problemState = problemState;
            }

            @Override
            public void removeUpdate(DocumentEvent documentEvent)
            {
                commitDescription(descriptionTextArea.getText(), problemState);
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent)
            {
                commitDescription(descriptionTextArea.getText(), problemState);
            }
        };
        descriptionTextArea.getDocument().addDocumentListener(descDocListener);
    }

    /**
     * Propagates the title of the problem state to all other problem states that are linked
     * with this one and marks the source problem modified when the title changes.
     *
     * @param titleFieldText Title to set for the problem state.
     * @param problemState Problem state for which to set the title.
     */
    @VisibleForTesting
    public void commitTitle(String titleFieldText, ProblemStateInterface problemState)
    {
        // Runs before the guard so the red or gray border tracks the text even while loading or
        // when no problem state is set.
        updateBorderColor(titleField);

        if (problemState == null || !propagateEvents || titleFieldText == null) {
            return;
        }

        // Edits are stored on the source problem, not directly on the slide or issue that was
        // passed in.
        ProblemStateInterface sourceProblem = Problem.getSourceProblem(problemState);

        IssueCoordination coordination = sourceProblem.getCoordination();
        // The comparison ignores surrounding whitespace. For example, stored "Foo" and typed "Foo
        // " does not mark the problem modified, but the title is still rewritten as "Foo".
        if (!StringUtils.equalsWithTrim(coordination.getTitle(), titleFieldText)) {
            Problem.markProblemModified(sourceProblem);
        }
        coordination.setTitle(titleFieldText.trim());

        // Propagation has to follow setTitle so linked problem states receive the new value.
        Problem.propagateCoordination(sourceProblem);

        fireStateEvent(PresentationPluginStateEventTypes.SLIDE_TITLE_CHANGED);
        // Listeners are notified with the panel's psi, not the problemState argument.
        SlideModifiedHandler.notifyListeners(psi, SlideModifiedListener::titleModified);
    }

    /**
     * Updates the border color based on whether the field currently has text.
     *
     * @param textField JTextField to update the border color of.
     */
    private void updateBorderColor(JTextField textField)
    {
        Color borderColor = ERROR_BORDER_COLOR;
        if (!textField.getText().isEmpty()) {
            borderColor = DEFAULT_BORDER_COLOR;
        }
        textField.setBorder(BorderFactory.createLineBorder(borderColor, 1));
    }

    /**
     * Propagates the description of the problem state to all other problem states that are linked
     * with this one and marks the source problem modified when the description changes.
     *
     * @param descriptionText Description to set for the problem state.
     * @param problemState Problem state for which to set the description.
     */
    @VisibleForTesting
    public void commitDescription(String descriptionText, ProblemStateInterface problemState)
    {
        if (problemState == null || !propagateEvents || descriptionText == null) {
            return;
        }

        // Same flow as commitTitle, except that no border update happens for the description.
        ProblemStateInterface sourceProblem = Problem.getSourceProblem(problemState);

        IssueCoordination coordination = sourceProblem.getCoordination();
        if (!StringUtils.equalsWithTrim(coordination.getDescription(), descriptionText)) {
            Problem.markProblemModified(sourceProblem);
        }
        coordination.setDescription(descriptionText.trim());

        Problem.propagateCoordination(sourceProblem);

        fireStateEvent(PresentationPluginStateEventTypes.SLIDE_DESCRIPTION_CHANGED);
        SlideModifiedHandler.notifyListeners(psi, SlideModifiedListener::descriptionModified);
    }

    /**
     * Adds the given text to be the description
     *
     * @param value Description
     */
    public void setDescriptionValue(String value)
    {
        // setText fires document events, so the value is committed through commitDescription when
        // a problem state is set and events are not suppressed.
        descriptionTextArea.setText(value);
    }

    /**
     * Sets the ProblemStateInterface used for this panel and invokes an update to the ui of the
     * panel, setting the values of problem.
     *
     * @param issue ProblemStateInterface of an issue, or in case of slide an instance of a
     *        slide.
     */
    public void setProblemStateInterface(ProblemStateInterface issue)
    {
        // Because of invokeLater, the panel changes only after pending events are processed.
        // Successive calls are applied in the order they were made.
        SwingUtilities.invokeLater(() -> applyProblemState(issue));
    }

    private void applyProblemState(ProblemStateInterface issue)
    {
        // Listeners are retargeted first so any later commit goes to the new problem state; with
        // null, commits are ignored.
        titleDocListener.setProblemState(issue);
        descDocListener.setProblemState(issue);

        psi = issue;
        if (psi != null) {
            Constraint rule = null;
            String title = "";
            // For a slide, the constraint is looked up on its source when it has one, otherwise on
            // the slide itself.
            if (psi instanceof Slide) {
                ProblemStateInterface sourceProblem = ((Slide) psi).getSource();
                rule = CheckingPluginUI.getConstraint(sourceProblem != null ? sourceProblem : psi);
                title = psi.getCoordination().getTitle();
                // Use title from linked problem when slide title is empty
                if ((sourceProblem != null) &&
                        (sourceProblem.getCoordination() != null) &&
                        title.isEmpty()) {
                    // Example: slide title "" and source title "Missing value" shows "Missing
                    // value". With propagateEvents false this is displayed only and is not written
                    // to the slide.
                    title = sourceProblem.getCoordination().getTitle();
                }
            } else {
                rule = CheckingPluginUI.getConstraint(psi);
                title = psi.getCoordination().getTitle();
            }
            setDefaultDescriptionAction.setRule(rule);
            // Without a constraint there is no template to insert, so the button is hidden and the
            // action disabled.
            defaultDescriptionButton.setVisible(rule != null);

            propagateEvents = false;
            titleField.setText(title);
            // The description always comes from psi itself, with no fallback to the source.
            descriptionTextArea.setText(psi.getCoordination().getDescription());
            propagateEvents = true;
        } else {
            propagateEvents = false;
            titleField.setText("");
            descriptionTextArea.setText("");
            propagateEvents = true;
        }
    }

    /**
     * Updates UI to match the state of underlying data objects.
     */
    public void updatePanel()
    {
        // Reloads the current psi through the same deferred path, discarding unsaved differences
        // in the components.
        setProblemStateInterface(psi);
    }

    /**
     * Notifies the issue details view of changes in model.
     *
     * @param stateEventType Type of the model change.
     */
    private void fireStateEvent(PresentationPluginStateEventTypes stateEventType)
    {
        // Slides notify the issue details view with the event type. Any other problem state,
        // including null, instead calls setModelModified(false) on the model handling plugin.
        if (psi instanceof Slide) {
            PresentationUtils.fireSlideDataChanged(
                PresentationPlugin.getInstance().getIssueDetailsView(),
                stateEventType);
        } else {
            ProductModelHandlingPlugin.getInstance().setModelModified(false);
        }
    }

    /**
     * Focus listeners go on the two editors rather than the panel, so focus events come from
     * whichever editor gains or loses focus.
     */
    @Override
    public void addFocusListener(FocusListener l)
    {
        titleField.addFocusListener(l);
        descriptionTextArea.addFocusListener(l);
    }

    /**
     * DocumentListener that also carries the problem state its commits are written to.
     */
    interface ProblemStateDocumentListener
        extends
        DocumentListener
    {
        void setProblemState(ProblemStateInterface problemState);
    }

    /**
     * Description text field clear action
     */
    private final class ClearDescriptionAction
        extends
        AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private ClearDescriptionAction()
        {
            super("SlidePanel.ClearDescriptionAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_EDIT);
            // descriptionTextArea already exists here, since createDescriptionPanel creates it
            // before this action.
            setEnabled(hasDescriptionText());
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // Clearing fires a removal event, so an empty description is committed; the enabled
            // state is then recomputed from the now-empty text.
            descriptionTextArea.setText("");
            clearDescriptionAction.setEnabled(hasDescriptionText());
            descriptionTextArea.requestFocusInWindow();
        }
    }

    /**
     * An action to set the default description template text to the problem
     * description text field.
     */
    private final class AddDefaultCommentAction
        extends
        AbstractSafAction
    {
        private static final long serialVersionUID = 1L;
        private Constraint rule;
        private TitleAndDescriptionPanel titleAndDescriptionPanel;

        private AddDefaultCommentAction()
        {
            super("ResultDetailsDialog.AddDefaultCommentAction",
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_EDIT);
            // Starts disabled; only setRule with a non-null constraint enables it.
            setEnabled(false);
        }

        public void setRule(Constraint rule)
        {
            this.rule = rule;
            setEnabled(rule != null);
        }

        void setPanel(TitleAndDescriptionPanel titleAndDescriptionPanel)
        {
            this.titleAndDescriptionPanel = titleAndDescriptionPanel;
        }

        @Override
        public void performAction(ActionEvent e)
        {
            if (rule != null) {
                // Fetch the descriptions from the source problem and use that in the template.
                List<ProblemStateInterface> sourceProblems = Arrays.asList(
                    Problem.getSourceProblem(psi));
                String defaultDescription =
                    DefaultDescriptionUtils.getDefaultProblemDescription(rule, sourceProblems);
                // Going through setDescriptionValue makes the template text commit like a typed
                // edit.
                titleAndDescriptionPanel.setDescriptionValue(defaultDescription);
            }
        }
    }

    /**
     * @return if the comment text area contains text
     */
    private boolean hasDescriptionText()
    {
        // Whitespace-only text counts as empty; for example "  " returns false.
        return descriptionTextArea.getText().trim().length() > 0;
    }

    /**
     * Exposes the clear button for tests.
     */
    @VisibleForTesting
    public JButton getClearDescriptionButton()
    {
        return clearDescriptionButton;
    }
}
