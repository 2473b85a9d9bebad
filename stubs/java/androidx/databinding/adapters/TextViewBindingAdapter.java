package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Stands in for the data binding runtime's TextViewBindingAdapter: sets a bound text only when it
 * differs from the shown one (null counts as empty).
 */
public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        if (TextUtils.equals(text == null ? "" : text, view.getText())) {
            return;
        }
        view.setText(text);
    }
}
