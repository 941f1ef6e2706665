package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.saf.core.ui.Theme;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Tab label whose color and font style depend on the flags of the {@link CellLabel} it is built
 * from; the selected tab is shown in bold.
 */
final class InfoTabLabel extends JLabel
{
    private static final long serialVersionUID = 1L;
    /**
     * Both shared fonts come from a fresh JLabel, so they follow the default label font in effect
     * when the class loads.
     */
    private static final Font plainFont = new JLabel().getFont();
    private static final Font boldFont = new JLabel().getFont().deriveFont(Font.BOLD);
    private final JTabbedPane tabbedPane;
    private final Font normalFont;
    private final Font selectedFont;

    /**
     * Initializes the tab's appearance as appropriate for the flags of the cell label.
     * @param tabbedPane the parent component of the tab
     * @param cellLabel the cell label to construct the tab label out of
     */
    InfoTabLabel(JTabbedPane tabbedPane, CellLabel cellLabel)
    {
        super(cellLabel.getText());
        this.tabbedPane = tabbedPane;

        // flag value 2 marks labels shown in italic
        if (cellLabel.getFlags() == 2) {
            normalFont = plainFont.deriveFont(Font.ITALIC);
            selectedFont = plainFont.deriveFont(Font.ITALIC | Font.BOLD);
        } else {
            normalFont = plainFont;
            selectedFont = boldFont;
        }
        // The label stays bold until its first paint, which then switches to the font for its
        // selection state.
        setFont(boldFont);

        Color color = cellLabel.getColor();
        // The label colour is applied only when the advanced info view is off.
        if (color != null && !Theme.isShowAdvancedInfoView()) {
            setForeground(color);
        }
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // Selection is checked on each paint rather than tracked by a listener. If the label is
        // not installed and nothing is selected, both sides are -1 and it paints as selected.
        boolean bold = tabbedPane.getSelectedIndex() == tabbedPane.indexOfTabComponent(this);
        setFont(bold ? selectedFont : normalFont);
        super.paintComponent(g);
    }
}
