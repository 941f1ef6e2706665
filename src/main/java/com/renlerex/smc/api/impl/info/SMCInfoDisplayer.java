/*
 * Shows a component's details by passing it to the ComponentViewerPlugin singleton, but only when
 * the component is an IObject.
 */
package com.renlerex.smc.api.impl.info;

import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.smc.api.info.InfoDisplayer;
import com.renlerex.smc.api.model.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SMCInfoDisplayer implements InfoDisplayer
{
    private static final Logger logger = LoggerFactory.getLogger( SMCInfoDisplayer.class );

    @Override
    public void showInfo( Component entity )
    {
        // Any other entity, including null, only logs an error; the caller gets no exception and
        // no sign that nothing was shown.
        if( entity instanceof IObject ) {
            IObject object = (IObject) entity;
            ComponentViewerPlugin.getInstance().viewComponent( object );
        } else {
            logger.error( "Showing entity info failed. Entity not instanceof com.renlerex.sai.pmi.IObject." );
        }
    }
}
