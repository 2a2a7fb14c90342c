/*
 * EditText for single-line chat input. It sets a Done IME action and disables suggestions. Paste
 * is replaced by custom handling: the clipboard text is trimmed, inserted over the selection, the
 * whole field is trimmed again, and the cursor is placed after the inserted text.
 */
package wind.deposit.alicechat;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.chat.primarymenu.ImeActionListener;

public class AliceParseEditText extends EditText {
    public static final int NO_ACTION = 0;

    public AliceParseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setOnEditorActionListener(ImeActionListener.INSTANCE);
    }

    public AliceParseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setOnEditorActionListener(ImeActionListener.INSTANCE);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // An empty or missing clipboard leaves the text unchanged and still returns false.
            if (clipboard != null && !TextUtils.isEmpty(clipboard.getText())) {
                StringBuilder builder = new StringBuilder(getText().toString());
                String pastedText = clipboard.getText().toString().trim();
                // The selection start can be larger than the end when text is selected backwards,
                // so min and max order the two ends.
                int selectionStart = Math.min(getSelectionStart(), getSelectionEnd());
                builder.replace(selectionStart, Math.max(getSelectionStart(), getSelectionEnd()), pastedText);
                // Trimming the whole result can remove leading spaces and shift the text left.
                setText(builder.toString().trim(), BufferType.SPANNABLE);
                // Example: in text "  a" with the caret at 3, pasting "b" gives "  ab", which
                // trims to "ab" (length 2). Since 3+1 > 2, the caret is clamped to the end instead
                // of going to the out-of-range position 4.
                if (pastedText.length() + selectionStart > getText().length()) {
                    setSelection(getText().length());
                    return false;
                }
                setSelection(selectionStart + pastedText.length());
            }


        } else {
            return super.onTextContextMenuItem(id);
        }
        return false;
    }
}
