/*
 * Turns a tree of UIContainer nodes into nested Swing panels. buildContainerPanel recurses through
 * containers and picks a layout for each one, while the inner ComponentMapper creates and caches
 * one Swing component per leaf or container node. The mapper also records buttons that can enable
 * or hide other nodes. buildParametersPanel wraps the tree in a RuleSettingsPanel, binds enablers
 * only after every component exists, and then registers each parameter's setting panel for change
 * notification and editability. buildPanel produces only the laid-out tree, without enablers.
 * Widgets for parameters come from the control parameters in the serialized state, looked up by
 * parameter id.
 */
package com.renlerex.smc.services.checking.ui;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleSerializedState;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.smc.api.checking.BooleanParameter;
import com.renlerex.smc.api.checking.EnumerationParameter;
import com.renlerex.smc.api.checking.FilterParameter;
import com.renlerex.smc.api.checking.ParameterTable;
import com.renlerex.smc.api.checking.RuleParameter;
import com.renlerex.smc.api.checking.TableParameter;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.smc.api.ui.BorderType;
import com.renlerex.smc.api.ui.RuleParameterCustomUi;
import com.renlerex.smc.api.ui.UIComponent;
import com.renlerex.smc.api.ui.UIContainer;
import com.renlerex.smc.api.ui.UIContainerHorizontal;
import com.renlerex.smc.api.ui.UIContainerVertical;
import com.renlerex.smc.api.ui.UIImage;
import com.renlerex.smc.api.ui.UILabel;
import com.renlerex.smc.api.ui.UIRadioButtonPanel;
import com.renlerex.smc.api.ui.UIRuleParameter;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds Swing panels from a {@link UIContainer} holding {@link UIRuleParameter}, {@link RuleParameterCustomUi},
 * {@link UILabel} and {@link UIImage} instances.
 */
@ExtensionInterface
public class RuleParameterUIBuilder
{
    /**
     * Used only to report table column property types that columnClass does not map.
     */
    private static final Logger logger = LoggerFactory.getLogger(RuleParameterUIBuilder.class);

    private final UIContainer rootContainer;

    private final RuleSerializedState serializedState;

    /**
     * One mapper per builder, so each UI node maps to the same Swing component across all layout
     * and enabler passes.
     */
    private final ComponentMapper componentMapper;

    /**
     * @param rootContainer the root container of the parameter UI
     * @param serializedState configuration state for control parameters
     */
    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public RuleParameterUIBuilder(final UIContainer rootContainer, final RuleSerializedState serializedState)
    {
        this.rootContainer = rootContainer;
        this.serializedState = serializedState;
        this.componentMapper = new ComponentMapper();
    }

    /**
     * Build and return a {@link ConstraintSettingsPanel} that uses the state given to
     * the builder in the constructor.
     *
     * @return a parameter settings panel for editing the state given to constructor
     */
    public ConstraintSettingsPanel buildParametersPanel()
    {
        // Custom UIs are gathered up front so the settings panel can switch their editability
        // together with the standard parameter panels.
        RuleSettingsPanel panel = new RuleSettingsPanel(collectCustomUis(rootContainer), serializedState);
        panel.setLayout(new BorderLayout());

        // The layout pass fills the mapper's component and button maps, and applyEnablers reads
        // those maps, so this call must come first.
        JPanel rulePanel = buildContainerPanel(rootContainer);
        panel.add(rulePanel, BorderLayout.CENTER);

        // Build the component enabler. Should be done after building UI components.
        componentMapper.applyEnablers();

        final Collection<UIRuleParameter> parameters = collectRuleParameters(rootContainer);
        for (UIRuleParameter uiPanel : parameters)
        {
            final RuleParameter parameter = uiPanel.getRuleParameter();
            final ConstraintParameter controlParameter = serializedState.getControlParameter(parameter.getId());
            // Parameters with no control parameter in the state are skipped, so they are neither
            // toggled by setEditable nor listened to.
            if (controlParameter != null)
            {
                ConstraintParameterSettingPanel settingParameterPanel = controlParameter.getSettingParameterPanel();
                panel.addPanel(settingParameterPanel);
                // Registering the setting panel lets setEditable enable or disable it, and the
                // listener lets the settings panel react to edits made in it.
                settingParameterPanel.addConstraintParameterChangedListener(panel);
            }
        }
        return panel;
    }

