package search.lib.module.core.callback.engine;

import search.lib.module.core.engine.SearchEngine;

/** Receives a search box's results: the engine answers the box, the box its own listener. */
public interface SearchEngineListener extends SearchEngine.ResultCallback {
}
