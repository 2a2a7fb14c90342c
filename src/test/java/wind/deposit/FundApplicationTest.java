package wind.deposit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.bootstrap.WindApp;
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
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F);
        assertTrue(app.isPrivacyAgreed());
    }
}
