package search.lib.module.core.callback.voice;

/** Marks a search box that takes voice input from VoiceManager. */
public interface VoiceCallback {
}
