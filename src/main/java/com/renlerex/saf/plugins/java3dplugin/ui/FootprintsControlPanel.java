/*
 * Shows a vertical toolbar of five toggle actions above two vertical sliders that pick a bottom
 * and a top level for a footprint node. Each slider stores a percentage from 0 to 100 of the
 * node's range between its minimum and maximum level. The constructor hands the node suppliers, so
 * the node reads toggle and lock state from the actions, and consumers, so the node can push lock
 * and level changes back into this panel. Slider moves reach the node through stateChanged, and
 * node-side level changes reach the sliders through setSliderLevels. Plugin setting callbacks and
 * resetToggles keep three of the toggles in line with the plugin settings.
 */
package com.renlerex.saf.plugins.java3dplugin.ui;

import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.core.settings.SettingChangeListener;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.java3dplugin.nodes.DrawingNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The UI panel that controls the footprint levels to show.
 * 
 */
@ExtensionInterface
public class FootprintsControlPanel extends JPanel implements SettingChangeListener, ChangeListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Created lazily by getBottomSlider; its value lives in bottomRangeModel, not in the slider.
     */
    private JSlider bottomSlider = null;

    // Model to store value for bottom slider.
    private final DefaultBoundedRangeModel bottomRangeModel = new DefaultBoundedRangeModel();

    // Model to store value for top slider.
    private final DefaultBoundedRangeModel topRangeModel = new DefaultBoundedRangeModel();

    private JSlider topSlider = null;

    private ToggleFootprintsAction toggleFootprintsAction;

    private ToggleGridsAction toggleGridsAction;

    private ToggleSpaceInfosAction toggleSpaceInfosAction;

    /**
     * Node shared by the three footprint actions, the suppliers and the level conversions.
     */
    private final FootprintNode footprintNode;

    /**
     * Its selection is only read by the node through a supplier and set by the node through a
     * consumer; the action itself reacts to nothing.
     */
    private LockFootprintsAction lockFootprintsAction;

    private final ToggleDrawingsAction toggleDrawingsAction;

    /**
     * Creates a new {@code FootprintsControlPanel}.
     * 
     * @param footprintNode the footprint node.
     * @param drawingNode the drawing node
     */
    public FootprintsControlPanel(FootprintNode footprintNode, DrawingNode drawingNode)
    {
        super(new GridBagLayout());
        this.toggleFootprintsAction = new ToggleFootprintsAction(footprintNode);
        this.toggleGridsAction = new ToggleGridsAction(footprintNode);
        this.toggleSpaceInfosAction = new ToggleSpaceInfosAction(footprintNode);
        this.toggleDrawingsAction = new ToggleDrawingsAction(drawingNode);
        this.footprintNode = footprintNode;
        this.lockFootprintsAction = new LockFootprintsAction();

        // Both models report to stateChanged, which must handle events from either source.
        bottomRangeModel.addChangeListener(this);
        topRangeModel.addChangeListener(this);

        // The node pulls visibility from the actions when it needs it instead of keeping its own
        // copy, so the toolbar buttons are the single state holder.
        footprintNode.setFootprintsVisibleSupplier(() -> toggleFootprintsAction.isSelected());
        footprintNode.setGridsVisibleSupplier(() -> toggleGridsAction.isSelected());
        footprintNode.setSpaceInfosVisibleSupplier(() -> toggleSpaceInfosAction.isSelected());
        footprintNode.setFootprintsLockedSupplier(() -> lockFootprintsAction.isSelected());
        // Lets the node change the lock toggle, for example when locking is triggered outside this
        // panel.
        footprintNode.setFootPrintsLockedChangedConsumer((value) -> lockFootprintsAction.setSelected(value));
        // Level changes from the node are turned into slider percentages; moving a model then
        // fires stateChanged, which feeds the levels back to the node.
        footprintNode.setBottomTopLevelsChangedConsumer((bottom, top) -> setSliderLevels(bottom, top));

        Java3dPlugin plugin = Java3dPlugin.getInstance();
        this.setName(plugin.getString("Settings.Footprint.NAME"));
        this.setBorder(null);
        this.setOpaque(false);

        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.weightx = 0.0;
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.fill = GridBagConstraints.NONE;
        // The top inset of 10 applies to the toolbar row only and is replaced before the bottom
        // slider is added.
        cons.insets = new Insets(10, 0, 0, 0);

        // Actions
        DefaultViewToolBar toolbar = new DefaultViewToolBar();
        toolbar.setOrientation(SwingConstants.VERTICAL);
        // Five rows, one for each of the five actions added below.
        toolbar.setLayout(new GridLayout(5, 1, 0, 5));
        toolbar.add(toggleSpaceInfosAction);
        toolbar.add(toggleGridsAction);
        toolbar.add(toggleFootprintsAction);
        toolbar.add(toggleDrawingsAction);
        toolbar.add(lockFootprintsAction);
        this.add(toolbar, cons);

        // Both sliders get weighty 1.0, so they share any extra height and stretch vertically.
        cons.fill = GridBagConstraints.VERTICAL;
        cons.anchor = GridBagConstraints.EAST;
        cons.weighty = 1.0;
        // The top slider sits in row 1, directly below the toolbar, and the bottom slider in row
        // 2.
        cons.gridy += 1;
        this.add(getTopSlider(), cons);

        // Give some extra space to the bottom slider
        cons.insets = new Insets(5, 0, 10, 0);
        cons.gridy += 1;
        this.add(getBottomSlider(), cons);
    }

    @Override
    public void valueCommited(Setting setting)
    {
        // Committed and reset values come from the stored setting (fromUi false), while
        // valueEdited reads the value still being edited in the UI.
        applySettingState(setting, false);
    }

    @Override
    public void valueReseted(Setting setting)
    {
        applySettingState(setting, false);
    }

    @Override
    public void valueEdited(Setting setting)
    {
        applySettingState(setting, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stateChanged(ChangeEvent event)
    {
        // When the two values cross, the model that did not move is pushed onto the one that did,
        // and that nested change calls this method again with equal values, which reaches the else
        // branch. For example, dragging top to 30 while bottom is 50 sets bottom to 30; the second
        // call sees 30 and 30 and sends the range to the node.
        int topLevelPercent = topRangeModel.getValue();
        int bottomLevelPercent = bottomRangeModel.getValue();
        if (topLevelPercent < bottomLevelPercent) {
            if (event.getSource() == topRangeModel) {
                bottomRangeModel.setValue(topLevelPercent);
            } else {
                topRangeModel.setValue(bottomLevelPercent);
            }
        } else {
            // The node gets only levels. For example, with min 0 and max 12, top 75 becomes 9.0
            // and bottom 25 becomes 3.0.
            double topLevel = percentToLevel(topLevelPercent);
            double bottomLevel = percentToLevel(bottomLevelPercent);
            footprintNode.setVisible(bottomLevel, topLevel, true, true, false, false);
        }
    }

    private double percentToLevel(int percent)
    {
        double maxLevel = footprintNode.getMaxLevel();
        double minLevel = footprintNode.getMinLevel();
        // Linear map from percent to level; 100d forces floating division, so percent 50 with min
        // 2 and max 10 gives 6.0, not an integer result.
        return minLevel + percent / 100d * (maxLevel - minLevel);
    }

    /**
     * Bottom is set first, so if the new bottom is above the current top, stateChanged briefly
     * raises top before the top update runs.
     */
    private void setSliderLevels(double bottomLevel, double topLevel)
    {
        updateRangeModel(bottomRangeModel, bottomLevel, false);
        updateRangeModel(topRangeModel, topLevel, true);
    }

    private void updateRangeModel(DefaultBoundedRangeModel rangeModel, double level, boolean ceil)
    {
        double max = footprintNode.getMaxLevel();
        double min = footprintNode.getMinLevel();
        double percentage = 100d * (level - min) / (max - min);
        // Flooring the bottom and ceiling the top keeps the requested levels inside the slider
        // range. With min 0 and max 3, level 1 gives 33.3, floored to 33, and level 2 gives 66.7,
        // ceiled to 67. These map back to 0.99 and 2.01.
        int newValue = ceil ? (int) Math.ceil(percentage) : (int) Math.floor(percentage);
        // The range model is aware of its min and max values.
        if (newValue != rangeModel.getValue()) {
            rangeModel.setValue(newValue);
        }
    }

    private void applySettingState(Setting setting, boolean fromUi)
    {
        // Settings are matched by identity against the plugin's fields; any other setting is
        // ignored, and the drawings and lock toggles are never touched here.
        Java3dPlugin plugin = Java3dPlugin.getInstance();
        if (setting == plugin.showFootprintLines) {
            toggleFootprintsAction.setSelected(plugin.showFootprintLines.getValue(fromUi));
        } else if (setting == plugin.showGridLines) {
            toggleGridsAction.setSelected(plugin.showGridLines.getValue(fromUi));
        } else if (setting == plugin.showSpaceText) {
            toggleSpaceInfosAction.setSelected(plugin.showSpaceText.getValue(fromUi));
        }
    }

    /**
     * Resets the footprint, grid and space info toggles to the plugin settings. Then either updates the
     * footprint rendering or, if this panel is visible, shows the current levels.
     * 
     * @param clearPaths - true if the footprint rendering should be updated; false if only the current
     *        levels should be shown when this panel is visible.
     */
    public void resetToggles(boolean clearPaths)
    {
        // Uses the stored setting values, so any edits still pending in the settings UI are not
        // reflected.
        Java3dPlugin plugin = Java3dPlugin.getInstance();
        toggleFootprintsAction.setSelected(plugin.showFootprintLines.getValue());
        toggleGridsAction.setSelected(plugin.showGridLines.getValue());
        toggleSpaceInfosAction.setSelected(plugin.showSpaceText.getValue());
        // When clearPaths is false and the panel is hidden, only the toggles change and the node
        // is not asked to show levels.
        if (clearPaths) {
            footprintNode.updateRendering(null, false);
        } else if (isVisible()) {
            footprintNode.setCurrentLevelsVisible(true);
        }
    }

    private JSlider getBottomSlider()
    {
        // Called once from the constructor; the null check keeps a second call from building
        // another slider on the same model.
        if (bottomSlider == null) {
            bottomSlider = new JSlider(bottomRangeModel);
            bottomSlider.setBorder(null);
            bottomSlider.setOpaque(false);
            bottomSlider.setOrientation(JSlider.VERTICAL);
            Java3dPlugin plugin = Java3dPlugin.getInstance();
            String tooltip = plugin.getString("FootprintsControlPanel.BottomSliderToolTip");
            bottomSlider.setToolTipText(tooltip);
            // Non-focusable, so clicking the slider does not take keyboard focus from the view.
            bottomSlider.setFocusable(false);
            bottomSlider.setPaintTicks(true);
        }
        return bottomSlider;
    }

    private JSlider getTopSlider()
    {
        if (topSlider == null) {
            topSlider = new JSlider(topRangeModel);
            topSlider.setBorder(null);
            topSlider.setOpaque(false);
            topSlider.setOrientation(JSlider.VERTICAL);
            Java3dPlugin plugin = Java3dPlugin.getInstance();
            String tooltip = plugin.getString("FootprintsControlPanel.TopSliderToolTip");
            topSlider.setToolTipText(tooltip);
            topSlider.setFocusable(false);
            topSlider.setPaintTicks(true);
        }
        return topSlider;
    }

    /**
     * When its selection changes while enabled, turns footprint line rendering on or off with the
     * plugin's current color, thickness and transparency.
     */
    private static final class ToggleFootprintsAction extends AbstractToggleAction
    {
        private final FootprintNode footprintNode;

        public ToggleFootprintsAction(FootprintNode footprintNode)
        {
            super("FootprintNode.ToggleFootprintsAction", Java3dPlugin.getInstance().getResources(), !Theme.isCompactLayout());
            this.footprintNode = footprintNode;
            this.setEnabled(true);
        }

        @Override
        public void buttonSelectedStateChanged(boolean selected)
        {
            if (this.isEnabled()) {
                Java3dPlugin plugin = Java3dPlugin.getInstance();
                RenderingSettings renderingSettings = plugin.getRenderingSettings();
                // Style values are read at each toggle, so a later change to these settings takes
                // effect only on the next rendering call.
                footprintNode.setFootprintRendering(selected,
                                                    renderingSettings.getFootprintLineColor(false),
                                                    plugin.footprintLineThickness.getValue(),
                                                    plugin.footprintLineTransparency.getValue());
                // Turning footprints on also asks the node to show the current levels; turning
                // them off does not hide them here.
                if (selected) {
                    footprintNode.setCurrentLevelsVisible(true);
                }
            }
        }
    }

    /**
     * Same pattern as the footprint toggle, but for grid lines, grid text color and intersection
     * labels.
     */
    private static final class ToggleGridsAction extends AbstractToggleAction
    {
        private final FootprintNode footprintNode;

        public ToggleGridsAction(FootprintNode footprintNode)
        {
            super("FootprintNode.ToggleGridsAction", Java3dPlugin.getInstance().getResources(), !Theme.isCompactLayout());
            this.footprintNode = footprintNode;
            this.setEnabled(true);
        }

        @Override
        public void buttonSelectedStateChanged(boolean selected)
        {
            if (this.isEnabled()) {
                Java3dPlugin plugin = Java3dPlugin.getInstance();
                RenderingSettings renderingSettings = plugin.getRenderingSettings();
                footprintNode.setGridRendering(selected,
                                               renderingSettings.getGridTextColor(false),
                                               renderingSettings.getGridLineColor(false),
                                               plugin.gridLineThickness.getValue(),
                                               plugin.gridLineTransparency.getValue(),
                                               plugin.showGridIntersectionLabels.getValue());
                if (selected) {
                    footprintNode.setCurrentLevelsVisible(true);
                }
            }
        }
    }

    /**
     * Same pattern for space info text, using only the plugin's text color.
     */
    private static final class ToggleSpaceInfosAction extends AbstractToggleAction
    {
        private final FootprintNode footprintNode;

        public ToggleSpaceInfosAction(FootprintNode footprintNode)
        {
            super("FootprintNode.ToggleSpaceInfosAction", Java3dPlugin.getInstance().getResources(), !Theme.isCompactLayout());
            this.footprintNode = footprintNode;
            this.setEnabled(true);
        }

        @Override
        public void buttonSelectedStateChanged(boolean selected)
        {
            if (this.isEnabled()) {
                Java3dPlugin plugin = Java3dPlugin.getInstance();
                RenderingSettings renderingSettings = plugin.getRenderingSettings();
                footprintNode.spaceInfoRendering(selected, renderingSettings.getTextColor());
                if (selected) {
                    footprintNode.setCurrentLevelsVisible(true);
                }
            }
        }
    }

    /**
     * Has no rendering of its own; the node reads it through the lock supplier.
     */
    private static final class LockFootprintsAction extends AbstractToggleAction
    {
        public LockFootprintsAction()
        {
            super("FootprintNode.LockFootprintsAction", Java3dPlugin.getInstance().getResources(), !Theme.isCompactLayout());
            this.setEnabled(true);
            // Starts unlocked no matter what state an earlier panel had.
            this.setSelected(false);
        }

        @Override
        public void buttonSelectedStateChanged(boolean selected)
        {
            // nothing to do
        }
    }

    /**
     * Works on the drawing node only; it has no level side effect and is not synced by
     * applySettingState or resetToggles.
     */
    private static final class ToggleDrawingsAction extends AbstractToggleAction
    {
        private final DrawingNode node;

        public ToggleDrawingsAction(DrawingNode node)
        {
            super("FootprintNode.ToggleDrawingAction", Java3dPlugin.getInstance().getResources(), !Theme.isCompactLayout());
            this.node = node;
            this.setEnabled(true);
        }

        @Override
        public void buttonSelectedStateChanged(boolean selected)
        {
            if (this.isEnabled()) {
                node.setDrawingRendering(selected);
            }
        }
    }
}
