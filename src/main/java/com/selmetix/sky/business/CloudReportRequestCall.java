/*
 * Turns a data-platform byte response into a ClientResult for a ReportReceiver, filling it from
 * the unserialized cloud response only when bytes arrived.
 */
package com.selmetix.sky.business;

import com.selmetix.sky.business.dataplatform.DataPlatformRepository;
import com.selmetix.sky.protocol.processor.IRequestCall;

import app.core.sky.callback.ReportReceiver;
import app.core.sky.result.ClientResult;

public class CloudReportRequestCall implements IRequestCall<DataPlatformRepository.ResponseByteModel> {
    public final ReportReceiver receiver;

    public CloudReportRequestCall(ReportReceiver reportReceiver) {
        this.receiver = reportReceiver;
    }

    @Override
    public void call2(DataPlatformRepository.ResponseByteModel data, int serialNum) {
        SkyFund.CloudResponse response = new SkyFund.CloudResponse();
        ClientResult clientResult = new ClientResult();
        // With an empty payload nothing is unserialized, and the receiver gets the ClientResult as
        // newly constructed, without even serialNum set.
        if (data.getData().length > 0) {
            response.unSerialize(data.getData(), data.getData().length);
            clientResult.serialNum = serialNum;
            clientResult.result = response.getResult();
            clientResult.totalCount = response.getTotalCount();
            clientResult.nameList = response.nameList;
        }
        // Reached on both paths, so each call notifies the receiver.
        this.receiver.onResult(clientResult);
    }
}
