/*
 * Draws a fixed 300 by 490 pixel plan of a door and the clear areas around it, and lets the user
 * switch each area's requirement on or off by clicking it. Eight rectangles with fixed pixel
 * bounds each pair with a private JCheckBox that is handed to the matching checkbox of the parent
 * RequirementDialog. A mouse release on the transparent overlay flips the dialog's checkbox and
 * copies its new state here, and any change to a local checkbox triggers a repaint. paintComponent
 * reads each area's depth, width, depth sum or distance from the dialog's requirement panels,
 * formats it with the unit setting's length format, and draws it with dimension arrows. Each paint
 * also resizes the side rectangles, so their heights show whether a side area is deeper or
 * shallower than the central one.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.ui;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AbstractRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.BehindDoorRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.DoorDistanceRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.FrontDoorRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.ui.DoorRuleRequirementCellEditor;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The panel listens to item changes on its own eight checkboxes and to mouse releases on the
 * overlay layer.
 */
@ExtensionInterface
public class DoorRuleVizualisationPanel
    extends JPanel
    implements ItemListener, MouseListener
{

	private static final long serialVersionUID = 1L;

	/**
	 * Supplies the linked checkboxes and the requirement panels whose requirements give every
	 * number drawn here. The constructor dereferences it at once, so it must not be null.
	 */
	private DoorRuleRequirementCellEditor.RequirementDialog parent;

	/**
	 * Index of the area painted yellow: 0 door swing, 1 opposing door, 2 front, 3 back, 4 hinge
	 * side front, 5 handle side back, 6 hinge side back, 7 handle side front. The default -1
	 * matches no branch, so nothing is highlighted.
	 */
	private int highlightedCheckBox = -1;

	/**
	 * Transparent overlay that receives the clicks. It is placed at the origin, so its event
	 * coordinates equal panel coordinates.
	 */
	private final JPanel clickListenerLayer;

	/**
	 * These checkboxes are never added as child components. drawCheckBox paints them by hand, so
	 * their selection state changes only through mouseReleased or through code that uses the
	 * getters.
	 */
	private final JCheckBox doorOpensCheckBox;
	private final JCheckBox opposingDoorCheckBox;
	private final JCheckBox frontOfDoorCheckBox;
	private final JCheckBox backOfDoorCheckBox;
	private final JCheckBox handleSideFrontCheckBox;
	private final JCheckBox hingeSideFrontCheckBox;
	private final JCheckBox handleSideBackCheckBox;
	private final JCheckBox hingeSideBackCheckBox;

	/**
	 * Bounds in panel pixels, used for both drawing and hit testing. The central column spans x
	 * 101 to 201, with the handle side to its left (x 21 to 101) and the hinge side to its right
	 * (x 201 to 281). paintComponent rewrites the heights of the four side rectangles, and the y
	 * of the two front ones, on every paint.
	 */
	Rectangle doorOpens;
	Rectangle opposingDoor;
	Rectangle backOfDoor;
	Rectangle frontOfDoor;
	Rectangle hingeSideFront;
	Rectangle handleSideFront;
	Rectangle hingeSideBack;
	Rectangle handleSideBack;

	/**
	 * The light blue fills a selected door swing, light grey fills any unselected area, and dark
	 * grey draws the walls.
	 */
	final Color lightBlue = new Color(201, 255, 255);
	final Color backgroundGrey = new Color(203, 203, 203);
	final Color lightGrey = new Color(223, 223, 223);
	final Color darkGrey = new Color(115, 115, 115);

	/**
	 * Fetched once in the constructor and used for every label drawn by this panel.
	 */
	LengthFormat lengthFormat;

	public DoorRuleVizualisationPanel(DoorRuleRequirementCellEditor.RequirementDialog parent)
	{
		super();
		this.parent = parent;
		lengthFormat = UnitSettingProxy.get().getLengthFormat();

		clickListenerLayer = new JPanel();
		// getSize is overridden, so this always sets 300 by 490, even before the panel has been
		// laid out.
		clickListenerLayer.setSize(getSize());
		clickListenerLayer.setLocation(0, 0);
		clickListenerLayer.setOpaque(false);
		clickListenerLayer.addMouseListener(this);

		// The opposing door occupies y 133 to 183, directly above the front area that starts at
		// 183.
		opposingDoor = new Rectangle();
		opposingDoor.setBounds(101, 133, 100, 50);

		doorOpens = new Rectangle();
		// y 306 to 337 is the wall band that the door leaf sits in, between the front area (ending
		// at 306) and the back area (starting at 337).
		doorOpens.setBounds(101, 306, 100, 31);

		frontOfDoor = new Rectangle();
		frontOfDoor.setBounds(101, 183, 100, 123);

		handleSideFront = new Rectangle();
		// The front side rectangles start with the same top and height as frontOfDoor, and
		// resizeUpperRectangles then adjusts them.
		handleSideFront.setBounds(21, 183, 80, 123);

		hingeSideFront = new Rectangle();
		hingeSideFront.setBounds(201, 183, 80, 123);

		backOfDoor = new Rectangle();
		backOfDoor.setBounds(101, 337, 100, 123);

		handleSideBack = new Rectangle();
		handleSideBack.setBounds(21, 337, 80, 123);

		hingeSideBack = new Rectangle();
		hingeSideBack.setBounds(201, 337, 80, 123);

		// The overlay is added before the layout is set to null. Once the layout is null, no
		// manager repositions it, so it keeps the bounds set above.
		add(clickListenerLayer);

		doorOpensCheckBox = new JCheckBox();
		doorOpensCheckBox.setOpaque(false);
		doorOpensCheckBox.addItemListener(this);
		// Each local checkbox is registered with this panel for item events and handed to the
		// dialog's matching checkbox through setLinkedCheckBox.
		parent.getDoorOpensCheckBox().setLinkedCheckBox(doorOpensCheckBox);

		opposingDoorCheckBox = new JCheckBox();
		opposingDoorCheckBox.setOpaque(false);
		opposingDoorCheckBox.addItemListener(this);
		parent.getOpposingDoorCheckBox().setLinkedCheckBox(opposingDoorCheckBox);

		frontOfDoorCheckBox = new JCheckBox();
		frontOfDoorCheckBox.setOpaque(false);
		frontOfDoorCheckBox.addItemListener(this);
		parent.getFrontOfDoorCheckBox().setLinkedCheckBox(frontOfDoorCheckBox);

		backOfDoorCheckBox = new JCheckBox();
		backOfDoorCheckBox.setOpaque(false);
		backOfDoorCheckBox.addItemListener(this);
		parent.getBackOfDoorCheckBox().setLinkedCheckBox(backOfDoorCheckBox);

		handleSideFrontCheckBox = new JCheckBox();
		handleSideFrontCheckBox.setOpaque(false);
		handleSideFrontCheckBox.addItemListener(this);
		parent.getHandleSideFrontCheckBox().setLinkedCheckBox(handleSideFrontCheckBox);

		hingeSideFrontCheckBox = new JCheckBox();
		hingeSideFrontCheckBox.setOpaque(false);
		hingeSideFrontCheckBox.addItemListener(this);
		parent.getHingeSideFrontCheckBox().setLinkedCheckBox(hingeSideFrontCheckBox);

		handleSideBackCheckBox = new JCheckBox();
		handleSideBackCheckBox.setOpaque(false);
		handleSideBackCheckBox.addItemListener(this);
		parent.getHandleSideBackCheckBox().setLinkedCheckBox(handleSideBackCheckBox);

		hingeSideBackCheckBox = new JCheckBox();
		hingeSideBackCheckBox.setOpaque(false);
		hingeSideBackCheckBox.addItemListener(this);
		parent.getHingeSideBackCheckBox().setLinkedCheckBox(hingeSideBackCheckBox);

		setBorder(BorderFactory.createLineBorder(Color.black));
		setBackground(Color.LIGHT_GRAY);
		// The null layout keeps the overlay at its manual location and size.
		setLayout(null);
	}

	/**
	 * Returns a fixed size whatever the real bounds are. paintComponent uses getWidth and
	 * getHeight for the wall bands, so those follow the actual bounds, while the rectangles stay
	 * at fixed pixels.
	 */
	@Override
	public Dimension getSize()
	{
		return new Dimension(300, 490);
	}

	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(300, 490);
	}

	@Override
	protected void paintComponent(Graphics g)
	{

		super.paintComponent(g);

		Graphics2D g2 = (Graphics2D) g;

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g2.setStroke(new BasicStroke(1.5f));
		g2.setColor(darkGrey);

		// At 300 by 490 these give lineHeight 490/15 = 32 with integer division, and thirdWidth
		// 100.
		int lineHeight = getHeight() / 15;
		int thirdWidth = getWidth() / 3;

		// Top wall band across the full width. Its middle third (x 100 to 200) is repainted in
		// background grey as the opening of the opposing door.
		g2.fillRect(0, 0, getWidth(), lineHeight);
		g2.setColor(backgroundGrey);
		g2.fillRect(thirdWidth, 0, thirdWidth, lineHeight);
		g2.setColor(Color.GRAY);
		g2.drawRect(thirdWidth, 0, thirdWidth, lineHeight - 1);
		g2.setColor(Color.GRAY);
		// The arc box starts at y 32-100 = -68 and is 200 pixels square, so the 180 to 270 degree
		// quarter is centred at (200,32). It sweeps from (100,32) to (200,132), and the line below
		// it is the open leaf at x 200.
		g2.drawArc(thirdWidth, lineHeight - thirdWidth, thirdWidth * 2, thirdWidth * 2, 180, 90);
		g2.drawLine(thirdWidth * 2, lineHeight, thirdWidth * 2, lineHeight + thirdWidth);
		// The y evaluates to 32+100+32+2+140 = 306, which equals doorOpens.y, so the lower wall
		// band lies behind the door rectangle.
		g2.fillRect(thirdWidth, lineHeight + thirdWidth + lineHeight + 2 + (int) (thirdWidth * 1.4),
			    thirdWidth, lineHeight);
		g2.setColor(darkGrey);
		g2.fillRect(0, lineHeight + thirdWidth + lineHeight + 2 + (int) (thirdWidth * 1.4), thirdWidth * 3,
			    lineHeight);

		// Unselected areas are filled light grey here. Selected ones pick yellow or white here,
		// and the following block fills them, so the fill colour depends on both the checkbox and
		// the highlight index.
		if (!opposingDoorCheckBox.isSelected()) {
			g2.setColor(lightGrey);
			g2.fill(opposingDoor);
		} else if (highlightedCheckBox == 1) {
			g.setColor(Color.YELLOW);
		} else {
			g2.setColor(Color.WHITE);
		}
		if (opposingDoorCheckBox.isSelected()) {
			g2.fill(opposingDoor);

			// The marker box is a copy stretched 20 pixels down, so the arrows run into the front
			// area. The front fill drawn next covers part of it, which is why it is drawn again
			// near the end.
			Rectangle handleIndicator = new Rectangle(opposingDoor);
			handleIndicator.height = handleIndicator.height + 20;

			drawHandleMarker(g2, handleIndicator);
		}

		g2.setColor(Color.GRAY);
		g2.draw(opposingDoor);

		if (!frontOfDoorCheckBox.isSelected()) {
			g2.setColor(lightGrey);
			g2.fill(frontOfDoor);
		} else if (highlightedCheckBox == 2) {
			g2.setColor(Color.YELLOW);
		} else {
			g2.setColor(Color.WHITE);
		}
		if (frontOfDoorCheckBox.isSelected()) {
			g2.fill(frontOfDoor);
		}
		g2.setColor(Color.GRAY);
		g2.draw(frontOfDoor);

		// The swing quarter (90 to 180 degrees) is centred at (201,306), the top right corner of
		// doorOpens, and its radius of 100 equals the door's width. Its outline is always drawn,
		// but the fill appears only when the door opening check is selected.
		if (doorOpensCheckBox.isSelected()) {
			if (highlightedCheckBox == 0) {
				g2.setColor(Color.YELLOW);
			} else {
				g2.setColor(lightBlue);
			}
			g2.fillArc(101, 206, 200, 200, 90, 90);
		}
		g2.setColor(Color.GRAY);
		g2.drawArc(101, 205, 200, 200, 90, 90);

		// Draw Door
		g2.setColor(Color.GRAY);
		if (doorOpensCheckBox.isSelected()) {
			if (highlightedCheckBox == 0) {
				g2.setColor(Color.YELLOW);
			} else {
				g2.setColor(lightBlue);
			}
			g2.fill(doorOpens);
		} else {
			g2.setColor(lightGrey);
			g2.fill(doorOpens);
		}

		g2.setColor(Color.GRAY);
		g2.draw(doorOpens);

		// drawHingeMarker ends by setting dark grey, so these labels use that colour. The labels
		// are placed at fixed offsets inside the rectangle: depth, width near the bottom, and the
		// depth sum prefixed with a capital sigma.
		if (frontOfDoorCheckBox.isSelected()) {
			drawHingeMarker(g2, frontOfDoor);
			g2.drawString(lengthFormat.format(getFrontOfDoorDepth()), frontOfDoor.x + 28, frontOfDoor.y + 50);
			g2.drawString(lengthFormat.format(getFrontOfDoorWidth()), frontOfDoor.x + 38,
				      frontOfDoor.y + frontOfDoor.height - 33);
			g2.drawString("\u03A3=" + lengthFormat.format(getFrontOfDoorDepthSum()), frontOfDoor.x + 30,
				      frontOfDoor.y + 110);
		}
		// The back area fills, outlines and labels itself in one branch. Its depth sum sits near
		// the top (y+22), whereas the front one sits near the bottom.
		if (backOfDoorCheckBox.isSelected()) {
			if (highlightedCheckBox == 3) {
				g2.setColor(Color.YELLOW);
			} else {
				g2.setColor(Color.WHITE);
			}
			g2.fill(backOfDoor);
			g2.setColor(Color.GRAY);
			g2.draw(backOfDoor);
			drawHingeMarker(g2, backOfDoor);
			g2.drawString(lengthFormat.format(getBackOfDoorDepth()), backOfDoor.x + 28, backOfDoor.y + 50);
			g2.drawString(lengthFormat.format(getBackOfDoorWidth()), backOfDoor.x + 38,
				      backOfDoor.y + backOfDoor.height - 33);
			g2.drawString("\u03A3=" + lengthFormat.format(getBackOfDoorDepthSum()), backOfDoor.x + 30,
				      backOfDoor.y + 22);
		} else {
			g2.setColor(lightGrey);
			g2.fill(backOfDoor);
			g2.setColor(Color.GRAY);
			g2.draw(backOfDoor);
		}

		// The side rectangles must be resized before they are filled below, because they are drawn
		// with their current bounds. mouseReleased hit tests against these same bounds, so clicks
		// follow the last paint.
		resizeUpperRectangles();
		resizeLowerRectangles();

		// Each side area is drawn the same way: white or yellow when selected, with dimension
		// markers and depth and width labels, otherwise plain light grey.
		if (handleSideFrontCheckBox.isSelected()) {
			if (highlightedCheckBox == 7) {
				g2.setColor(Color.YELLOW);
			} else {
				g2.setColor(Color.WHITE);
			}
			g2.fill(handleSideFront);
			g2.setColor(Color.GRAY);
			g2.draw(handleSideFront);
			drawHingeMarker(g2, handleSideFront);
			g2.drawString(lengthFormat.format(getHandleSideFrontDepth()), handleSideFront.x + 24,
				      handleSideFront.y + 30);
			g2.drawString(lengthFormat.format(getHandleSideFrontWidth()), handleSideFront.x + 24,
				      handleSideFront.y + handleSideFront.height - 33);
		} else {
			g2.setColor(lightGrey);
			g2.fill(handleSideFront);
			g2.setColor(Color.GRAY);
			g2.draw(handleSideFront);
		}

		if (hingeSideFrontCheckBox.isSelected()) {
			if (highlightedCheckBox == 4) {
				g2.setColor(Color.YELLOW);
			} else {
				g2.setColor(Color.WHITE);
			}
			g2.fill(hingeSideFront);
			g2.setColor(Color.GRAY);
			g2.draw(hingeSideFront);
			drawHingeMarker(g2, hingeSideFront);
			g2.drawString(lengthFormat.format(getHingeSideFrontDepth()), hingeSideFront.x + 24,
				      hingeSideFront.y + 30);
			g2.drawString(lengthFormat.format(getHingeSideFrontWidth()), hingeSideFront.x + 24,
				      hingeSideFront.y + hingeSideFront.height - 33);
		} else {
			g2.setColor(lightGrey);
			g2.fill(hingeSideFront);
			g2.setColor(Color.GRAY);
			g2.draw(hingeSideFront);
		}

		if (handleSideBackCheckBox.isSelected()) {
			if (highlightedCheckBox == 5) {
				g2.setColor(Color.YELLOW);
			} else {
				g2.setColor(Color.WHITE);
			}
			g2.fill(handleSideBack);
			g2.setColor(Color.GRAY);
			g2.draw(handleSideBack);
			drawHingeMarker(g2, handleSideBack);
			g2.drawString(lengthFormat.format(getHandleSideBackDepth()), handleSideBack.x + 24,
				      handleSideBack.y + 30);
			g2.drawString(lengthFormat.format(getHandleSideBackWidth()), handleSideBack.x + 24,
				      handleSideBack.y + handleSideBack.height - 33);
		} else {
			g2.setColor(lightGrey);
			g2.fill(handleSideBack);
			g2.setColor(Color.GRAY);
			g2.draw(handleSideBack);
		}

		if (hingeSideBackCheckBox.isSelected()) {
			if (highlightedCheckBox == 6) {
				g2.setColor(Color.YELLOW);
			} else {
				g2.setColor(Color.WHITE);
			}
			g2.fill(hingeSideBack);
			g2.setColor(Color.GRAY);
			g2.draw(hingeSideBack);
			drawHingeMarker(g2, hingeSideBack);
			g2.drawString(lengthFormat.format(getHingeSideBackDepth()), hingeSideBack.x + 24,
				      hingeSideBack.y + 30);
			g2.drawString(lengthFormat.format(getHingeSideBackWidth()), hingeSideBack.x + 24,
				      hingeSideBack.y + hingeSideBack.height - 33);
		} else {
			g2.setColor(lightGrey);
			g2.fill(hingeSideBack);
			g2.setColor(Color.GRAY);
			g2.draw(hingeSideBack);
		}

		// The opposing door's marker is drawn again, 22 pixels tall, after the front and side
		// areas are filled so it stays on top. Its distance label is right-aligned: for this
		// rectangle, x = 201 - 15 - the string's pixel width.
		if (opposingDoorCheckBox.isSelected()) {
			Rectangle handleIndicator = new Rectangle(opposingDoor);
			handleIndicator.height = handleIndicator.height + 22;

			drawHandleMarker(g2, handleIndicator);
			String distanceString = lengthFormat.format(getOpposingDoorDistance());
			g.drawString(distanceString,
				     opposingDoor.x + opposingDoor.width - 15 - g2.getFontMetrics().stringWidth(distanceString),
				     opposingDoor.y + 47);
		}

		// Checkboxes are painted last so they sit above every fill and label.
		drawCheckBox(g2, opposingDoorCheckBox, opposingDoor);
		drawCheckBox(g2, frontOfDoorCheckBox, frontOfDoor);
		drawCheckBox(g2, doorOpensCheckBox, doorOpens);
		drawCheckBox(g2, backOfDoorCheckBox, backOfDoor);
		drawCheckBox(g2, hingeSideFrontCheckBox, hingeSideFront);
		drawCheckBox(g2, handleSideFrontCheckBox, handleSideFront);
		drawCheckBox(g2, hingeSideBackCheckBox, hingeSideBack);
		drawCheckBox(g2, handleSideBackCheckBox, handleSideBack);
	}

	/**
	 * Translates so that a 20 by 20 box is centred in the rectangle. For frontOfDoor
	 * (101,183,100,123) the offset is (101+50-10, 183+61-10) = (141,234). The size must be set
	 * because the box is never laid out, and the reverse translate restores the origin for the
	 * next call.
	 */
	private void drawCheckBox(Graphics2D g2, JCheckBox checkBox, Rectangle baseRectangle)
	{
		g2.translate(baseRectangle.x + baseRectangle.width / 2 - 10, baseRectangle.y + baseRectangle.height / 2 - 10);
		checkBox.setSize(20, 20);
		checkBox.paint(g2);
		g2.translate(-(baseRectangle.x + baseRectangle.width / 2 - 10),
			     -(baseRectangle.y + baseRectangle.height / 2 - 10));
	}

	public int getHighlightedPanel()
	{
		return highlightedCheckBox;
	}

	/**
	 * Any index outside 0 to 7 leaves every area unhighlighted. The repaint shows the change at
	 * once.
	 */
	public void setHighlightedPanel(int panel)
	{
		highlightedCheckBox = panel;
		repaint();
	}

	/**
	 * The rectangles are tested in this order, and only the first one containing the point is
	 * toggled. The dialog's checkbox is flipped first and the local one copies its state, which
	 * fires itemStateChanged. Focus then moves to the dialog's checkbox, and the panel repaints
	 * even when the click hits no area.
	 */
	@Override
	public void mouseReleased(MouseEvent ev)
	{
		if (opposingDoor.contains(ev.getX(), ev.getY())) {
			parent.getOpposingDoorCheckBox().setSelected(!parent.getOpposingDoorCheckBox().isSelected());
			opposingDoorCheckBox.setSelected(parent.getOpposingDoorCheckBox().isSelected());
			parent.getOpposingDoorCheckBox().requestFocusInWindow();
		} else if (doorOpens.contains(ev.getX(), ev.getY())) {
			parent.getDoorOpensCheckBox().setSelected(!parent.getDoorOpensCheckBox().isSelected());
			doorOpensCheckBox.setSelected(parent.getDoorOpensCheckBox().isSelected());
			parent.getDoorOpensCheckBox().requestFocusInWindow();
		} else if (frontOfDoor.contains(ev.getX(), ev.getY())) {
			parent.getFrontOfDoorCheckBox().setSelected(!parent.getFrontOfDoorCheckBox().isSelected());
			frontOfDoorCheckBox.setSelected(parent.getFrontOfDoorCheckBox().isSelected());
			parent.getFrontOfDoorCheckBox().requestFocusInWindow();
		} else if (backOfDoor.contains(ev.getX(), ev.getY())) {
			parent.getBackOfDoorCheckBox().setSelected(!parent.getBackOfDoorCheckBox().isSelected());
			backOfDoorCheckBox.setSelected(parent.getBackOfDoorCheckBox().isSelected());
			parent.getBackOfDoorCheckBox().requestFocusInWindow();
		} else if (handleSideFront.contains(ev.getX(), ev.getY())) {
			parent.getHandleSideFrontCheckBox().setSelected(!parent.getHandleSideFrontCheckBox().isSelected());
			handleSideFrontCheckBox.setSelected(parent.getHandleSideFrontCheckBox().isSelected());
			parent.getHandleSideFrontCheckBox().requestFocusInWindow();
		} else if (hingeSideFront.contains(ev.getX(), ev.getY())) {
			parent.getHingeSideFrontCheckBox().setSelected(!parent.getHingeSideFrontCheckBox().isSelected());
			hingeSideFrontCheckBox.setSelected(parent.getHingeSideFrontCheckBox().isSelected());
			parent.getHingeSideFrontCheckBox().requestFocusInWindow();
		} else if (handleSideBack.contains(ev.getX(), ev.getY())) {
			parent.getHandleSideBackCheckBox().setSelected(!parent.getHandleSideBackCheckBox().isSelected());
			handleSideBackCheckBox.setSelected(parent.getHandleSideBackCheckBox().isSelected());
			parent.getHandleSideBackCheckBox().requestFocusInWindow();
		} else if (hingeSideBack.contains(ev.getX(), ev.getY())) {
			parent.getHingeSideBackCheckBox().setSelected(!parent.getHingeSideBackCheckBox().isSelected());
			hingeSideBackCheckBox.setSelected(parent.getHingeSideBackCheckBox().isSelected());
			parent.getHingeSideBackCheckBox().requestFocusInWindow();
		}
		repaint();
	}

	/**
	 * Only releases toggle areas; the other MouseListener callbacks do nothing.
	 */
	@Override
	public void mouseClicked(MouseEvent ev)
	{

	}

	@Override
	public void mousePressed(MouseEvent ev)
	{

	}

	@Override
	public void mouseEntered(MouseEvent ev)
	{

	}

	@Override
	public void mouseExited(MouseEvent ev)
	{

	}

	/**
	 * These return the locally painted checkboxes, not the dialog's ones.
	 */
	public JCheckBox getDoorOpensCheckBox()
	{
		return doorOpensCheckBox;
	}

	public JCheckBox getOpposingDoorCheckBox()
	{
		return opposingDoorCheckBox;
	}

	public JCheckBox getFrontOfDoorCheckBox()
	{
		return frontOfDoorCheckBox;
	}

	public JCheckBox getBackOfDoorCheckBox()
	{
		return backOfDoorCheckBox;
	}

	public JCheckBox getHandleSideFrontCheckBox()
	{
		return handleSideFrontCheckBox;
	}

	public JCheckBox getHingeSideFrontCheckBox()
	{
		return hingeSideFrontCheckBox;
	}

	public JCheckBox getHandleSideBackCheckBox()
	{
		return handleSideBackCheckBox;
	}

	public JCheckBox getHingeSideBackCheckBox()
	{
		return hingeSideBackCheckBox;
	}

	/**
	 * Fires for any selection change of the eight local checkboxes, whether it comes from a click
	 * or from outside, so the plan always matches their state.
	 */
	@Override
	public void itemStateChanged(ItemEvent event)
	{
		repaint();
	}


	/**
	 * Each front side rectangle starts from frontOfDoor's height, 10 pixels taller if its depth is
	 * greater and 10 shorter if smaller, with y moved by the same amount so the bottom stays at
	 * 306. For example, with front depth 1.5 and handle depth 1.2, height becomes 113 and y 193.
	 * Doubles are compared exactly, so any difference at all counts.
	 */
	public void resizeUpperRectangles()
	{
		if (getHandleSideFrontDepth() != getFrontOfDoorDepth()) {
			int multiplier = 10;
			if (getHandleSideFrontDepth() < getFrontOfDoorDepth()) {
				multiplier = multiplier * -1;
			}

			handleSideFront.height = frontOfDoor.height + multiplier;
			handleSideFront.y = frontOfDoor.y - multiplier;

		} else {
			handleSideFront.height = frontOfDoor.height;
			handleSideFront.y = frontOfDoor.y;
		}

		if (getHingeSideFrontDepth() != getFrontOfDoorDepth()) {
			int multiplier = 10;
			if (getHingeSideFrontDepth() < getFrontOfDoorDepth()) {
				multiplier = multiplier * -1;
			}

			hingeSideFront.height = frontOfDoor.height + multiplier;
			hingeSideFront.y = frontOfDoor.y - multiplier;
		} else {
			hingeSideFront.height = frontOfDoor.height;
			hingeSideFront.y = frontOfDoor.y;
		}

		// When both sides differ from the front depth in the same direction, the more extreme side
		// moves a further 10 pixels. With front 1.5, hinge 1.8 and handle 1.6, hinge ends at
		// height 143 with y 163, and handle at 133 with y 173. If one side is deeper and the other
		// shallower, neither branch runs.
		if (getHingeSideFrontDepth() != getHandleSideFrontDepth()) {
			int multiplier = 10;
			if (getHingeSideFrontDepth() < getFrontOfDoorDepth()
				&& getHandleSideFrontDepth() < getFrontOfDoorDepth()) {
				multiplier = multiplier * -1;
				if (getHingeSideFrontDepth() < getHandleSideFrontDepth()) {
					hingeSideFront.height = hingeSideFront.height + multiplier;
					hingeSideFront.y = hingeSideFront.y - multiplier;
				} else {
					handleSideFront.height = handleSideFront.height + multiplier;
					handleSideFront.y = handleSideFront.y - multiplier;
				}
			}
			if (getHingeSideFrontDepth() > getFrontOfDoorDepth()
				&& getHandleSideFrontDepth() > getFrontOfDoorDepth()) {
				if (getHingeSideFrontDepth() > getHandleSideFrontDepth()) {
					hingeSideFront.height = hingeSideFront.height + multiplier;
					hingeSideFront.y = hingeSideFront.y - multiplier;
				} else {
					handleSideFront.height = handleSideFront.height + multiplier;
					handleSideFront.y = handleSideFront.y - multiplier;
				}
			}
		}
	}

	/**
	 * Same rules as the front, but only heights change. The y stays at 337, so the back side
	 * rectangles grow or shrink downward from the wall. With back depth 1.5 and hinge depth 2.0,
	 * the hinge rectangle becomes 133 tall.
	 */
	public void resizeLowerRectangles()
	{
		if (getHandleSideBackDepth() != getBackOfDoorDepth()) {
			int multiplier = 10;
			if (getHandleSideBackDepth() < getBackOfDoorDepth()) {
				multiplier = multiplier * -1;
			}

			handleSideBack.height = backOfDoor.height + multiplier;

		} else {
			handleSideBack.height = backOfDoor.height;
		}

		if (getHingeSideBackDepth() != getBackOfDoorDepth()) {
			int multiplier = 10;
			if (getHingeSideBackDepth() < getBackOfDoorDepth()) {
				multiplier = multiplier * -1;
			}

			hingeSideBack.height = backOfDoor.height + multiplier;
		} else {
			hingeSideBack.height = backOfDoor.height;
		}

		if (getHingeSideBackDepth() != getHandleSideBackDepth()) {
			int multiplier = 10;
			if (getHingeSideBackDepth() < getBackOfDoorDepth()
				&& getHandleSideBackDepth() < getBackOfDoorDepth()) {
				multiplier = multiplier * -1;
				if (getHingeSideBackDepth() < getHandleSideBackDepth()) {
					hingeSideBack.height = hingeSideBack.height + multiplier;
				} else {
					handleSideBack.height = handleSideBack.height + multiplier;
				}
			}
			if (getHingeSideBackDepth() > getBackOfDoorDepth()
				&& getHandleSideBackDepth() > getBackOfDoorDepth()) {
				if (getHingeSideBackDepth() > getHandleSideBackDepth()) {
					hingeSideBack.height = hingeSideBack.height + multiplier;
				} else {
					handleSideBack.height = handleSideBack.height + multiplier;
				}
			}
		}
	}

	private void drawHingeMarker(Graphics g, Rectangle panelBorder)
	{
		g.setColor(Color.BLACK);
		int markerSize = 10;
		int markerBorder = 10;

		g.drawLine(panelBorder.x + panelBorder.width / 4, panelBorder.y, panelBorder.x + panelBorder.width / 4,
			   panelBorder.y + panelBorder.height);
		g.drawLine(panelBorder.x, panelBorder.y + panelBorder.height - markerBorder * 3,
			   panelBorder.x + panelBorder.width, panelBorder.y + panelBorder.height - markerBorder * 3);
		g.drawLine(panelBorder.x + panelBorder.width / 4 - 10, panelBorder.y,
			   panelBorder.x + panelBorder.width / 4 + 10, panelBorder.y);
		g.drawLine(panelBorder.x + panelBorder.width / 4, panelBorder.y, panelBorder.x + panelBorder.width / 4 + 5,
			   panelBorder.y + 10);
		g.drawLine(panelBorder.x + panelBorder.width / 4, panelBorder.y, panelBorder.x + panelBorder.width / 4 - 5,
			   panelBorder.y + 10);
		g.drawLine(panelBorder.x + panelBorder.width / 4 - 10, panelBorder.y + panelBorder.height,
			   panelBorder.x + panelBorder.width / 4 + 10, panelBorder.y + panelBorder.height);
		g.drawLine(panelBorder.x + panelBorder.width / 4, panelBorder.y + panelBorder.height,
			   panelBorder.x + panelBorder.width / 4 + 5, panelBorder.y + panelBorder.height - 10);
		g.drawLine(panelBorder.x + panelBorder.width / 4, panelBorder.y + panelBorder.height,
			   panelBorder.x + panelBorder.width / 4 - 5, panelBorder.y + panelBorder.height - 10);

		g.setColor(Color.BLACK);
		// left side
		g.drawLine(panelBorder.x, panelBorder.y + panelBorder.height - markerBorder * 3, panelBorder.x + markerBorder,
			   panelBorder.y + panelBorder.height - markerBorder * 3 - markerBorder / 2);
		g.drawLine(panelBorder.x, panelBorder.y + panelBorder.height - markerBorder * 3, panelBorder.x + markerBorder,
			   panelBorder.y + panelBorder.height - markerBorder * 3 + markerBorder / 2);
		g.drawLine(panelBorder.x, panelBorder.y + panelBorder.height - markerBorder * 3 - markerBorder * 1,
			   panelBorder.x, panelBorder.y + panelBorder.height - markerBorder * 3 + markerBorder);

		// right side
		g.drawLine(panelBorder.x + panelBorder.width, panelBorder.y + panelBorder.height - markerBorder * 3,
			   panelBorder.x + panelBorder.width - markerBorder,
			   panelBorder.y + panelBorder.height - markerBorder * 3 - markerBorder / 2);
		g.drawLine(panelBorder.x + panelBorder.width, panelBorder.y + panelBorder.height - markerBorder * 3,
			   panelBorder.x + panelBorder.width - markerBorder,
			   panelBorder.y + panelBorder.height - markerBorder * 3 + markerBorder / 2);
		g.drawLine(panelBorder.x + panelBorder.width,
			   panelBorder.y + panelBorder.height - markerBorder * 3 - markerBorder * 1, panelBorder.x
				+ panelBorder.width, panelBorder.y + panelBorder.height - markerBorder * 3 + markerBorder);

		g.setColor(Color.DARK_GRAY);
	}

	/**
	 * Draws only a vertical line at seven eighths of the width, with end ticks and arrowheads. For
	 * the opposing door that is x 101+700/8 = 188. It leaves the colour black, which the distance
	 * label then uses.
	 */
	private void drawHandleMarker(Graphics g, Rectangle panelBorder)
	{
		g.setColor(Color.BLACK);
		int markerSize = 10;
		int markerBorder = 10;

		g.drawLine(panelBorder.x + panelBorder.width * 7 / 8, panelBorder.y, panelBorder.x + panelBorder.width * 7 / 8,
			   panelBorder.y + panelBorder.height);
		g.drawLine(panelBorder.x + panelBorder.width * 7 / 8 - 10, panelBorder.y,
			   panelBorder.x + panelBorder.width * 7 / 8 + 10, panelBorder.y);
		g.drawLine(panelBorder.x + panelBorder.width * 7 / 8, panelBorder.y,
			   panelBorder.x + panelBorder.width * 7 / 8 + 5, panelBorder.y + 10);
		g.drawLine(panelBorder.x + panelBorder.width * 7 / 8, panelBorder.y,
			   panelBorder.x + panelBorder.width * 7 / 8 - 5, panelBorder.y + 10);
		g.drawLine(panelBorder.x + panelBorder.width * 7 / 8 - 10, panelBorder.y + panelBorder.height,
			   panelBorder.x + panelBorder.width * 7 / 8 + 10, panelBorder.y + panelBorder.height);
		g.drawLine(panelBorder.x + panelBorder.width * 7 / 8, panelBorder.y + panelBorder.height,
			   panelBorder.x + panelBorder.width * 7 / 8 + 5, panelBorder.y + panelBorder.height - 10);
		g.drawLine(panelBorder.x + panelBorder.width * 7 / 8, panelBorder.y + panelBorder.height,
			   panelBorder.x + panelBorder.width * 7 / 8 - 5, panelBorder.y + panelBorder.height - 10);

		g.setColor(Color.BLACK);
	}

	/**
	 * These getters read the dialog's requirement on every call, so each paint shows current
	 * values. A panel holding a requirement that is not an AbstractRectangleRequirement makes the
	 * cast throw ClassCastException during painting.
	 */
	double getFrontOfDoorDepth()
	{
		return ((AbstractRectangleRequirement) parent.getFrontOfDoorPanel().getRequirement()).getDepth();
	}
	
	double getHingeSideFrontDepth()
	{
		return ((AbstractRectangleRequirement) parent.getHingeSideFrontPanel().getRequirement()).getDepth();
	}
	
	double getHandleSideFrontDepth()
	{
		return ((AbstractRectangleRequirement) parent.getHandleSideFrontPanel().getRequirement()).getDepth();
	}
	
	double getBackOfDoorDepth()
	{
		return ((AbstractRectangleRequirement) parent.getBackOfDoorPanel().getRequirement()).getDepth();
	}
	
	double getHingeSideBackDepth()
	{
		return ((AbstractRectangleRequirement) parent.getHingeSideBackPanel().getRequirement()).getDepth();
	}
	
	double getHandleSideBackDepth()
	{
		return ((AbstractRectangleRequirement) parent.getHandleSideBackPanel().getRequirement()).getDepth();
	}
	
	double getFrontOfDoorWidth()
	{
		return ((AbstractRectangleRequirement) parent.getFrontOfDoorPanel().getRequirement()).getWidth();
	}
	
	double getHingeSideFrontWidth()
	{
		return ((AbstractRectangleRequirement) parent.getHingeSideFrontPanel().getRequirement()).getWidth();
	}
	
	double getHandleSideFrontWidth()
	{
		return ((AbstractRectangleRequirement) parent.getHandleSideFrontPanel().getRequirement()).getWidth();
	}
	
	double getBackOfDoorWidth()
	{
		return ((AbstractRectangleRequirement) parent.getBackOfDoorPanel().getRequirement()).getWidth();
	}
	
	double getHingeSideBackWidth()
	{
		return ((AbstractRectangleRequirement) parent.getHingeSideBackPanel().getRequirement()).getWidth();
	}
	
	double getHandleSideBackWidth()
	{
		return ((AbstractRectangleRequirement) parent.getHandleSideBackPanel().getRequirement()).getWidth();
	}
	
	/**
	 * Depth sums need the specific front and behind requirement types, not just the rectangle base
	 * type.
	 */
	double getFrontOfDoorDepthSum()
	{
		return ((FrontDoorRectangleRequirement) parent.getFrontOfDoorPanel().getRequirement()).getDepthSum();
	}
	
	double getBackOfDoorDepthSum()
	{
		return ((BehindDoorRectangleRequirement) parent.getBackOfDoorPanel().getRequirement()).getDepthSum();
	}
	
	/**
	 * The opposing door label requires this panel's requirement to be a DoorDistanceRequirement.
	 */
	double getOpposingDoorDistance()
	{
		return ((DoorDistanceRequirement) parent.getOpposingDoorPanel().getRequirement()).getDistance();
	}
}
