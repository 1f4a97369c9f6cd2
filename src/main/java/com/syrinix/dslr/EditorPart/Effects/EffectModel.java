package com.syrinix.dslr.EditorPart.Effects;

/**
 * One entry of the effect list: its name and its thumbnail drawable.
 */
public class EffectModel {

    /**
     * Package-private and final, read directly by the adapter.
     */
    final String name;
    final int thumbId;

    public EffectModel(String name, int thumbId) {
        this.name = name;
        this.thumbId = thumbId;
    }
}
