package net.fenvaro.android.xmlparser.utils;

import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.f;

/**
 * Holds the layout and its listener so that exact listener instance can be removed when the
 * lifecycle owner is destroyed; every other callback here does nothing.
 */
class AdsUtils$1 implements f {
    public final AdsLayoutChangeListener val$layoutChangeListener;
    public final FrameLayout val$layout;

    public AdsUtils$1(final FrameLayout val$layout, final AdsLayoutChangeListener val$layoutChangeListener) {
        this.val$layout = val$layout;
        this.val$layoutChangeListener = val$layoutChangeListener;
    }

    @Override
    public final void d(final LifecycleOwner owner) {
    }

    @Override
    public final void g(final LifecycleOwner owner) {
    }

    @Override
    public final void j(final LifecycleOwner owner) {
    }

    // Detach the layout listener once the owner is destroyed.
    @Override
    public final void onDestroy(final LifecycleOwner owner) {
        // Only the stored listener instance is removed; any other listeners on the layout stay
        // attached.
        this.val$layout.removeOnLayoutChangeListener(val$layoutChangeListener);
    }

    @Override
    public final void onStart(final LifecycleOwner owner) {
    }

    @Override
    public final void onStop(final LifecycleOwner owner) {
    }
}
