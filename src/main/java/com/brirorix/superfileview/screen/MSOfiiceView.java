/*
 * Routes a document to the AppActivity reader and then finishes itself, so this screen never
 * displays the file. init chooses the source. An in-app launch with action "a" carries the path
 * and name as extras and also records the path as recent. Any other launch resolves the intent's
 * data Uri to a path through PathUtil, first with the static resolver and then with the instance
 * one as a fallback. showFileWithPath starts the reader and finishes this screen. Helpers for
 * opening or sharing a file through other apps, and for building cache paths from a hashed file
 * path, sit alongside this flow.
 */
package com.brirorix.superfileview.screen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.brirorix.superfileview.Ads.AdIntegration;
import com.brirorix.superfileview.R;
import com.brirorix.superfileview.office.Md5Tool;
import com.brirorix.superfileview.util.Config;
import com.brirorix.superfileview.util.DatabaseManager;
import com.brirorix.superfileview.util.PathUtil;
import com.wxiwei.office.officereader.AppActivity;

import java.io.File;
import java.net.URISyntaxException;

public class MSOfiiceView extends AdIntegration {
    private String TAG = "FileDisplayActivity";

    private String filePathShare = null;
    private Uri uriFile = null;
    private DatabaseManager db;
    private String filePath ;
    private PathUtil pathUtil;

