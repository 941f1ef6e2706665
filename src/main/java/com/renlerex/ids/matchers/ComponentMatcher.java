/*
 * Common base for matchers that judge a single component and return a result with explanations.
 */
package com.renlerex.ids.matchers;

import com.renlerex.smc.api.model.Component;

abstract class ComponentMatcher extends Matcher {
    abstract ResultAndExplanations matches(Component component);
}
