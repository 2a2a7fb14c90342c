/*
 * Persists a downloaded PDF's address, its owning account id and a creation time as one row of
 * table t_pdf_download_record through ORMLite. For the IData key/value pair it reports the fixed
 * text "url" as the key and the stored url as the value.
 */
package wind.deposit.pdf.model;

import base.data.IData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selmetix.db.orm.model.BaseOrmModel;

@DatabaseTable(tableName = "t_pdf_download_record")
public class PdfDownloadRecord extends BaseOrmModel implements IData {

	/**
	 * 下载地址
	 */
	@DatabaseField
	private String url;
	
	@DatabaseField
	private  String accountId ;
	
	/**
	 * The time is kept as a raw long with whatever unit the caller sets.
	 */
	@DatabaseField
	private long createTime;

	public String getAccountId() {
		return accountId;
	}


	public long getCreateTime() {
		return createTime;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String getValue() {
		return url;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	
	@Override
	public String getKey() {
		return  "url";
	}
}
