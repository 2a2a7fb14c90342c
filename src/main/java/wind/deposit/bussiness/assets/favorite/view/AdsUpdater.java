package wind.deposit.bussiness.assets.favorite.view;

/**
 * Shows the ads set on the view: the view picks its state again with them.
 */
public class AdsUpdater implements Runnable {
    public final AdView view;

    public AdsUpdater(AdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.refresh();
    }
}
