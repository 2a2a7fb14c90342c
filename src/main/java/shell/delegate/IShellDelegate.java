/*
 * Declares one entry point that receives a request as JSON text.
 */
package shell.delegate;

public interface IShellDelegate {

	/**
	 * 传入JSON格式的字符串
	 */
	public void shell_Req(String json);
	
}