    /**
     * Build and return a {@link JPanel} that uses the state given to the builder in the constructor.
     *
     * @return a parameter settings panel
     */
    public JPanel buildPanel()
    {
        // Only the layout is produced; no enablers are bound and no setting panels are registered,
        // unlike buildParametersPanel.
        return buildContainerPanel(rootContainer);
    }

    /**
     * Depth-first walk in child order that descends only into nested UIContainers; a container
     * that is not Iterable contributes nothing, and custom UI nodes are collected without being
     * searched further.
     */
    private Collection<RuleParameterCustomUi> collectCustomUis(final UIContainer rootContainer)
    {
        List<RuleParameterCustomUi> result = new ArrayList<>();
        if (rootContainer instanceof Iterable)
        {
            for (Object element : (Iterable<?>) rootContainer)
            {
                if (element instanceof RuleParameterCustomUi)
                {
                    result.add((RuleParameterCustomUi) element);
                }
                else if (element instanceof UIContainer)
                {
                    result.addAll(collectCustomUis((UIContainer) element));
                }
            }
        }

        return result;
    }

    /**
     * Same depth-first walk as collectCustomUis, gathering parameter nodes in tree order and
     * returning an empty list for non-Iterable containers.
     */
    private Collection<UIRuleParameter> collectRuleParameters(final UIContainer rootContainer)
    {
        List<UIRuleParameter> result = new ArrayList<>();
        if (rootContainer instanceof Iterable)
        {
            for (Object element : (Iterable<?>) rootContainer)
            {
                if (element instanceof UIRuleParameter)
                {
                    result.add((UIRuleParameter) element);
                }
                else if (element instanceof UIContainer)
                {
                    result.addAll(collectRuleParameters((UIContainer) element));
                }
            }
        }
        return result;
    }

    /**
     * Horizontal containers become a single row. A vertical container gets the value-first layout
     * if every child is a boolean parameter, the two-column name/value grid if every child is an
     * inline parameter, and plain stacking otherwise; the boolean test is tried first. Any other
     * container type yields its bordered panel with no children.
     */
    private JPanel buildContainerPanel(final UIContainer container)
    {
        final JPanel panel = componentMapper.getContainerPanel(container);
        if (container instanceof UIContainerHorizontal)
        {
            layoutHorizontal(panel, (UIContainerHorizontal) container);
        }
        else if (container instanceof UIContainerVertical)
        {
            final UIContainerVertical vertical = (UIContainerVertical) container;
            if (allBooleanParameters(vertical))
            {
                layoutLabelsRight(panel, vertical);
            }
            else if (allParametersInline(vertical))
            {
                layoutLabelsLeft(panel, vertical);
            }
            else
            {
                layoutVertical(panel, vertical);
            }
        }

        return panel;
    }

    private void layoutHorizontal(final JPanel panel, final UIContainerHorizontal container)
    {
        // Starts with weighty 1 so children fill the row's height; weightx is reset per child
        // below.
        final GridBagConstraints constraints = createConstraints(0, 1);
        // Use less margin in between the sub-containers
        constraints.insets = containerInsets(container);

        Iterator<UIComponent> iter = container.iterator();
        while (iter.hasNext())
        {
            final UIComponent component = iter.next();
            final Component subComponent;

            if (component instanceof UIContainer)
            {
                subComponent = buildContainerPanel((UIContainer) component);
            }
            else
            {
                subComponent = componentMapper.getOrCreateComponent(component);
            }

            // The last child loses its right gap; for a titled container with insets (10, 10, 10,
            // 5), every earlier child has 5 pixels on the right and the last one has 0.
            if (!iter.hasNext())
            {
                constraints.insets.right = 0;
            }

            // Only JPanel children (nested containers, parameter and image panels) take extra
            // width, while labels and other leaves keep their preferred width.
            if (subComponent instanceof JPanel)
            {
                constraints.weightx = 1;
            }
            else
            {
                constraints.weightx = 0;
            }
            panel.add(subComponent, constraints);
            constraints.gridx++;
        }
    }

