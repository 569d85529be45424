package app.mds.privatetasksfree;

import app.mds.privatetasksfree.actions.ActionListener;

final class ShowTaskActionListener implements ActionListener {

    final showtask showTask;

    ShowTaskActionListener(showtask showTask) {
        this.showTask = showTask;
    }

    @Override
    public final void onAction(int actionType) {
        // Type 1 edits the selected comment and type 2 asks to delete it; other values are ignored.
        if (actionType == 1)
            showtask.showEditCommentDialog(showTask);
        else if (actionType == 2)
            showtask.confirmCommentDelete(showTask);
    }

}
