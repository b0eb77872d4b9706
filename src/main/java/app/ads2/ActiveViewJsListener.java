/*
 * Reports any error from an asynchronous call to the SDK error reporter under a fixed tag and does
 * nothing on success.
 */
package app.ads2;

public final class ActiveViewJsListener implements ResultCallback {
    public final String name;

    public ActiveViewJsListener(String str) {
        this.name = "ActiveViewListener.callActiveViewJs";
    }

    @Override
    public final void onError(Throwable th) {
        services.SdkRuntime.errorReporter().report(th, this.name);
    }

    @Override
    public final void onSuccess(Object obj) {
    }
}
