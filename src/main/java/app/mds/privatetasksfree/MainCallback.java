package app.mds.privatetasksfree;

import app.mds.privatetasksfree.actions.ActionListener2;

/**
 * Callback bound to the main activity
 */
final class MainCallback implements ActionListener2 {
	final main mainActivity;

	MainCallback(main mainActivity) {
		this.mainActivity = mainActivity;
		
	}

}
