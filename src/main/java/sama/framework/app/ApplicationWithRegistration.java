/*
 * Abstract Application subtype that declares no members of its own.
 */
package sama.framework.app;

public  abstract class ApplicationWithRegistration extends Application {
}
