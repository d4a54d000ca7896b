/*
 * Draws one line of text centred in the view's measured bounds, with an optional outline stroke
 * and drop shadow and a typeface from FontLoader chosen by font name and style bits. Settings come
 * from XML through readAttributes or from setters, each of which invalidates. onDraw pushes the
 * fields into two lazily created paints on every frame and shrinks the size when the text is too
 * wide. It then draws the stroke pass under the fill pass.
 */
package com.melrolio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.melrolio.monster.R;
import com.melrolio.util.FontLoader;

import java.util.Locale;

public class MelrolioTextView extends View {
    private CharSequence text;
    private int textColor;
    private float textSize;
    /**
     * Set by any stroke attribute or by setStrokeColor; strokeColor stays 0, fully transparent,
     * unless a stroke colour is given.
     */
    private boolean hasStroke;
    /**
     * Stroke width as a fraction of text size: 0.2 at size 15 gives a 3 px stroke.
     */
    private float strokeWidthRatio;
    private int strokeColor;
    private boolean hasShadow;
    /**
     * Shadow offset as a fraction of text size, used for both x and y: 0.1 at 40 px gives a 4 px
     * offset.
     */
    private float shadowRatio;
    private int shadowColor;
    private String fontName;
    /**
     * Typeface style bits, ORed together from the XML textStyle string.
     */
    private int textStyle;
    private TextPaint paint;
    private TextPaint strokePaint;

    public MelrolioTextView(Context context) {
        super(context);
        text = "MelrolioTextView";
        textColor = Color.BLACK;
        // Used directly as pixels, whereas the XML textSize goes through getDimension and is
        // converted from its unit.
        textSize = 15;
        strokeWidthRatio = 0.2f;
        shadowRatio = 0.1f;
        shadowColor = Color.BLACK;
        textStyle = Typeface.NORMAL;
    }

