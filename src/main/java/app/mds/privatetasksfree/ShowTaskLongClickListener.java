/*
 * Forwards a long click on a comment view to showtask.onCommentLongClick and returns that result,
 * which tells Android whether the event was consumed.
 */
package app.mds.privatetasksfree;

import android.view.View;

final class ShowTaskLongClickListener implements View.OnLongClickListener {

    final showtask showTask;

    ShowTaskLongClickListener(showtask showTask) {
        this.showTask = showTask;
    }

    @Override
    public boolean onLongClick(View v) {
        return showTask.onCommentLongClick(v);
    }

}
