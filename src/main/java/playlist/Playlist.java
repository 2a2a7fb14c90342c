/*
 * A program list plus a cursor into it, which listeners move or clear directly.
 */
package playlist;

import java.util.List;

import wind.deposit.bussiness.fm.network.Program;

public class Playlist {

    public List<Program> programs;
    public int           index;

    public Playlist() {

    }

    public Program getCurrentProgram() {
        // Returns null when programs is unset or index is at or past its size, for example index 3
        // with three programs.
        return programs != null && programs.size() > index ? programs.get(index) : null;
    }
}
