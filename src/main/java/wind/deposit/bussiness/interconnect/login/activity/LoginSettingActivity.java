/*
 * Screen for choosing the server site the login connects to: main, test or development. The choice
 * lives in two places kept in step, the sky_tag preference and SiteManager.loginType. onCreate
 * shows the stored tag, or 3 when none is stored, and each button click writes a new tag to both.
 * updateSiteState then disables the current site's button and names that site.
 */
package wind.deposit.bussiness.interconnect.login.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.server.SiteManager;
import app.support.PreferenceStore;
import app.site.SiteConfig;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;

public class LoginSettingActivity extends BaseFundActivity implements View.OnClickListener {

    public Button siteMainButton;
    public Button siteTestButton;
    public Button siteDevButton;
    public TextView statusText;
    public ImageView loadingAnim;

    /**
     * Tags 0 and 3 both mean the main site, so the main button is off for either; 1 is test and 2
     * is development. Any other value, say 5, names the main site but leaves all three buttons
     * enabled.
     */
    public final void updateSiteState(int sky_tag) {
        this.siteMainButton.setEnabled(sky_tag != 0 && sky_tag != 3);
        this.siteTestButton.setEnabled(sky_tag != 1);
        this.siteDevButton.setEnabled(sky_tag != 2);
        this.statusText.setText("当前连接：" + (sky_tag == 1 ? "测试站" : sky_tag == 2 ? "开发站" : "主站"));
    }

    @Override
    public void onBack() {
        super.onBack();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBack();
    }

    @Override
    public void onClick(View view) {
        // Starts at 0, so the main button, and any other view, picks the main site.
        int newLoginType = 0;
        if (view.getId() == R.id.site_main) {
        } else if (view.getId() == R.id.site_test) {
            newLoginType = 1;
        } else if (view.getId() == R.id.site_dev) {
            newLoginType = 2;
        }
        // persist the chosen site and switch to it
        PreferenceStore store = PreferenceStore.getInstance();
        String[] sites = SiteConfig.sites;
        // commit writes the tag at once, and SiteManager.loginType is set right after so both hold
        // the same site.
        store.editor.putInt("sky_tag", newLoginType);
        store.editor.commit();
        SiteManager.loginType = newLoginType;
        updateSiteState(newLoginType);

        // The loading animation loops from here on, since no code in this class stops it.
        loadingAnim.setImageResource(R.drawable.pull_load_anim);
        AnimationDrawable animDrawable = (AnimationDrawable) loadingAnim.getDrawable();
        animDrawable.setOneShot(false);
        animDrawable.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_setting);

        this.navigationBar.setTitle("登录设置");

        this.siteMainButton = findViewById(R.id.site_main);
        this.siteTestButton = findViewById(R.id.site_test);
        this.siteDevButton = findViewById(R.id.site_dev);
        this.siteMainButton.setOnClickListener(this);
        this.siteTestButton.setOnClickListener(this);
        this.siteDevButton.setOnClickListener(this);

        this.statusText = findViewById(R.id.show_msg);
        this.loadingAnim = findViewById(R.id.test_anim);
        PreferenceStore store = PreferenceStore.getInstance();
        String[] sites = SiteConfig.sites;
        // With no saved tag, 3 is used, which updateSiteState shows as the main site.
        updateSiteState(store.prefs.getInt("sky_tag", 3));
    }

}
