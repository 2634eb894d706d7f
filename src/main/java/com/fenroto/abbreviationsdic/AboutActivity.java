/*
 * Shows the about screen and writes the package's versionName into its version line, for example
 * "Version 1.0".
 */
package com.fenroto.abbreviationsdic;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        try
        {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e)
        {
            // A failed lookup leaves the version line as the layout set it, and the screen still
            // opens.
            e.printStackTrace();
        }
    }
}
