/*
 * Shows a settings screen that saves a font size and an ad-removal flag through
 * CustomSharePreferences, offers share, rate and about actions, and sells ad removal as an in-app
 * purchase. onCreate creates the InAppWrapper and reads both stored ints to set the labels.
 * onClick routes each row tap; the font dialog saves its choice through onclickdialog, and the
 * remove-ads row opens a confirm dialog that starts the purchase flow. The wrapper reports back
 * through the InAppListener callbacks, fed by onActivityResult, and is disposed in onDestroy.
 */
package com.fenroto.abbreviationsdic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hdik.inapppurchasewrapper.utils.IabResult;
import com.hdik.inapppurchasewrapper.utils.InAppListener;
import com.hdik.inapppurchasewrapper.utils.InAppWrapper;
import com.hdik.inapppurchasewrapper.utils.Inventory;
import com.hdik.inapppurchasewrapper.utils.Purchase;

import java.util.List;

public class SettingActivity extends Activity implements View.OnClickListener,InAppListener
{
    private TextView tvFontSize;
    private TextView tvRemoveAds;

    /**
     * Font sizes are stored as these raw point values, not as indices, so onCreate and onClick map
     * them back to labels and dialog positions.
     */
    public static final String KEY_FONT_SIZE = "quote_font_size";
    public static final int FontSmall =18 ;
    public static final int FontDefault = 22;
    public static final int FontLage = 40 ;
    /**
     * Stored as an int: 0 means not bought, and 1 is written after a verified purchase.
     */
    public static final String KEY_REMOVE_ADS = "remove_ads";
    CustomSharePreferences customSharePreferences;

    /**
     * Id passed to the managed showDialog/onCreateDialog pair; the dialog is built once and then
     * reused by the activity.
     */
    private static final int DIALOG_REMOVE_ALL = 1;
    static final String BASE_64_KEY ="YOUR_BASE64_PUBLIC_KEY";
    protected final String SKU = "acronymsandabbrevid";
    private boolean isGoPro;
    private InAppWrapper inApp;
    /**
     * Passed to launchPurchaseFlow so the purchase result can be told apart when it comes back
     * through onActivityResult.
     */
    private int requestCode = 22211;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        customSharePreferences = new CustomSharePreferences(getApplicationContext());

