package app.mds.privatetasksfree.actions;

/**
 * Receives the id of the item tapped in an ActionMenu
 */
public interface ActionListener {

	void onAction(int id);

}
