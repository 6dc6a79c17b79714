package unnamed;

/**
 * Root of every form: holds the soft-key bar and receives the commands that the bar fires.
 */
public abstract class FormBase {
	/**
	 * This may be null, so BasePage checks it before each use.
	 */
	protected ActionBar actionBar;

	public abstract void onCommand(SoftKeyCommand command);
}
