package app.sky2;

import app.common.ValueConsumer;
import app.login.meta.LegacyLoginMeta;
import app.login.meta.PhoneLoginMeta;

public final class ConfigApplier implements ValueConsumer {
    public final LegacyLoginMeta config;

    @Override
    public final void accept(Object obj) {
        LegacyLoginMeta cfg = this.config;
        PhoneLoginMeta m = (PhoneLoginMeta) obj;
        m.retryLimit = 5;
        m.cacheEnabled = true;
        m.setPhone(cfg.visaNumber);
        m.setVerifyCode(cfg.visaName);
    }

    public ConfigApplier(LegacyLoginMeta c) {
        this.config = c;
    }
}
