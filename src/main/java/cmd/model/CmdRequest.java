/*
 * Pairs a command code with its raw parameter map, which CmdHttpClient casts from CmdMarker and
 * merges into the encrypted business parameter.
 */
package cmd.model;

import cmd.base.CmdMarker;

import java.util.HashMap;

public class CmdRequest implements CmdMarker {
    public final String cmdCode;
    public final HashMap params;

    public CmdRequest(String cmdCode, HashMap paramMap) {
        this.cmdCode = cmdCode;
        this.params = paramMap;
    }
}
