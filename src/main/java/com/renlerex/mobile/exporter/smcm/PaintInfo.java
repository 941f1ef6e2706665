/*
 * Holds a list of entities together with the material they share, and makePaint hands both of them
 * to a new MbPaint on each call.
 */
package com.renlerex.mobile.exporter.smcm;

import com.renlerex.mobile.exporter.paint.MbPaint;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.SEntity;

import java.util.List;

public final class PaintInfo {

    private List<SEntity> entities;

    private MaterialInfo material;

    public PaintInfo(List<SEntity> entities, MaterialInfo material) {
        this.entities = entities;
        this.material = material;
    }

    public MbPaint makePaint() {
        return new MbPaint(entities, material);
    }
}
