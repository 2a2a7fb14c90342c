package search.lib.module.core.condition;

/** The conditions a search box may be given; the common search box keeps none of them. */
public class SearchCondition {
}
