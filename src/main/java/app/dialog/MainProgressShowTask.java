/*
 * UI-thread step that shows download progress for a MainUIActivity. When the activity is null or
 * finishing, it creates and shows a LoadingHelper and stores it in the owner's progressDialog
 * field; otherwise it calls the activity's own progress display.
 */
package app.dialog;

import base.MainUIActivity;

public class MainProgressShowTask implements Runnable {

    /**
     * 下载器
     */
    public final DocumentOpener owner;

    /**
     * 活动
     */
    public final MainUIActivity activity;

    /**
     * 构造器
     * @param downloader 下载器
     * @param activity 活动
     */
    public MainProgressShowTask(DocumentOpener downloader, MainUIActivity activity) {
        this.owner = downloader;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity == null || activity.isFinishing()) {
            owner.progressDialog = new LoadingHelper(owner.context);
            owner.progressDialog.show();
        } else {
            activity.showProgressMum();
        }
    }

}
