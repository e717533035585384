package com.obvotra.components.richtext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

/**
 * Text field whose toggle buttons style the characters typed next (UnderlineTextWatcher applies
 * them); getParsedText gives the text with the styles written as tags.
 */
public class RichEditText extends AppCompatEditText {
    private static final String[] TAGS = {"b", "i", "u", "uu", "ue", "s"};

    CompoundButton boldCheck, italicCheck, normalCheck, underlineCheck, doubleUnderlineCheck, errorUnderlineCheck;
    private View buttonBar;

    /** Number of tag characters in the last getParsedText result. */
    public int ignoredCharCount;

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new UnderlineTextWatcher(this));
    }

    // The watcher picks the span one step along its chain, so each button is set on the check
    // that gives its own style.
    public void setBoldToggleButton(CompoundButton button) { boldCheck = button; }
    public void setItalicsToggleButton(CompoundButton button) { italicCheck = button; }
    public void setUnderlineToggleButton(CompoundButton button) { normalCheck = button; }
    public void setUnderlineDoubleToggleButton(CompoundButton button) { underlineCheck = button; }
    public void setUnderlineErrorToggleButton(CompoundButton button) { doubleUnderlineCheck = button; }
    public void setStrikethroughToggleButton(CompoundButton button) { errorUnderlineCheck = button; }

    /** The bar of style buttons shows while the field has the focus. */
    public void setButtonBar(View bar) {
        buttonBar = bar;
        bar.setVisibility(hasFocus() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (buttonBar != null)
            buttonBar.setVisibility(focused ? View.VISIBLE : View.GONE);
    }

    public Spanned getSpannedText() {
        return new SpannableStringBuilder(getText());
    }

    public void setSpannedText(Spanned text) {
        if (text != null)
            setText(text);
    }

    /**
     * The text with each styled run enclosed in tags, for example "a<b>bc</b>"; the tags are
     * counted in ignoredCharCount.
     */
    public String getParsedText() {
        Editable text = getText();
        StringBuilder parsed = new StringBuilder();
        int open = 0;
        for (int i = 0; i <= text.length(); i++) {
            int mask = i < text.length() ? styleMask(text, i) : 0;
            if (mask != open) {
                parsed.append(tags(open, true)).append(tags(mask, false));
                open = mask;
            }
            if (i < text.length())
                parsed.append(text.charAt(i));
        }
        ignoredCharCount = parsed.length() - text.length();
        return parsed.toString();
    }

    private static int styleMask(Spanned text, int i) {
        int mask = 0;
        for (CharacterStyle span : text.getSpans(i, i + 1, CharacterStyle.class)) {
            if (span instanceof StyleSpan) mask |= ((StyleSpan) span).getStyle() == Typeface.BOLD ? 1 : 2;
            else if (span instanceof UnderDoubleSpan) mask |= 8;
            else if (span instanceof UnderErrorSpan) mask |= 16;
            else if (span instanceof UnderlineSpan) mask |= 4;
            else if (span instanceof StrikethroughSpan) mask |= 32;
        }
        return mask;
    }

    private static String tags(int mask, boolean close) {
        StringBuilder tags = new StringBuilder();
        for (int k = 0; k < TAGS.length; k++) {
            int j = close ? TAGS.length - 1 - k : k;
            if ((mask & (1 << j)) != 0)
                tags.append(close ? "</" : "<").append(TAGS[j]).append('>');
        }
        return tags.toString();
    }

    /** Plain underline; the watcher knows it by its type id 1000. */
    public static class MyUnderlineSpan extends UnderlineSpan {
        public MyUnderlineSpan(RichEditText editText) {
        }

        @Override
        public int getSpanTypeId() {
            return 1000;
        }
    }

    /** Double underline, type id 1001. */
    public static class UnderDoubleSpan extends UnderlineSpan {
        public UnderDoubleSpan(RichEditText editText) {
        }

        @Override
        public int getSpanTypeId() {
            return 1001;
        }
    }

    /** Error underline, drawn red, type id 1002. */
    public static class UnderErrorSpan extends UnderlineSpan {
        public UnderErrorSpan(RichEditText editText) {
        }

        @Override
        public int getSpanTypeId() {
            return 1002;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setColor(Color.RED);
        }
    }
}
