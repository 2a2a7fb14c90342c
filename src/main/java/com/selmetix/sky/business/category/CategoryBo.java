package com.selmetix.sky.business.category;

import com.alibaba.fastjson.JSON;
import com.selmetix.sky.api.BaseHandle;

import app.sky2.ValueHolder;
import app.sky2.callback.RequestCallback;
import app.sky2.callback.ResponseCallback;
import app.sky2.response.SkyResponse;

import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Error;
import net.renvatec.model.HugeString;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.Token;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.BaseBo;

import java.util.List;

/**
 * The category requests, app class 1106: 3101 answers the categories (CategoryResponse) of the
 * codes sent, 3102 and 3103 the bond and credit-bond types as a JSON array of [windCode, type]
 * rows.
 */
public class CategoryBo extends BaseBo implements ICategory {
	public static final int APP_CLASS = 1106;
	public static final int CMD_CATEGORY = 3101;
	public static final int CMD_DEBT_TYPE = 3102;
	public static final int CMD_CREDIT_DEBT_TYPE = 3103;

	public CategoryBo(BaseHandle mActivity) {
		super(mActivity);
	}

	@Override
	public IntegerToken queryCategory(final String[] windCodes, final BaseRequestObjectListener<?> listener) {
		return dealSkyOperation(new CategoryRequest(CMD_CATEGORY, windCodes) {
			@Override
			public RequestCallback getListener() {
				return new DefaultSkyCallbackHandler<CategoryResponse>(listener) {
				};
			}
		});
	}

	@Override
	public IntegerToken queryDebtType(String[] windCodes, ResponseCallback callback) {
		return queryRows(CMD_DEBT_TYPE, windCodes, callback);
	}

	@Override
	public IntegerToken queryCreditDebtType(String[] windCodes, ResponseCallback callback) {
		return queryRows(CMD_CREDIT_DEBT_TYPE, windCodes, callback);
	}

	private IntegerToken queryRows(final int commandId, String[] windCodes, final ResponseCallback callback) {
		final BaseRequestObjectListener<HugeString> rows = new BaseRequestObjectListener<HugeString>() {
			@Override
			public void render(HugeString data) {
				SkyResponse response = new SkyResponse();
				response.items = data == null ? null : JSON.parseArray(data.getValue());
				callback.onSuccess(response);
			}

			@Override
			public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
				callback.onFail(commandId, error.ordinal());
			}
		};
		IntegerToken token = dealSkyOperation(new CategoryRequest(commandId, windCodes) {
			@Override
			public RequestCallback getListener() {
				return new DefaultSkyCallbackHandler<HugeString>(rows) {
				};
			}
		});
		// Not sent (no network or no session): no reply will come.
		if (token.tokenValue() <= 0) {
			callback.onFail(commandId, token.tokenValue());
		}
		return token;
	}

	private abstract static class CategoryRequest implements RequestSkyData {
		private final int commandId;
		private final String[] windCodes;

		CategoryRequest(int commandId, String[] windCodes) {
			this.commandId = commandId;
			this.windCodes = windCodes;
		}

		@Override
		public int getAppClass() {
			return APP_CLASS;
		}

		@Override
		public int getCommandId() {
			return commandId;
		}

		@Override
		public ValueHolder getSkylog() {
			return null;
		}

		@Override
		public List<?> reqeustData() {
			return CommonUtil.add((Object) windCodes);
		}
	}
}
