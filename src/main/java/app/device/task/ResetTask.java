/*
 * Background task whose only work is to post UiResetter to the UI thread, which returns the
 * fragment to its disconnected state; no SSH command is run.
 */
package app.device.task;

import android.os.AsyncTask;

import ar.com.biostudio.uaact.FirstFragment;

public class ResetTask extends AsyncTask
{
    public final FirstFragment fragment;

    public ResetTask(FirstFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public Object doInBackground(Object[] params)
    {
        try
        {
            // If the fragment is detached, getActivity returns null and the exception is caught
            // and printed.
            this.fragment.getActivity().runOnUiThread(new UiResetter(this));

            return null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
