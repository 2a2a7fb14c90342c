package app.sky2;

import app.common.ValueConsumer;
import app.login.meta.LegacyLoginMeta;
import app.login.meta.PhoneLoginMeta;

public final class ConfigApplier implements ValueConsumer {
    public final LegacyLoginMeta config;

    @Override
    public final void fun1(Object obj) {
        LegacyLoginMeta cfg = this.config;
        PhoneLoginMeta m = (PhoneLoginMeta) obj;
        m.setRetryLimit(5);
        m.setCacheEnabled(true);
        m.setPhone(cfg.getVisaNumber());
        m.setVerifyCode(cfg.getVisaName());
    }

    public ConfigApplier(LegacyLoginMeta c) {
        this.config = c;
    }
}
