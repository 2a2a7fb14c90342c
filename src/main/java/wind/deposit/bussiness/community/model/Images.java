package wind.deposit.bussiness.community.model;

import java.io.Serializable;

/**
 * A picture of a post: the thumbnail address and its width-to-height ratio.
 */
public class Images implements Serializable {
    private static final long serialVersionUID = 1L;

    public String smallPicAdd;
    public float spicSideRate;
}
