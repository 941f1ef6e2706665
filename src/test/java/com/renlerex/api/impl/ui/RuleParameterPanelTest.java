/*
 * Builds a vertical UI container by hand and renders it in a packed Swing frame next to the
 * settings panel of the rule's serialized state. The container holds a label and a radio-button
 * panel for the first enumeration parameter of the exit access doorway rule, with one option
 * image. RuleParameterUIBuilder turns the container plus that state into a panel. All Swing
 * building runs on the event dispatch thread through invokeAndWait, so the assertions that follow
 * see a finished layout. The test then flattens the whole component tree and checks section
 * titles, buttons, selection, label text, an icon and a nonzero size.
 */
package com.renlerex.api.impl.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.sap.rule.exitaccessdoorways.ExitAccessDoorwayArrangementRule;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleSerializedState;
import com.renlerex.smc.api.checking.EnumerationParameter;
import com.renlerex.smc.api.checking.RuleParameters;
import com.renlerex.smc.api.ui.UIContainerVertical;
import com.renlerex.smc.api.ui.UIImage;
import com.renlerex.smc.api.ui.UIRadioButtonPanelVertical;
import com.renlerex.smc.api.ui.internal.UIComponentFactory;
import com.renlerex.smc.services.checking.ui.RuleParameterUIBuilder;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;

/**
 * The UI components of the API, built by the factory the service loader finds, render in the
 * parameter panel of a rule as the checking plugin shows it behind the licence check: the rule's titled sections with its
 * parameters, and a radio button panel with an option image, laid out in a window.
 */
class RuleParameterPanelTest {

    @Test
    void componentsOfARuleRenderInItsParameterPanel() throws Exception {
        // Entered before the rule and its state are created, since the checking plugin builds them
        // behind the licence check.
        BehindLicenceCheck.enter();
        ExitAccessDoorwayArrangementRule rule = new ExitAccessDoorwayArrangementRule();
        RuleSerializedState state = new RuleSerializedState(rule);
        // Takes the first enumeration parameter in the rule's list, and orElseThrow fails the test
        // if there is none. Its current value is later compared with the action command of the
        // selected button.
        EnumerationParameter method = (EnumerationParameter) RuleParameters.of(rule).asList().stream()
            .filter(EnumerationParameter.class::isInstance).findFirst().orElseThrow();
        UIContainerVertical root = UIContainerVertical.create();
        root.addComponent(UIComponentFactory.INSTANCE.createUILabel("Method"));
        // The radio panel is made from the parameter itself, so the test expects one button per
        // option with the parameter's current value selected.
        UIRadioButtonPanelVertical radios = UIComponentFactory.INSTANCE.createUIRadioButtonPanelVertical(method);
        // Only one image is given. The test later checks only that some label carries an icon, not
        // which option it sits beside.
        radios.addOptionImages(List.of(UIImage.create(getClass().getResource("/icons/file/folder_16x16.png"))));
        root.addComponent(radios);

        JFrame frame = new JFrame();
        // The frame is created on the test thread, but its contents are built and packed on the
        // event dispatch thread. invokeAndWait blocks until pack has laid everything out, which
        // the size check on the third button depends on.
        SwingUtilities.invokeAndWait(() -> {
            JPanel content = new JPanel();
            // The settings panel is cast to an AWT Component so it can be added. The titled
            // sections counted later may come from either of the two panels added here.
            content.add((Component) state.getSettingsPanel());
            content.add(new RuleParameterUIBuilder(root, state).buildPanel());
            frame.setContentPane(content);
            frame.pack();
        });

        List<Component> all = new ArrayList<>();
        // Collects descendants in pre-order, parents before children, and the exact order of the
        // expected titles relies on that traversal.
        collect(frame.getContentPane(), all);
        List<String> titles = all.stream().filter(c -> c instanceof JPanel && ((JPanel) c).getBorder() instanceof TitledBorder)
            .map(c -> ((TitledBorder) ((JPanel) c).getBorder()).getTitle()).toList();
        assertEquals(List.of("Spaces", "Exit access doorways", "Sprinkler protection"), titles);
        List<JRadioButton> buttons = all.stream().filter(JRadioButton.class::isInstance).map(JRadioButton.class::cast).toList();
        // The count covers the whole tree, so radio buttons anywhere else in the frame would be
        // counted too.
        assertEquals(3, buttons.size());
        // The test expects each button's action command to carry its option value, so the selected
        // one must match the parameter's value.
        assertEquals(method.getValue(), buttons.stream().filter(JRadioButton::isSelected).findFirst().orElseThrow().getActionCommand());
        assertTrue(all.stream().anyMatch(c -> c instanceof JLabel && "Method".equals(((JLabel) c).getText())));
        assertTrue(all.stream().anyMatch(c -> c instanceof JLabel && ((JLabel) c).getIcon() != null));
        // A nonzero width and height show that pack laid out the third button. get(2) relies on
        // the count of three asserted above.
        assertTrue(buttons.get(2).getWidth() > 0 && buttons.get(2).getHeight() > 0);
        frame.dispose();
    }

    /**
     * Appends every descendant of container in pre-order, recursing into each child that is itself
     * a Container; container itself is not added. Every Swing JComponent is a Container, so all
     * nested levels are reached.
     */
    private static void collect(Container container, List<Component> all) {
        for (Component child : container.getComponents()) {
            all.add(child);
            if (child instanceof Container) {
                collect((Container) child, all);
            }
        }
    }
}
