package com.alvolor.translatorArabic.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alvolor.translatorArabic.R;
import com.alvolor.translatorArabic.adapter.HistoryAdapter;
import com.alvolor.translatorArabic.database.DatabaseHelper;
import com.alvolor.translatorArabic.ulti.History;

import java.util.ArrayList;

/**
 * Lists saved translations; tapping a row asks to delete it, the clear-all button asks to delete
 * everything, and back may show an interstitial.
 */
public class HistoryActivity extends AppCompatActivity {

    private ListView lvHistory;
    private DatabaseHelper databaseHelper;

    private ArrayList<History> arrayListHis;
    private HistoryAdapter historyAdapter;
    private Button clearAll;
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        createDB();
        init();
        // Must come after init(), which is the only place lvHistory is assigned.
        lvHistory.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // Taken from the adapter so the same instance can later be passed to
                // historyAdapter.remove.
                History his = (History) parent.getAdapter().getItem(pos);
                delete(his);
            }
        });
        clearAll = (Button) findViewById(R.id.clearall);

        clearAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAll();
            }
        });
        initInterstitial();
    }

    public void createDB() {
        databaseHelper = new DatabaseHelper(this);

    }

    public void init() {
        lvHistory = (ListView) findViewById(R.id.lvHistory);


    }

    /**
     * Rebuilds the list and a new adapter from the database; running from onResume keeps the list
     * current after returning to this screen.
     */
    public void showHis() {
        arrayListHis = new ArrayList<>();

        // Every getAllHis() call runs a full query: the loop test runs n+1 times and the body
        // calls it three times, so n rows cost 4n+1 queries, 41 for 10 rows.
        for (int i = 0; i < databaseHelper.getAllHis().size(); i++) {
            Log.i("TAG_HistoryActivity", databaseHelper.getAllHis().get(i).getLangfrom() + " " + databaseHelper.getAllHis().get(i).getTextfrom());

            arrayListHis.add(databaseHelper.getAllHis().get(i));
        }

        historyAdapter = new HistoryAdapter(this, R.layout.layout_item_listview, arrayListHis);
        lvHistory.setAdapter(historyAdapter);
    }

    /**
     * Nothing is deleted until the user confirms; the row leaves the database first and the
     * adapter second.
     */
    public void delete(final History his) {
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this);

        deleteDialog.setMessage(R.string.message_delete).setTitle(
                R.string.title_delete);

        deleteDialog.setPositiveButton(R.string.delete_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {


                            Log.i("TAG_HistoryActivity", his.getId() + "");
                            // If this throws, the adapter is left untouched and the exception is
                            // only logged.
                            databaseHelper.deleteHis(his.getId());
                            // ArrayAdapter.remove refreshes the ListView itself.
                            historyAdapter.remove(his);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

        deleteDialog.setNegativeButton(R.string.delete_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog alert = deleteDialog.create();

        alert.show();

    }

    public void deleteAll() {
        // 0 is taken to mean the table has no rows, in which case no dialog is shown.
        if (databaseHelper.getIdMax() != 0) {
            AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this);

            deleteDialog.setMessage(R.string.message_delete).setTitle(
                    R.string.title_delete);

            deleteDialog.setPositiveButton(R.string.delete_ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {

                                Log.i("TAG_HistoryActivity", "Clear All");
                                // The adapter is emptied before the table; if deleteAll throws,
                                // the rows are still stored and reappear on the next onResume.
                                historyAdapter.clear();
                                historyAdapter.notifyDataSetChanged();
                                databaseHelper.deleteAll();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

            deleteDialog.setNegativeButton(R.string.delete_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            final AlertDialog alert = deleteDialog.create();

            alert.show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        showHis();

    }

    /**
     * Loaded once per activity instance; onAdClosed requests nothing new, so at most one
     * interstitial is shown here.
     */
    private void initInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }
        });
        requestNewInterstitial();

    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void showInterstitial() {

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed(); the ad appears only if it has already finished
        // loading, otherwise back just closes the screen.
        showInterstitial();
    }
}
