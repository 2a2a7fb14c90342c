package app.module.business.assets.model.attention;

import java.io.Serializable;

/** A fund the user looked at: its code and name, kept in the search history. */
public class AttentionItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String windCode;
    public String fundName;
}
