package app.mds.privatetasksfree;

import android.content.DialogInterface;

final class MainTaskTypeListener implements DialogInterface.OnClickListener {

    final main mainActivity;

    MainTaskTypeListener(main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        // item indexes taskTypeValues and taskTypeNames together, so both arrays must stay in the
        // same order.
        mainActivity.prefsEditor.putInt("ShownTaskType", main.taskTypeValues[item]);
        mainActivity.prefsEditor.commit();
        mainActivity.taskTypeText.setText(main.taskTypeNames[item]);
        dialog.cancel();
        mainActivity.refreshView();
    }

}
