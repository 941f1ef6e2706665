package com.renlerex.sae.geometry.skeleton2d;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class WalkingNodeTest
{
    @Test
    void junctionsSplitTheGraphIntoSimplePaths()
    {
        // An end at (3, 0) leads through (2, 0) to a junction at the origin with two more arms.
        WalkingNode junction = new WalkingNode(0, 0, 0);
        List<WalkingNode> arm = new ArrayList<>(List.of(new WalkingNode(4, 3, 0), new WalkingNode(1, 2, 0), junction));
        WalkingNodeUtils.connectNodesAsPath(arm);
        junction.connect(new WalkingNode(2, 0, 5));
        junction.connect(new WalkingNode(3, -1, 0));

        // Each path runs from the start to a branch end; lengths add up along the way.
        List<String> ends = new ArrayList<>();
        for (SimplePath<WalkingNode> path : arm.get(0).simplePaths())
        {
            SimplePathElement<WalkingNode> last = path.nodes().get(path.nodes().size() - 1);
            ends.add(last.node().id() + ":" + last.length());
        }
        assertEquals(List.of("3:4.0", "2:8.0"), ends);
        assertEquals(WalkingNodeType.JUNCTION, junction.type());

        // Walked from the middle of a three-node chain, the far end still comes on a path.
        List<WalkingNode> chain = new ArrayList<>(List.of(new WalkingNode(1, 0, 0), new WalkingNode(2, 1, 0), new WalkingNode(3, 2, 0)));
        WalkingNodeUtils.connectNodesAsPath(chain);
        List<Integer> walked = new ArrayList<>();
        chain.get(1).simplePaths().forEach(path -> path.nodes().forEach(element -> walked.add(element.node().id())));
        assertEquals(List.of(2, 3, 1), walked);
    }

    @Test
    void clonedGraphsGetTheirOwnIds()
    {
        WalkingNode a = new WalkingNode(0, 0, 0);
        a.connect(new WalkingNode(1, 1, 0));
        WalkingNode b = new WalkingNode(2, 5, 5);
        assertEquals(2, WalkingNodeUtils.findUniqueGraphs(List.of(a, b, a)).size());
        List<WalkingNode> graphs = new ArrayList<>(List.of(a, b));
        assertEquals(13, WalkingNodeUtils.makeGraphIDsUnique(graphs, 10));
        assertEquals(11, graphs.get(0).maxNodeId());
        assertEquals(12, graphs.get(1).id());
    }
}
