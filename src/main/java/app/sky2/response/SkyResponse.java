package app.sky2.response;

import java.util.List;

/** A row reply of a Sky request: items holds its rows, each a list of the row's values. */
public class SkyResponse {
    public List<?> items;
}
