/*
 * Shows one dictionary entry passed in by the calling screen: its word, its type label, and its
 * meaning rendered as HTML in a WebView at the font size kept in preferences. Buttons play the
 * entry's sound, copy or share a plain-text version, and toggle its favourite flag, which
 * DatabaseHelper saves at once. When the user leaves with Back after any favourite toggle, the
 * updated entity and its list position go back with RESULT_OK so the caller can refresh that row.
 */
package com.fenroto.abbreviationsdic;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class DicDetailActivity extends FragmentActivity implements View.OnClickListener {


    private ImageButton btnSound;
    private ImageButton btnCopy;
    private ImageButton btnShare;
    private ImageButton btnFav;
    private SoundPlayer soundPlayer;
    private TextView tvDicWord, tvDicWord2;
    private TextView tvDicType;
    private WebView web;
    CustomSharePreferences customSharePreferences;
    private String[] dicTypes;
    private DicEntity entity = null;
    private DatabaseHelper databaseHelper;
    private boolean isFavChange = false;

    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_layout);
        // The starting Intent must carry extras with a DicEntity under "dic" and an int under
        // "pos"; without extras b is null and this line throws. pos is only sent back in
        // onBackPressed.
        Bundle b = getIntent().getExtras();
        entity = (DicEntity) b.get("dic");//key pass previous activity
        pos = b.getInt("pos");

        customSharePreferences = new CustomSharePreferences(getApplicationContext());

        btnSound = findViewById(R.id.detailSpeakBtn);
        btnCopy = findViewById(R.id.copyBtn);
        btnShare = findViewById(R.id.shareBtn);
        btnFav = findViewById(R.id.favBtn);

        tvDicWord = findViewById(R.id.detailkwTV);
        tvDicType = findViewById(R.id.sourceTV);
        web = findViewById(R.id.webView_source);

        dicTypes = getResources()
                .getStringArray(R.array.Books);

        databaseHelper = new DatabaseHelper(getApplicationContext());

        soundPlayer = new SoundPlayer(getApplicationContext());

        setView();

        // A stored remove_ads value of 1 hides the ad fragment; any other value leaves it shown.
        if (customSharePreferences.getPreferencesInt("remove_ads") == 1) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.adFragment);
            hideFragment(fragment);
        }
    }

    /**
     * The hide is committed asynchronously, so it takes effect when the transaction runs, not when
     * this returns.
     */
    void hideFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.hide(fragment);
        ft.commit();
    }

    /**
     * Does nothing when no entity was passed, so the buttons then get no listeners.
     */
    public void setView() {
        if (entity != null) {

            btnSound.setOnClickListener(this);
            btnCopy.setOnClickListener(this);
            btnShare.setOnClickListener(this);
            btnFav.setOnClickListener(this);

            tvDicWord.setText(entity.getWord());
            tvDicType.setText(dicTypes[entity.getDicType()]);
            if (entity.getFav() == 1) {
                btnFav.setImageResource(R.drawable.ic_star_selected);
            } else {
                btnFav.setImageResource(R.drawable.ic_star_unselected);
            }
            int size = customSharePreferences.getPreferencesInt(SettingActivity.KEY_FONT_SIZE);
            WebSettings webSettings = web.getSettings();

            // A stored 0, like FontSmall itself, gives FontSmall; any other stored value is used
            // directly as the WebView default font size.
            if (size == 0 || size == SettingActivity.FontSmall) {
                webSettings.setDefaultFontSize(SettingActivity.FontSmall);
            } else {
                webSettings.setDefaultFontSize(size);
            }

            String htmlStart = "<html><body>";
            String htmlEnd = "</body></html>";
            // The meaning is inserted as raw HTML, so markup stored in the mean column is rendered
            // rather than shown as text.
            String myHtmlString = htmlStart + entity.getMean() + htmlEnd;
            web.loadData(myHtmlString, "text/html", "utf-8");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detailSpeakBtn:
                // An empty sound name skips playback; getSound() must not return null here.
                if (!entity.getSound().equals("")) {
                    soundPlayer.playSound(entity.getSound());
                }
                break;
            case R.id.copyBtn:
                // Below Honeycomb only the older text-only clipboard exists; later versions set a
                // ClipData as the primary clip.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(getTextShare());

                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", getTextShare());
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(getApplicationContext(), "Text copied!!", Toast.LENGTH_SHORT).show();

                break;
            case R.id.shareBtn:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getTextShare());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.favBtn:
                // Any fav value other than 1 counts as not favourite and becomes 1. The flag stays
                // true even if a second tap restores the original state.
                if (entity.getFav() == 1) {
                    entity.setFav(0);
                    btnFav.setImageResource(R.drawable.ic_star_unselected);
                } else {
                    entity.setFav(1);
                    btnFav.setImageResource(R.drawable.ic_star_selected);
                }
                databaseHelper.addFav(entity);
                isFavChange = true;
                break;
            default:
                break;
        }

    }

    private String getTextShare() {
        String breakline = System.getProperty("line.separator");

        // Joins the word, a line of 20 '=', the type label in parentheses, a blank line and then
        // the meaning with any HTML left in, using the platform line separator.
        return entity.getWord() + breakline + "====================" + breakline + "(" + dicTypes[entity.getDicType()] + ")" + breakline + breakline + entity.getMean();
    }

    @Override
    public void onBackPressed() {
        Intent i;
        // The result must be set before super.onBackPressed() finishes the activity, because the
        // result is delivered when the activity finishes.
        if (isFavChange) {
            i = new Intent();
            i.putExtra("dic", entity);
            i.putExtra("pos", pos);
            setResult(RESULT_OK, i);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
