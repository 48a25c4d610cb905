// Stand-in for the Universum engine: a 140x120 field of food that wraps at its edges, on which
// one team, loaded by its class name, plays a whole game against the plain Opponent.
// Start: World <being class> <turns> <seed>
package universum.engine;

import java.util.*;

import universum.bi.*;

public class World implements BeingInterface {
	static final int W = 140, H = 120;
	static final float CAP = 10, COST = 0.08f;
	public final Cell[][] cells = new Cell[W][H];
	final Map<Integer, Body> byId = new TreeMap<>();
	final Map<Being, Body> of = new IdentityHashMap<>();
	int turn, last;

	public static class Cell extends Location implements PointInfo {
		public float food, growth;
		final List<Integer> ids = new ArrayList<>();

		Cell(int x, int y) { super(x, y); }

		public Integer[] getEntities(Being b, Integer[] store) {
			if (store.length >= ids.size()) Arrays.fill(store, null);
			return ids.toArray(store);
		}
		public float getCount(Being b) { return food; }
		public float getGrowthRate(Being b) { return growth; }
		public Location getLocation() { return this; }
	}

	static class Body {
		Being b;
		Integer id;
		Object owner;
		BeingParams p;
		float energy;
		Cell at;
	}

	public World() {
		for (int x = 0; x < W; x++)
			for (int y = 0; y < H; y++) cells[x][y] = new Cell(x, y);
	}

	Cell cell(int x, int y) { return cells[Math.floorMod(x, W)][Math.floorMod(y, H)]; }

	static Being make(Class<?> k) throws Exception { return (Being) k.getDeclaredConstructor().newInstance(); }

	/** Places a being of that owner on the cell and hands it BEING_BORN; returns its id. */
	public Integer add(Being b, Object owner, BeingParams p, Cell at, float energy) {
		Body o = new Body();
		o.b = b;
		o.id = ++last;
		o.owner = owner;
		o.p = p;
		o.energy = energy;
		(o.at = at).ids.add(o.id);
		byId.put(o.id, o);
		of.put(b, o);
		b.processEvent(this, new Event(EventKind.BEING_BORN, p));
		return o.id;
	}

	/** One turn: food grows, then every living being acts and pays for the turn. */
	public void turn() throws Exception {
		turn++;
		for (Cell[] column : cells)
			for (Cell c : column) c.food = Math.min(CAP, c.food + c.growth);
		for (Body o : new ArrayList<>(byId.values()))
			if (byId.containsKey(o.id)) {
				act(o, o.b.makeTurn(this));
				spend(o, COST);
			}
	}

	void act(Body o, Event e) throws Exception {
		if (e == null) return;
		Body t = e.param() instanceof Integer ? byId.get(e.param()) : null;
		switch (e.kind()) {
		case ACTION_EAT:
			float got = Math.min(Math.min(((Number) e.param()).floatValue(), o.at.food), o.p.M - o.energy);
			o.at.food -= got;
			o.energy += got;
			break;
		case ACTION_MOVE_TO:
			Location l = (Location) e.param();
			if (distance(o.at, l) <= o.p.S) move(o, cell(l.getX(), l.getY()));
			break;
		case ACTION_BORN:
			float given = o.energy / 2;
			o.energy -= given;
			Being child = make(o.b.getClass());
			add(child, o.owner, (BeingParams) e.param(), o.at, given);
			child.processEvent(this, new Event(EventKind.BEING_ENERGY_GIVEN, given, o.id));
			break;
		case ACTION_MOVE_ATTACK:
			if (t != null && distance(o.at, t.at) <= o.p.S) move(o, t.at); // then attacks
		case ACTION_ATTACK:
			if (t != null && t.at == o.at) {
				float damage = o.p.M / 4;
				t.b.processEvent(this, new Event(EventKind.BEING_ATTACKED, damage, o.id));
				spend(t, damage);
			}
		}
	}

	void spend(Body o, float energy) {
		o.energy -= energy;
		if (o.energy > 0) return;
		o.b.processEvent(this, new Event(EventKind.BEING_DEAD, null));
		byId.remove(o.id);
		of.remove(o.b);
		o.at.ids.remove(o.id);
	}

	void move(Body o, Cell c) {
		o.at.ids.remove(o.id);
		(o.at = c).ids.add(o.id);
	}

	static int distance(Location a, Location b) {
		int dx = Math.floorMod(a.getX() - b.getX(), W), dy = Math.floorMod(a.getY() - b.getY(), H);
		return Math.max(Math.min(dx, W - dx), Math.min(dy, H - dy));
	}

	public PointInfo getPointInfo(Being b) { return of.get(b).at; }

	public List<PointInfo> getNeighbourInfo(Being b) {
		Cell c = of.get(b).at;
		List<PointInfo> near = new ArrayList<>();
		for (int dx = -1; dx <= 1; dx++)
			for (int dy = -1; dy <= 1; dy++)
				if (dx != 0 || dy != 0) near.add(cell(c.getX() + dx, c.getY() + dy));
		return near;
	}

	public Location createLocation(int x, int y) { return cell(x, y); }
	public float getEnergy(Being b) { return of.get(b).energy; }
	public Object getOwner(Being b, Integer id) { return byId.get(id).owner; }
	public Integer getId(Being b) { return of.get(b).id; }
	public int getTurnsCount() { return turn; }
	public void log(Being b, String s) { System.out.println(b == null ? s : getId(b) + ": " + s); }

	public static void main(String[] args) throws Exception {
		World w = new World();
		Random rnd = new Random(Long.parseLong(args[2]));
		UserGameInfo info = new UserGameInfo();
		info.kind = "single";
		info.maxTurns = Integer.parseInt(args[1]);
		for (Cell[] column : w.cells)
			for (Cell c : column) {
				c.food = rnd.nextBoolean() ? 0 : rnd.nextFloat() * CAP;
				c.growth = rnd.nextFloat() * 0.1f;
			}
		List<Being> teams = new ArrayList<>();
		for (Class<?> k : List.of(Class.forName(args[0]), Opponent.class)) {
			Being team = make(k);
			team.reinit(info);
			teams.add(team);
			for (int i = 0; i < 10; i++) {
				BeingParams p = team.getParams();
				w.add(make(k), team.getOwnerName(), p, w.cell(60 + rnd.nextInt(20), 50 + rnd.nextInt(20)), p.M / 2);
			}
		}
		for (int t = 0; t < info.maxTurns; t++) w.turn();
		for (Being team : teams) {
			int alive = 0;
			float energy = 0;
			for (Body o : w.byId.values())
				if (o.owner == team.getOwnerName()) {
					alive++;
					energy += o.energy;
				}
			System.out.println(team.getOwnerName() + " (" + team.getName() + "): " + alive + " alive, energy " + energy);
		}
	}
}
