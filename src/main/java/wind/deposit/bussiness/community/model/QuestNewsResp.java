package wind.deposit.bussiness.community.model;

import java.io.Serializable;

/**
 * A forum post: author, text, pictures, counts and the time it was posted.
 */
public class QuestNewsResp implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String content;
    public Images[] images;
    /** 0 = published. */
    public int status;
    public int replyNum;
    public int goodCount;
    public String userId;
    public String userName;
    public String protrait;
    /** "1", "2" or "3" marks a recommended post. */
    public String recommend;
    public long postTime;
}
