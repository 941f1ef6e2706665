/*
 * Builds a modeless dialog where the user enters search text and ticks which ruleset, rule and
 * rule-parameter fields to match. The user can also narrow results to selected disciplines,
 * component classes and classification names, and choose which of three rule trees to search. The
 * constructor creates and fills every control and then calls initialize(); the four titled panels
 * come from getCustomComponent, and each is built once and then cached. The search button, or
 * Enter in the text editor, runs SearchAction. SearchAction copies the table selections into three
 * accepted sets, moves the text to the top of the combo history, builds a RulesetSearchFilter from
 * the sets and checkbox states, and hands it to the search view's results panel.
 */
package com.renlerex.csm.ui;

import com.renlerex.csm.CSM;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETEditingView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETLibraryView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETSearchView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETSitesView;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Supplies its own content and button row to OkCancelDialog by overriding getCustomComponent and
 * getButtons.
 */
@ExtensionInterface
public final class SearchRulesetManagerDialog extends OkCancelDialog {
    private static final long serialVersionUID = 1L;

    /**
     * Each panel is created lazily and cached by its create method, so it and its children are
     * built at most once; later calls only reapply the titled border.
     */
    private JPanel textSearchPanel = null;
    private JPanel limitSearchPanel = null;
    private JPanel locationSearchPanel = null;
    private JPanel searchInPanel = null;
    private final SearchAction searchAction;
    /**
     * Editable combo box that serves as both the search text field and a most-recent-first history
     * of searched strings; it starts with a single empty item.
     */
    private final JComboBox searchComboBox;
    /**
     * The seven field checkboxes decide which text fields the filter matches against;
     * SearchOptionsMouseListener disables the combo box when all seven are cleared.
     */
    private final JCheckBox inRuleNameCheckBox;
    private final JCheckBox inRuleDescCheckBox;
    private final JCheckBox inSupportTagCheckBox;
    private final JCheckBox inRulesetNameCheckBox;
    private final JCheckBox inRulesetDescriptionCheckBox;
    private final JCheckBox parameterNameCheckBox;
    private final JCheckBox parameterDescriptionCheckBox;
    /**
     * Location switches that createLocationSearchPanel pairs with CSETSitesView, CSETEditingView
     * and CSETLibraryView respectively; they carry no text because LabelCheckBox adds a label
     * taken from the view.
     */
    private final JCheckBox rulesetsCheckBox;
    private final JCheckBox workspaceCheckBox;
    private final JCheckBox librariesCheckBox;

    /**
     * Single-column lists whose selected rows restrict the search; their rows hold the entries
     * from getAllDomains plus ANY, Class objects, and classification name strings.
     */
    private final SafTable disciplineTable;
    private final SafTable componentsTable;
    private final SafTable classificationTable;
    private final JButton searchButton;

    // The contents of these sets are returned to the search filter
    private final HashSet<Object> acceptedDisciplines;
    /**
     * The same three set objects serve every search, because collectSelectedValues clears and
     * refills them instead of replacing them.
     */
    private final HashSet<Object> acceptedComponents;
    private final HashSet<Object> acceptedClassifications;

    /**
     * Shared by every dialog instance for titles, labels and tool tips; getString throws
     * MissingResourceException for any missing key.
     */
    private static final ResourceBundle resourceBundle = CSM.getResources();