    private void layoutVertical(final JPanel panel, final UIContainerVertical container)
    {
        // weightx 1 makes each child fill the width, and weighty 0 leaves the extra height to the
        // spacer added at the end.
        final GridBagConstraints constraints = createConstraints(1, 0);
        constraints.insets = containerInsets(container);

        Iterator<UIComponent> iter = container.iterator();
        while (iter.hasNext())
        {
            final UIComponent component = iter.next();
            final Component subComponent;

            if (component instanceof UIContainer)
            {
                subComponent = buildContainerPanel((UIContainer) component);
            }
            else
            {
                subComponent = componentMapper.getOrCreateComponent(component);
            }

            // The last child drops its bottom gap; earlier children keep theirs because
            // GridBagLayout stored a copy of the constraints when they were added.
            if (!iter.hasNext())
            {
                constraints.insets.bottom = 0;
            }
            panel.add(subComponent, constraints);
            constraints.gridy++;
        }

        // gridy already points past the last child, so with three children the spacer takes row 3.
        addSpacer(panel, constraints);
    }

    /**
     * Two columns per row, name at gridx 0 and value at gridx 1; the unchecked cast relies on
     * allParametersInline having confirmed that every child is a UIRuleParameter.
     */
    private void layoutLabelsLeft(final JPanel panel, final UIContainerVertical container)
    {
        // Both columns get weightx 1, so extra width is split between names and values.
        final GridBagConstraints labelConstraint = createConstraints(1, 0);
        // edge is the Insets object held by labelConstraint, so changing edge.bottom below alters
        // only the constraints of the last row added.
        final Insets edge = new Insets(10, 10, 0, 10);
        labelConstraint.insets = edge;

        final Iterator<UIComponent> iter = container.iterator();
        while (iter.hasNext())
        {
            final UIComponent component = iter.next();
            labelConstraint.gridx = 0;
            final UIRuleParameter uiPanel = (UIRuleParameter) component;
            final Component nameComp = componentMapper.getNameComponent(uiPanel);
            // Last element:
            if (!iter.hasNext())
            {
                edge.bottom = 10;
            }
            panel.add(nameComp, labelConstraint);
            labelConstraint.gridx = 1;
            panel.add(componentMapper.getValueComponent(uiPanel), labelConstraint);
            labelConstraint.gridy++;
        }

        addSpacer(panel, labelConstraint);
    }

    /**
     * Puts the value component (for boolean parameters, the clickable control) in column 0 at
     * preferred width and the name in column 1 with weightx 1, so names take all the extra width.
     */
    private void layoutLabelsRight(final JPanel panel, final UIContainerVertical container)
    {
        final GridBagConstraints labelConstraint = createConstraints(0, 0);
        labelConstraint.insets = new Insets(10, 0, 0, 10);

        final Iterator<UIComponent> iter = container.iterator();
        while (iter.hasNext())
        {
            final UIComponent component = iter.next();
            labelConstraint.gridx = 0;
            labelConstraint.weightx = 0.0;
            final UIRuleParameter uiPanel = (UIRuleParameter) component;
            final Component valueComp = componentMapper.getValueComponent(uiPanel);
            // Last element:
            if (!iter.hasNext())
            {
                // Only the last row gets a 10-pixel bottom gap; earlier rows were added with
                // bottom 0.
                labelConstraint.insets.bottom = 10;
            }
            panel.add(valueComp, labelConstraint);
            labelConstraint.gridx = 1;
            labelConstraint.weightx = 1.0;
            panel.add(componentMapper.getNameComponent(uiPanel), labelConstraint);
            labelConstraint.gridy++;
        }

        addSpacer(panel, labelConstraint);
    }

    /**
     * With weighty 1 the spacer absorbs leftover height so the rows above pack at the top; it
     * reuses the caller's gridx and gridy, so it sits in the row after the last one.
     */
    private void addSpacer(final JPanel panel, final GridBagConstraints constraints)
    {
        // Add a spacer that takes the remaining vertical space
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.weighty = 1;
        final JPanel spacer = new JPanel();
        panel.add(spacer, constraints);
    }

    /**
     * Titled or bordered containers get 10 pixels of padding, and the trailing side gets 5 as the
     * gap between children. Example: an untitled, borderless vertical container gives (0, 0, 5,
     * 0), and a titled horizontal one gives (10, 10, 10, 5).
     */
    private Insets containerInsets(UIContainer container)
    {
        boolean fillEdge = !container.getTitle().isEmpty() || container.getBorderType() != BorderType.NONE;
        int inset = fillEdge ? 10 : 0;
        return container instanceof UIContainerVertical
                ? new Insets(inset, inset, 5, inset)
                : new Insets(inset, inset, inset, 5);
    }

