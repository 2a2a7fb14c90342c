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

    public AliceParseEditText(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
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
    public boolean onTextContextMenuItem(int paramInt) {
        if (paramInt == android.R.id.paste) {
            ClipboardManager localClipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (localClipboardManager != null && !TextUtils.isEmpty(localClipboardManager.getText())) {
                StringBuilder localStringBuilder = new StringBuilder(getText().toString());
                String str = localClipboardManager.getText().toString().trim();
                int i = getSelectionStart();
                localStringBuilder.insert(i, str);
                setText(localStringBuilder.toString().trim(), BufferType.SPANNABLE);
                if (str.length() + i > getText().length()) {
                    setSelection(getText().length());
                    return false;
                }
                setSelection(i + str.length());
            }


        } else {
            return super.onTextContextMenuItem(paramInt);
        }
        return false;
    }
}
