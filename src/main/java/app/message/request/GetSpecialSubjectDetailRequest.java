/*
 * Builds the request for one special subject's detail. As a MessageBo inner builder, it is created
 * through messageBo.super() and sends subjectCode as its only parameter.
 */
package app.message.request;

import java.util.Map;

import wind.deposit.bussiness.message.bo.MessageBo;

public class GetSpecialSubjectDetailRequest extends MessageBo.ChannelBuilder {

    public final String subjectCode;

    public GetSpecialSubjectDetailRequest(MessageBo messageBo, String subjectCode) {
        messageBo.super();
        this.subjectCode = subjectCode;
    }

    @Override
    public String builderCmdCode() {
        return "CMD_GET_SPECIAL_SUBJECT_DETAIL";
    }

    @Override
    public void builderParameters(Map<String, Object> parameters) {
        parameters.put("subjectCode", subjectCode);
    }

}
