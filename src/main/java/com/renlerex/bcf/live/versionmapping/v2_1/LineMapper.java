/*
 * Converts markup lines between SMC Lines objects and lists of BCF v2_1 Line objects. Endpoints
 * always go through VectorMapper's start-point conversions. Lines read back from the server get
 * this class's fixed color and pattern, whatever they looked like when sent.
 */
package com.renlerex.bcf.live.versionmapping.v2_1;

import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Line;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Lines;

import java.awt.Color;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

final class LineMapper
{
    /**
     * Applied to every Lines built by toLines. toLine sends only the endpoints, so a source color
     * or pattern never reaches the server.
     */
    public static final ARGBColor lineColor = ARGBColor.create(Color.RED);
    public static final Lines.LinePattern linePattern = Lines.LinePattern.SOLID;

    static List<Line> toLineList(Lines lines)
    {
        return lines.getSegments().stream().map(segment3d -> toLine(segment3d)).collect(Collectors.toList());
    }

    static Optional<Lines> toLines(List<Line> lines)
    {
        // A null list gives an empty Optional rather than an error.
        if (lines == null) {
            return Optional.empty();
        }
        // Segments of zero length are dropped, such as one from (1,2,3) to (1,2,3). If none
        // remain, the result is empty instead of a Lines with no segments.
        List<Segment3d> segments = lines.stream()
            .map(line -> toSegment3d(line))
            .filter(s -> s.getLengthSquared() > 0)
            .collect(Collectors.toList());

        return Optional.ofNullable(segments.isEmpty() ? null : Lines.create(lineColor, segments, linePattern, 3));
    }

    static Line toLine(Segment3d line)
    {
        Line lineDTO = new Line();
        lineDTO.setStartPoint(VectorMapper.toStartPoint(line.getStartPoint()));
        lineDTO.setEndPoint(VectorMapper.toStartPoint(line.getEndPoint()));
        return lineDTO;
    }

    static Segment3d toSegment3d(Line line)
    {
        return Segment3d.create(VectorMapper.fromStartPoint(line.getStartPoint()),
            VectorMapper.fromStartPoint(line.getEndPoint()));
    }

}
