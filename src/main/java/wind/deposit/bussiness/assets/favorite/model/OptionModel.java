/*
 * Pairs fetched FavoriteDetail results with the list of codes they were requested for and a long
 * time value.
 */
package wind.deposit.bussiness.assets.favorite.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OptionModel implements Serializable {

    public static final long serialVersionUID = -3669797824868004826L;
    public ArrayList<FavoriteDetail> data; // 请求到的基金数据结果
    public long time;
    public ArrayList<String> windCodes;// 编码数组

}
