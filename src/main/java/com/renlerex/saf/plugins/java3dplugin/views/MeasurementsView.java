/*
 * Builds a measurements view whose toolbar lets the user pick a measurement type: a drop-down bar
 * of length types, six toggle buttons, a drop-down bar of point types, then a remove action and a
 * settings action. Pressing any of them sets that type on the 3D view's dimension action and makes
 * the dimension action the active pointing behavior. The three groups share one visible selection:
 * picking from a drop-down bar clears the toggle group and deselects the other bar, and picking a
 * toggle deselects both bars. setActiveMeasurementType applies the same selection rules when a
 * type is chosen from code.
 */
package com.renlerex.saf.plugins.java3dplugin.views;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.ComboButtonBar;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ui.ViewPaneWindow;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.actions.DimensionAction;
import com.renlerex.saf.plugins.java3dplugin.actions.ThreeDViewToolbar;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.MeasurementListener;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.MeasurementType;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.saf.plugins.java3dplugin.ui.MeasurementsViewPanel;
import com.renlerex.util.feature.NewFeatureManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ButtonGroup;

public class MeasurementsView
    extends DefaultView
{
    /**
     * Resolved once at class load, so the plugin instance must already exist when this class is
     * first used; resources supplies the view name, icons and action texts.
     */
    private static final Java3dPlugin plugin = Java3dPlugin.getInstance();
    private static final ResourceBundle resources = plugin.getResources();

    public static final String MEASUREMENTS_VIEW = "MEASUREMENTS_VIEW";

    /**
     * The six toggle actions in toolbar order; createToolBar adds them, and setEnabled and
     * setActiveMeasurementType walk the same array.
     */
    private final MeasurementAction[] measurementActions;
    private final ComboButtonBar lengthButtonBar;
    private final ComboButtonBar pointButtonBar;

    /**
     * Assigned in the constructor before setActiveMeasurementType runs, because selectLengthMode
     * and selectPointMode read its button group.
     */
    private DefaultViewToolBar viewToolBar;

    /**
     * Starts from isNewFeature and is replaced in showViewCallBack by the result of featureUsed;
     * isNew reports whichever value is current.
     */
    private boolean newFeatureFlag = NewFeatureManager.isNewFeature("measurements-view", 3);

    /**
     * Constructs the measurements view.
     */
    public MeasurementsView()
    {
        // The view itself needs any license; each measurement action carries its own license
        // requirement.
        super(MEASUREMENTS_VIEW, resources.getString("MeasurementsView.NAME"), LicenseRequirement.FOR_ANY);

        setIcon(plugin.getIcon(resources.getString("MeasurementsView.SMALL_ICON")));

        // None of these types is DIMENSION, so the private MeasurementAction constructor gives
        // each of them the advanced measurements license.
        measurementActions = new MeasurementAction[] {
            new MeasurementAction(MeasurementType.POLY_LINE), new MeasurementAction(MeasurementType.ANGLE),
            new MeasurementAction(MeasurementType.CIRCULAR_ARC), new MeasurementAction(MeasurementType.FACE_AREA),
            new MeasurementAction(MeasurementType.POLY_AREA), new MeasurementAction(MeasurementType.VOLUME)
        };

        lengthButtonBar = new ComboButtonBar(ComboButtonBar.ICON);
        lengthButtonBar.setDropDownButtonIcon(Icons.getIcon("/icons/toolbar/down_8x8.svg"));
        List<Action> lengthActions = new ArrayList<>();
        // Only DIMENSION needs the basic license; the other three length types need the advanced
        // one.
        lengthActions.add(new LengthMeasurementAction(MeasurementType.DIMENSION));
        lengthActions.add(new LengthMeasurementAction(MeasurementType.VERTICAL_DIMENSION));
        lengthActions.add(new LengthMeasurementAction(MeasurementType.HORIZONTAL_DIMENSION));
        lengthActions.add(new LengthMeasurementAction(MeasurementType.COMBINED_LENGTH));
        lengthButtonBar.setActions(lengthActions);

        pointButtonBar = new ComboButtonBar(ComboButtonBar.ICON);
        pointButtonBar.setDropDownButtonIcon(Icons.getIcon("/icons/toolbar/down_8x8.svg"));
        List<Action> pointActions = new ArrayList<>();
        // Every point type needs the advanced license.
        pointActions.add(new PointMeasurementAction(MeasurementType.POINT));
        pointActions.add(new PointMeasurementAction(MeasurementType.POINT_X));
        pointActions.add(new PointMeasurementAction(MeasurementType.POINT_Y));
        pointActions.add(new PointMeasurementAction(MeasurementType.POINT_Z));
        pointButtonBar.setActions(pointActions);

        // Created before the toolbar is filled because its remove action is appended to the
        // toolbar below.
        MeasurementsViewPanel measurementsViewPanel = new MeasurementsViewPanel(this);

        // Add the actions to the view toolbar
        viewToolBar = createToolBar();
        // Index 0 puts the length bar ahead of the six toggles.
        viewToolBar.add(lengthButtonBar, 0);
        // Index count - 1 puts the point bar before the last component, the separator added in
        // createToolBar. The toolbar reads: length bar, six toggles, point bar, separator.
        viewToolBar.add(pointButtonBar, viewToolBar.getComponentCount() - 1);

        // By default select distance tool
        setActiveMeasurementType(MeasurementType.DIMENSION);

        // This and the settings action are appended after the separator.
        viewToolBar.add(measurementsViewPanel.getRemoveMeasurementsAction());

        viewToolBar.add(Java3dPlugin.getInstance().getShowDimensionSettingsAction())
            .setIcon(Icons.getIcon("/icons/file/settings_16x16.svg"));

        setToolBar(viewToolBar);
        setViewPanel(measurementsViewPanel);
        // Leaves the length bar shown as selected once the toolbar is installed, matching the
        // DIMENSION default.
        lengthButtonBar.setSelected(true);
    }

    @Override
    public void showViewCallBack()
    {
        // Records the feature as used; from then on isNew returns what featureUsed returned.
        newFeatureFlag = NewFeatureManager.featureUsed("measurements-view", 3);
    }

    @Override
    public boolean isNew()
    {
        return newFeatureFlag;
    }

    @Override
    public void setViewLocation(ViewPaneWindow viewPaneWindow, Frame ownerFrame)
    {
        // Place the view at the left bottom corner of the canvas panel.
        CanvasPanel canvasPanel = Java3dPlugin.getInstance().getCanvasPanel();
        // getLocationOnScreen needs the canvas to be showing; AWT throws
        // IllegalComponentStateException otherwise.
        Point canvasLocation = canvasPanel.getLocationOnScreen();
        Dimension viewSize = viewPaneWindow.getSize();
        // Left edges align and bottom edges meet: with the canvas at (100, 50), 600 high, and a
        // window 300 high, the window goes to (100, 350).
        viewPaneWindow.setLocation(canvasLocation.x, canvasLocation.y + canvasPanel.getHeight() - viewSize.height);
    }

    /**
     * Activates the measurement type with the corresponding button selected in view tool bar panel.
     *
     * @param type The type of measurement to be activated.
     */
    public void setActiveMeasurementType(MeasurementType type)
    {
        // Searches the length bar, then the point bar, then the toggles, and stops at the first
        // match; a type found in none of them leaves every selection unchanged.
        for (Object action : lengthButtonBar.getActions()) {
            if (action instanceof LengthMeasurementAction) {
                LengthMeasurementAction lengthAction = (LengthMeasurementAction)action;
                if (lengthAction.measurementType == type) {
                    // For DIMENSION this selects the first length action, clears the toggle group
                    // and deselects the point bar.
                    lengthButtonBar.setSelectedAction((Action)action);
                    selectLengthMode();
                    return;
                }
            }
        }

        for (Object action : pointButtonBar.getActions()) {
            if (action instanceof PointMeasurementAction) {
                PointMeasurementAction pointAction = (PointMeasurementAction)action;
                if (pointAction.measurementType == type) {
                    pointButtonBar.setSelectedAction((Action)action);
                    selectPointMode();
                    return;
                }
            }
        }

        for (MeasurementAction action : measurementActions) {
            if (action.measurementType == type) {
                // Selecting a toggle leaves both drop-down bars deselected, so only one group
                // appears active.
                action.setSelected(true);
                clearModeSelection();
                return;
            }
        }
    }

    @Override
    public Dimension getDefaultSize()
    {
        return new Dimension(350, 300);
    }

    private DefaultViewToolBar createToolBar()
    {
        DefaultViewToolBar viewToolGroup = new DefaultViewToolBar("MeasurementsViewToolBar");

        viewToolGroup.addToggles(measurementActions, -1);
        viewToolGroup.addSeparator();

        return viewToolGroup;
    }

    /**
     * Returns the measurement listener of the view panel.
     *
     * @return the listener to listen for measurements
     */
    public MeasurementListener getMeasurementListener()
    {
        return getMeasurementsPanel().getMeasurementListener();
    }

    /**
     * The cast holds as long as the view panel is the MeasurementsViewPanel set in the
     * constructor.
     */
    private MeasurementsViewPanel getMeasurementsPanel()
    {
        return (MeasurementsViewPanel)getViewPanel();
    }

    /**
     * Switches the toggles, both drop-down bars and the panel together; which type is selected
     * stays as it is.
     */
    public void setEnabled(boolean enabled)
    {
        for (MeasurementAction measurementAction : measurementActions) {
            measurementAction.setEnabled(enabled);
        }
        lengthButtonBar.setEnabled(enabled);
        pointButtonBar.setEnabled(enabled);
        getViewPanel().setEnabled(enabled);
    }

    private void selectLengthMode()
    {
        // The toolbar may have no button group; when it has one, clearing it deselects the toggles
        // so only the length bar shows as active.
        ButtonGroup group = viewToolBar.getButtonGroup();
        if (group != null) {
            group.clearSelection();
        }
        lengthButtonBar.setSelected(true);
        pointButtonBar.setSelected(false);
    }

    private void selectPointMode()
    {
        ButtonGroup group = viewToolBar.getButtonGroup();
        if (group != null) {
            group.clearSelection();
        }
        pointButtonBar.setSelected(true);
        lengthButtonBar.setSelected(false);
    }

    private void clearModeSelection()
    {
        // Called when a toggle is chosen, so neither drop-down bar stays highlighted beside it.
        lengthButtonBar.setSelected(false);
        pointButtonBar.setSelected(false);
    }

    /**
     * Base toggle action: pressing it selects its measurement type in the 3D view and activates
     * dimensioning; the subclasses change only how the toolbar selection is shown.
     */
    private class MeasurementAction
        extends AbstractToggleAction
    {
        private static final long serialVersionUID = 1L;

        protected final MeasurementType measurementType;

        private MeasurementAction(MeasurementType measurementType)
        {
            // DIMENSION gets the basic license, every other type the advanced one.
            this(measurementType, (measurementType == MeasurementType.DIMENSION) ? LicenseRequirement.MEASUREMENTS_BASIC :
                LicenseRequirement.MEASUREMENTS_ADVANCED);
        }

        protected MeasurementAction(MeasurementType measurementType, LicenseRequirement licenseRequirement)
        {
            // The resource key prefix comes from the enum name, so ANGLE reads its texts under
            // MeasurementType.ANGLE.
            super("MeasurementType." + measurementType.name(), resources, licenseRequirement);
            this.measurementType = measurementType;
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // Deselects both drop-down bars first, so the toolbar shows only the pressed toggle.
            clearModeSelection();
            activateMeasurementTool(measurementType);
        }

        @Override
        public void buttonSelectedStateChanged(boolean selected)
        {
            // Deselection does nothing; selection only sets the type and does not switch the
            // pointing behavior, which performAction does.
            if (selected) {
                Java3dPlugin.getInstance()
                    .getThreeDView()
                    .getThreeDViewToolbar()
                    .getDimensionAction()
                    .setMeasurementType(measurementType);
            }
        }

        protected void activateMeasurementTool(MeasurementType measurementType)
        {
            // Sets the type on the dimension action before making that action the active pointing
            // behavior.
            ThreeDViewToolbar viewToolbar = Java3dPlugin.getInstance().getThreeDView().getThreeDViewToolbar();
            viewToolbar.getDimensionAction().setMeasurementType(measurementType);
            viewToolbar.setActivePointingBehaviorAction(DimensionAction.class);
        }
    }

    /**
     * Length types live in the length drop-down bar; the empty buttonSelectedStateChanged means a
     * selection change alone pushes no type to the 3D view.
     */
    private class LengthMeasurementAction
        extends MeasurementAction
    {
        private static final long serialVersionUID = 1L;

        private LengthMeasurementAction(MeasurementType measurementType)
        {
            // Same license rule as the base class's private constructor.
            super(measurementType,
                (measurementType == MeasurementType.DIMENSION) ? LicenseRequirement.MEASUREMENTS_BASIC
                    : LicenseRequirement.MEASUREMENTS_ADVANCED);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            selectLengthMode();
            activateMeasurementTool(measurementType);
        }

        @Override
        public void buttonSelectedStateChanged(boolean selected)
        {
        }
    }

    /**
     * Point types live in the point drop-down bar; each needs the advanced license and, like the
     * length actions, acts only when performed.
     */
    private class PointMeasurementAction
        extends MeasurementAction
    {
        private static final long serialVersionUID = 1L;

        private PointMeasurementAction(MeasurementType measurementType)
        {
            super(measurementType, LicenseRequirement.MEASUREMENTS_ADVANCED);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            selectPointMode();
            activateMeasurementTool(measurementType);
        }

        @Override
        public void buttonSelectedStateChanged(boolean selected)
        {
        }
    }
}
