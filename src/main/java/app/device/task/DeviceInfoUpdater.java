/*
 * Applies the results of DeviceInfoTask to the fragment on the UI thread. It shows the four
 * values, and on an "OK" status it locks the connection inputs and swaps which of connect and
 * disconnect is enabled.
 */
package app.device.task;

import ar.com.biostudio.uaact.FirstFragment;
import ar.com.biostudio.uaact.R;

import common.ui.view.support.Backgrounds;

public class DeviceInfoUpdater implements Runnable
{

    public final DeviceInfoTask task;
    public final String version;
    public final String board;
    public final String country;
    public final String status;

    public DeviceInfoUpdater(DeviceInfoTask task, String version, String board, String country, String status)
    {
        this.task = task;
        this.version = version;
        this.board = board;
        this.country = country;
        this.status = status;
    }

    @Override
    public void run()
    {
        this.task.fragment.firmwareText.setText(version.trim());
        // The board line still carries its grep prefix, which is removed here before display.
        this.task.fragment.platformText.setText(board.replace("board.name=", "").trim());
        this.task.fragment.countryCodeText.setText(country);
        this.task.fragment.statusText.setText(status);

        // Only the exact string "OK" counts as success. The else branch just clears
        // complianceEnabled and leaves the buttons and inputs as they were. UiResetter restores
        // them.
        if (status.equals("OK"))
        {
            this.task.fragment.connectButton.setEnabled(false);
            this.task.fragment.disconnectButton.setEnabled(true);
            Backgrounds.apply(this.task.fragment, R.drawable.btn_custom_disable, this.task.fragment.connectButton);
            Backgrounds.apply(this.task.fragment, R.drawable.btn_custom, this.task.fragment.disconnectButton);
            this.task.fragment.ipField.setEnabled(false);
            this.task.fragment.portField.setEnabled(false);
            this.task.fragment.userField.setEnabled(false);
            this.task.fragment.passField.setEnabled(false);
            this.task.fragment.complianceEnabled = true;
        }
        else
        {
            this.task.fragment.complianceEnabled = false;
        }
    }
}