    /**
     * Maps the extension of a URL or path to a MIME type through the platform table, so "a.pdf"
     * gives "application/pdf". The result is null when the extension is empty or unknown.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public void openOtherApplication(String path) {
        try {
            File file = new File(path);
            Uri data = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                data = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".fileprovider", file);
            } else {
                data = Uri.fromFile(file);
            }

            String mime_type = getMimeType(path);
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(data, mime_type);
            // Lets the receiving app read the content Uri without holding storage permission
            // itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(this, "No application can open this file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the incoming Uri on unchanged. The File is built only to get a path string for the
     * MIME lookup.
     */
    public void openOtherApplication(Uri path) {
        try {
            File file = new File(path.getPath());

            String mime_type = getMimeType(file.getAbsolutePath());
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(path, mime_type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(this, "No application can open this file", Toast.LENGTH_SHORT).show();
        }


    }

    public void share(String path) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        File file = new File(path);
        if (file.exists()) {
            shareIntent.setType("application/*");

            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + path));
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    "Send " + file.getName());
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    "Send " + file.getName());
            startActivity(Intent.createChooser(shareIntent,
                    "Send " + file.getName()));
        } else {
            Toast.makeText(MSOfiiceView.this,
                    "The path of the changed file or file has been deleted.Please check the file ",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void share(Uri path) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

        shareIntent.setType("application/*");
        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, path);
        startActivity(Intent.createChooser(shareIntent,
                "Share file"));

    }

    /**
     * Action "a" marks an in-app launch. init checks for it to read the "path" and "name" extras
     * instead of intent data.
     */
    public static void show(Context context,String path,String name) {
        Intent intent = new Intent(context, MSOfiiceView.class);
        Bundle bundle=new Bundle();
        intent.setAction("a");
        bundle.putSerializable("path",path);
        bundle.putSerializable("name",name);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_view);
        // Set before init, which uses it to record the file as recent.
        db = new DatabaseManager(this);
        init();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MyApplication.firebaseanalytics("Word/Excel Screen","");


    }

    public void init() {
        Intent intent = getIntent();
        // Only the in-app launch records the file as recent. A launch with a Uri from another app
        // opens the file without recording it.
        if (intent.getAction().equals("a")) {
            String path=(String) intent.getSerializableExtra("path");
            filePathShare=path;
            String name=(String) intent.getSerializableExtra("name");
            // An empty or missing path skips everything, and this screen stays open with no file.
            if (!TextUtils.isEmpty(path)) {
                setFilePath(path);
                if (db.checkRecent(path)) {
                    db.updateRecent(path);
                } else {
                    db.insertData(name, path);
                }
                setTitle(name);
                showFileWithPath(path);
            }


        } else {
            pathUtil = new PathUtil(this);
            Uri data = intent.getData();
            uriFile = data;
            String path = null;
            try {
                // The static resolver is tried first. A URISyntaxException counts as no path, so
                // the instance fallback below runs.
                path = PathUtil.getPath(this, data);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                path = "";
            }
            if (!TextUtils.isEmpty(path)) {
                showFileWithPath(path);
            } else {
                // If this fallback also yields nothing, no reader starts and the screen stays
                // open.
                path = pathUtil.getPath(data);
                if (!TextUtils.isEmpty(path)) {
                    showFileWithPath(path);
                }

            }
        }
    }

    /**
     * Opens the stored filePath in AppActivity unless the path contains "http" anywhere, in which
     * case nothing happens. For example, "/sdcard/http_notes.doc" is skipped too. setFilePath must
     * have been called first.
     */
    private void getFilePathAndShowFile() {
        String path = getFilePath();
        if (!path.contains("http")) {
            Intent intent = new Intent(MSOfiiceView.this,
                    AppActivity.class);
            intent.putExtra("filePath", getFilePath());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Finishes right after starting the reader, so pressing Back in the reader skips this screen.
     * The interstitial is requested after finish.
     */
    private void showFileWithPath(String path) {
        Intent intent = new Intent(MSOfiiceView.this,
                AppActivity.class);
        intent.putExtra("filePath", path);
        startActivity(intent);
        finish();
        MyApplication.showIntersitial();
    }
    private String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    /**
     * The path is ignored, and the result is always the "/007/" folder on external storage.
     */
    private File getCacheDir(String path) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/007/");
    }

    /**
     * Builds the path "/007/" plus the Md5Tool.hashKey of the path, a dot and the extension under
     * external storage, so "/x/a.docx" gives "<key>.docx". No file is created here.
     */
    private File getCacheFile(String path) {
        File cacheFile = new File(Environment
                .getExternalStorageDirectory().getAbsolutePath() + "/007/" + getFileName(path));
        Log.d(TAG, "Cache files = " + cacheFile.toString());
        return cacheFile;
    }


    private String getFileName(String path) {
        return Md5Tool.hashKey(path) + "." + getFileType(path);
    }

    /**
     * Returns the text after the last dot, or "" for an empty path or a path with no dot.
     * "a.tar.gz" gives "gz", and a dot in a folder name counts too: "/my.dir/file" gives
     * "dir/file".
     */
    private String getFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            Log.d(TAG, "path---->null");
            return "";
        } else {
            Log.d(TAG, "path:" + path);
            int i = path.lastIndexOf('.');
            if (i > -1) {
                String fileType = path.substring(i + 1);
                Log.d(TAG, "path.substring(i + 1)------>" + fileType);
                return fileType;
            }
            Log.d(TAG, "i <= -1");
            return "";
        }
    }

    /**
     * Records an existing file as recent. If checkExtension accepts the path, the file is recorded
     * directly. Otherwise it is recorded and its extension stored only when the network is
     * connected, and without a connection the extension goes to Config.connectInternet instead.
     * Any exception, such as from a path with no dot, is swallowed.
     */
    private void recordFile(String path) {

        try {
            File file = new File(path);
            if (file.exists()) {

                // The extension includes the dot, for example ".xlsx", and is taken from the whole
                // path.
                String extension = path.substring(path.lastIndexOf("."));
                setFilePath(path);
                if (db.checkExtension(path)) {
                    if (db.checkRecent(path)) {
                        db.updateRecent(path);
                    } else {
                        db.insertData(file.getName(), path);
                    }

                } else {
                    if (Config.isNetworkConnected(this)) {
                        if (db.checkRecent(path)) {
                            db.updateRecent(path);
                        } else {
                            db.insertData(file.getName(), path);
                        }
                        db.insertExtension(extension);
                    } else {
                        Config.connectInternet(extension, this);

                    }

                }
            }

        } catch (Exception e) {

        }

    }

}
