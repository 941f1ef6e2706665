/*
 * One crumb in the breadcrumb bar: a "/" separator followed by the folder name. A single click on
 * the name hands this panel to the consumer, which finds it among its siblings. Hovering makes the
 * name label opaque so its background color shows.
 */
package com.renlerex.saf.plugins.bim360plugin.ui;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * UI component for displaying a single breadcrumbs folder. 
 */
final class BreadcrumbsFolderPanel extends JPanel {

    /**
     * Visible only while the label is opaque, that is, while the mouse is over it.
     */
    private final static Color backgroundColor = new Color(0xDAE2F2);
    private static final long serialVersionUID = 1L;

    @SuppressFBWarnings({"S508C_NO_SETLABELFOR", "S508C_NON_TRANSLATABLE_STRING"})
    BreadcrumbsFolderPanel(String name, Consumer<BreadcrumbsFolderPanel> clickConsumer) {
        super(new BorderLayout(10, 0));
        setOpaque(false);
        add(new JLabel("/"), BorderLayout.WEST);
        JLabel label = new JLabel(name);
        label.setBackground(backgroundColor);
        add(label, BorderLayout.CENTER);
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a click count of 1 is reported, so the second event of a double click does
                // not navigate again.
                if (e.getClickCount() == 1) {
                    clickConsumer.accept(BreadcrumbsFolderPanel.this);
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                setLabelHighlight(e, true);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setLabelHighlight(e, false);
            }

            private void setLabelHighlight(MouseEvent e, boolean enabled) {
                if (e.getSource() instanceof JLabel) {
                    JLabel l = (JLabel) e.getSource();
                    l.setOpaque(enabled);
                    l.repaint();
                }
            }
        });
    }
}
