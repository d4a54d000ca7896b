/*
 * Tests the custom widgets: the scroll listener callbacks and over-scroll limits of ScrollView and
 * HorizontalScrollView, MelrolioTextView drawing from XML attributes and shrinking text to fit,
 * and the custom views' default fonts. Scroll tests give each view a large child so it can
 * actually scroll, then drive touches and scrollTo while moving the main looper clock to reach
 * delayed end reports. Text tests measure, lay out and draw a view onto a Canvas and read back
 * Robolectric's record of text draws with their Paints. setUp loads the Cooper Black font through
 * FontLoader before every test so lookups by that name succeed.
 */
package com.melrolio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.melrolio.monster.R;
import com.melrolio.monster.ui.CustomButton;
import com.melrolio.monster.ui.CustomMelrolioTextView;
import com.melrolio.monster.ui.CustomTextView;
import com.melrolio.util.FontLoader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPaint;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Listener calls recorded as strings in call order and compared as a whole list.
     */
    private final List<String> reports = new ArrayList<>();
    /**
     * Records start with the offsets held before the scroll, each later scroll as scrolling, and
     * end.
     */
    private final ScrollListener recorder = new ScrollListener() {
        @Override
        public void onScrollStart(View view, int oldl, int oldt) {
            reports.add("start " + oldl + "," + oldt);
        }

        @Override
        public void onScrolling(View view) {
            reports.add("scrolling");
        }

        @Override
        public void onScrollEnd(View view) {
            reports.add("end");
        }
    };

    @Before
    public void setUp() {
        FontLoader.load(context, "fonts/Cooper Black.ttf", new String[] { "Cooper Black" });
    }

    /**
     * The 4000 by 4000 child makes the scroll range content minus viewport, e.g. 4000 - 200 = 3800
     * vertically, the range used in the over-scroll test.
     */
    private static <T extends FrameLayout> T sized(T view, int width, int height) {
        View content = new View(view.getContext());
        content.setMinimumWidth(4000);
        content.setMinimumHeight(4000);
        view.addView(content);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    private static MotionEvent touch(int action) {
        // A single-pointer event at 10,10 stamped with the current uptime.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }

    @Test
    public void scrollReportsStartProgressAndOneEndAfterTheFingerLifts() {
        ScrollView view = sized(new ScrollView(context), 100, 200);
        view.setListener(recorder);
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // The first scroll reports start with the old offsets 0,0 and the second reports
        // scrolling; no end comes while the finger is down, even after 500 ms.
        view.scrollTo(0, 50);
        view.scrollTo(0, 80);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("start 0,0", "scrolling"), reports);
        view.onTouchEvent(touch(MotionEvent.ACTION_UP));
        // After the lift the end is delayed: nothing by 99 ms, then end within the next 500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertEquals(2, reports.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("start 0,0", "scrolling", "end"), reports);
    }

    @Test
    public void aCancelledDragEndsTheScrollAsALiftedFingerDoes() {
        ScrollView vertical = sized(new ScrollView(context), 100, 200);
        HorizontalScrollView horizontal = sized(new HorizontalScrollView(context), 200, 100);
        vertical.setListener(recorder);
        horizontal.setListener(recorder);
        // ACTION_CANCEL is handled like a lift; both views report start, and both ends come after
        // the idle.
        for (FrameLayout view : List.of(vertical, horizontal)) {
            view.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
            view.scrollTo(50, 50);
            view.onTouchEvent(touch(MotionEvent.ACTION_CANCEL));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("start 0,0", "start 0,0", "end", "end"), reports);
    }

    @Test
    public void withoutAListenerNoScrollStateIsKept() {
        HorizontalScrollView view = sized(new HorizontalScrollView(context), 200, 100);
        // With no listener a scroll leaves no state, so the first scroll after setting one reports
        // start from 50,0.
        view.scrollTo(50, 0);
        assertFalse(view.isScrolling());
        view.setListener(recorder);
        view.scrollTo(90, 0);
        assertTrue(view.isScrolling());
        assertEquals(List.of("start 50,0"), reports);
        // With no finger down, end follows within 100 ms and scrolling is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("start 50,0", "end"), reports);
        assertFalse(view.isScrolling());
    }

    @Test
    public void aFingerDragOverScrollsAtMostRatioTimesTheSize() {
        ScrollView vertical = sized(new ScrollView(context), 100, 200);
        // Arguments are deltaX, deltaY, scrollX, scrollY, rangeX, rangeY, maxOverX, maxOverY and
        // isTouchEvent; a touch pull of 1000 stops at -100, half the 200 height, although maxOverY
        // is 0.
        vertical.overScrollBy(0, -1000, 0, 0, 0, 3800, 0, 0, true);
        assertEquals(-100, vertical.getScrollY());
        // The same pull without a touch stays clamped at 0.
        vertical.overScrollBy(0, -1000, 0, 0, 0, 3800, 0, 0, false);
        assertEquals(0, vertical.getScrollY());

        HorizontalScrollView horizontal = sized(new HorizontalScrollView(context), 200, 100);
        horizontal.setOverScrollRatio(0.25f);
        // With ratio 0.25 and a width of 200, the touch limit is 200 × 0.25 = 50, so it stops at
        // -50.
        horizontal.overScrollBy(-1000, 0, 0, 0, 3800, 0, 0, 0, true);
        assertEquals(-50, horizontal.getScrollX());
    }

    /**
     * Measures and lays out exactly at the given size, draws onto a bare Canvas and returns each
     * recorded text draw with its Paint, in draw order.
     */
    private static List<ShadowCanvas.TextHistoryEvent> draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Canvas canvas = new Canvas();
        view.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        List<ShadowCanvas.TextHistoryEvent> drawn = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            drawn.add(shadow.getDrawnTextEvent(i));
        }
        return drawn;
    }

    @Test
    public void attributesSetTextSizeColourStrokeShadowFontAndStyle() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "Gold")
                .addAttribute(R.attr.textSize, "40px")
                .addAttribute(R.attr.textColor, "#ff0000ff")
                .addAttribute(R.attr.strokeWidthRatio, "0.25")
                .addAttribute(R.attr.strokeColor, "#ff00ff00")
                .addAttribute(R.attr.shadowColor, "#ffff0000")
                .addAttribute(R.attr.shadowEnabled, "false")
                .addAttribute(R.attr.fontName, "Cooper Black")
                .addAttribute(R.attr.textStyle, "Bold | italic")
                .build();
        List<ShadowCanvas.TextHistoryEvent> drawn = draw(new MelrolioTextView(context, attrs), 400, 100);
        // A stroke ratio gives two draws: the outline first, then the fill carrying the text.
        assertEquals(2, drawn.size());
        Paint stroke = drawn.get(0).paint;
        Paint fill = drawn.get(1).paint;
        assertEquals("Gold", drawn.get(1).text);
        assertEquals(40f, fill.getTextSize(), 0f);
        assertEquals(0xff0000ff, fill.getColor());
        assertEquals(0xff00ff00, stroke.getColor());
        // Stroke width is the ratio times the text size: 0.25 × 40 = 10.
        assertEquals(10f, stroke.getStrokeWidth(), 0f);
        // shadowEnabled false leaves no shadow even though a shadow colour is set.
        assertEquals(0, ((ShadowPaint) Shadow.extract(fill)).getShadowColor());
        // "Bold | italic" combines to BOLD_ITALIC on the named font.
        assertEquals(FontLoader.getTypeface(context, "Cooper Black", Typeface.BOLD_ITALIC), fill.getTypeface());

        AttributeSet shadowed = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textSize, "40px")
                .addAttribute(R.attr.shadowColor, "#ffff0000")
                .build();
        drawn = draw(new MelrolioTextView(context, shadowed), 400, 100);
        // Without a stroke ratio only the fill is drawn, and with shadowEnabled left out the red
        // shadow is applied.
        assertEquals(1, drawn.size());
        ShadowPaint shadow = Shadow.extract(drawn.get(0).paint);
        assertEquals(Color.RED, shadow.getShadowColor());
        assertEquals(4f, shadow.getShadowDx(), 0.001f);
    }

    @Test
    public void textWiderThanTheViewShrinksToFit() {
        MelrolioTextView view = new MelrolioTextView(context);
        view.setText("Gold");
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 40);
        Paint paint = new Paint();
        paint.setTextSize(40);
        float width = paint.measureText("Gold");
        assertEquals(40f, draw(view, 400, 100).get(0).paint.getTextSize(), 0f);
        // At 400 px the text fits at 40; about half the text width plus 20 is too narrow, so the
        // drawn size drops below 40.
        assertTrue(draw(view, (int) (width / 2) + 20, 100).get(0).paint.getTextSize() < 40f);
    }

    @Test
    public void customViewsTakeTheGameFont() {
        Typeface cooper = FontLoader.getTypeface(context, "Cooper Black", Typeface.NORMAL);
        // CustomMelrolioTextView draws with Cooper Black, while CustomButton and CustomTextView
        // set it as their typeface.
        assertEquals(cooper, draw(new CustomMelrolioTextView(context), 400, 100).get(0).paint.getTypeface());
        assertEquals(cooper, new CustomButton(context).getTypeface());
        assertEquals(cooper, new CustomTextView(context).getTypeface());
    }

    @Test
    @Config(qualifiers = "zh")
    public void customMelrolioTextViewUsesHelveticaBoldForOtherLanguages() {
        Typeface drawn = draw(new CustomMelrolioTextView(context), 400, 100).get(0).paint.getTypeface();
        assertNotEquals(FontLoader.getTypeface(context, "Cooper Black", Typeface.NORMAL), drawn);
        assertEquals(Typeface.create("Helvetica-Bold", Typeface.NORMAL), drawn);
    }
}
