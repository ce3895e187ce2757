/*
 * getInstance makes the single instance on its first call, under the class lock so that concurrent
 * first calls get the same object. Both fields stay null until they are set.
 */
package ren.nex.view_more;

/** Process-wide holder of the signed-in cloud account's user name and password. */
public class SaveParammeter {
	private static SaveParammeter instance = null;

	private String strUserName;
	private String strUserPass;

	public static synchronized SaveParammeter getInstance() {
		if (instance == null) {
			instance = new SaveParammeter();
		}
		return instance;
	}

	public String getStrUserName() {
		return strUserName;
	}

	public void setStrUserName(String strUserName) {
		this.strUserName = strUserName;
	}

	public String getStrUserPass() {
		return strUserPass;
	}

	public void setStrUserPass(String strUserPass) {
		this.strUserPass = strUserPass;
	}
}
