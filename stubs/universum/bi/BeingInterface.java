// Stand-in for the Universum game's API: what the engine offers a being.
package universum.bi;

import java.util.List;

public interface BeingInterface {
	PointInfo getPointInfo(Being b);
	List<PointInfo> getNeighbourInfo(Being b);
	Location createLocation(int x, int y);
	float getEnergy(Being b);
	Object getOwner(Being b, Integer id);
	Integer getId(Being b);
	int getTurnsCount();
	void log(Being b, String s);
}
