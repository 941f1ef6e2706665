package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.documentsapi.data.DocumentsApiLocation;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.construction.SModel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for storing, restoring and nulling {@link SModel} remote file.
 */
public final class DocumentsApiLocationUtils
{
    private static final Logger LOGGER = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * Built once when the class loads and shared by every marshal and unmarshal call. It is null
     * if creation failed, and the only trace of that is the log entry.
     */
    private static final JAXBContext jaxbContext = createJaxbContext();

    /**
     * Logs the failure and returns null instead of throwing, so loading this class never fails on
     * JAXB setup.
     */
    @Nullable
    private static JAXBContext createJaxbContext()
    {
        JAXBContext context = null;
        try {
            context = JAXBContext.newInstance(new Class[] { DocumentsApiLocation.class });
        }
        catch (JAXBException exception) {
            LOGGER.error("Unable to init JAXBContext for DocumentsApiLocation.",
                    exception);
        }
        return context;
    }

    private DocumentsApiLocationUtils()
    {
    }

    /**
     * Stores the file references in the model to the model's additional data property set.
     *
     * @param model the model to be modified
     */
    public static void moveDocumentsApiFileReferencesToPropertySet(SModel model)
    {
        // Does nothing when the model has no remote file. A value stored earlier under the
        // property name is left as it is.
        model.getRemoteFile().ifPresent(remoteFile -> {
            try {
                storeRemoteFileProperty(remoteFile,
                        model.getAdditionalDataPropertySet(),
                        "DOCUMENTS_API_LOCATION_REMOTE_FILE_PROPERTYNAME");
            }
            catch (JAXBException e) {
                // Wrapped unchecked because the ifPresent lambda cannot throw a checked
                // JAXBException.
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Writes the given Documents API location to the property set.
     *
     * @param file the value to be written
     * @param additionalDataPropertySet the data property set to write to
     * @param propertyName the property name used in the data property set
     */
    private static void storeRemoteFileProperty(DocumentsApiFile file,
                                                PropertySet additionalDataPropertySet,
                                                String propertyName) throws JAXBException
    {
        String fileStrValue = marshal(file);
        // restoreRemoteFile and clearRemoteFile use the same property name literal. All three must
        // stay equal or the stored location is no longer found.
        additionalDataPropertySet.setValue(propertyName,
                StringProperty.class,
                fileStrValue,
                true);
    }

    /**
     * Marshals the {@link DocumentsApiLocation} from the given {@link DocumentsApiFile}.
     *
     * @param remoteFile the file to marshal
     * @return serialized xml string of {@link DocumentsApiLocation}.
     * @throws JAXBException if jaxb cannot create {@link Marshaller} or marshal the location
     */
    public static String marshal(DocumentsApiFile remoteFile) throws JAXBException
    {
        // A new Marshaller per call. The JAXBContext may be shared across threads, but a
        // Marshaller may not.
        Marshaller marshaller = jaxbContext.createMarshaller();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        marshaller.marshal(getDocumentsApiLocation(remoteFile), stream);
        // Decoded as UTF-8, the JAXB default output encoding. unMarshallDocumentsApiFile encodes
        // back with the same charset.
        return stream.toString(StandardCharsets.UTF_8);
    }

    @Nonnull
    public static DocumentsApiLocation getDocumentsApiLocation(DocumentsApiFile remoteFile)
    {
        // The file name comes from toString of the file. A null version date throws
        // NullPointerException on toInstant.
        DocumentsApiLocation location = new DocumentsApiLocation();
        location.setFileName(remoteFile.toString());
        location.setBaseUrl(remoteFile.getBaseUrl());
        location.setService(remoteFile.getServerKey());
        location.setVersionUrl(remoteFile.getVersionUrl());
        location.setVersionDate(remoteFile.getVersionDate().toInstant());
        location.setDocumentId(remoteFile.getDocumentId());
        location.setVersionNumber(remoteFile.getVersionNumber());
        location.setDocumentDetailsUrl(remoteFile.getDocumentDetailsUrl());
        return location;
    }

    /**
     * Restores all remote files from the model's additional data property set.
     *
     * @param model the model to get the remote file for
     */
    public static void restoreDocumentsApiFilesFromPropertySets(SModel model)
    {
        restoreRemoteFile(model);
    }

    /**
     * Restores the model's remote file from the additional data property set.
     *
     * @param model the model to get the remote file for
     */
    @SuppressFBWarnings(value = "EXS_EXCEPTION_SOFTENING_NO_CONSTRAINTS",
                        justification = "The exception shouldn't happen")
    private static void restoreRemoteFile(SModel model)
    {
        String propertyName = "DOCUMENTS_API_LOCATION_REMOTE_FILE_PROPERTYNAME";
        Property<?> property = model.getAdditionalDataPropertySet().getProperty(propertyName);
        // A missing property, or one without a value, leaves the model's remote file unchanged.
        if (property != null && property.isValue()) {
            try {
                DocumentsApiFile remoteFile = readFileFromProperty(property);
                // The stored XML holds only location fields, so the restored file is tied to the
                // model's own local file here.
                remoteFile.setLocalFile(model.getFile());
                model.setRemoteFile(remoteFile);
            }
            catch (JAXBException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Parses the {@link DocumentsApiFile} from the given property. See {@link #unMarshallDocumentsApiFile(String)} for details.
     */
    private static DocumentsApiFile readFileFromProperty(Property<?> property) throws JAXBException
    {
        // Assumes a String value, as written by storeRemoteFileProperty. Any other value type
        // throws ClassCastException.
        String string = (String) property.getValue();
        return unMarshallDocumentsApiFile(string);
    }

    /**
     * Unmarshalls the file from the given string.
     *
     * @param xmlFileString xml string of {@link DocumentsApiLocation}
     * @return {@link DocumentsApiFile} created from the given string.
     */
    public static DocumentsApiFile unMarshallDocumentsApiFile(String xmlFileString) throws JAXBException
    {
        // A new Unmarshaller per call. The cast requires the XML root to map to
        // DocumentsApiLocation.
        DocumentsApiLocation libraryLocation = (DocumentsApiLocation) jaxbContext.createUnmarshaller()
                .unmarshal(new ByteArrayInputStream(xmlFileString.getBytes(StandardCharsets.UTF_8)));
        return new DocumentsApiFile(libraryLocation);
    }

    /**
     * Clears the remote file of the given model.
     *
     * @param model the model to be modified
     */
    public static void clearRemoteFile(SModel model)
    {
        // The model's file is cleared first. The stored value is nulled only when the property is
        // a StringProperty, and any other property type is left untouched.
        model.setRemoteFile(null);
        if (model.getAdditionalDataPropertySet()
                .getProperty("DOCUMENTS_API_LOCATION_REMOTE_FILE_PROPERTYNAME")
            instanceof StringProperty property) {
            property.setValue(null);
        }
    }
}
