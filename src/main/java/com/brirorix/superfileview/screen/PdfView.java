/*
 * Displays a PDF with the PDFView library and shows a "page/total" counter as pages change.
 * onCreate takes the document either from the data Uri of an ACTION_VIEW intent or from the "path"
 * and "name" extras that show sets along with action "a". Helpers open or share the file through
 * other apps, using a FileProvider content Uri on Android N and above and a file Uri below. The
 * activity is its own load and page-change listener.
 */
package com.brirorix.superfileview.screen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.brirorix.superfileview.Ads.AdIntegration;
import com.brirorix.superfileview.R;
import com.brirorix.superfileview.util.DatabaseManager;

import java.io.File;

public class PdfView extends AdIntegration implements OnLoadCompleteListener, OnPageChangeListener {


    private PDFView pdfView;
    /**
     * filePath is set only on the extras route, and uriFile only on the ACTION_VIEW route.
     */
    private String filePath = null;
    private Uri uriFile = null;
    private android.widget.TextView txtPageNumber;
    private DatabaseManager db;

    /**
     * Same lookup as in MSOfiiceView: the result is null for an unknown or missing extension.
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
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception ex) {
            // getMessage can be null, and the "" + prefix turns it into the text "null" so the log
            // call does not fail.
            Log.e("Error Open Other", "" + ex.getMessage());
            Toast.makeText(this, "No application can open this file", Toast.LENGTH_SHORT).show();
        }
    }

    public void openOtherApplication(Uri path) {
        try {
            // The File exists only to give a path string for the MIME lookup. The Uri itself is
            // passed on unchanged.
            File file = new File(path.getPath());

            String mime_type = getMimeType(file.getAbsolutePath());
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(path, mime_type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception ex) {
            Log.e("Error Open Other", "" + ex.getMessage());
            Toast.makeText(this, "No application can open this file", Toast.LENGTH_SHORT).show();
        }


    }

    public void share(String path) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        File file = new File(path);
        if (file.exists()) {
            shareIntent.setType("application/*");
            // Uses the same version split as openOtherApplication, for the same reason.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            } else {
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                        PdfView.this.getApplicationContext().getPackageName() + ".fileprovider", file));
            }
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    "Send " + file.getName());
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    "Send " + file.getName());
            startActivity(Intent.createChooser(shareIntent,
                    "Send " + file.getName()));
        } else {
            Toast.makeText(PdfView.this,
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        MyApplication.firebaseanalytics("PDF Screen","");
        db = new DatabaseManager(this);
        pdfView = findViewById(R.id.pdfView);
        txtPageNumber = findViewById(R.id.txtPageNumber);
        Intent i = getIntent();
        // The launching intent must carry an action. ACTION_VIEW takes the Uri route, and anything
        // else, such as "a" from show, takes the extras route.
        if (i.getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = i.getData();
            uriFile = uri;

            // Both routes share one setup: vertical scrolling, double-tap zoom, opening at the
            // first page, this activity as listener and no scroll handle.
            pdfView.fromUri(uri)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .onLoad(this)
                    .onPageChange(this)
                    .scrollHandle(null)
                    .load();
        } else {
            String path= (String) i.getSerializableExtra("path");
            filePath=path;
            String name=(String) i.getSerializableExtra("name");
            // A missing "path" extra makes new File throw NullPointerException here.
            pdfView.fromFile(new File(path))
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .onLoad(this)
                    .onPageChange(this)
                    .scrollHandle(null)
                    .load();
            // Only the extras route sets a title. The Uri route keeps the default one.
            setTitle(name);

        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayout lnAdd=findViewById(R.id.adLayout);
        showAdd(this,lnAdd,false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void loadComplete(int nbPages) {

    }
    /**
     * Launches with action "a", which sends onCreate down the extras route.
     */
    public static void show(Context context,String path,String name) {
        Intent intent = new Intent(context, PdfView.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("path",path);
        bundle.putSerializable("name",name);
        intent.setAction("a");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        txtPageNumber.setVisibility(View.VISIBLE);
        // page is zero-based, so the first of 12 pages reads "1/12".
        txtPageNumber.setText((page + 1) + "/" + pageCount);
    }
}
