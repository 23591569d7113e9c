/*
 * Builds the screen once in onCreate, fills the list from DatabaseManager in onResume and hands
 * clicks to ItemClick. ItemClick opens the viewer and updates the document's time in recents.
 */
package com.brirorix.superfileview.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirorix.superfileview.Ads.AdIntegration;
import com.brirorix.superfileview.R;
import com.brirorix.superfileview.adpater.AdapterFile;
import com.brirorix.superfileview.model.Office;
import com.brirorix.superfileview.util.DatabaseManager;
import com.brirorix.superfileview.util.ItemClick;

import java.util.ArrayList;

/**
 * Lists the documents opened before, the most recent first. The list is read again on every
 * resume, so a document opened from here moves to the top.
 */
public class RecentActivity extends AdIntegration {
    private ListView listFile;
    private DatabaseManager db;
    private ItemClick itemClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_file);
        LinearLayout lnAdd = findViewById(R.id.adLayout);
        showAdd(this, lnAdd, false);
        db = new DatabaseManager(this);
        itemClick = new ItemClick(this);
        listFile = findViewById(R.id.listFile);
        // With the up arrow shown, AdIntegration's menu handling closes this screen when the arrow
        // is pressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Recent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        final ArrayList<Office> lstOffice = db.getRecent();
        listFile.setAdapter(new AdapterFile(this, lstOffice, true));
        // The listener closes over this resume's list, so a clicked position indexes the same rows
        // that the current adapter shows.
        listFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick.open(lstOffice.get(position).getPath(), lstOffice.get(position).getName());
            }
        });
    }
}
