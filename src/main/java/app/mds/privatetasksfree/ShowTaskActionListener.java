package app.mds.privatetasksfree;

import app.mds.privatetasksfree.actions.ActionListener;

final class ShowTaskActionListener implements ActionListener {

    final showtask showTask;

    ShowTaskActionListener(showtask showTask) {
        this.showTask = showTask;
    }

    @Override
    public final void onAction(int actionType) {
        // Type 1 opens the details and type 2 adds a notification; other values are ignored.
        if (actionType == 1)
            showTask.showDetails();
        else if (actionType == 2)
            showTask.addThisAsNotification();
    }

}
