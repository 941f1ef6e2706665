/*
 * Shows toggle buttons in a wrapping, vertically scrolling flow, either in single-selection mode,
 * where they join a RadioButtonGroup, or in multi-selection mode with a select-all check box.
 * Callers add buttons with addButtons, and each click refreshes the check box and is forwarded to
 * every listener given to addButtonListener. The pane height follows the buttons up to a cap, and
 * once the buttons outgrow it a filter field appears that hides unselected, non-matching buttons.
 * getSelectedItems reads the selected buttons back as label or tooltip text.
 */
package com.renlerex.bcf.live.ui;

import com.google.common.annotations.VisibleForTesting;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.swingx.WrapLayout;

/**
 * Scrollable {@code JPanel} which scales {@link TextToggleButton}s.
 * It is also possible to switch between radio buttons (single selection) or toggle buttons (multi selection).
 */
public class ToggleButtonPanel extends JScrollPane {

    private static final long serialVersionUID = 1L;

    /**
     * Holds only buttons added while multi-select is off, and lets the selected one be switched
     * off again.
     */
    private final RadioButtonGroup buttonGroup = new RadioButtonGroup();

    /**
     * All added buttons in insertion order, used for selection, filtering and select-all; the
     * filter field sits in buttonFlowPanel but never in this list, so filtering never hides it.
     */
    private final List<TextToggleButton> buttonsList = new ArrayList<>();

    private final JPanel buttonFlowPanel = new JPanel(new WrapLayout(FlowLayout.LEFT, 2, 2));

    private final JTextField filterTextField = new JTextField();

    private final TopicPropertyType topicPropertyType;

    /**
     * Read when buttons are added, so setMultiSelect must come before addButtons for the grouping
     * to match the mode.
     */
    private boolean isMultiSelect = false;

    private final JCheckBox selectAllCheckBox = new JCheckBox("Select all");

    private final List<ActionListener> buttonListeners = new ArrayList<>();

    protected ToggleButtonPanel(TopicPropertyType topicPropertyType) {
        this.topicPropertyType = topicPropertyType;
        // With no horizontal scrolling the viewport width bounds the flow, so WrapLayout wraps
        // rows and only vertical scrolling is needed.
        setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        selectAllCheckBox.setVisible(false);
        selectAllCheckBox.addActionListener(e -> applySelectAll());

        // Create a panel to hold the select all checkbox above the button flow panel
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setOpaque(false);
        // Add select all checkbox at the top with left alignment
        JPanel selectAllPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        selectAllPanel.setOpaque(false);
        selectAllPanel.add(selectAllCheckBox);
        contentPanel.add(selectAllPanel, 0);
        contentPanel.add(buttonFlowPanel);
        setViewportView(contentPanel);
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());

