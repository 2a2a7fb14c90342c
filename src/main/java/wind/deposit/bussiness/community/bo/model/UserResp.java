/*
 * Plain holder for a head photo path and a nickname, both strings.
 */
package wind.deposit.bussiness.community.bo.model;

public class UserResp
{
    public String HEAD_PHOTO_PATH;
    public String NICK_NAME;
}
