/*
 * Lists documents on external storage whose paths end in one of two suffixes given by the
 * launching intent, and opens the one tapped. onCreate reads the suffixes and title, then init
 * starts a background scan if storage permission is held, or asks for it so that
 * onRequestPermissionsResult can start the scan once it is granted. The AsyncTask shows a blocking
 * dialog and walks the storage tree on a worker thread, filling lstOffice. Back on the UI thread
 * it dismisses the dialog and either binds the list or shows a toast. Taps index lstOffice by
 * position, the same list the adapter was given.
 */
package com.brirorix.superfileview.screen;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.brirorix.superfileview.Ads.AdIntegration;
import com.brirorix.superfileview.R;
import com.brirorix.superfileview.adpater.AdapterFile;
import com.brirorix.superfileview.model.Office;
import com.brirorix.superfileview.util.DatabaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListFile extends AdIntegration {
    private ArrayList<Office> lstOffice;
    private ListView listFile;
    public static boolean isResumeData = false;
    private AdapterFile adapter;
    private String title;
    private DatabaseManager db;
    /**
     * Suffixes from the intent. A file matches if its absolute path ends with either one, compared
     * case-sensitively, so with ".doc" and ".docx" a file named "a.DOC" is not listed.
     */
    private String endWith1;
    private String endWith2;
    private ProgressDialog pd;
    /**
     * Held so that onDestroy can cancel a scan that is still running.
     */
    private loadOffice task;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_file);
        LinearLayout lnAdd=findViewById(R.id.adLayout);
        showAdd(this,lnAdd,false);
        Intent i=getIntent();
        endWith1 = (String) i.getSerializableExtra("endWith1");
        endWith2 = (String) i.getSerializableExtra("endWith2");
        title = (String) i.getSerializableExtra("title");
        init();

        onClickItem();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar up arrow finishes this screen and returns to whichever screen launched
        // it.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one init uses. An empty grantResults, as after an interrupted
        // request, leaves the list unscanned.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            (task = new loadOffice()).execute();
        }
    }

    /**
     * The scan and its dialog end with the screen, so a finished scan never touches a destroyed one.
     */
    @Override
    protected void onDestroy() {
        if (task != null) {
            task.cancel(true);
        }
        if (pd != null) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Depth-first walk that adds each regular file with a matching path to lstOffice and then
     * sorts the list newest first. Each nested call also sorts on return, and the root call's sort
     * runs last, so it decides the final order.
     */
    private void loadFile( File f,String endWith1,String endWith2) {
        try {
            // listFiles returns null for a directory that cannot be read, and the resulting
            // exception falls to the outer catch, which skips that directory and its sort.
            for (File file : f.listFiles()) {
                try {
                    if (file.isDirectory()) {
                        loadFile(file,endWith1,endWith2);
                    }
                    if (file.isFile() && (file.getAbsolutePath().endsWith(endWith1) || file.getAbsolutePath().endsWith(endWith2))) {
                        // The time is kept as the decimal string of lastModified in milliseconds.
                        lstOffice.add(new Office(file.getAbsolutePath(), file.getName(), "" + file.lastModified()));

                    }

                } catch (Exception e) {

                }

            }
            Collections.sort(lstOffice, new Comparator<Office>() {
                public int compare(Office o1, Office o2) {
                    // Compares the time strings as text, in descending order. For strings of equal
                    // length this puts the newest first, so "1600000000000" comes before
                    // "1500000000000".
                    return o2.getTime().compareTo(o1.getTime());
                }
            });
        } catch (Exception ex) {

        }
    }

    private void display() {
        // An empty result after a finished scan shows a toast and leaves the list without an
        // adapter.
        if (lstOffice.isEmpty()) {
            Toast.makeText(this, "Can't find any document in your phone", Toast.LENGTH_SHORT).show();
        } else {
            adapter = new AdapterFile(this, lstOffice, false);
            listFile.setAdapter(adapter);
        }
    }

    private void onClickItem() {
        listFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // position indexes lstOffice, which is the list the adapter was given.
                String name=lstOffice.get(position).getName();
                String path=lstOffice.get(position).getPath();
                // These suffix checks are case-sensitive, as in the scan. Anything that is not
                // PDF, HTML or text goes to MSOfiiceView.
                if (path.endsWith(".pdf")) {
                    PdfView.show(ListFile.this,path,name);
                    // Updates the recent entry if one exists for this path and inserts a new one
                    // otherwise.
                    if (db.checkRecent(path)) {
                        db.updateRecent(path);
                    } else {
                        db.insertData(name, path);
                    }
                    MyApplication.showIntersitial();


                } else if (path.endsWith(".html") || path.endsWith(".txt")) {
                    TextView.show(ListFile.this,path,name);
                    if (db.checkRecent(path)) {
                        db.updateRecent(path);
                    } else {
                        db.insertData(name, path);
                    }

                    MyApplication.showIntersitial();


                } else {
                    if (db.checkExtension(path)) {
                        MSOfiiceView.show(ListFile.this,path,name);

                    } else {
                        MSOfiiceView.show(ListFile.this,path,name);
                        // Stores the extension from the last dot of the name, dot included, so
                        // "a.b.docx" gives ".docx".
                        db.insertExtension(name.substring(name.lastIndexOf(".")));
                    }

                }

            }

        });

    }


    /**
     * Must run after setContentView, since it looks up the list view, and before onClickItem,
     * which uses listFile.
     */
    private void init() {
        db = new DatabaseManager(this);
        listFile = findViewById(R.id.listFile);
        // Created before the scan starts, because the worker thread appends to it.
        lstOffice = new ArrayList<>();
        // Without permission this only asks for it, and the scan starts once it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            (task = new loadOffice()).execute();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("View " + title);
    }

    /**
     * Only doInBackground runs off the UI thread. onPreExecute and onPostExecute run on the UI
     * thread, so they are the only steps that touch the dialog and the list.
     */
    private class loadOffice extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(ListFile.this);
            pd.setMessage("Please wait");
            // Not cancelable, so the user cannot dismiss the dialog until the scan ends.
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Void... params) {
            // Scans from the external storage root with the suffixes that onCreate read.
            loadFile(new File(Environment.getExternalStorageDirectory().toString()),endWith1,endWith2);

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            pd.dismiss();
            display();
            super.onPostExecute(aVoid);
        }
    }



}
