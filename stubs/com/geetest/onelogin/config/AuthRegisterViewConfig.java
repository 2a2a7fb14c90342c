// Stand-in for the Geetest OneLogin SDK (not served by Maven Central): an app view placed on its
// login page.
package com.geetest.onelogin.config;

import android.view.View;

public class AuthRegisterViewConfig {
    public final View view;
    public final int rootViewId;

    private AuthRegisterViewConfig(Builder builder) {
        this.view = builder.view;
        this.rootViewId = builder.rootViewId;
    }

    public static class Builder {
        private View view;
        private int rootViewId;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            this.rootViewId = rootViewId;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig(this);
        }
    }
}
