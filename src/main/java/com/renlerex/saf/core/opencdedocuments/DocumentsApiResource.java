/*
 * Wraps a DocumentsApiFile as a Resource so the resource framework can check, read, version and
 * serialize a document held on a remote document server. Existence depends on whether
 * CdeIntegration reports a connected server whose unique id matches the file's server key. Reading
 * first loads the document version, then downloads it through the file's connector with a GET
 * request. getString appends the file's XML location after "##", which
 * DocumentsApiResourceProvider.parse turns back into a resource.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.documentsapi.rest.model.DocumentVersion;
import com.renlerex.resource.Resource;
import com.renlerex.sae.util.InputStreamWithAvailable;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import jakarta.xml.bind.JAXBException;

import java.io.InputStream;
import java.util.Objects;
import java.util.Optional;

import lombok.SneakyThrows;

import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpResponse;

public class DocumentsApiResource extends Resource
{
    private final DocumentsApiFile file;

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public DocumentsApiResource(DocumentsApiFile file, String fileType)
    {
        // The file name becomes the resource name, and the provider name is the same string
        // DocumentsApiResourceProvider passes to its own super constructor.
        super(file.getFileName(), "", fileType, null, "Documents API");
        this.file = file;
    }

    @Override
    public boolean exists()
    {
        // False when no server is connected and also when a server with a different unique id is
        // connected; the key is compared by string equality.
        return CdeIntegration.getInstance().getConnectedServer().map(server -> file.getServerKey().equals(server.getUniqueId())).orElse(false);
    }

    @SuppressFBWarnings("EI_EXPOSE_REP")
    public DocumentsApiFile getFile()
    {
        return file;
    }

    @Override
    @SneakyThrows
    public InputStream getInputStream()
    {
        DocumentsApiFile file = getFile();
        DocumentVersion version = file.loadDocumentVersion().orElse(null);
        assert version != null;

        String url = file.getDocumentVersionDownloadUrl(version);
        // The size reported as available comes from the version's file description, not from the
        // HTTP response.
        ClientHttpResponse response = file.getDocumentsApiConnector().executeRequest(url, HttpMethod.GET).execute();
        return new InputStreamWithAvailable(response.getBody(),
                                            version.getFileDescription().getSizeInBytes().intValue());
    }

    @Override
    @SuppressFBWarnings(value = {"EXS_EXCEPTION_SOFTENING_NO_CHECKED"})
    public String getString()
    {
        try {
            // The result is the base resource string, then "##", then the XML from
            // DocumentsApiLocationUtils.marshal; a marshalling failure surfaces as an unchecked
            // exception.
            return super.getString() + "##" + DocumentsApiLocationUtils.marshal(getFile());
        }
        catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public long lastModified()
    {
        return getFile().lastModified();
    }

    @Override
    public String getLocation()
    {
        // The location is the server key rather than a URL, so all resources from one server
        // report the same location.
        return file.getServerKey();
    }

    @Override
    public Optional<String> getVersion()
    {
        return Optional.ofNullable(getFile().getVersionNumber());
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        DocumentsApiResource that = (DocumentsApiResource) o;
        // Equality also needs the same concrete class and equal base Resource fields, so a
        // subclass instance never equals a DocumentsApiResource.
        return Objects.equals(file, that.file);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(super.hashCode(), file);
    }
}
