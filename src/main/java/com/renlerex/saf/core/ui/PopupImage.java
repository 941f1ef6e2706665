/*
 * A lightweight popup shows an optional icon-and-header label, a separator and an HTML text pane
 * above or below a point near the given component. showAbove and showBelow rebuild the panel from
 * the current icon, header and text. show then replaces any existing popup on the event thread and
 * schedules an automatic hide on a timer shared by all instances. A mouse press on the panel or on
 * any of its parts hides the popup. The custom editor kit makes paragraphs prefer the icon's
 * width, so text wraps beneath the image.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.sae.ui.Colors;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SizeRequirements;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ParagraphView;
import javax.swing.text.html.StyleSheet;

/**
 * This is a popup-window that shows an image with optional header and text underneath it.
 *
 */
@ExtensionInterface
public class PopupImage
{
    private static final Border PADDING_BORDER = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private static final Border ETCHED_BORDER = BorderFactory.createEtchedBorder();
    /**
     * Etched outer line with 5 pixels of padding inside it.
     */
    private static final Border COMPOUND_BORDER =
        new CompoundBorder(ETCHED_BORDER, PADDING_BORDER);

    private final Component component;
    /**
     * Read in buildPanel, so setBgColor takes effect on the next show.
     */
    private Color bgColor = Colors.getColor("White.background.color");
    private final JLabel headerLabel = new JLabel();
    private final JTextPane textPane = new JTextPane();
    private final JLabel separatorLabel = new JLabel();

    /**
     * The popup currently shown, if any; replaced on each show.
     */
    private Popup popup = null;

    /**
     * Pending automatic hide; a new show cancels it.
     */
    private HideTask hideTask = null;

    private Icon icon = null;
    private String text = "";
    private String headerText = "";

    private final MouseAdapter mouseListener = new MouseAdapter()
    {
        @Override
        public void mousePressed(MouseEvent e)
        {
            hide();
        }
    };

    /**
     * Set inside event-thread runnables, so it changes only after the queued show or hide has run.
     */
    private boolean visible = false;
    // Image width used to determine the width for text
    int imageWidth;

    /**
     * One Timer for all instances; its tasks run on the timer's thread, and hide hands the work to
     * the event thread.
     */
    private static final Timer timer = new Timer();

    public PopupImage(Component component)
    {
        this.component = component;

        // The base font comes from a default JLabel so the HTML text matches ordinary labels.
        Font baseFont = new JLabel().getFont();
        HTMLEditorKitWithMaxSpan htmlEditorKit = new HTMLEditorKitWithMaxSpan(baseFont);

        textPane.setBorder(null);
        textPane.setEditable(false);
        textPane.setOpaque(false);
        textPane.setContentType("text/html");
        // Each child gets its own listener because presses on a child do not reach the panel's
        // listener.
        textPane.addMouseListener(mouseListener);
        // Set after setContentType, so this kit replaces the default HTML kit for the pane.
        textPane.setEditorKit(htmlEditorKit);
        textPane.setFont(baseFont);

        headerLabel.addMouseListener(mouseListener);
        separatorLabel.addMouseListener(mouseListener);

        headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        separatorLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
    }

    public void setBgColor(Color bgColor)
    {
        this.bgColor = bgColor;
    }

    public void setImage(Icon icon)
    {
        this.icon = icon;
        if (icon != null) {
            imageWidth = icon.getIconWidth();
        }
    }

    public void setText(String text)
    {
        // Null becomes empty; longer text is cut to 200 characters plus "...", so 250 characters
        // become 203.
        if (text == null) {
            this.text = "";
        } else if (text.length() > 200) {
            this.text = text.substring(0, 200) + "...";
        } else {
            this.text = text;
        }

        // Counts newlines starting at position 1, so a newline at position 0 is not counted; at
        // the 10th newline the text is cut there and "..." is appended, so 12 lines shrink to the
        // first 10 followed by "...".
        int loop = 1;
        for (int index = 0; loop <= 10; loop++) {
            index = this.text.indexOf("\n", index + 1);

            if (index == -1) {
                break;
            }

            if (loop == 10) {
                this.text = this.text.substring(0, index) + "...";
            }
        }
    }

