/*
 * Click listener that closes the builder's dialog; it reads the dialog field at click time, so
 * build() must have run first.
 */
package app.trade.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener
{
    public final AlertDialogBuilder dialogBuilder;
    
    public DismissClickListener(AlertDialogBuilder dialogBuilder)
    {
        this.dialogBuilder = dialogBuilder;
    }
    
    @Override
    public void onClick(View v)
    {
        dialogBuilder.dialog.dismiss();
    }
}
