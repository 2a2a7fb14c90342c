package app.core.sky.result;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A parsed cloud/report reply: the request's serial, the rows (each a list of cell texts, or what
 * the command's parser gives), the total count the server reports, the column names by index
 * (table versions 3 and 4) and the column text of a BQ reply.
 */
public class ClientResult {
    public int serialNum;
    public ArrayList result = new ArrayList();
    public int totalCount;
    public HashMap<String, Integer> nameList;
    public String colum;
}
