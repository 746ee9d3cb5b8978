// Stand-in for the PDF viewer library's PDFView (a renderer, not served here): keeps the file and options it is given.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {
    private Configurator loaded;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** The configuration last loaded, or null before any load. */
    public Configurator getLoaded() {
        return loaded;
    }

    public class Configurator {
        private final File file;
        private boolean enableSwipe;
        private boolean swipeHorizontal;
        private boolean enableDoubletap;
        private int spacing;
        private int defaultPage;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * The library's load() opens and renders the document; here it only records this
         * configuration, which getLoaded then returns.
         */
        public void load() {
            loaded = this;
        }

        public File getFile() {
            return file;
        }

        public boolean isEnableSwipe() {
            return enableSwipe;
        }

        public boolean isSwipeHorizontal() {
            return swipeHorizontal;
        }

        public boolean isEnableDoubletap() {
            return enableDoubletap;
        }

        public int getSpacing() {
            return spacing;
        }

        public int getDefaultPage() {
            return defaultPage;
        }
    }
}
