/*
 * Holds a MutableLiveData of AliceRecordModel for observers; the constructor first calls
 * pickRandomAddress on the ServerList singleton with "fundgateway".
 */
package app.chat.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.sky2.ServerList;

import wind.deposit.alicechat.model.AliceRecordModel;

public class RecordViewModel extends ViewModel {
    public MutableLiveData<AliceRecordModel> records;

    public RecordViewModel() {
        ServerList.getInstance().pickRandomAddress("fundgateway");
        // records starts with no value until something sets one.
        this.records = new MutableLiveData<>();
    }
}
