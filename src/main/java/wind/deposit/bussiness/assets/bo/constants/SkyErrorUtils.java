/*
 * Maps failures reported by the net.renvatec library to SkyErrorCode strings, taking either an
 * Error constant or a bare int code, and falls back to UNKNOWN for anything not mapped.
 */
package wind.deposit.bussiness.assets.bo.constants;

import net.renvatec.model.Error;
import net.renvatec.model.Error.ParseError;

/**
 * Has only static methods and no fields, so calls share no state and need no order.
 */
public class SkyErrorUtils {

    public static String parseCode(Error error) {
        // Each branch compares by reference against one Error constant; a null error matches none
        // and reaches UNKNOWN without throwing.
        if (error == Error.NetDisconnected) {
            return SkyErrorCode.NET_DISCONNECTED;
        } else if (error == Error.SkyDisConnected) {
            return SkyErrorCode.SKY_DISCONNECTED;
        } else if (error == Error.InvalidLinstener) {
            return SkyErrorCode.INVALID_LISTENER;
        } else if (error == Error.RequestTimeout) {
            return SkyErrorCode.REQUEST_TIME_OUT;
        } else if (error == Error.DataError) {
            return SkyErrorCode.DATA_ERROR;
        } else if (error == Error.RequestError) {
            return SkyErrorCode.REQUEST_DATA_ERROR;
        } else if (error == Error.ServerError) {

            return SkyErrorCode.SERVER_ERROR;
        } else if (error == Error.SKYUNLOGIN) {
            return SkyErrorCode.SKY_UNLOGIN;
        } else if (error == Error.SkyIsConnecting) {
            return SkyErrorCode.SKY_CONNECTING;
        }
        return SkyErrorCode.UNKNOWN;
    }

    /**
     * Gives the text from Error.ParseError.parse2Str, not a code from SkyErrorCode. The class is
     * imported as ParseError because Error.ParseError names the enum constant of that name.
     */
    public static String parseError(Error error) {
        return ParseError.parse2Str(error);
    }

    public static String parseCode(int errorCode) {
        // Only -4, -2 and -1 are mapped; 0, positive values and any other negative, such as -3,
        // return UNKNOWN.
        if (errorCode == -4) {
            return SkyErrorCode.NET_DISCONNECTED;
        } else if (errorCode == -2) {
            return SkyErrorCode.DATA_ERROR;
        } else if (errorCode == -1) {

            return SkyErrorCode.REQUEST_DATA_ERROR;
        }
        return SkyErrorCode.UNKNOWN;
    }
}
