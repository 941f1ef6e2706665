/*
 * Holds the shared look of the live UI as constants: sizes, insets, fonts, colours, borders and
 * icons, plus two factories for rounded, padded borders. Every value is created once, when the
 * class is first used. Colours come from resource keys through Utils.getColor, and icons through
 * BLCIcons, mostly by names read from BLCRes. Other classes, such as the toggle button and the
 * thumbnail renderer, read these fields directly.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.icons.BLCIcons;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public final class Theme
{
    public static final int COMBO_BOX_HEIGHT = 34;
    public static final int TITLE_FIELD_HEIGHT = 34;
    public static final int DATE_PICKER_HEIGHT = 34;

    public static final int TEXT_TOGGLE_BUTTON_MINIMUM_WIDTH = 80;
    public static final int TEXT_TOGGLE_BUTTON_MINIMUM_HEIGHT = 40;
    /**
     * Used as both arc width and arc height of the toggle button's rounded rectangles.
     */
    public static final int TEXT_TOGGLE_BUTTON_ROUNDING = 10;

    /**
     * Padding inside rounded line borders on each side; the two-colour factory also passes it to
     * RoundedLineBorder.
     */
    public static final int LINE_BORDER_INSET = 8;
    public static final int LINE_BORDER_ROUNDING = 10;

    public static final Insets DEFAULT_ZERO_INSETS = new Insets(0, 0, 0, 0);
    public static final Insets DEFAULT_FIVE_INSETS = new Insets(5, 5, 5, 5);
    public static final Insets DEFAULT_TEN_INSETS = new Insets(10, 10, 10, 10);
    public static final int INSET_FIVE = 5;
    public static final int INSET_TEN = 10;
    public static final int INSET_TWENTY = 20;

    /**
     * Taken from a fresh JLabel, so it is the label font of the look and feel active when Theme
     * first loads; later look-and-feel changes do not update it.
     */
    public static final Font PLAIN_TABLE_FONT = new JLabel().getFont();
    public static final Font BOLD_TABLE_FONT = PLAIN_TABLE_FONT.deriveFont(Font.BOLD);
    public static final int TABLE_ROW_HEIGHT = 22;

    public static final int THUMBNAIL_WIDTH = 256;
    public static final int THUMBNAIL_HEIGHT = 192;

    /**
     * Width 0 leaves width to the layout; height fits five rows, 5 * 22 = 110 pixels.
     */
    public static final Dimension TABLE_SCROLL_PANE_PREFERRED_SIZE = new Dimension(0,
        5 * TABLE_ROW_HEIGHT);

    public static final int VIEWPOINT_SCROLLBAR_UNIT_INCREMENT = 20;

    public static final Color SELECTED_BUTTON_COLOR =
        Utils.getColor("BLC.SelectedButton.color");

    public static final Color MARK_BUTTON_TEXT_COLOR_HOVER =
        Utils.getColor("BLC.MarkButtonText.hover.color");

    public static final Color MARK_BUTTON_TEXT_COLOR =
        Utils.getColor("BLC.MarkButtonText.color");

    public static final Color VIEW_BORDER_COLOR =
        Utils.getColor("View.border.color");

    public static final Color NEW_TEXT_COLOR =
        Utils.getColor("New.TextColor");

    /**
     * A 1-pixel rounded light-grey line with 8 pixels of padding inside it.
     */
    public static final CompoundBorder TOGGLE_SWITCHER_COMPOUND_BORDER = new CompoundBorder(
        new LineBorder(Color.LIGHT_GRAY, 1, true),
        new EmptyBorder(Theme.LINE_BORDER_INSET, Theme.LINE_BORDER_INSET,
            Theme.LINE_BORDER_INSET, Theme.LINE_BORDER_INSET));

    public static final Icon INVALID_ICON =
        BLCIcons.getIcon(BLCRes.getString("invalidIssue.ICON"));

    public static final Icon SYNC_IN_PROGRESS =
        BLCIcons.getIcon(BLCRes.getString("syncInProgress.ICON"));

    public static final Icon SYNCED_ICON =
        BLCIcons.getIcon(BLCRes.getString("synced.ICON"));

    public static final Icon ERROR_IN_SYNC_ICON =
        BLCIcons.getIcon(BLCRes.getString("error_in_sync.ICON"));


    public static final ImageIcon FILTER_IN_USE_ICON =
        BLCIcons.getIcon(BLCRes.getString("FilterAction_FilterInUse.ICON"));

    public static final ImageIcon FILTER_NOT_IN_USE_ICON =
        BLCIcons.getIcon(BLCRes.getString("FilterAction.ICON"));

    public static final ImageIcon CHECKING_SIDE_ICON =
        BLCIcons.getIcon(BLCRes.getString("checkingSlide.ICON"));

    public static final ImageIcon PRESENTATION_SLIDE_ICON =
        BLCIcons.getIcon(BLCRes.getString("presentationSlide.ICON"));

    public static final Color NOTIFICATION_BACKGROUND_COLOR = new Color(0xfaf2f2);
    public static final Color NOTIFICATION_BORDER_COLOR = new Color(0xcf292d);
    /**
     * Only the left edge is drawn, 4 pixels wide; the other sides are 0.
     */
    public static final Border NOTIFICATION_BORDER =
        BorderFactory.createMatteBorder(0, 4, 0, 0, Theme.NOTIFICATION_BORDER_COLOR);
    public static final Icon NOTIFICATION_ICON =
        BLCIcons.getIcon("attention_red_16x16.png");

    /**
     * Only static members, so it is never instantiated.
     */
    private Theme()
    {}

    /**
     * Wraps a RoundedLineBorder in the given colour around 8 pixels of empty padding, keeping
     * content that far from the line.
     */
    public static Border createLineBorder(Color color)
    {
        return new CompoundBorder(
            new RoundedLineBorder(color),
            new EmptyBorder(Theme.LINE_BORDER_INSET, Theme.LINE_BORDER_INSET,
                Theme.LINE_BORDER_INSET, Theme.LINE_BORDER_INSET));
    }

    /**
     * Same padding as the one-colour version, but the rounded line also gets a background colour
     * and the inset.
     */
    public static Border createLineBorder(Color rimColor, Color backgroundColor)
    {
        return new CompoundBorder(
            new RoundedLineBorder(rimColor, backgroundColor, Theme.LINE_BORDER_INSET),
            new EmptyBorder(Theme.LINE_BORDER_INSET, Theme.LINE_BORDER_INSET,
                Theme.LINE_BORDER_INSET, Theme.LINE_BORDER_INSET));
    }
}
