/*
 * Home screen that obtains storage permission, creates a DocumentView folder on external storage
 * and wires two buttons. One opens ListFile set up for Word files and the other opens
 * RecentActivity. On Android M and above, permission is requested in onCreate and again on each
 * resume while it is not granted. permissionAsked stops a second request in the same visible
 * session, and onStop clears it. The database is opened for writing at start.
 */
package com.brirorix.superfileview.screen;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brirorix.superfileview.Ads.AdIntegration;
import com.brirorix.superfileview.R;
import com.brirorix.superfileview.util.DatabaseManager;
import com.brirorix.superfileview.util.ItemClick;

import java.io.File;

public class MainActivity extends AdIntegration {
    public static final String TAG = "MainActivity";
    private static final int PERMISSION_REQUEST_CODE = 1;
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
    private DatabaseManager db;
    private ItemClick itemClick;
    /**
     * Set by requestPermission, cleared in onStop and read by onResume.
     */
    private boolean permissionAsked;
    private String [] endWith={".pdf",".xls",".doc",".ppt",".epub",".txt",};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyApplication.firebaseanalytics("HOme Screen",""  );
        MyApplication.showIntersitial();

        // Below M, permissions are granted at install, so there is no runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                // onResume follows onCreate directly, and the flag set here keeps it from asking a
                // second time.
                requestPermission();
            }
        }
        itemClick=new ItemClick(this);
        db=new DatabaseManager(this);
        // Forces the database open when the app starts.
        db.getWritableDatabase();
        File file=new File(Environment.getExternalStorageDirectory() + "/"+"DocumentView");
        // Without permission mkdir just returns false, and that result is ignored. The grant
        // branch of onRequestPermissionsResult tries again.
        if (!file.exists()) {
            file.mkdir();
        }

        showButtons();
        LinearLayout lnAdd=findViewById(R.id.adLayout);
        showAdd(this,lnAdd,false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked again on every resume, so a denial brings the toast and the request back each
        // time the screen returns, but not when only the permission dialog closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                Log.e("permssion", "ok");
            } else if (!permissionAsked) {
                requestPermission();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        permissionAsked = false;
    }


    private boolean checkPermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED );

    }
    private void requestPermission() {
        permissionAsked = true;

        // The explanation toast is shown each time, just before the system dialog.
        Toast.makeText(this, "Write External Storage permission allows us to do read document. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, PERMISSION_REQUEST_CODE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults, as when the request is interrupted, counts as denied. A
                // grant makes the folder that onCreate could not.
                boolean writeStorage = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (writeStorage) {
                    Log.e("value", "Permission Granted, Now can show document file in local.");
                    new File(Environment.getExternalStorageDirectory() + "/"+"DocumentView").mkdir();

                } else {
                    Log.e("value", "Permission Denied, You cannot show document files.");

                }

                break;
        }
    }

    public void showButtons() {

        Button btnRead=findViewById(R.id.btn_read);
        Button btnRecent=findViewById(R.id.btn_recent);
        btnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MainActivity.this,ListFile.class);
                Bundle bundle =new Bundle();
                // ListFile reads these three extras. The two suffixes are matched case-sensitively
                // against full paths, so "a.docx" matches but "a.DOCX" does not.
                bundle.putSerializable("title","WORD");
                bundle.putSerializable("endWith1",".doc");
                bundle.putSerializable("endWith2",".docx");
                i.putExtras(bundle);
                startActivity(i);
                // Shown only if an interstitial has finished loading; otherwise nothing happens.
                MyApplication.showIntersitial();

            }
        });



        btnRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent recent = new Intent(MainActivity.this, RecentActivity.class);
                startActivity(recent);
                MyApplication.showIntersitial();
            }
        });

    }
}