        // The activity is both the context and the listener, so every purchase, inventory and
        // consume result comes back to the callbacks below.
        inApp = new InAppWrapper(this, this);
        inApp.Init(BASE_64_KEY);
        tvFontSize = findViewById(R.id.tv_viewFontSize);
        tvRemoveAds = findViewById(R.id.textView10);
        LinearLayout llfontSize = findViewById(R.id.st_ll_fontSize);
        LinearLayout llshareapp = findViewById(R.id.st_ll_shareapp);
        LinearLayout llrateapp = findViewById(R.id.st_ll_rateapp);
        LinearLayout llremoveads = findViewById(R.id.st_ll_reset);
        LinearLayout lyt_about = findViewById(R.id.st_ll_about);
        llfontSize.setOnClickListener(this);
        llshareapp.setOnClickListener(this);
        llrateapp.setOnClickListener(this);
        llremoveads.setOnClickListener(this);
        lyt_about.setOnClickListener(this);
        // A stored 0 is shown as Small, like 18; any value other than 0, 18, 22 or 40 leaves the
        // label as the layout set it.
        int fontSize = customSharePreferences.getPreferencesInt(KEY_FONT_SIZE);
        if(fontSize == 0 || fontSize ==  FontSmall)
            tvFontSize.setText("Small");
        else if(fontSize == FontDefault)
            tvFontSize.setText("Normal");
        else if(fontSize == FontLage)
            tvFontSize.setText("Large");
        int remove = customSharePreferences.getPreferencesInt(KEY_REMOVE_ADS);
        if(remove == 0)
            tvRemoveAds.setText("Click here if you want to remove ads from application");
        else
            tvRemoveAds.setText("You have already Purchased");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.st_ll_fontSize:
                CharSequence[] fontSizeNames = { "Small", "Normal", "Large"};
                // Starts at 1 (Normal) so an unmatched stored size preselects the middle choice;
                // for example, a stored 40 gives pos 2.
                int pos=1 ;
                int size = customSharePreferences.getPreferencesInt(KEY_FONT_SIZE);
                if (size == 0 || size == FontSmall)
                    pos = 0;
                else if (size == FontDefault)
                    pos = 1;
                else if (size == FontLage)
                    pos = 2;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Font Size");
                // Picking an item calls onclickdialog with its index, which saves the size and
                // closes the dialog.
                builder.setSingleChoiceItems(fontSizeNames, pos, this.onclickdialog);
                AlertDialog fontSizeDialog = builder.create();
                fontSizeDialog.show();
                break;
            case R.id.st_ll_shareapp:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Builds the store link from the running app's own package name.
                String shareitem = "Please take a look at Acronyms and Abbreviations Dict app free on Google Playstore -" + "https://play.google.com/store/apps/details?id=" + getPackageName();
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareitem);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.st_ll_rateapp:
                // The rate link uses a package name from string resources, not getPackageName, so
                // it can point to a different listing.
                Uri uri = Uri.parse("market://details?id=" + getResources().getString(R.string.pakage_to_rate));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e)
                {
                    // With no app to handle market: links, the same listing is opened as a web URL
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" +
                            getResources().getString(R.string.pakage_to_rate))));

                }
                break;
            case R.id.st_ll_about:
                Intent intent = new Intent(this,AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.st_ll_reset:
                // Reads the same flag as KEY_REMOVE_ADS; the confirm dialog appears only while it
                // is 0.
                int remove = customSharePreferences.getPreferencesInt("remove_ads");
                if(remove == 0)
                    showDialog(DIALOG_REMOVE_ALL);
                else
                    Toast.makeText(this,"You have Already Purchased",Toast.LENGTH_SHORT).show();
                break;
        }
    }
     /**
      * Called by the framework the first time showDialog asks for an id; an unknown id returns
      * null.
      */
     protected Dialog onCreateDialog(int id)
     {
        Dialog removeAdsDialog = null;
        switch (id)
        {
         case DIALOG_REMOVE_ALL:
                 removeAdsDialog = new AlertDialog.Builder(this).
                                setMessage("Are you sure you want to purchase?").
                                setPositiveButton("Yes", new DialogInterface.OnClickListener()
                                 {
                                        // Starts the store purchase; the outcome comes back to
                                        // InAppPurchaseFinished.
                                        public void onClick(DialogInterface dialog, int whichButton)
                                     {
                                            // here show in app purchase dialog
                                            inApp.launchPurchaseFlow(SKU,requestCode);
                                     }
                                 })
                               .setNegativeButton("No", new DialogInterface.OnClickListener()
                                 {
                                         public void onClick(DialogInterface dialog, int which)
                                         {
                                         }
                                 }).create();
                 break;
         }
         return removeAdsDialog;
     }
     /**
      * After the default back handling, MainActivity is started explicitly and this activity is
      * finished.
      */
     public void onBackPressed()
     {
         super.onBackPressed();
         Intent intgo = new Intent(this,MainActivity.class);
         startActivity(intgo);
         finish();
     }
    /**
     * Maps the picked index back to the size constants, reversing the lookup in onClick: index 2
     * stores 40 and shows Large.
     */
    DialogInterface.OnClickListener onclickdialog = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int pos) {
            if (pos == 0) {
                customSharePreferences.setSharePreferencesInt(KEY_FONT_SIZE, FontSmall);
                tvFontSize.setText("Small");
                dialog.dismiss();
            } else if (pos == 1) {
                customSharePreferences.setSharePreferencesInt(KEY_FONT_SIZE, FontDefault);
                tvFontSize.setText("Normal");
                dialog.dismiss();
            } else if (pos == 2) {
                customSharePreferences.setSharePreferencesInt(KEY_FONT_SIZE, FontLage);
                tvFontSize.setText("Large");
                dialog.dismiss();
            }
        }
    };

    @Override
    public void InAppInvetoryFinished(IabResult incomeresult, Inventory incomeinv)
    {

        // On success, the SKU is taken as owned only if a purchase exists and its developer
        // payload passes the wrapper's check.
        if (incomeresult.isFailure())
        {
            inApp.complain("Failed to query inventory: " + incomeresult);
        }
        else
        {
            System.out.println("Query inventory was successful.");
        /*
         * Check for items we own. Notice that for each purchase, we check
         * the developer payload to see if it's correct! See
         * verifyDeveloperPayload().
         */

            Purchase premiumPurchase = incomeinv.getPurchase(SKU);
            // An owned purchase that passes the check is then consumed, and the outcome is
            // reported in InAppConsumeFinished.
            isGoPro = (premiumPurchase != null && inApp.verifyDeveloperPayload(premiumPurchase));
            Log.d("InApp", "User is " + (isGoPro ? "YES PRO VERSION " : "NOT PRO VERSION"));

            // Do we have the premium upgrade?
            if (isGoPro)
                inApp.consumeAsync(premiumPurchase);

        }
    }

    @Override
    public void InAppPurchaseFinished(IabResult incomeresult, Purchase incomepurchase)
    {

        // On failure, incomepurchase is not read; on success the flag is set only when the SKU
        // matches and the payload passes the check.
        if(incomeresult.isFailure())
        {
            Toast.makeText(this,"Purchase Failed",Toast.LENGTH_SHORT).show();
        }
        else if (incomepurchase.getSku().equals(SKU) && inApp.verifyDeveloperPayload(incomepurchase))
        {
            Log.d("In app Purchase", "Purchase successful.");
            Toast.makeText(this,"Purchase Successful",Toast.LENGTH_SHORT).show();
            // Writing 1 makes later remove-ads taps show the already-purchased toast, and onCreate
            // shows the purchased label.
            customSharePreferences.setSharePreferencesInt(KEY_REMOVE_ADS,1);
            tvRemoveAds.setText("You have already Purchased");

        }
    }

    @Override
    public void InAppConsumeFinished(Purchase incomepurchase, IabResult incomeresult)
    {
        Log.d("In app Purchase", "Consumption finished. Purchase: " + incomepurchase + ", result: " + incomeresult);

        // A null result is reported as an error, like a failed one.
        if (incomeresult != null && !incomeresult.isFailure())
        {
            Toast.makeText(this,"previous purchase successfully consume",Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(this,"Error in consumption",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void InApponConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results)
    {

    }
    /**
     * The wrapper gets the result first; only results it does not claim go to the default
     * handling.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
       Log.d("In App Purchase", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
       if (!inApp.handleActivityResult(requestCode, resultCode, data))
       {
            super.onActivityResult(requestCode, resultCode, data);
       }
       else
       {
           Log.d("In App Purchase", "onActivityResult handled by IABUtil.");
       }


    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The wrapper is disposed and the field cleared when the activity is destroyed.
        if (inApp != null)
            inApp.dispose();
        inApp = null;
    }
}
