/*
 * Builds a small UI tree and hands it to RuleParameterUIBuilder with a null second argument. The
 * tree is a vertical root holding one titled horizontal row, which holds a label and an image. The
 * test then walks the returned Swing panels by child index.
 */
package com.renlerex.smc.services.checking.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.renlerex.smc.api.ui.BorderType;
import com.renlerex.smc.api.ui.UIContainerHorizontal;
import com.renlerex.smc.api.ui.UIContainerVertical;
import com.renlerex.smc.api.ui.UIImage;
import com.renlerex.smc.api.ui.internal.UIComponentFactory;

import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;

/**
 * The UI components of a rule's parameter dialog render as Swing panels: a titled container as a
 * titled panel holding its components in order.
 */
class RuleParameterUIBuilderTest {

    @Test
    void rendersContainersLabelsAndImages() {
        UIContainerVertical root = UIContainerVertical.create();
        UIContainerHorizontal row = UIContainerHorizontal.create("Dimensions", BorderType.LINE);
        row.addComponent(UIComponentFactory.INSTANCE.createUILabel("Width"));
        // Any readable resource URL serves as the image source. The assertion below only checks
        // that a JLabel is produced, not what it shows.
        row.addComponent(UIImage.create(getClass().getResource("/com/renlerex/score/ScoreRes.properties")));
        root.addComponent(row);

        JPanel panel = new RuleParameterUIBuilder(root, null).buildPanel();

        // Children are reached by position, so this relies on the builder keeping the order of
        // addComponent. The row is at index 0 of the root, the label at 0 of the row and the image
        // at 1.
        JPanel rowPanel = (JPanel) panel.getComponent(0);
        assertEquals("Dimensions", ((TitledBorder) rowPanel.getBorder()).getTitle());
        assertEquals("Width", ((JLabel) rowPanel.getComponent(0)).getText());
        // The image does not sit directly in the row: its slot holds a container whose first child
        // is the JLabel.
        assertInstanceOf(JLabel.class, ((Container) rowPanel.getComponent(1)).getComponent(0));
    }
}
