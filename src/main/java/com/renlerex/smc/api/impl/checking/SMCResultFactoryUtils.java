/*
 * Hands result factories and their submitters to the API layer. Factories for Constraint objects
 * are cached per constraint in a concurrent map, so repeated requests return the same factory; any
 * other object gets a new factory without a constraint.
 */
package com.renlerex.smc.api.impl.checking;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.internal.ResultFactoryUtils;
import com.renlerex.smc.api.model.Component;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/**
 * Implementation of the ResultFactoryUtils API.
 *
 */
public class SMCResultFactoryUtils implements ResultFactoryUtils
{

    private final Map<Object, SMCResultFactory> factories =  new ConcurrentHashMap<>();

    @Override
    public ResultFactory createResultFactory(Object object)
    {
        if (object instanceof Constraint)
        {
            // putIfAbsent followed by get returns the one cached instance even when two threads
            // race, though a spare factory may be built and discarded.
            factories.putIfAbsent(object, new SMCResultFactory((Constraint) object));
            return factories.get(object);
        }
        else
        {
            return new SMCResultFactory(null);
        }
    }

    @Override
    public BiConsumer<Result, Collection<? extends Component>> retrieveResultSubmitter(ResultFactory resultFactory)
    {
        // Only this package's factory type exposes a submitter; any other ResultFactory throws
        // InternalError.
        if (resultFactory instanceof SMCResultFactory)
        {
            return ((SMCResultFactory) resultFactory).getResultSubmitter();
        }
        throw new InternalError(
            "SMCResultFactoryUtils: The parameter is not the correct implementation class. Did you call an internal method?");
    }
}
