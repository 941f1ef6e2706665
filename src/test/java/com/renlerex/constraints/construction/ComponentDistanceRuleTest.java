/*
 * Tests the component distance rule in two ways. The first test opens a small IFC building, places
 * the rule in a new rule set and asks for the vertical distance between its wall and the roof slab
 * resting on it. It asks from both sides, switching the surface choice to match, and expects -1.0
 * each time. The second test serializes a rule and renames one field in the stream to an older
 * flag's name. It then reads the rule back and checks which containment choice the read rule gets.
 */
package com.renlerex.constraints.construction;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.constraints.construction.ComponentDistanceRule.ComponentSurfaces;
import com.renlerex.constraints.construction.ComponentDistanceRule.DistanceCalculationMethodType;
import com.renlerex.sae.geometry.Point;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The vertical distances of the component distance rule in the small IFC building, whose roof slab
 * rests on the top of its wall; an older rule's same-apartment flag as a rule set file is read.
 */
class ComponentDistanceRuleTest
{
    @Test
    void aComponentRestingOnTopTouchesAndIsNotMeasured() throws Exception
    {
        // Every test here starts with this call, before any model is opened.
        BehindLicenceCheck.enter();
        SModel project = HeadlessModels.openAsCurrentProject("building.ifc");
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        project.add(ruleSet);
        ComponentDistanceRule rule = new ComponentDistanceRule();
        ruleSet.add(rule);
        SWall wall = project.findAll(SWall.class)[0];
        // The roof is picked by its label because the building may hold more than one slab.
        SSlab roof = Arrays.stream(project.findAll(SSlab.class)).filter(s -> "Roof".equals(s.getLabel())).findFirst().orElseThrow();

        // Top to bottom with the wall as the first component and Above as the method. The second
        // call reverses the pair, the surfaces and the method, so both measure the same contact.
        rule.rpComponentSurfaces.getEnumValue().setSelectedItem(ComponentSurfaces.TopToBottom.name());
        // -1.0 is the value the test name ties to a pair that touches. The two Points are passed
        // new and empty.
        assertEquals(-1.0, rule.getVerticalTriangleDistance(Proxies.get(rule).getSceneModelProxy(),
            wall, roof, DistanceCalculationMethodType.Above, new Point(), new Point()));
        rule.rpComponentSurfaces.getEnumValue().setSelectedItem(ComponentSurfaces.BottomToTop.name());
        assertEquals(-1.0, rule.getVerticalTriangleDistance(Proxies.get(rule).getSceneModelProxy(),
            roof, wall, DistanceCalculationMethodType.Below, new Point(), new Point()));
    }

    @Test
    void anOlderRuleThatCountedInTheSameApartmentCountsInTheSameSpaceGroup() throws Exception
    {
        BehindLicenceCheck.enter();
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        ComponentDistanceRule rule = new ComponentDistanceRule();
        ruleSet.add(rule);
        // An older rule stored a same-apartment flag and no containment choice: the stream's slot
        // of a boolean parameter, set here, is given the flag's name.
        rule.rpCheckMaximumDistance.setValue(true);
        // Nulled so that the stream holds no containment choice, which leaves the reading code to
        // derive one.
        rule.rpSpaceOrSpaceGroupContainmentIn = null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed before the bytes are taken, so all of the object's data is in them.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(rule);
        }
        // ISO-8859-1 maps each byte to one char and back unchanged, so only the matched bytes
        // change. In a serialized field entry, 'L' marks an object field and two bytes give the
        // name's length. 0x16 = 22 is the length of rpCheckMaximumDistance and 0x1d = 29 that of
        // rpIsComponentsInSameApartment, so the entry stays well formed.
        byte[] older = new String(bytes.toByteArray(), ISO_8859_1)
            .replace("L\0\u0016rpCheckMaximumDistance", "L\0\u001drpIsComponentsInSameApartment")
            .getBytes(ISO_8859_1);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(older))) {
            ComponentDistanceRule read = (ComponentDistanceRule) in.readObject();
            // The renamed flag was true, and the read rule is expected to hold SPACE_GROUP as its
            // containment choice.
            assertEquals("SPACE_GROUP", read.rpSpaceOrSpaceGroupContainmentIn.getEnumValue().getSelectedItem());
        }
    }
}
