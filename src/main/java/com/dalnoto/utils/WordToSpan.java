/*
 * Works as a builder: the setters store colours, URL underlining and the text, and into() renders
 * them. into() builds a SpannableString and marks matches of each pattern in a fixed order,
 * sharing one used array so each character belongs to at most one span. It then installs
 * LinkMovementMethod so the spans receive taps. Each LinkSpan reads the outer clickListener at tap
 * time, so a listener set after into() still takes effect.
 */
package com.dalnoto.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Colours tags (#word), mentions (@word), URLs, phone numbers and mail addresses in a text and
 * makes them clickable; a click reports its type ("tag", "mention", "url", "phone", "mail") and text.
 */
public class WordToSpan {
    private static final Pattern MAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    private static final Pattern URL = Pattern.compile("((https?://)|(www\\.))[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");
    /**
     * Needs an optional +, a digit, five or more digits, dashes or spaces, and a final digit: at
     * least 7 characters. "123-4567" matches; "12345" does not.
     */
    private static final Pattern PHONE = Pattern.compile("\\+?\\d[\\d\\- ]{5,}\\d");
    /**
     * After "#" come ASCII word characters or CJK ideographs in U+4E00 to U+9FA5; mentions on the
     * next line use the same rule after "@".
     */
    private static final Pattern TAG = Pattern.compile("#[\\w\\u4e00-\\u9fa5]+");
    private static final Pattern MENTION = Pattern.compile("@[\\w\\u4e00-\\u9fa5]+");

    /**
     * Every kind defaults to opaque blue.
     */
    private int colorTAG = 0xFF0000FF;
    private int colorURL = 0xFF0000FF;
    private int colorPHONE = 0xFF0000FF;
    private int colorMAIL = 0xFF0000FF;
    private int colorMENTION = 0xFF0000FF;
    private boolean underlineURL = false;
    private String text = "";
    private ClickListener clickListener;

    public WordToSpan setColorTAG(int color) {
        colorTAG = color;
        return this;
    }

    public WordToSpan setColorURL(int color) {
        colorURL = color;
        return this;
    }

    public WordToSpan setColorPHONE(int color) {
        colorPHONE = color;
        return this;
    }

    public WordToSpan setColorMAIL(int color) {
        colorMAIL = color;
        return this;
    }

    public WordToSpan setColorMENTION(int color) {
        colorMENTION = color;
        return this;
    }

    public WordToSpan setUnderlineURL(boolean underline) {
        underlineURL = underline;
        return this;
    }

    public WordToSpan setLink(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    /** Shows the text with its spans in textView. */
    public WordToSpan into(TextView textView) {
        SpannableString span = new SpannableString(text);
        // Holds one flag per character, set once a span covers it, and is shared by every mark
        // call below.
        boolean[] used = new boolean[text.length()];
        mark(span, used, MAIL, "mail", colorMAIL, false);
        mark(span, used, URL, "url", colorURL, underlineURL);
        mark(span, used, PHONE, "phone", colorPHONE, false);
        mark(span, used, TAG, "tag", colorTAG, false);
        mark(span, used, MENTION, "mention", colorMENTION, false);
        textView.setText(span);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** Spans every match that overlaps no earlier span. */
    private void mark(SpannableString span, boolean[] used, Pattern pattern, String type, int color, boolean underline) {
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            boolean free = true;
            // Any overlap, even of one character, drops the whole match; a match is never trimmed
            // to fit.
            for (int i = m.start(); i < m.end() && free; i++) {
                free = !used[i];
            }
            if (free) {
                for (int i = m.start(); i < m.end(); i++) {
                    used[i] = true;
                }
                // The span stores the matched text as its link, so a click reports exactly what
                // appeared in the text.
                span.setSpan(new LinkSpan(type, m.group(), color, underline), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public interface ClickListener {
        void onClick(String type, String link);
    }

    private class LinkSpan extends ClickableSpan {
        private final String type;
        private final String link;
        private final int color;
        private final boolean underline;

        LinkSpan(String type, String link, int color, boolean underline) {
            this.type = type;
            this.link = link;
            this.color = color;
            this.underline = underline;
        }

        @Override
        public void onClick(View widget) {
            if (clickListener != null) {
                clickListener.onClick(type, link);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link colour and underline with this span's own settings.
            ds.setColor(color);
            ds.setUnderlineText(underline);
        }
    }
}