    /**
     * Base constraints filling both directions from the top-left cell with no insets; callers then
     * overwrite the grid position, weights and insets.
     */
    private GridBagConstraints createConstraints(final double weightx, final double weighty)
    {
        GridBagConstraints labelConstraint = new GridBagConstraints();
        labelConstraint.fill = GridBagConstraints.BOTH;
        labelConstraint.anchor = GridBagConstraints.NORTHWEST;
        labelConstraint.weightx = weightx;
        labelConstraint.weighty = weighty;
        labelConstraint.gridx = 0;
        labelConstraint.gridy = 0;
        labelConstraint.insets = new Insets(0, 0, 0, 0);

        return labelConstraint;
    }

    /**
     * Rejects any non-parameter child, any radio button panel and any filter or table parameter,
     * because these need more than one name/value row. An empty container returns false and falls
     * back to plain vertical stacking.
     */
    private boolean allParametersInline(final UIContainerVertical container)
    {
        for (UIComponent component : container)
        {
            if (!(component instanceof UIRuleParameter))
            {
                return false;
            }

            final UIRuleParameter uiParameter = (UIRuleParameter) component;
            if (uiParameter instanceof UIRadioButtonPanel)
            {
                return false;
            }

            if (componentMapper.isFilterOrTableParameter(uiParameter.getRuleParameter()))
            {
                return false;
            }
        }
        return container.iterator().hasNext();
    }

    /**
     * True only for a non-empty container whose children are all boolean parameters; any other
     * child sends the container to the later layout checks.
     */
    private boolean allBooleanParameters(final UIContainerVertical container)
    {
        for (UIComponent component : container)
        {
            if (!(component instanceof UIRuleParameter))
            {
                return false;
            }

            final UIRuleParameter uiParameter = (UIRuleParameter) component;
            if (!(uiParameter.getRuleParameter() instanceof BooleanParameter))
            {
                return false;
            }
        }
        return container.iterator().hasNext();
    }

    /**
     * Filter parameters show their name above the field, but table parameters show only the table.
     */
    private boolean isNotTableParameter(final UIRuleParameter panel)
    {
        if (panel.getRuleParameter() instanceof TableParameter)
        {
            return false;
        }

        return true;
    }

    /**
     * {@link ComboItem} is a combo-box item wrapper for easily serializable non-editable combo
     * boxes.
     */
    @Deprecated(since = "9.10.9")
    public static final class ComboItem implements Serializable
    {
        /**
         * toString returns the label, so a combo box using the default renderer shows the label
         * while getValue yields the stored value.
         */
        private static final long serialVersionUID = -6786559166565095132L;

        private String value;
        private String label;

        public ComboItem(final String value, final String label)
        {
            this.value = value;
            this.label = label;
        }

        public String getValue()
        {
            return this.value;
        }

        @Override
        public String toString()
        {
            return label;
        }
    }

    /**
     * Adds to the default settings panel the propagation of editability to custom UIs, to
     * registered setting panels and to radio buttons nested in panels.
     */
    private static final class RuleSettingsPanel extends DefaultConstraintSettingsPanel
    {
        private final Collection<RuleParameterCustomUi> customUis;

        private final List<ConstraintParameterSettingPanel<ConstraintParameter>> panels = new ArrayList<>();

        private RuleSettingsPanel(final Collection<RuleParameterCustomUi> customUis,
                                  final RuleSerializedState serializedState)
        {
            super(serializedState, true);
            this.customUis = customUis;
        }

        /**
         * @param editable Whether or not the custom UIs should be enabled/disabled.
         */
        @Override
        public void setEditable(final boolean editable)
        {
            // The base class is updated first; the extra targets below are handled after it.
            super.setEditable(editable);
            customUis.forEach(customUi -> {
                customUi.setEditable(editable);
            });
            panels.forEach(pnl -> pnl.setEnabled(editable));
            // Also update the radio buttons inside nested panels
            setChildrenEnabled(this, editable);
        }

        /**
         * Recursion descends only into JPanel children, which covers the radio button panels from
         * RadioButtonBuilder since they are not part of any setting panel; radio buttons inside
         * other container types are not reached.
         */
        private void setChildrenEnabled(Container container, boolean enabled)
        {
            for (Component component : container.getComponents())
            {
                if (component instanceof JPanel)
                {
                    setChildrenEnabled((JPanel) component, enabled);
                }
                else if (component instanceof JRadioButton)
                {
                    component.setEnabled(enabled);
                }
            }
        }

