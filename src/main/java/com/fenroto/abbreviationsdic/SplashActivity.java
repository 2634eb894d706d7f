package com.fenroto.abbreviationsdic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The delay runs off the main thread so the splash layout can draw while waiting.
        Thread backgroud = new Thread()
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
}
