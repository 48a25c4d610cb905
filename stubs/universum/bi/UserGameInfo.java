// Stand-in for the Universum game's API: what a team learns of a new game.
package universum.bi;

public class UserGameInfo {
	public String kind;
	public int maxTurns;
}
