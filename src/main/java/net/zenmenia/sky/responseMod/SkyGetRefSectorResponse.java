/*
 * Holds a reply of an int internal ID, a sector ID and a sector name, tagged @SerialUnit 0, 1 and
 * 2 in the order their a_, b_ and c_ prefixes show.
 */
package net.zenmenia.sky.responseMod;

import net.renvatec.annotation.SerialUnit;
import net.renvatec.annotation.SerialUnits;
import net.renvatec.interf.SkySerialList;

public class SkyGetRefSectorResponse implements SkySerialList {

    @SerialUnits(@SerialUnit(0))
    public int a_InternalID;

    @SerialUnits(@SerialUnit(1))
    public String b_SectorId;

    @SerialUnits(@SerialUnit(2))
    public String c_SectorName;

    public int getA_InternalID() {
        return a_InternalID;
    }


    public String getB_SectorId() {
        return b_SectorId;
    }

    public String getC_SectorName() {
        return c_SectorName;
    }

    public void setA_InternalID(int a_InternalID) {
        this.a_InternalID = a_InternalID;
    }

    public void setB_SectorId(String b_SectorId) {
        this.b_SectorId = b_SectorId;
    }

    public void setC_SectorName(String c_SectorName) {
        this.c_SectorName = c_SectorName;
    }

    /**
     * Unlike the plugin models this class implements SkySerialList alone, without
     * SelfDefineStruct, though it still reports true here.
     */
    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
