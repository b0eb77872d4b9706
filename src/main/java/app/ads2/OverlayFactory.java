/*
 * Builds a new Overlay on each get() from the shared background executor, a view group, a context
 * and a set. The group and set providers are cast to ViewGroupProvider and SetFactory, so they
 * must be of those types.
 */
package app.ads2;

import android.content.Context;

public final class OverlayFactory implements ValueFactory {
    public final ValueProvider configProvider;
    public final ValueProvider contextProvider;
    public final ValueProvider groupProvider;
    public final ValueProvider setProvider;

    public OverlayFactory(ValueProvider configProvider, ValueProvider groupProvider, ValueProvider contextProvider, ValueProvider setProvider) {
        this.configProvider = configProvider;
        this.groupProvider = groupProvider;
        this.contextProvider = contextProvider;
        this.setProvider = setProvider;
    }

    @Override
    public final Object get() {
        // The executor comes from static SharedExecutors rather than a provider, and it is
        // null-checked before use.
        TaskExecutor executor = SharedExecutors.background;
        Checks.checkNotNull(executor);
        return new Overlay(executor, ((ViewGroupProvider) this.groupProvider).getViewGroup(), (Context) this.contextProvider.get(), ((SetFactory) this.setProvider).get());
    }
}
