/*
 * Reads and sets which checking nodes are chosen in the rulesets view.
 */
package com.renlerex.smc.api.ui.views.checking;

import com.renlerex.smc.api.checking.CheckingNode;
import com.renlerex.smc.api.ui.View;

import java.util.Set;

/**
 * The rulesets view of the application.
 */
public interface CheckingView extends View {

    Set<CheckingNode> getChosenNodes();

    void chooseNodes(Set<CheckingNode> nodes);
}
