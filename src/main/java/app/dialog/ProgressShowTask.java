/*
 * Same UI-thread progress step for a BaseActivity: a null or finishing activity gets a new
 * LoadingHelper in the owner's progressDialog, which later percent and reset messages update and
 * dismiss.
 */
package app.dialog;

import base.BaseActivity;

public class ProgressShowTask implements Runnable {

    public final DocumentOpener owner;
    public final BaseActivity activity;

    public ProgressShowTask(DocumentOpener owner, BaseActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity == null || activity.isFinishing()) {
            // 活动不可用时改用进度对话框
            owner.progressDialog = new LoadingHelper(owner.context);
            owner.progressDialog.show();
        } else {
                activity.showProgressMum();
        }
    }

}
