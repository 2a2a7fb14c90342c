package photo.listener;

import java.util.List;

/**
 * Receives the picture paths chosen in the picker.
 */
public interface PathCallback {

    /**
     * Pictures selected callbacks
     *
     * @param paths Pictures list
     */
    void onPathsChosen(List<String> paths);
}
