/*
 * Sets the target action and type 1 before the base service starts checking.
 */
package com.selmetix.util.service;

public class IwindCheckAliveService extends  CheckAliveService {
    public void onCreate() {

        CheckAliveService.targetServiceName = "wind.iwind.activity.action.IWindNotificationService";


        CheckAliveService.targetServiceType = 1;

        super.onCreate();
    }
}
