/*
 * Builds LoginViewModel with SkyLoginHelper and throws IllegalArgumentException for any other
 * ViewModel class.
 */
package login.callback

import com.selmetix.login.ui.viewmodel.LoginViewModel
import com.selmetix.sky.loginhelper.SkyLoginHelper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModel

class ViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of LoginViewModel, such as
        // ViewModel itself.
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            val skyLoginHelper = SkyLoginHelper

            return LoginViewModel(skyLoginHelper) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
