// Stand-in for the Getui push SDK's debug log sink (not on a public registry).
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String text);
}
