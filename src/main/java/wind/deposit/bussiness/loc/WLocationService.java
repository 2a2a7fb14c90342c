/*
 * Describes where a location fix came from and holds the most recent fix with its source,
 * permission and system flags, and the time it was stored. updateData logs the incoming fix as
 * JSON, or "null", with the source's numeric code. It then stores the fix and source and stamps
 * the current time, which getUpdateTime renders through the shared formatter.
 */
package wind.deposit.bussiness.loc;

import android.location.Location;

import com.selmetix.init.component.BaseApplication;
import base.data.IData;
import com.selmetix.log.log2.WLog2;

import h.m.s.util.CommonUtil2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WLocationService {

    /**
     * Source kinds carry fixed codes 1 to 3 (LastHis, NetWrok, GPS); value() exposes the code, and
     * updateData writes it to the log.
     */
    public enum LocType {
        LastHis(1),
        NetWrok(2),
        GPS(3);

        private int value;

        private LocType(int value){
            this.value = value;
        }

        public int value(){
            return this.value;
        }
    }

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    public class LocDataInfo implements IData {
        public Location dataVal;
        public LocType dataType;
        public boolean permission;
        public boolean sysFlag;
        /**
         * Milliseconds since the epoch, set only by updateData; it stays 0 until then, so
         * getUpdateTime would format the epoch start.
         */
        public long updateTime;

        public LocType getDataType() {
            return dataType;
        }

        public Location getDataVal() {
            return dataVal;
        }

        public String getUpdateTime() {
            String result = null;
            try {
                // Any formatting exception is swallowed, and the method then returns null.
                result = dateFormat.format(new Date(updateTime));
            } catch (Exception e) {

            }
            return result;
        }

        public boolean isPermission() {
            return permission;
        }

        public boolean isSysFlag() {
            return sysFlag;
        }

        public void setDataType(LocType dataType) {
            this.dataType = dataType;
        }

        public void setDataVal(Location dataVal) {
            this.dataVal = dataVal;
        }

        public void setPermission(boolean permission) {
            this.permission = permission;
        }

        public void setSysFlag(boolean sysFlag) {
            this.sysFlag = sysFlag;
        }

        public void updateData(Location location, LocType locType) {
            // locType must not be null, because its code is read here for the log before anything
            // is stored.
            WLog2.log(BaseApplication.getInstance(), WLog2.LogLevel.M_INFO, "location"," ## LocationExUtil.updateData @ " + (location == null ? "null" : CommonUtil2.toJsonString(location)) + " ### " + locType.value);
            setDataVal(location);
            setDataType(locType);
            updateTime = System.currentTimeMillis();
        }
    }
}
