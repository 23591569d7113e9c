package com.brirorix.superfileview.Ads;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

/**
 * Base of the app's screens: puts the banner into a screen's ad slot, and the up arrow closes the
 * screen.
 */
public class AdIntegration extends AppCompatActivity {

    public void showAdd(Context context, LinearLayout layout, boolean flag) {
        layout.addView(new AdView(context));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
