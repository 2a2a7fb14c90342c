/*
 * Shapes an update request as public fields whose trailing comments give the JSON keys; userInfo
 * carries the token and secret pair, and parameters wraps one ApplyRecord.
 */
package wind.deposit.bussiness.assets.bo.model;

public class UpdateParam {
    public static class ParamUser{
        public String accessToken; //": "string",
        public String accessSecret; //": "string"
    }
    public static class UserApplyRecord{
        public ApplyRecord userApplyRecord;
    }

    public String cmdCode;//": "GET_USER_ASSETS",
    public String operateType; //": "string",
    public String channelCode; //": "string",
    public ParamUser userInfo;
    public UserApplyRecord parameters;

}
