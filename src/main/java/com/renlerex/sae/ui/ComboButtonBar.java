package com.renlerex.sae.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.ui.res.Messages;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@ExtensionInterface
public class ComboButtonBar extends JToolBar implements PropertyChangeListener, ChangeListener {

    /**
     * Indicates that an action was not found.
     */
    public static final int ACTION_NOT_FOUND = -1;

    /**
     * Defines a separator between actions.
     */
    public static final Action SEPARATOR = null;

    /** Indicates that an action was selected. */
    public static final String ACTION_SELECTED = "ACTION_SELECTED";

    /**
     * An empty button style.
     */
    public static final Style EMPTY = Style.Empty;

    /**
     * A button with icon only.
     */
    public static final Style ICON = Style.Icon;

    /**
     * A button with icon and text.
     */
    public static final Style ICON_TEXT = Style.IconAndText;

    /**
     * A button with text only.
     */
    public static final Style TEXT = Style.Text;

    private static final long serialVersionUID = 1L;

    private static final Insets emptyMargin = new Insets(0, 0, 0, 0);

    /**
     * A listener for opening the dropdown menu.
     */
    private final ActionListener popupOpener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent event) {
            showPopup();
        }
    };

    /**
     * Holds information about the recent action to be completed.
     */
    private final ToolBarButton actionButton;

    private ToolBarButton dropDownButton =
            new ToolBarButton(Icons.getIcon("/icons/toolbar/down_16x16.png"));

    /**
     * Contains a list of actions.
     */
    private final ScrollPopupMenu popupMenu = new ScrollPopupMenu("Popup");

    /**
     * Defines the style for the action representation in the most recent button.
     */
    private final Style style;

    /**
     * Defines the maximum length for displayed action names.
     */
    private final int itemNameLengthMax;

    private Action[] actions;

    private int selectedIndex = -1;

    private boolean useLargeIcons = false;

    /** Indicates whether the button bar is currently selected */
    private boolean selected = false;

    /**
     * Popup created when clicking the right side button.
     */
    private void showPopup() {
        // The popup is placed below the drop-down button when it fits above Ui.getLower().y, and
        // above the button otherwise.
        Point lower = Ui.getLower();
        // Offsets relative to the drop-down button, which sits to the right of the action button,
        // so the menu's left edge lines up one pixel left of the action button.
        final int x = -actionButton.getWidth() - 1;
        // Below: the top edge is the button height plus 2 pixels down. Above: the popup's own
        // height plus 3 pixels up, so its bottom edge clears the button.
        final int y = dropDownButton.getLocationOnScreen().y + dropDownButton.getHeight()
                + popupMenu.getHeight() < lower.y ? dropDownButton.getHeight() + 2
                        : -popupMenu.getHeight() - 3;
        popupMenu.show(dropDownButton, x, y);
    }

    /**
     * Controls the visibility for a popup menu with further actions that can be selected.
     *
     * @param show
     *            If this is true, the popup menu can be opened
     */
    public void setShowPopup(boolean show) {
        // With true, clicking the action button also opens the menu instead of only running its
        // action. Each true call adds another registration; each false call removes one.
        if (show) {
            dropDownButton.addActionListener(popupOpener);
            actionButton.addActionListener(popupOpener);
        } else {
            dropDownButton.removeActionListener(popupOpener);
            actionButton.removeActionListener(popupOpener);
        }
    }

    /**
     * Runs the style constructor first, so this name replaces the default "dropDownButton" name
     * that constructor sets.
     */
    public ComboButtonBar(Style style, String name) {
        this(style);
        dropDownButton.setName(name + "-Dropdown");
    }

    public ComboButtonBar(Style style) {
        this(style, 100);
    }

    public ComboButtonBar(Style style, int itemNameLengthMax) {
        setOpaque(false);

        this.style = style;
        this.itemNameLengthMax = itemNameLengthMax;

        // ICON_TEXT sets both flags, EMPTY sets neither and also hides the action button below.
        final boolean draw_icon = (style == ICON) || (style == ICON_TEXT);
        final boolean draw_text = (style == TEXT) || (style == ICON_TEXT);

        actionButton = new ToolBarButton(null, draw_text, draw_icon);
        actionButton.addChangeListener(this);
        actionButton.setBorder(null);
        actionButton.setVerticalTextPosition(SwingConstants.CENTER);
        actionButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        actionButton.setMargin(emptyMargin);
        actionButton.setFocusPainted(false);
        actionButton.setVisible(style != EMPTY);

        add(actionButton, null);

        dropDownButton.addActionListener(new PopupActionListener());
        dropDownButton.setName("dropDownButton");
        // Button action events come only from the left mouse button, so a right click is handled
        // here to open the menu as well.
        dropDownButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent event) {
                if (SwingUtilities.isRightMouseButton(event)) {
                    showPopup();
                }
            }
        });
        dropDownButton.addChangeListener(this);

        dropDownButton.setBorder(null);
        // Stays disabled until setActions receives a non-empty list.
        dropDownButton.setEnabled(false);
        dropDownButton.setFocusPainted(false);
        dropDownButton.setMargin(emptyMargin);
        String s = Messages.getString("ComboButtonBar.DropDownButton.ToolTip"); //$NON-NLS-1$
        dropDownButton.setToolTipText(s);

        add(dropDownButton, null);

        // Heavyweight popup, so the menu gets its own window rather than being painted inside this
        // window's layered pane.
        popupMenu.setLightWeightPopupEnabled(false);
        popupMenu.setName("popup");

        setBorder(null);
        setBorderPainted(false);
        setFloatable(false);
        setRollover(true);
        validate();
    }

    /**
     * @param text
     *            The new tool tip text
     */
    public void setDropDownButtonToolTipText(String text) {
        dropDownButton.setToolTipText(text);
    }

    /**
     * Sets an alternative icon for the drop down button.
     * 
     * @param icon
     *            An icon
     */
    public void setDropDownButtonIcon(Icon icon) {
        dropDownButton.setIcon(icon);
    }

    public boolean isUseLargeIcons() {
        return this.useLargeIcons;
    }

    /**
     * Defines whether large icons are to be used.
     *
     * @param useLargeIcons
     *            use large icons (24) or not (16)?
     */
    public void setUseLargeIcons(boolean useLargeIcons) {
        this.useLargeIcons = useLargeIcons;
    }

    /**
     * Sets whether the combo button bar is considered selected. Selected buttons are colored in a
     * special way.
     *
     * @param selected
     *            <code>true</code> for selected buttons; <code>false</code> for unselected buttons
     */
    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            repaint();
        }
    }

    /**
     * Indicates if this bar is considered selected.
     *
     * @return <code>true</code> if selected
     */
    public boolean isSelected() {
        return selected;
    }

    private static final Color selectedBackground =
            Colors.getColor("ToggleButton.selectedBackground");
    private static final Color borderColor = Theme.getBorderColor();

    @Override
    protected void paintComponent(Graphics g) {
        // The rounded fill is painted before super, so the toolbar's own painting and its buttons
        // land on top. A copy of the Graphics keeps the antialiasing hint from leaking to the
        // caller.
        if (selected && isEnabled()) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            int width = getWidth();
            int height = getHeight();

            // Draw background
            g2.setPaint(selectedBackground);
            // One pixel is taken off width and height so the border stroke stays inside the
            // component bounds.
            g2.fillRoundRect(0, 0, width - 1, height - 1, 6, 6);

            // Draw border
            g2.setColor(borderColor);
            g2.drawRoundRect(0, 0, width - 1, height - 1, 6, 6);
            g2.dispose();
        }
        super.paintComponent(g);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        // The height is fixed at 18 whatever the icon size; only the width comes from the layout.
        dim.height = 18;
        return dim;
    }

    /**
     * Returns the index in the list of actions of the specified action.
     *
     * @param action
     *            Action to be found
     * @return index
     */
    public int findAction(Action action) {
        // Scans from the end, so with duplicates the last index wins. When nothing matches the
        // loop ends at -1, which equals ACTION_NOT_FOUND. Passing SEPARATOR matches a separator
        // slot.
        int i = actions.length;
        while (--i > -1) {
            if (actions[i] == action) {
                break;
            }
        }
        return i;
    }

    public Action[] getActions() {
        return actions;
    }

    /**
     * Returns the most recently selected action.
     *
     * @return an action; or <code>null</code>
     */
    public Action getRecentAction() {
        // selectedIndex is -1 before any actions are set and after an empty list.
        return (selectedIndex == -1) ? null : actions[selectedIndex];
    }

    /**
     * Sets the list of actions for selection in the combo button.
     *
     * @param actionList
     *            List of action objects
     */
    public void setActions(List<Action> actionList) {
        setActions(actionList.toArray(i -> new Action[i]));
    }

    /**
     * Sets the list of actions for selection in the combo button.
     *
     * @param actions
     *            Array of action objects
     */
    public void setActions(Action[] actions) {
        // The array is kept as given, and null entries become menu separators.
        this.actions = actions;
        popupMenu.removeAll();
        for (Action action : actions) {
            if (action == SEPARATOR) {
                popupMenu.addSeparator();
            } else {
                // Every listed action reports to propertyChange, which lets an action select
                // itself through ACTION_SELECTED.
                action.addPropertyChangeListener(this);

                String itemName = (String) action.getValue(Action.NAME);
                // Long names are cut and written back into the action itself. For example, with
                // the default maximum of 100, a 120-character name becomes its first 97 characters
                // plus "...".
                if (itemName != null && itemName.length() > itemNameLengthMax) {
                    itemName = itemName.substring(0, itemNameLengthMax - 3) + "..."; //$NON-NLS-1$
                    action.putValue(Action.NAME, itemName);
                }

                JMenuItem item = new SelectableMenuItem(action);

                // Icons are sized by useLargeIcons at this point, so that flag has to be set
                // before setActions for menu items to pick it up.
                setActionIcon(action, item);

                popupMenu.add(item);
            }
        }
        // The first entry is shown on the button. If it is a separator the button keeps its
        // previous action, because setSelectedAction then returns false.
        if (actions.length > 0) {
            // Currently select the 1st action.
            selectedIndex = 0;
            dropDownButton.setEnabled(true);
            setSelectedAction(selectedIndex);
        } else {
            dropDownButton.setEnabled(false);
            selectedIndex = -1;
        }
    }

    /**
     * Sets an icon to the action. The icon to be set depends on whether large icons are used or
     * not.
     *
     * @param action
     *            An action
     * @param abstractButton
     *            An abstract button; typically a menu item
     */
    private void setActionIcon(Action action, AbstractButton abstractButton) {
        // Only AbstractSafAction instances get a sized icon; other actions keep whatever icon the
        // button takes from the action.
        if (action instanceof AbstractSafAction) {
            ((AbstractSafAction) action).setIcon(abstractButton, useLargeIcons);
        }
    }

    /**
     * Sets the selected items from the list of actions.
     *
     * @param action
     *            Specified Action object name
     * @return <code>true</code> if the action was found in the list of actions
     */
    public boolean setSelectedAction(Action action) {
        int index = findAction(action);
        if (index != ACTION_NOT_FOUND) {
            setSelectedAction(index);
        }
        return index != ACTION_NOT_FOUND;
    }

    /**
     * Sets the selected item from the list of actions.
     *
     * @param index
     *            Index value of the current selected item
     * @return <code>true</code> if the action was found at the given index
     */
    public boolean setSelectedAction(int index) {
        boolean resultOK = false;
        Action action = actions[index];
        // Separators and the EMPTY style leave the button unchanged and report false.
        if (action != SEPARATOR && style != EMPTY) {
            actionButton.setAction(action);
            setActionIcon(action, actionButton);
            // setAction copies both text and icon from the action, so the one the style excludes
            // is cleared afterwards.
            if (style == TEXT) {
                actionButton.setIcon(null);
            } else if (style == ICON) {
                actionButton.setText(""); //$NON-NLS-1$
            }
            // The button takes the action's name, which may already have been truncated by
            // setActions.
            actionButton.setName((String) action.getValue(Action.NAME));
            selectedIndex = index;
            resultOK = true;
        }
        return resultOK;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        // Borders are drawn only while the mouse is over a button; the hidden EMPTY action button
        // never gets one.
        actionButton.setBorderPainted(style != EMPTY && actionButton.getModel().isRollover());
        dropDownButton.setBorderPainted(dropDownButton.getModel().isRollover());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only a true value selects the action. The event source must be the Action itself.
        if (ACTION_SELECTED.equals(evt.getPropertyName()) && Boolean.TRUE.equals(evt.getNewValue())) {
            setSelectedAction((Action) evt.getSource());
        }
    }

    /**
     * Styles for different presentation of the actions in the most recent selected button.
     */
    public enum Style
    {
        /**
         * Empty. Hides the button
         */
        Empty,
        /**
         * Icon. Only shows the icon.
         */
        Icon,
        /**
         * IconAndText. Shows the icon and text.
         */
        IconAndText,
        /**
         * Text. Only shows the text.
         */
        Text
    }

    /**
     * {@code PopupActionListener} is a simple ActionListener that shows the popupMenu.
     */
    private final class PopupActionListener implements ActionListener {

        /**
         * Constructor.
         */
        public PopupActionListener() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            showPopup();
        }
    }

    /**
     * A menu item for the selectable menu items.
     */
    private final class SelectableMenuItem extends JMenuItem {

        private static final long serialVersionUID = 1L;

        /**
         * Constructor.
         *
         * @param action
         *            The action
         */
        public SelectableMenuItem(Action action) {
            super(action);
            setName((String) action.getValue(Action.NAME));
        }

        @Override
        protected void fireActionPerformed(ActionEvent e) {
            // Selected before the listeners run, so the button already shows the chosen action
            // when the action executes.
            setSelectedAction(getAction());

            super.fireActionPerformed(e);
        }
    }
}
