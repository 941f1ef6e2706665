/*
 * Adapts a construction-model door to the DoorInfo interface by reading the door on each call.
 * Width and height go through Converter.MM_TO_M, the opening direction is copied from a
 * javax.vecmath vector into the geometry library's vector type, and the door's operation value is
 * mapped to the interface's operation type.
 */
package com.renlerex.smc.api.impl.info;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.sae.renlerex.construction.DoorOperationType;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.smc.api.buildingelement.DoorInfo;
import com.renlerex.smc.api.impl.units.Converter;

import java.util.Objects;

public final class SMCDoorInfo implements DoorInfo
{

    private final SDoor door;

    public SMCDoorInfo(SDoor door)
    {
        // Rejects a null door here so every getter can read it without checks.
        this.door = Objects.requireNonNull(door);
    }

    @Override
    public Vector3d getReferenceDirection()
    {
        javax.vecmath.Vector3d openDirection = ConstructionUtils.getDoorGlobalDirection(door);
        return MVector3d.create(openDirection.getX(), openDirection.getY(), openDirection.getZ());
    }

    @Override
    public double getOverallWidth()
    {
        return Converter.MM_TO_M.convert(door.width.getDoubleValue());
    }

    @Override
    public double getOverallHeight()
    {
        return Converter.MM_TO_M.convert(door.height.getDoubleValue());
    }

    @Override
    public OperationType getOperationType()
    {
        // A null operation value falls back to UNDEFINED below; a value of any other type fails
        // this cast with a ClassCastException.
        DoorOperationType operationType = (DoorOperationType) door.operation.getValue();
        return operationType != null ?
            operationType.getInfoOperationType() :
            DoorInfo.OperationType.UNDEFINED;
    }

}
