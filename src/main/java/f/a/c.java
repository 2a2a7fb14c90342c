package f.a;

import androidx.activity.OnBackPressedDispatcher;

import androidx.lifecycle.LifecycleOwner;

/**
 * Implementers must supply the OnBackPressedDispatcher; this getter is the only member added here.
 */
public interface c extends LifecycleOwner {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
