/*
 * Reads the whole file named by the "path" extra into memory and shows it in txtContent, with the
 * "name" extra as the title. show builds the intent that this onCreate reads.
 */
package com.brirorix.superfileview.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import com.brirorix.superfileview.Ads.AdIntegration;
import com.brirorix.superfileview.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a text file as it is, and an HTML file as formatted text.
 */
public class TextView extends AdIntegration {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_view);
        Intent i = getIntent();
        String path = (String) i.getSerializableExtra("path");
        setTitle((String) i.getSerializableExtra("name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        android.widget.TextView txtContent = findViewById(R.id.txtContent);
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the file and otherwise at least one byte, because the
            // buffer is not empty, so the "> 0" test stops exactly at the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding only once all the bytes are in keeps intact a multi-byte UTF-8 character
            // that is split across two reads.
            String content = out.toString("UTF-8");
            // The suffix test is case-sensitive, so "page.HTML" is shown as raw markup.
            txtContent.setText(path.endsWith(".html") ? Html.fromHtml(content) : content);
        } catch (IOException e) {
            // When the read fails, the error is logged and the text view keeps its layout content.
            Log.e("TextView", "Cannot read " + path, e);
        }
    }

    /**
     * Action "a" marks an in-app launch with the "path" and "name" extras, as in PdfView.
     */
    public static void show(Context context, String path, String name) {
        Intent intent = new Intent(context, TextView.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("path", path);
        bundle.putSerializable("name", name);
        intent.setAction("a");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
