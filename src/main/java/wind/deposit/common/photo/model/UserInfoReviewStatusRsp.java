/*
 * Holds the two lists of a review-status response, the review entries and row counts, through
 * plain getters and setters with no checks, so either list may be null.
 */
package wind.deposit.common.photo.model;

import base.data.IData;

import java.util.List;

public class UserInfoReviewStatusRsp implements IData {

    private List<AccountReviewListBean> AccountReviewList;
    private List<RowCountBean> RowCount;

    public List<AccountReviewListBean> getAccountReviewList() {
        return AccountReviewList;
    }

    public void setAccountReviewList(List<AccountReviewListBean> AccountReviewList) {
        this.AccountReviewList = AccountReviewList;
    }

    public List<RowCountBean> getRowCount() {
        return RowCount;
    }

    public void setRowCount(List<RowCountBean> RowCount) {
        this.RowCount = RowCount;
    }

}
