package com.renlerex.saf.plugins.classificationplugin.actions;

import javax.swing.Action;

/**
 * The actions of the checking view's toolbar, in the order the view adds them.
 *
 * @param openRecommendedAction opens the recommended rule sets
 * @param saveAction saves the rule set
 * @param saveAsAction saves the rule set under another name
 * @param closeAction closes the rule set
 * @param checkModelAction checks the whole model
 * @param checkSelectedAction checks the selected components
 * @param writeReportAction writes the checking report
 */
public record CheckingViewActions(Action openRecommendedAction, Action saveAction, Action saveAsAction,
                                  Action closeAction, Action checkModelAction, Action checkSelectedAction,
                                  Action writeReportAction)
{
}
