package com.draderex.developers.hindidpstatus;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView that shows the start of a long text with a "more" link, and the whole text with a
 * "less" link. Only a tap on the link toggles, so a tap elsewhere still reaches the list row.
 */
public class ExpandableTextView extends TextView {
    private static final int COLLAPSED_LENGTH = 80;

    // No initial values: TextView's constructor already calls setText.
    private CharSequence fullText;
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
        // The movement method makes the view clickable; undo that so row taps pass through.
        setClickable(false);
        setLongClickable(false);
        setFocusable(false);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text;
        expanded = false;
        showText();
    }

    private void showText() {
        if (fullText == null || fullText.length() <= COLLAPSED_LENGTH) {
            super.setText(fullText, BufferType.NORMAL);
            return;
        }
        SpannableStringBuilder shown = new SpannableStringBuilder(
                expanded ? fullText : fullText.subSequence(0, COLLAPSED_LENGTH) + "…");
        String link = expanded ? " less" : " more";
        shown.append(link);
        shown.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                expanded = !expanded;
                showText();
            }
        }, shown.length() - link.length(), shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(shown, BufferType.SPANNABLE);
    }
}
