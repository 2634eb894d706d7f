/*
 * Shows a dictionary word list that the user narrows by book (the spinner), by search text and by
 * tab: all words, favorites or history, while the fourth tab opens settings and closes this
 * screen. Each load runs in an AsyncTask that queries DatabaseHelper in the background and then,
 * on the main thread, clears and refills or extends the shared dicEntities list that the single
 * DicAdapter displays. dicType and curTab are the shared state; each task copies them when it is
 * created. Tapping a word records it in history and opens DicDetailActivity for a result, and the
 * favorite flag it returns is written back into the same row. Unless the remove_ads preference is
 * 1, an interstitial ad is requested on every third tap.
 */
package com.fenroto.abbreviationsdic;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {

    private Spinner spinner;
    private LoadMoreListView lv;
    private EditText edSearch;
    private ProgressBar progressSearch;
    private TextView tvBookName;
    private ImageButton btnClearSearch, btnClearRecent,btnDone;

    private DicAdapter adapter;

    /**
     * Spinner position and index into dicTypes; 0 is the all-entries book, which is the only one
     * read in pages.
     */
    private int dicType = 0;
    /**
     * 1 is the word list, 2 favorites, 3 history and 4 settings; tasks take a copy when built, so
     * a running task keeps the tab that was current when it started.
     */
    private int curTab = 1;

    private ArrayList<LinearLayout> tabs;

    /**
     * One list object shared with the adapter; tasks clear and refill it instead of replacing it,
     * so the adapter always sees the same instance, and it is changed only on the main thread.
     */
    private ArrayList<DicEntity> dicEntities;
    private DatabaseHelper databaseHelper;
    CustomSharePreferences customSharePreferences;

    private String[] dicTypes;
    private SoundPlayer soundPlayer;
    /**
     * Modal, non-cancelable dialog shown by full loads and by history clearing, and dismissed in
     * their onPostExecute.
     */
    ProgressDialog progress;
    private InterstitialAd mInterstitialAd;

    /**
     * Most recent search task, started from the keyboard action or the done button.
     */
    searchDicData taskSearch;
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_oxford_main);

        customSharePreferences = new CustomSharePreferences(getApplicationContext());
        databaseHelper = new DatabaseHelper(getApplicationContext());
        soundPlayer = new SoundPlayer(getApplicationContext());

        // Must follow setContentView because it looks up the tab layouts in the inflated view.
        setTab();

        dicEntities = new ArrayList<>();

        lv = findViewById(R.id.lv_wordList);
        spinner = findViewById(R.id.spin_dicType);

        edSearch = findViewById(R.id.et_search);
        btnClearSearch = findViewById(R.id.btn_clearSearch);
        btnClearRecent = findViewById(R.id.btn_clearRecent);
        btnDone = findViewById(R.id.btn_done);
        progressSearch = findViewById(R.id.progress_search);
        tvBookName = findViewById(R.id.tv_bookNameTV);

        // Must be loaded before the first setBookName call below, which indexes this array with
        // dicType.
        dicTypes = getResources().getStringArray(R.array.Books);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position becomes the book type passed to getDicByType, so the order
                // of the Books array must match the type numbers the database uses.
                dicType = position;
                new getDicData(dicType,curTab).execute();
                setBookName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnClearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is cleared first because the task reads edSearch only when it runs in
                // the background.
                edSearch.setText("");
                new getDicData(dicType, curTab).execute();
            }
        });

        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The mask strips the flag bits so only the action id is compared; returning false
                // leaves the editor's own handling of the action in place.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        taskSearch = new searchDicData(dicType,curTab);
                        taskSearch.execute();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskSearch = new searchDicData(dicType,curTab);
                taskSearch.execute();
                // Only this path hides the soft keyboard; the keyboard's own done action leaves it
                // open.
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edSearch.getWindowToken(), 0);
            }
        });

        btnClearRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new clearHisData().execute();
            }
        });

        setBookName();

        progress=new ProgressDialog(this);
        progress.setMessage("loading...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);

        // First load uses type 0 and tab 1, the paged list of all entries starting at offset 0.
        new getDicData(dicType, curTab).execute();

        lv.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // a full last page means more rows may follow. Only the word list of all entries is
                // read in pages; the other lists are loaded whole.
                if (curTab == 1 && dicType == 0 && dicEntities.size() % DatabaseHelper.DATA_LIMIT == 0){
                    // Example: after two full pages the size is twice DATA_LIMIT, the remainder is
                    // 0 and a third page is requested; a short last page leaves a nonzero
                    // remainder and paging stops. An empty list also gives 0 and triggers one more
                    // request.
                    new getDicLoadmoreData(dicType,curTab).execute();
                }
                else {
                    // Completion must still be reported so the list leaves its loading-more state.
                    lv.onLoadMoreComplete();
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as the dicEntities index.
                DicEntity currentDic = dicEntities.get(position);
                // History is written on the main thread before the detail screen opens.
                databaseHelper.addHistory(currentDic);
                int remove = customSharePreferences.getPreferencesInt("remove_ads");

                Intent i = new Intent(getApplicationContext(), DicDetailActivity.class);
                i.putExtra("dic",currentDic);
                // The position is handed back by the detail screen so onActivityResult can update
                // this exact row.
                i.putExtra("pos",position);
                startActivityForResult(i, 1001);

                //quang cao
                if (remove == 0){
                    // Shared tap counter: on the third tap an ad is built and requested and the
                    // counter goes back to 0, so the next ad comes three taps later; the listener
                    // shows the ad once it has loaded.
                    AdFiles.WORDS++;
                    if(AdFiles.WORDS == 3){
                        mInterstitialAd = new InterstitialAd(MainActivity.this);
                        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        mInterstitialAd.show();
                        AdFiles.WORDS = 0;
                        if (!mInterstitialAd.isLoaded()){
                            AdRequest adRequest = new AdRequest.Builder().build();
                            mInterstitialAd.loadAd(adRequest);
                        }
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                mInterstitialAd.show();
                                AdFiles.WORDS = 0;
                            }
                        });
                    }
                }
            }
        });


        // Read once at creation; a value of 1 hides the ad fragment, so a later change only
        // applies when this activity is created again.
        int remove = customSharePreferences.getPreferencesInt("remove_ads");
        if (remove == 1) {
            hideFragment(getSupportFragmentManager().findFragmentById(R.id.adFragment));
        }
    }

    /**
     * Hides the fragment instead of removing it, so it stays attached to the activity.
     */
    void hideFragment(Fragment frag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(frag);
        ft.commit();
    }

    @Override
    protected void onResume() {
        // The adapter is null until the first load finishes; the refresh redraws rows whose shared
        // entities may have been changed while this screen was away.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * Book 0 gets " Dictionary" appended to its name; every other book shows the array entry as it
     * is.
     */
    private void setBookName(){
            if (dicType==0){
                tvBookName.setText(dicTypes[dicType] +" Dictionary");
            }else{
                tvBookName.setText(dicTypes[dicType]);
            }
    }

    private void setTab(){

        // Kept only so resetTab can deselect every tab at once.
        tabs = new ArrayList<>();

        LinearLayout ll1 = findViewById(R.id.tab1);
        LinearLayout ll2 = findViewById(R.id.tab2);
        LinearLayout ll3 = findViewById(R.id.tab3);
        LinearLayout ll4 = findViewById(R.id.tab4);

        tabs.add(ll1);
        tabs.add(ll2);
        tabs.add(ll3);
        tabs.add(ll4);
    }

    /**
     * Hides the clear-recent button on any tab change; a finished load makes it visible again only
     * for a non-empty history.
     */
    private void resetTab(){

        btnClearRecent.setVisibility(View.GONE);

        for (View v : tabs){
            v.setSelected(false);
        }
    }

    public void OnClickTab1(View v){

        // The selected state doubles as a guard, so tapping the tab already shown does not reload
        // it.
        if (!v.isSelected()){

            resetTab();
            v.setSelected(true);

            curTab = 1;
            new getDicData(dicType,curTab).execute();
        }
    }

    public void OnClickTab2(View v){

        if (!v.isSelected()){

            resetTab();
            v.setSelected(true);

            curTab = 2;
            new getDicData(dicType,curTab).execute();
        }
    }

    public void OnClickTab3(View v){

        if (!v.isSelected()){

            resetTab();
            v.setSelected(true);

            curTab = 3;
            new getDicData(dicType,curTab).execute();

        }
    }

    /**
     * Does not reset the tabs: it opens settings and finishes this screen, so returning creates it
     * again.
     */
    public void OnClickTab4(View v){

        if (!v.isSelected()){
            curTab = 4;
            Intent i = new Intent(getApplicationContext(),SettingActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the detail screen returns RESULT_OK; pos falls back to -1 when the extra
        // is missing, and that skips the update.
        if(resultCode == RESULT_OK){
            int pos = data.getIntExtra("pos",-1);
            DicEntity dic = (DicEntity) data.getSerializableExtra("dic");

            if (pos != -1){
                // Relies on dicEntities still holding the same rows as when the word was tapped,
                // since pos indexes the current list.
                dicEntities.get(pos).setFav(dic.getFav());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same queries as getDicData, but it also shows the inline progress bar while it runs and
     * never touches the clear-recent button.
     */
    private class searchDicData extends AsyncTask<Object, Object, Object> {

        private int type;
        private int tab;

        public searchDicData(int type,int tab) {
            this.type = type;
            this.tab = tab;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
            progressSearch.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object... params) {

            ArrayList<DicEntity> dataTemp = new ArrayList<>();
            if (this.tab==1){
                if (this.type == 0){
                    // The search text is read from the EditText at run time on the background
                    // thread, then trimmed; getAllDic gets offset 0, so a search always starts
                    // from the first row.
                    String sSearch = edSearch.getText().toString().trim();
                    if (sSearch.equals("")){
                        dataTemp = databaseHelper.getAllDic(sSearch,0);
                    }else {
                        dataTemp = databaseHelper.getAllDic(sSearch,0);
                    }
                }else {
                    dataTemp = databaseHelper.getDicByType(this.type,edSearch.getText().toString().trim());
                }
            }else if (this.tab==2){
                // Favorites and history ignore both the book type and the search text.
                dataTemp = databaseHelper.getAllFav();
            }else if (this.tab==3){
                dataTemp = databaseHelper.getAllHistory();
            }

            return dataTemp;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The rows are swapped here, on the main thread, while the list is not reading them.
            dicEntities.clear();
            dicEntities.addAll((ArrayList<DicEntity>) o);
            if (progress.isShowing()) {
                progress.dismiss();
            }
            // The adapter is created only once and bound to the shared list; later loads just
            // notify it.
            if (adapter == null) {
                adapter = new DicAdapter(dicEntities, getApplicationContext());
                lv.setAdapter(adapter);
                adapter.setOnClickDic(new DicAdapter.OnClickDic() {
                    @Override
                    public void OnClickPlay(DicEntity dicEntity) {
                        // An empty sound name means the entry has no audio, so nothing is played.
                        if (!dicEntity.getSound().equals("")){
                            soundPlayer.playSound(dicEntity.getSound());
                        }
                    }

                    @Override
                    public void OnClickFav(DicEntity dicEntity) {
                        // Toggle: 1 becomes 0 and any other value becomes 1, then the new value is
                        // stored through addFav.
                        if (dicEntity.getFav() == 1){
                            dicEntity.setFav(0);
                        }else {
                            dicEntity.setFav(1);
                        }
                        databaseHelper.addFav(dicEntity);
                        adapter.notifyDataSetChanged();
                    }
                });
            }else {
                adapter.notifyDataSetChanged();
            }

            progressSearch.setVisibility(View.INVISIBLE);

            // Lets the list accept another load-more request.
            lv.onLoadMoreComplete();
            super.onPostExecute(o);
        }
    }

    /**
     * Full reload used for tab, book and clear-search changes; it replaces the list contents
     * instead of appending.
     */
    private class getDicData extends AsyncTask<Object, Object, Object> {

        private int type;
        private int tab;

        public getDicData(int type,int tab) {
            this.type = type;
            this.tab = tab;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
        }

        @Override
        protected Object doInBackground(Object... params) {

            ArrayList<DicEntity> dataTemp = new ArrayList<>();
            if (this.tab==1){
                if (this.type == 0){
                    dataTemp = databaseHelper.getAllDic(edSearch.getText().toString().trim(), 0);
                }else {
                    dataTemp = databaseHelper.getDicByType(this.type,edSearch.getText().toString().trim());
                }
            }else if (this.tab==2){
                dataTemp = databaseHelper.getAllFav();
            }else if (this.tab==3){
                dataTemp = databaseHelper.getAllHistory();
            }

            return dataTemp;
        }

        @Override
        protected void onPostExecute(Object o) {
            dicEntities.clear();
            dicEntities.addAll((ArrayList<DicEntity>) o);
            if (progress.isShowing()) {
                progress.dismiss();
            }

            if (adapter == null) {
                adapter = new DicAdapter(dicEntities, getApplicationContext());
                lv.setAdapter(adapter);

                adapter.setOnClickDic(new DicAdapter.OnClickDic() {
                    @Override
                    public void OnClickPlay(DicEntity dicEntity) {
                        if (!dicEntity.getSound().equals("")){
                            soundPlayer.playSound(dicEntity.getSound());
                        }
                    }

                    @Override
                    public void OnClickFav(DicEntity dicEntity) {
                        if (dicEntity.getFav() == 1){
                            dicEntity.setFav(0);
                        }else {
                            dicEntity.setFav(1);
                        }
                        databaseHelper.addFav(dicEntity);
                        adapter.notifyDataSetChanged();
                    }
                });
            }else {
                adapter.notifyDataSetChanged();
            }

            // Checks curTab at finish time, and shows the clear-recent button only for a non-empty
            // history.
            if (curTab==3 && dicEntities.size() > 0){
                btnClearRecent.setVisibility(View.VISIBLE);
            }

            lv.onLoadMoreComplete();
            super.onPostExecute(o);
        }
    }
    /**
     * Appends the next page to the list and shows no progress dialog.
     */
    private class getDicLoadmoreData extends AsyncTask<Object, Object, Object> {

        private int type;
        private int tab;

        public getDicLoadmoreData(int type,int tab) {
            this.type = type;
            this.tab = tab;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {

            ArrayList<DicEntity> dataTemp = new ArrayList<>();
            if (this.tab==1){
                if (this.type == 0){
                    // The offset is the current row count; for example, after one full page the
                    // query starts at DATA_LIMIT. onLoadMore starts this task only for tab 1 with
                    // type 0, so the other branches are not reached from this class.
                    dataTemp = databaseHelper.getAllDic(edSearch.getText().toString().trim(), dicEntities.size());
                }else {
                    dataTemp = databaseHelper.getDicByType(this.type,edSearch.getText().toString().trim());
                }
            }else if (this.tab==2){
                dataTemp = databaseHelper.getAllFav();
            }else if (this.tab==3){
                dataTemp = databaseHelper.getAllHistory();
            }

            return dataTemp;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Appends without clearing, so rows already shown keep their positions.
            dicEntities.addAll((ArrayList<DicEntity>) o);
            if (adapter == null) {
                adapter = new DicAdapter(dicEntities, getApplicationContext());
                lv.setAdapter(adapter);

                adapter.setOnClickDic(new DicAdapter.OnClickDic() {
                    @Override
                    public void OnClickPlay(DicEntity dicEntity) {
                        if (!dicEntity.getSound().equals("")){
                            soundPlayer.playSound(dicEntity.getSound());
                        }
                    }

                    @Override
                    public void OnClickFav(DicEntity dicEntity) {
                        if (dicEntity.getFav() == 1){
                            dicEntity.setFav(0);
                        }else {
                            dicEntity.setFav(1);
                        }
                        databaseHelper.addFav(dicEntity);
                        adapter.notifyDataSetChanged();
                    }
                });
            }else {
                adapter.notifyDataSetChanged();
            }


            if (curTab==3 && dicEntities.size() > 0){
                btnClearRecent.setVisibility(View.VISIBLE);
            }

            lv.onLoadMoreComplete();
            super.onPostExecute(o);
        }
    }

    /**
     * Deletes every history row in the background, then empties the shown list. The clear-recent
     * button becomes visible only after a finished getDicData, which has created the adapter by
     * then.
     */
    private class clearHisData extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
        }

        @Override
        protected Object doInBackground(Object... params) {

            databaseHelper.deleteAllHistory();

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The list is emptied only after the delete has finished, so the screen does not show
            // an empty history while rows still exist.
            dicEntities.clear();

            if (progress.isShowing()) {
                progress.dismiss();
            }

            adapter.notifyDataSetChanged();

            super.onPostExecute(o);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it asks for confirmation, and Cancel only
        // dismisses the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.exit_title);
        alertDialogBuilder.setMessage(R.string.exit_mess);
        alertDialogBuilder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton("Exit",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                MainActivity.this.finish();

            }
        });

        alertDialogBuilder.setNeutralButton("Rate",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                // Opens the store app page for the configured package id; if no app handles that
                // URI, ActivityNotFoundException triggers the web store page with the same id.
                Uri uri = Uri.parse("market://details?id=" +getResources().getString(R.string.pakage_to_other_app));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try{
                    startActivity(goToMarket);
                }catch (ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getResources().getString(R.string.pakage_to_other_app))));
                }
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
