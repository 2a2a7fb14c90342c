/*
 * Writes the given text into the panel's input field when run; nothing happens if that field is
 * null.
 */
package app.core.chat.record;

import android.widget.EditText;

public final class SetTextTask implements Runnable {
    public final RecordPanel panel;
    public final String text;
    public final boolean visible;

    public SetTextTask(RecordPanel recordPanel, boolean visible, String text) {
        this.panel = recordPanel;
        this.visible = visible;
        this.text = text;
    }

    @Override
    public final void run() {
        RecordPanel recordPanel = this.panel;
        boolean visible = this.visible;
        String text = this.text;
        // The field is read at run time rather than at construction, so it picks up a field
        // assigned later.
        EditText editText = recordPanel.inputField;
        if (editText != null) {
            // Both branches set the same text, so the result does not depend on visible.
            if (visible) {
                editText.setText(text);
            } else {
                editText.setText(text);
            }
        }
    }
}
