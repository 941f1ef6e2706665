/*
 * Converts line markup between v3_0 Line objects and the viewer's Lines, one segment per Line.
 * Incoming lines all get the fixed red colour and solid pattern from the two constants, plus a
 * width of 3.0. Outgoing lines keep only their end points.
 */
package com.renlerex.bcf.live.versionmapping.v3_0;

import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.Line;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Lines;

import java.awt.Color;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

final class LineMapping
{
    /**
     * Every Lines built by toLines uses these style values, whatever the incoming data holds.
     */
    public static final ARGBColor color = ARGBColor.create(Color.RED);
    public static final Lines.LinePattern linePattern = Lines.LinePattern.SOLID;

    static List<Line> toLineList(Lines lines)
    {
        return lines.getSegments()
            .stream()
            .map(l -> toLine(l))
            .collect(Collectors.toList());
    }

    static Optional<Lines> toLines(List<Line> listLines)
    {
        // A null list gives an empty result. So does a non-null list whose segments all have zero
        // length, because Lines is created only when at least one segment remains.
        if (listLines == null)
        {
            return Optional.empty();
        }

        // Zero-length segments are dropped
        List<Segment3d> segments = listLines.stream()
            .map(l -> toSegment3d(l))
            .filter(s -> s.getLengthSquared() > 0.0)
            .collect(Collectors.toList());

        Lines lines = null;
        if (!segments.isEmpty())
        {
            lines = Lines.create(color, segments, linePattern, 3.0F);
        }

        return Optional.ofNullable(lines);
    }

    static Line toLine(Segment3d segment)
    {
        Line line = new Line();
        line.setStartPoint(VectorMapper.vector3dToStartPoint(segment.getStartPoint()));
        // The end point also goes through vector3dToStartPoint, the same converter as the start.
        // toSegment3d mirrors this with startPointToVector3d for both points.
        line.setEndPoint(VectorMapper.vector3dToStartPoint(segment.getEndPoint()));
        return line;
    }

    static Segment3d toSegment3d(Line line)
    {
        return Segment3d.create(
            VectorMapper.startPointToVector3d(line.getStartPoint()),
            VectorMapper.startPointToVector3d(line.getEndPoint()));
    }
}
