/*
 * Sends asset-module trade requests and delivers typed results. Each public method builds an
 * anonymous DefaultParamsBuilder that supplies a command code, the operate type "Assets" and its
 * own request parameters. It labels the call with a ValueHolder description and passes both, with
 * an AssetsResultHandler, to the inherited execute. The handler treats a message type 0 with no
 * result code as success "E0000". It parses the message body into the requested class only on
 * success and always forwards code, message, next step and result to a non-null listener.
 */
package wind.deposit.bussiness.assets.bo;

import com.selmetix.sky.api.BaseHandle;

import app.sky2.ValueHolder;

import java.util.Map;

import wind.deposit.bussiness.assets.bo.constants.AssetsBoConstants;
import wind.deposit.bussiness.assets.bo.model.ApplyRecordsResult;
import wind.deposit.bussiness.assets.bo.model.IncomeGraphStub;
import wind.deposit.bussiness.assets.bo.model.TodayIncomeStub;
import wind.deposit.bussiness.assets.bo.model.TotalIncomeStub;
import wind.deposit.bussiness.assets.bo.model.UserAssetsInfo;
import wind.deposit.bussiness.assets.bo.util.JsonUtils;
import wind.deposit.windtrade.tradeplatform.bo.base.BaseTradeBo;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeOutputParam;

import app.trade.handler.TradeCallbackAdapter;
import app.trade.request2.TradeRequestBuilder;
import app.trade.request2.TradeResultListener;

/**
 *
 * 资产模块
 *
 */

