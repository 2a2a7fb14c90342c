/*
 * Defines overridable fragment lifecycle hooks, each a no-op by default, so a subclass overrides
 * only the events it needs. Every hook receives a nullable FragmentManager and the fragment
 * concerned. Some hooks also receive event data: a Context, a saved-state Bundle, the created View
 * or the hidden flag.
 */
package app.launch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

open class FragmentCallbacks {
    open fun onFragmentAttached(
        fm: FragmentManager?,
        f: Fragment,
        context: Context
    ) {
    }

    open fun onFragmentCreated(
        fm: FragmentManager?,
        f: Fragment,
        savedInstanceState: Bundle?
    ) {
    }

    open fun onFragmentActivityCreated(
        fm: FragmentManager?,
        f: Fragment,
        savedInstanceState: Bundle?
    ) {
    }

    open fun onFragmentStarted(
        fm: FragmentManager?,
        f: Fragment
    ) {
    }

    open fun onFragmentResumed(
        fm: FragmentManager?,
        f: Fragment
    ) {
    }

    open fun onFragmentPaused(
        fm: FragmentManager?,
        f: Fragment
    ) {
    }

    open fun onFragmentStopped(
        fm: FragmentManager?,
        f: Fragment
    ) {
    }

    /**
     * Unlike savedInstanceState in the other hooks, outState is non-null, so an override can write
     * into it directly.
     */
    open fun onFragmentSaveInstanceState(
        fm: FragmentManager?,
        f: Fragment,
        outState: Bundle
    ) {
    }

    open fun onFragmentViewCreated(
        fm: FragmentManager?,
        f: Fragment,
        v: View,
        savedInstanceState: Bundle?
    ) {
    }

    open fun onFragmentViewDestroyed(
        fm: FragmentManager?,
        f: Fragment
    ) {
    }

    open fun onFragmentDestroyed(
        fm: FragmentManager?,
        f: Fragment
    ) {
    }

    open fun onFragmentDetached(
        fm: FragmentManager?,
        f: Fragment
    ) {
    }

    open fun onFragmentHiddenChanged(
        fm: FragmentManager?,
        f: Fragment,
        hidden: Boolean
    ) {
    }

    /**
     * This is the only hook that returns a value: false unless overridden. An override can return
     * true to report that it handled the given request code, result code and data.
     */
    open fun onActivityResult(
        fm: FragmentManager?,
        f: Fragment,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        return false
    }

}
