package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>Bytom klasy stanowiącej element Header w schemacie `markup.xml`
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "Header",
    propOrder = { "files" })
public class Header
{
    // Files are written as File children of a Files wrapper. The list starts empty, so getFiles
    // returns a usable list until a setter stores null.
    @XmlElementWrapper(name = "Files")
    @XmlElement(name = "File")
    protected List<File> files = new ArrayList<>();

    /*
     * Accessors
     */

    /**
     * @return Zwraca listę plików
     */
    public List<File> getFiles()
    {
        return files;
    }

    /**
     * Ustawia nową listę plików
     * @param files Nowa wartość listy plików
     */
    public void setFiles(List<File> files)
    {
        // Stores the caller's list itself, so later withFiles appends change it too.
        this.files = files;
    }

    /*
     * Mutators
     */

    /**
     * @param files Pliki dodawane do listy plików
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Header withFiles(File... files)
    {
        if(files != null)
        {
            for(File _item : files)
            {
                this.getFiles().add(_item);
            }
        }
        return this;
    }

    /**
     * @param files Pliki dodawane do listy plików
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Header withFiles(Collection<File> files)
    {
        if(files != null)
        {
            this.getFiles().addAll(files);
        }
        return this;
    }

    /**
     * @param files Pliki ustawiane jako nowa lista plików
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Header withFiles(List<File> files)
    {
        // A List-typed argument chooses this overload and replaces the files; other collections
        // append.
        setFiles(files);
        return this;
    }
}
