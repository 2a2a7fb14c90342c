package app.core.fund.business.favorite.view;

/**
 * Marks the screen that edits one favourites list.
 */
public interface FavoriteEditView {
}
