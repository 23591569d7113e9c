/*
 * Stand-in for the PDF viewer library's view, a renderer that is not rebuilt here. It draws no
 * pages: load() opens the document, counts its pages with PDFBox and tells the listeners.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(null, uri);
    }

    public class Configurator {
        private final File file;
        private final Uri uri;
        private int defaultPage;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file, Uri uri) {
            this.file = file;
            this.uri = uri;
        }

        /**
         * The flag is ignored in this stub, as are swipeHorizontal, enableDoubletap and
         * scrollHandle, while the library's Configurator applies each to the view.
         */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator scrollHandle(Object scrollHandle) {
            return this;
        }

        /**
         * Runs synchronously on the calling thread, unlike the library, which decodes the document
         * in a background task before notifying the load listener.
         */
        public void load() {
            int pageCount;
            try {
                pageCount = countPages();
            } catch (IOException e) {
                Log.e("PDFView", "Cannot open the document", e);
                return;
            }
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(defaultPage, pageCount);
            }
        }

        private int countPages() throws IOException {
            if (file != null) {
                try (PDDocument document = Loader.loadPDF(file)) {
                    return document.getNumberOfPages();
                }
            }
            try (InputStream in = getContext().getContentResolver().openInputStream(uri);
                 PDDocument document = Loader.loadPDF(new RandomAccessReadBuffer(in))) {
                return document.getNumberOfPages();
            }
        }
    }
}
