/*
 * A resource backed by a remote provider that can upload a file, refresh from the server, and copy
 * itself under a new name and folder. The default methods only act when the implementing object is
 * also a Resource. uploadUsingTempFile gets a temp file from createTempFile, has the SaveMethod
 * write into it, uploads it, and then records the resource as recent.
 */
package com.renlerex.saf.core.ui.resourceprovider;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.saf.core.resource.RecentResource;

import java.io.File;
import java.util.Optional;

public interface RemoteResource<R extends Resource>
{
    void upload( File file );

    void updateFromServer();
    long getUncompressedSize();

    default boolean isSupported()
    {
        // Supported only when the native integrations license requirement is satisfied.
        return LicenseRequirement.INTEGRATIONS_NATIVE.isSatisfied();
    }

    default void uploadUsingTempFile( SaveMethod saveMethod )
    {
        createTempFile().ifPresent( tempFile ->
        {
            if ( this instanceof Resource )
            {
                Resource self = (Resource) this;
                saveMethod.save( tempFile );
                upload( tempFile );
                RecentResource.addRecentResources( self.getType(), 0, self );
            }
        });
    }

    interface SaveMethod
    {
        void save( File file );
    }

    default Optional<File> createTempFile()
    {
        try
        {
            if ( this instanceof Resource )
            {
                Resource resource = (Resource) this;
                String prefix = resource.getResourceProviderName();
                String name = resource.getName();
                // The provider name is the prefix and the resource name is the suffix.
                // File.createTempFile rejects prefixes shorter than three characters. The file is
                // deleted when the JVM exits.
                File file = File.createTempFile( prefix, name );
                file.deleteOnExit();
                return Optional.of( file );
            }
            return Optional.empty();
        }
        catch ( Throwable e )
        {
            // Rethrows the original exception, including checked ones such as IOException, without
            // declaring it. The RuntimeException return type only lets the caller write throw.
            throw sneakyThrow( e );
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow( final Throwable throwable ) throws T
    {
        throw (T) throwable;
    }

    String getItemId();

    String getFolderId();

    /**
     * Returns a copy of itself with the specified resource name and folder id.
     *
     * @param resourceName
     *            the new name for the new resource object.
     * @param resourceProviderFolderId
     *            the new folder id for the new resource object.
     * @return a copy of the resource.
     */
    R copyWithName( String resourceName, String resourceProviderFolderId );
}
