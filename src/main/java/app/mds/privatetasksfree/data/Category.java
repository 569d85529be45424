/*
 * Holds a category id and its name, read through selectCategoryById when built with an id. The
 * name stays null if no row matches, and toString then returns null.
 */
package app.mds.privatetasksfree.data;

import android.database.Cursor;

public final class Category {

	private int categoryId;
	private String categoryName;
	private Cursor cursor;

	public Category() {
		
	}

	public Category(TaskDatabase db, int catId) {
		this.categoryId = catId;
		this.cursor = db.selectCategoryById(catId);
		if (cursor.getCount()>0) {
			this.categoryName = cursor.getString(cursor.getColumnIndex("category_name"));
		}
		cursor.close();
	}
	
	public final int getCategoryId() {
		return this.categoryId;
	}
	
	public final void setCategoryName(String catName) {
		this.categoryName = catName;
	}

	public final String getCategoryName() {
		return this.categoryName;
	}

	public final String toString() {
		return this.categoryName;
	}
	
}
