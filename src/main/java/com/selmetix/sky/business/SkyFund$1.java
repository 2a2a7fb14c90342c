package com.selmetix.sky.business;

import com.selmetix.sky.business.dataplatform.DataPlatformRepository;
import com.selmetix.sky.protocol.processor.IRequestCall;

import app.core.sky.callback.ReportReceiver;
import app.core.sky.result.ClientResult;

public class SkyFund$1 implements IRequestCall<DataPlatformRepository.ResponseByteModel> {
    public final ReportReceiver val$receiver;

    public SkyFund$1(ReportReceiver reportReceiver) {
        this.val$receiver = reportReceiver;
    }

    @Override
    public void call2(DataPlatformRepository.ResponseByteModel data, int serialNum) {
        SkyFund.CloudResponse response = new SkyFund.CloudResponse();
        ClientResult clientResult = new ClientResult();
        if (data.getData().length > 0) {
            response.unSerialize(data.getData(), data.getData().length);
            clientResult.serialNum = serialNum;
            clientResult.result = response.getResult();
            clientResult.totalCount = response.getTotalCount();
            clientResult.nameList = response.nameList;
        }
        this.val$receiver.onResult(clientResult);
    }
}
