package wind.deposit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.preference.PreferenceManager;
import app.bootstrap.WindApp;
import login.agreement.AgreementStore;
import app.session2.SessionManager;

/** The app's start: one FundConfig for WindApp and the session readers, initializers behind the privacy consent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FundApplication.class)
public class FundApplicationTest {
    @Test
    public void startBuildsConfigAndWaitsForConsent() {
        FundApplication app = (FundApplication) RuntimeEnvironment.getApplication();
        assertSame(app, FundApplication.context);
        assertTrue(WindApp.getConfig() instanceof FundConfig);
        assertSame(WindApp.getConfig(), SessionManager.client);
        assertFalse(app.isPrivacyAgreed());
        // The consent as the agreement store keeps it (2 = agreed; a revoke writes 0).
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(AgreementStore.INSTANCE.getAgreeKey(), 2).commit();
        assertTrue(app.isPrivacyAgreed());
    }
}
