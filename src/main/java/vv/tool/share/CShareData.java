package vv.tool.share;

/**
 * Process-wide settings of the cloud client: the server addresses, the app key and secret that
 * sign every request, and the P2P server that SetAppInfo hands to the native client.
 */
public class CShareData {
	private static CShareData instance = null;

	public String webUrl;
	public String m_appkey;
	public String m_pass;
	public String boundUrl;
	public String eventUrl;
	public String str_p2p_svr;
	public int m_p2p_port;
	public String str_p2p_secret;

	public static synchronized CShareData getInstance() {
		if (instance == null) {
			instance = new CShareData();
		}
		return instance;
	}
}
