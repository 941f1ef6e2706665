package com.renlerex.sae.greenox;

import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * 
 * A container JPanel containing tool buttons in a tool bar. The tool bar may be <code>null</code>,
 * in case no tools should be visible.
 * 
 * @see javax.swing.JPanel
 * @see ConstraintSettingsPanel
 * 
 */
public class ConstraintToolsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** returns tool bar or <code>null</code> if no tool bar is present */
	public JToolBar getToolBar() {
		// Always null here. Subclasses override this to supply a tool bar, and callers must treat
		// null as "no tools".
		return null;
	}
}
