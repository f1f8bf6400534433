/*
 * Puts a copy of the source text into a TextView with the first occurrence of each given string
 * drawn at 20sp and in bold.
 */
package com.syrerex.diffuser.Utils.CommonUtil;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.android.commonbase.Utils.tools.DensityUtil;

public class TextSpanUtil {

    /**
     * Sets the source text and makes the first occurrence of each given string larger and bold
     */
    public static void setHighlightText(Context context, TextView textView, String source, int color, String... str) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(source);

        // One size span is shared, so each match wraps it with CharacterStyle.wrap; setting the
        // same span object again would only move it to the new range.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.sp2px(context, 20.0f));

        for (String s : str) {
            // Only the first match counts: for source "Total 25 min" and s "25", start is 6 and
            // end 8; a string not found gives -1 and is skipped.
            int start = source.indexOf(s);
            int end = 0;
            if (start >= 0) {
                end = start + s.length();
                // Set font size for the first match
                builder.setSpan(CharacterStyle.wrap(sizeSpan), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // Set up bold
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                // A new StyleSpan per match, since reusing one would keep only its last range.
                builder.setSpan(boldSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);

    }

}
