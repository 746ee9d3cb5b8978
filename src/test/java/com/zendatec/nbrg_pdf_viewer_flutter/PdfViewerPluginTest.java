/*
 * Robolectric tests for the PDF viewer channel. launch puts a PDFView in the activity's content,
 * sized from a rect given in dp, and loads the path with the options sent or with defaults. resize
 * and a repeated launch re-lay out the shown view, and a repeated launch also loads the new
 * document. close removes the view and sends onDestroy back to Dart, and an unknown method gives
 * notImplemented. The xhdpi qualifier sets density 2, so every rect is doubled in the layout
 * checks.
 */
package com.zendatec.nbrg_pdf_viewer_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brireno.ylz.app.consignor.Dart;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class PdfViewerPluginTest {
    private static final String CHANNEL = "nbrg_pdf_viewer_flutter";
    /**
     * JUnit creates a new instance for each test method, so each test gets a freshly launched
     * activity.
     */
    private final Dart dart = Dart.start();

    /**
     * Takes alternating key and value arguments. Keys must be Strings, and an odd count throws
     * ArrayIndexOutOfBoundsException at the last key.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> rect(int left, int top, int width, int height) {
        return map("left", left, "top", top, "width", width, "height", height);
    }

    /**
     * Returns the first PDFView directly under android.R.id.content, or null when there is none;
     * the close test relies on that null.
     */
    private PDFView shown() {
        ViewGroup content = dart.activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof PDFView) {
                return (PDFView) content.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Comparing one joined string shows all four values on failure. The margins give the position,
     * and width and height the size.
     */
    private static void assertLayout(PDFView view, int left, int top, int width, int height) {
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(left + "," + top + "," + width + "," + height,
                p.leftMargin + "," + p.topMargin + "," + p.width + "," + p.height);
    }

    @Test
    public void launchWithRectAndOptionsShowsViewInPxAndLoadsOptionsSent() {
        Dart.Reply reply = dart.call(CHANNEL, "launch", map("path", "/docs/a.pdf", "rect", rect(10, 20, 100, 150),
                "enableSwipe", false, "swipeHorizontal", true, "enableDoubletap", false, "spacing", 8, "defaultPage", 2));
        assertTrue(reply.replied);
        assertNull(reply.value);
        PDFView view = shown();
        assertLayout(view, 20, 40, 200, 300); // dp at density 2
        PDFView.Configurator c = view.getLoaded();
        assertEquals(new File("/docs/a.pdf"), c.getFile());
        // The options are read back in the order sent: swipe off, horizontal on, double tap off,
        // spacing 8, default page 2.
        assertEquals("false,true,false,8,2", c.isEnableSwipe() + "," + c.isSwipeHorizontal() + ","
                + c.isEnableDoubletap() + "," + c.getSpacing() + "," + c.getDefaultPage());
    }

    @Test
    public void launchWithoutRectOrOptionsFillsScreenWithDefaultOptions() {
        Dart.Reply reply = dart.call(CHANNEL, "launch", map("path", "/docs/b.pdf"));
        assertTrue(reply.replied);
        Point size = new Point();
        // With no rect the view must fill the display, so its size in pixels is the expected
        // layout.
        dart.activity.getWindowManager().getDefaultDisplay().getSize(size);
        PDFView view = shown();
        assertLayout(view, 0, 0, size.x, size.y);
        PDFView.Configurator c = view.getLoaded();
        // The defaults are swipe on, vertical, double tap on, spacing 30 and page 0.
        assertEquals("true,false,true,30,0", c.isEnableSwipe() + "," + c.isSwipeHorizontal() + ","
                + c.isEnableDoubletap() + "," + c.getSpacing() + "," + c.getDefaultPage());
    }

    @Test
    public void resizeChangesLayout() {
        dart.call(CHANNEL, "launch", map("path", "/docs/a.pdf", "rect", rect(0, 0, 50, 50)));
        Dart.Reply reply = dart.call(CHANNEL, "resize", map("rect", rect(5, 6, 70, 80)));
        assertTrue(reply.replied);
        // rect(5, 6, 70, 80) at density 2 gives margins 10 and 12 and a size of 140 by 160.
        assertLayout(shown(), 10, 12, 140, 160);

        // launched again while open: the same view takes the new layout and document
        assertTrue(dart.call(CHANNEL, "launch", map("path", "/docs/c.pdf", "rect", rect(1, 2, 30, 40))).replied);
        assertLayout(shown(), 2, 4, 60, 80);
        assertEquals(new File("/docs/c.pdf"), shown().getLoaded().getFile());
    }

    @Test
    public void closeRemovesViewRepliesAndTellsDart() {
        List<String> toDart = new ArrayList<>();
        // Records each method the plugin sends to Dart on the same channel, so that onDestroy can
        // be checked.
        dart.messenger.setDartHandler(CHANNEL, (call, result) -> toDart.add(call.method));
        dart.call(CHANNEL, "launch", map("path", "/docs/a.pdf"));
        Dart.Reply reply = dart.call(CHANNEL, "close", null);
        assertTrue(reply.replied);
        assertNull(reply.value);
        assertNull(shown());
        assertEquals(List.of("onDestroy"), toDart);
        // A second close, with no view open, must still reply.
        assertTrue(dart.call(CHANNEL, "close", null).replied);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // zoom is not among the channel's methods.
        assertTrue(dart.call(CHANNEL, "zoom", null).notImplemented);
    }
}
