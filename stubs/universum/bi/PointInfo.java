// Stand-in for the Universum game's API: one cell of the field as a being sees it.
package universum.bi;

public interface PointInfo {
	Integer[] getEntities(Being b, Integer[] store);
	float getCount(Being b);
	float getGrowthRate(Being b);
	Location getLocation();
}
