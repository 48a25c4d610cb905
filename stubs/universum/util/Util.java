// Stand-in for the Universum game's API: the game's log.
package universum.util;

public class Util {
	public static void log(String s) { System.out.println(s); }
}