        private void addPanel(ConstraintParameterSettingPanel<ConstraintParameter> panel)
        {
            panels.add(panel);
        }
    }

    /**
     * Map keeping track of the relationships between UI components.
     */
    private class ComponentMapper
    {
        /**
         * All components.
         */
        private final Map<UIComponent, Component> components = new HashMap<>();
        /**
         * Buttons that can enable or disable other components.
         */
        private final Map<UIComponent, AbstractButton> buttons = new HashMap<>();
        /**
         * Buttons that can show or hide other components.
         */
        private final Map<UIComponent, AbstractButton> toggleButtons = new HashMap<>();

        /**
         * Returns the JComponent associated with the given UI component. If the component does not
         * exist yet, a new one is created.
         *
         * @param uiComponent the identifier for previously or to be created component
         * @return the JComponent associated with the provided UI component, or null for an unsupported type.
         */
        Component getOrCreateComponent(final UIComponent uiComponent)
        {
            // Labels, images and parameters are cached and registered, but a custom UI's component
            // is returned directly without being registered, so applyEnablers never binds toggles
            // to it. Unsupported node types yield null.
            if (uiComponent instanceof UILabel)
            {
                return getLabelComponent((UILabel) uiComponent);
            }
            else if (uiComponent instanceof UIImage)
            {
                return getImagePanel((UIImage) uiComponent);
            }
            else if (uiComponent instanceof UIRuleParameter)
            {
                return getParameterPanel((UIRuleParameter) uiComponent);
            }
            else if (uiComponent instanceof RuleParameterCustomUi)
            {
                return ((RuleParameterCustomUi) uiComponent).getComponent();
            }
            else
            {
                return null;
            }
        }

        /**
         * Built once per node: radio button panels go through RadioButtonBuilder, and every other
         * parameter goes through buildParameterPanel; later calls return the cached panel.
         */
        JPanel getParameterPanel(final UIRuleParameter uiComponent)
        {
            if (!components.containsKey(uiComponent))
            {
                final JPanel panel;
                if (uiComponent instanceof UIRadioButtonPanel)
                {
                    final RadioButtonBuilder builder =
                            new RadioButtonBuilder((UIRadioButtonPanel) uiComponent, serializedState);
                    panel = builder.buildPanel();
                }
                else
                {
                    panel = buildParameterPanel(uiComponent);
                }
                register(uiComponent, panel);
            }
            return (JPanel) components.get(uiComponent);
        }

        private JPanel buildParameterPanel(final UIRuleParameter uiComponent)
        {
            final JPanel pnl;
            final RuleParameter parameter = uiComponent.getRuleParameter();
            pnl = new JPanel(new GridBagLayout());
            // Filter and table parameters get a single column with the name in row 0 and the value
            // in row 1; for a table the name is skipped, but the table still goes to row 1.
            if (isFilterOrTableParameter(parameter))
            {
                // Table label above the field
                final GridBagConstraints constraint = createConstraints(1.0, 0.0);
                if (isNotTableParameter(uiComponent))
                {
                    pnl.add(getNameComponent(uiComponent), constraint);
                }
                constraint.gridy++;
                pnl.add(getValueComponent(uiComponent), constraint);
            }
            else
            {
                // Swap name & value component for boolean parameters
                final Component nameComp = isBooleanParameter(parameter)
                        ? getValueComponent(uiComponent)
                        : getNameComponent(uiComponent);
                final Component valueComp = isBooleanParameter(parameter)
                        ? getNameComponent(uiComponent)
                        : getValueComponent(uiComponent);
                final GridBagConstraints labelConstraints = createConstraints(0.0, 0.0);
                labelConstraints.insets = new Insets(10, 10, 0, 10);
                pnl.add(nameComp, labelConstraints);
                labelConstraints.insets.left = 0;
                labelConstraints.weightx = 1.0;
                labelConstraints.gridx++;
                pnl.add(valueComp, labelConstraints);
            }
            return pnl;
        }

        /**
         * If the name component is a button, it is recorded under this parameter node in both maps
         * so other nodes can name this parameter as their enabler. A later getValueComponent call
         * that finds a button replaces the entry.
         */
        Component getNameComponent(final UIRuleParameter uiComponent)
        {
            final ConstraintParameter parameter = serializedState.getControlParameter(uiComponent.getRuleParameter()
                    .getId());
            final Component component = parameter.getSettingParameterPanel().getNameComponent();
            if (component instanceof AbstractButton)
            {
                final AbstractButton button = (AbstractButton) component;
                buttons.put(uiComponent, button);
                toggleButtons.put(uiComponent, button);
            }
            return component;
        }

