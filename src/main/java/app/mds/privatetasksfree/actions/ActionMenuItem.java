package app.mds.privatetasksfree.actions;

import android.graphics.drawable.Drawable;

/**
 * One entry of an ActionMenu: the id handed to the listener, its title and icon
 */
public final class ActionMenuItem {

	final int id;
	final String title;
	final Drawable icon;

	public ActionMenuItem(int id, String title, Drawable icon) {
		this.id = id;
		this.title = title;
		this.icon = icon;
	}

}
