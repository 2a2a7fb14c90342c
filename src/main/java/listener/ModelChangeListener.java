package listener;

import datamodel.BaseModel;

/**
 * Told when a view model it is bound to changes (text, image, size), so the view redraws from it.
 */
public interface ModelChangeListener {
    void PropertyChange(BaseModel model);
}
