package com.renlerex.mobile.exporter.entities;

import com.renlerex.mobile.exporter.json.DTO;

import java.util.List;

/**
 * The export form of an entity. Its type, model, spatial containers and groups are indices into the other exported lists; -1 stands for none.
 */
public record MbEntityDTO(String guid, String name, int type, int modelsListIndex, boolean visible, int infos, int psets, int storey, int federatedFloor, int building, int site, int project, List<Integer> groups, int model, List<Double> boundingBoxUpper, List<Double> boundingBoxLower, int relations) implements DTO
{
}
