/*
 * Builds a new AdLoader on each get() call from eight injected providers plus the shared
 * background executor. Most dependencies come from the generic provider get(), but the signals
 * come from casting the signal provider to SignalsModule and calling getSignals(). That provider
 * must therefore be a SignalsModule or the cast fails. Each value is fetched again per call, so
 * whether loaders share dependencies depends on what the providers return.
 */
package app.ads2;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public final class AdLoaderFactory implements ValueFactory {
    public final ValueProvider adUnitIdProvider;
    public final ValueProvider configProvider;
    public final ValueProvider contextProvider;
    public final ValueProvider executorProvider;
    public final ValueProvider monitorProvider;
    public final ValueProvider listenerProvider;
    public final ValueProvider requestProvider;
    public final ValueProvider signalProvider;
    public final ValueProvider reporterProvider;

    public AdLoaderFactory(ValueProvider configProvider, ValueProvider executorProvider, ValueProvider adUnitIdProvider, ValueProvider requestProvider, ValueProvider contextProvider, ValueProvider signalProvider, ValueProvider listenerProvider, ValueProvider monitorProvider, ValueProvider reporterProvider) {
        this.configProvider = configProvider;
        this.executorProvider = executorProvider;
        this.adUnitIdProvider = adUnitIdProvider;
        this.requestProvider = requestProvider;
        this.contextProvider = contextProvider;
        this.signalProvider = signalProvider;
        this.listenerProvider = listenerProvider;
        this.monitorProvider = monitorProvider;
        this.reporterProvider = reporterProvider;
    }

    @Override
    public final Object get() {
        // The background executor is read from static SharedExecutors rather than a provider, and
        // it is null-checked before AdLoader receives it.
        TaskExecutor executor = SharedExecutors.background;
        Checks.checkNotNull(executor);
        // Each cast must match the type its provider actually returns, or get() throws
        // ClassCastException.
        return new AdLoader(executor, (ScheduledExecutorService) this.executorProvider.get(), (String) this.adUnitIdProvider.get(), (AdRequestInfo) this.requestProvider.get(), (Context) this.contextProvider.get(), ((SignalsModule) this.signalProvider).getSignals(), (AdLoadListener) this.listenerProvider.get(), (AdMonitor) this.monitorProvider.get(), (AdReporter) this.reporterProvider.get());
    }
}
