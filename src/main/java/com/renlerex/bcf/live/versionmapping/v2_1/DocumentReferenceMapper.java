/*
 * Maps document references between the domain object and the BCF v2_1 POST, PUT and GET objects.
 * The POST body includes the reference's guid, while the PUT body leaves it out because the
 * connector puts the guid in the URI.
 */
package com.renlerex.bcf.live.versionmapping.v2_1;

import com.renlerex.bcf.live.datamodel.data.DocumentReference;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.DocumentReference.DocumentReferenceGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.DocumentReference.DocumentReferencePOST;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.DocumentReference.DocumentReferencePUT;

final class DocumentReferenceMapper
{
    static DocumentReferencePOST toDocumentReferencePost(DocumentReference documentReference)
    {
        DocumentReferencePOST docRef = new DocumentReferencePOST();
        docRef.setGuid(documentReference.getGuid());
        docRef.setDescription(documentReference.getDescription());
        docRef.setDocumentGuid(documentReference.getDocumentGuid());
        docRef.setUrl(documentReference.getUrl());
        return docRef;
    }

    static DocumentReferencePUT toDocumentReferencePut(DocumentReference documentReference)
    {
        DocumentReferencePUT docRef = new DocumentReferencePUT();
        docRef.setDescription(documentReference.getDescription());
        docRef.setDocumentGuid(documentReference.getDocumentGuid());
        docRef.setUrl(documentReference.getUrl());
        return docRef;
    }

    static DocumentReference toDocumentReference(DocumentReferenceGET documentReferenceGET)
    {
        DocumentReference document = new DocumentReference();
        document.setGuid(documentReferenceGET.getGuid());
        document.setDescription(documentReferenceGET.getDescription());
        document.setUrl(documentReferenceGET.getUrl());
        document.setDocumentGuid(documentReferenceGET.getDocumentGuid());
        // External is derived rather than read from the server: a reference is external exactly
        // when it has a URL. For example, a null URL with a document guid gives false.
        document.setExternal(document.getUrl() != null);
        return document;
    }
}