    public MelrolioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = "MelrolioTextView";
        textColor = Color.BLACK;
        textSize = 15;
        strokeWidthRatio = 0.2f;
        shadowRatio = 0.1f;
        shadowColor = Color.BLACK;
        textStyle = Typeface.NORMAL;
        readAttributes(context, attrs);
    }

    public MelrolioTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        text = "MelrolioTextView";
        textColor = Color.BLACK;
        textSize = 15;
        strokeWidthRatio = 0.2f;
        shadowRatio = 0.1f;
        shadowColor = Color.BLACK;
        textStyle = Typeface.NORMAL;
        readAttributes(context, attrs);
    }

    /**
     * Only attributes actually set in XML are visited.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MelrolioTextView);
        int count = typedArray.getIndexCount();
        // 检查shadow enable属性
        boolean disable_shadow = false;
        for (int i = 0; i < count; ++i) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case R.styleable.MelrolioTextView_text:
                    text = typedArray.getString(index);
                    break;
                case R.styleable.MelrolioTextView_textSize:
                    textSize = typedArray.getDimension(index, 15);
                    break;
                case R.styleable.MelrolioTextView_textColor:
                    textColor = typedArray.getColor(index, Color.BLACK);
                    break;
                case R.styleable.MelrolioTextView_strokeWidthRatio:
                    hasStroke = true;
                    strokeWidthRatio = typedArray.getFloat(index, 0.2f);
                    break;
                case R.styleable.MelrolioTextView_strokeColor:
                    hasStroke = true;
                    strokeColor = typedArray.getColor(index, Color.DKGRAY);
                    break;
                case R.styleable.MelrolioTextView_shadowEnabled:
                    hasShadow = typedArray.getBoolean(index, false);
                    disable_shadow = !hasShadow;
                    break;
                case R.styleable.MelrolioTextView_shadowColor:
                    hasShadow = true;
                    shadowColor = typedArray.getColor(index, Color.BLACK);
                    break;
                case R.styleable.MelrolioTextView_shadowRatio:
                    hasShadow = true;
                    shadowRatio = typedArray.getFloat(index, 0.1f);
                    break;
                case R.styleable.MelrolioTextView_fontName:
                    fontName = typedArray.getString(index);
                    break;
                case R.styleable.MelrolioTextView_textStyle:
                    String style = typedArray.getString(index);
                    // Accepts values such as "bold|italic": tokens are trimmed and lowercased with
                    // a fixed English locale, so the device locale cannot change the comparison,
                    // and unknown tokens are ignored.
                    String[] style_split = style.split("\\|");
                    for (String s : style_split) {
                        s = s.trim().toLowerCase(Locale.ENGLISH);
                        if (s.equals("bold")) {
                            textStyle |= Typeface.BOLD;
                        } else if (s.equals("italic")) {
                            textStyle |= Typeface.ITALIC;
                        }
                    }
                    break;
            }
        }
        if (disable_shadow) {
            hasShadow = false;
        }
        // The TypedArray must be recycled after reading and not used afterwards.
        typedArray.recycle();
    }

    private void drawText(Canvas canvas, float left, float top, TextPaint paint) {
        // Draws the whole CharSequence; top is passed as the baseline y, not the glyph top.
        canvas.drawText(text, 0, text.length(), left, top, paint);
    }

    public final void disableStroke() {
        hasStroke = false;
        invalidate();
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public final void setTextSize(int type, float size) {
        // type is a TypedValue unit; for example, 12 sp at a scaled density of 2 gives 24 px.
        textSize = TypedValue.applyDimension(type, size, getContext().getResources().getDisplayMetrics());
        invalidate();
    }

    public final void setText(CharSequence text) {
        this.text = text;
        invalidate();
    }

    public final void setFontName(String fontName) {
        this.fontName = fontName;
        invalidate();
    }

    public final void disableShadow() {
        hasShadow = false;
        invalidate();
    }

    public final void setStrokeColor(int color) {
        hasStroke = true;
        strokeColor = color;
        invalidate();
    }

    public final void setShadowColor(int color) {
        hasShadow = true;
        shadowColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Looked up on every draw so that changes to fontName take effect at the next invalidate.
        Typeface typeface = FontLoader.getTypeface(getContext(), fontName, textStyle);
        // 设置描边画笔
        if (hasStroke) {
            // Created on the first stroked draw and reused; its size, colour and width are reset
            // every draw because setters may have changed them.
            if (strokePaint == null) {
                strokePaint = new TextPaint();
                strokePaint.setAntiAlias(true);
                // Fake bold plus FILL_AND_STROKE grows each glyph outward, so this pass forms the
                // outline behind the fill.
                strokePaint.setFakeBoldText(true);
                strokePaint.setStyle(Style.FILL_AND_STROKE);
                strokePaint.setStrokeCap(Cap.ROUND);
                strokePaint.setAntiAlias(true);
            }
            strokePaint.setTextSize(textSize);
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(textSize * strokeWidthRatio);
            strokePaint.setTypeface(typeface);
        }
        // 设置字体画笔
        if (paint == null) {
            paint = new TextPaint();
            paint.setAntiAlias(true);
        }
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        // 设置阴影
        if (hasShadow) {
            float shadow_offset = textSize * shadowRatio;
            // The shadow goes only on the fill paint, with a near-zero blur, offset down and
            // right; the else branch clears it because the paint is reused between draws.
            paint.setShadowLayer(0.1f, shadow_offset, shadow_offset, shadowColor);
        } else {
            paint.setShadowLayer(0, 0, 0, 0);
        }
        // 计算并设置文本大小
        float textWidth = paint.measureText(text, 0, text.length());
        // Half the text size is kept as margin. With a 200 px view and size 40, width is 180; text
        // measuring 240 shrinks to 40*180/240 = 30 and is re-measured. Only the paints change, so
        // the textSize field and the next draw start from the original size.
        float width = getMeasuredWidth() - textSize / 2;
        if (textWidth > width) {
            float newSize = textSize * width / textWidth;
            paint.setTextSize(newSize);
            textWidth = paint.measureText(text, 0, text.length());
            if (hasStroke) {
                strokePaint.setTextSize(newSize);
                strokePaint.setStrokeWidth(newSize * strokeWidthRatio);
            }
        }
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        FontMetrics metrics = paint.getFontMetrics();

        float left = (viewWidth - textWidth) / 2;
        // metrics.top is negative and metrics.bottom positive, so this centres the glyph box: with
        // height 100, top -30 and bottom 8, the baseline is (100-8+30)/2 = 61.
        float top = (viewHeight - metrics.bottom - metrics.top) / 2;
        // The stroke is drawn first so the fill sits on top of the outline.
        if (hasStroke) {
            drawText(canvas, left, top, strokePaint);
        }
        drawText(canvas, left, top, paint);
    }
}
