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
 * <p>Bytom klasy stanowiącej element Extensions w schemacie `extensions.xml`
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "",
    propOrder = { "topicTypes", "topicStatuses", "priorities", "topicLabels", "users", "snippetTypes", "stages" })
@XmlRootElement(name = "Extensions")
public class Extensions
{
    // This is a root element whose seven lists are written in propOrder: TopicTypes,
    // TopicStatuses, Priorities, TopicLabels, Users, SnippetTypes, Stages. Each list is a wrapper
    // around single-value children, and a new list needs a propOrder entry too. Every list starts
    // as an empty ArrayList, so any getter is usable on a fresh object; only a setter or a
    // List-taking with-method can make a list null. Entries are plain strings, and nothing here
    // trims, deduplicates or validates them.
    @XmlElementWrapper(name = "TopicTypes")
    @XmlElement(name = "TopicType")
    protected List<String> topicTypes = new ArrayList<>();
    @XmlElementWrapper(name = "TopicStatuses")
    @XmlElement(name = "TopicStatus")
    protected List<String> topicStatuses = new ArrayList<>();
    @XmlElementWrapper(name = "Priorities")
    @XmlElement(name = "Priority")
    protected List<String> priorities = new ArrayList<>();
    @XmlElementWrapper(name = "TopicLabels")
    @XmlElement(name = "TopicLabel")
    protected List<String> topicLabels = new ArrayList<>();
    @XmlElementWrapper(name = "Users")
    @XmlElement(name = "User")
    protected List<String> users = new ArrayList<>();
    @XmlElementWrapper(name = "SnippetTypes")
    @XmlElement(name = "SnippetType")
    protected List<String> snippetTypes = new ArrayList<>();
    @XmlElementWrapper(name = "Stages")
    @XmlElement(name = "Stage")
    protected List<String> stages = new ArrayList<>();

    /*
     * Accessors
     */

    /**
     * @return Zwraca listę rodzajów tematów
     */
    public List<String> getTopicTypes()
    {
        return topicTypes;
    }

    /**
     * Ustawia nową listę rodzajów tematów
     * @param topicTypes Nowa wartość listy rodzajów tematów
     */
    public void setTopicTypes(List<String> topicTypes)
    {
        // The setters keep the passed list itself, so the caller and this object share it from
        // then on.
        this.topicTypes = topicTypes;
    }

    /**
     * @return Zwraca listę statusów tematów
     */
    public List<String> getTopicStatuses()
    {
        return topicStatuses;
    }

    /**
     * Ustawia nową listę statusów tematów
     * @param topicStatuses Nowa wartość listy statusów tematów
     */
    public void setTopicStatuses(List<String> topicStatuses)
    {
        this.topicStatuses = topicStatuses;
    }

    /**
     * @return Zwraca listę priorytetów
     */
    public List<String> getPriorities()
    {
        return priorities;
    }

    /**
     * Ustawia nową listę priorytetów
     * @param priorities Nowa wartość listy priorytetów
     */
    public void setPriorities(List<String> priorities)
    {
        this.priorities = priorities;
    }

    /**
     * @return Zwraca listę etykiet tematów
     */
    public List<String> getTopicLabels()
    {
        return topicLabels;
    }

    /**
     * Ustawia nową listę etykiet tematów
     * @param topicLabels Nowa wartość listy etykiet tematów
     */
    public void setTopicLabels(List<String> topicLabels)
    {
        this.topicLabels = topicLabels;
    }

    /**
     * @return Zwraca listę użytkowników
     */
    public List<String> getUsers()
    {
        return users;
    }

    /**
     * Ustawia nową listę użytkowników
     * @param users Nowa wartość listy użytkowników
     */
    public void setUsers(List<String> users)
    {
        this.users = users;
    }

    /**
     * @return Zwraca listę rodzajów wyodrębnionych danych geometrycznych modelu BIM
     */
    public List<String> getSnippetTypes()
    {
        return snippetTypes;
    }

    /**
     * Ustawia nową listę rodzajów wyodrębnionych danych geometrycznych modelu BIM
     * @param snippetTypes Nowa wartość listy rodzajów wyodrębnionych danych geometrycznych modelu BIM
     */
    public void setSnippetTypes(List<String> snippetTypes)
    {
        this.snippetTypes = snippetTypes;
    }

    /**
     * @return Zwraca listę etapów projektu
     */
    public List<String> getStages()
    {
        return stages;
    }

    /**
     * Ustawia nową listę etapów projektu
     * @param stages Nowa wartość listy etapów projektu
     */
    public void setStages(List<String> stages)
    {
        this.stages = stages;
    }

    /*
     * Mutators
     */

