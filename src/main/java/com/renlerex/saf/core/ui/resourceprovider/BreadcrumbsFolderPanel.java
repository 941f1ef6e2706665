/*
 * One breadcrumb segment: a "/" label beside a folder-name label. A single click on the name
 * reports this panel to the listener, so the owner can find the panel's position among its
 * siblings. Hovering makes the name label opaque, which shows its light background as a highlight.
 */
package com.renlerex.saf.core.ui.resourceprovider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;

final class BreadcrumbsFolderPanel extends JPanel
{
    private static final long serialVersionUID = 1;
    /**
     * This background is only painted while the label is opaque, which is only while the pointer
     * is over it.
     */
    private static final Color labelBackground = new Color(0xdae2f2);

    @SuppressFBWarnings({ "S508C_NO_SETLABELFOR", "S508C_NON_TRANSLATABLE_STRING" })
    BreadcrumbsFolderPanel(String folderName, Consumer<BreadcrumbsFolderPanel> folderClickListener)
    {
        super(new BorderLayout(10, 0));
        setOpaque(false);

        JLabel slashLabel = new JLabel("/");
        add(slashLabel, BorderLayout.WEST);

        JLabel label = new JLabel(folderName);
        label.setBackground(labelBackground);
        add(label, BorderLayout.CENTER);

        label.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // A double click also sends an event with count 2, which is ignored here, so a
                // double click navigates only once.
                if (e.getClickCount() == 1) {
                    folderClickListener.accept(BreadcrumbsFolderPanel.this);
                }
            }

            @Override
            public void mouseEntered(MouseEvent e)
            {
                setHighlighted(e, true);
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                setHighlighted(e, false);
            }

            private void setHighlighted(MouseEvent e, boolean b)
            {
                // Toggling opacity shows or hides the preset background, and the repaint makes the
                // change appear at once.
                if (e.getSource() instanceof JLabel sourceLabel) {
                    sourceLabel.setOpaque(b);
                    sourceLabel.repaint();
                }
            }
        });
    }
}
