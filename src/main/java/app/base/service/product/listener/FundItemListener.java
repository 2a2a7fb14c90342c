package app.base.service.product.listener;

/** A list row's two buttons: the favourite mark (onPurchaseClick) and buy. */
public interface FundItemListener<T> {
    void onPurchaseClick(int position, T item);

    void onBuyClick(T item);
}
