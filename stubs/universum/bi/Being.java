// Stand-in for the Universum game's API: a team's being, as the engine calls it.
package universum.bi;

public interface Being {
	Event makeTurn(BeingInterface bi);
	void processEvent(BeingInterface bi, Event e);
	String getName();
	void reinit(UserGameInfo info);
	BeingParams getParams();
	String getOwnerName();
}
