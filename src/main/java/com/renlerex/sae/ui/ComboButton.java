/*
 * A toolbar that pairs an action button with a down-arrow button; the arrow opens a popup menu
 * built from an item list. The item at currentIndex decides what the action button shows. An
 * AbstractButton item replaces the action button, an Action item is installed on it, and any other
 * item supplies its text. Choosing a menu entry updates currentIndex and the action button. Before
 * each display the popup is rebuilt from the items, and its position is flipped away from the
 * lowerRight and upperLeft bounds. The raised bevel border is painted only while either button is
 * hovered.
 */
package com.renlerex.sae.ui;

import com.renlerex.icons.Icons;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@ExtensionInterface
public class ComboButton extends JToolBar implements ChangeListener
{

    /**
     * An item whose menu text equals this marker becomes a popup separator. It still takes up one
     * index, so popup component indexes stay aligned with item indexes.
     */
    public static final String SEPARATOR = "SEPARATOR";
    private static final long serialVersionUID = 1L;

    private static final Insets NO_INSETS = new Insets(0, 0, 0, 0);

    /**
     * False until showPopup first builds the menu, and reset by setItems so the next popup is
     * built from the new list.
     */
    private boolean popupUpdated = false;

    protected AbstractButton actionButton;
    protected ToolBarButton downButton = new ToolBarButton(Icons.getIcon("/icons/toolbar/down_16x16.png"));
    JPopupMenu popupMenu = new JPopupMenu();
    List items = null;
    /**
     * Index into items of the entry the action button shows. It also counts separators, so it
     * matches the popup's component index.
     */
    private int currentIndex = 0;

    public ComboButton(Action[] actionArray)
    {
    }

