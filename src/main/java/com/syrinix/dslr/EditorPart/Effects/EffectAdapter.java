/*
 * Turns the EffectModel list into thumbnail ids for the shared image-row adapter and keeps the
 * models so getName can supply each row's caption. The same position indexes both the thumbnails
 * and the models.
 */
package com.syrinix.dslr.EditorPart.Effects;

import android.content.Context;

import com.syrinix.dslr.EditorPart.Views.ImageListAdapter;

import java.util.ArrayList;

/**
 * The effect list: each effect's thumbnail with its name under it.
 */
public class EffectAdapter extends ImageListAdapter {

    private ArrayList<EffectModel> effects;

    public EffectAdapter(Context context, ArrayList<EffectModel> effects) {
        // thumbsOf is static because it must run before the super constructor.
        super(context, thumbsOf(effects));
        this.effects = effects;
    }

    private static ArrayList<Integer> thumbsOf(ArrayList<EffectModel> effects) {
        ArrayList<Integer> thumbs = new ArrayList<>();
        for (EffectModel effect : effects) {
            thumbs.add(effect.thumbId);
        }
        return thumbs;
    }

    @Override
    protected String getName(int position) {
        // A null name here hides the caption row.
        return effects.get(position).name;
    }
}
