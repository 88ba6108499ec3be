/*
 * Runnable that cancels the given ProgressDialog when run, so a background task can close it
 * through the UI thread.
 */
package app.device.task;

import android.app.ProgressDialog;

import ar.com.biostudio.uaact.FirstFragment;

public class DialogDismisser implements Runnable
{

    public final ProgressDialog dialog;

    public DialogDismisser(FirstFragment fragment, ProgressDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        this.dialog.cancel();
    }
}
