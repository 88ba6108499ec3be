package ar.com.biostudio.uaact;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.device.task.DeviceInfoTask;
import app.device.task.DialogDismisser;
import app.device.task.ResetTask;

/**
 * The one screen: the device's address, port, user and password, the Connect and Disconnect
 * buttons, and the device's firmware, board, country and status.
 */
public class FirstFragment extends Fragment
{
    public EditText ipField;
    public EditText portField;
    public EditText userField;
    public EditText passField;
    public Button connectButton;
    public Button disconnectButton;
    public Button activateButton1;
    public Button activateButton2;
    public TextView firmwareText;
    public TextView platformText;
    public TextView countryCodeText;
    public TextView statusText;
    public Switch termsSwitch;
    public boolean complianceEnabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        this.ipField = view.findViewById(R.id.ipField);
        this.portField = view.findViewById(R.id.portField);
        this.userField = view.findViewById(R.id.userField);
        this.passField = view.findViewById(R.id.passField);
        this.connectButton = view.findViewById(R.id.connectButton);
        this.disconnectButton = view.findViewById(R.id.disconnectButton);
        this.activateButton1 = view.findViewById(R.id.activateButton1);
        this.activateButton2 = view.findViewById(R.id.activateButton2);
        this.firmwareText = view.findViewById(R.id.firmwareText);
        this.platformText = view.findViewById(R.id.platformText);
        this.countryCodeText = view.findViewById(R.id.countryCodeText);
        this.statusText = view.findViewById(R.id.statusText);
        this.termsSwitch = view.findViewById(R.id.termsSwitch);

        this.connectButton.setOnClickListener(v ->
        {
            ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(R.string.connecting));
            new DeviceInfoTask(this).execute();
            // AsyncTask's default executor runs tasks one after another, so this closes the dialog
            // once DeviceInfoTask has finished, whether it updated the screen or not.
            AsyncTask.execute(() -> getActivity().runOnUiThread(new DialogDismisser(this, dialog)));
        });
        this.disconnectButton.setOnClickListener(v -> new ResetTask(this).execute());
        return view;
    }

    /**
     * Logs in with the password, runs the command and returns what it printed, or "ERROR" when
     * the SSH part fails. The phone keeps no known-hosts file, so host keys are not checked.
     */
    public static String runSshCommand(String ip, String user, String pass, int port, String command)
    {
        Session session = null;
        try
        {
            session = new JSch().getSession(user, ip, port);
            session.setPassword(pass);
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect();
            ChannelExec channel = (ChannelExec) session.openChannel("exec");
            channel.setCommand(command);
            InputStream output = channel.getInputStream();
            channel.connect();
            return new String(output.readAllBytes(), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "ERROR";
        }
        finally
        {
            if (session != null)
            {
                session.disconnect();
            }
        }
    }
}
