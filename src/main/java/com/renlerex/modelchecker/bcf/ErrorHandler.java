/*
 * Keeps every throwable passed to handleThrowable in a shared static Vector and logs it at error
 * level. getErrors hands out a snapshot copy, and clearErrors empties the shared list.
 */
package com.renlerex.modelchecker.bcf;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ErrorHandler 
{    
    private final static Logger logger = LoggerFactory.getLogger(ErrorHandler.class);
    private final static Vector<Throwable> errors = new Vector<Throwable>();

    public static void handleThrowable(Throwable e)
    {    
        errors.add(e);
        logger.error("{}", e.getMessage(), e);
    }
    
    public static void clearErrors() 
    {
        errors.clear();
    }

    public static List<Throwable> getErrors() 
    {
        // A copy, so callers cannot change the shared list.
        return new ArrayList<Throwable>(errors);
    }   
}