    /**
     * Constructor
     */
    public SearchRulesetManagerDialog() {
        super(resourceBundle.getString("SearchRulesetManagerDialog.TITLE"));

        searchAction = new SearchAction();
        searchComboBox = new JComboBox();
        searchComboBox.setEditable(true);
        // Adding to an empty combo box selects that item, so a fresh dialog's selected text is the
        // empty string.
        searchComboBox.addItem("");

        // All seven field checkboxes start selected, so by default the text is matched in every
        // field.
        inRuleNameCheckBox =
            new JCheckBox(resourceBundle.getString("SearchRulesetManagerDialog.RuleNameCheckBox"),
                true);
        inRuleDescCheckBox =
            new JCheckBox(
                resourceBundle.getString("SearchRulesetManagerDialog.RuleDescriptionCheckBox"),
                true);
        inSupportTagCheckBox =
            new JCheckBox(
                resourceBundle.getString("SearchRulesetManagerDialog.SupportTagCheckBox"), true);

        inRulesetNameCheckBox =
            new JCheckBox(
                resourceBundle.getString("SearchRulesetManagerDialog.RulesetNameCheckBox"), true);
        inRulesetDescriptionCheckBox =
            new JCheckBox(
                resourceBundle
                    .getString("SearchRulesetManagerDialog.RulesetDescriptionCheckBox"), true);
        parameterNameCheckBox =
            new JCheckBox(
                resourceBundle.getString("SearchRulesetManagerDialog.ParameterNameCheckBox"),
                true);
        parameterDescriptionCheckBox =
            new JCheckBox(
                resourceBundle
                    .getString("SearchRulesetManagerDialog.ParameterDescriptionCheckBox"), true);

        // These also start selected, so all three trees are searched until the user clears one.
        rulesetsCheckBox = new JCheckBox("", true);
        workspaceCheckBox = new JCheckBox("", true);
        librariesCheckBox = new JCheckBox("", true);

        disciplineTable = new SafTable();
        componentsTable = new SafTable();
        classificationTable = new SafTable(new DefaultTableModel(0, 1));
        // Headers are dropped because each table has one column and its own label above it in
        // createLimitSearchPanel.
        disciplineTable.setTableHeader(null);
        componentsTable.setTableHeader(null);
        classificationTable.setTableHeader(null);

        disciplineTable.setDefaultRenderer(Object.class, Ui.getDomainTableCellRenderer());
        componentsTable.setDefaultRenderer(Object.class, Ui.getClassTableCellRenderer());

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        // One renderer with a fixed icon serves the whole table, so every classification row shows
        // the classification view's icon beside its name.
        renderer.setIcon(ClassificationPlugin.getInstance().getView().getIcon());
        classificationTable.setDefaultRenderer(Object.class, renderer);

        searchButton = new JButton(searchAction);

        acceptedDisciplines = new HashSet<Object>();
        acceptedComponents = new HashSet<Object>();
        acceptedClassifications = new HashSet<Object>();

        // Modeless, so the rest of the application stays usable while the dialog is open.
        setModalityType(Dialog.ModalityType.MODELESS);

        // Populate discipline table
        ArrayList disciplines = new ArrayList();
        disciplines.addAll(Arrays.asList(BuildingIndustryDomains.getAllDomains()));
        // The sort runs before ANY is inserted, so ANY always ends up in row 0 no matter how it
        // would sort.
        Collections.sort(disciplines);
        disciplines.add(0, BuildingIndustryDomains.ANY);
        // One row per entry and one column, so row i holds disciplines.get(i); for example, four
        // domains plus ANY give a five-row model.
        DefaultTableModel model = new DefaultTableModel(disciplines.size(), 1);
        for (int row = 0; row < disciplines.size(); row++) {
            model.setValueAt(disciplines.get(row), row, 0);
        }
        disciplineTable.setModel(model);
        disciplineTable.setEditable(false);

        // Populate components table
        Class<?>[] clmnames = BuildingIndustryDomains.getAllClasses();
        // Component classes keep the order returned by getAllClasses and, unlike disciplines, get
        // no ANY row.
        model = new DefaultTableModel(clmnames.length, 1);
        for (int row = 0; row < clmnames.length; row++) {
            model.setValueAt(clmnames[row], row, 0);
        }
        componentsTable.setModel(model);
        componentsTable.setEditable(false);

        // Populate classification table
        ArrayList<String> classifications = getClassificationNames();
        model = new DefaultTableModel(classifications.size(), 1);
        for (int row = 0; row < classifications.size(); row++) {
            model.setValueAt(classifications.get(row), row, 0);
        }
        classificationTable.setModel(model);
        classificationTable.setEditable(false);

        // Set the tool tips
        inRuleNameCheckBox.setToolTipText(resourceBundle
            .getString("SearchRulesetManagerDialog.RuleNameCheckBox.SHORT_DESCRIPTION"));
        inRuleDescCheckBox
            .setToolTipText(resourceBundle
                .getString("SearchRulesetManagerDialog.RuleDescriptionCheckBox.SHORT_DESCRIPTION"));
        inSupportTagCheckBox.setToolTipText(resourceBundle
            .getString("SearchRulesetManagerDialog.SupportTagCheckBox.SHORT_DESCRIPTION"));
        inRulesetNameCheckBox
            .setToolTipText(resourceBundle
                .getString("SearchRulesetManagerDialog.RulesetNameCheckBox.SHORT_DESCRIPTION"));
        inRulesetDescriptionCheckBox
            .setToolTipText(resourceBundle
                .getString("SearchRulesetManagerDialog.RulesetDescriptionCheckBox.SHORT_DESCRIPTION"));
        parameterNameCheckBox
            .setToolTipText(resourceBundle
                .getString("SearchRulesetManagerDialog.ParameterNameCheckBox.SHORT_DESCRIPTION"));
        parameterDescriptionCheckBox
            .setToolTipText(resourceBundle
                .getString("SearchRulesetManagerDialog.ParameterDescriptionCheckBox.SHORT_DESCRIPTION"));

        searchButton.setEnabled(true);
        searchButton.setToolTipText(resourceBundle
            .getString("SearchRulesetManagerDialog.SearchButton.SHORT_DESCRIPTION"));

        // Must come after every control is created, since the panels add these fields to their
        // layouts.
        initialize();

        // The key listener goes on the editor component, not on the combo box itself, because the
        // editor receives the keystrokes while the user types.
        searchComboBox.getEditor().getEditorComponent().addKeyListener(new SearchComboKeyListener());
        // Needs searchInPanel to exist already; the field is set only inside createSearchInPanel,
        // which getCustomComponent calls.
        searchInPanel.addMouseListener(new SearchOptionsMouseListener());
    }

