package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>Bytom klasy stanowiącej element DocumentInfo w schemacie `documents.xml`
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "",
    propOrder = { "documents" })
@XmlRootElement(name = "DocumentInfo")
public class DocumentInfo
{
    // This is a root element of its own, and the documents are written as Document children of a
    // Documents wrapper. The list starts empty and stays non-null until a setter stores null.
    @XmlElementWrapper(name = "Documents")
    @XmlElement(name = "Document")
    protected List<Document> documents = new ArrayList<>();

    /*
     * Accessors
     */

    /**
     * @return Zwraca listę dokumentów
     */
    public List<Document> getDocuments()
    {
        return documents;
    }

    /**
     * Ustawia nową listę dokumentów
     * @param documents Nowa wartość listy dokumentów
     */
    public void setDocuments(List<Document> documents)
    {
        this.documents = documents;
    }

    /*
     * Mutators
     */

    /**
     * @param documents Dokumenty dodawane do listy dokumentów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public DocumentInfo withDocuments(Document... documents)
    {
        // A null array is skipped, and items are appended as given, duplicates included.
        if(documents != null)
        {
            for(Document _item : documents)
            {
                this.getDocuments().add(_item);
            }
        }
        return this;
    }

    /**
     * @param documents Dokumenty dodawane do listy dokumentów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public DocumentInfo withDocuments(Collection<Document> documents)
    {
        if(documents != null)
        {
            this.getDocuments().addAll(documents);
        }
        return this;
    }

    /**
     * @param documents Dokumenty ustawiane jako nowa lista dokumentów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public DocumentInfo withDocuments(List<Document> documents)
    {
        // Replaces the list with the caller's instance, not a copy. This overload is chosen
        // whenever the argument's static type is List.
        setDocuments(documents);
        return this;
    }
}