        Component getValueComponent(final UIRuleParameter uiComponent)
        {
            final RuleParameter parameter = uiComponent.getRuleParameter();
            final ConstraintParameter controlParameter = serializedState.getControlParameter(parameter.getId());
            final Component component = controlParameter.getSettingParameterPanel().getValueComponent();

            // Column classes are set only when both the control parameter and the rule parameter
            // are table types and the table uses a DefaultTableParameterModel. Example: a 4-column
            // table with 3 property types gets classes for columns 0 to 2 only.
            if (controlParameter instanceof com.renlerex.sae.greenox.TableParameter
                    && parameter instanceof TableParameter)
            {
                final ParameterTable parameterTable = ((TableParameter) parameter).getValue();

                final List<PropertyType> propertyTypes = parameterTable.getColumnPropertyTypes();
                final com.renlerex.sae.greenox.TableParameter tableParameter =
                        (com.renlerex.sae.greenox.TableParameter) controlParameter;

                final JTable table = tableParameter.getTable();
                if (table.getModel() instanceof DefaultTableParameterModel)
                {
                    final DefaultTableParameterModel tableModel = (DefaultTableParameterModel) table.getModel();

                    int columnCount = Math.min(table.getColumnCount(), propertyTypes.size());
                    for (int columnNumber = 0; columnNumber < columnCount; columnNumber++)
                    {
                        tableModel.setColumnClass(columnNumber, columnClass(propertyTypes.get(columnNumber)));
                    }
                }
            }
            if (component instanceof AbstractButton)
            {
                final AbstractButton button = (AbstractButton) component;
                buttons.put(uiComponent, button);
                toggleButtons.put(uiComponent, button);
            }
            else if ((component instanceof JComboBox) && (parameter instanceof EnumerationParameter))
            {
                if (controlParameter instanceof com.renlerex.sae.greenox.EnumerationParameter)
                {
                    com.renlerex.sae.greenox.EnumerationParameter enumerationParameter =
                            (com.renlerex.sae.greenox.EnumerationParameter) controlParameter;
                    // The combo box keeps untranslated strings as items, matching the action
                    // commands set by RadioButtonBuilder, and this renderer shows only their
                    // translations. Non-string items are shown as they are.
                    enumerationParameter.setRenderer(new DefaultListCellRenderer()
                    {
                        private static final long serialVersionUID = 1L;

                        @Override
                        public Component getListCellRendererComponent(final JList<?> list,
                                                                      final Object value,
                                                                      final int index,
                                                                      final boolean isSelected,
                                                                      final boolean cellHasFocus)
                        {
                            Object displayValue = value instanceof String
                                    ? serializedState.getString((String) value)
                                    : value;
                            return super.getListCellRendererComponent(list,
                                    displayValue,
                                    index,
                                    isSelected,
                                    cellHasFocus);
                        }
                    });
                }
            }
            return component;
        }

        /**
         * Maps each property type to the class given to the table model. DOUBLE and the unit types
         * map to their format classes, and any type not listed is logged and treated as String.
         */
        private Class<?> columnClass(PropertyType propertyType)
        {
            Class<?> clazz;
            switch (propertyType)
            {
                case BOOLEAN:
                    clazz = Boolean.class;
                    break;
                case INT:
                    clazz = Integer.class;
                    break;
                case DOUBLE:
                    clazz = DecimalFormat.class;
                    break;
                case AREA:
                    clazz = AreaFormat.class;
                    break;
                case LENGTH:
                    clazz = LengthFormat.class;
                    break;
                case VOLUME:
                    clazz = VolumeFormat.class;
                    break;
                case PERCENTAGE:
                    clazz = PercentFormat.class;
                    break;
                case STRING:
                    clazz = String.class;
                    break;
                default:
                    logger.warn("Unsupported table column type: {}", propertyType.name());
                    clazz = String.class;
            }
            return clazz;
        }

        boolean isBooleanParameter(final RuleParameter<?> parameter)
        {
            return parameter instanceof BooleanParameter;
        }

        boolean isFilterOrTableParameter(final RuleParameter<?> parameter)
        {
            return (parameter instanceof FilterParameter) || (parameter instanceof TableParameter);
        }

