package wind.engine.common.view;

import android.view.View;

/** A tap on the "next page" footer of a NoScrollListView shows it as loading. */
class FooterClickListener implements View.OnClickListener {
    private final NoScrollListView listView;

    FooterClickListener(NoScrollListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        if (listView.state == 0) {
            listView.setFooterState(1);
        }
    }
}
