package com.brirorix.superfileview.util;

import android.content.Context;

import com.brirorix.superfileview.screen.MSOfiiceView;
import com.brirorix.superfileview.screen.MyApplication;
import com.brirorix.superfileview.screen.PdfView;
import com.brirorix.superfileview.screen.TextView;

/**
 * Opens a document in the viewer that fits its suffix, as the file list does.
 */
public class ItemClick {
    private final Context context;
    private final DatabaseManager db;

    public ItemClick(Context context) {
        this.context = context;
        db = new DatabaseManager(context);
    }

    /**
     * PDFs, text and HTML files are recorded in recents here; MSOfiiceView records its own.
     */
    public void open(String path, String name) {
        if (path.endsWith(".pdf")) {
            PdfView.show(context, path, name);
        } else if (path.endsWith(".html") || path.endsWith(".txt")) {
            TextView.show(context, path, name);
        } else {
            MSOfiiceView.show(context, path, name);
            return;
        }
        if (db.checkRecent(path)) {
            db.updateRecent(path);
        } else {
            db.insertData(name, path);
        }
        MyApplication.showIntersitial();
    }
}
