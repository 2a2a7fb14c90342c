/*
 * Mutable IData bean with one getter and setter per private field; the setters store values
 * without checks, so null strings pass through unchanged.
 */
package wind.deposit.common.photo.model;

import base.data.IData;

/**
 * 用户信息审核列表中的一项
 */
public class AccountReviewListBean implements IData {

    /**
     * The two int ids default to 0 if never set, while every String field defaults to null.
     */
    private int AccountID;
    private String HeadPhotoByteStr;
    private int ID;
    private String NickName;
    private String ReviewStatus;
    /**
     * Row number and update time stay as raw strings here; nothing parses them, so callers
     * converting them to numbers or dates must handle bad or null text.
     */
    private String RowNumber;
    private String UpdateTime;

    public int getAccountID() {
        return AccountID;
    }

    public void setAccountID(int AccountID) {
        this.AccountID = AccountID;
    }

    public String getHeadPhotoByteStr() {
        return HeadPhotoByteStr;
    }

    public void setHeadPhotoByteStr(String HeadPhotoByteStr) {
        this.HeadPhotoByteStr = HeadPhotoByteStr;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getReviewStatus() {
        return ReviewStatus;
    }

    public void setReviewStatus(String ReviewStatus) {
        this.ReviewStatus = ReviewStatus;
    }

    public String getRowNumber() {
        return RowNumber;
    }

    public void setRowNumber(String RowNumber) {
        this.RowNumber = RowNumber;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

}
