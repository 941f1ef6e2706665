/*
 * A directed relation whose deserialization hook prunes stale entries: deleted items, problems
 * with no constraint, and component problem states with no component. Matching entries are
 * gathered first and removed in a second pass, so the relation is not changed while its value
 * array is being walked.
 */
package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.sae.redox.Item;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.ObjectInputStream;
import java.util.ArrayList;

/**
 * Specialized related issues for constraint issues.
 */
@ExtensionInterface
public class RelatedProblems
    extends DirectedRelation
{
    private static final long serialVersionUID = 512004128868496461L;

    /**
     * Removes deleted related items and problems or problem states that no longer have a
     * constraint or component.
     */
    @SuppressWarnings({"unchecked"})
    private void readObject(ObjectInputStream in)
    {
        Item[] relatedIssues = (Item[]) getValue();
        ArrayList<Item> issuesToRemove = null;

        for (Item relatedIssue : relatedIssues) {
            // Null slots in the array are skipped and left in place.
            if (relatedIssue != null) {
                boolean removeRelatedItem = false;
                if (relatedIssue.isDeleted()) {
                    removeRelatedItem = true;
                } else if (relatedIssue.getClass() == Problem.class &&
                    ((Problem) relatedIssue).getConstraint() == null) {
                    removeRelatedItem = true;
                } else if (relatedIssue.getClass() == ComponentProblemState.class &&
                    ((ComponentProblemState) relatedIssue).getComponent() == null) {
                    removeRelatedItem = true;
                }

                if (removeRelatedItem) {
                    // The list is created lazily, so nothing is allocated when no entry is stale.
                    if (issuesToRemove == null) {
                        issuesToRemove = new ArrayList<Item>();
                    }
                    issuesToRemove.add(relatedIssue);
                }
            }
        }
        if (issuesToRemove != null) {
            for (Item issueToRemove : issuesToRemove) {
                remove(issueToRemove);
            }
        }
    }
}
