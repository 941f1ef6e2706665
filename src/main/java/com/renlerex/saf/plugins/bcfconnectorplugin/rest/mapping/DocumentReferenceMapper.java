/*
 * Converts document references between IDocumentReferences and the REST DocumentReference class.
 * Outgoing, the referenced document string is split by whether it parses as a URL: a URL becomes
 * an external link, and anything else becomes an internal document guid. Incoming, the factory's
 * existing object with the same guid is reused, or a new one is created, before its fields are
 * overwritten.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.rest.mapping;

import com.renlerex.bcf.bcfrest.conversionClasses.DocumentReference;
import com.renlerex.bcf.interfaces.IDocumentReferences;
import com.renlerex.bcf.interfaces.IObjectFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentReferenceMapper
{
    private static final Logger logger = LoggerFactory.getLogger(DocumentReferenceMapper.class);
    final IObjectFactory objectFactory;

    public DocumentReferenceMapper(IObjectFactory objectFactory)
    {
        this.objectFactory = objectFactory;
    }

    public DocumentReference iDocumentReferencesToDocumentReference(IDocumentReferences documentReferences)
    {
        DocumentReference documentReference = new DocumentReference();

        documentReference.setGuid(documentReferences.getGuid());
        documentReference.setDescription(documentReferences.getDescription());

        // A string with a protocol, such as one starting with http:, parses and is marked
        // external. A bare guid has no protocol, so it throws MalformedURLException and is kept as
        // the document guid with external false.
        try {
            URL url = new URL(documentReferences.getReferencedDocument());
            documentReference.setUrl(url.toString());
            documentReference.setExternal(true);
        } catch (MalformedURLException e) {
            documentReference.setDocumentGuid(documentReferences.getReferencedDocument());
            documentReference.setExternal(false);
        }

        return documentReference;
    }

    public Optional<IDocumentReferences> documentReferenceToIDocumentReferences(DocumentReference documentReference)
    {
        IDocumentReferences documentReferences = null;

        // Any failure of the lookup is only logged, and the code falls back to a new object below.
        // This includes the ClassCastException thrown when the guid belongs to an object of
        // another type.
        try {
            documentReferences =
                (IDocumentReferences) objectFactory.getObjectWithGUID(documentReference.getGuid());
        } catch (Exception ex) {
            logger.warn("Document reference has wrong guid: {}", documentReference.getGuid());
        }

        if (documentReferences == null) {
            documentReferences = objectFactory.createDocumentReferences();
        }

        // With a null guid, the error is logged but the looked-up or newly created object is still
        // returned, with no fields copied onto it.
        if (documentReference.getGuid() != null) {
            documentReferences.setDescription(documentReference.getDescription());
            documentReferences.setExternal(documentReference.isExternal());
            documentReferences.setGuid(documentReference.getGuid());
            // The referenced document is read from the url field, or from the document guid when
            // no url is given.
            documentReferences.setReferencedDocument(documentReference.getUrl() != null
                ? documentReference.getUrl() : documentReference.getDocumentGuid());
        } else {
            logger.error("Could not create document reference, guid is null");
        }

        return Optional.ofNullable(documentReferences);
    }
}