    /**
     * @param topicTypes Rodzaje tematów dodawane do listy rodzajów tematów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withTopicTypes(String... topicTypes)
    {
        // A null array is ignored, and each element, including null, is appended in order. The
        // same holds for every varargs with-method in this class.
        if(topicTypes != null)
        {
            for(String _item : topicTypes)
            {
                this.getTopicTypes().add(_item);
            }
        }
        return this;
    }

    /**
     * @param topicTypes Rodzaje tematów dodawane do listy rodzajów tematów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withTopicTypes(Collection<String> topicTypes)
    {
        // Appends the whole collection, so a value already present ends up in the list twice.
        if(topicTypes != null)
        {
            this.getTopicTypes().addAll(topicTypes);
        }
        return this;
    }

    /**
     * @param topicTypes Rodzaje tematów ustawiane jako nowa lista rodzajów tematów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withTopicTypes(List<String> topicTypes)
    {
        // Overload resolution picks this method for any argument typed as List, which replaces the
        // list rather than appending. The same split applies to every list below.
        setTopicTypes(topicTypes);
        return this;
    }

    /**
     * @param topicStatuses Statusy tematów dodawane do listy statusów tematów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withTopicStatuses(String... topicStatuses)
    {
        if(topicStatuses != null)
        {
            for(String _item : topicStatuses)
            {
                // Appends to whatever list getTopicStatuses returns, which may be one set by the
                // caller.
                this.getTopicStatuses().add(_item);
            }
        }
        return this;
    }

    /**
     * @param topicStatuses Statusy tematów dodawane do listy statusów tematów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withTopicStatuses(Collection<String> topicStatuses)
    {
        if(topicStatuses != null)
        {
            this.getTopicStatuses().addAll(topicStatuses);
        }
        return this;
    }

    /**
     * @param topicStatuses Statusy tematów ustawiane jako nowa lista statusów tematów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withTopicStatuses(List<String> topicStatuses)
    {
        // Replaces topicStatuses. Passing null makes later withTopicStatuses appends throw
        // NullPointerException.
        setTopicStatuses(topicStatuses);
        return this;
    }

    /**
     * @param priorities Priorytety dodawane do listy priorytetów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withPriorities(String... priorities)
    {
        if(priorities != null)
        {
            for(String _item : priorities)
            {
                this.getPriorities().add(_item);
            }
        }
        return this;
    }

    /**
     * @param priorities Priorytety dodawane do listy priorytetów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withPriorities(Collection<String> priorities)
    {
        if(priorities != null)
        {
            this.getPriorities().addAll(priorities);
        }
        return this;
    }

    /**
     * @param priorities Priorytety ustawiane jako nowa lista priorytetów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withPriorities(List<String> priorities)
    {
        // Replaces priorities as with topic types, and the order of the given list is kept.
        setPriorities(priorities);
        return this;
    }

    /**
     * @param topicLabels Etykiety tematów dodawane do listy etykiet tematów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withTopicLabels(String... topicLabels)
    {
        if(topicLabels != null)
        {
            for(String _item : topicLabels)
            {
                this.getTopicLabels().add(_item);
            }
        }
        return this;
    }

    /**
     * @param topicLabels Etykiety tematów dodawane do listy etykiet tematów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withTopicLabels(Collection<String> topicLabels)
    {
        if(topicLabels != null)
        {
            this.getTopicLabels().addAll(topicLabels);
        }
        return this;
    }

    /**
     * @param topicLabels Etykiety tematów ustawiane jako nowa lista etykiet tematów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withTopicLabels(List<String> topicLabels)
    {
        // Replaces topicLabels with the caller's list instance.
        setTopicLabels(topicLabels);
        return this;
    }

    /**
     * @param users Użytkownicy dodawani do listy użytkowników
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withUsers(String... users)
    {
        if(users != null)
        {
            for(String _item : users)
            {
                // Users are stored as the given strings, and nothing checks them against the other
                // lists.
                this.getUsers().add(_item);
            }
        }
        return this;
    }

    /**
     * @param users Użytkownicy dodawani do listy użytkowników
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withUsers(Collection<String> users)
    {
        if(users != null)
        {
            this.getUsers().addAll(users);
        }
        return this;
    }

    /**
     * @param users Użytkownicy ustawiani jako nowa lista użytkowników
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withUsers(List<String> users)
    {
        // Replaces users, so a later caller-side change to that list shows up here.
        setUsers(users);
        return this;
    }

    /**
     * @param snippetTypes Rodzaje wyodrębnionych danych geometrycznych modelu BIM dodawane do listy rodzajów wyodrębnionych danych geometrycznych modelu BIM
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withSnippetTypes(String... snippetTypes)
    {
        if(snippetTypes != null)
        {
            for(String _item : snippetTypes)
            {
                this.getSnippetTypes().add(_item);
            }
        }
        return this;
    }

    /**
     * @param snippetTypes Rodzaje wyodrębnionych danych geometrycznych modelu BIM dodawane do listy rodzajów wyodrębnionych danych geometrycznych modelu BIM
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withSnippetTypes(Collection<String> snippetTypes)
    {
        if(snippetTypes != null)
        {
            // Appending to an immutable list set earlier through setSnippetTypes throws
            // UnsupportedOperationException.
            this.getSnippetTypes().addAll(snippetTypes);
        }
        return this;
    }

    /**
     * @param snippetTypes Rodzaje wyodrębnionych danych geometrycznych modelu BIM ustawiane jako nowa lista rodzajów wyodrębnionych danych geometrycznych modelu BIM
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withSnippetTypes(List<String> snippetTypes)
    {
        // Replaces snippetTypes with the caller's list.
        setSnippetTypes(snippetTypes);
        return this;
    }

    /**
     * @param stages Etapy projektu dodawane do listy etapów projektu
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withStages(String... stages)
    {
        if(stages != null)
        {
            for(String _item : stages)
            {
                this.getStages().add(_item);
            }
        }
        return this;
    }

    /**
     * @param stages Etapy projektu dodawane do listy etapów projektu
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withStages(Collection<String> stages)
    {
        if(stages != null)
        {
            // Appends. A null collection argument is skipped, but a null element inside it is
            // added.
            this.getStages().addAll(stages);
        }
        return this;
    }

    /**
     * @param stages Etapy projektu ustawiane jako nowa lista etapów projektu
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Extensions withStages(List<String> stages)
    {
        // Replaces stages. A null passed here is kept and then returned by getStages.
        setStages(stages);
        return this;
    }
}
