/*
 * Three static conversions for document references: two build request bodies from the datamodel
 * reference, and one reads a server response back. The POST and PUT bodies carry the same
 * description, document guid and url. Only the POST body includes the guid.
 */
package com.renlerex.bcf.live.versionmapping.v3_0;

import com.renlerex.bcf.live.datamodel.data.DocumentReference;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.DocumentReference.DocumentReferenceGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.DocumentReference.DocumentReferencePOST;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.DocumentReference.DocumentReferencePUT;

/**
 * Converts document references between the datamodel and the v3_0 POST, PUT and GET shapes.
 */
final class DocumentReferenceMapping
{
    static DocumentReferencePOST toDocumentReferencePOST(DocumentReference documentReference)
    {
        // On create, the guid is sent as the desired guid of the new reference.
        DocumentReferencePOST documentReferencePOST = new DocumentReferencePOST();
        documentReferencePOST.setGuid(documentReference.getGuid());
        documentReferencePOST.setDescription(documentReference.getDescription());
        documentReferencePOST.setDocumentGuid(documentReference.getDocumentGuid());
        documentReferencePOST.setUrl(documentReference.getUrl());
        return documentReferencePOST;
    }

    /**
     * The PUT body leaves the guid out, because the connector addresses the target reference
     * through the URI it builds from that guid.
     */
    static DocumentReferencePUT toDocumentReferencePUT(DocumentReference documentReference)
    {
        DocumentReferencePUT documentReferencePUT = new DocumentReferencePUT();
        documentReferencePUT.setDescription(documentReference.getDescription());
        documentReferencePUT.setDocumentGuid(documentReference.getDocumentGuid());
        documentReferencePUT.setUrl(documentReference.getUrl());
        return documentReferencePUT;
    }

    static DocumentReference toDocumentReference(DocumentReferenceGET documentReferenceGET)
    {
        DocumentReference documentReference = new DocumentReference();
        documentReference.setGuid(documentReferenceGET.getGuid());
        documentReference.setDescription(documentReferenceGET.getDescription());
        documentReference.setUrl(documentReferenceGET.getUrl());
        documentReference.setDocumentGuid(documentReferenceGET.getDocumentGuid());
        // A reference counts as external exactly when it has a url. For example, one with only a
        // document guid gets external set to false. This line reads the url set two lines earlier,
        // so it must stay after setUrl.
        documentReference.setExternal(documentReference.getUrl() != null);
        return documentReference;
    }
}
