/*
 * Chat input container that inflates its own layout and exposes the primary menu found in it. A
 * caller registers a ChatInputMenuListener for text, text-plus-files, voice, photo and
 * keyboard-state events.
 */
package wind.deposit.alicechat;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.List;

import wind.deposit.FileInfo;
import wind.deposit.R;

public class AliceImChatInputMenu extends LinearLayout {
    public ChatInputMenuListener listener;
    public boolean enabled;
    public AliceImChatPrimaryMenu primaryMenu;

    public AliceImChatInputMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        // Delegates to the two-argument constructor, so defStyleAttr is not passed to the
        // superclass.
        this(context, attrs);
    }

    /**
     * Each constructor path ends here, so primaryMenu is looked up from the inflated layout before
     * getPrimaryMenu can be used.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.alice_im_widget_chat_input_menu, this);
        // Returns null if the inflated layout has no view with id primary_menu.
        primaryMenu = (AliceImChatPrimaryMenu) findViewById(R.id.primary_menu);
    }

    public AliceImChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public AliceImChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        Handler handler = new Handler();
        initView(context);
    }

    public AliceImChatInputMenu(Context context) {
        super(context);
        Handler mHandler = new Handler();
        initView(context);
    }

    public interface ChatInputMenuListener {
        void onTextSend(String content);

        void onTextAndFilesSend(String content, List<FileInfo> fileInfos);

        void onVoiceClick();

        void onPhotoClick();

        void onKeyboardStateChanged(boolean show);
    }
}