    @Override
    protected JComponent getCustomComponent() {
        // Stacks the four panels in one column at gridx 0. The 10-pixel top inset set for the
        // second panel stays in force for the third and fourth. Only the limit panel has vertical
        // weight, so it alone takes up extra height when the dialog grows.
        JPanel content = new JPanel(new GridBagLayout());
        GridBagConstraints constraints =
            new GridBagConstraints(0, 0, 1, 1, 1D, 0D, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);

        content.add(createTextSearchPanel(), constraints);

        constraints.gridy++;
        constraints.insets = new Insets(10, 0, 0, 0);
        content.add(createSearchInPanel(), constraints);

        constraints.gridy++;
        constraints.weighty = 1;
        content.add(createLimitSearchPanel(), constraints);

        constraints.gridy++;
        constraints.weighty = 0;
        content.add(createLocationSearchPanel(), constraints);

        return content;
    }

    @Override
    protected Vector<JButton> getButtons() {
        Vector<JButton> buttons = new Vector<JButton>();
        buttons.add(searchButton);
        buttons.add(getCloseButton());
        return buttons;
    }

    /**
     * Puts the text at index 0 and selects it without first removing an existing copy or the empty
     * entry, so repeated calls with the same text leave duplicate history items.
     */
    public void setSearchText(String text) {
        searchComboBox.insertItemAt(text, 0);
        searchComboBox.setSelectedItem(text);
    }

