/*
 * Resource provider that turns a generic resource into a TrimbleConnectResource by decoding its
 * product id, and that ties connection checks to the plugin singleton's authentication. parse does
 * the decoding: it splits the id on "##" into six fields and copies name, location and type from
 * the input resource. exists defers to the resource itself, while isConnected and connect both
 * read TrimbleConnectPlugin.getInstance(). The provider lists no resources of its own.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TrimbleConnectResourceProvider extends ResourceProvider
{
  private static final Logger logger =
      LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  public static final String RESOURCE_PROVIDER_NAME = "TrimbleConnect";

  public TrimbleConnectResourceProvider()
  {
    super(RESOURCE_PROVIDER_NAME);
  }

  @Override
  public InputStream getInputStream(Resource resource)
  {
    return resource.getInputStream();
  }

  @Override
  public List<Resource> getResources()
  {
    return Collections.emptyList();
  }

  @Override
  public boolean exists(Resource resource)
  {
    // Any resource that is not a TrimbleConnectResource counts as missing, so a resource that
    // parse returned unchanged yields false.
    return resource instanceof TrimbleConnectResource fileResource && fileResource.exists();
  }

  @Override
  public boolean isProtected(Resource resource)
  {
    return false;
  }

  @Override
  public String getProductId()
  {
    return null;
  }

  @Override
  @SuppressFBWarnings("BL_BURYING_LOGIC")
  public Resource parse(Resource resource, String productId)
  {
    // A null or blank id skips decoding and returns the input unchanged without logging.
    if (productId != null && !productId.isBlank()) {
      // String.split drops trailing empty strings, so "a##b##c##d##e##" yields five elements and
      // takes the error path; elements beyond the sixth are ignored.
      String[] elems = productId.split("##");

      if (elems.length >= 6) {
        int i = 0;
        // The field order is item, folder, region, version, version id, content type, and a field
        // written as the text null becomes a real null.
        String itemId = nullIfLiteralNull(elems[i++]);
        String folderId = nullIfLiteralNull(elems[i++]);
        String region = nullIfLiteralNull(elems[i++]);
        String version = nullIfLiteralNull(elems[i++]);
        String versionId = nullIfLiteralNull(elems[i++]);
        String contentType = nullIfLiteralNull(elems[i]);

        return new TrimbleConnectResource(resource.getName(),
            resource.getLocation(),
            resource.getType(),
            itemId,
            folderId,
            region,
            version,
            versionId,
            contentType);
      }

      logger.error("Failed to parse TrimbleConnectResource: {}", productId);
    }

    return resource;
  }

  private static String nullIfLiteralNull(final String entry)
  {
    return "null".equals(entry) ? null : entry;
  }

  @Override
  @SuppressFBWarnings("UP_UNUSED_PARAMETER")
  public boolean isConnected(Resource resource)
  {
    // The resource argument is ignored, because the connection belongs to the whole plugin and not
    // to one resource.
    return TrimbleConnectPlugin.getInstance().isAuthenticated();
  }

  @Override
  public boolean connect(Resource resource)
  {
    TrimbleConnectPlugin instance = TrimbleConnectPlugin.getInstance();

    // Dependencies are injected only when the plugin has no connection state yet, and this happens
    // before authentication is checked.
    if (instance.getConnectionState() == null) {
      instance.injectDependencies();
    }

    if (instance.isAuthenticated()) {
      return true;
    }

    // A failure while prompting is only logged; the final isAuthenticated call decides the result.
    try {
      instance.askUserToConnect();
    } catch (Exception e) {
      logger.error("Unable to askUserToConnect", e);
    }

    return instance.isAuthenticated();
  }
}
