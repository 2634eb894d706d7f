package com.fenroto.abbreviationsdic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity
{
    private Thread backgroud;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The delay runs off the main thread so the splash layout can draw while waiting.
        backgroud = new Thread()
        {
            public void run()
            {
                // If this thread is interrupted, it ends without opening MainActivity.
                try
                {
                    sleep(1500);
                    // after 1.5 sec it will go to Main Activity
                    Intent mainIntent = new Intent(getBaseContext(),MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                } catch (Exception e) {

                }
            }
        };
        backgroud.start();
    }

    @Override
    protected void onDestroy()
    {
        // Leaving the splash before the delay ends stops the thread, so MainActivity is not opened.
        backgroud.interrupt();
        super.onDestroy();
    }
}
