package wind.deposit

import com.j256.ormlite.android.apptools.OpenHelperManager
import com.j256.ormlite.dao.DaoManager
import com.selmetix.db.CommDao

/** Test set-up: closes the app's database and forgets ORMLite's helper class, so the next test opens its own. */
object TestDatabase {
    @JvmStatic
    fun close() {
        CommDao.getInstance().closeHelper()
        CommDao::class.java.getDeclaredField("baseDao").apply { isAccessible = true }.set(null, null)
        DaoManager.clearCache()
        OpenHelperManager.setOpenHelperClass(null)
    }
}
