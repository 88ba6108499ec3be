/*
 * Runs on a background thread to read three facts from a remote device over SSH, using the
 * address, user, password and port typed into the fragment: the firmware version file, the board
 * name line and the radio country code line. The numeric country code is turned into a readable
 * name through a fixed table. The version, board line, name and an overall status are then posted
 * to the UI thread as a DeviceInfoUpdater, which writes them into the fragment's views.
 */
package app.device.task;

import android.os.AsyncTask;
import android.util.Log;

import ar.com.biostudio.uaact.FirstFragment;

/**
 * Raw AsyncTask: params are ignored and both return paths give null, so the only output is the UI
 * update posted from doInBackground.
 */
public class DeviceInfoTask extends AsyncTask
{
    /**
     * Source of the connection field values and target of the UI update; DeviceInfoUpdater also
     * reaches the fragment through this field.
     */
    public final FirstFragment fragment;

    public DeviceInfoTask(FirstFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public Object doInBackground(Object[] params)
    {
        try
        {
            // Each command is a separate call that reads the same four view values again. A port
            // that is not an integer makes parseInt throw here, and the outer catch then skips the
            // UI update entirely.
            String version = FirstFragment.runSshCommand(this.fragment.ipField.getText().toString(), this.fragment.userField.getText().toString(), this.fragment.passField.getText().toString(), Integer.parseInt(this.fragment.portField.getText().toString()), "cat /etc/version");
            Log.d("VERSION", version);
            // grep keeps only the board.name= line; the prefix stays in the string passed on and
            // is stripped only for this log and later for display in DeviceInfoUpdater.
            String board = FirstFragment.runSshCommand(this.fragment.ipField.getText().toString(), this.fragment.userField.getText().toString(), this.fragment.passField.getText().toString(), Integer.parseInt(this.fragment.portField.getText().toString()), "cat /etc/board.info | grep board.name=");
            Log.d("DEVICE", board.replace("board.name=", ""));
            // grep keeps only the radio.countrycode= line, whose number is parsed below.
            String country = FirstFragment.runSshCommand(this.fragment.ipField.getText().toString(), this.fragment.userField.getText().toString(), this.fragment.passField.getText().toString(), Integer.parseInt(this.fragment.portField.getText().toString()), "cat /tmp/system.cfg | grep radio.countrycode=");
            Log.d("DEVICE", country.replace("radio.countrycode=", ""));
            // Only reported as an error when all three commands failed
            String status = (!version.equals("ERROR") || !board.equals("ERROR") || !country.equals("ERROR")) ? "OK" : "ERROR";

            // The prefix is removed and whitespace trimmed before parsing, so
            // "radio.countrycode=840" followed by a line break gives 840. Output that is not an
            // integer, such as "ERROR", gives -1, which no case matches, and the UI is still
            // updated with the status.
            int ccode;
            try
            {
                ccode = Integer.parseInt(country.replace("radio.countrycode=", "").trim());
            }
            catch (NumberFormatException e)
            {
                ccode = -1;
            }
            // Stays "?" for -1 or for any number without a case below, so the country view then
            // shows "?".
            String cname = "?";

            Log.d("CCODE", ccode + "");

            // Numeric codes map to English names; for example, output "radio.countrycode=76"
            // parses to 76 and gives "Brazil". Case order has no effect because each case ends in
            // break.
            switch (ccode) {
                case 32: cname = "Argentina"; break;
                case 533: cname = "Aruba"; break;
                case 36: cname = "Australia"; break;
                case 31: cname = "Azerbaijan"; break;
                case 48: cname = "Bahrain"; break;
                case 52: cname = "Barbados"; break;
                case 112: cname = "Belarus"; break;
                case 56: cname = "Belgium"; break;
                case 84: cname = "Belize"; break;
                case 68: cname = "Bolivia"; break;
                case 70: cname = "Bosnia and Herzegovina"; break;
                case 76: cname = "Brazil"; break;
                case 96: cname = "Brunei Darussalam"; break;
                case 100: cname = "Bulgaria"; break;
                case 116: cname = "Cambodia"; break;
                case 124: cname = "Canada"; break;
                case 152: cname = "Chile"; break;
                case 156: cname = "China"; break;
                // 5000 has no body and falls through to 511, so both codes give "COMPLIANCE TEST".
                case 5000:
                case 511: cname = "COMPLIANCE TEST"; break;
                case 170: cname = "Colombia"; break;
                case 188: cname = "Costa Rica"; break;
                case 191: cname = "Croatia"; break;
                case 196: cname = "Cyprus"; break;
                case 203: cname = "Czech Republic"; break;
                case 208: cname = "Denmark"; break;
                case 214: cname = "Dominican Republic"; break;
                case 218: cname = "Ecuador"; break;
                case 818: cname = "Egypt"; break;
                case 222: cname = "El Salvador"; break;
                case 233: cname = "Estonia"; break;
                case 246: cname = "Finland"; break;
                case 250: cname = "France"; break;
                case 268: cname = "Georgia"; break;
                case 276: cname = "Germany"; break;
                case 300: cname = "Greece"; break;
                case 304: cname = "Greenland"; break;
                case 308: cname = "Grenada"; break;
                case 316: cname = "Guam"; break;
                case 320: cname = "Guatemala"; break;
                case 368: cname = "Iraq"; break;
                case 372: cname = "Ireland"; break;
                case 376: cname = "Israel"; break;
                case 360: cname = "Indonesia"; break;
                case 348: cname = "Hungary"; break;
                case 332: cname = "Haiti"; break;
                case 344: cname = "Hong Kong"; break;
                case 340: cname = "Honduras"; break;
                case 356: cname = "India"; break;
                case 352: cname = "Iceland"; break;
                case 380: cname = "Italy"; break;
                case 388: cname = "Jamaica"; break;
                case 400: cname = "Jordan"; break;
                case 398: cname = "Kazakhstan"; break;
                case 404: cname = "Kenya"; break;
                case 414: cname = "Kuwait"; break;
                case 428: cname = "Latvia"; break;
                case 422: cname = "Lebanon"; break;
                case 438: cname = "Liechtenstein"; break;
                case 440: cname = "Lithuania"; break;
                case 442: cname = "Luxembourg"; break;
                case 446: cname = "Macau"; break;
                case 807: cname = "Macedonia"; break;
                case 458: cname = "Malaysia"; break;
                case 470: cname = "Malta"; break;
                case 484: cname = "Mexico"; break;
                case 492: cname = "Monaco"; break;
                case 499: cname = "Montenegro"; break;
                case 504: cname = "Morocco"; break;
                case 524: cname = "Nepal"; break;
                case 528: cname = "Netherlands"; break;
                case 530: cname = "Netherlands Antilles"; break;
                case 554: cname = "New Zealand"; break;
                case 566: cname = "Nigeria"; break;
                case 512: cname = "Oman"; break;
                case 586: cname = "Pakistan"; break;
                case 591: cname = "Panama"; break;
                case 598: cname = "Papua New Guinea"; break;
                case 604: cname = "Peru"; break;
                case 608: cname = "Philippines"; break;
                case 616: cname = "Poland"; break;
                case 620: cname = "Portugal"; break;
                case 634: cname = "Qatar"; break;
                case 652: cname = "Saint Barthelemy"; break;
                case 630: cname = "Puerto Rico (U.S. territory)"; break;
                case 642: cname = "Romania"; break;
                case 646: cname = "Rwanda"; break;
                case 643: cname = "Russia"; break;
                case 682: cname = "Saudi Arabia"; break;
                case 578: cname = "Norway"; break;
                case 702: cname = "Singapore"; break;
                case 703: cname = "Slovakia"; break;
                case 705: cname = "Slovenia"; break;
                case 710: cname = "South Africa"; break;
                case 410: cname = "Korea Republic"; break;
                case 724: cname = "Spain"; break;
                case 144: cname = "Sri Lanka"; break;
                case 688: cname = "Serbia"; break;
                case 752: cname = "Sweden"; break;
                case 756: cname = "Switzerland"; break;
                case 158: cname = "Taiwan"; break;
                case 764: cname = "Thailand"; break;
                case 780: cname = "Trinidad and Tobago"; break;
                case 788: cname = "Tunisia"; break;
                case 792: cname = "Turkey"; break;
                case 804: cname = "Ukraine"; break;
                case 784: cname = "United Arab Emirates"; break;
                case 826: cname = "United Kingdom"; break;
                case 840: cname = "United States"; break;
                case 858: cname = "Uruguay"; break;
                case 860: cname = "Uzbekistan"; break;
                case 862: cname = "Venezuela"; break;
                case 704: cname = "Viet Nam"; break;
                case 40: cname = "Austria"; break;
                case 51: cname = "Armenia"; break;
            }

            // Views must be changed on the UI thread, so the results are handed over as a
            // Runnable. The country slot gets the name, not the number. If the fragment is
            // detached, getActivity returns null and the resulting exception lands in the catch
            // below.
            this.fragment.getActivity().runOnUiThread(new DeviceInfoUpdater(this, version, board, cname, status));

            return null;
        }
        catch (Exception e)
        {
            // Any failure here, including a bad port number, only prints a stack trace, and the
            // fragment's views keep their earlier values.
            e.printStackTrace();
        }
        return null;
    }
}
