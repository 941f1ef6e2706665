/*
 * Modal dialog that lets the user choose which slides to import: the issues selected or marked in
 * the issues view, or the slides of chosen rulesets from the current model's checking results. The
 * constructor snapshots the selected and marked slides, builds one checkbox per ruleset together
 * with its slide list, and then attaches item listeners. Those listeners enable or disable the
 * dependent controls and call updateOkButtonState after each change. getCustomComponent lays out
 * the panels. okPressed stores the chosen slides in slidesToBeImported, which the caller reads
 * through getSlidesToBeImported once the modal dialog returns.
 */
package com.renlerex.bcf.live.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.BLCRes;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.checking.Ruleset;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.ui.views.issues.IssuesView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

public class ImportIssueDialog extends AbstractOKCancelDialog {
    
    /**
     * Base labels; updateIssueCountLabels appends the slide counts to them.
     */
    private static final String selectedIssuesText = BLCRes.getString("ImportIssueDialog.ISSUES_PANEL.SELECTED.NAME");
    private static final String markedIssuesText = BLCRes.getString("ImportIssueDialog.ISSUES_PANEL.MARKED.NAME");
    
    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;
    public static final int MINIMUM_WIDTH = 400;
    public static final int MINIMUM_HEIGHT = 300;
    
    @SuppressFBWarnings("SE_BAD_FIELD")
    private final JRadioButton fromPresentationRadioButton = new JRadioButton(BLCRes.getString("ImportIssueDialog.FROM_PRESENTATION.NAME"));
    
    private final JRadioButton selectedIssuesRadioButton = new JRadioButton(selectedIssuesText);
    private final JRadioButton markedIssuesRadioButton = new JRadioButton(markedIssuesText);
    
    private final JRadioButton fromCheckingResultsButton = new JRadioButton(BLCRes.getString("ImportIssueDialog.FROM_CHECKING_RESULT.NAME"));
    
    /**
     * Holds the ruleset checkboxes; it is enabled only while the checking-results source is
     * selected.
     */
    private final JPanel rulesetsPanel = new JPanel(new GridBagLayout());
    
    private JPanel issuesPanel = new JPanel(new GridBagLayout());
    
    /**
     * True only when the presentation source is chosen and at least one selected or marked issue
     * exists.
     */
    private boolean showFromSelectedPresentationsPanel = false;
    
    /**
     * The result list; it stays empty until okPressed assigns it.
     */
    @SuppressFBWarnings("SE_BAD_FIELD")
    private List<Slide> slidesToBeImported = new ArrayList<>();
    
    @SuppressFBWarnings("SE_BAD_FIELD")
    private List<Slide> selectedIssuesList = new ArrayList<>();
    
    @SuppressFBWarnings("SE_BAD_FIELD")
    private List<Slide> markedIssuesList = new ArrayList<>();
    
    /**
     * LinkedHashMap keeps the model's ruleset order, which decides the checkbox order and the
     * order in which okPressed concatenates slides.
     */
    @SuppressFBWarnings("SE_BAD_FIELD")
    private Map<JCheckBox, Ruleset> rootRulesetCheckboxAndRulesetMap = new LinkedHashMap<>();
    
    /**
     * Slides per ruleset, filled by loadRulesetCheckboxes and read by the listeners, the panel
     * builder and okPressed.
     */
    @SuppressFBWarnings("SE_BAD_FIELD")
    private Map<Ruleset, List<Slide>> rulesetAndSlides = new HashMap<>();

