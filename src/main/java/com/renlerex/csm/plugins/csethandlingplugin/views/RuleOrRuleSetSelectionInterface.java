package com.renlerex.csm.plugins.csethandlingplugin.views;

import com.renlerex.csm.plugins.csethandlingplugin.ui.CSETHandlingTree;
import com.renlerex.sae.greenox.ConstraintControlInterface;

/**
 * Implemented by views presenting rules in a tree.
 */
public interface RuleOrRuleSetSelectionInterface {
     
	    /**
	     * Selects and scrolls to specified constraint.
	     */
	    public void selectAndScrollTo(ConstraintControlInterface cci);

		/**
		 * The tree this view shows. Callers use it for selection and scrolling.
		 */
		public CSETHandlingTree getTree();
		
}
