/*
 * Builds a settings form for a Constraint by laying out rows in a GridBagLayout, one per control
 * parameter, each holding the parameter panel's name and value components or the value component
 * alone. Each added parameter panel is kept in order and registered as a listener, so an edit
 * resets the constraint's checked state and is passed on through the superclass's change
 * notification. setConstraintValues writes the panels' parameters back to the constraint in that
 * same order, while cancelParameterValues and setEditable act on each kept panel. The nested
 * ImageStatus types and ImagePanel show an icon looked up from an owner class's resource bundle.
 */
package com.renlerex.sae.greenox;

import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleLogic;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel class that is to be used for the constraint
 *
 */
@ExtensionInterface
public class DefaultConstraintSettingsPanel extends ConstraintSettingsPanel
    implements ParameterChangedListener<ConstraintParameter>
{
    private static final long serialVersionUID = 1L;

    /**
     * Five-pixel gap on every side of each component this panel adds.
     */
    public static final Insets COMPONENT_INSETS = new Insets(5, 5, 5, 5);

    /**
     * Parameter panels in the order they were added; setConstraintValues, cancelParameterValues
     * and setEditable all walk this list.
     */
    private ArrayList<ConstraintParameterSettingPanel> panels = new ArrayList<>();
    /**
     * Current grid row, shared by addComponent and the parameter methods; starting at -1 makes the
     * first addition move to row 0, and later additions open a new row only when gridx is 0.
     */
    private int rowIndex = -1;

    protected final Constraint constraint;

    /**
     * With noParameters true the panel starts empty and the caller fills it through the add
     * methods.
     */
    public DefaultConstraintSettingsPanel(Constraint constraint, boolean noParameters) {
        this.constraint = constraint;
        setLayout(new GridBagLayout());

        if (!noParameters) {
            ConstraintParameter[] parameters = this.constraint.getControlParameters();
            boolean addedFillParameter = false;
            for (int i = 0; i < parameters.length; i++) {
                final boolean last = i == parameters.length - 1;
                // Only the last parameter may take the extra vertical space, and only if no
                // earlier panel fills BOTH; addedFillParameter is updated after this test, so the
                // last panel's own policy does not count. Example: policies NONE, NONE, NONE give
                // the third row fillExtra; NONE, BOTH, NONE give no row fillExtra.
                boolean fillExtra = last && !addedFillParameter;
                ConstraintParameter parameter = parameters[i];
                ConstraintParameterSettingPanel panel = parameter.getSettingParameterPanel();
                addedFillParameter |= panel.getLayoutFillPolicy() == GridBagConstraints.BOTH;

                addParameter(panel, fillExtra);
            }
        }
    }

    public DefaultConstraintSettingsPanel(RuleLogic state, boolean noParameters) {
        // The rule logic's serialized state must be a Constraint, otherwise the cast throws
        // ClassCastException.
        this((Constraint) state.getSerializedState(), noParameters);
    }

    public DefaultConstraintSettingsPanel(Constraint constraint) {
        this(constraint, false);
    }

    public void addParameter(ConstraintParameter parameter, boolean fillExtra) {
        addParameter(parameter.getSettingParameterPanel(), fillExtra);
    }

    public void addParameter(ConstraintParameter parameter, int gridx, int gridwidth, boolean fillExtra) {
        addSettingPanel(parameter.getSettingParameterPanel(), gridx, gridwidth, fillExtra);
    }

    public void addParameter(ConstraintParameter parameter, int gridx, int gridwidth,
        boolean fillExtra, boolean valueFirst) {
        addSettingPanelWithOrder(parameter.getSettingParameterPanel(), gridx, gridwidth, fillExtra, valueFirst);
    }

    protected void addComponent(JComponent component, int gridx, int gridwidth, int fill, boolean fillExtra) {
        if (rowIndex == -1 || gridx == 0) {
            rowIndex++;
        }
        double weighty = fillExtra ? 1.0 : 0.0;
        // gridx is used here as the raw grid column, while the width is doubled to match the two
        // cells each parameter column spans.
        this.add(component, new GridBagConstraints(gridx, rowIndex, 2 * gridwidth, 1, 1.0, weighty,
            GridBagConstraints.NORTHWEST, fill, COMPONENT_INSETS, 0, 0));
    }

    @Override
    public void setEditable(boolean editable) {
        // Only registered parameter panels change; components added through addComponent keep
        // their enabled state.
        for (ConstraintParameterSettingPanel panel : this.panels) {
            panel.setEnabled(editable);
        }
    }

    protected void addParameter(ConstraintParameterSettingPanel panel, boolean fillExtra) {
        addSettingPanel(panel, 0, 1, fillExtra);
    }

    private void addSettingPanel(ConstraintParameterSettingPanel panel, int gridx, int gridwidth, boolean fillExtra) {
        addSettingPanelWithOrder(panel, gridx, gridwidth, fillExtra, false);
    }

    private void addSettingPanelWithOrder(ConstraintParameterSettingPanel panel, int gridx, int gridwidth,
        boolean fillExtra, boolean valueFirst) {
        // A call with gridx above 0 stays on the current row, so several parameters can share one
        // row.
        if (this.rowIndex == -1 || gridx == 0) {
            this.rowIndex++;
        }
        // Each logical column covers two grid cells, one for the name and one for the value, so
        // gridx 1 starts at cell 2.
        int gridxPosition = 2 * gridx;
        double weighty = fillExtra ? 1.0 : 0.0;
        if (!panel.isShowNameComponent()) {
            int fillPolicy = panel.getLayoutFillPolicy();
            // A value-only panel that fills BOTH always grows vertically, even without fillExtra.
            if (fillPolicy == GridBagConstraints.BOTH) {
                weighty = 1.0;
            }
            this.add(panel.getValueComponent(), new GridBagConstraints(gridxPosition, this.rowIndex, 2 * gridwidth, 1,
                1.0, weighty, GridBagConstraints.NORTHWEST, fillPolicy, COMPONENT_INSETS, 0, 0));
        } else {
            // Draw the panels, from left to right:
            Component leftComponent = panel.getNameComponent();
            Component rightComponent = panel.getValueComponent();
            // valueFirst swaps only the positions; the left cell still gets no fill and no extra
            // width, and the right cell still stretches.
            if (valueFirst) {
                leftComponent = panel.getValueComponent();
                rightComponent = panel.getNameComponent();
            }

            // Draw label component
            this.add(leftComponent, new GridBagConstraints(gridxPosition, this.rowIndex, 2 * gridwidth - 1, 1, 0.0,
                weighty, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, COMPONENT_INSETS, 0, 0));
            // Draw value component
            int rightFillPolicy = weighty == 1.0 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.BOTH;
            // When the row takes extra height the right component fills only horizontally;
            // otherwise it fills both directions of its cell. With gridwidth 1 the two sides sit
            // in cells 2*gridx and 2*gridx+1.
            this.add(rightComponent, new GridBagConstraints(gridxPosition + 1, this.rowIndex, 2 * gridwidth - 1, 1,
                1.0, weighty, GridBagConstraints.NORTHWEST, rightFillPolicy, COMPONENT_INSETS, 0, 0));
        }
        // Registration puts the panel into the save, cancel and enable passes and routes its edits
        // to parameterChanged.
        this.panels.add(panel);
        panel.addConstraintParameterChangedListener(this);
    }

    @Override
    public boolean setConstraintValues() {
        // Builds the array in add order and replaces the constraint's control parameters with it,
        // setting each panel's original value to null on the way; the method always returns true.
        ConstraintParameter[] params = new ConstraintParameter[this.panels.size()];
        for (int i = 0; i < this.panels.size(); i++) {
            ConstraintParameterSettingPanel panel = this.panels.get(i);
            params[i] = panel.getParameter();
            panel.setOriginalValue(null); // Clear
        }

        this.constraint.setControlParameters(params);

        return true;
    }

    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event) {
        // The constraint is marked as needing a new check before listeners of this panel hear of
        // the change.
        this.constraint.resetChecked();
        super.notifyParameterChange();
    }

    @Override
    public void cancelParameterValues() {
        for (int index = 0; index < panels.size(); index++) {
            panels.get(index).cancel();
        }
    }

    /**
     * Adds an illustration to the panel.
     *
     * @return the added illustration, whose status can be changed later
     */
    protected ImagePanel addImage(JPanel panel, ImageStatus status) {
        // The image goes into the given panel, not into this one.
        ImagePanel imagePanel = new ImagePanel(status);
        panel.add(imagePanel);
        return imagePanel;
    }

    /**
     * An illustration of a rule. Its image file is named under the key baseKey + ".ICON" in the
     * resource bundle of the owner class.
     */
    public interface ImageStatus {
        Class<?> ownerClass();

        /** The base of the resource keys; by default the name of the status. */
        default String baseKey() {
            return toString();
        }
    }

    /** An illustration given by its owner class and the base of its resource keys. */
    public record SimpleImage(Class<?> ownerClass, String baseKey) implements ImageStatus {
    }

    /** Shows the image of an illustration. */
    public static class ImagePanel extends JLabel {
        private static final long serialVersionUID = 1L;

        public ImagePanel(ImageStatus status) {
            setHorizontalAlignment(CENTER);
            setStatus(status);
        }

        public void setStatus(ImageStatus status) {
            ResourceBundle bundle = Constraint.getResourceBundle(status.ownerClass());
            // A baseKey of "Ok" reads the key "Ok.ICON" from the owner's bundle;
            // ResourceBundle.getString throws MissingResourceException if the key is absent.
            setIcon(new SafImageIcon(status.ownerClass(), bundle.getString(status.baseKey() + ".ICON")));
        }
    }
}
