// Stand-in for the Universum game's API: the kinds of actions and events.
package universum.bi;

public enum EventKind {
	ACTION_MOVE_TO, ACTION_BORN, ACTION_EAT, ACTION_ATTACK, ACTION_MOVE_ATTACK,
	BEING_BORN, BEING_DEAD, BEING_ATTACKED, BEING_ENERGY_GIVEN
}
