/*
 * Holds a single static map from string keys to lists of Boolean value suppliers, shared by every
 * caller in the process.
 */
package app.launch;

import java.util.HashMap;
import java.util.List;

import app.config.ValueSupplier;

public class CallbackRegistry {
    public static final HashMap<String, List<ValueSupplier<Boolean>>> listeners = new HashMap<>();
}
