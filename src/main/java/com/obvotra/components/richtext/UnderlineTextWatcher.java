/*
 * Applies character styles to each single character typed into a RichEditText, based on the
 * editor's style check boxes and on the underline spans next to the edit. For every edit,
 * beforeTextChanged runs first: it resets the three found flags, records how many characters will
 * be inserted and scans the spans at the character just before the edit's end. afterTextChanged
 * then reads those flags and, only for one-character edits, sets or removes spans on the character
 * left of the cursor.
 */
package com.obvotra.components.richtext;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.ParcelableSpan;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.obvotra.components.util.Utils;

class UnderlineTextWatcher implements TextWatcher
{
    final RichEditText editText;
    /**
     * beforeTextChanged sets these three flags when a span near the edit has type id 1000, 1001 or
     * 1002. afterTextChanged uses them to carry that style onto the new character when no
     * underline box is checked.
     */
    boolean underlineFound = false;
    boolean doubleUnderlineFound = false;
    boolean errorUnderlineFound = false;
    /**
     * The after count of the last edit. afterTextChanged styles only when it is 1, so pastes,
     * multi-character replacements and pure deletions are left alone.
     */
    int afterLength = 0;

    UnderlineTextWatcher(RichEditText editText) {
        this.editText = editText;
    }

    public void afterTextChanged(Editable s) {
        // The cursor sits just past the inserted character. For example, typing at offset 3 gives
        // position 4, so the styled range is 3 to 4.
        int position = Selection.getSelectionStart(s);
        Utils.logDebug("RichEditText", "after text changed: editable: !" + s + "!, position: " + position);

        if (position > 0 && afterLength == 1) {
            String last = s.subSequence(position - 1, position).toString();

            // A typed space gets no spans at all, so styles stop at word gaps.
            if (last.equals(" ")) {
                Utils.logDebug("AMAZON", "space");
            } else {
                // The first match wins. A checked box picks its span directly, while a found flag
                // counts only when no higher underline box is checked, so an explicit choice
                // overrides what the neighbouring text carried.
                if (editText.normalCheck.isChecked() || (underlineFound && !editText.underlineCheck.isChecked() && !editText.doubleUnderlineCheck.isChecked() && !editText.errorUnderlineCheck.isChecked())) {
                    Utils.logDebug("AMAZON", "underline");
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text typed at its
                    // edges, so each character gets its own span from this method.
                    s.setSpan(new RichEditText.MyUnderlineSpan(editText), position - 1, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (editText.underlineCheck.isChecked() || (doubleUnderlineFound && !editText.doubleUnderlineCheck.isChecked() && !editText.errorUnderlineCheck.isChecked())) {
                    Utils.logDebug("AMAZON", "underdouble");
                    s.setSpan(new RichEditText.UnderDoubleSpan(editText), position - 1, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (editText.doubleUnderlineCheck.isChecked() || (errorUnderlineFound && !editText.errorUnderlineCheck.isChecked())) {
                    Utils.logDebug("AMAZON", "undererror");
                    s.setSpan(new RichEditText.UnderErrorSpan(editText), position - 1, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    Utils.logDebug("AMAZON", "else");
                    // No underline was chosen or inherited, so any of the three underline kinds
                    // covering the new character is stripped; bold, italic and other styles stay.
                    CharacterStyle[] spans = s.getSpans(position - 1, position, CharacterStyle.class);
                    for (int i = 0; i < spans.length; i++) {
                        if (spans[i] instanceof UnderlineSpan || spans[i] instanceof RichEditText.UnderDoubleSpan || spans[i] instanceof RichEditText.UnderErrorSpan) {
                            s.removeSpan(spans[i]);
                        }
                    }
                }

                // Bold and italic are added independently of the underline choice, each as its own
                // StyleSpan, and the error box adds a strikethrough on top.
                if (editText.boldCheck.isChecked()) {
                    s.setSpan(new StyleSpan(Typeface.BOLD), position - 1, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (editText.italicCheck.isChecked()) {
                    s.setSpan(new StyleSpan(Typeface.ITALIC), position - 1, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (editText.errorUnderlineCheck.isChecked()) {
                    s.setSpan(new StrikethroughSpan(), position - 1, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        underlineFound = false;
        doubleUnderlineFound = false;
        errorUnderlineFound = false;
        afterLength = after;

        Utils.logDebug("RichEditText", "before text changed: s: !" + s + "!, start: " + start + ", count: " + count + ", after: " + after);
        // When text shrinks, the probed character is the one before the first removed position.
        // For example, a backspace at offset 5 (start 4, count 1, after 0) probes 3 to 4.
        if (count > after) {
            Spanned spn = (Spanned) s;
            CharacterStyle[] spans = spn.getSpans(start + after - 1, start + after, CharacterStyle.class);
            for (int i = 0; i < spans.length; i++) {
                // Spans are compared by their parcelable type id; any other id is ignored.
                if (((ParcelableSpan) spans[i]).getSpanTypeId() == 1000) {
                    underlineFound = true;
                } else if (((ParcelableSpan) spans[i]).getSpanTypeId() == 1001) {
                    doubleUnderlineFound = true;
                } else if (((ParcelableSpan) spans[i]).getSpanTypeId() == 1002) {
                    errorUnderlineFound = true;
                }
            }
        } else if(start != 0 || count != 0) {
            Spanned spn = (Spanned) s;
            CharacterStyle[] spans = spn.getSpans(start + count - 1, start + count, CharacterStyle.class);
            for (int i = 0; i < spans.length; i++) {
                if (((ParcelableSpan) spans[i]).getSpanTypeId() == 1000) {
                    underlineFound = true;
                } else if (((ParcelableSpan) spans[i]).getSpanTypeId() == 1001) {
                    doubleUnderlineFound = true;
                } else if (((ParcelableSpan) spans[i]).getSpanTypeId() == 1002) {
                    errorUnderlineFound = true;
                }
            }
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
