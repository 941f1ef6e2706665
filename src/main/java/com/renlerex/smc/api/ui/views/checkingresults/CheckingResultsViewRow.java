/*
 * A results-table row that stands for a result category, a result, or one component of a result;
 * the create overloads pick the kind and delegate to the service-loaded entity factory. The
 * getters return Optionals, as not every row carries every part.
 */
package com.renlerex.smc.api.ui.views.checkingresults;

import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.internal.EntityFactory;

import java.util.Optional;

/**
 * A row of the checking results view: a result category, a result or a component of a result.
 */
public interface CheckingResultsViewRow {

    static CheckingResultsViewRow create(Result result) {
        return EntityFactory.INSTANCE.createCheckingResultsViewRow(result);
    }

    /**
     * A component row is created together with the result it belongs to.
     */
    static CheckingResultsViewRow create(Result result, Component component) {
        return EntityFactory.INSTANCE.createCheckingResultsViewRow(result, component);
    }

    static CheckingResultsViewRow create(ResultCategory resultCategory) {
        return EntityFactory.INSTANCE.createCheckingResultsViewRow(resultCategory);
    }

    Optional<Result> getResult();

    Optional<ResultCategory> getResultCategory();

    Optional<Component> getComponent();

    Optional<Slide> getSlide();
}
