/*
 * Stand-in for the office document reader, a renderer that is not rebuilt here: it shows which
 * file it was handed in the "filePath" extra, titled with the file's name.
 */
package com.wxiwei.office.officereader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filePath = getIntent().getStringExtra("filePath");
        TextView text = new TextView(this);
        text.setText(filePath);
        setContentView(text);
        setTitle(new File(filePath).getName());
    }
}
