/*
 * Inflates favorite_ad_view into this LinearLayout and keeps references to the login note and
 * import note children. Only a constructor taking an AttributeSet is declared.
 */
package wind.deposit.bussiness.assets.favorite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import wind.deposit.R;

public class NoteView extends LinearLayout {
    public View loginNoteView;
    public View importNoteView;

    public NoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.favorite_ad_view, this);
        this.loginNoteView = super.findViewById(R.id.view_noteLogin);
        this.importNoteView = super.findViewById(R.id.view_noteImport);
    }

    private int getNoteLoginTimes() {
        // Reads note_login_times from the "favorite" SharedPreferences in mode 0 (private); it
        // returns 0 when the key is absent.
        return getContext().getSharedPreferences("favorite", 0).getInt("note_login_times", 0);
    }

    /**
     * Type 0 shows the login note, 1 shows the import note, and any other value hides the whole
     * view. Children are only ever made visible here, so a note shown earlier stays visible.
     */
    private void setViewType(int type) {
        if (type == 0) {
            setVisibility(View.VISIBLE);
            loginNoteView.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            setVisibility(View.VISIBLE);
            importNoteView.setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setOnImportListener(OnClickListener listener) {
        importNoteView.setOnClickListener(listener);

    }

}
