/*
 * Request kinds; allValues returns a copy of the constants that callers may change freely.
 */
package unnamed;

public enum RequestType {
	/**
	 * 通过URL请求
	 */
	URL_REQUEST_TYPE,
	/**
	 * 广告
	 */
	AD_TYPE;
	
	public static RequestType[] allValues() {
		return values().clone();
    }
}
