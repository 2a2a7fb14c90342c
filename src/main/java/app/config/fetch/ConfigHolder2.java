/*
 * Holds one shared, publicly replaceable instance whose repository is a ServerTimeBo built over a
 * new BaseHandle at construction.
 */
package app.config.fetch;

import app.trade.config.ServerTimeBo;
import com.selmetix.sky.api.BaseHandle;

public final class ConfigHolder2 {

    public static ConfigHolder2 instance = new ConfigHolder2();

    public ServerTimeBo repository;

    public ConfigHolder2() {
        this.repository = new ServerTimeBo(new BaseHandle());
    }

}
