/*
 * Relative paths for the color and utils ini files and the default preview applications.
 */
package submarine.Utils;

public final class Cfiles {
	public static String color = "./color.ini";
	public static String application = "./utils.ini";
	public static String defaultMacPreview = "./FreeWRL/FreeWRL.app";
	public static String defaultAllPreview = "./FreeWRL.bin";
}
