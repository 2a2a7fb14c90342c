/*
 * Plain holder of a status code, a message and a URL.
 */
package app.model;

public class Status {

    public int statusCode;
    public String message;
    public String url;
}
