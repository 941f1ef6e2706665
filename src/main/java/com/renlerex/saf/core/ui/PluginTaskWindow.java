/*
 * A dialog lists plugin tasks in a PluginTaskPanel. Above the list sit an optional description and
 * a status row with a text label, a progress bar and a toggle for completed tasks; below it sits a
 * row of action buttons. The private constructor builds the layout from panels that are created
 * once and cached, hands the tasks to the panel, binds Escape to hiding, and packs. The inner
 * panel subclass calls back into the window on every task change, which refreshes the progress bar
 * and the restore action when one was set. setVisible passes through shouldShow, which hides
 * completed tasks on the first real showing and lets the window appear only when the license
 * allows it.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.product.requirement.license.LicenseDependent;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.LinkedHashSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

@ExtensionInterface
public class PluginTaskWindow
    extends JDialog
    implements LicenseDependent, FixedWindow
{

    private static final long serialVersionUID = 1L;

    /**
     * MessageFormat pattern that receives the completed count as argument 0 and the total count as
     * argument 1.
     */
    public static final String STATUS_LABEL_STRING =
        Application.getResources().getString("PluginTaskWindow.StatusLabel.NAME");

    /**
     * Created by getPluginTaskPanel as the inner subclass, so that task changes reach the status
     * row.
     */
    private PluginTaskPanel pluginTaskPanel;
    /**
     * This bar and the label below are created on first access by their getters, so the status row
     * and updateCompleteStatusProgressBar work on the same instances.
     */
    private JProgressBar completeStatusProgressBar;
    private JLabel completeStatusTextLabel;
    /**
     * May be null, in which case createCenterPanel adds no description label.
     */
    private final String description;
    /**
     * May be null, in which case the bottom panel stays empty and not even the close button is
     * added.
     */
    private final Action[] actions;

    /**
     * Cached so that each create method builds its panel only once.
     */
    private SafPanel centerPanel = null;
    private SafPanel statusPanelRow = null;
    private SafPanel bottomPanel = null;

    /**
     * Optional; while null, task changes update only the progress bar.
     */
    private RestorePluginTaskWindowAction restorePluginTaskWindowAction;

    /**
     * Cleared by shouldShow the first time the window is shown over a visible parent.
     */
    private boolean firstTimeShown = true;

    /**
     * Constructor for internal use.
     *
     * @param owner        passed to the java.awt.Dialog super class constructor
     * @param modalityType passed to the java.awt.Dialog super class constructor
     * @param title        passed to the java.awt.Dialog super class constructor
     **/
    private PluginTaskWindow(Window owner, Dialog.ModalityType modalityType, String title,
        Collection<PluginTask> pluginTasks,
        String description,
        Action[] actions)
    {
        super(owner, title, modalityType);

        // Lower bound for user resizing; pack() below starts from the preferred size.
        setMinimumSize(new Dimension(400, 160));
        setPreferredSize(new Dimension(610, 210));

        this.description = description;
        this.actions = actions;

        setName(title);
        getRootPane().setBorder(BorderFactory.createEmptyBorder());

        // Uses the task panel's note color so the margins around the content blend with it.
        setBackground(PluginTaskPanel.NOTE_COLOR);
        setLayout(new GridBagLayout());

        SafPanel content = new SafPanel(new GridBagLayout());
        int doubleInset = Theme.getDoubleInset();

        // The center panel takes row 0 with weighty 1.0, so it absorbs all extra height.
        GridBagConstraints gc =
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        content.add(createCenterPanel(), gc);

        // The same constraints object is reused for row 1, where weighty 0.0 keeps the button row
        // at its preferred height, pinned to the bottom.
        gc.gridy++;
        gc.weighty = 0.0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        content.add(createBottomPanel(), gc);

        // A panel wrapping the content panel, needed for background color and insets
        JPanel contentBorder = new JPanel(new GridBagLayout());
        contentBorder.setBorder(BorderFactory.createEmptyBorder());
        contentBorder.setBackground(PluginTaskPanel.NOTE_COLOR);
        // Insets leave a double margin on the top, left and bottom but none on the right; the
        // right gap comes from the aux border in createCenterPanel and from the close button's
        // right inset.
        contentBorder.add(content, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(doubleInset, doubleInset, doubleInset, 0), 0, 0));

        add(contentBorder,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The simple constructor passes null tasks, which leaves the task panel empty.
        if (pluginTasks != null) {
            getPluginTaskPanel().setTasks(this, pluginTasks);
        }

        // Escape is bound on the root pane before pack so it is active as soon as the window is
        // shown.
        installEscapeKey();
        pack();

        Ui.mapShortcutsOfGlobalActions(this);
    }

    public void updateCompleteStatusProgressBar(int completed, int totalTaskCount)
    {
        // Percentage in the progress bar's default 0–100 range; 3 of 8 tasks gives 100.0 * 3 / 8 =
        // 37.5, truncated to 37, and a total of 0 yields 0 instead of dividing by zero.
        int count = (int) ((totalTaskCount == 0) ? 0 : 100.0 * completed / totalTaskCount);
        // For 3 of 8 tasks the pattern receives 3 and 8, and the label shows that text next to the
        // bar.
        String statusText = MessageFormat.format(STATUS_LABEL_STRING, completed, totalTaskCount);
        getCompleteStatusTextLabel().setText(statusText);
        getCompleteStatusProgressBar().setValue(count);
    }

    public JLabel getCompleteStatusTextLabel()
    {
        if (completeStatusTextLabel == null) {
            completeStatusTextLabel = new JLabel();
        }
        return completeStatusTextLabel;
    }

    public JProgressBar getCompleteStatusProgressBar()
    {
        if (completeStatusProgressBar == null) {
            completeStatusProgressBar = new JProgressBar();
        }
        return completeStatusProgressBar;
    }

    private void installEscapeKey()
    {
        JRootPane rootPane = getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes Escape work no matter which child component has focus.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Esc");

        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("Esc", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Goes through the overridden setVisible, so it passes through shouldShow like
                // every other hide.
                PluginTaskWindow.this.setVisible(false);
            }
        });
    }


    private SafPanel createBottomPanel()
    {
        if (bottomPanel == null) {
            bottomPanel = new SafPanel(new GridBagLayout());

            if (actions != null) {
                // The first button gets weightx 1.0 with an EAST anchor, so it takes the spare
                // width and pushes the whole row to the right; later buttons get weightx 0.0.
                GridBagConstraints constraints = new GridBagConstraints(
                    0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(Theme.getDoubleInset(), Theme.getInset(), 0, Theme.getInset()), 0,
                    0);

                boolean first = true;

                for (Action action : actions) {
                    JButton button = new JButton(action);
                    bottomPanel.add(button, constraints);
                    // Each following button moves one column to the right.
                    constraints.gridx++;
                    constraints.weightx = 0.0;

                    // Make first action default button without icon
                    if (first) {
                        first = false;
                        // The default button shows only its text, even if its action supplies an
                        // icon.
                        button.setIcon(null);
                        Ui.setAsDefaultButton(getRootPane(), button);
                    }
                }

                // The close button always comes last in the row, after all given actions.
                JButton button = new JButton(new CloseAction());
                // Changing the shared insets is safe for the earlier buttons because GridBagLayout
                // copies the constraints on each add; only the close button gets the wider right
                // margin.
                constraints.insets.right = Theme.getDoubleInset();
                bottomPanel.add(button, constraints);
            }
        }

        return bottomPanel;
    }

    /**
     * Simple constructor that creates window with default title and no buttons.
     */
    public PluginTaskWindow(Window owner, Dialog.ModalityType modalityType)
    {
        // The modality is passed through, while the tasks, description and actions are all null,
        // so the window has no buttons and no description.
        this(owner, modalityType, Application.getResources().getString("PluginTaskWindow.Title"),
            null, null, null);
    }

    /**
     * Creates an application modal window with the given tasks and action buttons.
     *
     * @param actions actions shown as buttons; the first one becomes the default button
     */
    public PluginTaskWindow(Window owner, String title, Collection<PluginTask> pluginTasks,
        String description,
        Action[] actions)
    {
        // Always application modal, unlike the simple constructor, which takes the modality from
        // its caller.
        this(owner, Dialog.ModalityType.APPLICATION_MODAL, title, pluginTasks, description, actions);
    }

    @Override
    public void setVisible(boolean b)
    {
        // A request to hide also passes through shouldShow, which returns false for it.
        super.setVisible(shouldShow(b));
    }

    private boolean shouldShow(boolean b)
    {
        // Hide complete tasks only the first time the window is shown.
        if (b && this.firstTimeShown && getParent().isShowing()) {
            getPluginTaskPanel().setShowCompleteTasks(false);
            firstTimeShown = false;
        }

        // The window shows only when showing was requested and isEnabledByLicense allows it; in
        // every other case super receives false.
        return b && isEnabledByLicense();
    }

    public boolean isFirstTimeShown()
    {
        return firstTimeShown;
    }

    private SafPanel createCenterPanel()
    {
        if (this.centerPanel == null) {

            centerPanel = new SafPanel(new BorderLayout(0, 0));

            // aux stacks the optional description above the status row, with a double inset on the
            // right.
            SafPanel aux = new SafPanel(new BorderLayout(0, 0));
            aux.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, Theme.getDoubleInset()));

            if (description != null) {
                JLabel descriptionLabel = new JLabel(description);
                descriptionLabel.setOpaque(false);
                // Copies the default foreground of a fresh JLabel so the text keeps the standard
                // label color.
                descriptionLabel.setForeground(new JLabel().getForeground());
                aux.add(descriptionLabel, BorderLayout.NORTH);
                ((BorderLayout) aux.getLayout()).setVgap(Theme.getInset());
            }

            aux.add(createStatusPanel(), BorderLayout.SOUTH);
            centerPanel.add(aux, BorderLayout.NORTH);
            ((BorderLayout) centerPanel.getLayout()).setVgap(Theme.getDoubleInset());
            // The task panel sits in CENTER, so it fills all the height left over below the
            // header.
            centerPanel.add(getPluginTaskPanel(), BorderLayout.CENTER);
            centerPanel.setBorder(BorderFactory.createEmptyBorder());
        }

        return centerPanel;
    }

    private SafPanel createStatusPanel()
    {
        if (this.statusPanelRow == null) {
            this.statusPanelRow = new SafPanel(new GridBagLayout());
            // Columns are the text label (weightx 0), the progress bar (weightx 1, absorbs extra
            // width) and the toggle (weightx 0, anchored east).
            GridBagConstraints gc =
                new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);

            statusPanelRow.add(getCompleteStatusTextLabel(), gc);

            gc.gridx++;
            gc.weightx = 1.0;
            gc.insets.left = Theme.getDoubleInset();

            JPanel progressBarPanel = new SafPanel(new GridBagLayout());
            // The top inset of 2 moves the bar down 2 pixels inside its wrapper panel.
            GridBagConstraints gcProgress =
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 0), 0, 0);
            progressBarPanel.add(getCompleteStatusProgressBar(), gcProgress);
            statusPanelRow.add(progressBarPanel, gc);

            gc.gridx++;
            gc.weightx = 0.0;
            gc.anchor = GridBagConstraints.EAST;

            Action mhAction = new ToggleCompleteTaskVisibility();
            JToggleButton button = new JToggleButton(mhAction);
            // Uses the action's own button model, so the button's selected state and
            // buttonSelectedStateChanged stay in step; the text is then set from the action's
            // NAME.
            button.setModel(((AbstractToggleAction) mhAction).getButtonModel());
            button.setText((String) mhAction.getValue(Action.NAME));
            // Border, focus painting, opacity and fill are removed, so only the button's text
            // shows.
            button.setFocusable(false);
            button.setBorderPainted(false);
            button.setFocusPainted(false);
            button.setOpaque(false);
            button.setContentAreaFilled(false);
            button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

            this.statusPanelRow.add(button, gc);
        }
        return this.statusPanelRow;
    }

    /**
     * Also reached during construction through createCenterPanel, before any tasks are set.
     */
    public PluginTaskPanel getPluginTaskPanel()
    {
        if (this.pluginTaskPanel == null) {
            this.pluginTaskPanel = new MyPluginTaskPanel();
        }

        return this.pluginTaskPanel;
    }

    /**
     * Only later task changes push state into the action; setting it does not trigger an update.
     */
    public void setRestoreAction(RestorePluginTaskWindowAction restorePluginTaskWindowAction)
    {
        this.restorePluginTaskWindowAction = restorePluginTaskWindowAction;
    }

    /**
     * {@inheritDoc}
     *
     * @see LicenseDependent#getLicenseRequirement()
     */
    @Override
    public LicenseRequirement getLicenseRequirement()
    {
        return LicenseRequirement.TODO_VIEW;
    }

    /**
     * Hooks both task replacement and completion changes, so the restore action and the progress
     * row are refreshed after either one.
     */
    private class MyPluginTaskPanel
        extends PluginTaskPanel
    {
        private static final long serialVersionUID = 1L;

        @Override
        protected void setTasks(LinkedHashSet<PluginTask> tasks)
        {
            super.setTasks(tasks);
            updateRestoreAction();
            updateProgressBar();
        }

        @Override
        protected void updateCompleteStatus()
        {
            super.updateCompleteStatus();
            updateRestoreAction();
            updateProgressBar();
        }

        private void updateRestoreAction()
        {
            if (restorePluginTaskWindowAction != null) {
                // Passes the incomplete count (getTaskCount(false)) together with the total.
                int incompleteCount = getTaskCount(false);
                int totalCount = getTaskTotalCount();
                restorePluginTaskWindowAction.updateActionState(incompleteCount, totalCount);
            }
        }

        private void updateProgressBar()
        {
            // Passes the completed count (getTaskCount(true)), which the window turns into a
            // percentage.
            int completedTaskCount = getTaskCount(true);
            int totalTaskCount = getTaskTotalCount();
            PluginTaskWindow.this.updateCompleteStatusProgressBar(completedTaskCount, totalTaskCount);
        }

    }

    private class ToggleCompleteTaskVisibility
        extends AbstractToggleAction
    {
        private static final long serialVersionUID = 1L;

        public ToggleCompleteTaskVisibility()
        {
            super("PluginTaskWindow.ToggleCompleteTaskVisibility",
                Application.getResources(), LicenseRequirement.TODO_VIEW);
        }

        /**
         * {@inheritDoc}
         *
         * @see com.renlerex.sae.ui.AbstractToggleAction#buttonSelectedStateChanged(boolean)
         */
        @Override
        public void buttonSelectedStateChanged(boolean selected)
        {
            // The toggle's selected state decides whether completed tasks are listed.
            PluginTaskWindow.this.getPluginTaskPanel().setShowCompleteTasks(selected);
        }
    }

    /**
     * An action that closes the task window.
     *
     */
    private class CloseAction
        extends AbstractSafAction
    {

        private static final long serialVersionUID = 1L;

        protected CloseAction()
        {
            super("PluginTaskWindow.CloseAction", Application.getResources(),
                LicenseRequirement.TODO_VIEW);
            // Explicitly enabled, so closing is always available once the button exists.
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            PluginTaskWindow.this.setVisible(false);
        }
    }
}
