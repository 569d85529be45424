package app.mds.privatetasksfree;

import android.content.DialogInterface;

final class MainTaskTypeListener implements DialogInterface.OnClickListener {

    final main mainActivity;

    MainTaskTypeListener(main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        // item indexes taskStatusValues and taskStatusNames together, so both arrays must stay in the
        // same order.
        mainActivity.prefsEditor.putInt("ShownTaskType", main.taskStatusValues[item]);
        mainActivity.prefsEditor.commit();
        mainActivity.taskTypeButton.setText(main.taskStatusNames[item]);
        dialog.cancel();
        mainActivity.refreshRecords();
    }

}
