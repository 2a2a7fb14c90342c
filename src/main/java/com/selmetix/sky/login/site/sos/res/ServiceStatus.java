/*
 * Describes one service in a health report: its name and group, a status flag, a backup address
 * and port, and nested ServiceParams. Unlike the list getters in ServiceParams, getParams has no
 * fallback and returns null until setParams is called, so callers must check it before reading its
 * lists.
 */
package com.selmetix.sky.login.site.sos.res;

import base.data.IData;

public class ServiceStatus implements IData {
    private String backupaddress;

    /**
     * An unset backup port reads as 0.
     */
    private int backupport;

    private String groupName;

    private String name;

    private ServiceParams params;

    private boolean status;


    public String getBackupaddress() {
        return this.backupaddress;
    }

    public int getBackupport() {
        return this.backupport;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getName() {
        return this.name;
    }

    public ServiceParams getParams() {
        return this.params;
    }

    public boolean isStatus() {
        return this.status;
    }


    public void setBackupaddress(String backupaddress) {
        this.backupaddress = backupaddress;
    }

    public void setBackupport(int backupport) {
        this.backupport = backupport;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(ServiceParams params) {
        this.params = params;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
