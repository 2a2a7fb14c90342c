/*
 * Supplies the host URL for news ads and sets their default header style when constructed.
 */
package app.login.config;

import com.selmetix.advert.view.NewsADHeaderView;

import app.splash.ad.HostUrlProvider;
import app.sky2.ServerList;
import app.login.server.SiteManager;

import wind.deposit.R;

import app.site.SiteConfig;

public class NewsAdConfig implements HostUrlProvider {

    public NewsAdConfig() {
        NewsADHeaderView.setDefaultStyle(R.style.NewsADStyle);
    }

    @Override
    public String getHostUrl() {
        // Login type 1 uses the current site's URL; any other value gets a random address from the
        // server list's wxHost entry.
        if (SiteManager.loginType == 1) {
            return SiteConfig.buildUrl(false, SiteConfig.getCurrentSiteUrl());
        }
        return ServerList.getInstance().pickRandomAddress(ServerList.wxHost);
    }
}
