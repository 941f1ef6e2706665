/*
 * Static helpers shared by the rule settings panels: MigLayout layout and constraint factories,
 * wrappers that lay out filter components, hidden error labels, toggle-switch rows and deferred
 * scrolling. The class holds no state beyond constants. Every factory returns a new object, so
 * callers can chain further constraints onto the result without affecting other callers.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ToggleSwitchParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;

import java.awt.Color;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.AlignX;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.HideMode;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Common utility methods and constants used for the UI layout and logic of the rule settings panel.
 */
public final class SettingsPanelUtils
{
    /**
     * Used both as the panel inset and as the default bottom gap between rows.
     */
    public static final String DEFAULT_MARGIN = "10px";
    /**
     * A MigLayout bound size in "min::max" form: the column is at least 240px and at most 750px
     * wide, with no preferred size given.
     */
    public static final String DEFAULT_SETTINGS_PANEL_DIMENSION = "240px::750px";

    /**
     * Looked up once, when the class loads.
     */
    private static final Color errorTextColor = Colors.getColor("errorTextColor");

    // The space class followed by the container classes of the building industry domains
    public static final List<Class<? extends Entity>> CONTAINER_CLASSES = Stream.concat(
            Stream.of(SSpace.class),
            Arrays.stream(BuildingIndustryDomains.getContainerClasses())).collect(Collectors.toList());

    private SettingsPanelUtils() {}

    public static LayoutManager getDefaultSettingsPanelLayout() {
        // A hidden component shrinks to zero size but keeps its gaps. Inner panels that use
        // DISREGARD collapse completely instead.
        return new MigLayout(
                new LC().insets(DEFAULT_MARGIN).wrapAfter(1).hideMode(HideMode.SIZE_0_RETAIN_GAPS),
                new AC().size(DEFAULT_SETTINGS_PANEL_DIMENSION).grow().fill());
    }

    /**
     * Does nothing for a null or empty array. The work is queued with invokeLater, so it runs
     * after events already queued, typically including the pending layout. Components that are
     * null or not showing are dropped, because getLocationOnScreen needs a showing component. The
     * lowest remaining one is scrolled into view. For example, with the panel at screen (100,200)
     * and the last component at (110,650), the rectangle is at (10,450) in panel coordinates.
     */
    public static void scrollDownToBottomVisible(JPanel panel, Component... components) {
        if (components != null && components.length > 0) {
            SwingUtilities.invokeLater(() ->
                    {
                        List<Component> sortedComponents = Arrays.stream(components)
                                .filter(component -> component != null && component.isShowing())
                                .sorted(Comparator.comparingInt(component -> component.getLocationOnScreen().y))
                                .toList();
                        if (sortedComponents.isEmpty()) {
                            return;
                        }
                        Component last = sortedComponents.getLast();

                        Point locationOnScreen = panel.getLocationOnScreen();
                        Point locationOnScreen1 = last.getLocationOnScreen();
                        Point point = new Point(locationOnScreen1.x - locationOnScreen.x,
                                locationOnScreen1.y - locationOnScreen.y);

                        panel.scrollRectToVisible(new Rectangle(point.x, point.y, last.getWidth(), last.getHeight()));
                    }
            );
        }
    }

    /**
     * Grows horizontally and leaves a 10px bottom gap.
     */
    public static CC bottomGap() {
        return new CC().growX().gapBottom(DEFAULT_MARGIN);
    }

    public static CC bottomGap(String gap) {
        return new CC().growX().gapBottom(gap);
    }

    public static JPanel initializeFilterPanel(Component component) {
        return initializeFilterPanel(component, false);
    }

    /**
     * @param filterPanel         The component which contains the filter, e.g. the value component of a
     *         {@link com.renlerex.sae.greenox.FilterParameterSettingPanel}.
     * @param removePanelMargins  Whether to leave out the default row gaps of the created panel.
     */
    public static JPanel initializeFilterPanel(Component filterPanel, boolean removePanelMargins) {
        // With removePanelMargins, the row constraints are null, so no default row gaps are added.
        JPanel panel = new JPanel(new MigLayout(
                new LC().insets("0").fillX(),
                new AC().grow(),
                removePanelMargins ? null : new AC().gap()
        ));
        panel.add(filterPanel, new CC().growX().pushX().hideMode(HideMode.DISREGARD.getCode()));
        return panel;
    }

    /**
     * Adds the pre parts, then the filter, then the post parts, and either action may be null. The
     * filter starts a new row only when a pre action exists, so it is not wrapped under an empty
     * first row.
     */
    public static JPanel initializeCustomFilterPanel(Consumer<JPanel> preFilterPartsAction, Component filterPanel,
                                                     Consumer<JPanel> postFilterPartsAction) {
        JPanel panel = new JPanel(new MigLayout(
                new LC().insets("0").fillX(),
                new AC().grow(),
                new AC().gap()
        ));

        if (preFilterPartsAction != null) {
            preFilterPartsAction.accept(panel);
        }

        CC cc = new CC().growX().pushX().hideMode(HideMode.DISREGARD.getCode());
        panel.add(filterPanel, preFilterPartsAction != null ? cc.newline() : cc);

        if (postFilterPartsAction != null) {
            postFilterPartsAction.accept(panel);
        }

        return panel;

    }

    /**
     * Starts hidden so that owners decide when an error is visible.
     */
    public static JLabel createErrorLabel() {
        JLabel label = new JLabel();
        label.setForeground(errorTextColor);
        label.setVisible(false);
        return label;
    }

    /**
     * Replaces the parameter's setting panel with a new toggle switch on every call. Later
     * getSettingParameterPanel calls, for example in setEditable, therefore reach the toggle. The
     * switch is placed left, and the name label takes the remaining width.
     */
    public static JPanel createAlignedBooleanPanelWithToggleSwitch(BooleanParameter parameter) {
        JPanel panel = new JPanel(new MigLayout(
                new LC().insets("0").fillX(),
                new AC().gap().grow())
        );
        parameter.setSettingParameterPanel(new ToggleSwitchParameterSettingPanel(parameter));
        panel.add(parameter.getSettingParameterPanel().getValueComponent(), new CC().alignX(AlignX.LEFT));
        panel.add(parameter.getSettingParameterPanel().getNameComponent(), new CC().grow());
        return panel;
    }
}
