/*
 * Uses reflection on the Apple eawt Application to disable sudden termination and to set a quit
 * strategy, so the platform classes are needed only at run time. Any failure, including their
 * absence on other systems, is printed and ignored.
 */
package com.renlerex.saf.core.mac;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Customizes the application to fit on Mac.
 */
@ExtensionInterface
public final class MacApplication
{
    private MacApplication()
    {
    }
    
    public static void init()
    {
        try
        {
            Class<?> appClass = Class.forName("com.apple.eawt.Application");
            Class<?> strategyClass = Class.forName("com.apple.eawt.QuitStrategy");
            
            Object[] strategies = strategyClass.getEnumConstants();
            
            // The static factory gets the shared application instance. Its methods are then looked
            // up on the runtime class of that instance.
            Object macAppInstance = appClass.getMethod("getApplication").invoke(null, (Object[]) null);
            Class<?> macAppClass = macAppInstance.getClass();
            macAppClass.getMethod("disableSuddenTermination").invoke(macAppInstance, (Object[]) null);
            // Passes the second constant in declaration order of the QuitStrategy enum.
            macAppClass.getMethod("setQuitStrategy", strategyClass).invoke(macAppInstance, strategies[1]);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
}
