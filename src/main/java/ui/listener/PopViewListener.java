/*
 * Holds the FloatingPlayerService for PopView drag events; the class declares no methods beyond
 * its constructor.
 */
package ui.listener;

import wind.deposit.bussiness.fm.view.FloatingPlayerService;
import wind.deposit.bussiness.fm.view.PopView;

public class PopViewListener implements PopView.DragListener {

    public final FloatingPlayerService service;

    public PopViewListener(FloatingPlayerService service) {
        this.service = service;
    }

}