        /**
         * One panel per container node, created with its border on first request and returned from
         * the cache after that.
         */
        JPanel getContainerPanel(final UIContainer container)
        {
            if (!components.containsKey(container))
            {
                final JPanel panel = new JPanel(new GridBagLayout());

                panel.setBorder(createBorder(container));
                register(container, panel);
            }
            return (JPanel) components.get(container);
        }

        /**
         * A non-empty title takes precedence over the border type, so a titled container with a
         * LINE border type gets only a titled border. Containers with no title and no line border
         * get an empty border.
         */
        Border createBorder(UIContainer container)
        {
            if (!container.getTitle().isEmpty())
            {
                return BorderFactory.createTitledBorder(container.getTitle());
            }
            else if (container.getBorderType() == BorderType.LINE)
            {
                return BorderFactory.createLineBorder(Theme.getBorderColor());
            }
            else
            {
                return BorderFactory.createEmptyBorder();
            }
        }

        JLabel getLabelComponent(final UILabel uiComponent)
        {
            if (!components.containsKey(uiComponent))
            {
                register(uiComponent, new JLabel(uiComponent.getText()));
            }
            return (JLabel) components.get(uiComponent);
        }

        /**
         * The image is wrapped in a GridBagLayout panel with zero weights, so it keeps its natural
         * size at the top-left of its cell.
         */
        JPanel getImagePanel(final UIImage uiComponent)
        {
            if (!components.containsKey(uiComponent))
            {
                final JPanel pnl = new JPanel(new GridBagLayout());
                final ImageIcon icon = new ImageIcon(uiComponent.getImageUrl());
                JLabel label = new JLabel(icon);

                pnl.add(label, createConstraints(0.0, 0.0));
                register(uiComponent, pnl);
            }
            return (JPanel) components.get(uiComponent);
        }

        /**
         * Register an association between an UI component identifier and the created component.
         *
         * @param uiComponent the UI component to register
         * @param jComponent  the new JComponent created
         */
        void register(final UIComponent uiComponent, final Component jComponent)
        {
            // Re-registering the same node replaces its component, since the map holds one
            // component per node.
            components.put(uiComponent, jComponent);
        }

        /**
         * Only registered nodes are considered, and an enabler takes precedence over
         * invisibleWhenDisabled. The enabling node must have had its name or value component
         * created during layout, because buttons are recorded only at that point.
         */
        private void applyEnablers()
        {
            for (UIComponent enabledComponent : components.keySet())
            {
                final Optional<UIComponent> enabler = enabledComponent.getEnabler();
                final Optional<UIComponent> invisibleWhenDisabled = enabledComponent.getInvisibleWhenDisabled();

                if (enabler.isPresent())
                {
                    AbstractButton button = buttons.get(enabler.get());
                    List<Component> components = childComponents(this.components.get(enabledComponent));
                    // The lambda reads button.isSelected() on each call, so it reflects the
                    // button's state when it runs, not when it is bound.
                    bindToggle(button, components, comp -> comp.setEnabled(button.isSelected()));
                }
                else if (invisibleWhenDisabled.isPresent())
                {
                    AbstractButton button = this.toggleButtons.get(invisibleWhenDisabled.get());
                    List<Component> components = childComponents(this.components.get(enabledComponent));
                    bindToggle(button, components, comp -> comp.setVisible(button.isSelected()));
                }
            }
        }

        /**
         * For a panel, the targets are its direct children present at this moment, so components
         * added later are not toggled. For any other component, the target is the component
         * itself.
         */
        private List<Component> childComponents(final Component enabledComponent)
        {
            if (enabledComponent instanceof JPanel)
            {
                return Arrays.asList(((JPanel) enabledComponent).getComponents());
            }
            else
            {
                return List.of(enabledComponent);
            }
        }

        /**
         * The listener ignores events whose source is not this exact button. The initial state is
         * applied through invokeLater, so it runs on the event dispatch thread after the current
         * build has finished.
         */
        private void bindToggle(final AbstractButton button,
                                final List<Component> components,
                                final Consumer<Component> toggler)
        {
            button.addActionListener(event -> {
                if (event.getSource() == button)
                {
                    for (Component component : components)
                    {
                        toggler.accept(component);
                    }
                }
            });

            // Initialize the enable / disable state.
            SwingUtilities.invokeLater(() -> components.forEach(toggler));
        }
    }

}