        // Add filterTextField on top of buttons
        buttonFlowPanel.add(filterTextField);
        filterTextField.setColumns(10);
        filterTextField.setVisible(false);
        filterTextField.getDocument().addDocumentListener(new FilterDocumentListener());
        filterTextField.setBorder(Theme.createLineBorder(Color.LIGHT_GRAY));
    }

    protected JTextField getFilterTextField() {
        return filterTextField;
    }

    protected void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
        updateSelectAllCheckBox();
    }

    @VisibleForTesting
    public ButtonGroup getButtonGroup() {
        return buttonGroup;
    }

    @VisibleForTesting
    public List<AbstractButton> getButtons() {
        return new ArrayList<>(buttonsList);
    }

    protected TopicPropertyType getTopicPropertyType() {
        return topicPropertyType;
    }

    protected void addButtons(Collection<TextToggleButton> buttons) {
        // The listener list is read at click time, so listeners added after the buttons are still
        // called, each after the check box has been refreshed.
        buttons.forEach(button -> {
            if (!isMultiSelect) {
                buttonGroup.add(button);
            }
            buttonsList.add(button);
            buttonFlowPanel.add(button);
            button.addActionListener(e -> {
                updateSelectAllCheckBox();
                buttonListeners.forEach(listener -> listener.actionPerformed(e));
            });
        });
        updatePreferredSize();
        updateFilterVisibility();
        updateSelectAllCheckBox();
    }

    public void addButtonListener(ActionListener listener) {
        buttonListeners.add(listener);
    }

    /**
     * Sets the panel height to the buttons' preferred height, kept between 40px and 124px.
     */
    private void updatePreferredSize() {
        // Example: a flow 200 px tall gives min(200, 124) = 124, then max(40, 124) = 124 and
        // scrolling covers the rest; a flow 20 px tall is raised to 40.
        int heightPx = Math.max(40, Math.min(buttonFlowPanel.getPreferredSize().height, 124));
        if (isMultiSelect) {
            // In multi-select mode the select-all row sits above the flow, so its height plus 5 px
            // is added on top of the clamped value.
            heightPx += selectAllCheckBox.getPreferredSize().height + 5 /* spacing */;
        }
        setPreferredSize(new Dimension(0, heightPx));
    }

    private void updateFilterVisibility() {
        int heightPx = buttonFlowPanel.getPreferredSize().height;
        // Uses the same 124 px threshold as the height cap, so the filter shows exactly when the
        // buttons no longer fit and the pane must scroll.
        filterTextField.setVisible(heightPx > 124);
    }

    protected void removeAllButtons() {
        setPreferredSize(new Dimension(0, 40));
        filterTextField.setVisible(false);
        // Clearing the text fires the filter listener while the old buttons are still listed,
        // making them all visible before they are removed.
        filterTextField.setText("");
        for (TextToggleButton button : buttonsList) {
            buttonGroup.remove(button);
            buttonFlowPanel.remove(button);
        }
        buttonsList.clear();
        updateSelectAllCheckBox();
        repaint();
    }

    private void applySelectAll() {
        // Sets every enabled, visible button to the check box's new state; buttons that are
        // disabled or hidden by the filter keep their selection.
        boolean shouldSelectAll = selectAllCheckBox.isSelected();
        // Only select visible (filtered) buttons
        for (TextToggleButton button : buttonsList) {
            if (button.isEnabled() && button.isVisible()) {
                button.setSelected(shouldSelectAll);
            }
        }
    }

    private void updateSelectAllCheckBox() {
        // Only consider visible (filtered) buttons
        var visibleButtons = buttonsList.stream()
            .filter(button -> button.isEnabled() && button.isVisible())
            .toList();
        // With no visible, enabled buttons the box is unchecked; otherwise it is checked only if
        // all of them are selected, so hidden or disabled buttons never count.
        boolean allSelected = !visibleButtons.isEmpty() && visibleButtons.stream().allMatch(AbstractButton::isSelected);
        selectAllCheckBox.setSelected(allSelected);
        // Shown in multi-select mode whenever any button exists, even if the filter currently
        // hides all of them.
        selectAllCheckBox.setVisible(isMultiSelect && !buttonsList.isEmpty());
    }

    public List<String> getSelectedItems() {
        var selectedItems = new ArrayList<String>();
        // Items come out in the order buttons were added, regardless of visibility.
        for (var button : buttonsList) {
            if (button.isSelected()) {
                selectedItems.add(getButtonValue(button));
            }
        }
        return selectedItems;
    }

    private String getButtonValue(TextToggleButton button) {
        if (TopicPropertyType.UserIdType == topicPropertyType) {
            return button.getToolTipText();
        } else {
            return button.getText();
        }
    }

    @VisibleForTesting
    public static class RadioButtonGroup extends ButtonGroup {

        private static final long serialVersionUID = 1L;

        @Override
        public void setSelected(ButtonModel model, boolean selected) {
            // ButtonGroup acts only on select requests; when a deselect request arrives and the
            // model is still selected, clearSelection empties the group so the button can turn
            // off.
            super.setSelected(model, selected);
            if (!selected && model.isSelected()) {
                clearSelection();
            }
        }
    }

    private final class FilterDocumentListener implements DocumentListener {

        @Override
        public void removeUpdate(DocumentEvent e) {
            applyFilter();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            applyFilter();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            applyFilter();
        }

        private void applyFilter() {
            // Both the search text and the button texts are lowercased with the default locale, so
            // matching ignores case.
            String searchText = filterTextField.getText().toLowerCase(Locale.getDefault());
            if (searchText.isEmpty()) {
                // If search is empty, show all buttons
                buttonsList.forEach(button -> button.setVisible(true));
                updateSelectAllCheckBox();
                return;
            }
            // Filter buttons based on text
            // Keep button visible if text contains the search string.
            // Selected buttons will be shown regardless of search.
            for (TextToggleButton button : buttonsList) {
                boolean isSelected = button.isSelected();
                // Example: searching "op" keeps a button labelled "Open" and hides an unselected
                // "Closed", while a selected "Closed" stays visible.
                boolean matchesFilter = matchesFilter(button, searchText);
                button.setVisible(isSelected || matchesFilter); // showing the selected ones too
            }
            updateSelectAllCheckBox();
        }

        private boolean matchesFilter(TextToggleButton button, String searchText) {
            // A null label or tooltip counts as no match; either one containing the search text is
            // enough.
            String buttonText = button.getText();
            if (buttonText != null && buttonText.toLowerCase(Locale.getDefault()).contains(searchText)) {
                return true;
            }
            // Also check tooltip if it exists (used for user IDs)
            String tooltip = button.getToolTipText();
            if (tooltip != null && tooltip.toLowerCase(Locale.getDefault()).contains(searchText)) {
                return true;
            }
            return false;
        }
    }
}