    @SuppressFBWarnings("S508C_NO_SETSIZE")
    public ImportIssueDialog(Window parent, String title) {
        super(parent, title);
        
        // A modal dialog blocks the caller's setVisible until it closes, so getSlidesToBeImported
        // can be read right afterwards.
        setModal(true);
        
        // The group keeps the two source buttons mutually exclusive, so choosing one fires a
        // deselect event on the other.
        ButtonGroup fromButtonGroup = new ButtonGroup();
        fromButtonGroup.add(fromPresentationRadioButton);
        fromButtonGroup.add(fromCheckingResultsButton);
        
        fromPresentationRadioButton.setToolTipText(BLCRes.getString("ImportIssueDialog.FROM_PRESENTATION.SHORT_DESCRIPTION"));
        selectedIssuesRadioButton.setToolTipText(BLCRes.getString("ImportIssueDialog.ISSUES_PANEL.SELECTED.SHORT_DESCRIPTION"));
        markedIssuesRadioButton.setToolTipText(BLCRes.getString("ImportIssueDialog.ISSUES_PANEL.MARKED.SHORT_DESCRIPTION"));
        
        fromCheckingResultsButton.setToolTipText(BLCRes.getString("ImportIssueDialog.FROM_CHECKING_RESULT.SHORT_DESCRIPTION"));
        
        rulesetsPanel.setEnabled(false);
        
        IssuesView issuesView = SMC.getInternalViews().getIssuesView();
        // Copies taken once; later selection changes in the issues view do not reach this dialog.
        selectedIssuesList = new ArrayList<>(issuesView.getSelectedSlides());
        markedIssuesList = new ArrayList<>(issuesView.getMarkedSlides());
        
        // Must run before the enabling check below and before the checkbox listeners are attached,
        // because both read the ruleset maps.
        loadRulesetCheckboxes();
        
        // In case of there is no rulesets on the active model, then disables the from checking results selection button.
        fromCheckingResultsButton.setEnabled(!rulesetAndSlides.values().isEmpty());
        
        // Each ruleset checkbox is enabled only while this source is selected and its ruleset has
        // slides, so rulesets without slides always stay disabled.
        fromCheckingResultsButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean selected = fromCheckingResultsButton.isSelected();
                rootRulesetCheckboxAndRulesetMap.keySet().forEach(
                    cb -> cb.setEnabled(selected && !rulesetAndSlides.get(rootRulesetCheckboxAndRulesetMap.get(cb)).isEmpty()));
                
                rulesetsPanel.setEnabled(selected);
                
                updateOkButtonState();
            }
        });
        
        // In case of there is no selected or marked issue, then disables the from presentation selection button.
        boolean hasPresentationIssues = !selectedIssuesList.isEmpty() || !markedIssuesList.isEmpty();
        fromPresentationRadioButton.setEnabled(hasPresentationIssues);
        
        fromPresentationRadioButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // hasPresentationIssues is captured from the constructor, so the sub-options can
                // only be enabled if issues existed when the dialog was built.
                showFromSelectedPresentationsPanel = hasPresentationIssues && fromPresentationRadioButton.isSelected();
                
                issuesPanel.setEnabled(showFromSelectedPresentationsPanel);
                
                selectedIssuesRadioButton.setEnabled(showFromSelectedPresentationsPanel);
                markedIssuesRadioButton.setEnabled(showFromSelectedPresentationsPanel);
                
                if (showFromSelectedPresentationsPanel) {
                    // Selecting the source again reapplies the automatic choice between selected
                    // and marked issues.
                    updateIssueRadioButtons();
                }
                
                updateOkButtonState();
            }
        });
        
        // Checking or unchecking any ruleset can change whether OK is allowed.
        rootRulesetCheckboxAndRulesetMap.keySet().forEach(cb -> {
            cb.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    updateOkButtonState();
                }
            });
        });
        
        // Sets the initial labels, sub-option selection and OK state before any source is chosen.
        updateIssueCountLabels();
        updateIssueRadioButtons();
        updateOkButtonState();
        
        // The sub-options start disabled; selectDefaultSource below fires the presentation
        // listener, which re-enables them, so this must come first or it would undo that.
        selectedIssuesRadioButton.setEnabled(false);
        markedIssuesRadioButton.setEnabled(false);
        
        selectDefaultSource();
        
        initialize();
        
        // Fixed width of 500 pixels with the height the layout prefers.
        setSize(new Dimension(500, getPreferredSize().height));
        
        setMinimumSize(new Dimension(MINIMUM_WIDTH, MINIMUM_HEIGHT));
    }
    
    // Prefers importing from the presentation, falls back to the checking results.
    private void selectDefaultSource() {
        // Prefers the presentation source. If it is disabled because no issues exist, the
        // checking-results source is chosen when enabled. If both are disabled, nothing is
        // selected and OK stays disabled.
        fromPresentationRadioButton.setSelected(fromPresentationRadioButton.isEnabled());
        
        if (!fromPresentationRadioButton.isSelected()) {
            fromCheckingResultsButton.setSelected(fromCheckingResultsButton.isEnabled());
        }
    }
    
    @SuppressFBWarnings(value = "CNC_COLLECTION_NAMING_CONFUSION", justification = "Not a confusing variable name. As it is supposed to be List")
    private void loadRulesetCheckboxes() {
        Model model = SMC.getModel();
        // Without a model or with the feature flag off, both maps stay empty and the
        // checking-results button stays disabled.
        if (model != null && Utils.isBCFAndCheckingResultsEditEnabled()) {
            model.getRulesets().forEach(r -> {
                List<Slide> rSlides = new ArrayList<>(Utils.getAllSlides(r));
                
                rulesetAndSlides.put(r, rSlides);
                
                // The label shows the slide count, e.g. a ruleset named R with 3 slides appears as
                // "R (3)".
                String rTitle = r.getName() + " (" + rSlides.size() + ")";
                JCheckBox cb = new JCheckBox(rTitle);
                boolean hasSlides = !rSlides.isEmpty();
                // Checkboxes start disabled until the checking-results source is chosen; rulesets
                // with slides are pre-checked, so that source imports all of them by default.
                cb.setEnabled(false);
                cb.setSelected(hasSlides);
                
                rootRulesetCheckboxAndRulesetMap.put(cb, r);
            });
        }
    }
    
    private void updateIssueCountLabels() {
        selectedIssuesRadioButton.setText(selectedIssuesText + " (" + selectedIssuesList.size() + ")");
        markedIssuesRadioButton.setText(markedIssuesText + " (" + markedIssuesList.size() + ")");
    }
    
    /**
     * When exactly one list has issues, that option alone is enabled and selected. When both are
     * empty, both are disabled and unselected. When both have issues, neither is preselected, and
     * OK stays disabled until the user picks one.
     */
    private void updateIssueRadioButtons() {
        boolean selectedIssuesListEmpty = selectedIssuesList.isEmpty();
        boolean markedIssuesListEmpty = markedIssuesList.isEmpty();
        
        if (selectedIssuesListEmpty || markedIssuesListEmpty) {
            selectedIssuesRadioButton.setEnabled(!selectedIssuesListEmpty);
            selectedIssuesRadioButton.setSelected(!selectedIssuesListEmpty);
            
            markedIssuesRadioButton.setEnabled(!markedIssuesListEmpty);
            markedIssuesRadioButton.setSelected(!markedIssuesListEmpty);
        } else {
            selectedIssuesRadioButton.setSelected(false);
            markedIssuesRadioButton.setSelected(false);
        }
    }
    
    /**
     * Gets the component of dialog, excluding operation button panel (OK/CANCEL buttons).
     *
     * @return the component.
     */
    @Override
    protected JComponent getCustomComponent() {
        // One column: the presentation button, its issues panel, then the checking-results rows
        // when the flag is on, with the ruleset panel only if any ruleset exists.
        JPanel customComp = new JPanel(new GridBagLayout());
        customComp.setBorder(new TitledBorder(""));
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = Theme.DEFAULT_TEN_INSETS;
        
        customComp.add(fromPresentationRadioButton, gbc);
        gbc.gridy += 1;
        customComp.add(createIssuesPanel(), gbc);
        
        if (Utils.isBCFAndCheckingResultsEditEnabled()) {
            gbc.gridy += 1;
            customComp.add(fromCheckingResultsButton, gbc);
            
            if (!rootRulesetCheckboxAndRulesetMap.isEmpty()) {
                gbc.gridy += 1;
                customComp.add(createRulesetsPanel(), gbc);
            }
        }
        gbc.gridy++;
        
        // The last row takes all extra height (weighty 1.0), which keeps the rows above pinned to
        // the top.
        gbc.weighty = 1.0;
        gbc.insets = Theme.DEFAULT_ZERO_INSETS;
        customComp.add(new SafPanel(), gbc);
        
        return customComp;
    }
    
    private JComponent createRulesetsPanel() {
        rulesetsPanel.setBorder(new CompoundBorder(BorderFactory.createTitledBorder(BLCRes.getString("ImportIssueDialog.CHECKING_RESULTS_PANEL.TITLE")),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        
        // Checkboxes of rulesets with slides are listed first, then the empty ones, each group in
        // map order.
        Set<JCheckBox> checkBoxes = rootRulesetCheckboxAndRulesetMap.keySet();
        List<JCheckBox> emptyContentCheckBoxes = new ArrayList<>();
        List<JCheckBox> nonEmptyContentCheckBoxes = new ArrayList<>();
        
        checkBoxes.forEach(cb -> {
            if (rulesetAndSlides.get(rootRulesetCheckboxAndRulesetMap.get(cb)).isEmpty()) {
                emptyContentCheckBoxes.add(cb);
            } else {
                nonEmptyContentCheckBoxes.add(cb);
            }
        });
        
        // One constraints object is reused across rows; GridBagLayout copies the constraints on
        // each add, so bumping gridy afterwards only affects the next checkbox.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0);
        
        nonEmptyContentCheckBoxes.forEach(cb -> {
            rulesetsPanel.add(cb, gbc);
            gbc.gridy++;
        });
        
        emptyContentCheckBoxes.forEach(cb -> {
            rulesetsPanel.add(cb, gbc);
            gbc.gridy++;
        });
        
        return rulesetsPanel;
    }
    
    private JPanel createIssuesPanel() {
        issuesPanel.setBorder(new CompoundBorder(
            BorderFactory.createTitledBorder(BLCRes.getString("ImportIssueDialog.ISSUES_PANEL.TITLE")),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        
        GridBagConstraints gbc;
        
        gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            Theme.DEFAULT_FIVE_INSETS, 0, 0);
        gbc.weighty = 1.0;
        
        ButtonGroup issuesRadioButtonsGroup = new ButtonGroup();
        
        // Switching between selected and marked issues can change whether OK is allowed.
        selectedIssuesRadioButton.addItemListener(e -> updateOkButtonState());
        issuesPanel.add(selectedIssuesRadioButton, gbc);
        issuesRadioButtonsGroup.add(selectedIssuesRadioButton);
        
        gbc.gridy += 1;
        markedIssuesRadioButton.addItemListener(e -> updateOkButtonState());
        issuesPanel.add(markedIssuesRadioButton, gbc);
        issuesRadioButtonsGroup.add(markedIssuesRadioButton);
        
        // The panel starts enabled only if the presentation source is already selected at build
        // time.
        issuesPanel.setEnabled(fromPresentationRadioButton.isSelected());
        return issuesPanel;
    }
    
    /**
     * OK is allowed when the presentation source has a sub-option chosen, or when the
     * checking-results source has at least one checked ruleset; checking results with every box
     * unchecked leaves it disabled.
     */
    private void updateOkButtonState() {
        boolean importFromPresentationEnabled = fromPresentationRadioButton.isSelected() &&
            (selectedIssuesRadioButton.isSelected() || markedIssuesRadioButton.isSelected());
        boolean importFromCheckingMessageEnabled = fromCheckingResultsButton.isSelected() &&
            rootRulesetCheckboxAndRulesetMap.keySet().stream().filter(AbstractButton::isSelected).findAny().isPresent();
        
        getOkButton().setEnabled(importFromPresentationEnabled || importFromCheckingMessageEnabled);
    }
    
    public List<Slide> getSlidesToBeImported() {
        return slidesToBeImported;
    }
    
    @Override
    @VisibleForTesting
    public void okPressed() {
        // If the presentation source is chosen but neither sub-option is selected,
        // slidesToBeImported keeps its prior value.
        if (fromPresentationRadioButton.isSelected()) {
            if (selectedIssuesRadioButton.isSelected()) {
                // Assigns the snapshot list itself, so the result is the same object that
                // getSelectedIssuesList returns.
                slidesToBeImported = selectedIssuesList;
            } else if (markedIssuesRadioButton.isSelected()) {
                slidesToBeImported = markedIssuesList;
            }
        } else {
            if (fromCheckingResultsButton.isSelected()) {
                // Concatenates the slides of every checked ruleset in map order, with no
                // de-duplication across rulesets.
                List<Slide> checkedRulesetSlides = new ArrayList<>();
                rootRulesetCheckboxAndRulesetMap.keySet().stream()
                    .filter(AbstractButton::isSelected).collect(Collectors.toList())
                    .forEach(cb -> checkedRulesetSlides.addAll(rulesetAndSlides.get(rootRulesetCheckboxAndRulesetMap.get(cb))));
                
                slidesToBeImported = checkedRulesetSlides;
            }
        }
        
        // The result is assigned before the base class handling runs.
        super.okPressed();
    }
    
    public List<Slide> getSelectedIssuesList() {
        return selectedIssuesList;
    }
    
    public List<Slide> getMarkedIssuesList() {
        return markedIssuesList;
    }
    
    public Map<Ruleset, List<Slide>> getRulesetAndSlides() {
        return rulesetAndSlides;
    }
    
    @VisibleForTesting
    public JRadioButton getSelectedIssuesRadioButton() {
        return selectedIssuesRadioButton;
    }
    
    @VisibleForTesting
    public JRadioButton getMarkedIssuesRadioButton() {
        return markedIssuesRadioButton;
    }
}
