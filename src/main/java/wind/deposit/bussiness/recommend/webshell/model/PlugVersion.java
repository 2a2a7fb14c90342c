/*
 * Holds one plugin record (id, version, URL, description and update flag) for protocol
 * serialization. Each public field is bound to its position by SerialUnit index 0 through 4, and
 * isFromProtocal always returns true.
 */
package wind.deposit.bussiness.recommend.webshell.model;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SkySerialList;

public class PlugVersion implements SkySerialList {

	@SerialUnits(@SerialUnit(0))
    public String pluginId;
	@SerialUnits(@SerialUnit(1))
	public String pluginVersion;
	@SerialUnits(@SerialUnit(2))
	public String url;
	@SerialUnits(@SerialUnit(3))
	public String description;
	@SerialUnits(@SerialUnit(4))
	public int updateFlag;
	
    @Override
    public boolean isFromProtocal() {
        return true;
    }

}
