/*
 * Deserializes objects while resolving every class through Application's class loader instead of
 * the default lookup. Before a class is resolved, readClassDescriptor maps stream class names
 * listed in Application's rename map to local class names and substitutes the local class's
 * descriptor.
 */
package com.renlerex.sae.redox;

import com.renlerex.saf.core.Application;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * ObjectInputStream, which always uses the application class loader
 * <p>
 * This way it is guaranteed that object are reloaded and not broken because of changed classes.
 */
@ExtensionInterface
public class SAEObjectInputStream extends ObjectInputStream
{

    public SAEObjectInputStream( InputStream in ) throws IOException
    {
        super( in );
    }

    @Override
    protected Class resolveClass( ObjectStreamClass desc ) throws ClassNotFoundException
    {
        // initialize is false, so static initializers are not run by this lookup.
        return Class.forName( desc.getName(), false, Application.getClassLoader() );
    }


    /**
     * Read class descriptor as usual but if it has a known renaming return a new ObjectStreamClass based on local version.
     *
     * @see Application#getClassRenameMap()
     */
    @Override
    protected ObjectStreamClass readClassDescriptor()
            throws IOException, ClassNotFoundException
    {
        ObjectStreamClass osc = super.readClassDescriptor();
        String className = osc.getName();
        // Names absent from the rename map keep the descriptor read from the stream.
        String localClassName = (String) Application.getClassRenameMap().get( className );
        if ( localClassName == null ) {
            return osc;
        }
        // lookup returns null for a class that is not serializable, and that case is reported as
        // NotSerializableException naming the local class.
        osc = ObjectStreamClass.lookup( Class.forName( localClassName, false, Application.getClassLoader() ) );
        if ( osc == null ) {
            throw new NotSerializableException( localClassName );
        }
        return osc;
    }

}
