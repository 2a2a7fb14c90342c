package core.app.business.assets.attention.model;

import java.io.Serializable;

/**
 * A fund found by the search, kept in the search history; attended tells whether it is watched.
 */
public class AttentionItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String code;
    public String name;
    public boolean attended;
}
