/*
 * Handles a pick in the category chooser. It saves the chosen category as the ShownCategory
 * preference, rebuilds the task list and the category list, and then closes the dialog.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;

final class MainCategoryListener implements DialogInterface.OnClickListener {

    final main mainActivity;
    /**
     * Labels in the same order as the dialog's items, so the clicked item index reads its label
     * directly.
     */
    private final String[] categories;

    MainCategoryListener(main mainActivity, String[] categories) {
        this.mainActivity = mainActivity;
        this.categories = categories;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        // the first entry shows all categories
        if (item == 0)
            mainActivity.prefsEditor.putString("ShownCategory", "");
        else
            mainActivity.prefsEditor.putString("ShownCategory", categories[item]);
        // The new filter is committed before either list is rebuilt.
        mainActivity.prefsEditor.commit();
        mainActivity.refreshRecords();
        mainActivity.loadCategories();
        dialog.cancel();
    }

}
