/*
 * View model whose records holder is created in the constructor, after a random address is picked
 * for the fundgateway entry.
 */
package app.chat.viewmodel;

import frontier.dispatch.c0;
import frontier.dispatch.v_2;

import app.sky2.ServerList;

import wind.deposit.alicechat.model.AliceRecordModel;

public class RecordViewModel extends c0 {
    public v_2<AliceRecordModel> records;

    public RecordViewModel() {
        // The picked address is not stored here.
        ServerList.getInstance().pickRandomAddress("fundgateway");
        this.records = new v_2<>();
    }
}
