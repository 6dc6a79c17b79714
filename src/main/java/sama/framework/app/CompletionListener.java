package sama.framework.app;

/**
 * Called after a dialog has restored its next form.
 */
public interface CompletionListener {
	void onComplete();
}
