/*
 * Ties a layout-change listener to a lifecycle owner: once added to a lifecycle, it removes the
 * stored listener from the stored layout on destroy and ignores every other lifecycle event.
 */
package net.fenvaro.android.xmlparser.utils;

import android.widget.FrameLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

class AdsLayoutListenerRemover implements DefaultLifecycleObserver {
    public final AdsLayoutChangeListener layoutChangeListener;
    public final FrameLayout layout;

    /**
     * Both references are fixed here and never reassigned.
     */
    public AdsLayoutListenerRemover(final FrameLayout layout, final AdsLayoutChangeListener layoutChangeListener) {
        this.layout = layout;
        this.layoutChangeListener = layoutChangeListener;
    }

    /**
     * Empty final overrides keep the non-destroy events as no-ops that subclasses cannot change.
     */
    @Override
    public final void onResume(final LifecycleOwner owner) {
    }

    @Override
    public final void onCreate(final LifecycleOwner owner) {
    }

    @Override
    public final void onPause(final LifecycleOwner owner) {
    }

    // Detach the layout listener once the owner is destroyed.
    @Override
    public final void onDestroy(final LifecycleOwner owner) {
        // Removal needs the same listener instance that was attached to the layout.
        this.layout.removeOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public final void onStart(final LifecycleOwner owner) {
    }

    @Override
    public final void onStop(final LifecycleOwner owner) {
    }
}
