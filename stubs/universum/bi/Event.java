// Stand-in for the Universum game's API: an action of a being, or an event the engine hands it.
package universum.bi;

public class Event {
	private final EventKind kind;
	private final Object param;
	private final Integer sender;

	public Event(EventKind kind, Object param) { this(kind, param, null); }

	public Event(EventKind kind, Object param, Integer sender) {
		this.kind = kind;
		this.param = param;
		this.sender = sender;
	}

	public EventKind kind() { return kind; }
	public Object param() { return param; }
	public Integer sender() { return sender; }
}
