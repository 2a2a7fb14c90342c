/*
 * Supplies a value that triggers lazy provider initialisation against the application context.
 */
package app.launch;

import com.blankj.utilcode.safe.ProviderLazyHook;
import com.blankj.utilcode.util.Utils;

import app.config.ValueSupplier;

public final class ProviderInitTask implements ValueSupplier {
    public final ProviderLazyHook hook;

    public ProviderInitTask(ProviderLazyHook hook) {
        this.hook = hook;
    }

    @Override
    public final Object get() {
        hook.startToInitProvider(Utils.getApp());
        // Boolean true is returned after the hook call completes.
        return true;
    }
}
