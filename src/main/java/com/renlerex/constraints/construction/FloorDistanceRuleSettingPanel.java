/*
 * Settings panel for FloorDistanceRule that, after each editability change, has the rule recompute
 * which distance fields are enabled, so dependents follow their toggles' state.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;

class FloorDistanceRuleSettingPanel extends DefaultConstraintSettingsPanel
{

	private static final long serialVersionUID = 1L;


	public FloorDistanceRuleSettingPanel(Constraint constraint)
    {
        super(constraint);
    }
    
    @Override
    public void setEditable(boolean editable)
    {
        super.setEditable(editable);
        ((FloorDistanceRule) constraint).updateEnabledStates();
    }
}
