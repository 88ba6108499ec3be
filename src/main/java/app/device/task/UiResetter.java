/*
 * Undoes what DeviceInfoUpdater sets on success. Connect is enabled and disconnect disabled, the
 * four connection inputs become editable again, and the info texts show "-". The terms switch and
 * both activate buttons are turned off.
 */
package app.device.task;

import ar.com.biostudio.uaact.FirstFragment;
import ar.com.biostudio.uaact.R;

import common.ui.view.support.Backgrounds;

public class UiResetter implements Runnable
{
    public final ResetTask task;

    public UiResetter(ResetTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.fragment.connectButton.setEnabled(true);
        this.task.fragment.disconnectButton.setEnabled(false);
        // Each setEnabled change is paired with a matching background, so each button's look
        // follows its enabled state.
        Backgrounds.apply(this.task.fragment, R.drawable.btn_custom, this.task.fragment.connectButton);
        Backgrounds.apply(this.task.fragment, R.drawable.btn_custom_disable, this.task.fragment.disconnectButton);
        this.task.fragment.ipField.setEnabled(true);
        this.task.fragment.portField.setEnabled(true);
        this.task.fragment.userField.setEnabled(true);
        this.task.fragment.passField.setEnabled(true);

        this.task.fragment.platformText.setText("-");
        this.task.fragment.firmwareText.setText("-");
        this.task.fragment.countryCodeText.setText("-");
        this.task.fragment.statusText.setText("-");

        // The terms switch is cleared in the same step as both activate buttons are disabled and
        // given the disabled background.
        this.task.fragment.termsSwitch.setChecked(false);
        this.task.fragment.activateButton1.setEnabled(false);
        this.task.fragment.activateButton2.setEnabled(false);
        Backgrounds.apply(this.task.fragment, R.drawable.btn_custom_disable, this.task.fragment.activateButton1);
        Backgrounds.apply(this.task.fragment, R.drawable.btn_custom_disable, this.task.fragment.activateButton2);

    }
}
