/*
 * Ends a fingerprint dialog from either button of a confirm dialog: each handler dismisses the
 * owner, reports its own abandon code to the owner's callback, then detaches that callback and
 * returns true.
 */
package app.auth.secret;

import app.view.listener.BaseConfirmDialog;

public class ConfirmDialogCallback extends BaseConfirmDialog.ConfirmListener {

    public final FingerprintDialog owner;

    public ConfirmDialogCallback(FingerprintDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public boolean onCancel() {
        owner.dismiss();
        owner.getCallback().onCheckAbandon(144);
        owner.setCallback(null);
        return true;
    }

    @Override
    public boolean onConfirm() {
        owner.dismiss();
        owner.getCallback().onCheckAbandon(145);
        owner.setCallback(null);
        return true;
    }
}
