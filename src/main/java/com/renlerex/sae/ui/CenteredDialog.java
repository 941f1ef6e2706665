package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * JDialog that is centered in the owner's container.
 * 
 */
@ExtensionInterface
public class CenteredDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public CenteredDialog() {
		super();
	}

	public CenteredDialog(Dialog owner) {
		super(owner, false);
	}

	public CenteredDialog(Dialog owner, boolean modal) {
		super(owner, null, modal);
	}

	public CenteredDialog(Dialog owner, String title) {
		super(owner, title, false);
	}

	public CenteredDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public CenteredDialog(Frame owner) {
		super(owner, false);
	}

	public CenteredDialog(Frame owner, boolean modal) {
		super(owner, null, modal);
	}

	public CenteredDialog(Frame owner, String title) {
		super(owner, title, false);
	}

	public CenteredDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/**
	 * Positions the dialog to the center of its container.
	 * 
	 * @param c Component relative to which the dialog should be shown
	 */
	@Override
	public void setLocationRelativeTo(Component c) {
		// A null component falls back to the JDialog default placement, which centers on the
		// screen.
		if (c == null) {
			super.setLocationRelativeTo(c);
			return;
		}

		// Positioning also makes the component visible and gives it focus.
		c.setVisible(true);
		if (!c.hasFocus()) {
			c.requestFocus();
		}

		Dimension myDd = getSize();
		Dimension ownerDd = c.getSize();
		// This is true only when the owner is strictly larger in both dimensions. For example, an
		// 800x600 owner with a 400x600 dialog gives false.
		boolean center;

		/*
		 * Determine if the owner is both wider and taller than this window. If it is not, this
		 * window will be horizontally or vertically (or both) out of bounds of the owner's window
		 * if centered. If it is, we can center safely.
		 */
		if (ownerDd.width > myDd.width) {
			/*
			 * Owner has larger width, now compare their heights.
			 */
			if (ownerDd.height > myDd.height) {
				/*
				 * Owner has larger height and width. Center safe.
				 */
				center = true;
			} else {
				/*
				 * Owner has larger width, but out of bounds on height.
				 */
				center = false;
			}
		} else {
			/*
			 * Owner is not wider, out of bounds on horizontal.
			 */
			if (ownerDd.height > myDd.height) {
				/*
				 * Owner has larger height, however, out of bounds on horizontal.
				 */
				center = false;
			} else {
				/*
				 * Owner is not larger in either dimension, out of bounds on both edges.
				 */
				center = false;
			}
		}

		// Both branches center in c, and c must be a Container or the cast throws
		// ClassCastException.
		if (c == null || !(c instanceof Container) || !center) {
			Ui.centerInContainer(this, (Container) c);
		} else {
			Ui.centerInContainer(this, (Container) c);
		}
	}
}
