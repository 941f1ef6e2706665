package com.renlerex.bcf.bcfrest.conversionClasses;

import com.renlerex.bcf.bcfapi.v2_1.Collaboration.RelatedTopic.RelatedTopicGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.RelatedTopic.RelatedTopicPUT;

/**
 * Holds the GUID of a related topic and converts it to GET and PUT objects.
 */
public class RelatedTopic {

    /**
     * GUID of the related topic. It is mandatory, and he topic must already exist at the moment of the relation creation
     * in order to prevent broken relations.
     */
    private String guid;
    private RelatedTopicGET relatedTopicGet;
    private RelatedTopicPUT relatedTopicPut;

    public RelatedTopic() {
    }

    public RelatedTopic(RelatedTopicGET relatedTopicGET) {
        setGuid(relatedTopicGET.getRelatedTopicGuid());
    }

    /**
     * Both request objects capture the GUID at their first call and are reused afterwards. A later
     * setGuid does not change them.
     */
    public RelatedTopicGET getRelatedTopicGET() {
        if (relatedTopicGet == null) {
            relatedTopicGet = new RelatedTopicGET();
            relatedTopicGet.setRelatedTopicGuid(getGuid());
        }
        return relatedTopicGet;
    }

    public RelatedTopicPUT getRelatedTopicPUT() {
        if (relatedTopicPut == null) {
            relatedTopicPut = new RelatedTopicPUT();
            relatedTopicPut.setRelatedTopicGuid(getGuid());
        }
        return relatedTopicPut;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
