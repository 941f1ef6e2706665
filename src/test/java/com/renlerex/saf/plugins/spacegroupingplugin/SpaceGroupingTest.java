/*
 * Opens the headless sample building and finds the spaces labelled Room 1 and Closet. It
 * classifies the room in the space-grouping classification as Apartment A, then runs the space
 * grouper over all spaces. The grouping relation must point from room to closet only, and the
 * room's group type property must carry the classification value.
 */
package com.renlerex.saf.plugins.spacegroupingplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.proxy.HeadlessProgressMonitor;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;

import java.util.Arrays;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * A room classified as a group in the space grouping classification groups the closet that lies
 * inside its footprint; the closet groups nothing.
 */
class SpaceGroupingTest {

    @Test
    void roomClassifiedAsAGroupGroupsTheClosetInsideIt() throws Exception {
        BehindLicenceCheck.enter();
        SModel model = HeadlessModels.openBuilding();
        SSpace[] spaces = model.findAll(SSpace.class);
        // orElseThrow fails the test when no space has this label; with duplicates the first found
        // is used.
        SSpace room = Arrays.stream(spaces).filter(s -> "Room 1".equals(s.getLabel())).findFirst().orElseThrow();
        SSpace closet = Arrays.stream(spaces).filter(s -> "Closet".equals(s.getLabel())).findFirst().orElseThrow();
        Classification grouping = new Classification(SpaceGrouper.SPACE_GROUPING_CLASSIFICATION,
            model.getProxies().getClassificationProxy());
        // The manual classification is what marks the room as a group; the closet stays
        // unclassified.
        grouping.setClassification(room, "Apartment A", null, ClassificationReference.Source.MANUAL);

        // Every space of the model is passed to the grouper, not only the two looked up.
        new SpaceGrouper(0.5, spaces, new HeadlessProgressMonitor(), grouping, model.getProxies()).createSpaceGroups();

        // true reads the spaces this space groups, false the spaces that group it: the room groups
        // the closet, and the closet is grouped by the room.
        assertEquals(Set.of(closet), Set.copyOf(room.getRelated(Groups.class, true, SSpace.class)));
        assertEquals(Set.of(room), Set.copyOf(closet.getRelated(Groups.class, false, SSpace.class)));
        assertTrue(closet.getRelated(Groups.class, true, SSpace.class).isEmpty());
        // The room's group type takes the classification value given above.
        assertEquals("Apartment A", room.getSpaceGroupTypeProperty().getValue());
    }
}
