/*
 * Single service-provider entry point that builds the concrete description elements behind the
 * static create methods of the UI interfaces. The implementation is looked up once, when this
 * interface is first initialized, and every create call goes through that one instance.
 */
package com.renlerex.smc.api.ui.internal;

import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.checking.EnumerationParameter;
import com.renlerex.smc.api.checking.RuleParameter;
import com.renlerex.smc.api.ui.BorderType;
import com.renlerex.smc.api.ui.UIContainerHorizontal;
import com.renlerex.smc.api.ui.UIContainerVertical;
import com.renlerex.smc.api.ui.UIImage;
import com.renlerex.smc.api.ui.UILabel;
import com.renlerex.smc.api.ui.UIRadioButtonPanel;
import com.renlerex.smc.api.ui.UIRadioButtonPanelHorizontal;
import com.renlerex.smc.api.ui.UIRadioButtonPanelVertical;
import com.renlerex.smc.api.ui.UIRuleParameter;

import java.net.URL;
import java.util.ServiceLoader;

/**
 * Provider-backed factory behind the static create methods of the UI components.
 */
@Internal
public interface UIComponentFactory {

    /**
     * Takes the first provider found; with none registered, next() throws NoSuchElementException
     * during class initialization, so no create method can work until a provider is on the class
     * path.
     */
    UIComponentFactory INSTANCE = ServiceLoader.load(UIComponentFactory.class).iterator().next();

    UIContainerVertical createUIContainerVertical();

    UIContainerVertical createUIContainerVertical(String title);

    UIContainerVertical createUIContainerVertical(String title, BorderType borderType);

    UIContainerHorizontal createUIContainerHorizontal();

    UIContainerHorizontal createUIContainerHorizontal(String title);

    UIContainerHorizontal createUIContainerHorizontal(String title, BorderType borderType);

    UIImage createUIImage(URL url);

    UILabel createUILabel(String text);

    UIRadioButtonPanel createUIRadioButtonPanel(EnumerationParameter parameter);

    UIRadioButtonPanelVertical createUIRadioButtonPanelVertical(EnumerationParameter parameter);

    UIRadioButtonPanelHorizontal createUIRadioButtonPanelHorizontal(EnumerationParameter parameter);

    UIRuleParameter createUIRuleParameter(RuleParameter<?> parameter);
}
