/*
 * Wraps the app's default SharedPreferences, reachable through a lazily created shared instance.
 * One Editor is made per instance and reused by every put and remove. Each of these commits
 * synchronously before returning, so the value is written once the call ends.
 */
package app.support

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.bootstrap.WindApp

@SuppressLint("CommitPrefEdits")
open class PreferenceStore {
    @Deprecated("Use getInstance()")
    constructor(context: Context) {
        // Only this deprecated constructor sets _context; instances created through getInstance
        // keep it null.
        _context = context.getApplicationContext()
        prefs = PreferenceManager.getDefaultSharedPreferences(_context)
        editor = prefs.edit()
    }

    constructor() {
        prefs = PreferenceManager.getDefaultSharedPreferences(WindApp.getApplication())
        editor = prefs.edit()
    }

    var      _context: Context? = null
    lateinit var prefs: SharedPreferences
    lateinit var editor: SharedPreferences.Editor
    fun getInt(name: String, defValue: Int): Int {
        return prefs.getInt(name, defValue)
    }

    fun getLong(name: String, defValue: Long): Long {
        return prefs.getLong(name, defValue)
    }

    fun getBoolean(name: String, defValue: Boolean): Boolean {
        return prefs.getBoolean(name, defValue)
    }

    fun putInt(name: String, value: Int) {
        editor.putInt(name, value)
        // commit blocks until the write finishes, and its boolean result is dropped.
        editor.commit()
    }

    fun putLong(name: String, value: Long) {
        editor.putLong(name, value)
        editor.commit()
    }

    fun putBoolean(name: String, value: Boolean) {
        editor.putBoolean(name, value)
        editor.commit()
    }

    fun remove(name: String) {
        editor.remove(name)
        editor.commit()
    }

    companion object {
        @JvmField
        var instance: PreferenceStore? = null

        @JvmStatic
        fun getInstance(): PreferenceStore {
            // The instance is created on the first call and reused after that. Because the field
            // is public, assigning it directly changes what later calls return.
            if (instance == null) {
                instance = PreferenceStore()
            }
            return instance!!
        }
    }
}
