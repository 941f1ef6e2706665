/*
 * Container for a view's content. A CardLayout panel sits in the BorderLayout center and switches
 * between named cards such as MODEL and NO_MODEL. setPanel can put another component in the
 * center. The panel reports a zero minimum size, and null names fall back to the view's unique id.
 */
package com.renlerex.saf.core;

import com.renlerex.sae.ui.dnd.DropPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

@ExtensionInterface
public class ViewPanel extends DropPanel {
	/**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	private final IView view;
	public static final String MODEL_CARD = "MODEL";
	public static final String EMPTY_CARD = "NO_MODEL";
	/**
	 * Cards added with addCard live here, and showCard chooses among them by name.
	 */
	private final JComponent cardPanel = new JPanel(new CardLayout());
	private Component panel = cardPanel;
	private JPanel emptyPanel = null;
	private static final Dimension zeroSize = new Dimension(0, 0);

	public ViewPanel(final IView view) {
		super(new BorderLayout());
		this.view = view;
		setOpaque(view.isOpaqueView());
		cardPanel.setOpaque(view.isOpaqueView());
		// The card panel is placed in the center at construction, so showCard works before any
		// other panel is set.
		setPanel(cardPanel);
	}

	public void showCard(final String cardName) {
		((CardLayout) cardPanel.getLayout()).show(cardPanel, cardName);
	}

	public void addCard(final JComponent component, final String cardName) {
		cardPanel.add(component, cardName);
	}

	@Override
	public Dimension getMinimumSize() {
		// A zero minimum lets layouts shrink this view completely.
		return zeroSize;
	}

	public IView getView() {
		return view;
	}

	@Override
	public void setName(final String name) {
		if (name != null) {
			super.setName(name);
		} else {
			// A null name is replaced by the view's unique id, so the panel always has a name.
			super.setName(view.getUniqueId());
		}
	}

	public void setPanel(final Component component) {
		// Null is ignored, leaving the current panel in place.
		if (component != null) {
			component.setMinimumSize(zeroSize);
			add(component, BorderLayout.CENTER);
			panel = component;
		}
	}

	public Component getPanel() {
		return this.panel;
	}

	public final JPanel getEmptyPanel() {
		// Created lazily on first call through the overridable factory, then reused.
		if (emptyPanel == null) {
			emptyPanel = createEmptyPanel();
		}
		return emptyPanel;
	}

	protected JPanel createEmptyPanel() {
		return new JPanel();
	}
}