    private JPanel createTextSearchPanel() {
        if (textSearchPanel == null) {
            textSearchPanel = new JPanel();
            textSearchPanel.setLayout(new GridBagLayout());

            // Weights of 1 with HORIZONTAL fill let the label and combo box stretch across the
            // panel width while keeping their own height.
            GridBagConstraints constraints =
                new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0);

            // Create search label
            JLabel searchText =
                new JLabel(resourceBundle.getString("SearchRulesetManagerDialog.SearchText"));
            textSearchPanel.add(searchText, constraints);

            constraints.gridy++;
            // The combo row gets a bottom inset of 10 that the label row lacks, which pads the
            // panel's lower edge.
            constraints.insets = new Insets(10, 10, 10, 10);
            Ui.setPreferredWidth(searchComboBox, 300);
            textSearchPanel.add(searchComboBox, constraints);
        }
        // Sits outside the null check, so every call applies a fresh titled border even when the
        // cached panel is returned.
        textSearchPanel.setBorder(BorderFactory.createTitledBorder(resourceBundle
            .getString("SearchRulesetManagerDialog.SearchText.TITLE")));
        return textSearchPanel;
    }

    private JPanel createSearchInPanel() {
        if (searchInPanel == null) {
            searchInPanel = new JPanel(new GridBagLayout());

            // Three heading rows, each followed by a checkbox row: two ruleset boxes, three rule
            // boxes and two parameter boxes. gridx is reset to 0 before each heading so the boxes
            // line up in columns 0 to 2.
            GridBagConstraints constraints =
                new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0);

            searchInPanel.add(
                new JLabel(resourceBundle.getString("SearchRulesetManagerDialog.SearchIn.Ruleset")),
                constraints);
            constraints.gridy++;
            searchInPanel.add(inRulesetNameCheckBox, constraints);
            constraints.gridx++;
            searchInPanel.add(inRulesetDescriptionCheckBox, constraints);

            constraints.gridy++;
            constraints.gridx = 0;
            searchInPanel.add(
                new JLabel(resourceBundle.getString("SearchRulesetManagerDialog.SearchIn.Rule")),
                constraints);
            constraints.gridy++;
            searchInPanel.add(inRuleNameCheckBox, constraints);
            constraints.gridx++;
            searchInPanel.add(inRuleDescCheckBox, constraints);
            constraints.gridx++;
            searchInPanel.add(inSupportTagCheckBox, constraints);

            constraints.gridy++;
            constraints.gridx = 0;
            searchInPanel.add(new JLabel(resourceBundle
                .getString("SearchRulesetManagerDialog.SearchIn.RuleParameter")), constraints);
            constraints.gridy++;
            // Only the final row gets a 10-pixel bottom inset, which pads the space below the last
            // checkboxes.
            constraints.insets = new Insets(10, 10, 10, 10);
            searchInPanel.add(parameterNameCheckBox, constraints);
            constraints.gridx++;
            searchInPanel.add(parameterDescriptionCheckBox, constraints);

        }
        searchInPanel.setBorder(BorderFactory.createTitledBorder(resourceBundle
            .getString("SearchRulesetManagerDialog.SearchIn.TITLE")));
        return searchInPanel;
    }

    private JPanel createLimitSearchPanel() {
        if (limitSearchPanel == null) {
            limitSearchPanel = new JPanel();
            limitSearchPanel.setLayout(new GridBagLayout());
            // The three list containers sit side by side in columns 0 to 2 with equal weights and
            // BOTH fill, so they share the width evenly and grow in height.
            GridBagConstraints constraints =
                new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0);

            final int gap = 5;

            JPanel disciplinesContainer = new JPanel(new BorderLayout(10, 10));
            disciplinesContainer.add(
                new JLabel(resourceBundle.getString("SearchRulesetManagerDialog.Disciplines")),
                BorderLayout.NORTH);
            disciplinesContainer.add(Ui.createScrollPane(disciplineTable, gap), BorderLayout.CENTER);

            JPanel componentsContainer = new JPanel(new BorderLayout(10, 10));
            componentsContainer.add(
                new JLabel(resourceBundle.getString("SearchRulesetManagerDialog.Components")),
                BorderLayout.NORTH);
            componentsContainer
                .add(Ui.createScrollPane(componentsTable, gap), BorderLayout.CENTER);

            JPanel classificationContainer = new JPanel(new BorderLayout(10, 10));
            classificationContainer
                .add(
                    new JLabel(resourceBundle
                        .getString("SearchRulesetManagerDialog.Classification")),
                    BorderLayout.NORTH);
            classificationContainer.add(Ui.createScrollPane(classificationTable, gap),
                BorderLayout.CENTER);

            limitSearchPanel.add(disciplinesContainer, constraints);
            constraints.gridx++;
            limitSearchPanel.add(componentsContainer, constraints);
            constraints.gridx++;
            limitSearchPanel.add(classificationContainer, constraints);
        }
        limitSearchPanel.setBorder(BorderFactory.createTitledBorder(resourceBundle
            .getString("SearchRulesetManagerDialog.LimitSearch.TITLE")));
        return limitSearchPanel;
    }

    private ArrayList<String> getClassificationNames() {
        // Collects every constraint from the library, sites and editing trees. It then takes the
        // classification name of each ClassificationParameter among their control parameters,
        // skipping those whose isNotRequiredValue is true. The HashSet drops names repeated across
        // constraints or trees, and the list is sorted in case-sensitive String order, so "Zeta"
        // comes before "alpha". With no matching parameters the list is empty and the table has
        // zero rows.
        ArrayList<String> classificationNames = new ArrayList<String>();
        ArrayList<Constraint> allConstraints = new ArrayList<Constraint>();

        // Get all possible classification parameters from the three trees.
        CSETLibraryView.getInstance().getTree().getRulesetAndRules(null, allConstraints);
        CSETSitesView.getInstance().getTree().getRulesetAndRules(null, allConstraints);
        CSETEditingView.getInstance().getTree().getRulesetAndRules(null, allConstraints);

        Set<String> classifications = new HashSet<String>(101);
        for (Constraint constraint : allConstraints) {
            for (ConstraintParameter parameter : constraint.getControlParameters()) {
                if (parameter instanceof ClassificationParameter) {
                    ClassificationParameter classificationParameter =
                        (ClassificationParameter) parameter;
                    if (!classificationParameter.isNotRequiredValue()) {
                        classifications.add(classificationParameter.getClassificationName());
                    }
                }
            }
        }

        // Sort the classifications
        classificationNames.addAll(classifications);
        Collections.sort(classificationNames);

        return classificationNames;
    }

    private JPanel createLocationSearchPanel() {
        if (locationSearchPanel == null) {
            // One row of three equal-width cells with 10-pixel horizontal gaps, filled in the
            // order library, sites, editing.
            locationSearchPanel = new JPanel(new GridLayout(1, 3, 10, 0));

            LabelCheckBox librariesContainer =
                new LabelCheckBox(CSETLibraryView.getInstance(), librariesCheckBox);
            locationSearchPanel.add(librariesContainer);

            LabelCheckBox rulesetsContainer =
                new LabelCheckBox(CSETSitesView.getInstance(), rulesetsCheckBox);
            locationSearchPanel.add(rulesetsContainer);

            LabelCheckBox workspaceContainer =
                new LabelCheckBox(CSETEditingView.getInstance(), workspaceCheckBox);
            locationSearchPanel.add(workspaceContainer);
        }

        locationSearchPanel.setBorder(BorderFactory.createTitledBorder(resourceBundle
            .getString("SearchRulesetManagerDialog.Location.TITLE")));
        return locationSearchPanel;
    }

    /**
     * Shared by the search button and the Enter key handler; it reads the dialog's state at the
     * moment it runs.
     */
    private class SearchAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        /**
         * Constructor
         */
        public SearchAction() {
            // The caption comes from the CSETHandling bundle rather than from the dialog's own
            // resourceBundle.
            super(ResourceBundle.getBundle(
                "com.renlerex.csm.plugins.csethandlingplugin.res.CSETHandling").getString(
                "SearchRSMAction.NAME"));
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // Selections are read again on every run; a table with no selected rows leaves its set
            // empty.
            collectSelectedValues(disciplineTable, acceptedDisciplines);
            collectSelectedValues(componentsTable, acceptedComponents);
            collectSelectedValues(classificationTable, acceptedClassifications);

            // When reached from the Enter key, the handler has already selected the editor's text,
            // so this reads what was typed.
            String text = searchComboBox.getSelectedItem().toString();
            // Non-empty text moves to the top of the history: the empty placeholder and the first
            // existing copy are removed, then the text is reinserted at index 0. For example,
            // history [a, b, c] searched for b becomes [b, a, c]. Empty text skips this step and
            // is still passed to the filter.
            if (text.length() > 0) {
                searchComboBox.removeItem("");
                searchComboBox.removeItem(text);
                searchComboBox.insertItemAt(text, 0);
                searchComboBox.setSelectedItem(text);
            }

            // The ten booleans are positional, so the filter constructor's parameter order must
            // match the order here; swapping two of them would still compile.
            RulesetSearchFilter filter =
                new RulesetSearchFilter(acceptedDisciplines, acceptedComponents,
                    acceptedClassifications, text, librariesCheckBox.isSelected(),
                    rulesetsCheckBox.isSelected(), workspaceCheckBox.isSelected(),
                    inRulesetNameCheckBox.isSelected(),
                    inRulesetDescriptionCheckBox.isSelected(),
                    inRuleNameCheckBox.isSelected(), inRuleDescCheckBox.isSelected(),
                    inSupportTagCheckBox.isSelected(),
                    parameterNameCheckBox.isSelected(),
                    parameterDescriptionCheckBox.isSelected());

            // The results are set before any change of visibility; the cast assumes the search
            // view's panel is a ResultsPanel.
            CSETSearchView searchView = CSETSearchView.getInstance();
            ((ResultsPanel) searchView.getViewPanel()).setResults(filter);
            // The view is shown through the perspective, and the dialog hidden, only when the view
            // was hidden; if the view is already visible, the dialog stays open for further
            // searches.
            if (!searchView.isVisible()) {
                Application.getApplication().getPerspective().showView(searchView);
                setVisible(false);
            }
        }
    }

    /**
     * Handles Enter and Escape typed into the combo editor; keyTyped and keyReleased do nothing.
     */
    private final class SearchComboKeyListener implements KeyListener {
        public SearchComboKeyListener() {

        }

        @Override
        public void keyTyped(KeyEvent e) {
            // Do nothing here
        }

        @Override
        public void keyReleased(KeyEvent e) {
            // Do nothing here
        }

        @Override
        public void keyPressed(KeyEvent e) {
            final int keyCode = e.getKeyCode();
            if (keyCode == KeyEvent.VK_ENTER) {
                // Reads the editor's current text rather than the selected item, since text typed
                // into an editable combo box is not yet its selection when Enter is pressed.
                Object item = searchComboBox.getEditor().getItem();
                if (item != null) {
                    String selection = item.toString();
                    // The same history reordering as in SearchAction, done here so the typed text
                    // becomes the selected item before the search reads it.
                    searchComboBox.removeItem("");
                    searchComboBox.removeItem(selection);
                    searchComboBox.insertItemAt(selection, 0);
                    searchComboBox.setSelectedItem(selection);

                    // SearchAction never reads its event, so this synthetic event with id 0 and an
                    // empty command only fills the parameter.
                    searchAction
                        .actionPerformed(new ActionEvent(searchComboBox, 0,
                            ""));
                }
            }
            else if (keyCode == KeyEvent.VK_ESCAPE) {
                // Escape hides the dialog without disposing of it, so its selections and history
                // remain when it is shown again.
                setVisible(false);
            }
        }
    };

    /**
     * Enables the search text only while at least one field checkbox is selected. The check runs
     * on the panel's mouse-entered event, not when a checkbox changes.
     */
    private final class SearchOptionsMouseListener extends MouseAdapter {
        @Override
        public void mouseEntered(MouseEvent e) {
            boolean noSearchOptionSelected =
                !inRuleNameCheckBox.isSelected() && !inRuleDescCheckBox.isSelected()
                    && !inSupportTagCheckBox.isSelected() && !inRulesetNameCheckBox.isSelected()
                    && !inRulesetDescriptionCheckBox.isSelected()
                    && !parameterNameCheckBox.isSelected()
                    && !parameterDescriptionCheckBox.isSelected();

            if (noSearchOptionSelected) {
                searchComboBox.setEnabled(false);
            }
            else {
                searchComboBox.setEnabled(true);
            }
        }
    };

    private void collectSelectedValues(SafTable table, HashSet<Object> set) {
        // Clearing first stops values from an earlier search from carrying over; the set also
        // merges repeated values.
        set.clear();
        int[] sel = table.getSelectedRows();

        // Each selected row index gives its column-0 value, the only column each of these tables
        // has.
        for (int s : sel) {
            final Object value = table.getValueAt(s, 0);
            set.add(value);
        }
    }

    public void performSearch(String text) {
        // Runs SearchAction with a null event, which it never reads; the text searched is the
        // combo box's current selection.
        searchAction.actionPerformed(null);
    }

    /**
     * Pairs a dialog-owned checkbox with a label that shows a view's name and icon, and toggles
     * the checkbox when the label is clicked, which widens the click target; only mouseClicked
     * does anything.
     */
    private static final class LabelCheckBox extends JPanel implements MouseListener {
        private static final long serialVersionUID = 1L;
        private final JCheckBox checkBox;

        private LabelCheckBox(IView view, JCheckBox checkBox) {
            super(new BorderLayout());
            this.checkBox = checkBox;
            setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            add(checkBox, BorderLayout.WEST);
            JLabel label = new JLabel(view.getName());
            label.setIcon(view.getIcon());
            // Only the label listens, so a click on the checkbox itself is handled by the checkbox
            // alone and is not toggled twice.
            label.addMouseListener(this);
            add(label, BorderLayout.CENTER);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // Toggles the shared checkbox, whose state SearchAction reads as that location's flag.
            checkBox.setSelected(!checkBox.isSelected());
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Do nothing here
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // Do nothing here
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            // Do nothing here
        }

        @Override
        public void mouseExited(MouseEvent e) {
            // Do nothing here
        }
    }
}