public class WindAssetsbo extends BaseTradeBo implements AssetsBoConstants.CmdCode, AssetsBoConstants.OperateType,
        AssetsBoConstants.ChannelCode {

    public WindAssetsbo(BaseHandle baseHandle) {
        super(baseHandle);
    }

    /**
     * 获取交易记录
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param pageIndex 页码
     * @param pieSize  每页条数
     * @param listener 请求回调
     */
    public void getApplyRecords(final String startTime, final String endTime,
                                final int pageIndex, final int pieSize, TradeResultListener<ApplyRecordsResult> listener){
        // The method's arguments are declared final so this anonymous builder can read them when
        // its parameters are requested.
        DefaultParamsBuilder paramsBuilder = new DefaultParamsBuilder() {
            @Override
            public String builderCmdCode() {
                return "GET_APPLY_RECORDS";
            }

            @Override
            public String builderOperateType() {
                return "Assets";
            }

            @Override
            public void builderParameters(Map<String,Object> parameters) {
                parameters.put("startTime", startTime);
                parameters.put("endTime", endTime);
                // Paging numbers are sent as strings, so pageIndex 2 becomes "2". pieSize is sent
                // under the key "pageSize".
                parameters.put("pageIndex", String.valueOf(pageIndex));
                parameters.put("pageSize", String.valueOf(pieSize));
            }
        };
        // The ValueHolder carries a readable label for this request and is passed to execute
        // alongside the builder.
        ValueHolder holder = new ValueHolder();
        holder.value = "获取交易记录";
        // The class token tells the handler which type the JSON body is parsed into on success.
        execute(paramsBuilder, new AssetsResultHandler<>(listener, ApplyRecordsResult.class), holder);
    }

    /**
     * Uses the same command as getApplyRecords but adds fundCode to the parameters, limiting the
     * records to that fund.
     */
    public void getApplyRecordsByCode(final String fundCode, final String startTime, final String endTime,
                                final int pageIndex, final int pieSize, TradeResultListener<ApplyRecordsResult> listener){
        DefaultParamsBuilder paramsBuilder = new DefaultParamsBuilder() {
            @Override
            public String builderCmdCode() {
                return "GET_APPLY_RECORDS";
            }

            @Override
            public String builderOperateType() {
                return "Assets";
            }

            @Override
            public void builderParameters(Map<String,Object> parameters) {
                parameters.put("fundCode", fundCode);
                parameters.put("startTime", startTime);
                parameters.put("endTime", endTime);
                parameters.put("pageIndex", String.valueOf(pageIndex));
                parameters.put("pageSize", String.valueOf(pieSize));
            }
        };
        ValueHolder holder = new ValueHolder();
        holder.value = "根据windCode获取交易记录";
        execute(paramsBuilder, new AssetsResultHandler<>(listener, ApplyRecordsResult.class), holder);
    }


    /**
     * 获取用户资产信息
     * @param listener 请求回调
     */
    public void getAssetsInfo(TradeResultListener<UserAssetsInfo> listener){
        // builderParameters is not overridden here, so the base no-op adds no parameters to this
        // request.
        DefaultParamsBuilder paramsBuilder = new DefaultParamsBuilder() {
            @Override
            public String builderCmdCode() {
                return "GET_USER_ASSETS";
            }

            @Override
            public String builderOperateType() {
                return "Assets";
            }
        };
        ValueHolder holder = new ValueHolder();
        holder.value = "获取用户资产";
        execute(paramsBuilder, new AssetsResultHandler<>(listener, UserAssetsInfo.class), holder);
    }


    /**
     * 获取收益统计图表信息接口
     * @param productType 产品类型
     * @param listener 请求回调
     */
    public void getIncomeGraph(final int productType,TradeResultListener<IncomeGraphStub> listener){
        DefaultParamsBuilder paramsBuilder = new DefaultParamsBuilder() {
            @Override
            public String builderCmdCode() {
                return "R_GET_INCOME_GRAPH";
            }

            @Override
            public String builderOperateType() {
                return "Assets";
            }
            @Override
            public void builderParameters(Map<String, Object> parameters) {
                // productType is sent as its decimal string, for example 1 becomes "1".
                parameters.put("productType", String.valueOf(productType));
            }
        };
        ValueHolder holder = new ValueHolder();
        holder.value = "获取收益统计图表信息接口";
        execute(paramsBuilder, new AssetsResultHandler<>(listener, IncomeGraphStub.class), holder);
    }

    /**
     * 后台更新用户交易数据接口
     * @param pageIndex 页码
     * @param pageSize 每页条数
     * @param listener 请求回调
     */
    public void getTodayIncomeList(final int pageIndex, final int pageSize, TradeResultListener<TodayIncomeStub> listener){
        // Only the command code differs from getTotalIncomeList; the paging parameters are built
        // the same way.
        DefaultParamsBuilder paramsBuilder = new DefaultParamsBuilder() {
            @Override
            public String builderCmdCode() {
                return "R_GET_TODAY_INCOME_LIST";
            }

            @Override
            public String builderOperateType() {
                return "Assets";
            }
            @Override
            public void builderParameters(Map<String, Object> parameters) {
                parameters.put("pageIndex", String.valueOf(pageIndex));
                parameters.put("pageSize", String.valueOf(pageSize));
            }
        };
        ValueHolder holder = new ValueHolder();
        holder.value = "后台更新用户交易数据接口";
        execute(paramsBuilder, new AssetsResultHandler<>(listener, TodayIncomeStub.class), holder);
    }

    /**
     * 获取累计收益统计列表信息接口
     * @param pageIndex 页码
     * @param pageSize 每页条数
     * @param listener 请求回调
     */

    public void getTotalIncomeList(final int pageIndex, final int pageSize, TradeResultListener<TotalIncomeStub> listener){
        DefaultParamsBuilder paramsBuilder = new DefaultParamsBuilder() {
            @Override
            public String builderCmdCode() {
                return "R_GET_TOTAL_INCOME_LIST";
            }

            @Override
            public String builderOperateType() {
                return "Assets";
            }
            @Override
            public void builderParameters(Map<String, Object> parameters) {
                parameters.put("pageIndex", String.valueOf(pageIndex));
                parameters.put("pageSize", String.valueOf(pageSize));
            }
        };
        ValueHolder holder = new ValueHolder();
        holder.value = "获取累计收益统计列表信息接口";
        execute(paramsBuilder, new AssetsResultHandler<>(listener, TotalIncomeStub.class), holder);
    }


    /**
     * 获取用户收益明细
     * @param businessDate 获取收益详情日期
     * @param listener 请求回调
     */
    public void getUserIncomeDetail(final String businessDate, TradeResultListener<String> listener){
        DefaultParamsBuilder paramsBuilder = new DefaultParamsBuilder() {
            @Override
            public String builderCmdCode() {
                return "GET_USER_INCOME_DETAIL";
            }

            @Override
            public String builderOperateType() {
                return "Assets";
            }
            @Override
            public void builderParameters(Map<String, Object> parameters) {
                // businessDate is passed through as given, with no format check here.
                parameters.put("businessDate", businessDate);
            }
        };
        ValueHolder holder = new ValueHolder();
        holder.value = "获取用户某一天的收益明细";
        // With String.class as the token, the success body goes through JsonUtils.parseObject and
        // reaches the listener as a String.
        execute(paramsBuilder, new AssetsResultHandler<>(listener, String.class), holder);
    }

    /**
     * Base for every request builder in this class. Subclasses must supply the command code and
     * operate type, while the channel code and parameters have defaults.
     */
    public abstract class DefaultParamsBuilder implements TradeRequestBuilder{

        @Override
        public abstract String builderCmdCode();

        @Override
        public String builderChannelCode() {
            // Every request built from this class reports channel code "0" unless a subclass
            // overrides it.
            return "0";
        }
        @Override
        public abstract String builderOperateType();

        @Override
        public void builderParameters(Map<String, Object> map) {

        }
    }

    /**
     * An inner class, so each handler belongs to a WindAssetsbo instance. T is fixed by the class
     * token given to the constructor.
     */
    public class AssetsResultHandler<T> extends TradeCallbackAdapter<T>{

        public AssetsResultHandler(TradeResultListener<T> listener, Class<T> clazz) {
            super(listener, clazz);
        }

        @Override
        public void onHandler(TradeOutputParam tradeOutputParam) {
            // Without a listener the response is dropped and the body is never parsed.
            if (listener == null) {
                return;
            }
            T result = null;
            // The response object itself is changed here, so the listener later sees "E0000". For
            // example, type 0 with a null code becomes "E0000" and is parsed, while type 0 with
            // code "E1001" keeps its code and gets a null result.
            if (tradeOutputParam.getMessageType() == 0 && tradeOutputParam.getResultCode() == null) {
                tradeOutputParam.setResultCode("E0000");
            }
            // Calling equals on the constant handles a null result code that was left unchanged
            // because the message type was not 0.
            if ("E0000".equals(tradeOutputParam.getResultCode())) {
                result = JsonUtils.parseObject(tradeOutputParam.getMessageBody(), clazz);
            }
            // The listener is called on success and failure alike, and result stays null whenever
            // the code is not "E0000".
            listener.onResult(tradeOutputParam.getResultCode(), tradeOutputParam.getMessage(), tradeOutputParam.getNextStep(), result);
        }
    }

}
