/*
 * A TextView that, after each setText or append, swaps plain URLSpan links in its text for
 * CustomUrlSpan ones with the same URL. Their clicks then open CustomUrlSpan's call/copy dialog.
 * The swap uses reflection on the span array that the SpannableString superclass keeps in a
 * private field, and changes it in place.
 */
package com.mf.mfhr.ui.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 * 自动给文字添加超链接的TextView
 */
public class AutoLinkTextView extends TextView {

    public AutoLinkTextView(Context context) {
        this(context, null);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Acts only when the text is a SpannableString; other CharSequence types are left as they are.
     * Any reflection failure is printed and the method stops, so spans after the failing one stay
     * unchanged.
     */
    private void replace() {
        CharSequence text = getText();
        if (text instanceof SpannableString) {
            SpannableString spannable = (SpannableString) text;
            Class<?> clazz = spannable.getClass();

            Field spansField;
            try {
                // mSpans is declared on the superclass, not on SpannableString itself, so the
                // lookup goes up one class.
                spansField = clazz.getSuperclass().getDeclaredField("mSpans");
                spansField.setAccessible(true);
                Object spans = spansField.get(spannable);
                if (spans.getClass().isArray()) {
                    Object[] spanArray = (Object[]) spans;
                    for (int i = 0; i < spanArray.length; i++) {
                        Object span = spanArray[i];
                        if (span != null) {
                            Class<?> spanClass = span.getClass();
                            // Matches the exact class, so CustomUrlSpan (a subclass) and other
                            // URLSpan subclasses are skipped, and running it again does not wrap a
                            // span twice.
                            if (spanClass.equals(URLSpan.class)) {
                                Field urlField = span.getClass().getDeclaredField("mURL");
                                urlField.setAccessible(true);
                                Object url = urlField.get(span);

                                Constructor<CustomUrlSpan> c = CustomUrlSpan.class.getConstructor(String.class);
                                c.setAccessible(true);
                                CustomUrlSpan newSpan = c.newInstance(url.toString());

                                // The new span goes into the same array slot, so only the span
                                // object changes and the array's length and order stay the same.
                                spanArray[i] = newSpan;
                            }
                        }
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void append(CharSequence text, int start, int end) {
        super.append(text, start, end);
        // Runs after super so it works on the text as the view now stores it.
        replace();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        replace();
    }
}