    public void setHeaderText(String headerText)
    {
        // Null becomes empty so hasHeader can rely on the length check.
        this.headerText = headerText == null ? "" : headerText;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    public void hide()
    {
        if (popup != null) {
            // Hiding is deferred to the event thread because hide is also called from the timer
            // thread through HideTask.
            SwingUtilities.invokeLater(new Runnable()
            {

                @Override
                public void run()
                {
                    popup.hide();
                    visible = false;
                }
            });
        }
    }

    public void show(JPanel panel, int x, int y, long delay)
    {
        // On the event thread the previous popup is hidden before PopupFactory creates a new one
        // at the screen coordinates x and y.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                if (popup != null) {
                    popup.hide();
                }

                popup = PopupFactory.getSharedInstance().getPopup(component, panel, x, y);
                popup.show();
                visible = true;
            }
        });

        // Any earlier hide task is cancelled even when delay is 0 or less, so such a popup stays
        // until a mouse press or an explicit hide.
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
        // The delay is in milliseconds, as Timer.schedule expects.
        if (delay > 0) {
            hideTask = new HideTask();
            timer.schedule(hideTask, delay);
        }
    }

    public void showAbove(Point point, long delay)
    {
        showAbove(point, delay, SwingConstants.CENTER);
    }

    public void showAbove(Point point, long delay, int horizontalAlignment)
    {
        // The panel is laid out at its preferred size first, so the child widths and heights used
        // below are known before positioning.
        JPanel panel = buildPanel();
        panel.revalidate();
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();
        int maxRowSize = Math.max(textPane.getWidth(), headerLabel.getWidth());

        // CENTER (the default) centers the popup on the point, LEFT places it entirely to the left
        // and RIGHT starts it at the point; for a 200-pixel row the offsets are -100, -200 and 0,
        // before the extra -10.
        int alignmentIntDelta = -maxRowSize / 2;
        switch (horizontalAlignment) {
        case SwingConstants.LEFT:
            alignmentIntDelta = -maxRowSize;
            break;
        case SwingConstants.RIGHT:
            alignmentIntDelta = 0;
            break;
        default:
            break;
        }

        int x = point.x + alignmentIntDelta - 10;
        // Moves up 30 pixels plus the header and text heights, so the popup ends above the point.
        int y = point.y - 30;
        if (hasHeader()) {
            y -= headerLabel.getHeight();
        }
        if (hasText()) {
            y -= textPane.getHeight();
        }

        show(panel, x, y, delay);
    }

    public void showBelow(Point point, long delay)
    {
        // The left edge sits at point.x and the top 23 pixels below the point.
        show(buildPanel(), point.x, point.y + 23, delay);
    }

    private boolean hasHeader()
    {
        return (icon != null) || (headerText.length() > 0);
    }

    private boolean hasText()
    {
        return (text != null) && (text.length() > 0);
    }

    private JPanel buildPanel()
    {
        // A new panel is built on each call, but the header label and text pane are reused; adding
        // them here removes them from the previous panel.
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(bgColor);
        panel.setBorder(COMPOUND_BORDER);
        panel.addMouseListener(mouseListener);

        boolean headerVisible = hasHeader();
        boolean textVisible = hasText();

        if (headerVisible) {
            headerLabel.setIcon(icon);
            headerLabel.setText(headerText);
            panel.add(headerLabel, BorderLayout.NORTH);
        } else {
            // Cleared when not shown, so no old icon or text carries over.
            headerLabel.setIcon(null);
            headerLabel.setText("");
        }

        // The separator is added only when it has both a header and text to separate.
        if (headerVisible && textVisible) {
            panel.add(separatorLabel, BorderLayout.CENTER);
        }

        if (textVisible) {
            textPane.setText(text);
            panel.add(textPane, BorderLayout.SOUTH);
        } else {
            textPane.setText("");
        }

        return panel;
    }

    final class HTMLEditorKitWithMaxSpan
        extends HTMLEditorKit
    {
        private static final long serialVersionUID = 1L;

        private final StyleSheet css;

        /**
         * Builds a stylesheet whose body rule uses the base font's family and size; getStyleSheet
         * returns it in place of the shared default.
         */
        HTMLEditorKitWithMaxSpan(Font font)
        {
            String family = font.getFamily();
            int size = font.getSize();
            this.css = new StyleSheet();
            this.css.addRule(
                "body {font-family: " + family + "; font-size: " + size + "pt; font-style: normal;"
                    + " font-weight: normal;}");
        }

        @Override
        public ViewFactory getViewFactory()
        {
            return new HTMLFactory()
            {
                @Override
                public View create(Element elem)
                {
                    View view = super.create(elem);
                    if (view instanceof ParagraphView) {
                        // Paragraphs prefer the image width so that text wraps to it
                        return new ParagraphView(elem)
                        {
                            @Override
                            protected SizeRequirements calculateMinorAxisRequirements(int axis,
                                SizeRequirements r)
                            {
                                if (r == null) {
                                    r = new SizeRequirements();
                                }
                                // The preferred width is the image width (0 if no icon was ever
                                // set) but never below the layout minimum; with imageWidth 300 and
                                // a minimum of 80, preferred becomes 300, and the maximum stays
                                // unbounded.
                                float pref = imageWidth;

                                r.minimum = (int) layoutPool.getMinimumSpan(axis);
                                r.preferred = Math.max(r.minimum, (int) pref);
                                r.maximum = Integer.MAX_VALUE;
                                r.alignment = 0.5f;

                                return r;
                            }
                        };
                    }
                    return view;
                }
            };
        }

        @Override
        public StyleSheet getStyleSheet()
        {
            return this.css;
        }

    }

    /**
     * Runs on the shared timer's thread; hide moves the work to the event thread.
     */
    private final class HideTask
        extends TimerTask
    {
        @Override
        public void run()
        {
            hide();
        }
    }
}
