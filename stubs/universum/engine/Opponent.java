// Stand-in for a second Universum team, for the stand-in engine: it attacks a being of another
// owner in its cell, else eats when its cell has food, else stays.
package universum.engine;

import universum.bi.*;

public class Opponent implements Being {
	public Event makeTurn(BeingInterface bi) {
		PointInfo pi = bi.getPointInfo(this);
		for (Integer id : pi.getEntities(this, new Integer[0]))
			if (bi.getOwner(this, id) != getOwnerName()) return new Event(EventKind.ACTION_ATTACK, id);
		return pi.getCount(this) > 0 ? new Event(EventKind.ACTION_EAT, getParams().M) : null;
	}

	public void processEvent(BeingInterface bi, Event e) {}
	public String getName() { return "Opponent"; }
	public void reinit(UserGameInfo info) {}
	public BeingParams getParams() { return new BeingParams(10, 1); }
	public String getOwnerName() { return "Opponent"; }
}
