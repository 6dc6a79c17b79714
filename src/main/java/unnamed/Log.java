/*
 * print discards its message, so calls produce no output.
 */
package unnamed;

public final class Log
{
	private static boolean enabled = false;
	
	public static void print(String message)
	{
	}
}
