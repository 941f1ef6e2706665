/*
 * Wraps a rule parameter as a dialog element so the application draws its editor; create hands the
 * parameter to the service-loaded factory.
 */
package com.renlerex.smc.api.ui;

import com.renlerex.smc.api.checking.RuleParameter;
import com.renlerex.smc.api.ui.internal.UIComponentFactory;

/**
 * Shows the editor of a {@link RuleParameter}.
 */
public interface UIRuleParameter extends UIComponent {

    RuleParameter<?> getRuleParameter();

    static UIRuleParameter create(RuleParameter<?> parameter) {
        return UIComponentFactory.INSTANCE.createUIRuleParameter(parameter);
    }
}
