/*
 * Activity that shows a +1 button: it builds plusClient through the c builder in onCreate, binds
 * the button to it in onResume, and calls plusClient.a() in onStart and plusClient.c() in onStop.
 * Every lifecycle step repeats the Froyo and a_2.a(this) status check, so the client is used only
 * when that check passes. Exceptions inside these steps finish the activity, except in onStop,
 * where they are only logged.
 */
package com.evrolix.DownloadEverythingProo;

import android.os.Build;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.a_2;

/**
 * Hosts the +1 button. It requires API 8 and a status of SUCCESS from a_2.a(this), and finishes
 * otherwise.
 */
public class PlusOneActivity extends SherlockActivity implements com.google.android.gms.common.c,
        com.google.android.gms.common.d {

    PlusOneButton plusOneButton;
    /**
     * Set in onCreate only when the status check passes; null otherwise.
     */
    com.google.android.gms.plus.b plusClient;

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setTheme(R.style.Theme_Sherlock);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.plusone);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_purple));
            setContentView(R.layout.dialog_plus);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                int status = a_2.a(this);
                if (status == ConnectionResult.SUCCESS) {
                    // The builder's a() empties its scope list, so b() builds the client with no
                    // scopes and the placeholder account name.
                    plusClient = new com.google.android.gms.plus.c(this, this, this).a().b();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            // finish() does not return, so this lookup still runs after a failed check.
            plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this activity, returning to the screen that opened it.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                int status = a_2.a(this);
                if (status == ConnectionResult.SUCCESS) {
                    // Binds the button to the client and the app's store page on each resume.
                    plusOneButton.a(plusClient, "https://market.android.com/details?id=com.example.DownloadEverythingProo");
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                int status = a_2.a(this);
                if (status == ConnectionResult.SUCCESS) {
                    plusClient.a();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                int status = a_2.a(this);
                if (status == ConnectionResult.SUCCESS) {
                    plusClient.c();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


}
