// Stand-in for the Universum game's API: a cell's coordinates.
package universum.bi;

public class Location {
	private final int x, y;

	public Location(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() { return x; }
	public int getY() { return y; }
}
