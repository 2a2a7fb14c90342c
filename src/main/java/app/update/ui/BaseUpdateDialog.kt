/*
 * Base dialog fragment that applies a fixed style when it is created and builds its view in a set
 * order. Arguments are loaded first, then the content view is built, then listeners are attached.
 * Listener setup can therefore rely on both the parsed arguments and the bound views.
 */
package app.update.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import wind.deposit.R

abstract class BaseUpdateDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(2, R.style.EasyUpCommonDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before createContentView, because subclasses such as UpdateAlertDialog read the
        // parsed arguments while inflating.
        loadArguments()
        val view = createContentView(inflater, container, savedInstanceState)
        setupListeners()
        return view
    }

    protected abstract fun setupListeners()

    protected abstract fun loadArguments()

    protected abstract fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
}
