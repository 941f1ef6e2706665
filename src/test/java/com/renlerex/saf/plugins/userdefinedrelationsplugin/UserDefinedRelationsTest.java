/*
 * Relates components through user-defined relations on models set up by a helper that enters the
 * licence gate and makes a fresh model current in the model factory. The first test checks which
 * components a nearest-space relation accepts and relates a wall to a space. It then checks that
 * the model is marked modified and that unrelating empties the relation. The second test relates
 * two storeys to one space through the federated floors relation and checks that only the later
 * storey keeps it.
 */
package com.renlerex.saf.plugins.userdefinedrelationsplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.modelchecker.plugins.modelfactory.SMCModelFactory;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelationsUtils.RelationAction;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * A user relates components to each other by a user-defined relation; the models are marked
 * modified, the relation can be undone, and a federated floor keeps a single user-given parent.
 */
class UserDefinedRelationsTest {

    private static SModel model() throws Exception {
        BehindLicenceCheck.enter();
        SModel model = new SModel();
        // Each call makes its new model current in the factory, so in the second test the
        // structure model is current when relating.
        SMCModelFactory.getInstance().setModel(model);
        return model;
    }

    @Test
    void aComponentIsRelatedToItsNearestSpaceAndUnrelatedAgain() throws Exception {
        SModel model = model();
        SWall wall = new SWall();
        SSpace space = new SSpace();
        model.add(wall);
        model.add(space);
        // Looked up by name, which must match the relation "NearestSpaces".
        UserDefinedRelations nearest = UserDefinedRelations.getRelationByName("NearestSpaces");
        // A wall may be the source of this relation and a space its target; a wall cannot be a
        // target.
        assertTrue(nearest.isEligibleFromComponent(wall));
        assertTrue(nearest.isEligibleToComponent(space));
        assertFalse(nearest.isEligibleToComponent(wall));

        UserDefinedRelationsUtils.changeRelation(wall, nearest, RelationAction.UserRelate, space);
        assertEquals(Set.of(space), Set.copyOf(wall.getUserRelated(nearest)));
        // isModified(false) is true after relating, so the relation change counts as a change to
        // the model.
        assertTrue(model.isModified(false));

        // Unrelating takes a list of targets, here the single space related above.
        UserDefinedRelationsUtils.changeRelation(wall, nearest, RelationAction.UserUnrelate, List.of(space));
        assertTrue(wall.getUserRelated(nearest).isEmpty());
    }

    @Test
    void aFederatedFloorKeepsOnlyTheLastFloorRelatedToIt() throws Exception {
        SModel architecture = model();
        SModel structure = model();
        SBuildingStorey first = new SBuildingStorey();
        SBuildingStorey second = new SBuildingStorey();
        SSpace target = new SSpace();
        architecture.add(first);
        architecture.add(second);
        structure.add(target);
        UserDefinedRelations floors = UserDefinedRelations.FederatedFloors;

        UserDefinedRelationsUtils.changeRelation(first, floors, RelationAction.UserRelate, target);
        UserDefinedRelationsUtils.changeRelation(second, floors, RelationAction.UserRelate, target);
        // Relating the second storey to the same target takes the relation away from the first, so
        // the target keeps one storey.
        assertTrue(first.getUserRelated(floors).isEmpty());
        assertEquals(Set.of(target), Set.copyOf(second.getUserRelated(floors)));
    }
}
