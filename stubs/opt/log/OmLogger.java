// Stand-in for the app's outside logging library, which no registry serves: only the members that
// Information calls, writing to android.util.Log.
package opt.log;

import android.util.Log;

public class OmLogger {

	public static final OmLogger logger = new OmLogger();

	public void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public void info(String msg) {
		Log.i("OmLogger", msg);
	}

	public void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
