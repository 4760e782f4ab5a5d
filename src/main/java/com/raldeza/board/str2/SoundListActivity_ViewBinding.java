/*
 * Binds the sound list screen's two view fields from its layout and clears them again. The
 * constructor finds each view by ID and checks its type, and each lookup names its field for error
 * messages; unbind nulls both fields and drops the target so no views are held after it runs.
 */
package com.raldeza.board.str2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class SoundListActivity_ViewBinding implements Unbinder {
    private SoundListActivity target;

    public SoundListActivity_ViewBinding(SoundListActivity target, View source) {
        this.target = target;
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
        target.rvSounds = Utils.findRequiredViewAsType(source, R.id.rv_sounds, "field 'rvSounds'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        target.mAdView = null;
        target.rvSounds = null;
        target = null;
    }
}