    public ComboButton(AbstractButton actionButton, List itemList)
    {
        try {
            this.actionButton = actionButton;
            // The list is wrapped in a synchronized view here. setItems later stores lists as
            // given.
            items = Collections.synchronizedList(itemList);
            setupButtons();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ComboButton(AbstractButton actionButton, Object[] objectArray)
    {
        try {
            this.actionButton = actionButton;
            items = Collections.synchronizedList(Arrays.asList(objectArray));
            setupButtons();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setToolTipText(String text)
    {
        actionButton.setToolTipText(text);
        downButton.setToolTipText(text);
    }

    public JMenuItem convertItemToMenuitem(Object item)
    {
        JMenuItem menuItem = null;
        if (item instanceof AbstractButton) {
            menuItem = new JMenuItem(((AbstractButton)item).getAction());
        }
        else if (item instanceof Action) {
            menuItem = new JMenuItem((Action) item);
        }
        else {
            menuItem = new JMenuItem(item.toString());
        }
        return menuItem;

    }

    public AbstractButton getActionButton()
    {
        return actionButton;
    }

    public void setActionButton(AbstractButton actionButton)
    {
        remove(this.actionButton);
        remove(this.downButton);
        this.actionButton = actionButton;
        this.actionButton.setBorder(null);
        this.actionButton.setFocusPainted(false);
        this.actionButton.setVerticalTextPosition(SwingConstants.CENTER);
        this.actionButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        add(this.actionButton, null);
        add(downButton, null);
        revalidate();
        repaint();
    }

    public Object getCurrentItem()
    {
        Object currentItem = null;
        if(items!=null && !items.isEmpty()){
            currentItem = items.get(currentIndex);
        }
        return currentItem;
    }

    public void setCurrentItem(Object item)
    {
        if (item != null && items.contains(item)) {
            currentIndex = items.indexOf(item);
        }
    }

    public void setActionButtonProperties(AbstractButton currentButton, Object currentItem)
    {

        if (currentItem instanceof AbstractButton) {
            setActionButton((AbstractButton)currentItem);
        }
        else if (currentItem instanceof Action) {
            getActionButton().setAction((Action)currentItem);
        }
        else if (currentItem != null) {
            currentButton.setText(currentItem.toString());
        }
        else {
            // A null current item, for example an item list containing null, labels the button
            // with this placeholder and the index.
            currentButton.setText("default text " + currentIndex);
        }
        resizeButton();
    }

    /**
     *  Resizes the button to fit its icon and text.
     */
    public void resizeButton()
    {
        int height, iconHeight, iconWidth, tWidth;
        int constantInset = 10;
        Insets borderInsets;
        Dimension preferredSize;
        // The text field width is calculated by using the bullet icon width and the
        // button text string width (half of the font size per character)
        // plus a cons. value (10) for a space between the button text and the combo
        // box arrow button
        tWidth = 0;
        if (actionButton.getIcon() != null) {
            tWidth = tWidth + actionButton.getIcon().getIconWidth();
        }
        if (actionButton.getText() != null) {
            // Text width is estimated as half the font size per character. For example, with a
            // 16-pixel icon and the text "Save" at size 12, the result is 16 + 4*12/2 = 40.
            tWidth = tWidth + (actionButton.getText().length() * actionButton.getFont().getSize() / 2);
        }

        if (actionButton.getIcon() != null) {
            height = actionButton.getIcon().getIconHeight();
        }
        else {
            height = actionButton.getHeight();
        }

        iconWidth = downButton.getIcon().getIconWidth();
        iconHeight = downButton.getIcon().getIconHeight();
        height = Math.max(iconHeight, height);

        // The border insets values are added to existing horizontal/vertical
        // border insets of the tool-bar and the button to get the total
        // horizontal/vertical insets
        borderInsets = (getBorder() != null ? getBorder().getBorderInsets(this) : null);
        int bi = (borderInsets != null) ? (borderInsets.bottom + borderInsets.top) : 0;
        int bi2 = (borderInsets != null) ? (borderInsets.left + borderInsets.right) : 0;
        // Continuing the example with a 16-pixel arrow icon and left plus right insets of 4, the
        // width is 40 + 16 + 4 + 10 = 70. Height is the larger icon height plus the top and bottom
        // insets plus 10.
        preferredSize = new Dimension(tWidth + iconWidth + bi2 + constantInset, height + bi + constantInset);
        // Set minimum and maximum buttons sizes, so the size can not change, with
        // different item length, triggered by the layout manager
        this.setMinimumSize(preferredSize);
        // Only the minimum and maximum sizes are set, to the same value. This fixes the toolbar's
        // size under layouts that respect those bounds, so switching between items of different
        // lengths does not resize it.
        this.setMaximumSize(preferredSize);
    }

    @Override
    public void setBorder(Border border)
    {
        super.setBorder(border);
    }

    private void populatePopupMenu()
    {
        popupMenu.removeAll();
        int i = 0;

        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            JMenuItem menuItem = convertItemToMenuitem(item);

            // Separators are recognised from the converted menu item's text. So a string item
            // "SEPARATOR", or an Action whose name is that string, produces a separator.
            if (SEPARATOR.equals(menuItem.getText())) {
                popupMenu.addSeparator();
                i++;
            }
            else {
                // The check-mark branch only takes effect when an overriding convertItemToMenuitem
                // returns JCheckBoxMenuItem. The base version always builds a plain JMenuItem.
                if (i == currentIndex && menuItem instanceof JCheckBoxMenuItem) {
                    ((JCheckBoxMenuItem)menuItem).setState(true);
                }
                menuItem.addActionListener(new ActionListener()
                {

                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        onItemSelected(e);
                    }
                });
                popupMenu.add(menuItem);
                ++i;
            }


        }
    }

    private void setupButtons()
    {
        popupMenu.setLightWeightPopupEnabled(false);
        if (items != null) {
            populatePopupMenu();
            // The first item is shown initially. setActionButtonProperties below reads it through
            // getCurrentItem.
            currentIndex = 0;
        }
        else {
            JMenuItem menuItem1 = new JMenuItem("default menuItem 1");
            JMenuItem menuItem2 = new JMenuItem("default menuItem 2");
            menuItem1.addActionListener(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    onItemSelected(e);
                }
            });
            menuItem2.addActionListener(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    onItemSelected(e);
                }
            });
            popupMenu.add(menuItem1);
            popupMenu.add(menuItem2);
        }
        actionButton.setBorder(null);
        actionButton.setFocusPainted(false);
        actionButton.setVerticalTextPosition(SwingConstants.CENTER);
        actionButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        setActionButtonProperties(actionButton, getCurrentItem());

        downButton.setBorder(null);
        downButton.setFocusPainted(false);
        setAlignmentX(0.5F);
        setAlignmentY(0.5F);

        add(actionButton, null);
        add(downButton, null);

        actionButton.setMargin(NO_INSETS);
        downButton.setMargin(NO_INSETS);

        resizeButton();
        validate();

        downButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                showPopup(e);
            }
        });
        actionButton.addChangeListener(this);
        downButton.addChangeListener(this);
        setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        setBorderPainted(false);
        setFloatable(false);
        setRollover(true);
    }

    void showPopup(ActionEvent e)
    {
        if (!popupUpdated) {
            populatePopupMenu();
            popupUpdated = true;
        }

        int offSet = 200;
        Point lowerRight = Ui.getLower();
        Point upperLeft = Ui.getUpper();
        Point downButtonLocation = downButton.getLocationOnScreen();
        int x = -5;
        int y = 29;
        // The popup is first shown off-screen-invisible at the default offset only so that it gets
        // a real size. The width and height checks below depend on that size.
        popupMenu.show(downButton, x, y);
        popupMenu.setVisible(false);
        // For example, with lowerRight.x 1000, a popup 150 wide and offSet 200, the threshold is
        // 650. An arrow at x 700 then moves the popup left so that its right edge lines up with
        // the arrow icon.
        if (downButtonLocation.x >= (lowerRight.x - popupMenu.getWidth() - offSet)) {
            x = (-popupMenu.getWidth() + downButton.getIcon().getIconWidth());
            if (downButtonLocation.y >= lowerRight.y - popupMenu.getHeight() - offSet) {
                y = -5 - popupMenu.getHeight();

            }
        }
        // check bottom edge of window, away from both sides
        if ((downButtonLocation.x < (lowerRight.x - popupMenu.getWidth() - offSet)) &&
            (downButtonLocation.x >= (upperLeft.x + popupMenu.getWidth() + offSet)) &&
            (downButtonLocation.y >= lowerRight.y - popupMenu.getHeight() - offSet)) {
            // Near the bottom and away from both sides, only the vertical position flips, placing
            // the popup above the button.
            y = -5 - popupMenu.getHeight();
        }
        // check bottom, left corner of window
        if ((downButtonLocation.x < (upperLeft.x + popupMenu.getWidth() + offSet)) &&
            (downButtonLocation.y >= lowerRight.y - popupMenu.getHeight() - offSet)) {
            y = -5 - popupMenu.getHeight();

        }
        // The menu is rebuilt again before the final show, so check marks reflect the current
        // currentIndex even after the first build.
        populatePopupMenu();
        popupMenu.show(downButton, x, y);

    }

    void onItemSelected(ActionEvent e)
    {
        JMenuItem selectedItem = (JMenuItem)e.getSource();
        // Separators are popup components too, so this index equals the item's position in items.
        // getCurrentItem can therefore use it directly.
        int index = popupMenu.getComponentIndex(selectedItem);
        popupMenu.setVisible(false);
        currentIndex = index;
        setActionButtonProperties(actionButton, getCurrentItem());
        if (selectedItem instanceof JCheckBoxMenuItem) {
            Component[] childs = popupMenu.getComponents();
            for (int i = 0; i < childs.length; i++) {
                // Every check-box entry is cleared before the chosen one is set, so at most one
                // stays checked.
                if (childs[i] instanceof JCheckBoxMenuItem) {
                    ((JCheckBoxMenuItem)childs[i]).setSelected(false);
                }
            }
            ((JCheckBoxMenuItem)selectedItem).setSelected(true);
        }

    }

    public void setItems(List itemList)
    {
        // Enables the downButton if the itemList is not null and size!=0
        downButton.setEnabled((itemList != null) && (itemList.size() != 0));
        items = itemList;
        // An index past the end of the new list falls back to 0. For example, index 4 with a new
        // three-item list becomes 0. The action button is not refreshed here, so it keeps its old
        // look until the next selection.
        if (itemList == null || currentIndex >= itemList.size()) {
            currentIndex = 0;
        }
        popupUpdated = false;

    }

    public void setItems(Object[] objectArray)
    {
        // Arrays.asList gives a fixed-size view of the array, which setItems stores without
        // copying.
        setItems(Arrays.asList(objectArray));
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        // The border is painted when rollover is disabled on the arrow button, or while either
        // button is hovered. So with rollover enabled, the bevel appears only under the mouse.
        setBorderPainted(!downButton.isRolloverEnabled() || downButton.getModel().isRollover() ||
                         actionButton.getModel().isRollover());
    }
}
