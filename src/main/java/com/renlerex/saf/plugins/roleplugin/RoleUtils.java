package com.renlerex.saf.plugins.roleplugin;

import com.renlerex.resource.Resource;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.Perspective;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;

/**
 * Utilities for RolePlugin.
 */
@ExtensionInterface
public class RoleUtils
{
    /**
     * Open layout.
     * @param resource Resource layout to open
     * @param logger Logger of invoking class
     * @return true, if the layout was opened
     */
    public static boolean openLayoutResource(Resource resource, Logger logger)
    {
        Perspective perspective = Application.getApplication().getPerspective();
        boolean ok = false;
        try {
            // A null stream is treated as a failure, and the method returns false.
            InputStream in = resource.getInputStream();
            if (in != null) {
                ok = perspective.openLayout(in);
                in.close();
            }
        }
        catch (IOException e) {
            // An I/O failure is logged at info level only and reported as false. It is not
            // rethrown.
            logger.info("Layoutset ' {} ' cannot be opened.\n {}", resource, e.getMessage());
        }
        return ok;
    }
}
