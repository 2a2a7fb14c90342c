package search.lib.module.core.engine.suggest;

/** Marks the object that filled a SuggestAdapter (the search box's result callback). */
public interface SuggestAdapterListener {
}
