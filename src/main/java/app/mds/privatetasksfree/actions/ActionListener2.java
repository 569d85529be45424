package app.mds.privatetasksfree.actions;

/**
 * Told when an ActionMenu closes; does nothing unless overridden
 */
public interface ActionListener2 {

	default void onDismiss() {
	}

}
