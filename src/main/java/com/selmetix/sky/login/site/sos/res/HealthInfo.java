/*
 * Carries site health data: an overall status flag, the ids of unhealthy commands, one
 * ServiceStatus per service, and two ISP numbers. Both list getters return an empty list in place
 * of a null field, so callers never get null from them.
 */
package com.selmetix.sky.login.site.sos.res;

import base.data.IData;

import java.util.ArrayList;
import java.util.List;

public class HealthInfo implements IData {
    private boolean siteHealthStatus;

    private  List<Integer> unhealthCommandIds = null ;

    private List<ServiceStatus> serviceStatuses;

    private int ispID;

    private int backupIsp;

    public int getBackupIsp() {
        return this.backupIsp;
    }

    public int getIspID() {
        return this.ispID;
    }

    public List<ServiceStatus> getServiceStatuses() {
        // The fallback list is created anew on each call and is not stored, so anything added to
        // it is lost until setServiceStatuses stores a real list.
        return this.serviceStatuses == null?new ArrayList<ServiceStatus>():this.serviceStatuses;
    }

    public List<Integer> getUnhealthCommandIds() {
        // The same non-stored empty-list fallback applies here.
        return this.unhealthCommandIds == null?new ArrayList<Integer>():this.unhealthCommandIds;
    }

    public boolean isSiteHealthStatus() {
        return this.siteHealthStatus;
    }

    public void setBackupIsp(int backupIsp) {
        this.backupIsp = backupIsp;
    }

    public void setIspID(int ispID) {
        this.ispID = ispID;
    }

    public void setServiceStatuses(List<ServiceStatus> serviceStatuses) {
        this.serviceStatuses = serviceStatuses;
    }

    public void setSiteHealthStatus(boolean siteHealthStatus) {
        this.siteHealthStatus = siteHealthStatus;
    }

    public void setUnhealthCommandIds(List<Integer> unhealthCommandIds) {
        this.unhealthCommandIds = unhealthCommandIds;
    }
}
