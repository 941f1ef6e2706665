package com.renlerex.bcf.live.datamodel.mapper;

import com.renlerex.bcf.live.datamodel.generatedclasses.Collaboration.Viewpoint.Line;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Lines;

import java.awt.Color;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Handles conversion between Renlerex and bcf lines.
 */
public final class LineMapper
{
    /**
     * Only endpoints are mapped, so colour, pattern and thickness are dropped in toBcf, and every
     * imported line set gets these defaults.
     */
    public static final ARGBColor DEFAULT_COLOR = ARGBColor.create( Color.RED );
    public static final float DEFAULT_THICKNESS = 3.0f;
    public static final Lines.LinePattern DEFAULT_PATTERN = Lines.LinePattern.SOLID;
    
    private LineMapper()
    {}

    /**
     * Converts Renlerex lines to list of bcf lines.
     * 
     * @param renlerexLines Renlerex line {@link Lines}.
     * @return list of bcf lines {@link Line}.
     */
    public static List<Line> toBcf( Lines renlerexLines )
    {
        return renlerexLines.getSegments().stream().map( LineMapper::toBcfLine ).collect( Collectors.toList() );
    }

    /**
     * Converts a list of bcf lines to Renlerex line.
     * 
     * @param bcfLines List of bcf lines {@link Line}.
     * @return Renlerex lines {@link Lines}.
     */
    public static Optional<Lines> toRenlerex( List<Line> bcfLines )
    {
        List<Segment3d> segmentList =
                bcfLines.stream().map( LineMapper::toRenlerexSegment )
                .filter( segment -> segment.getLengthSquared() > 0 )
                .collect( Collectors.toList() );
        // Empty input, or input where every segment is degenerate, gives Optional.empty instead of
        // a Lines with no segments.
        return Optional.ofNullable( segmentList.isEmpty() ? null
                : Lines.create( DEFAULT_COLOR, segmentList, DEFAULT_PATTERN, DEFAULT_THICKNESS ) );
    }

    private static Line toBcfLine( Segment3d segment )
    {
        Line bcfLine = new Line();
        bcfLine.setStartPoint( VectorMapper.toStartPoint( segment.getStartPoint() ) );
        // The BCF Line's end point also uses the StartPoint type.
        bcfLine.setEndPoint( VectorMapper.toStartPoint( segment.getEndPoint() ) );
        return bcfLine;
    }

    private static Segment3d toRenlerexSegment( Line line )
    {
        return Segment3d.create( VectorMapper.toVector( line.getStartPoint() ), VectorMapper
            .toVector( line.getEndPoint() ) );
    }
}
